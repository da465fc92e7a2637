/*
 * Runs the server side of an RMI application that creates, opens, tracks and removes workspaces
 * and reports its own status. Open workspaces live in `_rmiWorkspaces`, keyed by their directory
 * path. Creating, opening and removing them all lock that table. Workspace objects are built by
 * reflection from a configurable class name and then configured differently for networked,
 * remote-registry and client-local use. Watershed locations load lazily from a properties store
 * chosen by the networked flag. A deferred shutdown pauses the server, and `removeWorkspace`
 * finishes it once the last workspace is gone.
 */
package hec.server;

import hec.admin.RmiAppStatus;
import hec.admin.StatusObject;
import hec.csinterface.LoginCallback;
import hec.csinterface.MessageHandler;
import hec.csinterface.RMIScheduler;
import hec.csinterface.RmiApp;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLogin;
import hec.csinterface.RmiProgress;
import hec.csinterface.RmiWorkspace;
import hec.heclib.dss.HecDSSFileAccess;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.UserId;
import hec.lang.WorkspaceExistsException;
import hec.message.StatusReportingServer;
import hec.model.UserLoginStatus;
import hec.model.WatershedLocation;
import hec.msgsystem.Msg;
import hec.msgsystem.RmiMessageHandlerImpl;
import hec.properties.HECGlobalProperties;
import hec.properties.HECProperties;
import hec.properties.RmiAppProperties;

import java.io.BufferedReader;
import java.io.File;
import java.lang.reflect.Constructor;
import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import rma.util.RMAIO;
import rma.util.WildCardFileFilter;

/**
 * A class that provides base implementation for the RMI side of an Hec
 * Rma Application. It is a ControllableServer, so many methods found there may
 * need to be overridden.
 * 
 */
public class RmiAppImpl extends StatusReportingServer implements RmiApp {

  /**
   * Wrapper for the file manager found by `setFileManager()` in the RMI registry; `getFileManager`
   * looks it up again whenever the `isAlive` probe on it fails.
   */
  protected RemoteWrapper _fileManager;
  /**
   * Maps a type string to the `RmiApp` proxy that `setServer` looked up; a later registration for
   * the same type replaces the earlier one.
   */
  protected Hashtable _rmiAppHashtable = new Hashtable(); // <Type, Implementation>
  /**
   * Keys are workspace directory paths such as baseDir/Alpha (the file's parent directory, not the
   * .wksp file). The table is also the lock that serializes create, open and remove.
   */
  protected Hashtable _rmiWorkspaces = new Hashtable(); // <Path String, Workspace>
  /**
   * Chooses which `RmiAppProperties` store holds the watershed locations when the server is
   * networked.
   */
  protected String _rmiAppType = "";
  /**
   * Instantiated by reflection in `newWorkspace` and `openWorkspace`, which call the second entry
   * of `getConstructors()` with a single `Integer` port argument.
   */
  protected String _rmiWorkspaceClassString = "hec.server.HecRmiWorkspaceImpl";
  /**
   * Extension without the dot; workspace files are looked for as `*.ext` and created as
   * baseDir/name/name.ext.
   */
  protected String _workspaceExt = "wksp";
  protected String _error = "";
  /**
   * Keys matched against the left side of key=value lines in workspace files; a match sets the
   * `Identifier`'s description or name.
   */
  protected String _defaultWorkspaceDescriptionDefinition = "WorkspaceDescription";
  protected String _defaultWorkspaceNameDefinition = "WorkspaceName";

  /**
   * When null, `errMsg` prints to standard output and `setClientMsghandler` does nothing.
   */
  protected RmiMessageHandlerImpl _msgHandler = null;
  /**
   * Created only by `rebindServer` on a networked server, so `getScheduler` returns null until
   * then.
   */
  RemoteWrapper _rmiSchedulerWrapper = null;
  /**
   * Also used as the lock for reading and replacing the watershed location list.
   */
  protected Vector _watershedLocations = new Vector();
  /**
   * Makes the lazy load run once; `loadProperties` appends without clearing, so a second load
   * would duplicate entries.
   */
  private boolean _propsLoaded = false;

  public RmiAppImpl(int port) throws RemoteException {
    super(port);
    setName("RmiAppImpl");
  }

  public RmiAppImpl(String name) throws RemoteException {
    // Goes through the port-8089 constructor, whose default name is then replaced.
    this(8089);
    setName(name);
  }

  public RmiAppImpl(int port, String name) throws RemoteException {
    super(port);
    setName(name);
  }

  protected void echo(String message) {
    System.out.println(message);
  }

  public void setServer(String url, String type) throws RemoteException {
    try {
      // Resolves the URL through the RMI registry; any lookup or cast failure is wrapped in a
      // `RemoteException` carrying the cause.
      RmiApp rmiApp = (RmiApp) Naming.lookup(url);
      _rmiAppHashtable.put(type, rmiApp);
      System.out.println("Created RMI Object: " + url);
    }
    catch (Exception e) {
      System.out.println("Could not create RMI Object: " + url);
      throw new RemoteException("Could not create RMI Object: " + url, e);
    }
  }

