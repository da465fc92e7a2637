package hec.gfx2d;

import hec.geometry.WorldRect;
import hec.model.RunTimeWindow;

import java.util.TimeZone;

/**

		Use this class to plot RunTimeWindow objects

*/
public class TimeWindowPlotData extends G2dData {
	RunTimeWindow m_window;

	/**
	 * TimeWindowPlotData Constructor
	 *
	 */
	public TimeWindowPlotData(RunTimeWindow window, TimeZone tz) {
		m_window = window;
		// A null zone leaves the offset unset. The raw offset ignores daylight saving; for
		// example, 3600000 ms gives 1.
		if (tz != null)
			setGmtOffset(tz.getRawOffset()/ 3600000);
	}

	/**
	 * Offset is in whole hours from GMT.
	 */
	public TimeWindowPlotData(RunTimeWindow window, int hourlyOffsetFromGmt) {
		m_window = window;
		setGmtOffset(hourlyOffsetFromGmt);
	}

	public void setName(String n) {
    	name = n;
    }

	public RunTimeWindow getTimeWindow() {
		return m_window;
	}

	/** Returns the name of the y axis. */
	public String getYAxisName() {
		return "";
	}
	/** Returns the x axis type. */
	public int getXAxisType() {
		return 0;
	}
	/** Returns the y axis type. */
	public int getYAxisType() {
		return 1;
	}

	/**	Returns a WorldRect that bounds this map.*/
	public WorldRect getBounds() {
		return null;
	}

	public String getXAxisName() {
		return "TIME";
	}

	public void unload() {

	}

	public void load() {

	}

}
