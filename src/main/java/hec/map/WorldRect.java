package hec.map;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * rectangle representing an area in world coordinates.<br>
 * edge definitions are as follows: w - west(small) e - east(large) s -
 * south(small) n - north(large)
 */
public class WorldRect implements Serializable {
	static final long serialVersionUID = -3709151209438231954L;
	/** geographic location of this object */
	public double w = Double.NEGATIVE_INFINITY, n = Double.NEGATIVE_INFINITY,
			e = Double.NEGATIVE_INFINITY, s = Double.NEGATIVE_INFINITY;

	/**
	 * default constructor
	 */
	public WorldRect() {
	}

	/**
	 * constructor
	 * 
	 * @param rw
	 *            west coordinate
	 * @param rn
	 *            north coordinate
	 * @param re
	 *            east coordinate
	 * @param rs
	 *            south coordinate
	 */
	public WorldRect(double rw, double rn, double re, double rs) {
		w = rw;
		n = rn;
		e = re;
		s = rs;
		// Callers may pass edges in any order; justify swaps them so that w <= e and s <= n
		// afterwards.
		justify();
	}

	/**
	 * constructor
	 * 
	 * @param nw
	 *            WorldPt representing the northwest corner
	 * @param se
	 *            WorldPt representing the southeast corner
	 */
	public WorldRect(WorldPt nw, WorldPt se) {
		w = nw.e; // nw.e defines the western extent
		n = nw.n; // nw.n defines the northern extent
		e = se.e; // se.e defines the eastern extent
		s = se.n; // se.n defines the southern extent
		justify();
	}

	/**
	 * constructor for a square rectangle
	 * 
	 * @param p
	 *            center
	 * @param radius
	 *            radius
	 */
	public WorldRect(WorldPt p, double radius) {
		w = p.e - radius;
		e = p.e + radius;
		n = p.n + radius;
		s = p.n - radius;
	}

	/**
	 * constructor
	 */
	public WorldRect(WorldRect r) {
		set(r);
	}

	/**
	 * initialize this rectangle to have the same geographic values as given
	 * world rectangle
	 * 
	 * @param r
	 *            WorldRect values to initialize to
	 */
	public void set(WorldRect r) {
		e = r.e;
		w = r.w;
		n = r.n;
		s = r.s;
		justify();
	}

	/**
	 * get width in world units
	 * 
	 * @return width in world units
	 */
	public double width() {
		// The result is negative if the edges are swapped, and NaN while both edges are unset
		// (-inf minus -inf).
		return e - w;
	}

	/**
	 * get height in world units
	 * 
	 * @return height
	 */
	public double height() {
		return n - s;
	}

	/**
	 * get area represented by rectangle extents in world units
	 * 
	 * @return rectangle area
	 */
	public double area() {
		return (e - w) * (n - s);
	}

	/**
	 * initialize this rectangle to have the same geographic values as given
	 * world rectangle
	 * 
	 * @param r
	 *            WorldRect values to initialize to
	 */
	public void copy(WorldRect r) {
		e = r.e;
		w = r.w;
		n = r.n;
		s = r.s;
		justify();
	}

	/**
	 * initialize WorldRect from given values
	 * 
	 * @param pw
	 *            west coordinate
	 * @param pn
	 *            north coordinate
	 * @param pe
	 *            east coordinate
	 * @param ps
	 *            south coordinate
	 */
	public void init(double pw, double pn, double pe, double ps) {
		w = pw;
		n = pn;
		e = pe;
		s = ps;
		justify();
	}

	/**
	 * initialize WorldRect from center point and "radius"
	 * 
	 * @param p
	 *            center point
	 * @param radius
	 */
	public void init(WorldPt p, double radius) {
		w = p.e - radius;
		e = p.e + radius;
		n = p.n + radius;
		s = p.n - radius;
		// Because of justify, a negative radius gives the same rectangle as its absolute value.
		justify();
	}

	/**
	 * initialize WorldRect from given values
	 * 
	 * @param nw
	 *            initialize to this northwest point
	 * @param se
	 *            initialize to this southeast point
	 */
	public void init(WorldPt nw, WorldPt se) {
		w = nw.e; // left(small) extent
		n = nw.n; // top(big) edge
		e = se.e; // right(big) extent
		s = se.n; // bottom(small) edge
		justify();
	}

