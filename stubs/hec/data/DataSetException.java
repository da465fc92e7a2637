// Replacement for an unavailable library class, written for this project from its callers:
// the checked exception of the data-set classes (parameters, units).
package hec.data;

public class DataSetException extends Exception
{
	public DataSetException()
	{
	}

	public DataSetException(String message)
	{
		super(message);
	}
}
