/*
 * Integer rectangle stored as left, top, right and bottom edges, with t not above b after justify,
 * so y grows downward as on screen. Integer.MIN_VALUE marks an edge as unset; the no-argument
 * constructor leaves all four unset so growToPoint or growToRect can build a bounding box from
 * nothing. The constructors, copy and init all call justify, so callers may pass corners in any
 * order.
 */
package hec.map;

public class LocalRect
{
    public LocalRect() {
        l = Integer.MIN_VALUE;
        t = Integer.MIN_VALUE;
        r = Integer.MIN_VALUE;
        b = Integer.MIN_VALUE;
    }

    public LocalRect(int rl,int rt,int rr,int rb) {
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

    public boolean equals(LocalRect rc) {
        if ((r == rc.r)
        && (l == rc.l)
        && (t == rc.t)
        && (b == rc.b)) {
            return true;
        }
        else return false;
    }

    public int width() {
        return r - l;
    }

    public int height() {
        return b - t;
    }

    public int area() {
        return (r - l) * (b - t);
    }

    public void copy(LocalRect rc) {
        r = rc.r;
        l = rc.l;
        t = rc.t;
        b = rc.b;
        justify();
    }

    public void init(int rl,int rt,int rr,int rb) {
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
     * Collapses the rectangle onto one point; justify is not needed since both pairs of edges are
     * equal.
     */
    public void initToPoint(LocalPt p) {
        r = l = p.x;
        t = b = p.y;
    }

    /**
     * Unset left, top and bottom take the point's values first; right needs no such step since any
     * x exceeds MIN_VALUE. Starting empty and adding (5,8) then (2,3) gives l=2, t=3, r=5, b=8.
     */
    public void growToPoint(LocalPt p) {
        if (l == Integer.MIN_VALUE) l = p.x;
        if (b == Integer.MIN_VALUE) b = p.y;
        if (t == Integer.MIN_VALUE) t = p.y;

        if ((p.x != Integer.MIN_VALUE) && (r < p.x)) r = p.x;
        if ((p.x != Integer.MIN_VALUE) && (l > p.x)) l = p.x;
        if ((p.y != Integer.MIN_VALUE) && (t > p.y)) t = p.y;
        if ((p.y != Integer.MIN_VALUE) && (b < p.y)) b = p.y;

    }

    /**
     * Tests each edge of rc against both sides, so an unjustified rc still widens the bounds;
     * unset edges of rc are skipped.
     */
    public void growToRect(LocalRect rc) {
        if (l == Integer.MIN_VALUE) l = rc.l;
        if (b == Integer.MIN_VALUE) b = rc.b;
        if (t == Integer.MIN_VALUE) t = rc.t;

        if ((rc.r != Integer.MIN_VALUE) && (r < rc.r)) r = rc.r;
        if ((rc.l != Integer.MIN_VALUE) && (r < rc.l)) r = rc.l;
        if ((rc.l != Integer.MIN_VALUE) && (l > rc.l)) l = rc.l;
        if ((rc.r != Integer.MIN_VALUE) && (l > rc.r)) l = rc.r;
        if ((rc.t != Integer.MIN_VALUE) && (t > rc.t)) t = rc.t;
        if ((rc.b != Integer.MIN_VALUE) && (t > rc.b)) t = rc.b;
        if ((rc.b != Integer.MIN_VALUE) && (b < rc.b)) b = rc.b;
        if ((rc.t != Integer.MIN_VALUE) && (b < rc.t)) b = rc.t;

    }

    /**
     * Swaps so that l <= r and t <= b: init(10,20,0,5) becomes l=0, t=5, r=10, b=20.
     */
    public void justify() {
        if(l > r) {
            int tmp = r;
            r = l;
            l = tmp;
        }
        if(b < t) {
            int tmp = t;
            t = b;
            b = tmp;
        }
    }

    /**
     * False when any edge is unset or the width or height is zero; otherwise it also justifies the
     * rectangle in place before returning true.
     */
    public boolean isValid()
    {
        if (l == Integer.MIN_VALUE
        || t == Integer.MIN_VALUE
        || r == Integer.MIN_VALUE
        || b == Integer.MIN_VALUE) {
            return false;
        }
        else if (area() == 0.0) return false;
        else {
            justify();
            return true;
        }
    }

    /**
     * Edges are inclusive, so a point on the border counts as inside.
     */
    public boolean contains(int ptx,int pty) {
        if(ptx >= l
        && ptx <= r
        && pty >= t
        && pty <= b) return true;
        return false;
    }

    public boolean contains(LocalPt pt) {
        if(pt.x >= l
        && pt.x <= r
        && pt.y >= t
        && pt.y <= b) return true;
        return false;
    }

    /**
     * Rectangles that only share an edge count as intersecting.
     */
    public boolean intersects(LocalRect rc) {
        if(rc.r < l) return false;
        if(rc.l > r) return false;
        if(rc.t > b) return false;
        if(rc.b < t) return false;
        return true;
    }

    /**
     * Returns null when disjoint; otherwise a copy of this rectangle clamped to rc on each side,
     * which has zero width or height when the two only touch.
     */
    public LocalRect getIntersection(LocalRect rc) {
        if(!intersects(rc)) return null;
        LocalRect irc = new LocalRect(this);
        if(rc.l > l) irc.l = rc.l;
        if(rc.r < r) irc.r = rc.r;
        if(rc.t > t) irc.t = rc.t;
        if(rc.b < b) irc.b = rc.b;
        return irc;
    }

    /**
     * Writes the edges in l, r, t, b order, not in the order the fields are declared.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(l);
        sb.append(",");
        sb.append(r);
        sb.append(",");
        sb.append(t);
        sb.append(",");
        sb.append(b);
        return sb.toString();
    }

    public int l;
    public int t;
    public int r;
    public int b;
}
