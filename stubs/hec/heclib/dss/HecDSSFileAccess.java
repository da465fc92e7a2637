// Replacement for an unavailable library class, written for this project from its callers:
// the DSS file store: one file on disk holding records keyed by pathname.
package hec.heclib.dss;

import hec.heclib.util.Heclib;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The DSS file store: one file on disk holds records keyed by pathname /A/B/C/D/E/F/. The
 * format is this replacement's own (a header and the serialized records, rewritten on each
 * change); deleted records stay in the file, marked, until the file is squeezed.
 */
public class HecDSSFileAccess
{
	/** A severe error reported by a file operation. */
	public static class ErrorMessage implements Serializable
	{
		public int errorCode;
		public String errorMessage;
		public String dssFileName;

		public ErrorMessage(int errorCode, String errorMessage, String dssFileName)
		{
			this.errorCode = errorCode;
			this.errorMessage = errorMessage;
			this.dssFileName = dssFileName;
		}

		public String toString()
		{
			return "Error " + errorCode + ": " + errorMessage + " (" + dssFileName + ")";
		}
	}

	/** One record: its pathname, type, data and whether it is deleted. */
	static class Record implements Serializable
	{
		String pathname;
		int type;
		Object data;
		boolean deleted;
		long lastWritten;

		Record(String pathname, int type, Object data)
		{
			this.pathname = pathname;
			this.type = type;
			this.data = data;
			this.lastWritten = System.currentTimeMillis();
		}
	}

	public static final int TYPE_REGULAR_TS = 100;
	public static final int TYPE_IRREGULAR_TS = 110;
	public static final int TYPE_PAIRED = 200;
	public static final int TYPE_TEXT = 300;
	public static final int TYPE_GRID = 400;
	public static final int TYPE_STREAM_RATING = 560;
	public static final int TYPE_STREAM_RATING_SERIES = 561;

	private static final String MAGIC = "HEC-DSS replacement store 1";
	private static final Hashtable _files = new Hashtable();
	private static final Vector _errors = new Vector();
	private static String _dssOptions = null;

	private final File _file;
	private final String _name;
	/** key (upper-case pathname; time series without D part) -> Record */
	private Hashtable _records = new Hashtable();
	private long _lastModified = -1;
	int _accesses = 0;
	long _firstAccess = System.currentTimeMillis();
	long _lastAccess = _firstAccess;
	int _objectCount = 0;

	private HecDSSFileAccess(File file)
	{
		_file = file;
		_name = file.getPath();
	}

	/** Options for the file library (kept for callers; this store needs none). */
	public static void setDss(String options)
	{
		_dssOptions = options;
	}

	/** Forgets every open file; the files on disk stay as they are. */
	public static void closeAllFiles()
	{
		_files.clear();
	}

	static void close(String fileName)
	{
		if (fileName != null)
			_files.remove(new File(fileName).getAbsolutePath());
	}

	static Vector openFiles()
	{
		return new Vector(_files.values());
	}

	String fileName()
	{
		return _name;
	}

	/** The store for a file name; creates an empty file when create is true. Null on failure. */
	static HecDSSFileAccess open(String fileName, boolean create)
	{
		if (fileName == null || fileName.trim().length() == 0)
			return null;
		File file = new File(fileName.trim());
		String key = file.getAbsolutePath();
		synchronized (_files) {
			HecDSSFileAccess access = (HecDSSFileAccess)_files.get(key);
			if (access == null) {
				if (!file.exists()) {
					if (!create)
						return null;
					access = new HecDSSFileAccess(file);
					if (!access.save())
						return null;
				}
				else {
					access = new HecDSSFileAccess(file);
					if (!access.load()) {
						return null;
					}
				}
				_files.put(key, access);
			}
			access._accesses++;
			access._lastAccess = System.currentTimeMillis();
			return access;
		}
	}

