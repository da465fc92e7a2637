/*
 * Serves a watershed workspace over RMI, layered on RmiWorkspaceImpl: it reads and writes the
 * workspace configuration file, hands out a DSS file manager, copies model alternatives into other
 * workspaces and tells registered clients when users open or close the workspace. load and
 * readConfiguration parse the key=value file into the fields that writeConfiguration later emits
 * in the same format, so the two must change together. The unit system and GMT offset start as
 * Integer.MIN_VALUE, meaning "not yet defined"; their setters accept only the first value, while
 * readConfiguration assigns them directly. The DSS manager is built lazily under its own lock, and
 * user changes reach callbacks on a separate thread.
 */
package hec.server;

import hec.csinterface.DSSManager;
import hec.csinterface.RmiDataListContainer;
import hec.csinterface.RmiWkspCallBack;
import hec.csinterface.RmiWorkspace;
import hec.data.Units;
import hec.io.AsciiSerializer;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.Logger;
import hec.lang.ModelReference;
import hec.lang.UserId;
import hec.lang.WorkspaceNameFactory;
import hec.map.GlyphDataRecord;
import hec.map.MapIdentifier;
import hec.map.MapPosition;
import hec.map.WorldRect;
import hec.map.transform.CoordinateInfo;
import hec.map.transform.XYCoordinateInfo;
import hec.model.AltItem;
import hec.model.Manager;
import hec.model.ManagerProxy;
import hec.model.ManagerProxyListContainer;
import hec.model.ModelAlt;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import rma.rmi.Naming;
import rma.rmi.proxy.AclServerProxy;
import rma.rmi.proxy.NotifyUserProxy;
import rma.util.RMAIO;

/**
 * HEC RMI workspace implementation
 * @see hec.csinterface.RmiWorkspace
 */

public class HecRmiWorkspaceImpl extends RmiWorkspaceImpl
{
	/**
	 * Version stamped into every configuration this class writes; readConfiguration treats files
	 * older than this as legacy for the unit-system conversion.
	 */
	private static int VERSION = 1001;
	private static Object _studyLock = new Object();
	/**
	 * Counter behind getNextManagerIndex; it is persisted as ManagerIndex so that indexes keep
	 * rising across reloads.
	 */
	private int _nextIndex = 0;
	/**
	 * Integer.MIN_VALUE marks an undefined unit system; getUnitSystem and setUnitSystem test for
	 * exactly this value.
	 */
	private int _unitSystemId = Integer.MIN_VALUE;
	/**
	 * Integer.MIN_VALUE marks an undefined GMT offset, so an offset of 0 counts as defined.
	 */
	private int _gmtOffset = Integer.MIN_VALUE;
	/**
	 * Stays 1000 when the file has no Version line, which puts such files in the legacy path of
	 * readConfiguration.
	 */
	private int _version = 1000;	// Default version
	private AclServerProxy _aclServerProxy;
	private String _aclFilename;
	
	/**
	 * Wrapper returned to callers; its remote may be an in-process manager or an RMI stub looked
	 * up by URL, and a null remote triggers re-creation in getDSSFileManager.
	 */
	protected RemoteWrapper _dssFileManager;
	/**
	 * Guards creation and replacement of _dssFileManager so concurrent callers never build two
	 * managers.
	 */
	private Object _dssFileManagerLock = new Object();
	/**
	 * In-process manager instance, set only when this workspace creates the manager itself rather
	 * than looking it up.
	 */
	private DSSManager _dssfm;
	
	/**
	 * Workspace type starts empty, and workspace files use the "wksp" extension.
	 */
	public HecRmiWorkspaceImpl(int port) throws RemoteException {
		super(port);
		_typeOfWorkspace = "";
		setWorkspaceExt("wksp");
    }
	
	public HecRmiWorkspaceImpl(Integer port) throws RemoteException {
		this(port.intValue());
	}   
   
    /**
     * Returns the Unit System of this Workspace
     */
    public int getUnitSystem()
    {
        // An undefined unit system is not an error here: the default 1, which the warning calls
        // English units, is stored through setUnitSystem and then sticks, because the setter
        // accepts only one value.
        if(_unitSystemId == Integer.MIN_VALUE)
        {
            System.out.println("WARNING: <HecRmiWorkspaceImpl.getUnitSystem()> Unit System is not Defined Yet! Defaulting To English Units");
            setUnitSystem(1);
        }
        return _unitSystemId;
    }
    /**
     * Sets the unit system of this workspace
     */
    public void setUnitSystem(int unitSystem)
    {    
        // Set-once rule: after any value is stored, later calls only print a warning, so the first
        // caller wins.
        if(_unitSystemId != Integer.MIN_VALUE)
        {
            System.out.println("WARNING: <HecRmiWorkspaceImpl.setUnitSystem()> Trying to set an already Defined Unit System!");
            return;
        }
        
        // An invalid id throws and leaves the field undefined, so a later valid call can still
        // succeed.
        if(!Units.isValidUnitsSystem(unitSystem))
        {
            throw new IllegalArgumentException("ERROR: <RmiWorkspaceImpl.setUnitSystem()> Invalid Unit System ID" + unitSystem);
            
        }    
        else
            _unitSystemId = unitSystem;
    }
    
