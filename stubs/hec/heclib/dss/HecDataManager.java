// Replacement for an unavailable library class, written for this project from its callers:
// the base of the DSS record classes: which file and pathname an object works on.
package hec.heclib.dss;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class HecDataManager
{
	private static String _defaultDSSFileName = "";
	private static int _messageLevel = 2;

	protected String _dssFileName = "";
	protected String _pathname = "";

	public HecDataManager()
	{
		_dssFileName = _defaultDSSFileName;
	}

	public static String defaultDSSFileName()
	{
		return _defaultDSSFileName;
	}

	public static void setDefaultDSSFileName(String name)
	{
		_defaultDSSFileName = (name == null) ? "" : name;
	}

	public static void setMessageLevel(int level)
	{
		_messageLevel = level;
	}

	static int messageLevel()
	{
		return _messageLevel;
	}

	public String DSSFileName()
	{
		return _dssFileName;
	}

	/** Names the file, creating it when it does not exist; returns 0, or -1 on failure. */
	public int setDSSFileName(String name)
	{
		return setDSSFileName(name, false);
	}

	/** Names the file; when fileMustExist a missing file is an error (-1), otherwise it is created. */
	public int setDSSFileName(String name, boolean fileMustExist)
	{
		_dssFileName = (name == null) ? "" : name.trim();
		if (fileMustExist && !new File(_dssFileName).exists()) {
			HecDSSFileAccess.addError(-1, "File does not exist", _dssFileName);
			return -1;
		}
		if (fileMustExist && !HecDSSFileAccess.isDssFile(_dssFileName)) {
			HecDSSFileAccess.addError(-3, "Not a DSS file", _dssFileName);
			return -1;
		}
		HecDSSFileAccess access = HecDSSFileAccess.open(_dssFileName, true);
		if (access == null)
			return -1;
		access._objectCount++;
		return 0;
	}

	public void setPathname(String pathname)
	{
		_pathname = (pathname == null) ? "" : pathname.trim();
	}

	public String pathname()
	{
		return _pathname;
	}

	public void close()
	{
		HecDSSFileAccess.close(_dssFileName);
	}

	/** Releases the file when this object is done with it. */
	public void done()
	{
		HecDSSFileAccess access = HecDSSFileAccess.open(_dssFileName, false);
		if (access != null && access._objectCount > 0)
			access._objectCount--;
	}

	/** The store of the named file, or of fallback when none is named; null when it cannot be opened. */
	HecDSSFileAccess access(String fallback, boolean create)
	{
		String name = _dssFileName;
		if ((name == null || name.length() == 0) && fallback != null)
			name = fallback;
		HecDSSFileAccess access = HecDSSFileAccess.open(name, create);
		if (access == null && name != null && name.length() > 0 && !create)
			HecDSSFileAccess.addError(-1, "Unable to open file", name);
		return access;
	}

	/** A deep copy of a stored record's data. */
	static Object deepCopy(Object data)
	{
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(data);
			out.close();
			return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		}
		catch (Exception e) {
			throw new IllegalStateException("Cannot copy record: " + e);
		}
	}

	/** Copies every instance field of from into to (to must be of from's class or a superclass). */
	static void copyFields(Object from, Object to)
	{
		for (Class c = to.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			if (!c.isInstance(from))
				continue;
			Field[] fields = c.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				int m = fields[i].getModifiers();
				if (Modifier.isStatic(m) || Modifier.isFinal(m))
					continue;
				try {
					fields[i].setAccessible(true);
					fields[i].set(to, fields[i].get(from));
				}
				catch (Exception e) {
					// a field that cannot be set keeps its value
				}
			}
		}
	}

	/** Reads the record at pathname into container (a copy of what was stored). Returns 0, or -1. */
	int readRecord(String pathname, Object container)
	{
		HecDSSFileAccess access = access(null, false);
		if (access == null)
			return -1;
		Object data = access.read(pathname);
		if (data == null || !data.getClass().isInstance(container) && !container.getClass().isInstance(data))
			return -1;
		copyFields(deepCopy(data), container);
		if (container instanceof hec.io.DataContainer)
			((hec.io.DataContainer)container).fileName = access.fileName();
		return 0;
	}

	/** Writes a copy of container as a record of type at pathname. Returns 0, or a negative status. */
	int writeRecord(String pathname, int type, Object container, String fallbackFile)
	{
		if (pathname == null || DSSPathname.parseDssPath(pathname) == null) {
			HecDSSFileAccess.addError(-7, "Invalid pathname: " + pathname, _dssFileName);
			return -7;
		}
		HecDSSFileAccess access = access(fallbackFile, true);
		if (access == null)
			return -1;
		return access.write(pathname, type, deepCopy(container));
	}
}
