package hec.map.tin;

/**
 * A triangle of a TIN: the indices of its three corner points in the map's point list.
 */
public class TinTriangle
{
	public int[] node = new int[3];

	public TinTriangle()
	{
	}
}
