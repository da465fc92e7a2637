package codebase;

/**
 * Stand-in for the dBASE library: an index tag name that the file does not have.
 */
public class Error4tagName extends Error4
{
	public Error4tagName()
	{
		super();
	}

	public Error4tagName(String message)
	{
		super(message);
	}
}
