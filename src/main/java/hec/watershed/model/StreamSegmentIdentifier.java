package hec.watershed.model;

import java.io.Serializable;

/**
 * Names a part of a stream: the stream's index and the stations where the part starts and ends.
 */
public class StreamSegmentIdentifier implements Serializable
{
	public int streamId = -1;
	public double startStation = Double.NEGATIVE_INFINITY;
	public double endStation = Double.NEGATIVE_INFINITY;

	public StreamSegmentIdentifier()
	{
	}

	public StreamSegmentIdentifier(int stream, double start, double end)
	{
		streamId = stream;
		startStation = start;
		endStation = end;
	}

	/**
	 * A segment is valid when it names a stream and both of its stations.
	 */
	public boolean isValid()
	{
		return streamId >= 0
			&& !Double.isInfinite(startStation) && !Double.isNaN(startStation)
			&& !Double.isInfinite(endStation) && !Double.isNaN(endStation);
	}

	public String toString()
	{
		return streamId + ", " + startStation + ", " + endStation;
	}
}
