package hec.server;

import java.io.Serializable;
import java.util.Vector;

/**
 * RmiFileInfo holds what a file manager reports about one of its open
 * files: who has it open or locked and which clients get its call backs.
 */
public class RmiFileInfo implements Serializable, Comparable
{
	private static final long serialVersionUID = 1L;

	public String fileName;
	public String path;
	public String truePath;
	public String user;
	public String lockedBy;
	public String editLockedBy;
	public int callbackCnt;
	public int refCount;
	/** call back endpoints, as Strings */
	public Vector callbacks;
	/** users holding a reference to the file */
	public Vector referenceUsers;

	public RmiFileInfo()
	{
	}

	/**
	 * Orders by file name, then by path.
	 */
	public int compareTo(Object o)
	{
		RmiFileInfo other = (RmiFileInfo)o;
		int rv = compare(fileName, other.fileName);
		if (rv != 0)
			return rv;
		return compare(path, other.path);
	}

	private static int compare(String a, String b)
	{
		if (a == null)
			return b == null ? 0 : -1;
		if (b == null)
			return 1;
		return a.compareToIgnoreCase(b);
	}
}