    /**
    * Sets the GMT offset of this workspace
    */
    public void setGmtOffset(int offset)
    {
        // The same set-once rule as setUnitSystem, but with no range check, so any int, including
        // 0, is accepted.
        if(_gmtOffset != Integer.MIN_VALUE)
        {
            System.out.println("WARNING: <HecRmiWorkspaceImpl.setGmtOffset()> Trying to set an already defined GMT Offset!");
            return;
        }
        _gmtOffset = offset;
    }
    
    public int getGmtOffset()
    {
        // Reading before any offset is set fixes the offset at 0 for good, since the setter then
        // refuses later values.
        if(_gmtOffset == Integer.MIN_VALUE)
        {
            System.out.println("WARNING: <HecRmiWorkspaceImpl.getGmtOffset()> GMT Offset is not Defined Yet! Defaulting to 00:00 hours offset");
            setGmtOffset(0);
        }
        return _gmtOffset;
    }
	
	/**
	 * Returns the shared wrapper, creating it on first use or when its remote is null, for
	 * instance after a failed creation. For non-local workspaces each call also pings the manager
	 * with isAlive, and any exception causes the wrapper to be rebuilt, so callers get a wrapper
	 * that answered just now or a fresh one.
	 */
	public RemoteWrapper getDSSFileManager() throws RemoteException
	{		
		synchronized(_dssFileManagerLock) 
		{
			if(_dssFileManager == null || _dssFileManager.getRemote() == null)
			{		
				// first call so set the dss file manager and get a wrapper for it.
				setDSSFileManager();
			}
			if(getLocal() == false)
			{		
				//			 validate connection
				try 
				{
					((DSSManager)_dssFileManager.getRemote()).isAlive();
				}
				catch(Exception e) 
				{
					setDSSFileManager();
				}
			}	  
			return _dssFileManager;
		}
	}  // end getDSSFileManager()
	
	private void setDSSFileManager() throws RemoteException
	{
		if(Boolean.getBoolean("UseUniqueWatershedDssFileManager"))
		{
			// The old wrapper is removed before replacement, so a manager recreated after a failed
			// isAlive check does not leave its predecessor registered.
			if(_dssFileManager != null)
			{
				removeRemoteWrapper(_dssFileManager);
				_dssfm = null;
			}
			_dssFileManager = new RemoteWrapper();
			
			try
			{			
				_dssfm = createDSSFileManager();
				((PortableRmiObject)_dssfm).setName("DssFileManager-" + getName());
				System.out.println("DssFileManager url set to " + getUrl() + ((PortableRmiObject)_dssfm).getName());								
			}
			catch(Exception e)
			{
				System.out.println("setDSSFileManager error " + e);
				e.printStackTrace(System.out);
			}			
			
			if(getNetworked())
			{			  
				try { ((PortableRmiObject)_dssfm).rebindServer(getUrl()); }
				catch(Exception e) 
				{ 
					System.out.println("Exception getting server name " + e); 
					e.printStackTrace(System.out);
				}						
			}			
			// Runs even after a failed creation, storing null, which is what makes
			// getDSSFileManager try again on its next call.
			_dssFileManager.setRemote(_dssfm);
		}
		else
		{
			_dssFileManager = new RemoteWrapper();
			if(getLocal() == true)
			{				
				try
				{			
					_dssfm = createDSSFileManager();
					((PortableRmiObject)_dssfm).setName("DssFileManager-" + getName());										
					System.out.println("DssFileManager url set to " + getUrl() + ((PortableRmiObject)_dssfm).getName());
					_dssFileManager.setRemote(_dssfm);
				}
				catch(Exception e)
				{
					System.out.println("setDSSFileManager error " + e);
					e.printStackTrace(System.out);
				}
			}
			else
			{        
				// Get the remote service
				String stringUrl = "rmi://localhost:" + getRmiPort() + "/DssFileManager";
				
				try
				{
					DSSManager dssMgr = (DSSManager) Naming.lookup(stringUrl);					
					_dssFileManager.setRemote(dssMgr);
					// Marked exported because this stub came from the registry rather than from an
					// object this workspace created.
					_dssFileManager.setExported(true);
					System.out.println("DssFileManager url set to " + stringUrl);					
				}
				catch(Exception e)
				{
					System.out.println("RmiWorkspaceImpl():Can't find Dss file manager at " + stringUrl + " exception is " + e);	
				}		 	  
			}
		}
	}

