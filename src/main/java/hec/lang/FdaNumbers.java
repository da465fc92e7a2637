/*
 * Gives double, int and long each an undefined sentinel at the type's minimum, and maps it to and
 * from fixed-width all-nines values such as -9999.99. setUndefined returns the sentinel.
 * isUndefined compares against a slightly higher test threshold. convertToDbUndef replaces an
 * undefined value with the most negative number that fits in w characters, cut from
 * undefinedString. convertToFdaUndef turns values at or below that width's bound back into the
 * sentinel, so a round trip holds when both calls get the same w and d.
 */
package hec.lang;

/**
 *
 * Utility class for converting input values to undefined if they exceed a
 * magnitude threshold determined by width (w).
 */
public class FdaNumbers
{
    private static double BAD_NUMBER_D = -1.7976931348623157E308;
    /**
     * The threshold is 0.1% above -Double.MAX_VALUE, toward zero, so any double below about
     * -1.796E308 tests as undefined, not only the exact sentinel.
     */
    private static double TEST_BAD_NUMBER_D = BAD_NUMBER_D*.999;

    private static int BAD_NUMBER = Integer.MIN_VALUE;
    /**
     * This is one above Integer.MIN_VALUE, so isUndefined(int) is true only for Integer.MIN_VALUE
     * itself; the long threshold works the same way with Long.MIN_VALUE.
     */
    private static int TEST_BAD_NUMBER = -2147483647;

    private static long BAD_NUMBER_L = Long.MIN_VALUE;
    private static long TEST_BAD_NUMBER_L = -9223372036854775807L;

	/**
	 * A minus sign followed by nines; the convert methods take a prefix of it, so w counts the
	 * minus sign.
	 */
	private static char [] undefinedString = {'-','9','9','9','9','9','9','9','9','9',
		'9','9','9','9','9','9','9','9','9','9','9'};

    public FdaNumbers() {
	}

    /**
     * The argument only selects the overload; its value is ignored, as in each setUndefined and
     * getUndefinedTest.
     */
    public static double setUndefined(double n) { return BAD_NUMBER_D;}
    public static double getUndefinedTest(double n) { return TEST_BAD_NUMBER_D;}

    public static int setUndefined(int n) { return BAD_NUMBER;}
    public static int getUndefinedTest(int n) { return TEST_BAD_NUMBER;}

    public static long setUndefined(long n) { return BAD_NUMBER_L;}
    public static long getUndefinedTest(long n) { return TEST_BAD_NUMBER_L;}

    public static boolean isUndefined(double n) {
		if(n < TEST_BAD_NUMBER_D) return true;
		return false;
    }
    public static boolean isUndefined(int n) {
		if(n < TEST_BAD_NUMBER) return true;
		return false;
    }
    public static boolean isUndefined(long n) {
		if(n < TEST_BAD_NUMBER_L) return true;
		return false;
    }

    /**
     * Example w=8, d=2: "-9999" + '.' + "99" gives -9999.99 in eight characters. With d=0 and w=5,
     * "-999" + '9' gives -9999, five characters. Values not below the threshold pass through
     * unchanged.
     */
    public static double convertToDbUndef(double n, int w, int d) {
		double result = FdaNumbers.BAD_NUMBER_D;
		if(n < TEST_BAD_NUMBER_D) {
			StringBuffer sb = new StringBuffer();
			// With no decimals, the decimal point is replaced by one more nine, so both branches
			// build exactly w characters: (w-d-1) + 1 + d.
			if(d == 0) {
				sb.append(undefinedString, 0, (w-d-1));
				sb.append('9');
			}
			else {
				sb.append(undefinedString, 0, (w-d-1));
				sb.append('.');
			}
			sb.append(undefinedString, 1, d);
			result = new Double(sb.toString()).doubleValue();
		}
		else { result = n; }
		return result;
	}
    public static int convertToDbUndef(int n, int w) {
		int result = 0;
		if(n < TEST_BAD_NUMBER) {
			// The first w characters give the most negative integer w characters wide; for
			// example, w=5 yields -9999.
			StringBuffer sb = new StringBuffer().append(undefinedString, 0, w);
			result = new Integer(sb.toString()).intValue();
		}
		else { result = n; }
		return result;
	}
    public static long convertToDbUndef(long n, int w) {
		long result = 0;
		if(n < TEST_BAD_NUMBER_L) {
			StringBuffer sb = new StringBuffer().append(undefinedString, 0, w);
			result = new Long(sb.toString()).longValue();
		}
		else { result = n; }
		return result;
	}

