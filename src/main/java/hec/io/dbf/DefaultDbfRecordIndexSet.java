/*
 * Holds an index file name, an index tag name and a de-duplicated set of index tag keys. The keys
 * come either from an array or from another index set. hasIndex looks only at the tag name.
 * printData writes both names and the numbered keys to standard output.
 */
package hec.io.dbf;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

public class DefaultDbfRecordIndexSet implements DbfRecordIndexSet
{
	static final long serialVersionUID = 4858764209074023719L;
	String _indexFileName;
	String _indexTagName;
	/**
	 * Duplicate keys collapse to one. getIndexTagKeys returns the keys in the order they were
	 * added, which is the order of the records of a DefaultDbfRecordSet.
	 */
	HashSet _indexTagKeys = new LinkedHashSet();
	
	public DefaultDbfRecordIndexSet( String indexFileName, String indexTagName )
	{
		// The cast selects the three-argument constructor, and the null key array leaves the key
		// set empty.
		this( indexFileName, indexTagName, (Serializable[]) null);
	}

	public DefaultDbfRecordIndexSet( String indexTagName, Serializable[] indexTagKeys )
	{
		this((String) null, indexTagName, indexTagKeys);
	}
	
    public DefaultDbfRecordIndexSet( String indexFileName, String indexTagName, Serializable[] indexTagKeys )
    {
    	_indexFileName = indexFileName;
    	_indexTagName = indexTagName;
    	if ( indexTagKeys != null )
    		_indexTagKeys.addAll(Arrays.asList(indexTagKeys));
	}

	public DefaultDbfRecordIndexSet( DbfRecordIndexSet copyMe )
	{
		_indexFileName = copyMe.getIndexFileName();
		_indexTagName = copyMe.getIndexTagName();
		_indexTagKeys.clear();
		// Keys come from copyMe's array, and a null or empty array leaves this set empty.
		Serializable[] tagKeys = copyMe.getIndexTagKeys();
		if ( tagKeys != null && tagKeys.length > 0 )
			_indexTagKeys.addAll(Arrays.asList(tagKeys));
	}
	
	public String getIndexFileName()
	{
		return _indexFileName;
	}
	
	public String getIndexTagName()
	{
		return _indexTagName;
	}

	public Serializable[] getIndexTagKeys()
	{
		Serializable[] indexTagKeys;
		// The array is sized to the set so that toArray fills it in place, in insertion order. It
		// is a new array on each call, so changing its slots does not alter the set.
		indexTagKeys = new Serializable[_indexTagKeys.size()];
		_indexTagKeys.toArray(indexTagKeys);
		return indexTagKeys;
	}
	
	public boolean hasIndex()
	{
		// Keys alone do not count, so a set built with a null tag name reports no index even when
		// it holds keys.
		if ( _indexTagName != null )
			return true;
		else
			return false;
	}
	
	public void printData()
	{
		System.out.println(
			"Index tag and file name               : " + _indexTagName + ", " + _indexFileName);
		if ( _indexTagKeys.size() > 0  )
		{
			// ii numbers the printed keys from 0.
			int ii=0;
			for (
				Iterator i = _indexTagKeys.iterator(); 
				i.hasNext();
				++ii )
			{
				System.out.println(ii + ": Index Tag Key = " + i.next());
			}
		}
		else
		{
			System.out.println("No defined index tag keys.");
		}
	}
}
