package hec.model;

import hec.data.Parameter;
import hec.data.Units;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.io.AsciiSerializable;
import hec.io.DSSIdentifier;

import java.lang.reflect.Field;
import java.util.NoSuchElementException;
import java.util.Vector;

import rma.util.RMAIO;
import rma.util.rmaTokenizer;

/**
 *  A SeasonalRecord is a variable that uses absolute time (time of year)
 *  for each value.
 *  Seasonal variables are used in modeling for such things as
 *  stage-storage relationship which may be a function of absolute date and
 *  time or other similar variables.  The absolute time is specified
 *  as the month, day, and time for each data value contained in the record.
 *  Linear, cubic spline or step interpolation is supported from one value to the next.
 *  Minutes are used to represent time. Note that all arrays are in 0 base.
 */
public class SeasonalRecord implements AsciiSerializable, Cloneable
{
	public static final String INTERP_LINEAR = "Linear";
	public static final String INTERP_CUBIC = "Cubic";
	public static final String INTERP_STEP = "Step";

	public static final int INTERP_LINEAR_ID = 0;
	public static final int INTERP_CUBIC_ID = 1;
	public static final int INTERP_STEP_ID = 2;

	public static final String[] INTERP_STRINGS = { INTERP_LINEAR, INTERP_CUBIC,
			INTERP_STEP };

	/**
	 * Times are in minutes. The last element closes the cycle: its time is the first time plus
	 * whole 365-day years, and its data value equals the first value.
	 */
	int[] _timeArray = null;
	double[] _dataArray = null;
	HecTime _startTime;
	int _nyears = -1;

	/**
	 * This caches the interval index from the last findInterval call. -2 means nothing is cached.
	 */
	transient int _interpInterval = -2;
	/**
	 * The cubic-spline second derivatives are built on first use and reset whenever the arrays
	 * change.
	 */
	transient double[] _y2array = null;
	/**
	 * These are the pairs read by parseString. init() builds the arrays from them.
	 */
	transient Vector _dataVector = new Vector();
	int _interpolationType = INTERP_LINEAR_ID;

	int m_parameterId = Integer.MIN_VALUE;
	int m_unitSystem = 0;
	int m_gmtOffset  = 0;

	DSSIdentifier _dssId = null;


	/**
	 *  Set the parameter id of this component
	 */
	public void setParameterId(int parameterId)
	{
		m_parameterId = parameterId;
	}

	/**
	 * get the parameter id of this component
	 */
	public int getParameterId()
	{
		return m_parameterId;
	}

	/**
	 * Set unit system (1) English (2) SI
	 */
	public void setUnitSystem( int us )
	{
		// An invalid unit system throws and leaves the current value unchanged.
		if ( !Units.isValidUnitsSystem( us ) )
			throw new IllegalArgumentException(
					"ERROR <SeasonalRecord.setUnitSysetm()> : invalid Unit Sysetem "+ us + " (2) SI (1) English");

		m_unitSystem = us;
	}

	/**
	*	Sets the Seasonal's Gmt Offset.
	**/
	public void setGmtOffset( int offset )
	{
		m_gmtOffset = offset;
	}

	/**
	 * get the unit system
	 * (1) English (2) SI
	 */
	public int getUnitSystem()
	{
		return m_unitSystem;
	}

	/**
	 * get the units string of the parameter in the current unit system
	 */
	public String getUnitsString( )
	{
		try
		{
			return Parameter.getUnitsStringForSystem( m_parameterId, getUnitSystem() );
		}
		catch( Exception e )
		{
			System.out.println("getUnitsString: exception "+e);
		}
		return "";
	}


	/**
	 * get the parameter id as a string
	 */
	public String getParamIdString( )
	{
		return Parameter.getParamString( m_parameterId );
	}

	/**
	*	Gets the offset  CW time standard in hours.
	**/
	public int getGmtOffset()
	{
		return m_gmtOffset;
	}

