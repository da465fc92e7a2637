package hec.io.dbf;

import java.io.Serializable;

//------------------------------------------------------------------

/**
 * A DbfWriteException is an exception related to writing a particular record
 * in a DBF file.
 * @see DbfFile
 */
public class DbfWriteException extends DbfRecordException
{
    static final long serialVersionUID = -1056415119735642381L;

    public DbfWriteException(Serializable indexTagKey, Exception e)
    {
        // Carries the key of the record whose write failed.
        super(indexTagKey, e);
    }
}