	/**
	 * Loads DSSFileManager by name through reflection and calls its single-String constructor with
	 * the workspace path. Each failure (class not found, no such constructor, constructor threw)
	 * is printed and yields null; for a constructor that threw, the printed text is the wrapped
	 * cause, not the reflection wrapper.
	 */
	private DSSManager createDSSFileManager()
	{		
		// convert class name to class object
		Class dssFileMgrClass = null;
		
		try
		{
			dssFileMgrClass = Class.forName("hec.server.DSSFileManager");
		}
		catch(Exception e)
		{
			System.out.println("createDSSFileManager: ERROR failed to find class for hec.server.DSSFileManager " + e);
			return null;
		}
								
		try
		{
			Class[] ctorCls = {String.class};
			Constructor ctor = dssFileMgrClass.getConstructor(ctorCls);
			Object[] ctorArgs = {_WorkspacePath};
			DSSManager dssMgr = (DSSManager)ctor.newInstance(ctorArgs);
			return dssMgr;
		}
		
		catch(InvocationTargetException ite)
		{
			System.out.println("createDSSFileManager: Error creating DSSFileManager " + ite.getTargetException());
			return null;
		}
		catch(Exception e)
		{
			System.out.println("createDSSFileManager: Error during creation of DSSFileManager " + e);
			return null;
		}
	}
				
    /**
     * RmiWorkspace class load method
     */
	public boolean load()
	{
		// Without a backing file there is nothing to parse, so loading fails; with one, it returns
		// true even if readConfiguration only logged a read error.
		HecFile file = identifier.getFile();
		if(file == null)
			return false;

		readConfiguration(file);	
		return true;
	}

	/**
	 * Copies a model alternative and its model manager into the workspace at copyToWkspPath.
	 * Returns a copy of the AltItem carrying the new alternative index, or null on failure.
	 */
	public synchronized AltItem copyModelAltTo(String modelName, String className, String copyToWkspPath, AltItem altItem, String modelId) 
		throws IllegalArgumentException, RemoteException
	{
        // Start time for the duration printed in the finally block, which runs on every exit path,
        // including the early returns.
        long t1 = System.currentTimeMillis();
        
        ModelAlt mfa = null;
        ModelAlt newMfa = null;
        ManagerProxyListContainer copyToContainer = null;
        try
        {
    		// The exception thrown here is taken by the catch below, so an invalid argument ends
    		// with a printed error and a null result rather than reaching the caller.
    		if(copyToWkspPath == null || altItem == null)
    		{
    			System.out.println("copyModelAltTo: invalid arguments recieved wkspPath=" + copyToWkspPath + " altItem=" + altItem);
    			throw new IllegalArgumentException("Invalid arguments recievied wkspPath=" + copyToWkspPath + " altItem=" + altItem);
    		}
    		
    		RmiWorkspace copyToWksp = null;
    		try
    		{
    			copyToWksp = _rmiApp.getRmiWkspByPath(copyToWkspPath);
    		}
    		catch(RemoteException re)
    		{
    			System.out.println("------------------------------------------------");
    			System.out.println("copyModelAltTo: RMI Error getting workspace named " + copyToWkspPath + " Error " + re);
    			System.out.println("------------------------------------------------");
    			return null;
    		}
    		if(copyToWksp == null)
    		{
    			System.out.println("------------------------------------------------");
    			System.out.println("copyModelAltTo: failed to find RmiWorkspace named " + copyToWkspPath);
    			System.out.println("------------------------------------------------");
    			return null;
    		}
            // The target must be an implementation in this JVM, because it is passed as the
            // ManagerProxyListContainer that the saved managers register with.
            if(!(copyToWksp instanceof RmiWorkspaceImpl))
            {
                System.out.println("------------------------------------------------");
                System.out.println("copyModelAltTo: failed to get RmiWorkspaceImpl for " + copyToWkspPath);
                System.out.println("------------------------------------------------");
                return null;
            }
    		RmiWorkspaceImpl copyToWkspImpl = (RmiWorkspaceImpl)copyToWksp;

            // Kept outside the try body so the finally block can unload the new alternative from
            // the target workspace.
            copyToContainer = copyToWkspImpl;
            
            // construct the dir to the directory containing the new workspace files
    		String dir = copyToWkspImpl.getWorkspacePath();
            
    		// this will be returned to caller with the new model alt index
    		AltItem newAltItem = (AltItem)altItem.clone();
    		
    		// no alternative to copy
    		if(altItem.getAltIndex() == AltItem.NO_ALT_INDEX)
    			return newAltItem;
    		
    		// directory name for the model manager data, derived from the program name
    		String program = altItem.getProgram();
    		// The manager's data directory is named from the program; if no workspace name exists
    		// for it, files go under "supplemental". Example: the manager is saved to "<target
    		// dir>/supplemental" when the program is unknown.
    		program = WorkspaceNameFactory.getWorkspaceName(program, true);  
    		if(program == null)
    			program = "supplemental";
            
    		int modelAltIdx = altItem.getAltIndex();
    		
    		// Loads the source alternative by model, class and index; the finally block unloads it
    		// again whatever the outcome.
    		mfa = (ModelAlt)openManager(modelName, className, altItem.getAltIndex());
    		if(mfa == null)
    		{
    			System.out.println("------------------------------------------------");
    			System.out.println("copyModelAltTo: failed to find ModelForecastAlt " + altItem.getAltName());
    			System.out.println("copyModelAltTo: model=" + modelName + " class=" + className + " Index=" + 
    				altItem.getAltIndex());
    			System.out.println("------------------------------------------------");
    			return null;
    		}
		
    		System.out.println("Creating Model Forecast Alt for " + mfa.getName());
			
            // ok, now create a new ModelAlt object
    		newMfa = (ModelAlt)mfa.saveManagerAs(dir + "/" + modelName, modelId, copyToContainer);
    		if(newMfa == null)
    		{
    			System.out.println("------------------------------------------------");
    			System.out.println("copyModelAltTo: failed to create new ModelForecastAlt for " + mfa.getName());
    			System.out.println("------------------------------------------------");
    			return null;
    		}	
    		// The clone keeps every field of the caller's item except the index, which now points
    		// at the alternative in the target workspace.
    		newAltItem.setAltIndex(newMfa.getIndex());
			
    		// get model reference
    		ModelReference ref = mfa.getModelRef();
    		if(ref == null)
    		{
    			System.out.println("------------------------------------------------");
    			System.out.println("copyModelAltTo: ModelForecastAlt " + mfa.getName() + " missing ModelReference");
    			System.out.println("copyModelAltTo: ModelAlt Path =" + mfa.getIdentifier().getPath());
    			System.out.println("------------------------------------------------");
    			// Each failure after the new alternative exists saves it once through its proxy
    			// list before returning null, so the target keeps an entry for the partly copied
    			// alternative.
    			newMfa.getProxyList().saveManagerAs(UserId.getUserId(), newMfa, newMfa.getIdentifier());
    			return null;
    		}
    		
    		// get model, then save model files
    		Manager mgr = mfa.getManager();
    		if(mgr == null)
    		{
    			System.out.println("------------------------------------------------");
    			System.out.println("copyModelAltTo: failed to find Model manager " + ref);
    			System.out.println("copyModelAltTo: ModelAlt Path =" + mfa.getIdentifier().getPath());
    			System.out.println("------------------------------------------------");
    			newMfa.getProxyList().saveManagerAs(UserId.getUserId(), newMfa, newMfa.getIdentifier());
    			return null;
    		}
	    	
    		System.out.println("Copying files for " + mgr.getName());
			
    		// The manager's files go beside the alternative's, under the program directory chosen
    		// above.
    		Manager newMgr = mgr.saveManagerAs(dir + "/" + program, modelId, copyToContainer);
    		if(newMgr == null)
    		{
    			System.out.println("------------------------------------------------");
    			System.out.println("copyModelAltTo: failed to create new Manager for " + mgr.getName());
    			System.out.println("copyModelAltTo: ModelAlt Path =" + mfa.getIdentifier().getPath());
    			System.out.println("------------------------------------------------");
    			newMfa.getProxyList().saveManagerAs(UserId.getUserId(), newMfa, newMfa.getIdentifier());
    			return null;
    		}
    		
    		// set model reference		
    		newMfa.setModelRef(new ModelReference(ref.newId, newMgr.getIndex(), newMgr.getClass().getName(), program));
    		newMfa.writeFile(newMfa.getIdentifier());
    		
    		return newAltItem;
        }
        catch(Exception e)
        {
			System.out.println("------------------------------------------------");
			System.out.println("copyModelAltTo: error " + e);
			System.out.println("------------------------------------------------");
        	e.printStackTrace(System.out);
            return null; 
        }
        finally
        {   
            // Both alternatives were loaded only for the copy, so they are unloaded here: the new
            // one from the target container and the source one from this workspace.
            if(newMfa != null)
                copyToContainer.unloadManager(modelName, newMfa.getIdentifier());            
            if(mfa != null)
                unloadManager(modelName, mfa.getIdentifier());
            long t2 = System.currentTimeMillis();
            System.out.println("copyModelAltTo took : " + (t2-t1) + " ms.");
        }
	}
	
