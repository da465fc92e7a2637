/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * Mouse wheel support: Swing on Java 17 scrolls with the wheel itself, so init only records the request. */
package rma.awt.wheel;

public class WheelTool
{
	private static boolean _initialized;

	private WheelTool()
	{
	}

	public static void initWheelTool()
	{
		_initialized = true;
	}

	public static boolean isInitialized()
	{
		return _initialized;
	}
}
