package codebase;

/**
 * Stand-in for the dBASE library: a message (request) the library does not understand.
 */
public class Error4message extends Error4
{
	public Error4message()
	{
		super();
	}

	public Error4message(String message)
	{
		super(message);
	}
}
