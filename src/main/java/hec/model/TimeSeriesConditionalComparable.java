package hec.model;

/**
 * A time-series value of a condition, compared at a run time step with a
 * number or another time series; the result follows compareTo (negative,
 * zero or positive).
 */
public interface TimeSeriesConditionalComparable
{
	public int compare(RunTimeStep rts, double value);

	public int compare(RunTimeStep rts, TimeSeriesConditionalComparable value);
}
