package hec.csinterface;

import hec.lang.Action;
import hec.lang.LoginException;
import hec.security.PasswordEntry;
import hec.security.UserProfile;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public interface RmiLogin extends hec.csinterface.ControllableServer
{
	public static final int OS_AUTH_TYPE = 0;
	public static final int APP_AUTH_TYPE = 1;
	public static final String APPLICATION_DIR = "CWMS";
	public static final String LOGINSERVER_NAME = "LoginServer";
	public static final int SUCCESS = 0;// login success
	public static final int NULL_ARGUMENT = 1;// login error types
	public static final int NO_PASSWORD_FILE = 2;// login error types
	public static final int NO_USERTYPE_FILE = 3;// login error types
	public static final int DUPLICATE_USER = 4;// login error types
	public static final int USER_LOGGED_IN = 5;// login error types
	public static final int UNKNOWN_USER = 6;// login error types
	public static final int NO_OS_USER = 7;// login error types

	/**
	 * Change user's password.
	 * @return successFlag.
	 */
	public boolean changePassword(String userName, String password)
			throws RemoteException;

	/**
	 * The login method should find and return (or not) the
	 * profile if a max attempt flag has not been triggered.
	 *
	 * @param user to log in.
	 * @param password entered as the login password.
	 * @param hostPort the host and port of the client.
	 * @return The login UserProfile.
	 * @throws RemoteException for RMI connectivity problems.
	 */
	public UserProfile login(byte[] user, byte[] password,
			String hostPort) throws RemoteException,LoginException;

	/**
	 * Retrieve the maximum invalid attempts allowed during a login.
	 * @throws java.rmi.RemoteException
	 */
	public int getMaxInvalidLoginAttempt() throws java.rmi.RemoteException;

	public Vector getLockedUsers() throws java.rmi.RemoteException;

	/**
	 * Reset the given user.
	 *
	 * @exception java.rmi.RemoteException for RMI connectivity problems.
	 */
	public boolean resetUser(String user) throws RemoteException;

	/**
	 * The clearUser method should set the bad login attempts
	 * to zero for this user.
	 *
	 * @param user Login user.
	 *
	 * @exception java.rmi.RemoteException for RMI connectivity problems.
	 */
	public boolean clearUser(String user) throws RemoteException;

	/**
	 * Logout at the login server.
	 *
	 * @param user to log out.
	 * @exception java.rmi.RemoteException for RMI connectivity problems.
	 */
	public boolean logout(String user, String hostPort) throws RemoteException;

	/**
	 * Register a URL exporting this user's callback.
	 * @return true for all goodness.
	 * @throws java.rmi.RemoteException for RMI connectivity problems.
	 */
	public boolean registerUrl(String user, String hostPort)
			throws java.rmi.RemoteException;

	/**
	 * Register a callback interface for the user
	 * with the login server.
	 * @return true for all goodness.
	 * @throws java.rmi.RemoteException for RMI connectivity problems.
	 */
	public boolean registerCallback(String user,
			LoginCallback callback)
			throws java.rmi.RemoteException;

	/**
	 * Determine if this user is still logged in somewhere on the network.
	 *
	 * @return true if the user is logged in.
	 */
	public boolean isLoggedIn(String user)
			throws java.rmi.RemoteException;

	/**
	 * Get information about the logged in users.
	 *
	 * @throws java.rmi.RemoteException for RMI connectivity problems.
	 */
	public Vector getLoggedInUsersInfo() throws java.rmi.RemoteException;

	/**
	 * The getLoggedInUsers method should find and return (or not)
	 * usernames of currently logged in people.
	 */
	public String[] getLoggedInUsers() throws java.rmi.RemoteException;

	/**
	 * The getLoggedInURLs method should find and return (or not)
	 * the URLs of currently logged in people.
	 */
	public String[] getLoggedInURLs() throws java.rmi.RemoteException;

	/**
	 * getUrlForUser should return the URL used
	 * to send a login message to the user's callback.
	 * If not available, a null will be returned.
	 */
	public String getUrlForUser(String username)
			throws java.rmi.RemoteException;

	/**
	 * getCallbackForUserId provides the
	 * raw java reference (outside of any string RMI URL)
	 * for the user's callback.
	 */
	public LoginCallback getCallbackForUserId(String username)
			throws java.rmi.RemoteException;

	public Vector getUserTypeFileList() throws java.rmi.RemoteException;

	/**
	 * Gets the password list in a vector.
	 *
	 * @return The list of the entries.
	 * @exception java.rmi.RemoteException for RMI connectivity problems.
	 */
	public Vector getPaswordFileList() throws java.rmi.RemoteException;

	public int addPasswordEntry(PasswordEntry entry, String password) throws java.rmi.RemoteException;

	public int deletePasswordEntry(String user) throws java.rmi.RemoteException;

	public int updatePasswordEntry(PasswordEntry entry) throws java.rmi.RemoteException;

	public void reload() throws java.rmi.RemoteException;

	public Vector getUserTypesForApp(String filterText) throws java.rmi.RemoteException;

	public String getUserFullName(String username) throws java.rmi.RemoteException;

	public abstract String getBaseDirectory() throws java.rmi.RemoteException;

	public Vector getProfiles() throws java.rmi.RemoteException;

	/**
	 * @return the authorizationType
	 */
	public int getAuthorizationType() throws java.rmi.RemoteException;

	public Vector getAvailableOSLogins() throws java.rmi.RemoteException;

	public Hashtable getLoginHistory() throws java.rmi.RemoteException;

	public void postAction(String userName, Action action, Object data) throws java.rmi.RemoteException;

	public java.util.List getUnknownLoginHistory() throws java.rmi.RemoteException;

	public void addRmiLoginListener(hec.csinterface.RmiLoginListener listener) throws java.rmi.RemoteException;

	public void removeRmiLoginListener(hec.csinterface.RmiLoginListener listener) throws java.rmi.RemoteException;

	public List getLoginListenerUrls() throws java.rmi.RemoteException;

}
