// Replacement for an unavailable library class, written for this project from its callers:
// whole-file operations on a DSS file.
package hec.heclib.dss;

import hec.heclib.util.Heclib;
import hec.heclib.util.stringContainer;

import java.io.File;
import java.util.Vector;

/**
 * Whole-file operations on a DSS file: catalog and search, record type and existence, delete with
 * undelete and undo, copy / cut / paste, rename, duplicate, copy between files, squeeze.
 */
public class HecDSSUtilities extends HecDataManager
{
	/** Records copied or cut, each a Vector {pathname, type, data}. */
	private Vector _pasteList = new Vector();
	private Vector _lastDeleted = new Vector();
	private boolean _cancelCopy = false;
	private static int _unit = 6;

	public HecDSSUtilities()
	{
	}

	/** The output unit of the library messages (kept; messages go to standard output). */
	public static void setUnit(int unit)
	{
		_unit = unit;
	}

	public static boolean doesDSSFileExist(String name)
	{
		return name != null && HecDSSFileAccess.isDssFile(name.trim());
	}

	/** Trims the name and adds the ".dss" extension when it has none; false for an empty name. */
	public static boolean cleanDSSFileName(String name, stringContainer cleanName)
	{
		if (name == null || name.trim().length() == 0) {
			cleanName.string = "";
			return false;
		}
		String n = name.trim();
		String base = new File(n).getName();
		if (base.indexOf('.') < 0)
			n = n + ".dss";
		cleanName.string = n;
		return true;
	}

	public static boolean checkForSevereError()
	{
		return HecDSSFileAccess.checkForSevereError();
	}

	public static void clearSevereError()
	{
		HecDSSFileAccess.clearSevereError();
	}

	public static HecDSSFileAccess.ErrorMessage lastSevereErrorMessage()
	{
		return HecDSSFileAccess.lastSevereErrorMessage();
	}

	public static Vector allSevereErrorMessages()
	{
		return HecDSSFileAccess.allSevereErrorMessages();
	}

	private HecDSSFileAccess file()
	{
		return access(null, false);
	}

	/** True when the file lies on another machine (a network path such as //server/share/f.dss). */
	public boolean isFileRemote()
	{
		return _dssFileName.startsWith("\\\\") || _dssFileName.startsWith("//");
	}

	public boolean fileOpened()
	{
		return _dssFileName.length() > 0 && new File(_dssFileName).exists();
	}

	public boolean fileAccessible()
	{
		return fileOpened() && new File(_dssFileName).canRead();
	}

	public boolean writeAccess()
	{
		return fileOpened() && HecDSSFileAccess.canWrite(new File(_dssFileName));
	}

	/** Catalogs are built on demand, so a new catalog is always current. */
	public void setForceNewCatalog(boolean newCatalog)
	{
	}

	/** Every user may read and write the file; returns 0. */
	public int forceMultiUserAccess()
	{
		return 0;
	}

	public int numberRecords()
	{
		HecDSSFileAccess f = file();
		return (f == null) ? 0 : f.numberRecords();
	}

	/**
	 * File facts: "SIZE" the file size in KB, "READ" 1 when read only, "DELE" the number of deleted
	 * records, "NREC" the number of records; -1 for anything else.
	 */
	public int zinqir(String parameter)
	{
		String p = (parameter == null) ? "" : parameter.trim().toUpperCase();
		File f = new File(_dssFileName);
		if (p.startsWith("SIZE"))
			return (int)((f.length() + 1023) / 1024);
		if (p.startsWith("READ"))
			return (f.exists() && !HecDSSFileAccess.canWrite(f)) ? 1 : 0;
		HecDSSFileAccess access = file();
		if (access == null)
			return -1;
		if (p.startsWith("DELE"))
			return access.pathnames(true).size();
		if (p.startsWith("NREC"))
			return access.numberRecords();
		return -1;
	}

	public boolean recordExists(String pathname)
	{
		return recordType(pathname) > 0;
	}

	/** 100/110 time series, 200 paired data, 300 text, 400 grid, 560/561 rating; -1 when absent. */
	public int recordType(String pathname)
	{
		HecDSSFileAccess f = file();
		return (f == null || pathname == null) ? -1 : f.recordType(pathname);
	}

	/**
	 * Fills pathnameList with the sorted catalog and returns its size. A blank scan string lists
	 * everything; "A=x B=y ..." selects by parts ('@' any characters, a leading '#' negates);
	 * "/A/B/C/D/E/F/" selects by parts, a blank part matching all.
	 */
	public int searchDSSCatalog(String scanString, Vector pathnameList)
	{
		HecDSSFileAccess f = file();
		if (f == null)
			return -1;
		Vector all = f.pathnames(false);
		String[] filter = parseFilter(scanString);
		for (int i = 0; i < all.size(); i++) {
			String p = (String)all.elementAt(i);
			if (filter == null || matches(p, filter))
				pathnameList.addElement(p);
		}
		return pathnameList.size();
	}

