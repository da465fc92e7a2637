// Replacement for an unavailable library class, written for this project from its callers:
// the base of the DSS record classes for a file served by a remote DSS file manager.
package hec.heclib.dss;

import hec.csinterface.DSSManager;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.StreamRatingSeriesContainer;

import java.rmi.Naming;

/**
 * The base of the DSS record classes for a file served by a DSS file manager (RMI,
 * hec.csinterface.DSSManager). A remote file is named //host:port/path; the manager is then
 * looked up at //host:port/DssFileManager, else at the URL in the system property "dssmanagerurl"
 * (default //localhost/DssFileManager).
 */
public class HecDataManagerRemote
{
	public static final String MANAGER_NAME = "DssFileManager";

	protected DSSManager _manager = null;
	protected String _dssFileName = "";
	protected String _pathname = "";

	public HecDataManagerRemote()
	{
	}

	/** The manager URL for a remote file name, or the default one. */
	static String managerUrl(String fileName)
	{
		if (fileName != null && fileName.startsWith("//")) {
			int slash = fileName.indexOf('/', 2);
			if (slash > 2)
				return fileName.substring(0, slash + 1) + MANAGER_NAME;
		}
		return System.getProperty("dssmanagerurl", "//localhost/" + MANAGER_NAME);
	}

	/** The path of a remote file name on its server. */
	static String serverPath(String fileName)
	{
		if (fileName != null && fileName.startsWith("//")) {
			int slash = fileName.indexOf('/', 2);
			if (slash > 2)
				return fileName.substring(slash + 1);
		}
		return fileName;
	}

	/** Looks up the DSS file manager; null (with an error recorded) when it cannot be reached. */
	static DSSManager lookup(String url)
	{
		try {
			return (DSSManager)Naming.lookup(url);
		}
		catch (Exception e) {
			HecDSSFileAccess.addError(-10, "DSS file manager not reachable at " + url + ": " + e.getMessage(), url);
			return null;
		}
	}

	DSSManager manager()
	{
		if (_manager == null)
			_manager = lookup(managerUrl(_dssFileName));
		return _manager;
	}

	void remoteError(Exception e)
	{
		HecDSSFileAccess.addError(-11, "Remote DSS error: " + e.getMessage(), _dssFileName);
	}

	public String DSSFileName()
	{
		return _dssFileName;
	}

	public void setPathname(String pathname)
	{
		_pathname = (pathname == null) ? "" : pathname.trim();
	}

	public String pathname()
	{
		return _pathname;
	}

	DSSIdentifier identifier(String pathname)
	{
		return new DSSIdentifier(serverPath(_dssFileName), pathname);
	}

	/** Copies what the manager returned into the caller's container. */
	static int copyInto(Object from, Object to)
	{
		if (from == null || !to.getClass().isInstance(from) && !from.getClass().isInstance(to))
			return -1;
		HecDataManager.copyFields(from, to);
		return 0;
	}

	/** Reads the record at the pathname set into a paired-data or rating container. Returns 0, or -1. */
	int readRecord(DataContainer container)
	{
		if (manager() == null)
			return -1;
		try {
			DSSIdentifier id = identifier(_pathname);
			Object data;
			if (container instanceof PairedDataContainer)
				data = _manager.readPairedDataContainer(id);
			else if (container instanceof StreamRatingSeriesContainer)
				data = _manager.readStreamRatingSeriesContainer(id);
			else
				data = _manager.readStreamRatingContainer(id);
			return copyInto(data, container);
		}
		catch (Exception e) {
			remoteError(e);
			return -1;
		}
	}

	/** Writes the container into this remote file under its fullName. Returns 0, or a negative status. */
	int writeRecord(DataContainer container)
	{
		if (manager() == null)
			return -1;
		String oldFile = container.fileName;
		try {
			container.fileName = serverPath(_dssFileName);
			return _manager.write(container);
		}
		catch (Exception e) {
			remoteError(e);
			return -1;
		}
		finally {
			container.fileName = oldFile;
		}
	}
}