	/**
	 * Clone this object
	 *
	 **/
	public synchronized Object clone() throws CloneNotSupportedException
	{
		try
		{
			// The arrays, the start time and the pairs are copied below, so the clone shares none
			// of its mutable state with this object.
			SeasonalRecord sr = (SeasonalRecord)super.clone();

			sr.m_parameterId = m_parameterId;
			sr.m_unitSystem  = m_unitSystem;
			sr.m_gmtOffset   = m_gmtOffset;

			if(_timeArray != null)
			{
				sr._timeArray = new int[ _timeArray.length ];
				System.arraycopy( _timeArray, 0, sr._timeArray, 0, _timeArray.length );
			}

			if(_dataArray != null)
			{
				sr._dataArray = new double[ _dataArray.length ];
				System.arraycopy( _dataArray, 0, sr._dataArray, 0, _dataArray.length );
			}

			if(_y2array != null)
			{
				sr._y2array = new double[ _y2array.length ];
				System.arraycopy( _y2array, 0, sr._y2array, 0, _y2array.length );
			}

			if(_startTime != null)
			{
				sr._startTime = new HecTime( _startTime );
			}

			sr._nyears = _nyears;
			sr._interpInterval = _interpInterval;
			sr._interpolationType = _interpolationType;

			sr._dataVector = new Vector();
			if(_dataVector != null)
			{
				for(int i=0; i<_dataVector.size(); i++)
				{
					SeasonValuePair svp = (SeasonValuePair)_dataVector.elementAt(i);
					sr._dataVector.addElement( svp.clone() );
				}
			}

			return sr;
		}
		catch(CloneNotSupportedException cnse)
		{
		}
		// This is reached only if super.clone throws.
		return null;
	}



	/**
	 * Init seasonal arrays from seasonal value pairs
	 *
	 * Now it assumes that each year is the same...There can be multiple values
	 * per each month.
	 */
	public void init()
	{
		// There is one slot more than the number of pairs, for the closing point. With no pairs
		// the arrays are left unset.
		if ( _dataVector.size() == 0 )
			return;
		int npts = _dataVector.size()+1;
		_timeArray = new int[npts];
		_dataArray = new double[npts];

		for ( int i=0; i < _dataVector.size();  i++ )
		{
			SeasonValuePair svp = (SeasonValuePair)_dataVector.elementAt(i);

			// Days of 1900, a year of 365 days, as intervalTime counts the run's day of year.
			double hecjul1 = Heclib.Hec_iymdjl(1900,svp.month,svp.day);
			int tim_minutes = (int)hecjul1 * 1440 + svp.hecMin;

			_timeArray[i] = tim_minutes;
			_dataArray[i] = svp.value;
		}

		// the annual cycle will return back to the first
		// need to make sure that array is contiguously increasing
		// with the last value end equal to the first value
		int endtime = _timeArray[0] + (365*1440);
		while ( endtime < _timeArray[npts-2] )
			endtime += (365 * 1440);

		_timeArray[npts-1] = endtime;
		_dataArray[npts-1] = _dataArray[0];

		int years = getYears();

		// The arrays have changed, so any earlier spline no longer applies.
		_y2array = null;
	}



	/**
	 * set the interpolation type
	 *
	 */
	public void setInterpolationType( int type )
	{
		// Values outside 0 to 2 are ignored and the current type is kept.
		if ( type >= 0 && type <= 2 )
			_interpolationType = type;
	}


	/**
	 * return the integer corresponding to the interpolation type.
	 *
	 */
	public int getInterpolationType()
	{
		return _interpolationType;
	}

	/**
	 * return the arrays containing the interpolation data.
	 *
	 */
	public int[] getTimeArray()
	{
		// This returns the internal array itself, not a copy.
		return _timeArray;
	}

	/**
	 * return the arrays containing the interpolation data.
	 *
	 */
	public double[] getDataArray()
	{
		return _dataArray;
	}


	/**
	 * set the arrays containing the interpolation data.
	 *
	 */
	public void setArrays( int[] timeArray, double[] dataArray )
	{
		// clear() also sets the pair vector to null. After this, init() and toString() have no
		// pairs to work from.
		clear();
		_timeArray = timeArray;
		_dataArray = dataArray;
	}


	/**
	 * clear the contents of this time series object
	 *
	 */
	public void clear( )
	{
		_dataVector = null;
		_timeArray = null;
		_dataArray = null;
		_startTime = null;
		_interpInterval = -2;
		_y2array = null;
	}