  public RmiApp getServer(String type) {
    // Returns null for a type never passed to `setServer`.
    RmiApp rmiApp = (RmiApp) _rmiAppHashtable.get(type);
    return rmiApp;
  }

  public Class getClass(String name) {
    try {
      // On failure it only prints and returns null; a null here makes the later
      // `getConstructors()` call throw inside its try, which leaves the new workspace object null.
      return Class.forName(name);
    }
    catch (ClassNotFoundException cnfe) {
      System.out.println("Error: class " + name + " not found.");
      System.out.println("Exception: " + cnfe.toString());
    }
    catch (Exception ex) {
      System.out.println("Exception: " + ex.toString());
    }
    return null;
  }

  protected void setWorkspaceExt(String ext) {
    _workspaceExt = ext;
  }

  protected String getWorkspaceExt() {
    return _workspaceExt;
  }

  protected void setWorkspaceClass(String type) {
    _rmiWorkspaceClassString = type;
  }

  protected String getWorkspaceClass() {
    return _rmiWorkspaceClassString;
  }

  protected void setRmiAppType(String type) {
    _rmiAppType = type;
  }

  protected String getRmiAppType() {
    return _rmiAppType;
  }

  protected String getDefaultWorkspaceNameDefinition() {
    return _defaultWorkspaceNameDefinition;
  }

  protected void setDefaultWorkspaceNameDefinition(String def) {
    _defaultWorkspaceNameDefinition = def;
  }

  protected String getDefaultWorkspaceDescriptionDefinition() {
    return _defaultWorkspaceDescriptionDefinition;
  }

  protected void setDefaultWorkspaceDescriptionDefinition(String def) {
    _defaultWorkspaceDescriptionDefinition = def;
  }

  public void setClientMsghandler(String user, MessageHandler clientMsgHandler)
    throws RemoteException {
    if (_msgHandler != null) {
      // The confirmation message goes through the handler only after the client handler for that
      // user is registered.
      _msgHandler.setClientMsgHandler(user, clientMsgHandler);
      _msgHandler.errMsgBox(new Msg(user, "RmiAppImpl", "client msg handler set", 9));
    }
  }

  public void errMsg(Msg msg) {
    if (_msgHandler != null) {
      _msgHandler.errMsg(msg);
    }
    else {
      System.out.println(msg.toString());
    }
  }

  public Vector getWorkspaces(String user, String baseDir) throws RemoteException {
    int ii, jj;
    // Looks only one level deep: each direct subdirectory of baseDir is searched for files ending
    // in the workspace extension, so baseDir/Alpha/Alpha.wksp is found but baseDir/Alpha.wksp and
    // deeper files are not.
    String wsExt = getWorkspaceExt();
    Vector confFiles = new Vector();
    Vector ids = new Vector();
    String topPath = baseDir;
    System.out.println("Getting workspaces from " + topPath);
    String list[] = (new File(topPath)).list();
    if (list == null) {
      System.out.println("Can't get a listing from " + topPath);
      // An unreadable or missing base directory yields an empty result rather than an exception.
      return confFiles;
    }

    for (ii = 0; ii < list.length; ii++) {
      File workspacePath = new File(topPath, list[ii]);
      if ((workspacePath != null) && (workspacePath.isDirectory())) {
        WildCardFileFilter ff = new WildCardFileFilter("*." + wsExt);
        ff.setAcceptDirectories(false);
        String confList[] = workspacePath.list(ff);
        if (confList != null) {
          for (jj = 0; jj < confList.length; jj++) {
            // On top of the filter, the name must contain ".ext" somewhere; directories were
            // already excluded by the filter setting.
            if (confList[jj].indexOf("." + wsExt) >= 0) {
              File confFile = new File(workspacePath, confList[jj]);
              if ((confFile != null) && (!confFile.isDirectory())) {
                confFiles.addElement(confFile);
              }
            }
          }
        }
      }
    }
    RmiFileManager fileManager = getFileManager();
    for (ii = 0; ii < confFiles.size(); ii++) {
      File confFile = (File) confFiles.elementAt(ii);
      String path = confFile.getPath();
      // Backslashes become forward slashes so the identifier path uses the same separator style as
      // the other paths built in this class.
      path = path.replace('\\', '/');
      Identifier pathId = new Identifier(path);
      // Files the file manager cannot open are logged and left out of the returned list.
      Identifier fileId = fileManager.openFile(user, pathId);
      if (fileId != null) {
        HecFile file = fileId.getFile();
        BufferedReader input = file.getBufferedReader();
        try {
          String line = input.readLine();
          // Scans every line; if a key repeats, the last value wins. For example,
          // "WorkspaceName=Alpha Basin" sets the name to "Alpha Basin".
          for( ; line != null; line = input.readLine()) {
            line = line.trim();
            String type = RMAIO.getType(line, "=");
            String param = RMAIO.getParam(line, "=");
            if (type.compareTo(getDefaultWorkspaceNameDefinition()) == 0) {
              fileId.setName(param);
            }
            else if (type.compareTo(getDefaultWorkspaceDescriptionDefinition()) == 0) {
              fileId.setDescription(param);
            }
          }
        }
        catch (Exception e) {
          System.out.println("Error Reading File  " + e);
          e.printStackTrace();
        }
        finally {
          // Closing happens whether reading succeeded or not; an identifier is still added even if
          // reading stopped partway, keeping whatever name and description were read before the
          // error.
          try {
            input.close();
          }
          catch (Exception ce) {
          }
        }
        ids.addElement(fileId);
      }
      else {
        System.out.println("Error Opening ID " + pathId.getPath());
      }
    }
    return ids;
  }

