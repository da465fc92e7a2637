/*
 * Acts as the client-side core of the application: it takes a login result, reaches an application
 * server either over RMI (networked) or by starting one in-process (standalone), and drives
 * opening, creating, saving and closing watersheds through that server. Static fields hold the one
 * app instance, the open ClientWorkspace, the main frame and the message handler, so other client
 * code reaches them through app(), Workspace() and frame(). The expected order is getLoginInfo,
 * then the constructor with its result, then setApp, whose init loads the global properties that
 * several later methods read. File access goes through a RemoteWrapper that getFileManager picks
 * for the current mode, with optional local caching of remote files. Recent workspaces, watershed
 * locations and user settings are stored as indexed keys in property objects.
 */
package hec.client;

import hec.appInterface.AppDaddy;
import hec.appInterface.Application;
import hec.appInterface.ApplicationFrame;
import hec.appInterface.FileOpener;
import hec.appInterface.Workspace;
import hec.csinterface.LoginCallback;
import hec.csinterface.RmiApp;
import hec.csinterface.RmiDataListContainer;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLogin;
import hec.csinterface.RmiProgress;
import hec.csinterface.RmiWorkspace;
import hec.data.Units;
import hec.gfx2d.DataTypeFactory;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PlotDefaults;
import hec.gfx2d.PlotDialogFactory;
import hec.io.Console;
import hec.io.HecOutputStream;
import hec.io.Identifier;
import hec.lang.ApplicationProperties;
import hec.lang.ClientAppCheck;
import hec.lang.HecSecurityManager;
import hec.lang.Logger;
import hec.lang.WorkspaceExistsException;
import hec.model.DefaultDataListContainer;
import hec.model.HecDataTypeFactory;
import hec.model.PreferencesManager;
import hec.model.RunProxy;
import hec.model.WatershedLocation;
import hec.msgsystem.MessageHandle;
import hec.msgsystem.MessageHandlerImpl;
import hec.msgsystem.Msg;
import hec.properties.HECGlobalProperties;
import hec.properties.HECProperties;
import hec.properties.LoginProperties;
import hec.security.ApplicationPermission;
import hec.security.ApplicationPermissionCollection;
import hec.security.UserProfile;
import hec.server.PortableRmiObject;
import hec.server.RemoteWrapper;
import hec.server.RmiAppImpl;
import hec.server.RmiFileManagerImpl;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import rma.awt.DefaultJPanel;
import rma.awt.RMAJDialog;
import rma.awt.RmaJFrame;
import rma.rmi.server.SinglePortRangedServerSocketFactory;
import rma.util.JarVersion;
import rma.util.MessageBox;
import rma.util.RMAConst;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

public class ClientApp implements Serializable, Application, FileOpener {

	protected static final String STANDALONE_ARG = "standalone";
	protected static final String NETWORKED_ARG = "networked";
	protected RemoteWrapper _wkspFileManager; // gets initialized when first
												// Workspace is opened
	protected RemoteWrapper _fileManager;

	/**
	 * Filled only by getRun, which appends a new RunProxy when no entry has the requested name, so
	 * each name appears at most once.
	 */
	protected Vector
			_runs; // list of run proxies
	/**
	 * Single shared instance set by setApp; static methods such as setWorkspace dereference it, so
	 * setApp must run before them.
	 */
	protected static ClientApp _app = null;
	/**
	 * Currently open client workspace, or null; change it through setWorkspace so the frame,
	 * workspace file manager and preferences are updated together.
	 */
	protected static ClientWorkspace _Workspace = null;

	/**
	 * Main window, or null before setClientFrame runs; postMessage and setClientTimeZone skip
	 * their UI work while it is null.
	 */
	protected static HecClientFrame _clientFrame = null;

	protected RmiApp _appServer = null; /* cavi server interface */
	protected String _appServerUrl = null;
	protected RmiLogin _loginServer = null; /* user login server interface */
	protected String _loginUrl = null;

	public boolean networked = true; // if true bring up in 2-tier mode.
	public boolean local = false; // if true Workspace datsets are local files
									// for loading
	// for 2-tier mode
	private boolean _standalone = false; // if true we are running as a
											// Stand-alone application

	protected UserProfile _profile = null;
	/**
	 * Copied from the user profile in the constructor and passed as the user argument in most
	 * server calls.
	 */
	protected String _userName = new String();
	protected String _password = new String();

	/**
	 * Shared by all instances; while it is non-null, errMsg and errMsgBox send messages through it
	 * instead of printing to the console.
	 */
	protected static RemoteWrapper _msgHandler = null;
	/**
	 * Wraps the progress dialog of the latest workspace open; each open replaces it, and
	 * printMessage, printStatus, setProgress and getProgressDialog read it.
	 */
	RemoteWrapper _pdWrap = null;
	RmiCall _openwksp = null;

	/**
	 * Port for the in-process server and file manager in standalone mode; in networked mode
	 * setAppServer overwrites it with the port parsed from the server URL.
	 */
	protected int _rmiPort = 8089;
	protected LoginCallback _loginCallback = null;

	protected String _protectedDir = null;
	protected String _workingDir = null;
	protected String _forecastDir = null;
	protected String _appStartDir = null;
	protected int _selectedDir = 0;

	protected boolean _cachingEnabled = false;
	protected boolean _showConfirmOnExit = true;
	protected boolean _openLastWatershed = false;
	protected boolean _disableBeep = false;
	protected String _cacheDir = null;
	protected String _dssListDefaultDir = null;

	protected String _loginServerDisplayName = null;
	protected boolean _startedFromMain = true;

	/**
	 * Maximum number of recently opened workspaces that setLastWorkspace keeps and that
	 * getLastWorkspaceNames and getLastWorkspacePaths read back.
	 */
	protected int WKSP_SAVE_NUM = 5;

	String appTitle = "";

	ClientScheduler _scheduler = null;

	/**
	 * Set true when an existing workspace is opened and by the protected newWorkspace; the public
	 * newWorkspace() clears it after it installs the new workspace.
	 */
	boolean _openExistingWksp = false;

	/**
	 * Integer.MIN_VALUE means no unit system chosen yet; getClientUnitSystem then substitutes 1.
	 * Being transient, neither this nor the time zone is written when the object is serialized.
	 */
	private transient int _unitSystem = Integer.MIN_VALUE;
	private transient TimeZone _timeZone = TimeZone.getDefault();

	/**
	 * Appended to a watershed or start directory to form the directory given to the server when
	 * listing or creating workspaces, so D:/ws becomes D:/ws/base.
	 */
	protected String _baseWkspDirectory = "/base";

	private static HecOutputStream _output = null;
	protected static Console _console = null;

	/**
	 * Builds the app from a login result; the process exits with status 1 when no login info or
	 * profile is supplied.
	 */
	public ClientApp(LoginInfo loginInfo) {
		ClientAppCheck.setHaveClientApp(true);
		AppDaddy.setApp(this);
		hec.properties.SystemProperties.load();
		RMAIO.getVersionStamp();

		if (loginInfo == null || loginInfo.profile == null) {
			System.out.println("Failed to get loginInfo or UserProfile. exiting...");
			System.exit(1);
		}

		// The profile supplies user id, password and user name; the getters below fall back to the
		// bare user id only when the profile is null.
		_profile = loginInfo.profile;
		_runs = new Vector();

		// grab relevant info from dialog
		networked = loginInfo.networked;
		// Both mode flags must be set before setFileManager and setAppServer, since each branches
		// on networked.
		_standalone = loginInfo.standalone;

		_userName = _profile.getUserId();
		_password = _profile.getPassword();

		// Networked mode keeps these empty wrappers until getFileManager or setWorkspace fills
		// them; standalone mode replaces _fileManager in setFileManager.
		_wkspFileManager = new RemoteWrapper();
		_fileManager = new RemoteWrapper();

		// need to set preferences manager's user name
		// to create or retrieve the proper preferences
		PreferencesManager.setUserDirectory(_profile.getUserName());

		// The file manager is created before the server because the standalone branch of
		// setAppServer hands _fileManager to the in-process server.
		setFileManager();
		setAppServer(loginInfo.serverURL);

		// loadDirectories has an empty body in this class, so this call changes nothing here.
		loadDirectories("hec.properties.HECProperties");

		// need to get the LoginProperties class filled
		new LoginProperties();

		// Registers the popup plot and plot dialog creators with the graphics library so plots
		// opened anywhere in the client use them.
		G2dPanel.registerPopupPlotCreator(new HecPopupPlotCreator());
		PlotDialogFactory.registerPlotDialogCreator(new HecPlotDialogCreator());

	}

	/**
	 * Installs the shared instance, creates a ClientScheduler only when the app is not in
	 * command-line mode, then runs init; call it once after construction and before anything that
	 * reads global properties.
	 */
	public static void setApp(ClientApp app) {
		_app = app;
		if (!_app.isCommandLine())
			_app._scheduler = new ClientScheduler();
		_app.init();
	}

	public java.util.Map getWatershedDefaultsMap() {
		return null;
	}

	public javax.swing.Action[] getModeToolBarActions(String modeName) {
		return null;
	}

	private HECGlobalProperties m_globalProperties = null;

	private HECProperties _appProperties = null;

	/**
	 * Loads the global properties and copies the client switches into fields; m_globalProperties
	 * is created here, so getGlobalProperties, getUserProperty and the standalone branch of
	 * getWatershedLocations need init to have run.
	 */
	private void init() {

		m_globalProperties = new HECGlobalProperties();
		// Called for its side effect of loading the properties file when it is not yet loaded.
		getGlobalProperties();

		// check cache enabled
		_cachingEnabled = new Boolean(m_globalProperties.getProp("client.cacheEnabled")).booleanValue();
		_cacheDir = m_globalProperties.getProp("client.cacheDirectory");
		// check ShowConfirmOnExit
		String s = m_globalProperties.getProp("client.showConfirmOnExit");
		// A missing key leaves confirm-on-exit on, while a missing loadLastWatershed or
		// disableBeep leaves those off; any value other than "true", ignoring case, counts as
		// false.
		if (s == null)
			_showConfirmOnExit = true;
		else
			_showConfirmOnExit = "true".equalsIgnoreCase(s);

		s = m_globalProperties.getProp("client.loadLastWatershed");
		if (s == null)
			_openLastWatershed = false;
		else
			_openLastWatershed = "true".equalsIgnoreCase(s);

		s = m_globalProperties.getProp("client.disableBeep");
		if (s == null)
			_disableBeep = false;
		else
			_disableBeep = "true".equalsIgnoreCase(s);

		// get the MLEVEL property for stand-alone app
		if (!networked) {
			// Only in standalone mode is the message level passed to the local library; a value
			// RMAIO.parseInt reports as undefined is ignored.
			String mlevel = m_globalProperties.getProp("HecLib.mlevel");
			if (mlevel != null) {
				int level = RMAIO.parseInt(mlevel);
				if (!RMAConst.isUndefinedValue(level))
					hec.heclib.util.Heclib.zset("MLEVEL", "", level);
			}
		}

	}

	/**
	 * Creates a message handler attached to the frame and keeps it in the static wrapper. If
	 * construction throws, the method returns and the wrapper has no remote object.
	 */
	private void setMsgHandler() {
		_msgHandler = new RemoteWrapper();
		MessageHandlerImpl msgHandler = null;
		try {
			msgHandler = new MessageHandlerImpl(5, frame());
		} catch (RemoteException re) {
			return;
		}

		// The handler is exported for remote callers only in networked mode; in standalone mode it
		// stays a plain local object.
		if (networked) {
			msgHandler.exportServer();
			_msgHandler.setExported(true);
		}
		_msgHandler.setRemote(msgHandler);
		msgHandler.addRemoteWrapper(_msgHandler);
	}

	public static ClientApp app() {
		return _app;
	}

	/**
	 * Installs or clears the open workspace and updates everything tied to it: the frame is told
	 * first, then the workspace file manager and preferences follow. Requires the shared app to be
	 * set because it writes _app._wkspFileManager.
	 */
	public static void setWorkspace(ClientWorkspace wksp) {
		_Workspace = wksp;

		if (_clientFrame != null) {
			if (wksp != null)
				_clientFrame.workspaceOpening();
			else
				_clientFrame.workspaceClosing();
		}

		// On a RemoteException the file manager stays null and preferences receive null for it,
		// while the workspace name is still set.
		if (_Workspace != null) {
			RmiFileManager fm = null;

			try {
				fm = _Workspace.getData().getFileManager();
				_app._wkspFileManager.setRemote(fm);
			} catch (RemoteException re) {
			}

			PreferencesManager.setFileManager(fm);
			PreferencesManager.setWorkspaceName(_Workspace.getTitleName());
		} else {
			// With no workspace, preferences return to the application-level file manager and the
			// workspace wrapper is emptied, so getFileManager looks it up again next time.
			PreferencesManager.setWorkspaceName(null);
			PreferencesManager.setFileManager((RmiFileManager) _app._fileManager.getRemote());
			_app._wkspFileManager.setRemote(null);
		}

		// Plot defaults and the data type factory are replaced on every open and close, not only
		// the first.
		PlotDefaults.setDefaults(new HecPlotDefaults());
		DataTypeFactory.setFactory(new HecDataTypeFactory());
	}

