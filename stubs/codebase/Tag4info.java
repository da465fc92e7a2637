package codebase;

import java.util.Vector;

/**
 * Stand-in for the dBASE library: the index tags a data file is created or
 * indexed with. Each tag has a name, a key expression (a field name,
 * UPPER(field), or such parts joined by +), a filter (".NOT. DELETED()" leaves
 * deleted records out), a unique code (0 duplicates kept, 20 duplicates
 * refused with Error4unique, other values duplicates left out of the tag)
 * and a descending flag.
 */
public class Tag4info
{
	Vector _tags = new Vector();

	public Tag4info()
	{
	}

	public void add(String name, String expression, String filter, byte unique, boolean descending)
		throws Error4usage
	{
		if (name == null || name.length() == 0 || expression == null || expression.trim().length() == 0)
			throw new Error4usage("Invalid tag " + name + " expression " + expression);
		_tags.addElement(new Tag4(name.toUpperCase(), expression.trim(), filter, unique, descending));
	}

	int size()
	{
		return _tags.size();
	}
}
