/*
 * Holds the schedule for a named job: a start date kept as text, a recurring flag, and a
 * recurrence made of an amount times a unit interval in milliseconds. getStartDate parses the
 * start text on first use, in a time zone built from the hour offset, and caches the Date until
 * setStartDate supplies new text. getPeriod and getIntervalString read the same amount and
 * interval pair, one as a millisecond period and one as a display label. The reflective field get
 * and set defer to NamedType when this class cannot reach a field.
 */
package hec.model;

import hec.io.AsciiSerializable;
import hec.lang.NamedType;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

/** Abstract class for scheduling model simulations
*/

public abstract class SchedulableJob extends NamedType
	implements Serializable, AsciiSerializable
	{
	public static final String MINUTE_INTERVAL = "Minute";
	public static final String HOUR_INTERVAL = "Hour";
	public static final String DAY_INTERVAL = "Day";
	public static final String SINGLE = "SINGLE";

	/**
	 * Milliseconds per unit; _recurringInterval stores one of these and getIntervalString uses
	 * them as switch labels.
	 */
	private final static  int MINUTELY_INTERVAL = 1000 * 60;
	private final static  int HOURLY_INTERVAL = 1000 * 60 * 60;
	private final static  int DAILY_INTERVAL = 1000 * 60 * 60 * 24;
	private boolean _recurring = false;
	private String _startDateString;
	/**
	 * Not serialized, so it is null after deserialization and is rebuilt from _startDateString on
	 * the next getStartDate call.
	 */
	private transient Date _startDate;
	private int _recurringAmt = 0;
	private int _recurringInterval = 0;
	private String _user;
	private String _password;
	private int   _timezoneOffset; // local = 0

//----------------------------------------------------------------------
// ctors
//----------------------------------------------------------------------
public SchedulableJob()
	{
	super();
	}

public SchedulableJob( String jobName )
	{
	super(jobName);
	}
//--------------------------------------------------

public void setRecurring (boolean b)
	{
	_recurring = b;
	}

public void setStartDate (String startDate)
	{
	_startDateString = startDate;
	// Dropping the cached Date makes the next getStartDate parse the new text.
	_startDate = null;
	}

public boolean isRecurring ()
	{ return _recurring;}

public String getStartDateString ()
	{ return _startDateString;}

public Date getStartDate ()
	{
	if ( _startDate != null)
		{
		return _startDate;
		}

	try
		{
		SimpleDateFormat sdf = new SimpleDateFormat ();
		// The offset is in hours and becomes milliseconds, e.g. -6 gives -21600000.
		sdf.setTimeZone (new SimpleTimeZone (getTimezoneOffset() * 3600000, "foo"));
		// Eighteen characters fits "ddMMMyyyy,HHmm" (14) plus a space and a three-letter zone,
		// e.g. "01Jun2003,0100 GMT", so the pattern then reads zone text.
		if ( _startDateString.length() == 18 )
			{
			sdf.applyPattern ("ddMMMyyyy,HHmm zzz");
			_startDate = sdf.parse (_startDateString);
			}
		else
			{
			sdf.applyPattern ("ddMMMyyyy,HHmm");
			_startDate = sdf.parse (_startDateString);
			}
		}
	catch (ParseException e)
		{
		// After a parse error _startDate stays null, so the method returns null and the next call
		// tries to parse again.
		System.out.println (getName() + " error parsing date '" + _startDateString + "' error " + e);
		}
	return _startDate;
	}

public int getRecurringAmount ()
	{ return _recurringAmt;}

public int getRecurringInterval ()
	{ return _recurringInterval;}

public String getIntervalString()
	{
	// An amount of zero or less reads as a single run whatever the interval; otherwise amount 3
	// with DAILY_INTERVAL gives "3 Day(s)".
	if ( _recurringAmt <= 0 )
		{ return SINGLE; }

	String interval = "";
	switch ( _recurringInterval )
		{
		case MINUTELY_INTERVAL :
			interval = "Minute(s)";
			break;
		case HOURLY_INTERVAL :
			interval = "Hour(s)";
			break;
		case DAILY_INTERVAL :
			interval = "Day(s)";
			break;
		}
	return new StringBuffer().append("").append(_recurringAmt).append(" ").append(interval).toString();

	}

public void setUser( String user)
	{
	_user = user;
	}
public String getUser( )
	{
	return _user;
	}

public void setPassword( String password)
	{
	_password = password;
	}
public String getPassword( )
	{
	return _password;
	}

public void setRecurringAmount( int amount ) throws IllegalArgumentException
	{
	// The amount keeps its default of 0 until this is called with a value of at least 1.
	if ( amount < 1 )
		{ throw new IllegalArgumentException ("Recurring Amount must be more than 0"); }

	_recurringAmt = amount;
	}

public void setRecurringInterval (String interval) throws IllegalArgumentException
	{
	// Hour and Day match case-insensitively on their first four and three characters, so "hours"
	// and "DAY" are accepted, while Minute must begin with exactly "Minute".
	if ( interval.regionMatches(true, 0, HOUR_INTERVAL, 0, 4) )
		{ _recurringInterval = HOURLY_INTERVAL;}
	else if ( interval.regionMatches(true, 0, DAY_INTERVAL, 0, 3) )
		{ _recurringInterval = DAILY_INTERVAL;}
	else if ( interval.startsWith(MINUTE_INTERVAL))
		{ _recurringInterval = MINUTELY_INTERVAL;}
	else
		{ throw new IllegalArgumentException ("Recurring Interval must be  " + MINUTE_INTERVAL + ", " + HOUR_INTERVAL + " or " + DAY_INTERVAL); }

	}
/** Returns period in milliseconds */
public long getPeriod()
	{
	// Zero when not recurring, even if amount and interval are set. The long casts keep large
	// products in range: 30 days is 30*86400000 = 2592000000 ms, beyond int.
	if (_recurring)
		{
		return (long)_recurringInterval*(long)_recurringAmt;
		}
	else
		{
		return 0;
		}
	}

    public void setTimezoneOffset(int offset)
    {
        _timezoneOffset = offset;
    }

    public int getTimezoneOffset()
    {
        return _timezoneOffset;
    }

public Object getFieldObject(Field fld)
	{
	Object obj;
	try
		{
		 obj = fld.get(this);
		}
	catch (IllegalAccessException e)
		{
		// Fields this class cannot access are read through NamedType instead.
		obj = super.getFieldObject(fld);
		}
	return obj;
	}

public boolean setFieldObject(Field fld, Object fobj)
	{
	try
		{
		fld.set(this, fobj);
		return true;
		}
	catch (IllegalAccessException e) { return super.setFieldObject(fld, fobj); }
	catch (IllegalArgumentException e)  { return super.setFieldObject(fld, fobj); }
	}

//---------------------------------------------------------------------
// instance methods
//---------------------------------------------------------------------
public void printInfo()
	{
	System.out.println("*************JobInfo for " + getName() + " user=" + _user + "***************");
	System.out.println("startDate=" + _startDate + " StartDateString=" + getStartDateString());
	System.out.println("recurring=" + _recurring + " recurringAmt=" + _recurringAmt + " recurringInterval=" + _recurringInterval);
	}

/***
 * two jobs are the same if they have the same start date string,
 * recurring flag, recurring amount and recurring interval.
 * @param that
 * @return true if equal
 */
public boolean equals( Object that )
	{
	if ( !(that instanceof SchedulableJob) )
		{return false;}

	SchedulableJob thatJob = (SchedulableJob)that;
	// The cast makes the SchedulableJob overload below handle the comparison.
	return equals( thatJob ) ;
	}

public boolean equals( SchedulableJob thatJob )
{
	if ( thatJob == null ) 
		return false;

	// Only schedule fields are compared; name, user, password and time zone offset are ignored,
	// and start dates are compared as text, not as parsed Dates.
	if ( (thatJob._recurring == _recurring) && 
		(thatJob._recurringAmt == _recurringAmt) &&
		(thatJob._recurringInterval == _recurringInterval ) &&
		(thatJob._startDateString == null ? _startDateString == null : thatJob._startDateString.equals( _startDateString ) ) )
		{ return true; }
	
	return false;
}
}