	// returns client workspace data
	public static ClientWorkspace Workspace() {
		return _Workspace;
	}

	// returns workspace
	public Workspace getWorkspace() {
		return _Workspace;
	}

	// sets the client frame
	public static void setClientFrame(HecClientFrame f) {
		// If a message handler exists, its UI is switched to the new frame so dialogs it raises
		// have the right parent.
		_clientFrame = f;
		if (_msgHandler != null)
			((MessageHandlerImpl) _msgHandler.getRemote()).setUI(f);
	}

	/**
	 * Unit system 1 is used until setClientUnitSystem stores a valid value; the error text in
	 * setClientUnitSystem names 1 as English and 2 as SI.
	 */
	public int getClientUnitSystem() {
		// default, if not set, should be US
		if (_unitSystem == Integer.MIN_VALUE)
			_unitSystem = 1;

		return _unitSystem;
	}

	/**
	 * Returns a clone, so a caller changing the returned zone does not change the client's stored
	 * zone.
	 */
	public java.util.TimeZone getClientTimeZone() {
		return (TimeZone) _timeZone.clone();
	}

	/**
	 * Rejects values Units.isValidUnitsSystem refuses, printing an error and keeping the old
	 * value; valid values are also pushed to the static defaults of the dialog and frame classes.
	 */
	public void setClientUnitSystem(int unitSystem) {
		if (!Units.isValidUnitsSystem(unitSystem)) {
			System.out.println("ERROR <ClientApp.setClientUnitSystem()> : I invalid unit system - " + unitSystem);
			System.out.println(
					"ERROR <ClientApp.setClientUnitSystem()> : Valid Unit Systems (2) SI (1) English");
			return;
		}
		_unitSystem = unitSystem;

		// need to notify client dialogs, frames
		RMAJDialog.setUnitSystem(unitSystem);
		RmaJFrame.setUnitSystem(unitSystem);
	}

	/**
	 * Sets the Client time zone.
	 */

	public void setClientTimeZone(java.util.TimeZone tz) {
		// Stores the zone, updates the static dialog and frame defaults, and then, only if a frame
		// exists, passes the zone to each of its modes.
		_timeZone = tz;
		// set tz for our awt components
		RMAJDialog.setTimeZone(tz);
		RmaJFrame.setTimeZone(tz);

		if (frame()==null) return;
		ClientMode[] modes = frame().getModes();
		for (int i = 0; i < modes.length; i++)
			modes[i].setClientTimeZone(tz);

	}

	public static HecClientFrame frame() {
		return _clientFrame;
	}

	public ApplicationFrame getFrame() {
		return _clientFrame;
	}

	public RmiApp getCaviServer() {
		return _appServer;
	}

	/**
	 * Chooses the file manager for the current mode: networked with a workspace gives the
	 * workspace's own manager, networked without one gives the server-wide manager, and standalone
	 * gives the local one created in setFileManager. Remote managers are fetched on first use and
	 * kept in their wrappers.
	 */
	public RemoteWrapper getFileManager() {
		RemoteWrapper fileMgr = _fileManager;

		// Fetched lazily because setWorkspace may have failed to obtain the manager; a failure
		// shows an error and returns the wrapper still empty.
		if (networked && ClientApp.Workspace() != null) {
			if (_wkspFileManager.getRemote() == null) {
				RmiFileManager fm;
				try {
					fm = ClientApp.Workspace().getData().getFileManager();
					_wkspFileManager.setRemote(fm);
				} catch (RemoteException re) {
					postError("Error getting filemanager. Exception is " + re, "Error");
				}
			}
			fileMgr = _wkspFileManager;

		} else if (networked) {
			if (_fileManager.getRemote() == null) {
				RmiFileManager fmi = null;
				String stringUrl = _loginUrl.substring(0, (_loginUrl.lastIndexOf('/')) + 1);
				stringUrl += "FileManager";

				try {
					fmi = (RmiFileManager) rma.rmi.Naming.lookup(stringUrl);
					_fileManager.setRemote(fmi);
				} catch (Exception e) {
					postError("Failed to find the file manager on the net " + e, "Error");
				}
			}
			fileMgr = _fileManager;
		}

		return fileMgr;
	}

	/**
	 * Returns an RmiApp either by RMI lookup when a URL is given or, with a null URL, by
	 * instantiating the class named rmiAppClass + "Impl"; it returns null on failure or when the
	 * created object is not an RmiAppImpl.
	 */
	public RmiApp setRmiApp(String rmiAppClass, String url) {
		RmiApp rmiApp = null;

		// try going over the net ...
		if (url != null) {
			try {
				rmiApp = (RmiApp) rma.rmi.Naming.lookup(url);
			} catch (Exception e) {
				errMsgBox(new Msg("Error getting rmi app " + e, 1));
				e.printStackTrace(System.out);
			}
		}
		// load proper rmi app Impl Class...
		else {
			try {
				// The class must have a public no-argument constructor, since newInstance is used;
				// any exception is reported and null is returned.
				Class cl = Class.forName(rmiAppClass + "Impl");
				Object obj = cl.newInstance();
				if (obj instanceof RmiAppImpl) {
					RmiAppImpl rmiAppImpl = ((RmiAppImpl) obj);
					rmiAppImpl.setFileManager(_fileManager); // set local file
																// manager
					rmiApp = (RmiApp) obj;
				}
			} catch (Exception e) {
				errMsgBox(new Msg("Error creating standalone rmi app: " + e.getMessage(), 1));
				e.printStackTrace(System.out);
			}
		}
		return rmiApp;
	}

	/*
	 * Gets the run proxy instance with a name equal to 'id'. If one does not
	 * exist yet, creates it.
	 *
	 */
	public RunProxy getRun(Identifier id) {
		// Finds a run by a linear scan comparing names with equals, creating and caching a
		// RunProxy when none matches, so repeated calls with the same name return the same object.
		RunProxy run = null;

		String idName = id.getName();
		for (int ii = 0; ii < _runs.size(); ii++) {
			run = (RunProxy) _runs.elementAt(ii);
			String runName = run.getName();
			if (runName.equals(idName))
				break;
			// Cleared on each mismatch so that run is non-null after the loop only when the break
			// was taken.
			run = null;
		}

		// make a new one if necessary
		if (run == null) {
			run = new RunProxy(id);
			_runs.addElement(run);
		}
		return run;
	}

	/**
	 * Only standalone mode creates a file manager here, a local RmiFileManagerImpl on _rmiPort
	 * named "FileManager"; networked mode leaves the wrapper for getFileManager to fill.
	 */
	public void setFileManager() {
		if (!networked) {
			RmiFileManager fmi = null;

			try {
				// create new file manager to manage file access during sessions
				fmi = new RmiFileManagerImpl(_rmiPort);
				_fileManager = new RemoteWrapper(fmi);
				_fileManager.setName("FileManager");
			} catch (Exception e) {
				errMsgBox(new Msg("Error setting File Manager. Exception: " + e.getMessage(), 1));
				e.printStackTrace(System.out);
			}
		}
	}

	/*
	 * ---------------------------------------------------------------------- --
	 * getUser Returns the user name -- ----------------------------------------
	 * ----------------------------
	 */
	public String getUser() {
		return _userName;
	}

	/*
	 * ---------------------------------------------------------------------- --
	 * getPassword Returns the password -- ----------------------------------------
	 * ----------------------------
	 */
	public String getPassword() {
		return _password;
	}

	/*
	 * ---------------------------------------------------------------------- --
	 * getUserName Returns the user name -- ----------------------------------------
	 * ----------------------------
	 */
	public String getUserName() {
		// Without a profile the user id from getUser stands in for the name.
		if (_profile == null)
			return getUser();
		return _profile.getUserName();
	}

	/*
	 * ---------------------------------------------------------------------- --
	 * getUserFullName Returns the user's full name -- ----------------------------------------
	 * ----------------------------
	 */
	public String getUserFullName() {
		if (_profile == null)
			return getUser();
		return _profile.getUserFullName();
	}

	/*
	 * ---------------------------------------------------------------------- --
	 * getUserDirectory Returns the user directory -- ----------------------------------------
	 * ----------------------------
	 */
	public String getUserDirectory() {
		if (_profile == null)
			return null;
		return _profile.getUserDir();
	}

	/*
	 * ---------------------------------------------------------------------- --
	 * getUserType Gets the user type. There may be several user types. --
	 * ----------------------------------------------------------------------
	 */
	public Vector getUserTypes() {
		// Returns an empty vector rather than null when there is no profile, so callers can
		// iterate without a check.
		if (_profile == null)
			return new Vector(1);
		return _profile.getUserTypes();
	}

	public UserProfile getUserProfile() {
		return _profile;
	}

	/*
	 * ---------------------------------------------------------------------- --
	 * setLocal sets the local flag depending on if user chose to load datasets
	 * as local files -- ----------------------------------------------------------------
	 * ----
	 */
	public void setLocal(boolean l) {
		local = l;
	}

	/*
	 * ---------------------------------------------------------------------- --
	 * errMsg This routine sends a status message to the errMsg window.
	 * Initially, and if something is wrong, it goes to the console log.
	 * ----------------------------------------------------------------------
	 */
	public void errMsg(Msg msg) {
		// See if we have the message server up and running.
		if (_msgHandler != null) {
			((MessageHandle) _msgHandler.getRemote()).errMsg(msg);
		} else {
			System.out.println(msg.toString());
		}
	}

	public void postWarning(String msg, String title) {
		postMessage(msg, title, JOptionPane.WARNING_MESSAGE);
	}

