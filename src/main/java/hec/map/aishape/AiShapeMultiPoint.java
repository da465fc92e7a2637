/*
 * Holds one multipoint shapefile record. readRecord parses the record header, bounding box, point
 * count and x/y pairs into the point vector of a WorldLine. getReferencePt gives the centre of the
 * bounding box. contains reports a hit when the superclass check passes and some point lies within
 * the tolerance. Writing and length calculation throw UnsupportedOperationException.
 */
package hec.map.aishape;

import hec.io.EndianInputStream;
import hec.io.EndianOutputStream;
import hec.map.WorldLine;
import hec.map.WorldPt;

import java.util.Vector;

public class AiShapeMultiPoint extends AiShapeObject
{
    int _numPoints;
    WorldPt _referencePt;
    WorldLine _worldLine = new WorldLine();

    public AiShapeMultiPoint()
    {
        super(SHAPE_TYPE_MULTI_POINT);
    }

    public int contentByteLength()
    {
        throw new UnsupportedOperationException("AiShapeMultiPoint.bodyByteLength() is not implemented.");
    }

    public void writeRecord(EndianOutputStream output)
    {
        throw new UnsupportedOperationException("AiShapeMultiPoint.writeRecord() is not implemented.");
    }

    public int readRecord(EndianInputStream input)
    {
        try
        {
            // Read the Header
            int recnum = readRecordHeader(input);

            // A record number outside 0 to 64000 returns -1, which readShp treats as a failed
            // record.
            if (recnum > 64000 || recnum < 0)
            {
                return -1;
            }

            // read the extents
            readBoundingBox(input);

            // number of points, LittleIndian
            _numPoints = input.readInt(200);
            // A count above 32000 or below -1 returns -1 before any point is read.
            if (_numPoints > 32000
                || _numPoints < -1)
            {
                return -1;
            }

            // read x-y points, little indian
            Vector pts = _worldLine.pts;
            // The vector is sized first so each point is set at its index; points beyond the new
            // count from an earlier read are dropped.
            pts.setSize(_numPoints);

            for (int i = 0; i < _numPoints; i++)
            {
                double x = input.readDouble(200);
                double y = input.readDouble(200);
                WorldPt pt = new WorldPt(x, y);
                pts.setElementAt(pt, i);
            }

        }
        catch (Exception e)
        {
            System.out.println(e.toString());
            return -1;
        }
        return 0;
    }

    /**
     * Computed from the bounding box on the first call and cached: for w=0, e=10, s=2, n=6 the
     * point is (5, 4).
     */
    public WorldPt getReferencePt()
    {
        if (_referencePt == null)
        {
            double xc = (_extents.e + _extents.w)/2.;
            double yc = (_extents.n + _extents.s)/2.;
            _referencePt = new WorldPt(xc,yc);
        }
        return _referencePt;
    }

    public boolean contains(double tolerance, WorldPt pt)
    {
        // The superclass test runs first; only then is each point's distance checked, and a point
        // exactly at the tolerance counts as a hit.
        if (super.contains(tolerance, pt))
        {
            Vector pts = getPoints();
            for (int ii = 0; ii < pts.size(); ii++)
            {
                WorldPt multiPt = (WorldPt) pts.get(ii);
                if (multiPt.distToPoint(pt) <= tolerance)
                {
                    return true;
                }
            }
        }
        return false;
    }

    public Vector getPoints()
    {
        return _worldLine.pts;
    }

    public WorldLine getWorldLine()
    {
        return _worldLine;
    }
}
