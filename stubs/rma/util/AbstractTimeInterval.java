// Replacement for the unavailable rma.util library class, written from its callers:
// a time interval of a length and a type (one of TimeIntervals.TIME_INTERVALS) in a time zone.
package rma.util;

import java.io.Serializable;
import java.util.Calendar;
import java.util.TimeZone;

public abstract class AbstractTimeInterval implements Serializable
{
    protected String _intervalType = "hr";
    protected int _length = 1;
    protected TimeZone _timeZone = TimeZone.getDefault();

    public String getIntervalType()
    {
        return _intervalType;
    }

    public void setIntervalType(String type) throws IllegalTimeIntervalException
    {
        _intervalType = checkType(type);
    }

    public int getLength()
    {
        return _length;
    }

    public void setLength(int length) throws IllegalTimeIntervalException
    {
        if (length < 1)
            throw new IllegalTimeIntervalException("Interval length must be at least 1: " + length);
        _length = length;
    }

    protected static String checkType(String type) throws IllegalTimeIntervalException
    {
        if (type != null) {
            for (int i = 0; i < TimeIntervals.TIME_INTERVALS.length; i++) {
                if (TimeIntervals.TIME_INTERVALS[i].equalsIgnoreCase(type.trim()))
                    return TimeIntervals.TIME_INTERVALS[i];
            }
        }
        throw new IllegalTimeIntervalException("Unknown interval type " + type);
    }

    /**
     * @return the Calendar field of the interval type
     */
    protected int calendarField()
    {
        if (_intervalType.equals("mi"))
            return Calendar.MINUTE;
        if (_intervalType.equals("hr"))
            return Calendar.HOUR_OF_DAY;
        if (_intervalType.equals("dy"))
            return Calendar.DAY_OF_MONTH;
        if (_intervalType.equals("wk"))
            return Calendar.WEEK_OF_YEAR;
        if (_intervalType.equals("mo"))
            return Calendar.MONTH;
        return Calendar.YEAR;
    }

    /**
     * @param time milliseconds
     * @return the time the next interval starts after time
     */
    public abstract long getNextInterval(long time);

    /**
     * @param time milliseconds
     * @return the time the interval before time starts
     */
    public abstract long getPreviousInterval(long time);

    /**
     * @return length and type, e.g. "6hr"; RelativeTimeInterval(String) reads it back
     */
    public String toString()
    {
        return _length + _intervalType;
    }
}
