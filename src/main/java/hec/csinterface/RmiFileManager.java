package hec.csinterface;

import hec.io.FileLock;
import hec.io.Identifier;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Remote file manager, for remote access to the files
 * of the hydrologic models or data servers.
 */
public interface RmiFileManager extends hec.csinterface.ControllableServer
{
	public static final String FILEMANAGER_NAME = "FileManager";

	public Identifier openFile(String user, Identifier identifier) throws RemoteException;

	public Identifier newFile(String user, Identifier identifier) throws RemoteException;

	public Identifier openAndLockFile(Identifier identifier, FileLock fileLock) throws RemoteException;

	public String [] list(String user) throws RemoteException;
	public String [] list(String path, String ext) throws RemoteException;

	public Vector getRemoteFileIDList(String location1, String location2, Vector paths2)
			throws RemoteException;

	public Vector getRemoteFileIDList(String location1, String location2, String path2)
			throws RemoteException;

	public Vector getRemoteDriveIDList(String user) throws RemoteException;

	public boolean exec(String cmd) throws RemoteException;

	public int execute(String cmd) throws RemoteException;

	public boolean isAlive()
//	 for testing remote site
			throws RemoteException;

	public boolean copyFile(Identifier from, Identifier to) throws RemoteException;

	public boolean lockFile(Identifier identifier, FileLock fileLock) throws RemoteException;

	public boolean unlockFile(Identifier identifier, FileLock fileLock) throws RemoteException;

	public int getLocked(String user_name, Identifier identifier) throws RemoteException;

	/**
	 * Return a vector of remote objects that are defined to the file system
	 */
	public Vector getRemoteObjects() throws RemoteException;

	/**
	 * unlock all of the files that this user has locked
	 * @param userName
	 */
	public void unlockAll(String userName) throws RemoteException;


	/**
	 * Get the lockers holding locks on this file
	 */
	public Vector getLockers(Identifier identifier) throws RemoteException;

	/**
	 * Get the name of the user who has a write lock on this file
	 */
	public String getLockedBy(Identifier identifier) throws RemoteException;

	/**
	 * Get the name of the user who has a edit lock on this file
	 */
	public String getEditLockedBy(Identifier identifier) throws RemoteException;

	/*
	 * deletes the physical file from the file system
	 */

	public boolean deleteFile(String file) throws RemoteException;
	public boolean removeFile(String name, Identifier identifier) throws RemoteException;

	public boolean fileExists(String file) throws RemoteException;

	public boolean fileExists(Identifier identifier) throws RemoteException;

	public Vector getFileWrappers() throws RemoteException;

	public Hashtable getFileWrappersTable() throws RemoteException;

	public boolean copyDirectory(Identifier from, Identifier to) throws RemoteException;

	public Identifier renameFile(String name, Identifier identifier, Identifier renamedIdentifier)
			throws RemoteException;

	public boolean removeReference(Identifier identifier, String user)
			throws RemoteException;

	/**
	 * Get the File objects with locks from the FileManager
	 * @param filterBy selects which locked files are returned
	 */
	public List getLockedFiles(int filterBy) throws RemoteException;

	public String[] directoryListing(String directoryPath) throws RemoteException;

	public boolean filesEqual(String filename1, String filename2) throws RemoteException;
}
