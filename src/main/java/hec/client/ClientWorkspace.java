package hec.client;

import hec.appInterface.FileOpener;
import hec.appInterface.Workspace;
import hec.csinterface.RmiDataListContainer;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiWkspCallBack;
import hec.csinterface.RmiWorkspace;
import hec.csinterface.WkspCallBack;
import hec.io.FileLock;
import hec.io.Identifier;
import hec.lang.Logger;
import hec.map.MapGlyph;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectFactory;
import hec.map.ModeDrawingAttributeSet;
import hec.map.WorldRect;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.map.transform.CoordinateInfo;
import hec.model.CommonDataList;
import hec.model.DataListContainer;
import hec.model.Manager;
import hec.model.ManagerProxy;
import hec.model.ManagerProxyList;
import hec.model.ManagerProxyListContainer;
import hec.msgsystem.Msg;
import hec.script.ScriptManager;
import hec.script.ScriptManagerImpl;
import hec.server.RemoteWrapper;
import hec.server.RmiFileCallBackImpl;
import hec.server.RmiWkspCallBackImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Vector;

import rma.lang.Modifiable;
import rma.util.RMAIO;
import rma.util.WildCardFileFilter;

/**
 * Tracks all manager and file data to manage watershed opened in GUI.
 * Provides methods to access remote data and workspace.
 * Also provides methods that utilize the RmiWorkspace class.
 *
 */
