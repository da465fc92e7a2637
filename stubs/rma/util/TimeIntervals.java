// Replacement for the unavailable rma.util library class, written from its callers:
// the names of the time interval types that TimeInterval and RelativeTimeInterval take.
package rma.util;

public class TimeIntervals
{
    /** minute, hour, day, week, month, year */
    public static final String[] TIME_INTERVALS = {"mi", "hr", "dy", "wk", "mo", "yr"};

    private TimeIntervals()
    {
    }
}
