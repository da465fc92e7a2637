/*
 * Record exception for an index tag key, built with a null cause exception.
 */
package hec.io.dbf;

import java.io.Serializable;

public class NoRecordDataException extends DbfRecordException
{
	static final long serialVersionUID = -1716324480606496507L;
	
	public NoRecordDataException( Serializable indexTagKey )
	{
		super(indexTagKey, (Exception) null);
	}
}