	/**
	 * interpolate the value for the given run time step
	 *
	 */
	public double interpolate(RunTimeStep runtime)
	{
		double value = Double.NEGATIVE_INFINITY;

		if ( _timeArray == null )
			init();

        if (_timeArray == null || _timeArray.length < 2)
		{
			return value;
		}

		int interpTime = intervalTime(runtime);

		switch ( _interpolationType )
		{
			case INTERP_LINEAR_ID :
				return interpolateValue(interpTime);

			case INTERP_CUBIC_ID :
				return interpolateValueCubicSpline(interpTime);

			case INTERP_STEP_ID:
				return interpolateStepValue(interpTime);

			default :
				return interpolateValue(interpTime); // default is LINEAR
		}
	}


	/**
	 * interpolation method -- public for testing
	 *
	 */
	public double interpolateValue( int interpTime )
	{
		double value = Double.NEGATIVE_INFINITY;
		if ( _timeArray == null )
			init();

        if (_timeArray == null || _timeArray.length < 2)
		{
			return value;
		}

		int k = findInterval(interpTime);

		if ( k < 0 )
		{
			return value;
		}

		if (k >= (_timeArray.length - 1))
		{
			//If greater than the last value just return the last one.
			return _dataArray[(_timeArray.length - 1)];
		}

		// With times 0 and 1440, values 10 and 20, and interpTime 360, fact is 0.25 and the result
		// is 12.5.
		double fact = (double)(interpTime - _timeArray[k])/(_timeArray[k+1] - _timeArray[k]);
		value = fact*(_dataArray[k+1] - _dataArray[k]) + _dataArray[k];

		return value;
	}



	/**
	 * interpolation method -- public for testing
	 *
	 */
	public double interpolateStepValue( int interpTime )
	{
		double value = Double.NEGATIVE_INFINITY;
		if ( _timeArray == null )
			init();

        if (_timeArray == null || _timeArray.length < 2)
		{
			return value;
		}

		int k = findInterval(interpTime);


		if ( k < 0 )
		{
			return value;
		}

		// Step interpolation holds the value at the start of the interval.
		value = _dataArray[k];
		return value;
	}


	/**
	 * interpolation method -- public for testing
	 *
	 */
	public double interpolateValueCubicSpline( int interpTime )
	{
		double value = Double.NEGATIVE_INFINITY;
		if ( _timeArray == null )
			init();

        if (_timeArray == null || _timeArray.length < 2)
		{
			return value;
		}

		int k = findInterval(interpTime);

		if ( k < 0 )
		{
			return value;
		}
		else if ( k == (_timeArray.length - 1))
		{
			//If greater than the last value just return the last one.
			return _dataArray[(_timeArray.length - 1)];
		}
		else if(k > (_timeArray.length - 1))
			return value;

		double yp0 = 0;
		double ypn = 0;

		if (_y2array == null)
		{

			// Now adding two points to create the cubic array
			// one at the end and one for the beginning / one year some points
			// time and data length initialization
			int npts = _timeArray.length+2;
			int[] tmpTimeArray = new int[npts];
			double[] tmpDataArray = new double[npts];
			double[] tmpY2array = new double[npts];

			// copying the time and data array from the original values.
			System.arraycopy(_timeArray, 0, tmpTimeArray, 1, _timeArray.length);
			System.arraycopy(_dataArray, 0, tmpDataArray, 1, _timeArray.length);

			// adding the 2 extra points
			int nyears = getYears();
			// The padding points come from the second-to-last and second real points, shifted by
			// the record's span. This skips the closing point, which duplicates the first, and
			// lets the spline curve continue across the wrap.
			tmpTimeArray[0] = _timeArray[_timeArray.length-2] - ( 365 * 1440 * nyears );
			tmpDataArray[0] = _dataArray[_dataArray.length-2];
			tmpTimeArray[npts-1] = _timeArray[1] + ( 365 * 1440 * nyears );
			tmpDataArray[npts-1] = _dataArray[1];

			tmpY2array = Interpolate.cubicSpline( tmpTimeArray, tmpDataArray, yp0, ypn, npts ); 

			// copying the cubic spline array so that the first and last points
			// are removed. (these were used to do the cubic fit)
			_y2array = new double[_timeArray.length];
			// The two padding entries are dropped so indexes line up with _timeArray again.
			System.arraycopy(tmpY2array,1,_y2array,0,_timeArray.length);
		}

		value = Interpolate.splineInterpolate(_timeArray, _dataArray, _y2array, interpTime, _timeArray.length, k );
		return value;
	}



