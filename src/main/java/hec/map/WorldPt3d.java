package hec.map;


/**
 * A world point with an elevation.
 */
public class WorldPt3d extends WorldPt
{
	/** elevation */
	public double z = Double.NEGATIVE_INFINITY;

	public WorldPt3d()
	{
	}

	public WorldPt3d(double pe, double pn, double pz)
	{
		super(pe, pn);
		z = pz;
	}

}
