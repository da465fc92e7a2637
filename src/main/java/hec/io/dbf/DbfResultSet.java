/*
 * Holds an index set together with the errors an operation produced, which are appended through
 * add and read back by position or as a read-only list.
 */
package hec.io.dbf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//------------------------------------------------------------------

/**
 * The records an operation on a DBF file applied to, together with
 * the errors that occurred, if any.
 */
public class DbfResultSet extends DefaultDbfRecordIndexSet
{
	static final long serialVersionUID = -4672284982280973751L;
	
	List _errors = new ArrayList();
	
	public DbfResultSet(DbfRecordIndexSet recordIndexSet)
	{
		super(recordIndexSet); 
	}
	
	public int getErrorCount()
	{
		return _errors.size();
	}
	
	public void add(DbfException error)
	{
		_errors.add(error);
	}
	
	public void add(DbfNestedException error)
	{
		_errors.add(error);
	}
	
	public DbfException getError(int i)
	{
		// An index out of range gives null rather than throwing; on an empty list, i = 0 fails i
		// >= 0 and returns null.
		if((i < 0) || (i >= _errors.size()))
			return null;
		return (DbfException)_errors.get(i);
	}
	
	public List getErrors()
	{
		// Wraps the live list, so later adds show through but callers cannot change it.
		return Collections.unmodifiableList(_errors);
	}


	public void printData()
	{
		super.printData();
		for(int ii = 0 ; ii < _errors.size() ; ii++)
			System.out.println("Error " + ii + ": " + _errors.get(ii));
	}
}
