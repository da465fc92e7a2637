/*
 * Keeps field definitions as a serializable Vector of DBFFieldDescriptor and builds a separate
 * Field4info from them on first request. Both add methods append a descriptor and, when that
 * Field4info already exists, forward the same definition to it so that the two stay matched.
 */
package hec.io.dbf;

import codebase.Error4usage;
import codebase.Field4info;

import java.io.Serializable;
import java.util.Vector;

public class Field4infoContainer extends Field4info
	implements Serializable
{
	static final long serialVersionUID = -2714584192248350460L;
	Vector fieldDescriptors = new Vector();
	/**
	 * Transient, so it is null after deserialization, and getField4info rebuilds it from
	 * fieldDescriptors.
	 */
	transient Field4info _field4info;

	public Field4info getField4info()
		throws Error4usage
	{
		// this won't actually check for modifications to the
		// _field4info, but we make sure all the methods that
		// do modify it add to the fieldDescriptors
		if (_field4info != null)
			return _field4info;

		// Rebuilt fields always pass false for nulls, because the descriptor does not store the
		// allowNulls given to add.
		_field4info = new Field4info();
		for ( int ii=0; ii<fieldDescriptors.size(); ++ii )
		{
			DBFFieldDescriptor fd;
			fd = (DBFFieldDescriptor)	fieldDescriptors.get(ii);
			_field4info.add(
				fd.getFieldName(), 
				fd.getFieldType(),
				fd.getFieldSize(),
				fd.getNumDecimal(),
				false);
		}
		return _field4info;
	}

	public synchronized void add(
		String name, char type, int length, int decimals, boolean allowNulls)
		throws Error4usage
	{
		DBFFieldDescriptor fd;
		fd = new DBFFieldDescriptor(
			name, type, length, decimals);
		fieldDescriptors.add(fd);

		// When the Field4info has not been built yet, the descriptor alone is enough, because the
		// next getField4info builds from it.
		if (_field4info != null)
			_field4info.add(name, type, length, decimals, allowNulls);
	}

	public synchronized void add(DBFFieldDescriptor fd)
		throws Error4usage
	{
		fieldDescriptors.add(fd);
		if (_field4info != null)
			_field4info.add(
				fd.getFieldName(), 
				fd.getFieldType(),
				fd.getFieldSize(),
				fd.getNumDecimal(),
				false);
	}
	
	/**
	 * Returns the stored Vector itself, so a descriptor added to it directly reaches the
	 * Field4info only if that object is not yet built.
	 */
	public Vector getFieldDescriptors()
	{
		return fieldDescriptors;
	}
}