	/**
	 * Convert the run time step calendar date to minutes
	 * and return the converted date. Assumes
	 * interpolation intervals are in minutes.
	 *
	 */
	int intervalTime( RunTimeStep runtime )
	{
		int simYear = 0;
		HecTime t = runtime.getHecTime();
		if ( t == null )
			return 0;

		// simYear is 0, so only the day of year and the minutes count.
		int rundate = simYear*365*1440 + t.dayOfYear() * 1440 + t.minutesSinceMidnight();

		// Dates past the end are moved back, and dates before the first time forward, by whole
		// spans of the record.
		while ( rundate < _timeArray[0] && getYears() > 0 )
			rundate += (365*1440)*getYears();
		if ( rundate > _timeArray[_timeArray.length-1] )
		{
			int nyears = getYears();
			int shift_time = (365*1440)*nyears;

			while ( rundate > _timeArray[_timeArray.length-1] )
				rundate -= shift_time;
		}
		return rundate;
	}


	/**
	 * Shift the given date in minutes back into the range
	 * of the time array and return the converted date.
	 *
	 */
	int intervalTime( int rundate  )
	{
		if ( rundate > _timeArray[_timeArray.length-1] )
		{
			int nyears = getYears();
			int shift_time = (365*1440)*nyears;

			while ( rundate > _timeArray[_timeArray.length-1] )
				rundate -= shift_time;
		}
		return rundate;
	}




	/**
	 * Determine the interval corresponding to the given date-time
	 *
	 */
	public int findInterval( int rundate )
	{
		if ( _timeArray.length < 2 )
			return -1;								// return error condition

		// check if time is past the last interpolation time
		int imax = _timeArray.length -1;
		// If the cached interval is the last index and the date is past the last time, that index
		// is returned without searching.
		if ( _interpInterval == imax )
			if ( rundate > _timeArray[imax] )
				return imax;

		// if last interpolation interval does not bracket the
		// current time then search for the interpolation interval

		if ( _interpInterval < 0 || _interpInterval >= imax
			 || rundate < _timeArray[_interpInterval]
			 || rundate > _timeArray[_interpInterval+1] )
		{
			_interpInterval = Interpolate.bisearch(_timeArray,rundate,_timeArray.length);
		}


		// Report an interval outside the time array
		if ( _interpInterval < 0  || _interpInterval > imax )
		{
			System.out.println (" SeasonalRecord linear interpolation outside interval ");
			System.out.println (" rundate = " + rundate + "  interpInterval = " + _interpInterval);
			return -1;
		}

		return _interpInterval;
	}


		public String toString()
		{
			String timeString = "";
			int month = Integer.MIN_VALUE;
			int day = Integer.MIN_VALUE;
			int hecMin = Integer.MIN_VALUE;
			double value = Double.NEGATIVE_INFINITY;

			String toString = new String();

			for ( int i=0; i<_dataVector.size(); i++ )
			{
				SeasonValuePair svp =
					(SeasonValuePair)_dataVector.elementAt(i);

				toString = toString + svp.timeString + ", " + svp.value + ", ";
			}

			// This removes the trailing ", " left after the last pair.
			if ( toString.length() > 2 )
				toString = toString.substring(0,toString.length()-2);

			return toString;
		}




