package hec.io.dbf;

import java.io.Serializable;

/**
 * A DbfRecordException is an exception related to reading a particular record
 * in a DBF file.
 * @see DbfFile
 */
public class DbfRecordException extends DbfNestedException
{
	static final long serialVersionUID = 8656305340920129224L;
	
	/**
	 * Key of the record that failed; it may be null.
	 */
	Serializable _indexTagKey;

    public DbfRecordException(Serializable indexTagKey, Exception e)
    {
        super(e);
        _indexTagKey = indexTagKey;
    }

    public Serializable getIndexTagKey()
    {
        return _indexTagKey;
    }

    @Override
	public String getMessage()
    {
        StringBuffer sb = new StringBuffer(super.getMessage());
        sb.append("\n");
        // The key goes on its own line and prints as "null" when absent.
        sb.append("Index Tag Key is: " + _indexTagKey);
        return sb.toString();
    }
}
