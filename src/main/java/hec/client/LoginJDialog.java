package hec.client;

import hec.csinterface.RmiApp;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLogin;
import hec.lang.HecSecurityManager;
import hec.lang.LoginException;
import hec.security.ApplicationPermission;
import hec.security.ApplicationPermissionCollection;
import hec.security.UserProfile;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

import rma.awt.JarVersionDialog;
import rma.rmi.Naming;
import rma.util.JarInfo;
import rma.util.JarVersion;
import rma.util.RMAIO;

/**
 * Login dialog supporting both local and Rmi modes from the same dialog.
 */
public class LoginJDialog extends AbstractLoginDialog implements LoginIfc {
	JarVersion _jv;
	public static final String LOGINSERVER = "LoginServer";
	public static final String FILE_MANAGER = "FileManager";
	private String _runAppPermission;
	int _toFrontCnt = 0;
	private boolean _canceled = false;
	private boolean _standAloneAllowed = true;

	/**
	 * placed here, so LoginJDialog can remain generic and doesn't need to be a
	 * part of the client.
	 */
	private static boolean _needsAppServer = true;

	/**
	 * turn on/off standalone variable
	 * @param allowed if an application wants to allow/disallow standalone operation
	 */
	public void setStandAloneAllowed(boolean allowed) {
		_standAloneAllowed = allowed;
	}
	public boolean getStandAloneAllowed() {
		return _standAloneAllowed;
	}


	/**
	 * @return true if the selected login server is the local one ("//local"),
	 * otherwise false.
	 */
	public boolean getStandAlone() {
		String server = getLoginServerName().toLowerCase();
		if (server.equals("//local")) {
			return true;
		}
		return false;
	}

	/**
	 * Convenience method for application developers. Sets the local/standalone
	 * server to be the selected one.
	 * @param standAlone - forces Standalone operation
	 */
	public void setStandAlone(boolean standAlone) {
		// With an empty server list nothing is selected. Passing false never deselects the local
		// entry.
		if (standAlone && jComboBoxServer.getItemCount() > 0) {
			jComboBoxServer.setSelectedIndex(0);
			setServerToolTip();
		}
		return;
	}

	public void setRunAppPermission(String perm) {
		_runAppPermission = perm;
	}

	public String getUser() {
		// Before a profile exists this returns whatever is typed in the username field.
		if (_userProfile == null) {
			return jTextFieldUsername.getText();
		} else {
			return _userProfile.getUserId();
		}
	}

	public UserProfile getUserProfile() {
		// Rebuilt on every call from the current username and password fields.
		if (getStandAlone()) {
			ApplicationPermissionCollection[] permissions =
					new ApplicationPermissionCollection[1];

			ApplicationPermissionCollection apc = new ApplicationPermissionCollection();
			apc.add(ApplicationPermission.ALL_PERMISSION);
			permissions[0] = apc;
			_userProfile = new UserProfile(getUser(), getPassword(), "",
					permissions);
		}
		return _userProfile;
	}

	/**
	 * Keep this general. No Application specific stuff here.
	 * @param sServerNames, populates the server combobox
	 */
	public void setServers(String[] sServerNames) {
		// some non-standard Applications don't need servers
		if (sServerNames == null) {
			return;
		}
		List urlList = new Vector();
		String localString = ClientApp.getStandaloneString();

		boolean found = false;
		int localIndex = 0;

		for (int ii = 0; ii < sServerNames.length; ii++) {
			if (sServerNames[ii].startsWith("Standalone") ||
					sServerNames[ii].startsWith(localString + "/")) {
				found = true;
				localIndex = ii;
				break;
			}
		}
		if (!found) {
			// Put the local entry first so index 0 is always local, which setStandAlone and the
			// tooltip below rely on. For a standalone string S the entry is "S//S", followed by
			// the given names in their order.
			urlList.add(localString.concat("//").concat(localString));
			urlList.addAll(Arrays.asList(sServerNames));
			sServerNames = (String[]) urlList.toArray(new String[urlList.size()]);
		}

		super.setServers(sServerNames);
		// The local tooltip goes on the standalone entry. When a standalone entry was already in
		// the list it is not moved, so it keeps its own position.
		_serverNamesToolTips.setElementAt("Local, non-networked", localIndex);

	}

