/*
 * Writes records from a DbfRecordSet into the table through overrides of RecordHandler methods.
 * getRow fetches a record's data by its position in the set. processRow copies one column value
 * into a field object when the pair of types matches a listed branch. handleResults then updates
 * the current record when the record number is valid and appends one otherwise. handleException
 * wraps a failure in a DbfWriteException and adds it to the result set.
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

import hec.lang.Const;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

public class WriteRecordHandler extends RecordHandler
{
	public WriteRecordHandler(
		Data4jni data4Jni,
		DbfRecordSet recordSet,
		DbfWriteResultSet resultSet,
		Vector fieldObjects )
	{
		super(data4Jni, recordSet, resultSet, fieldObjects);
	}

	protected Vector getRow( int setRecordIndex )
	{
		// A DefaultDbfRecordSet returns null for an index outside 0 to size-1, and that becomes a
		// null row here.
		DbfRecord record = ((DbfRecordSet) _recordIndexSet).get(setRecordIndex);
		if (record == null)
			return null;
		else
			return record.getData();
	}

	protected void handleException(
		int dbfRecordNumber,
		Serializable indexTagKey,
		Exception e)
	{
		DbfWriteException dwe;
		dwe = new DbfWriteException(indexTagKey, e);
		_resultSet.add(dwe);
	}

	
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
		// an existing record is updated, otherwise a new one is appended
		if (Const.isValid(dbfRecordNumber))
		{
			_data4Jni.update();
		}
		else
		{
			_data4Jni.append();
		}
	}

	
	/** Set field object o from the value in the given column of row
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
		// row.get throws ArrayIndexOutOfBoundsException when the row has no such column. A
		// non-Serializable element makes the cast throw ClassCastException, while a null element
		// passes the cast.
		Serializable value = (Serializable) row.get(columnIndex);
		
		// A pair that matches no branch, including a null value or a Double into a string field,
		// makes no set call.
		if (  
			(o instanceof Field4boolean) &&
			(value instanceof Boolean) )
		{
			Field4boolean field4 = (Field4boolean) o;
			field4.set((Boolean) value);
		}
		else if (  
			(o instanceof Field4byteArray) &&
			(value instanceof byte[]) )
		{
			Field4byteArray field4 = (Field4byteArray) o;
			field4.set((byte[]) value);
		}
		else if ( 
			(o instanceof Field4date) &&
			(value instanceof Date) )
		{
			Field4date field4 = (Field4date) o;
			field4.set((Date) value);
		}
		else if (  
			(o instanceof Field4double) &&
			(value instanceof Float) )
		{
			// The Float is widened exactly to its binary value, so 1.1f is stored as
			// 1.100000023841858, not 1.1.
			Field4double field4 = (Field4double) o;
			field4.set(
				new Double(((Float) value).doubleValue()));
		}
		else if (  
			(o instanceof Field4double) &&
			(value instanceof Double) )
		{
			Field4double field4 = (Field4double) o;
			field4.set((Double) value);
		}
		else if (  
			(o instanceof Field4double) &&
			(value instanceof Integer) )
		{
			// Every Integer converts to double exactly.
			Field4double field4 = (Field4double) o;
			field4.set(
				new Double(((Integer) value).doubleValue()));
		}
		else if (  
			(o instanceof Field4double) &&
			(value instanceof Long) )
		{
			// A Long beyond 2^53 can round, so 9007199254740993 is stored as 9007199254740992.
			Field4double field4 = (Field4double) o;
			field4.set(
				new Double(((Long) value).doubleValue()));
		}
		else if (  
			(o instanceof Field4stringBuffer) &&
			(value instanceof StringBuffer) )
		{
			Field4stringBuffer field4 = (Field4stringBuffer) o;
			field4.set((StringBuffer) value);
		}
		else if (  
			(o instanceof Field4stringBuffer) &&
			(value instanceof String) )
		{
			Field4stringBuffer field4 = (Field4stringBuffer) o;
			// A String is wrapped in a new StringBuffer, while a StringBuffer value is passed as
			// is.
			field4.set(new StringBuffer(value.toString()));
		}
		else if (  
			(o instanceof Field4stringBufferUnicode) &&
			(value instanceof StringBuffer) )
		{
			Field4stringBufferUnicode field4 = (Field4stringBufferUnicode) o;
			field4.set((StringBuffer) value);
		}
		else if ( 
			(o instanceof Field4stringBufferUnicode) &&
			(value instanceof String) )
		{
			Field4stringBufferUnicode field4 = (Field4stringBufferUnicode) o;
			field4.set(new StringBuffer(value.toString()));
		}
	}
}