  /* Returns an array of binding sites */
  public String[] getBindingSites() throws RemoteException {
    // Element 0 is this server's bound URL, element 1 is null when the system property is unset,
    // and element 2 is never assigned, so it stays null.
    String[] bindingSites = new String[3];
    bindingSites[0] = stringUrl;
    // a second site from the setting RmiApp.bindingSite, such as //host:8089/
    bindingSites[1] = System.getProperty("RmiApp.bindingSite");
    return bindingSites;
  }

  public Vector getWatershedLocations(boolean convertPropsInDir) throws RemoteException {
    synchronized (_watershedLocations) {
      // The first call loads from the properties store; a prior `setWatershedLocations` also marks
      // the list as loaded.
      if (!_propsLoaded) {
        loadProperties();
      }
      if (!convertPropsInDir) {
	// Returns the shared internal vector itself, so the caller sees later replacements made by
	// `setWatershedLocations`.
	return _watershedLocations;
      }
      int size = _watershedLocations.size();
      Vector v = new Vector(size);
      for (int i = 0; i < size; i++) {
        WatershedLocation wl = (WatershedLocation) _watershedLocations.get(i);
        // Copies are returned so that converting the directory path does not alter the stored
        // locations; entries whose clone is null are dropped.
        WatershedLocation newWl = (WatershedLocation) wl.clone();
        if (newWl != null) {
          newWl.setDirectory( RMAIO.parsePathName(newWl.getDirectory()) );
          v.add(newWl);
        }
      }
      return v;
    }
  }

  public boolean setWatershedLocations(Vector dirs) throws RemoteException {
    synchronized (_watershedLocations) {
      // Replaces the whole list; a null argument just clears it, and elements that are not
      // `WatershedLocation` are skipped.
      _watershedLocations.clear();
      if (dirs != null) {
        for (int i = 0; i < dirs.size(); i++) {
          Object obj = dirs.get(i);
          if (obj instanceof WatershedLocation) {
            _watershedLocations.add(obj);
          }
        }
      }
      saveProperties();
      // Marking the list as loaded stops a later `getWatershedLocations` from appending the stored
      // entries on top of the new list.
      _propsLoaded = true;
    }
    return true;
  }

  private void saveProperties() {
    HECProperties props;
    // The same networked test picks the store as in `loadProperties`, so both read and write the
    // same keys.
    if (getNetworked()) {
      props = new RmiAppProperties(getRmiAppType());
    }
    else {
      props = new HECGlobalProperties();
    }
    // For two locations this writes watershed.directory0, watershed.directory0.name,
    // watershed.directory1, watershed.directory1.name and then watershed.directory.count = "2".
    // The directory key holds `getDescription()`, and `loadProperties` passes that value back as
    // the second constructor argument.
    int cnt = _watershedLocations.size();
    for (int i = 0; i < cnt; i++) {
      WatershedLocation nt = (WatershedLocation) _watershedLocations.get(i);
      props.setProp("watershed.directory" + i, nt.getDescription());
      props.setProp("watershed.directory" + i + ".name", nt.getName());
    }
    props.setProp("watershed.directory.count", "" + cnt);
  }

  private void loadProperties() {
    HECProperties props;
    if (getNetworked()) {
      props = new RmiAppProperties(getRmiAppType());
    }
    else {
      props = new HECGlobalProperties();
    }
    props.loadProperties();
    // A missing count defaults to "0", so no locations are added.
    int cnt = RMAIO.parseInt(props.getProp("watershed.directory.count", "0"));
    for (int i = 0; i < cnt; i++) {
      String dirProp = props.getProp("watershed.directory" + i);
      // Indexed entries with a missing or empty directory or name are skipped. With count 3 and
      // entry 1 lacking a name, only two locations are added.
      if ((dirProp == null) || (dirProp.length() < 1)) {
        ;
      }
      else {
        String dirPropName = props.getProp("watershed.directory" + i + ".name");
        if ((dirPropName == null) || (dirPropName.length() < 1)) {
          ;
        }
        else {
          WatershedLocation wl = new WatershedLocation(dirPropName, dirProp);
          _watershedLocations.add(wl);
        }
      }
    }
    _propsLoaded = true;
  }

  public String getError() throws RemoteException {
    return _error;
  }

