package hec.io.dbf;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

//------------------------------------------------------------------

/**
 * Update any Dbase IV file with memo fields.
 */
public class DBaseIVMemoUpdate extends AbstractDBaseUpdate
{
	/**
	 * Field descriptors as they were before any column was removed or added; updateRecords walks
	 * them to find each field's old offset in a record.
	 */
	Vector /*<DBFFieldDescriptor>*/ _oldDescriptors = null;
	/**
	 * Record size from the header before it is changed; it sizes the buffer each old record is
	 * read into.
	 */
	int _oldRecordSize = 0;
	/**
	 * Set when writing the new header or records fails.
	 */
	private boolean _writeFailed = false;

	//------------------------------------------------------------
	/**
	 * Unfortunately the newFdList must be the full list of field descriptors not just the new ones.
	 * @param newFile
	 * @param oldFile
	 * @param columnsToRemove
	 * @param columnsToAdd
	 * @param newFdList full list of field descriptors
	 */
	public DBaseIVMemoUpdate(File newFile, File oldFile, boolean[] columnsToRemove, boolean[] columnsToAdd, 
		DBFFieldDescriptor[] newFdList)
	{
		super(newFile, oldFile, columnsToRemove, columnsToAdd, newFdList);
		_header = new DBaseIVMemoHeader();
	} // end ctor

	//------------------------------------------------------------
	/**
	 * @return true on success.
	 */
	public boolean runUpdate()
	{
		_writeFailed = false;

		// The header must be read first, since updateHeader takes the old descriptor count and
		// record size from it.
		if (!readHeader())
		{
			System.out.println("ERROR: Could not read DBF Pre-Header");
			try { _oldDBaseFileStream.close(); } catch (Exception e) {}
			try { _newDBaseFileStream.close(); } catch (Exception e) {}
			return false;
		}

		// The header is rewritten before the records, because updateRecords sizes the new record
		// buffer from the updated header.
		updateHeader();
		if (!_writeFailed)
		{
			updateRecords();
		}

		_oldDescriptors.removeAllElements();

		try
		{
			_oldDBaseFileStream.close();

			_newDBaseFileStream.flush();
			_newDBaseFileStream.close();
		}
		catch (Exception e)
		{
			System.err.println("ERROR: Error closing file streams to new and old DBF files");
			System.err.println(e.getMessage());
			return false;
		}
		return !_writeFailed;
	} // end runUpdate

