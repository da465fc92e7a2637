/*
 * Reads and rebuilds a dBASE file header: a 32-byte pre-header with the record count, header size
 * and record size, then one 32-byte descriptor per field and a 0x0D terminator byte. readHeader
 * first loads the whole header into _header and then slices the descriptors out of that buffer, so
 * the two steps must run in that order. The descriptor list, _headerSize and _recordSize are
 * shared state that insert and delete keep in step. getByteArray writes that state back into a new
 * byte array, reusing the pre-header bytes kept from the read.
 */
package hec.io.dbf;

import hec.io.EndianInputStream;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

public abstract class AbstractDBFHeader implements DBFHeader
{
	static final long serialVersionUID = 3215625181395825024L;
	public static final int FIELD_DESCRIPTOR_SIZE = 32; // size of a field descriptor in bytes
	public static final int FIELD_DESCRIPTOR_OFFSET = 32;
	/**
	 * Descriptors start right after this many pre-header bytes, both when reading and when
	 * writing.
	 */
	private static final int PREHEADER_SIZE = 32;
	
	/**
	 * Raw header bytes, exactly _headerSize long, set only by readPreHeader; getByteArray copies
	 * its first 32 bytes, so it needs a successful read first.
	 */
	protected byte[] _header = null;
	protected int _headerSize = 0;
	protected int _recordSize = 0;
	protected int _numRecords = 0;
	
	/**
	 * DBFFieldDescriptor elements in column order; each one accounts for 32 header bytes and
	 * fieldSize bytes of every record.
	 */
	protected Vector _fieldDescriptors = new Vector();
	
	/**
	 * DBFHeader interface
	 */
	public int getHeaderSize() { return _headerSize; }
	
	public int getNumRecords() { return _numRecords; }
	
	public int getRecordSize() { return _recordSize; }
	
	public void deleteFieldDescriptor(int pos)
	{
		// Out-of-range positions are ignored without error.
		if( pos < 0 || pos >= _fieldDescriptors.size() ) return;
		
		DBFFieldDescriptor fd = (DBFFieldDescriptor)_fieldDescriptors.remove(pos);
		// Keeps both sizes consistent with the list: removing a 64-byte field from a 129-byte
		// header with 75-byte records leaves 97 and 11.
		_headerSize -= FIELD_DESCRIPTOR_SIZE;
		_recordSize -= fd.fieldSize;
	}
	
	/**
	 * deleteFieldDescriptor(String name) removes the first field descriptor that 
	 * matches name (case sensitive)
	 * @param name
	 */
	public void deleteFieldDescriptor(String name)
	{
	    DBFFieldDescriptor fd;

		for( int i = 0; i < _fieldDescriptors.size(); ++i )
		{
			fd = (DBFFieldDescriptor)_fieldDescriptors.elementAt(i);
			// Exact, case-sensitive match, unlike getFieldDescriptor(String); a null name throws
			// NullPointerException.
			if( name.equals(fd.fieldName) )
			{
				deleteFieldDescriptor(i);
				return;
			}
		}
	}
	
	public void insertFieldDescriptor(DBFFieldDescriptor fd, int pos)
	{
		// pos may equal the current size, which appends at the end; anything beyond that is
		// ignored.
		if( pos < 0 || pos >= _fieldDescriptors.size() + 1) return;
		
		_fieldDescriptors.insertElementAt(fd, pos);
		_headerSize += FIELD_DESCRIPTOR_SIZE;
		_recordSize += fd.fieldSize;
	}
	
	public List getFieldDescriptors()
	{
	    // Read-only view backed by the live vector, so later inserts and deletes show through it.
	    return Collections.unmodifiableList(_fieldDescriptors);
	}
	
	public String[] getFieldNames()
	{
		String[] names = new String[_fieldDescriptors.size()];
		
		for( int ii = 0; ii < _fieldDescriptors.size(); ++ii )
		{
			DBFFieldDescriptor fd = (DBFFieldDescriptor)_fieldDescriptors.get(ii);
			names[ii] = fd.getFieldName();
		}
		
		return names;
	}
	public DBFFieldDescriptor getFieldDescriptor(int pos)
	{
		if( pos < 0 || pos >= _fieldDescriptors.size()) return null;
		return (DBFFieldDescriptor)_fieldDescriptors.elementAt(pos);
	}
	
	public DBFFieldDescriptor getFieldDescriptor(String fieldName)
	{
		for (int ii = 0; ii < _fieldDescriptors.size(); ii++) {
			DBFFieldDescriptor fieldDescriptor = (DBFFieldDescriptor)_fieldDescriptors.get(ii);
			// Case-insensitive; the first matching descriptor wins.
			if (fieldDescriptor.getFieldName().equalsIgnoreCase(fieldName))
				return fieldDescriptor;
		}
		
		return null;
	}
	
	public int getNumDescriptors()
	{
		return _fieldDescriptors.size();
	}
	