    /**
     * RmiWorkspace callback
     */    
	public synchronized void saveWorkspace(String user) throws RemoteException 
	{
		
		// Writes this workspace's configuration when a file exists, then recurses into each child,
		// so one call saves the whole tree; a null child is skipped with a message.
		HecFile file = identifier.getFile();

		if(file != null)
		{
			System.out.println("Save the Workspace " + getTitleName());
			writeConfiguration(file);
		}
		else
			System.out.println("Workspace " + getName() + " not Saved.");
		Enumeration e = _childWorkspaceTable.elements();
		while(e.hasMoreElements())
		{
			RmiWorkspace wksp = (RmiWorkspace)e.nextElement();
			if(wksp != null)													   
				wksp.saveWorkspace(user);
			else
				System.out.println("SaveWorkspace():Null child workspace.");
		}
	}

    /**
     * RmiWorkspace callback
     */
	public synchronized void closeWorkspace(String user) throws RemoteException
	{		
		System.out.println("Close the RmiWorkspace " + getName());
		
		// Removing the user also fires a "closed" notification; full shutdown happens only once no
		// users remain.
		removeUser(user);
		
		if(_listOfUsers.size() < 1)
		{
			// if i still have other users, then do not destroy me
			closeWorkspace();
			
			// make sure i unexport my children from rmi
			Enumeration e = _childWorkspaceTable.elements();

			while(e.hasMoreElements())
			{
				// Children are cast to RmiWorkspaceImpl, so this loop expects every entry in the
				// child table to be an implementation held in this JVM.
				RmiWorkspaceImpl child = (RmiWorkspaceImpl)e.nextElement();
				child.closeWorkspace();
			
				if(getNetworked())
				{						
					try 
					{
						unexportObject(child, true); 
					}
					catch (Exception ee) 
					{
						System.out.println("closeWorkspace: WARNING exception unexporting child " + child.getName() + " error:" + ee);
					}
				}  // is network
			}  // all children			
												   
            if(getNetworked())
            {                                                                          	
                // remove myself from my RmiApp before unbinding myself from rmi
                if(_rmiApp != null)
                {
                    try 
                    { 
                        _rmiApp.removeWorkspace(getWorkspacePath()); 
                    }
                    catch(RemoteException re)
                    {
                        System.out.println("closeWorkspace(): failed to remove myself from my RmiApp " + re);
                    }   
                }
                else
                    System.out.println("closeWorkspace():Null rmiApp");     
                    		
			}
			
            try 
            { 
                // Unbind failures are ignored so that the unexport and cleanup below still run.
                unbindServer();
            }
            catch (Exception ee) 
            { 
                // ignore if we fail to unbind
            }
            
            // make sure i unexport myself from rmi            
            if(getNetworked())
            {              
                try 
                { 
                    // Unexporting with force true drops the object even while remote calls are in
                    // progress.
                    unexportObject(this, true); 
                }
                catch (Exception ee) 
                { 
                    System.out.println("closeWorkspace: WARNING exception unexporting workspace" + getName() + " error" + ee);
                }
            }  // is network
            
			System.gc();
			System.gc();
		}  // users left		
	} // closeWorkspace
    
