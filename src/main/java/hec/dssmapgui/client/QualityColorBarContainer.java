/*
 * Keeps QualityColorBar objects and hands each incoming time series to every bar whose data set
 * name matches it, then passes it on to the base container.
 */
package hec.dssmapgui.client;

import hec.heclib.dss.DSSPathAndFilename;
import hec.io.TimeSeriesContainer;

/**
 *  QualityColorBarContainer manages quality colorbars with time series container
 *  data.
 *
 */
public class QualityColorBarContainer extends ColorBarBaseContainer
{
	
	public QualityColorBarContainer()
	{
		setNumberOfColorBars(1);
	}
	
	public void setNumberOfColorBars(int numberColorBars)
	{
		// Existing bars are discarded, and each new bar copies the container's current x limits.
		colorBars.removeAllElements();
		for ( int i = 0; i < numberColorBars; i++ ) {
			QualityColorBar colorBar = new QualityColorBar();
			colorBar.setXLimits(_minXSet,_maxXSet);
			colorBars.add(colorBar);
		}
	}
	
	public void addData(TimeSeriesContainer tsContainer)
	{
		boolean found = false;
		for ( int i = 0; i < colorBars.size(); i++ ) { 
			QualityColorBar colorBar = (QualityColorBar)colorBars.elementAt(i);
			String name = colorBar.getDataSetName();
			found = false;
			if ( name != null && name.length() > 0 )
			{
				// File names of five or more characters are compared as a full path plus file;
				// shorter ones fall back to a case-insensitive match on the record name alone. A
				// bar with an empty name never matches.
				if ( tsContainer.fileName.length() > 4 ) {
					DSSPathAndFilename path = new DSSPathAndFilename(tsContainer.fullName);
					path.setFilename(tsContainer.fileName);
					found = path.isSameName(name);
				}
				else { 
					found = name.equalsIgnoreCase(tsContainer.fullName);
				}
			}
			if ( found ) {
				colorBar.setData(tsContainer);
			}
		}
		super.addData(tsContainer);
	}
	
    /**
     * Returns the no report time in hours
     */
	public double getNoReportTime()
	{
		// Only the first bar is consulted, and 0 is returned when there are no bars.
		if ( colorBars.size() > 0 ) {
			QualityColorBar colorBar = (QualityColorBar)colorBars.elementAt(0);
			return colorBar.getNoReportTime();
		}
		return 0;
	}
}
