package hec.io.dbf;

import codebase.Error4usage;

import java.io.Serializable;
import java.util.Vector;

/**
 * A DBFHeader subclass providing access to a common 
 * DBF file structure useful for storing a serialized
 * object in an indexable dbf file.
 * 
 * This structure uses index tags on the ID and name fields
 * and contains the following fields:
 * 
 * F_ID numeric field of size 6 - unique index field
 * F_NAME char field of size 64 - field identifier
 * F_DESC memo field - text information about the record
 * F_OBJ memo field - the serialized object
 */
public class AsciiSerializableDbfHeader extends AbstractDBFHeader
{
	static final long serialVersionUID = 3436057734687859510L;
	
	// public field and tag name convenience constants
	public static final String TAG_NAME = "TAG_NAME";
	public static final String TAG_ID = "TAG_ID";
	
	public static final String FIELD_ID   = "F_ID";
	public static final String FIELD_NAME = "F_NAME";
	public static final String FIELD_DESC = "F_DESC";
	public static final String FIELD_OBJ  = "F_OBJ";
	
	/**
	 * A List containing all field names, these also
	 * need to be in the Field4infoContainer and
	 * _fieldDescriptors list
	 */
	protected Vector _fieldNames = new Vector();
	
	/**
	 * A container for all field4infos necessary
	 * to create the contents of a AsciiSerializable
	 * .dbf File
	 */
	protected Field4infoContainer _f4infoC = new Field4infoContainer();
	
	/**
	 * A container for information on the indices
	 * to be created for the contents of a AsciiSerializable
	 * dbf index file
	 */
	protected Tag4infoContainer _tag4infoC = new Tag4infoContainer();
	
	public AsciiSerializableDbfHeader()
	{
		// The descriptors come from init, not from a file, so they exist as soon as the object is
		// built.
		init();
	}
	
	protected void init()
	{
		// The order here sets the order returned by getFieldNames, and it should match the order
		// of the adds below.
		_fieldNames.add(FIELD_ID);
		_fieldNames.add(FIELD_NAME);
		_fieldNames.add(FIELD_DESC);
		_fieldNames.add(FIELD_OBJ);
		
		// If an add fails, the error is only printed, and whatever descriptors were added before
		// it are still copied below.
		try 
		{
			_f4infoC.add(FIELD_ID, 'N', 6, 0, false);
			_f4infoC.add(FIELD_NAME, 'C', 64, 0, false);
			_f4infoC.add(FIELD_DESC, 'M', 0, 0, false);
			_f4infoC.add(FIELD_OBJ, 'M', 0, 0, false);
			
			// Both tags skip deleted records. The name tag indexes the upper-cased name.
			_tag4infoC.add(TAG_ID, "F_ID", ".NOT. DELETED()", (byte) 20, false);
			_tag4infoC.add(TAG_NAME, "UPPER(F_NAME)", ".NOT. DELETED()", (byte) 0, false);
		
		} 
		catch (Error4usage e4u) 
		{
			System.out.println("Error creating AsciiSerializable Field4info. " + e4u.getMessage());
		}
		
		// addAll bypasses insertFieldDescriptor, so _headerSize and _recordSize stay at zero here.
		_fieldDescriptors.addAll(_f4infoC.getFieldDescriptors());
	}
	
	public Tag4infoContainer getTag4infoContainer() throws Error4usage
	{
		return _tag4infoC;
	}
	
	/**
	 * This returns the fixed name list, not names taken from the descriptors.
	 */
	public String[] getFieldNames()
	{
		String[] fieldNames = new String[_fieldNames.size()];
		_fieldNames.toArray(fieldNames);
		return fieldNames;
	}
	
	public String[] getTags() 
	{
		String[] tags = new String[_tag4infoC.size()];
		
		for (int ii = 0; ii < tags.length; ii++) {
			Tag4defineData tag = _tag4infoC.get(ii);
			tags[ii] = tag.name;
		}
		return tags;
	}
	
	public Field4infoContainer getField4infoContainer() { return _f4infoC; }
	
	/**
	 * Returns a DbfRecordQuery that matches on the ascii serializable dbf
	 * ID tag
	 */
	public DbfRecordQuery buildDbfRecordIdQuery()
	{
		// The query is keyed on the ID tag and returns all four fields.
		DbfRecordQuery query = new DbfRecordQuery(TAG_ID,
				   										 getFieldNames());
		
		return query;
	}
	
	public DbfRecordQuery buildDbfRecordIdQuery(Serializable[] indexTagKeys)
	{
		DbfRecordQuery query = new DbfRecordQuery(TAG_ID,
				   										 indexTagKeys, 
				   										 getFieldNames());
		
		return query;
	}
	
	public DefaultDbfRecordIndexSet buildDbfRecordIndexSet(Serializable[] indexTagKeys)
	{
		DefaultDbfRecordIndexSet set = new DefaultDbfRecordIndexSet(TAG_ID, indexTagKeys);
		
		return set;
	}
	
	public DbfRecordSet buildDbfRecordSet()
	{
		DbfRecordSet recordSet = new DefaultDbfRecordSet(TAG_ID,
														 getFieldNames(),
														 0);
		return recordSet;
	}
	
	
	
}
