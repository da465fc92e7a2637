package hec.io;

/**
 * Conversions shared by the data containers.
 */
public class Conversion
{
    /**
	 * Two strings are equivalent when they are equal, or when both are null or
	 * empty.
	 */
    public static boolean equivalentStrings(String s1, String s2)
    {
        if (s1 == null || s1.length() == 0)
            return s2 == null || s2.length() == 0;
        return s1.equals(s2);
    }

    /**
	 * Minutes since 1970 to milliseconds since 1970; Integer.MIN_VALUE (no
	 * time) becomes Long.MIN_VALUE.
	 */
    public static long toMillis(int minutes)
    {
        if (minutes == Integer.MIN_VALUE)
            return Long.MIN_VALUE;
        return minutes * 60000L;
    }

    /**
	 * Milliseconds since 1970 to minutes since 1970; Long.MIN_VALUE (no time)
	 * becomes Integer.MIN_VALUE.
	 */
    public static int toMinutes(long millis)
    {
        if (millis == Long.MIN_VALUE)
            return Integer.MIN_VALUE;
        return (int) (millis / 60000L);
    }
}
