package codebase;

import java.io.IOException;

/**
 * Stand-in for the dBASE library: the settings shared by the data files
 * opened through it (safety, access mode) and the code of the last error.
 * This pure-Java replacement reads and writes dBASE III files itself (see Data4).
 */
public class Code4jni
{
	/** Error codes kept in getLastError. */
	public static final int E4CREATE = -20;
	public static final int E4OPEN = -60;
	public static final int E4INSTANCE = -69;
	public static final int E4READ = -160;
	public static final int E4WRITE = -200;
	public static final int E4FIELD_NAME = -210;
	public static final int E4ENTRY = -300;
	public static final int E4TAG_NAME = -330;
	public static final int E4UNIQUE = -340;
	public static final int E4USAGE = -930;

	private boolean _safety = true;
	private byte _accessMode = 0;
	private int _lastError = 0;

	public Code4jni() throws IOException
	{
	}

	/**
	 * When true (the default), create refuses to replace an existing file.
	 */
	public void safety(boolean safety)
	{
		_safety = safety;
	}

	public boolean safety()
	{
		return _safety;
	}

	/**
	 * How files are opened: 0 deny none, 1 deny write, 2 deny read and write.
	 */
	public void accessMode(byte mode) throws Error4usage
	{
		if (mode < 0 || mode > 2)
		{
			_lastError = E4USAGE;
			throw new Error4usage("Invalid access mode " + mode);
		}
		_accessMode = mode;
	}

	public byte accessMode()
	{
		return _accessMode;
	}

	public int getLastError()
	{
		return _lastError;
	}

	void setLastError(int error)
	{
		_lastError = error;
	}
}
