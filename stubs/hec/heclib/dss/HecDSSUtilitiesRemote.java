// Replacement for an unavailable library class, written for this project from its callers:
// whole-file operations on a remote DSS file, done through the DSS file manager.
package hec.heclib.dss;

import hec.csinterface.DSSManager;
import hec.heclib.util.stringContainer;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Whole-file operations on a remote DSS file, done through the DSS file manager
 * (hec.csinterface.DSSManager): catalog, record types, copy and paste between files. The manager
 * offers no delete, undelete, rename or squeeze, so those report an error here.
 */
public class HecDSSUtilitiesRemote extends HecDataManagerRemote
{
	private static int _messageLevel = 2;
	private static int _unit = 6;
	private Vector _pasteList = new Vector();
	private boolean _cancelCopy = false;

	public static HecDSSUtilitiesRemote createHecDSSUtilitiesRemote()
	{
		return new HecDSSUtilitiesRemote();
	}

	private static DSSManager defaultManager()
	{
		return lookup(managerUrl(null));
	}

	public static void setMessageLevel(int level)
	{
		_messageLevel = level;
	}

	public static void setUnit(int unit)
	{
		_unit = unit;
	}

	public static Vector DssFileManagerStatus()
	{
		DSSManager m = defaultManager();
		try {
			return (m == null) ? new Vector() : m.DssFileManagerStatus();
		}
		catch (RemoteException e) {
			HecDSSFileAccess.addError(-11, "Remote DSS error: " + e.getMessage(), "");
			return new Vector();
		}
	}

	public static boolean cleanDSSFileName(String name, stringContainer cleanName)
	{
		return HecDSSUtilities.cleanDSSFileName(name, cleanName);
	}

	public static boolean doesDSSFileExist(String name)
	{
		DSSManager m = lookup(managerUrl(name));
		try {
			return m != null && m.doesDSSFileExist(serverPath(name));
		}
		catch (RemoteException e) {
			return false;
		}
	}

	public void setDSSFileName(String name)
	{
		setDSSFileName(name, false);
	}

	/** Opens (or creates) the file on the manager; returns 0, or a negative status. */
	public int setDSSFileName(String name, boolean fileMustExist)
	{
		_dssFileName = (name == null) ? "" : name.trim();
		_manager = null;
		if (manager() == null)
			return -1;
		try {
			_manager.setMessageLevel(_messageLevel);
			_manager.setUnit(_unit);
			if (fileMustExist && !_manager.doesDSSFileExist(serverPath(_dssFileName)))
				return -1;
			return _manager.setDSSFileName(serverPath(_dssFileName), !fileMustExist);
		}
		catch (RemoteException e) {
			remoteError(e);
			return -1;
		}
	}

	private String file()
	{
		return serverPath(_dssFileName);
	}

	public boolean checkForSevereError()
	{
		try {
			return HecDSSFileAccess.checkForSevereError() || (manager() != null && _manager.checkForSevereError());
		}
		catch (RemoteException e) {
			return true;
		}
	}

	public void clearSevereError()
	{
		HecDSSFileAccess.clearSevereError();
		try {
			if (manager() != null)
				_manager.clearSevereError();
		}
		catch (RemoteException e) {
			// nothing more to clear
		}
	}

	public HecDSSFileAccess.ErrorMessage lastSevereErrorMessage()
	{
		try {
			if (manager() != null && _manager.checkForSevereError())
				return _manager.lastSevereErrorMessage();
		}
		catch (RemoteException e) {
			remoteError(e);
		}
		return HecDSSFileAccess.lastSevereErrorMessage();
	}

	public Vector allSevereErrorMessages()
	{
		Vector v = HecDSSFileAccess.allSevereErrorMessages();
		try {
			if (manager() != null)
				v.addAll(_manager.allSevereErrorMessages());
		}
		catch (RemoteException e) {
			// the local messages still tell
		}
		return v;
	}

	public void close()
	{
		try {
			if (_manager != null)
				_manager.close(file());
		}
		catch (RemoteException e) {
			remoteError(e);
		}
	}

	public boolean fileOpened()
	{
		try {
			return manager() != null && _manager.fileOpened(file());
		}
		catch (RemoteException e) {
			return false;
		}
	}

	public boolean fileAccessible()
	{
		try {
			return manager() != null && _manager.fileAccessible(file());
		}
		catch (RemoteException e) {
			return false;
		}
	}