	/**
	 * "DELETE" lists the deleted records; otherwise the pathnames matching a pathname whose blank
	 * parts match all (compared part by part). Returns the number found.
	 */
	public int searchDSSPaths(String scanString, Vector pathnameList)
	{
		HecDSSFileAccess f = file();
		if (f == null)
			return -1;
		if (scanString != null && scanString.trim().equalsIgnoreCase("DELETE")) {
			pathnameList.addAll(f.pathnames(true));
			return pathnameList.size();
		}
		return searchDSSCatalog(scanString, pathnameList);
	}

	/** Six part patterns, or null for everything. */
	static String[] parseFilter(String scan)
	{
		if (scan == null || scan.trim().length() == 0)
			return null;
		String s = scan.trim();
		String[] f = new String[6];
		Vector parts = DSSPathname.parseDssPath(s);
		if (parts != null) {
			for (int i = 0; i < 6; i++) {
				String p = ((String)parts.elementAt(i)).trim();
				f[i] = (p.length() == 0) ? null : p;
			}
			return f;
		}
		String[] tokens = s.split("[\\s,]+(?=[A-Fa-f]=)");
		for (int i = 0; i < tokens.length; i++) {
			String t = tokens[i].trim();
			if (t.length() < 2 || t.charAt(1) != '=')
				continue;
			int part = "ABCDEF".indexOf(Character.toUpperCase(t.charAt(0)));
			if (part >= 0)
				f[part] = t.substring(2).trim();
		}
		return f;
	}

	static boolean matches(String pathname, String[] filter)
	{
		Vector parts = DSSPathname.parseDssPath(pathname);
		if (parts == null)
			return false;
		for (int i = 0; i < 6; i++) {
			if (filter[i] == null)
				continue;
			String pattern = filter[i];
			boolean negate = pattern.startsWith("#");
			if (negate)
				pattern = pattern.substring(1);
			StringBuffer regex = new StringBuffer();
			for (int j = 0; j < pattern.length(); j++) {
				char c = pattern.charAt(j);
				if (c == '@' || c == '*')
					regex.append(".*");
				else
					regex.append(java.util.regex.Pattern.quote(String.valueOf(c)));
			}
			boolean m = ((String)parts.elementAt(i)).toUpperCase().matches(regex.toString().toUpperCase());
			if (m == negate)
				return false;
		}
		return true;
	}

	// ---- delete and undelete ----

	/** Marks the records deleted (they can be undeleted until a squeeze). Returns 0, or -1. */
	public int delete(Vector pathnames)
	{
		HecDSSFileAccess f = file();
		if (f == null)
			return -1;
		int n = f.setDeleted(pathnames, true);
		if (n < 0)
			return n;
		_lastDeleted = new Vector(pathnames);
		return 0;
	}

	public int undelete(Vector pathnames)
	{
		HecDSSFileAccess f = file();
		if (f == null)
			return -1;
		if (pathnames.size() == 1 && "ALL".equals(pathnames.elementAt(0)))
			pathnames = f.pathnames(true);
		int n = f.setDeleted(pathnames, false);
		return (n < 0) ? n : 0;
	}

	public Vector getLastDeletePathnames()
	{
		return new Vector(_lastDeleted);
	}

	/** Undeletes the records of the last delete (or cut). */
	public int undoLastDelete()
	{
		if (_lastDeleted.size() == 0)
			return -1;
		int status = undelete(_lastDeleted);
		if (status == 0)
			_lastDeleted = new Vector();
		return status;
	}

	/** Removes deleted records from the file for good. */
	public int squeeze()
	{
		HecDSSFileAccess f = file();
		return (f == null) ? -1 : f.squeeze();
	}

	public void cancelSqueeze()
	{
	}

	public void cancelCopy()
	{
		_cancelCopy = true;
	}

	// ---- copy, cut and paste ----

	private Vector recordEntry(HecDSSFileAccess f, String pathname)
	{
		int type = f.recordType(pathname);
		Object data = f.read(pathname);
		if (type < 0 || data == null)
			return null;
		Vector entry = new Vector(3);
		entry.addElement(pathname);
		entry.addElement(Integer.valueOf(type));
		entry.addElement(deepCopy(data));
		return entry;
	}

	/** Holds copies of the records for a later paste. Returns the number held, or -1. */
	public int copy(Vector pathnames)
	{
		HecDSSFileAccess f = file();
		if (f == null)
			return -1;
		_pasteList = new Vector();
		for (int i = 0; i < pathnames.size(); i++) {
			Vector entry = recordEntry(f, (String)pathnames.elementAt(i));
			if (entry != null)
				_pasteList.addElement(entry);
		}
		return _pasteList.size();
	}

