/*
 * Declares a remote handle on one file or directory. Clients read and write its bytes whole, in
 * ranges or by appending, register RmiFileCallBack objects, and track users through reference
 * counts and FileLock-based locks. The String constants name update messages, and the char
 * constants name read and write reference-count commands. Most calls declare only RemoteException;
 * both close variants, closeAndUnlock and writeFloat also declare IOException.
 */
package hec.csinterface;

import hec.io.FileLock;
import hec.server.RmiFileInfo;

import java.rmi.Remote;

public interface RmiFile extends Remote  {

	//Standard String returns for updates
	public String MODIFIED_MSG = "Modified";
	/**
	 * Fields in an interface are implicitly public static final, so these message strings are
	 * shared constants and hold no per-object state.
	 */
	public String DELETED_MSG = "Deleted";
	public String UNLOCKED_MSG = "Unlocked";
	public String UNBOUND_MSG = "unbound";
	public String WRITE_LOCKED_MSG = "Write Locked by";
	public String EDIT_LOCKED_MSG = "Edit Locked by";

	//Commands used to set the ref counts
	public char WRITECMD = 'W';
	/**
	 * These chars are implicit constants too, and no method declared here takes a char parameter.
	 */
	public char READCMD = 'R';


	public String getFileName()
		throws java.rmi.RemoteException;

	public boolean getIsDirectory()
		throws java.rmi.RemoteException;

	public String getRelativePath()
		throws java.rmi.RemoteException;

	public String getTruePath()
		throws java.rmi.RemoteException;

	/**
	 * close(String) names the closing user and close() does not; closeAndUnlock instead takes a
	 * FileLock and returns a boolean.
	 */
	public void close(String userName)
		throws java.rmi.RemoteException, java.io.IOException;

	public void close()
		throws java.rmi.RemoteException, java.io.IOException;

	public boolean closeAndUnlock(FileLock lock)
		throws java.rmi.RemoteException, java.io.IOException;

	public String getUser()
		throws java.rmi.RemoteException;

	public void setUser(String user)
		throws java.rmi.RemoteException;

	/** byte file access	 */
	public byte[] getByteArray()
		throws java.rmi.RemoteException;

	/**
	 * There are four read overloads: the whole file or a start-and-size range, each with or
	 * without a check flag; because start and size are ints, a ranged read is limited to int
	 * offsets and lengths.
	 */
	public byte[] getByteArray(boolean check)
		throws java.rmi.RemoteException;

	public byte[] getByteArray(int start, int size)
		throws java.rmi.RemoteException;

	public byte[] getByteArray(int start, int size, boolean check)
		throws java.rmi.RemoteException;

	public boolean setByteArray(byte[] data)
		throws java.rmi.RemoteException;

	/**
	 * Both the set and append writes come in two forms, one with a notifyChanged flag and a
	 * shorter one without it.
	 */
	public boolean setByteArray(byte[] data, boolean notifyChanged)
		throws java.rmi.RemoteException;

	public boolean appendByteArray(byte[] data)
		throws java.rmi.RemoteException;

	public boolean appendByteArray(byte[] data, boolean notifyChanged)
		throws java.rmi.RemoteException;

	/** CallBack methods	 */
	public void setCallBack(RmiFileCallBack callback)
		throws java.rmi.RemoteException;

	public void removeCallBack(RmiFileCallBack callback)
		throws java.rmi.RemoteException;

	/**
	 * notify(String) overloads the final no-argument Object.notify() rather than replacing it,
	 * because its parameter list differs.
	 */
	public void notify(String message)
		throws java.rmi.RemoteException;

	/** Lock Methods */

	public boolean canReadFile()
		throws java.rmi.RemoteException;

	public String getEditLockedBy()
		throws java.rmi.RemoteException;

	public String getLockedBy()
		throws java.rmi.RemoteException;

	/**
	 * getLocked returns an int for a given user name, unlike isLocked and isLockableBy, which
	 * return booleans.
	 */
	public int getLocked(String userName)
		throws java.rmi.RemoteException;

	public void addRefCount(String user)
		throws java.rmi.RemoteException;

	/**
	 * Reference counts are changed per user through addRefCount and removeRefCount; refCount
	 * returns an int and getRefCount returns a Vector.
	 */
	public boolean removeRefCount(String user)
		throws java.rmi.RemoteException;

	public int refCount()
		throws java.rmi.RemoteException;

	public java.util.Vector getRefCount()
		throws java.rmi.RemoteException;

	public boolean fileExists()
		throws java.rmi.RemoteException;

	public boolean getIsFile()
		throws java.rmi.RemoteException;

	public boolean canWriteFile()
		throws java.rmi.RemoteException;

	public boolean fmkdirs()
		throws java.rmi.RemoteException;

	public String lnSeparator()
		throws java.rmi.RemoteException;

	public long modifiedTime()
		throws java.rmi.RemoteException;

	public long fileSize()
		throws java.rmi.RemoteException;

	public long getCheckSum()
		throws java.rmi.RemoteException;

	public String getHostAndPort()
		throws java.rmi.RemoteException;

	public boolean isLocked()
		throws java.rmi.RemoteException;

	public boolean isLockableBy(FileLock lock)
		throws java.rmi.RemoteException;

	/**
	 * addLock and unlock both take a FileLock and return a boolean, the same lock type that
	 * isLockableBy tests.
	 */
	public boolean addLock(FileLock lock)
		throws java.rmi.RemoteException;

	public boolean unlock(FileLock lock)
		throws java.rmi.RemoteException;

	public java.util.Vector getLockers()
		throws java.rmi.RemoteException;

	public RmiFileInfo getFileInfo()
		throws java.rmi.RemoteException;

	public int getCallBackCount()
		throws java.rmi.RemoteException;

	public void append()
		throws java.rmi.RemoteException;

	public void overwrite()
		throws java.rmi.RemoteException;

	/**
	 * Writes one float at a long offset, so unlike the int-ranged getByteArray it can address
	 * positions beyond int range.
	 */
	public void writeFloat(long offset, float value)
		throws java.rmi.RemoteException, java.io.IOException;

}