	public boolean writeAccess()
	{
		try {
			return manager() != null && _manager.writeAccess(file());
		}
		catch (RemoteException e) {
			return false;
		}
	}

	public void setForceNewCatalog(boolean newCatalog)
	{
		try {
			if (manager() != null)
				_manager.setForceNewCatalog(file(), newCatalog);
		}
		catch (RemoteException e) {
			remoteError(e);
		}
	}

	public int numberRecords()
	{
		try {
			return (manager() == null) ? 0 : _manager.numberRecords(file());
		}
		catch (RemoteException e) {
			remoteError(e);
			return 0;
		}
	}

	public int zinqir(String parameter)
	{
		try {
			return (manager() == null) ? -1 : _manager.zinqir(file(), parameter);
		}
		catch (RemoteException e) {
			remoteError(e);
			return -1;
		}
	}

	public int recordType(String pathname)
	{
		try {
			return (manager() == null) ? -1 : _manager.recordType(pathname, file());
		}
		catch (RemoteException e) {
			remoteError(e);
			return -1;
		}
	}

	public boolean recordExists(String pathname)
	{
		try {
			return manager() != null && _manager.recordExists(file(), pathname);
		}
		catch (RemoteException e) {
			return false;
		}
	}

	public int searchDSSCatalog(String scanString, Vector pathnameList)
	{
		try {
			if (manager() == null)
				return -1;
			Vector v = _manager.searchDSSCatalog(identifier(""), scanString);
			if (v != null)
				pathnameList.addAll(v);
			return pathnameList.size();
		}
		catch (RemoteException e) {
			remoteError(e);
			return -1;
		}
	}

	public int searchDSSPaths(String scanString, Vector pathnameList)
	{
		try {
			if (manager() == null)
				return -1;
			Vector v = _manager.searchDSSPaths(identifier(scanString));
			if (v != null)
				pathnameList.addAll(v);
			return pathnameList.size();
		}
		catch (RemoteException e) {
			remoteError(e);
			return -1;
		}
	}

	public Vector getGriddedDataRemote(DSSIdentifier dssId)
	{
		try {
			if (manager() == null)
				return null;
			DSSIdentifier id = new DSSIdentifier(serverPath(dssId.getFileName()), dssId.getDSSPath());
			id.setStartTime(dssId.getStartTime());
			id.setEndTime(dssId.getEndTime());
			return _manager.getGriddedData(id);
		}
		catch (RemoteException e) {
			remoteError(e);
			return null;
		}
	}

	// ---- record objects ----

	private HecDataManagerRemote init(HecDataManagerRemote object, String pathname)
	{
		object._dssFileName = _dssFileName;
		object._manager = _manager;
		object.setPathname(pathname);
		return object;
	}

	/** An object of the record's type (by its E part when there is no record yet). */
	public HecDataManagerRemote createObject(String pathname)
	{
		int type = recordType(pathname);
		if (type >= 100 && type < 200)
			return init(new HecTimeSeriesRemote(), pathname);
		if (type >= 300 && type < 400)
			return init(new HecDssTextRemote(), pathname);
		if (type == HecDSSFileAccess.TYPE_STREAM_RATING)
			return init(new HecStreamRatingRemote(), pathname);
		if (type == HecDSSFileAccess.TYPE_STREAM_RATING_SERIES)
			return init(new HecStreamRatingSeriesRemote(), pathname);
		if (type < 0 && new DSSPathname(pathname).isTimeSeries())
			return init(new HecTimeSeriesRemote(), pathname);
		return init(new HecPairedDataRemote(), pathname);
	}

	public HecDataManagerRemote createPairedDataObject(String pathname)
	{
		return init(new HecPairedDataRemote(), pathname);
	}

	public HecDataManagerRemote createTextObject(String pathname)
	{
		return init(new HecDssTextRemote(), pathname);
	}

	public HecDataManagerRemote createStreamRatingObject(String pathname)
	{
		return init(new HecStreamRatingRemote(), pathname);
	}

	public HecDataManagerRemote createStreamRatingSeriesObject(String pathname)
	{
		return init(new HecStreamRatingSeriesRemote(), pathname);
	}

	// ---- copying through the manager ----

