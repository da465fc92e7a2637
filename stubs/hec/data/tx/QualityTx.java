// Replacement for an unavailable library class, written for this project from its callers:
// reads a data-quality flag.
package hec.data.tx;

/**
 * Reads a data-quality flag. Bits: 0 screened, 1 okay, 2 missing, 3 questionable, 4 rejected;
 * bits 5 to 12 the tests that failed (range, constant, rate of change, relative magnitude,
 * duration-magnitude, negative increment, skip list, user defined).
 */
public class QualityTx
{
	public static final int SCREENED = 1;
	public static final int OKAY = 2;
	public static final int MISSING = 4;
	public static final int QUESTIONABLE = 8;
	public static final int REJECTED = 16;

	private static final String[] TESTS = {"Range", "Constant", "Rate of change", "Relative magnitude",
			"Duration-magnitude", "Negative increment", "Skip list", "User defined"};
	private static final String TEST_LETTERS = "ACRMDNSU";

	/** The four bytes of a flag, most significant first. */
	public static void getBytes(int quality, byte[] bytes)
	{
		bytes[0] = (byte)(quality >>> 24);
		bytes[1] = (byte)(quality >>> 16);
		bytes[2] = (byte)(quality >>> 8);
		bytes[3] = (byte)quality;
	}

	private static boolean bit(byte[] bytes, int mask)
	{
		return (bytes[3] & mask) != 0;
	}

	public static boolean isMissing(byte[] bytes)
	{
		return bit(bytes, MISSING);
	}

	public static boolean isReject(byte[] bytes)
	{
		return bit(bytes, REJECTED);
	}

	public static boolean isQuestion(byte[] bytes)
	{
		return bit(bytes, QUESTIONABLE);
	}

	/** "-" unscreened, else M missing, R rejected, Q questionable or O okay. */
	public static String getSymbolicString(int quality)
	{
		if ((quality & SCREENED) == 0)
			return "-";
		if ((quality & MISSING) != 0)
			return "M";
		if ((quality & REJECTED) != 0)
			return "R";
		if ((quality & QUESTIONABLE) != 0)
			return "Q";
		return "O";
	}

	/** One letter for each failed test, e.g. "AR" for range and rate of change. */
	public static String getSymbolicTestsString(int quality)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < TESTS.length; i++) {
			if ((quality & (1 << (5 + i))) != 0)
				sb.append(TEST_LETTERS.charAt(i));
		}
		return sb.toString();
	}

	/** The flag in words, one statement a line. */
	public static String getStringDescription(int quality)
	{
		StringBuffer sb = new StringBuffer();
		if ((quality & SCREENED) == 0) {
			sb.append("Not screened");
			return sb.toString();
		}
		String s = getSymbolicString(quality);
		sb.append("Screened: ").append(s.equals("M") ? "missing" : s.equals("R") ? "rejected"
				: s.equals("Q") ? "questionable" : "okay");
		for (int i = 0; i < TESTS.length; i++) {
			if ((quality & (1 << (5 + i))) != 0)
				sb.append("\nFailed test: ").append(TESTS[i]);
		}
		return sb.toString();
	}
}