  public void setError(String error) throws RemoteException {
    _error = "";
  }

  public RemoteWrapper newWorkspace(String user, Identifier id, String baseDir, RemoteWrapper wrap,
    int unitSystemId, int gmtOffset) throws RemoteException
  {
    // Builds the workspace through the other overload, then attaches it to the caller's wrapper,
    // exports it and serializes it. A serialization failure reaches the caller as a
    // `RemoteException` with only the message.
    wrap.setRemote(newWorkspace(user, id, baseDir, unitSystemId, gmtOffset));

    wrap.export();

    try {
      wrap.serializeRemote();
    }
    catch (Exception e) {
      throw new RemoteException(e.getMessage());
    }

    return wrap;
  }

  /**
   * See if watershed with same name as that associated with the given id already
   * exists.
   * 
   * @param Identifier id, with name and potentially path.
   * @param String baseDir, the root directory to save the watershed to (if
   *        the id doesn't already include the watershed path).
   * @return "true" if watershed exists, "false" if not.
   */
  public boolean workspaceExists(Identifier id, String baseDir) {
    // Besides answering, this rewrites the id's path to the canonical baseDir/fname/fname.ext
    // location, and `newWorkspace` relies on that path.
    if (id == null || baseDir == null) {
      return false;
    }
    String fname = RMAIO.userNameToFileName(id.getName());
    String wkspPath = baseDir + "/" + fname;
    System.out.println("workspaceExists: checking path=" + wkspPath);
    // Strips a trailing extension so that names "Alpha.wksp" and "Alpha" both resolve to
    // baseDir/Alpha/Alpha.wksp.
    int idx = fname.lastIndexOf("." + _workspaceExt);
    if (idx >= 0) {
      fname = fname.substring(0, idx);
    }
    id.setPath(baseDir + "/" + fname + "/" + fname + "." + _workspaceExt);
    RmiFileManager fm = null;
    try {
      fm = getFileManager();
      if (!fm.fileExists(id.getPath())) {
        return false;
      }
      System.out.println("workspaceExists: workspace " + id.getName() + " already exists.");
      return true;
    }
    catch (RemoteException re) {
      System.out.println("workspaceExists(" + id.getName()
        + ") error checking if workspace exists " + re);
    }
    return false;
  }

  /**
   * Create a new workspace for the given user.
   * 
   * @param String user is the user id of the user creating the watershed
   * @param Identifier id contains the name of the watershed to create, plus a
   *        generated path, which will be used if the watershed doesn't already exist
   * @param String baseDir is the root directory to save the watershed to (if
   *        the id doesn't already include the watershed path).
   * @param int unitSystemId, the unit system of the workspace.
   * @param int gmtOffset, the GMT offset of the workspace.
   * @return RmiWorkspace. Returns "null" if there is an exception creating it.
   * @throws WorkspaceExistsException if the watershed already exists.
   */
  public RmiWorkspace newWorkspace(String user, Identifier id, String baseDir, int unitSystemId,
    int gmtOffset) throws RemoteException, WorkspaceExistsException {
    // A paused server refuses creation with an unchecked `IllegalStateException`, unlike
    // `openWorkspace`, which returns null.
    if (_paused) {
      System.out.println("newWorkspace(): I'm paused");
      throw new IllegalStateException("Server is currently paused. Can't create new workspace "
        + id.getName());
    }
    String fname = RMAIO.userNameToFileName(id.getName());
    String wkspPath = baseDir + "/" + fname;
    System.out.println("newWorkspace: path=" + wkspPath + " user=" + user);

    // Same extension stripping as `workspaceExists`, so the logged wkspPath may still contain the
    // extension while the stored path does not.
    int idx = fname.lastIndexOf("." + _workspaceExt);
    if (idx >= 0) {
      fname = fname.substring(0, idx);
    }
    id.setPath(baseDir + "/" + fname + "/" + fname + "." + _workspaceExt);
    // The existence check and the later registration happen under the same lock, so creates and
    // opens in this server cannot interleave.
    synchronized (_rmiWorkspaces) {
      if (workspaceExists(id, baseDir)) {
        throw new WorkspaceExistsException(id.getName(), wkspPath);
      }
      System.out.println("newWorkspace:Creating New Workspace :" + id.getName());
      Class cl = getClass(getWorkspaceClass());
      Object obj = null;
      try {
        Object args[] = new Object[] { new Integer(port) };
        Constructor cc[] = cl.getConstructors();
        // The new workspace gets this server's port through the constructor; any reflection
        // failure leaves obj null, and the method then returns null instead of throwing.
        obj = cc[1].newInstance(args);
      }
      catch (Exception e) {
        System.out.println("newWorkspace:Error instantiating RmiWorkspace " + id.getPath()
          + " Error:" + e);
        e.printStackTrace();
      }
      /**
       * Have to use instanceof because we don't know the class specific workspace
       * class
       */

      if (obj instanceof RmiWorkspaceImpl) {
        // Unit system, bind port, owning user, back-reference and file manager are all set before
        // the directories and data lists are created.
        RmiWorkspaceImpl ws = (RmiWorkspaceImpl) obj;
        ws.setUnitSystem(unitSystemId);
        ws.setGmtOffset(gmtOffset);
        ws.setBindPort(getBindPort());
        ws.addUser(user);
        ws.setRmiApp(this);
        ws.setFileManager(_fmWrapper);
        if (getNetworked()) {
          ws.setLocal(false);
        }
        else {
          ws.setLocal(true);
        }
        ws.setWorkspaceExt(_workspaceExt);
        // This directory string is also the table key, so `getRmiWkspByPath` and `removeWorkspace`
        // must be given exactly baseDir/fname.
        ws.setWorkspacePath(baseDir + "/" + fname);
        ws.setIdentifier(user, id);
        ws.createSharedDir();
        ws.createMapDir();
        if (getNetworked()) {
          // Only networked workspaces get a wrapper in the server's remote list and are exported;
          // a local workspace is only kept in the table.
          RemoteWrapper wrap = new RemoteWrapper(ws);
          addRemoteWrapper(wrap);
          ws.exportServer();
        }
        ws.createDataListContainer();
        ws.createDefaultDataLists();
        System.out.println("newWorkspace: created workspace " + ws.getWorkspacePath());
        _rmiWorkspaces.put(ws.getWorkspacePath(), ws);
        return ws;
      }
      return null;
    }
  }

