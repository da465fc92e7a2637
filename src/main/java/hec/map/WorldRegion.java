/*
 * Represents a polygon as an ordered list of WorldPt vertices and answers geometric questions
 * about it: bounding box, vertex average, point containment, orientation and whether its edges
 * cross. Bounds, orientation and self-intersection are computed lazily and cached in transient
 * fields. insertPt, removePt and reversePts clear those caches through invalidate, and each query
 * rebuilds its cache on next use. contains and insertPt treat the list as a closed ring, joining
 * the last point back to the first, while the self-intersection test walks only consecutive
 * entries. toString produces a text form, and parseString reads text into a new list, replacing
 * the whole list.
 */
package hec.map;

import java.io.Serializable;
import java.util.Collections;
import java.util.Vector;

public class WorldRegion implements Serializable, Cloneable {

    /**
     * Holds the vertices in order, and several methods skip null entries. Edits made directly to
     * this public list bypass invalidate, so a caller that changes it must call invalidate or the
     * cached bounds and flags go stale.
     */
    public Vector pts = new Vector();
    /**
     * Cached results, where null means not yet computed. Being transient, they come back null
     * after deserialization and are recomputed on demand.
     */
    private transient Boolean _isClockwise = null;
    private transient Boolean _isSelfIntersecting = null;
    private transient WorldRect _bounds = null;