	public boolean readHeader(EndianInputStream reader)
	{	
		// The pre-header read must come first because descriptor parsing works on the _header
		// buffer it fills.
		if( !readPreHeader(reader) ) return false;
		if( !readFieldDescriptors(reader) ) return false;
		
		return true;
	}
	
	protected boolean readPreHeader(EndianInputStream reader)
	{	
		if( reader == null ) return false;
		
		byte[] preHeader = new byte[PREHEADER_SIZE];
		int bytesRead;
		try
		{
			bytesRead = reader.read(preHeader, 0, PREHEADER_SIZE);
			// Any count other than 32, such as from a file shorter than the pre-header, fails the
			// read.
			if( bytesRead != PREHEADER_SIZE ) return false;
		}
		catch(Exception e)
		{
			System.out.println("ERROR: Exception occurred in reading header");
			System.out.println(e.getMessage());
			e.printStackTrace();
			return false;
		}
		
		// Bytes 4 to 7 are little-endian: 0x10, 0x27, 0x00, 0x00 give 0x2710, which is 10000
		// records.
		_numRecords = (((preHeader[7] & 0xFF) << 24)| ((preHeader[6] & 0xFF) << 16)  | ((preHeader[5] & 0xFF) << 8) | (preHeader[4] & 0xFF));
		// Header size (bytes 8-9) and record size (bytes 10-11) are unsigned 16-bit little-endian
		// values.
		_headerSize = (((preHeader[9] & 0xFF) << 8) | (preHeader[8] & 0xFF));
		_recordSize = (((preHeader[11] & 0xFF) << 8) | (preHeader[10] & 0xFF));
		
		// the header holds at least the pre header and the field descriptor terminator
		if( _headerSize <= PREHEADER_SIZE )
		{
			System.out.println("ERROR: Invalid header size " + _headerSize);
			return false;
		}
		
		// read the rest of the header
		int POSTHEADER_SIZE = _headerSize - PREHEADER_SIZE;
		// With a header size of 129 this reads the remaining 97 bytes, which are the descriptors
		// plus the terminator.
		byte[] postHeader = new byte[POSTHEADER_SIZE];
		
		try
		{
			bytesRead = reader.read(postHeader, 0, POSTHEADER_SIZE);
			if( bytesRead != POSTHEADER_SIZE ) return false;
		}
		catch(Exception e)
		{
			System.out.println("ERROR: Exception occurred in reading header");
			System.out.println(e.getMessage());
			e.printStackTrace();
			return false;
		}
		
		
		// Pre-header and remainder are joined so that descriptor offsets count from the start of
		// the file header.
		_header = new byte[POSTHEADER_SIZE + PREHEADER_SIZE];
		System.arraycopy(preHeader, 0, _header, 0, PREHEADER_SIZE );	
		System.arraycopy(postHeader, 0, _header, PREHEADER_SIZE, POSTHEADER_SIZE);
		
		return true;
	}
	
	protected boolean readFieldDescriptors(EndianInputStream reader)
	{
		DBFFieldDescriptor dbfDc;
		int position, i, k, n;
		
		// Rejects a call made without a successful readPreHeader beforehand.
		if( _header == null || _headerSize <= PREHEADER_SIZE || _headerSize > _header.length )
		{
			System.out.println("ERROR: Invalid header size " + _headerSize);
			return false;
		}
		
		// Subtract the pre-header and the terminator byte, then divide: (129 - 32 - 1) / 32 gives
		// 3 descriptors; integer division drops any leftover bytes.
		int nFieldDescr = ((_headerSize - PREHEADER_SIZE - 1)/FIELD_DESCRIPTOR_SIZE);
		position = PREHEADER_SIZE;
		
		for( i = 0; i < nFieldDescr; ++i )
		{
			// The name ends at the first zero byte within the 32-byte slot.
			for( n = position; n < position + FIELD_DESCRIPTOR_SIZE; ++n )
				if( _header[n] == 0x00 )
					break;
					
			dbfDc = new DBFFieldDescriptor();
			// Bytes are converted with the platform default charset.
			dbfDc.fieldName = new String(_header, position, n - position);
			dbfDc.fieldType = (char)_header[position + 11];
			// The data address is read big-endian, unlike the little-endian pre-header counts.
			dbfDc.fieldDataAddress = ((_header[position + 12] & 0xFF) << 24 | (_header[position + 13] & 0xFF) << 16 |
								      (_header[position + 14] & 0xFF) << 8 | (_header[position + 15] & 0xFF)  );
			// Size and decimal count are unsigned single bytes, 0 to 255.
			dbfDc.fieldSize = (_header[position + 16] & 0xFF);
			dbfDc.numDecimal = (_header[position + 17] & 0xFF);
			dbfDc.multiUserRes = (short)(((_header[position + 18] & 0xFF) << 8) | (_header[position + 19] & 0xFF ) );
			dbfDc.workID = _header[position + 20];
			dbfDc.multiUserRes2 = (short)(((_header[position + 21] & 0xFF) << 8) | (_header[position + 22] & 0xFF ) );
			dbfDc.setFieldsFlag = _header[position + 23];
			
			// Bytes 24 to 30 fill the 7-byte reserved array; byte 31 is the index flag.
			for( k = 24; k < 31; ++k )
				dbfDc.reserved[k - 24] = _header[position + k];
			
			dbfDc.indexFld = _header[position + 31];
			
			_fieldDescriptors.addElement(dbfDc);
			position = position + FIELD_DESCRIPTOR_SIZE;
		}
		
		// After the loop position is 32 + 32n, which for a 129-byte header is 128, its last byte.
		if( _header[position] != 0x0D  ) // Note: header size is index of terminator + 1
		{
			System.out.println("ERROR: Did not find field descriptor terminator");
			return false;
		}
		
		return true;
		
	}
	
