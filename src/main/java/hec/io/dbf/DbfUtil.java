package hec.io.dbf;

import codebase.Data4jni;
import codebase.Error4field;
import codebase.Error4usage;
import codebase.Field4boolean;
import codebase.Field4byteArray;
import codebase.Field4date;
import codebase.Field4double;
import codebase.Field4stringBuffer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

/**
 * Helpers shared by the local and the remote dbf files.
 */
public class DbfUtil
{
	/**
	 * Reads the header of a dbf file; a file whose version byte has the memo
	 * bit gives a DBaseIVMemoHeader. Returns null if the file can't be read.
	 */
	public static DBFHeader readHeader(File file)
	{
		if (file == null || !file.exists())
			return null;
		int version = 0;
		try
		{
			FileInputStream in = new FileInputStream(file);
			try { version = in.read(); } finally { in.close(); }
		}
		catch (IOException e)
		{
			System.out.println("DbfUtil.readHeader: can't read " + file + " " + e);
			return null;
		}
		if ((version & 0x80) != 0)
			return DBaseIVMemoHeader.readHeader(file);
		return DBaseIIIHeader.readHeader(file);
	}

	/**
	 * The field definitions of a header, as needed to create a file like it.
	 */
	public static Field4infoContainer buildField4infoContainer(DBFHeader header)
		throws Error4usage
	{
		if (header == null)
			return null;
		Field4infoContainer container = new Field4infoContainer();
		List descriptors = header.getFieldDescriptors();
		for (int ii = 0; ii < descriptors.size(); ++ii)
			container.add((DBFFieldDescriptor) descriptors.get(ii));
		return container;
	}

	/**
	 * Makes the field objects for the named fields (all fields when fieldNames
	 * is null), each of the class that reads its type: numbers as doubles,
	 * characters and memos as text, logicals as booleans, dates as dates and
	 * binary fields as bytes.
	 */
	public static Vector buildField4Objects(Data4jni data4Jni, DBFHeader header, String[] fieldNames)
		throws Error4field
	{
		if (fieldNames == null)
			fieldNames = header.getFieldNames();
		Vector fieldObjects = new Vector(fieldNames.length);
		for (int ii = 0; ii < fieldNames.length; ++ii)
		{
			DBFFieldDescriptor fd = header.getFieldDescriptor(fieldNames[ii]);
			if (fd == null)
				throw new Error4field("No field " + fieldNames[ii]);
			switch (Character.toUpperCase(fd.getFieldType()))
			{
				case 'N':
				case 'F':
					fieldObjects.add(new Field4double(data4Jni, fd.getFieldName()));
					break;
				case 'L':
					fieldObjects.add(new Field4boolean(data4Jni, fd.getFieldName()));
					break;
				case 'D':
					fieldObjects.add(new Field4date(data4Jni, fd.getFieldName()));
					break;
				case 'B':
				case 'G':
					fieldObjects.add(new Field4byteArray(data4Jni, fd.getFieldName()));
					break;
				default:
					fieldObjects.add(new Field4stringBuffer(data4Jni, fd.getFieldName()));
					break;
			}
		}
		return fieldObjects;
	}
}