    // must override clone because of pts vector;
    // each point is cloned into a new WorldPt
    public synchronized Object clone() {
        try {
            // super.clone copies _isSelfIntersecting as is. _bounds is cleared so the copy never
            // shares the mutable rectangle with this region and builds its own on its first
            // getBounds call.
            WorldRegion region = (WorldRegion) super.clone();
            region._isClockwise = _isClockwise;
            region._bounds = null;
            region.pts = new Vector(pts.size());
            for (int i = 0; i < pts.size(); i++) {
                WorldPt pt = (WorldPt) pts.elementAt(i);
                WorldPt cl = (WorldPt) pt.clone();
                if (cl != null) {
                    region.pts.addElement(cl);
                }
            }
            return region;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public WorldRect getBounds() {
        if (_bounds == null) {
            _bounds = new WorldRect();
        }
        // Points are folded into the rectangle only while it reports invalid. A valid cached
        // rectangle is returned untouched, which is why every change to pts has to be followed by
        // invalidate.
        if (!_bounds.isValid()) {
            for (int ii = 0; ii < pts.size(); ii++) {
                _bounds.grow((WorldPt) pts.get(ii));
            }
        }
        return _bounds;
    }

    public WorldPt getCenterPt() {
        WorldPt refpt = new WorldPt();
        int count = 0;
        for (int i = 0; i < pts.size(); i++) {
            WorldPt pt = (WorldPt) pts.elementAt(i);
            if (pt != null) {
                // The first non-null point seeds the sum by being copied into refpt, and later
                // ones add to it. For (0,0), (4,0), (4,2) the sum is (8,2) and the result is about
                // (2.67, 0.67). An empty or all-null list returns a fresh WorldPt.
                if (count++ == 0) {
                    refpt.init(pt);
                } else {
                    refpt.e += pt.e;
                    refpt.n += pt.n;
                }
            }
        }
        // The divisor is the number of non-null vertices, and a single point is returned unchanged.
        double xnum = count;
        if (xnum > 1) {
            refpt.e /= xnum;
            refpt.n /= xnum;
        }
        return refpt;
    }

    public boolean contains(WorldPt wpt) {
        if (pts.size() < 3) {
            return (false);
        }
        WorldPt pt1 = null;
        WorldPt pt;
        WorldRect bounds = getBounds();
        // Quick rejection using the cached bounding box before the edge scan.
        if (!bounds.contains(wpt)) {
            return false;
        }
        Vector xvec = new Vector();
        // Running to pts.size() inclusive revisits the first point, so the closing edge from the
        // last vertex back to the first is tested.
        for (int i = 0; i <= pts.size(); i++) {
            if (i < pts.size()) {
                pt = (WorldPt) pts.elementAt(i);
            } else {
                pt = (WorldPt) pts.elementAt(0);
            }
            if (pt == null) {
                continue;
            }
            WorldPt pt0 = pt1;
            pt1 = pt;
            // A point equal to any vertex counts as inside.
            if (wpt.e == pt1.e && wpt.n == pt1.n) {
                return (true);
            }
            if (pt0 == null) {
                continue;
            }
            if (pt0.e == pt1.e && pt0.n == pt1.n) {
                if (wpt.e == pt1.e && wpt.n == pt1.n) {
                    return (true);
                }
            } else if (wpt.n == pt0.n && wpt.n == pt1.n) {
                if ((wpt.e >= pt0.e && wpt.e <= pt1.e)
                        || (wpt.e <= pt0.e && wpt.e >= pt1.e)) {
                    return (true);
                }
            } else if (pt0.n != pt1.n
                    && ((wpt.n >= pt0.n && wpt.n < pt1.n)
                    || (wpt.n < pt0.n && wpt.n >= pt1.n))) {
                // xdist is the interpolated e where the edge crosses the row through wpt. The test
                // includes each edge's lower endpoint and excludes its upper one, so a vertex
                // shared by two edges is counted once. Each value is insertion-sorted into xvec in
                // ascending order.
                double xdist = pt0.e + (pt1.e - pt0.e)
                        * (wpt.n - pt0.n) / (pt1.n - pt0.n);
                boolean found = false;
                for (int j = 0; j < xvec.size(); j++) {
                    Double dbl = (Double) xvec.elementAt(j);
                    if (xdist < dbl.doubleValue()) {
                        xvec.insertElementAt(new Double(xdist), j);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    xvec.addElement(new Double(xdist));
                }
            }
        }
        // Sorted crossings pair up as entry and exit, so wpt is inside when its e lies within any
        // pair. For the square (0,0),(10,0),(10,10),(0,10) and wpt (5,5), the right and left edges
        // give crossings 10 and 0, which sort to [0,10], and 5 falls between them.
        for (int i = 1; i < xvec.size(); i += 2) {
            Double dbl = (Double) xvec.elementAt(i - 1);
            Double dbl2 = (Double) xvec.elementAt(i);
            if (wpt.e >= dbl.doubleValue() && wpt.e <= dbl2.doubleValue()) {
                return (true);
            }
        }
        return false;
    }

    public boolean insertPt(WorldPt wpt, double tol) {
        if (wpt == null || pts.size() < 2) {
            return (false);
        }
        WorldLineSeg l = new WorldLineSeg();
        WorldPt ptn = new WorldPt();
        WorldPt ptnbest = new WorldPt();
        double mindist = Double.MAX_VALUE;
        int ifound = -1;
        int i;
        WorldPt pt = null;
        // The loop scans each segment between consecutive non-null points, then the closing
        // segment from the last point back to the first. It keeps the nearest segment within tol,
        // and ties keep the earlier segment because the comparison is strict.
        l.pt1 = (WorldPt) pts.elementAt(0);
        for (i = 1; i < pts.size(); i++) {
            pt = (WorldPt) pts.elementAt(i);
            if (pt == null) {
                continue;
            }
            l.pt0 = l.pt1;
            l.pt1 = pt;
            double dist = wpt.ptNearLineSeg(l, ptn);
            if (dist < mindist && dist <= tol) {
                mindist = dist;
                ptnbest.init(ptn);
                // Index i puts the new point before the segment's end vertex, between its two
                // ends. For the square above, wpt (5,0.5) with tol 1 lies 0.5 from the first edge,
                // so ifound becomes 1.
                ifound = i;
            }
        }
        pt = (WorldPt) pts.elementAt(0);
        l.pt0 = l.pt1;
        l.pt1 = pt;
        double dist = wpt.ptNearLineSeg(l, ptn);
        if (dist < mindist && dist <= tol) {
            mindist = dist;
            ptnbest.init(ptn);
            // After the loop i equals pts.size(), so a hit on the closing segment appends the new
            // point after the last vertex.
            ifound = i;
        }
        if (ifound >= 0) {
            pts.insertElementAt(ptnbest, ifound);
            invalidate();
            return (true);
        }
        return (false);
    }

    public boolean removePt(WorldPt wpt, double tol) {
        // Refuses to go below three points. It removes only the first point in list order that
        // falls within a square of half-width tol around wpt.
        if (wpt == null || pts.size() <= 3) {
            return (false);
        }
        WorldRect rc = new WorldRect(wpt.e - tol, wpt.n + tol, wpt.e + tol,
                wpt.n - tol);
        for (int i = 0; i < pts.size(); i++) {
            WorldPt pt = (WorldPt) pts.elementAt(i);
            if (pt == null) {
                continue;
            }
            if (rc.contains(pt)) {
                pts.removeElementAt(i);
                invalidate();
                return (true);
            }
        }
        return (false);
    }

    public String toString() {
        WorldPt pt;
        String result = "";
        // Entries are joined with ", " using each point's own toString, and null entries are
        // skipped.
        for (int i = 0; i < pts.size(); i++) {
            pt = (WorldPt) pts.elementAt(i);
            if (pt == null) {
                continue;
            }
            if (i > 0) {
                result = result.concat(", ");
            }
            result = result.concat(pt.toString());
        }
        return (result);
    }

    public void parseString(String text) {
        WorldPt pt;
        String substr = text;
        // Each WorldPt.parseString call consumes one point from the front of the text and returns
        // the rest. The loop stops once it returns null, and points that do not report valid are
        // dropped.
        pts.removeAllElements();
        while (substr != null) {
            pt = new WorldPt();
            substr = pt.parseString(substr);
            if (pt.isValid()) {
                pts.addElement(pt);
            }
        }
    }

    /**
     * Invalidates _bounds, isClockwise, and isSelfIntersecting.
     */
    public void invalidate() {
        if (_bounds != null) {
            // The rectangle is reset in place through set, so the object handed out earlier by
            // getBounds is the one refilled on the next call.
            _bounds.set(new WorldRect());
        }
        _isClockwise = null;
        _isSelfIntersecting = null;
    }

    /**
     * @return True if points are ordered clockwise. False if ordered counter
     * clockwise.
     */
    public boolean isClockwise() {
        if (_isClockwise == null) {
            calculateClockwise();
        }
        return _isClockwise.booleanValue();
    }

    private void calculateClockwise() {
        if (pts.size() < 1) {
            _isClockwise = new Boolean(false);
            return;
        }
        final double pi = Math.PI;
        double sumAng = 0.0;
        int npts = pts.size();
        WorldPt pt1 = (WorldPt) pts.get(0); // cain't be null, we just checked
        WorldPt pt0 = (WorldPt) pts.get(npts - 1);
        // on a closed pgon list, pt0 == pt1, so back up one
        if (pt1.equals(pt0) && npts > 1) {
            pt0 = (WorldPt) pts.elementAt(npts - 2);
        }
        double dx, dy, ang0 = 0.0, ang1, angdiff;
        int icnt = 0;
        // Starting from the last vertex means the first direction measured is the closing edge.
        // Each turn between successive directions is wrapped into the range -pi to pi and added to
        // sumAng. Steps smaller than 1.0 in both e and n are skipped without moving pt0, so they
        // merge into the next longer step.
        for (int i = 0; i < npts; i++) {
            pt1 = (WorldPt) pts.elementAt(i);
            if (pt0.equals(pt1)) {
                continue;
            }
            dx = pt1.e - pt0.e;
            dy = pt1.n - pt0.n;
            if (Math.abs(dx) < 1.0 && Math.abs(dy) < 1.0) {
                continue;
            }
            ang1 = Math.atan2(dy, dx);
            if (icnt > 0) {
                angdiff = ang1 - ang0;
                if (angdiff > pi) {
                    angdiff -= 2.0 * pi;
                } else if (angdiff < -pi) {
                    angdiff += 2.0 * pi;
                }
                sumAng += angdiff;
            }
            ang0 = ang1;
            pt0 = pt1;
            icnt++;
        }
        // Left turns add positively, so a positive sum means counter-clockwise. For
        // (0,0),(10,0),(10,10),(0,10) the directions run -pi/2, 0, pi/2, pi, which sums to about
        // 4.71 and gives false. Sums within 1.0 of zero fall back to clockwise.
        if (sumAng > 1.0) {
            _isClockwise = new Boolean(false);
        } else if (sumAng < -1.0) {
            _isClockwise = new Boolean(true);
        } else {
            _isClockwise = new Boolean(true);
        }
    }

    public void reversePts() {
        // Reversing the order flips orientation, so invalidate drops the cached clockwise flag.
        Collections.reverse(pts);
        invalidate();
    }

    /**
     * @return True, if any region line segment intersects another region
     * segment.
     */
    public boolean isSelfIntersecting() {
        if (_isSelfIntersecting == null) {
            calculateSelfIntersecting();
        }
        return _isSelfIntersecting.booleanValue();
    }

    private void calculateSelfIntersecting() {
        WorldLineSeg seg = new WorldLineSeg();
        // Each segment is tested only against segments starting at its own end index, so every
        // pair is checked once. The edge from the last entry back to the first is included only
        // when the list repeats its first point at the end.
        for (int ii = 1; ii < pts.size(); ii++) {
            WorldPt pt0 = (WorldPt) pts.get(ii - 1);
            WorldPt pt1 = (WorldPt) pts.get(ii);
            if (pt0.equals(pt1)) {
                continue;
            }
            seg.init(pt0, pt1);
            if (intersect(seg, ii)) {
                _isSelfIntersecting = new Boolean(true);
                return;
            }
        }
        _isSelfIntersecting = new Boolean(false);
    }

    /**
     * @param seg
     * @param ptIndex minimum point index to begin checking intersections.
     * @return True, if seg intersects any segment of this region.
     */
    private boolean intersect(WorldLineSeg seg, int ptIndex) {
        WorldLineSeg regionSeg = new WorldLineSeg();
        WorldPt ptIntersect = new WorldPt();
        WorldPt ptDist = new WorldPt();
        // The first segment tested shares vertex ptIndex with seg, hence the endpoint filter
        // below. A crossing that lands inside the region segment still counts, even at an end of
        // seg.
        for (int ii = ptIndex; ii < pts.size() - 1; ii++) {
            WorldPt pt0 = (WorldPt) pts.get(ii);
            WorldPt pt1 = (WorldPt) pts.get(ii + 1);
            if (pt0.equals(pt1)) {
                continue;
            }
            regionSeg.init(pt0, pt1);
            if (regionSeg.intersect(seg, ptIntersect, ptDist)) {
                if (ptIntersect.equals(pt0) || ptIntersect.equals(pt1)) {
                    // Meeting at an endpoint is only an intersection when
                    // both endpoints of seg coincide with the region segment.
                    if ((seg.pt0.equals(regionSeg.pt0) || seg.pt0.equals(regionSeg.pt1))
                            && (seg.pt1.equals(regionSeg.pt0) || seg.pt1.equals(regionSeg.pt1))) {
                        return true;
                    }
                } else {
                    return true;
                }
            }
        }
        return false;
    }
}
