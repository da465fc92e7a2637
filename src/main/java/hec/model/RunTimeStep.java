package hec.model;

import hec.heclib.util.HecTime;

/**
*	Represents a step within a RunTimeWindow
*/

public class RunTimeStep
{
	/*
	*	RunTimeWindow instance.
	*/
	public RunTimeWindow rtw;
	
	/*
	*	Step in window. Starts at 0! DSS blocks start at 1.
	*/
	public int step;
	/*
	* Used for per-cum calculations
	*/	
	public int flag;
	
	/*
	*	Total number of steps being calculated
	*/
	public int nstep;
	
	public RunTimeStep()
	{
	}

	/**
	 * Copies rtw, step and nstep but not flag, which keeps its default of 0.
	 */
	public RunTimeStep( RunTimeStep rts )
	{
		rtw = rts.rtw;
		step = rts.step;
		nstep = rts.nstep ;

	}
	
	public RunTimeStep( RunTimeWindow runTimeWindow )
	{
		rtw = runTimeWindow;
		step = 0;
		nstep = 1;
	}

	public boolean isPerAvgTimeStep()
	{
		if ( rtw == null )
			return false;
		return rtw.isPerAvgTimeStep();
	}
	
	/**
	 * Like the copy constructor, this leaves flag unchanged.
	 */
	public void init( RunTimeStep rts )
	{
		rtw = rts.rtw;
		step = rts.step;
		nstep = rts.nstep ;
	}
	
	/**
	 * the number of steps in this RunTimeStep's window.
	 * @return number of steps in window
	 */
	public int getTotalNumSteps( )
	{
			return rtw.getNumSteps( );
	}

	public void setStep( int i )
	{
		// Negative steps become 0. increment has no upper bound, so step can pass the window's
		// step count.
		step = i;
		if ( step < 0 )
			step = 0;
	}

	public int getStep()
	{
		return step;
	}
	
	/*
	*	Increments the step by one.
	*/
	public void increment()
	{
		step++;
	}
	
	/*
	*	Get time step in seconds
	*/
	public int getTimeStepSeconds( )
	{
		// Without a window the time getters return 1 instead of failing. getDayOfWeek(),
		// valueMinutes and getTotalNumSteps have no such guard and need rtw set.
		if ( rtw == null )
			return 1;
		else
			return rtw.getTimeStepSeconds( );
	}

	/*
	*	Get time step in minutes
	*/
	public int getTimeStepMinutes( )
	{
		if ( rtw == null )
			return 1;
		else
			return rtw.getTimeStepMinutes( );
	}
	
	/*
	*	Returns a date/time formatted string representing the
	*	current time step.
	*/
	public String dateTimeString()
	{
		return dateTimeString( step );
	}
	public String dateTimeString(int step)
	{
		if ( rtw == null )
			return Integer.toString( step );
		else
			return rtw.getTimeStringAtStep( step );
	}

	/*
	*	provide user with month corresponding to current time step
	*/
	public int month()
	{
		if ( rtw == null )
			return 1;
		
		HecTime t = rtw.getTimeAtStep( step );
		return t.month();
	}

	/*
	*	Return time in HecTime Julian
	*/
	public int hecJulian()
	{
		if( rtw == null )
			return 1;
		
		HecTime t = rtw.getTimeAtStep( step );
		return t.julian();
	}

	/*
	*	Return time in HecTime minutes since midnight
	*/
	public int hecMinutes()
	{
		if ( rtw == null )
			return 1;
		
		HecTime t = rtw.getTimeAtStep( step );
		return t.minutesSinceMidnight();
	}

	/*
	*	Return this step's HecTime.
	*/
	public HecTime getHecTime()
	{
		if( rtw == null )
			return null;
		
		return rtw.getTimeAtStep( step );
	}

	/*
	* Helper method to return day of week. Represents HecTime.dayOfWeek() - 1,
	* where Sunday = 0
	*/
	public int getDayOfWeek( )
	{
		HecTime t = rtw.getTimeAtStep( step );
		return getDayOfWeek( t );
	}

	/*
	* Helper method to return day of week. Represents HecTime.dayOfWeek() - 1,
	* where Sunday = 0. A time at midnight counts as the previous day.
	*/
	public static int getDayOfWeek( HecTime htime )
	{
		if ( htime == null )
			return Integer.MIN_VALUE;
		int day = htime.dayOfWeek() - 1;
		if ( day < 0 || day > 6 )
			return Integer.MIN_VALUE;
		// Example: Sunday at 00:00 has dayOfWeek 1, so day is 0. The decrement gives -1, which
		// wraps to 6 (Saturday).
		if ( htime.secondsSinceMidnight() == 0 )
		{
			day--;
			if (day < 0)
				day += 7;
		}
		return day;
	}

	/*
	*	Return the current step's time as total minutes (julian day * 1440
	*	plus minutes since midnight)
	*/
	public int valueMinutes()
	{
		HecTime t = rtw.getTimeAtStep( step );
		// Example: julian 2 at 06:30 gives 2*1440 + 390 = 3270. The int result overflows for
		// julian values near 1,491,308 and above.
		int min = t.julian()*1440 + t.minutesSinceMidnight();
		return min;
	}
}
