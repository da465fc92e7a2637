/*
 * Names a group of DataReference objects kept in a Vector and answers questions about the group as
 * a whole. Pathnames are collected across every reference, including each pathname behind a
 * condensed reference. A time-window string is applied to all members but read back only from the
 * first.
 */
package hec.dssgui;

import hec.heclib.dss.HecDSSDataAttributes;
import hec.heclib.util.HecTime;

import java.io.Serializable;
import java.util.Vector;

public class Group implements Serializable
{

	private Vector _dataReferenceList = new Vector();
	private String _groupName = "";
	public Group(String groupName, Vector dataReferenceList)
	{
		_groupName = groupName;
		// The caller's Vector is kept, not copied, so later changes to it show up in the group;
		// its elements must be DataReference, or the casts below fail.
		_dataReferenceList = dataReferenceList;
	}
	public Group (String groupName, Vector dataReferenceList, String timeWindow)
	{
		_groupName = groupName;
		_dataReferenceList = dataReferenceList;
		setTimeWindow(timeWindow);
	}
	public Group(){}

	private void setList(Vector dataReferenceList)
	{
		_dataReferenceList = dataReferenceList;
	}

	public void setName(String name)
	{
		_groupName = name;
	}
	public String getName()
	{
		return _groupName;
	}
	public Vector getList()
	{
		return _dataReferenceList;
	}
	public Vector getPathnameList()
	{
		Vector pathnames = new Vector();
		for( int i=0; i<_dataReferenceList.size(); ++i )
		{
			DataReference ref = (DataReference) _dataReferenceList.elementAt( i );
			Vector drList = ref.getPathnameList();
			for( int j=0; j<drList.size(); ++j)
			{
				String path = (String) drList.elementAt(j);
				pathnames.addElement( path );
			}
		}
		return pathnames;
	}
	public int size()
	{
		// The list is null when a constructor was given null, and size then reports 0.
		if ( _dataReferenceList != null)
		{
			return _dataReferenceList.size();
		}
		return 0;
	}
	public void setTimeWindow(String timeWindow)
	{
		// The window string is parsed once, and the same start and end go to every reference, each
		// of which stores its own copies.
		HecDSSDataAttributes temp = new HecDSSDataAttributes();
		temp.setTimeWindow (timeWindow);
		DataReference dataSet = null;
		for( int i=0; i<_dataReferenceList.size(); ++i )
		{
			dataSet = (DataReference) _dataReferenceList.elementAt( i );
			dataSet.setTimeWindow(temp.startTime(),temp.endTime());
		}
		temp=null;
	}
	public String getTimeWindow()
	{
		// Only the first reference's window is reported; an empty group gives an empty string.
		DataReference dataRef = getElement(0);
		if( dataRef == null ) return "";
		HecTime start = new HecTime();
		HecTime end = new HecTime();
		dataRef.getTimeWindow(start, end);
		return start.date(104)+" "+start.hourMinutes()+" "+end.date(104)+" "+end.hourMinutes();
	}
	public DataReference getElement(int number){
		// Only the upper bound is checked, so a negative number still reaches Vector.elementAt and
		// throws ArrayIndexOutOfBoundsException.
		if (number < _dataReferenceList.size()){
		    return (DataReference)_dataReferenceList.elementAt(number);
		}else{
			return null;
		}
	}
}
