package hec.lang;

/** <p><B>InterpolateFunction</B></p>
	<p>InterpolateFunction contains a collection interpolation methods and convenience
	data members and methods
	for implementing a simple interpolation process.</p>
	<p>Extrapolation is a property of the class.  Therefore, behavior outside the
	defined range of the arrays once a certain presumed behavior is established
	when a series of different interpolation sets are used.</p>
*/
public class InterpolateFunction
//------------------------------------------------------------------------------
{
	/**
	 * Static, so shared by every caller and instance. The six-argument interpolate overwrites
	 * them, and the new values stay for later calls.
	 */
	protected static boolean extrapolateLow = false;
	protected static boolean extrapolateHigh = false;

	private static double m_yout;
	private static float m_youtF;
	protected int numberOfOrdinates;
	protected double [] xarray, yarray;


	//---------------------------------------------------SetExtrapolateLow
	/**
	 * sets flag allowing extrapolation outside of base table for global interpolation
	 */
	public static void SetExtrapolateLow(boolean extrap) {
		extrapolateLow = extrap;
	}

	//---------------------------------------------------SetExtrapolateHigh
	/**
	 * sets flag allowing extrapolation outside of base table for global interpolation
	 */
	public static void SetExtrapolateHigh(boolean extrap) {
		extrapolateHigh = extrap;
	}
	/**
	 * @return  boolean
	 * true if extrapolation below the table is enabled
	 */
	public static boolean extrapolatesLow() {
		return extrapolateLow;
	}
	/**
	 * @return  boolean
	 * true if extrapolation above the table is enabled
	 */
	public static boolean extrapolatesHigh() {
		return extrapolateHigh;
	}


	//---------------------------------------------------interpolate double
	/**
	 * </p>Computes arbitrary interpolation for user defined x and y
	 *  1d tables, using
	 * supplied arguments, assumes the order of abscissa arrays matches
	 * the associated ordinate arrays.</p>
	 * @param  xin    double
	 *         abscissa to interpolate against
	 * @param  nuords int
	 *         number of ordinates in each array
	 * @param  xary   double
	 *         assumed to be correctly ordered table of x, monotonically increasing
	 *         or decreasing values.
	 * @param  yary   double
	 *         assumed to be correctly ordered table of y values.
	 * @return        double
	 *         returns -999e30 if there are no ordinates; outside the table
	 *          without the matching extrapolation flag, returns the end ordinate
	 */
	public static double interpolate(double xin,
											int nuords,
											double [] xary,
											double [] yary , boolean extrapLow, boolean extrapHi)
	{
		// These settings persist after this call returns.
		extrapolateLow = extrapLow;
		extrapolateHigh = extrapHi;
		return interpolate(xin, nuords,xary,yary);
	}

	//---------------------------------------------------interpolate double
	/**
	 * </p>Computes arbitrary interpolation for user defined x and y
	 *  1d tables, using
	 * supplied arguments, assumes the order of abscissa arrays matches
	 * the associated ordinate arrays.</p>
	 * @param  xin    double
	 *         abscissa to interpolate against
	 * @param  nuords int
	 *         number of ordinates in each array
	 * @param  xary   double
	 *         assumed to be correctly ordered table of x, monotonically increasing
	 *         or decreasing values.
	 * @param  yary   double
	 *         assumed to be correctly ordered table of y values.
	 * @return        double
	 *         returns -999e30 if there are no ordinates; outside the table
	 *          without the matching extrapolation flag, returns the end ordinate
	 */
	public static double interpolate(double xin,
											int nuords,
											double [] xary,
											double [] yary )
	{
		// The seed survives only when no segment matched. The Const.isUndefined check below then
		// treats that case as extrapolation.
		double m_yout = -Float.MAX_VALUE;
		int jx;
		double ratio;
		// No ordinates gives -999e30; one ordinate gives yary[0] for any xin.
		if (nuords < 1) m_yout = -999e30;
		else if (nuords < 2)
		{
			m_yout = yary[0];
		}
		else if (xary[nuords-1] > xary[0])
		{
			// With the flag off, values outside the table clamp to the end ordinate.
			if ( ((xin < xary[0]) && ! extrapolateLow) ) m_yout = yary[0];
			else if ( ((xin > xary[nuords-1]) && ! extrapolateHigh) ) m_yout = yary[nuords-1];
			else
			{
				for (jx=1; jx < nuords; jx++)
				{
					// Example x={0,100}, y={0,1}, xin=50: jx=1, ratio 0.5, result 0.5.
					if (xin <= xary[jx])
					{
						ratio = (xin - xary[jx-1]) / (xary[jx] - xary[jx-1]);
						m_yout = yary[jx-1] +
										 (ratio) *
										 (yary[jx] - yary[jx-1])
										 ;
						break ;
					}
				}

// we'll sneak thru this long logic tree using non-undefined values
// if this is hit, we're extrapolating high, increasing

				if (Const.isUndefined(m_yout))
				{
					// Extends the last segment. Example with the x above and xin=150: ratio 1.5,
					// result 1.5.
					ratio = (xin - xary[nuords -2]) / (xary[nuords-1] - xary[nuords-2]);
					m_yout = yary[nuords-2] + ratio*(yary[nuords-1] - yary[nuords-2]);
				}
			}
		}

// otherwise we have a decreasing x array

		else
		{
			// For a decreasing table the low end is the last element.
			if ( ((xin < xary[nuords-1]) && ! extrapolateLow) ) m_yout = yary[nuords-1];
			else if ( ((xin > xary[0]) && ! extrapolateHigh) ) m_yout = yary[0];
			else
			{
				// Scans from the low end. Example x={100,0}, y={0,1}, xin=75: jx=0, ratio 0.75,
				// result 1 + 0.75*(0-1) = 0.25.
				for (jx= nuords - 2; jx > -1; jx--)
				{
					if (xin <= xary[jx])
					{
						ratio = (xin - xary[jx+1]) / ( xary[jx] - xary[jx+1] ) ;
						m_yout = yary[jx+1] + ( ratio) * (yary[jx] - yary[jx+1]);
						break ;
					}
				}

// if this is hit, we're extrapolating toward toe, decreasing
				if (Const.isUndefined(m_yout))
				{
					// Extends the first segment past xary[0]. Example with the x above and
					// xin=150: ratio 1.5, result -0.5.
					ratio = (xin - xary[1]) / (xary[0] - xary[1]);
					m_yout = yary[1] + ratio * (yary[0] - yary[1]);
				}
			}
		}
		return m_yout;
	}
	//---------------------------------------------------interpolate float
	/**
	 * </p>Computes arbitrary interpolation for user defined x and y
	 *  1d tables, using
	 * supplied arguments, assumes the order of abscissa arrays matches
	 * the associated ordinate arrays.</p>
	 * @param  xin    float
	 *         abscissa to interpolate against
	 * @param  nuords int
	 *         number of ordinates in each array
	 * @param  xary   float
	 *         assumed to be correctly ordered table of x, monotonically increasing
	 *         or decreasing values.
	 * @param  yary   float
	 *         assumed to be correctly ordered table of y values.
	 * @return        float
	 *         returns -999e30 if there are no ordinates; outside the table
	 *          without the matching extrapolation flag, returns the end ordinate
	 */
	public static float interpolate(float xin,
											int nuords,
											float [] xary,
											float [] yary )
	{
		// Same logic as the double version, in float precision, and driven by the same static
		// flags.
		float m_youtF = -Float.MAX_VALUE;
		int jx;
		float ratio;
		if (nuords < 1) m_youtF = -999e30f;
		else if (nuords < 2)
		{
			m_youtF = yary[0];
		}
		else if (xary[nuords-1] > xary[0])
		{
			if ( ((xin < xary[0]) && ! extrapolateLow) ) m_youtF = yary[0];
			else if ( ((xin > xary[nuords-1]) && ! extrapolateHigh) ) m_youtF = yary[nuords-1];
			else
			{
				for (jx=1; jx < nuords; jx++)
				{
					if (xin <= xary[jx])
					{
						ratio = (xin - xary[jx-1]) / (xary[jx] - xary[jx-1]);
						m_youtF = yary[jx-1] +
										 (ratio) *
										 (yary[jx] - yary[jx-1])
										 ;
						break ;
					}
				}

// we'll sneak thru this long logic tree using non-undefined values
// if this is hit, we're extrapolating high, increasing

				if (Const.isUndefined(m_youtF))
				{
					ratio = (xin - xary[nuords -2]) / (xary[nuords-1] - xary[nuords-2]);
					m_youtF = yary[nuords-2] + ratio*(yary[nuords-1] - yary[nuords-2]);
				}
			}
		}

// otherwise we have a decreasing x array

		else
		{
			if ( ((xin < xary[nuords-1]) && ! extrapolateLow) ) m_youtF = yary[nuords-1];
			else if ( ((xin > xary[0]) && ! extrapolateHigh) ) m_youtF = yary[0];
			else
			{
				for (jx= nuords - 2; jx > -1; jx--)
				{
					if (xin <= xary[jx])
					{
						ratio = (xin - xary[jx+1]) / ( xary[jx] - xary[jx+1] ) ;
						m_youtF = yary[jx+1] + ( ratio) * (yary[jx] - yary[jx+1]);
						break ;
					}
				}

// if this is hit, we're extrapolating toward toe, decreasing
				if (Const.isUndefined(m_youtF))
				{
					ratio = (xin - xary[1]) / (xary[0] - xary[1]);
					m_youtF = yary[1] + ratio * (yary[0] - yary[1]);
				}
			}
		}
		return m_youtF;
	}

	//---------------------------------------------------setArrays
	/**
	 * </p>User set the arrays for this instance</p>
	 */
	public void setArrays(int nv, double [] x, double [] y)
	{
		numberOfOrdinates = nv;
		// Copies the first nv entries, so x and y must hold at least nv. Later changes to the
		// caller's arrays don't reach this instance.
		xarray = new double [nv];
		yarray = new double [nv];
		for (int i = 0; i < nv; i++)
		{
			xarray[i] = x[i];
			yarray[i] = y[i];
		}
	}
	//---------------------------------------------------interpolate (instance)
	/**
	 * @param xin double
	 */
	public double interpolate(double xin)
	{
		// Uses the static extrapolation flags, shared across all instances.
		return interpolate(xin, numberOfOrdinates, xarray, yarray);
	}

	//---------------------------------------------------main (test harness)
	public static void main(String[] args)
	{

		int nv = 2;
		double [] x = {0.0, 100.0},
					y = {0.0, 1.0};
		int nva = 2;
		double [] xa = {100.0, 0.0},
					ya = {0.0, 1.0};
		double yout = 0;
		yout = interpolate(50.0, nv, x, y);
		// This stays enabled for every later call below, including the decreasing-table ones.
		SetExtrapolateHigh( true );
		yout = interpolate(150, nv, x, y);

		yout = interpolate(75.0, nva, xa, ya);
		yout = interpolate(150, nva, xa, ya);
		System.out.println(" yout = " + yout);

//	now test instance code

		int nvb = 3;
		double [] xb = {0.0, 50.0, 100.0},
					yb = {0.0, .25, 1.0};
		InterpolateFunction f = new InterpolateFunction();
		f.setArrays(nvb, xb, yb) ;

	}
}
