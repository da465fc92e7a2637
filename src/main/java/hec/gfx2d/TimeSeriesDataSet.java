package hec.gfx2d;

import hec.io.TimeSeriesContainer;

/**
 * The plot object of a TimeSeriesContainer; drawn by a TimeSeriesGlyph.
 */
public class TimeSeriesDataSet extends TimeSeriesDataSetBase {

	public TimeSeriesDataSet(TimeSeriesContainer timeSeriesContainer) {
		super(timeSeriesContainer);
	}
}
