package hec.dssgui;

import hec.appInterface.FileOpener;
import hec.csinterface.RmiFileManager;
import hec.io.FileLock;
import hec.io.Identifier;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Class that implements the file opener interface for
 * opening files managed by the file manager interface.
 */
public class FileManagerOpener implements FileOpener {

	private RmiFileManager _fileManager;
	private String _user;

	/**
	 * Create an opener with a reference to the remote object that
	 * is used for opening and managing files and the user name
	 * under which files are retrieved
	 */
	public FileManagerOpener(RmiFileManager fm, String user) {
		_fileManager = fm;
		_user = user;
	}

	/**
	 * Request an open access file
	 * @param fileToOpenId the Identifier for the file to open
	 * @param useCache whether to use cache or not
	 * @return the Identifer for the open file
	 */
	public Identifier openFile(Identifier fileToOpenId, boolean useCache) {
		// RemoteException is only printed, and null comes back. Callers must check for null.
		Identifier id = null;
		try {
			id = _fileManager.openFile(_user, fileToOpenId);
		} catch (RemoteException e) {
			System.out.println("Error opening file: " + fileToOpenId.getPath()+
			                " Error: " + e.getMessage());
		}
		return id;
	}

	/**
	 * Get a remote file opened in create mode
	 * @param fileToCreateId the Identifier for the file to be created
	 * @return the Identifier for the created file
	 */
	public Identifier createFile(Identifier fileToCreateId) {
		Identifier id = null;
		try {
			// Returns null if the remote call fails.
			id = _fileManager.newFile(_user, fileToCreateId);
		} catch (RemoteException e) {
			System.out.println("Error creating file: " + fileToCreateId.getPath()+
			                " Error: " + e.getMessage());
		}
		return id;
	}

	/**
	 * Lock the specified file using its Identifier and
	 * a FileLock.
	 * @param id the Identifier of the file
	 * @param flock the file lock of the file
	 * @return whether the lock was successful or not
	 */
	public boolean lockFile(Identifier id, FileLock flock) {
		// false covers both a refused lock and a remote failure, and callers cannot tell which
		// happened.
		boolean tf = false;
		try {
			tf = _fileManager.lockFile(id, flock);
		} catch (RemoteException re) {
			System.out.println("Error locking file: " + id.getPath() +
			                " Error:" + re.getMessage());
		}
		return tf;
	}

	/**
	 * Unlock the file represented by Identifier by using its FileLock
	 * @param id the Identifier of the file
	 * @param flock the file lock of the file
	 * @return whether the unlock was successful or not
	 */
	public boolean unlockFile(Identifier id, FileLock flock) {
		boolean tf = false;
		try {
			// As with locking, false may mean the call itself failed.
			tf = _fileManager.unlockFile(id, flock);
		} catch (RemoteException re) {
			System.out.println("Error unlocking file: " + id.getPath()
			                     + " Error: " + re.getMessage());
		}
		return tf;
	}

	/**
	 * Get a remote file list for the specified path with the given
	 * filter
	 * @param path the path to the remote file directory
	 * @param filter the filter for selecting files
	 * @return the list of remote files, or null on error
	 */
	public List getFileList(String path, String filter) {
		List fileList = null;
		try {
			// Null here means the remote call failed, as opposed to an empty directory.
			fileList = _fileManager.getRemoteFileIDList(_user, path, filter);
		} catch (RemoteException re) {
			System.out.println("Error getting file list for " + path + " Error: "
			                   + re.getMessage());
		}
		return fileList;
	}

	/**
	 * Get a remote drive list
	 * @return the list of drives, or null on error
	 */
	public List getDriveList() {
		List driveList = null;
		try {
			driveList = _fileManager.getRemoteDriveIDList(_user);
		} catch (RemoteException re) {
			System.out.println("Error getting drive list. Error: "
			                   + re.getMessage());
		}
		return driveList;
	}
}
