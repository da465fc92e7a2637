// Replacement for the unavailable rma.util library class, written from its callers:
// a regular interval aligned to the clock, e.g. every 5 minutes on the 5-minute marks.
package rma.util;

import java.util.Calendar;

public class TimeInterval extends AbstractTimeInterval
{
    public TimeInterval()
    {
    }

    /**
     * @return the first interval boundary after time
     */
    public long getNextInterval(long time)
    {
        Calendar cal = floor(time);
        while (cal.getTimeInMillis() <= time)
            cal.add(calendarField(), _length);
        return cal.getTimeInMillis();
    }

    /**
     * @return the last interval boundary before time
     */
    public long getPreviousInterval(long time)
    {
        Calendar cal = floor(time);
        if (cal.getTimeInMillis() == time)
            cal.add(calendarField(), -_length);
        return cal.getTimeInMillis();
    }

    /**
     * @return the boundary at or before time: the field's value rounded down to a multiple of
     *         the length, with the smaller fields cleared
     */
    private Calendar floor(long time)
    {
        Calendar cal = Calendar.getInstance(_timeZone);
        cal.setTimeInMillis(time);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);
        int field = calendarField();
        if (field == Calendar.MINUTE) {
            cal.set(field, cal.get(field) / _length * _length);
            return cal;
        }
        cal.set(Calendar.MINUTE, 0);
        if (field == Calendar.HOUR_OF_DAY) {
            cal.set(field, cal.get(field) / _length * _length);
            return cal;
        }
        cal.set(Calendar.HOUR_OF_DAY, 0);
        if (field == Calendar.DAY_OF_MONTH)
            return cal;
        if (field == Calendar.WEEK_OF_YEAR) {
            cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
            if (cal.getTimeInMillis() > time)
                cal.add(Calendar.WEEK_OF_YEAR, -1);
            return cal;
        }
        cal.set(Calendar.DAY_OF_MONTH, 1);
        if (field == Calendar.MONTH)
            return cal;
        cal.set(Calendar.MONTH, Calendar.JANUARY);
        return cal;
    }
}
