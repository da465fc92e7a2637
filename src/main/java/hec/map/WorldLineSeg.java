package hec.map;

import java.io.Serializable;

/**
 * A straight line segment from pt0 to pt1 in world coordinates.
 */
public class WorldLineSeg implements Serializable
{
	public WorldPt pt0 = new WorldPt();
	public WorldPt pt1 = new WorldPt();

	public WorldLineSeg()
	{
	}

	public WorldLineSeg(WorldPt p0, WorldPt p1)
	{
		init(p0, p1);
	}

	/**
	 * The segment refers to the given points; they are not copied.
	 */
	public void init(WorldPt p0, WorldPt p1)
	{
		pt0 = p0;
		pt1 = p1;
	}

	public double length()
	{
		return pt0.distToPoint(pt1);
	}

	/**
	 * Intersection of this segment with l.
	 * @param ptIntersect receives the crossing point
	 * @param ptDist receives the fraction along this segment (e) and along l (n) of the crossing
	 * @return true if the segments cross or touch; parallel segments never intersect
	 */
	public boolean intersect(WorldLineSeg l, WorldPt ptIntersect, WorldPt ptDist)
	{
		double dx0 = pt1.e - pt0.e, dy0 = pt1.n - pt0.n;
		double dx1 = l.pt1.e - l.pt0.e, dy1 = l.pt1.n - l.pt0.n;
		double denom = dx0 * dy1 - dy0 * dx1;
		if (denom == 0.)
			return false;
		double ex = l.pt0.e - pt0.e, ny = l.pt0.n - pt0.n;
		double t = (ex * dy1 - ny * dx1) / denom;
		double u = (ex * dy0 - ny * dx0) / denom;
		if (t < 0. || t > 1. || u < 0. || u > 1.)
			return false;
		if (ptIntersect != null)
			ptIntersect.init(pt0.e + t * dx0, pt0.n + t * dy0);
		if (ptDist != null)
			ptDist.init(t, u);
		return true;
	}

	public String toString()
	{
		return pt0 + ", " + pt1;
	}
}
