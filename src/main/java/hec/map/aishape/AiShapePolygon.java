package hec.map.aishape;

import hec.io.EndianInputStream;
import hec.io.EndianOutputStream;
import hec.map.WorldPt;
import hec.map.WorldRegion;

import java.io.IOException;
import java.util.Vector;

/**
 * Clockwise regions are outer rings and counter-clockwise regions are holes; contains() relies on
 * this.
 */
public class AiShapePolygon extends AiShapeObject {
    int _numPoints;
    int _numParts;


    Vector _regions = new Vector(); //Vector of WorldRegions

    // reference Point is the center of the bounding box
    WorldPt _referencePt = null;

    public AiShapePolygon() {
        // Type code 5 must match the type in each record header read by readRecord.
        super(SHAPE_TYPE_POLYGON);
    }

    public AiShapePolygon(int index, Vector worldRegions) throws SelfIntersectingPolygonException {
        super(SHAPE_TYPE_POLYGON, index);

        // The vector is kept, not copied, and validateRegion reverses or closes its regions in
        // place.
        _regions = worldRegions;
        _numParts = 0;
        _numPoints = 0;

        for (int ii = 0; ii < _regions.size(); ii++) {
            WorldRegion region = (WorldRegion) _regions.get(ii);
            validateRegion(region);
            _numParts++;
            // Counted after validation, so a closing point added by validateRegion is included.
            _numPoints += region.pts.size();
            _extents.grow(region.getBounds());
        }

    }

    private void validateRegion(WorldRegion region) throws SelfIntersectingPolygonException{

        // reverse points if not clockwise
        if (!region.isClockwise()) {
            // Regions built through the constructor always end up clockwise, so contains() treats
            // them as outer rings.
            region.reversePts();
        }

        // check for self intersecting boundary
        if ( region.isSelfIntersecting() ) {
            throw new SelfIntersectingPolygonException(region);
        }
        
        // check to ensure polygon is closed by comparing
        // last point to first point.  If not, add first point    
        WorldPt ptFirst = (WorldPt)region.pts.get(0);
        WorldPt ptLast = (WorldPt)region.pts.get(region.pts.size()-1);    
        
        if ( !ptFirst.equals(ptLast) ) {
            region.pts.add(ptFirst);
            // The point list changed, so invalidate is called after the append.
            region.invalidate();
        }     
    }

    /**
     * Content length in bytes: fixed part plus a start index
     * and the points of each region
     * @return 
     */
    public int contentByteLength() {
       // assumed doubles, not floats
       int len = 8 * 4 + 4 + 4 + (4);  // bbox + type + nparts + npoints

       // The fixed part is 44 bytes. Example: one region of 5 points adds 4 + 5*2*8 = 84, for 128
       // bytes in all.
       for (int ii = 0; ii < _regions.size(); ii++) {
          WorldRegion region = (WorldRegion) _regions.get(ii);
          len += 4;
          //Note: assuming Doubles!
          len += (region.pts.size() * 2 * 8);
        }
        
        return len;
    }


    /**
     * Writes the polygon record to the stream
     * @param os
     * @throws IOException
     */
    public void writeRecord(EndianOutputStream os) throws IOException {
        try {
            // write header
            writeRecordHeader(os);

            // write polygon header
            writeBoundingBox(os);
            // These counts must agree with _regions, and they are set only by the constructor or
            // readRecord.
            os.writeInt(200, _numParts);
            os.writeInt(200, _numPoints);

            // prepare to write points
            int partsIndex = 0;

            // write the parts index
            for (int ii = 0; ii < _regions.size(); ii++) {
                // Each entry is the start offset of a region in the flat point list. Example:
                // regions of 5 and 4 points give 0 and 5.
                os.writeInt(200, partsIndex);
                WorldRegion region = (WorldRegion) _regions.get(ii);
                partsIndex += region.pts.size();
            }

            // write the parts
            for (int ii = 0; ii < _regions.size(); ii++) {
                WorldRegion region = (WorldRegion) _regions.get(ii);
                for (int jj = 0; jj < region.pts.size(); jj++) {
                    WorldPt pt = (WorldPt) region.pts.get(jj);
                    os.writeDouble(200, pt.e);
                    os.writeDouble(200, pt.n);
                }
            }

        } catch (Exception e) {
            System.out.println(e.toString());
            if (e instanceof IOException) throw (IOException) e;
            throw new IOException(e.toString(), e);
        }
    }