public class ClientWorkspace implements ManagerProxyListContainer,WkspCallBack,Modifiable,Workspace,FileOpener
{
/**workspace name if no other workspace chosen*/
	private static final String UNTITLED = "Untitled";
/**the GUI tool*/
	protected ClientApp _app;
/**the remote portion of the workspace*/
	protected RmiWorkspace _rmiWorkspace;
/**list of ManagerProxies*/
	protected ManagerProxyList _managerVector=new ManagerProxyList();
/**map of associations between Models and ManagerProxy lists.*/
	Hashtable _managerGroup=new Hashtable();
/**list of MapObjects loaded in GUI*/
	protected Vector _mapVector=new Vector();
/**flag to record if workspace has been modified*/
	protected transient boolean _modified=false;
/**Stringused to separate/divide lines of text */
	protected String lnseparator=null;
/**projection-meta information for workspace*/
	CoordinateInfo _coordinateInfo=null;
/**DataList Container for lisitng associated data prototypes from all models*/
	protected DataListContainer _dataListContainer = null;
/**hash of automatically loaded child workspaces*/
	protected Hashtable _childWorkspaces = new Hashtable();
/**script manager to run scripts from*/
	protected ScriptManager _scriptManager;
/**twips,inches,metric,mils*/
	private transient int _unitSystem = java.lang.Integer.MIN_VALUE;
/**timezone offset from GMT*/
	private transient int _gmtOffset = java.lang.Integer.MIN_VALUE;
/** Formats for the timezone text labels*/
	String gmtFormat = "GMT{0}{1}:00";
/** the remote part of the rmiCallback object*/
	private RemoteWrapper _callBackWrapper;
/** the path of the workspace*/
	private String _workspacePath;
/**pretty name of workspace*/
	private String _workspaceName;
/**title name if it is a comparison workspace*/
	private String _workspaceTitleName;
/**the idenifier on the current workspace*/
	private Identifier _wkspIdentifier;

/**
 * create wrapper around RmiWorkspace from within a JVM.
 */
	public ClientWorkspace(ClientApp app, RemoteWrapper data) {
		// Only the workspace wrapper is created here. Managers and maps are not fetched in this
		// constructor, and the callback is hooked up last.
		ClientApp.app().frame().getMapPanel().viewport().setToolTipText("");
		_app = app;
		boolean debug = Logger.canDebug("WatershedLoadTime");
		_rmiWorkspace = (RmiWorkspace) data.getRemote();
		long tim1 = System.currentTimeMillis();
		_scriptManager = new ScriptManagerImpl(this);
		long tim2 = System.currentTimeMillis();
		if (debug) System.out.println("LOAD:(ClientWorkspace) creating ScriptManager took:" + (tim2 - tim1) + "ms");
		setupDataListContainer();	
		tim1 = System.currentTimeMillis();
		if (debug) System.out.println("LOAD:(ClientWorkspace) setting up dataListContainer took:" + (tim1-tim2) + "ms");
		initCallBack();
		tim2 = System.currentTimeMillis();
		if (debug) System.out.println("LOAD:(ClientWorkspace) init callback took:" + (tim2 - tim1) + "ms");
	}
	
/**
 * create wrapper around RmiWorkspace in network context via RMI.
 */
	public ClientWorkspace(ClientApp app, RmiWorkspace data)
	{
		ClientApp.app().frame().getMapPanel().viewport().setToolTipText("");
		_app=app;
		_rmiWorkspace=data;
		boolean debug = Logger.canDebug("WatershedLoadTime");
		long tim1 = System.currentTimeMillis();
		// Managers are fetched before maps and before the script manager, which is constructed
		// with this workspace. The callback is registered last, after the manager and map lists
		// exist.
		getManagerProxies();
		long tim2 = System.currentTimeMillis();
		if (debug) System.out.println("LOAD:(ClientWorkspace) getting ManagerProxies took:"+(tim2-tim1)+"ms");
		getWorkspaceMaps();
		tim1 = System.currentTimeMillis();
		if (debug) System.out.println("LOAD:(ClientWorkspace) getting MapIdentifiers took:"+(tim1-tim2)+"ms");
		_scriptManager = new ScriptManagerImpl(this);
		tim2 = System.currentTimeMillis();
		if (debug) System.out.println("LOAD:(ClientWorkspace) creating ScriptManager took:"+(tim2-tim1)+"ms");
		setupDataListContainer();
		tim1 = System.currentTimeMillis();
		if (debug) System.out.println("LOAD:(ClientWorkspace) setting up dataListContainer took:"+(tim1-tim2)+"ms");
		initCallBack();
		tim2 = System.currentTimeMillis();
		if (debug) System.out.println("LOAD:(ClientWorkspace) init callback took:" + (tim2 - tim1) + "ms");
	}

/**
 * hook up callback
 */
	protected void initCallBack() {
		RmiWkspCallBackImpl callBack = null;
		try { 
			callBack = new RmiWkspCallBackImpl(this); 
		} catch(RemoteException re){
			System.out.println("initCallBack: Error creating workspace callback " + re);
			return;
		}
		_callBackWrapper = callBack.getRemoteReference();
		// The callback object is exported as an RMI server only in networked mode. In-JVM use
		// registers the same wrapper without exporting it.
		if (ClientApp.app().networked) {
			callBack.exportServer();
		}
		setCallback(_callBackWrapper, _rmiWorkspace);
	}

/**
 * lookup DataList in container from other model ProxyManagers
 * @param theDataObjectClass 
 * @param theModel
 * @return the DataList.
 */
	public CommonDataList getCommonDataList(String theDataObjectClass,
			String theModel)
	{
		// Null when the container could not be obtained during setup.
		if(_dataListContainer == null)
		{
			System.out.println("Error retrieving DataList in ClientWorkspace.getCommonDataList");
			System.out.println("DataListContainer is not available");
			System.out.println("DataObjectClass: " + theDataObjectClass);
			return null;
		}
		return _dataListContainer.getDataList(theDataObjectClass, theModel);
	}


/**
 * retrieve the default unit system for this workspace
 * @return unit system (twips,metric,inch,mil,english=twips)
 */
	public int getUnitSystem()
	{
		// Integer.MIN_VALUE marks "not fetched yet". A failed remote call leaves the sentinel in
		// place, so the next call asks the server again. A server value equal to MIN_VALUE would
		// never be cached.
		if(_unitSystem != java.lang.Integer.MIN_VALUE)
			return _unitSystem;

		try
		{
			int unitSystem = _rmiWorkspace.getUnitSystem();
			_unitSystem = unitSystem;
		}
		catch(Exception re)
		{
			System.out.println("ERROR: <ClientWorkspace.getUnitSystem()> Remote Exception occurred when getting the current Unit System!");
			System.out.println(re.getMessage());
		}

		return _unitSystem;
	}

/**
 * get GMT offset for workspace timezone
 * @return watersheds timezone
 */
	public int getGmtOffset() 
	{
		// Same sentinel rule as getUnitSystem: only a successful remote answer is cached, and a
		// failure returns MIN_VALUE and is retried on the next call.
		if (_gmtOffset != java.lang.Integer.MIN_VALUE) return _gmtOffset;

		try
		{
			_gmtOffset = _rmiWorkspace.getGmtOffset();
		}
		catch(Exception ex)
		{
			System.out.println("ERROR: <ClientWorkspace.getGmtOffset()> Remote Exception occurred when getting the current GMT Offset!");
			System.out.println(ex.getMessage());
		}

		return _gmtOffset;
	}		

/**
 * get the DataList Container and setup with this workspace.
 */
	private void setupDataListContainer()
	{
		try
		{
			RmiDataListContainer rdlc = _rmiWorkspace.getDataList();
			if(rdlc != null) 
			{
				// The application supplies the client-side container for this remote one, and the
				// container is linked back to this workspace.
				_dataListContainer = _app.getDataListContainer(rdlc);
				_dataListContainer.setContainer(this);
			} 
			else
			{
				System.out.println("ClientWorkspace: failed to get DataListContainer from " + _rmiWorkspace);
			}

		}
		catch(Exception re)
		{
			System.out.println("ClientWorkspace: failed to get RmiDataListContainer  " + re);
		}
	}

/**
 * post-closing clean up of workspace.
 */
	public void close()
	{
		// Teardown order: data lists are told first, then maps are unloaded, the stream-alignment
		// glyph and drawing attributes are reset, model proxy lists are closed, and only then does
		// the server side close.
		ClientApp.app().frame().getMapPanel().viewport().setToolTipText(null);
		if(_dataListContainer != null) 
		_dataListContainer.workspaceClosing();
		for(int i=0;i<_mapVector.size();i++)
		{
			MapObject mo = (MapObject)_mapVector.elementAt(i);
			mo.unload();
		}
		if(ClientApp.app().frame() != null)
		{
			MapGlyph glyph = ClientApp.app().frame().getMapPanel().findGlyphOfClass(StreamAlignmentGlyph.class.getName());
			if(glyph != null)glyph.close();
		}
		ModeDrawingAttributeSet.workspaceClosing();
		if(_rmiWorkspace != null)
		{
			Enumeration e =_managerGroup.elements();
			while(e.hasMoreElements())
			{
				ManagerProxyList proxylist = (ManagerProxyList)e.nextElement();
				proxylist.closeWorkspace();
			}
			if(_callBackWrapper != null)
			try
			{
				// The callback is removed before the server closes the workspace, so no further
				// notifications arrive for it. A failure here is printed and the close still
				// proceeds.
				_rmiWorkspace.removeCallBack((RmiWkspCallBack) _callBackWrapper.getRemote());
			} catch(RemoteException re) {System.out.println("close: Error removing callback from RmiWorkspace " + re);}
			try
			{
				_rmiWorkspace.closeWorkspace(_app.getUser());
			}
			catch(RemoteException re)
			{
				System.out.println("Error closing Workspace from data interface  "+re);
				re.printStackTrace();
			}
		}
		_childWorkspaces.clear();
		if(_scriptManager != null) 
			_scriptManager.close();
		// A fresh script manager replaces the closed one, so getScriptManager still returns a
		// usable instance after close.
		_scriptManager = new ScriptManagerImpl(this);
	}

/**
 * called prior to closing workspace, allows user to save workspace changes.
 * @return true if workspace was saved.
 */
	public boolean checkAndSaveChanges()
	{
		// With no frame there is nobody to ask, so closing proceeds as if saved.
		if(ClientApp.app().frame() != null)
		{
			return ClientApp.app().frame().workspaceClosing();
		}
		return true;
	}


/**
 * direct access to underlying RMI proxy/interface. 
 * @return rmi proxy.
 */
	public RmiWorkspace getData()
	{
			return _rmiWorkspace;
	}


/**
 * list of the map files in this workspace.
 * @return list of MapObject
 */
	public List getMaps()
	{
			return java.util.Collections.unmodifiableList(_mapVector);
	}

	
/**
 * list of all ManagerProxys for this workspace.
 * @return List of ManagerProxys.
 */
	public Vector getManagerVector()
	{
		return _managerVector;
	}

/**
 * path to sharable resources across workspaces on this server.
 * @return location of shared directory.
 */
	public String getSharedDirectory()
	{
		RmiWorkspace data=_rmiWorkspace;
		if(data==null)
			return null;

		String path=null;

		// Unlike getWorkspacePath, the fetched path is not cached here. Returns null with no
		// remote workspace or on error.
		if(_workspacePath==null)
		{
			try
			{
				path=data.getWorkspacePath();
			}
			catch(Exception e)
			{
				System.out.println("Local Workspace unable to get Workspace path");
				return null;
			}
		}
		else
			path=_workspacePath;

		return path+"/"+"shared";
	}

/**
 * path to this workspace.
 * @return path for this workspace.
 */
	public String getWorkspacePath()
	{
		RmiWorkspace data=_rmiWorkspace;
		if(data==null)
			return null;
		// The path is cached after the first successful fetch. Failures return null and are
		// retried on the next call.
		if(_workspacePath==null)
		{
			try
			{
				_workspacePath=data.getWorkspacePath();
			}
			catch(Exception e)
			{
				System.out.println("Local Workspace unable to get Remote Workspace path "+e);
				return null;
			}
		}

		return _workspacePath;
	}

/**
 * store templates used by watershed to share parameter settings. 
 * @return location of the templates directory.
 */
	public String getTemplateDirectory()
	{
		RmiWorkspace data=_rmiWorkspace;
		if(data==null)
			return null;
		String path=null;

		// Same rule as getSharedDirectory: the path is fetched without caching when not yet known.
		if(_workspacePath==null)
		{
			try
			{
				 path=data.getWorkspacePath();
				return path+"/"+"templates";
			}
			catch(Exception e)
			{
				System.out.println("Local Workspace unable to get Workspace path");
				return null;
			}
		}
		else
			path=_workspacePath;

		return path+"/"+"templates";
	}

/**
 * file to persist parameter settings of a model.
 * @param model
 * @return the workspace file of the model, or null if not available.
 */
	public String getWorkspaceConfigFile( String model )
	{
		RmiWorkspace wksp=null;
		// Null, empty and "main" (in any case) all select the root workspace. Any other name goes
		// through getChildWorkspace, which may fetch and cache the child.
		if(model==null || model.length()==0 || model.equalsIgnoreCase("main"))
			wksp=_rmiWorkspace;
		else
			wksp=getChildWorkspace(model);
		try
		{
			if(wksp==null)
				return null;
			return wksp.getWorkspaceFile();
		}
		catch(RemoteException re)
		{
			System.out.println("getWorkspaceConfigFile: error getting config file " + re);
			return null;
		}
	}

/**
 * saves updated managers.
 */
	public void saveAllModifiedManagers()
	{
		// The default list is saved first, then every loaded model list, then all data lists.
		// Models never loaded are not touched.
		_managerVector.saveAllModifiedManagers(_app.getUser());
		Enumeration e = _managerGroup.elements();
		while (e.hasMoreElements()) {
			ManagerProxyList list = (ManagerProxyList) e.nextElement();
			list.saveAllModifiedManagers(_app.getUser());
		}
		if(_dataListContainer != null)
			_dataListContainer.saveAll(_app.getUser());
	}

/**
 * save all managers in all models.
 */
	public void saveAllManagers()
	{
		_managerVector.saveAllManagers(_app.getUser());
		Enumeration e = _managerGroup.elements();
		while (e.hasMoreElements()) {
			ManagerProxyList list = (ManagerProxyList) e.nextElement();
			list.saveAllManagers(_app.getUser());
		}
		if(_dataListContainer != null)
			_dataListContainer.saveAll(_app.getUser());
	}

/**
 * handles exit event when user selects to save workspace before exiting.
 * @return true if saved.
 */
	public boolean saveWorkspaceOnExit()
	{
		if(_rmiWorkspace==null)
			return false;

		try
		{
			// Unlike saveWorkspace, this saves no managers and leaves the modified flag as it is.
			if(isModified())
				setWorkspaceMaps();
			_rmiWorkspace.saveWorkspace(_app.getUser());
		}
		catch(RemoteException re)
		{
			System.out.println("Error with saving in Save Workspace on Exit "+re);
			return false;
		}
		return true;
	}

/**
 * standard routine for persisting workspace state, updates all managers in all models.
 * @return True if workspace saved.
 */
	public boolean saveWorkspace()
	{
		return saveWorkspace(true);
	}

/**
 * persistWorkspace and optionally persist all manageres.
 * @param saveAllManagers false if only modified managers should be updated.
 * @return True if workspace saved.
 */
	public boolean saveWorkspace(boolean saveAllManagers)
	{
		if(_rmiWorkspace==null)
			return false;

		HecClientFrame frame=ClientApp.app().frame();
		if(frame!=null)
			frame.setWaitCursor();
		// Managers are written before the workspace file. Maps are pushed only when the workspace
		// is marked modified, and the flag is cleared only after the server save succeeds.
		if(saveAllManagers)
			saveAllManagers();
		else
			saveAllModifiedManagers();
		try
		{
			if(isModified())
				setWorkspaceMaps();
			_rmiWorkspace.saveWorkspace(_app.getUser());
			setModified(false);
			return true;
		}
		catch(RemoteException re)
		{
			System.out.println("Error with saving in Save As Workspace  "+re);
			return false;
		}
		finally{if(frame!=null) frame.setDefaultCursor();}
	}

/**
 * retrieve managers of a certain class in a model.
 * @param modelname name of model
 * @param className name of manager class
 * @return List of ManagerProxy objects
 */
	public Vector getManagerProxyList(String modelname, String className)
	{
		// Returns null when the model's list is unavailable, and an empty vector when no proxy has
		// exactly this class name. Null entries are skipped.
		ManagerProxyList proxyList=getManagerProxyList(modelname);
		if(proxyList==null)
			return null;
		int size=proxyList.size();

		Vector v=new Vector(size);
		for(int i=0;i<size;i++)
		{
			ManagerProxy proxy=(ManagerProxy)proxyList.get(i);
			if(proxy!=null && proxy.getClassName().equals(className))
			{
				v.add(proxy);
			}
		}
		return v;
	}

/**
 * retrieve all managers in a model.
 * @param modelname the model to retrieve managers from.
 * @return list of ManagerProxy objects
 */
	public ManagerProxyList getManagerProxyList(String modelname)
	{
		ManagerProxyList list=null;
		// Lists are loaded lazily per model and cached in _managerGroup. A "main" or empty name
		// loads the root workspace's managers into a list here that is separate from
		// _managerVector.
		list=(ManagerProxyList)_managerGroup.get(modelname);
		if(list!=null)
		{
			return list;
		}
		return loadManagerProxyList(modelname);
	}

/**
 * load a list of ManagerProxys for a model.
 * @param modelname the model to retrieve managers from.
 * @return list of ManagerProxy objects
 */
	public ManagerProxyList loadManagerProxyList(String modelname)
	{
		ManagerProxyList list=null;
		// Only a successful load is cached. Any exception is printed and returns null, so a later
		// lookup for the same model tries the server again.
		RmiWorkspace childwksp=getChildWorkspace(modelname);
		try
		{
			list=childwksp.getManagers();
			list.setManagerProxyListContainer(this);
			if(list!=null)
			{
				// Each proxy is pointed back at its owning list before the list is published in
				// _managerGroup.
				for(int i=0;i<list.size();i++)
				{
					ManagerProxy proxy=(ManagerProxy)list.get(i);
					if(proxy!=null)
						proxy.setProxyList(list);
				}
				_managerGroup.put(modelname,list);
			}
		}
		catch(Exception e)
		{
			System.out.println("loadManagerProxyList:Error getting manager list from childworkspace "+modelname);
		}
		return list;
	}

/**
 * retrieve the remote interface to a model within a Watershed.
 * @param modelname model to retrieve
 * @return proxy to the remote work.
 */
	public RmiWorkspace getChildWorkspace(String modelname)
	{
		if(_rmiWorkspace!=null && modelname!=null)
		{
			RmiWorkspace child=null;

			// Only the exact strings "" and "main" map to the root workspace. Unlike
			// getWorkspaceConfigFile, this match is case sensitive, and a null name returns null.
			if(modelname.equals("") || modelname.equals("main"))
				return _rmiWorkspace;

			// Children are cached, so the callback registration and data-list merge below happen
			// once per model name for the life of this workspace.
			child=(RmiWorkspace)_childWorkspaces.get(modelname);
			if(child!=null) return child;

			try
			{
				child=_rmiWorkspace.getChildWorkspace(modelname);
				if(child==null)
				{
					System.out.println("getChildWorkspace: failed to get child workspace for "+modelname);
					return null;
				}
				else
				{
					setCallback(_callBackWrapper,child);
					_childWorkspaces.put(modelname,child);
					// The child's data lists are merged into the shared container under the model
					// name, so getCommonDataList can find them by model. This step is skipped when
					// either container is missing.
					RmiDataListContainer rdlc = child.getDataList();
					if(rdlc != null && _dataListContainer != null) 
					_dataListContainer.addDataLists(rdlc.getDataLists(), modelname);
				}
			}
			catch(Exception e)
			{
				System.out.println("Error getting childworkspace "+modelname+" "+e);
				e.printStackTrace();
			}
			return child;
		}
		return null;
	}

/**
 * retrieve info about a manager, including a remote proxy to it if it's not in this JVM.
 * @param id manager id
 * @return ManagerProxy refering to a manager.
 */
	public ManagerProxy getManager(Identifier id)
	{
		// getManager and getManagerProxy with a model name behave identically.
		return _managerVector.getManager(id);	
	}

/**
 * retrieve info about a manager, including a remote proxy to it if it's not in this JVM.
 * @param modelname name of model.
 * @param id manager id
 * @return ManagerProxy refering to a manager.
 */
	public ManagerProxy getManager(String modelname,Identifier id)
	{
		ManagerProxyList list=getManagerProxyList(modelname);
		if(list==null)
			return null;

		return list.getManager(id);	
	}

/**
 * retrieve info about a manager, including a remote proxy to it if it's not in this JVM.
 * @param modelname name of model.
 * @param id manager id
 * @return ManagerProxy refering to a manager.
 */
	public ManagerProxy getManagerProxy(String modelname,Identifier id)
	{
		ManagerProxyList list=getManagerProxyList(modelname);
		if(list==null)
			return null;

		return list.getManager(id);	
	}

/**
 * retrieve info about a manager, including a remote proxy to it if it's not in this JVM.
 * @param modelname - name of model.
 * @param className - name of manager classname.
 * @param index - indexto manager
 * @return ManagerProxy referring to a manager.
 */
	public ManagerProxy getManagerProxy(String modelname,String className, int index)
	{
		ManagerProxyList list=getManagerProxyList(modelname);
		if(list==null)
			return null;
		return list.getManagerProxy(className,index);
	}

/**
 * load manager from a Watershed.
 * @param classname - the name of the manager class
 * @param id - the Identifier for the manager to load
 */
	public Manager loadManager(String classname, Identifier id)
	{

		try
		{
			return _managerVector.loadManager(classname, id);	
		}
		catch(Exception e)
		{
			System.out.println("Error loading manager "+id.getPath()+" error "+e);
			e.printStackTrace();
			return null;
		}
	}

/**
 * load a manager from a model with a Watershed.
 * @param modelname the name of the model.
 * @param classname the name of the manager class.
 * @param id the identifier for the manager to load.
 */
	public Manager loadManager(String modelname,String classname, Identifier id)
	{
		ManagerProxyList list=getManagerProxyList(modelname);
		if(list==null) return null;
		try
		{
			return list.loadManager(classname, id);	
		}
		catch(Exception e)
		{
			System.out.println("Error loading manager "+id.getPath()+" error "+e);
			e.printStackTrace();
			return null;
		}
	}

/**
 * load a manager (with a name pre-fix rather than the entire identifier).
 * @param modelname name of the model
 * @param classname name of the manager class
 * @param name name of the manager.
 */
	public Manager loadManagerByName(String modelname, String classname, String name)
	{
		ManagerProxyList list=getManagerProxyList(modelname);
		if(list==null) return null;
		try
		{
			return list.loadManagerByName(classname, name);	
		}
		catch(Exception e)
		{
			System.out.println("Error loading manager "+name+" error "+e);
			e.printStackTrace();
			return null;
		}
	}	

/**
 * create an in-memory proxy for a manager.
 * @param classname name of the class for the new manager 
 * @return Manager proxy
 */
	public Manager newManager(String classname)
	{
		Manager mgr=_managerVector.newManager(classname);	
		// The modified flag is set only when a manager was actually created.
		if(mgr!=null) setModified(true);
		return mgr;
	}

/**
 * create an in-memory proxy for a manager.
 * @param modelname the name of the model to create the manager under
 * @param classname the name of the manager class 
 */
	public Manager newManager(String modelname, String classname)
	{
		ManagerProxyList list=getManagerProxyList(modelname);
		if(list==null)
			return null;
		Manager mgr=list.newManager(classname);	
		if(mgr!=null) setModified(true);
		return mgr;
	}	

/**
 * open a manager.
 * @param modelname the name of the model
 * @param className the name of the manager class
 * @param index index of the manager
 */
	public Manager openManager(String modelname, String className, int index)
	{
		ManagerProxyList list=getManagerProxyList(modelname);
		if(list==null)
			return null;
		return list.openManager( className,index);		
	}

/**
 * open a manager.
 * @param id Identifier for the manager to open
 */
	public Manager openManager(Identifier id)
	{
		return _managerVector.openManager(id);		
	}

/**
 * open a manager.
 * @param relpath the relative path to the manager to open.
 */
	public Manager openManager(String relpath)
	{
		return _managerVector.openManager(relpath);		
	}

/**
 * open a manager.
 * @param modelname name of the model
 * @param id Identifier for the manager to open
 */
	public Manager openManager(String modelname,Identifier id)
	{
		// Null or "main" goes to the default list _managerVector, not to a model list.
		if(modelname==null ||modelname.equals("main"))
			return openManager(id);		
		ManagerProxyList list=getManagerProxyList(modelname);
		if(list==null) return null;
		return list.openManager(id);		
	}

/**
 * open a manager.
 * @param modelname name of the model
 * @param relpath the relative path to the manager.
 * @return Manager proxy refering ot the manager
 */
	public Manager openManager(String modelname,String relpath)
	{
		if(modelname==null ||modelname.equals("main"))
			return openManager(relpath);		

		ManagerProxyList list=getManagerProxyList(modelname);
		if(list==null) return null;
		return list.openManager(relpath);		
	}

/**
 * retrieve an already loaded manager by name (rather than identifier).
 * @param modelname the name of the model
 * @param classname the name of the manager class
 * @param name name of the manager
 * @return Manager proxy refering to the manager
 */
	public Manager openManagerByName(String modelname,String classname,String name)
	{
		ManagerProxyList list=null;
		if(modelname==null ||modelname.equals("main"))
		{
			// Null or "main" uses the default list. Despite the method name, loading goes through
			// loadManagerByName, and any exception yields null.
			list=_managerVector;
		}
		else
		{
			list=getManagerProxyList(modelname);
		}
		if(list==null) return null;

		try
		{
			return list.loadManagerByName(classname, name);		
		}
		catch(Exception e)
		{
			System.out.println(e);
			return null;
		}
	
	}

/**
 * rename the manager identified by Identifier mgr to newId.
 * @param modelname the name of the model
 * @param mgr manager to rename
 * @param newId new Identifier after rename.
 */
	public boolean renameManager(String modelname,Manager mgr,Identifier newId)
	{
		if(mgr!=null && newId!=null)
		{
			boolean ret=true;
			// One-element array used as an out parameter: lockManager fills in the callback that
			// unlockManager needs later.
			RmiFileCallBackImpl[] callback=new RmiFileCallBackImpl[1];
			boolean locked=false;
			try{
				if(ClientApp.app().frame().getCurrentMode().lockManager(mgr,"Failed to Lock Manager for renaming",null,null,callback)==false)
					return false;
				locked=true;
				// The original identifier is copied before the rename, because the old file is
				// removed by that identifier afterwards.
				Identifier origId=new Identifier(mgr.getIdentifier());
				String user=ClientApp.app().getUser();
				ret=_rmiWorkspace.renameManager(user,modelname,mgr.getClass().getName(),mgr.getIndex(),newId);
				// The old file is removed only when the server reports the rename succeeded. The
				// manager is saved in either case.
				if(ret)
				{
					//delete the old file
					((RmiFileManager)ClientApp.app().getFileManager().getRemote()).removeFile(user,origId);
				}
				saveManager(modelname,mgr);
				return true;
			}
			catch(RemoteException re)
			{
				System.out.println("renameManager: RMI Error renaming manager "+re);
				return false;
			}	
			finally
			{
				// Unlock only what this call actually locked. A failed lock returns before locked
				// is set.
				if(locked)
					ClientApp.app().frame().getCurrentMode().unlockManager(mgr,"Failed to unlock Manager during renaming",callback[0],null);
			}
		}
		return false;
	}

/**
 * remove a manager from memory.
 * @param modelname the name of the model
 * @param id of the manager to unload
 */
	public void unloadManager(String modelname,Identifier id)
	{
		ManagerProxyList list=getManagerProxyList(modelname);
		if(list==null)
			return;
		list.unloadManager(id);	
	}


/**
 * save a manager in a workspace.
 * @param mgr the manager to save
 */
	public boolean saveManager(Manager mgr)
	{
		// With no workspace path yet, a workspace save is tried first. The manager is saved only
		// if that produced a path.
		if(getWorkspacePath()==null)
		{
			saveWorkspace();
			if(getWorkspacePath()==null)
				return false;
		}
		return _managerVector.saveManager(_app.getUser(),mgr);
	}

/**
 * save a manager in a workspace.
 * @param modelname the name of model to save manager in
 * @param mgr the manager to save in the model.
 */
	public boolean saveManager(String modelname,Manager mgr)
	{
		if(mgr==null)
			return false;
		if(getWorkspacePath()==null)
		{
			saveWorkspace();
			if(getWorkspacePath()==null)
			{
				System.out.println("ClientWorkspace.saveManager: no workspace path to save "+modelname+" model manager "+mgr.getName());
				return false;
			}
		}
		ManagerProxyList list=getManagerProxyList(modelname);
		if(list==null)
		{
			System.out.println("ClientWorkspace.saveManager: failed to find ProxyList "+modelname);
			return false;
		}
		return list.saveManager(_app.getUser(),mgr);	
	}

/**
 * save a manager in a workspace as a new file.
 * @param modelname the name of model to save manager in
 * @param mgrFrom the manager to save as mgrTo.
 * @param mgrTo the manager reference to save the new manager to in the model.
 */
	public boolean saveManagerAs(String modelname, Manager mgrFrom,Manager mgrTo)
	{
		if(getWorkspacePath()==null)
		{
			// Uses the application-level save rather than this workspace's saveWorkspace, then
			// gives up if there is still no path.
			ClientApp.app().saveWorkspace();
			if(getWorkspacePath()==null)
				return false;
		}
		ManagerProxyList list=getManagerProxyList(modelname);
		if(list==null) return false;
		return list.saveManagerAs(_app.getUser(),mgrFrom,mgrTo);	
	}

/**
 * save a manager in a workspace as a new file.
 * @param mgr the manager to save as a new manager specified by id.
 */
	public boolean saveManagerAs(Manager mgr, Identifier id)
	{
		if(getWorkspacePath()==null)
		{
			ClientApp.app().saveWorkspace();
			if(getWorkspacePath()==null)
				return false;
		}
		return _managerVector.saveManagerAs(_app.getUser(), mgr, id);	
	}

/**
 * save a manager in a workspace as a new file.
 * @param modelname the name of model to save manager in.
 * @param mgr the manager to save in the model.
 * @param id the identifier to save the manager to.
 */
	public boolean saveManagerAs(String modelname,Manager mgr,Identifier id)
	{
		if(getWorkspacePath()==null)
		{
			saveWorkspace();
			if(getWorkspacePath()==null)
			{
				System.out.println("saveManagerAs: Error workspace path is null");
				return false;
			}
		}
		ManagerProxyList list=getManagerProxyList(modelname);
		if(list==null)
		{
			System.out.println("saveManagerAs: no managerProxyList for "+modelname);
			return false;
		}
		return list.saveManagerAs(_app.getUser(), mgr,id);	
	}

/**
 * remove a manager from list.
 * @param id the id to remove.
 */
	public boolean deleteManager(Identifier id)
	{
		// The workspace is marked modified before the outcome is known, so a failed delete still
		// marks it.
		setModified(true);
		return _managerVector.deleteManager(id);
	}

/**
 * remove a manager
 * @param modelname the name of the model
 * @param id the identifier for the manager to remove.
 */
	public boolean deleteManager(String modelname,Identifier id)
	{
		return deleteManager(modelname, id, true);
	}

/**
 * remove a manager
 * @param modelname the name of the model
 * @param id the identifier for the manager to remove.
 * @param deleteFile true if file should be deleted from workspace.
 */
	public boolean deleteManager(String modelname,Identifier id, boolean deleteFile)
	{
		ManagerProxyList list=getManagerProxyList(modelname);
		if(list==null) return false;

		RmiWorkspace childwksp=getChildWorkspace(modelname);
		String user = ClientApp.app().getUser();
		RmiFileManager filemgr=(RmiFileManager)ClientApp.app().getFileManager().getRemote();

		// A lock is taken only if the manager's file exists on the server. If locking fails,
		// nothing is deleted.
		FileLock fileLock = new FileLock(user, 4); 
		try
		{
			if(ClientApp.app().frame()!=null)
				ClientApp.app().frame().setWaitCursor();
			try
			{
				if(filemgr!=null && filemgr.fileExists(id.getPath()))
				{
					boolean locked = filemgr.lockFile(id, fileLock);
					if(!locked) 
					{
						ClientApp.app().postError("Failed to lock "+id.getName()+" file for deletion", "Lock Failed");
						return false;
					}
				}
			}
			catch(RemoteException re)
			{
				System.out.println("deleteManager: RMI Error deleting manager "+re);	
				ClientApp.app().postError("Communications error with FileManager on locking file for deletion","Error");
				return false;
			}
			boolean deleted=false;
			try
			{
				// The local proxy list is updated first. The server record is removed next, and
				// the file is deleted only if that removal succeeded and deleteFile is true.
				if(!list.deleteManager(id))
					return deleted;

				try
				{
					deleted=childwksp.removeManager(ClientApp.app().getUser(),id);
					if(deleted && deleteFile)
					{
						childwksp.deleteFile(user,id);
					}
					return deleted;
				}
				catch(RemoteException re)
				{
					System.out.println("deleteManager:Caught remoteException on deleteManager("+id.getName()+") "+re);
					return deleted;
				}
			} 
			finally
			{
				// Unlock is attempted on every exit once locking has been passed, even when no
				// lock was needed because the file did not exist.
				if(filemgr!=null)
				{
					try
					{
						filemgr.unlockFile(id, FileLock.getUnlockForLock(fileLock));
					} catch(RemoteException re){System.out.println("deleteManager:RMI Error unlocking file "+re);}
				}
			}
		} finally {if(ClientApp.app().frame()!=null)ClientApp.app().frame().setDefaultCursor();}
	}

/**
 * list managers in the default model.
 * @param className name of classes to retrieve.
 * @return List of Identifiers of loaded managers
 */
	public Vector getManagerIDList(String className)
	{
		return _managerVector.getManagerIDList(className);
	}

/**
 * list managers in the named model.
 * @param modelname the name of the moedl.
 * @param className name of classes to retrieve.
 * @return List of Identifiers of loaded managers
 */
	public Vector getManagerIDList(String modelname,String className)
	{
		ManagerProxyList list=getManagerProxyList(modelname);
		if(list==null)
			return null;
		return list.getManagerIDList(className);
	}


