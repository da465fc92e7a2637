/*
 * Holds a circular arc as a center point, a radius, and start and end angles in degrees, with
 * every value unset (negative infinity) until assigned. length checks isValid first, then turns
 * the sweep from start to end angle into arc length. toString writes all five values, while
 * parseString reads back only the center.
 */
package hec.geometry;

import rma.util.RMAIO;

public class WorldArc
{
	public WorldPt pt = new WorldPt();
	/**
	 * isValid rejects the arc while any of the five values still holds negative infinity.
	 */
	public double radius = Double.NEGATIVE_INFINITY;
	public double startAngle = Double.NEGATIVE_INFINITY; //degrees
	public double endAngle = Double.NEGATIVE_INFINITY;

public WorldArc()
{
}

public WorldArc(double pe,double pn,double r,double sa,double ea)
{
	pt.e=pe; pt.n=pn; radius=r; startAngle=sa; endAngle=ea;
}

public WorldArc(WorldArc arc)
{
	pt.e=arc.pt.e; pt.n=arc.pt.n; radius=arc.radius; startAngle=arc.startAngle; endAngle=arc.endAngle;
}

public void init(double pe,double pn,double r,double sa,double ea)
{
	pt.e=pe; pt.n=pn; radius=r; startAngle=sa; endAngle=ea;
}

public void init(WorldArc arc)
{
	pt.e=arc.pt.e; pt.n=arc.pt.n; radius=arc.radius; startAngle=arc.startAngle; endAngle=arc.endAngle;
}

public double length()
{
	if(!isValid())
		return Double.NEGATIVE_INFINITY;

	double ea = endAngle;
	// Wraps a sweep past zero degrees: start 350, end 10 becomes end 370, a 20-degree sweep.
	if(ea < startAngle)
		ea += 360.;

	// A 90-degree sweep with radius 2 gives 0.25 * 2π * 2 = π.
	double l = (ea-startAngle)/360. * Math.PI*2. * radius;
	return l;
}

public double distToPoint(WorldPt pt)
{
	return Double.NEGATIVE_INFINITY;
}

public boolean isValid()
{
	if(pt.n == Double.NEGATIVE_INFINITY || pt.e == Double.NEGATIVE_INFINITY || radius == Double.NEGATIVE_INFINITY ||
		startAngle == Double.NEGATIVE_INFINITY || endAngle == Double.NEGATIVE_INFINITY)
		return false;
	else
		return true;
}

/**
 *
 * toString is the comma separated string representation of this object.
 */
public String toString()
{
String str = RMAIO.toString(pt.e) +", "+ RMAIO.toString(pt.n) +", "+ RMAIO.toString(radius) +", "+
	 RMAIO.toString(startAngle) +", "+ RMAIO.toString(endAngle);
return str;
}

/**
 *
 * parse a 'pt.toString' string.
 *
 * @return the rest of the string after the center point, or null if nothing follows.
*/
public String parseString(String str)
{
	int idx = str.indexOf(",");
	if(idx < 0)
		return null;
	// Only the center is read; the radius and angles stay in the returned remainder.
	pt.e = RMAIO.parseDouble(str.substring(0,idx));

	String str2 = str.substring(idx+1);
	int idx2 = str2.indexOf(",");
	if(idx2 < 0) {
		pt.n = RMAIO.parseDouble(str2);
		return null;
	}
	pt.n = RMAIO.parseDouble(str2.substring(0,idx2));

	return str2.substring(idx2+1);
}

} //WorldArc
