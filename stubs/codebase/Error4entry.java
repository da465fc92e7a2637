package codebase;

/**
 * Stand-in for the dBASE library: a record number or entry that does not exist.
 */
public class Error4entry extends Error4
{
	public Error4entry()
	{
		super();
	}

	public Error4entry(String message)
	{
		super(message);
	}
}
