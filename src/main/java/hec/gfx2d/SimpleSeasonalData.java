package hec.gfx2d;

import hec.geometry.WorldPt;
import hec.geometry.WorldRect;
import hec.model.Interpolate;
import hec.model.SeasonalRecord;

import rma.util.RMAConst;

/**
 * G2dData object holding seasonal data and the arrays used to plot it
 */
public class SimpleSeasonalData extends G2dData implements G2dObject
{
	/**
	 * Plotted times in minutes; after calcPlotArrays these hold the repeated or interpolated plot
	 * arrays, not the record's own points.
	 */
	public int[] tdata;
	public double[] ydata;
	/**
	 * Copies of the record's own time and value arrays, kept by calcPlotArrays alongside the plot
	 * arrays.
	 */
	public int[] tdataOrg;
	public double[] ydataOrg;
	public String xtype;
	public String ytype;
	
	protected SeasonalRecord _sr;
	protected String _interpolationType = "linear";
	protected int _nyears = 1;
	boolean _loaded = false;
	/**
	 * Cached interval index for findInterval; the starting value of -2 forces a search on the
	 * first lookup.
	 */
	transient int _interpInterval = -2;
	boolean _successfullCalculation=true;

	/**
	 * Constructor for a seasonal data object with default names and units
	 */
	public SimpleSeasonalData()
	{
		super();

		name = "Seasonal Data";
		xunits = "Minutes";
		yunits = "yunits";
	}

	/**
	 * Return the default name for the x-axis of this type of data.
	 * @return the default name for the x-axis of this type of data.
	 */
	public String getXAxisName()
	{
		return "Minutes";
	}

	/**
	 * Return the default name for the y-axis of this type of data.
	 * @return the default name for the y-axis of this type of data.
	 */
	public String getYAxisName()
	{
		return yunits;
	}

	/**
	 * Return the axis type of this data in reference to the supported
	 * axis types in the Scale objects. The returned axis value must be one of
	 * the supported x axis types in the <code>Scale</code> object
	 * associated with the viewport where the data is to be drawn.
	 * @return the axis type of this data in reference to the supported
	 * axis types in the Scale objects.
	 * @see hec.geometry.Axis
	 */
	public int getXAxisType()
	{
		return 2;
	}

	/**
	 * Return the axis type of this data in reference to the supported
	 * axis types in the Scale objects. The returned axis value must be one of
	 * the supported y axis types in the <code>Scale</code> object
	 * associated with the viewport where the data is to be drawn.
	 * @return the axis type of this data in reference to the supported
	 * axis types in the Scale objects.
	 * @see hec.geometry.Axis
	 */
	public int getYAxisType()
	{
		return 0;
	}


	/**
	 * Set the data arrays from an external source. Does nothing if either
	 * array is null.
	 * @param td time data array for this data object
	 * @param yd y data array for this data object
	 */
	public void setData(int[] td, double[] yd)
	{
		if(td==null||yd==null)
			return;
		// When a record is set, calcPlotArrays below replaces these arrays with ones built from
		// that record.
		tdata = td;
		ydata = yd;
		// Clearing bounds makes getBounds recompute them from the new arrays.
		bounds = null;
		calcPlotArrays();
		setChanged();
		notifyObservers("reset data");
		clearChanged();
	}

	/**
	 * Set the data from a SeasonalRecord
	 * @param sr seasonal data for this data object
	 */
	public void setData(SeasonalRecord sr)
	{
		// The record is kept even when it is rejected below, so later calcPlotArrays calls use it.
		_sr = sr;
		if(_sr==null
			||_sr.getTimeArray()==null
			||_sr.getTimeArray().length < 2)
			return;
		tdata = _sr.getTimeArray();
		ydata = _sr.getDataArray();
		setUnitSystem(_sr.getUnitSystem());
		setGmtOffset(_sr.getGmtOffset());
		setYParameterId(_sr.getParameterId());
		calcPlotArrays();
		bounds = null;
		setChanged();
		notifyObservers("reset data");
	}

	/**
	 * Set the interpolation type
	 * @param interpType Allowed values are "linear","step","cubic"
	 */
	public void setInterpolationType(String interpType)
	{
		// Unrecognised types leave the current type unchanged.
		if(interpType.equalsIgnoreCase("linear")
			||interpType.equalsIgnoreCase("step")
			||interpType.equalsIgnoreCase("cubic"))
			_interpolationType = interpType;
	}
	
