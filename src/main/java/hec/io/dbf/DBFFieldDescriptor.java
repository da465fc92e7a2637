package hec.io.dbf;

import java.io.Serializable;

/**
 * Holds the information of a single dBase field descriptor.
 * Each field of a descriptor can be queried through get methods.
 */
public class DBFFieldDescriptor implements Serializable
{
    static final long serialVersionUID = 6700521680276037364L;
    
	public String fieldName; // max of 10 characters
	public String fieldDescription;
	public char fieldType; // This will be a character describing the field type
	public int fieldDataAddress; // 4 bytes in the header
	public int fieldSize; // size of field in bytes
	public int numDecimal; // number of decimals to display if appropriate
	public short multiUserRes; // reserved for multiuser dBASE
	public byte workID; // Work Area ID
	public short multiUserRes2; // reserved for multiuser dBASE
	public byte setFieldsFlag; // flag for "Set Fields" command
	public byte[] reserved = new byte[7];
	public byte indexFld; // Field included in index flag
	
	public DBFFieldDescriptor() 
	{

	}
	
	public DBFFieldDescriptor(String fName, char fType, int fSize, int nDecimal) 
	{
		this(fName, null, fType, fSize, nDecimal);
		
	}
	
	
	public DBFFieldDescriptor(String fName, String fDesc, char fType, int fSize, int nDecimal)
	{
		// Names are upper-cased and cut to 10 characters. For example, "discharge_rate" becomes
		// "DISCHARGE_".
		fieldName = fName.toUpperCase();
		fieldDescription = fDesc;
		if( fieldName.length() > 10 ) {
			fieldName = fieldName.substring(0, 10);
			
			System.err.println("WARNING <DBFFieldDescriptor.INIT> : Field name," + fName +
				" , is greater than 10 characters.  Truncating to 10 characters. This may pose a problem if this");
			System.err.println("substring matches another field name!");
		}
		fieldType = fType;
		numDecimal = nDecimal;
			
		// Memo, logical and date fields get fixed sizes of 10, 1 and 8 with no decimals, and fSize
		// is ignored for them.
		if( fType == 'M' ) {
			fieldSize = 10;
			numDecimal = 0;
		}
		else if( fType == 'L' ) {
			fieldSize = 1;
			numDecimal = 0;
		}
		else if( fType == 'D' ) {
			fieldSize = 8;
			numDecimal = 0;
		}
		else {
			// Only the other types check fSize, and a size of zero is accepted.
			if( fSize < 0 ) {
				throw new IllegalArgumentException("ERROR <DBFFieldDescriptor.<init>> : Invalid field size.  Size cannot be less than 0");
			}
			fieldSize = fSize;
		}
		
	}
	
	public String toString()
	{
		return fieldName;
	}
	
	/**
	 * Size and number of decimals are not compared for memo and logical fields.
	 */
	public boolean equals( DBFFieldDescriptor fd)
	{
		// This method takes a DBFFieldDescriptor, so it overloads equals(Object) rather than
		// overriding it. Collections that call equals(Object) do not use it.
		if( fd == null ) return false;
		if( fd.fieldName.equals(fieldName) && fd.fieldType == fieldType)
		{
			if( (fd.fieldSize == fieldSize && fd.numDecimal == numDecimal) || fieldType == 'M' || fieldType == 'L')
			{
				return true;
			}
		}
		return false;
	}

	public String getFieldName() { return fieldName; }
	public String getFieldDescription() { return fieldDescription; }
	public char getFieldType() { return fieldType; }
	public int getFieldSize() { return fieldSize; }
	public int getNumDecimal() { return numDecimal; }
	
	/**
	 * Unlike the constructor, this upper-cases the name but does not cut it to 10 characters.
	 */
	public void setFieldName( String name ) 
	{ fieldName = name.toUpperCase(); }
}
