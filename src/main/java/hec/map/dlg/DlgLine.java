package hec.map.dlg;

import hec.map.WorldRect;

/**
 * A DLG line: the nodes at its ends, the areas at its sides, its points in the map's point list
 * (pt0..pt0+numPts-1), its attributes (attrib0..attrib0+numAttrib-1) and its bounds.
 */
public class DlgLine
{
	public int upNode;
	public int dwnNode;
	public int leftArea;
	public int rightArea;
	public int pt0;
	public int numPts;
	public int attrib0;
	public int numAttrib;
	public WorldRect rc = new WorldRect();

	public DlgLine()
	{
	}
}
