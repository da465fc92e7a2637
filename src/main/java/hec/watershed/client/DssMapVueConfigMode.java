package hec.watershed.client;

import hec.client.HecClientFrame;

import java.util.BitSet;

/**
 * The watershed configuration mode of the DSS map viewer: it offers only the time series icon
 * tool of the watershed tools.
 */
public class DssMapVueConfigMode extends WatershedConfigMode
{
	public DssMapVueConfigMode(HecClientFrame frame)
	{
		super(frame);
	}

	protected BitSet getAvailableOptions()
	{
		BitSet bits = new BitSet(11);
		bits.set(TIME_SERIES_ICON_TOOL_BIT);
		return bits;
	}
}
