// Replacement for an unavailable library class, written for this project from its callers:
// thrown when a data-set argument (e.g. a parameter name) is not valid.
package hec.data;

public class DataSetIllegalArgumentException extends DataSetException
{
	public DataSetIllegalArgumentException(String message)
	{
		super(message);
	}
}
