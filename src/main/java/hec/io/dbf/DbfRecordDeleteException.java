package hec.io.dbf;

import java.io.Serializable;

/**
 * A DbfRecordDeleteException is an exception related to deleting records in a
 * DBF file.
 * @see DbfFile
 */
public class DbfRecordDeleteException extends DbfRecordException
{
	static final long serialVersionUID = -3155076567855301793L;
	
	public DbfRecordDeleteException(Serializable indexTagKey, Exception e)
    {
        // Carries the key of the record whose delete failed.
        super(indexTagKey, e);
    }
}
