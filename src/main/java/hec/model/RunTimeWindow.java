package hec.model;

import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.io.AsciiSerializable;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 	run time window info.
	<p>
	This class contains a set of HecTime objects that define a
	model simulation time window, as well as the basic simulation time step.
	<ul>
	<li>The "start time" is the beginning of the time window over which
	    the simulation output is desired to be calculated and output.
		It corresponds to the 'initial time' of the initial conditions.
	<li>The "end time" is the end of the time window to be simulated.
	<li>The "lookback time" is the time of simulation start.
	    It may be prior to the start time, and allows the model
	    to be run on a window that completely covers the period
	    of desired simulation output, but includes some historical
	    data prior to the output time window for initialization.
	    The initial conditions should be set to correspond to
	    the first calculation at the lookback time.
	<li>The basic simulation time step must be specified
	    for the model being run, and must correspond to the time step
	    and interval of frequenty calculated data (such as downstream flows)
	    that are used in conjunction with other data of a different
		time step (such as reservoir releases,
	    computed perhaps at 3 hour intervals, but compared to
		other model output for frequency analysis, which
		requires that each output be synchronized on the same
		time step).
	</ul>
	<b>Notes:</b>
	<ol>
	<li>The time step and time interval are specified as one variable -
	    this is the data interval of the output that is used for
		other calculations.
	<li>The time step is set from a time step string such as
	    " 1Day", "15Minute", "6HOUR", "90sec".
	<li>The end time should be the end of the simulation output (instead
	    of end time - time step)
	<li>If the first time step is only the result of initial conditions
	    and not computed, it should be indicated by a lookback time
		that precedes the start time by one time step
	<li>If there are no initial conditions or initiations, then the lookback
	    time should simply be "null" (or not set at all).
	</ol>