	/**
	 * retrieve name of workspace without path information.
	 * @return name of workspace.
	 */
	public String getName()
	{
		// The name is cached after the first successful fetch. The UNTITLED fallback is never
		// cached, so a later call retries.
		if(_workspaceName==null)
		{
			if(_rmiWorkspace==null)
				return UNTITLED;
			try
			{
				_workspaceName = _rmiWorkspace.getName();
			}
			catch(Exception e)
			{
				System.out.println("getName: Error accessing rmi workspace "+e);
				return UNTITLED;
			}
		}
		return _workspaceName;
	}

	public String getTitleName()
	{
		// Same caching rule as getName: only a fetched title is kept.
		if(_workspaceTitleName==null)
		{
			if(_rmiWorkspace==null)
				return UNTITLED;
			try
			{
				_workspaceTitleName = _rmiWorkspace.getTitleName();
			}
			catch(Exception e)
			{
				System.out.println("getTitleName:Error accessing rmi workspace"+e);
				return UNTITLED;
			}
		}
		return _workspaceTitleName;
	}

/**
 * retrieve description of workspace.
 * @return Workspace description.
 */
	public String getDescription()
	{
		// Returns an empty string when there is no remote workspace or the call fails.
		String descr = "";
		if(_rmiWorkspace != null)
		{
			try
			{
				descr = _rmiWorkspace.getDescription();
			}
			catch(Exception e)
			{
				System.out.println("Error accessing rmi workspace");
			}
		}
		return descr;
	}

/**
 * set workspace description
 * @param description
 * @return true if description set.
 */
	public boolean setDescription(String description)
	{
		if(_rmiWorkspace != null)
		{
			try
			{
				// The workspace is marked modified only when the server accepted the description.
				_rmiWorkspace.setDescription(ClientApp.app().getUser(),description);
				setModified(true);
				return true;
			}
			catch(Exception e)
			{
				System.out.println("setDescription: Error set Workspace description "+e);
				return false;
			}
		}
		return false;
	}

/**
 * list of identifiers in local directory.
 * @param path the abssolute path to look for files at.
 * @param stringFilter file extension filter.
 * @return List of Identifiers in "path" directory.
 */
	public Vector getLocalFileIDList(String path,String stringFilter)
	{
		WildCardFileFilter filter=null;
		if(stringFilter!=null) filter=new WildCardFileFilter(stringFilter);
		Vector vectorList=new Vector();
		File dir=new File(path);
		// An unreadable directory or a path that is not a directory yields an empty vector. A null
		// filter lists every entry.
		if(dir==null) return vectorList;
		File file=null;
		String[] stringList=null;
		if(dir.isDirectory())
		{
			if( filter==null )
				stringList=dir.list();
			else
				stringList=dir.list(filter);
			Identifier pathId=null;
			if(stringList==null)
				return vectorList;
	
			for(int ii=0;ii<stringList.length;ii++)
			{
				String fileRelativePath=path+"/"+stringList[ii];

				pathId=new Identifier(fileRelativePath);	
				pathId.setName(stringList[ii]);
				file=new File(fileRelativePath);
				pathId._directory=file.isDirectory();
				pathId.setLength(file.length());
				pathId.setLastModified(file.lastModified());
				// Read-only here means the local process cannot write the file.
				pathId.setReadOnly(!file.canWrite());
				pathId.setHidden(file.isHidden());
				vectorList.addElement(pathId);
				file=null;
			}
		}
		return vectorList;	
	}

/**
 * list of identifiers in server directory.
 * @param path the abssolute path to look for files at.
 * @param filter file extension filter.
 * @return List of Identifiers in "path" directory.
 */
	public List getFileList(String path, String filter)
	{
		return _app.getFileList(path,filter);
	}
/**
 * 
 * list of local file systems
 * @return list of drives.
 */	
	public List getDriveList()
	{
		return _app.getDriveList();
	}
	

