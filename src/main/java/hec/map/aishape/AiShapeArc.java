package hec.map.aishape;

import hec.io.EndianInputStream;
import hec.io.EndianOutputStream;
import hec.map.WorldLine;
import hec.map.WorldPt;

import java.util.Vector;

public class AiShapeArc extends AiShapeObject{

    int _numPoints;
	int _numParts;
	WorldPt _referencePt;

    Vector _arcList = new Vector();

	/**  AiShapeArc constructor. */
	public AiShapeArc(int index, Vector worldLines){

		super(SHAPE_TYPE_ARC, index);

        _arcList = worldLines;
        _numParts  = 0;
        _numPoints  = 0;

        for (int ii = 0; ii < _arcList.size(); ii++){
            WorldLine line = (WorldLine)_arcList.get(ii);
            _numParts ++; // 1 part per line

            _numPoints += line.pts.size();
            _extents.grow(line.getBounds()); 
        }
	}

	/**  AiShapeArc constructor. */
	public AiShapeArc(){
		super(SHAPE_TYPE_ARC);
	}
	
	/**  return the length, in bytes, of the shape's content */
	public int contentByteLength(){

        int len = 44 ; // header length + 2 (int) length

        for (int ii = 0; ii < _arcList.size(); ii++){
            WorldLine line = (WorldLine)_arcList.get(ii);

            len += 4; // 1 int per line
            len += line.pts.size() * 2 * 8; // 2 doubles per point
        }
		return len;
	}
	
	/**  write the shape object to a shape file  */
	public void writeRecord(EndianOutputStream output){

		try{
            writeRecordHeader(output);
            writeBoundingBox(output);

			// write number of parts and number of points, (1 part per arc line)
			output.writeInt(200, _numParts);
			output.writeInt(200, _numPoints);

			// write the indexes to the parts
			int partsIndex = 0;
			for (int ii = 0; ii < _arcList.size(); ii++){
				output.writeInt(200, partsIndex);
				WorldLine line = (WorldLine)_arcList.get(ii);
				partsIndex += line.pts.size();

			}

			// write the parts (points) of each line
			for (int ii = 0; ii < _arcList.size(); ii++){
				WorldLine line = (WorldLine)_arcList.get(ii);

				for (int jj = 0; jj < line.pts.size(); jj++){

					WorldPt pt = (WorldPt)line.pts.get(jj);

					output.writeDouble(200, pt.e);
					output.writeDouble(200, pt.n);

				}
			}
		}
		catch (Exception e) {
			System.out.println(e.toString());
			throw new RuntimeException(e);
		}
	}

	/** read the shape object from a shape file  */
	public int readRecord(EndianInputStream input){

        try{
            int recnum = readRecordHeader(input);
            if (recnum > 64000 || recnum < 0) return -1;

            readBoundingBox(input);

            // numparts and numpoints

            _numParts  = input.readInt(200);
            _numPoints = input.readInt(200);

            if (_numParts > 3200 || _numParts < -1) return -1;
            if (_numPoints < 0) return -1;

            // index of first point for each part of the record
            int[] partsIndex = new int[_numParts + 1];
            for (int i = 0; i < _numParts; i++){
                int partStart = input.readInt(200);
                if (partStart < 0 || partStart > _numPoints) return -1;
                partsIndex[i] = partStart;
            }

            partsIndex[_numParts] = _numPoints;

            // points
            Vector tmpPts = new Vector();

            for (int i = 0; i < _numPoints; i++) {

                double x = input.readDouble(200);
                double y = input.readDouble(200);

                tmpPts.addElement(new WorldPt(x, y));
            }

            _arcList.setSize(_numParts);

            for (int j = 0; j < _numParts; j++){

                WorldLine wline = new WorldLine();
                for (int i = partsIndex[j]; i < partsIndex[j + 1];  i++){
                    wline.pts.addElement(tmpPts.get(i));
                }

                _arcList.setElementAt(wline, j);
            }
        }
		catch (Exception e){
            System.out.println(e.toString());
            return -1;
		}

		return _index;
	}

	/** does this shape contain the given point? */
	public boolean contains(double tolerance, WorldPt pt){
		if (super.contains(tolerance, pt)){
			
		    WorldPt ptOnLine = new WorldPt();

            for (int ii = 0; ii < _arcList.size(); ii++){
                WorldLine wline = (WorldLine)_arcList.get(ii);

                if (wline.getNearestLocation(pt, ptOnLine) <= tolerance){
                    return true;
                }
            }
		}
		return false;
	}

	/**  return reference point.  Used for display or selection  **/
	public WorldPt getReferencePt(){
		
		if (_referencePt == null){
				double xc = (_extents.e + _extents.w) / 2.0;
				double yc = (_extents.n + _extents.s) / 2.0;
			
				_referencePt = new WorldPt(xc, yc);
		}
		return _referencePt;
	}

	public Vector getArcLines(){
		return _arcList;
	}
	
	public int getNumberOfLines(){
		return _arcList.size();
	}

}
