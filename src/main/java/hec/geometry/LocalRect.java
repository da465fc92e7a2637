/*
 * Integer rectangle whose edge fields start at Integer.MIN_VALUE to mean unset. justify swaps
 * edges so that l <= r and t <= b; the value-taking constructors, copy and each init overload call
 * it. A bounding box is built with initToPoint followed by growToPoint or growToRect. contains,
 * intersects and getIntersection all treat edges as inclusive.
 */
package hec.geometry;

public class LocalRect {
	public int l = Integer.MIN_VALUE;
	public int t = Integer.MIN_VALUE;
	public int r = Integer.MIN_VALUE;
	public int b = Integer.MIN_VALUE;

	public LocalRect() {
	}
	public LocalRect(int rl, int rt, int rr, int rb) {
		l = rl;
		t = rt;
		r = rr;
		b = rb;
		justify();
	}
	public LocalRect(LocalPt tl, LocalPt br) {
		l = tl.x;
		t = tl.y;
		r = br.x;
		b = br.y;
		justify();
	}
	public LocalRect(LocalRect rc) {
		r = rc.r;
		l = rc.l;
		t = rc.t;
		b = rc.b;
		justify();
	}
	public int width() {
		return r - l;
	}
	public int height() {
		return (b - t);
	}
	public int area() {
		return ((r - l) * (b - t));
	}
	public void copy(LocalRect rc) {
		r = rc.r;
		l = rc.l;
		t = rc.t;
		b = rc.b;
		justify();
	}
	public void init(int rl, int rt, int rr, int rb) {
		l = rl;
		t = rt;
		r = rr;
		b = rb;
		justify();
	}
	public void init(LocalPt tl, LocalPt br) {
		l = tl.x;
		t = tl.y;
		r = br.x;
		b = br.y;
		justify();
	}
	public void init(LocalRect rc) {
		r = rc.r;
		l = rc.l;
		t = rc.t;
		b = rc.b;
		justify();
	}
	/**
	 * Gives the growth calls real edges to compare against; no justify is needed for a single
	 * point.
	 */
	public void initToPoint(LocalPt p) {
		r = l = p.x;
		t = b = p.y;
	}
	public void growToPoint(LocalPt p) {
		if (r < p.x)
			r = p.x;
		if (l > p.x)
			l = p.x;
		if (t > p.y)
			t = p.y;
		if (b < p.y)
			b = p.y;
	}
	/**
	 * Compares against both edges of rc on every side, so rc need not be justified.
	 */
	public void growToRect(LocalRect rc) {
		if (r < rc.r)
			r = rc.r;
		if (r < rc.l)
			r = rc.l;
		if (l > rc.l)
			l = rc.l;
		if (l > rc.r)
			l = rc.r;
		if (t > rc.t)
			t = rc.t;
		if (t > rc.b)
			t = rc.b;
		if (b < rc.b)
			b = rc.b;
		if (b < rc.t)
			b = rc.t;
	}

	public void justify() {
		int tmp;

		if (l > r) {
			tmp = r;
			r = l;
			l = tmp;
		}
		if (b < t) {
			tmp = t;
			t = b;
			b = tmp;
		}
	}
	public boolean isValid() {
		if (l == Integer.MIN_VALUE ||
			t == Integer.MIN_VALUE ||
			r == Integer.MIN_VALUE ||
			b == Integer.MIN_VALUE)
			return false;

		// A rectangle with zero width or height counts as invalid, and only a rectangle that
		// passes both checks gets justified.
		if (area() == 0)
			return false;

		justify();

		return true;
	}
	public boolean contains(int ptx, int pty) {
		if (ptx >= l && ptx <= r && pty >= t && pty <= b)
			return true;
		return false;
	}
	public boolean contains(LocalPt pt) {
		if (pt.x >= l && pt.x <= r && pt.y >= t && pt.y <= b)
			return true;
		return false;
	}
	public boolean intersects(LocalRect rc) {
		if (rc.r < l)
			return false;
		if (rc.l > r)
			return false;
		if (rc.t > b)
			return false;
		if (rc.b < t)
			return false;
		return true;
	}
	/**
	 * Copies this rectangle and pulls each edge inward to rc's. Because edges are inclusive,
	 * (0,0,10,10) and (10,5,20,15) meet in the zero-width (10,5,10,10).
	 */
	public LocalRect getIntersection(LocalRect rc) {
		if (intersects(rc) == false)
			return null;
		LocalRect irc = new LocalRect(this);
		if (rc.l > l)
			irc.l = rc.l;
		if (rc.r < r)
			irc.r = rc.r;
		if (rc.t > t)
			irc.t = rc.t;
		if (rc.b < b)
			irc.b = rc.b;
		return irc;
	}

}