	/**
	 * lists files in the "path" directory matching the "filter" extension
	 * @param path path to search
	 * @param filter extension wildcard
	 * @return list of file Identifiers, or null on error.
	 */
	public Vector getRemoteFileIDList(String path,String filter)
	{
		RmiWorkspace data=_rmiWorkspace;
		try
		{	
			// Returns null on any failure, including when no remote workspace is attached.
			return data.getRemoteFileIDList(_app.getUser(),path,filter);
		}
		catch(Exception e)
		{
			return null;
		}
	}

/**
 * retrieve identifier for file at "path"
 * @param path remote path to return.
 */
	public Identifier getRemoteFileID(String path)
	{
		if(getWorkspacePath()==null)
		{
			ClientApp.app().saveWorkspace();
			if(getWorkspacePath()==null)
				return null;
		}	
		Identifier id=null;
		RmiWorkspace data=_rmiWorkspace;
		String newPath=null;
		try
		{
			// A relative path is joined to the workspace path. Example: "maps/a.map" in workspace
			// "/ws" becomes "/ws/maps/a.map".
			if(data.isFullPath(path))
			{
				newPath=path;
			}
			else
			{
				newPath=getWorkspacePath()+"/"+path;
			}
			Identifier pathId=new Identifier(newPath);
			id=data.openFile(_app.getUser(),pathId);
		}
		catch(RemoteException re)
		{
			System.out.println("Error Getting Remote File Identifier  "+re);
			re.printStackTrace();
		}
		return id;	
	}

/**
 * Get the cached full path file Identifier <p>
 * Utilizes the cached Identifier's partial path for a new MapIdentifier to create 
 * containing the full path to the corresponding cached local filesystem File. 
 */
	public MapIdentifier openCachedMapFileID(MapIdentifier mapId)
	{

		Identifier id=openCachedFileID(mapId);

		// The copy carries the cached file identifier but keeps the caller's path, so the path
		// persisted with the map stays the one supplied.
		MapIdentifier cachedMapId=new MapIdentifier(mapId);
		cachedMapId.setIdentifier(id);
		cachedMapId.setPath(mapId.getPath());
		return cachedMapId;
	}
/**
 * Get the cached full path file Identifier <p>
 * Utilizes the cached Identifier's partial path for a new MapIdentifier to create 
 * containing the full path to the corresponding cached local filesystem File. 
 * @param  pathId original Identifier containing relative file path
 * @return Identifier with full path and local file handle to cached File.
 */
	public Identifier openCachedFileID(Identifier pathId)
	{
		// This method never returns null for a non-null argument. On any failure the original
		// pathId is handed back unchanged.
		if(pathId==null)
			return pathId;

		if(getWorkspacePath()==null)
		{
			ClientApp.app().saveWorkspace();
			if(getWorkspacePath()==null)
				return pathId;
		}
		Identifier id=pathId;
		if(pathId.getFile()==null)
		{
			id=openRemoteFileID(pathId);
		}
		if(id!=null && id.getFile()!=null)
		{
			boolean useCache = ClientApp.app().isCachingEnabled();
			// The local cache is used only when caching is enabled and the original path starts
			// with the application start directory. Otherwise the remote identifier is returned.
			useCache = ( useCache ) ? (pathId.getPath().startsWith(ClientApp.app().getAppStartDir())) : false;
			if( useCache )
				return ClientApp.app().openCachedFile(id,false);
			else
				return id;
		}
		
		System.out.println("openCachedFileID: failed to open Remote File "+pathId.getPath());
		return pathId;
	}

/**
 * Retrieve the remote full path file Identifier <p>
 * @param  pathId original Identifier containing remote relative file path
 * @return Identifier with full path and FileCallBack on file content.
*/
	public Identifier openRemoteFileID(Identifier pathId)
	{
		return openFile(pathId, false);
	}