	/**
	 * Set how many years to plot 
	 * @param n number of years
	 */
	public void setPlotYears(int n)
	{
		_nyears = n;
	}

	/**
	 * Calculate arrays to plot
	 * @return true if successful
	 */
	public boolean calcPlotArrays()
	{
		if(_sr==null)
			return false;
		int[] tarray=_sr.getTimeArray();
		double[] darray=_sr.getDataArray();
		if(tarray!=null&&tarray.length>=2
			&&darray!=null)
		{
			int i,t0;
			int npts = tarray.length;
			int nyears = _sr.getYears();
			if(nyears<1)
			{
				_successfullCalculation = false;
				return false;
			}
			// The plotted span is at least one year and never shorter than the record's own span.
			if(_nyears<1)
				_nyears = 1;
			if(_nyears<nyears)
				_nyears = nyears;
			int[] pTimeArray = null;
			double[] pDataArray=null;
			int numPts=0;
			// Times are in minutes and a year is 525600 minutes (365 * 1440). For example, a start
			// of 0 and two years gives an end time of 1051200.
			int endtime=tarray[0]+_nyears*365*1440;
			t0=0;
			// Each pass adds npts-1 points, then shifts the record by its own span in years. With
			// 5 points, a one-year record and two plot years, this counts 8 points.
			while(t0<endtime)
			{
				for(i=0;i<npts-1;i++)
				{
					if(tarray[i]+t0>endtime)
						break;
					numPts++;
				}
				t0 += nyears*1440*365;
			}
			if(_interpolationType.equalsIgnoreCase("linear"))
			{
				pTimeArray = new int[numPts];
				pDataArray = new double[numPts];
				int istrt = 0;
				t0 = 0;
				while(t0<endtime)
				{
					for(i=0;i<npts;i++)
					{
						// Each pass writes npts points but advances only npts-1, so a pass's last
						// point is overwritten by the next pass's first point.
						if(istrt+i>numPts-1)
							break;
						pTimeArray[istrt+i] = tarray[i]+t0;
						pDataArray[istrt+i] = darray[i];
					}
					t0 += nyears*1440*365;
					istrt += npts-1;
				}
			}
			else if(_interpolationType.equalsIgnoreCase("step"))
			{
				// Each interval becomes two points holding the interval's start value, drawing a
				// flat step.
				numPts = 2*numPts-2;
				pTimeArray = new int[numPts];
				pDataArray = new double[numPts];
				int istrt = 0;
				t0 = 0;
				while(t0<endtime)
				{
					for(i=0;i<npts-1;i++)
					{
						if(istrt+2*i>numPts-2)
							break;
						pTimeArray[istrt+2*i] = tarray[i]+t0;
						pDataArray[istrt+2*i] = darray[i];
						pTimeArray[istrt+2*i+1] = tarray[i+1]+t0;
						pDataArray[istrt+2*i+1] = darray[i];
					}
					t0 += nyears*1440*365;
					istrt += 2*(npts-1);
				}
			}
			else if(_interpolationType.equalsIgnoreCase("cubic"))
			{
				// 101 evenly spaced samples, spanning the plot period. Integer division, for
				// example 525600/100, gives a spacing of 5256 minutes.
				numPts=1*101;
				pTimeArray = new int[numPts];
				pDataArray = new double[numPts];
				for(i=0;i<numPts;i++)
				{
					int tim = tarray[0]
					          +i*(endtime-tarray[0])/(numPts-1);
					pTimeArray[i] = tim;
					pDataArray[i] = _sr.interpolateValueCubicSpline(pTimeArray[i]);
				}
			}
			else
			{
				_successfullCalculation = false;
				return false;
			}
			tdata = pTimeArray;
			ydata = pDataArray;
			tdataOrg = tarray;
			ydataOrg = darray;
			_successfullCalculation = true;
			return true;
		}
		_successfullCalculation = false;
		return false;
	}

	/**
	 * Did the plot data arrays successfully calculate
	 * @return true if arrays calculated
	 */
	public boolean calculationsSuccessful()
	{
		return _successfullCalculation;
	}

	/**
	 * Load the data for this G2dDataObject. The load method does nothing
	 * in this class. Override this method for external data sources.
	 */
	public void load()
	{
	}

	/**
	 * Unload the data for this G2dDataObject. The unload method does nothing
	 * in this class. Override this method for external data sources.
	 */
	public void unload()
	{
	}

	/**
	 * Return the WorldRect of this data set.
	 * @return WorldRect, null if not defined
	 */