  public RmiWorkspace openWorkspace(String user, Identifier id, String remoteRegistry,
    RemoteWrapper clientProgress) throws RemoteException {
    System.out.println("openWorkspace: user " + user + " workspace " + id.getName() + " path "
      + id.getPath());
    RmiProgress progress = null;
    // The client's progress object is fetched first. If that fails, the caller gets a
    // `RuntimeException` pointing at `java.rmi.hostname`, because the callback could not reach the
    // client.
    try {
      if (clientProgress != null) {
        progress = (RmiProgress) clientProgress.getRemote();
      }
    }
    catch (Exception e) {
      System.out.println("openWorkspace:exception connecting to client progress object  for user "
        + user + " workspace " + id.getPath() + " Error:" + e);
      throw new RuntimeException(
        "Can't connect to client progress object.\n\tCheck java.rmi.hostname. Server Error is:\n\t"
          + e);
    }
    // A paused server only tells the client through progress, if there is one, and returns null.
    if (_paused) {
      System.out.println("openWorkspace: I'm paused");
      if (progress != null) {
        progress.printStatus(getName()
          + " is currently not accepting requests to open workspaces");
      }
      return null;
    }
    synchronized (_rmiWorkspaces) {
      try {
        if (progress != null) {
          progress.printStatus("Loading Workspace");
        }
      }
      catch (Exception e) {
        System.out.println("openWorkspace:exception connecting to client progress object " + e);
        throw new RuntimeException(
          "Can't connect to client progress object.\n\tCheck java.rmi.hostname. Server Error is:\n\t"
            + e);
      }

      try {
        // A missing file aborts with null, but an RMI error during this check is only logged and
        // opening continues.
        if (!getFileManager().fileExists(id.getPath())) {
          System.out.println("openWorkspace: workspace " + id.getPath() + " doesn't exist");
          if (progress != null) {
            progress.printErrorMessage("Watershed " + id.getName() + " doesn't exist");
          }
          return null;
        }
      }
      catch (RemoteException re) {
        System.out.println("openWorkspace: RMI error check if workspace " + id.getPath()
          + " exists. " + re);
      }
      // A non-null registry means a workspace shared through the server: an existing entry for the
      // same directory is reused by adding the user, otherwise one is built and loaded.
      if (remoteRegistry != null) // we are accessing a remote workspace, get/create
                                  // remote object
      {
        String wkspPath = RMAIO.getDirectoryFromPath(id.getPath());
        System.out.println("openWorkspace: checking for existing workspace " + wkspPath);
        // The lookup key is the directory part of the id's path, matching the key that
        // `newWorkspace` and the branch below register under.
        RmiWorkspace clientInterface = (RmiWorkspace) _rmiWorkspaces.get(wkspPath);
        if (clientInterface == null) // if its not local, instantiate a remote
                                     // interface to it
        {
          System.out.println("openWorkspace:Creating Remote Workspace :" + id.getName());
          if (progress != null) {
            progress.printMessage("Creating Remote Watershed :" + id.getName() + "\n");
          }
          Class cl = getClass(getWorkspaceClass());
          Object obj = null;
          try {
            Object[] args = { new Integer(port) };
            Constructor[] cc = cl.getConstructors();
            obj = cc[1].newInstance(args);
          }
          catch (Exception e) {
            System.out.println("openWorkspace: Error instantiating RmiWorkspace " + id.getPath()
              + " Error:" + e);
            e.printStackTrace();
          }
          /**
           * Have to use instanceof because we don't know the class specific workspace
           * class
           */

          if (obj instanceof RmiWorkspaceImpl) {
            // Built and loaded at most once per directory; later opens of the same path take the
            // `addUser` branch instead.
            RmiWorkspaceImpl ws = (RmiWorkspaceImpl) obj;
            ws.addUser(user);
            // For the path /data/Alpha/Alpha.wksp, the index of the last slash gives the workspace
            // path /data/Alpha.
            int idx = id.getPath().lastIndexOf("/");
            ws.setWorkspacePath(id.getPath().substring(0, idx));
            ws.setIdentifier(user, id);
            ws.setLocal(false);
            ws.setBindPort(getBindPort());
            ws.setNetworked(true);
            ws.setRmiApp(this);
            if (progress != null) {
              progress.printMessage("Reading watershed file : " + id.getFile().getName() + "\n");
            }
            ws.load();
            if (progress != null) {
              progress.setProgress(10);
            }
            // Appending the path's hash code gives same-named workspaces in different directories
            // different names.
            ws.setName(id.getName() + id.getPath().hashCode());
            RemoteWrapper wrap = new RemoteWrapper(ws);
            // Added straight to `_remoteObjects` so that `removeWorkspace` can find it by
            // workspace path.
            _remoteObjects.addElement(wrap);
            // Exported only when the requested registry is this server's own bound URL.
            if (remoteRegistry.equals(stringUrl)) {
              ws.exportServer();
            }
            ws.createDataListContainer();
            clientInterface = ws;
            System.out.println("openWorkspace: created workspace " + ws.getWorkspacePath());
            _rmiWorkspaces.put(ws.getWorkspacePath(), ws);
          }
        }
        else {
          System.out.println("openWorkspace: Opening Remote Workspace :" + id.getName() + " at :" + remoteRegistry);
          if (progress != null) {
            progress.printMessage("Opening Remote Watershed :" + id.getName() + "\n");
          }
          // If the shared workspace refuses the user, the workspace's own error text is shown to
          // the client and null is returned.
          boolean ok = clientInterface.addUser(user);
          if (!ok) {
            String error = clientInterface.getError();
            System.out.println(error);
            if (progress != null) {
              progress.printErrorMessage(error);
            }
            return null;
          }
        }
        return clientInterface;
      }
      else {
        // No registry means a client-local workspace: a new instance is always created, it is
        // never exported, and it replaces any table entry at the same directory.
        if (progress != null) {
          progress.printMessage("Creating Client-Local Watershed :" + id.getName() + "\n");
        }
        System.out.println("openWorkspace:Creating Client-Local Workspace :" + id.getName());
        Class cl = getClass(getWorkspaceClass());
        Object obj = null;
        try {
          Object[] args = { new Integer(port) };
          Constructor[] cc = cl.getConstructors();
          obj = cc[1].newInstance(args);
        }
        catch (Exception e) {
          System.out
            .println("openWorkspace: Error instantiating RmiWorkspace " + getWorkspaceClass()
              + " for " + id.getPath() + " Error:" + e);
          e.printStackTrace();
        }
        /**
         * Have to use instanceof because we don't know the class specific workspace
         * class
         */

        if (obj instanceof RmiWorkspaceImpl) {
          RmiWorkspaceImpl ws = (RmiWorkspaceImpl) obj;
          ws.addUser(user);
          int idx = id.getPath().lastIndexOf("/");
          ws.setWorkspacePath(id.getPath().substring(0, idx));
          ws.setLocal(true);
          ws.setFileManager(_fmWrapper);
          ws.setIdentifier(user, id);
          ws.setRmiApp(this);
          if (progress != null) {
            progress.printMessage("Reading watershed file : " + id.getFile().getName() + "\n");
          }
          ws.load();
          if (progress != null) {
            progress.setProgress(10);
          }

          _rmiWorkspaces.put(ws.getWorkspacePath(), ws);
          return ws;
        }
        return null;
      }
    }
  }

