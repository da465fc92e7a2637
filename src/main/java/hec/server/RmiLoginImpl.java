package hec.server;

import hec.csinterface.LoginCallback;
import hec.csinterface.RmiLogin;
import hec.csinterface.RmiLoginListener;
import hec.lang.Action;
import hec.lang.LoginException;
import hec.lang.UserIdKey;
import hec.message.StatusReportingServer;
import hec.model.LoginListenerContainer;
import hec.model.UserLoginStatus;
import hec.security.ApplicationPermissionCollection;
import hec.security.ClientAppUserTypesFile;
import hec.security.PasswordEntry;
import hec.security.PasswordFile;
import hec.security.PasswordGenerator;
import hec.security.UserProfile;
import hec.security.UserTypeEntry;
import hec.security.UserTypeFile;

import java.rmi.RemoteException;
import java.util.Base64;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * RmiLoginImpl is the login server: it checks the user names and passwords
 * clients send against the password file, hands out the user's profile with
 * the permissions of the user's types, keeps track of who is logged in (and
 * the call backs to reach them), and tells the servers registered as login
 * listeners of each login and logout.
 *
 * Files, under the base directory (system property CWMS_HOME, default the
 * working directory): config/passwd (user|password|types|Full Name|dir),
 * config/usertypes and config/appUserTypes. A user is locked after more
 * failed logins than LoginServer.maxInvalidLoginAttempts (default 3).
 * LoginServer.authorizationType selects type 1 (default), passwords from
 * config/passwd, or type 0, the host's logins (config/cwms.permissions).
 */
public class RmiLoginImpl extends StatusReportingServer implements RmiLogin
{
	protected String _baseDir;
	protected int _authType;
	protected int _maxInvalidLoginAttempts;
	protected PasswordFile _passwordFile;
	protected UserTypeFile _userTypeFile;
	protected ClientAppUserTypesFile _appUserTypesFile;
	/** UserLoginStatus by user id */
	protected Hashtable _users = new Hashtable();
	/** Vector of LoginHistory by user id */
	protected Hashtable _loginHistory = new Hashtable();
	protected Vector _unknownLoginHistory = new Vector();
	/** LoginListenerContainers */
	protected Vector _loginListeners = new Vector();

	public RmiLoginImpl(int port) throws RemoteException
	{
		super(port);
		setName(LOGINSERVER_NAME);
		_baseDir = System.getProperty("CWMS_HOME", ".");
		_authType = Integer.getInteger("LoginServer.authorizationType", APP_AUTH_TYPE).intValue();
		_maxInvalidLoginAttempts = Integer.getInteger("LoginServer.maxInvalidLoginAttempts", 3).intValue();
		PasswordEntry.setMaxInvalidLoginAttemptsCnt(_maxInvalidLoginAttempts);
		loadFiles();
	}

	protected synchronized void loadFiles()
	{
		_passwordFile = new PasswordFile(_baseDir, _authType);
		_userTypeFile = new UserTypeFile(_baseDir + "/config");
		_appUserTypesFile = new ClientAppUserTypesFile(_baseDir + "/config");
	}

