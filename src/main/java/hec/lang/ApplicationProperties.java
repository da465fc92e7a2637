package hec.lang;

/**
 * The installation directory of the application: the system property named by
 * getAppHomeVariable holds it.
 */
public class ApplicationProperties {
	private static final String APP_HOME_VARIABLE = "CWMS_HOME";

	/**
	 * The name of the property (and environment variable) that holds the
	 * installation directory.
	 */
	public static String getAppHomeVariable() {
		return APP_HOME_VARIABLE;
	}

	/**
	 * The installation directory, from the system property, else the environment
	 * variable; null if neither is set.
	 */
	public static String getAppHome() {
		String home = System.getProperty(APP_HOME_VARIABLE);
		if (home == null)
			home = System.getenv(APP_HOME_VARIABLE);
		return home;
	}
}