  public void removeWorkspace(String wkspPath) throws RemoteException {
    // A null path is ignored; other paths must match the table key exactly, because no separator
    // conversion happens here.
    if (wkspPath == null) {
      return;
    }
    System.out.println("removeWorkspace:removing workspace " + wkspPath);
    boolean removed = false;
    synchronized (_rmiWorkspaces) {
      if (_rmiWorkspaces.remove(wkspPath) == null) {
        System.out.println("removeWorkspace:WARNING failed to remove workspace " + wkspPath
          + " from internal list.");
      }
      // Every remote wrapper whose workspace reports the same path is dropped from the server's
      // remote list.
      for (int i = 0; i < _remoteObjects.size(); i++) {
        Object obj = _remoteObjects.elementAt(i);
        if (obj instanceof RemoteWrapper) {
          Remote r = ((RemoteWrapper) obj).getRemote();
          if (r instanceof RmiWorkspace) {
            RmiWorkspace wksp = (RmiWorkspace) r;
            if (wksp.getWorkspacePath().equals(wkspPath)) {
              _remoteObjects.removeElementAt(i);
              removed = true;
              System.out.println("removeWorkspace:Removed workspace " + wkspPath);
              System.gc();
            }
          }
        }
      }
      if (!removed) {
        System.out.println("removeWorkspace:WARNING failed to find workspace for " + wkspPath);
      }
      // This completes a deferred shutdown: once the last workspace is removed while shutting
      // down, the server stops at once.
      if (_shuttingDown && getWorkspaceList().size() < 1) {
        shutdown(0);
      }
    }
  }

