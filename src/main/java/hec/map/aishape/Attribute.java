package hec.map.aishape;

import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

/**
 * Attribute fields description for a single attribute. Included a  Wrapped Field class so that
 * the field objects might, at some future point, be something other than a String
 *
 */
public class Attribute implements AiShapeConst, Serializable {
	
	/**
	 * this Wrapped "attribute data object interface" allows the storage of some other typed data
	 * instead of the string. 
	 */
	public class Wrapper{
		Object value; //binary data

		public String toString() {
			return (value.toString());
		}
	}
	
	int _indexPosition; // position in attribute file
	boolean _isDeleted; // record has been deleted
	Field [] _fields; // field arrays, most string for now
	
	public Attribute(int indexPosition, Field [] fields ) {
		 _fields = fields;
		 _indexPosition = indexPosition;
	}

	/**
	 * Record layout: one deletion flag byte ('*' means deleted), then each field at its full
	 * descriptor length, in descriptor order.
	 */
	public Attribute(int indexPosition, Vector fieldDescr, byte [] record ) {
	
		_indexPosition = indexPosition;
		_isDeleted = false;
		
		if( (char) record[0] == '*')
			_isDeleted = true;
			
		_fields = new Field[fieldDescr.size()] ;
		
		// Starts at 1 to skip the deletion flag byte.
		int idx = 1;
		
		for (int i = 0; i < fieldDescr.size();	i++) {
			AiShapeFieldDescriptor fldDescr = (AiShapeFieldDescriptor)fieldDescr.get(i);
			int fieldLength = 0;
			// get actual length of string value
			for (int fieldIdx = idx; fieldLength < fldDescr._length
										&& record[fieldIdx] != 0;
									fieldIdx++, fieldLength++ )	
									;
	    	
			// The value ends at the first zero byte or at the field length, whichever comes first.
			// Example: length 10 with a zero at offset 3 gives 3 bytes.
			String s = Attribute.buildTrimmedString( record, idx, fieldLength);
			
			// Unique fields get a hash built from the value, descriptor and row, so equal text in
			// different rows differs.
			if( fldDescr.isUnique())
				_fields[i] = new Field(s, fldDescr, indexPosition);
			else
				_fields[i] = new Field(s);
			// Advances by the full declared length, not by the bytes actually used.
			idx += fldDescr._length;
		}
	}

    public void writeBytes(Vector fieldDescriptors, byte[]  recordBytes) throws IOException {

        int bytePosition = 0;
        // Byte 32 is a space in the flag position, which is not '*', so the record reads back as
        // not deleted.
        recordBytes[bytePosition++] = 32;

        for (int ii = 0; ii < fieldDescriptors.size(); ii++) {
            AiShapeFieldDescriptor fieldDescriptor = (AiShapeFieldDescriptor) fieldDescriptors.get(ii);
            String field = _fields[ii].toString();
            for (int jj = 0; jj < fieldDescriptor.getLength(); jj++) {
                if (jj < field.length()) {
                    // The char is cast to a byte, which keeps only its low 8 bits.
                    recordBytes[bytePosition++] = (byte) field.charAt(jj);
                } else {
                    // Shorter values are padded with spaces to the declared field length.
                    recordBytes[bytePosition++] = 32;
                }
                // Stops once the buffer is full, so any remaining fields are dropped.
                if (bytePosition >= recordBytes.length) {
                    return;
                }
            }
        }

    }
	
	static String buildTrimmedString(byte[] bytes, int offset, int len) {
		
	    int st = 0;
	    int count = len;
	
	    // Trims bytes at or below a space from both ends. Example: "  ab " becomes "ab".
	    while ((st < count) && ((char)bytes[offset+st] <= ' ')) {
			st++;
	    }
	
	    while ((st < count) && ((char)bytes[offset+(count-1)] <= ' ')) {
			count--;
	    }
	
	    String s = null;
	    // this needs to be changed to never trim for numeric fields
	    if ((st <= 0) && (count >= len))
	    	 s = new String(bytes, offset, count);
	    else
	    	 s = new String(bytes, offset+st, count - st);
	    
	    return s;
	}

	public int getNumberOfFields() {
		return _fields.length;
	}

	public Field getField( int idx ) {
		if ( idx < 0 || idx >= _fields.length) {
			return null;
		}
		else
			return _fields[ idx ];
	}

	public Field [] getFields() {

		return _fields;
	}
}
