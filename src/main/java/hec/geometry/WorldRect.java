package hec.geometry;

import java.io.Serializable;

import rma.util.RMAConst;

/*****************************************************************************
 * Rectangular region with edges parallel to the east and north axes. All
 * member data is here are declared "public" for ease of use and speed.  This
 * breaks encapsulation, but the author feels our needs are user friendly
 * enough that it is safe to take the performance gamble and not require
 * getters and setters.
 *****************************************************************************/
public class WorldRect
	implements Serializable
{
	/**
   * Constructs a default, invalid world rectangle.
   */
  public WorldRect() {}

  /**
   * Constructs a rectangle with the given edge values.
   *
   * @param rw west edge
   * @param rn north edge
   * @param re east edge
   * @param rs south edge
   */
  public WorldRect(double rw, double rn, double re, double rs) {
		w = rw;
		n = rn;
		e = re;
		s = rs;
		justify();
	}

  /**
   * Constructs a rectangle with the given corner points.
   *
   * @param nw northwest corner
   * @param se southeast corner
   */
  public WorldRect(WorldPt nw, WorldPt se) {
		w = nw.e;
		n = nw.n;
		e = se.e;
		s = se.n;
		justify();
	}

  /**
   * Constructs a rectangle that is a square centered on the given point, with
   * a edge length 2*radius.
   *
   * @param p center point
   * @param radius horizontal and vertical distance to edges
   */
  public WorldRect(WorldPt p, double radius) {
		// A negative radius leaves w > e and s > n, because this constructor does not call
		// justify().
		w = p.e - radius;
		e = p.e + radius;
		n = p.n + radius;
		s = p.n - radius;
	}

  /**
   * Constructs a rectangle with the given extents.
   *
   * @param r rectangle to copy values from.
   */
  public WorldRect(WorldRect r) {
		set(r);
	}

  /**
   * Sets this extents of this rectangle with the given extents.
   *
   * @param r rectangle to set this rectangle's extent with.
   */
  public void set(WorldRect r) {
		e = r.e;
		w = r.w;
		n = r.n;
		s = r.s;
		justify();
	}

  /**
   * Returns the width of this rectangle.
   *
   * @return the width of this rectangle
   */
  public double width() { return (e-w); }

  /**
   * Returns the height of this rectangle.
   *
   * @return the height of this rectangle
   */
  public double height() { return (n-s); }

  /**
   * Returns the area of this rectangle.
   *
   * @return the area of this rectangle
   */
  public double area() { return ((e-w)*(n-s)); }

  /**
   * Copies the extents from the given rectangle
   *
   * @param r rectangle to copy extents from
   */
	public void copy(WorldRect r) {
		e = r.e;
		w = r.w;
		n = r.n;
		s = r.s;
		justify();
	}

/////////////////// initializing methods //////////////////////
  /**
   * Initializes this rectangle's values.
   *
   * @param pw west edge
   * @param pn north edge
   * @param pe east edge
   * @param ps south edge
   */
	public void init(double pw, double pn, double pe, double ps) {
		w = pw;
		n = pn;
		e = pe;
		s = ps;
		justify();
	}

  /**
   * Initializes this rectangle's values.
   *
   * @param nw northwest point
   * @param se southeast point
   */
	public void init(WorldPt nw, WorldPt se) {
		w = nw.e;
		n = nw.n;
		e = se.e;
		s = se.n;
		justify();
	}

  /**
   * Initializes this rectangle's values.
   *
   * @param rc rectangle to use to initialize this rectangle
   */
	public void init(WorldRect rc) {
		e = rc.e;
		w = rc.w;
		n = rc.n;
		s = rc.s;
		justify();
	}

  /**
  * Initialize rect to specified point
  **/
	public void init(WorldPt p) {
		// The result has zero width, height and area. contains(p) is still true because the edge
		// tests are inclusive.
		e = w = p.e;
		n = s = p.n;
	}

  /**
   * Initializes this rectangle's values.
   *
   * @param p point to use to initialize this rectangle
   */
	public void initToPoint(WorldPt p) {
		init(p);
	}

  /**
   * Grows this rectangle's extent to include the given point
   *
   * @param p point to grow this rectangle to
   */
  public void grow(WorldPt p) {
		// initialize bounds as necessary
		if (!RMAConst.isValidValue(e)) e = p.e;
		// Each edge that RMAConst reports as invalid is first set from the point. The comparisons
		// below then start from a real value, so a point grown into an empty rect yields a
		// zero-size rect at that point.
		if (!RMAConst.isValidValue(w)) w = p.e;
		if (!RMAConst.isValidValue(n)) n = p.n;
		if (!RMAConst.isValidValue(s)) s = p.n;

		// grow to point
		if (RMAConst.isValidValue(p.e)) {
			// If one coordinate of the point is invalid, that axis is left unchanged.
			if (e < p.e) e = p.e;
			if (w >  p.e) w = p.e;
		}
		if (RMAConst.isValidValue(p.n)) {
			if (n < p.n) n = p.n;
			if (s >  p.n) s = p.n;
		}
  }

  /**
   * Grows this rectangle's extent to include the given point
   *
   * @param p point to grow this rectangle to
   */
	public void growToPoint(WorldPt p) {
		grow(p);
  }

  /**
   * Grows this rectangle's extent to include the given rectangle
   *
   * @param r rectangle to grow this rectangle to
   */
	public void grow(WorldRect r) {
		// initialize bounds as necessary
		if (!RMAConst.isValidValue(e)) e = r.e;
		if (!RMAConst.isValidValue(w)) w = r.w;
		if (!RMAConst.isValidValue(n)) n = r.n;
		if (!RMAConst.isValidValue(s)) s = r.s;

		// grow to each edge of the rectangle
		if (RMAConst.isValidValue(r.e)) {
			if (e < r.e) e = r.e;
			if (w >  r.e) w = r.e;
		}

		// Both r.e and r.w are tested against both edges, so an unjustified r still works. For
		// example, r with w=10 and e=2 still makes this rect span 2..10.
		if (RMAConst.isValidValue(r.w)) {
			if (e < r.w) e = r.w;
			if (w >  r.w) w = r.w;
		}

		if (RMAConst.isValidValue(r.n)) {
			if (n < r.n) n = r.n;
			if (s >  r.n) s = r.n;
		}

		if (RMAConst.isValidValue(r.s)) {
			if (n < r.s) n = r.s;
			if (s >  r.s) s = r.s;
		}
	}

  /**
   * Grows this rectangle's extent to include the given rectangle
   *
   * @param r rectangle to grow this rectangle to
   */
	public void growToRect(WorldRect r) {
		grow(r);
	}

  /**
   * Ensures that the east edge is to the east of the west edge, and the
   * north edge is to the north of the south edge.
   */
  public void justify() {
		double tmp;
		// Swaps reversed edges. For example, w=5 and e=1 become w=1 and e=5.
		if (w > e) {
			tmp = e;
			e = w;
			w = tmp;
		}
		if (s > n) {
			tmp = n;
			n = s;
			s = tmp;
		}
	}

  /**
   * Tests if all edges of this rectangle have been assigned values; if so,
   * the edges are also justified.
   *
   * @return true if it this rectangle has values assigned to it
   */
  public boolean isValid() {
		// Only the default NEGATIVE_INFINITY counts as unassigned; NaN or any other value passes.
		// Note that this test also calls justify(), which modifies the rect.
		if ((w == Double.NEGATIVE_INFINITY) ||
			  (n == Double.NEGATIVE_INFINITY) ||
			  (e == Double.NEGATIVE_INFINITY) ||
			  (s == Double.NEGATIVE_INFINITY)) {
			return false;
		} else {
			justify();
			return true;
		}
	}

  /**
   * Tests if  the given coordinates are contained by this rectangle
   *
   * @param pte easting
   * @param ptn northing
   * @return true if the point (pte,ptn) is contained by this this rectangle
   */
  public boolean contains(double pte, double ptn) {
		// Edges are inclusive, so a point on the boundary is contained. An unjustified rect
		// contains no point.
		if ((pte >= w && pte <= e) &&
			  (ptn >= s && ptn <= n))
			return true;
		else
			return false;
	}

  /**
   * Tests if  the given coordinates are contained by this rectangle
   *
   * @param pt point to test
   * @return true if the point pt is contained by the this rectangle
   */
  public boolean contains(WorldPt pt) {
		if ((pt.e >= w && pt.e <= e) &&
			  (pt.n >= s && pt.n <= n))
			return true;
		else
			return false;
	}

  /**
   * Tests if the given rectangle overlaps this rectangle
   *
   * @param rc rectangle to test
   * @return true, if the given rectangle intersects, otherwise, false.
   */
  public boolean intersects(WorldRect rc) {
		// The comparisons are strict, so rectangles that only share an edge or corner still
		// intersect.
		if (rc.e < w) return false; // right of this rect
		if (rc.w > e) return false; // left  of this rect
		if (rc.n < s) return false; // below this rect
		if (rc.s > n) return false; // above this rect

		return true; // all other cases are intersections

	}

  /**
   * Gets the rectangle that is the intersection of this rectangle and the
   * given rectangle.
   *
   * @param rc rectangle to intersect with this rectangle
   * @return the rectangular intersection of this rectangle and the given
   *   rectangle; if the rectangles do not intersect, null is returned.
   */
  public WorldRect getIntersection(WorldRect rc) {
		if (!intersects(rc)) return null;

		// The result starts as a copy of this rect and each edge is pulled inward. Rects that only
		// touch give a result with zero width or height.
		WorldRect irc = new WorldRect(this);
		if (rc.w > w) irc.w = rc.w;
		if (rc.e < e) irc.e = rc.e;
		if (rc.n < n) irc.n = rc.n;
		if (rc.s > s) irc.s = rc.s;

		return irc;
	}

  /**
   * Returns this rectangle represented as a string in the format:
   * "w,n,e,s".
   *
   * @return string representation of this rectangle
   */
  public String toString() {
		// Values are written in the same w,n,e,s order the four-value constructor takes.
		return new String(""+w+","+n+","+e+","+s);
	}

  // Data members
  public double w = Double.NEGATIVE_INFINITY;
  /**
   * NEGATIVE_INFINITY marks an edge as unassigned, and isValid() tests for exactly this value.
   */
  public double n = Double.NEGATIVE_INFINITY;
  public double e = Double.NEGATIVE_INFINITY;
  public double s = Double.NEGATIVE_INFINITY;
}
