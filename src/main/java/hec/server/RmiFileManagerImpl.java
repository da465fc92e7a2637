package hec.server;

import hec.csinterface.RmiFile;
import hec.csinterface.RmiFileManager;
import hec.io.FileLock;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.io.dbf.DbfIdentifier;
import hec.message.StatusReportingServer;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import rma.util.RMAIO;
import rma.util.WildCardFileFilter;

/**
 * RmiFileManagerImpl gives clients access to the files of this host. Each
 * file opened is served by one RmiFileImpl (an RmiDbfFileImpl for dBASE
 * files), shared by all the users that open it, so that they see each
 * other's locks and get told of each other's changes. Paths are the paths of
 * this host; environment variables in them ($NAME) are expanded.
 */
public class RmiFileManagerImpl extends StatusReportingServer implements RmiFileManager
{
	/**
	 * The open files: RemoteWrapper of the RmiFile by true path.
	 */
	protected Hashtable _files = new Hashtable();

	public RmiFileManagerImpl() throws RemoteException
	{
		this(8089);
	}

	public RmiFileManagerImpl(int port) throws RemoteException
	{
		super(port);
		setName(FILEMANAGER_NAME);
	}

	/**
	 * @return the path of this host for a path as a client names it
	 */
	protected String getTruePath(String path)
	{
		if (path == null)
			return null;
		String parsed = RMAIO.parsePathName(path);
		if (parsed == null)
			parsed = path;
		return new File(parsed).getAbsolutePath();
	}

	/**
	 * @return the wrapper of the open file at path, made when needed
	 */
	protected synchronized RemoteWrapper getFileWrapper(String user, Identifier id)
	{
		String path = id.getPath();
		String truePath = getTruePath(path);
		RemoteWrapper wrapper = (RemoteWrapper)_files.get(truePath);
		if (wrapper != null)
			return wrapper;
		String extension = "";
		int idx = truePath.lastIndexOf('.');
		if (idx > truePath.lastIndexOf(File.separatorChar))
			extension = truePath.substring(idx).toLowerCase();
		Object obj = Identifier.instantiateRmiFile(id, extension,
			new Object[] {user == null ? "" : user, truePath, path});
		if (!(obj instanceof RmiFile))
			return null;
		wrapper = new RemoteWrapper((RmiFile)obj);
		wrapper.setName(path);
		if (getNetworked())
			wrapper.export(csf, ssf);
		_files.put(truePath, wrapper);
		return wrapper;
	}

	/**
	 * @return the wrapper of the open file of id, or null when it is not open
	 */
	protected RemoteWrapper findFileWrapper(Identifier id)
	{
		if (id == null || id.getPath() == null)
			return null;
		return (RemoteWrapper)_files.get(getTruePath(id.getPath()));
	}

	/**
	 * Points id at the open file of wrapper and fills in what the file system
	 * knows about it.
	 */
	protected Identifier setFile(Identifier id, RemoteWrapper wrapper, String user)
	{
		RmiFile file = (RmiFile)wrapper.getRemote();
		try {
			file.addRefCount(user);
		} catch (RemoteException re) {
		}
		if (id instanceof DbfIdentifier)
			((DbfIdentifier)id).setFile(wrapper);
		else
			id.setFile(new HecFileImpl(wrapper));
		File f = new File(getTruePath(id.getPath()));
		id._directory = f.isDirectory();
		id.setLength(f.length());
		id.setLastModified(f.lastModified());
		id.setReadOnly(f.exists() && !f.canWrite());
		return id;
	}

	/**
	 * Opens an existing file.
	 * @return id pointing at the file, or null when there is no such file
	 */
	public Identifier openFile(String user, Identifier identifier) throws RemoteException
	{
		if (identifier == null || identifier.getPath() == null)
			return null;
		if (!new File(getTruePath(identifier.getPath())).exists())
			return null;
		RemoteWrapper wrapper = getFileWrapper(user, identifier);
		if (wrapper == null)
			return null;
		return setFile(identifier, wrapper, user);
	}

