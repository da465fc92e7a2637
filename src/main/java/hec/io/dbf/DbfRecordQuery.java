package hec.io.dbf;

import java.io.Serializable;

//------------------------------------------------------------------

/**
 * Specify what part of a DBF file to retrieve.
 */
public class DbfRecordQuery  extends DefaultDbfRecordIndexSet
{
	static final long serialVersionUID = -1605320088628688578L;
	/**
	 * Field names in the order requested. Copies made with the copy constructor share this array.
	 */
	String[] _fieldNames;

	//------------------------------------------------------------------
	/**
	 * @param indexFileName the path and name of the CDX file.
	 * @param indexTagName the name of the tag to use.
	 * @param fieldNames that specify the particular columns requested.
	 * It is the responsibility of the user of this API to correlate the
	 * fields requested with the order in which they are returned.
	 */
	public DbfRecordQuery(String indexFileName, String indexTagName, String[] fieldNames)
	{
		super(indexFileName, indexTagName);
		_fieldNames = fieldNames;
	}

	//------------------------------------------------------------------
	/**
	 * @param indexTagName the name of the tag to use.
	 * @param fieldNames that specify the particular columns requested.
	 * @see DbfRecordQuery#DbfRecordQuery(String, String, String[])
	 */
	public DbfRecordQuery(String indexTagName, String[] fieldNames)
	{
		// The cast selects the three-String constructor; a bare null would also match the
		// Serializable[] overload. A null file name means no CDX path is given.
		this((String)null, indexTagName, fieldNames);
	}
	
	//------------------------------------------------------------------
	/**
	 * @param indexTagName the name of the tag to use.
	 * @param indexTagKeys the values of the keys to use when retrieving
	 * records.
	 * @param fieldNames that specify the particular columns requested.
	 * @see DbfRecordQuery#DbfRecordQuery(String, String[])
	 */
	public DbfRecordQuery(String indexTagName, Serializable[] indexTagKeys, String[] fieldNames)
	{
		// The keys limit the query to the records stored under them.
		super(indexTagName, indexTagKeys);
		_fieldNames = fieldNames;
	}
	
	//------------------------------------------------------------------
	/**
	 * Make a duplicate instance.
	 * Do not attempt to change the copy.
	 * @param copyMe from which to make the duplicate instance.
	 */
	public DbfRecordQuery(DbfRecordQuery copyMe)
	{
		super(copyMe);
		// The array is shared, not cloned, so changing it in either object changes both.
		_fieldNames = copyMe._fieldNames;
	}
	

	//------------------------------------------------------------------
	/**
	 * Get the field names.
	 * @return an array of field names associated with this query.
	 * It is the responsibility of the user of this API to correlate the
	 * fields requested with the order in which they are returned.
	 */
	public String[] getFieldNames()
	{
		return _fieldNames;
	}
	
	public void printData()
	{
		// Prints the field names first, then the inherited index set data.
		for(int ii = 0 ; ii < _fieldNames.length ; ii++)
			System.out.println("Field " + ii + ": " + _fieldNames[ii]);
		super.printData();
	}
	

}