    /**
     * Reads my configuration from the given file
     */   
	protected synchronized void readConfiguration(HecFile file)
	{
		// Parses the file line by line: a MapBegin or ManagerProxyBegin line hands the same reader
		// to readMap or readManagerProxy, which consume the lines of that block, and a
		// CoordinateInfoBegin line does the same for the coordinate system. Every other line
		// splits at "=" into a key and a value; unknown keys are ignored. A read error stops
		// parsing but keeps what was set so far, and the post-processing at the end still runs.
		String line;
		String type, param;
		StringTokenizer st;		
		BufferedReader input = file.getBufferedReader();
		boolean debug = Logger.canDebug("rmiworkspace");		

		try
		{			
			// read the first line
			line = input.readLine();
			
			while(line!= null)
			{
				line = line.trim();
				if(debug)
					System.out.println(line);
					    
				if(line.indexOf("MapBegin") > -1)
					readMap(input);
				else if(line.indexOf("ManagerProxyBegin") > -1)
					readManagerProxy(input);
				else
				{
					type = RMAIO.getType(line, "=");
					param = RMAIO.getParam(line, "=");

					if(type.compareTo("WorkspaceName") == 0)
					{
						setName(param);
						identifier.setName(param);
					}
					else if(type.compareTo("WorkspaceDescription") == 0)
						identifier.setDescription(param);
					else if(type.compareTo("Version") == 0)
						_version = RMAIO.parseInt(param);
					else if(type.compareTo("UnitSystemID") == 0)
					{						
    					// Assigned directly rather than through setUnitSystem, so the value from
    					// the file replaces any earlier one without validation.
    					_unitSystemId = RMAIO.parseInt(param);
					}  						
					else if(type.compareTo("GmtOffset") == 0)
					{						
    					_gmtOffset = RMAIO.parseInt(param);
					}  
					else if(type.compareTo("Extents") == 0)
					{
						// Values are stored as west,east,south,north but WorldRect takes them as
						// (w, n, e, s). Example: "Extents=-10,10,-5,5" gives w=-10, e=10, s=-5,
						// n=5 and builds WorldRect(-10, 5, 10, -5). Fewer than four tokens throws
						// and ends parsing.
						st = new StringTokenizer(param, ",");
						String west = st.nextToken();
						String east = st.nextToken();
						String south = st.nextToken();
						String north = st.nextToken();

						double w = (new Double(west)).doubleValue();
						double e = (new Double(east)).doubleValue();
						double s = (new Double(south)).doubleValue();
						double n = (new Double(north)).doubleValue();

						_extents = new WorldRect(w, n, e, s);						
					}
					else if(type.equals("Coordinate System"))
					{
						if(param.equalsIgnoreCase("X-Y"))
							_coordinateSystem = new XYCoordinateInfo();
					}
					else if(type.equals("CoordinateInfoBegin"))
					{
						// The coordinate reader consumes its own block from the same reader, so
						// the loop continues after the lines it read.
						_coordinateSystem = CoordinateInfo.readObject(input);
					}
					else if(type.equals("Grow Extents"))
					{
						if(param.equals("true"))
							_growToExtents = true;
						else
							_growToExtents = false;
					}
					else if(type.compareTo("IconQualityInformation") == 0)
						_iconQualityInformation = new String(param);
					else if(type.equals("ManagerPosition"))
					{						
						// Positions are appended in file order, which is the order
						// writeConfiguration writes them back.
						if(_managerOrderList == null)
							_managerOrderList = new Vector<>();
						_managerOrderList.add(new MapPosition(param));
					} 
					else if(type.equals("ManagerIndex"))
					{						
						// Restores the manager index counter so that getNextManagerIndex continues
						// from the saved value instead of 0.
						int managerIdx = RMAIO.parseInt(param);
						setManagerIndex(managerIdx);
					}	
									
				}   // else 
			  line = input.readLine();   	
			}   // while line	  
					
			input.close();			
		}    // try
		catch(Exception e)
		{
			System.out.println("Error reading in Workspace data file  " + e);
		   	if(debug)
      			e.printStackTrace(System.out);
		}
		finally
		{
			try { if(input != null) input.close(); } catch(Exception ce) { }
		}
    
		// version < 1.001
		if(_version < 1001 && _unitSystemId == 0)
		    _unitSystemId = 2;		
		
		// create default data lists for a top level workspace
		if(_parentWorkspace == null)
		{					
			// Only a top-level workspace gets the default data lists; children rely on their
			// parent.
			createDefaultDataLists(getDataListContainer());
		} 
	}  // readConfiguration(HecFile)
	
