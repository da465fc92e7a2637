package hec.io.dbf;

import java.io.Serializable;

/**
 * The definition of one index tag: its name, key expression, filter,
 * unique code and order.
 */
public class Tag4defineData implements Serializable
{
	public String name;
	public String expression;
	public String filter;
	public byte unique;
	public boolean descending;

	public Tag4defineData(String name, String expression, String filter,
		byte unique, boolean descending)
	{
		this.name = name;
		this.expression = expression;
		this.filter = filter;
		this.unique = unique;
		this.descending = descending;
	}
}