*/
public class  RunTimeWindow
	implements Serializable, AsciiSerializable
	{
	/**
	 * The index of each name must match the INCR_ constants below; setTimeStep(String) stores the
	 * index as the increment.
	 */
	final static String[] _incrementString = { "SEC", "MIN", "HOUR", "DAY" };
	public static final int INCR_SEC = 0;
	public static final int INCR_MIN = 1;
	public static final int INCR_HOUR = 2;
	public static final int INCR_DAY = 3;
	HecTime 	_lookbackTime = null;	// time we begin the model simulation calculations
	HecTime 	_startTime = null;		// time of first output desired
	HecTime 	_endTime = null;		// time of last output desired
	// internal time used to convert steps into times
	HecTime		_baseTime = new HecTime();
	HecTime		_currentTime = new HecTime();
	/**
	 * Integer.MIN_VALUE means not set, and isValid stays false until both step and increment are
	 * set.
	 */
	int			_timeStep = Integer.MIN_VALUE;		// basic time step
	int 		_timeIncrement = Integer.MIN_VALUE;	// increment of time step (INCR_SEC =0 etc)
	boolean     _periodAvgTimeStep = true; // TRUE if Avg Period/Value interval per time step
										  // is the invariable rule for all nodes in model
										  // SO that forecast blocks have constant no.of time steps
	int			_numSteps = Integer.MIN_VALUE;		// number total steps in run time window
	int			_numLookbackSteps = Integer.MIN_VALUE;	// number steps prior to run window
	int			_numForecastSteps = Integer.MIN_VALUE;	// number steps for forecast time window
	int			_numRoutingSteps = Integer.MIN_VALUE;  //minimum forecast steps
	// tracks index of current time BLOCK beginning with 0 at start of forecast
	int			_timeBlockIndex = 0;

//-------------- ctors -----------------------------------------------
public RunTimeWindow()
	{
	}

public RunTimeWindow( HecTime start, HecTime end, HecTime lookback )
	{
	// The caller's HecTime objects are stored as they are, not copied, so later changes to them
	// change this window. The time step is still unset here, so isValid is false.
	_startTime = start;
	_endTime = end;
	_lookbackTime = lookback;
	}

/**
	Copy constructor
	@param rtw RunTimeWindow object to copy
*/
public RunTimeWindow( RunTimeWindow rtw )
	{
	// The step counts are left at Integer.MIN_VALUE and are recomputed on first use.
	// _periodAvgTimeStep and _timeBlockIndex keep their default values and are not copied.
	_startTime = new HecTime( rtw._startTime);
	_endTime = new HecTime(rtw._endTime);
	_lookbackTime = new HecTime(rtw._lookbackTime);
	_timeStep =rtw._timeStep;
	_timeIncrement = rtw._timeIncrement;
	_numRoutingSteps = rtw._numRoutingSteps;
	}

/**
	Sets the way we want Times displayed
	@param b - TRUE to show times as beginning of day
		FALSE to show midnight as midnight
*/
public void setShowTimeAsBeginningOfDay( boolean b)
	{
	// Each time is checked for null because lookback, start and end may be unset.
	if(_lookbackTime != null) _lookbackTime.showTimeAsBeginningOfDay(b);
		if(_startTime != null) _startTime.showTimeAsBeginningOfDay(b);
		if(_endTime != null) _endTime.showTimeAsBeginningOfDay(b);
		if(_baseTime != null) _baseTime.showTimeAsBeginningOfDay(b);
		if(_currentTime != null) _currentTime.showTimeAsBeginningOfDay(b);
	}

/**
 *  Indicates whether Period Average is the time step Rule for all
 *  nodes in model
 *  SO that forecast blocks have constant no.of time steps
 * @return TRUE if time step is per period average
 *	FALSE if instantaneous
 */
public boolean isPerAvgTimeStep()
    {
	return _periodAvgTimeStep;
	}
/**
 * Set time step to_ period average all nodes in model
 * SO that forecast blocks have constant no.of time steps
 * @param b   TRUE if per avg
 */

public void setPeriodAvgTimeStep(boolean b)
	{
	_periodAvgTimeStep = b;
	}

public int getTimeBlockIndex() { return _timeBlockIndex;}
public void setTimeBlockIndex(int index) { _timeBlockIndex= index;}

public int getNumRoutingSteps() { return _numRoutingSteps;}
public void setNumRoutingSteps(int numSteps) { _numRoutingSteps= numSteps;}

/**
 * Tests for valid run window
 * Returns TRUE if time step info and start and end times have been set
*/
public boolean isValid()
	{
	if(_startTime == null || _endTime == null) return false;
	// The lookback time is optional and is not checked here.
	if(_timeStep == Integer.MIN_VALUE || _timeIncrement ==Integer.MIN_VALUE) return false;
	return true;
	}

/**
 * Returns total number steps from lookback time to end time
 * returns Integer.MIN_VALUE if have not valid time steps
 * @return	number of time steps
 */
public int getNumSteps()
	{
	if(!isValid()) return Integer.MIN_VALUE;
	if(_numSteps == Integer.MIN_VALUE) computeSteps();
	return _numSteps;
	}

/**
 * set number steps prefaced to actual forecast steps in run window
 * @param numSteps		steps in forecast window
 */
public void 	setNumLookbackSteps(int numSteps)
	{
	_numLookbackSteps = numSteps;
	}
/**
Returns number steps prefaced to actual forecast steps in run window
	@return number of time steps
*/
public int 	getNumLookbackSteps()
	{
	if(!isValid()) return Integer.MIN_VALUE;
	if(_numLookbackSteps == Integer.MIN_VALUE) computeSteps();
	return _numLookbackSteps;
	}

/**
  * Returns number of actual forecast steps in forecast window.  Not including lookback steps
  * , e.g. those used to intitialize model
  * @return integer number of forecast steps in window
  */
 public int getForecastSteps()
	{
	if(!isValid()) return Integer.MIN_VALUE;
	if(_numForecastSteps == Integer.MIN_VALUE) computeSteps();
	return _numForecastSteps;
	}


/**
  * Computes time steps
  *@return true if time info is correct
  */
 boolean computeSteps()
	{
	if(!isValid()) return false;
	// The step is converted to minutes because it is passed to nopers along with times given as
	// julian day plus minutes past midnight. A step in seconds is counted by secondSteps instead,
	// since in whole minutes 90SEC would count as 1 minute and 30SEC as 0.
	int timeStepMin = _timeStep;
	if(_timeIncrement == INCR_SEC)
		timeStepMin = _timeStep/60;
	else if(_timeIncrement == INCR_HOUR)
		timeStepMin = _timeStep*60;
	else if(_timeIncrement == INCR_DAY)
		timeStepMin = _timeStep*60*24;
	// Steps are counted from the lookback time when it is set, otherwise from the start time. With
	// the times in main and a 1HOUR step, this gives 24 lookback plus 24 forecast steps, 48 in
	// all.
	if(_lookbackTime == null) 
		{
		_numLookbackSteps = 0;
		_numForecastSteps = _timeIncrement == INCR_SEC ? secondSteps( _startTime, _endTime ) : Heclib.nopers( timeStepMin, _startTime.julian(), _startTime.minutesSinceMidnight(),
			_endTime.julian(), _endTime.minutesSinceMidnight() );
		_numSteps = _numForecastSteps;
		_baseTime.set(_startTime); //internal time used to track HecTime from steps
		// With no lookback time, step 0 is the start time itself.
		_baseTime.setTimeIncrement( _timeIncrement);
		_currentTime.setTimeIncrement( _timeIncrement);
		}
	else
		{
		_numLookbackSteps = _timeIncrement == INCR_SEC ? secondSteps( _lookbackTime, _startTime ) : Heclib.nopers( timeStepMin, _lookbackTime.julian(), _lookbackTime.minutesSinceMidnight(),
			_startTime.julian(), _startTime.minutesSinceMidnight() );
		_numForecastSteps = _timeIncrement == INCR_SEC ? secondSteps( _startTime, _endTime ) : Heclib.nopers( timeStepMin, _startTime.julian(), _startTime.minutesSinceMidnight(),
			_endTime.julian(), _endTime.minutesSinceMidnight() );
		_numSteps = _numLookbackSteps + _numForecastSteps;
		_baseTime.set(_startTime);  //internal time used to track HecTime from steps
		_baseTime.setTimeIncrement( _timeIncrement);
		// Moves the base back to step 0, the lookback time, in units of the time increment; the
		// increment must be set before this subtract. With the times in main and a 1HOUR step, the
		// base lands 24 hours before the start time.
		_baseTime.subtract(_numLookbackSteps*_timeStep);
		_currentTime.setTimeIncrement( _timeIncrement);
		}
	return true;
	}

/**
 * Returns the number of whole steps from one time to another for a step given in seconds
 */
int secondSteps( HecTime from, HecTime to )
	{
	long sec = (to.julian() - from.julian())*86400L + to.secondsSinceMidnight() - from.secondsSinceMidnight();
	return (int)(sec/_timeStep);
	}

/**
 * sets run steps from timeStep and timeInterval
 * @param dt		time step
 * @param inc		time increment if time step
 */
	public void setTimeStep( int dt, int inc )
		{
		_timeStep = dt;
		_timeIncrement = inc;
		// Integer.MIN_VALUE marks the cached step counts as stale, so the getters recompute them
		// after any change to the step or the times.
		_numSteps = Integer.MIN_VALUE;
		_numLookbackSteps = Integer.MIN_VALUE;
		_numForecastSteps = Integer.MIN_VALUE;
		}
/**
 * set run steps from time step string such as: " 1Day", "15Minute",
	"6HOUR", "90sec"
 * Converts this string to a time step and interval
 * @param str
 */
	public void setTimeStep( String str )
		{
		int i;
		if(str==null || str.length() <1) return;
		// Increment names are tried in array order and the first match wins. Only the text before
		// the match is parsed, so "6HOUR" sets increment INCR_HOUR and step 6.
		for(i=0; i<_incrementString.length; i++)
			{
			int idx = str.toUpperCase().indexOf(_incrementString[i]);
			if(idx >=0)
				{
				_timeIncrement = i;
				str = str.substring(0,idx);
				break;
				}
			}
		// If no increment name matched, the previous increment is kept, and the whole string must
		// parse as an integer or parseInt throws NumberFormatException.
		_timeStep = Integer.parseInt(str.trim());
		_numSteps = Integer.MIN_VALUE;
		_numLookbackSteps = Integer.MIN_VALUE;
		_numForecastSteps = Integer.MIN_VALUE;
		}
/**
* gets
 * @return	time step
 * Ex. If instantaneous time step was set to 3 Hours along
 * with time Increment of INCR_HOUR
 * this would return 3
 * @see #getTimeStepSeconds()
 */
	public int getTimeStep()
	{ return _timeStep; }

/**
 * Returns the time step in seconds
 * <p/>
 * This is the seconds equivalent of the time step info contained
 * in the RunTime Window
 * Ex. If instantaneous time step was set to 3 Hours along
 * with time Increment of INCR_HOUR
 * this would return 10,800 which is 60*60*3
 * @return seconds in time step
 */
	public int getTimeStepSeconds()
		{
		int timeStepSec = _timeStep;
		// Example: 2 with INCR_DAY gives 172,800 seconds; with INCR_SEC the step is returned
		// unchanged.
		if(_timeIncrement == INCR_MIN)
			timeStepSec = _timeStep*60;
		else if(_timeIncrement == INCR_HOUR)
			timeStepSec = _timeStep*60*60;
		else if(_timeIncrement == INCR_DAY)
			timeStepSec = _timeStep*60*60*24;
		return timeStepSec;
		}

/**
 * Returns the time step in minutes
 * <p/>
 * This is the minutes equivalent of the time step info contained
 * in the RunTime Window
 * Ex. If instantaneous time step was set to 3 Hours along
 * with time Increment of INCR_HOUR
 * this would return 180 which is 60*3
 * Ex. time step of 2 days => 2880 minutes
 * @return minutes in time step
 */

	public int getTimeStepMinutes()
	{
	int timeStepMin = _timeStep;
	// Example: 30 with INCR_SEC gives 0 minutes because of integer division.
	if(_timeIncrement == INCR_SEC)
		timeStepMin = _timeStep/60;
	else if(_timeIncrement == INCR_HOUR)
		timeStepMin = _timeStep*60;
	else if(_timeIncrement == INCR_DAY)
		timeStepMin = _timeStep*60*24;
	return timeStepMin;
	}
/**
	Returns time step increment (INCR_SEC, etc)
	@return time step increment
*/
	public int getTimeIncrement()
	{ return _timeIncrement; }

/**
	Converts time step increment (SECONDS, etc) to_ string
	@return String String equivalent of time step increment
*/
	public String getTimeIncrementString()
	{
	// The range check keeps unset or out-of-range increments from indexing the name array; they
	// give an empty string.
	if(_timeIncrement >=0 && _timeIncrement <=3)
		return _incrementString[_timeIncrement];
	return "";
	}

/**
	Returns a string of  time step and interval
	@param resolution   1 = space between time step and interval
						otherwise no space
	@return             time step info as string, e.g. 1MIN
*/
	public String getTimeStepString( int resolution )
	{
	String rtn, sep;
	// Any resolution other than 1 gives no separator, for example "6HOUR" rather than "6 HOUR".
	if(resolution == 0)
		sep = "";
	else if(resolution == 1)
		sep = " ";
	else
		sep = "";
	if(_timeIncrement >=0 && _timeIncrement <=3)
		rtn = new StringBuffer().append(Integer.toString(_timeStep)).append(sep)
			.append(_incrementString[_timeIncrement]).toString();
	else
		rtn = Integer.toString(_timeStep);
	return rtn;
	}

/**
	Returns a string all time window info as string
	@return String Nice String for time window's lookback and end times
*/
	public String getTimeWindowString()
	{
	if(!isValid()) return "";
	// If the lookback time is null, its date and time parts come out as empty strings.
	return new StringBuffer().append(getLookbackDateString()).append(" ").append(getLookbackHrMinString())
		.append(" ").append(getEndDateString()).append(" ").append(getEndHrMinString()).toString();
	}


//------------  Start time  -----------------------------------
/**
	setStartTime
	@param  start   HecTime of start time for output period (may equal run time window start)
						but generally NOT the same as lookback time
	@see #getStartTime()
	@see #setLookbackTime( HecTime lookback )
*/
	public void setStartTime( HecTime start)
	{
	_startTime = start;
	// Clears the cached counts so they are recomputed against the new start time.
	_numSteps = Integer.MIN_VALUE;
	_numLookbackSteps = Integer.MIN_VALUE;
	_numForecastSteps = Integer.MIN_VALUE;
	}
/**
	Set start time of time window to_ be simulated (output window)
	@param  timestr   HecTime time as string in format ddMMMyyyy, HHmm
*/
	public void setStartTime( String timestr )
	{
	_startTime= new HecTime();
	_startTime.set(timestr);
	_numSteps = Integer.MIN_VALUE;
	_numLookbackSteps = Integer.MIN_VALUE;
	_numForecastSteps = Integer.MIN_VALUE;
	}
/**
	Returns start time of time window to_ be simulated (output window)
	@return HecTime Start time of time window to_ be simulated (output window)
	@see #setLookbackTime( HecTime lookback )
*/
	public HecTime getStartTime()
	{ return _startTime; }
/**
	Returns just the start date of  simulation
*/
	public String getStartDateString()
	{
	if(_startTime == null) return "";
	return Heclib.Hec_juldat( _startTime.julian(), 4);
	}
/**
	Returns just the start hour:min  of simulation
*/
	public String getStartHrMinString( )
	{
	if(_startTime == null) return "";
	return _startTime.hourMinutes();
	}

/**
	Returns just the start date and time of simulation
*/
	public String getStartTimeString()
	{
	if(_startTime == null) return "";
	return new StringBuffer().append(getStartDateString()).append(" ").append(getStartHrMinString() ).toString();
	}

//------------  End time  ------------------------------
/**
 * Sets end time of the time window to_ be simulated
 * @param end   HecTime
 * @see #getEndTime()
 * @see #setLookbackTime( HecTime lookback )
 */

	public void setEndTime( HecTime end)
	{
	_endTime = end;
	_numSteps = Integer.MIN_VALUE;
	_numLookbackSteps = Integer.MIN_VALUE;
	_numForecastSteps = Integer.MIN_VALUE;
	}
/**
 * Set end time of time window to_ be simulated
 * @param timestr   HecTime as string as format ddMMMyyyy,HHmm
 */
	public void setEndTime( String timestr )
	{
	_endTime = new HecTime();
	_endTime.set(timestr);
	_numSteps = Integer.MIN_VALUE;
	_numLookbackSteps = Integer.MIN_VALUE;
	_numForecastSteps = Integer.MIN_VALUE;
	}
/**
	Returns end time of time window to_ be simulated (output window)
	@return HecTime End time of time window to_ be simulated (output window)
	@see #setLookbackTime( HecTime lookback )
*/
	public HecTime getEndTime()
	{ return _endTime; }
/**
 * returns end date of simulation
*/
	public String getEndDateString()
	{
	if(_endTime == null) return "";
	return Heclib.Hec_juldat( _endTime.julian(), 4);
	}
/**
 * Returns end hour:min of simulation
 * @return string of end hr:min
*/
	public String getEndHrMinString( )
	{
	if(_endTime == null) return "";
	return _endTime.hourMinutes();
	}

/**
	Returns just the end date and time of simulation
*/
	public String getEndTimeString()
	{
	if(_endTime == null) return "";
	return new StringBuffer().append(getEndDateString()).append(" ").append(getEndHrMinString() ).toString();
	}

//----------- lookback time -------------------------------------------
/**
 * Sets  time of simulation start  NOT the output window time which is the start time
 * @param lookback  HecTime
 * @see #getLookbackTime()
 */
	public void setLookbackTime( HecTime lookback)
	{
	_lookbackTime = lookback;
	_numSteps = Integer.MIN_VALUE;
	_numLookbackSteps = Integer.MIN_VALUE;
	_numForecastSteps = Integer.MIN_VALUE;
	}
/**
 * Sets time of simulation start from a string
* @param timestr   HecTime as string
 * @see #setEndTime( String timestr )
 */
	public void setLookbackTime( String timestr )
	{
	_lookbackTime  = new HecTime();
	_lookbackTime.set(timestr);
	_numSteps = Integer.MIN_VALUE;
	_numLookbackSteps = Integer.MIN_VALUE;
	_numForecastSteps = Integer.MIN_VALUE;
	}
/**
	Returns the time of simulation start (no output will be calculated for this time)
	@return HecTime Start time of simulation  NOT the output window time which is the start time above
	@see #setLookbackTime( HecTime lookback )
*/
	public HecTime getLookbackTime()
	{ return _lookbackTime; }
/**
	Returns just the lookback date of simulation
*/
	public String getLookbackDateString()
	{
	if(_lookbackTime == null) return "";
	return Heclib.Hec_juldat( _lookbackTime.julian(), 4);
	}
/**
	Returns just the lookback hour:min of simulation
*/
	public String getLookbackHrMinString( )
	{
	if(_lookbackTime == null) return "";
	return _lookbackTime.hourMinutes();
	}

/**
	Returns just the lookback date and time of simulation
*/
	public String getLookbackTimeString()
	{
	if(_lookbackTime == null) return "";
	return new StringBuffer().append(getLookbackDateString()).append(" ").append(getLookbackHrMinString() ).toString();
	}

/**
	Return RunTimeStep initialized for a prticular time
	@param time HecTime for run time step
	@return RunTimeStep for dpecified time
*/
	public RunTimeStep getRunTimeStepAtTime( HecTime time )
	{
	// Returns null for a missing or undefined time. Otherwise the step comes from getStepAtTime
	// and may be -1 if the window is not valid.
	if(time == null || !time.isDefined()) return null;
	int step = getStepAtTime(time);
	RunTimeStep rts = new RunTimeStep(this);
	rts.setStep( step);
	return rts;
	}

/**
	Translates a step to_ a HecTime
	@param i            step in run time step window
	@return              HecTime for step if window is valid, null if not
*/
	public HecTime getTimeAtStep( int i )
	{
	if(!isValid()) return null;
	if(_numSteps == Integer.MIN_VALUE) computeSteps();
	_currentTime.set(_baseTime);
	// The returned HecTime is the shared _currentTime field, so the next call to this method
	// overwrites it; a caller that needs to keep the time must copy it first.
	_currentTime.add(i*_timeStep);
	_currentTime.showTimeAsBeginningOfDay(false);
	return _currentTime;
	}


/**
* Returns step in run window for a given time.
* 
*@param time    time to_ determine step
*@return     step for time
*/
public int getStepAtTime( HecTime time )
	{
	// Returns -1 when the window is not valid or the time is null or undefined.
	int step= -1;
	if(!isValid() || time== null || !time.isDefined()) return step;
	
	// Computing the counts also sets up _baseTime and the time increment used by getTimeAtStep.
	if(_numSteps == Integer.MIN_VALUE) computeSteps();
	int timeStepMin = _timeStep;
	if(_timeIncrement == INCR_SEC)
		timeStepMin = _timeStep/60;
	else if(_timeIncrement == INCR_HOUR)
		timeStepMin = _timeStep*60;
	else if(_timeIncrement == INCR_DAY)
		timeStepMin = _timeStep*60*24;
	// Uses the same base as getTimeAtStep, the lookback time when set, otherwise the start time,
	// so the two methods map steps and times the same way.
	if(_lookbackTime == null) 
		step= _timeIncrement == INCR_SEC ? secondSteps( _startTime, time ) : Heclib.nopers( timeStepMin, _startTime.julian(), _startTime.minutesSinceMidnight(), 
			time.julian(),  time.minutesSinceMidnight()  );
	else		
		step = _timeIncrement == INCR_SEC ? secondSteps( _lookbackTime, time ) : Heclib.nopers( timeStepMin, _lookbackTime.julian(), _lookbackTime.minutesSinceMidnight(), 
			time.julian(),  time.minutesSinceMidnight()  );
	return step;
	}

/**
	Translates step in Run Window to a nice date & time string
	developer tool only
	@param timeStep       step in Run Window
	@return String time string
 */

public String getTimeStringAtStep( int timeStep)
	{
	HecTime t = getTimeAtStep( timeStep);
	// When the window is not valid, the step number itself is returned as text.
	if(t == null) return Integer.toString( timeStep);
	return new StringBuffer().append(Heclib.Hec_juldat( t.julian(), 4)).append(" ").append(t.hourMinutes()).toString();
	}

/**
	returns nice descriptive string of runtiemwindow
	<p>
	Lookback time; start time; end time
 	@return String Descriptive string of RunTimeWindow
 	@see #isValid()
*/
	public String toString()
{
	// Unset times appear as "null" in the result.
	return new StringBuffer().append(getLookbackTime()).append("; ").append(getStartTime())
		.append("; ").append(getEndTime()).toString();
}

	public Object getFieldObject(Field fld)
		{
		Object obj;
		try
			{
			 // Reflective access used by the ASCII serialization; an inaccessible field reads as
			 // null.
			 obj = fld.get(this);
			}
		catch (IllegalAccessException e) { obj = null; }
		return obj;
		}

	public boolean setFieldObject( Field fld, Object fobj )
		{
		try
			{
			// Returns false when the field cannot be accessed or the value has the wrong type.
			fld.set( this, fobj );
			return true;
			}
		catch (IllegalAccessException e) { return false; }
		catch (IllegalArgumentException e)  { return false; }
		}

	//------------------------------
public static void main(String[] args)
	{
	RunTimeWindow rtw = new RunTimeWindow();
	rtw.setStartTime(new HecTime("02Jun2003", "0100" ));
	rtw.setLookbackTime(new HecTime("01Jun2003", "0100" ));
	rtw.setEndTime(new HecTime("03Jun2003", "0100" ));
	rtw.setTimeStep("1HOUR");
	// With these times and a 1HOUR step, this prints 48.
	System.out.println("have " + rtw.getNumSteps() + " steps");
	HecTime time = new HecTime("01Jun2003", "0000" );
	System.out.println("Step at " + time + " is " + rtw.getStepAtTime(time) );
	}

}