	//------------------------------------------------------------
	/**
	 * Compute and write out the new DBF header.
	 */
	private void updateHeader()
	{
		// The old descriptors and record size are captured here, before removals and insertions
		// change the header.
		_oldDescriptors = new Vector(_header.getNumDescriptors());

		_oldRecordSize = _header.getRecordSize();

		// Update the DBF header
		// First remove the columns, then add any new columns

		if (_newDBaseFileStream == null)
		{
			System.out.println("ERROR: Cannot update the header information with a NULL output stream");
			return;
		}

		// First copy the old data...
		for (int i = 0; i < _header.getNumDescriptors(); i++)
		{
			DBFFieldDescriptor fd = ((DBaseIVMemoHeader)_header).getFieldDescriptor(i);

			_oldDescriptors.addElement(fd);
		}

		// Remove each field that is to be deleted.
		// Remove descending order of indices so we won't get confused when we remove an item.
		for (int i = _columnsToRemove.length - 1; i >= 0; i--)
		{
			if (_columnsToRemove[i])
			{
				// _columnsToRemove is indexed by old column position. Deleting from the highest
				// index down keeps every lower index pointing at the same field.
				DBFFieldDescriptor fd = ((DBaseIVMemoHeader)_header).getFieldDescriptor(i);
				_header.deleteFieldDescriptor(fd.getFieldName());
			}
		} // end remove old

		// For each field that is to be added, insert it into the header at its position
		for (int i = 0; i < _fdList.length; i++)
		{
			if (i >= _columnsToAdd.length)
			{
				return;
			}
			if (_columnsToAdd[i])
			{
				// Inserts run in ascending order, so earlier columns already sit at their final
				// positions and i is the new column index.
				_header.insertFieldDescriptor(_fdList[i], i);
			}
		} // end add new
		byte[] header = _header.getByteArray();

		// first write the DBF header... after that, write the DBF columns
		try
		{
			_newDBaseFileStream.write(header, 0, header.length);
		}
		catch (IOException e)
		{
			_writeFailed = true;
			System.out.println("ERROR: An Exception occurred when writing new header information");
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	} // end updateHeader

	//------------------------------------------------------------
	/**
	 * Read in the old DBF records and write out the new ones.
	 */
	private void updateRecords()
	{
		byte record[] = new byte[_oldRecordSize];
		// The new record buffer is sized from the header as it stands after updateHeader.
		byte newRecord[] = new byte[_header.getRecordSize()];

		if (_newDBaseFileStream.size() < _header.getHeaderSize())
		{
			updateHeader();
		}

		int nBytesRead = 0;
		int numRecBytes = _oldRecordSize;

		try
		{
			// record[0] starts at 0, so the loop always reads at least once. It stops after a
			// record that begins with the 0x1A end-of-file marker.
			while (record[0] != (byte)0x1A) // EOF
			{
				nBytesRead = _oldDBaseFileStream.read(record, 0, record.length);

				// Old file ended without an EOF marker
				if (nBytesRead < 0)
				{
					break;
				}

				// Check for end of records
				if (nBytesRead != record.length || (record[0] == (byte)0x1A))
				{
					// A short read or the marker is copied through unchanged rather than reshaped.
					_newDBaseFileStream.write(record, 0, nBytesRead);
					continue;
				}

				// This is reset to the full old record size for every record.
				numRecBytes = nBytesRead;

				// Update each record
				int recPos = 0;  // position in record array of bytes of DBF record

				//Deletion flag
				recPos++;

				for (int i = 0; i < _oldDescriptors.size(); i++)
				{
					DBFFieldDescriptor fd = (DBFFieldDescriptor)_oldDescriptors.elementAt(i);

					if (_columnsToRemove[i])
					{
						// Shift the rest of the record left over the removed field
						int length = record.length - (recPos + fd.fieldSize);
						// recPos does not advance for a removed field, because the following bytes
						// now sit where it was. With a 1-byte flag and fields A=10, B=5, C=8 (24
						// bytes), removing B shifts 8 bytes left to offset 11 and leaves 19 bytes.
						System.arraycopy(record, recPos + fd.fieldSize, record, recPos, length);

						numRecBytes -= fd.fieldSize;
					}

					// increase recPos by the number of old field bytes,
					//  but only for fields not removed
					if (!_columnsToRemove[i])
					{
						recPos += fd.fieldSize;
					}
				}

				System.arraycopy(record, 0, newRecord, 0, numRecBytes);

				// We have deleted out all the columns... Now lets spread them out
				recPos = 0; //reset
				// Deletion Flag - won't count this one.
				recPos++;

				for (int i = 0; i < _fdList.length; i++)
				{

					if (_columnsToAdd[i]) // pad fields that need to be added 
					{
						// Spread out the data
						int length = 0;
						// A memo field always takes 10 bytes here, whatever its fieldSize says.
						if (_fdList[i].fieldType == 'M')
						{
							length += 10;
						}
						else
						{
							length = _fdList[i].fieldSize;
						}

						// Shift the following data right to make room for the new field
						// don't shift if it's the last column
						if (i != _fdList.length - 1)
						{
							// This moves the numRecBytes - recPos bytes after the insertion point
							// right by length. A last column has nothing after it to move.
							System.arraycopy(newRecord, recPos, newRecord, recPos + length,
								numRecBytes - recPos);
						}

						// Memo and character fields are padded with blanks
						if (_fdList[i].fieldType == 'M' || _fdList[i].fieldType == 'C')
						{
							Arrays.fill(newRecord, recPos, recPos + length, (byte)0x20); // space padding
						}
						else if (_fdList[i].fieldType == 'L')
						{
							// A logical field gets a single 'F' byte.
							Arrays.fill(newRecord, recPos, recPos + 1, (byte)'F'); // fill the field with 'F' for a boolean
						}
						else // fill the field with a 0
						{
							Arrays.fill(newRecord, recPos, recPos + length, (byte)0);
						}
						// increment the new record size accordingly
						if (_fdList[i].fieldType == 'M')
						{
							numRecBytes += 10;
						}
						else
						{
							numRecBytes += _fdList[i].fieldSize;
						}
					}

					// recPos advances for every column in the new layout, added or kept, so it
					// always marks the next field's new offset.
					if (_fdList[i].fieldType == 'M')
					{
						recPos += 10;
					}
					else
					{
						recPos += _fdList[i].fieldSize;
					}

				}

				// After the record has been adjusted.... write it to disk					
				_newDBaseFileStream.write(newRecord, 0, numRecBytes);
			}
		}
		catch (IOException e)
		{
			_writeFailed = true;
			System.out.println("ERROR: Error occurred updating the DBFile in the method updateRecords");
			System.out.println(e.getMessage());
			e.printStackTrace();
		}

	} // end updateRecords

} // end DBaseIVMemoUpdate