	/**
	 *
	 * @return all the server names
	 */
	public String[] getServers() {

		// Returns a new array. Changes to it do not affect _serverNames.
		String[] servers = new String[_serverNames.size()];

		for (int i = 0; i < _serverNames.size(); i++) {
			servers[i] = (String) _serverNames.elementAt(i);
		}
		return servers;
	}
	/**
	 *
	 * @return the URL part of the selected server entry, up to the first ';'.
	 */
	public String getChosenServer() {

		int indx = jComboBoxServer.getSelectedIndex();

		String name = (String) _serverNames.elementAt(indx);
		int slashes = name.indexOf("//");
		if (slashes == 0 && name.indexOf(";") == -1){
			return name;
		}

		int semiColon = name.indexOf(";");
		if (semiColon == -1){
			semiColon = name.length();
		}

		// Keeps the part from "//" up to the first ';' or the end. For example
		// "App//host:1099/CaviServer;x" gives "//host:1099/CaviServer".
		return name.substring(slashes, semiColon);
	}


	/********************************************************************************/
	// MAIN Login Dialog methods
	/********************************************************************************/

	/**
	 * Validates the server and the user, checks the run permission and closes
	 * the dialog on success.
	 */
	protected void jButtonLogin_actionPerformed(ActionEvent event) {

		// Rejects a standalone choice before any network work when the application disallows it.
		if (!getStandAloneAllowed() && getStandAlone()) {
			displayMsgDialog("Standalone mode not allowed in " + getTitle(),"Invalid Server Choice", JOptionPane.ERROR_MESSAGE);
			return;
		}



		if (!getStandAlone()) { //if we have a server, check that it's valid.
			jTextFieldStatus.setText("Checking network server...");
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			String server = getLoginServerName();
			if (!checkAppServer(server)) {
				jTextFieldStatus.setText("");
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}

			try { // validate user and get new UserProfile
				jTextFieldStatus.setText("Validating login...");
				_userProfile = logUserIn();
				jTextFieldStatus.setText("");
			}

			finally {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
			// A null profile means the login failed and the reason has already been shown.
			if (_userProfile == null){
				return;
			}
			// Runs only after a successful login, and only reports mismatches.
			checkFileMgrJars(server); //also writes a message to stdout, if jars don't match
		}

		// Standalone logins get a fresh profile with ALL_PERMISSION. Network logins use the
		// profile just returned by the server.
		UserProfile profile = getUserProfile();
		HecSecurityManager hsm = HecSecurityManager.getSecurityManager();
		if (hsm == null){
			hsm = new HecSecurityManager(profile.getPermissions());
		}else{
			hsm.setPermissions(profile.getPermissions());
		}

		// The permission check must come after the permissions are installed above.
		if (!HecSecurityManager.getSecurityManager().checkPermission(_runAppPermission)){
			System.out.println("User not authorized to run " + getTitle());
			displayMsgDialog("User not authorized to run " + getTitle(),"Authorization Error", JOptionPane.ERROR_MESSAGE);
			//logout of server if not a local login
			if (_loginServer != null){
				String name = profile.getUserId();
				String pass = profile.getPassword();
				try{
					_loginServer.logout(name, pass);
				}catch (RemoteException re){
					System.out.println("failed to logout " + name + " error " + re);
				}
			}
			return;
		}

		// to prevent someone else from fiddling around with it.
		HecSecurityManager.getSecurityManager().setReadOnly();

		setVisible(false);
		dispose();

	}

	protected void jButtonCancel_actionPerformed(ActionEvent event) {
		setVisible(false);
		// Hides without disposing. Callers check isCanceled to avoid using a canceled dialog.
		_canceled = true;
	}


	protected void jButtonLoginSetup_actionPerformed(ActionEvent event) {
		LoginSetup loginSetup = new LoginSetup(this, "Login Server Setup");
		loginSetup.setServerNames(_serverNames);
		// While this is set, enterPressed ignores Enter, so a second dialog cannot be opened.
		_errorDialogOpen = true;
		loginSetup.setVisible(true);
		_errorDialogOpen = false;
	}

	/********************************************************************************/
	/** NON INTERFACE METHODS */
	/********************************************************************************/
	/**
	 *
	 * @param url is the url of the application server.
	 * @return true if no application server is needed, or if the server is found
	 * and its jars match; otherwise false.
	 */
	private boolean checkAppServer(String url) {
		// This is static, so the setting applies to every LoginJDialog.
		if (!_needsAppServer) {
			return true;
		}

		// Only network logins reach this check.
		if (url == null) {
			displayMsgDialog("Network server: can not be empty in network mode.", "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		try {
			RmiApp app = (RmiApp) Naming.lookup(url);
			if (app == null) {
				displayMsgDialog("Can't locate Application server: " + url, "Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}

			Hashtable appjars = app.getJarVersions();
			boolean jarMismatch = checkJars(appjars, "CaviServer");
			// checkJars returns true on a mismatch, so any mismatch rejects the server.
			if (!jarMismatch) {
				return true;
			} else {
				return false;
			}
		}
		catch (Exception e) {
			displayMsgDialog(
					"Can't locate Application server: " + url, "Error", JOptionPane.ERROR_MESSAGE);
			System.out.println("checkAppServer: Exception: " + e);
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Checks the jars of the file manager next to the application server.
	 * Its only effect is reporting jar mismatches.
	 * @param url is the url of the application server.
	 */
	private void checkFileMgrJars(String url){
		if (url == null) {
			return;
		}

		// Swaps the last path element for the file manager name. For example
		// "//host:1099/CaviServer" becomes "//host:1099/FileManager".
		url = url.substring(0, url.lastIndexOf('/') + 1);
		url = url + FILE_MANAGER;
		RmiFileManager fileManager = null;
		try{
			fileManager = (RmiFileManager) Naming.lookup(url);
			if (fileManager == null){
				return;
			}
		}catch (Exception e){
			System.out.println("Can't find fileManager at " + url + " Exception: " + e);
			return;
		}

		try {
			Hashtable jarsList = fileManager.getJarVersions();
			checkJars(jarsList, FILE_MANAGER);
		}
		catch (java.rmi.RemoteException re) {
			System.out.println("Failed to validate jar versions with FileManager " +
												 re);
		}

	}

	/**
	 *
	 * @return UserProfile if log in succeeds, otherwise null.
	 */
	private UserProfile logUserIn() {

		String url = getLoginServerName();
		if (url == null) {
			return null;
		}

		// The login server has to be on the same host and port as the chosen server. For example
		// "//host:1099/CaviServer" becomes "//host:1099/LoginServer".
		url = url.substring(0, url.lastIndexOf('/') + 1);
		url = url + LOGINSERVER;

		// cache the loginServer so we can check jars version before
		// closing the dialog.
		_loginServer = null;
		if (_loginServer == null) {
			// The lookup runs on every attempt, so the stub matches the chosen server. The
			// logout on a failed run permission also uses it.
			try {
				_loginServer = (RmiLogin) Naming.lookup(url);
				if (_loginServer == null) {
					displayMsgDialog("Can't locate login server: " + url, "Error", JOptionPane.ERROR_MESSAGE);
					return null;
				}
			}
			catch (Exception e) {
				displayMsgDialog("Can't locate login server: " + url, "Error", JOptionPane.ERROR_MESSAGE);
				System.out.println("Exception: " + e);
				return null;
			}
		}

		UserProfile userProfile = null;

		try {
			Hashtable jarsList = _loginServer.getJarVersions();
			// A login server jar mismatch is shown but does not stop the login, because the result
			// is ignored.
			checkJars(jarsList, LOGINSERVER);

		}
		catch (java.rmi.RemoteException re) {
			System.out.println("Failed to validate jar versions with login server " +
												 re);
		}

		try {

			jTextFieldUsername.getText();
			// Strips " Login" from the title to get the application name. For example "Foo Login"
			// gives "Foo".
			String appName = RMAIO.replace(this.getTitle(), " Login", "");
			userProfile = doLogin(appName);
			if (userProfile == null) {
				displayMsgDialog(
						"The Login or Password is incorrect. Please reenter your Login and/or Password.\nLetters must be typed using the correct case. Make sure that Caps Lock is not accidentally on.", "Login Failed", JOptionPane.INFORMATION_MESSAGE);
			} else {
				if (userProfile.getInvalidLoginAttempts() > 0) {
					displayMsgDialog("There have been " +
													 userProfile.getInvalidLoginAttempts() +
													 " unsuccessful login attempts since your last login",
													 "Information",
													 JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}

		catch (LoginException le) {
			System.out.println("LoginException: " + le);
			displayMsgDialog(le.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
			// A LoginException ends the whole process with status 1 after the message is shown. It
			// does not just return null.
			System.exit(1);
		}
		catch (java.rmi.RemoteException re) {
			System.out.println("Caught RemoteException on logging in " + re);
			displayMsgDialog("Error logging into login server" + url, "Error", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		return userProfile;
	}


	/********************************************************************************/
	// CONSTRUCTOR
	/********************************************************************************/
	public LoginJDialog() {
		super();
		LookAndFeel.setLookAndFeel();

	}

	public LoginJDialog(String sTitle) {
		this();
		setTitle(sTitle);


	}
	public void setVisible(boolean visible) {
		if (visible == true) {
			// _jv has to exist before checkJars reads it, so the local jar list is built each time
			// the dialog is shown.
			super.pack();
			checkJarVersions();
		}
		super.setVisible(visible);
	}

	/********************************************************************************/
	// TESTING
	/********************************************************************************/


	public static void main(String[] args) {
		new LoginJDialog().setVisible(true);
	}


	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();

		super.addNotify();

		// addNotify can run more than once. Without this guard the components would be shifted by
		// the insets again each time.
		if (fComponentsAdjusted) {
			return;
		}
		// Adjust components according to the insets
		setSize(getInsets().left + getInsets().right + d.width,
						getInsets().top + getInsets().bottom + d.height);
		Component[] components = getContentPane().getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(getInsets().left, getInsets().top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}

	/**
	 * Used for addNotify check.
	 */
	boolean fComponentsAdjusted = false;

	protected void LoginDialog_WindowClosing(WindowEvent event) {

		setVisible(false);
		// Closing the window ends the whole application with status 0.
		System.exit(0);
	}
	protected void LoginDialog_windowClosed(WindowEvent event) {}

	void checkJarVersions() {
		_jv = new JarVersion(true);
	}

	/**
	 * Fires the action of the current default button when Enter is pressed.
	 */
	protected void enterPressed() {
		if (_errorDialogOpen) { // need this, otherwise more than one dialog can get opened
			return;
		}
		if (jButtonLogin.isDefaultButton()) {
			jButtonLogin_actionPerformed(null);
		} else if (jButtonCancel.isDefaultButton()) {
			jButtonCancel_actionPerformed(null);
		}
	}

	/**
	 * Compares our jar versions and dates with the server's and shows a dialog
	 * listing any mismatches.
	 * @param jarsList the server's jars
	 * @param server name of the server, used in messages
	 * @return true if any jar differs
	 */
	public boolean checkJars(Hashtable jarsList, String server) {

		// Setting the property to any value disables checking, and that counts as no mismatch.
		if (System.getProperty(JarVersion.NO_JAR_CHECK_PROP) != null) { // jar checking disabled
			return false;
		}

		boolean misMatch = false;
		// A server that sends no jar list is treated as matching.
		if (jarsList == null) {
			System.out.println("No jar list for " + server);
			return false;
		}

		Hashtable ourJars = _jv.getJarsList();

		String mismatchList = "\n";

		java.util.Enumeration e = ourJars.elements();
		while (e.hasMoreElements()) {
			JarInfo jarInfo = (JarInfo) e.nextElement();
			String jarName = jarInfo.jarName;
			String ourVersion = jarInfo.jarVersion;
			JarInfo ji = (JarInfo) jarsList.get(jarName);
			// Jars the server does not list are skipped. Jars with any null version or date are
			// never compared.
			if (ji == null) {
				continue;
			}
			String thierVersion = ji.jarVersion;
			String ourDate = jarInfo.jarDate;
			String theirDate = ( (JarInfo) jarsList.get(jarName)).jarDate;
			if (ourVersion != null && thierVersion != null && ourDate != null && theirDate != null) {
				// Either a different version or a different date counts as a mismatch.
				if (!ourVersion.equals(thierVersion) || !ourDate.equals(theirDate)) {
					mismatchList += jarName + "\n";
					misMatch = true;
				}
			}
		}
		if (misMatch) {
			String msg = "Jar mismatch with " + server + " : ";
			System.out.println(msg);
			System.out.println(mismatchList);
			String shutdownMsg = "Shutdown application and download latest jars from server.";
			JarVersionDialog jvd = new JarVersionDialog(null, true,msg);
			jvd.setJars(ourJars, jarsList);
			jvd.setMsg(msg + mismatchList + shutdownMsg);

			// Same guard as for the setup dialog, held while the mismatch dialog is showing.
			_errorDialogOpen = true;
			jvd.setVisible(true);
			_errorDialogOpen = false;
			return true;
		}
		return misMatch;
	}

	/**
	 * convenience method as part of the LoginIfc
	 * guarantees that user will not use a login dialog that has been canceled.
	 * @return true if the dialog was canceled
	 */
	public boolean isCanceled() {
		return _canceled;
	}

	public static void setNeedsAppServer(boolean needs) {
		_needsAppServer = needs;
	}

}
