package codebase;

/**
 * Stand-in for the dBASE library: an unexpected failure, with its error code.
 */
public class Error4unexpected extends Error4
{
	private int _code;

	public Error4unexpected(int code, String message)
	{
		super(message);
		_code = code;
	}

	public int getCode()
	{
		return _code;
	}
}
