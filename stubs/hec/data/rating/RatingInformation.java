// Replacement for an unavailable library class, written for this project from its callers:
// the names of the rating behaviors (how values between, below and above the table are found).
package hec.data.rating;

public class RatingInformation
{
	public static final byte NULL = 0;
	public static final byte LINEAR = 1;
	public static final byte NEXT = 2;
	public static final byte PREVIOUS = 3;
	public static final byte NEAREST = 4;
	public static final byte ERROR = 5;
	public static final byte LOGARITHMIC = 6;
	/** Shift underflow: no shift before the first one. */
	public static final byte ZERO_SHIFT = 16;
	/** Shift underflow: the first shift also before it. */
	public static final byte FIRST_SHIFT = 17;

	private static final String[] NAMES = {"NULL", "LINEAR", "NEXT", "PREVIOUS", "NEAREST", "ERROR", "LOGARITHMIC"};

	/** The behavior code of a name such as "LINEAR" or "STEP" (case ignored). */
	public static byte getBehavior(String name)
	{
		String n = (name == null) ? "" : name.trim().toUpperCase();
		if (n.equals("STEP"))
			return PREVIOUS;
		if (n.equals("LOG"))
			return LOGARITHMIC;
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equals(n))
				return (byte)i;
		}
		throw new RatingException("Unknown rating behavior: " + name);
	}

	public static String getBehaviorName(int behavior)
	{
		if (behavior >= 0 && behavior < NAMES.length)
			return NAMES[behavior];
		return Integer.toString(behavior);
	}
}