	/**
	 * Opens a file that may not exist yet; its directory is made. The file
	 * itself is written by the client.
	 */
	public Identifier newFile(String user, Identifier identifier) throws RemoteException
	{
		if (identifier == null || identifier.getPath() == null)
			return null;
		File parent = new File(getTruePath(identifier.getPath())).getParentFile();
		if (parent != null && !parent.exists())
			parent.mkdirs();
		RemoteWrapper wrapper = getFileWrapper(user, identifier);
		if (wrapper == null)
			return null;
		return setFile(identifier, wrapper, user);
	}

	/**
	 * Opens a file and locks it with fileLock.
	 * @return the opened id, or null when the file can't be opened or locked
	 */
	public Identifier openAndLockFile(Identifier identifier, FileLock fileLock) throws RemoteException
	{
		if (fileLock == null)
			return null;
		Identifier id = openFile(fileLock.getUserId(), identifier);
		if (id == null)
			return null;
		if (!lockFile(id, fileLock))
			return null;
		return id;
	}

	/**
	 * @return the names in directory dir
	 */
	public String[] list(String dir) throws RemoteException
	{
		if (dir == null)
			return null;
		return new File(getTruePath(dir)).list();
	}

	/**
	 * @return the names in directory path that match ext, such as "*.dss"
	 */
	public String[] list(String path, String ext) throws RemoteException
	{
		if (path == null)
			return null;
		File dir = new File(getTruePath(path));
		if (ext == null)
			return dir.list();
		return dir.list(new WildCardFileFilter(toWildCard(ext)));
	}

	/**
	 * "dss" or ".dss" means "*.dss"; a pattern stays as it is.
	 */
	protected static String toWildCard(String filter)
	{
		if (filter.indexOf('*') >= 0 || filter.indexOf('?') >= 0)
			return filter;
		if (filter.startsWith("."))
			return "*" + filter;
		return "*." + filter;
	}

	/**
	 * @return Identifiers of the entries of directory path that match any of filters
	 */
	public Vector getRemoteFileIDList(String user, String path, Vector filters)
		throws RemoteException
	{
		if (filters == null || filters.size() == 0)
			return getRemoteFileIDList(user, path, (String)null);
		Vector ids = new Vector();
		for (int i = 0; i < filters.size(); i++) {
			Vector v = getRemoteFileIDList(user, path, (String)filters.elementAt(i));
			for (int j = 0; j < v.size(); j++) {
				if (!ids.contains(v.elementAt(j)))
					ids.addElement(v.elementAt(j));
			}
		}
		return ids;
	}

	/**
	 * @return Identifiers of the entries of directory path that match filter
	 * (all of them for a null filter)
	 */
	public Vector getRemoteFileIDList(String user, String path, String filter)
		throws RemoteException
	{
		Vector ids = new Vector();
		if (path == null)
			return ids;
		File dir = new File(getTruePath(path));
		if (!dir.isDirectory())
			return ids;
		String[] names;
		if (filter == null || filter.length() == 0)
			names = dir.list();
		else
			names = dir.list(new WildCardFileFilter(toWildCard(filter)));
		if (names == null)
			return ids;
		String base = path.replace('\\', '/');
		if (!base.endsWith("/"))
			base = base + "/";
		for (int i = 0; i < names.length; i++) {
			File file = new File(dir, names[i]);
			Identifier id = new Identifier(base + names[i]);
			id.setName(names[i]);
			id._directory = file.isDirectory();
			id.setLength(file.length());
			id.setLastModified(file.lastModified());
			id.setReadOnly(!file.canWrite());
			id.setHidden(file.isHidden());
			ids.addElement(id);
		}
		return ids;
	}

	/**
	 * @return an Identifier for each file system root of this host
	 */
	public Vector getRemoteDriveIDList(String user) throws RemoteException
	{
		Vector ids = new Vector();
		File[] roots = File.listRoots();
		for (int i = 0; roots != null && i < roots.length; i++) {
			String path = roots[i].getPath().replace('\\', '/');
			Identifier id = new Identifier(path);
			id.setName(path);
			id._directory = true;
			ids.addElement(id);
		}
		return ids;
	}

