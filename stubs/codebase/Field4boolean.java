package codebase;

/**
 * Stand-in for the dBASE library: a logical field (T, t, Y or y is true).
 */
public class Field4boolean extends Field4
{
	public Field4boolean(Data4 data, String name) throws Error4field
	{
		super(data, name);
	}

	public Boolean get() throws Error4unexpected
	{
		String text = text().trim();
		return Boolean.valueOf(text.length() > 0 && "TtYy".indexOf(text.charAt(0)) >= 0);
	}

	public void set(Boolean value) throws Error4unexpected
	{
		setText(value == null ? " " : (value.booleanValue() ? "T" : "F"));
	}
}
