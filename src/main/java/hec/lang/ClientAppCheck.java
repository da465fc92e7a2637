package hec.lang;

/**
 * Tells shared code whether it runs inside the client application (which sets
 * this at its start) or on its own.
 */
public class ClientAppCheck {
	private static boolean _haveClientApp = false;

	public static boolean haveClientApp() {
		return _haveClientApp;
	}

	public static void setHaveClientApp(boolean have) {
		_haveClientApp = have;
	}
}