	/** Copies the records for a paste, then deletes them. */
	public int cut(Vector pathnames)
	{
		if (copy(pathnames) < 0)
			return -1;
		return delete(pathnames);
	}

	public Vector copyPasteList()
	{
		return _pasteList;
	}

	public Vector getPasteListPathnames()
	{
		Vector v = new Vector();
		for (int i = 0; i < _pasteList.size(); i++)
			v.addElement(((Vector)_pasteList.elementAt(i)).elementAt(0));
		return v;
	}

	/** Writes the records of a paste list (from copyPasteList) into this file. */
	public int paste(Vector pasteList)
	{
		HecDSSFileAccess f = access(null, true);
		if (f == null || pasteList == null)
			return -1;
		int status = 0;
		for (int i = 0; i < pasteList.size(); i++) {
			Vector entry = (Vector)pasteList.elementAt(i);
			int s = f.write((String)entry.elementAt(0), ((Integer)entry.elementAt(1)).intValue(),
					deepCopy(entry.elementAt(2)));
			if (s != 0)
				status = s;
		}
		return status;
	}

	private static int copyRecords(HecDSSFileAccess from, HecDSSFileAccess to, Vector pathnames, Vector newPathnames, HecDSSUtilities owner)
	{
		if (from == null || to == null)
			return -1;
		owner._cancelCopy = false;
		int status = 0;
		int n = pathnames.size();
		for (int i = 0; i < n && !owner._cancelCopy; i++) {
			String p = (String)pathnames.elementAt(i);
			int type = from.recordType(p);
			Object data = from.read(p);
			Heclib.setCopyStatus(n, n, i + 1, i + 1);
			if (type < 0 || data == null) {
				status = -1;
				continue;
			}
			String newPath = (newPathnames == null) ? p : (String)newPathnames.elementAt(i);
			data = deepCopy(data);
			if (data instanceof hec.io.DataContainer)
				((hec.io.DataContainer)data).fullName = newPath;
			int s = to.write(newPath, type, data);
			if (s != 0)
				status = s;
		}
		return status;
	}

	/** Copies every record of this file into the file of other. */
	public int copyFile(HecDSSUtilities other)
	{
		HecDSSFileAccess f = file();
		if (f == null || other == null)
			return -1;
		return copyRecords(f, other.access(null, true), f.pathnames(false), null, this);
	}

	/** Copies the records from this file into the file of toManager. */
	public int copyRecordsFrom(HecDSSUtilities toManager, Vector pathnames)
	{
		if (toManager == null)
			return -1;
		return copyRecords(file(), toManager.access(null, true), pathnames, null, this);
	}

	/** Copies the records from the file of fromManager into this file. */
	public int copyRecordsInto(HecDSSUtilities fromManager, Vector pathnames)
	{
		if (fromManager == null)
			return -1;
		return copyRecords(fromManager.file(), access(null, true), pathnames, null, this);
	}

	/** Copies each record to the new pathname at the same position, in this file. */
	public int duplicateRecords(Vector pathnames, Vector newPathnames)
	{
		if (newPathnames == null || newPathnames.size() != pathnames.size())
			return -1;
		HecDSSFileAccess f = file();
		return copyRecords(f, f, pathnames, newPathnames, this);
	}

	/** Renames each record to the new pathname at the same position. */
	public int renameRecords(Vector pathnames, Vector newPathnames)
	{
		HecDSSFileAccess f = file();
		if (f == null || newPathnames == null || newPathnames.size() != pathnames.size())
			return -1;
		int status = 0;
		for (int i = 0; i < pathnames.size(); i++) {
			String p = (String)pathnames.elementAt(i);
			String np = (String)newPathnames.elementAt(i);
			int s = f.rename(p, np);
			if (s == 0) {
				Object data = f.read(np);
				if (data instanceof hec.io.DataContainer) {
					((hec.io.DataContainer)data).fullName = np;
					f.write(np, f.recordType(np), data);
				}
			}
			else
				status = s;
		}
		return status;
	}

	// ---- record objects ----

	private HecDataManager init(HecDataManager object, String pathname)
	{
		object._dssFileName = _dssFileName;
		object.setPathname(pathname);
		return object;
	}

	/** A time series object for the pathname in this file. */
	public HecDataManager createTimeSeriesObject(String pathname)
	{
		return init(new HecTimeSeries(), pathname);
	}

	public HecDataManager createPairedDataObject(String pathname)
	{
		return init(new HecPairedData(), pathname);
	}

	public HecDataManager createTextObject(String pathname)
	{
		return init(new HecDssText(), pathname);
	}

	public HecStreamRating createStreamRatingObject(String pathname)
	{
		return (HecStreamRating)init(new HecStreamRating(), pathname);
	}

	public HecStreamRatingSeries createStreamRatingSeriesObject(String pathname)
	{
		return (HecStreamRatingSeries)init(new HecStreamRatingSeries(), pathname);
	}
}
