package hec.model;

/**
 * A part of a stream reach between two positions, given as stations and as line
 * coordinates (0 at the downstream end, 1 at the upstream end).
 * NEGATIVE_INFINITY marks a station that is not set.
 */
public class StreamSegment
{
	public StreamElement stream = null;
	public int streamIndex = -1;
	public double upstreamStation = Double.NEGATIVE_INFINITY;
	public double downstreamStation = Double.NEGATIVE_INFINITY;
	public double upstreamCoord = 1.0;
	public double downstreamCoord = 0.0;

	public StreamSegment()
	{
	}

	public String toString()
	{
		return (stream != null ? stream.getName() : String.valueOf(streamIndex))
			+ " " + downstreamCoord + "-" + upstreamCoord;
	}
}