	/**
	 * Retrieve the remote full path file Identifier <p>
	 * @param  pathId original Identifier containing remote relative file path
	 * @param useCache - <code>true</code> to to get file from client's local cache.
	 * @return Identifier with full path and FileCallBack on file content.
	*/
	public Identifier openFile(Identifier pathId, boolean useCache)
	{
		// The cached route calls openRemoteFileID, which re-enters here with useCache false, so
		// there is no loop.
		if ( useCache )
			return openCachedFileID(pathId);
		if(getWorkspacePath()==null)
		{
			ClientApp.app().saveWorkspace();
			if(getWorkspacePath()==null)
				return null;
		}		
		Identifier id=null;
		RmiWorkspace data=_rmiWorkspace;
		try
		{
			id=data.openFile(_app.getUser(),pathId);
		}
		catch(RemoteException re)
		{
			System.out.println("Error Getting Remote File Identifier  "+re);
			re.printStackTrace();
		}
		return id;	
	}

/**
 * create a new remote workspace file.
 * @param path the relative path to the new file.
 */
	public Identifier newRemoteFileID(String path)
	{
		if(getWorkspacePath()==null)
		{
			ClientApp.app().saveWorkspace();
			if(getWorkspacePath()==null)
				return null;
		}
		Identifier id=null;
		RmiWorkspace data=_rmiWorkspace;
		String newPath=null;
		try
		{
			if(data.isFullPath(path))
			{
				newPath=path;
			}
			else
			{
				newPath=getWorkspacePath()+"/"+path;
			}
			Identifier pathId=new Identifier(newPath);
			id=data.newFile(_app.getUser(),pathId);
		}
		catch(RemoteException re)
		{
			System.out.println("Error Getting Remote File Identifier  "+re);
			re.printStackTrace();
		}
		return id;	
	}

/**
 * create a new workspace file.
 * @param id the file identifier for the file to create.
 * @return identifier of new file created.
 */
	public Identifier newRemoteFileID(Identifier id)
	{
		return createFile(id);
	}

/**
 * create a new workspace file.
 * @param id the file identifier for the file to create.
 * @return identifier of new file created.
 */
	public Identifier createFile(Identifier id)
	{
		if(getWorkspacePath()==null)
		{
			ClientApp.app().saveWorkspace();
			if(getWorkspacePath()==null)
				return null;
		}
		Identifier ret=null;
		RmiWorkspace data=_rmiWorkspace;
		try
		{
			ret=data.newFile(_app.getUser(),id);
		}
		catch(RemoteException re)
		{
			System.out.println("createFile:Error Getting Remote File Identifier  "+re);
			re.printStackTrace();
		}
		return ret;	
	}


/**
 * retrieve a manager Identifier.
 * @param type name of field where manager is stored in workspace
 * @param classname class of manager
 * @param name of the manager
 * @return new identifier for Manager;
 */
	public Identifier getManagerIdentifier(String type,String classname,String name)
	{
		Identifier id=null;
		String sep="/";
		// No extension is added and classname is not used. The path is the workspace path, type
		// and name joined by "/".
		String path=getWorkspacePath()+sep+type+sep+name;
		id=new Identifier(path);
		id.setName(name);
		return id;
	}

/**
 * create a new identifier for a manager.
 * @param type name of field where manager is stored in workspace
 * @param classname the name of the manager class.
 * @param name the name of the new manager.
 * @param ext file extension of the manager file.
 * @return Identifier for the named manager.
 */
	public Identifier getManagerIdentifier(String type,String classname,String name, String ext)
	{
		Identifier id=null;
		// The file name is derived from the trimmed name, but the Identifier keeps the untrimmed
		// name as given.
		String filename=RMAIO.userNameToFileName(name.trim());
		String sep="/";
		// The extension gets a dot only when it lacks one. Examples: "shp" and ".shp" both end in
		// ".shp", and an empty ext appends a lone ".". The length check keeps charAt(0) off an
		// empty string.
		String path=getWorkspacePath()+sep+type+sep+filename+(ext.length()>0 && ext.charAt(0)=='.' ? ext:"."+ext);
		id=new Identifier(path);
		id.setName(name);
		id.setClassName(classname);
		return id;
	}

/**
 * sets the manageProxyList on the localJVM to the default manager list on the server watershed.
 */
	public void setManagerProxies()
	{
		if(_rmiWorkspace!=null)
		{
			RmiWorkspace di=_rmiWorkspace;
			if(di!=null)
			{
				try
				{
					di.setManagers(_app.getUser(),_managerVector);
				}
				catch(RemoteException re)
				{
					System.out.println("Exception: "+re);
					re.printStackTrace();
				}
			}
		}
	}

/**
 * retrieves the default managerProxyList from the server workspace to the localJVM.
 */
	public void getManagerProxies()
	{
		if(_rmiWorkspace!=null)
		{
			RmiWorkspace di=_rmiWorkspace;
			if(di!=null)
			{
				try
				{
					// The server's list replaces the local one wholesale, and every proxy is
					// re-pointed at it. After a remote failure the previous list stays in place.
					_managerVector=di.getManagers();
					if(_managerVector!=null)
					{
						for(int i=0;i<_managerVector.size();i++)
						{
							ManagerProxy proxy=(ManagerProxy)_managerVector.elementAt(i);
							if(proxy!=null ) proxy.setProxyList(_managerVector);
						}
					}
				}
				catch(Exception e)
				{
					System.out.println("ClientWorkspace failed to get manager proxy list! "+e);
				}
			}
		}
		// Runs even with no remote workspace, so the initial empty list still reports to this
		// container.
		_managerVector.setManagerProxyListContainer(this);

	}

/**
 * loads MapIdentifiers from server workspace file into memory.
 */
	public void getWorkspaceMaps()
	{
		// The in-memory list is rebuilt from the server's list each time. Identifiers for which
		// the factory returns null are left out.
		_mapVector.removeAllElements();
		_app.printStatus("Retrieving Map Information...");
		RmiWorkspace data = _rmiWorkspace;
		Vector mapIdVec=null;
		try
		{
			mapIdVec = data.getMaps();
		}
		catch(RemoteException re)
		{
			System.out.println("Error getting Workspace's list of Maps  "+re);
			re.printStackTrace();
			return;
		}
		MapObject map = null;	
		for(int ii = 0; ii < mapIdVec.size(); ++ii)
		{
			MapIdentifier id = (MapIdentifier)mapIdVec.elementAt(ii);
			MapIdentifier cachedId=openCachedMapFileID(id);
			map = MapObjectFactory.newMapObject(this,cachedId);
			if (map != null) {
				_mapVector.addElement(map);
			}
		}	
	}

/**
 * send the MapIdentifiers in memory to server workspace file for persistance.
 */
	public void setWorkspaceMaps()
	{
		// The whole list is sent as a replacement. Entries that are null or have no identifier are
		// skipped.
		Vector mapIds=new Vector(_mapVector.size());
		for(int ii=0;ii<_mapVector.size();ii++)
		{
			MapObject mo=(MapObject)_mapVector.get(ii);
			if(mo!=null && mo.getMapIdentifier()!=null)
				mapIds.add(mo.getMapIdentifier());
		}
		try
		{
			_rmiWorkspace.setMaps(_app.getUser(), mapIds);
		}
		catch(Exception e)
		{
			System.out.println("Error setting Workspace's list of maps.  "+e);
		} 

	}

/**
 * loads a map into memory and adds its identifier to server.
 * @param id map identifier.
 * @return true if it was added.
 */
	public boolean addMap(MapIdentifier id)
	{
		if(id == null) return false;
		MapObject mo = findMap(id);
		if(mo != null)
		{
			Msg msg = new Msg("Map " + id.toString() + " is already loaded.");
			ClientApp.app().errMsgBox(msg);
			return false;
		}
		try
		{
			// The caller's identifier is flagged as shown before loading. The server is given that
			// original identifier, not the cached copy.
			id.setMapShown(true);
			MapIdentifier cachedId=openCachedMapFileID(id);
			mo = MapObjectFactory.newMapObject(this,cachedId);
			if(mo == null || _rmiWorkspace == null)return false;
			// The map joins the local list only after the server accepted it. A duplicate is
			// rejected earlier with an error box.
			_rmiWorkspace.addMap(_app.getUser(), id);
			_mapVector.addElement(mo);
			setModified(true);
			return true;
		}
		catch(Exception e)
		{
			System.out.println("Error adding map " + id + ".  " + e);
			return false;	
		}

	}

/**
 * unload a map in memory and remove it from list on server workspace file.
 * @param mapId id to remove
 * @return true if it was removed
 */
	public boolean removeMap(MapIdentifier mapId) 
	{
		if(mapId == null) return false;
		MapObject map = null;
		try
		{
			map = findMap(mapId);
			if(map == null) return false;
			// The map is unloaded before the server is asked to forget it.
			map.unload();
			_rmiWorkspace.removeMap(_app.getUser(), mapId);
			_mapVector.remove(map);
			setModified(true);
			return true;
		}
		catch(Exception e)
		{
			System.out.println("Error removing map " + mapId + ".  " + e);
			return false;
		}
	}