	/**
	 * initialize this rectangle to have the same geographic values as given
	 * world rectangle
	 * 
	 * @param rc
	 *            WorldRect values to initialize to
	 */
	public void init(WorldRect rc) {
		e = rc.e;
		w = rc.w;
		n = rc.n;
		s = rc.s;
		justify();
	}

	/**
	 * initialize this WorldRect to contain only this point
	 * 
	 * @param p
	 *            - point to initialize to
	 */
	public void init(WorldPt p) {
		if (p == null)
			return;
		// A point rectangle has zero area, so isValid reports false for it. A null point leaves
		// this unchanged.
		e = w = p.e;
		n = s = p.n;
	}

	public void initToPoint(WorldPt p) {
		if (p == null)
			return;
		e = w = p.e;
		n = s = p.n;
	}

	/**
	 * grow this to include given point
	 * 
	 * @param p
	 *            - point that should be included in this rectangle
	 */
	public void grow(WorldPt p) {
		if (p == null)
			return;

		// Unset w and s are seeded from p because NEGATIVE_INFINITY would never be greater than p.
		// Unset e and n need no seed, since any finite value beats them.
		if (w == Double.NEGATIVE_INFINITY)
			w = p.e;
		if (s == Double.NEGATIVE_INFINITY)
			s = p.n;

		// Unset coordinates of p are skipped for e and n, so they do not move those edges.
		if (p.e != Double.NEGATIVE_INFINITY && e < p.e)
			e = p.e;
		if (p.e != Double.NEGATIVE_INFINITY && w > p.e)
			w = p.e;
		if (p.n != Double.NEGATIVE_INFINITY && n < p.n)
			n = p.n;
		if (p.n != Double.NEGATIVE_INFINITY && s > p.n)
			s = p.n;
	}

	/**
	 * grow this to include given point
	 * 
	 * @param p
	 *            - point that should be included in this rectangle
	 */
	public void growToPoint(WorldPt p) {
		grow(p);
	}

	/**
	 * grow this to include given rectangle
	 * 
	 * @param r
	 *            rectangle that should be included
	 */
	public void grow(WorldRect r) {
		if (r == null)
			return;
		if (w == Double.NEGATIVE_INFINITY)
			w = r.w;
		if (s == Double.NEGATIVE_INFINITY)
			s = r.s;

		// Each edge is tested against both of r's opposite edges, so r need not be justified
		// first.
		if (r.e != Double.NEGATIVE_INFINITY && e < r.e)
			e = r.e;
		if (r.e != Double.NEGATIVE_INFINITY && e < r.w)
			e = r.w;

		if (r.w != Double.NEGATIVE_INFINITY && w > r.w)
			w = r.w;
		if (r.w != Double.NEGATIVE_INFINITY && w > r.e)
			w = r.e;

		if (r.n != Double.NEGATIVE_INFINITY && n < r.n)
			n = r.n;
		if (r.n != Double.NEGATIVE_INFINITY && n < r.s)
			n = r.s;

		if (r.s != Double.NEGATIVE_INFINITY && s > r.s)
			s = r.s;
		if (r.s != Double.NEGATIVE_INFINITY && s > r.n)
			s = r.n;
	}

	/**
	 * grow this to include given rectangle
	 * 
	 * @param r
	 *            rectangle that should be included
	 */
	public void growToRect(WorldRect r) {
		grow(r);
	}

