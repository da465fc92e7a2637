package codebase;

/**
 * Stand-in for the dBASE library: a character or memo field as text; the
 * blanks that pad a character field are not part of the value.
 */
public class Field4stringBuffer extends Field4
{
	public Field4stringBuffer(Data4 data, String name) throws Error4field
	{
		super(data, name);
	}

	public StringBuffer get() throws Error4unexpected
	{
		String text = text();
		return new StringBuffer(_data.isMemo(_index) ? text : Tag4.rtrim(text));
	}

	public void set(StringBuffer value) throws Error4unexpected
	{
		setText(value == null ? "" : value.toString());
	}
}