	/**
	 * rearrange the Map files in the Workspace.
	 * @param orderedMapIds List of MapIdenifiers to order as files on workspace list
	 * @return true if the order was changed.
	 */
		public boolean setMapOrder(List orderedMapIds)
		{
			// The list must be the same length as the loaded maps. Returns false without touching
			// anything when the order already matches element for element.
			if(orderedMapIds.size() != _mapVector.size())
				return false;
			//are the lists the same order, already?
			boolean needToReorder = false;
			for(int ii=0;ii<_mapVector.size();ii++)
			{
				MapObject mo = (MapObject)_mapVector.get(ii);
				MapIdentifier notordered = mo.getMapIdentifier();
				MapIdentifier ordered = (MapIdentifier) orderedMapIds.get(ii);
				if(!ordered.equals(notordered)) 
				{
					needToReorder = true;
					break;
				}
			}
			if (!needToReorder) return false;
	
			Vector tmp=new Vector(_mapVector.size());
			for(int ii=0;ii<orderedMapIds.size();ii++)
			{
				// Entries that are not MapIdentifiers or not loaded are skipped, so the resulting
				// list can be shorter than the one given.
				Object o = orderedMapIds.get(ii);
				if(o instanceof MapIdentifier)
				{
					MapIdentifier mapId = (MapIdentifier)o;
					MapObject mo = findMap(mapId);
					if(mo != null)
					{
						tmp.add(mo);
					}
				}
			}
			_mapVector.clear();
			_mapVector.addAll(tmp);
			// The new order is pushed to the server immediately, not deferred to the next save.
			setWorkspaceMaps();
			setModified(true);
			return true;
		}	
	
	/**
	 * retreive List of manager identifiers on ManagerProxyList_managerVector.
	 * @return List of Strings and MapIdentifiers and Identifiers in their intended order.
	 */
	public List getManagerOrder()
	{
		try
		{
			return _rmiWorkspace.getManagerOrder();	
		}
		catch(RemoteException re)
		{
			System.out.println("getManagerOrder: RMI error getting manager order list from RmiWorkspace "+re);
			return null;
		}
	}

	/**
	 * rearrange the managers (and folders) in a model Watershed.
	 * @param managerOrderList list of Strings and Identifiers that specify order.
	 * @return true if order was changed.
	 */
	public boolean setManagerOrder(List managerOrderList)
	{
		boolean b = false;
		try
		{	
			b = _rmiWorkspace.setManagerOrder(ClientApp.app().getUser(), managerOrderList);
			if(b) setModified(true);
		}
		catch(RemoteException re)
		{
			System.out.println("setManagerOrder: RMI error setting manager order list on RmiWorkspace "+re);
		}
		return b;
	}

	/**
	 * set the bounding box of the workspace datasets.
	 * @param e bounding box of the workspace datasets
	 * @return true if the extents were updated
	 */
	public boolean setExtents(WorldRect e)
	{
		try
		{
			RmiWorkspace data = _rmiWorkspace;
			if(data.setExtents(_app.getUser(), e))	
			{
				setModified(true);
				return true;
			}
			else
			{
				System.out.println("Failed to update Extents");
			}
		}
		catch(RemoteException re)
		{
			System.out.println("Error setting the Extents on ClientWorkspace  "+re);
			re.printStackTrace();
		}
		return false;
	}

