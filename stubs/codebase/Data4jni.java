package codebase;

/**
 * Stand-in for the dBASE library: a data file opened through a Code4jni
 * (see Data4 for the file format and the methods).
 */
public class Data4jni extends Data4
{
	/**
	 * A data object with no file yet; open or create gives it one.
	 */
	public Data4jni(Code4jni code) throws Error4usage
	{
		super(code);
		if (code == null)
			throw new Error4usage("No Code4jni");
	}

	/**
	 * Opens the data file at path.
	 */
	public Data4jni(Code4jni code, String path)
		throws Error4file, Error4usage, Error4unexpected, Error4message, java.io.IOException
	{
		this(code);
		open(path);
	}
}
