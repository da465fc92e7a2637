package hec.geometry;

import java.io.Serializable;
import java.util.Vector;

/**
WorldLine defines a series of line segments in world coordinates.

@see WorldLineSeg
@see WorldPt
*/
public class WorldLine implements Serializable
{
	public final static int RIGHTBANK = 1;
	public final static int LEFTBANK = -1;

	/**
	 * Elements are cast to WorldPt and may be null; the segment loops skip nulls and join the
	 * neighbouring points.
	 */
	public Vector pts = new Vector();
	/**
	 * Transient, so these are not serialized; getLength resizes _coordAtPt to match pts.
	 */
	protected transient double _length = Double.NEGATIVE_INFINITY;
	protected transient double[] _coordAtPt;

/**
 *
 * newPt returns a newly created WorldPt object
 * that has been initialized to Double.NEGATIVE_INFINITY.
 */
public WorldPt newPt()
{
return new WorldPt();
}

/**
 *
 * getFirstPt returns the first point in the
 * set of line segments or null.
*/
public WorldPt getFirstPt()
{
	if(pts.size() < 1)
		return null;
return (WorldPt)pts.elementAt(0);
}

/**
 *
 * getLastPt returns the last point in the
 * set of line segments or null.
*/
public WorldPt getLastPt()
{
	if(pts.size() < 1)
		return null;
return (WorldPt)pts.elementAt(pts.size()-1);
}

/**
 *
 * getCenterPt returns the center point of
 * all the points in the set of line segments.
*/
public WorldPt getCenterPt()
{
// The sum is divided by the number of non-null points, so one point comes back as itself and an
// empty line gives an unset point.
WorldPt refpt = new WorldPt();
WorldPt pt;
int count = 0;

	for(int i=0; i<pts.size(); ++i) {
		pt = (WorldPt)pts.elementAt(i);
		if(pt != null) {
			if(count == 0)
				refpt.init(pt);
			else {
				refpt.e += pt.e;
				refpt.n += pt.n;
			}
			++count;
		}
	}
double xnum = count;
	if(xnum > 1.) {
		refpt.e /= xnum;
		refpt.n /= xnum;
	}
	return refpt;
}

/**
 *
 * getPtIndexBeforeCoord returns the index of the point
 * before the first point whose coordinate is greater than
 * the input coordinate argument.
 * Returns -1 if the line has fewer than two points.
 * Returns index of last pt if the coordinate is too large.
*/
public int getPtIndexBeforeCoord(double coord)
{
int ipt=0;

	int npts = pts.size();
	if(npts < 2)
		return -1;

	// getLength allocates and fills _coordAtPt before the scan reads it.
	if(_coordAtPt == null || _coordAtPt.length != npts)
		getLength();

	// Index 0 is never tested, so any coordinate below the second point's value gives 0.
	for(int i=1; i<npts; ++i) {
		if(_coordAtPt[i] > coord)
			return i-1;
	}
return npts-1;
}

/**
 *
 * getPtIndexNearCoord returns the index of the
 * point nearest to the input coordinate argument.
 * Returns -1 if the line has fewer than two points.
 * Returns index of last pt if the coordinate is too large.
*/
public int getPtIndexNearCoord(double coord)
{
int ipt=0;

	int npts = pts.size();
	if(npts < 2)
		return -1;

	if(_coordAtPt == null || _coordAtPt.length != npts)
		getLength();

	for(int i=1; i<npts; ++i) {
		if(_coordAtPt[i] >= coord) {
			// Ties go to the later point, because the earlier one needs a strictly smaller gap.
			if(coord - _coordAtPt[i-1] < _coordAtPt[i] - coord)
				return i-1;
			else
				return i;
		}
	}

return npts-1;
}

/**
 *
 * nearPt returns true if the WorldPt is
 * near the line segments or false if not.
*/
public boolean nearPt(WorldPt wpt,double tol)
{
	if(wpt == null || pts.size() < 2)
		return false;

WorldLineSeg l = new WorldLineSeg();
WorldPt ptn = new WorldPt();
WorldPt ptnbest = new WorldPt();
double dist;
double mindist = Double.MAX_VALUE;
int ifound=-1;

	l.pt1 = (WorldPt)pts.elementAt(0);
	int i;
	for(i=1; i<pts.size(); ++i) {
		WorldPt pt = (WorldPt)pts.elementAt(i);
		if(pt != null) {
			l.pt0 = l.pt1;
			l.pt1 = pt;
			dist = wpt.ptNearLineSeg(l,ptn);
			// Only segments within tol can be chosen, and the nearest of those is kept.
			if(dist < mindist && dist <= tol) {
				mindist = dist;
				ptnbest.init(ptn);
				ifound = i;
			}
		}
	}

	//check closing segment - last to first pt
	WorldPt pt = (WorldPt)pts.elementAt(0);
	// This also tests the segment from the last point back to point 0, so this check treats the
	// line as closed.
	l.pt0 = l.pt1;
	l.pt1 = pt;
	dist = wpt.ptNearLineSeg(l,ptn);
	if(dist < mindist && dist <= tol) {
		mindist = dist;
		ptnbest.init(ptn);
		ifound = i;
	}

	if(ifound >= 0)
		return true;
return false;
}

/**
 *
 * getNearestLocation returns the distance from the WorldPt
 * argument to the closest LineSegment. Also returns the
 * closest point on the LineSeg, in the ptnbest argument
 * (call by reference).
*/
public double getNearestLocation(WorldPt wpt,WorldPt ptnbest)
{
	// On these early returns ptnbest is left untouched.
	if(wpt == null || ptnbest == null || pts.size() < 2)
		return Double.NEGATIVE_INFINITY;

WorldLineSeg l = new WorldLineSeg();
WorldPt ptn = new WorldPt();
double dist;
double mindist = Double.MAX_VALUE;
int ifound=-1;

	l.pt1 = (WorldPt)pts.elementAt(0);
	for(int i=1; i<pts.size(); ++i) {
		WorldPt pt = (WorldPt)pts.elementAt(i);
		if(pt != null) {
			l.pt0 = l.pt1;
			l.pt1 = pt;
			dist = wpt.ptNearLineSeg(l,ptn);
			// There is no tolerance here, so with two or more points the nearest segment always
			// sets ptnbest.
			if(dist < mindist) {
				mindist = dist;
				ptnbest.init(ptn);
				ifound = i;
			}
		}
	}
return mindist;
}

/**
 *
 * getLength returns the sum of
 * the line segment lengths.
 *
 * It also makes sure the _coordAtPt array has one entry per point.
*/
public double getLength()
{
WorldLineSeg l = new WorldLineSeg();
double length = 0.;

	// The array is reallocated whenever the point count changes, for example after insertPt or
	// removePt.
	if(_coordAtPt == null || _coordAtPt.length != pts.size())
		_coordAtPt = new double[pts.size()];

	// Needs at least one point, because Vector.elementAt(0) throws on an empty Vector.
	l.pt1 = (WorldPt)pts.elementAt(0);
	_coordAtPt[0] = 0.;
	for(int i=1; i<pts.size(); ++i) {
		WorldPt pt = (WorldPt)pts.elementAt(i);
		if(pt != null) {
			l.pt0 = l.pt1;
			l.pt1 = pt;
			length += l.length();
		}
		_coordAtPt[i] = length;
	}
	// Each entry becomes the 0..1 fraction of the total length at that point.
	if(length > 0.)
		for(int i=1; i<pts.size(); ++i)
			_coordAtPt[i] /= length;

return length;
}

/**
 *
 * getCoordAtLocation returns the coordinate
 * of a WorldPt relative to the start of the line of pts.
*/
public double getCoordAtLocation(WorldPt wpt)
{
	if(wpt == null || pts.size() < 2)
		return Double.NEGATIVE_INFINITY;

WorldLineSeg l = new WorldLineSeg();
WorldPt ptn = new WorldPt();
WorldPt ptnbest = new WorldPt();
double dist;
double cumlen = 0.;
double mindist = Double.MAX_VALUE;
double coord = Double.NEGATIVE_INFINITY;
int ifound=-1;

	// A zero total length would divide by zero below.
	double length = getLength();
	if(length == 0.)
		return Double.NEGATIVE_INFINITY;

	l.pt1 = (WorldPt)pts.elementAt(0);
	for(int i=1; i<pts.size(); ++i) {
		WorldPt pt = (WorldPt)pts.elementAt(i);
		if(pt != null) {
			l.pt0 = l.pt1;
			l.pt1 = pt;
			dist = wpt.ptNearLineSeg(l,ptn);
			if(dist < mindist) {
				mindist = dist;
				ptnbest.init(ptn);
				ifound = i;

				double seglen = l.pt0.distToPoint(ptnbest);
				// coord is a 0..1 fraction of the total length. A nearest point 3 into the second
				// segment, after a first segment of 10, on a line of 20 gives (10+3)/20 = 0.65.
				coord = (cumlen + seglen)/length;
			}
			// cumlen advances for every segment, so a later winner is measured from its own start.
			cumlen += l.length();
		}
	}

return coord;
}

/**
 *
 * getLocationByCoord returns the WorldPt on the line
 * at the given coordinate relative to the start of the line of pts.
 *
 * Returns an unset WorldPt if the coordinate is beyond the line.
*/
public WorldPt getLocationByCoord(double coord)
{
double length = getLength();
// coord is a 0..1 fraction; 0.25 on a 40-long line is 10 along.
double dist = coord * length;

double cumdist=0.;
WorldPt spt0 = (WorldPt)pts.elementAt(0);
for(int i=1; i<pts.size(); ++i) {
	WorldPt spt = (WorldPt)pts.elementAt(i);
	double seglen = spt0.distToPoint(spt);
	// This is the first segment whose end reaches dist. With cumdist 30, seglen 20 and dist 35,
	// the fraction within it is 0.25.
	if(cumdist + seglen >= dist) {
		WorldPt pt = spt0.interpolateLocation(spt,(dist-cumdist)/seglen);
		return pt;
	}
	cumdist += seglen;
	spt0 = spt;
}
// A coord above 1 reaches here and yields an unset point.
return new WorldPt();
}

/**
 *
 * insertPt adds an additional point to the set of
 * line segments. It is inserted into the line at the
 * position nearest to the input wpt.
 * Returns true if wpt was inserted.
 *
*/
public boolean insertPt(WorldPt wpt,double tol)
{
	if(wpt == null || pts.size() < 2)
		return false;

WorldLineSeg l = new WorldLineSeg();
WorldPt ptn = new WorldPt();
WorldPt ptnbest = newPt();
double dist;
double mindist = Double.MAX_VALUE;
int ifound=-1;

	l.pt1 = (WorldPt)pts.elementAt(0);
	for(int i=1; i<pts.size(); ++i) {
		WorldPt pt = (WorldPt)pts.elementAt(i);
		if(pt != null) {
			l.pt0 = l.pt1;
			l.pt1 = pt;
			dist = wpt.ptNearLineSeg(l,ptn);
			if(dist < mindist && dist <= tol) {
				mindist = dist;
				ptnbest.init(ptn);
				ifound = i;
			}
		}
	}
	if(ifound >= 0) {
		// Inserting at ifound places the projected point between points ifound-1 and ifound, on
		// the segment it was found on.
		pts.insertElementAt(ptnbest,ifound);
		return true;
	}
return false;
}
/**
 *
 * removePt removes the first point of the set of
 * line segments that lies within tol of the input WorldPt.
 *
 * Returns true if a pt was removed.
 *
 */
public boolean removePt(WorldPt wpt,double tol)
{
	// only lines with more than three points can lose a point
	if(wpt == null || pts.size() <= 3)
		return false;

	// The test uses a box reaching tol on each side of wpt.
	WorldRect rc = new WorldRect(wpt.e-tol,wpt.n+tol,wpt.e+tol,wpt.n-tol);
	for(int i=0; i<pts.size(); ++i) {
		WorldPt pt = (WorldPt)pts.elementAt(i);
		if(pt != null) {
			if(rc.contains(pt)) {
				pts.removeElementAt(i);
				return true;
			}
		}
	}
return false;
}
/**
 *
 * toString is the comma separated string representation of this object.
 */
public String toString()
{
String str = "";
WorldPt pt;

	for(int i=0; i<pts.size(); ++i) {
		pt= (WorldPt)pts.elementAt(i);
		if(pt != null) {
			// Values are joined by ", " into a flat e, n, e, n list that parseString reads back.
			if(i>0)
				str = str.concat(", ");
			str = str.concat(pt.toString());
		}
	}
return str;
}

/**
*
* parseString creates the correct number of WorldPt objects
* that correspond to the input string.
*/
public void parseString(String str)
{
String substr = str;

// must create enough WorldPt objects and read from string
	pts.removeAllElements();
	// Each point consumes two values and returns the rest; the loop ends when a point reports
	// nothing follows. Points that stay unset are dropped.
	while(substr != null) {
		WorldPt pt = newPt();
		substr = pt.parseString(substr);
		if(pt.isValid())
			pts.addElement(pt);
	}
}

/**
 * Writes the unit direction of pt0 to pt1 into slope. Returns false and leaves slope unchanged if
 * either point is null or they coincide.
 */
static boolean calcSlope(WorldPt pt0,WorldPt pt1,WorldPt slope)
{
	if(pt0 != null && pt1 != null) {
		double dx = pt1.e - pt0.e;
		double dy = pt1.n - pt0.n;
		double distsq = dx*dx + dy*dy;
		if(distsq == 0.)
			return false;
		double dist = Math.sqrt(distsq);
		slope.e =  dx/dist;
		slope.n =  dy/dist;
		return true;
	}
return false;
}

/**
*
* createOffsetLine constructs a new line, offset
* a specified distance from this set of line segments.
*
* @param c0 coordinate of start position to offset line along line segments.
* @param c1 coordinate of end position to offset line along line segments.
* @param offset distance to offset lines from line segments.
* @param bank indicates whether offset goes right or left.
*/
public WorldLine createOffsetLine(double c0,double c1,double offset,int bank)
{
WorldLine newline = new WorldLine();

	// Coordinates are ordered and clamped to 0..1; if they coincide afterwards, the result is an
	// empty line.
	if(c1 < c0) {
		double c = c1; c1=c0; c0=c; // swap
	}
	if(c0 < 0.)
		c0=0.;
	if(c1 > 1.)
		c1=1.;
	if(c0==c1)
		return newline;

WorldPt ptStart = getLocationByCoord(c0);
WorldPt ptEnd = getLocationByCoord(c1);
WorldPt slope0 = new WorldPt();
WorldPt slope1 = new WorldPt();
WorldPt pt0,pt1;
double cumdist=0.;
double dist;
double length = getLength();
double wc0,wc1;

	int imax = pts.size();
	double e,n,e1,n1;
	pt0 = (WorldPt)pts.elementAt(0);
	wc0 = 0.;
	for(int i=1; i<imax; ++i) {
		pt1 = (WorldPt)pts.elementAt(i);
		dist = pt0.distToPoint(pt1);
		cumdist += dist;
		wc1 = cumdist / length;

		// Segments that end before c0 contribute nothing.
		if(wc1 < c0) {
			pt0 = pt1;
			wc0 = wc1;
			continue;
		}

		calcSlope(pt0,pt1,slope1);

		// The segment containing c0 adds the offset start point, using only its own slope.
		if(wc0 <= c0 && c0 < wc1) {
			e1 = ptStart.e + slope1.n * bank * offset;
			n1 = ptStart.n - slope1.e * bank * offset;
			newline.pts.addElement(new WorldPt(e1,n1));
		} else if(wc0 > c0) {
			e = pt0.e + (slope0.n + slope1.n)/2. * bank * offset;
			n = pt0.n - (slope0.e + slope1.e)/2. * bank * offset;
			newline.pts.addElement(new WorldPt(e,n));
		}

		// The segment that reaches c1 adds the offset end point and ends the line.
		if(wc1 >= c1) {
			e = ptEnd.e + slope1.n * bank * offset;
			n = ptEnd.n - slope1.e * bank * offset;
			newline.pts.addElement(new WorldPt(e,n));
			break;
		}

		pt0 = pt1;
		wc0 = wc1;
		slope0.init(slope1);
	}
return newline;
}

/**
 *
 * getLocalRegionArrays returns pixel locations of the
 * arrays of points that form the outline of the
 * local region of a pixel location. This outline
 * encompases pixel locations that are within 3.0
 * pixels of the line.
 *
 * The size of the
 * xarray and yarray arrays must be at least:  2 * number-of-points-in-worldline
 * This method returns the size needed.
*/
public int getLocalRegionArrays(Scale scl, int[] xarray, int[] yarray)
{
	// A width of 6 pixels gives 3 pixels on each side.
	return getLocalRegionArrays(scl, xarray, yarray, 6.);
}

public int getLocalRegionArrays(Scale scl, int[] xarray, int[] yarray, double width)
{
	if(pts.size() < 2)
		return 0;

// mpt is the last index. One side fills from 0 upward and the other from mpt downward. With 3
// points, mpt is 5: one side is 0,1,2 and the other 5,4,3.
int mpt=pts.size()*2-1;

WorldPt slope0 = new WorldPt();
WorldPt slope1 = new WorldPt();
double dist;
double halfwidth = width / 2.;

	//first point of polyline
	WorldPt pt0 = (WorldPt)pts.elementAt(0);
	WorldPt pt1 = (WorldPt)pts.elementAt(1);
	calcSlope(pt0,pt1,slope1);

	int x = scl.e2x(pt0.e);
	int y = scl.n2y(pt0.n);
	// A perpendicular offset of halfwidth pixels, truncated toward zero.
	int ix = (int)(slope1.e * halfwidth);
	int iy = (int)(slope1.n * halfwidth);
	xarray[0] = x - iy;
	yarray[0] = y - ix;
	xarray[mpt] = x + iy;
	yarray[mpt] = y + ix;

	// all the points except the first and last
	int i;
	for(i=2; i<pts.size(); ++i) {
		pt0 = pt1; slope0.init(slope1);
		pt1 = (WorldPt)pts.elementAt(i);
		calcSlope(pt0,pt1,slope1);

		// average the slopes
		slope0.e = (slope0.e + slope1.e) / 2.;
		slope0.n = (slope0.n + slope1.n) / 2.;
		// The mean of two unit vectors is shorter than 1; dividing by dist restores the full
		// halfwidth.
		dist = Math.sqrt(slope0.e*slope0.e + slope0.n*slope0.n);
		// set the point
		x = scl.e2x(pt0.e);
		y = scl.n2y(pt0.n);
		ix = (int)(slope0.e * halfwidth / dist);
		iy = (int)(slope0.n * halfwidth / dist);
		xarray[i-1] = x - iy;
		yarray[i-1] = y - ix;
		xarray[mpt-(i-1)] = x + iy;
		yarray[mpt-(i-1)] = y + ix;
	}

	//last point of polyline
	x = scl.e2x(pt1.e);
	y = scl.n2y(pt1.n);
	ix = (int)(slope1.e * halfwidth);
	iy = (int)(slope1.n * halfwidth);
	// After the loop i equals pts.size(), so i-1 is the last point's slot.
	xarray[i-1] = x - iy;
	yarray[i-1] = y - ix;
	xarray[mpt-(i-1)] = x + iy;
	yarray[mpt-(i-1)] = y + ix;

return mpt+1;
}

/**
*
* getSlopeAtCoord puts the location at the coordinate into wpt and
* the unit direction of its segment into slope.
* Returns false if the coordinate is not on the line.
*/

public boolean getSlopeAtCoord(double coord, WorldPt wpt, WorldPt slope)
{
	if(coord == Double.NEGATIVE_INFINITY || wpt == null || slope == null)
		return false;

// len is the distance along the line for the fraction coord.
double len = getLength() * coord;
WorldLineSeg l = new WorldLineSeg();
double slen,scl;
double length = 0.;

	l.pt1 = (WorldPt)pts.elementAt(0);
	for(int i=1; i<pts.size(); ++i) {
		WorldPt pt = (WorldPt)pts.elementAt(i);
		if(pt != null) {
			l.pt0 = l.pt1;
			l.pt1 = pt;
			slen = l.length();
			length += slen;
			if(length >= len) {
				// scl is the fraction back from pt1. A segment of 10 overshot by 4 gives 0.4, a
				// point 60% of the way along.
				scl = (length - len)/slen;
				wpt.init(l.pt1.e - (l.pt1.e - l.pt0.e)*scl, l.pt1.n - (l.pt1.n - l.pt0.n)*scl);
				slope.init( (l.pt1.e - l.pt0.e)/slen,(l.pt1.n - l.pt0.n)/slen);
				return true;
			}
		}
	}

return false;
}

/**
*
* setLinePoint moves the first (coord 0) or last (coord 1) point to wpt.
*/

public void setLinePoint(double coord,WorldPt wpt)
{
	if(pts.size() <= 0)
		return;

WorldPt pt;

	// Only an exact 0 or 1 moves a point; other coordinates are ignored.
	if(coord == 0.)
		pt = (WorldPt)pts.elementAt(0);
	else if(coord == 1.)
		pt = (WorldPt)pts.elementAt(pts.size()-1);
	else
		return;

	if(pt != null)
		pt.init(wpt);

}

} //WorldLine
