package hec.map.aishape;

import hec.io.AsciiSerializable;

import java.io.Serializable;

import rma.util.RMAIO;

/**
 * Field table value object
 */
public class Field implements AiShapeConst, Serializable, AsciiSerializable{

    String value;
    int hash;

    
    public Field(){
    	this("");
    }

    /**
     * Two equal values from different rows or descriptors get different hashes.
     */
    public Field( String s, AiShapeFieldDescriptor fd, int rowIdx ) {
	value = s;
	hash = 1;
	hash = 31*hash + s.hashCode();
	hash = 31*hash + fd.toString().hashCode();
	hash += rowIdx;
    }

    /**
     * Used by deserializeString to restore the hash exactly as saved instead of recomputing it.
     */
    public Field( String s, int hashCode ) {
	  	value = s;
		hash = hashCode;
    }

    public Field( String s ) {
	value = s;
	hash = s.hashCode();
    }

    /**
     * Form is "value,hash"; deserializeString splits it at the last comma.
     */
    public String serializeString(){
		StringBuffer sb = new StringBuffer( value );
		sb.append(",");
		sb.append(hash);
		
		return sb.toString();
    }
    
    public static Field deserializeString(String s){
		int idx = s.lastIndexOf(',');
		String value = idx < 0 ? RMAIO.getType(s, ",") : s.substring(0, idx);
		int hash = RMAIO.parseInt(idx < 0 ? RMAIO.getParam(s, ",") : s.substring(idx + 1));
		Field f = new Field(value, hash);
    	
		return f;
    }


    // the hashcode is only good for the row of values and the particular
    // instance of the ShapeFileAiShapeFieldDescriptor within the AiShapeFieldDescriptors
    // vector
    public boolean equals( Object o ) {
		// Equality compares only hashes, so any object with the same hashCode counts as equal,
		// whatever its value.
		if ( hash == o.hashCode() ) {
		    return true;
		}
		else
		    return false;
    }

    public int hashCode() {
	return hash;
    }

    public String toString() {
		return value;
    }
    
    
    /**
     * The field really needs to know it's Instance Field, but we just don't
     * have enough context to get it so we are using get it using this reflection
     * @param fld
     * @return
     */
	public Object getFieldObject( java.lang.reflect.Field fld) {
	
		try {
			// fld must be a field of Field; an access error returns null.
			Object obj = fld.get(this);
			return obj;
		} catch ( IllegalAccessException iae) {
			//we should never encounter this
			return null;
		}
	}
	
		public boolean setFieldObject( java.lang.reflect.Field fld, Object fobj) {
		
		try {
			// A wrong type or an access error returns false instead of throwing.
			fld.set( this,fobj);
			return true;
		} catch ( IllegalAccessException iae) {
			//we should never encounter this
			return false;
		}catch (IllegalArgumentException iae2) {
			//we should never encounter this
			  return false;
		}
	}
}
