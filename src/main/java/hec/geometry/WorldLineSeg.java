package hec.geometry;

import java.io.Serializable;

/**
 * A line segment in world coordinates from pt0 to pt1. WorldLine and WorldRegion walk their
 * points with one segment, moving pt1 into pt0 before setting the next pt1.
 */
public class WorldLineSeg implements Serializable
{
public WorldPt pt0 = new WorldPt();
public WorldPt pt1 = new WorldPt();

public WorldLineSeg()
{
}

/**
 * length of the segment
 */
public double length()
{
double de = pt1.e - pt0.e;
double dn = pt1.n - pt0.n;
	return Math.sqrt(de*de + dn*dn);
}

}  //WorldLineSeg
