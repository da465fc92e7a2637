package hec.model;

import hec.heclib.util.HecTime;
import hec.io.AsciiSerializable;

import java.lang.reflect.Field;

/**
This class provides the base functionality for repeat intervals.

*/
public abstract class RepeatInterval implements AsciiSerializable, Cloneable
{
	public static final int NO_REPEAT = 0;
	public static final int DAILY_REPEAT = 1;
	public static final int WEEKLY_REPEAT = 2;
	public static final int MONTHLY_REPEAT = 3;
	public static final int YEARLY_REPEAT = 4;
	
	protected HecTime _endDate;
	protected int _repeatNumber = 0;

	/**
	Default constructor.
	*/
	public RepeatInterval()
	{
	}
	
	/**
	Clones this repeat interval.
	@return A clone of this repeat interval.
	*/
	public synchronized Object clone() throws CloneNotSupportedException
	{
		// setEndDate and getNextRepeatTime change _endDate in place, so the clone gets its own
		// HecTime instead of sharing one.
		RepeatInterval ri = (RepeatInterval)super.clone();
		if(_endDate != null)
			ri._endDate = new HecTime(_endDate);
		return ri;
	}
		
	/**
	Returns the type of repeat interval. This function
	will always return one of the following constants:
		<br>NO_REPEAT
		<br>DAILY_REPEAT
		<br>WEEKLY_REPEAT
		<br>MONTHLY_REPEAT
		<br>YEARLY_REPEAT

	@return Type of repeat interval.
	*/
	public abstract int getRepeatType();
	
	/**
	Returns the repeat number associated with this repeat interval.
	The repeat number provides the number of occurrences of this
	repeat interval. If this number is 0, then the repeat is 
	interpretted to be "forever".
	@return The repeat number.
	*/
	public int getRepeatNumber()
	{
		return _repeatNumber;
	}
	
	/**
	Sets the repeat number for this repeat interval.
	Negative values are set to 0.
	@param num The repeat number.
	@see #getRepeatNumber()
	*/
	public void setRepeatNumber(int num)
	{
		// 0 already means "forever", so a negative count also repeats forever.
		if(num < 0)
			num = 0;
		_repeatNumber = num;
	}

	/**
	Returns the end date for this repeat interval. 
	If the end date is undefined, the repeat times should continue
	until all of the other columns in the run time window have 
	repeated.

	@return The last date/time a repeat operation occurs.
	*/
	public HecTime getEndDate()
	{
		// Returns the live end date, so changing the returned object changes this interval.
		return _endDate;
	}
	
	/**
	Sets the end date for this repeat interval.
	*/
	public void setEndDate(HecTime endDate)
	{
		if(endDate == null)
		{
			// If the incoming value is null, undefine
			// the end date.
			if(_endDate != null)
				_endDate.setUndefined();
			// Once an end date has existed, it stays non-null and is only marked undefined.
			// Callers must test isDefined, not just null.
			return;
		}

		/*
			If the end date object is not null, figure out
			if we can just overwrite it with the new value
			or we must create a new object.
		*/
		
		if(_endDate == null)
		{
			// The caller's reference is never stored. _endDate is either built from it or set from
			// it.
			_endDate = new HecTime(endDate);
		}
		else
		{
			_endDate.set(endDate);
		}
	}
	
	/**
	Returns an array representing the next time window at which
	a repeat should occur. The returned array of times will have
	an even number of elements, where each pair of elements 
	represents a repeat window. The array returned may have zero
	size which would indicate that no future repeats are
	warranted, or possible, given the current set of input parameters.
	
	@param startTime The time that the window to which this repeat
		interval applies begins (the time from which future repeats
		will be determined).
	@param stepStartTime The time to use as the base for the start
		of the repeat interval window. This is used if two different
		time per /- average time steps overlap, or for the nth day 
		of the month.
	@param endTime The time that the window to which this repeat
		interval applies ends.
	@param stepEndTime The time to use as the base for the end
		of the repeat interval window. This is used if two different
		time per /- average time steps overlap, or for the nth day 
		of the month.
	@return An array containing the start/end times for the next
		window where repeating should occur. The returned array
		may have a 0 length.
	*/
	public HecTime[] getNextRepeatTime(HecTime startTime, HecTime stepStartTime,
		HecTime endTime, HecTime stepEndTime)
	{
		// Error check.
		if(startTime == null || endTime == null || !startTime.isDefined() || 
			!endTime.isDefined())
			return new HecTime[0];

		HecTime[] times = nextRepeatTime(startTime, stepStartTime, endTime, stepEndTime);
	    
		// Check to make sure the repeat interval does not go
		// beyond the end date (if defined) and if it does, update
		// it.
		if(times.length > 0 && _endDate != null && _endDate.isDefined())
		{
			// Odd indices hold window ends. Only ends are clamped, so a window start may still lie
			// after the end date. Example: a window ending at day 20 with an end date of day 15
			// ends at day 15.
			for(int i = 1; i < times.length; i += 2)
			{
				// This only rebinds the local parameter, so the caller's endTime object is
				// untouched. The HecTime inside times is changed in place.
				endTime = times[i];
				if(endTime.greaterThan(_endDate))
					endTime.set(_endDate);
			}
		}
		return times;
	}

	/**
	Returns an array representing the next time window at which
	a repeat should occur. This is a helper method. The returned array
	holds one start/end pair filled in by getNextTime.

	@param startTime The time that the window to which this repeat
		interval applies begins (the time from which future repeats
		will be determined).
	@param stepStartTime The time to use as the base for the start
		of the repeat interval window. This is used if two different
		time per /- average time steps overlap, or for the nth day
		of the month.
	@param endTime The time that the window to which this repeat
		interval applies ends.
	@param stepEndTime The time to use as the base for the end
		of the repeat interval window. This is used if two different
		time per /- average time steps overlap, or for the nth day
		of the month.
	@return An array containing the start/end times for the next
		window where repeating should occur.
	*/
	protected HecTime[] nextRepeatTime(HecTime startTime, HecTime stepStartTime,
		HecTime endTime, HecTime stepEndTime)
	{
		// The default always returns exactly one pair, so only an override can return the empty
		// array that getNextRepeatTime documents.
		HecTime[] times = new HecTime[2];
		times[0] = new HecTime();
		times[1] = new HecTime();

		getNextTime(startTime, stepStartTime, endTime, stepEndTime, times);
		return times;
	}

	/**
	 * Implementations must fill times[0] and times[1], which arrive as new HecTime objects.
	 */
	abstract protected void getNextTime(HecTime startTime,
		HecTime stepStartTime, HecTime endTime, HecTime stepEndTime, HecTime[] times);

	public Object getFieldObject( Field fld )
	{
		try {
			Object obj = fld.get( this );
			return obj;
		} catch ( IllegalAccessException e ) {
			// A field that cannot be read gives null, and a failed set gives false, rather than
			// throwing.
			return null;
		}
	}

	public boolean setFieldObject( Field fld, Object fobj )
	{
		try {
			fld.set( this, fobj );
		return true;
		} catch ( IllegalAccessException e ) {
			return false;
		} catch ( IllegalArgumentException e ) {
			return false;
		}
	}
}