	/*
	 * the string should be in the form
	 *
	 *  date time, value, date time, value, ...
	 */
	public int parseString(String param)
	{
		if(param == null || param.length() == 0)
		{
			return 0;
		}
		if ( _dataVector == null )
			_dataVector = new Vector();
		rmaTokenizer token = new rmaTokenizer(param,",");
		int icnt = 0;
		SeasonValuePair timeval = null;
		int[] ymd = new int[3];
		int[] hecjul = new int[1];
		while(true)
		{
			try
			{
				String valstr = token.nextToken().trim();

				// Tokens alternate: even positions hold "date time", odd positions hold the value.
				if(icnt % 2 == 0)
				{
					timeval = new SeasonValuePair();
					timeval.timeString = valstr;
					String datestr = null;
					String timestr = null;
					rmaTokenizer datetoken = new rmaTokenizer(valstr," ");
					try
					{
						datestr = datetoken.nextToken().trim();
						timestr = datetoken.nextToken().trim();
					}
					catch(NoSuchElementException nse2)
					{}

					if(datestr != null)
					{
						// Only the month and day from the parsed date are kept; the year is
						// dropped.
						Heclib.Hec_datjul( datestr, hecjul );
						Heclib.Hec_jliymd( hecjul[0], ymd );
						timeval.month = ymd[1];
						timeval.day   = ymd[2];
					}

					if(timestr != null)
					{
						timeval.hecMin = Heclib.Hec_ihm2m(timestr);
					}
					else
					{
						timeval.hecMin = 0;
					}

					// Parsing stops at a token with no date.
					if(datestr == null) break;
				}
				else
				{
					if(timeval == null) continue;
					timeval.value = RMAIO.parseDouble(valstr);
					// Pairs are added to the existing vector, which is not cleared first.
					_dataVector.addElement(timeval);
					timeval = null;
				}

				icnt++;
			}
			catch(NoSuchElementException nse)
			{
				break;
			}
		}
		// This returns the number of complete pairs. "01Jan 0000, 5, 01Jul 1200, 8" gives 4/2 = 2.
		return icnt/2;
	}



	/**
	 * return the size of the array
	 *
	 */
	public int size()
	{
		if ( _dataArray == null )
		{
			if ( _dataVector != null )
				return _dataVector.size();
			// When there are neither arrays nor pairs, this returns Integer.MIN_VALUE. getValue
			// and getTime then reject every index.
			return Integer.MIN_VALUE;
		}
		return _dataArray.length;
	}


	/**
	 * return the data value at the given index
	 *
	 */
	public double getValue(int id)
	{
		if (id < 0 || id >= size())
		{
			return Double.NEGATIVE_INFINITY;
		}

		if ( _dataArray == null )
			return Double.NEGATIVE_INFINITY;

		return _dataArray[id];
	}

	/**
	 * return the time value at the given index (in min)
	 *
	 */
	public int getTime(int id)
	{
		if (id < 0 || id >= size())
		{
			return Integer.MIN_VALUE;
		}

		if ( _timeArray == null )
			return Integer.MIN_VALUE;

		return _timeArray[id];
	}


	/**
	 * return the length in years of the _timeArray
	 * return -1 if an error occured.
	 *
	 **/
	public int getYears()
	{
        if (_timeArray == null || _timeArray.length < 1)
		{
			return -1;
		}

		int npts = _timeArray.length;
		int timdur = (_timeArray[npts-1] - _timeArray[0]);
		int nyears = (timdur/(365*1440));
		// Any part year counts as a full year, so 525,601 minutes gives 2.
		if ( (timdur%(365*1440)) > 0 )
			++nyears;
		_nyears = nyears;
		return _nyears;
	}


	/**
	 * Set the DSS identifier associated with this
	 * object.
	 *
	 **/
	public void setDSSIdentifier(DSSIdentifier dssId)
	{
		_dssId = dssId;
	}

	/**
	 * Return the DSS identifier identifying this object.
	 *
	 **/
	public DSSIdentifier getDSSIdentifier()
	{
		return _dssId;
	}

    /**
     * Reflective field access for AsciiSerializable. An access failure returns null.
     */
    public Object getFieldObject( Field fld )
    {
        try
        {
            Object obj = fld.get( this );
            return obj;
        }
        catch ( IllegalAccessException iae )
        {
            return null;
        }
    }


    /**
     * Returns false when the field cannot be set or the value has the wrong type.
     */
    public boolean setFieldObject( Field fld, Object fobj )
    {
        try
        {
            fld.set( this, fobj );
            return true;
        }
        catch ( IllegalAccessException iae )
        {
            return false;
        }
        catch ( IllegalArgumentException iae )
        {
            return false;
        }
    }
}
