package codebase;

import java.util.ArrayList;

/**
 * Stand-in for the dBASE library: one index tag of an open data file. The
 * keys are kept in memory, sorted, and rebuilt from the records when the
 * file is opened or reindexed.
 */
class Tag4
{
	String _name;
	String _expression;
	String _filter;
	byte _unique;
	boolean _descending;

	/** The fields of the key expression, and whether each is upper-cased. */
	int[] _fields;
	boolean[] _upper;
	boolean _numeric;
	boolean _excludeDeleted;

	/** The entries in key order: keys and record numbers. */
	ArrayList _keys = new ArrayList();
	ArrayList _recNos = new ArrayList();

	Tag4(String name, String expression, String filter, byte unique, boolean descending)
	{
		_name = name;
		_expression = expression;
		_filter = filter;
		_unique = unique;
		_descending = descending;
		_excludeDeleted = filter != null && filter.toUpperCase().indexOf("DELETED()") >= 0;
	}

	/**
	 * Finds the fields the key expression names in data.
	 */
	void bind(Data4 data) throws Error4tagName
	{
		String[] parts = _expression.split("\\+");
		_fields = new int[parts.length];
		_upper = new boolean[parts.length];
		for (int i = 0; i < parts.length; i++)
		{
			String part = parts[i].trim();
			String upperPart = part.toUpperCase();
			if (upperPart.startsWith("UPPER(") && upperPart.endsWith(")"))
			{
				_upper[i] = true;
				part = part.substring(6, part.length() - 1).trim();
			}
			_fields[i] = data.fieldIndex(part);
			if (_fields[i] < 0)
				throw new Error4tagName("Tag " + _name + ": no field " + part);
		}
		char type = data._fieldTypes[_fields[0]];
		_numeric = parts.length == 1 && (type == 'N' || type == 'F');
	}

	/**
	 * The key of a record held in buffer.
	 */
	Comparable keyOf(Data4 data, byte[] buffer)
	{
		if (_numeric)
			return new Double(data.parseNumber(data.rawText(buffer, _fields[0])));
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < _fields.length; i++)
		{
			String text = data.rawText(buffer, _fields[i]);
			sb.append(_upper[i] ? text.toUpperCase() : text);
		}
		return rtrim(sb.toString());
	}

	/**
	 * The key to look for from the text given to seek.
	 */
	Comparable searchKey(String text)
	{
		if (_numeric)
		{
			try
			{
				return new Double(text.trim());
			}
			catch (NumberFormatException e)
			{
				return new Double(0.);
			}
		}
		return rtrim(text);
	}

	static String rtrim(String s)
	{
		int end = s.length();
		while (end > 0 && s.charAt(end - 1) == ' ')
			end--;
		return s.substring(0, end);
	}

	boolean includes(byte[] buffer)
	{
		return !(_excludeDeleted && buffer[0] == '*');
	}

	int compare(Comparable a, Comparable b)
	{
		int c = a.compareTo(b);
		return _descending ? -c : c;
	}

	/**
	 * The index of the first entry whose key is not before key.
	 */
	int find(Comparable key)
	{
		int lo = 0;
		int hi = _keys.size();
		while (lo < hi)
		{
			int mid = (lo + hi) / 2;
			if (compare((Comparable) _keys.get(mid), key) < 0)
				lo = mid + 1;
			else
				hi = mid;
		}
		return lo;
	}

	/**
	 * True if another record than recNo holds key.
	 */
	boolean holdsOther(Comparable key, int recNo)
	{
		for (int i = find(key); i < _keys.size() && compare((Comparable) _keys.get(i), key) == 0; i++)
		{
			if (((Integer) _recNos.get(i)).intValue() != recNo)
				return true;
		}
		return false;
	}

	void remove(int recNo)
	{
		int i = indexOf(recNo);
		if (i >= 0)
		{
			_keys.remove(i);
			_recNos.remove(i);
		}
	}

	int indexOf(int recNo)
	{
		for (int i = 0; i < _recNos.size(); i++)
		{
			if (((Integer) _recNos.get(i)).intValue() == recNo)
				return i;
		}
		return -1;
	}

	/**
	 * Enters record recNo, held in buffer; a record the filter leaves out, or a
	 * duplicate key of a unique tag, is not entered.
	 */
	void insert(Data4 data, byte[] buffer, int recNo)
	{
		if (!includes(buffer))
			return;
		Comparable key = keyOf(data, buffer);
		int i = find(key);
		if (_unique != 0 && i < _keys.size() && compare((Comparable) _keys.get(i), key) == 0)
			return;
		while (i < _keys.size() && compare((Comparable) _keys.get(i), key) == 0)
			i++;
		_keys.add(i, key);
		_recNos.add(i, new Integer(recNo));
	}

	int size()
	{
		return _keys.size();
	}

	int recNoAt(int i)
	{
		return ((Integer) _recNos.get(i)).intValue();
	}

	String definition()
	{
		return _name + "\t" + _expression + "\t" + (_filter == null ? "" : _filter) + "\t"
			+ _unique + "\t" + _descending;
	}

	static Tag4 parse(String line)
	{
		String[] parts = line.split("\t", -1);
		if (parts.length != 5 || parts[0].length() == 0 || parts[1].length() == 0)
			return null;
		try
		{
			return new Tag4(parts[0], parts[1], parts[2].length() == 0 ? null : parts[2],
				Byte.parseByte(parts[3].trim()), Boolean.valueOf(parts[4].trim()).booleanValue());
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}
}