	/**
	 * @return the clear text of password as a client sends it
	 * (PasswordGenerator's encryption), or null if it can't be decrypted
	 */
	protected static String decrypt(String password)
	{
		if (password == null)
			return null;
		try {
			return PasswordGenerator.getDecryptedPassword(Base64.getDecoder().decode(password));
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * The password file holds a password either in clear text or encrypted by
	 * PasswordGenerator.
	 * @return the stored password if it is password, else password
	 */
	protected String getStoredForm(PasswordEntry entry, String password)
	{
		String stored = entry.getPassword();
		if (stored == null)
			return password;
		if (stored.equals(password))
			return stored;
		String clear = decrypt(stored);
		if (clear != null && clear.equals(password))
			return stored;
		return password;
	}

	protected ApplicationPermissionCollection[] getPermissions(Vector userTypes)
	{
		Vector perms = new Vector();
		for (int i = 0; userTypes != null && i < userTypes.size(); i++) {
			UserTypeEntry ute = _userTypeFile.getUserType(userTypes.elementAt(i).toString().trim());
			if (ute != null && ute.getPermissions() != null)
				perms.addElement(ute.getPermissions());
		}
		ApplicationPermissionCollection[] apc = new ApplicationPermissionCollection[perms.size()];
		perms.copyInto(apc);
		return apc;
	}

	public UserProfile login(byte[] user, byte[] password, String hostPort)
		throws RemoteException, LoginException
	{
		String userName = PasswordGenerator.getDecryptedPassword(user);
		String clearPassword = PasswordGenerator.getDecryptedPassword(password);
		if (userName == null || clearPassword == null) {
			addUnknownLogin("?", hostPort);
			throw new LoginException("Invalid user name or password");
		}
		PasswordEntry valid;
		synchronized (this) {
			PasswordEntry entry = _passwordFile.getUserEntry(userName);
			if (entry == null) {
				addUnknownLogin(userName, hostPort);
				return null;
			}
			if (entry.isLocked()) {
				System.out.println(getName() + " login: user " + userName + " is locked");
				throw new LoginException("User " + userName
					+ " is locked after too many failed logins; ask the administrator to reset it");
			}
			valid = _passwordFile.validateUser(userName,
				_authType == OS_AUTH_TYPE ? clearPassword : getStoredForm(entry, clearPassword));
			if (valid == null) {
				System.out.println(getName() + " login: invalid password for " + userName);
				if (entry.isLocked())
					throw new LoginException("Invalid password; user " + userName + " is now locked");
				return null;
			}
		}
		ApplicationPermissionCollection[] permissions = getPermissions(valid.getUserTypeNames());
		UserProfile profile = new UserProfile(valid, userName, permissions);

		UserLoginStatus status = new UserLoginStatus();
		status.userId = userName;
		status.userName = valid.getUserFullName();
		status.appName = hostPort;
		status.loginTime = System.currentTimeMillis();
		LoginHistory history = new LoginHistory(userName, valid.getUserFullName(), hostPort);
		synchronized (this) {
			UserLoginStatus old = (UserLoginStatus)_users.put(userName, status);
			if (old != null)
				status.callback = old.callback;
			Vector v = (Vector)_loginHistory.get(userName);
			if (v == null) {
				v = new Vector();
				_loginHistory.put(userName, v);
			}
			v.addElement(history);
		}
		System.out.println(getName() + " login: " + userName + " logged in for " + hostPort);
		fireLogin(new UserIdKey(userName, profile.getKey(), permissions), true);
		return profile;
	}

	protected void addUnknownLogin(String userName, String app)
	{
		String s = new Date() + "|" + userName + "|" + app + "|";
		System.out.println(getName() + " login refused: " + s);
		_unknownLoginHistory.addElement(s);
	}

	/**
	 * Tells this server and the login listeners that a user logged in or out.
	 */
	protected void fireLogin(UserIdKey key, boolean loggedIn)
	{
		if (loggedIn)
			userLoggedIn(key);
		else
			userLoggedOut(key);
		Vector listeners;
		synchronized (_loginListeners) {
			listeners = (Vector)_loginListeners.clone();
		}
		for (int i = 0; i < listeners.size(); i++) {
			LoginListenerContainer llc = (LoginListenerContainer)listeners.elementAt(i);
			if (llc.listener == this || (llc.url != null && llc.url.equals(getServerUrlLocal())))
				continue;
			try {
				if (loggedIn)
					llc.listener.userLoggedIn(key);
				else
					llc.listener.userLoggedOut(key);
			} catch (RemoteException re) {
				System.out.println(getName() + ": login listener " + llc.url + " is gone " + re);
				_loginListeners.removeElement(llc);
			}
		}
	}

	private String getServerUrlLocal()
	{
		try {
			return getServerUrl();
		} catch (RemoteException re) {
			return null;
		}
	}

	public boolean logout(String user, String hostPort) throws RemoteException
	{
		if (user == null)
			return false;
		UserLoginStatus status;
		synchronized (this) {
			status = (UserLoginStatus)_users.remove(user);
			if (status == null)
				return false;
			Vector v = (Vector)_loginHistory.get(user);
			if (v != null && v.size() > 0)
				((LoginHistory)v.lastElement()).logOut(false);
		}
		System.out.println(getName() + " logout: " + user + " logged out");
		UserIdKey key = new UserIdKey();
		key.userId = user;
		fireLogin(key, false);
		return true;
	}

	public boolean changePassword(String userName, String password) throws RemoteException
	{
		if (userName == null || password == null)
			return false;
		String clear = decrypt(password);
		if (clear == null || clear.length() == 0 || clear.indexOf('|') >= 0)
			return false;
		return _passwordFile.changePassword(userName, clear);
	}

	public int getMaxInvalidLoginAttempt() throws RemoteException
	{
		return _maxInvalidLoginAttempts;
	}

	public Vector getLockedUsers() throws RemoteException
	{
		Vector locked = new Vector();
		Vector entries = _passwordFile.getEntries();
		for (int i = 0; i < entries.size(); i++) {
			PasswordEntry pe = (PasswordEntry)entries.elementAt(i);
			if (pe.isLocked())
				locked.addElement(pe.getUserName());
		}
		return locked;
	}

	public boolean resetUser(String user) throws RemoteException
	{
		return clearUser(user);
	}

	public boolean clearUser(String user) throws RemoteException
	{
		PasswordEntry pe = _passwordFile.getUserEntry(user);
		if (pe == null)
			return false;
		pe.resetLoginFailureCnt();
		return true;
	}

	public boolean registerUrl(String user, String hostPort) throws RemoteException
	{
		UserLoginStatus status = (UserLoginStatus)_users.get(user);
		if (status == null)
			return false;
		status.url = hostPort;
		return true;
	}

	public boolean registerCallback(String user, LoginCallback callback) throws RemoteException
	{
		UserLoginStatus status = (UserLoginStatus)_users.get(user);
		if (status == null)
			return false;
		status.callback = callback;
		status.url = null;
		return true;
	}

	public boolean isLoggedIn(String user) throws RemoteException
	{
		return user != null && _users.get(user) != null;
	}

	public Vector getLoggedInUsersInfo() throws RemoteException
	{
		return new Vector(_users.values());
	}

	public synchronized String[] getLoggedInUsers() throws RemoteException
	{
		String[] users = new String[_users.size()];
		Enumeration keys = _users.keys();
		for (int i = 0; i < users.length && keys.hasMoreElements(); i++)
			users[i] = (String)keys.nextElement();
		return users;
	}

	public synchronized String[] getLoggedInURLs() throws RemoteException
	{
		String[] urls = new String[_users.size()];
		Enumeration e = _users.elements();
		for (int i = 0; i < urls.length && e.hasMoreElements(); i++)
			urls[i] = ((UserLoginStatus)e.nextElement()).getUrl();
		return urls;
	}

	public String getUrlForUser(String username) throws RemoteException
	{
		UserLoginStatus status = username == null ? null : (UserLoginStatus)_users.get(username);
		if (status == null)
			return null;
		return status.getUrl();
	}

	public LoginCallback getCallbackForUserId(String username) throws RemoteException
	{
		UserLoginStatus status = username == null ? null : (UserLoginStatus)_users.get(username);
		if (status == null)
			return null;
		return status.callback;
	}

	public Vector getUserTypeFileList() throws RemoteException
	{
		return _userTypeFile.getEntries();
	}

	public Vector getPaswordFileList() throws RemoteException
	{
		return _passwordFile.getEntries();
	}

	public int addPasswordEntry(PasswordEntry entry, String password) throws RemoteException
	{
		if (entry == null || password == null)
			return NULL_ARGUMENT;
		entry.setPassword(password);
		return _passwordFile.addEntry(entry);
	}

	public int deletePasswordEntry(String user) throws RemoteException
	{
		if (user == null)
			return NULL_ARGUMENT;
		return _passwordFile.deleteEntry(user) ? SUCCESS : UNKNOWN_USER;
	}

	/**
	 * Changes what is stored for a user, the password kept as it is.
	 */
	public int updatePasswordEntry(PasswordEntry entry) throws RemoteException
	{
		if (entry == null)
			return NULL_ARGUMENT;
		PasswordEntry existing = _passwordFile.getUserEntry(entry.getUserName());
		if (existing == null)
			return UNKNOWN_USER;
		if (entry.getPassword() == null)
			entry.setPassword(existing.getPassword());
		return _passwordFile.updateEntry(entry);
	}

	public void reload() throws RemoteException
	{
		loadFiles();
	}

	public Vector getUserTypesForApp(String filterText) throws RemoteException
	{
		Vector types = _appUserTypesFile.getUserTypesForApp(filterText);
		return types == null ? new Vector() : types;
	}

	public String getUserFullName(String username) throws RemoteException
	{
		PasswordEntry pe = _passwordFile.getUserEntry(username);
		if (pe == null)
			return null;
		return pe.getUserFullName();
	}

	public String getBaseDirectory() throws RemoteException
	{
		return _baseDir;
	}

	/**
	 * @return the profiles of the users logged in
	 */
	public Vector getProfiles() throws RemoteException
	{
		Vector profiles = new Vector();
		String[] users = getLoggedInUsers();
		for (int i = 0; i < users.length; i++) {
			PasswordEntry pe = _passwordFile.getUserEntry(users[i]);
			if (pe != null)
				profiles.addElement(new UserProfile(pe, users[i], getPermissions(pe.getUserTypeNames())));
		}
		return profiles;
	}

	public int getAuthorizationType() throws RemoteException
	{
		return _authType;
	}

	public Vector getAvailableOSLogins() throws RemoteException
	{
		if (_authType != OS_AUTH_TYPE)
			return new Vector();
		return new Vector(_passwordFile.getAvailOSLogins());
	}

	public Hashtable getLoginHistory() throws RemoteException
	{
		return new Hashtable(_loginHistory);
	}

	/**
	 * Hands action to the user's client, or to all clients for user "all".
	 */
	public void postAction(String userName, Action action, Object data) throws RemoteException
	{
		Vector statuses = new Vector();
		if ("all".equalsIgnoreCase(userName)) {
			statuses.addAll(_users.values());
		}
		else {
			Object status = userName == null ? null : _users.get(userName);
			if (status != null)
				statuses.addElement(status);
		}
		for (int i = 0; i < statuses.size(); i++) {
			UserLoginStatus status = (UserLoginStatus)statuses.elementAt(i);
			if (status.callback == null)
				continue;
			try {
				status.callback.postAction(action, data);
			} catch (RemoteException re) {
				System.out.println(getName() + " postAction: can't reach " + status.userId + " " + re);
			}
		}
	}

	public List getUnknownLoginHistory() throws RemoteException
	{
		return new Vector(_unknownLoginHistory);
	}

	public void addRmiLoginListener(RmiLoginListener listener) throws RemoteException
	{
		if (listener == null)
			return;
		LoginListenerContainer llc = new LoginListenerContainer(listener);
		synchronized (_loginListeners) {
			for (int i = _loginListeners.size() - 1; i >= 0; i--) {
				LoginListenerContainer old = (LoginListenerContainer)_loginListeners.elementAt(i);
				if (old.listener.equals(listener) || (llc.url != null && llc.url.equals(old.url)))
					_loginListeners.removeElementAt(i);
			}
			_loginListeners.addElement(llc);
		}
		// tell the new listener who is logged in already
		Vector statuses = new Vector(_users.values());
		for (int i = 0; i < statuses.size(); i++) {
			UserLoginStatus status = (UserLoginStatus)statuses.elementAt(i);
			UserIdKey key = (UserIdKey)_loggedInUsers.get(status.userId);
			if (key != null)
				listener.userLoggedIn(key);
		}
	}

	public void removeRmiLoginListener(RmiLoginListener listener) throws RemoteException
	{
		synchronized (_loginListeners) {
			for (int i = _loginListeners.size() - 1; i >= 0; i--) {
				LoginListenerContainer old = (LoginListenerContainer)_loginListeners.elementAt(i);
				if (old.listener.equals(listener))
					_loginListeners.removeElementAt(i);
			}
		}
	}

	public List getLoginListenerUrls() throws RemoteException
	{
		Vector urls = new Vector();
		synchronized (_loginListeners) {
			for (int i = 0; i < _loginListeners.size(); i++)
				urls.addElement(((LoginListenerContainer)_loginListeners.elementAt(i)).url);
		}
		return urls;
	}

	public String getStatusString(int statusType) throws RemoteException
	{
		return getStatusString(_users.size(), "Users");
	}

	public StringBuffer getStatus(StringBuffer sb)
	{
		return getStatus(sb, "Users", _users.size());
	}
}
