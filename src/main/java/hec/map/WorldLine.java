package hec.map;

import java.io.Serializable;
import java.util.Collections;
import java.util.Vector;

/**
WorldLine defines a series of line segments in world coordinates.
Positions along the line are given as coordinates: fractions of the
line length from the first point (0) to the last point (1).

@see WorldLineSeg
@see WorldPt
*/
public class WorldLine implements Serializable, Cloneable
{
	public final static int RIGHTBANK = 1;
	public final static int LEFTBANK = -1;

	/**
	 * Elements are WorldPt and may be null; the segment loops skip nulls.
	 */
	public Vector pts = new Vector();
	/**
	 * Length and point coordinates (0 to 1) as getLength last worked them out.
	 */
	protected transient double _length = Double.NEGATIVE_INFINITY;
	protected transient double[] _coordAtPt;

/**
 * newPt returns a newly created, unset point of the kind this line holds.
 */
public WorldPt newPt()
{
	return new WorldPt();
}

public synchronized Object clone()
{
	try {
		WorldLine line = (WorldLine)super.clone();
		line.pts = new Vector(pts.size());
		for(int i=0; i<pts.size(); ++i) {
			WorldPt pt = (WorldPt)pts.elementAt(i);
			if(pt != null)
				line.pts.addElement(pt.clone());
		}
		line.invalidate();
		return line;
	}
	catch(CloneNotSupportedException e) { return null; }
}

/**
 * Called after the points changed; drops the coordinates getLength worked out.
 */
public void invalidate()
{
	_length = Double.NEGATIVE_INFINITY;
	_coordAtPt = null;
}

/**
 * add joins a line to an end of this one: the end points that meet are
 * taken once, and line is reversed if need be. An empty line takes all the
 * points of line.
 * Returns false, leaving this line alone, if no end of line meets an end of this.
 */
public boolean add(WorldLine line)
{
	if(line == null || line.pts.size() < 1)
		return false;
	Vector add = new Vector();
	for(int i=0; i<line.pts.size(); ++i) {
		WorldPt pt = (WorldPt)line.pts.elementAt(i);
		if(pt != null)
			add.addElement(pt.clone());
	}
	if(add.size() < 1)
		return false;
	if(pts.size() == 0) {
		pts.addAll(add);
		invalidate();
		return true;
	}
	WorldPt first = getFirstPt(), last = getLastPt();
	WorldPt addFirst = (WorldPt)add.firstElement(), addLast = (WorldPt)add.lastElement();
	if(last.equals(addFirst)) {
		add.removeElementAt(0);
		pts.addAll(add);
	}
	else if(last.equals(addLast)) {
		Collections.reverse(add);
		add.removeElementAt(0);
		pts.addAll(add);
	}
	else if(first.equals(addLast)) {
		add.removeElementAt(add.size()-1);
		pts.addAll(0, add);
	}
	else if(first.equals(addFirst)) {
		Collections.reverse(add);
		add.removeElementAt(add.size()-1);
		pts.addAll(0, add);
	}
	else
		return false;
	invalidate();
	return true;
}

/**
 * getFirstPt returns the first point of the line or null.
 */
public WorldPt getFirstPt()
{
	if(pts.size() < 1)
		return null;
	return (WorldPt)pts.elementAt(0);
}

/**
 * getLastPt returns the last point of the line or null.
 */
public WorldPt getLastPt()
{
	if(pts.size() < 1)
		return null;
	return (WorldPt)pts.elementAt(pts.size()-1);
}

/**
 * getCenterPt returns the average of the points of the line.
 */
public WorldPt getCenterPt()
{
	WorldPt refpt = new WorldPt();
	int icnt = 0;
	for(int i=0; i<pts.size(); ++i) {
		WorldPt pt = (WorldPt)pts.elementAt(i);
		if(pt == null)
			continue;
		if(icnt == 0)
			refpt.init(pt);
		else {
			refpt.e += pt.e;
			refpt.n += pt.n;
		}
		icnt++;
	}
	if(icnt > 1) {
		refpt.e /= icnt;
		refpt.n /= icnt;
	}
	return refpt;
}

/**
 * the rectangle holding all points of the line
 */
public WorldRect getBounds()
{
	WorldRect bounds = new WorldRect();
	for(int i=0; i<pts.size(); ++i) {
		WorldPt pt = (WorldPt)pts.elementAt(i);
		if(pt != null)
			bounds.grow(pt);
	}
	return bounds;
}

/**
 * getLength returns the sum of the segment lengths, and fills the
 * coordinate of each point. Points may be moved in place, so this is
 * worked out again on every call.
 */
public double getLength()
{
	int npts = pts.size();
	_coordAtPt = new double[npts];
	double length = 0.;
	WorldPt pt0 = null;
	for(int i=0; i<npts; ++i) {
		WorldPt pt = (WorldPt)pts.elementAt(i);
		if(pt != null) {
			if(pt0 != null)
				length += pt0.distToPoint(pt);
			pt0 = pt;
		}
		_coordAtPt[i] = length;
	}
	if(length > 0.) {
		for(int i=0; i<npts; ++i)
			_coordAtPt[i] /= length;
	}
	_length = length;
	return length;
}

/**
 * getPtIndexBeforeCoord returns the index of the point before the first
 * point whose coordinate is greater than coord.
 * Returns -1 if the line has fewer than two points,
 * and the index of the last point if the coordinate is too large.
 */
public int getPtIndexBeforeCoord(double coord)
{
	int npts = pts.size();
	if(npts < 2)
		return -1;
	getLength();
	for(int i=1; i<npts; ++i) {
		if(_coordAtPt[i] > coord)
			return i-1;
	}
	return npts-1;
}

/**
 * nearPt returns true if wpt lies within tol of the line.
 */
public boolean nearPt(WorldPt wpt, double tol)
{
	if(wpt == null || pts.size() < 2)
		return false;
	WorldPt ptn = new WorldPt();
	double dist = getNearestLocation(wpt, ptn);
	return dist <= tol;
}

/**
 * getNearestLocation returns the distance from wpt to the line, and the
 * nearest point of the line in ptnbest.
 * Returns Double.NEGATIVE_INFINITY if the line has fewer than two points.
 */
public double getNearestLocation(WorldPt wpt, WorldPt ptnbest)
{
	return nearest(wpt, ptnbest, false);
}

/**
 * getNearestLocationSigned is getNearestLocation with a sign: positive when
 * wpt lies to the right of the line looking from its first point to its last,
 * negative to the left.
 */
public double getNearestLocationSigned(WorldPt wpt, WorldPt ptnbest)
{
	return nearest(wpt, ptnbest, true);
}

private double nearest(WorldPt wpt, WorldPt ptnbest, boolean signed)
{
	if(wpt == null || ptnbest == null || pts.size() < 2)
		return Double.NEGATIVE_INFINITY;

	WorldPt ptn = new WorldPt();
	double mindist = Double.MAX_VALUE;
	double best = Double.NEGATIVE_INFINITY;
	WorldPt pt0 = null;
	for(int i=0; i<pts.size(); ++i) {
		WorldPt pt = (WorldPt)pts.elementAt(i);
		if(pt == null)
			continue;
		if(pt0 != null) {
			double dist = signed ? wpt.ptNearLineSegSigned(pt0, pt, ptn) : wpt.ptNearLineSeg(pt0, pt, ptn);
			if(Math.abs(dist) < mindist) {
				mindist = Math.abs(dist);
				best = dist;
				ptnbest.init(ptn);
			}
		}
		pt0 = pt;
	}
	return best;
}

/**
 * getCoordAtLocation returns the coordinate (0 to 1) of the point of the
 * line nearest to wpt.
 */
public double getCoordAtLocation(WorldPt wpt)
{
	if(wpt == null || pts.size() < 2)
		return Double.NEGATIVE_INFINITY;
	double length = getLength();
	if(length == 0.)
		return Double.NEGATIVE_INFINITY;

	WorldPt ptn = new WorldPt();
	double mindist = Double.MAX_VALUE;
	double coord = Double.NEGATIVE_INFINITY;
	double cumlen = 0.;
	WorldPt pt0 = null;
	for(int i=0; i<pts.size(); ++i) {
		WorldPt pt = (WorldPt)pts.elementAt(i);
		if(pt == null)
			continue;
		if(pt0 != null) {
			double dist = wpt.ptNearLineSeg(pt0, pt, ptn);
			if(dist < mindist) {
				mindist = dist;
				coord = (cumlen + pt0.distToPoint(ptn))/length;
			}
			cumlen += pt0.distToPoint(pt);
		}
		pt0 = pt;
	}
	return coord;
}

/**
 * getLocationByCoord returns the point of the line at the coordinate.
 * Returns an unset point if the coordinate is beyond the line.
 */
public WorldPt getLocationByCoord(double coord)
{
	WorldPt wpt = newPt();
	WorldPt slope = new WorldPt();
	if(!getSlopeAtCoord(coord, wpt, slope)) {
		if(pts.size() == 1 && coord == 0.)
			wpt.init((WorldPt)pts.elementAt(0));
	}
	return wpt;
}

/**
 * getSlopeAtCoord puts the location at the coordinate into wpt and
 * the unit direction of its segment into slope.
 * Returns false if the coordinate is not on the line.
 */
public boolean getSlopeAtCoord(double coord, WorldPt wpt, WorldPt slope)
{
	if(coord == Double.NEGATIVE_INFINITY || wpt == null || slope == null || pts.size() < 2)
		return false;
	if(coord < 0. || coord > 1.0000001)
		return false;

	double len = getLength() * coord;
	double length = 0.;
	WorldPt pt0 = null, lastPt0 = null, lastPt1 = null;
	for(int i=0; i<pts.size(); ++i) {
		WorldPt pt = (WorldPt)pts.elementAt(i);
		if(pt == null)
			continue;
		if(pt0 != null) {
			double slen = pt0.distToPoint(pt);
			if(slen > 0.) {
				lastPt0 = pt0;
				lastPt1 = pt;
				length += slen;
				if(length >= len) {
					double scl = (length - len)/slen;
					wpt.init(pt.e - (pt.e - pt0.e)*scl, pt.n - (pt.n - pt0.n)*scl);
					slope.init((pt.e - pt0.e)/slen, (pt.n - pt0.n)/slen);
					return true;
				}
			}
		}
		pt0 = pt;
	}
	// rounding can leave the end of the line a hair short of the coordinate
	if(lastPt1 != null) {
		double slen = lastPt0.distToPoint(lastPt1);
		wpt.init(lastPt1);
		slope.init((lastPt1.e - lastPt0.e)/slen, (lastPt1.n - lastPt0.n)/slen);
		return true;
	}
	return false;
}

/**
 * insertPt adds a point to the line on the segment nearest wpt, if one
 * lies within tol. The point inserted is the nearest point of that segment.
 * Returns true if a point was inserted.
 */
public boolean insertPt(WorldPt wpt, double tol)
{
	if(wpt == null || pts.size() < 2)
		return false;

	WorldPt ptn = new WorldPt();
	WorldPt ptnbest = newPt();
	double mindist = Double.MAX_VALUE;
	int ifound = -1;
	WorldPt pt0 = null;
	for(int i=0; i<pts.size(); ++i) {
		WorldPt pt = (WorldPt)pts.elementAt(i);
		if(pt == null)
			continue;
		if(pt0 != null) {
			double dist = wpt.ptNearLineSeg(pt0, pt, ptn);
			if(dist < mindist && dist <= tol) {
				mindist = dist;
				ptnbest.init(ptn);
				ifound = i;
			}
		}
		pt0 = pt;
	}
	if(ifound >= 0) {
		pts.insertElementAt(ptnbest, ifound);
		invalidate();
		return true;
	}
	return false;
}

/**
 * removePt removes the first point of the line within tol of wpt.
 * A line keeps at least two points.
 * Returns true if a point was removed.
 */
public boolean removePt(WorldPt wpt, double tol)
{
	if(wpt == null || pts.size() <= 2)
		return false;

	WorldRect rc = new WorldRect(wpt.e-tol, wpt.n+tol, wpt.e+tol, wpt.n-tol);
	for(int i=0; i<pts.size(); ++i) {
		WorldPt pt = (WorldPt)pts.elementAt(i);
		if(pt != null && rc.contains(pt)) {
			pts.removeElementAt(i);
			invalidate();
			return true;
		}
	}
	return false;
}

/**
 * removePtsAfter removes all points after the first point equal to wpt.
 * Returns true if any point was removed.
 */
public boolean removePtsAfter(WorldPt wpt)
{
	if(wpt == null)
		return false;
	for(int i=0; i<pts.size(); ++i) {
		WorldPt pt = (WorldPt)pts.elementAt(i);
		if(pt != null && pt.equals(wpt)) {
			if(i == pts.size()-1)
				return false;
			pts.setSize(i+1);
			invalidate();
			return true;
		}
	}
	return false;
}

/**
 * toString is the comma separated list of the point coordinates.
 */
public String toString()
{
	StringBuffer str = new StringBuffer();
	for(int i=0; i<pts.size(); ++i) {
		WorldPt pt = (WorldPt)pts.elementAt(i);
		if(pt != null) {
			if(str.length() > 0)
				str.append(", ");
			str.append(pt.toString());
		}
	}
	return str.toString();
}

/**
 * parseString replaces the points with those read from a string written
 * by toString.
 */
public void parseString(String str)
{
	pts.removeAllElements();
	String substr = str;
	while(substr != null) {
		WorldPt pt = newPt();
		substr = pt.parseString(substr);
		if(pt.isValid())
			pts.addElement(pt);
	}
	invalidate();
}

/**
 * Writes the unit direction of pt0 to pt1 into slope. Returns false and
 * leaves slope unchanged if either point is null or they coincide.
 */
static boolean calcSlope(WorldPt pt0, WorldPt pt1, WorldPt slope)
{
	if(pt0 == null || pt1 == null)
		return false;
	double dx = pt1.e - pt0.e;
	double dy = pt1.n - pt0.n;
	double dist = Math.sqrt(dx*dx + dy*dy);
	if(dist == 0.)
		return false;
	slope.e = dx/dist;
	slope.n = dy/dist;
	return true;
}

/**
 * createOffsetLine constructs a new line beside the part of this line
 * between two coordinates.
 *
 * @param c0 coordinate of the start of the part to offset
 * @param c1 coordinate of the end of the part to offset
 * @param offset distance of the new line from this line
 * @param bank RIGHTBANK or LEFTBANK, looking from the first point to the last
 */
public WorldLine createOffsetLine(double c0, double c1, double offset, int bank)
{
	WorldLine newline = new WorldLine();

	if(c1 < c0) {
		double c = c1; c1 = c0; c0 = c;
	}
	if(c0 < 0.)
		c0 = 0.;
	if(c1 > 1.)
		c1 = 1.;
	if(c0 == c1 || pts.size() < 2)
		return newline;

	double length = getLength();
	if(length == 0.)
		return newline;
	WorldPt ptStart = getLocationByCoord(c0);
	WorldPt ptEnd = getLocationByCoord(c1);
	WorldPt slope0 = new WorldPt();
	WorldPt slope1 = new WorldPt();
	double off = bank * offset;
	double cumdist = 0.;
	double wc0 = 0., wc1;
	WorldPt pt0 = (WorldPt)pts.elementAt(0);
	for(int i=1; i<pts.size(); ++i) {
		WorldPt pt1 = (WorldPt)pts.elementAt(i);
		if(pt1 == null)
			continue;
		if(pt0 == null) {
			pt0 = pt1;
			continue;
		}
		cumdist += pt0.distToPoint(pt1);
		wc1 = cumdist / length;
		if(wc1 < c0 || !calcSlope(pt0, pt1, slope1)) {
			pt0 = pt1;
			wc0 = wc1;
			continue;
		}

		// the right side of a direction (e,n) is (n,-e)
		if(newline.pts.size() == 0) {
			newline.pts.addElement(new WorldPt(ptStart.e + slope1.n*off, ptStart.n - slope1.e*off));
		}
		else {
			double se = slope0.e + slope1.e, sn = slope0.n + slope1.n;
			double len = Math.sqrt(se*se + sn*sn);
			if(len > 0.) {
				se /= len;
				sn /= len;
			}
			newline.pts.addElement(new WorldPt(pt0.e + sn*off, pt0.n - se*off));
		}

		if(wc1 >= c1) {
			newline.pts.addElement(new WorldPt(ptEnd.e + slope1.n*off, ptEnd.n - slope1.e*off));
			break;
		}

		pt0 = pt1;
		wc0 = wc1;
		slope0.init(slope1);
	}
	return newline;
}

/**
 * getLocalArrays converts the points offset to offset+length-1 of the line
 * to pixel locations.
 * Returns the number of locations set.
 */
public int getLocalArrays(MapScale scl, int[] xarray, int[] yarray, int offset, int length)
{
	int icnt = 0;
	int iend = Math.min(pts.size(), offset + length);
	for(int i=offset; i<iend; ++i) {
		WorldPt pt = (WorldPt)pts.elementAt(i);
		if(pt == null)
			continue;
		xarray[icnt] = scl.e2x(pt.e);
		yarray[icnt] = scl.n2y(pt.n);
		icnt++;
	}
	return icnt;
}

/**
 * getLocalRegionArrays returns in xarray and yarray the pixel outline of
 * the band within 3 pixels of the line.
 * The arrays must hold at least twice as many entries as the line has points.
 * Returns the number of outline points.
 */
public int getLocalRegionArrays(MapScale scl, int[] xarray, int[] yarray)
{
	return getLocalRegionArrays(scl, xarray, yarray, 3.);
}

/**
 * getLocalRegionArrays with the half width of the band in pixels.
 */
public int getLocalRegionArrays(MapScale scl, int[] xarray, int[] yarray, double halfwidth)
{
	return getLocalRegionArrays(scl, xarray, yarray, halfwidth, 0, pts.size());
}

/**
 * getLocalRegionArrays for the points offset to offset+length-1 of the line.
 */
public int getLocalRegionArrays(MapScale scl, int[] xarray, int[] yarray, double halfwidth,
	int offset, int length)
{
	// gather the non null points of the part, leaving out repeats
	Vector part = new Vector();
	int iend = Math.min(pts.size(), offset + length);
	for(int i=offset; i<iend; ++i) {
		WorldPt pt = (WorldPt)pts.elementAt(i);
		if(pt == null)
			continue;
		if(part.size() > 0 && pt.equals((WorldPt)part.lastElement()))
			continue;
		part.addElement(pt);
	}
	int npts = part.size();
	if(npts < 2)
		return 0;

	// One side fills from 0 upward and the other from mpt downward.
	int mpt = npts*2-1;
	WorldPt slope0 = new WorldPt();
	WorldPt slope1 = new WorldPt();
	WorldPt pt0 = (WorldPt)part.elementAt(0);
	WorldPt pt1 = (WorldPt)part.elementAt(1);
	calcSlope(pt0, pt1, slope1);
	setOutline(scl, xarray, yarray, 0, mpt, pt0, slope1.e, slope1.n, halfwidth);
	for(int i=2; i<npts; ++i) {
		pt0 = pt1;
		slope0.init(slope1);
		pt1 = (WorldPt)part.elementAt(i);
		calcSlope(pt0, pt1, slope1);
		double se = (slope0.e + slope1.e)/2.;
		double sn = (slope0.n + slope1.n)/2.;
		double dist = Math.sqrt(se*se + sn*sn);
		if(dist == 0.) {
			se = slope1.e;
			sn = slope1.n;
			dist = 1.;
		}
		setOutline(scl, xarray, yarray, i-1, mpt-(i-1), pt0, se/dist, sn/dist, halfwidth);
	}
	setOutline(scl, xarray, yarray, npts-1, mpt-(npts-1), pt1, slope1.e, slope1.n, halfwidth);
	return mpt+1;
}

/**
 * sets the outline points at both sides of pt, perpendicular to the direction (se,sn)
 */
private static void setOutline(MapScale scl, int[] xarray, int[] yarray, int i0, int i1,
	WorldPt pt, double se, double sn, double halfwidth)
{
	int x = scl.e2x(pt.e);
	int y = scl.n2y(pt.n);
	int ix = (int)(se * halfwidth);
	int iy = (int)(sn * halfwidth);
	xarray[i0] = x - iy;
	yarray[i0] = y - ix;
	xarray[i1] = x + iy;
	yarray[i1] = y + ix;
}

/**
 * setLinePoint moves the first (coord 0) or last (coord 1) point to wpt.
 */
public void setLinePoint(double coord, WorldPt wpt)
{
	if(pts.size() <= 0 || wpt == null)
		return;
	WorldPt pt;
	if(coord == 0.)
		pt = (WorldPt)pts.elementAt(0);
	else if(coord == 1.)
		pt = (WorldPt)pts.elementAt(pts.size()-1);
	else
		return;
	if(pt != null) {
		pt.init(wpt);
		invalidate();
	}
}

} //WorldLine
