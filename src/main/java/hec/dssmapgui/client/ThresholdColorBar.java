package hec.dssmapgui.client;

import hec.io.TimeSeriesContainer;

/**
 * An extension 
 * of the ColorBarBase class that is specific to the threshold color bar.
 *
 */
public class ThresholdColorBar extends ColorBarBase {

    /**
    * Constructor.  The base constructor does everything necessary for our 
    * purposes so simply use it.
    */
    public ThresholdColorBar() {
        super();
    }

    /**
    * Sets the color bar settings to that of the specified parameters string.
    */
    public void setColorSettings(String settings) {
        // The settings are parsed first. The next line passes the inherited _colorValues and
        // _colorsArray, which must already hold the parsed result.
        super.parseColorSettings(settings);
        super.setColorValues(_colorValues, _colorsArray);
    }


    /**
     * Sets the times and values of the specified time-series container as the displayed data.
     */
    public void setData(TimeSeriesContainer tsContainer) {
        super.setData(tsContainer.times, tsContainer.values);
    }

}
