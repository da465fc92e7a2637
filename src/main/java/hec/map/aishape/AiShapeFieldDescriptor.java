package hec.map.aishape;

import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;

/**
   Attribute file field descriptors

	* Base attribute field descriptor.


   @see java.io.Serializable
*/

public class AiShapeFieldDescriptor implements Serializable, Comparable{
	
	String _value;
	/** C, N, ? */
	char   _type;
	int    _length;
	int    _decimal;
	
   
	public AiShapeFieldDescriptor(String value, char type, int length, int decimal){
		_value = value;
		_type = type;
		_length = length;
		_decimal = decimal;
   	}

	public AiShapeFieldDescriptor(byte[] field) throws IOException{
		int n;
		for (n = 0; n < 10  &&  field[n] != 0; n++)
			;
		_value = new String(field, 0, n);
		_type = (char)field[11];
		_length = field[16] & 0xFF;
		_decimal = field[17] & 0xFF;
	}

	/**
	   @return the length of the field in an ascii file
	*/
	public int getLength(){
		return _length;
	}
	
	/**
	   populates the byte array with the field descriptors
	*/
	public void writeBytes(byte[] bytes) throws IOException{
		int len = _value.length();
		for (int ii=0; ii < len; ii++ ){
			bytes[ii] = (byte)(_value.charAt(ii));
		}
		Arrays.fill(bytes, len, 10, (byte)0);

		bytes[10] = (byte)0;
		bytes[11] = (byte)_type;
		Arrays.fill(bytes, 13, 16, (byte)0);
		bytes[16] = (byte)_length;
		bytes[17] = (byte)_decimal;
		Arrays.fill(bytes, 18, 20, (byte)0);
		bytes[20] = (byte)1;
		Arrays.fill(bytes, 21, 32, (byte)0);
	}

	/**
	 * Returns a description of the field
	 * @return String description
	 */
	 public String toString(){
		 return _value;
	 }
	
	public int compareTo(Object compareTo){
	
		return ((Comparable)_value).compareTo(((AiShapeFieldDescriptor)compareTo).toString());
	}
	
	public char getType(){
		return _type;
	}

	public boolean isUnique(){
		if (_type == 'C'){
			return false;
		}
		return true;
	}
		
}
