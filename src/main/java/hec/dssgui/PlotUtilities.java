package hec.dssgui;

import hec.gfx2d.G2dObject;
import hec.gfx2d.PairedDataSet;
import hec.gfx2d.TimeSeriesDataSet;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

/**
 * Static helpers that make plot objects from data containers.
 * @see hec.hecmath.PlotUtilities
 */
public class PlotUtilities {

    /**
     * Makes the plot object for a data container: a TimeSeriesDataSet for a time series,
     * a PairedDataSet for paired data; null for any other container.
     */
    public static G2dObject createPlotDataObject(DataContainer dc) {
        if (dc instanceof TimeSeriesContainer) {
            return new TimeSeriesDataSet((TimeSeriesContainer) dc);
        }
        if (dc instanceof PairedDataContainer) {
            return new PairedDataSet((PairedDataContainer) dc);
        }
        return null;
    }
}
