package hec.lang;

/**
 * Thrown when data can not be imported.
 */
public class ImportException extends Exception
{
	public ImportException(String msg)
	{
		super(msg);
	}
}
