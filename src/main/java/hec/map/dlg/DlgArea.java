package hec.map.dlg;

import hec.map.WorldPt;

/**
 * A DLG area: its point, and the ranges it takes in the map's line-index
 * and attribute lists (line0..line0+numLines-1, attrib0..attrib0+numAttrib-1).
 */
public class DlgArea
{
	public WorldPt pt = new WorldPt();
	public int line0;
	public int numLines;
	public int attrib0;
	public int numAttrib;

	public DlgArea()
	{
	}
}
