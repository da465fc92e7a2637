package hec.server;

import hec.appInterface.FileOpener;
import hec.csinterface.ClientSideCallBackInterface;
import hec.csinterface.RmiApp;
import hec.csinterface.RmiDataList;
import hec.csinterface.RmiDataListContainer;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLogin;
import hec.csinterface.RmiProgress;
import hec.csinterface.RmiWkspCallBack;
import hec.csinterface.RmiWorkspace;
import hec.io.AsciiDeserializer;
import hec.io.FileLock;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.DSSPathString;
import hec.lang.Logger;
import hec.lang.UserId;
import hec.map.GlyphDataRecord;
import hec.map.MapIdentifier;
import hec.map.WorldRect;
import hec.map.transform.CoordinateInfo;
import hec.map.transform.XYCoordinateInfo;
import hec.model.AltItem;
import hec.model.CommonDataList;
import hec.model.ComputeCanceledCallback;
import hec.model.Manager;
import hec.model.ManagerProxy;
import hec.model.ManagerProxyList;
import hec.model.ManagerProxyListContainer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * RmiWorkspaceImpl is the implementation of RmiWorkspace.  It extends PortableRmiObject.
 * RmiWorkspaceImpl coordinates the ManagerProxies and MapIdentifiers of a workspace,
 * its child workspaces and its data list container.
 * Workspaces can be local or remote:
 * Remote - The workspace's file manager is looked up on the network.
 * Local - The workspace creates its own file manager on this computer.
 */

