package hec.lang;

/**
 * Thrown when data can not be exported.
 */
public class ExportException extends Exception
{
	public ExportException(String msg)
	{
		super(msg);
	}
}
