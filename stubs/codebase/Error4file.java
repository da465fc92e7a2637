package codebase;

/**
 * Stand-in for the dBASE library: a file that can not be created, opened, read or written.
 */
public class Error4file extends Error4
{
	public Error4file()
	{
		super();
	}

	public Error4file(String message)
	{
		super(message);
	}
}
