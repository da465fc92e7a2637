package hec.io;

/**
 * An object that DBFDataStorage stores as one record of a dBASE file.
 * Its mapping information names the record fields and index tags its fields
 * go to; the id and name are found through the tags it names.
 */
public interface DBFSerializable extends FieldAccessor
{
	public long getId();

	public boolean setId(long id);

	public String getName();

	/** The name of the index tag on the id field. */
	public String getIDTag();

	/** The name of the index tag on the name field. */
	public String getNameTag();

	public DBFMappingClass getMappingInformation();
}