	/**
	 * set the object containing projection info for the workspace.
	 * @param coordSys projection info
	 * @return true if the projection info was updated
	 */
	public boolean setCoordSys(CoordinateInfo coordSys)
	{
		// The cached projection is dropped first, so the next getCoordSys asks the server again
		// even if this update is rejected.
		_coordinateInfo = null;
		try
		{
			if(_rmiWorkspace.setCoordSys(_app.getUser(), coordSys))
			{
				setModified(true);
				return true;
			}
			else
			{
				System.out.println("Failed to udpate Coordinate System Information");
			}
		}
		catch(RemoteException re)
		{
			System.out.println("Error setting the Coord System on ClientWorkspace  "+re);
			re.printStackTrace();
		}
		return false;
	}

	/** 
	 * inform workspace whether to increase split screen bounds to match dataset extents.
	 * @param growToEx flag
	 */
	public boolean setGrowToExtents(boolean growToEx) 
	{
		try
		{
			boolean b = _rmiWorkspace.setGrowToExtents(_app.getUser(), growToEx);
			if(b) 
			{
				setModified(true);
				return true;
			}
			else
			{
				System.out.println("Failed to set grow to extents flag");
			}
		}
		catch(RemoteException re)
		{
			System.out.println("Error setting the GrowToExtents Flag on ClientWorkspace  "+ re);
			re.printStackTrace();
		}
		return false;
	}

	/**
	 * retrieve the bounding box of the datasets if it exists.
	 * @return bounding box of the workspace datasets
	 */
	public WorldRect getExtents() 
	{
		try
		{
			RmiWorkspace data = _rmiWorkspace;
			return data.getExtents();
		} catch(Exception e){};
		return null;
	}

	/**
	 * retrieve the object containing projection info for the workspace.
	 * @return projection info
	 */
	public CoordinateInfo getCoordSys()
	{
		// Only a successfully fetched projection is cached. Errors are swallowed and return null.
		if(_coordinateInfo!=null)
			return _coordinateInfo;
		try
		{
			RmiWorkspace data = _rmiWorkspace;
			_coordinateInfo = data.getCoordSys();
			return _coordinateInfo;
		} catch(Exception e){};
		return null;
	}

	/**
	 * retrieve data-driven instruction on whether to increase split screen bounds to match dataset extents.
	 * @return true if extents should be reset
	 */
	public boolean getGrowToExtents() 
	{
		try
		{
			RmiWorkspace data = _rmiWorkspace;
			// Any failure reads as false.
			return data.getGrowToExtents();
		} catch(Exception e){};
		return false;
	}

/**
 * retrieve the quality of the magnification marker on the currently loaded map
 * @return icon quality string
 */
		public String getIconQualityInformation()
		{
			try
			{
				String iconQuality = _rmiWorkspace.getIconQualityInformation();
				return iconQuality;
			} catch(Exception e){};
			return null;
		}

		public void setIconQualityInformation(String iconQualityInformation)
		{
			try
			{
				_rmiWorkspace.setIconQualityInformation(iconQualityInformation);
				// The modified flag is set only if the remote call did not throw. Errors are
				// swallowed silently.
				setModified(true);
			} catch(Exception e){};
		}

/**
 * copies files to/from server.  for use on clients local workspace
 * @param oldpath "from" path
 * @param newpath "to" path
 * @return true if file copied.
 */
	public boolean copyFile(String oldpath, String newpath)
	{
		java.io.BufferedInputStream in = null;
		java.io.BufferedOutputStream out = null;
		try{
			in =
				new java.io.BufferedInputStream(
					new java.io.FileInputStream(oldpath));
			try
			{
				out =
					new java.io.BufferedOutputStream(
					new java.io.FileOutputStream(newpath));
				// Copies in 1024-byte blocks until read returns -1 at end of stream.
				int len=1024;
				byte b[] = new byte[len];
				int n;
				for ( n = in.read(b,0,len); n > -1;n= in.read(b,0,len)) out.write(b,0, n);
					out.flush();
				in.close();
				out.close();
				return true;
			} catch(IOException eio){return false;}
		}catch(FileNotFoundException e){		return false;}
		finally
		{
			try{ if(in!=null) in.close(); }catch(IOException e2){}
			try{ if(out!=null) out.close(); }catch(IOException e3){}
		}
	}

	/**
	 * return modified flag for workspace.
	 * @return true if modifed.
	 */
	public boolean isModified()
	{
		return _modified;
	}

	/**
	 * will indicate that watershed has been modified and should be persisted in the save method.
	 * @param flag to indicate modification.
	 */
	public void setModified(boolean flag)
	{
		_modified = flag;
	}


/**
 * execute a command through the server workspace.
 * @param cmd command to execute
 * @return true if command was executed.
 */
	public boolean exec( java.lang.String cmd )
	{
		try
		{
			// Returns false when no remote workspace is attached.
			RmiWorkspace data = getData();
			if ( data == null )
			{
				return false;
			}
			boolean result = data.exec(cmd);
			return result;

		}
		catch ( RemoteException ex )
		{
			System.out.println( "exec:["+cmd+"] Exception: " + ex.getMessage() );
			ex.printStackTrace();
			return false;
		}
	}

/**
 * convert relative path to an absolute, by appending the wksp's path to the arg to create absolute path.
 * @param relPath relative path to make absolute
 * @return absolute path
 */
	public String makeAbsolutePath(String relPath)
	{
		if(relPath == null || relPath.equals(""))return relPath;
		if(isFullPath(relPath)) return relPath;
		relPath = relPath.replace('\\', '/');
		// Get rid of any beginning dot .
		if(relPath.charAt(0) == '.')
		{
			relPath = relPath.substring(1);
		}
		if(relPath.length() == 0) return getWorkspacePath();
		// Example with workspace path "/ws": "maps\\a.map" becomes "/ws/maps/a.map", and
		// "./maps/a.map" loses its dot and becomes "/ws/maps/a.map". Only one leading dot is
		// removed, so "../x" becomes "/ws/./x".
		String absPath = getWorkspacePath() + ((relPath.charAt(0) == "/".charAt(0)) ? "" : "/") + relPath;
		return absPath;
	}

/**
 * check whether a path is absolute.
 * Handles paths that begin with back slashes and not just forward slashes.
 * @param path path to check
 * @return true if abolute. 
 */
	public boolean isFullPath(String path)
	{
		try
		{
			// Null and empty paths count as absolute, so makeAbsolutePath and similar callers hand
			// them back unchanged.
			if(path == null || path.equals(""))return true;
			path = path.replace('\\', '/');
			// Backslashes are normalised first. Examples: "/data/x" and "C:\\x" are absolute.
			// "C:x" and "data/x" are relative. Strings shorter than three characters that do not
			// start with "/" throw inside the drive test and end up as relative.
			if( path.substring(0,1).equals("/")
           || (path.charAt(1) == ':' && path.substring(2,3).equals("/")) )
			{
			        return true;
			}
			else
			{
		        return false;
			}
		}
		catch(Exception e)
		{
			// paths too short to hold a drive prefix are relative
			return false;
		}
	}

/**
 * Retrieve the relative path of an abolute path within a path.
 * @param path - path to cut
 * @return relative path rooted at workspace path.
 */
	public String getRelativePath(String path)
	{
		return RMAIO.getRelativePath(getWorkspacePath(), path);			
	}

/**
 * get string used by current so separate lines in a text file or message.
 * @return String seperated.
 */
	public String lnSeparator()
	{
		if(lnseparator==null)
		try
		{
			// Cached only on success. After a failure the local JVM's separator is returned and
			// the server is asked again on the next call.
			lnseparator=_rmiWorkspace.lnSeparator();
			return lnseparator;
		
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return System.getProperty("line.separator");
		}
		else
			return lnseparator;
	}

	/**
	 * retrieve the dataList container from the server workspace.
	 * @return data list container for all of the model data.
	 */
	public DataListContainer getDataListContainer()
	{
		return _dataListContainer;
	}
	
	/**
	 * get string propery from server to avoid making local software dependent on server os
	 * @return property value, or null if it could not be retrieved.
	 */
	public String getServerProperty(String prop)
	{
		String servProp = null;
		try
		{
			// Null when the server could not be asked.
			servProp = _rmiWorkspace.getProperty(prop);
		}
		catch(RemoteException re)
		{
			System.out.println("ClientWorkspace.getServerProperty: failed to get ServerProperty " + prop + " Error " + re);
		}
		return servProp;
	}

	/**
	 * get watershed timezone with historical GMT offset (removes DST).
	 * @return a TimeZone
	 */
	public TimeZone getWatershedTimeZone()
	{
		// Create the label
		int offset = getGmtOffset();
		Object[] args = new Object[2];
		args[0] = (offset < 0) ? "-" : "+";
		int tempOffset = Math.abs(offset);
		//Append a zero to the front of single digit hours.
		args[1] = (Integer.toString(tempOffset).length() > 1) ? new Integer(tempOffset) : "0" + tempOffset;
		// The zone has a fixed raw offset and no daylight-saving rules, so displayed times never
		// shift for DST. Example: offset -5 gives args "-" and "05", label "GMT-05:00", raw offset
		// -5*60*60*1000 = -18000000 ms. Offset 10 gives "GMT+10:00". Offset 0 gives "GMT+00:00".
		return new SimpleTimeZone(offset*60*60*1000, MessageFormat.format(gmtFormat, args));	
	}

