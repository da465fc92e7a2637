package hec.geometry;

import java.io.Serializable;
import java.util.Vector;

/*****************************************************************************
 * Defines an arbitrary-shape world region by a sequence of points.
 *****************************************************************************/
public class WorldRegion implements Serializable
{
	/**
   * Default, empty, constructor.
   */
  public WorldRegion() {}

  /**
   * Gets the mean point of this region (ie gets the point who's easting and
	 * northing are the mean easting and northing of all the points in this
	 * region.
	 *
	 * @return the mean or center of mass point of this region.
   */
  public WorldPt getCenterPt() {
		// An empty region returns this new point untouched. A single point is returned without any
		// division.
		WorldPt refpt = new WorldPt();
		int count = 0;
		for (int i=0; i<pts.size(); i++) {
			WorldPt pt = (WorldPt)pts.elementAt(i);
			if (pt != null) {
				if (count++ == 0) {
					refpt.init(pt);
				}
				else {
					refpt.e += pt.e;
					refpt.n += pt.n;
				}
			}
		}
		// The divisor is the number of non-null points.
		double xnum = (double)count;
		if (xnum > 1.0) {
			refpt.e /= xnum;
			refpt.n /= xnum;
		}
		return refpt;
	}

  /**
   * Tests if this region contains the given world point. This function assumes
   * that at least 3 separate points exist in this region. Points on the
   * convex hull are not tested for containment; ie, all boundary tests are
   * performed without the loss of significant digits. This function assumes,
   * therefore, that wpt is xactly equal to a region point or it does not touch
   * the boundary at all (inside or outside).
   *
   * @param wpt world point to test
   * @return true if this region contains the given world point.
   */
	public boolean contains(WorldPt wpt) {
		if (pts.size() < 3)
			return false;

		// Holds the eastings where edges cross the line northing == wpt.n. Insertion keeps them in
		// ascending order.
		Vector xvec = new Vector(); // contains inner products between pt & y-axis
		WorldPt pt0, pt1 = null;

		int i;
		// i runs up to size() inclusive, so the last point pairs with the first and the ring is
		// closed.
		for (i=0; i <= pts.size(); i++) {
			WorldPt pt;
			if (i < pts.size()) {
				pt = (WorldPt)pts.elementAt(i);
			}
			else {
				pt = (WorldPt)pts.elementAt(0);
			}
			if (pt != null) {
				// Null elements are skipped, so an edge joins the non-null points on either side
				// of them.
				pt0 = pt1;
				pt1 = pt;
			}
			else {
				continue;
			}

			if (wpt.e == pt1.e && wpt.n == pt1.n) {
				return true;  // wpt is a region vertex
			}

			if (pt0 == null) continue;

			if (pt0.e == pt1.e && pt0.n == pt1.n) {
				if (wpt.e == pt1.e && wpt.n == pt1.n) {
					return true;  // 2 contiguous pts are equal & contain wpt
				}
			}
			else if (wpt.n == pt0.n && wpt.n == pt1.n) {
				if ((wpt.e >= pt0.e && wpt.e <= pt1.e) ||
						(wpt.e <= pt0.e && wpt.e >= pt1.e)) {
					return true;  // colinear edge region & contain wpt
				}
			}
			else if (pt0.n != pt1.n &&
							 ((wpt.n >= pt0.n && wpt.n < pt1.n) ||
								(wpt.n < pt0.n && wpt.n >= pt1.n))) {
				// Linear interpolation along the edge. For example, edge (0,0)-(4,8) at wpt.n=2
				// gives 0 + 4*2/8 = 1.
				double xdist = pt0.e + ((pt1.e - pt0.e) *
																(wpt.n - pt0.n))/(pt1.n - pt0.n);
				boolean found = false;
				for (int j=0; j<xvec.size(); j++) {
					Double dbl = (Double)xvec.elementAt(j);
					if (xdist < dbl.doubleValue()) {
						xvec.insertElementAt((Object)(new Double(xdist)),j);
						found = true;
						break;
					}
				}
				if (!found) {
					xvec.addElement((Object)(new Double(xdist)));
				}
			}
		}

		// xvec contains all of the pts with common northings along the east axis
		// now, determine if any of the even, xaxis "regions" contain wpt
		for (i=1; i < xvec.size(); i += 2) {
			Double dbl = (Double)xvec.elementAt(i-1);
			Double dbl2 = (Double)xvec.elementAt(i);
			if (wpt.e >= dbl.doubleValue() &&
					wpt.e <= dbl2.doubleValue()) {
				return true; // a xaxis region overlaps wpt
			}
		}
		return false; // otherwise, wpt is not in region
	}

