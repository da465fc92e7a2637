/*
 * Keeps DbfRecord objects in an ordered list, plus a map from index tag key to the first record
 * appended with that key. add routes each record. A record that has a key, or that can take one
 * from the column given to the four-argument constructor, goes through the duplicate check. Any
 * other record is appended as is. appendRecord is the only place where the list, the map and the
 * inherited key collection grow, which keeps the three in step.
 */
package hec.io.dbf;

import hec.lang.Const;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class DefaultDbfRecordSet extends DbfRecordQuery implements DbfRecordSet 
{
	static final long serialVersionUID = -8706997931249245947L;
	List _recordList = new ArrayList();
	// a map that holds key/record object pairs so that duplicate index tag keys
	// do not get added
	private Map _indexTagKeyMap = new HashMap();
	// the column index in the record that holds the index tag key
	// used when adding rows(vectors) of data to record set
	int _indexTagKeyColumn = Integer.MIN_VALUE;
	
	public DefaultDbfRecordSet( DbfRecordQuery query )
	{
		super(query);
	}

	public DefaultDbfRecordSet( String[] fieldNames )
	{
		super((String) null, fieldNames);
	}
	
	public DefaultDbfRecordSet( String tagName, String[] fieldNames )
	{
		super(tagName, fieldNames);
	}

	public DefaultDbfRecordSet( String tagName, String[] fieldNames, int indexTagKeyColumn )
	{
		super(tagName, fieldNames);
		_indexTagKeyColumn = indexTagKeyColumn;
	}

	public int size()
	{
		return _recordList.size();
	}
	
	public DbfRecord get(int i)
	{
		// An index outside 0 to size-1 gives null rather than an exception, and
		// WriteRecordHandler.getRow passes that null on as a null row.
		if ( 0 <= i && i < _recordList.size() )
		{
			return (DbfRecord)_recordList.get(i);
		}
		else
		{
			return null;
		}
	}

	/**
	 * The key and data are wrapped in a DbfRecord and routed like any other added record.
	 */
	public void add( Serializable indexTagKey, Vector data )
	{
		add(new DbfRecord(indexTagKey, data));
	}
	
	private void addRecordWithIndexTagKey( DbfRecord rec )
	{
		Serializable indexTagKey = rec.getIndexTagKey();
		DbfRecord hashedRec = (DbfRecord) _indexTagKeyMap.get(indexTagKey);
		int idx = -1;
		// When a record with this key was appended earlier, copyDataInto is called on that held
		// record with the new one as argument, and the new one is not stored. For example, adding
		// keys A, B, A leaves size 2.
		if ( hashedRec != null )
		{
			hashedRec.copyDataInto(rec);
		}
		else
		{
			appendRecord(rec);
		}
	}

	public void add( DbfRecord rec )
	{
		if ( rec.hasIndexTagKey() )
		{
			addRecordWithIndexTagKey(rec);
		}
		
		else if ( Const.isDefined(_indexTagKeyColumn) )
		{
			// The record is told which column holds its key before the duplicate check looks that
			// key up.
			rec.setIndexTagKeyColumn(_indexTagKeyColumn);
			addRecordWithIndexTagKey(rec);
		}
		else
		{
			appendRecord(rec);
		}
	}
	
	private void appendRecord( DbfRecord rec )
	{
		_recordList.add(rec);
		// Only keyed records enter the map, so unkeyed records are never merged, while a later
		// record with the same key finds this one.
		if ( rec.hasIndexTagKey() )
		{
			_indexTagKeyMap.put(rec.getIndexTagKey(), rec);
			_indexTagKeys.add(rec.getIndexTagKey());
		}
	}

	public Iterator iterator()
	{
		return _recordList.iterator();
	}
	
	public void printData()
	{
		// The query part is printed first, then each record in list order.
		super.printData();
		for(int ii=0; ii<_recordList.size(); ++ii)
		{
			DbfRecord rec = (DbfRecord) _recordList.get(ii);
			rec.printData();
		}
	}
}