	/**
	 * get timezone used by watershed to display data.
	 * @return the watershed timezone
	 */
	public TimeZone getTimeZone()
	{
		return getTimeZone(null);
	}
	
	/**
	 * get timezone used by watershed to display data.
	 * @param modelname model whose timezone is requested.
	 * @return the watershed timezone
	 */
	public TimeZone getTimeZone(String modelname)
	{
		// Just return the watershed stored TimeZone.
		return getWatershedTimeZone();	
	}

	/**
	 * retrieve script manager with each watershed, to allow it to run jython scripts and install jars
	 * @return the script manager for this watershed
	 */
	public ScriptManager getScriptManager(){ return _scriptManager;}

	/**
	 * Download file given by remote id to local file described by id.
	 * @param remoteId to copy content from
	 * @param localId to copy to
	 * @return true on remote file copied to local file.
	 */
	public boolean downLoadFile(Identifier remoteId, Identifier localId)
	{
		return ClientApp.app().downLoadFile(remoteId,localId);
	}

	/**
	 * Upload local file described by id to remote file given by remote id.
	 * @param localId to copy content from
	 * @param remoteId to copy to
	 * @return true on local file copied to remote file.
	 */
	public boolean upLoadFile(Identifier localId,Identifier remoteId)
	{
		if(remoteId==null || remoteId.getFile()==null)
		{
			System.out.println("upLoadFile: no remote file id specified or remote file is null");
			return false;
		}
		if(localId==null)
		{
			System.out.println("upLoadFile: no local file id specified");
			return false;
		}
		System.out.println("upLoadFile: uploading "+localId.getPath()+" to "+remoteId.getPath());
		FileInputStream reader=null;
		java.io.ByteArrayOutputStream writer=null;
		try
		{
			reader = new FileInputStream(localId.getPath());
			writer = remoteId.getFile().getByteArrayOutputStream();
			int len;
			byte[] bytes = new byte[1024];
			// The bytes go into the remote file's in-memory buffer and reach the server when the
			// writer is closed in the finally block.
			while ((len=reader.read(bytes)) > -1)
			{
				writer.write(bytes, 0, len);
			}
			//close writes the file so just flush.
			writer.flush();
		}
		catch(IOException ioe)
		{
			System.out.println("upLoadFile: failed to upload "+localId.getPath()+" to "+remoteId.getPath());
			System.out.println("upLoadFile: Error "+ioe);
			return false;
		} finally
		{
			try{
				if(reader!=null) reader.close();
				if(writer!=null) writer.close();
			}catch(IOException ioe2){;}
		}
		// Success means the remote file ends up the same length as the local file.
		return (remoteId.getFile().length()==(new File(localId.getPath())).length());
	}		

/**
 * find a map used by this workspace.
 * @param mapid identifier of map
 * @return the loaded map, or null if not found
 */
	protected MapObject findMap(MapIdentifier mapid)
	{
		for(int ii=0;ii<_mapVector.size();ii++)
		{
			Object o = _mapVector.get(ii);
			if(o instanceof MapObject)
			{
				MapObject mo = (MapObject)o;
				// Maps are matched with MapIdentifier.equals, and non-MapObject elements are
				// ignored.
				if(mo.getMapIdentifier().equals(mapid)) return mo;
			}
		}
		return null;
	}
	
/**
 * apply the server call back 
 * @param wksp RMI interface for workspace.
 */
	protected void setCallback(RemoteWrapper callBackWrap,RmiWorkspace wksp)
	{
		try
		{
			RmiWkspCallBack callBack = (RmiWkspCallBack) callBackWrap.getRemote();
			// The same client callback wrapper is added to the root workspace in initCallBack and
			// to each child workspace the first time getChildWorkspace fetches it.
			wksp.addCallBack(callBack);
		}
		catch(Exception e)
		{
			System.out.println("Error adding callback to RmiWorkspace " + e);
			e.printStackTrace();
		}
	}

	/////Watershed Callback Methods
	public void dataChanged(){}

	/**
	 * manager changed notification.
	 * maintains the mirrored state of the server manager list on the clientJVM.
	 * @param changeType  code of action
	 * @param proxy manager proxy that changed
	 * @param model name of model that changed.
	 */
	public void managerChanged(int changeType, ManagerProxy proxy,
			String model)
	{
		// Change codes: 0 added, 1 removed, 2 renamed. Any other code is ignored.
		switch(changeType)
		{
			case 0: // added
				managerAdded(proxy, model);
				break;
			case 1: // removed
				managerRemoved(proxy, model);
				break;
			case 2: // renamed
				managerRenamed(proxy,model);
				break;
			default:
				break;
		}
	}

	/**
	 * record the renamed managerProxy.
	 * @param proxy of the server manager that was renamed.
	 * @param model that manager was renamed within.
	 */
	protected void managerRenamed(ManagerProxy proxy,String model)
	{
		if(proxy==null || model==null)
			return;
		ManagerProxyList proxyList = getManagerProxyList(model);
		if(proxyList == null) return;
System.out.println("managerRenamed: got Proxy for " + proxy + " model " + model);
			// Acts only on a proxy already in the model's list with a non-negative index. The
			// original proxy is found by model, class and index and given the new identifier.
			if(proxyList.contains(proxy))
			{
				if(proxy.getIndex() > -1)
				{
					ManagerProxy origProxy = proxyList.getManagerProxy(model,proxy.getClassName(),proxy.getIndex());
					if(origProxy != null) origProxy.renameManager(proxy.getId());
				}
			}
	}	
	
	/**
	 * record the new manager proxy.
	 * @param proxy of the server manager that was added.
	 * @param model that manager was added to.
	 */
	protected void managerAdded(ManagerProxy proxy, String model)
	{
		if(proxy==null || model==null) 
			return;
		ManagerProxyList proxyList = getManagerProxyList(model);
		if(proxyList == null) return;
System.out.println("managerAdded: got Proxy for " + proxy + " model " + model);
		// Duplicates and proxies with a negative index are ignored. The proxy is bound to its list
		// before being added.
		if(proxyList.contains(proxy))return;
		if(proxy.getIndex() > -1)
		{
			proxy.setProxyList(proxyList);
			proxyList.addElement(proxy);
		}
	}

	/**
	 * remove the record of a removed manager proxy.
	 * @param proxy of the server manager that was removed.
	 * @param model that manager was removed from.
	 */
	protected void managerRemoved(ManagerProxy proxy, String model)
	{
		if(proxy==null || model==null)
			return;
		ManagerProxyList proxyList = getManagerProxyList(model);
		if(proxyList == null)return;
		// Removal is a no-op when the proxy is not in the model's list.
		if(proxyList.contains(proxy))
			proxyList.remove(proxy);
	}	
	public void mapAdded(MapIdentifier mapId)
	{
		// Map notifications have no effect on the client's map list.
		if(mapId == null)return;
	}
	public void mapRemoved(MapIdentifier mapId)
	{
		if(mapId == null)return;
	}

	/**
	 * record changes to the status of other users sharing this client watershed connected to the server.
	 * @param user of watershed connected
	 * @param changeType description fo the change
	 */
	public void userChanged(String user,String changeType)
	{
		// Example: user "u1" with changeType "closed" prints "u1 has closed the Watershed", in the
		// frame if one exists and otherwise on the console.
		if(_app.frame()!=null)
			_app.frame().printMessage(user+" has "+changeType+" the Watershed");
		else
			System.out.println(user+" has "+changeType+" the Watershed");
	}

	/**
	 * retrieve an identifier for a file on the server.
	 * @param path the absolute path to the file. 
	 * @return Identifier for the requested path.
	 */
	public Identifier getFileIdentifier(String path)
	{
		return new Identifier(path);
	}

	/**
	 * unlocks a server file by Identifier.
	 * @param id the Identifier to unlock.
	 */
	public boolean unlockFile(Identifier id, FileLock flock)
	{
		try
		{
			// RMI failures report false rather than throwing.
			return ((RmiFileManager)_app.getFileManager().getRemote()).unlockFile(id, flock);
		}
		catch(RemoteException re)
		{
			System.out.println("unlockFile: RMI Error unlocking "+id.getPath() +" Error:"+re);
			return false;
		}
	}

	/**
	 * locks a file by Identifier on the server.
	 * @param id the Identifier to lock.
	 * @param flock the filelock associated with this lock.
	 */
	public boolean lockFile(Identifier id, FileLock flock)
	{
		try
		{
			return (((RmiFileManager)_app.getFileManager().getRemote()).lockFile(id, flock));
		}
		catch(RemoteException re)
		{
			System.out.println("lockFile: RMI Error unlocking "+id.getPath() +" Error:"+re);
			return false;
		}
	}
	
	public Identifier getIdentifier(){
		// Only a successful fetch is cached, so a null identifier is requested again on the next
		// call.
		if (_wkspIdentifier == null) {
			try {
				_wkspIdentifier = _rmiWorkspace.getIdentifier();
			} catch (RemoteException re) {
				System.out.println("getIdentifier: RMI Error getting Workspace Identifier " + re);
			}
		}
		return _wkspIdentifier;
	}
	
	public String toString(){
		// May be null when no workspace path is known.
		return getWorkspacePath();
	}
}