    /**
     * Saves my configuration to my config file
     */
	protected synchronized void writeConfiguration(HecFile file) 
	{
		// The version is raised to VERSION before writing, so every saved file is read back as
		// current and skips the legacy conversion.
		_version = VERSION;
		BufferedWriter out = null;

		try
		{
			out = file.getBufferedWriter();
			lineWrite(out, "WorkspaceName="+identifier.getName());
			lineWrite(out, "WorkspaceDescription="+identifier.getDescription());	 	
			lineWrite(out, "Version=" + _version);
			lineWrite(out, "UnitSystemID=" + _unitSystemId);
			lineWrite(out, "GmtOffset=" + _gmtOffset);
			
			String west = Double.toString(_extents.w);
			String east = Double.toString(_extents.e);
			String south = Double.toString(_extents.s);
			String north = Double.toString(_extents.n);

			// Extents are omitted when all four values print as "-Infinity", and without an
			// Extents line readConfiguration leaves the extents as they were.
			if(!(west.equalsIgnoreCase("-infinity") && east.equalsIgnoreCase("-infinity") && south.equalsIgnoreCase("-infinity") && north.equalsIgnoreCase("-infinity")))
			{
				String extents = "Extents=" + west + "," + east + "," + south + "," + north;
				lineWrite(out, extents);
			}

			if(_coordinateSystem != null)
				_coordinateSystem.writeObject(out);

			String growstr;

			if(_growToExtents == true)
				growstr = "true";
			else
				growstr = "false";
			lineWrite(out, "Grow Extents=" + growstr);

			if(_iconQualityInformation != null)
				lineWrite(out, "IconQualityInformation=" + _iconQualityInformation);
			
			// Writes the counter's current value, the next index still to be handed out, so a
			// reload continues the sequence.
			lineWrite(out, "ManagerIndex=" + getManagerIndex());
			
			// Each map is written as a block between MapBegin and MapEnd, the layout readMap
			// consumes. Every early exit inside the block writes MapEnd before continuing, so the
			// file stays balanced even when a glyph record cannot be saved.
			for(int ii = 0; ii < _mapIdentifiers.size(); ii++)
			{
				MapIdentifier mapId = (MapIdentifier)_mapIdentifiers.elementAt(ii);
				lineWrite(out, "");
				lineWrite(out, "MapBegin");
				lineWrite(out, "Name=" + mapId.getName());
				lineWrite(out, "Description=" + mapId.getDescription());
				writePath(out, mapId.getPath(), "Path=");
				lineWrite(out, "Shown=" + mapId.getMapShown());
				lineWrite(out, "Class=" + mapId.getClassName());
				lineWrite(out, "MaxScaleValue=" + mapId.getMaximumScale());
				lineWrite(out, "MinScaleValue=" + mapId.getMinimumScale());
				
				GlyphDataRecord rec = mapId.getGlyphDataRecord();
				if(rec != null)
				{

                    if(rec.useAsciiSerialization())
                    {
                        // make the name of ascii serialized file pathname.gdr
                        String asciiSerializedFilePath = RMAIO.getDirectoryFromPath(mapId.getPath());
                        asciiSerializedFilePath = asciiSerializedFilePath + "/" +  RMAIO.getFileNameNoExtension(mapId.getPath());
                        asciiSerializedFilePath = asciiSerializedFilePath + ".gdr";
                        
                        // open the file, or create it if it does not exist
                        Identifier asciiSerializedFileIdRequest = new Identifier(asciiSerializedFilePath);            
                        Identifier asciiSerializedFileId = openFile(UserId.getUserId(), asciiSerializedFileIdRequest);
                        if(asciiSerializedFileId == null)
                            asciiSerializedFileId = newFile(UserId.getUserId(), asciiSerializedFileIdRequest);
                        if(asciiSerializedFileId == null)
                        {
                            System.out.println("writeConfiguration: failed to open or create file " + asciiSerializedFilePath);
                            lineWrite(out, "MapEnd");
                            continue;
                        }
                            
                        // write the file
                        BufferedWriter bw = null;
                        try
                        {
                            HecFile hecFile = asciiSerializedFileId.getFile();
                            
                            if(hecFile == null)
                            {
                                System.out.println("writeConfiguration: failed to open or create file " + asciiSerializedFileId.getPath());
                                lineWrite(out, "MapEnd");
                                continue;
                            }  
                            
                            bw = hecFile.getBufferedWriter();
                            
                            if(bw == null)
                            {
                                // lock failed, get locker names.
                                Vector lockers = getFileManager().getLockers(asciiSerializedFileIdRequest);
                                StringBuffer lockedBy = null;                                
                                if(lockers != null && lockers.size() > 0)
                                {
                                    lockedBy = new StringBuffer();
                                    for(int jj=0; jj<lockers.size();jj++)
                                    {
                                        Object o = lockers.get(jj);
                                        if(o != null)
                                            lockedBy.append(o).append(", ");
                                    }
                                    if(lockedBy.length()>=2)
                                    {
                                        lockedBy.setLength(lockedBy.length()-2);                   
                                    }
                                }
                                
                                StringBuffer sb = new StringBuffer("writeConfiguration: failed to lock file ");
                                sb.append(asciiSerializedFileId.getPath());
                                if(lockedBy != null)
                                {
                                    sb.append("locked by: ");
                                    sb.append(lockedBy);                                    
                                }
                                
                                System.out.println(sb.toString());
                                lineWrite(out, "MapEnd");
                                continue;
                            }

                            
                            AsciiSerializer as = new AsciiSerializer(bw);
                            as.serializeObject(rec);
                            bw.close();
                        }
                        catch(Exception iioe)
                        {
                            try { if(bw != null) bw.close(); } catch(Exception ce) { }
                            System.out.println("writeConfiguration: Error writing " + asciiSerializedFileId.getPath() + " Error:" + iioe);
                            lineWrite(out, "MapEnd");
                            continue;
                        }                                                
                        
                        // write the reference pointer in the config file
                        writePath(out, asciiSerializedFilePath, "GlyphDataRecordAsciiSerialized="+rec.getClass().getName() + ","  );
                        
                    }  // ascii serialization
                    else
                    {
                        // Records that do not use ASCII serialization are written inline between
                        // GlyphDataRecordBegin and GlyphDataRecordEnd.
                        lineWrite(out, "GlyphDataRecordBegin");
                        rec.write(out);
                        lineWrite(out, "GlyphDataRecordEnd");
                    }
				} // not null
				lineWrite(out, "MapEnd");
			}

			for(int ii = 0; ii < _managerProxys.size(); ii++)
			{
				ManagerProxy  proxy = (ManagerProxy)_managerProxys.elementAt(ii);
				// Each proxy writes its own block, which readConfiguration hands back to
				// readManagerProxy on load.
				proxy.write(out);
			}
			
			if(_managerOrderList != null)
			{
				out.newLine();
				for(int ii = 0; ii < _managerOrderList.size(); ii++)
				{
					lineWrite(out, "ManagerPosition="+_managerOrderList.get(ii));					
				}
				out.newLine();
			}

			// The writer is flushed and closed before file.save() so that save sees the complete
			// content; the finally block closes it again quietly.
			out.flush();
			out.close();
			file.save();
		}
		catch(Exception e)
		{
			System.out.println("Exception trying to write configuration " + file.getPath());
			System.out.println(e.getMessage() + "...." + e.toString());
			e.printStackTrace(System.out);
		}
		finally
		{
			try { if(out != null) out.close(); } catch(Exception ce) { }
		}
	}  // end writeConfiguration