	// Values not above the threshold derived from width (w) and decimals (d)
	// are converted back to the undefined value.
    public static double convertToFdaUndef(double n, int w, int d) {
		double theDoubleResult = BAD_NUMBER_D;
		// For w=8, d=2, the cast truncates -999999.999999999 toward zero to -999999, and td =
		// -999998*0.01 = -9999.98. Only values above td are kept, so -9999.99 from
		// convertToDbUndef maps back to BAD_NUMBER_D.
		int t = (int)(-0.999999999999999*Math.pow(10.0, w-2));
		double td = (t+1)*Math.pow(10.0, -d);
		if(n > td) return n;
		return theDoubleResult;
	}

	// Values below the threshold derived from width (w) are converted back
	// to the undefined value.
    public static int convertToFdaUndef(int n, int w) {
		int theIntResult = BAD_NUMBER;
		// For w=5, the cast truncates -9999.99999 to -9999, so t = -9998. The value -9999 from
		// convertToDbUndef is below t and becomes BAD_NUMBER, while -9998 passes through.
		int t = (int)(-0.999999999*Math.pow(10.0, w-1)) + 1;
		if(n >= t) return n;
		return theIntResult;
	}

    public static long convertToFdaUndef(long n, int w) {
		long theIntResult = BAD_NUMBER_L;
		// Same rule as the int version: t sits one above the all-nines value of width w, so that
		// value maps back to BAD_NUMBER_L.
		long t = (long)(-0.9999999999999999*Math.pow(10.0, w-1)) + 1L;
		if(n >= t) return n;
		return theIntResult;
	}

    /**
     * Exercises the helpers. i1 = Integer.MIN_VALUE+2 is above the int test threshold, so it is no
     * longer undefined and convertToDbUndef returns it unchanged; d1 and l1 likewise escape the
     * test after arithmetic.
     */
    public static void mainVoid(String [] args) {
		double d = 0.0;
		double d1 = 0.0;
		double dt = 0.0;
		int i = 0;
		int i1 = 0;
		long l = 0;
		long l1 = 0;

		d = setUndefined(d);
		i = setUndefined(i);
		l = setUndefined(l);

		boolean bd = isUndefined(d);
		boolean bi = isUndefined(i);
		boolean bl = isUndefined(l);
		dt = getUndefinedTest(0.01);
		getUndefinedTest(l);
		d1 = d*0.09;
		i1 = i+2;
		l1 = l+2;
		boolean bd1 = isUndefined(d1);
		boolean bi1 = isUndefined(i1);
		boolean bl1 = isUndefined(l1);
		System.out.println("d, d1: "+d+'\t'+d1+'\t'+"bd, bd1: "+bd+'\t'+bd1);
		System.out.println("i, i1: "+i+'\t'+i1+'\t'+"bi, bi1: "+bi+'\t'+bi1);
		System.out.println("l, l1: "+l+'\t'+l1+'\t'+"bl, bl1: "+bl+'\t'+bl1);

		double ddb = convertToDbUndef(d, 8, 2);
		double ddb1 = convertToDbUndef(d1, 8, 2);
		int idb = convertToDbUndef(i, 5);
		int idb1 = convertToDbUndef(i1, 5);
		long ldb = convertToDbUndef(l, 9);
		long ldb1 = convertToDbUndef(l1, 9);

		double pldb = convertToFdaUndef(ddb, 8, 2);
		double pldb1 = convertToFdaUndef(ddb1, 8, 1);
		double yon = convertToFdaUndef(-9999.98, 8, 2);

		int ipdb = convertToFdaUndef(idb, 5);
		int ipdb1 = convertToFdaUndef(idb1, 5);
		int yono = convertToFdaUndef(-9998, 5);

		long lpdb = convertToFdaUndef(ldb, 9);
		long lpdb1 = convertToFdaUndef(ldb1, 9);
		long lpdb2 = convertToFdaUndef(-99999997, 9);

		int pause = 0;
	}
}
