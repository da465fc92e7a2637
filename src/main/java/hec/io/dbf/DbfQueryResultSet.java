/*
 * Pairs the records returned by a query with the errors raised for it. Each record method passes
 * straight to an inner DefaultDbfRecordSet built from the same query, while errors are kept by
 * DbfResultSet.
 */
package hec.io.dbf;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

/**
 * DbfQueryResultSet is an ordered list of records returned by a query.
 */
public class DbfQueryResultSet extends DbfResultSet implements DbfRecordSet
{
	static final long serialVersionUID = 44508139490722071L;
	
	DefaultDbfRecordSet _recordSet;

	public DbfQueryResultSet(DbfRecordQuery query)
	{
		super(query);
		// The superclass and the record set both start from the query.
		_recordSet = new DefaultDbfRecordSet(query);
	}

	@Override
	public int size()
	{
		return _recordSet.size();
	}

	@Override
	public DbfRecord get(int i)
	{
		return _recordSet.get(i);
	}

	@Override
	public void add(DbfRecord rec)
	{
		_recordSet.add(rec);
	}

	@Override
	public void add(Serializable indexTagKey, Vector data)
	{
		_recordSet.add(indexTagKey, data);
	}

	@Override
	public Iterator iterator()
	{
		return _recordSet.iterator();
	}

	@Override
	public String[] getFieldNames()
	{
		return _recordSet.getFieldNames();
	}

	@Override
	public void printData()
	{
		// Prints the records first, then each error on its own line.
		_recordSet.printData();
		// print out the error information
		for(int ii = 0 ; ii < _errors.size() ; ii++)
		{	
			Object error = _errors.get(ii);
			System.out.println(error);
		}
	}
}
