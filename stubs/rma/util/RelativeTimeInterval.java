// Replacement for the unavailable rma.util library class, written from its callers:
// a span of time counted from a given moment, e.g. "1wk" back from now.
package rma.util;

import java.util.Calendar;
import java.util.TimeZone;

public class RelativeTimeInterval extends AbstractTimeInterval
{
    /**
     * @param interval a length and a type, e.g. "1wk" or "6 hr"
     */
    public RelativeTimeInterval(String interval) throws IllegalTimeIntervalException
    {
        if (interval == null)
            throw new IllegalTimeIntervalException("No interval");
        String s = interval.trim();
        int idx = 0;
        while (idx < s.length() && Character.isDigit(s.charAt(idx)))
            idx++;
        if (idx == 0)
            throw new IllegalTimeIntervalException("No interval length in " + interval);
        setLength(Integer.parseInt(s.substring(0, idx)));
        setIntervalType(s.substring(idx));
    }

    public RelativeTimeInterval(TimeZone timeZone, String type, int length)
        throws IllegalTimeIntervalException
    {
        if (timeZone != null)
            _timeZone = timeZone;
        setIntervalType(type);
        setLength(length);
    }

    /**
     * @return time plus this interval
     */
    public long getNextInterval(long time)
    {
        return shift(time, _length);
    }

    /**
     * @return time less this interval
     */
    public long getPreviousInterval(long time)
    {
        return shift(time, -_length);
    }

    private long shift(long time, int amount)
    {
        Calendar cal = Calendar.getInstance(_timeZone);
        cal.setTimeInMillis(time);
        cal.add(calendarField(), amount);
        return cal.getTimeInMillis();
    }
}
