package hec.io.dbf;

import codebase.Error4usage;
import codebase.Tag4info;

import java.io.Serializable;
import java.util.Vector;

/**
 * A serializable list of index tag definitions, from which the Tag4info the
 * dbf library needs is built (on the machine that holds the file).
 */
public class Tag4infoContainer implements Serializable
{
	Vector tagDefinitions = new Vector();

	/**
	 * Transient, so after deserialization it is null and getTag4info rebuilds it
	 * from tagDefinitions.
	 */
	transient Tag4info _tag4info;

	public Tag4infoContainer()
	{
	}

	public synchronized void add(String name, String expression, String filter,
		byte unique, boolean descending)
		throws Error4usage
	{
		tagDefinitions.add(new Tag4defineData(name, expression, filter, unique, descending));
		if (_tag4info != null)
			_tag4info.add(name, expression, filter, unique, descending);
	}

	public Tag4defineData get(int i)
	{
		return (Tag4defineData) tagDefinitions.get(i);
	}

	public int size()
	{
		return tagDefinitions.size();
	}

	public synchronized Tag4info getTag4info()
		throws Error4usage
	{
		if (_tag4info != null)
			return _tag4info;
		_tag4info = new Tag4info();
		for (int ii = 0; ii < tagDefinitions.size(); ++ii)
		{
			Tag4defineData tag = get(ii);
			_tag4info.add(tag.name, tag.expression, tag.filter, tag.unique, tag.descending);
		}
		return _tag4info;
	}
}
