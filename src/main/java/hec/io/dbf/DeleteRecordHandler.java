/*
 * Deletes records by setting the delete flag field and calling update on the Data4jni handle,
 * inside process. Any exception from that step is wrapped in a DbfRecordDeleteException with the
 * index tag key and added to the result set, so process itself throws nothing. The other
 * RecordHandler overrides do nothing, and getRow supplies no row data.
 */
package hec.io.dbf;

import codebase.Data4jni;
import codebase.Error4locked;
import codebase.Error4message;
import codebase.Error4unexpected;
import codebase.Error4unique;
import codebase.Error4usage;
import codebase.Field4deleteFlag;

import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

public class DeleteRecordHandler extends RecordHandler
{
	Field4deleteFlag _deleteFlag;

	public DeleteRecordHandler(
		Data4jni data4Jni,
		DbfRecordIndexSet recordNumberSet,
		DbfResultSet resultSet,
		Vector fieldObjects )
	{
		super(data4Jni, recordNumberSet, resultSet, fieldObjects);
		// The first field object must be a Field4deleteFlag, or the cast throws
		// ClassCastException. An empty vector makes get throw ArrayIndexOutOfBoundsException.
		_deleteFlag = (Field4deleteFlag) fieldObjects.get(0);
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
		// don't need to do anything
	}


	protected void handleException(
		int dbfRecordNumber,
		Serializable indexTagKey,
		Exception e)
	{
	}

	public void process(
		int setRecordIndex,
		int dbfRecordNumber,
		Serializable indexTagKey)
		throws
			IOException,
			Error4message,
			Error4unexpected,
			Error4usage,
			Error4locked,
			Error4unique
	{
		try
		{
			// Acts on whichever record _data4Jni is positioned on, since nothing here moves it.
			_deleteFlag.set(true);
			_data4Jni.update();
		}
		catch(Exception e)
		{
			DbfRecordDeleteException dde;
			dde = new DbfRecordDeleteException(indexTagKey, e);
			_resultSet.add(dde);
		}
	}
	
	protected Vector getRow( int setRecordIndex )
	{
		// A null row, because a delete reads and writes no column values.
		return null;
	}

	protected void processRow(
		int columnIndex,
		Vector row,
		Object o)
		throws
			IOException,
			Error4message,
			Error4unexpected
	{
	}
}