  public RmiWorkspace getRmiWkspByPath(String wkspPath) throws RemoteException {
    if (wkspPath == null) {
      return null;
    }
    // Converts backslashes so that a Windows-style "C:\data\Alpha" finds the key "C:/data/Alpha".
    wkspPath = wkspPath.replace('\\', '/');
    return (RmiWorkspace) _rmiWorkspaces.get(wkspPath);
  }

  public RmiFileManager getFileManager() throws RemoteException {
    // The first call triggers the registry lookup.
    if (super.getFileManager() == null) {
      setFileManager();
    }
    // On a networked server the cached remote is probed on every call. Any failure, including a
    // null wrapper, triggers a fresh lookup before the null check.
    if (getNetworked()) {
      try {
        ((RmiFileManager) _fileManager.getRemote()).isAlive();
      }
      catch (Exception e) {
        setFileManager();
      }

      if (_fileManager == null) {
        throw new RemoteException("Can't find file manager");
      }
      return (RmiFileManager) _fileManager.getRemote();
    }
    return super.getFileManager();
  }

  public void setFileManager() throws RemoteException {
    // Looks up "FileManager" on the local registry at this server's port. The local `stringUrl`
    // shadows the field of the same name.
    String stringUrl = "rmi://localhost:" + port + "/" + "FileManager";
    try {
      RmiFileManager fmi = (RmiFileManager) Naming.lookup(stringUrl);
      _fileManager = new RemoteWrapper(fmi);
      _fileManager.setExported(true);
      setFileManager(_fileManager);
    }
    catch (Exception e) {
      // A failed lookup is only logged and leaves `_fileManager` as it was, so `getFileManager`
      // may then throw.
      System.out.println("RmiAppImpl():Can't find file manager at " + stringUrl
        + " exception is " + e);
    }
  }

  public synchronized boolean shutdown(int shutDownType, int waitSeconds) {
    String host = "unknown";
    try {
      // The host stays "unknown" when the call did not come from a remote client.
      host = getClientHost();
    }
    catch (Exception e) {
    }
    System.out.println(getName() + " told to shutDown in " + waitSeconds
      + " seconds from host " + host + " user " + UserId.getUserId());
    // Users are warned before either shutdown path starts.
    notifyUsersOfShutdown(waitSeconds);
    if (shutDownType == SDT_IMMEDIATE) {
      shutdown(waitSeconds);
    }
    else {
      System.out.println(getName() + " shutting down when I can");
      Vector v = getWorkspaceList();
      // With no open workspaces a deferred shutdown happens right away; otherwise pausing blocks
      // new creates and opens, and `removeWorkspace` finishes the shutdown after the last one
      // closes.
      if (v == null || v.size() < 1) {
        shutdown(waitSeconds);
      }
      _shuttingDown = true;
      _paused = true;
      super.shutdownInitiated();
    }

    // makes sure we release file locks
    HecDSSFileAccess.closeAllFiles();

    return true;
  }

  /** Lets all logged in users know we are shutting down */
  protected void notifyUsersOfShutdown(int waitSeconds) {
    // Best effort: any failure to reach the login server or list its users is logged and ends the
    // notification without affecting the shutdown.
    String stringUrl = null;
    try {
      stringUrl = getUrl();
    }
    catch (Exception e) {
      System.out.println("notifyUsersOfShutdown: error getting my URL " + e);
      return;
    }
    String _loginUrl = stringUrl.substring(0, stringUrl.lastIndexOf('/') + 1);
    _loginUrl = _loginUrl + "LoginServer";
    Vector userInfo = null;
    try {
      RmiLogin loginServer = (RmiLogin) Naming.lookup(_loginUrl);
      if (loginServer != null) {
        try {
          userInfo = loginServer.getLoggedInUsersInfo();
        }
        catch (RemoteException re) {
          System.out
            .println("notifyUsersOfShutdown:RMI Error getting user list from Login Server "
              + re);
          return;
        }
      }

      if (userInfo != null) {
        String dateStr = (new Date()).toString();
        String msg = "<html>" + dateStr + ":Message from " + getName() + " (" + getUrl() + ")."
          + "<br>" + "This server is shutting down in " + waitSeconds + " seconds.<br><br>"
          + "<b>Save your work and log out now.</b>";

        for (int i = 0; i < userInfo.size(); i++) {
          Object obj = userInfo.get(i);
          // Entries that are not `UserLoginStatus` are skipped.
          if (obj instanceof UserLoginStatus) {
            UserLoginStatus userStatus = (UserLoginStatus) obj;
            notifyUserOfShutdown(userStatus, msg);
          }
        }
      }
    }
    catch (Exception e) {
      System.out.println("notifyUsersOfShutdown:Exception finding login server: " + e);
    }
  }