    /**
     * adds default data lists
     */    
	public void createDefaultDataLists()
	{		
		createDefaultDataLists(getDataListContainer());
	}
   
    /**
     *  adds default data lists
     */     
	public void createDefaultDataLists(RmiDataListContainer dataListContainer)
	{			
		// The eleven class names for which default data lists are created; the two-argument
		// overload does the creation in the given container.
		String[] defaultLists = new String[11];

		defaultLists[0] = "hec.watershed.model.Study";
		defaultLists[1] = "hec.watershed.model.Reservoir";
		defaultLists[2] = "hec.watershed.model.Levee";
		defaultLists[3] = "hec.watershed.model.ChannelMod";
		defaultLists[4] = "hec.watershed.model.OtherProject";
		defaultLists[5] = "hec.watershed.model.StoragePool";
		defaultLists[6] = "hec.watershed.model.ImpactArea";
		defaultLists[7] = "hec.watershed.model.ComputationPoint";
		defaultLists[8] = "hec.watershed.model.Condition";
		defaultLists[9] = "hec.watershed.model.Diversion";
		defaultLists[10]= "hec.model.ModifiedTime";

        createDefaultDataLists(dataListContainer, defaultLists);
	}// createDefaultDataLists	
		
    /**
     * Returns the next Manager Index value.
     * Uses a synchronized access to guarantee unique values.
     */
    public synchronized int getNextManagerIndex() throws RemoteException
	{
		// Post-increment returns the current value and then advances it. Example: with _nextIndex
		// 5 the caller gets 5 and the counter becomes 6; being synchronized, two callers never
		// receive the same value.
		return _nextIndex++;
	}
	
