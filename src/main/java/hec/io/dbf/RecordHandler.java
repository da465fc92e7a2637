package hec.io.dbf;

import codebase.Data4jni;
import codebase.Error4locked;
import codebase.Error4message;
import codebase.Error4unexpected;
import codebase.Error4unique;
import codebase.Error4usage;

import hec.lang.Const;

import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

/**
 * Does one kind of work (query, write, delete) on each record of a dbf file
 * that a DbfRecordIndexSet selects, through the field objects of the file.
 * The file is positioned on the record before process is called; a record
 * number that is not valid means the key was not found (a write then adds a
 * new record).
 */
public abstract class RecordHandler
{
	protected Data4jni _data4Jni;
	protected DbfRecordIndexSet _recordIndexSet;
	protected DbfResultSet _resultSet;
	protected Vector _fieldObjects;

	public RecordHandler(
		Data4jni data4Jni,
		DbfRecordIndexSet recordIndexSet,
		DbfResultSet resultSet,
		Vector fieldObjects )
	{
		_data4Jni = data4Jni;
		_recordIndexSet = recordIndexSet;
		_resultSet = resultSet;
		_fieldObjects = fieldObjects;
	}

	public DbfResultSet getResultSet()
	{
		return _resultSet;
	}

	/**
	 * Runs each field object through processRow with the row of the set
	 * record, then hands the row to handleResults. A failure is handed to
	 * handleException.
	 */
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
			Vector row = getRow(setRecordIndex);
			if (!Const.isValid(dbfRecordNumber))
				_data4Jni.blank();
			for (int ii = 0; _fieldObjects != null && ii < _fieldObjects.size(); ++ii)
				processRow(ii, row, _fieldObjects.get(ii));
			handleResults(setRecordIndex, dbfRecordNumber, indexTagKey, row);
		}
		catch (Exception e)
		{
			handleException(dbfRecordNumber, indexTagKey, e);
		}
	}

	/**
	 * The row of values for the record at setRecordIndex of the set.
	 */
	protected abstract Vector getRow(int setRecordIndex);

	/**
	 * Moves a value between column columnIndex of row and field object o.
	 */
	protected abstract void processRow(
		int columnIndex,
		Vector row,
		Object o )
		throws
			IOException,
			Error4message,
			Error4unexpected;

	protected abstract void handleResults(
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
			Error4unique;

	protected abstract void handleException(
		int dbfRecordNumber,
		Serializable indexTagKey,
		Exception e);
}