public abstract class RmiWorkspaceImpl extends PortableRmiObject
implements Serializable, RmiWorkspace, ManagerProxyListContainer, FileOpener {
    protected static final Class[] INT_CLASS_ARGS = { Integer.class };
    RmiApp _appServer = null;

    public Identifier identifier;

    /**
     * Folder path divider
     */
    public static String sep = "/";

    /**
     * Extension for the workspace file
     */
    protected String _wsExt = "wksp";



    /**
     * A remote object for doing file operations
     */
    protected RemoteWrapper _fileManager;

    /**
     * The path to the directory the workspace is in which will be used as the working directory. All
     * picked filenames that are not full paths will be adjusted relative to the workspace
     */
    protected String _WorkspacePath = "";

    /**
     * Coordinate system for the workspace
     * 
     * @see CoordinateInfo
     */
    protected CoordinateInfo _coordinateSystem = new XYCoordinateInfo();

    /**
     * Flag determining whether the visible map expands to the Managers extents as they are loaded.
     */
    protected boolean _growToExtents = true;

    /**
     * The type of workspace
     */
    protected String _typeOfWorkspace = "";

    /**
     * The path of the location the type of workspace is contained
     */
    protected String _typeOfWorkspacePath = "";


    /**
     * the image area used(in world coords)
     */
    protected WorldRect _extents;

    /**
     * Vector of MapIdentifiers
     */
    protected Vector _mapIdentifiers = new Vector();

    /**
     * A vector of proxys of the Managers open in this workspace
     */
    protected ManagerProxyList _managerProxys = new ManagerProxyList(this);

    /**
     * A list of callback objects notified of workspace changes
     */
    protected Vector _callBackObjects;

    /*
     * List of people using this workspace
     */
    protected Vector _listOfUsers;

    /**
     * User Currently Locking the Workspace
     */
    protected String _lockedBy;

    /**
     * Error message space
     */
    protected String _error = "";

    /**
     * States whether or not the workspace is exported for RMI access clients running on the same
     * machine don't need to network this object
     */
    protected boolean _local;

    /**
     * Table of child workspaces
     */
    protected Hashtable _childWorkspaceTable = new Hashtable();

    protected RmiWorkspaceImpl _parentWorkspace = null;

    /**
     * reference to the RmiApp server this workspace was opened with.
     */
    protected RmiApp _rmiApp = null;

    protected RemoteWrapper _dataListContainer = null;

    private boolean _modified = false;

    protected String _iconQualityInformation = null;

    protected TimeZone _timezone = null;

    protected List _managerOrderList = null;

    String gmtFormat = "GMT{0}{1}:00";

    protected Hashtable _childWorkspaceClasses = new Hashtable();

    /**
     * Constructor for RmiWorkspaceImpl on the given port
     */
    public RmiWorkspaceImpl(int port) throws java.rmi.RemoteException {
        super(port);
        _childWorkspaceClasses.put("cavi", "wcds.cavi.server.CaviRmiWorkspaceImpl");
        _childWorkspaceClasses.put("hfp", "wcds.hfp.server.HfpRmiWorkspaceImpl");
        _childWorkspaceClasses.put("mfp", "wcds.mfp.server.MfpRmiWorkspaceImpl");
        _childWorkspaceClasses.put("rss", "hec.rss.server.RssRmiWorkspaceImpl");
        _childWorkspaceClasses.put("ras", "hec.ras.server.RasRmiWorkspaceImpl");
        _childWorkspaceClasses.put("fia", "hec.fia.server.FiaRmiWorkspaceImpl");
        _childWorkspaceClasses.put("dssmapgui", "hec.dssmapgui.server.HecDssMapVueRmiWorkspaceImpl");
        _childWorkspaceClasses.put("sia", "hec.sid.server.SidRmiWorkspaceImpl");
        _childWorkspaceClasses.put("gridUtil", "hec.gridUtil.server.GridUtilRmiWorkspaceImpl");
        _childWorkspaceClasses.put("supplemental", "hec.supplemental.server.SupplementalRmiWorkspaceImpl");
        _childWorkspaceClasses.put("fda", "hec.fda.server.FdaRmiWorkspaceImpl");
        _childWorkspaceClasses.put("greatlakes", "hec.glm.server.GlmRmiWorkspaceImpl");
        _childWorkspaceClasses.put("resprm", "hec.resprm.server.ResPrmRmiWorkspaceImpl");
        identifier = new Identifier();

        _callBackObjects = new Vector();
        _listOfUsers = new Vector();
        _extents = new WorldRect(-1000, 1000, 1000, -1000);
        _lockedBy = "UNLOCKED";
        _local = false;
        _fileManager = null;
        _managerProxys.setManagerProxyListContainer(this);
    }

    /**
     * Constructor for specifying the port to communicate on.
     * 
     * @param port - the port number to use for publishing the workspace.
     * @exception java.rmi.RemoteException
     */
    public RmiWorkspaceImpl(Integer port) throws java.rmi.RemoteException {
        this(port.intValue());
    }

    /**
     * Return the unit system for the workspace.
     * 
     * @return the unit system for the workspace.
     */
    public int getUnitSystem() {
        if (_parentWorkspace != null) return _parentWorkspace.getUnitSystem();
        Class cl = getClass();
        String clsName = cl.getName();
        throw new IllegalAccessError("ERROR: <" + cl.getName()
                + ".getUnitSystem()> No Parent Workspace Defined to get the Unit System");
    }

    /**
     * Set the unit system for the workspace.
     * 
     * @param unitSystem - the unit system to be used for the workspace.
     */
    public void setUnitSystem(int unitSystem) {
        if (_parentWorkspace != null) {
            _parentWorkspace.setUnitSystem(unitSystem);
        } else {
            Class cl = getClass();
            throw new IllegalAccessError("ERROR: <" + cl.getName() + ".getUnitSystem()> "
                    + "No Parent Workspace Defined to set the Unit System");
        }
    }

    /**
     * Return the GMT offset of the watershed.
     * 
     * @return the GMT offset of the watershed.
     */
    public int getGmtOffset() {
        if (_parentWorkspace != null) return _parentWorkspace.getGmtOffset();
        Class cl = getClass();
        throw new IllegalAccessError("ERROR: <" + cl.getName() + ".getGmtOffset()> "
                + "No Parent workspace defined to get the GMT offset");
    }

    /**
     * Set the GMT offset for the watershed.
     * 
     * @param offset - the GMT offset for the watershed.
     */
    public void setGmtOffset(int offset) {
        if (_parentWorkspace != null) {
            _parentWorkspace.setGmtOffset(offset);
        } else {
            Class cl = getClass();
            throw new IllegalAccessError("ERROR: <" + cl.getName() + ".getGmtOffset()> "
                    + "No Parent workspace defined to set the GMT offset");
        }
    }

    /**
     * Retrieves the CoordinateInfo object for the view of the workspace.
     * 
     * @return a CoordinateInfo object of the workspace.
     * @exception java.rmi.RemoteException
     */
    public CoordinateInfo getCoordSys() throws java.rmi.RemoteException {
        if (_coordinateSystem != null) {
            if (_coordinateSystem.getUnits() == null) {
                // unit system 2 uses metric coordinates
                if (getUnitSystem() == 2) {
                    _coordinateSystem.setUnits("Meters");
                } else {
                    _coordinateSystem.setUnits("U.S. Feet");
                }
            }
        }
        return _coordinateSystem;
    }

    /**
     * Retrieve the flag on whether or not to grow to the extents for each data object added to the
     * workspace.
     * 
     * @exception java.rmi.RemoteException
     * @return true - if the data window is to be resized each time a box is added. false - if the
     *         data window is not to be resized when boxes are added.
     */
    public boolean getGrowToExtents() throws java.rmi.RemoteException {
        return _growToExtents;
    }

    /**
     * Store the CoordinateInfo object for the view of the workspace.
     * 
     * @param user - the id of the person requesting the update.
     * @param coordSys - the CoordinateInfo object to be set for the workspace.
     * @return true if the set succeeds false if the set fails.
     * @exception java.rmi.RemoteException
     */
    public synchronized boolean setCoordSys(String user, CoordinateInfo coordSys)
            throws java.rmi.RemoteException {
        _coordinateSystem = coordSys;
 
        return true;
    }

    /**
     * Store the flag for whether or not to automatically grow to the extents as each object is
     * added to the workspace.
     * 
     * @param user - the id of the person requesting the update.
     * @param growToEx - either 'true' or 'false'.
     * @return true if the set succeeds false if the set fails.
     * @exception java.rmi.RemoteException
     */
    public synchronized boolean setGrowToExtents(String user, boolean growToEx)
            throws java.rmi.RemoteException {
        _growToExtents = growToEx;
        return true;
    }

    /**
     * Store the reference to the RmiApp server this workspace was opened with.
     * 
     * @param app - the RmiApp server this workspace was opened with.
     */
    public void setServer(RmiApp app) {
        _appServer = app;
    }

    /**
     * Save the entire workspace to the server.
     * 
     * @exception java.rmi.RemoteException
     */
    public abstract void saveWorkspace(String user) throws java.rmi.RemoteException;

    /**
     * Remove the user logged in to this workspace. If the user count is 0, shut down the workspace
     * and unexport the associated remote objects.
     * 
     * @param user - the id of the user which is logged in.
     */
    public synchronized void closeWorkspace(String user) throws java.rmi.RemoteException {
        System.out.println("Close the RmiWorkspace " + getName());
        removeUser(user);
        if (_listOfUsers.size() < 1) {
            closeWorkspace();
            // Shut down child workspaces as well
            Enumeration e = _childWorkspaceTable.elements();
            RmiAppImpl appImpl = null;
            if (_rmiApp instanceof RmiAppImpl) {
                appImpl = (RmiAppImpl) _rmiApp;
            }
            while (e.hasMoreElements()) {
                RmiWorkspaceImpl child = (RmiWorkspaceImpl) e.nextElement();
                child.closeWorkspace();
            }
            if (getNetworked()) {
                if (_rmiApp != null) {
                    try {
                        _rmiApp.removeWorkspace(getWorkspacePath());
                    } catch (java.rmi.RemoteException re) {
                        System.out.println(
                            "closeWorkspace: failed to remove myself from my RmiApp " + re);
                    }
                } else {
                    System.out.println("closeWorkspace:Null rmiApp");
                }

                try {
                    unbindServer();
                } catch (Exception ee) {
                }
                System.gc();
                System.gc();
            }
        }
    }

    /**
     * run any cleanup for the workspace.
     */
    protected void closeWorkspace() {
        RmiDataListContainerImpl rdlc = getDataListContainer();
        try {
            rdlc.workspaceClosing();
        } catch (java.rmi.RemoteException re) {
        }
        if (getNetworked()) {
            try {
                unexportObject(this, false);
            } catch (Exception e) {
                System.out.println("closeWorkspace: Error unbinding " + e);
            }
        }
    }

    public void setParentWorkspace(RmiWorkspaceImpl parent) {
        _parentWorkspace = parent;
        RemoteWrapper rw = new RemoteWrapper();
        try {
            rw.setRemote(parent.getFileManager());
            setFileManager(rw);
        } catch (java.rmi.RemoteException re) {
        }
        _managerProxys.setManagerProxyListContainer(parent);
    }

    /**
     * return the child workspace for type type
     * @param type the workspace type to return
     * @return an instance of the workspace
     */
    public RmiWorkspace getChildWorkspace(String type) {
        boolean debug = Logger.canDebug("rmiworkspace");
        synchronized (_childWorkspaceTable) {
            if (_parentWorkspace != null) {
                return _parentWorkspace.getChildWorkspace(type);
            }
            if (debug) {
                System.out.println("getChildWorkspace:looking for child workspace " + type);
            }
            RmiWorkspace rmiwksp = null;
            rmiwksp = (RmiWorkspace) _childWorkspaceTable.get(type);
            if (rmiwksp != null) {
                if (debug) {
                    System.out.println("getChildWorkspace:already created " + type + " workspace");
                }
                return rmiwksp;
            }

            if ("".equals(type) || "main".equals(type)) {
                // an empty type or "main" asks for the main workspace
                return this;
            }
            try {
                RmiWorkspaceImpl ws = null;
                Class wkspCls = null;
                String wkspClsName = null;
                try {
                    wkspClsName = (String) _childWorkspaceClasses.get(type);
                    if (wkspClsName == null) {
                        System.out.println(
                            "getChildWorkspace: failed to find workspace class for " + type);
                        new Throwable(
                            "getChildWorkspace("
                                + type
                                + ")")
                        .printStackTrace(System.out);
                        wkspClsName = getClass().getName();
                    }
                    if (debug) {
                        System.out.println(
                            "getChildWorkspace:got class " + wkspClsName + " for workspace " + type);
                    }
                    wkspCls = Class.forName(wkspClsName);
                } catch (ClassNotFoundException cfe) {
                    System.out.println(
                        "getChildWorkspace: Child workspace class not found. Probably missing "
                            + type
                            + ".jar"
                            + cfe);
                    return null;
                }
                Constructor c = wkspCls.getDeclaredConstructor(INT_CLASS_ARGS);
                ws = (RmiWorkspaceImpl) c.newInstance(new Integer[] { new Integer(port) });
                ws.setBindPort(getBindPort());
                ws.setParentWorkspace(this);
                String wkpath = getWorkspacePath();
                String path = wkpath + "/" + type + "/" + type + ".conf";

                String titlename = getTitleName().toLowerCase();
                titlename = titlename.replace(' ', '_');
                Identifier id = new Identifier(path);
                id.setName(type);
                id.setDescription("child of " + getTitleName());
                String user = UserId.getUserId();
                boolean existingWksp = true;
                Identifier ckid = openFile(user, id);
                if (ckid == null) {
                    ckid = newFile(user, id);
                    existingWksp = false;
                }
                ws.addUser(user);
                int idx = id.getPath().lastIndexOf("/");
                ws.setWorkspaceExt("conf");
                ws.setWorkspacePath(wkpath);
                if (!getNetworked()) {
                    ws.setLocal(true);
                } else {
                    ws.setLocal(false);
                }
                ws.setIdentifier(user, id);
                RemoteWrapper wsRw = new RemoteWrapper();
                ws.setNetworked(networked);
                if (getLocal() && getNetworked()) {
                    ws.exportServer();
                    wsRw.setExported(true);
                }
                wsRw.setRemote(ws);
                addRemoteWrapper(wsRw);
                if (existingWksp) {
                    if (debug) {
                        System.out.println("getChildWorkspace:loading " + type + " workspace file");
                    }
                    ws.load();
                } else {
                    ws.saveWorkspace(user);
                    ws.createDefaultDataLists();
                }
                _childWorkspaceTable.put(type, ws);
                return ws;
            } catch (Exception e) {
                System.out.println("Error opening child workspace " + type);
                System.out.println("Exception: " + e);
                e.printStackTrace(System.out);
                return null;
            }
        }
    }

    /**
     * Loads the workspace settings.
     */
    public abstract boolean load();

    public String[] list(String dir) throws java.rmi.RemoteException {
        return getFileManager().list(dir);
    }

    /**
     * return a list of file names for the directory dir which pass filter
     * @param dir  the file directory
     * @param filter the name filter
     * @return the list of files
     */
    public String[] list(String dir, String filter) throws java.rmi.RemoteException {
        return getFileManager().list(dir, filter);
    }

    /**
     * Open an exsiting file on the Remote file system via RmiFileManager.openFile.
     * 
     * @param user - the id of the person requesting the update.
     * @param path - Pathname of file
     */
    public Identifier openFile(String user, String path) throws java.rmi.RemoteException {
        Identifier id = getFileManager().openFile(user, new Identifier(path));
        return id;
    }

    /**
     * open an existing file on the Remote File System using the FileManager.
     * 
     * @param id identifier for the file to open
     * @param useCache flag whether the filemanager should get identifier from cache
     * @return the handle to the file, or null on an RMI error
     */
    public Identifier openFile(Identifier id, boolean useCache) {
        try {
            return openFile(UserId.getUserId(), id);
        } catch (java.rmi.RemoteException re) {
            System.out.println("openFile: RMI Error opening file " + re);
            return null;
        }
    }

    public Identifier openFile(String user, Identifier openFileId) throws java.rmi.RemoteException {
        Identifier id = getFileManager().openFile(user, openFileId);
        return id;
    }

    /**
     * Create a new file on the Remote file system via RmiFileManager.newFile.
     * 
     * @param id - the Identifier of the file to create.
     */
    public Identifier createFile(Identifier id) {
        try {
            return newFile(UserId.getUserId(), id);
        } catch (java.rmi.RemoteException re) {
            System.out.println("createFile: RMI error creating file " + re);
            return null;
        }
    }

    /**
     * Create a new file on the Remote file system.
     * 
     * @param user - the id of the person requesting the update.
     * @param newFileId - Identifier of the file to create.
     * @return an Identifier object that points to the Remote file system.
     * @exception java.rmi.RemoteException
     */
    public Identifier newFile(String user, Identifier newFileId) throws java.rmi.RemoteException {
        Identifier id = getFileManager().newFile(user, newFileId);
        return id;
    }

    public boolean copyFile(String user, Identifier oldPathId, Identifier newPathId)
            throws java.rmi.RemoteException {
        return getFileManager().copyFile(oldPathId, newPathId);
    }

    /**
     * Delete a file on the Remote file system.
     * 
     * @param user - the id of the person requesting the update.
     * @param deleteFileId - Identifier of the file to delete.
     * @return true if the file was deleted
     * @exception java.rmi.RemoteException
     */
    public boolean deleteFile(String user, Identifier deleteFileId) throws java.rmi.RemoteException {
        if (user == null || deleteFileId == null) {
            return false;
        }
        return getFileManager().deleteFile(deleteFileId.getPath());
    }

    /**
     * Get a list of identifiers representing the files in a dir(and sub-dir if needed) whose
     * extensions match filter
     */
    public List getFileList(String dirName, String filter) {
        try {
            RmiFileManager fmi = getFileManager();
            Vector vec = fmi.getRemoteFileIDList(UserId.getUserId(), dirName, filter);
            return vec;
        } catch (java.rmi.RemoteException re) {
            System.out.println("getFileList: RMI Error getting file list " + re);
            return null;
        }
    }

    /**
     * Get a list of identifiers representing the files in a dir(and sub-dir if needed) which match
     * the filter
     * 
     * @param  dirName  the directory to list
     * @param filter the file filter
     * 
     * @return a list of Identifiers representing files in the directory
     */
    public Vector getRemoteFileIDList(String user, String dirName, String filter)
            throws java.rmi.RemoteException {
        Vector vec = null;
        RmiFileManager fmi = getFileManager();
        vec = fmi.getRemoteFileIDList(user, dirName, filter);
        return vec;
    }

    /**
     * Store the boolean local whether or not this workspace is local or remote.
     * 
     * @param local - "true" if the workspace and it's immediate proxy objects live on the local
     *        machine. "false" if the workspace and it's proxy objects live on a remote machine.
     */
    public void setLocal(boolean local) {
        _local = local;
    }

    /**
     * Retrieve the boolean local whether or not this workspace is local or remote.
     * 
     * @return "true" if the workspace and it's immediate proxy objects live on the local
     *        machine. "false" if the workspace and it's proxy objects live on a remote machine.
     */
    public boolean getLocal() {
        return _local;
    }

    /**
     * Set the path name to the workspace.
     * 
     * @param wspath - the workspace.
     */
    public void setWorkspacePath(String wspath) {


        // Ensure all paths are in the same format with forward slashes
        wspath = wspath.replace('\\', '/');
        _WorkspacePath = wspath;
    }

    /**
     * Get the path name to the workspace
     * 
     * @return the workspace path name
     */
    public String getWorkspacePath() {
        return _WorkspacePath;
    }

    /**
     * Retrieve the name of the workspace type.
     * 
     * @return the type of workspace
     * @exception java.rmi.RemoteException
     */
    public String getWorkspaceType() throws java.rmi.RemoteException {
      
        return _typeOfWorkspace;
    }

    /**
     * set the RmiApp associated with this workspace
     */
    public void setRmiApp(RmiApp app) {
        _rmiApp = app;
    }

    public RmiApp getRmiApp() {
        if (_parentWorkspace != null) {
            return _parentWorkspace.getRmiApp();
        }
        return _rmiApp;
    }

    /**
     * Sets the icon quality information
     * 
     */
    public void setIconQualityInformation(String iconQualityInformation) {
        _iconQualityInformation = new String(iconQualityInformation);
    }

    /**
     * Gets the icon quality info
     * 
     */
    public String getIconQualityInformation() {
        return _iconQualityInformation;
    }

    /**
     * Creates the shared directory
     * 
     */
    public void createSharedDir() {
        try {
            Identifier id = new Identifier(getWorkspacePath() + "/" + "shared/");
            newFile(UserId.getUserId(), id);
        } catch (Exception e) {
            System.out.println("Error in creating the shared directory" + e);
        }
    }

    /**
     * Creates the maps directory
     * 
     */
    public void createMapDir() {
        try {
            Identifier id = new Identifier(getWorkspacePath() + "/" + "maps/");
            newFile(UserId.getUserId(), id);
        } catch (Exception e) {
            System.out.println("Error in creating the maps directory" + e);
        }
    }

    /**
     * Creates the templates directory
     * 
     */
    public void createTemplateDir() {
        try {
            Identifier id = new Identifier(getWorkspacePath() + "/" + "templates/");
            newFile(UserId.getUserId(), id);
        } catch (Exception e) {
            System.out.println("Error in creating the shared directory" + e);
        }
    }

    /**
     * Sets the Identifier of the data object that is to be used by the workspace as a reference.
     * 
     * @param user - the id of the person requesting the update.
     * @param id - the reference Identifier object.
     */
    public void setIdentifier(String user, Identifier id) {
        identifier = id;
        // all workspaces need unique names. Don't trust they will change the name
        // so we use the path name hashcode which should be unique
        try {
            String name = identifier.getName() + identifier.getPath().hashCode();
            super.setName(name);
        } catch (Exception e) {
            System.out.println("Error setting Workspace Name " + e);
            e.printStackTrace(System.out);
        }
        String path = identifier.getPath();
        setPath(path);
        Class c = null;
        try {
            c = Class.forName("hec.server.HecRmiWorkspaceImpl");
        } catch (ClassNotFoundException cne) {
            System.out.println(
                "setIdentifier:failed to find HecRmiWorkspaceImpl class " + cne);
        }
        // HecRmiWorkspaceImpl is the only class using all manager models
        // the rest should only get their models' managers
        if (c != null && c.isAssignableFrom(getClass())) {
            _managerProxys.setModel("main");
        } else {
            _managerProxys.setModel(id.getName());
        }

        if ((path != null) && (path.length() > 0)) {
            if (path.toLowerCase().lastIndexOf(getWorkspaceExt().toLowerCase()) == -1) {
                path += "." + getWorkspaceExt();
            }
            HecFile file = identifier.getFile();
            if (file == null || file.getPath().lastIndexOf(path) == -1) {
                // get the real file handle
                identifier.setPath(path);
                Identifier fileId = null;
                RmiFileManager fm = null;
                try {
                    fm = getFileManager();
                } catch (java.rmi.RemoteException re) {
                    System.out.println(
                        "setIdentifer: RMI Error getting FileManager" + re);
                    return;
                }

                try {
                    fileId = fm.openFile(user, identifier);
                    if (fileId == null) {
                        fileId = fm.newFile(user, identifier);
                    }
                } catch (java.rmi.RemoteException re) {
                    System.out.println(
                        "setIdentifier: RMI Error opening file"
                            + identifier.getPath()
                            + " with FileManager. Error "
                            + re);
                }
                if (fileId != null) {
                    identifier.copy(fileId);
                } else {
                    System.out.println("Error in RmiWorkspaceImpl.setIdentifier");
                    System.out.println(
                        "Failed to get file identifier from file manager for path " + path);
                }
            }
        }
    }

    /**
     * Return the reference Identifier object for the workspace.
     * 
     * @return the reference Identifier object for the workspace
     */
    public Identifier getIdentifier() {
        return identifier;
    }

    public RemoteWrapper getDSSFileManager() throws java.rmi.RemoteException {
        return _parentWorkspace.getDSSFileManager();
    }

    /**
     * Set the name of the workspace extension.
     * 
     * @param ext - the name of the workspace extension.
     */
    public void setWorkspaceExt(String ext) {
        _wsExt = ext;
    }

    /**
     * Get the name of the workspace extension
     * 
     * @return the workspace extension
     */
    public String getWorkspaceExt() {
        return _wsExt;
    }

    /**
     * return workspace description.
     * 
     * @return the workspace description
     */
    public String getDescription() {
        return identifier.getDescription();
    }

    /**
     * Set the workspace description.
     * 
     * @param description - the workspace description.
     */
    public synchronized void setDescription(String user, String description) {
        identifier.setDescription(description);
    }

    protected void setFileManager() throws java.rmi.RemoteException {
        if (getLocal()) {
            try {
                _fileManager = new RemoteWrapper();
                RmiFileManager fm =
                    (RmiFileManager) Class.forName("hec.server.RmiFileManagerImpl").newInstance();

                if (getLocal() && getNetworked()) {
                    ((PortableRmiObject) fm).exportServer();
                    _fileManager.setExported(true);

                }
                _fileManager.setRemote(fm);
                addRemoteWrapper(_fileManager);
                super.setFileManager(_fileManager);
               
            } catch (Exception e) {
                System.out.println("setFileManager: Error creating RmiFileManager " + e);
                e.printStackTrace(System.out);
            }

        } else {
            String stringUrl = "rmi://localhost:" + getRmiPort() + "/FileManager";
            try {
                RmiFileManager fmi = (RmiFileManager) Naming.lookup(stringUrl);


                _fileManager = new RemoteWrapper(fmi);
                _fileManager.setExported(true);
                super.setFileManager(_fileManager);
            } catch (Exception e) {
                System.out.println(
                    "RmiWorkspaceImpl():Can't find file manager at "
                        + stringUrl
                        + " exception is "
                        + e);
            }
        }
    }

    /**
     * return the file manager for handling file IO for this workspace
     * 
     * @return the appropriate fileManager
     */
    public RmiFileManager getFileManager() throws java.rmi.RemoteException {
        if (super.getFileManager() == null) {
            setFileManager();
        }
        if (!getLocal()) {
            try {
                ((RmiFileManager) _fileManager.getRemote()).isAlive();
            } catch (Exception e) {
                setFileManager();
            }
            return (RmiFileManager) _fileManager.getRemote();
        }
        return super.getFileManager();
    }

    /**
     * Set the path of the workspace directory. Strips the workspace name from the path. The
     * workspace path is the main directory and all child directories can be found from here.
     * 
     * @param path - the workspace path.
     */
    protected void setPath(String path) {
        if (_WorkspacePath == null && path != null) {

            int stripAt = path.lastIndexOf(sep) + 1;
            int stripTo = path.lastIndexOf(".");
            if (stripAt > 0) {
                if (stripTo > 0) {
                    path = path.substring(stripAt, stripTo);
                } else {
                    path = path.substring(stripAt);
                }
            }
            _WorkspacePath = "workspace" + sep + path;
            _typeOfWorkspacePath = _WorkspacePath + sep + _typeOfWorkspace;
        }
    }

    /**
     * Add a manager to the vector list of manager proxies.
     * 
     * @param proxy manager proxy to add
     * @param user the user calling addManager (may differ with \"user\" parameter of manager_)
     * @see #removeManager
     */
    public void addManager(String user, ManagerProxy proxy) {
        synchronized (this) {
            proxy.setWorkspace(getRemoteReference());
            proxy.setProxyList(_managerProxys);
            if (!_managerProxys.contains(proxy)) _managerProxys.addElement(proxy);
        }
        // 0: manager added
        invokeManagerCallBack(0, proxy);
    }

    /**
     * Remove a ManagerProxy's from the vector list of manager proxies.
     * 
     * @param id - the Identifier of the manager to be removed.
     * @param user - user calling removeManager (may differ with \"user\" parameter of managers)
     * @see #addManager
     */
    public boolean removeManager(String user, Identifier id) throws java.rmi.RemoteException {
        if ((id == null) || (user == null)) return false;

        synchronized (this) {
            // loop through vector of proxies
            for (int i = 0; i < _managerProxys.size(); i++) {
                ManagerProxy proxy = (ManagerProxy) _managerProxys.elementAt(i);

                if (proxy.getId().getPath().equals(id.getPath())) {
                    proxy.deleteManager();
                    if (_managerProxys.removeElement(proxy)) {
                        // 1: manager removed
                        invokeManagerCallBack(1, proxy);
                        saveWorkspace(user);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Remove a ManagerProxy's from the vector list of manager proxies.
     * 
     * @param manager - the ManagerProxy to be removed.
     * @param user - user calling removeManager (may differ with \"user\" parameter of managers)
     * @see #addManager
     */
    public void removeManager(String user, ManagerProxy manager) throws java.rmi.RemoteException {
        if (manager == null || user == null) {
            return;
        }

        synchronized (this) {
            manager.deleteManager();
            _managerProxys.removeElement(manager);
            // 1: manager removed
            invokeManagerCallBack(1, manager);
            saveWorkspace(user);
        }
    }

    /**
     * rename the manager identified by model, classname, and index to renameToId
     * 
     * @param user user calling renameManager. (For logging purposes only)
     * @param model the name of the workspace with the manager
     * @param className Class of Manager to rename
     * @param index  manager index
     * @param renameToId the new name
     */
    public synchronized boolean renameManager(
        String user,
        String model,
        String className,
        int index,
        Identifier renameToId)
        throws java.rmi.RemoteException {
        if (renameToId == null || index < 0) {
            return false;
        }

        if (_parentWorkspace != null) {
            return _parentWorkspace.renameManager(
                user,
                model,
                className,
                index,
                renameToId);
        }
        ManagerProxyList proxyList = getManagerProxyList(model);
        if (proxyList == null) {
            return false;
        }
        ManagerProxy proxy = proxyList.getManagerProxy(className, index);
        
        if (proxy != null
            && getFileManager().copyFile(proxy.getId(), renameToId)) {
            Identifier renamedId = getFileManager().openFile(user, renameToId);

            if (renamedId != null) {
                proxy.renameManager(renamedId);

                saveWorkspace(user);
                // 2: manager renamed
                invokeManagerCallBack(2, proxy);
                return true;
            }
        }
        return false;
    }

    /**
     * Load a manager into the associated Vector list of manager proxies.
     * 
     * @param classname - class name of the manager.
     * @param id - the identifier for the manager.
     * @return the RMI manager referred to by the proxy.
     * @exception java.rmi.RemoteException
     */
    public Manager getManager(String classname, Identifier id) throws java.rmi.RemoteException {
        return _managerProxys.loadManager(classname, id);
    }

    /**
     * Retrieve a vector of manager proxys from the associated Vector list of manager proxys.
     * 
     * @param modelName name of the model requesting the manager.
     * @param className - class name of the managers to be retrieved.
     * @return a vectory of ManagerProxys.
     */
    public Vector getManagerProxyList(String modelName, String className) {
        if (modelName == null || className == null) {
            return null;
        }

        if (identifier.getName().equals(modelName)) {
            int size = _managerProxys.size();
            Vector proxyList = new Vector(size);
            for (int i = 0; i < size; i++) {
                ManagerProxy proxy = (ManagerProxy) _managerProxys.get(i);

                if (proxy == null || proxy.getId() == null) continue;
                if (!proxy.getClassName().equals(className)) {
                    continue;
                }

                ManagerProxy newProxy = new ManagerProxy(proxy);

                newProxy.setProxyList(_managerProxys);
                proxyList.add(newProxy);
            }
            proxyList.trimToSize();
            return proxyList;
        } else {
            if (_parentWorkspace != null) {
                return _parentWorkspace.getManagerProxyList(modelName, className);
            }
        }

        return null;
    }

    /**
     * Retrieve all manager proxys from the associated vector list of manager proxys.
     * 
     * @return a vectory of ManagerProxys.
     */
    public ManagerProxyList getManagers() {
        ManagerProxyList proxyVec = new ManagerProxyList(this);
        proxyVec.setModel(_managerProxys.getModel());

        for (int i = 0; i < _managerProxys.size(); i++) {
            ManagerProxy proxy = (ManagerProxy) _managerProxys.elementAt(i);
            if (proxy != null) {
                ManagerProxy proxycopy = new ManagerProxy(proxy);
                proxycopy.setProxyList(proxyVec);
                proxyVec.addElement(proxycopy);
            }
        }

        proxyVec.setWorkspace(_managerProxys.getWorkspace());
        return proxyVec;
    }

    /**
     * Replace the vector of manager proxys in the associated Vector list of manager proxies.
     * 
     * @param user - user calling setManagers.
     * @param managers - the vector of manager proxys.
     */
    public synchronized void setManagers(String user, ManagerProxyList managers)
            throws java.rmi.RemoteException {
        _managerProxys = managers;

        invokeCallBack();
    }

    /**
     * unloadManager a manager from the manager proxy list of the model.
     * 
     * @param modelname
     *            the model the manager belongs to.
     * @param id
     *            the identifier for the manager.
     */
    public void unloadManager(String modelname, Identifier id) {
        if (modelname == null || id == null || modelname.equals("")) {
            return;
        }
        ManagerProxyList list = getManagerProxyList(modelname);
        if (list == null) {
            return;
        }
        list.unloadManager(id);
    }

    /**
     * Add a map to the vector list of map proxies.
     * 
     * @param user - user calling addMap.
     * @param map - the map proxy to be added to the vector list of proxies.
     * @see #removeMap
     * @exception java.rmi.RemoteException
     */
    public boolean addMap(String user, MapIdentifier map) throws java.rmi.RemoteException {
        _mapIdentifiers.addElement(map);
        invokeAddMapCallBack(map);
        return true;
    }

    /**
     * Remove a map from the vector list of map proxies.
     * 
     * @param user - user calling removeMap.
     * @param map - the MapIdentifier referred to by the proxy.
     * @return true
     * @see #addMap
     */
    public boolean removeMap(String user, MapIdentifier map) throws java.rmi.RemoteException {
        _mapIdentifiers.removeElement(map);

        invokeRemoveMapCallBack(map);
        return true;
    }

    /**
     * Retrieve a vector of maps from the vector list of map proxies.
     * 
     * @return a vector of MapIdentifiers.
     * @exception java.rmi.RemoteException
     */
    public Vector getMaps() throws java.rmi.RemoteException {
        return _mapIdentifiers;
    }

    /**
     * Replace the vector of maps of the workspace.
     * 
     * @param user - user calling setMaps.
     * @param maps - the vector of maps where all maps are instances of MapIdentifiers.
     * @return true
     */
    public synchronized boolean setMaps(String user, Vector maps) throws java.rmi.RemoteException {
        _mapIdentifiers = maps;
        return true;
    }

    /**
     * Retrieve the extents of the image for the workspace.
     * 
     * @return a WorldRect of the workspace.
     * @exception java.rmi.RemoteException
     */
    public WorldRect getExtents() throws java.rmi.RemoteException {
        return _extents;
    }

    /**
     * Stores the image area used(in world coords) for the workspace.
     * 
     * @param user - user calling setExtents.
     * @param extents - the worldrect.
     * @return true
     */
    public synchronized boolean setExtents(String user, WorldRect extents)
            throws java.rmi.RemoteException {
        _extents = extents;
        return true;
    }

    /**
     * Add an RmiWkspCallBack to a Vector list of wksp call backs.
     * 
     * @param callBack - a call back object to be added to the vector list of wksp call backs
     * @see hec.csinterface.RmiWkspCallBack#mapAdded
     * @see hec.csinterface.RmiWkspCallBack#mapRemoved
     * @see hec.csinterface.RmiWkspCallBack#managerChanged
     * @exception java.rmi.RemoteException
     */
    public void addCallBack(RmiWkspCallBack callBack) throws java.rmi.RemoteException {
        _callBackObjects.addElement(callBack);
    }

    /**
     * Remove an RmiWkspCallBack from a Vector list of wksp call backs.
     * 
     * @param callBack - a call back object to be removed from the vector list of wksp call backs
     * @see hec.csinterface.RmiWkspCallBack#mapAdded
     * @see hec.csinterface.RmiWkspCallBack#mapRemoved
     * @see hec.csinterface.RmiWkspCallBack#managerChanged
     * @exception java.rmi.RemoteException
     */
    public void removeCallBack(RmiWkspCallBack callBack) throws java.rmi.RemoteException {
        _callBackObjects.removeElement(callBack);
    }

    /**
     * Call the mapAdded method of each wkspCallBack object.
     */
    public void invokeAddMapCallBack(MapIdentifier mapId) {
        synchronized (_callBackObjects) {
            for (int ii = _callBackObjects.size() - 1; ii >= 0; ii--) {
                RmiWkspCallBack callBack = (RmiWkspCallBack) _callBackObjects.elementAt(ii);
                if (callBack == null) {
                    return;
                }
                try {
                    callBack.mapAdded(mapId);
                } catch (java.rmi.RemoteException re) {
                    // the remote object is not responding, drop its callback
                    _callBackObjects.remove(ii);
                }
            }
        }
    }

    /**
     * Call the mapRemoved method of each wkspCallBack object.
     */
    public void invokeRemoveMapCallBack(MapIdentifier mapId) {

        synchronized (_callBackObjects) {
            for (int ii = _callBackObjects.size() - 1; ii >= 0; ii--) {
                RmiWkspCallBack callBack = (RmiWkspCallBack) _callBackObjects.elementAt(ii);

                if (callBack == null) {
                    return;
                }
                try {
                    callBack.mapRemoved(mapId);
                } catch (java.rmi.RemoteException re) {
                    // the remote object is not responding, drop its callback
                    _callBackObjects.remove(ii);
                }
            }
        }
    }

    /**
     * Call the managerChanged method of each wkspCallBack object with the change type.
     */
    public void invokeManagerCallBack(int type, ManagerProxy proxy) {
        String model = proxy.getProxyList().getModel();
        synchronized (_callBackObjects) {
            ManagerProxy proxyCopy = null;
            for (int ii = _callBackObjects.size() - 1; ii >= 0; ii--) {
                //don't make a copy of the proxy unless
                //we have a callback
                if (proxyCopy == null) {
                    proxyCopy = new ManagerProxy(proxy);
                    proxyCopy.setProxyList(null);
                }
                RmiWkspCallBack callBack = (RmiWkspCallBack) _callBackObjects.elementAt(ii);
                try {
                    callBack.managerChanged(type, proxyCopy, model);
                } catch (java.rmi.RemoteException re) {
                    // the remote object is not responding, drop its callback
                    _callBackObjects.remove(ii);
                }
            }
        }
    }

    /**
     * When the setManagers method is invoked, call the dataChanged method in each
     * ClientSideCallBack object.
     */
    public void invokeCallBack() throws java.rmi.RemoteException {
        for (int ii = 0; ii < _callBackObjects.size(); ii++) {
            ClientSideCallBackInterface callBack =
                (ClientSideCallBackInterface) _callBackObjects.elementAt(ii);
            callBack.dataChanged();
        }
    }

    /**
     * Change the name of an existing workspace to the given name via the superclass method of
     * setName.
     * 
     * @param user - user calling changeName.
     * @param name - the new name of the exsiting workspace
     */
    public synchronized void changeName(String user, String name) throws java.rmi.RemoteException {
        super.setName(name);
    }

    /**
     * Checks whether user may use the workspace, locking it to the user when it is free or its
     * holder is no longer logged in.
     * 
     * @param user - user calling checkUser.
     */
    public synchronized boolean checkUser(String user) throws java.rmi.RemoteException {
        if (_lockedBy.equals("UNLOCKED")) {
            setLockedBy(user);
        } else {
            if (_lockedBy.equals(user)) return true;

            System.out.println("Checking user " + _lockedBy);
            if (!checkUserLoggedIn(_lockedBy)) {
                System.out.println(
                    getName()
                        + " User "
                        + _lockedBy
                        + " no longer logged in");
            } else {
                System.out.println(
                    getName()
                        + " Locked by "
                        + _lockedBy
                        + " not "
                        + user);
                return false;
            }
            setLockedBy(user);
        }
        return true;
    }

    /**
     * makes sure the user is logged in
     */
    protected boolean checkUserLoggedIn(String user) {
        stringUrl = "rmi://localhost:" + getRmiPort() + "/";
        try {
            RmiLogin rl = (RmiLogin) Naming.lookup(stringUrl + "LoginServer");
            RemoteWrapper rlWrapper = new RemoteWrapper(rl);
            rlWrapper.setExported(true);
            if (!((RmiLogin) rlWrapper.getRemote()).isLoggedIn(user)) {
                return false;
            }
        } catch (Exception e) {
            System.out.println("Can't find LoginServer at " + stringUrl + "LoginServer");
            System.out.println("Exception is " + e);
            return true;
        }
        return true;
    }

    /*
     * Locks the workspace to a single user
     */
    private void setLockedBy(String user) throws java.rmi.RemoteException {
        _lockedBy = user;
        System.out.println(getName() + " Now locked by: " + _lockedBy);
    }

    /**
     * add a user to the list of users accessing this workspace
     */
    public boolean addUser(String user) {
        boolean alreadyThere = false;
        for (int ii = 0; ii < _listOfUsers.size(); ii++) {
            String str = (String) _listOfUsers.elementAt(ii);
            if (str.equals(user)) {
                alreadyThere = true;
            }
        }
        if (alreadyThere == true) {
            _error = "Warning: User is already using this Workspace :" + user;
            return true;
        } else {
            _listOfUsers.addElement(user);
            return true;
        }
    }

    /**
     * remove the user from the list of people with access to this workspace
     */
    public void removeUser(String user) throws java.rmi.RemoteException {
        _listOfUsers.removeElement(user);
        if (_lockedBy.equals(user)) {
            _lockedBy = "UNLOCKED";
        }
    }

    /**
     * return the list of people with access to this workspace
     */
    public Vector getUsers() throws java.rmi.RemoteException {
        return _listOfUsers;
    }

    /**
     * return any error that has occurred in the workspace server
     */
    public String getError() throws java.rmi.RemoteException {
        return _error;
    }

    /**
     * Sets error.
     */
    public void setError(String user, String str) throws java.rmi.RemoteException {
        _error = str;
    }

    /*
     * execute the string cmd through the file manager
     */
    public boolean exec(String cmd) throws java.rmi.RemoteException {
        boolean result = false;
        try {
            result = getFileManager().exec(cmd);
        } catch (java.rmi.RemoteException e) {
            System.out.println("exec:[" + cmd + "] Exception: " + e.getMessage());
        }
        return result;
    }

    protected void readMap(BufferedReader input) throws java.io.IOException {
        /**
         * parse out the map information and create a MapIdentifier for it.
         */
        String line;
        String name = null;
        String description = null;
        String path = null;
        String stringClass = null;
        int maxScaleValue = Integer.MAX_VALUE;
        int minScaleValue = Integer.MIN_VALUE;
        boolean shown = false;
        GlyphDataRecord rec = null;
        boolean debug = Logger.canDebug("rmiworkspace");
        while ((line = input.readLine()) != null) {
            if (debug) {
                System.out.println(line);
            }
            if (line.indexOf("MapEnd") > -1) {
                break;
            } else if (line.indexOf("GlyphDataRecordBegin") > -1) {
                rec = readGlyphDataRecord(input);
                continue;
            }
            String type = RMAIO.getType(line, "=");
            String param = RMAIO.getParam(line, "=");
            if (type.compareTo("Name") == 0) {
                name = param;
            } else if (type.compareTo("GlyphDataRecordAsciiSerialized") == 0) {
                String filepath = RMAIO.getParam(param, ",");
                if (!isFullPath(filepath)) {
                    int idx = filepath.indexOf("maps");
                    if (idx > -1) {
                        filepath =
                            getWorkspacePath() + "/" + filepath.substring(idx, filepath.length());
                    } else {
                        filepath = getWorkspacePath() + "/" + filepath;
                    }
                }
                String gdrClassString = RMAIO.getType(param, ",");
                Identifier fileRequest = new Identifier(filepath);
                Identifier asciiSerializedId = openFile(UserId.getUserId(), fileRequest);
                if (asciiSerializedId == null) {
                    continue;
                }
                try {
                    rec = (GlyphDataRecord) Class.forName(gdrClassString).newInstance();
                } catch (Exception e) {
                    System.out.println(
                        "readMap: failed to find GlyphDataRecord class "
                            + gdrClassString
                            + " Error:"
                            + e);
                    e.printStackTrace();
                    rec = null;
                    continue;
                }
                BufferedReader in = asciiSerializedId.getFile().getBufferedReader();
                try {
                    AsciiDeserializer ad = new AsciiDeserializer(in);
                    ad.deserializeObject(rec);
                } finally {
                    in.close();
                }
            } else if (type.compareTo("Description") == 0) {
                description = param;
            } else if (type.compareTo("Path") == 0) {
                if (isFullPath(param)) {
                    path = param;
                } else {
                    int idx = param.indexOf("maps");
                    if (idx > -1) {
                        path = getWorkspacePath() + "/" + param.substring(idx, param.length());
                    } else {
                        path = getWorkspacePath() + "/" + param;
                    }
                }
            } else if (type.compareTo("Shown") == 0) {
                shown = (new Boolean(param)).booleanValue();
            } else if (type.compareTo("Class") == 0) {
                stringClass = param;
                if (stringClass.equals("hec.map.DLGMap")) {
                    stringClass = "hec.map.dlg.DlgMap";
                } else if (stringClass.equals("hec.map.TinMap")) {
                    stringClass = "hec.map.tin.TinMap";
                } else if (stringClass.equals("hec.map.DxfMap")) {
                    stringClass = "hec.map.dxf.DxfMap";

                } else if (stringClass.equals("hec.map.ImageMap")) {
                    stringClass = "hec.map.image.ImageMap";
                }
            } else if (type.compareTo("MaxScaleValue") == 0) {
                maxScaleValue = RMAIO.parseInt(param);
            } else if (type.compareTo("MinScaleValue") == 0) {
                minScaleValue = RMAIO.parseInt(param);
            }

        }

        Identifier fileId = new Identifier(path);

        try {
            fileId = getFileManager().openFile(UserId.getUserId(), fileId);
        } catch (java.rmi.RemoteException re) {
            System.out.println("Error retrieving the map data file  " + re);
            re.printStackTrace(System.out);
        }

        if (fileId != null) {
            /*
             * Set attributes for MapIdentifier.
             */
            MapIdentifier mapId = new MapIdentifier(fileId);
            mapId.setName(name);
            mapId.setDescription(description);
            mapId.setMapShown(shown);
            mapId.setGlyphDataRecord(rec);
            mapId.setClassName(stringClass);
            mapId.setMaximumScale(maxScaleValue);
            mapId.setMinimumScale(minScaleValue);
            _mapIdentifiers.addElement(mapId);

        }

    }

    /**
     * from the data stored in the workspace read in the GlyphDataRecord with its path and its
     * extension
     */
    protected GlyphDataRecord readGlyphDataRecord(BufferedReader input) throws java.io.IOException {
        String line;
        String stringClass = null;
        line = input.readLine();
        while (line.indexOf("GlyphDataRecordEnd") < 0) {
            String type = RMAIO.getType(line, "=");
            String param = RMAIO.getParam(line, "=");
            if (type.compareTo("Class") == 0) {
                stringClass = param;
                if (stringClass.equals("hec.map.DLGGlyphDataRecord")) {
                    stringClass = "hec.map.dlg.DlgGlyphDataRecord";
                }
                if (stringClass.equals("hec.map.TinGlyphDataRecord")) {
                    stringClass = "hec.map.tin.TinGlyphDataRecord";
                }
                if (stringClass.equals("hec.map.DxfGlyphDataRecord")) {
                    stringClass = "hec.map.dxf.DxfGlyphDataRecord";
                }
                if (stringClass.equals("hec.map.ImageGlyphDataRecord")) {
                    stringClass = "hec.map.image.ImageGlyphDataRecord";
                }

                break;
            }
            line = input.readLine();
        }
        try {
            Class recClass = Class.forName(stringClass);
            Object obj = recClass.newInstance();
            if (!(obj instanceof GlyphDataRecord)) {
                return null;
            }
            GlyphDataRecord rec = (GlyphDataRecord) obj;
            rec.read(input);
            return rec;
        } catch (ClassNotFoundException cnfe) {
            System.out.println("Class Not Found " + stringClass + "  " + cnfe);
            cnfe.printStackTrace(System.out);
        } catch (InstantiationException ie) {
            System.out.println(
                "Instantiation Exception with GlyphDataRecord "
                    + stringClass
                    + "  "
                    + ie);
            ie.printStackTrace(System.out);
        } catch (IllegalAccessException iae) {
            System.out.println("IllegalAccess Exception with " + stringClass + "  " + iae);
            iae.printStackTrace(System.out);
        }
        return null;
    }

    /**
     * Parse out the data for a ManagerProxy to retrieve the actually Manager.
     */
    protected void readManagerProxy(java.io.BufferedReader input) throws java.io.IOException {
        String line;
        String name = null;
        String description = null;
        String path = null;
        String stringClass = null;
        long modTime = Long.MAX_VALUE;
        int index = -1;
        line = input.readLine();
        while (line.indexOf("ManagerProxyEnd") < 0) {
            String type = RMAIO.getType(line, "=");
            String param = RMAIO.getParam(line, "=");
            if (type.compareTo("Name") == 0) {
                name = param;
            } else if (type.compareTo("Path") == 0) {
                path = param;
            } else if (type.compareTo("Description") == 0) {
                if (description == null) {
                    description = param;
                } else {
                    description = description.concat("\n").concat(param);
                }
            } else if (type.compareTo("Class") == 0) {
                stringClass = param;
            } else if (type.compareTo("ModifiedTime") == 0) {
                modTime = RMAIO.parseLong(param);
            } else if (type.equals("Index")) {
                index = RMAIO.parseInt(param);
            }
            line = input.readLine();
    }
        Identifier proxyId;

        if (!isFullPath(path)) {
            proxyId = new Identifier(getWorkspacePath() + "/" + path);
        } else {
            proxyId = new Identifier(path);
        }
        Identifier newProxyId = null;
        try {
            newProxyId = getFileManager().openFile(UserId.getUserId(), proxyId);
        } catch (java.rmi.RemoteException re) {
            System.out.println("Error retrieving the Manager Proxy data file  " + re);
            re.printStackTrace(System.out);
        }
        if (newProxyId != null) {
            newProxyId.setName(name);
            newProxyId.setDescription(description);
            if (_managerProxys.getManagerProxy(stringClass, index) == null) {

                ManagerProxy proxy = new ManagerProxy(stringClass, newProxyId);
                proxy.setWorkspace(getRemoteReference());
                proxy.setProxyList(_managerProxys);
                proxy.setLastModifiedTime(modTime);
                if (index == -1) {
                    proxy.setIndex(getNextManagerIndex());
                } else {

                    proxy.setIndex(index);
                }
                _managerProxys.addElement(proxy);
            }
        } else {
            System.out.println("readManagerProxy: failed to find file "
                + proxyId.getPath()
                + " for ManagerProxy "
                + name
                + "("
                + index
                + ")");
        }
    }

    /**
     * return the next index available for a manager proxy
     */
    public int getNextManagerIndex() throws java.rmi.RemoteException {
        if (_parentWorkspace != null) {
            return _parentWorkspace.getNextManagerIndex();
        }
        return -1;
    }

    /**
     * Parse out the data for an RmiDataList and add it to the data list container.
     */
    protected void readDataList(java.io.BufferedReader input) throws java.io.IOException {
        String line;
        String name = null;
        String description = null;
        String path = null;
        String stringClass = null;
        boolean isShown = false;
        long modTime = Long.MAX_VALUE;

        if (_dataListContainer == null) {
            createDataListContainer();
        }

        line = input.readLine();
        while (line.indexOf("RmiDataListEnd") < 0) {
            String type = RMAIO.getType(line, "=");
            String param = RMAIO.getParam(line, "=");
            if (type.equals("Class")) {
                stringClass = param;
            } else if (type.equals("Shown")) {
                isShown = (new Boolean(param)).booleanValue();
            }
            line = input.readLine();
    }

        RmiDataList list = RmiDataListFactory.getDataList(
            (RmiDataListContainer) _dataListContainer.getRemote(),
            stringClass);
        if (list != null) {
            list.setIsShown(isShown);
            ((RmiDataListContainerImpl) _dataListContainer.getRemote()).addDataList(list);
        }
    }

    /**
     * write out the RmiDataLists contained in the rmi dataListContainer
     */
    protected void writeDataLists(java.io.BufferedWriter output) throws java.io.IOException {
        String name = null;
        String description = null;
        String path = null;
        String stringClass = null;
        long modTime = Long.MAX_VALUE;

        if (_dataListContainer == null) {
            return;
        }
        RmiDataList[] rdlArray =
            ((RmiDataListContainer) _dataListContainer.getRemote()).getDataLists();
        for (int i = 0; i < rdlArray.length; i++) {
            RmiDataList rdl = rdlArray[i];
            lineWrite(output, "RmiDataListBegin");
            lineWrite(output, "Class=" + rdl.getDataListType());
            lineWrite(output, "Shown=" + rdl.isShown());
            lineWrite(output, "RmiDataListEnd\n");
        }
    }

    /**
     * return the name of the user who has locked this workspace
     */
    public String getLockedBy() throws java.rmi.RemoteException {

        return _lockedBy;
    }

    /**
     * return the managerProxyList
     */
    public ManagerProxyList getManagerProxyList(String modelname) {
        RmiWorkspace childwksp = getChildWorkspace(modelname);
        if (childwksp == null) {
            return null;
        }
        ManagerProxyList list = ((RmiWorkspaceImpl) childwksp)._managerProxys;
        return list;
    }

    /**
     * open the manager referenced by the identifier
     */
    public Manager openManager(Identifier id) {
        return _managerProxys.openManager(id);
    }

    /**
     * open the manager referenced by the relative path
     */
    public Manager openManager(String relpath) {

        return _managerProxys.openManager(relpath);
    }

    /*
     * open the manager referenced by the classname and name
     */
    public Manager openManagerByName(String modelname, String classname, String name) {
        ManagerProxyList list = null;
        if (modelname == null || modelname.equals("main")) {
            list = _managerProxys;
        } else {
            list = getManagerProxyList(modelname);
        }
        if (list == null) {
            return null;
        }
        try {
            return list.loadManagerByName(classname, name);
        } catch (Exception e) {
            System.out.println("error opening manager " + name + " error " + e);
            return null;
        }
    }

    /*
     * create a new manager of class classname associated with model modelname
     */
    public Manager newManager(String modelname, String classname) {
        ManagerProxyList list = getManagerProxyList(modelname);
        if (list == null) {
            return null;
        }
        setModified(true);
        return list.newManager(classname);
    }

    /**
     * save the manager through the manager proxy list of the model
     */
    public boolean saveManager(String modelname, Manager mgr) {
        ManagerProxyList list = getManagerProxyList(modelname);
        if (list == null) {
            return false;
        }
        return list.saveManager(UserId.getUserId(), mgr);
    }

    /**
     * open the manager referenced by the Identifier
     */

    public Manager openManager(String modelname, Identifier id) {
        if (modelname == null || modelname.equals("main")) {
            return openManager(id);
        }
        ManagerProxyList list = getManagerProxyList(modelname);
        if (list == null) {
            return null;
        }
        return list.openManager(id);
    }

    /**
     * open the manager referenced by lists name and index
     */
    public Manager openManager(String modelname, String className, int index) {
        if (modelname == null || modelname.equals("main")) {
            return _managerProxys.openManager(className, index);
        }
        ManagerProxyList list = getManagerProxyList(modelname);
        if (list == null) {
            return null;
        }
        return list.openManager(className, index);
    }

    /*
     * returns a list of identifiers for the class given
     */
    public Vector getManagerIDList(String modelname, String className) {
        ManagerProxyList list = getManagerProxyList(modelname);
        if (list == null) {
            return null;
        }
        return list.getManagerIDList(className);
    }

    /**
     * return the manager identified by id
     */
    public ManagerProxy getManagerProxy(String modelname, Identifier id) {
        ManagerProxyList list = getManagerProxyList(modelname);
        if (list == null) {
            return null;
        }
        return list.getManager(id);
    }

    /*
     * return the manager identified by list identfied by name and classname and index
     */
    public ManagerProxy getManagerProxy(String modelname, String className, int index) {
        if (modelname == null || modelname.equals("main")) {
            return _managerProxys.getManagerProxy(className, index);
        }
        ManagerProxyList list = getManagerProxyList(modelname);
        if (list == null) {
            return null;
        }
        return list.getManagerProxy(className, index);
    }

    /**
     * open the manager relative path and model
     */
    public Manager openManager(String modelname, String relpath) {
        if (modelname == null || modelname.equals("main")) {
            return openManager(relpath);
        }
        ManagerProxyList list = getManagerProxyList(modelname);
        if (list == null) {
            return null;
        }
        return list.openManager(relpath);
    }

    public String makeAbsolutePath(String relPath) throws java.rmi.RemoteException {
        if ((relPath == null) || (relPath.equals(""))) {
            return relPath;
        }
        if (isFullPath(relPath)) return relPath;
        // Ensure all paths are in the same format with forward slashes
        relPath = relPath.replace('\\', '/');
        String absPath = getWorkspacePath();
        absPath += (relPath.charAt(0) == "/".charAt(0)) ? "" : "/";
        absPath += relPath;
        return absPath;
    }

    public boolean isFullPath(String path) throws java.rmi.RemoteException {
        if ((path == null) || (path.equals(""))) {
            return true; //just in case
        }
        path = path.replace('\\', '/');

        if (path.substring(0, 1).equals("/")
            || (path.length() > 2 && path.charAt(1) == ':' && path.substring(2, 3).equals("/"))) {
            return true;
        } else {
            return false;
        }
    }

    public String getRelativePath(String path) throws java.rmi.RemoteException {
        return RMAIO.getRelativePath(getWorkspacePath(), path);
    }

    public String getTitleName() {
        return identifier.getName();
    }

    public String getParentTitleName() throws java.rmi.RemoteException {
        if (_parentWorkspace != null) return _parentWorkspace.getTitleName();
        return getTitleName();
    }

    /**
     * write str to BufferedWriter out and write new line to mark the end of the line
     */
    public void lineWrite(BufferedWriter out, String str) {
        try {
            out.write(str);
            out.newLine();
        } catch (Exception e) {
            System.out.println("Error with BufferedWriter " + e);
            e.printStackTrace(System.out);
        }
    }

    /**
     * write str to out with tag if it is missing space out the file path if its absolute try to
     * write it as a relative path
     */
    public void writePath(BufferedWriter out, String path, String tag) {
        String outTag;
        if (tag == null || tag.equals("")) {
            outTag = "Path=";
        } else {
            outTag = tag;
        }
        try {
            if (isFullPath(path)) {
                String relativePath = getRelativePath(path);
                lineWrite(out, outTag + relativePath);
            } else {
                lineWrite(out, outTag + path);
            }
        } catch (java.rmi.RemoteException re) {
        }
    }

    public Vector getModelInputPathnames(String altName) throws java.rmi.RemoteException {
        Vector vec = null;
        String wkpath = getWorkspacePath();
        String ftype = "modelinput";
        String path = wkpath + "/" + getWorkspaceType() + "/" + ftype + ".txt";

        Identifier pathId = new Identifier(path);
        pathId.setName(ftype);
        try {
            vec = readPathnames(pathId, altName);
        } catch (java.io.IOException ioe) {
            String error = "Error reading Model Input Pathnames File";
            System.out.println(error + "  " + ioe);
            throw new java.rmi.RemoteException(error, ioe);
        }
        return vec;
    }

    public Vector readPathnames(Identifier pathId, String altName) throws java.io.IOException {
        Vector pathnameList = new Vector();

        Identifier fileId = null;
        try {
            fileId = getFileManager().openFile(UserId.getUserId(), pathId);
        } catch (java.rmi.RemoteException re) {
            System.out.println("Error openning file  " + fileId);
        }

        if (fileId == null) {

            return pathnameList;
        }

        BufferedReader input = fileId.getFile().getBufferedReader();

        String line;
        String pathnamePlus = null;
        String dssPathname = null;
        String units = null;
        String type = null;

        try {
            for (line = input.readLine(); (line != null); line = input.readLine()) {
                StringTokenizer st = new StringTokenizer(line, ";");
                dssPathname = st.nextToken();
                units = st.nextToken();
                type = st.nextToken();

                DSSPathString dssPathString = new DSSPathString(dssPathname);
                String oldFPart = dssPathString.getFPart();
                if (!oldFPart.equalsIgnoreCase("OBS")) {
                    dssPathString.setFPart(altName);
                    String newPath = dssPathString.getPathname();
                    dssPathname = newPath;
                }

                pathnamePlus = dssPathname + ";Units=" + units + ";Type=" + type;
                if (pathnameList.indexOf(pathnamePlus) < 0) {
                    pathnameList.addElement(pathnamePlus);
                }
            }
        } finally {
            input.close();
        }
        pathnameList.trimToSize();
        return pathnameList;
    }

    public String lnSeparator() {
        return System.getProperty("line.separator");
    }

    public long getCurrentTime() throws java.rmi.RemoteException {
        //we want to know the current time on the server
        // not on the client
        return System.currentTimeMillis();
    }

    /*
     * set the last modified time on the proxy of the manager identified by id
     */
    public boolean setManagersModifiedTime(String user, Identifier id, long lastModifiedTime)
            throws java.rmi.RemoteException {
        if (id == null || id.getPath() == null) return false;
        for (int i = 0; i < _managerProxys.size(); i++) {
            ManagerProxy proxy = (ManagerProxy) _managerProxys.elementAt(i);

            Identifier proxyId = proxy.getId();
            if (proxyId == null || proxyId.getPath() == null) continue;
            if (id.equals(proxyId) || (proxyId.getPath().indexOf(id.getPath()) > -1)) {
                proxy.setLastModifiedTime(lastModifiedTime);
                return true;
            }

        }
        System.out.println(
            _typeOfWorkspace
                + "RmiWorkspace:Failed to update proxy "
                + id.getPath()
                + " modified time");
        return false;
    }

    /**
     * return the last modified time according to the proxy for the manager
     * @param id the identifier for the manager
     * @return the last modified time
     */
    public long getManagersModifiedTime(Identifier id) throws java.rmi.RemoteException {
        if (id == null) {
            return Long.MAX_VALUE;
        }

        for (int i = 0; i < _managerProxys.size(); i++) {
            ManagerProxy proxy = (ManagerProxy) _managerProxys.elementAt(i);
            if (proxy.getId().getPath().equals(id.getPath())) {
                return proxy.getRmiLastModifiedTime();
            }
        }
        System.out.println("Failed to find proxy " + id.getPath() + " last modified time");
        return Long.MAX_VALUE;
    }

    public String getUrl() throws RemoteException {
        return super.getUrl();
    }

    public String getProperty(String prop) throws java.rmi.RemoteException {
        if (prop == null) {
            return null;
        }
        return System.getProperty(prop);
    }

    /**
     * return a timezone built from the offset
     * @return the timezone built from the offset
     */
    public TimeZone getTimeZone() throws java.rmi.RemoteException {

        int offset = getGmtOffset();

        Object[] args = new Object[2];
        args[0] = offset < 0 ? "-" : "+";
        int tempOffset = Math.abs(offset);
        args[1] =
            Integer.toString(tempOffset).length() > 1
                ? new Integer(tempOffset)
                : "0" + tempOffset;

        return new SimpleTimeZone(offset * 60 * 60 * 1000, MessageFormat.format(gmtFormat, args));
    }

    public synchronized RmiDataListContainer createDataListContainer() {
        if (_dataListContainer == null) {
            try {
                RmiDataListContainerImpl dataListContainer = new RmiDataListContainerImpl(this);
                _dataListContainer = dataListContainer.getRemoteReference();
                dataListContainer.setBindPort(getBindPort());
                dataListContainer.setNetworked(networked);
                if (networked) {
                    dataListContainer.exportServer();
                    _dataListContainer.setExported(true);
                }
                _dataListContainer.setRemote(dataListContainer);

            } catch (Exception e) {
                System.out.println(
                    "RmiWorkspaceImpl : error creating datalistContainer " + e);
            }
        }
        return (RmiDataListContainer) _dataListContainer.getRemote();
    }

    /**
     * return the existing RmiDataListContainer, creating it if needed
     */
    public RmiDataListContainer getDataList() throws java.rmi.RemoteException {
        return createDataListContainer();
    }

    public RmiDataListContainerImpl getDataListContainer() {
        createDataListContainer();
        return (RmiDataListContainerImpl) _dataListContainer.getRemote();
    }

    public void createDefaultDataLists(RmiDataListContainer rdlc) {
    }

    public void createDefaultDataLists() {
    }

    public CommonDataList getCommonDataList(String theDataObjectClass, String theModel) {
        if (!_typeOfWorkspace.equals(theModel)) {
            RmiWorkspaceImpl rmiwksp = (RmiWorkspaceImpl) getChildWorkspace(theModel);
            if (rmiwksp != null) {
                return rmiwksp.getCommonDataList(theDataObjectClass, theModel);
            } else {
                if (_parentWorkspace != null)
                    return _parentWorkspace.getCommonDataList(theDataObjectClass, theModel);
                System.out.println("Error retrieving DataList in RmiWorkspaceImpl.getCommonDataList");
                System.out.println("Cannot find requested model workspace: " + theModel);
                System.out.println("DataObjectClass: " + theDataObjectClass);
                return null;
            }
        }

        if ((_dataListContainer == null) || (_dataListContainer.getRemote() == null)) {
            System.out.println("Error retrieving DataList in RmiWorkspaceImpl.getCommonDataList");
            System.out.println("DataListContainer is not available");
            System.out.println("DataObjectClass: " + theDataObjectClass);
            return null;
        }
        try {
            RmiDataListContainerImpl dlc =
                ((RmiDataListContainerImpl) _dataListContainer.getRemote());
            return (CommonDataList) dlc.getDataList(theDataObjectClass);
        } catch (Exception e) {
            System.out.println("Error retrieving DataList in RmiWorkspaceImpl.getCommonDataList");
            System.out.println("Remote exception getting data list");
            System.out.println("DataObjectClass: " + theDataObjectClass);
            return null;
        }

    }

    protected void createDefaultDataLists(RmiDataListContainer dataListContainer,
            String[] defaultLists) {

        if (dataListContainer == null) {
            return;
        }
        RmiDataList[] rdlArray = null;
        try {
            rdlArray = dataListContainer.getDataLists();
        } catch (java.rmi.RemoteException re) {
            System.out.println("createDefaultDataLists: RMI Error getting data lists " + re);
            return;
        }
        for (int i = 0; i < defaultLists.length; i++) {
            boolean found = false;
            for (int j = 0; j < rdlArray.length; j++) {
                ServerDataList sdl = (ServerDataList) rdlArray[j];

                if (defaultLists[i].equals(sdl.getObjectClass())) {
                    // this one already exists leave it alone
                    found = true;
                    break;
                }
            }
            if (!found) {
                RmiDataList rdl = RmiDataListFactory.getDataList(dataListContainer, defaultLists[i]);
                if (rdl != null) {
                    if (Logger.canDebug("rmiworkspace")) {
                        System.out.println("creating datalist for " + defaultLists[i]);
                    }
                    try {
                        rdl.setUnitSystem(getUnitSystem());
                    } catch (RemoteException e) {
                    }
                    getDataListContainer().addDataList(rdl);
                }
            }

        }

    }



    /*
     * set the modifed flag for the workspace to indicate it has changed
     */
    public void setModified(boolean b) {
        _modified = b;
    }

    /*
     * return whether the workspace has been modified
     */
    public boolean isModified() {
        return _modified;
    }

    /*
     * returns a vector of child workspace types that are opened
     */
    public Vector getOpenChildWorkspaces() throws java.rmi.RemoteException {
        Vector childWorkspaceTypes = new Vector();
        if (_childWorkspaceTable.size() < 1) {
            return childWorkspaceTypes;
        }
        Enumeration e = _childWorkspaceTable.keys();
        int idx = 0;
        while (e.hasMoreElements()) {
            childWorkspaceTypes.addElement(e.nextElement());
        }
        return childWorkspaceTypes;
    }

    /*
     * store the managers order
     */
    public synchronized boolean setManagerOrder(String user, List managerOrderList)
            throws java.rmi.RemoteException {
        _managerOrderList = managerOrderList;
        return true;
    }
    
    /*
     * returns the ordered list in which all manager types should appear in the GUI
     */
    public List getManagerOrder() throws java.rmi.RemoteException {
        return _managerOrderList;
    }


    /*
     * print a message to the progress
     */
    protected void printMessage(RemoteWrapper uiWrapper, String msg) {
        RmiProgress progress = getRmiProgress(uiWrapper);
        if (progress == null) {
            System.out.println(_typeOfWorkspace + ":" + msg);
            return;
        }
        try {
            progress.printMessage(msg);
        } catch (java.rmi.RemoteException re) {
            System.out.println(_typeOfWorkspace + ":" + msg);
        }
    }

    /*
     * update the progress
     */
    protected void setProgress(RemoteWrapper uiWrapper, int progress) {
        RmiProgress rmiprogress = getRmiProgress(uiWrapper);
        if (rmiprogress == null) {
            System.out.println(_typeOfWorkspace + ":%" + progress);
            return;
        }
        try {
            rmiprogress.setProgress(progress);
        } catch (java.rmi.RemoteException re) {
            System.out.println(_typeOfWorkspace + ":%" + progress);
        }
    }

    /*
     * print a warning message
     */
    protected void printWarningMessage(RemoteWrapper uiWrapper, String msg) {
        RmiProgress progress = getRmiProgress(uiWrapper);
        if (progress == null) {
            System.out.println(_typeOfWorkspace + " WARNING:" + msg);
            return;
        }
        try {
            progress.printWarningMessage(msg);
        } catch (java.rmi.RemoteException re) {
            System.out.println(_typeOfWorkspace + " WARNING:" + msg);
        }
    }

    /*
     * print an error message
     */
    protected void printErrorMessage(RemoteWrapper uiWrapper, String msg) {
        RmiProgress progress = getRmiProgress(uiWrapper);
        if (progress == null) {
            System.out.println(_typeOfWorkspace + " ERROR:" + msg);
            return;
        }
        try {
            progress.printErrorMessage(msg);
        } catch (java.rmi.RemoteException re) {
            System.out.println(_typeOfWorkspace + " ERROR:" + msg);
        }
    }

    /*
     * return the remoteprogress held by the remotewrapper uiwrapper
     */
    protected RmiProgress getRmiProgress(RemoteWrapper uiWrapper) {
        if (uiWrapper == null
            || uiWrapper.getRemote() == null
            || !(uiWrapper.getRemote() instanceof RmiProgress)) {
            System.out.println(
                _typeOfWorkspace
                    + "getRmiProgress: ERROR can't get RmiProgress."
                    + " RemoteWrapper holds wrong object or null");
            return null;
        }
        return (RmiProgress) uiWrapper.getRemote();
    }

    /*
     * remove the compute canceler
     */
    protected void removeComputeCanceler(
        RemoteWrapper uiWrapper,
        RMIComputeCanceledCallbackImpl computeCanceler) {
        if (computeCanceler == null) {
            return;
        }
        RmiProgress progress = getRmiProgress(uiWrapper);
        if (progress == null) {
            return;
        }
        try {
            //tell the client to stop using the old compute canceler
            progress.setComputeCanceledCallback(null);
        } catch (java.rmi.RemoteException re) {
            System.out.println(
                "removeComputeCanceler: RMI Error removing compute canceler " + re);
        }
    }

    protected void setCanceledComputeHasCompleted(RemoteWrapper uiWrapper) {
        RmiProgress progress = getRmiProgress(uiWrapper);
        if (progress == null) {
            System.out.println(
                "setCanceledComputeHasCompleted:failed to find "
                    + "RmiProgress to setCanceledComputeHasFinished.");
            return;
        }
        try {
            progress.setCanceledComputeFinished(true);
        } catch (java.rmi.RemoteException re) {
            System.out.println(
                _typeOfWorkspace + " RMI ERROR setting computecallback " + re);
        }
    }


    /*
     * set the compute canceler to the computecanceledcallback
     */
    protected RMIComputeCanceledCallbackImpl setComputeCanceler(
        RemoteWrapper uiWrapper,
        ComputeCanceledCallback mgr) {
        RmiProgress progress = getRmiProgress(uiWrapper);
        if (progress == null) {
            return null;
        }
        try {
            RMIComputeCanceledCallbackImpl computeCanceler =
                new RMIComputeCanceledCallbackImpl(mgr);
            if (getNetworked()) {
                computeCanceler.exportServer();
            }
            //tell the client to start using the computeCanceller
            try {
                ((RmiProgress) uiWrapper.getRemote())
                    .setComputeCanceledCallback(computeCanceler);
            } catch (java.rmi.RemoteException re) {
                System.out.println(
                    _typeOfWorkspace + " RMI ERROR setting computecallback " + re);
                return null;
            }

            return computeCanceler;
        } catch (java.rmi.RemoteException re) {
            return null;
        }
    }

    /*
     * print a message to the log 
     */
    protected void printLogMessage(RemoteWrapper uiWrapper, String msg) {
        RmiProgress progress = getRmiProgress(uiWrapper);
        if (progress == null) {
            System.out.println(_typeOfWorkspace + " LOG:" + msg);
            return;
        }
        try {
            progress.printLogMessage(msg);
        } catch (java.rmi.RemoteException re) {
            System.out.println(_typeOfWorkspace + " LOG:" + msg);
        }
    }

    /*
     * update the status
     */
    protected void printStatus(RemoteWrapper uiWrapper, String msg) {
        RmiProgress progress = getRmiProgress(uiWrapper);
        if (progress == null) {
            System.out.println(_typeOfWorkspace + " STATUS:" + msg);
            return;
        }
        try {
            progress.printStatus(msg);
        } catch (java.rmi.RemoteException re) {
            System.out.println(_typeOfWorkspace + " STATUS:" + msg);
        }
    }

    /*
     * copy the model's alternative altItem to alternative modelId in workspace in copyToWksp
     */
    public AltItem copyModelAltTo(
        String modelName,
        String className,
        String copyToWkspPath,
        AltItem altItem,
        String modelId)
        throws IllegalArgumentException, RemoteException {
        return _parentWorkspace.copyModelAltTo(
            modelName,
            className,
            copyToWkspPath,
            altItem,
            modelId);

    }

    /*
     * return an instance of an RmiWorkspace referenced by id
     */
    public RmiWorkspace openWorkspace(Identifier id, String remoteRegistry)
            throws RemoteException {
        RmiApp app = getRmiApp();
        if (app == null) {
            System.out.println("openWorkspace: failed to get RmiApp");
            return null;
        }
        String user = UserId.getUserId();
        RmiWorkspace wksp = app.openWorkspace(user, id, remoteRegistry, null);
        return wksp;
    }

    /*
     * create a new workspace referenced by id in baseDir
     */
    public RmiWorkspace newWorkspace(Identifier id, String baseDir)
            throws RemoteException {
        RmiApp app = getRmiApp();
        if (app == null) {
            System.out.println("newWorkspace: failed to get RmiApp");
            return null;
        }
        String user = UserId.getUserId();
        RmiWorkspace wksp =
            app.newWorkspace(user, id, baseDir, getUnitSystem(), getGmtOffset());
        return wksp;
    }

    /*
     * return the file the workspace is written to
     */
    public String getWorkspaceFile() {
        return identifier.getPath();
    }

    /*
     * unlock the file referenced by id
     */
    public boolean unlockFile(Identifier id, FileLock flock) {
        RmiFileManager rfm;
        try {
            rfm = getFileManager();
            return rfm.unlockFile(id, flock);
        } catch (RemoteException re) {
            System.out.println(
                "unlockFile: RMI Error unlocking file " + re);
            return false;
        }
    }

    /*
     * lock the file referenced by id
     */
    public boolean lockFile(Identifier id, FileLock flock) {
        RmiFileManager rfm;
        try {
            rfm = getFileManager();
            return rfm.lockFile(id, flock);
        } catch (RemoteException re) {
            System.out.println(
                "lockFile: RMI Error unlocking file " + re);
            return false;
        }
    }

    /*
     * return the list of drives known to the file manager
     */
    public List getDriveList() {
        RmiFileManager rfm;
        try {
            rfm = getFileManager();
            return rfm.getRemoteDriveIDList(UserId.getUserId());
        } catch (RemoteException re) {
            System.out.println(
                "getDriveList: RMI Error getting drive list " + re);
            return null;
        }
    }

    public void setAclFilename(String fileName) {
        if (_parentWorkspace != null) {
            _parentWorkspace.setAclFilename(fileName);
        }
    }
}