	protected void fillPreHeaderByteArray(byte[] headerBytes)
	{
		int len = headerBytes.length;
		if( _header.length < len ) len = _header.length;
		// Keeps the read header's pre-header bytes that are not rewritten below; headerBytes must
		// hold at least 32 bytes, and bytes 4 to 11 are then overwritten from the current counts.
		System.arraycopy(_header, 0, headerBytes, 0, PREHEADER_SIZE);
		
		// Written little-endian, the same order readPreHeader decodes.
		headerBytes[4] = (byte)(_numRecords & 0xff);
		headerBytes[5] = (byte)((_numRecords & 0xff00) >> 0x8);
		headerBytes[6] = (byte)((_numRecords & 0xff0000 ) >> 16);
		headerBytes[7] = (byte)((_numRecords & 0xff000000 ) >> 24);
		
		headerBytes[8] = (byte)(_headerSize & 0xff);
		headerBytes[9] = (byte)((_headerSize & 0xFF00 ) >> 8);
		
		headerBytes[10] = (byte)(_recordSize & 0xff);
		headerBytes[11] = (byte)((_recordSize & 0xFF00 ) >> 8);
		
	}
	
	public byte[] getByteArray()
	{	
		int numFieldDescriptors = _fieldDescriptors.size();
		// One pre-header, 32 bytes per descriptor and one terminator byte: three fields give 129
		// bytes.
		byte[] headerBytes = new byte[PREHEADER_SIZE + numFieldDescriptors * FIELD_DESCRIPTOR_SIZE + 1];
		
		fillPreHeaderByteArray(headerBytes);
		
		int k, bytepos = PREHEADER_SIZE;
		
		for( int i = 0; i < _fieldDescriptors.size(); ++i )
		{
			DBFFieldDescriptor fd = (DBFFieldDescriptor)_fieldDescriptors.elementAt(i);
			// Name bytes go at the start of the slot; the rest stays zero, which
			// readFieldDescriptors treats as the end of the name.
			System.arraycopy( fd.fieldName.getBytes(), 0, headerBytes, bytepos, fd.fieldName.length());
			
			headerBytes[bytepos + 11] = (byte)(fd.fieldType & 0xFF );
			// Big-endian, matching how readFieldDescriptors decodes the address.
			headerBytes[bytepos + 12] = (byte)((fd.fieldDataAddress & 0xFF000000) >> 24);
			headerBytes[bytepos + 13] = (byte)((fd.fieldDataAddress & 0xFF0000) >> 16);
			headerBytes[bytepos + 14] = (byte)((fd.fieldDataAddress & 0xFF00) >> 8);
			headerBytes[bytepos + 15] = (byte)(fd.fieldDataAddress & 0xFF);
			headerBytes[bytepos + 16] = (byte)(fd.fieldSize & 0xFF);
			headerBytes[bytepos + 17] = (byte)(fd.numDecimal & 0xFF);
			
			headerBytes[bytepos + 18] = (byte)((fd.multiUserRes & 0xFF00) >> 8 );
            headerBytes[bytepos + 19] = (byte)(fd.multiUserRes & 0xFF);
            headerBytes[bytepos + 20] = fd.workID;
            headerBytes[bytepos + 21] = (byte)((fd.multiUserRes2 & 0xFF00) >> 8 );
            headerBytes[bytepos + 22] = (byte)(fd.multiUserRes2 & 0xFF);
            
            headerBytes[bytepos + 23] = fd.setFieldsFlag;
            int offset = 24;
            for( k = offset; k < 31; ++k )
            	headerBytes[bytepos + k] = fd.reserved[k - offset];
            
            headerBytes[bytepos + 31] = fd.indexFld;
            
            bytepos += FIELD_DESCRIPTOR_SIZE;
		}
		
		// Terminator byte that readFieldDescriptors checks for.
		headerBytes[headerBytes.length - 1] = 0x0D;
		
		return headerBytes;
	}

}
