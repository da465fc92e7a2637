package codebase;

/**
 * Stand-in for the dBASE library: a key that a unique index tag already holds.
 */
public class Error4unique extends Error4
{
	public Error4unique()
	{
		super();
	}

	public Error4unique(String message)
	{
		super(message);
	}
}