	protected int getManagerIndex()
	{
		return _nextIndex;
	}
	
	protected void setManagerIndex(int idx)
	{
		_nextIndex = idx;
	}
	
	/**
     * Returns copies of the manager proxies of the given class, from this workspace
     * for an empty or "main" model, otherwise from the child workspace of that model.
	 */			    
	public Vector getManagerProxyList(String model, String className)
	{
		// An empty or "main" model (case-insensitive) filters this workspace's proxies; any other
		// name is passed unchanged to the child workspace registered under that model, so the
		// child answers with its own list.
		if(model.equals("") || model.equalsIgnoreCase("main"))
		{
			// get from my list
            int size = _managerProxys.size();
			Vector proxyList = new Vector(size);
			for(int i = 0; i < size; i++)
			{								
                ManagerProxy proxy = (ManagerProxy)_managerProxys.get(i);									
				// Proxies that are null or have a null id are skipped, and class names must match
				// exactly; matches are returned as new ManagerProxy objects built from the stored
				// ones.
				if(proxy != null && proxy.getId() != null)
				{                                                    
					if(proxy.getClassName().equals(className))
					{								        
						proxyList.add(new ManagerProxy(proxy));
					}					
				}                
			}
            
            proxyList.trimToSize();
			return proxyList;
		}
		else
		{
			// get from sub wksp's list
			RmiWorkspaceImpl childWksp = (RmiWorkspaceImpl)getChildWorkspace(model);   
            return childWksp.getManagerProxyList(model, className);  
      }
	}  // end getManagerProxyList
				
	/**
	 * Remove a call back
	 */
	public void removeCallBack(RmiWkspCallBack callBack) throws RemoteException
	{
		// The removal result is ignored, so a callback this workspace does not hold still goes to
		// the children.
		if(_callBackObjects.removeElement(callBack))
		{
		}
			
		// let children know too
		Enumeration e = _childWorkspaceTable.elements();
		while(e.hasMoreElements())
		{
			RmiWorkspace child = (RmiWorkspace)e.nextElement();
			if(child != null)
				child.removeCallBack(callBack);
		}
	}
	
	/**
	* RmiWorkspace method
	 */
	public boolean addUser(String user)
	{
		// Listeners are told about "opened" only when the superclass actually accepted the user.
		if(super.addUser(user))
		{		
			fireUserChange(user, "opened");
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
     * RmiWorkspace method
     */
	public void removeUser(String user) throws RemoteException
	{
		// "closed" is fired after the superclass removal whether or not the user was present.
		super.removeUser(user);
		fireUserChange(user, "closed");
	}	

    /**
     * Notifications run on a new thread so the caller never waits on slow or unreachable clients.
     * The loop holds the callback vector's lock and goes from the last entry to the first, so
     * removing a client that threw RemoteException does not shift the entries still to be visited.
     */
    protected void fireUserChange(final String user, final String changeType)
    {
        Thread t = new Thread("User Change Notification")
        {
            public void run()
            {
                // walk each subscribed client's callback; notify them.
                // pick up stale clients and remove them
                synchronized(_callBackObjects)
                {
                    System.out.println("fireUserChange: user=" + user + " change=" + changeType + " Callback count=" + _callBackObjects.size());
                    for(int ii = _callBackObjects.size()-1; ii >=0; ii --)
                    {
                        RmiWkspCallBack callBack = (RmiWkspCallBack)_callBackObjects.elementAt(ii);
                        try
                        {
                            callBack.userChanged(user,changeType);
                        }
                        catch(RemoteException re)
                        {
                            // someone has left the building
                            System.out.println("fireUserChange rmi Exception " + re);
                            _callBackObjects.remove(ii);
                        }                
                    }
                }
            }
        };
        t.start();
    }


    /**
     * RmiWorkspaceImpl method
     */
	protected Remote getClientSideProxies(Remote server)
	{
		// The superclass result is wrapped again in a dynamic proxy that implements only
		// RmiWorkspace, with a NotifyUserProxy handler given the message shown to users, so
		// callers see no other interfaces of the inner object.
		server = super.getClientSideProxies(server);
		
        server = (RmiWorkspace)Proxy.newProxyInstance(RmiWorkspace.class.getClassLoader(),
                         new Class[] { RmiWorkspace.class },
                         new NotifyUserProxy(server, "Unable to communicate with Watershed " + getTitleName()));
             
		return server;
	}


}  // end HecRmiWorkspaceImpl
