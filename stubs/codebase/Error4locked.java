package codebase;

/**
 * Stand-in for the dBASE library: a file or record locked by another user.
 */
public class Error4locked extends Error4
{
	public Error4locked()
	{
		super();
	}

	public Error4locked(String message)
	{
		super(message);
	}
}