	/** The record as a container, read through the manager; null for text, grids or none. */
	private DataContainer readContainer(String fileName, String pathname) throws RemoteException
	{
		DSSIdentifier id = new DSSIdentifier(fileName, pathname);
		int type = _manager.recordType(pathname, fileName);
		if (type >= 100 && type < 200)
			return _manager.readTS(id, true);
		if (type >= 200 && type < 300)
			return _manager.readPairedDataContainer(id);
		if (type == HecDSSFileAccess.TYPE_STREAM_RATING)
			return _manager.readStreamRatingContainer(id);
		if (type == HecDSSFileAccess.TYPE_STREAM_RATING_SERIES)
			return _manager.readStreamRatingSeriesContainer(id);
		return null;
	}

	private int copyRecords(String fromFile, String toFile, Vector pathnames, Vector newPathnames)
	{
		if (manager() == null)
			return -1;
		_cancelCopy = false;
		int status = 0;
		try {
			for (int i = 0; i < pathnames.size() && !_cancelCopy; i++) {
				String p = (String)pathnames.elementAt(i);
				String np = (newPathnames == null) ? p : (String)newPathnames.elementAt(i);
				int type = _manager.recordType(p, fromFile);
				if (type >= 400 && type < 500) {
					if (!_manager.copyGriddedRecord(new DSSIdentifier(fromFile, p), new DSSIdentifier(toFile, np)))
						status = -1;
					continue;
				}
				DataContainer dc = readContainer(fromFile, p);
				if (dc == null) {
					status = -1;
					continue;
				}
				dc.fileName = toFile;
				dc.fullName = np;
				int s = _manager.write(dc);
				if (s != 0)
					status = s;
			}
		}
		catch (RemoteException e) {
			remoteError(e);
			return -1;
		}
		return status;
	}

	public int copyFile(String secondFile)
	{
		Vector all = new Vector();
		if (searchDSSCatalog("", all) < 0)
			return -1;
		return copyRecords(file(), serverPath(secondFile), all, null);
	}

	public int copyRecordsFrom(String toFile, Vector pathnames)
	{
		return copyRecords(file(), serverPath(toFile), pathnames, null);
	}

	public int copyRecordsInto(String fromFile, Vector pathnames)
	{
		return copyRecords(serverPath(fromFile), file(), pathnames, null);
	}

	public int duplicateRecords(Vector pathnames, Vector newPathnames)
	{
		if (newPathnames == null || newPathnames.size() != pathnames.size())
			return -1;
		return copyRecords(file(), file(), pathnames, newPathnames);
	}

	/** Holds the records (read through the manager) for a later paste. */
	public int copy(Vector pathnames)
	{
		if (manager() == null)
			return -1;
		_pasteList = new Vector();
		try {
			for (int i = 0; i < pathnames.size(); i++) {
				DataContainer dc = readContainer(file(), (String)pathnames.elementAt(i));
				if (dc != null)
					_pasteList.addElement(dc);
			}
		}
		catch (RemoteException e) {
			remoteError(e);
			return -1;
		}
		return _pasteList.size();
	}

	public Vector copyPasteList()
	{
		return _pasteList;
	}

	public Vector getPasteListPathnames()
	{
		Vector v = new Vector();
		for (int i = 0; i < _pasteList.size(); i++)
			v.addElement(((DataContainer)_pasteList.elementAt(i)).fullName);
		return v;
	}

	public int paste(Vector pasteList)
	{
		if (manager() == null || pasteList == null)
			return -1;
		int status = 0;
		try {
			for (int i = 0; i < pasteList.size(); i++) {
				DataContainer dc = (DataContainer)pasteList.elementAt(i);
				dc.fileName = file();
				int s = _manager.write(dc);
				if (s != 0)
					status = s;
			}
		}
		catch (RemoteException e) {
			remoteError(e);
			return -1;
		}
		return status;
	}

	public void cancelCopy()
	{
		_cancelCopy = true;
	}

	public void cancelSqueeze()
	{
	}

	private int notOffered(String what)
	{
		HecDSSFileAccess.addError(-12, what + " is not offered by the remote DSS file manager", _dssFileName);
		return -12;
	}

	public int cut(Vector pathnames)
	{
		return notOffered("Cut");
	}

	public int delete(Vector pathnames)
	{
		return notOffered("Delete");
	}

	public int undelete(Vector pathnames)
	{
		return notOffered("Undelete");
	}

	public int undoLastDelete()
	{
		return notOffered("Undo delete");
	}

	public Vector getLastDeletePathnames()
	{
		return new Vector();
	}

	public int renameRecords(Vector pathnames, Vector newPathnames)
	{
		return notOffered("Rename");
	}

	public int squeeze()
	{
		return notOffered("Squeeze");
	}
}
