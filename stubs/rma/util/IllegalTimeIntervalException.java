// Replacement for the unavailable rma.util library class, written from its callers:
// thrown for an interval type that is not in TimeIntervals, or a length below one.
package rma.util;

public class IllegalTimeIntervalException extends Exception
{
    public IllegalTimeIntervalException(String msg)
    {
        super(msg);
    }
}
