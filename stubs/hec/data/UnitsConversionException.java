// Replacement for an unavailable library class, written for this project from its callers:
// thrown when values cannot be converted between two units.
package hec.data;

public class UnitsConversionException extends DataSetException
{
	public UnitsConversionException(String message)
	{
		super(message);
	}
}
