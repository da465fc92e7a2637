package hec.io.dbf;

import rma.lang.NestingException;

/**
 * This exception nests another exception.
 */
//------------------------------------------------------------------

public class DbfNestedException extends NestingException
{
	static final long serialVersionUID = 6353561369202943399L;
	
	//------------------------------------------------------------------
	/**
	 * @param e is the Exception to nest.
	 */
	public DbfNestedException(Exception e)
	{
		// Wraps e so the underlying cause travels with the DBF failure.
		super(e);
	}
}