	/**
	 * Runs cmd on this host.
	 * @return true if it ended with exit value 0
	 */
	public boolean exec(String cmd) throws RemoteException
	{
		return execute(cmd) == 0;
	}

	/**
	 * Runs cmd on this host and waits for it, its output going to this log.
	 * @return the exit value, -1 when it can't be run
	 */
	public int execute(String cmd) throws RemoteException
	{
		if (cmd == null)
			return -1;
		StringTokenizer st = new StringTokenizer(cmd);
		String[] cmdArray = new String[st.countTokens()];
		for (int i = 0; i < cmdArray.length; i++)
			cmdArray[i] = st.nextToken();
		if (cmdArray.length == 0)
			return -1;
		try {
			ProcessBuilder pb = new ProcessBuilder(cmdArray);
			pb.redirectErrorStream(true);
			Process process = pb.start();
			process.getOutputStream().close();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null)
				System.out.println(line);
			reader.close();
			return process.waitFor();
		} catch (IOException ioe) {
			System.out.println(getName() + " execute: error running [" + cmd + "] " + ioe);
		} catch (InterruptedException ie) {
			System.out.println(getName() + " execute: interrupted running [" + cmd + "]");
		}
		return -1;
	}

	public boolean isAlive() throws RemoteException
	{
		return !_shuttingDown;
	}

	/**
	 * Copies the file of from to the file of to.
	 */
	public boolean copyFile(Identifier from, Identifier to) throws RemoteException
	{
		if (from == null || to == null || from.getPath() == null || to.getPath() == null)
			return false;
		File src = new File(getTruePath(from.getPath()));
		File dest = new File(getTruePath(to.getPath()));
		if (!src.isFile())
			return false;
		try {
			File parent = dest.getParentFile();
			if (parent != null && !parent.exists())
				parent.mkdirs();
			java.nio.file.Files.copy(src.toPath(), dest.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException ioe) {
			System.out.println(getName() + " copyFile: error copying " + src + " to " + dest + " " + ioe);
			return false;
		}
		RemoteWrapper wrapper = findFileWrapper(to);
		if (wrapper != null) {
			try {
				((RmiFile)wrapper.getRemote()).notify(RmiFile.MODIFIED_MSG);
			} catch (RemoteException re) {
			}
		}
		return true;
	}

	/**
	 * Copies a directory with all it holds.
	 */
	public boolean copyDirectory(Identifier from, Identifier to) throws RemoteException
	{
		if (from == null || to == null || from.getPath() == null || to.getPath() == null)
			return false;
		return copyDirectory(new File(getTruePath(from.getPath())), new File(getTruePath(to.getPath())));
	}

	private boolean copyDirectory(File src, File dest)
	{
		if (!src.isDirectory())
			return false;
		if (!dest.exists() && !dest.mkdirs())
			return false;
		String[] names = src.list();
		for (int i = 0; names != null && i < names.length; i++) {
			File s = new File(src, names[i]);
			File d = new File(dest, names[i]);
			if (s.isDirectory()) {
				if (!copyDirectory(s, d))
					return false;
			}
			else {
				try {
					java.nio.file.Files.copy(s.toPath(), d.toPath(),
						java.nio.file.StandardCopyOption.REPLACE_EXISTING);
				} catch (IOException ioe) {
					System.out.println(getName() + " copyDirectory: error copying " + s + " " + ioe);
					return false;
				}
			}
		}
		return true;
	}

	public boolean lockFile(Identifier identifier, FileLock fileLock) throws RemoteException
	{
		if (identifier == null || identifier.getPath() == null || fileLock == null)
			return false;
		RemoteWrapper wrapper = findFileWrapper(identifier);
		if (wrapper == null)
			wrapper = getFileWrapper(fileLock.getUserId(), identifier);
		if (wrapper == null)
			return false;
		return ((RmiFile)wrapper.getRemote()).addLock(fileLock);
	}

	public boolean unlockFile(Identifier identifier, FileLock fileLock) throws RemoteException
	{
		RemoteWrapper wrapper = findFileWrapper(identifier);
		if (wrapper == null || fileLock == null)
			return false;
		return ((RmiFile)wrapper.getRemote()).unlock(fileLock);
	}

	/**
	 * @return the lock type user holds on the file, FileLock.NO_LOCK for none
	 */
	public int getLocked(String user_name, Identifier identifier) throws RemoteException
	{
		RemoteWrapper wrapper = findFileWrapper(identifier);
		if (wrapper == null)
			return FileLock.NO_LOCK;
		return ((RmiFile)wrapper.getRemote()).getLocked(user_name);
	}

	/**
	 * @return the wrappers of the open files
	 */
	public Vector getRemoteObjects() throws RemoteException
	{
		return getFileWrappers();
	}

	/**
	 * Takes all of userName's locks off all files.
	 */
	public void unlockAll(String userName) throws RemoteException
	{
		if (userName == null)
			return;
		Vector wrappers = getFileWrappers();
		for (int i = 0; i < wrappers.size(); i++) {
			RmiFile file = (RmiFile)((RemoteWrapper)wrappers.elementAt(i)).getRemote();
			if (file.getLocked(userName) != FileLock.NO_LOCK)
				file.unlock(new FileLock(userName, FileLock.UNLOCK_ALL));
		}
	}

	public Vector getLockers(Identifier identifier) throws RemoteException
	{
		RemoteWrapper wrapper = findFileWrapper(identifier);
		if (wrapper == null)
			return new Vector();
		return ((RmiFile)wrapper.getRemote()).getLockers();
	}

	public String getLockedBy(Identifier identifier) throws RemoteException
	{
		RemoteWrapper wrapper = findFileWrapper(identifier);
		if (wrapper == null)
			return null;
		return ((RmiFile)wrapper.getRemote()).getLockedBy();
	}

	public String getEditLockedBy(Identifier identifier) throws RemoteException
	{
		RemoteWrapper wrapper = findFileWrapper(identifier);
		if (wrapper == null)
			return null;
		return ((RmiFile)wrapper.getRemote()).getEditLockedBy();
	}

	/**
	 * Deletes a file, telling its users.
	 */
	public boolean deleteFile(String file) throws RemoteException
	{
		if (file == null)
			return false;
		String truePath = getTruePath(file);
		RemoteWrapper wrapper;
		synchronized (this) {
			wrapper = (RemoteWrapper)_files.remove(truePath);
		}
		if (wrapper != null) {
			RmiFile rmiFile = (RmiFile)wrapper.getRemote();
			if (rmiFile instanceof RmiFileImpl) {
				boolean deleted = ((RmiFileImpl)rmiFile).delete();
				unexport(wrapper);
				return deleted;
			}
			unexport(wrapper);
		}
		return new File(truePath).delete();
	}

	/**
	 * Deletes the file of identifier; name is the user asking.
	 */
	public boolean removeFile(String name, Identifier identifier) throws RemoteException
	{
		if (identifier == null)
			return false;
		return deleteFile(identifier.getPath());
	}

	public boolean fileExists(String file) throws RemoteException
	{
		if (file == null)
			return false;
		return new File(getTruePath(file)).exists();
	}

	public boolean fileExists(Identifier identifier) throws RemoteException
	{
		if (identifier == null)
			return false;
		return fileExists(identifier.getPath());
	}

	public synchronized Vector getFileWrappers() throws RemoteException
	{
		return new Vector(_files.values());
	}

	/**
	 * @return the wrappers of the open files by path
	 */
	public synchronized Hashtable getFileWrappersTable() throws RemoteException
	{
		return new Hashtable(_files);
	}

	/**
	 * Renames the file of identifier to the path of renamedIdentifier.
	 * @return renamedIdentifier opened, or null when the rename fails
	 */
	public Identifier renameFile(String name, Identifier identifier, Identifier renamedIdentifier)
		throws RemoteException
	{
		if (identifier == null || renamedIdentifier == null
		  || identifier.getPath() == null || renamedIdentifier.getPath() == null)
			return null;
		File from = new File(getTruePath(identifier.getPath()));
		File to = new File(getTruePath(renamedIdentifier.getPath()));
		if (to.exists() || !from.renameTo(to))
			return null;
		RemoteWrapper wrapper;
		synchronized (this) {
			wrapper = (RemoteWrapper)_files.remove(from.getAbsolutePath());
		}
		if (wrapper != null) {
			((RmiFile)wrapper.getRemote()).notify(RmiFile.DELETED_MSG);
			unexport(wrapper);
		}
		return openFile(name, renamedIdentifier);
	}

	/**
	 * user no longer uses the file of identifier; a file no one uses or
	 * locks any more is closed.
	 */
	public boolean removeReference(Identifier identifier, String user) throws RemoteException
	{
		RemoteWrapper wrapper = findFileWrapper(identifier);
		if (wrapper == null)
			return false;
		RmiFile file = (RmiFile)wrapper.getRemote();
		boolean removed = file.removeRefCount(user);
		synchronized (this) {
			if (file.refCount() == 0 && !file.isLocked() && file.getCallBackCount() == 0) {
				_files.remove(getTruePath(identifier.getPath()));
				unexport(wrapper);
			}
		}
		return removed;
	}

	/**
	 * @return the wrappers of the files with a lock of type filterBy, or any
	 * lock for FileLock.NO_LOCK
	 */
	public List getLockedFiles(int filterBy) throws RemoteException
	{
		Vector locked = new Vector();
		Vector wrappers = getFileWrappers();
		for (int i = 0; i < wrappers.size(); i++) {
			RemoteWrapper wrapper = (RemoteWrapper)wrappers.elementAt(i);
			Vector lockers = ((RmiFile)wrapper.getRemote()).getLockers();
			for (int j = 0; j < lockers.size(); j++) {
				FileLock fl = (FileLock)lockers.elementAt(j);
				if (filterBy == FileLock.NO_LOCK || fl.getLockType() == filterBy) {
					locked.addElement(wrapper);
					break;
				}
			}
		}
		return locked;
	}

	/**
	 * @return the names in directory directoryPath, directories ending in "/"
	 */
	public String[] directoryListing(String directoryPath) throws RemoteException
	{
		if (directoryPath == null)
			return null;
		File dir = new File(getTruePath(directoryPath));
		String[] names = dir.list();
		if (names == null)
			return null;
		for (int i = 0; i < names.length; i++) {
			if (new File(dir, names[i]).isDirectory())
				names[i] = names[i] + "/";
		}
		return names;
	}

	/**
	 * @return true if both files hold the same bytes
	 */
	public boolean filesEqual(String filename1, String filename2) throws RemoteException
	{
		if (filename1 == null || filename2 == null)
			return false;
		File f1 = new File(getTruePath(filename1));
		File f2 = new File(getTruePath(filename2));
		if (!f1.isFile() || !f2.isFile() || f1.length() != f2.length())
			return false;
		InputStream in1 = null;
		InputStream in2 = null;
		try {
			in1 = new BufferedInputStream(new FileInputStream(f1));
			in2 = new BufferedInputStream(new FileInputStream(f2));
			int b;
			do {
				b = in1.read();
				if (b != in2.read())
					return false;
			} while (b != -1);
			return true;
		} catch (IOException ioe) {
			return false;
		} finally {
			try {
				if (in1 != null)
					in1.close();
				if (in2 != null)
					in2.close();
			} catch (IOException ioe) {
			}
		}
	}

	private void unexport(RemoteWrapper wrapper)
	{
		if (!wrapper.getExported())
			return;
		try {
			unexportObject(wrapper.getRemote(), true);
		} catch (Exception e) {
		}
	}

	public String getStatusString(int statusType) throws RemoteException
	{
		return getStatusString(_files.size(), "Files");
	}

	public StringBuffer getStatus(StringBuffer sb)
	{
		return getStatus(sb, "Files", _files.size());
	}
}
