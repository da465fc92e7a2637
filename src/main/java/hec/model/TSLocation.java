package hec.model;

/**
 * A place that time-series records belong to; it finds the input and output
 * data sets that hold them.
 */
public interface TSLocation
{
	public TSDataSet getTSDataSet(boolean isInput);
}
