package hec.io.dbf;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

//------------------------------------------------------------------

/**
 * A collection of DBF records, each holding an index tag key and data.
 */
public interface DbfRecordSet extends DbfRecordIndexSet
{
    int size();

    DbfRecord get(int i);
    
    /**
     * Adds an existing record; the other add builds a new one from a key and data.
     */
    public void add(DbfRecord rec);
    
    /**
     * Create a new DbfRecord and add it to the end of the list.
     * @param indexTagKey specifies the index tag key to use.
     * @param data specifies the data for the record.
     */
    public void add(Serializable indexTagKey, Vector data);
    
    /**
     * Walks the records in list order.
     */
    Iterator iterator();
    
	/**
	 * Get the field names.
	 * @return an array of field names associated with this record set.
	 */
    String[] getFieldNames();
    
    public void printData();
}