	public WorldRect getBounds()
	{
		if(tdata == null || ydata == null)
			return null;
		if(tdata.length == 0 || ydata.length == 0)
			return null;
		if(bounds==null)
		{
			// Seed the rectangle with the first pair where both values are valid. If there is
			// none, bounds stays null and the loop below does nothing.
			int k=0;
			for(k = 0; k < ydata.length; k++)
			{
				if(RMAConst.isValidValue(tdata[k])
					&&RMAConst.isValidValue(ydata[k]))
				{
					bounds = new WorldRect(tdata[k],ydata[k],tdata[k],ydata[k]);
					break;
				}
			}
			for(int i=k+1; i < ydata.length; i++)
			{
				double dx = (double)tdata[i];
				double dy = ydata[i];
				if(RMAConst.isValidValue(dx)
					&&RMAConst.isValidValue(dy))
				{
					// After seeding w <= e and s <= n, so a value cannot be both below the minimum
					// and above the maximum.
					if(bounds.w > dx)
						bounds.w = dx;
					else if(bounds.e < dx)
						bounds.e = dx;
					if( bounds.s > dy)
						bounds.s = dy;
					else if(bounds.n < dy)
						bounds.n = dy;
				}
			}
		}
		return bounds;

	}

	/**
	 * Return value at interpTime using a linear interpolation of the
	 * neighboring values
	 * @param interpTime time to interpolate at
	 * @return interpolated value, or negative infinity if it cannot be found
	 */
	public double interpolateValue(int interpTime)
	{
		double value=Double.NEGATIVE_INFINITY;
		if(tdata==null||tdata.length<2)
			return value;
		int k = findInterval(interpTime);
		if(k < 0)
			return value;
		// Times past the last point return the last value.
		if(k >= tdata.length-1)
			return ydata[tdata.length-1];
		// For example, an interval from 100 to 200 with a time of 150 gives a factor of 0.5.
		double fact=(double)(interpTime-tdata[k])/(tdata[k+1]-tdata[k]);
		value = fact * (ydata[k+1]-ydata[k]) + ydata[k];
		return value;
	}

	/**
	 * Clear all the data from the plot
	 */
	public void resetData()
	{
		tdata = null;
		ydata = null;
		bounds = null;
		setChanged();
		notifyObservers("reset data");
		clearChanged();
	}

	private int findInterval(int iterpTime)
	{
		int imax;
		if(tdata.length<2)
			return -1;
		imax = tdata.length-1;
		// A time past the end, with the cached last index, returns that index without searching.
		if(_interpInterval==imax
			&&iterpTime>tdata[imax])
			return imax;
		// reuse the cached interval when it still contains the time
		if(_interpInterval < 0
			|| _interpInterval >= imax
			|| iterpTime < tdata[_interpInterval]
			|| iterpTime > tdata[_interpInterval+1])
		{
			_interpInterval =
				Interpolate.bisearch(tdata,iterpTime,tdata.length);
		}
		if(_interpInterval < 0 || _interpInterval > imax)
		{
			System.out.println(" SeasonalRecord linear interpolation"
				+" outside interval ");
			System.out.println(" rundate = "+iterpTime
				+"  interpInterval = "+_interpInterval);
			return -1;
		}
		return _interpInterval;
	}

/**
 * Return the data in this data set nearest to <code>pt</code>
 * in world coordinates.
 * @param pt	world location for use in finding the nearest data value
 * @return WorldPt or null if no data in dataset.
 */
	public WorldPt getNearestDataPt(WorldPt pt)
	{
		if(tdata==null||tdata.length==0)
		{
			return null;
		}
		double y2 = -1;
		double y1 = -1;
		double x2 = -1;
		double x1 = -1;
		double dx,dy;
		double dist = Double.POSITIVE_INFINITY;
		WorldPt closestPt=null;
		// Distance mixes minutes and y units with equal weight.
		for(int z = 0; z < tdata.length; z++)
		{
			if(closestPt==null)
				closestPt=new WorldPt(tdata[0],ydata[0]);
			x1 = tdata[z];
			y1 = ydata[z];
			dx = pt.e - x1;
            dy = pt.n - y1;
			// An exact hit returns the argument object itself.
			if(dx == 0.0 && dy == 0.0)
			{
				return pt;
			}
			double tmp = Math.sqrt(dx*dx+dy*dy);
			if(tmp < dist)
			{
				dist = tmp;
				closestPt.init(x1,y1);
			}
	
		} //end of for
		return closestPt;
	}

}
