package hec.model;

/**
 * The plain data of an object kept in a DataList: its id and its data.
 * A server list may hand these out in place of whole DataObjects.
 */
public interface DataStruct
{
	/**
	 * gets the unique identifier of the object.
	 */
	public long getId();

	/**
	 * gets the data of the object.
	 */
	public DataStruct getData();
}
