/*
 * Identifies DSS data by pathname and file name, optionally widened to a CondensedReference that
 * stands for a list of pathnames, with an optional start/end time window and a GMT offset. The
 * time window counts only when both ends are set and defined. The getters copy it into HecTime
 * objects the caller supplies, and one variant falls back to times the condensed reference reads
 * through a local or remote data manager.
 */
package hec.dssgui;

import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecDataManagerRemote;
import hec.heclib.util.HecTime;

import java.io.Serializable;
import java.util.Vector;

public class DataReference implements Cloneable, Serializable
{
	String pathname = null;
	String	filename = null;
	HecTime startTime = null;
	HecTime endTime = null;
	CondensedReference condensedReference = null;
	int m_offsetFromGmt = 0;

	public DataReference (String path, String file)
	{
		pathname = path;
		filename = file;
	}

	public DataReference (String path, String file, String timeWindow)
	{
		pathname = path;
		filename = file;
		startTime = new HecTime();
		endTime = new HecTime();
		// A non-zero status means the string could not be parsed, so the reference is left with no
		// time window.
		int stat = HecTime.getTimeWindow( timeWindow, startTime, endTime );
		if( stat != 0 )
		{
			startTime = null;
			endTime = null;
		}
	}

	public DataReference (String path, String file, CondensedReference condensed)
	{
		pathname = path;
		filename = file;
		condensedReference = condensed;
	}
	/**
	 * Stores new HecTime objects built from the arguments rather than the caller's own objects; a
	 * null or undefined end clears just that end.
	 */
	public void setTimeWindow(HecTime start,HecTime end)
	{
		if( (start != null) && (start.isDefined()) )
		{
			startTime = new HecTime(start);
		}
		else
		{
			startTime = null;
		}
		if( (end != null) && (end.isDefined()) )
		{
			endTime = new HecTime(end);
		}
		else
		{
			endTime = null;
		}
	}
	public boolean hasTimeWindow()
	{
		if( (startTime == null) || (endTime == null) )
		{
			return false;
		}
		if( ( startTime != null) && ( startTime.isDefined()) )
		{
			if( (endTime != null) && (endTime.isDefined()) )
			{
				return true;
			}
		}
		return false;
	}
	/**
	 * Fills the caller's start and end instead of returning new objects; with no complete window,
	 * both are set undefined and false is returned.
	 */
	public boolean getTimeWindow( HecTime start, HecTime end )
	{
		if( hasTimeWindow() )
		{
			start.set(startTime);
			end.set(endTime);
			return true;
		}
		start.setUndefined();
		end.setUndefined();
		return false;
	}

	public boolean getTimeWindow( Object dataManager, HecTime start, HecTime end )
	{
		if( (startTime != null) && (startTime.isDefined()) )
		{
			if( (endTime != null) && (endTime.isDefined()) )
			{
				start.set(startTime);
				end.set(endTime);
				return true;
			}
		}
		// With no stored window, a condensed reference asks the data manager for its pathname
		// times, and the result is true when the start comes back defined. Any other manager type,
		// or a null manager, falls through to undefined and false.
		if( (condensedReference != null) && (dataManager != null) )
		{
			if( dataManager instanceof HecDataManager )
			{
				condensedReference.getPathnameTimes((HecDataManager)dataManager,start,end);
				return start.isDefined();
			}
			if( dataManager instanceof HecDataManagerRemote )
			{
				condensedReference.getPathnameTimes((HecDataManagerRemote) dataManager,start,end);
				return start.isDefined();
			}
		}
		start.setUndefined();
		end.setUndefined();
		return false;
	}

	public Object clone() {
		// The copy shares the same CondensedReference instance, while its time window is rebuilt
		// through setTimeWindow as new HecTime objects.
		DataReference dataRef = new DataReference( pathname, filename, condensedReference );
		dataRef.setTimeWindow(startTime, endTime);
		dataRef.setGmtOffset( this.getGmtOffset() );
		return dataRef;
	}

	public String toString()
	{
		if( condensedReference != null )
		{
			return condensedReference.toString();
		}
		if( pathname != null)
		{
			return pathname;
		}
		return "";
	}

	/**
	 * For a condensed reference this is its first pathname, so an empty pathnameList makes
	 * Vector.firstElement throw NoSuchElementException. Otherwise it is the plain pathname, or an
	 * empty string when that is null.
	 */
	public String pathname()
	{
		if( condensedReference != null )
		{
			return condensedReference.pathnameList.firstElement().toString();
		}
		else
		{
			return toString();
		}
	}

	public void setFilename( String file )
	{
		filename = file;
	}
	public void setPath(String path)
	{
		pathname = path;
	}
	public String getFilename()
	{
		return filename;
	}

	public String getPathname()
	{
		return pathname();
	}
	public String getPath()
	{
		return pathname();
	}

	public Vector getPathnameList()
	{
		// The condensed reference's own Vector is returned, so changes to it change the reference;
		// the single-path case builds a fresh list on each call.
		if( (condensedReference != null)
		&&  (condensedReference.pathnameList != null) )
		{
			return condensedReference.pathnameList;
		}
		else
		{
			Vector list = new Vector();
			list.addElement( this.pathname() );
			return list;
		}
	}

	/**
	 * A plain reference always counts as one data set.
	 */
	public int size()
	{
		if( condensedReference != null )
		{
			return condensedReference.size();
		}
		else
		{
			return 1;
		}
	}
	public int getGmtOffset() {
		return m_offsetFromGmt;
	}
	public void setGmtOffset( int offset ) {
		m_offsetFromGmt = offset;
	}
}
