// Stand-in for the maker's hec.appInterface package (absent): static holder of the running
// application, set by hec.client.ClientApp, written from its callers.
package hec.appInterface;

public class AppDaddy
{
	private static Application _app = null;

	private AppDaddy()
	{
	}

	public static void setApp(Application app)
	{
		_app = app;
	}

	public static Application getApp()
	{
		return _app;
	}

	/**
	 * The workspace of the running application, null without one.
	 */
	public static Workspace getWorkspace()
	{
		if (_app == null)
			return null;
		return _app.getWorkspace();
	}

	/**
	 * The main frame of the running application, null without one.
	 */
	public static ApplicationFrame getFrame()
	{
		if (_app == null)
			return null;
		return _app.getFrame();
	}
}
