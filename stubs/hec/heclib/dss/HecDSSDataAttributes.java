// Replacement for an unavailable library class, written for this project from its callers:
// the attributes of a data request; here its time window.
package hec.heclib.dss;

import hec.heclib.util.HecTime;

public class HecDSSDataAttributes
{
	private HecTime _startTime = new HecTime();
	private HecTime _endTime = new HecTime();

	/** Parses a window such as "01Jan2005 0100 02Jan2005 2400"; returns 0 when parsed. */
	public int setTimeWindow(String timeWindow)
	{
		return HecTime.getTimeWindow(timeWindow, _startTime, _endTime);
	}

	public HecTime startTime()
	{
		return _startTime;
	}

	public HecTime endTime()
	{
		return _endTime;
	}
}