	/**
	 * set edge values to 'lower left' 'upper right' format This will insure
	 * that w<e and s<n
	 */
	public void justify() {
		double tmp;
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
	 * is this a valid rectangle
	 * 
	 * @return true if this rectangle has had values set
	 */
	public boolean isValid() {
		// Any unset edge makes the rectangle invalid, and so does zero area, as for a point or a
		// line.
		if (w == Double.NEGATIVE_INFINITY || n == Double.NEGATIVE_INFINITY
				|| e == Double.NEGATIVE_INFINITY
				|| s == Double.NEGATIVE_INFINITY)
			return false;
		if (area() == 0)
			return false;
		// This mutates: a rectangle with swapped edges has a negative, nonzero area, passes, and
		// is justified here.
		justify();
		return true;
	}

	/**
	 * does this rectangle contain the given values
	 * 
	 * @param pte
	 *            World E coordinate
	 * @param ptn
	 *            World N coordinate
	 * @return true if this rectangle contains given values
	 */
	public boolean contains(double pte, double ptn) {
		// Edges are inclusive, so points on the border count as contained.
		if (pte >= w && pte <= e && ptn >= s && ptn <= n)
			return true;
		return false;
	}

	/**
	 * does this rectangle contain the given point
	 * 
	 * @param pt
	 *            test for point within this rect
	 * @return true if this rectangle contains given point
	 */
	public boolean contains(WorldPt pt) {
		if (pt == null)
			return false;
		if (pt.e >= w && pt.e <= e && pt.n >= s && pt.n <= n)
			return true;
		return false;
	}

	/**
	 * does this rectangle contain the given point with cushion
	 * 
	 * @param pt
	 *            test for point within this rect
	 * @return true if this rectangle contains given point
	 */
	public boolean contains(double tolerance, WorldPt pt) {
		if (pt == null)
			return false;
		// The tolerance widens every edge outward by the same amount.
		if (pt.e >= w - tolerance && pt.e <= e + tolerance
				&& pt.n >= s - tolerance && pt.n <= n + tolerance)
			return true;
		return false;
	}

	/**
	 * does this rectangle contain the given rectangle
	 * 
	 * @param rect
	 *            test for rectangle within this rect
	 * @return true if this rectangle contains given rect
	 */
	public boolean contains(WorldRect rect) {
		if (rect == null)
			return false;
		if (rect.w >= w && rect.n <= n && rect.e <= e && rect.s >= s)
			return true;
		return false;
	}

	/**
	 * does this rectangle contain the given line
	 * 
	 * @param l
	 *            test the line for containment within this rect
	 * @return true if any part of the line is within this rectangle
	 */
	public boolean contains(WorldLine l) {
		if (l == null)
			return false;
		// if the bounding rects don't intersect, no points can be contained
		if (!intersects(l.getBounds()))
			return false;
		// get all the points that make up the line
		Enumeration e = l.pts.elements();
		// for each point
		while (e.hasMoreElements()) {
			WorldPt p = (WorldPt) e.nextElement();
			// if any are in the rect, return true
			if (contains(p)) {
				return true;
			}
		}
		return true;
	}

	/**
	 * do the bounds of this rect intersect the bounds of rc
	 * 
	 * @param rc
	 *            test for intersection with this rect
	 * @return true if this rect intersects rectangle defined by rc
	 */
	public boolean intersects(WorldRect rc) {
		if (rc == null)
			return false;
		// if right of rc is left of this
		if (rc.e < w)
			return false;
		// if left of rc is right of this
		if (rc.w > e)
			return false;
		// if top of rc is below bottom of this
		if (rc.n < s)
			return false;
		// if bottom of rc is above top of this
		if (rc.s > n)
			return false;
		// Only strict comparisons reject, so rectangles that share just an edge or a corner
		// intersect. Both rectangles are assumed justified.
		return true;
	}

	/**
	 * clip line segment <B>l</B> to this Rectangle; the clipped segment is
	 * stored in <B>lclipped</B>
	 * 
	 * @return true if any part of the line intersects this Rectangle
	 */
	public boolean intersect(WorldLineSeg l, WorldLineSeg lclipped) {
		// Trivially accept when both ends are inside and trivially reject when both lie beyond the
		// same edge. Otherwise move the outside end onto the edge line it crosses and repeat.
		boolean swap; // swap around pt0 and pt1 to make accounting simpler
		WorldPt pt0 = l.pt0;
		WorldPt pt1 = l.pt1;

		// calculate the quadrant each point is in
		int iquad0 = quad(pt0);
		// quadrant codes: tens digit 1/2/3 = west/inside/east,
		// ones digit 1/2/3 = south/inside/north
		int iquad1 = quad(pt1);
		swap = false;
		double xb, yb;
		if (iquad0 == 22 && iquad1 == 22) {
			// both pts are in
			if (lclipped != null) {
				// When fully inside, lclipped shares l's own point objects rather than copies.
				lclipped.pt0 = l.pt0;
				lclipped.pt1 = l.pt1;
			}
			return true;
		}

		boolean out = true;
		WorldPt ptTmp;
		int iquadtmp, icnt = 0;

		while (out) {
			// if pt0 and pt1 are both 'left' of rectangle
			if (iquad0 < 20 && iquad1 < 20)
				return (false); // both pts are out
			// if pt0 and pt1 are both 'right' of rectangle
			if (iquad0 > 30 && iquad1 > 30)
				return (false); // both pts are out
			// if pt0 and pt1 are both 'below' the rectangle
			if (iquad0 % 10 < 2 && iquad1 % 10 < 2)
				return (false); // both below
			// if pt0 and pt1 are both 'above' the rectangle
			if (iquad0 % 10 > 2 && iquad1 % 10 > 2)
				return (false); // both above

			// Swap so that pt0 is always an outside end. swap tracks parity so the result keeps
			// l's direction.
			if (iquad0 == 22) {
				ptTmp = pt0;
				pt0 = pt1;
				pt1 = ptTmp;
				iquadtmp = iquad0;
				iquad0 = iquad1;
				iquad1 = iquadtmp;
				swap = !swap;
			}
			// North and south are tried before east and west, so a corner point first moves onto
			// the n or s line and may need another pass.
			xb = Double.NEGATIVE_INFINITY;
			yb = Double.NEGATIVE_INFINITY;
			// process pt0
			if (iquad0 % 10 > 2) // if intersection with northern line
			{
				// The divisor is never zero: pt0 lies beyond the north edge and the reject above
				// ensures pt1 does not, so their n values differ. The same holds for each branch.
				xb = pt0.e + (pt1.e - pt0.e) * (n - pt0.n) / (pt1.n - pt0.n);
				yb = n;
			} else if (iquad0 % 10 < 2) // if intersection with southern line
			{
				xb = pt0.e + (pt1.e - pt0.e) * (s - pt0.n) / (pt1.n - pt0.n);
				yb = s;
			} else if (iquad0 > 30) // if intersection with eastern line
			{
				yb = pt0.n + (pt1.n - pt0.n) * (e - pt0.e) / (pt1.e - pt0.e);
				xb = e;
			} else if (iquad0 < 20) // if intersection with western line
			{
				yb = pt0.n + (pt1.n - pt0.n) * (w - pt0.e) / (pt1.e - pt0.e);
				xb = w;
			}
			// The crossing replaces pt0 and is reclassified; the next pass handles it if it is
			// still outside another edge.
			pt0 = new WorldPt(xb, yb);
			iquad0 = quad(pt0);
			if (iquad0 == 22 && iquad1 == 22) {
				if (lclipped != null && swap) {
					lclipped.pt0 = pt1;
					lclipped.pt1 = pt0;
				} else if (lclipped != null) {
					lclipped.pt0 = pt0;
					lclipped.pt1 = pt1;
				}
				return true;
			}
			// Each pass puts one end on an edge line, so few passes are needed. The cap of 8 ends
			// the loop if a crossing keeps landing outside.
			icnt++;
			// do a sanity check in case of endless loop
			if (icnt > 8)
				return false;
		}
		return false;
	}

	private int quad(WorldPt p) {
		// Example: w=0, e=10, s=0, n=10 and point (-5,15) gives 12, then 13.
		int iquad = 22;
		if (p.e < w)
			iquad = 12;
		if (p.e > e)
			iquad = 32;
		if (p.n < s)
			iquad--;
		if (p.n > n)
			iquad++;
		return iquad;
	}

	/**
	 * get the bounds that are common to this rectangle and given rectangle
	 * 
	 * @param rc
	 *            WorldRect to intersect with
	 * @return rectangle of the intersection - null if the areas do not overlap
	 */
	public WorldRect getIntersection(WorldRect rc) {
		if (!intersects(rc))
			return null;

		// This starts as a copy of this and takes the inner edge of each pair. Example: 0..10 x
		// 0..10 with rc 5..15 x -5..5 gives w=5, e=10, s=0, n=5. Touching rectangles give zero
		// width or height.
		WorldRect irc = new WorldRect(this);
		if (rc.w > w)
			irc.w = rc.w;
		if (rc.e < e)
			irc.e = rc.e;
		if (rc.n < n)
			irc.n = rc.n;
		if (rc.s > s)
			irc.s = rc.s;
		return irc;
	}

	public boolean equals(Object obj) {
		// A non-WorldRect falls back to identity, which is always false here.
		if (!(obj instanceof WorldRect))
			return super.equals(obj);
		WorldRect compWr = (WorldRect) obj;
		boolean tf = false;
		// This is an exact double comparison, unlike WorldPt.equals, which allows 0.00001.
		if (compWr.w == this.w && compWr.e == this.e && compWr.n == this.n
				&& compWr.s == this.s)
			tf = true;
		return tf;
	}

	public String toString() {
		// The order w, n, e, s matches the arguments of the four-double constructor.
		return new String("" + w + "," + n + "," + e + "," + s);
	}
}
