package codebase;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for the dBASE library: a date field (YYYYMMDD) as a Date at local
 * midnight; a blank date reads null.
 */
public class Field4date extends Field4
{
	public Field4date(Data4 data, String name) throws Error4field
	{
		super(data, name);
	}

	public Date get() throws Error4unexpected
	{
		String text = text().trim();
		if (text.length() < 8)
			return null;
		try
		{
			Calendar cal = Calendar.getInstance();
			cal.clear();
			cal.set(Integer.parseInt(text.substring(0, 4)), Integer.parseInt(text.substring(4, 6)) - 1,
				Integer.parseInt(text.substring(6, 8)));
			return cal.getTime();
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	public void set(Date value) throws Error4unexpected
	{
		if (value == null)
		{
			setText("");
			return;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(value);
		int ymd = cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DAY_OF_MONTH);
		setText(Integer.toString(ymd));
	}
}
