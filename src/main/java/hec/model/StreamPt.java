package hec.model;

import hec.map.WorldPt;

/**
 * A point of a stream reach line (StreamPolyLine).
 */
public class StreamPt extends WorldPt
{
	public StreamPt()
	{
	}

	public StreamPt(double pe, double pn)
	{
		super(pe, pn);
	}
}
