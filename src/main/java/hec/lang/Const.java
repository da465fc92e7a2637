package hec.lang;

/**
 * The values that stand for "undefined" in each primitive type, and tests for them.
 */
public class Const {
	public static final int UNDEFINED_INT = Integer.MIN_VALUE;
	public static final long UNDEFINED_LONG = Long.MIN_VALUE;
	public static final float UNDEFINED_FLOAT = -Float.MAX_VALUE;
	public static final double UNDEFINED_DOUBLE = -Float.MAX_VALUE;

	public static boolean isUndefined(int value) {
		return value == UNDEFINED_INT;
	}

	public static boolean isUndefined(long value) {
		return value == UNDEFINED_LONG;
	}

	public static boolean isUndefined(float value) {
		return value == UNDEFINED_FLOAT;
	}

	public static boolean isUndefined(double value) {
		return value == UNDEFINED_DOUBLE;
	}

	public static boolean isDefined(int value) {
		return !isUndefined(value);
	}

	public static boolean isDefined(long value) {
		return !isUndefined(value);
	}

	public static boolean isDefined(float value) {
		return !isUndefined(value);
	}

	public static boolean isDefined(double value) {
		return !isUndefined(value);
	}

	/**
	 * A count or a record number is valid when it is defined and above zero.
	 */
	public static boolean isValid(int value) {
		return isDefined(value) && value > 0;
	}
}