	static boolean isDssFile(String fileName)
	{
		File f = new File(fileName);
		if (!f.isFile())
			return false;
		try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(f)))) {
			return MAGIC.equals(in.readUTF());
		}
		catch (IOException e) {
			return false;
		}
	}

	private synchronized boolean load()
	{
		try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(_file)))) {
			if (!MAGIC.equals(in.readUTF())) {
				addError(-3, "Not a DSS file", _name);
				return false;
			}
			Vector records = (Vector)in.readObject();
			Hashtable table = new Hashtable();
			for (int i = 0; i < records.size(); i++) {
				Record r = (Record)records.elementAt(i);
				table.put(key(r.pathname, r.type), r);
			}
			_records = table;
			_lastModified = _file.lastModified();
			return true;
		}
		catch (IOException | ClassNotFoundException | ClassCastException e) {
			addError(-4, "Unable to read file: " + e.getMessage(), _name);
			return false;
		}
	}

	/** Reloads when another writer changed the file. */
	private synchronized void refresh()
	{
		if (_file.exists() && _file.lastModified() != _lastModified)
			load();
	}

	private synchronized boolean save()
	{
		if (_file.exists() && !canWrite()) {
			addError(-6, "No write access", _name);
			load();
			return false;
		}
		File tmp = new File(_file.getAbsolutePath() + ".tmp");
		try {
			File dir = _file.getAbsoluteFile().getParentFile();
			if (dir != null && !dir.exists())
				dir.mkdirs();
			try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)))) {
				out.writeUTF(MAGIC);
				out.writeObject(new Vector(_records.values()));
			}
			if (_file.exists() && !_file.delete()) {
				tmp.delete();
				addError(-5, "Unable to replace file", _name);
				return false;
			}
			if (!tmp.renameTo(_file)) {
				addError(-5, "Unable to write file", _name);
				return false;
			}
			_lastModified = _file.lastModified();
			return true;
		}
		catch (IOException e) {
			tmp.delete();
			addError(-5, "Unable to write file: " + e.getMessage(), _name);
			return false;
		}
	}

	boolean canWrite()
	{
		return canWrite(_file);
	}

	/** A file without its owner's write permission is read only, also for a super-user. */
	static boolean canWrite(File file)
	{
		try {
			if (!java.nio.file.Files.getPosixFilePermissions(file.toPath()).contains(java.nio.file.attribute.PosixFilePermission.OWNER_WRITE))
				return false;
		}
		catch (IOException | UnsupportedOperationException e) {
		}
		return file.canWrite();
	}

	static boolean isTimeSeriesType(int type)
	{
		return type >= 100 && type < 200;
	}

	/** The record key: the upper-case pathname; time series ignore the D part (one record per series). */
	static String key(String pathname, int type)
	{
		DSSPathname p = new DSSPathname();
		if (p.setPathname(pathname) != 0)
			return pathname.trim().toUpperCase();
		if (isTimeSeriesType(type))
			p.setDPart("");
		return p.pathname().toUpperCase();
	}

	private Record find(String pathname, boolean deleted)
	{
		Record r = (Record)_records.get(key(pathname, 0));
		if (r == null)
			r = (Record)_records.get(key(pathname, TYPE_REGULAR_TS));
		if (r != null && r.deleted != deleted)
			return null;
		return r;
	}

	synchronized Object read(String pathname)
	{
		refresh();
		Record r = find(pathname, false);
		return (r == null) ? null : r.data;
	}

	synchronized int recordType(String pathname)
	{
		refresh();
		Record r = find(pathname, false);
		return (r == null) ? -1 : r.type;
	}

	synchronized int write(String pathname, int type, Object data)
	{
		refresh();
		if (!canWrite() && _file.exists()) {
			addError(-6, "No write access", _name);
			return -6;
		}
		Record r = new Record(pathname.trim().toUpperCase(), type, data);
		String key = key(pathname, type);
		Record old = (Record)_records.get(key);
		if (old == null && isTimeSeriesType(type))
			old = (Record)_records.get(key(pathname, 0));
		if (old != null)
			_records.remove(key(old.pathname, old.type));
		_records.put(key, r);
		return save() ? 0 : -5;
	}

	/** The catalog pathnames, sorted, of records that are (not) deleted. */
	synchronized Vector pathnames(boolean deleted)
	{
		refresh();
		Vector v = new Vector();
		for (Enumeration e = _records.elements(); e.hasMoreElements();) {
			Record r = (Record)e.nextElement();
			if (r.deleted == deleted)
				v.addElement(catalogName(r));
		}
		Collections.sort(v);
		return v;
	}

	/** Time series show the date of their first value as D part. */
	private static String catalogName(Record r)
	{
		if (isTimeSeriesType(r.type) && r.data instanceof hec.io.TimeSeriesContainer) {
			hec.io.TimeSeriesContainer tsc = (hec.io.TimeSeriesContainer)r.data;
			if (tsc.numberValues > 0 && tsc.times != null) {
				DSSPathname p = new DSSPathname(r.pathname);
				p.setDPart(new hec.heclib.util.HecTime(tsc.times[0], 1).date(104));
				return p.pathname();
			}
		}
		return r.pathname;
	}

	synchronized int numberRecords()
	{
		refresh();
		int n = 0;
		for (Enumeration e = _records.elements(); e.hasMoreElements();) {
			if (!((Record)e.nextElement()).deleted)
				n++;
		}
		return n;
	}

	/** Marks records deleted (deleted true) or restores them; returns the number changed. */
	synchronized int setDeleted(Vector pathnames, boolean deleted)
	{
		refresh();
		int n = 0;
		for (int i = 0; i < pathnames.size(); i++) {
			Record r = find((String)pathnames.elementAt(i), !deleted);
			if (r == null)
				continue;
			if (!deleted && _records.get(key(r.pathname, r.type)) != r)
				continue;
			r.deleted = deleted;
			r.lastWritten = System.currentTimeMillis();
			n++;
		}
		if (n > 0 && !save())
			return -5;
		return n;
	}

	/**
	 * Removes deleted records for good: the records kept go one by one into a new table, each
	 * reported to Heclib's copy status; the last counts stay for the progress bar's final look.
	 */
	synchronized int squeeze()
	{
		int n = numberRecords();
		Hashtable kept = new Hashtable();
		for (Enumeration e = _records.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			if (!((Record)_records.get(key)).deleted) {
				kept.put(key, _records.get(key));
				Heclib.setCopyStatus(n, n, kept.size(), kept.size());
			}
		}
		_records = kept;
		return save() ? 0 : -5;
	}

	/** Renames a record; fails (-1) when it does not exist or the new name is taken. */
	synchronized int rename(String pathname, String newPathname)
	{
		refresh();
		Record r = find(pathname, false);
		if (r == null)
			return -1;
		String newKey = key(newPathname, r.type);
		Record other = (Record)_records.get(newKey);
		if (other != null && other != r && !other.deleted)
			return -2;
		_records.remove(key(r.pathname, r.type));
		r.pathname = newPathname.trim().toUpperCase();
		_records.put(newKey, r);
		return save() ? 0 : -5;
	}

	// ---- errors ----

	static void addError(int code, String message, String fileName)
	{
		_errors.addElement(new ErrorMessage(code, message, fileName));
	}

	static boolean checkForSevereError()
	{
		return _errors.size() > 0;
	}

	static void clearSevereError()
	{
		_errors.removeAllElements();
	}

	static ErrorMessage lastSevereErrorMessage()
	{
		return _errors.isEmpty() ? null : (ErrorMessage)_errors.lastElement();
	}

	static Vector allSevereErrorMessages()
	{
		return new Vector(_errors);
	}
}
