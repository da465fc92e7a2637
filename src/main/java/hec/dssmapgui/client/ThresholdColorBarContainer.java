/*
 * Keeps ThresholdColorBar objects in the inherited colorBars vector, passes each incoming time
 * series to the bars whose data set name matches it, and applies threshold color strings to those
 * bars. setNumberOfColorBars replaces every bar with a new one, so data and color settings given
 * before it must be applied again afterwards.
 */
package hec.dssmapgui.client;

import hec.heclib.dss.DSSPathAndFilename;
import hec.io.TimeSeriesContainer;

import java.util.Vector;

/**
 * Holds 
 * ThresholdColorBar instances and manages setting their data and color settings.
 *
 */
public class ThresholdColorBarContainer extends ColorBarBaseContainer
{

    public ThresholdColorBarContainer() {
        super();

        setNumberOfColorBars(1);
    }

    /**
     * Existing bars are discarded, and each new bar takes the x limits currently held in _minXSet
     * and _maxXSet.
     */
    public void setNumberOfColorBars(int numberColorBars) {
        colorBars.removeAllElements();
        for (int i=0; i<numberColorBars; ++i) {
            ThresholdColorBar colorBar = new ThresholdColorBar();
            colorBar.setXLimits(_minXSet, _maxXSet);
            colorBars.add(colorBar);
        }
    }

    /**
     * A bar matches only if its data set name is non-empty. If the file name is longer than 4
     * characters, the path plus file name is compared through isSameName; otherwise the name is
     * compared case-insensitively with fullName. The base addData runs afterwards whether or not
     * any bar matched.
     */
    public void addData(TimeSeriesContainer tsContainer) {
        ThresholdColorBar colorBar;
        DSSPathAndFilename path;
        boolean found = false;
        String name;
        for (int i=0; i<colorBars.size(); ++i) {
            found = false;
            colorBar = (ThresholdColorBar)colorBars.elementAt(i);
            name = colorBar.getDataSetName();
            if (name != null && name.length() > 0) {
                if (tsContainer.fileName.length() > 4) {
                    path = new DSSPathAndFilename(tsContainer.fullName);
                    path.setFilename(tsContainer.fileName);
                    found = path.isSameName(name);
                }
                else
                    found = name.equalsIgnoreCase(tsContainer.fullName);
            }
            if (found)
                colorBar.setData(tsContainer);
        }
        super.addData(tsContainer);
    }

    /**
     * With one entry per bar, bar i gets entry i. Any other non-zero size gives every bar the
     * first entry; for example, 3 settings for 2 bars gives both bars entry 0. An empty vector
     * leaves the bars unchanged.
     */
    public void setColorSettings(Vector thresholdColorSettings) {
        if (thresholdColorSettings.size() > 0) {
            ThresholdColorBar colorBar;
            if (thresholdColorSettings.size() == colorBars.size()) {
                for (int i=0; i<colorBars.size(); ++i) {
                    colorBar = (ThresholdColorBar)colorBars.elementAt(i);
                    colorBar.setColorSettings((String)thresholdColorSettings.elementAt(i));
                }
            }
            else {
                for (int i=0; i<colorBars.size(); ++i) {
                    colorBar = (ThresholdColorBar)colorBars.elementAt(i);
                    colorBar.setColorSettings((String)thresholdColorSettings.elementAt(0));
                }
            }
        }
    }

}
