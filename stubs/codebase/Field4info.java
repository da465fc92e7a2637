package codebase;

import java.util.Vector;

/**
 * Stand-in for the dBASE library: the list of fields a new data file is
 * created with (name, type, length, decimals).
 */
public class Field4info
{
	Vector _names = new Vector();
	Vector _types = new Vector();
	Vector _lengths = new Vector();
	Vector _decimals = new Vector();

	public Field4info()
	{
	}

	public void add(String name, char type, int length, int decimals) throws Error4usage
	{
		add(name, type, length, decimals, false);
	}

	/**
	 * Adds a field. Types: C character, N and F numeric, L logical, D date (8),
	 * M memo (10). allowNulls is accepted; dBASE III files keep no null flags.
	 */
	public void add(String name, char type, int length, int decimals, boolean allowNulls)
		throws Error4usage
	{
		if (name == null || name.length() == 0 || name.length() > 10)
			throw new Error4usage("Invalid field name " + name);
		type = Character.toUpperCase(type);
		switch (type)
		{
			case 'D':
				length = 8;
				decimals = 0;
				break;
			case 'L':
				length = 1;
				decimals = 0;
				break;
			case 'M':
			case 'G':
				length = 10;
				decimals = 0;
				break;
			case 'C':
			case 'N':
			case 'F':
			case 'B':
				if (length < 1 || length > 254)
					throw new Error4usage("Invalid length " + length + " for field " + name);
				break;
			default:
				throw new Error4usage("Invalid type " + type + " for field " + name);
		}
		_names.addElement(name.toUpperCase());
		_types.addElement(new Character(type));
		_lengths.addElement(new Integer(length));
		_decimals.addElement(new Integer(decimals));
	}

	int size()
	{
		return _names.size();
	}
}
