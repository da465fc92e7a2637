package hec.io.dbf;

import java.io.Serializable;

/**
 * A DbfRecordQueryException is an exception related to querying a particular record
 * in a DBF file.
 * @see DbfFile
 */
public class DbfRecordQueryException extends DbfRecordException
{
	static final long serialVersionUID = 3278757247676123242L;

    public DbfRecordQueryException(Serializable indexTagKey, Exception e)
    {
        // Carries the key of the record whose query failed.
        super(indexTagKey, e);
    }
}
