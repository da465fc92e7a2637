/*
 * Contract for a dBASE header: read it from a stream, inspect and edit its field descriptors, and
 * write it back as bytes; AbstractDBFHeader keeps header and record size in step with descriptor
 * edits.
 */
package hec.io.dbf;

import hec.io.EndianInputStream;

import java.io.Serializable;
import java.util.List;

public interface DBFHeader extends Serializable
{
	public boolean readHeader( EndianInputStream reader );
	public void deleteFieldDescriptor( String name );
	public void deleteFieldDescriptor( int pos );
	public DBFFieldDescriptor getFieldDescriptor( String fieldName );
	public DBFFieldDescriptor getFieldDescriptor( int pos );
	public List getFieldDescriptors();
	public String[] getFieldNames(); 
	public void insertFieldDescriptor( DBFFieldDescriptor fd, int pos );
	public int getHeaderSize();
	public int getRecordSize();
	public int getNumRecords();
	public byte[] getByteArray();
	public int getNumDescriptors();
}
