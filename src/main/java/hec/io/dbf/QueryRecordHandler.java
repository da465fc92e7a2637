/*
 * Reads field values into result rows through overrides of RecordHandler methods. getRow gives
 * each record a fresh empty Vector, and processRow appends one value for each field object it is
 * given. handleResults adds the key and row to the DbfQueryResultSet. handleException wraps a
 * failure in a DbfRecordQueryException and adds it to the same result set.
 */
package hec.io.dbf;

import codebase.Data4jni;
import codebase.Error4locked;
import codebase.Error4message;
import codebase.Error4unexpected;
import codebase.Error4unique;
import codebase.Error4usage;
import codebase.Field4boolean;
import codebase.Field4byteArray;
import codebase.Field4date;
import codebase.Field4double;
import codebase.Field4stringBuffer;
import codebase.Field4stringBufferUnicode;

import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

public class QueryRecordHandler extends RecordHandler
{
	public QueryRecordHandler(
		Data4jni data4Jni,
		DbfRecordQuery query,
		DbfQueryResultSet resultSet,
		Vector fieldObjects )
	{
		super(data4Jni, query, resultSet, fieldObjects);
	}


	/**
	 * The constructor only takes a DbfQueryResultSet as the result set, which the cast in this
	 * body relies on.
	 */
	protected void handleResults(
		int setRecordIndex,
		int dbfRecordNumber,
		Serializable indexTagKey,
		Vector row)
		throws
			IOException,
			Error4message,
			Error4unexpected,
			Error4usage,
			Error4locked,
			Error4unique
	{
		((DbfQueryResultSet) _resultSet).add(indexTagKey, row);
	}

	
	protected void handleException(
		int dbfRecordNumber,
		Serializable indexTagKey,
		Exception e)
	{
		DbfRecordQueryException dqe;
		dqe = new DbfRecordQueryException(indexTagKey, e);
		_resultSet.add(dqe);
	}

	
	protected Vector getRow( int setRecordIndex )
	{
		// A new Vector per record, so that rows from different records never share storage.
		return new Vector();
	}


	/** Read the value of field object o and append it to row
	*/	
	protected void processRow(
		int columnIndex,
		Vector row,
		Object o )
		throws
			IOException,
			Error4message,
			Error4unexpected
	{
		// value stays null for a field object of an unlisted type, so the row still gains one
		// entry and later columns keep their positions.
		Serializable value = null;
		
		if ( o instanceof Field4boolean )
		{
			Field4boolean field4 = (Field4boolean) o;
			value = field4.get();
		}
		else if ( o instanceof Field4byteArray )
		{
			Field4byteArray field4 = (Field4byteArray) o;
			value = field4.get();
		}
		else if ( o instanceof Field4date )
		{
			Field4date field4 = (Field4date) o;
			value = field4.get();
		}
		else if ( o instanceof Field4double )
		{
			Field4double field4 = (Field4double) o;
			value = field4.get();
		}
		else if ( o instanceof Field4stringBuffer )
		{
			Field4stringBuffer field4 = (Field4stringBuffer) o;
			// Converted to String, so the row holds a String rather than the StringBuffer object
			// that get returned.
			value = field4.get().toString();
		}
		else if ( o instanceof Field4stringBufferUnicode )
		{
			Field4stringBufferUnicode field4 = (Field4stringBufferUnicode) o;
			value = field4.get().toString();
		}
		row.add(value);
	}
}
