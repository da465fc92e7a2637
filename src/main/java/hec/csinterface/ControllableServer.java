package hec.csinterface;

import hec.admin.StatusObject;
import hec.security.AclFile;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

/**
 * <p>Title: ControllableServer interface</p>
 * <p>Description: Interface for basic RMI server control.
 * The implementation is responsible for the following:
 * <ul>
 * <li> Keep track of callback objects registered,
 * as well as giving the means to callback these objects.
 * <li> "Opt in" to the shutdown process when clients want
 * to stop the server.
 * <li> Telling the server when it is allowed to shut down.
 * <li> Moving into a "Paused" state when another shutdown
 * method has already been called and pending.
 * <li> Broadcast immediate shutdown notices when YOUR server
 * calls these methods: shutdown() {with SDT_IMMEDIATE},
 * or setDebugLevel. (Must have registered callback objects.)
 * <li> Be sure that new clients that connect after the
 * shutdown notice, probably should not be allowed to connect.
 * </ul>
 */
public interface ControllableServer extends Remote
{
	// status types
	public static final int ST_NORMAL = 0;
	public static final int ST_SUMMARY = 1;
	public static final int ST_ERRORS = -1;

	// shutdown types
	public static final int SDT_IMMEDIATE = 0;
	public static final int SDT_WHEN_AVAILABLE = 1;
	public static final int DEFAULT_SHUTDOWN_SECONDS = 60;

	// RMI methods to be called by the client.

	/**
	 * This method is called by the client, requesting a
	 * shutdown of the data server.
	 *
	 * @param shutdownType One of the SDT_ constants above.
	 * @param seconds Positive number of secs to wait,
	 *  or default if 0
	 */
	public boolean shutdown(int shutdownType, int seconds)
			throws java.rmi.RemoteException;

	/**
	 * Get info about the server in general.
	 *
	 * @param which One of the ST_ constants above.
	 */
	public String getStatusString(int which) throws java.rmi.RemoteException;

	/**
	 * Get a StatusObject about the server in general.
	 *
	 * @return A StatusObject about this process
	 */
	public StatusObject getStatusObject(int which) throws java.rmi.RemoteException;

	/**
	 * Set or unset the paused flag on the server.
	 * A paused server is a soft version of a suspension
	 * of data processing.
	 */
	public boolean setPaused(boolean w) throws java.rmi.RemoteException;
	public boolean isPaused() throws java.rmi.RemoteException;

	/**
	 * Get and set the debug level of the server.
	 * Meanings of the debug level are up to the
	 * server.
	 * If "which" threads is given, threads associated with
	 * its value will be set.
	 */
	public int getDebugLevel() throws java.rmi.RemoteException;
	public int getDebugLevel(String which) throws java.rmi.RemoteException;
	public boolean setDebugLevel(int level)	throws java.rmi.RemoteException;
	public boolean setDebugLevel(String which, int level)	throws java.rmi.RemoteException;

	/**
	 * Get a status string for each of the threads
	 * running on the server.
	 *
	 * @return a String array of the thread status.
	 */
	public String[] threadStatus() throws java.rmi.RemoteException;

	/**
	 * Get a list of the jars and classes
	 * used by this server's classLoader.
	 *
	 * @return A list of jar and classes
	 * loaded onto this data server.
	 */
	public Hashtable getJarVersions() throws java.rmi.RemoteException;

	/**
	 * Get the memory usage of this server.
	 *
	 * @return An array of memory usage values.
	 */
	public long[] getMemoryUsage() throws java.rmi.RemoteException;

	/**
	 * Get a system property of this server.
	 *
	 * @return the system property.
	 */
	public String getServerProperty(String property) throws java.rmi.RemoteException;

	/**
	 * Get this server's property list.
	 *
	 * @return the server's properties
	 */
	public Properties getServerProperties() throws RemoteException;

	/**
	 * There is no guarantee that these users have not since
	 * logged out without the LoginServer knowing about it.
	 *
	 * @return a List of userNames that are known
	 *  (and possibly associated) with a connected socket.
	 */
	public List getKnownLoggedInUsers() throws java.rmi.RemoteException;

	// These methods are for ACL servers only! A common default implementation is sufficient.
	public boolean isAclServer() throws RemoteException;
	public AclFile getAclFile() throws RemoteException;
	public boolean setAclFile(AclFile aclf) throws RemoteException;
	public boolean reloadAclFile() throws RemoteException;

	/**
	 * Reregister the login listeners with the server.
	 * When an RMI server goes away and comes back, its objects
	 * do not try to re-establish connections, so this can be
	 * called periodically to check the remote listeners
	 * and reregister stale ones.
	 */
	public void reregisterLoginListeners()
			throws java.rmi.RemoteException;


}
