// Replacement for an unavailable library class, written for this project from its callers:
// the running database application, if one was started.
package hec.data;

/**
 * The running database application, if one was started (none is by default, so app() is null and
 * callers report the database as unavailable).
 */
public abstract class AbstractDataApp
{
	private static AbstractDataApp _app = null;

	protected AbstractDataApp()
	{
		_app = this;
	}

	public static AbstractDataApp app()
	{
		return _app;
	}
}