    public int readRecord(EndianInputStream es) {
        try {

            int recnum = readRecordHeader(es);
            if (recnum < 0) return -1;


            readBoundingBox(es);
            _numParts = es.readInt(200);
            _numPoints = es.readInt(200);


            // The part count is bounded before it sizes partsIndex, so a corrupt count cannot
            // force a huge allocation.
            if (_numParts > 3200 || _numParts < -1) {
                return -1;
            }

            if (_numPoints < 0) {
                return -1;
            }

            int partsIndex[] = new int[_numParts + 1];
            for (int i = 0; i < _numParts; i++)
                partsIndex[i] = es.readInt(200);
            // Sentinel entry: part j ends where part j+1 starts, and the last part ends at
            // _numPoints. Example: starts 0 and 5 with 9 points give parts of 5 and 4.
            partsIndex[_numParts] = _numPoints;

            // part start indexes must lie within the points and not decrease
            for (int i = 0; i < _numParts; i++) {
                // Comparing against the next entry also keeps the last start at or below
                // _numPoints, so slices stay inside tmpPts.
                if (partsIndex[i] < 0 || partsIndex[i] > partsIndex[i + 1]) {
                    return -1;
                }
            }

            //Note: I am assuming Polygons only have part Points, not loose points
            // the list grows with the points actually present in the stream
            Vector tmpPts = new Vector();
            //Read the points
            for (int i = 0; i < _numPoints; i++) {
                double x = es.readDouble(200);
                double y = es.readDouble(200);
                tmpPts.add(new WorldPt(x, y));
            }

            // each region is made up of clockwise and counter-clockwise pts
            // must seperate the two
            Vector clockwiseRegions = new Vector(_numParts);
            Vector counterRegions = new Vector(_numParts);

            for (int j = 0; j < _numParts; j++) {
                WorldRegion region = new WorldRegion();
                int npts = partsIndex[j + 1] - partsIndex[j];
                // The vector is sized first so that setElementAt can fill it by position.
                region.pts.setSize(npts);
                int k = 0;
                for (int i = partsIndex[j]; i < partsIndex[j + 1]; i++) {
                    region.pts.setElementAt(tmpPts.get(i), k);
                    k++;
                }

                // separate Clockwise and Counterclockwise points
                if ( region.isClockwise() ) {
                    clockwiseRegions.add(region);
                } else {
                    counterRegions.add(region);
                }

            }

            // clockwise regions first, then counter clockwise regions;
            // the counter clockwise regions are NOT reversed here
            _regions.addAll(clockwiseRegions);
            // Clockwise regions are added before counter-clockwise ones; this order is not
            // reversed anywhere in this class.
            _regions.addAll(counterRegions);


        }
        catch (Exception e) {
            System.out.println(e.toString());
            return -1;
        }
        return _index;
    }

    /**
     * for now, simply return center of 
     * bounding box
     */
    public WorldPt getReferencePt() {
        // Cached on the first call; later changes to _extents are not reflected.
        if (_referencePt == null) {
            double xc = (_extents.e + _extents.w) / 2.0;
            double yc = (_extents.n + _extents.s) / 2.0;
            _referencePt = new WorldPt(xc, yc);
        }

        return _referencePt;
    }

    public Vector getRegions() {
        return _regions;
    }

    /**
     * Checks for a hit at 'tolerance' of the world pt and this
     * object's extents
     */
    public boolean contains(double tolerance, WorldPt wpt) {
        // A cheap bounding-box rejection runs before any ring test.
        if (!super.contains(tolerance, wpt)) {
            return false;
        }
        

        // See if pt is contained by a clockwise poly
        boolean flag = false;
        for (int j = 0; j < _regions.size(); j++) {
            WorldRegion reg = (WorldRegion) _regions.elementAt(j);
            if (reg == null) {
                continue;
            }
            // The point must lie inside at least one clockwise ring.
            if (reg.isClockwise() && reg.contains(wpt)) {
                flag = true;
                break;
            }
        }
        if (!flag) {
            return false;
        }

        /* make sure pt not inside counter-clockwise */
        for (int j = 0; j < _regions.size(); j++) {
            WorldRegion reg = (WorldRegion) _regions.elementAt(j);
            if (reg == null) continue;
            // Counter-clockwise rings act as holes, so a point inside one is excluded.
            if (!reg.isClockwise() && reg.contains(wpt)) {
                return false;
            }
        }

        return flag;
    }

    /**
     * Inserts wpt into the first region that accepts it, using 'tol'.
     * Returns true if wpt was inserted in any region
     */
    public boolean insertPt(WorldPt wpt, double tol) {
        /* loop through all region look for pt and insert point */
        boolean flag;
        Vector regions = getRegions();
        // Stops at the first region that accepts the point; later regions are never changed.
        for (int j = 0, sz = regions.size(); j < sz; j++) {
            WorldRegion reg = (WorldRegion) regions.elementAt(j);
            if (reg == null) continue;
            if (reg.insertPt(wpt, tol)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Removes wpt from the first region that accepts it, using 'tol'.
     * Returns true if wpt was removed from any region
     */
    public boolean removePt(WorldPt wpt, double tol) {
        /* loop through all region look for pt and remove point */
        boolean flag = false;
        Vector regions = getRegions();
        // Removes from the first region that accepts only.
        for (int j = 0, sz = regions.size(); j < sz; j++) {
            WorldRegion reg = (WorldRegion) regions.elementAt(j);
            if (reg == null) continue;
            if (reg.removePt(wpt, tol)) {
                return true;
            }
        }
        return false;
    }


    public boolean equals(Object o) {
        return false;
    }

    public Object clone() throws CloneNotSupportedException {
        return null;
    }


}