  /**
   * Inserts the given point into this region, if it lies within the given
   * tolerance of a edge defined by two contiguous points in this region,
   * and the distance between the given point and that edge is the minimum
   * of all the points in the region.
   *
   * @param wpt world point to insert into region/ if it lies within tol of an
   *   existing edge.
   * @param tol distance from a edge to test for insertion
   * @return tru if a point was inserted into the region.
   */
	public boolean insertPt(WorldPt wpt, double tol) {
		if (wpt == null || pts.size() < 2)
			return false;

		WorldLineSeg l = new WorldLineSeg();
		WorldPt pt;
		WorldPt ptn = new WorldPt();
		WorldPt ptnbest = new WorldPt();
		double mindist = Double.MAX_VALUE;
		int ifound = -1;


		// Each edge found at index i is the span from point i-1 to point i. Inserting at i places
		// the new point between them.
		l.pt1 = (WorldPt)pts.elementAt(0);
		int i;
		for (i=1; i < pts.size(); i++) {
			pt = (WorldPt)pts.elementAt(i);
			if (pt != null) {
				l.pt0 = l.pt1;
				l.pt1 = pt;
				double dist = wpt.ptNearLineSeg(l,ptn);
				// The comparison is strict, so on a tie the earliest edge is kept.
				if (dist < mindist && dist <= tol) {
					mindist = dist;
					ptnbest.init(ptn);
					ifound = i;
				}
			}
		}
		// This is the closing edge from the last point back to point 0. Here i equals size(), so a
		// match appends the point at the end.
		pt = (WorldPt)pts.elementAt(0);
		l.pt0 = l.pt1;
		l.pt1 = pt;
		double dist = wpt.ptNearLineSeg(l,ptn);
		if (dist < mindist && dist <= tol) {
			mindist = dist;
			ptnbest.init(ptn);
			ifound = i;
		}

		if (ifound >= 0) {
			pts.insertElementAt(ptnbest,ifound);
			return true;
		}
		else return false;
	}

  /**
   * Removes the given point from this region if it lies within the given
   * tolerance distance from an existing region point. At least 3 vertices must
   * remain in the region. If a point cannot be found that satisfies this
   * criterion, the point is not removed and false is resturned.
   *
   * @param wpt point to be removed.
   * @param tol allowable distance between the given point and a region point for
   *   a point to be removed.
   * @return true, if the point could be removed; otherwise, false.
   */
	public boolean removePt(WorldPt wpt, double tol) {
		// More than 3 points are required so that at least 3 remain after removal.
		if (wpt == null || pts.size() <= 3)
			return false;

		// The tolerance is a square box around wpt, not a circle. The first point found inside it,
		// in vector order, is removed.
		WorldRect rc = new WorldRect(wpt.e-tol,wpt.n+tol,
																 wpt.e+tol,wpt.n-tol);

		for (int i=0; i<pts.size(); i++) {
			WorldPt pt = (WorldPt)pts.elementAt(i);
			if (pt != null && rc.contains(pt)) {
				pts.removeElementAt(i);
				return true;
			}
		}

		return false;
	}

  /**
   * Converts the points in this polygon to a string.
   *
   * @return the polygon as a string.
   */
  public String toString() {
		String str = "";
		for (int i=0; i<pts.size(); i++) {
			WorldPt pt = (WorldPt)pts.elementAt(i);
			if (pt != null) {
				if (i > 0) 
					str = str.concat(", ");
				str = str.concat(pt.toString());
			}
		}
		return str;
	}

  /**
   * Parses the given string, and inserts coordinate points defined by the
   * string into this polygon. The string should be comma-delimited pairs
   * of eastings and northings.
   *
   * @param str string to parse the coordinate points from.
   */
	public void parseString(String str) {
		String substr = str;

		// Any existing points are discarded first. The loop ends when pt.parseString returns null,
		// and invalid points are dropped.
		pts.removeAllElements();
		
		while (substr != null) {
			WorldPt pt = new WorldPt();
			substr = pt.parseString(substr);
			if (pt.isValid())
				pts.addElement((Object)pt);
		}
	}

  /**
   * Returns true if this region will be interpreted as un-filled hole or
   * exterior. Default is false.
   *
   * @return true if this region is an interior hole in another region.
   */
  public boolean isInterior() {
		return _isInterior;
	}

  /**
   * Sets whether, or not this region will be treatd as an interior holw or
   * exterior.
   *
   * @param tf Boolean to set interior state. True, for interior; otherwise,
   *   false for exterior.
   */
  public void setIsInterior(boolean tf) {
		_isInterior = tf;
	}

  // Data members
  public Vector pts = new Vector();
  public boolean _isInterior = false;
}
