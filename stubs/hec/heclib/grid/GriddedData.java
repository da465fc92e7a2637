// Replacement for an unavailable library class, written for this project from its callers:
// reads and stores a grid record of a DSS file.
package hec.heclib.grid;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.util.HecTime;

import java.util.Vector;

/**
 * Reads and stores a grid record of a DSS file. The D part of a grid pathname is its start time
 * and the E part its end time (e.g. 01JAN2005:0100).
 */
public class GriddedData extends HecDSSUtilities
{
	private String _parts = null;
	private HecTime _start = new HecTime();
	private HecTime _end = new HecTime();

	public GriddedData()
	{
	}

	/** Parts given as "A=x B=y C=z F=w" (the catalog filter form) instead of a pathname. */
	public void setPathnameParts(String parts)
	{
		_parts = parts;
		_pathname = "";
	}

	public void setPathname(String pathname)
	{
		super.setPathname(pathname);
		_parts = null;
	}

	public void setGridTime(HecTime time)
	{
		_start = (time == null) ? new HecTime() : new HecTime(time);
		_end = new HecTime();
	}

	public void setGriddedTimeWindow(HecTime start, HecTime end)
	{
		_start = (start == null) ? new HecTime() : new HecTime(start);
		_end = (end == null) ? new HecTime() : new HecTime(end);
	}

	private static boolean sameTime(String part, HecTime t)
	{
		if (!t.isDefined())
			return true;
		HecTime p = new HecTime();
		return p.set(part.replace(':', ' ')) == 0 && p.equalTo(t);
	}

	/** The pathname of the stored grid to read, or null. */
	private String findPathname()
	{
		if (_pathname.length() > 0 && recordType(_pathname) >= 400 && recordType(_pathname) < 500)
			return _pathname;
		Vector candidates = new Vector();
		String filter = _parts;
		if (filter == null && _pathname.length() > 0) {
			DSSPathname p = new DSSPathname(_pathname);
			p.setDPart("");
			p.setEPart("");
			filter = p.pathname();
		}
		searchDSSCatalog(filter == null ? "" : filter, candidates);
		for (int i = 0; i < candidates.size(); i++) {
			String c = (String)candidates.elementAt(i);
			int type = recordType(c);
			if (type < 400 || type >= 500)
				continue;
			DSSPathname p = new DSSPathname(c);
			if (sameTime(p.dPart(), _start) && sameTime(p.ePart(), _end))
				return c;
		}
		return null;
	}

	/** Reads the grid into data and returns its description; status[0] is 0, or -1 when there is none. */
	public GridInfo retrieveGriddedData(boolean readData, GridData data, int[] status)
	{
		String pathname = findPathname();
		Vector pasted = new Vector();
		if (pathname != null) {
			pasted.addElement(pathname);
			copy(pasted);
		}
		Vector list = copyPasteList();
		if (pathname == null || list.size() == 0) {
			status[0] = -1;
			return null;
		}
		Object[] grid = (Object[])((Vector)list.elementAt(0)).elementAt(2);
		if (readData)
			data.setData(((GridData)grid[1]).getData());
		status[0] = 0;
		return (GridInfo)grid[0];
	}

	/** Stores the grid at the pathname set (its statistics are worked out). Returns 0, or a negative status. */
	public int storeGriddedData(GridInfo info, GridData data)
	{
		info.computeStatistics(data.getData());
		DSSPathname p = new DSSPathname(_pathname);
		if (info.getTimePeriod().length() == 0)
			info.setTimePeriod(p.dPart() + " to " + p.ePart());
		Vector entry = new Vector(3);
		entry.addElement(_pathname);
		entry.addElement(Integer.valueOf(400));
		entry.addElement(new Object[] {info, data});
		Vector list = new Vector();
		list.addElement(entry);
		return paste(list);
	}
}
