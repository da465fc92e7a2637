package codebase;

/**
 * Stand-in for the dBASE library: a character or memo field as text, read
 * and written like Field4stringBuffer.
 */
public class Field4stringBufferUnicode extends Field4stringBuffer
{
	public Field4stringBufferUnicode(Data4 data, String name) throws Error4field
	{
		super(data, name);
	}
}
