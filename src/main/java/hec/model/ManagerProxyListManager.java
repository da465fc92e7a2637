/*
 * Connects a client-side Manager to an RmiWorkspace and routes manager requests by model name.
 * Setting the workspace registers a callback, fetches the main proxy list into _managerVector and
 * builds the data list container. Other model names resolve on first use to child workspaces
 * cached in _childWorkspaces, with their proxy lists cached in _managerGroup. Open, load, create
 * and save calls go to the chosen ManagerProxyList, and workspace callbacks add, remove or rename
 * proxies in the cached lists. closeWorkspace unloads the cached lists, detaches the callback,
 * closes the remote workspace and clears both caches.
 */
package hec.model;

import hec.client.ClientApp;
import hec.csinterface.RmiDataListContainer;
import hec.csinterface.RmiWkspCallBack;
import hec.csinterface.RmiWorkspace;
import hec.csinterface.WkspCallBack;
import hec.io.Identifier;
import hec.lang.UserId;
import hec.map.MapIdentifier;
import hec.server.HecRmiWorkspaceImpl;
import hec.server.RemoteWrapper;
import hec.server.RmiWkspCallBackImpl;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import rma.util.RMAIO;

/** 
	A Manager that manages a workspace. Used for implementing both local
	and RMI based workspaces.  <P>
*/	
public abstract class ManagerProxyListManager extends Manager 
	implements ManagerProxyListContainer, WkspCallBack {
	/**
	 * Workspace every remote call goes to. It is null until setManagerRmiWorkspace and again after
	 * closeWorkspace, and most methods then return null or false.
	 */
	protected transient RmiWorkspace _managerRmiWorkspace;
	/**
	 * Main-workspace proxies, replaced by getManagerProxies. Calls that take no model name, such
	 * as openManager(id), newManager(className) and saveManager(mgr), use this list.
	 */
	protected transient ManagerProxyList _managerVector = new ManagerProxyList();  // list of manager proxies
	/**
	 * Maps a model name to its ManagerProxyList, filled lazily by getManagerProxyList. The
	 * save-all methods and closeWorkspace walk only the lists cached here.
	 */
	protected transient Hashtable _managerGroup = new Hashtable(); // group of manager proxy lists
	/**
	 * Stays null if the workspace gave no RmiDataListContainer or the lookup threw, so every use
	 * checks for null first.
	 */
	protected transient DataListContainer _dataListContainer = null;
	/**
	 * Maps a model name to its child RmiWorkspace, filled by getChildWorkspace.
	 */
	protected transient Hashtable _childWorkspaces = new Hashtable();  // list of child workspaces
	/**
	 * The same wrapper is registered on the main workspace and on each newly fetched child
	 * workspace.
	 */
	private transient RemoteWrapper _callBackWrapper;
	/**
	 * Cached by the first successful getWorkspaceName call and never reset here.
	 */
	private transient String _wkspName = null;

	public ManagerProxyListManager() {}
	public ManagerProxyListManager(String name) {
		super(name);
	}

	/**
	 * initCallBack must run after the field is set, because isNetworked tests its type and
	 * setCallback registers on it. Passing null only clears the reference; it does not close the
	 * old workspace.
	 */
	public void setManagerRmiWorkspace(RmiWorkspace wksp) {
		_managerRmiWorkspace = wksp;
		if (_managerRmiWorkspace != null) {
			initCallBack();
			getManagerProxies();
			setupDataListContainer();
		}
	}
	public RmiWorkspace getManagerRmiWorkspace() {
		return _managerRmiWorkspace;
	}

	public void init() {
		// subclasses override
	}
	/**
	 * The callback passes workspace events to this object's WkspCallBack methods. It is exported
	 * only when isNetworked reports the workspace is not a HecRmiWorkspaceImpl.
	 */
	protected void initCallBack() {
		RmiWkspCallBackImpl callBack = null;
		try {
			callBack = new RmiWkspCallBackImpl(this);
		} catch(RemoteException re) {
			System.out.println("Error creating callback for RmiWorkspace " + re);
		}
		// The wrapper is stored before the null check, so _callBackWrapper is set even when no
		// callback was created. The return then skips export and registration.
		_callBackWrapper = new RemoteWrapper(callBack);
		if (callBack == null) {
			return;
		}
		if (isNetworked()) {
			_callBackWrapper.export();
		}
		setCallback(_callBackWrapper,_managerRmiWorkspace);
	}
	/**
	 * Failures are printed, not thrown, so the caller goes on without change notifications from
	 * that workspace.
	 */
	protected void setCallback(RemoteWrapper callBackWrap, RmiWorkspace wksp) {
		try {
			RmiWkspCallBack callBack = (RmiWkspCallBack)callBackWrap.getRemote();
			wksp.addCallBack(callBack);
		} catch (Exception e) {
			System.out.println("Error adding callback to RmiWorkspace " + e);
			e.printStackTrace();
		}
	}
	/**
		gets the list of managers and set their proxys
	*/
	protected void getManagerProxies() {
		// A null result from getManagers is replaced by an empty list bound to the workspace. Each
		// proxy then gets a back-reference to its list. On an exception the catch only prints, and
		// _managerVector keeps whatever the assignment left.
		if (_managerRmiWorkspace != null) {
			RmiWorkspace wksp = _managerRmiWorkspace;
			if (wksp != null) {
				try {
					_managerVector = wksp.getManagers();
					if (_managerVector == null) {
						_managerVector = new ManagerProxyList(wksp);
					}
					if (_managerVector != null) {
						for (int i = 0; i < _managerVector.size(); i++) {
							ManagerProxy proxy = 
								(ManagerProxy)_managerVector.elementAt(i);
							if (proxy != null) {
								proxy.setProxyList(_managerVector);
							}				
						}
					}
				}
				catch (Exception e) {
					System.out.println(getName() + ".getManagerProxies: failed to get manager proxy list!\n");
				}
			}
		}
		// This runs whether or not a new list was fetched, and makes this object the list's
		// container.
		_managerVector.setManagerProxyListContainer(this);
	}

	/**
	 * The container comes from the overridable getDataListContainer and is pointed back at this
	 * object. On null or an exception, _dataListContainer keeps its earlier value.
	 */
	private void setupDataListContainer() {
		try {	
			RmiDataListContainer rdlc = 
				_managerRmiWorkspace.getDataList();
			if (rdlc != null) {
				_dataListContainer = getDataListContainer(rdlc);
				_dataListContainer.setContainer(this);
			}
			else {
				System.out.println(
					"ClientWorkspace: failed to get DataListContainer " +
					"from " + _managerRmiWorkspace);
			}
		} catch (Exception re) {
			System.out.println("ClientWorkspace: failed to get RmiDataListContainer  " + re);
		}
	}

	/**
		Returns the proxies of the given class in the model identified by
		modelname.  A null modelname means the main workspace.
	*/
	public Vector getManagerProxyList(String modelname,String className) {
		// Returns null when the model's list cannot be resolved. Otherwise it returns a possibly
		// empty Vector of the proxies whose class name exactly equals className.
		ManagerProxyList proxyList = getManagerProxyList(modelname);
		if (proxyList == null)
			return null;
		int size = proxyList.size();
		Vector v = new Vector(size);
		for(int i=0; i < size; i++) {
			ManagerProxy proxy = (ManagerProxy)proxyList.get(i);
			if(proxy != null) {
				if(proxy.getClassName().equals(className))
					v.add(proxy);
			}
		}
		return v;				
	}
	/**
		Returns the proxy of the given class and index in the model
		identified by modelname.  A null modelname means the main workspace.
	*/
	public ManagerProxy getManagerProxy(String modelname, String className, int index) {
		ManagerProxyList list = getManagerProxyList(modelname);
		if (list == null) {
			return null;
		}
		return list.getManagerProxy(className,index);
	}
	public ManagerProxy getManagerProxy(String modelname,Identifier id) {
		ManagerProxyList list = getManagerProxyList(modelname);
		if (list == null) {
			return null;
		}
		return list.getManager(id);
	}
	/**
	 * With no container it prints diagnostics and returns null, and does not try to fetch one.
	 */
	public CommonDataList getCommonDataList(String theDataObjectClass, String theModel) {
		if(_dataListContainer == null) {
			System.out.println("Error retrieving DataList in " + getClass().getName()+".getCommonDataList");
			System.out.println("DataListContainer is not available");
			System.out.println("DataObjectClass: "+theDataObjectClass);
			return null;
		}
		return _dataListContainer.getDataList(theDataObjectClass,theModel);
	}

	public int getUnitSystem() {
		return super.getUnitSystem();
	}
	public int getGmtOffset()  {
		return super.getGmtOffset();
	}
	/**
	  Used by other managers/containers to retrieve a manager given the
	  manager's identifier.
	  <P>
	*/
	public Manager openManager(Identifier id) {
		// Always searches the main list and ignores any model.
		return _managerVector.openManager(id);
	}

	/**
		provides for loading a manager given the manager class and manager name
		from the proxy list of the given model
	*/
	public Manager loadManagerByName(String modelname, String classname, String name) {
		// This goes through getManagerProxyList even for null or "main", unlike openManagerByName,
		// which uses _managerVector for those names.
		ManagerProxyList list = getManagerProxyList(modelname);
		if (list == null) {
			return null;
		}
		try {
			return list.loadManagerByName(classname,name);
		}
		catch(Exception e) {
			System.out.println("Error loading manager " + name + " error " + e);
			e.printStackTrace();
			return null;
		}
	}
	/**
	  Used by other managers/containers to retrieve a manager given the
	  manager's identifier.
	  <P>
	  ModelName (specfied by modelname) will identify the workspace the
	  manager is located in.  If model name is null, then assume main
	  main workspace.
	*/
	public Manager openManager(String modelname, Identifier id) {
		// The "main" test is case-sensitive here, unlike getWorkspaceConfigFile. Null or "main"
		// goes to _managerVector, but "" goes to the list that getManagerProxyList caches under
		// "".
		if (modelname != null && !modelname.equals("main"))  {
			ManagerProxyList list = getManagerProxyList(modelname);
			if (list == null) {
				return null;
			}
			return list.openManager(id);
		}
		else {
			return openManager(id);
		}
	}
	/**
	  Used by other managers/containers to retrieve a manager given the
	  manager's relative path.
	  <P>
	*/
	public Manager openManager(String modelname, String relpath) {
		// Uses the same model routing as openManager(modelname, id), but looks the manager up by
		// relative path.
		if (modelname != null && !modelname.equals("main"))  {
			ManagerProxyList list = getManagerProxyList(modelname);
			if (list == null) {
				return null;
			}
			return list.openManager(relpath);
		}
		else {
			return openManager(relpath);
		}
	}
	public Manager openManager(String relpath) {
		return _managerVector.openManager(relpath);
	}
	/**
	 * Uses the same routing as openManager, then loads by class and name. Exceptions are printed
	 * and give null.
	 */
	public Manager openManagerByName(String modelname, String classname, String name) {
		ManagerProxyList list = null;
		if (modelname != null && !modelname.equals("main"))  {
			list = getManagerProxyList(modelname);
		}
		else {
			list = _managerVector;
		}
		if (list == null)
			return null;
		try {
			return list.loadManagerByName(classname,name);
		}
		catch(Exception e) {
			System.out.println(e);
			return null;
		}
	}
	/**
	 * There is no "main" shortcut here; every model name, null included, resolves through
	 * getManagerProxyList.
	 */
	public Manager openManager(String modelname, String className, int index) {
		ManagerProxyList list = getManagerProxyList(modelname);
		if (list == null) {
			return null;
		}
		return list.openManager(className,index);
	}

	/**
	  Creates a new manager of the given class in the given model and
	  marks the workspace as modified.
	  <P>
	*/
	public Manager newManager(String modelname,String className) {
		// The modified flag is set once the list resolves and before creation, so the workspace is
		// marked modified even if newManager returns null.
		ManagerProxyList list = getManagerProxyList(modelname);
		if (list == null)
			return null;
		setModified(true);
		return list.newManager(className);
	}
	/**
	  Creates a new manager of the given class in the main workspace.
	  <P>
	*/
	public Manager newManager(String className) {
		// Unlike the model form, this does not mark the workspace modified.
		return _managerVector.newManager(className);
	}
	/**
	 * Null becomes the key "". A cache miss goes through getChildWorkspace, which maps "" and
	 * "main" to the main workspace. So getManagerProxyList(null) fetches the main workspace's
	 * getManagers list and caches it under "", apart from _managerVector. If the child lookup
	 * fails it prints and returns null, and the next call tries again.
	 */
	public ManagerProxyList getManagerProxyList(String modelname) {
		ManagerProxyList list = null;
		if (modelname == null) {
			modelname = "";
		}
		list = (ManagerProxyList)_managerGroup.get(modelname);
		if (list != null) {
			return list;
		}
		// For a child not seen before, this lookup also registers the callback and merges the
		// child's data lists.
		RmiWorkspace childwksp = getChildWorkspace(modelname);
		if (childwksp == null) {
			System.out.println("getManagerProxyList: failed to find " +
				"child workspace " + modelname);
			return list;
		}
		try {
			list = childwksp.getManagers();
			list.setManagerProxyListContainer(this);
			if (list != null) {
				for (int i=0; i<list.size(); i++) {
					ManagerProxy proxy = (ManagerProxy)list.get(i);
					if (proxy != null) {
						proxy.setProxyList(list);
					}
				}		
				_managerGroup.put(modelname, list);
			}
		}
		catch (Exception e) {
			// If the exception comes after list was assigned, that list is returned but not
			// cached.
			System.out.println("Error getting manager list from childworkspace " + modelname);
		}
		return list;
	}
	/**
	  generate a manager Identifier whose path is of the form
	  "workspacePath/type/name.ext".
	  <P>
	*/
	public Identifier getManagerIdentifier(String type, String classname, String name, String ext) {
		// The name is trimmed and converted by RMAIO.userNameToFileName to F. An ext of "dss"
		// becomes ".dss", and ".dss" is kept as is. With workspace path /w and type T the path is
		// /w/T/F.dss. An empty ext appends just ".", and the Identifier keeps the untrimmed name.
		Identifier id = null;
		String filename = RMAIO.userNameToFileName(name.trim());
		String sep = "/";
		String path = getWorkspacePath() + sep + type + sep 
						+ filename+(ext.length() > 0 && ext.charAt(0) == '.' ? ext : "."+ext);
		id = new Identifier(path);
		id.setName(name);	
		id.setClassName(classname);
		return id;
	}
	public Vector getManagerIDList(String className) {
		return _managerVector.getManagerIDList(className);
	}
	public Vector getManagerIDList(String modelname, String className){
		// Returns null when the model's list cannot be resolved.
		ManagerProxyList list = getManagerProxyList(modelname);
		if (list == null) {
			return null;
		}
		return list.getManagerIDList(className);
	}
	/**
		retrieve the child workspace from the object identified by the
		modelname
	*/
	public RmiWorkspace getChildWorkspace(String modelname) {
		// "" and "main" (case-sensitive) return the main workspace without caching. A new child is
		// cached before the callback is registered and its data lists are merged under the model
		// name. So a later exception still leaves the child cached and returned.
		if (_managerRmiWorkspace == null || modelname == null) {
			return null;
		}
		RmiWorkspace child = null;
		if (modelname.equals("") || modelname.equals("main")) {
			return _managerRmiWorkspace;
		}
		child = (RmiWorkspace)_childWorkspaces.get(modelname);
		if (child != null)
			return child;
		try {
			child = _managerRmiWorkspace.getChildWorkspace(modelname);
			if (child == null) {
				System.out.println("getChildWorkspace: failed to get child workspace for " + modelname);
				return null;
			}
			_childWorkspaces.put(modelname, child);
			setCallback(_callBackWrapper, child);
			RmiDataListContainer rdlc = child.getDataList();
			if (rdlc != null && _dataListContainer != null) {
				_dataListContainer.addDataLists(rdlc.getDataLists(),modelname);
			}
		} catch (Exception e) {
			System.out.println("Error getting childworkspace " + modelname + " " + e);
			e.printStackTrace();
		}
		return child;		
	}
	/**
	 * setupDataListContainer calls this, so a subclass overriding it supplies its own container
	 * type.
	 */
	public DataListContainer getDataListContainer(RmiDataListContainer rdlc) {
		System.out.println("returning defaultDataListcontainer");
		return new DefaultDataListContainer(rdlc);
	}
	/**
		method to save workspace, saving all managers first.
	*/
	public boolean saveWorkspace() {
		// Saves every manager, not just modified ones.
		return saveWorkspace(true);
	}
	/**
		method to save workspace, saving either all managers or only
		the modified ones first.
	*/
	public boolean saveWorkspace( boolean saveAllManagers ) {
		// Managers and data lists are saved first, then the workspace itself under the current
		// user id. The modified flag is cleared only when that remote save succeeds.
		if (_managerRmiWorkspace == null)
			return false;
		if (saveAllManagers ) {
			saveAllManagers();
		}
		else {
			saveAllModifiedManagers();
		}
		try {
			_managerRmiWorkspace.saveWorkspace(UserId.getUserId());
			setModified(false);
			return true;
		}
		catch(java.rmi.RemoteException re) {
			System.out.println("Error with saving in SaveWorkspace  " + re);
			return false;
		}
	}
	/**
		saves the manager
	*/	
	public boolean saveManager(Manager mgr) {
		// With no workspace path it tries a full saveWorkspace once to get one. This saves all
		// managers as a side effect, and false is returned if there is still no path.
		if (getWorkspacePath() == null) {
			saveWorkspace();
			if (getWorkspacePath() == null) {
				return false;
			}
		}
		return _managerVector.saveManager(UserId.getUserId(), mgr);
	}
	public boolean saveManager(String modelname, Manager mgr) {
		if (getWorkspacePath() == null) {
			saveWorkspace();
			if (getWorkspacePath() == null) {
				return false;
			}
		}
		ManagerProxyList list = getManagerProxyList(modelname);
		if (list == null)
			return false;
		return list.saveManager(UserId.getUserId(), mgr);
	}
	/**
		saves the manager under a new identifier.
	*/	
	public boolean saveManagerAs(Manager mgr, Identifier id) {
		// Uses the same path check as saveManager, then saves through the main list under the new
		// identifier.
		if (getWorkspacePath() == null) {
			saveWorkspace();
			if (getWorkspacePath() == null) {
				return false;
			}
		}
		return _managerVector.saveManagerAs(UserId.getUserId(), mgr, id);
	}
	public boolean saveManagerAs(String modelname, Manager mgr, Identifier id) {
		// Uses the same path check as saveManager, but prints why it fails.
		if (getWorkspacePath() == null) {
			saveWorkspace();
			if (getWorkspacePath() == null) {
				System.out.println("saveManagerAs: Error workspace path is null");
				return false;
			}
		}
		ManagerProxyList list = getManagerProxyList(modelname);
		if (list == null) {
			System.out.println("saveManagerAs: no managerProxyList for " + modelname);
			return false;
		}
		return list.saveManagerAs(UserId.getUserId(), mgr, id);
	}
	/**
		saves all the managers managed by this workspace
	*/
	public void saveAllManagers() {
		// The order is the main list, then each cached group list, then the data lists. A model
		// whose list was never resolved is not in _managerGroup and is skipped.
		String user = UserId.getUserId();
		_managerVector.saveAllManagers(user);

		Enumeration e = _managerGroup.elements();
		while (e.hasMoreElements()) {
			ManagerProxyList list = (ManagerProxyList)e.nextElement();
			list.saveAllManagers(user);
		}
		if (_dataListContainer != null) {
			_dataListContainer.saveAll(user);
		}
	}
	/**
		saves all modified (dirty) managers
	*/
	public void saveAllModifiedManagers() {
		// Only managers are filtered by modified state; data lists still go through saveAll.
		String user = UserId.getUserId();
		_managerVector.saveAllModifiedManagers(user);

		Enumeration e = _managerGroup.elements();
		while (e.hasMoreElements()) {
			ManagerProxyList list = (ManagerProxyList)e.nextElement();
			list.saveAllModifiedManagers(user);
		}
		if (_dataListContainer != null) {
			_dataListContainer.saveAll(user);
		}
	}
	/**
		Retrieves the absolute path of the workspace
	*/
	public String getWorkspacePath() {
		// Returns null when there is no workspace or the remote call fails. The save methods treat
		// null as "no path yet".
		RmiWorkspace wksp = _managerRmiWorkspace;
		if (wksp == null)
			return null;
		try {
			String path = wksp.getWorkspacePath();
			return path;
		} catch (Exception e) {
			System.out.println("ManagerProxyListManager: unable to get Workspace path");
			return null;
		}
	}	
	/**
	 * Closes the whole workspace connection.
	 */
	public void unloading() {
		System.out.println(getName() + ": unloading");
		closeWorkspace();
	}
	protected void closeWorkspace() {
		// The steps run in order: unload the cached group lists, tell the data container, remove
		// the callback from the main workspace, close it remotely, then clear both caches. Remote
		// errors are printed, and the later steps still run. _managerVector itself is not unloaded
		// here.
		if (_managerRmiWorkspace != null) {
			// unload all the open proxylists
			Enumeration e = _managerGroup.elements();
			while (e.hasMoreElements()) {
				ManagerProxyList proxylist = (ManagerProxyList)e.nextElement();
				proxylist.unloadManagers();
			}
			if (_dataListContainer != null) {
				_dataListContainer.workspaceClosing();
			}
			try {
				_managerRmiWorkspace.removeCallBack((RmiWkspCallBack)_callBackWrapper.getRemote());
			}
			catch(java.rmi.RemoteException re) {
				System.out.println("close: Error removing callback from RmiWorkspace " + re);
			}
			try {
				_managerRmiWorkspace.closeWorkspace(UserId.getUserId());
			} catch(java.rmi.RemoteException re) {
				System.out.println("Error closing Workspace from data interface  " + re);
			}
			_childWorkspaces.clear();
			_managerGroup.clear();
		}
		// Nulled even when already null, so later calls see no workspace.
		_managerRmiWorkspace = null;
	}
	
	/**
	  Unloads the manager with the given identifier from the proxy list
	  of the given model.
	  <P>
	*/
	public void unloadManager(String modelname,Identifier id) {
			// Resolving the list can fetch and cache a child workspace just to unload from it.
			ManagerProxyList list = getManagerProxyList(modelname);
			if (list == null) {
				return;
			}
			list.unloadManager(id);
	}
	public boolean isNetworked() {
		if (_managerRmiWorkspace == null) {
			return false;
		}
		// Any workspace other than a HecRmiWorkspaceImpl counts as networked.
		return !(_managerRmiWorkspace instanceof HecRmiWorkspaceImpl);
	}
//*****************************************************************************
// Callback Interface
//*****************************************************************************
	public void dataChanged() {
	}
	/**
	 * Change codes are 0 added, 1 removed and 2 renamed; any other value is ignored.
	 */
	public void managerChanged(int changeType, ManagerProxy proxy, String model) {
		switch(changeType) {
			case 0: managerAdded(proxy, model);
				break;
			case 1: managerRemoved(proxy, model);
				break;
			case 2: managerRenamed(proxy, model);
				break;
		}
	}
	/**
	 * The model string is resolved through getManagerProxyList, so events update lists in
	 * _managerGroup. Even "" or "main" updates the list cached under that key, not _managerVector.
	 */
	protected void managerAdded(ManagerProxy proxy, String model) {
		if ((proxy == null) || (model == null)) {
			return;
		}
		ManagerProxyList proxyList = getManagerProxyList(model);
		if (proxyList == null)
			return;
		System.out.println("managerAdded: got Proxy for '" + proxy + "' model=" + model + " class="+proxy.getClassName());
		// A proxy is added only if absent and its index is above -1. Its back-reference is set
		// before it joins the list.
		if (proxyList.contains(proxy)==false) {
			if (proxy.getIndex() > -1) {
				proxy.setProxyList(proxyList);
				proxyList.addElement(proxy);
			}
		}
	}
	protected void managerRemoved(ManagerProxy proxy, String model) {
		if (proxy == null || model == null) {
			return;
		}
		ManagerProxyList proxyList = getManagerProxyList(model);
		if (proxyList == null)
			return;
		// Does nothing if the proxy is not in the list.
		if (proxyList.contains(proxy)) {
			proxyList.remove(proxy);
		}
	}
	protected void managerRenamed(ManagerProxy proxy, String model) {
		if (proxy == null || model == null) {
			return;
		}
		ManagerProxyList proxyList = getManagerProxyList(model);
		if (proxyList == null)
			return;
		System.out.println("managerRenamed: got Proxy for " + proxy + " model " + model);
		// Finds the existing proxy with the same class and index and renames it to the incoming
		// proxy's id, so the list keeps its original proxy object.
		if (proxyList.contains(proxy) && proxy.getIndex() > -1) {
			ManagerProxy origProxy = proxyList.getManagerProxy(proxy.getClassName(), proxy.getIndex());
			if (origProxy != null) {
				origProxy.renameManager(proxy.getId());
			}
		}
	}
	public void mapAdded(MapIdentifier mapId) {
	}
	public void mapRemoved(MapIdentifier mapId) {
	}
	/**
	 * Returns null after a RemoteException and tries the remote call again next time.
	 */
	public String getWorkspaceName() {
		if (_wkspName != null)
			return _wkspName;
		RmiWorkspace wksp = _managerRmiWorkspace;
		if (wksp == null)
			return null;
		try {
			_wkspName = wksp.getName();
		} catch (java.rmi.RemoteException re) {
			System.out.println(getName() + ".getWorkspaceName: "+
				"RMI error getting RmiWOrkspace Name " + re);
		}
		return _wkspName;
	}
	/**
		returns Title/MainConfiguration name. the corresponding
		method for the WorkspaceName is getWorkspaceName().
	*/
	public String getTitleName() {
		// Returns "Untitled" when there is no workspace or the call fails.
		String name = "Untitled"; 
		if (_managerRmiWorkspace != null) {
			try {
				name = _managerRmiWorkspace.getTitleName();
			} catch(Exception e) {
				System.out.println("getTitleName():Error accessing rmi workspace");
			}
		}
		return name;
	}
	/**
		return the workspace configuration file name and path
	*/
	public String getWorkspaceConfigFile(String model) {
		RmiWorkspace wksp = null;
		// Matches "main" case-insensitively here, and also treats null or "" as the main
		// workspace.
		if (model == null || (model.length() == 0) || 
			model.equalsIgnoreCase("main")) {
			wksp = _managerRmiWorkspace;
		}
		else {
			wksp = getChildWorkspace(model);
		}
		try {
			if (wksp == null)
				return null;
			else
				return wksp.getWorkspaceFile();
		} catch (java.rmi.RemoteException re) {
			System.out.println("getWorkspaceConfigFile: error getting config file " + re);
			return null;
		}
	}
    public void userChanged(String user, String changeType) {
        // Strips the package: for hec.model.FooWorkspace, lastIndexOf gives the last dot and the
        // substring is FooWorkspace. With no dot, idx is -1 and substring(0) keeps the whole name.
        // For user u1 and "opened" the message is "u1 has opened the FooWorkspace Untitled".
        String wkspType = getClass().getName();
        int idx = wkspType.lastIndexOf(".");
        wkspType = wkspType.substring(idx+1);
        ClientApp.app().frame().printMessage(
            user+" has "+changeType+" the "+ wkspType+
            " " + getTitleName());
    }

}
