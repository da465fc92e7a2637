package codebase;

/**
 * Stand-in for the dBASE library: a call made in the wrong state or with wrong arguments.
 */
public class Error4usage extends Error4
{
	public Error4usage()
	{
		super();
	}

	public Error4usage(String message)
	{
		super(message);
	}
}
