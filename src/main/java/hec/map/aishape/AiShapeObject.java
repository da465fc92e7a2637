package hec.map.aishape;

import hec.io.EndianInputStream;
import hec.io.EndianOutputStream;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.io.IOException;
import java.io.Serializable;

/**
 * Base of all shape objects
 */
public abstract class AiShapeObject implements Serializable, AiShapeConst {
    /**
     * Must equal the type read from each record header, or readRecordHeader rejects the record.
     */
    int _type;
    int _index;
    Attribute _attribute = null;
    WorldRect _extents = new WorldRect();


    /**
    * Constructor
    */
    public AiShapeObject(int type, int index) {
        _type = type;
        _index = index;
    }

    public AiShapeObject(int type) {
        _type = type;
    }

    /**
     * This method must be overriden\replaced by each type
     * of derived object
    */
    public int readRecord(EndianInputStream es) {

        // Returns -1 so that a subclass which does not override this reports every read as failed.
        return -1;
    }

    public abstract void writeRecord(hec.io.EndianOutputStream os)
        throws IOException;



    /**
     * checks for a hit at the tolerance of the world pt and this
     * object's extents
     * @param tolerance
     * @param wpt
     * @return 
     */
    public boolean contains(double tolerance, WorldPt wpt) {
    	
    	// A hit needs extents that exist and are valid; an object with invalid extents never
    	// matches.
    	if (_extents != null && _extents.isValid() && _extents.contains(tolerance, wpt)) {
    		return true;
    	} else {
    		return false;
    	}
    }

    /**
     * Gets the minimum bounding rectangle.
     * @return 
     */
    public WorldRect getExtent() {
        return _extents;
    }

    public void setAttribute(Attribute attrib) {
        _attribute = attrib;
    }

    public Attribute getAttribute() {
        return _attribute;
    }

    /**
     * Returns length of record in bytes
     * includes the record header (8 bytes) and content length 
     * @return 
     */
    public int recordByteLength() {
    		// Example: 128 content bytes give a record of 136 bytes.
    		return 8 + contentByteLength();
    }

    public abstract int contentByteLength();

    /**
     * Writes the record index, content length and shape type
     * @param os
     * @throws IOException
     */
    public void writeRecordHeader(EndianOutputStream os) throws IOException {
        // Written as index, content length, type; readRecordHeader reads them back in the same
        // order.
        os.writeInt(100, _index);

		//need length in 16 bit words not bytes
		int contentWordLength = contentByteLength() / 2;

        // Example: 128 content bytes are written as 64.
        os.writeInt(100, contentWordLength);
        os.writeInt(200, _type);
    }

    /** 
     * Reads the record header; the stream must already be positioned
     * at the beginning of the record 
     * @param es
     * @return 
     */

    public int readRecordHeader(EndianInputStream es) {
        int stype;
        try {

            _index = es.readInt(100);
            int wordlength = es.readInt(100);
            stype = es.readInt(200);
            if (stype != _type) {
                System.out.println("Shapefile record type does not match Object type");

                System.out.println("_type =" + (new Integer(_type)).toString());
                System.out.println("stype =" + (new Integer(stype)).toString());
                // -1 marks failure; readRecord callers test for a negative result.
                return -1;
            }
        } catch (Exception e) {
            System.out.println(e.toString());
            return -1;
        }

        return _index;
    }

     /**
      * Order is w, s, e, n; readBoundingBox must read the same order.
      */
     public void writeBoundingBox(EndianOutputStream os) throws IOException {
        os.writeDouble(200, _extents.w);
        os.writeDouble(200, _extents.s);
        os.writeDouble(200, _extents.e);
        os.writeDouble(200, _extents.n);
    }

    public int readBoundingBox(EndianInputStream es) {
        try {
            _extents.w = es.readDouble(200);
            _extents.s = es.readDouble(200);
            _extents.e = es.readDouble(200);
            _extents.n = es.readDouble(200);
        } catch (Exception e) {
            System.out.println(e.toString());
            return -1;
        }
        // Returns the record index on success and -1 on a read error, like readRecordHeader.
        return _index;
    }
	
    /**
     * Gets unique record Index
     * @return 
     */
    public int getIndex(){
    	return _index;
    }
     
     /** 
      * Gets database attributes
      * @return 
      */
     public Field [] getFields(){
     	// Returns null when no attribute has been set.
     	if ( _attribute == null) {
     		return null;
        }
        
     	Field [] fields = _attribute.getFields();
     	return fields;
     }
     
     /**
      * prints database attributes
      */
     public void printFields() {
        // Prints nothing when there is no attribute or its fields are null.
        if ( _attribute == null) return;
        
     	Field [] fields = _attribute.getFields();
    	
     	if ( fields == null ) return;
    	
     	System.out.print( fields[0] );
     	for ( int ii = 1; ii < fields.length; ii++) {
     		System.out.print( ", " + fields[ii]);
     	}
     	System.out.print("\n");
     }

}
