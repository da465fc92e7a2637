package hec.geometry;

import java.io.Serializable;

import rma.util.RMAIO;

public class WorldPt implements Serializable
{
/**
 * Double.NEGATIVE_INFINITY marks an unset value; isValid tests for it.
 */
public double e = Double.NEGATIVE_INFINITY;
public double n = Double.NEGATIVE_INFINITY;

public WorldPt()
{
}

public WorldPt(double pe, double pn)
{
e=pe; n=pn;
}

public WorldPt(WorldPt p)
{
e=p.e; n=p.n;
}

public void init(double pe, double pn)
{
e=pe; n=pn;
}

public void init(WorldPt p)
{
e=p.e; n=p.n;
}

public double length()
{
	return Math.sqrt(e*e + n*n);
}

public void normalize()
{
double len = Math.sqrt(e*e + n*n);
	// A zero vector is left as is rather than divided into NaN.
	if(len == 0.)
		return;
	e /= len;
	n /= len;
}

public WorldPt getNormal()
{
double len = Math.sqrt(e*e + n*n);
WorldPt p = new WorldPt();
	if(len == 0.)
		p.init(this);
	else
		p.init(e/len, n/len);
	return p;
}

/**
 *
 * distToPoint returns the distance from this pt to the input pt.
 */
public double distToPoint(WorldPt pt)
{
double dx = pt.e - e;
double dy = pt.n - n;

	if(dx==0. && dy==0.)
		return 0.; //pt == this
return Math.sqrt(dx*dx + dy*dy);
}

/**
 *
 * distToLineSeg returns the distance from this pt to the line segment pt0-pt1.
 */
public double distToLineSeg(WorldPt pt0, WorldPt pt1)
{
double dx = pt1.e - pt0.e;
double dy = pt1.n - pt0.n;

	// A zero-length segment has no direction, so the distance to pt0 is used instead.
	if(dx==0. && dy==0.) {
		//pt1 == pt0
		dx = e - pt0.e;
		dy = n - pt0.n;
		if(dx==0. && dy==0.)
			return 0.; //pt == pt0;
		return Math.sqrt(dx*dx + dy*dy);
	}

// t is the projection along pt0 to pt1, clamped to 0..1 so the nearest point stays on the segment.
// For pt0 (0,0), pt1 (10,0) and this (15,3), t = 1.5 is clamped to 1, the nearest point is (10,0)
// and the distance is 5.83.
double t = ( (e - pt0.e)*dx + (n - pt0.n)*dy) / (dx*dx + dy*dy);
	if(t < 0.)
		t = 0.;
	else if(t > 1.)
		t = 1.;

double xc = pt0.e + t * dx;
double yc = pt0.n + t * dy;

dx = e - xc;
dy = n - yc;
	if(dx==0. && dy==0.)
		return 0.; //pt is on ptn;
return Math.sqrt(dx*dx + dy*dy);
}

public double distToLineSeg(WorldLineSeg l)
{
	return distToLineSeg(l.pt0, l.pt1);
}

/**
 *
 * ptNearLineSeg returns the distance from this pt to the line segment pt0-pt1
 * and puts the nearest point in the ptn argument (call by reference).
*/
public double ptNearLineSeg(WorldPt pt0, WorldPt pt1, WorldPt ptn)
{
double dx = pt1.e - pt0.e;
double dy = pt1.n - pt0.n;

	if(dx==0. && dy==0.) {
		//pt1 == pt0
		dx = e - pt0.e;
		dy = n - pt0.n;
		if(ptn != null)
			ptn.init(pt0);
		if(dx==0. && dy==0.)
			return 0.; //pt == pt0;
		return Math.sqrt(dx*dx + dy*dy);
	}

double t = ( (e - pt0.e)*dx + (n - pt0.n)*dy) / (dx*dx + dy*dy);
	if(t < 0.)
		t = 0.;
	else if(t > 1.)
		t = 1.;

double xc = pt0.e + t * dx;
double yc = pt0.n + t * dy;

dx = e - xc;
dy = n - yc;

	if(ptn != null)
		ptn.init(xc, yc);

	if(dx==0. && dy==0.)
		return 0.; //pt is on ptn;
return Math.sqrt(dx*dx + dy*dy);
}

public double ptNearLineSeg(WorldLineSeg l, WorldPt ptn)
{
	return ptNearLineSeg(l.pt0, l.pt1, ptn);
}

public boolean isValid()
{
if(n == Double.NEGATIVE_INFINITY || e == Double.NEGATIVE_INFINITY)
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
String str = RMAIO.toString(e) +", "+ RMAIO.toString(n);
return str;
}

/**
 *
 * parse a 'pt.toString' string, reading the e and n values into this point.
 *
 * returns null if no more sub-strings after the point associated with this method.
*/
public String parseString(String str)
{
	// With no comma, e and n are unchanged and null is returned. Otherwise two values are read and
	// the text after the second comma is returned.
	int idx = str.indexOf(",");
	if(idx < 0)
		return null;
	e = RMAIO.parseDouble(str.substring(0,idx));

	String str2 = str.substring(idx+1);
	int idx2 = str2.indexOf(",");
	if(idx2 < 0) {
		n = RMAIO.parseDouble(str2);
		return null;
	}
	n = RMAIO.parseDouble(str2.substring(0,idx2));

return str2.substring(idx2+1);
}

/**
 * dist is a fraction toward spt, where 0 gives this point and 1 gives spt, not a length. Values
 * outside 0..1 extrapolate.
 */
WorldPt interpolateLocation(WorldPt spt,double dist)
{
double dx = spt.e - e;
double dy = spt.n - n;
WorldPt p = new WorldPt();

	p.e = e + dx*dist;
	p.n = n + dy*dist;
return p;
}

} //WorldPt
