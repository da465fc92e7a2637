package hec.io.dbf;

/**
 * This exception nests another exception.
 */
//------------------------------------------------------------------

public class DbfQueryException extends DbfNestedException
{
	static final long serialVersionUID = -8864917933797274349L;

	//------------------------------------------------------------------
	/**
	 * @param e is the Exception to nest.
	 */
	public DbfQueryException(Exception e)
	{
		// Adds no state; the type alone marks this as a query failure.
		super(e);
	}
}
