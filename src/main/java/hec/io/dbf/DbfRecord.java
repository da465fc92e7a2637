package hec.io.dbf;

import java.io.Serializable;
import java.util.Vector;

//------------------------------------------------------------------

/**
 * Store a single record, which is a subset of the fields in the DBF data file.
 * @see DbfFile
 */
public class DbfRecord implements Serializable
{

    static final long serialVersionUID = -1202946199492079885L;
    
	Vector _data;
	
	Serializable _indexTagKey;
	
	/**
	 * MIN_VALUE means no key column; any negative value fails the range check in hasIndexTagKey.
	 */
	int _indexTagKeyColumn = Integer.MIN_VALUE;
	
	//------------------------------------------------------------------
	/**
	* Create a new record based on the Vector of data.
	* @param indexTagKey the index tag key specifies the key with which the data is 
	* associated so that the data can be retrieved using that key.
	* @param data contains the data for the new record.
	*/
	public DbfRecord(Serializable indexTagKey, Vector data)
	{
		this(data);
		_indexTagKey = indexTagKey;
	}

	public DbfRecord(Vector data)
	{
		// The vector is kept by reference, so later changes to it show in this record.
		_data = data;
	}

    public void copyDataInto(DbfRecord rec)
    {
    	// Copies rec's values into this record's own vector, so anyone else holding that vector
    	// sees the new contents.
    	_data.clear();
    	_data.addAll(rec.getData());
    }

	//------------------------------------------------------------------
	/**
	 * Determine whether the index tag key has been set.
	 * @return true if the tag key exists.
	 * @see #getIndexTagKey()
	 */
	public boolean hasIndexTagKey()
	{
		// An explicit key wins. Otherwise the key column must lie inside the data: column 2 works
		// with 3 values but not with 2.
		boolean tf = (_indexTagKey != null);
		if (!tf)
			tf = ((_indexTagKeyColumn >= 0) && (_indexTagKeyColumn < _data.size()));
		return tf;
	}

	//------------------------------------------------------------------
	/**
	 * Get the index tag key.
	 * @return tag key associated with the data.
	 * @see #setIndexTagKey(Serializable)
	 */
	public Serializable getIndexTagKey()
	{
		if (!hasIndexTagKey())
			return null;
		if (_indexTagKey == null)
		    _indexTagKey = (Serializable)_data.get(_indexTagKeyColumn);
		return _indexTagKey;
	}

	//------------------------------------------------------------------
	/**
	 * Set the index tag key.
	 * @param indexTagKey tag key associated with the data.
	 * @see #getIndexTagKey()
	 */
	public void setIndexTagKey(Serializable indexTagKey)
	{
		_indexTagKey = indexTagKey;
	}

	//------------------------------------------------------------------
	/**
	 * Specify the column number that contains the index tag key.
	 * Use this method instead of {@code setIndexTagKey(Serializable)}.
	 * @param i column number.
	 * @see #setIndexTagKey(Serializable)
	 * @see #getIndexTagKeyColumn()
	 */
	public void setIndexTagKeyColumn(int i)
	{
		// An explicit key, if already set, still takes precedence over this column.
		_indexTagKeyColumn = i;
	}

	//------------------------------------------------------------------
	/**
	 * Get the column number that contains the index tag key.
	 * @return column number.
	 * @see #setIndexTagKeyColumn(int)
	 */
	public int getIndexTagKeyColumn()
	{
		return _indexTagKeyColumn;
	}

	//------------------------------------------------------------------
	/**
	 * Set the data.
	 * @param v vector containing the data.
	 */
	public void setData(Vector v)
	{
		_data = v;
	}

	//------------------------------------------------------------------
	/**
	 * Get the data.
	 * @return the data vector.
	 */
	public Vector getData()
	{
		return _data;
	} 
	
	//------------------------------------------------------------------
	/**
	 * Determine whether this record has data.
	 * @return true if the _data field is not null.
	 */
	public boolean hasData()
	{
		// An empty vector still counts as data.
		if (_data != null) return true;
		return false;
	} 
	
	//------------------------------------------------------------------
	/**
	 * Print index tag key and data to system.out.
	 */
	public void printData()
	{
		// This prints the field itself, so a key not yet read from its column shows as null.
		System.out.println("Index Tag Key: " +_indexTagKey);
		if(hasData())
		{
			for(int ii = 0 ; ii < _data.size() ; ii++)
				System.out.println("Field " + ii + ": " + _data.get(ii));
		}
	}
}