	public void postError(String msg, String title) {
		postMessage(msg, title, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Shows a modal dialog only when a frame exists, then always prints the message to standard
	 * output with a prefix; types other than information, warning and error get no prefix.
	 */
	public void postMessage(String msg, String title, int type) {
		if (frame() != null)
			JOptionPane.showMessageDialog(frame(), msg, title, type);
		String prefix = "";
		switch (type) {
		case JOptionPane.INFORMATION_MESSAGE:
			prefix = "Info:";
			break;
		case JOptionPane.WARNING_MESSAGE:
			prefix = "Warning:";
			break;
		case JOptionPane.ERROR_MESSAGE:
			prefix = "Error:";
			break;
		}
		System.out.println(prefix + msg);
	}

	/*
	 * ---------------------------------------------------------------------- --
	 * errMsgBox This routine sends a status message to the errMsg window and
	 * displays a box. Initially, and if something is wrong, it goes to the
	 * console log.
	 * ----------------------------------------------------------------------
	 */
	public void errMsgBox(Msg msg) {
		// See if we have the message server up and running.
		if (_msgHandler != null) {
			((MessageHandle) _msgHandler.getRemote()).errMsgBox(msg);
		} else
			postMessage(msg.getBody(), "Error", JOptionPane.ERROR_MESSAGE);
	}

	public RemoteWrapper getMsgHandler() {
		return _msgHandler;
	}

	/**
	 * Forwards the text to the current progress dialog, if any; exceptions are swallowed so
	 * progress reporting never interrupts the caller. printStatus and setProgress follow the same
	 * pattern.
	 */
	public void printMessage(String msg) {
		if (_pdWrap != null && _pdWrap.getRemote() != null) {
			try {
				((RmiProgress) _pdWrap.getRemote()).printMessage(msg);
			} catch (Exception e) {
			}
		}
	}

	public void printStatus(String msg) {
		if (_pdWrap != null && _pdWrap.getRemote() != null) {
			try {
				((RmiProgress) _pdWrap.getRemote()).printStatus(msg);
			} catch (Exception e) {
			}
		}
	}

	public void setProgress(int prog) {
		if (_pdWrap != null && _pdWrap.getRemote() != null) {
			try {
				((RmiProgress) _pdWrap.getRemote()).setProgress(prog);
			} catch (Exception e) {
			}
		}
	}

	/*
	 * ---------------------------------------------------------------------- --
	 * openWorkspace Opens a new Workspace, closing the old one first if it
	 * exists ----------------------------------------------------------------------
	 */
	protected void openWorkspace(RemoteWrapper serverWrap, RemoteWrapper dataWrap, String type) {
		// Workspace-level variant taking the server and data wrappers: lists the user's workspaces
		// under the start directory plus the base folder, lets the user choose one, closes
		// whatever dataWrap holds and opens the choice into dataWrap.
		Vector vectorWorkspaceIds = null;
		String[] stringArrayBindingSites = null;

		RmiApp server = (RmiApp) serverWrap.getRemote();

		try {
			vectorWorkspaceIds = server.getWorkspaces(app().getUser(), _appStartDir + _baseWkspDirectory);
			stringArrayBindingSites = server.getBindingSites();
		} catch (RemoteException re) {
			errMsgBox(
					new Msg("Error getting data to populate open Workspace dialog  " + re, 1));
			re.printStackTrace(System.out);
		}

		JDialogLoadWorkspace jdialog = new JDialogLoadWorkspace(_clientFrame);
		jdialog.setTitle("Open " + type + " Watershed");
		jdialog.setLocal(local);
		jdialog.setStandAlone(!networked);
		jdialog.setCurrentWorkspace(ClientApp.Workspace() != null ? ClientApp.Workspace().getName() : "");
		jdialog.setAvailableWorkspaces(vectorWorkspaceIds);
		jdialog.setAvailableBindingSites(stringArrayBindingSites);
		jdialog.setVisible(true);

		// Nothing changes on cancel; afterwards the chosen workspace replaces the current one even
		// if closing the old one raised an error.
		if (!jdialog.getCanceled()) {

			_openExistingWksp = true;
			_dssListDefaultDir = null;

			Identifier chosenWorkspaceId = jdialog.getChosenWorkspace();

			String chosenBindingSite = jdialog.getChosenBindingSite();
			RmiWorkspace data = (RmiWorkspace) dataWrap.getRemote();

			if (data != null) {
				try {
					data.closeWorkspace(app().getUser());
				} catch (RemoteException re) {
					errMsgBox(new Msg(
							"Error saving Watershed from data interface  " + re, 1));
					re.printStackTrace(System.out);
				}
			}

			try {
				// Local loading passes a null binding site; otherwise the site chosen in the
				// dialog is passed.
				if (jdialog.getLocal()) {
					data = server.openWorkspace(app().getUser(), chosenWorkspaceId, null, null);
					dataWrap.setRemote(data);
				} else {
					data = server.openWorkspace(app().getUser(), chosenWorkspaceId, chosenBindingSite,
							null);
					dataWrap.setRemote(data);
				}
			} catch (RemoteException re) {
				errMsgBox(new Msg("Error opening Watershed " + re, 1));
				re.printStackTrace(System.out);
			}

			// Refreshes the manager proxies and maps of the shared client workspace, not the data
			// just placed in dataWrap.
			if (Workspace() != null) {
				Workspace().getManagerProxies();
				Workspace().getWorkspaceMaps();
			}
		}
	}

	/*
	 * ---------------------------------------------------------------------- --
	 * closeWorkspace Closes a Workspace -- ----------------------------------------
	 * ----------------------------
	 */
	protected void closeWorkspace(RemoteWrapper data, String type) {
		// Does nothing when the wrapper is empty; otherwise the client workspace's maps are stored
		// before the remote close so they are part of what is closed.
		if (data.getRemote() != null) {
			Workspace().setWorkspaceMaps();
			try {
				RmiWorkspace rmiWorkspace = (RmiWorkspace) (data.getRemote());
				rmiWorkspace.closeWorkspace(_userName);
			} catch (Exception e) {
				errMsgBox(
						new Msg("Error Closing " + type + " Workspace " + e, 1));
				e.printStackTrace(System.out);
			}
			// The wrapper is cleared even when the remote close failed, so later calls treat the
			// workspace as closed.
			data.setRemote(null);
		}
	}

	/*
	 * ---------------------------------------------------------------------- --
	 * newWorkspace Creates a new Cave Workspace -- ----------------------------------------
	 * ----------------------------
	 */
	protected void newWorkspace(RemoteWrapper serverWrap, RemoteWrapper dataWrap, String type,
			int unitsId, int gmtOffset) {

		// Creates a workspace named "Untitled" under the start directory plus the base folder,
		// after closing any workspace held by dataWrap.
		String name = "Untitled";
		String description = null;
		String fileName = null;
		Identifier id = new Identifier();
		id.setName(name);

		_openExistingWksp = true;
		_dssListDefaultDir = null;

		RmiWorkspace data = (RmiWorkspace) dataWrap.getRemote();
		if (data != null) {
			try {
				data.closeWorkspace(_userName);
			} catch (RemoteException re) {
				errMsgBox(new Msg("Close Workspace Error  " + re, 1));
			}
			data = null;
		}

		RmiApp server = (RmiApp) serverWrap.getRemote();
		if (!local && networked) {
			try {
				data = server.newWorkspace(_userName, id, _appStartDir + _baseWkspDirectory, unitsId,
						gmtOffset);
			} catch (Exception re) {
				// On failure the server's own error text is shown when available, then cleared
				// with setError("") so it is not reported again; dataWrap then receives null.
				String errorResponse;
				try {
					errorResponse = server.getError();
					if (errorResponse == null || errorResponse.equals(""))
						errorResponse = "Error creating new Local Workspace";
					new MessageBox(errorResponse, "New Workspace Error").show();
					server.setError("");
				} catch (RemoteException re2) {
					System.out.println(
							"Error getting error response from server  " + re2);
				}
				errMsgBox(new Msg("Error creating New Local Workspace  " + re,
						1));
			}
			dataWrap.setRemote(data);
		} else {
			try {
				data = server.newWorkspace(_userName, id, _appStartDir + _baseWkspDirectory, unitsId,
						gmtOffset);
			} catch (Exception re) {
				String errorResponse;
				try {
					errorResponse = server.getError();
					if (errorResponse == null || errorResponse.equals(""))
						errorResponse = "Error creating new Local Workspace";
					new MessageBox(errorResponse, "New Workspace Error").show();
					server.setError("");
				} catch (RemoteException re2) {
					System.out.println(
							"Error getting error response from server  " + re2);
				}
				errMsgBox(new Msg("Error creating New Local Workspace  " + re,
						1));
			}

			dataWrap.setRemote(data);
		}
	}

	/*
	 * ---------------------------------------------------------------------- --
	 * saveAsWorkspace Saves a Workspace -- ----------------------------------------
	 * ----------------------------
	 */
	protected boolean saveAsWorkspace(Frame parent, RemoteWrapper dataWrap, String type) {
		// Asks for a new name, description and file name, writes them into the workspace
		// identifier on the server and then saves; returns false if the identifier cannot be read
		// or the dialog is cancelled.
		String name = null;
		String description = null;
		String fileName = null;
		Identifier id = null;

		RmiWorkspace data = (RmiWorkspace) dataWrap.getRemote();

		try {
			id = data.getIdentifier();
		} catch (RemoteException re) {
			errMsgBox(new Msg("Error getting Workspace Identifier for saveAsWorkspace  " + re,
					1));
			return false;
		}

		// Without a parent, a new Frame at (300, 300) serves as the dialog owner.
		if (parent == null) {
			parent = new Frame();
			parent.setLocation(300, 300);
		}

		DialogSaveAsWorkspace dialog = new DialogSaveAsWorkspace(parent, id, true);

		dialog.setTitle("Save " + type + " Workspace As...");
		dialog.show();
		if (dialog.isCanceled())
			return false;

		name = dialog.getName();
		description = dialog.getDescription();
		fileName = dialog.getFileName();

		id.setName(name);
		id.setDescription(description);
		id.setPath(fileName);

		// A failure here is reported but the save below still runs, so the result reflects only
		// saveWorkspace.
		try {
			data.setIdentifier(_userName, id);
		} catch (RemoteException re) {
			errMsgBox(
					new Msg("Error setting Workspace Identifier for saveAsWorkspace  " + re,
							1));
		}
		return saveWorkspace(dataWrap);
	}

	/*
	 * ---------------------------------------------------------------------- --
	 * saveWorkspace Saves a Workspace -- ----------------------------------------
	 * ----------------------------
	 */
	protected boolean saveWorkspace(RemoteWrapper dataWrap) {
		// Returns true only when the remote save raised no RemoteException.
		RmiWorkspace data = (RmiWorkspace) dataWrap.getRemote();

		try {
			data.saveWorkspace(_userName);
		} catch (RemoteException re) {
			errMsgBox(
					new Msg("Error with saving in Save As Workspace  " + re, 1));
			return false;
		}
		return true;
	}

	public RmiApp getAppServer() {
		return _appServer;
	}

	public java.lang.String getAppServerUrl() {
		return _appServerUrl;
	}

	/**
	 * Builds the client URL by appending the user name to the callback's URL; returns null with no
	 * callback or on an RMI error.
	 */
	public String getClientUrl() {
		if (_loginCallback == null)
			return null;

		try {
			return _loginCallback.getUrl() + _userName;
		} catch (RemoteException re) {
			return null;
		}
	}

	public String getLoginServerUrl() {
		return _loginUrl;
	}

	public String getFileManagerUrl() {
		return "";
	}

	public RmiLogin getLoginServer() {
		return _loginServer;
	}

	public RmiProgress getProgressDialog() {
		if (_pdWrap != null)
			return (RmiProgress) _pdWrap.getRemote();
		return null;
	}

	/**
	 * Connects to the application server: networked mode looks it up by URL, creates the login
	 * callback and derives the login server URL; standalone mode starts an in-process RmiAppImpl
	 * on _rmiPort using the local file manager. In both modes the preferences base directory then
	 * comes from the server's application home property.
	 */
	public void setAppServer(String stringUrl) {
		if (networked) {
			// The port must be set before setLoginCallback, which creates the callback on
			// _rmiPort.
			_rmiPort = getRmiPort(stringUrl);
			try {
				_appServer = (RmiApp) rma.rmi.Naming.lookup(stringUrl);
				_appServerUrl = stringUrl;
			} catch (Exception e) {
				System.out.println("setAppServer: Exception: " + e.getMessage());
				e.printStackTrace(System.out);
			}

			// Created before setLoginServer so the callback can be registered with the login
			// server.
			setLoginCallback();

			// login server is based on appServer name ...
			_loginUrl = stringUrl.substring(0, (stringUrl.lastIndexOf('/')) + 1);
			_loginUrl += "LoginServer";
			setLoginServer();
		} else {

			// start the stand-alone server
			try {
				RmiAppImpl impl = startStandAloneServer(_rmiPort);
				impl.setFileManager(_fileManager); // set local file manager
				_appServer = impl;
			} catch (Exception e) {
				System.out.println("setAppServer: Exception: " + e.getMessage());
				e.printStackTrace(System.out);
			}
		}

		// Skipped when neither lookup nor startup produced a server.
		if (_appServer != null) {
			try {
				PreferencesManager.setBaseDirectory(
						_appServer.getServerProperty(ApplicationProperties.getAppHomeVariable()));
			} catch (RemoteException re) {
				System.out.println("setAppServer:Failed to get server property " + re);
			}
		}
	}

	/**
	 * A RemoteException leaves the callback null, so setLoginServer registers nothing and
	 * getClientUrl returns null.
	 */
	protected void setLoginCallback() {
		try {
			_loginCallback = new LoginCallbackImpl(_userName, _rmiPort);
		} catch (RemoteException re) {
		}
	}

	/************************************************************************
	 * NAME: startStandAloneServer * DESC: Starts the stand-alone server
	 ************************************************************************/
	public RmiAppImpl startStandAloneServer(int port) throws RemoteException {
		RmiAppImpl impl = new RmiAppImpl(port);
		return impl;
	}

	/************************************************************************
	 * NAME: getRmiPort * DESC: Gets the rmi port to use from the full url
	 ************************************************************************/
	public int getRmiPort(String url) {
		// A null or empty URL keeps the current port.
		if (url == null || url.equals(""))
			return _rmiPort;

		String tmp = url.substring(0, url.lastIndexOf('/'));
		tmp = tmp.substring(tmp.lastIndexOf(':') + 1);

		return Integer.parseInt(tmp);
	}

	public int getRmiPort() {
		return _rmiPort;
	}

	/**
	 * Looks up the login server from _loginUrl and, when both it and a callback exist, registers
	 * the callback for this user; registration errors are ignored, lookup errors are shown.
	 */
	public void setLoginServer() {
		try {
			_loginServer = (RmiLogin) rma.rmi.Naming.lookup(_loginUrl);
			if (_loginServer != null && _loginCallback != null)
				try {
					_loginServer.registerCallback(_userName, _loginCallback);
				} catch (RemoteException re) {
				}
		} catch (Exception e) {
			errMsgBox(new Msg("Exception finding login server: " + e, 1));
			e.printStackTrace(System.out);
		}
	}

	/**
	 * Unbinds the login callback if one exists, ignoring RMI errors.
	 */
	public void unbind() {
		try {
			if (_loginCallback != null)
				_loginCallback.unbind();
		} catch (RemoteException re) {
		}
	}

	/**
	 * This method gets the stored watershed locations
	 */
	public Vector getWatershedLocations(boolean convert) {
		// Networked mode asks the server, returning an empty vector on an RMI error; standalone
		// mode builds the list from global properties.
		if (networked) {

			try {
				Vector v = _appServer.getWatershedLocations(convert);
				return v;
			} catch (RemoteException re) {
				System.out.println("getWatershedLocations: RMI Error getting list of "
						+ "available watershed locations from server " + re);
				return new Vector(0);
			}
		} else { // get 'em from the global properties
			// Reads watershed.directory.count, defaulting to 0, then pairs watershed.directoryN
			// with watershed.directoryN.name for N below the count.
			int cnt = RMAIO.parseInt(
					m_globalProperties.getProp("watershed.directory.count", "0"));
			Vector v = new Vector(cnt);
			for (int i = 0; i < cnt; i++) {
				String dirProp = m_globalProperties.getProp("watershed.directory" + i);

				// An index missing either key is skipped, so with a count of 3 and entry 1 lacking
				// a name only 2 locations are returned.
				if (dirProp == null || dirProp.length() < 1)
					continue;

				String dirPropName =
						m_globalProperties.getProp("watershed.directory" + i + ".name");

				if (dirPropName == null || dirPropName.length() < 1)
					continue;

				WatershedLocation wl = new WatershedLocation(dirPropName, dirProp);
				v.add(wl);
			}
			return v;
		}
	}

	/**
	 * Writes the keys getWatershedLocations reads: each location's description under
	 * watershed.directoryN, its name under watershed.directoryN.name, then the count. A null list
	 * sets the count to 0, so any old entries are no longer read.
	 */
	public void setWatershedLocations(Vector watershedLocations) {
		if (watershedLocations == null) {
			m_globalProperties.setProp("watershed.directory.count", "0");
			return;
		}

		int cnt = watershedLocations.size();
		for (int i = 0; i < cnt; i++) {
			WatershedLocation nt = (WatershedLocation) watershedLocations.get(i);
			m_globalProperties.setProp("watershed.directory" + i, nt.getDescription());
			m_globalProperties.setProp("watershed.directory" + i + ".name", nt.getName());
		}
		m_globalProperties.setProp("watershed.directory.count", cnt + "");
	}

	/*
	 * NAME: newWorkspace DESC: Initiates new Workspace PARAMS: NONE RETURNS: BOOLEAN
	 * with true = success false = failure
	 */
	public boolean newWorkspace() {

		// Creates a workspace from the dialog, saves it at once, installs it as the open workspace
		// and records it as most recent; returns false on cancel, when unsaved changes are not
		// resolved, or on any server failure.
		NewWorkspaceDlg dialog = new NewWorkspaceDlg(_clientFrame, true);

		dialog.setTitle(appTitle + "Create New Watershed");
		// get this from the server for this 'mode'
		Vector v = getWatershedLocations(true);
		dialog.setWatershedLocations(v);
		dialog.setVisible(true);

		if (dialog.isCanceled())
			return false;

		// checkAndSaveChanges returning false means the user chose not to leave the current
		// workspace, so nothing is created.
		if (ClientApp.Workspace() != null && !ClientApp.Workspace().checkAndSaveChanges())
			return false;

		String name = dialog.getName();
		String description = dialog.getDescription();
		int unitSystemId = dialog.getUnitSystemId();
		int gmtOffset = dialog.getGmtOffset();
		Identifier id = new Identifier();
		// The user's name is turned into a file-safe name before it becomes the identifier's name.
		name = RMAIO.userNameToFileName(name);
		id.setName(name); // set local name filed to name
		id.setDescription(description); // set local description field to
										// description

		RmiApp server = _appServer;

		RmiWorkspace rmiwksp = null;

		String dir = dialog.getWatershedLocation();
		// The workspace is created under the chosen watershed location plus the base folder, for
		// example D:/ws/base.
		try {
			rmiwksp = server.newWorkspace(this.getUser(), id, dir + _baseWkspDirectory, unitSystemId,
					gmtOffset);
		} catch (WorkspaceExistsException wee) {
			errMsgBox(new Msg(wee.toString()));
			return false;
		} catch (Exception re) {
			String errorResponse = null;
			try {
				errorResponse = server.getError();
				if (errorResponse == null || errorResponse.equals(""))
					errorResponse = "Error creating new Workspace";
				server.setError("");
				new MessageBox(errorResponse, "New Workspace Error").show();
			} catch (RemoteException re2) {
				System.out.println(
						"Error getting error response from server  " + re2);
			}

			errMsgBox(new Msg("Error creating New Workspace  " + re, 1));
		}

		if (rmiwksp == null)
			return false;

		// The start directory follows the chosen location only after creation succeeded.
		setAppStartDir(dir);

		// The new workspace is saved immediately, and a failed save abandons the open.
		try {
			rmiwksp.saveWorkspace(this.getUser());
		} catch (RemoteException re) {
			errMsgBox(
					new Msg("Error with saving in Save As Workspace  " + re, 1));
			return false;
		}

		ClientWorkspace clwksp = new ClientWorkspace(this, rmiwksp);

		if (clwksp == null)
			return false;

		// The previous workspace is closed only once the new one exists, so a failure earlier
		// leaves it open.
		if (ClientApp.Workspace() != null)
			ClientApp.Workspace().close();

		ClientApp.setWorkspace(clwksp);

		// The identifier is read back from the server because it may differ from the local one; an
		// RMI error here is logged and the workspace stays open.
		try {
			id = rmiwksp.getIdentifier();
			if (id != null)
				setLastWorkspace(id.getName(), id.getPath());
		} catch (RemoteException re) {
			System.out.println("newWorkspace(): failed to get id from rmiwksp " + re);
		}

		_openExistingWksp = false;

		return true;

	}

	/**
	 * NAME: closeOpenDialogs
	 *
	 * PARMS: none RETURN: none DESC: hides and disposes of all system closable
	 * frames and dialogs and all visible plot dialogs
	 */
	public void closeOpenDialogs() {
		// Hides and disposes every RMA frame and dialog marked system-closable, and every visible
		// plot dialog regardless of that flag.
		Vector openPlots = G2dDialog.getVisibleDialogs();
		Vector openFrames = RmaJFrame.getOpenWindows();
		Vector openDialogs = RMAJDialog.getOpenWindows();
		int i;
		// close rma frames
		for (i = 0; openFrames != null && i < openFrames.size(); i++) {
			RmaJFrame frame = (RmaJFrame) openFrames.elementAt(i);
			if (frame.isSystemClosable()) {
				frame.setVisible(false);
				frame.dispose();
			}
		}

		// close rma jdialogs
		for (i = 0; openDialogs != null && i < openDialogs.size(); i++) {
			RMAJDialog dlg = (RMAJDialog) openDialogs.elementAt(i);

			if (dlg.isSystemClosable()) {
				dlg.setVisible(false);
				dlg.dispose();
			}
		}

		// close g2d dialogs
		for (i = 0; openPlots != null && i < openPlots.size(); i++) {
			G2dDialog dlg = (G2dDialog) openPlots.elementAt(i);
			dlg.setVisible(false);
			dlg.dispose();
		}

	}

	/**
	 * NAME: openWorkspace
	 * 
	 * PARAMS: Identifier RETURN: boolean DESC: -- Opens watershed
	 */
	public boolean openWorkspace(Identifier chosenWorkspaceId) {
		return openWorkspace(chosenWorkspaceId, false);
	}

	/**
	 * Opens a known workspace through a progress object that performs the server call. With
	 * waitForOpenToFinish the progress object gets no parent frame, and when it uses a file-based
	 * progress thread the method waits for it.
	 */
	public boolean openWorkspace(Identifier chosenWorkspaceId, boolean waitForOpenToFinish) {
		if (chosenWorkspaceId == null)
			return false;

		// Returns false without changes when the user declines to leave the current workspace.
		if (ClientApp.Workspace() != null && !ClientApp.Workspace().checkAndSaveChanges())
			return false;

		RmiApp server = _appServer;
		RmiWorkspace rmiwksp = null;
		RmiProgressImpl pd = null;

		// A fresh wrapper per open, so later progress calls reach only this open's dialog.
		_pdWrap = new RemoteWrapper();
		try {
			pd = new RmiProgressImpl(waitForOpenToFinish ? null : ClientApp.frame());
		} catch (RemoteException re) {
		}
		// The progress object is exported for server callbacks only in networked mode.
		if (networked) {
			pd.exportServer();
			_pdWrap.setExported(true);
		}
		_pdWrap.setRemote(pd);
		pd.addRemoteWrapper(_pdWrap);

		String[] stringArrayBindingSites = null;
		Vector wksplocs = getWatershedLocations(true);
		try {
			// Missing binding sites end the open only in networked mode; standalone continues with
			// none.
			stringArrayBindingSites = server.getBindingSites();
		} catch (RemoteException re) {
			if (networked) {
				errMsgBox(new Msg("Error getting binding sites  " + re, 1));
				return false;
			}
		}
		// The start directory becomes the first watershed location whose directory plus '/'
		// prefixes the workspace path, so D:/ws matches D:/ws/base/Proj/Proj.wksp.
		String path = chosenWorkspaceId.getPath();
		if (wksplocs != null) {
			for (int i = 0; i < wksplocs.size(); i++) {
				WatershedLocation wl = (WatershedLocation) wksplocs.get(i);
				if (path.startsWith(wl.getDirectory() + "/")) {
					setAppStartDir(wl.getDirectory());
					break;
				}
			}
		} else {
			String base = getBaseWkspDirectory();
			int idx;
			// Otherwise the text before the base folder is used: D:/ws/base/Proj/Proj.wksp with
			// /base gives D:/ws.
			if (base != null && (idx = path.indexOf(base)) != -1) {
				setAppStartDir(path.substring(0, idx));
			}
		}

		_openExistingWksp = true;
		_dssListDefaultDir = null;
		// Open windows are closed before the workspace is replaced so their listeners can
		// disconnect from the old one.
		closeOpenDialogs();
		pd.openWorkspace(chosenWorkspaceId, (networked ? stringArrayBindingSites[0] : null),
				!networked, server, _pdWrap);
		pd.makeCall();

		// The join waits at most 10 * 60 * 1000 ms, that is 600000 ms or ten minutes, then
		// continues even if the thread is still running.
		if (pd._pd instanceof RMIProgressFile) {
			RMIProgressFile rpf = (RMIProgressFile) pd._pd;
			Thread t = rpf.getThread();
			if (t != null) {
				try {
					t.join(10 * 60 * 1000);
				} catch (Exception e) {
					System.out.println("openWatershed: exception on Join()" + e);
				} // wait 10 minutes for thread to exit
			}
		}

		// Recorded as most recent after the open call returns, whatever its outcome.
		setLastWorkspace(chosenWorkspaceId.getName(), chosenWorkspaceId.getPath());

		return true;
	}

	/*************************************************************************
	 * NAME: openStandaloneWorkspace DESC: Allows a stand-alone version of the
	 * application to open a watershed by prompting for it's location.
	 * 
	 * PARMS: none RETURNS: boolean success/failure
	 *************************************************************************/

	private boolean openStandaloneWorkspace() {
		// Lets standalone users pick a .wksp file, reads its name and description from the file,
		// derives the start directory from its location and starts the open through a progress
		// object.
		JFileChooser chooser = new JFileChooser();

		ShortcutsAccessory shortcuts = new ShortcutsAccessory(chooser, "demo");
		chooser.setAccessory(shortcuts);

		chooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
		shortcuts.setFileShortcutAllowed(false); // we don't want this.
		// set default size bigger than default of 10 rows
		Dimension d = new Dimension(600, 400);
		chooser.setMinimumSize(d);
		chooser.setPreferredSize(d);

		chooser.setFileFilter(new RMAFilenameFilter("wksp", "Watershed Files"));

		chooser.showOpenDialog(ClientApp.frame());
		File wkspFile = chooser.getSelectedFile();

		if (wkspFile == null)
			return false;

		if (ClientApp.Workspace() != null && !ClientApp.Workspace().checkAndSaveChanges())
			return false;

		_openExistingWksp = true;
		_dssListDefaultDir = null;

		// Backslashes become '/' so paths match the forward-slash form used throughout.
		String path = wkspFile.getAbsolutePath().replace('\\', "/".charAt(0));
		Identifier chosenWorkspaceId = new Identifier(path);
		// Fails when the file cannot be opened through the file manager or read.
		if (!setWorkspaceIDInfo(chosenWorkspaceId)) {
			System.out.println("openStandaloneWorkspace: failed to setWorkspace ID Info");
			return false;
		}

		// get start directory from watershed file path...
		File parent = wkspFile.getParentFile();
		// The start directory is two levels up, or three when that level ends with "base":
		// C:/ws/base/Proj/Proj.wksp gives C:/ws/base and then C:/ws.
		parent = parent.getParentFile();
		if (parent.getPath().endsWith("base"))
			parent = parent.getParentFile();

		String watershedDir = parent.getAbsolutePath().replace('\\', "/".charAt(0));
		setAppStartDir(watershedDir);

		closeOpenDialogs();

		RmiWorkspace rmiwksp = null;
		RmiProgressImpl pd = null;
		_pdWrap = new RemoteWrapper();
		try {
			pd = new RmiProgressImpl(ClientApp.frame());
		} catch (RemoteException re) {
		}
		if (networked) {
			pd.exportServer();
			_pdWrap.setExported(true);
		}
		_pdWrap.setRemote(pd);
		pd.addRemoteWrapper(_pdWrap);
		// Local loading is false and no binding site is passed; here the most recent list is
		// updated before the open call rather than after.
		pd.openWorkspace(chosenWorkspaceId, null, false, _appServer, _pdWrap);
		setLastWorkspace(chosenWorkspaceId.getName(), chosenWorkspaceId.getPath());
		pd.makeCall();
		return true;
	}

	/**
	 * Prompts for a workspace name. Closes the current workspace.
	 */
	public boolean openWorkspace() {
		return openWorkspace("");
	}

	/**
	 * Prompts for a workspace name, or if @param preDefinedWorkspaceName is
	 * passed selects this name.. Closes current workspace
	 */

	public boolean openWorkspace(String preDefinedWorkspaceName) {
		// Without a name the user picks from a dialog; with a name the dialog selects it silently.
		// In standalone mode an empty name goes to the file chooser instead.
		String[] stringArrayBindingSites = null;
		JDialogLoadWorkspace jdialog = null;

		RmiApp server = _appServer;
		// A named open in standalone mode still goes through the dialog path below.
		if(_standalone && preDefinedWorkspaceName.length() == 0) {
			return openStandaloneWorkspace(); // handle for StandAlone
		}
		try {
			frame().setWaitCursor();
			try {
				_clientFrame.getMapPanel().printStatus("Building list of workspaces...");
				_clientFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				_clientFrame.setCursor(Cursor.getDefaultCursor());
				stringArrayBindingSites = server.getBindingSites();
			} catch (RemoteException re) {
				errMsgBox(new Msg(
						"Error getting data to populate open Workspace dialog\n" + "Check Servers.\n" + re,
						1));
				_clientFrame.setCursor(Cursor.getDefaultCursor());
				re.printStackTrace(System.out);
			}

			_clientFrame.getMapPanel().printStatus("");
			jdialog = new JDialogLoadWorkspace(_clientFrame);
			jdialog.setTitle(appTitle + "Open Watershed");
			jdialog.setLocal(local);
			jdialog.setStandAlone(!networked);
			String currentname = "";
			ClientWorkspace wksp = ClientApp.Workspace();
			if (wksp != null)
				currentname = wksp.getTitleName();
			jdialog.setCurrentWorkspace(currentname);
			jdialog.setAvailableBindingSites(stringArrayBindingSites);
			jdialog.setAppServer(server);
		} finally {
			frame().setDefaultCursor();
		}

		// setChosenWorkspace returns null when the name does not match, and the open is abandoned.
		if (preDefinedWorkspaceName.length() > 0) {
			Identifier workspaceId = jdialog.setChosenWorkspace(preDefinedWorkspaceName);
			if (workspaceId == null)
				return false;

		} else
			jdialog.setVisible(true);

		// For a silent selection this reads whatever canceled state the unshown dialog holds.
		if (jdialog.getCanceled())
			return false;

		// Asked only after a workspace is chosen, so cancelling the dialog never prompts about
		// unsaved changes.
		if (ClientApp.Workspace() != null && !ClientApp.Workspace().checkAndSaveChanges())
			return false;

		_openExistingWksp = true;
		_dssListDefaultDir = null;

		Identifier chosenWorkspaceId = jdialog.getChosenWorkspace();
		String chosenBindingSite = jdialog.getChosenBindingSite();
		String watershedDir = jdialog.getWatershedLocation();
		setAppStartDir(watershedDir);

		// need to close open dialogs/frames. this will allow their listeners to
		// disconnect
		closeOpenDialogs();

		RmiWorkspace rmiwksp = null;
		RmiProgressImpl pd = null;
		_pdWrap = new RemoteWrapper();
		try {
			pd = new RmiProgressImpl(ClientApp.frame());
		} catch (RemoteException re) {
		}
		if (networked) {
			pd.exportServer();
			_pdWrap.setExported(true);
		}
		_pdWrap.setRemote(pd);
		pd.addRemoteWrapper(_pdWrap);
		// The dialog's local flag and chosen binding site decide how the server opens the
		// workspace.
		pd.openWorkspace(chosenWorkspaceId, chosenBindingSite, jdialog.getLocal(), server, _pdWrap);
		setLastWorkspace(chosenWorkspaceId.getName(), chosenWorkspaceId.getPath());
		pd.makeCall();
		return true;
	}

	/*
	 * SaveWorkspace ---------------- NAME: saveWorkspace DESC: Saves the workspace
	 * PARAMS: none RETURNS: BOOLEAN with true = success false = failure
	 */
	public boolean saveWorkspace() {
		// Delegates to the open workspace; false when none is open.
		if (ClientApp.Workspace() == null)
			return false;
		return ClientApp.Workspace().saveWorkspace();
	}

	/**
	 * Saves the current workspace on exit; returns false if there is no workspace.
	 */
	public boolean saveWorkspaceOnExit() {
		if (ClientApp.Workspace() == null)
			return false;
		return ClientApp.Workspace().saveWorkspaceOnExit();
	}

	/**
	 * Shows an information dialog and returns false when no workspace is open, letting actions use
	 * it as a guard.
	 */
	public boolean hasWorkspace() {
		if (ClientApp.Workspace() == null) {
			JOptionPane.showMessageDialog(ClientApp.frame(),
					"You must open an existing workspace or create a new workspace "
							+ "before performing this action.",
					"", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}

		return true;
	}

	/**
	 * Has no effect in this class; the constructor calls it with the properties class name.
	 */
	public void loadDirectories(String propClass) {
	}

	/**
	 * saves the directories to the properties
	 */
	public void saveDirectories(String appStartDir, String protectedDir, String workingDir,
			String forecastDir, int selectedDir, String propClass) {
		// Stores the directories in fields, then writes four keys through the named HECProperties
		// class; an unknown class name stops after the fields are set.
		_appStartDir = appStartDir;
		_protectedDir = protectedDir;
		_workingDir = workingDir;
		_forecastDir = forecastDir;
		_selectedDir = selectedDir;

		Class c;
		try {
			c = Class.forName(propClass);
		} catch (ClassNotFoundException nfe) {
			System.out.println("Class " + propClass + " not found");
			return;
		}

		// A new instance of the class is created for each key.
		try {
			HECProperties p = (HECProperties) c.newInstance();
			p.setProp("ProtectedDirectory", _protectedDir);
			p = (HECProperties) c.newInstance();
			p.setProp("WorkingDirectory", _workingDir);
			p = (HECProperties) c.newInstance();
			p.setProp("ForecastDirectory", _forecastDir);
			p = (HECProperties) c.newInstance();
			p.setProp("SelectedDirectory", String.valueOf(_selectedDir));
		} catch (Exception ie) {
			System.out.println("Failed to save properties for class " + propClass);
		}
	}

	/**
	 * returns the protected directory (where protected files are saved)
	 */
	public String getProtectedDir() {
		// Like the working and forecast getters, returns the application start directory rather
		// than the separate stored field.
		return getAppStartDir();
	}

	/**
	 * returns the working directory (where base workspaces are to be saved)
	 */
	public String getWorkingDir() {
		return getAppStartDir();
	}

	/**
	 * returns the forecast directory (where forecast workspaces are to be saved)
	 */
	public String getForecastDir() {
		return getAppStartDir();
	}

	/**
	 * Resolved on first use: standalone without a server uses user.dir; otherwise the server's
	 * application home property, falling back to user.dir on an RMI error. Backslashes are
	 * replaced by '/'.
	 */
	public String getAppStartDir() {
		if (_appStartDir == null) {
			if (!networked && _appServer == null) {
				_appStartDir = System.getProperty("user.dir").replace('\\', '/');
				return _appStartDir;
			}

			try {
				_appStartDir = _appServer
						.getServerProperty(ApplicationProperties.getAppHomeVariable());
				return _appStartDir;
			} catch (RemoteException re) {
				System.out.println("getAppStartDir: RMI Error getting Application Home "
						+ "directory from server " + re);
				_appStartDir = System.getProperty("user.dir").replace('\\', '/');
				return _appStartDir;
			}
		}
		// Later calls normalize slashes again on every return.
		return _appStartDir.replace('\\', '/');
	}

	/**
	 * returns the selected directory index
	 */
	public int getSelectedDir() {
		return _selectedDir;
	}

	/**
	 * Priority is an explicit default, then the open workspace's path, then the start directory;
	 * opening or creating a workspace resets the explicit default to null.
	 */
	public String getDssListDefaultDir() {
		if (_dssListDefaultDir != null)
			return _dssListDefaultDir;
		else if (_Workspace != null)
			return _Workspace.getWorkspacePath();
		else
			return getAppStartDir();
	}

	public void setDssListDefaultDir(String dssListDefaultDir) {
		_dssListDefaultDir = dssListDefaultDir;
	}

	/**
	 * Set the working directory to the passed value.
	 *
	 * @param setToDir
	 *            - The directory to set the working directory to.
	 */
	public void setAppStartDir(String setToDir) {
		// An empty or null argument falls back to user.dir; a trailing '/' is removed, so
		// "C:\data\ws\" becomes "C:/data/ws".
		if (setToDir != null && !setToDir.equals(""))
			_appStartDir = setToDir.replace('\\', '/');
		else
			_appStartDir = new String(System.getProperty("user.dir"));

		if (_appStartDir.charAt(_appStartDir.length() - 1) == '/') {
			_appStartDir = _appStartDir.substring(0, _appStartDir.length() - 1);
		}
	}

	public String[] getLastWorkspaceNames() {
		return getPropArray("lastWorkspaceName", WKSP_SAVE_NUM);
	}

	public String[] getLastWorkspacePaths() {
		return getPropArray("lastWorkspacePath", WKSP_SAVE_NUM);
	}

	/**
	 * Reads the numbered key directly, returning null when there is no application properties
	 * object.
	 */
	public String getLastWorkspaceName(int num) {
		HECProperties properties = getPropertiesObject();
		if (properties == null)
			return null;
		return properties.getProp("lastWorkspaceName" + num);
	}

	public String getLastWorkspacePath(int num) {
		HECProperties properties = getPropertiesObject();
		if (properties == null)
			return null;
		return properties.getProp("lastWorkspacePath" + num);
	}

	/**
	 * Keeps a most-recent-first list of workspace name and path pairs. A pair already present is
	 * moved to the front; a new pair is put first and the list is cut to WKSP_SAVE_NUM, so
	 * [A,B,C,D,E] plus F becomes [F,A,B,C,D]. The frame's menus are refreshed either way.
	 */
	public void setLastWorkspace(String lastWorkspaceName, String lastWorkspacePath) {
		Vector lastWkspName = getPropList("lastWorkspaceName", 5);
		Vector lastWkspPath = getPropList("lastWorkspacePath", 5);
		Vector newWkspName = new Vector(WKSP_SAVE_NUM);
		Vector newWkspPath = new Vector(WKSP_SAVE_NUM);
		// The Vector overload reorders the lists in place when it finds the pair, so they are
		// saved as they are.
		if (checkLastWorkspace(lastWkspName, lastWkspPath, lastWorkspaceName, lastWorkspacePath)) {
			setPropList("lastWorkspaceName", lastWkspName);
			setPropList("lastWorkspacePath", lastWkspPath);
			if (frame() != null)
				frame().setSavedMenus(lastWkspName);
			return;
		}

		newWkspName.add(0, lastWorkspaceName);
		newWkspPath.add(0, lastWorkspacePath);
		newWkspName.addAll(lastWkspName);
		newWkspPath.addAll(lastWkspPath);

		// get rid of possible extras
		if (newWkspPath.size() > WKSP_SAVE_NUM) {
			// Truncation drops the oldest entries because the new pair was inserted at index 0.
			newWkspName.setSize(WKSP_SAVE_NUM);
			newWkspPath.setSize(WKSP_SAVE_NUM);
		}

		setPropList("lastWorkspaceName", newWkspName);
		setPropList("lastWorkspacePath", newWkspPath);
		if (frame() != null)
			frame().setSavedMenus(newWkspName);
	}

	/**
	 * gets a prop list
	 */
	protected Vector getPropList(String propName, int propNum) {
		// Reads propName0, propName1 and so on, stopping at the first missing key, so with keys 0,
		// 1 and 3 only two values are returned.
		Vector propList = new Vector(propNum);
		HECProperties props = getPropertiesObject();
		if (props == null)
			return propList;
		for (int i = 0; i < propNum; i++) {
			String prop = props.getProp(propName + i);
			if (prop == null)
				break;
			propList.add(prop);
		}
		return propList;
	}

	/**
	 * Get an array of propName (0..propNum-1) String props from the application
	 * properties.
	 */
	protected String[] getPropArray(String propName, int propNum) {
		// Returns an array of exactly propNum slots with unread slots left null after the first
		// missing key; returns null when there is no application properties object.
		String[] propArray = new String[propNum];
		HECProperties props = getPropertiesObject();
		if (props == null)
			return null;
		for (int i = 0; i < propArray.length; i++) {
			String prop = props.getProp(propName + i);
			if (prop == null)
				break;
			propArray[i] = prop;
		}
		return propArray;
	}

	/*
	 * Set an array of propName (0..n-1) String props in the given props
	 * class.
	 */
	protected static void setPropArray(String propClass, String propName, String[] propArray) {
		// set the props in this property file from this class
		Class c;
		// Instantiates the named HECProperties class and writes the array through it; an unknown
		// class is reported and nothing is written.
		try {
			c = Class.forName(propClass);
		} catch (ClassNotFoundException nfe) {
			System.out.println("Class " + propClass + " not found");
			return;
		}
		try {
			HECProperties p = (HECProperties) c.newInstance();
			if (p != null)
				setPropArray(p, propName, propArray);
		} catch (Exception ie) {
			System.out.println("Failed to save properties for class " + propClass);
		}
	}

	/**
	 * Writes propName0 upward until the first null entry; keys beyond that keep their stored
	 * values.
	 */
	static private void setPropArray(HECProperties p, String propName, String[] propArray) {
		try {
			for (int i = 0; i < propArray.length; i++) {
				if (propArray[i] == null)
					break;
				p.setProp(propName + i, propArray[i]);
			}
		} catch (Exception ie) {
			System.out.println("Failed to save properties for class " + p.getClass());
		}
	}

	/*
	 * Set a list of propName (0..n-1) String props in the application
	 * properties.
	 */
	protected void setPropList(String propName, Vector propList) {
		// Writes elements as propNameN via toString, stopping at the first null; a null list, null
		// name or missing properties object writes nothing.
		if (propList == null || propName == null)
			return;
		// set the props in this property file from this class
		HECProperties props = getPropertiesObject();

		if (props == null)
			return;
		int size = propList.size();
		Object obj;
		for (int i = 0; i < size; i++) {
			obj = propList.get(i);
			if (obj == null)
				break;
			props.setProp(propName + i, obj.toString());
		}
	}

	/**
	 * Reports whether the name and path pair appears at the same index in the two arrays; a null
	 * element ends the search with false.
	 */
	protected boolean checkLastWorkspace(String[] wkspNames, String[] wkspPaths, String lastName,
			String lastPath) {
		boolean foundMatch = false;
		if (wkspNames == null || wkspPaths == null || lastName == null || lastPath == null)
			return foundMatch;

		int i;
		// A name match needs a path at the same index; a null path there ends the search.
		for (i = 0; i < wkspNames.length; i++) {
			if (wkspNames[i] == null)
				return foundMatch;

			if (wkspNames[i].equals(lastName) && i < wkspPaths.length) {
				if (wkspPaths[i] == null)
					return foundMatch;

				if (wkspPaths[i].equals(lastPath)) {
					foundMatch = true;
					break;
				}
			}
		}

		if (foundMatch && i != 0) // fix order if best entry 0
		{
			String newWkspNames[] = new String[wkspNames.length];
			String newWkspPaths[] = new String[wkspPaths.length];
			newWkspNames[0] = wkspNames[i];
			newWkspPaths[0] = wkspPaths[i];
			System.arraycopy(wkspNames, 0, newWkspNames, 1, i);
			System.arraycopy(wkspPaths, 0, newWkspPaths, 1, i);
			if (i != wkspNames.length - 1) {
				System.arraycopy(wkspNames, i + 1, newWkspNames, i + 1, wkspNames.length - 1 - i);
				System.arraycopy(wkspPaths, i + 1, newWkspPaths, i + 1, wkspPaths.length - 1 - i);
			}
		}

		return foundMatch;
	}

	/**
	 * Same search as the array overload, but a match not already at index 0 is moved to the front
	 * of both vectors in place.
	 */
	protected boolean checkLastWorkspace(Vector wkspNames, Vector wkspPaths, String lastName,
			String lastPath) {
		boolean foundMatch = false;
		if (wkspNames == null || wkspPaths == null || lastName == null || lastPath == null)
			return foundMatch;

		int i;
		Object obj;
		int namesSize = wkspNames.size();
		int pathsSize = wkspPaths.size();
		// The first null name ends the search without a match.
		for (i = 0; i < namesSize; i++) {
			obj = wkspNames.get(i);
			if (obj == null)
				return foundMatch;

			if (obj.toString().equals(lastName) && i < pathsSize) {
				obj = wkspPaths.get(i);
				if (obj == null)
					return foundMatch;

				if (obj.toString().equals(lastPath)) {
					foundMatch = true;
					break;
				}
			}
		}

		// Moving index i to 0 turns [A,B,C] with a match at 2 into [C,A,B], and the paths are
		// moved the same way.
		if (foundMatch && i != 0) // fix order if best entry 0
		{
			obj = wkspNames.remove(i);
			wkspNames.add(0, obj);
			obj = wkspPaths.remove(i);
			wkspPaths.add(0, obj);
		}

		return foundMatch;
	}

	/*
	 * Inserts the choosenserver at the start of the passed servers list. Then
	 * returns this list for saving if the choosen server doesn't occur within the
	 * passed array.
	 */
	static protected String[] getServers(String choosenserver, String[] newServers) {
		// Returns null for an empty chosen server, the same array when some entry contains the
		// chosen server as a substring, and otherwise a copy one longer with the chosen server
		// first.
		String[] oldServers = null;

		if (choosenserver == null || choosenserver.equals(""))
			return oldServers;

		int i;
		boolean found = false;
		for (i = 0; i < newServers.length; i++) {
			if (newServers[i] != null && newServers[i].indexOf(choosenserver)!=-1) {
				found = true;
				break;
			}
		}

		if (!found) // insert it
		{
			oldServers = new String[newServers.length + 1];
			System.arraycopy(newServers, 0, oldServers, 1, newServers.length);
			oldServers[0] = choosenserver;
		} else
			oldServers = newServers;

		return oldServers;
	}

	/*
	 * Returns the display name for the login server which may be different from
	 * the rmi url name.
	 */
	public String getLoginServerDisplayName() {
		return _loginServerDisplayName;
	}

	/*
	 * Sets the server display name. This can differ from the rmi name
	 * for the server
	 */
	public void setServerDisplayName(String name) {
		_loginServerDisplayName = name;
	}
	
	public java.lang.String getHelpFile() {
	return null;
	}
	
	/**
	 * Wraps the remote container in a DefaultDataListContainer.
	 */
	public hec.model.DataListContainer getDataListContainer(RmiDataListContainer rdlc) {
		return new DefaultDataListContainer(rdlc);
	}

	/*
	 * Set the App name which can differ from the app title. This title is used in
	 * conjuntion with standard labels to place the app name in the title portion of
	 * the frame
	 */
	public void setAppTitle(String lbl) {
		// A null label leaves the current title; the title is prefixed to dialog titles such as
		// "Create New Watershed".
		if (lbl == null)
			return;
		appTitle = lbl;
	}

	/*
	 * Sets an arbitrary user specific property in the global properties.
	 */
	public void setUserProperty(String prop, String value) {
		// Null names or values are ignored; anything else is stored in the global properties.
		if (prop == null || value == null)
			return;

		getGlobalProperties().setProp(prop, value);
	}

	public String getUserProperty(String prop) {
		return getGlobalProperties().getProp(prop);
	}

	/**
	 * Loads the properties file on first access; later calls return the loaded object.
	 */
	public HECGlobalProperties getGlobalProperties() {
		if (!m_globalProperties.isLoaded())
			m_globalProperties.loadProperties();
		return m_globalProperties;
	}

	/**
	 * Returns the application properties object.
	 */
	public HECProperties getProperties() {
		return getPropertiesObject();
	}

	/**
	 * Returns the application properties classname string.
	 */
	public String getPropertiesClassString() {
		// Returns null here, which makes getPropertiesObject return null.
		return null;
	}

	/*
	 * Saves an arbitrary name, value pair in the property file specific for
	 * that app
	 */
	public void putAppProp(String prop, String value) {
		// Does nothing when there is no application properties object.
		HECProperties props = getPropertiesObject();
		if (props == null)
			return;

		props.setProp(prop, value);
	}

	/*
	 * This routine retrieves and arbitrary value from a property file specific for
	 * that app given its name
	 */
	public String getAppProp(String prop) {
		HECProperties props = getPropertiesObject();
		if (props == null)
			return null;
		return props.getProp(prop);
	}

	/** Returns an array of global panels */
	public DefaultJPanel[] getGlobalPanels() {
		return null;
	}

	public boolean isCachingEnabled() {
		return _cachingEnabled;
	}

	/**
	 * Enabling needs a non-empty directory, or false is returned and nothing changes; otherwise
	 * both keys are written and the flag is updated.
	 */
	public boolean setCachingEnabled(boolean b, String cacheDir) {
		if (b) {
			if (cacheDir == null || cacheDir.length() < 1)
				return false;
			_cacheDir = cacheDir;
		} else
			_cacheDir = null;

		HECGlobalProperties props = getGlobalProperties();
		props.setProp("client.cacheEnabled", String.valueOf(b));
		props.setProp("client.cacheDirectory", cacheDir);
		_cachingEnabled = b;

		return true;
	}

	/**
	 * Like the other setters here, updates the field and writes it to the global properties.
	 */
	public void setShowConfirmOnExit(boolean b) {
		_showConfirmOnExit = b;
		getGlobalProperties().setProp("client.showConfirmOnExit", String.valueOf(b));
	}

	public void setOpenLastWatershed(boolean b) {
		_openLastWatershed = b;
		getGlobalProperties().setProp("client.loadLastWatershed", "" + b);
	}

	public void setDisableBeep(boolean b ) {
		_disableBeep = b;
		getGlobalProperties().setProp("client.disableBeep", "" + b);
	}
	
	public boolean getShowConfirmOnExit() {
		return _showConfirmOnExit;
	}

	public boolean getOpenLastWatershed() {
		return _openLastWatershed;
	}

	public boolean getDisableBeep() {
		return _disableBeep;
	}
	
	/**
	 * The directory is passed through RMAIO.parsePathName unless parse is false; the no-argument
	 * form parses.
	 */
	public String getCacheDir(boolean parse) {
		if (parse)
			return RMAIO.parsePathName(_cacheDir);
		return _cacheDir;
	}
	public String getCacheDir() {
		return getCacheDir(true);
	}

	public ClientScheduler getScheduler() {
		return _scheduler;
	}

	/**
	 * Gets the directory name where workspace stored.
	 */
	public String getBaseWkspDirectory() {
		return _baseWkspDirectory;
	}

	public static String getStandaloneString() {
		return "Local";
	}

	public String getAppPermissionString() {
		return "";
	}

	/**
	 * Shows the networked login dialog with stand-alone login allowed.
	 */
	public static LoginInfo getLoginInfo(String dialogTitle, boolean networked,
			String runAppPermission) {
		return getLoginInfo(dialogTitle, networked, true, runAppPermission);
	}

	/**
	 * Prepares RMI and the look and feel, shows the login dialog filled from saved login
	 * properties, stores the updated server list, chosen server and last user, and returns the
	 * result. Cancelling exits with status 0, no profile exits with 1, and a missing or failing
	 * dialog class exits with 2 or 3.
	 */
	public static LoginInfo getLoginInfo(String dialogTitle, boolean networked,
			boolean standAloneAllowed, String runAppPermission) {
		// When client.policy is on the classpath its URL becomes the java.security.policy system
		// property.
		URL url = ClientApp.class.getResource("/hec/client.policy");

		if (url != null) {
			String policyFile = url.toString();

			System.setProperty("java.security.policy", policyFile);
		}

		// a dynamically determined socket factory needs to be assigned
		// for all other remote objects created following our set method
		SinglePortRangedServerSocketFactory factory = new SinglePortRangedServerSocketFactory();
		// Set on both PortableRmiObject and RemoteWrapper so remote objects created later use the
		// same server socket factory.
		PortableRmiObject.setServerSocketFactory(factory);
		RemoteWrapper.setServerSocketFactory(factory);
		RemoteWrapper.setClientSocketFactory(
				hec.server.PortableRmiObject.getStaticClientSocketFactory());

		LookAndFeel.setLookAndFeel();

		_console = Console.getConsole();

		String[] server;

		String password = "";

		LoginProperties props = new LoginProperties();
		// Server URLs are stored as server.RMIServer0 up to numberOfServers minus one; a missing
		// count means none.
		int numberOfServers = new Integer(props.getProp("numberOfServers", "0")).intValue();
		server = new String[numberOfServers];

		for (int ii = 0; ii < numberOfServers; ii++) {
			server[ii] = props.getProp("server.RMIServer" + ii);
		}
		// Defaults to the operating-system user name when no last login is stored.
		String user = props.getProp("client.LastLoginUser");
		if (user == null) {
			user = java.lang.System.getProperty("user.name");
		}
		String choosenserver = props.getProp("server.ChoosenRMIServer");
		hec.lang.UserId.buildUserId(true);

		LoginIfc dialog = null;
		Class dialogCls = null;
		// The dialog class is loaded by name and created with its no-argument constructor.
		try {
			dialogCls = Class.forName("hec.client.LoginJDialog");
		} catch (ClassNotFoundException cfe) {
			System.out.println("LoginDialog class not found " + cfe);
			System.out.println("This application can not be run in networked mode ");
			javax.swing.JOptionPane.showMessageDialog(null,
					"This application can not be run in networked mode",
					"Error", javax.swing.JOptionPane.ERROR_MESSAGE);
			// Exit code 2 means the dialog class was not found.
			System.exit(2);
		}

		try {
			dialog = (LoginIfc) dialogCls.newInstance();
		} catch (Exception e) {
			System.out.println("Failed to create a new LoginDialog " + e);
			System.out.println("This application can not be run in networked mode ");
			javax.swing.JOptionPane.showMessageDialog(null,
					"This application can not be run in networked mode",
					"Error", javax.swing.JOptionPane.ERROR_MESSAGE);
			// Exit code 3 means the dialog could not be created.
			System.exit(3);
		}

		dialog.setUser(user);
		dialog.setPassword("");
		dialog.setServers(server);
		dialog.setStandAloneAllowed(standAloneAllowed);

		dialog.setRunAppPermission(runAppPermission);

		// Preselects the last chosen server when one was saved.
		if (!(choosenserver == null || choosenserver.equals("")))
			dialog.setChosenServer(choosenserver);

		boolean standalone = !networked;
		dialog.setStandAlone(standalone);

		dialog.setTitle(dialogTitle);
		dialog.setLabel(dialogTitle);
		dialog.setVisible(true);

		// Mode and profile are read after the dialog closes, so the user's choice of standalone
		// wins over the networked argument.
		LoginInfo loginInfo = new LoginInfo();
		standalone = dialog.getStandAlone();
		loginInfo.networked = !standalone;
		loginInfo.standalone = standalone;
		loginInfo.profile = dialog.getUserProfile();
		loginInfo.serverURL = dialog.getChosenServer();

		// doctor the server list for the chosen server at index 0
		// then return it also...

		String[] oldServers = null;
		String[] newServers = dialog.getServers();
		// Puts the previously chosen server at the front of the list when it is missing from the
		// dialog's list.
		oldServers = getServers(choosenserver, newServers);

		loginInfo.serverName = dialog.getChosenServerName();

		LoginProperties loginProps = new LoginProperties();
		// Server lists are saved before the cancel check, so they persist even when the user
		// cancels.
		if (oldServers != null) {
			setPropArray(loginProps, "server.RMIServer", oldServers);
			loginProps.setProp("numberOfServers", String.valueOf(oldServers.length));
		} else if (newServers != null) {
			setPropArray(loginProps, "server.RMIServer", newServers);
			loginProps.setProp("numberOfServers", String.valueOf(newServers.length));
		}

		if (loginInfo.serverName != null) {
			loginProps.setProp("server.ChoosenRMIServer", loginInfo.serverName);
		}

		// The process ends here on cancel.
		if (dialog.isCanceled())
			System.exit(0);

		// A missing profile ends the process with status 1.
		if (loginInfo.profile == null) {
			System.exit(1);
		}

		// The user id and key are recorded globally before the last-login user is saved.
		hec.lang.UserId.setUserId(loginInfo.profile.getUserId(), loginInfo.profile.getKey());
		loginProps.setProp("client.LastLoginUser", dialog.getUsername());
		return loginInfo;
	}

	public static LoginInfo getLoginInfo() {
		return getLoginInfo(null);
	}

	public static LoginInfo getLoginInfo(String splashText) {
		return getLoginInfo(splashText, null);
	}

	public static LoginInfo getLoginInfo(String appName, String splashImage) {
		return getLoginInfo(appName, splashImage, null);
	}

	/**
	 * Builds a standalone login without a dialog: the operating-system user gets a profile holding
	 * the all-permission, networked is false, server fields are empty, and an optional splash
	 * window is shown.
	 */
	public static LoginInfo getLoginInfo(String appName, String splashImage, Class clientAppClass) {
		LookAndFeel.setLookAndFeel();
		new JarVersion(true);

		_console = Console.getConsole();
		// The splash window is shown only when an application name is given.
		if (appName != null)
			new SplashWindow(appName, null, 10000, splashImage, clientAppClass);

		LoginInfo loginInfo = new LoginInfo();
		// One permission collection holding ALL_PERMISSION is used for both the profile and the
		// security manager.
		ApplicationPermissionCollection[] permissions = new ApplicationPermissionCollection[1];
		ApplicationPermissionCollection apc = new ApplicationPermissionCollection();
		apc.add(ApplicationPermission.ALL_PERMISSION);
		permissions[0] = apc;

		loginInfo.networked = false;
		loginInfo.profile =
				new UserProfile(java.lang.System.getProperty("user.name"), "", "", permissions);
		loginInfo.serverURL = "";
		loginInfo.serverName = "";

		// An existing security manager gets the permissions; otherwise a new one is created with
		// them.
		HecSecurityManager hsm = HecSecurityManager.getSecurityManager();
		if (hsm == null)
			hsm = new HecSecurityManager(permissions);
		else
			hsm.setPermissions(permissions);

		LookAndFeel.setLookAndFeel();

		return loginInfo;
	}

	/*
	 * gets a User full name from a user id
	 */
	public String getUserFromUserId(String userId) {
		// Null gives "", this user's id gives the profile's full name, and other ids are asked of
		// the login server; without a login server, or on an RMI error, the id itself is returned.
		if (userId == null)
			return "";

		if (userId.equals(_userName))
			return getUserFullName();

		if (_loginServer != null) {
			try {
				return _loginServer.getUserFullName(userId);
			} catch (RemoteException re) {
				System.out.println(
						"getUserFromUserId: RMI error with Login Server " + re);
				return userId;
			}
		}

		// default; each user is its own 'full name'
		return userId;
	}

	/*
	 * Returns true if the app has a console window.
	 */
	public boolean hasConsoleWindow() {
		if (_console != null)
			return _console.hasConsoleWindow();
		return false;
	}

	/*
	 * showconsole window if app has one.
	 */
	public void showConsole() {
		if (_console != null)
			_console.showConsole();
	}

	/*
	 * gets the application properties object
	 */
	protected HECProperties getPropertiesObject() {
		// Creates the application properties object once from the class named by
		// getPropertiesClassString; a null name or a missing or failing class gives null, which
		// the property helpers treat as nothing stored.
		if (_appProperties == null) {
			String propClassString = getPropertiesClassString();
			if (propClassString == null)
				return null;
			Class propClass;
			try {
				propClass = Class.forName(propClassString);
			} catch (ClassNotFoundException cfe) {
				System.out.println("getPropertiesObject: Failed to find class " + propClassString);
				return null;
			}
			try {
				_appProperties = (HECProperties) propClass.newInstance();
			} catch (Exception e) {
				System.out.println("getPropertiesObject: Failed to create Properties object "
						+ propClassString + " " + e);
			}
		}

		// Loads the file on first use, even when the object existed already.
		if (_appProperties != null && !_appProperties.isLoaded())
			_appProperties.loadProperties();

		return _appProperties;
	}

	public java.lang.String getAppType() {
		System.out.println(
				"------------------------------------------------------------------------------------");
		System.out.println(" This method should be overriden in sub-classes ");
		System.out.println(
				"------------------------------------------------------------------------------------");
		return "";
	}

	public String getSimulationDSSFilename() {
		return "simulation.dss";
	}

	public boolean isCommandLine() {
		return false;
	}

	/**
	 * Fetches the file named by the server's UNITS_FILE property into the local cache with a full
	 * checksum check; returns null when the property is missing, the server fails, or caching did
	 * not produce a new local identifier.
	 */
	public hec.io.Identifier downLoadUnitsFile() {
		String unitsFile = null;

		try {
			unitsFile = _appServer.getServerProperty("UNITS_FILE");
		} catch (RemoteException re) {
			if (Logger.canDebug("units"))
				System.out.println("downloadUnitsFile:"
						+ "WARNING Communications error with Application server " + re);
			return null;
		}

		if (unitsFile == null) {
			if (Logger.canDebug("units"))
				System.out.println(
						"downloadUnitsFile:WARNING " + "App Server doesn't define it's UNITS_FILE");
			return null;
		}

		// openCachedFile returns the same object when it did not cache, so the identity test below
		// detects a failed cache.
		hec.io.Identifier id = new hec.io.Identifier(unitsFile);
		hec.io.Identifier cachedId = openCachedFile(id, true);

		if (cachedId == null) {
			if (Logger.canDebug("units"))
				System.out.println(
						"downloadUnitsFile:WARNING " + "Failed to open Units file " + unitsFile);
			return null;
		}

		// Reference comparison is intended: only a new identifier proves the file was cached
		// locally.
		if (cachedId == id) {
			if (Logger.canDebug("units"))
				System.out.println("downloadUnitsFile: WARNING "
						+ "Failed to cache Units File");
			return null;
		}

		return cachedId;
	}

	/**
	 * downLoads the parameter file from the ApplicationServer as specified by
	 * PARAMETER_FILE in the Application Server's properties file
	 */
	public hec.io.Identifier downLoadParameterFile() {
		// Same steps as downLoadUnitsFile, driven by the server's PARAMETER_FILE property.
		String parameterFile = null;

		try {
			parameterFile = _appServer.getServerProperty("PARAMETER_FILE");
		} catch (RemoteException re) {
			if (Logger.canDebug("parameters"))
				System.out.println("downLoadParameterFile:"
						+ "WARNING Communications error with Application server " + re);
			return null;
		}

		if (parameterFile == null) {
			if (Logger.canDebug("parameters"))
				System.out.println("downLoadParameterFile:WARNING "
						+ "App Server doesn't define it's PARAMETER_FILE");
			return null;
		}

		hec.io.Identifier id = new hec.io.Identifier(parameterFile);
		hec.io.Identifier cachedId = openCachedFile(id, true);

		if (cachedId == null) {
			if (Logger.canDebug("parameters"))
				System.out.println("downLoadParameterFile:WARNING "
						+ "Failed to open Parameter file " + parameterFile);

			return null;
		}

		if (cachedId == id) {
			if (Logger.canDebug("parameters"))
				System.out.println("downLoadParameterFile: WARNING "
						+ "Failed to cache Parameter File");
			return null;
		}

		return cachedId;
	}

	/**
	 * The remote file is downloaded/cached to local cache directory if caching
	 * enabled.
	 * 
	 * 
	 * @return Identifier with newly created cached paths and with local file
	 *         within it.
	 */
	public hec.io.Identifier openCachedFile(hec.io.Identifier remoteId,
			boolean strickFileCheck) {
		// Mirrors a remote file into the cache directory and returns an identifier for the local
		// copy; in every case where caching is off, the app is standalone or a step fails, it
		// returns remoteId, which callers use to detect failure.
		if (remoteId == null)
			return remoteId;

		// Caching applies only in networked mode with caching enabled and a cache directory
		// available.
		if (isCachingEnabled() && this.networked) {
			String cacheDir = app().getCacheDir();
			if (cacheDir == null)
				return remoteId;

			// open file if necessary; we'll need it
			if (remoteId.getFile() == null) {
				// The remote file must be open for its length and checksum; if opening fails the
				// remote id is returned.
				hec.io.Identifier openId = openRemoteFileID(remoteId);
				if (openId == null)
					return remoteId;
				else
					remoteId = openId;//our new file
			}

			String path = remoteId.getPath().replace('\\', '/');

			// The path below the start directory becomes the cache path: C:/apps/home/ws/x.dss
			// gives ws/x.dss.
			if (!path.startsWith(getAppStartDir()))
			{
				// something is different
				// since these may contain similar paths, try
				// to compute the relative path
				String tmpPath = null;
				String lastGoodPath = null;

				// Otherwise the longest shared leading run of start-directory segments is
				// stripped: with start C:/apps/home and path C:/apps/other/x.dss the shared part
				// is C:/apps/, leaving other/x.dss.
				java.util.StringTokenizer tokenizer =
						new java.util.StringTokenizer(getAppStartDir(), "/");
				while (tokenizer.hasMoreTokens()) {
					String token = tokenizer.nextToken() + "/";

					if (tmpPath == null)
						tmpPath = token;
					else
						tmpPath = tmpPath.concat(token);

					if (!path.startsWith(tmpPath))
						break;

					lastGoodPath = tmpPath;
				}

				// With no shared leading segment nothing is cached.
				if (lastGoodPath == null)
					return remoteId;

				path = path.substring(lastGoodPath.length(), path.length());
			} else
				path = path.substring((getAppStartDir().length() + 1), path.length());

			// The relative path is placed under the cache directory, such as cache/other/x.dss.
			path = cacheDir + "/" + path;

			java.io.File localFile = new java.io.File(path);
			hec.io.Identifier localId =
					new hec.io.Identifier(localFile.getAbsolutePath().replace('\\', '/'));

			// A missing local copy is downloaded after creating its parent directories; if the
			// directory still does not exist the remote id is returned.
			if (!localFile.exists()) {
				java.io.File parentDir = localFile.getParentFile();
				if (!parentDir.exists())
					parentDir.mkdirs();

				if (!parentDir.exists()) {
					// couldn't create dir
					System.out.println("openCachedFileId: failed to create local directory "
							+ parentDir.getAbsolutePath());
					return remoteId;
				}

				// An existing copy is fetched again when its length differs, or, under strict
				// checking, when its checksum differs from the remote file's.
				if (!downLoadFile(remoteId, localId))
					return remoteId;
			} else if (localFile.length() != remoteId.getFile().length()
					|| (strickFileCheck && (RMAIO.getCheckSum(new hec.io.HecFileImpl(new hec.io.FilePath(localId.getPath()))) != RMAIO
							.getCheckSum(((hec.io.HecFileImpl) remoteId.getFile()))))) {
				// file already exists, overwrite it
				if (!downLoadFile(remoteId, localId))
					return remoteId;
			} // end else if

			// now reset id to be relative to cache directory
			hec.io.HecFile localHecFile =
					new hec.io.HecFileImpl(new hec.io.FilePath(localId.getPath()));

			// The returned identifier carries a local file object so callers read the cached copy.
			localId.setFile(localHecFile);
			System.out.println("cached remote file " + remoteId.getPath() + " to "
					+ localId.getPath() + " strickFileCheck=" + strickFileCheck);
			return localId;
		}

		return remoteId;
	}

	/**
	 * opens a file using optional cache directory
	 */
	public hec.io.Identifier openFile(hec.io.Identifier pathId, boolean useCache) {
		// Cached opens skip the checksum and compare lengths only.
		if (useCache)
			return openCachedFile(pathId, false);
		return openRemoteFileID(pathId);
	}

	/**
	 * preforms an open call on the remote server file manager, returning an Identifier
	 * with all fields set appropriately for that file
	 */
	public hec.io.Identifier openRemoteFileID(hec.io.Identifier pathId) {
		// Asks the current file manager to open the path for this user; returns null on an RMI
		// error.
		hec.io.Identifier id = null;
		try {
			id = ((RmiFileManager) getFileManager().getRemote()).openFile(getUser(), pathId);
		} catch (RemoteException re) {
			System.out.println("openRemoteFileID:"
					+ "Error Getting Remote File Identifier  " + re);
		}
		return id;
	}

	/**
	 * creates a new file using the file manager
	 */
	public hec.io.Identifier createFile(hec.io.Identifier pathId) {
		hec.io.Identifier id = null;
		try {
			id = ((RmiFileManager) getFileManager().getRemote()).newFile(getUser(), pathId);
		} catch (RemoteException re) {
			System.out.println("createFile: Error creating Remote File " + re);
		}
		return id;
	}

	/**
	 * Copies the remote file's byte stream into the local path in 1024-byte blocks and returns
	 * true only when the local length equals the remote length; missing identifiers or an I/O
	 * error give false.
	 */
	public boolean downLoadFile(hec.io.Identifier remoteId, hec.io.Identifier localId) {
		if (remoteId == null || remoteId.getFile() == null) {
			System.out.println("downLoadFile: no remote file id specified or " + "remote file is null");
			return false;
		}

		if (localId == null) {
			System.out.println("downLoadFile: no local file id specified");
			return false;
		}

		System.out.println("downLoadFile: downloading " + remoteId.getPath() + " to "
				+ localId.getPath());

		java.io.ByteArrayInputStream reader = null;
		java.io.FileOutputStream writer = null;

		try {
			reader = remoteId.getFile().getByteArrayInputStream();
			writer = new java.io.FileOutputStream(localId.getPath());

			if (reader == null) {
				System.out.println("downLoadFile:"
						+ "Failed to get stream for source file " + remoteId.getFile().getPath()
						+ " reading from server " + "instead.");
				return false;
			}

			// Reading until read returns -1 copies the whole stream regardless of block size.
			byte[] bytes = new byte[1024];
			// read data from remote source file
			int len;
			while ((len = reader.read(bytes)) > -1)
				writer.write(bytes, 0, len);

			writer.flush();
		} catch (java.io.IOException ioe) {
			System.out.println("downloadFile: failed to download " + remoteId.getPath() + " to "
					+ localId.getPath());

			System.out.println("downloadFile: Error " + ioe);
			return false;
		} finally {
			try {
				if (reader != null)
					reader.close();

				if (writer != null)
					writer.close();
			} catch (java.io.IOException ioe) {
			}
		} // end try to copy data from one stream to the other

		// Length equality is the only success check on the copy.
		return remoteId.getFile().length() == new java.io.File(localId.getPath()).length();
	}

	/*
	 * Gets workspace Id info for a workspace Id whose filepath is set
	 */
	protected boolean setWorkspaceIDInfo(hec.io.Identifier workspaceId) {
		// Fills the identifier's name and description from the workspace file's key=value lines;
		// false when the file cannot be opened or read.
		hec.io.Identifier openId;

		if (workspaceId == null)
			return false;

		// set local workspace Id if necessary
		openId = openRemoteFileID(workspaceId);
		if (openId == null)
			return false;

		// reader to get watershed name & description
		java.io.BufferedReader reader = null;
		String line;
		try {
			if (openId.getFile() == null)
				return false;

			reader = openId.getFile().getBufferedReader();

			if (reader == null)
				return false;

			// Lines are trimmed and split at '=' into key and value.
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				String type = RMAIO.getType(line, "=");
				String param = RMAIO.getParam(line, "=");

				// A later WorkspaceName line overwrites an earlier one.
				if (type.compareTo("WorkspaceName") == 0) {
					workspaceId.setName(param);
				} else if (type.compareTo("WorkspaceDescription") == 0) {
					workspaceId.setDescription(param);

					// Reading stops at a WorkspaceDescription line once a name is known; a
					// description seen before any name lets the scan continue.
					if (workspaceId.getName().length() == 0)
						continue;
					break;
				}
			}
			reader.close();
		} catch (java.io.IOException ioe) {
			System.out.println("setWorkspaceIDInfo:IOError reading " + workspaceId.getPath()
					+ " Error:" + ioe);
			try {
				if (reader != null)
					reader.close();
			} catch (java.io.IOException e) {
			}
			return false;
		}
		return true;
	}

	/**
	 * Reports the stand-alone choice from the login, kept apart from the networked flag.
	 */
	public boolean isStandalone() {
		return _standalone;
	}

	/**
	 * Returns a property from the application server, or null on an RMI error.
	 */
	public String getServerProperty(String key) {
	
		try {
			// Returns the server's value for the key, or null on an RMI error.
			return _appServer.getServerProperty(key);
		} catch (RemoteException re) {
			System.out.println("getServerPropery(" + key + ") RMI Error " + re);
			return null;
		}
	
	}

	/**
	 * Parses a path name on the application server; returns the path unchanged
	 * on an RMI error.
	 */
	public String parsePathName(String path) {
		try {
			return _appServer.parsePathName(path);
		} catch (RemoteException re) {
			System.out.println("parsePathName: RMI Error " + re);
			return path;
		}
	}

	/**
	 * Gets the runtime varaible from the Application server
	 */
	public String getApplicationProperty(String key) {
		return getServerProperty(key);
	}

	/**
	 * Returns if this is running in networked app
	 */
	public boolean isNetworked() {
		return networked;
	}

	/**
	 * Gets a remote file list for a remote directory
	 *
	 * @param path:
	 *            remote directory to list
	 * @param filter:
	 *            filter used for list
	 */
	public java.util.List getFileList(String path, String filter) {
		// Lists a remote directory through the current file manager; null on an RMI error.
		// getDriveList below works the same way for drives.
		try {
			return ((RmiFileManager) app().getFileManager().getRemote())
					.getRemoteFileIDList(app().getUser(), path, filter);

		} catch (RemoteException re) {
			System.out.println("getDriveList: RMI error getting file list for " + path + " Error:" + re);
		}

		return null;
	}

	/**
	 * Gets a remote drive list.
	 *
	 */
	public java.util.List getDriveList() {
		try {
			return ((RmiFileManager) app().getFileManager().getRemote())
					.getRemoteDriveIDList(app().getUser());

		} catch (RemoteException re) {
			System.out.println("getDriveList: RMI error getting drive list " + re);
		}

		return null;
	}

	/**
	 * unlocks an FX File
	 */
	public boolean unlockFile(hec.io.Identifier id, hec.io.FileLock flock) {
		// Passes the lock to the current file manager and returns its result, or false on an RMI
		// error; lockFile below does the same to take a lock.
		try {
			return ((RmiFileManager) app().getFileManager().getRemote()).unlockFile(id, flock);
		} catch (RemoteException re) {
			System.out.println("unlockFile: RMI Error unlocking " + id.getPath() + " Error:" + re);
		}
		return false;
	}

	/**
	 * Locks an FX File
	 */
	public boolean lockFile(hec.io.Identifier id, hec.io.FileLock flock) {
		try {
			return ((RmiFileManager) app().getFileManager().getRemote()).lockFile(id, flock);
		} catch (RemoteException re) {
			System.out.println("lockFile: RMI Error unlocking " + id.getPath() + " Error:" + re);
		}
		return false;
	}

	/*
	 * returns the selected application WatershedLocation for the current workspace
	 * if found. Otherwise it returns null
	 */
	public WatershedLocation getWatershedLocation() {
		// Returns the first watershed location whose directory plus '/' prefixes the open
		// workspace's path, or null when none does or no workspace is open.
		if (Workspace() == null)
			return null;

		Vector wlList = getWatershedLocations(true);
		String wkspDir = Workspace().getWorkspacePath();

		for (int i = 0; i < wlList.size(); i++) {
			WatershedLocation wl = (WatershedLocation) wlList.get(i);
			// The trailing '/' stops D:/ws from matching D:/ws2/base.
			if (wkspDir.startsWith(wl.getDirectory() + "/"))
				return wl;
		}

		return null;
	}

	/**
	 * Return the version string to use for model runs and e2db.
	 */
	public static String getVersionString() {
		String[] versionInfo = RMAIO.getVersionStamp();

		if (versionInfo != null && versionInfo[0] != null) {
			// first take two dots
			int idx = versionInfo[0].indexOf(".");
			// The second indexOf starts after the first dot, so idx ends at the second dot.
			if (idx > -1) {
				idx = versionInfo[0].indexOf(".", idx + 1);
				if (idx > -1)
					return versionInfo[0].substring(0, idx);
			}
		}

		return "1.2";
	}
}
