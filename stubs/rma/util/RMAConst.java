// Replacement for the unavailable rma.util library class, written from its callers:
// the undefined-value constants and the test of a value against them.
package rma.util;

public class RMAConst
{
    /** undefined int; also what RMAIO.parseInt gives for text that is not a number */
    public static final int UNDEF_INT = Integer.MIN_VALUE;

    private RMAConst()
    {
    }

    /**
     * A value is valid unless it is NaN, infinite, or one of the undefined markers
     * (Integer.MIN_VALUE, Long.MIN_VALUE, +/-Float.MAX_VALUE).
     */
    public static boolean isValidValue(double value)
    {
        if (Double.isNaN(value) || Double.isInfinite(value))
            return false;
        if (value == UNDEF_INT || value == Long.MIN_VALUE)
            return false;
        if (value == -Float.MAX_VALUE || value == Float.MAX_VALUE)
            return false;
        return true;
    }

    public static boolean isUndefinedValue(double value)
    {
        return !isValidValue(value);
    }
}
