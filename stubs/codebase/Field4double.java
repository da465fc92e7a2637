package codebase;

/**
 * Stand-in for the dBASE library: a numeric field as a Double (blank reads 0).
 */
public class Field4double extends Field4
{
	public Field4double(Data4 data, String name) throws Error4field
	{
		super(data, name);
	}

	public Double get() throws Error4unexpected
	{
		return new Double(_data.parseNumber(text()));
	}

	public void set(Double value) throws Error4unexpected
	{
		if (value == null)
			setText("");
		else if (_data.isMemo(_index))
			setText(value.toString());
		else
			setText(_data.formatNumber(_index, value.doubleValue()));
	}
}
