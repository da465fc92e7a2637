/*
 * Represents a single point shape record: readRecord checks the shared record header, then reads
 * one x,y pair of doubles and keeps it as the point. It also collapses the inherited extents onto
 * that point so the base bounds still hold, while hit testing here swaps the bounds check for a
 * distance check.
 */
package hec.map.aishape;

import hec.io.EndianInputStream;
import hec.io.EndianOutputStream;
import hec.map.WorldPt;

public class AiShapePoint extends AiShapeObject {
    private WorldPt _thisPt;

    public AiShapePoint() {
        super(SHAPE_TYPE_POINT);
    }

    public int contentByteLength() {
        throw new UnsupportedOperationException("AiShapePoint.bodyByteLength() is not implemented.");
    }

    public void writeRecord(EndianOutputStream os) {
        throw new UnsupportedOperationException("AiShapePoint.writeRecord() is not implemented.");
    }

    /**
     * Reads a record from the stream, assuming it is a shapeFile of type POINT
     * @param es
     * @return 
     */
    public int readRecord(EndianInputStream es) {
        try {
            int recnum = readRecordHeader(es);
            if (recnum < 0) return -1;
            double x = es.readDouble(200);
            double y = es.readDouble(200);
            _thisPt = new WorldPt(x, y);

            // The extents shrink to zero area at the point; for example, x=3, y=5 gives w=e=3 and
            // s=n=5.
            _extents.n = y;
            _extents.e = x;
            _extents.s = y;
            _extents.w = x;
        } catch (Exception e) {
            System.out.println(e.toString());
            return -1;
        }
        return _index;
    }


    public WorldPt getReferencePt() {
        return _thisPt;
    }

    public WorldPt getWorldPt() {
        return _thisPt;
    }

    public boolean contains(double tolerance, WorldPt wpt) {
      
      	// readRecord must have run first so the point is set; a hit is any distance up to and
      	// including the tolerance.
      	if (_thisPt.distToPoint(wpt) <= tolerance ) {
      		return true;
      	} 
      	
      	return false;
      	
     }
}