  /** Sends the shutdown message to a single logged in user */
  protected void notifyUserOfShutdown(UserLoginStatus userStatus, String msg) {
    if (userStatus == null) {
      return;
    }
    // Each user's callback failure is caught separately, so one unreachable client does not stop
    // the others from being told.
    try {
      LoginCallback callback = userStatus.callback;
      if (callback != null) {
        callback.postSystemMessage(msg, 2);
      }
    }
    catch (Exception e) {
      // user not available, shutting down anyhow, so just print a message to the
      // server side
      System.out.println("notifyUserOfShutdown: error sending shutdown msg to "
        + userStatus.userId + " Error:" + e);
    }
  }

  public StringBuffer getStatus(StringBuffer sb) {
    String statusString = "";
    try {
      StatusObject status = getStatusObject(0);
      statusString = status.toString();
      // Flattens the status text to key=value pairs separated by semicolons, so
      // "Watersheds:2\nState:OK" becomes "Watersheds=2;State=OK"; on a `RemoteException` sb is
      // returned unchanged.
      statusString = statusString.replace(':', '=');
      sb.append(statusString.replace('\n', ';'));
    }
    catch (RemoteException re) {
    }
    return sb;
  }

  public String getStatusString(int statusType) throws RemoteException {
    // "Shutting Down" takes precedence; otherwise zero open workspaces gives "OK", one gives "1
    // Watershed" and three gives "3 Watersheds".
    if (_shuttingDown) {
      return "Shutting Down";
    }
    Vector v = getWorkspaceList();
    int size = v.size();
    if (size < 1) {
      return "OK";
    }
    String wkspStr = " Watersheds";
    if (size == 1) {
      wkspStr = " Watershed";
    }
    return "" + size + wkspStr;
  }

  public StatusObject getStatusObject(int statusType) throws RemoteException {
    RmiAppStatus lss = new RmiAppStatus();

    lss.setWkspList(getWorkspaceList());
    lss.setStartTime(getControllableServerStartTime());
    lss.setRmiApp(this);
    return lss;
  }

  public boolean setPaused(boolean paused) throws RemoteException {
    // Once a shutdown is under way the pause cannot be lifted, and false reports the refusal.
    if (_shuttingDown) {
      return false;
    }
    _paused = paused;
    return true;
  }

  public boolean isPaused() throws RemoteException {
    return _paused;
  }

  public Vector getWorkspaceList() {
    // Returns a fresh copy of the table's workspace values, so callers may iterate while
    // workspaces are added or removed.
    Vector wkspList = new Vector(_rmiWorkspaces.size());
    Enumeration e = _rmiWorkspaces.elements();
    while (e.hasMoreElements()) {
      Object obj = e.nextElement();
      if (obj instanceof RmiWorkspace) {
        wkspList.addElement(obj);
      }
    }
    return wkspList;
  }

  public RMIScheduler getScheduler() throws RemoteException {
    if (_rmiSchedulerWrapper != null) {
      return (RMIScheduler) _rmiSchedulerWrapper.getRemote();
    }
    else {
      return null;
    }
  }

  public void rebindServer(String url) {
    // The scheduler is bound after the base rebind sets `stringUrl`, and uses the same bind port
    // as this server.
    super.rebindServer(url);
    if (getNetworked()) {
      try {
        RMISchedulerImpl rmiScheduler = new RMISchedulerImpl(this);
        _rmiSchedulerWrapper = new RemoteWrapper(rmiScheduler);
        rmiScheduler.setNetworked(true);
        int port = getBindPort();
        rmiScheduler.setBindPort(port);
        System.out.println("binding scheduler to " + stringUrl + " port " + port);
        rmiScheduler.rebindServer(stringUrl);

      }
      catch (RemoteException re) {
        // A failed scheduler binding is logged and leaves the wrapper already created, so
        // `getScheduler` still returns that scheduler.
        System.out.println("rebindServer: error binding scheduler " + re);
      }
    }
  }

  public void userLoggedOut(String userId) {
    System.out.println("userLoggedOut: removing user " + userId
      + " from all open watersheds");
    // Iterates a snapshot, so workspaces closed or removed during the loop do not disturb it; an
    // RMI error on one workspace is logged and the rest are still processed.
    Vector wkspList = getWorkspaceList();
    for (int i = 0; i < wkspList.size(); i++) {
      RmiWorkspace wksp = (RmiWorkspace) wkspList.get(i);
      try {
        Vector users = wksp.getUsers();
        if (users.contains(userId)) {
          wksp.closeWorkspace(userId);
        }
      }
      catch (RemoteException re) {
        System.out
          .println("userLoggedOut: RMI Error removing user from watershed " + re);
      }
    }
  }

  public String parsePathName(String path) {
    return RMAIO.parsePathName(path);
  }

}
