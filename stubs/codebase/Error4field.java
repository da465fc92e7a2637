package codebase;

/**
 * Stand-in for the dBASE library: a field name that the file does not have.
 */
public class Error4field extends Error4
{
	public Error4field()
	{
		super();
	}

	public Error4field(String message)
	{
		super(message);
	}
}
