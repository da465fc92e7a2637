// Replacement for an unavailable library class, written for this project from its callers:
// the running database application, if one was started.
package hec.data;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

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

	/** Reads the time series of a description (Location.Parameter.Type.Interval.Duration.Version)
	 * inside the window into tsc; returns 0, or -1 when the description has no values. */
	public abstract int readTimeSeries(String description, HecTime start, HecTime end, TimeSeriesContainer tsc);

	/** Stores the values of tsc under its fullName (a description), replacing those at the same times;
	 * returns 0, or a negative status. */
	public abstract int writeTimeSeries(TimeSeriesContainer tsc);
}
