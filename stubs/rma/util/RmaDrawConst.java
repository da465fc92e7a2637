// Replacement for the unavailable rma.util library class, written from its callers:
// the fill pattern codes that FillPatternFactory draws, and their names in property files.
package rma.util;

public class RmaDrawConst
{
    public static final int FILL_SOLID = 0;
    public static final int FILL_HORIZONTAL = 1;
    public static final int FILL_VERTICAL = 2;
    public static final int FILL_DIAGONAL_DOWN = 3;
    public static final int FILL_DIAGONAL_UP = 4;
    public static final int FILL_CROSS = 5;
    public static final int FILL_DIAGONAL_CROSS = 6;

    private static final String[] FILL_PATTERN_NAMES = {
        "solid", "horizontal", "vertical", "diagonal down", "diagonal up", "cross",
        "diagonal cross"};

    private RmaDrawConst()
    {
    }

    /**
     * @return the code of a pattern name (case ignored), or -1 when there is none by that name
     */
    public static int lookupFillPattern(String name)
    {
        if (name == null)
            return -1;
        String n = name.trim();
        for (int i = 0; i < FILL_PATTERN_NAMES.length; i++) {
            if (FILL_PATTERN_NAMES[i].equalsIgnoreCase(n))
                return i;
        }
        int code = RMAIO.parseInt(n);
        if (code >= 0 && code < FILL_PATTERN_NAMES.length)
            return code;
        return -1;
    }

    /**
     * @return the name of a pattern code; "solid" for an unknown code
     */
    public static String lookupFillPatternName(int pattern)
    {
        if (pattern < 0 || pattern >= FILL_PATTERN_NAMES.length)
            return FILL_PATTERN_NAMES[FILL_SOLID];
        return FILL_PATTERN_NAMES[pattern];
    }
}
