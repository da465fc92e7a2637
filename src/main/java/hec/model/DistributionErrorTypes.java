/*
 * Defines each distribution error type as an int code, a display string and a column count. The
 * three arrays are parallel and indexed by the int code, e.g. TYPES_STRING[LOG_NORMAL] is "Log
 * Normal" and COLUMN_COUNTS[LOG_NORMAL] is 3. Adding a type therefore means extending all three
 * arrays at the same position.
 */
package hec.model;

/**
 * A holder interface for all the distribution types.
 * NOTE: Each String identifier must match its int identifier.
 */
public interface DistributionErrorTypes
{
    public static final int NONE=0;
    public static final String NONE_STRING="None";
    public static final int NORMAL=1;
    public static final String NORMAL_STRING="Normal";
    public static final int LOG_NORMAL=2;
    public static final String LOG_NORMAL_STRING="Log Normal";
    public static final int TRIANGULAR=3;
    public static final String TRIANGULAR_STRING="Triangular";
    public static final int NONE_COLUMNS=2;
    public static final int NORMAL_COLUMNS=3;
    public static final int LOG_NORMAL_COLUMNS=3;
    public static final int TRIANGULAR_COLUMNS=4;
    public static final int[] TYPES={NONE, NORMAL, LOG_NORMAL, TRIANGULAR};
    public static final String[] TYPES_STRING={NONE_STRING, NORMAL_STRING, LOG_NORMAL_STRING,
        TRIANGULAR_STRING};
    public static final int[] COLUMN_COUNTS={NONE_COLUMNS, NORMAL_COLUMNS, LOG_NORMAL_COLUMNS,
        TRIANGULAR_COLUMNS};
}
