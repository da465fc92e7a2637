package codebase;

/**
 * Stand-in for the dBASE library: the base of the errors its file operations
 * throw. Code4jni.getLastError gives the code of the last one.
 */
public class Error4 extends Exception
{
	public Error4()
	{
		super();
	}

	public Error4(String message)
	{
		super(message);
	}
}
