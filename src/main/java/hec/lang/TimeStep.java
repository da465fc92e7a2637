package hec.lang;

/**
 * Time steps as strings such as "15MIN", "6HOUR" or "1DAY": a count and an
 * increment type (0 second, 1 minute, 2 hour, 3 day).
 */
public class TimeStep {
	public static final int SECOND_INCREMENT = 0;
	public static final int MINUTE_INCREMENT = 1;
	public static final int HOUR_INCREMENT = 2;
	public static final int DAY_INCREMENT = 3;

	private static final String[] INCREMENT_STRINGS = { "SEC", "MIN", "HOUR", "DAY" };

	/** The time steps offered to the user. */
	public static final String[] TIME_STEP_STRINGS = {
		"1MIN", "2MIN", "3MIN", "4MIN", "5MIN", "6MIN", "10MIN", "12MIN", "15MIN",
		"20MIN", "30MIN", "1HOUR", "2HOUR", "3HOUR", "4HOUR", "6HOUR", "8HOUR",
		"12HOUR", "1DAY" };

	/**
	 * Returns the string of a count of an increment type, such as "6HOUR" for
	 * 6 and 2; null for an unknown increment type.
	 */
	public static String getTimeStepString(int timeStep, int incrementType) {
		if (incrementType < 0 || incrementType >= INCREMENT_STRINGS.length)
			return null;
		return timeStep + INCREMENT_STRINGS[incrementType];
	}

	/**
	 * Returns the count of a time step string ("6HOUR" gives 6); 1 when the
	 * string starts with no number.
	 */
	public static int getTimeStep(String timeStepString) {
		if (timeStepString == null)
			return 1;
		String s = timeStepString.trim();
		int i = 0;
		while (i < s.length() && Character.isDigit(s.charAt(i)))
			i++;
		if (i == 0)
			return 1;
		return Integer.parseInt(s.substring(0, i));
	}

	/**
	 * Returns the increment type of a time step string ("6HOUR" gives 2); the
	 * hour increment when the unit is not known.
	 */
	public static int getTimeIncrement(String timeStepString) {
		if (timeStepString == null)
			return HOUR_INCREMENT;
		String s = timeStepString.trim().toUpperCase();
		int i = 0;
		while (i < s.length() && Character.isDigit(s.charAt(i)))
			i++;
		String unit = s.substring(i).trim();
		for (int inc = INCREMENT_STRINGS.length - 1; inc >= 0; inc--) {
			if (unit.startsWith(INCREMENT_STRINGS[inc]))
				return inc;
		}
		return HOUR_INCREMENT;
	}
}
