package hec.model;

import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Vector;

/** The ManagerProxyList is a Vector of ManagerProxy objects, which store meta-
     information about the underlying Managers.
     Since the ManagerProxyList is within the Model, workspace information may be for
     a sub-model rather than the main RmiWorkspace.
        */
public class ManagerProxyList extends Vector
{
  // member data
  private RmiWorkspace _workspace = null;

  /**
   * Transient, so it is null after deserialization until setManagerProxyListContainer is called
   * again. getUnitSystem, getGmtOffset and newManager(model, classname) dereference it without a
   * check.
   */
  private transient ManagerProxyListContainer _managerProxyListContainer = null;

  private String _model; // model this ManagerProxyList represents




  ///////////////////////////////////////////////////////////////////////////////////
  public ManagerProxyList(RmiWorkspace workspace)
  {
    _workspace = workspace;
  }

  /**
   * Leaves the workspace null. setWorkspace must be called before any path resolution, newManager
   * or save.
   */
  public ManagerProxyList()
  {
  }

  public String getModel()
  {
      return _model;
  }

  public void setModel(String model)
  {
      _model = model;
  }

  public ManagerProxyListContainer getContainer()
  {
      return _managerProxyListContainer;
  }

	public int getUnitSystem()
	{
		return _managerProxyListContainer.getUnitSystem();
	}

	public int getGmtOffset()
	{
		return _managerProxyListContainer.getGmtOffset();
	}

  public void setWorkspace(RmiWorkspace workspace)
  {
    _workspace = workspace;
  }
  public RmiWorkspace getWorkspace()
  {
    return _workspace;
  }

  public void setManagerProxyListContainer(ManagerProxyListContainer mplc)
  {
    _managerProxyListContainer = mplc;
  }

  /** Save all Managers that have been loaded - whether modified or not.
  **/
  public void saveAllManagers( String user )
  {
    for (int i=0; i<size(); i++)
    {
        ManagerProxy proxy = (ManagerProxy)elementAt(i);
        if (proxy != null)
        {
          if (proxy.getManager() != null)
          {
            // Every loaded manager is written, modified or not; unloaded proxies are skipped.
            saveManager(user, proxy.getManager());
          }
        }
    }
  }

  /** Save all Managers that have been modified.
  **/
  public void saveAllModifiedManagers( String user )
  {
    for (int i=0; i<size(); i++)
    {
        ManagerProxy proxy = (ManagerProxy)elementAt(i);
        if (proxy != null)
        {
          if ((proxy.getManager() != null) && (proxy.getManager().isModified()))
          {
            saveManager(user, proxy.getManager());
          }
          else if (proxy.getManager() != null)
          {
                // A manager that reports no modification has its flag cleared explicitly rather
                // than being saved.
                proxy.getManager().setModified(false);
          }
        }
    }
  }

  ////////////////////////////////////////////////////////////////////////////
  /// Unload the Manager referred to by id.
  ////////////////////////////////////////////////////////////////////////////
  public void unloadManager(Identifier id)
  {
    // check for nulls
    if (id == null)
       return;

    boolean found = false;
    ManagerProxy run = null;
    String idPath = id.getPath();
    if(idPath == null)
	return;

    // first see if we have a Manager with the same path
    for(int ii=0; ii < size(); ii++)
    {
      run = (ManagerProxy)elementAt(ii);

      // Unlike the save and unload loops, elements here are not checked for null.
      String runPath = run.getId().getPath();

      if(rma.util.RMAIO.pathsEqual(idPath, runPath) == true)
      {
        found = true;
        break;
      }
    }

    // Only the first proxy with a matching path is unloaded.
    if (found == true)
    {
      run.unloadManager();
    }
  }

  ////////////////////////////////////////////////////////////////////////////
  /// Unload all loaded Managers.
  ////////////////////////////////////////////////////////////////////////////
  public void unloadManagers()
  {
    for (int i=0; i<size(); i++)
    {
        ManagerProxy proxy = (ManagerProxy)elementAt(i);
        if (proxy != null)
        {
          if (proxy.getManager() != null)
          {
            // Only proxies with a loaded manager are unloaded.
            proxy.unloadManager(true);
          }
        }
    }
  }

  ////////////////////////////////////////////////////////////////////////////
  /// Close all Workspaces.
  ////////////////////////////////////////////////////////////////////////////
  public void closeWorkspace()
  {
    for (int i=0; i<size(); i++)
    {
        ManagerProxy proxy = (ManagerProxy)elementAt(i);
        if (proxy != null)
        {
          if (proxy.getManager() != null)
          {
            // Workspaces are closed only through proxies that have a loaded manager.
            proxy.closeWorkspace();
          }
        }
    }
  }

////////////////////////////////////////////////////////////////////////////
/// Load the Manager referred to by id.
////////////////////////////////////////////////////////////////////////////
public Manager loadManager(String classname, Identifier id)
   throws RemoteException
{
  ManagerProxy proxy = null;
  Manager manager = null;

  String idPath = id.getPath();
  String idName = idPath;

  // check for need to make full path names
  if(rma.util.RMAIO.isFullPath(idName) == false)
      idName = _workspace.getWorkspacePath() + "/" + idName; // treat relative names as full

  // look through vector of current proxys for one to "load".
  for (int ii=0; ii < size(); ii++)
  {
    proxy = (ManagerProxy)elementAt(ii);
    if (proxy != null)
    {
      // check for matching manager class name
      if(proxy.getClassName().equals(classname) == true)
      {
          // see if we have full path to match
          String proxyPath = proxy.getPath();
          // Proxies without a path never match here.
          if (proxyPath != null)
          {
             if(rma.util.RMAIO.pathsEqual(proxyPath, idName) == true)
             {
                manager = proxy.loadManager(null, null); // don't need to pass more params
                return manager;
             }
          }
      }
    }
  }
  // Null when no proxy has both the class name and the path, even if one of them matched.
  return null;
}


////////////////////////////////////////////////////////////////////////////
/// Load the Manager referred to by name.
////////////////////////////////////////////////////////////////////////////
public Manager loadManagerByName(String classname, String name)
   throws RemoteException
{
  ManagerProxy proxy = null;
  Manager manager = null;

  String idName = name;

  // look through vector of current proxys for one to "load".
  for (int ii=0; ii < size(); ii++)
  {
    proxy = (ManagerProxy)elementAt(ii);
    if (proxy != null)
    {
      // check for matching manager class name
      if(proxy.getClassName().equals(classname) == true)
      {
          // see if names match
          String proxyName = proxy.getName();

          // Name match is exact and case-sensitive.
          if (proxyName.equals(idName) == true)
          {
             // we have a match, load the manager
              manager = proxy.loadManager(null, null); // don't need to pass more params

              // update information that really should already be done - but doesn't always -,
              if (manager != null && manager.getProxyList() == null)
              {
                  proxy.setProxyList(this);
                  manager.setProxyList(this);
              }
              return manager;
          }
      }
    }
  }
  return null;
}


  ////////////////////////////////////////////////////////////////////////////
  /// Return the ManagerProxy from the ProxyList matching the given classname and id.
  ////////////////////////////////////////////////////////////////////////////
  public ManagerProxy getManagerProxy(String classname, Identifier id)
       throws RemoteException
  {
      ManagerProxy proxy = null;

      // see if we have full path to match
      String idName = id.getPath();

      for (int ii=0; ii < size(); ii++)
      {
          proxy = (ManagerProxy)elementAt(ii);
          if (proxy != null)
          {
              // check for matching manager class name
              if(proxy.getClassName().equals(classname) == true)
              {
                  // get full path name
                  String proxyPath = proxy.getPath();

                  // Matching here is by substring, not pathsEqual: an id path of "a.mgr" matches a
                  // proxy path of "/ws/a.mgr", and the first such proxy of the class wins.
                  if (proxyPath != null && proxyPath.indexOf(idName) > -1)
                  {
                      // we have a match, return the proxy with its manager not loaded
                      return proxy;
                  }
              }
          }
     }
     return null;
  }

  ////////////////////////////////////////////////////////////////////////////
  /// Return the ManagerProxy for the given class and index.
  ////////////////////////////////////////////////////////////////////////////
  public ManagerProxy getManagerProxy(String className, int index)
  {
      // A null class name or negative index gives null without scanning.
      if (className == null || index<0)
          return null;

      for (int i=0; i<size(); i++)
      {
          ManagerProxy proxy = (ManagerProxy)elementAt(i);
          if (proxy != null)
          {
              if (proxy.represents(className))
              {
                  if (proxy.getIndex()==index)
                      return proxy;
              }
          }
      }
      return null;
  }

  ////////////////////////////////////////////////////////////////////////////
  /// Return the ManagerProxy for the given model, class, and index.
  ////////////////////////////////////////////////////////////////////////////
  public ManagerProxy getManagerProxy(String model, String className, int index)
  {
      // Without a container there is no cross-model lookup, so the result is null.
      if (_managerProxyListContainer != null)
      {
          return _managerProxyListContainer.getManagerProxy(model, className, index);
      }
      return null;
  }

  ////////////////////////////////////////////////////////////////////////////
  /// Return the ManagerProxy whose name matches the name of the given identifier.
  ////////////////////////////////////////////////////////////////////////////
  public ManagerProxy findManager(Identifier id)
  {
       ManagerProxy run = null;
       String idName = id.getName();

       for(int ii=0; ii < size(); ii++)
       {
             run = (ManagerProxy)elementAt(ii);

             String runName = run.getName();
             if(runName.equals(idName) == true)
             {
               return run;
             }
       }

       // if get here didn't find it
       return null;
   }

  ////////////////////////////////////////////////////////////////////////////
  /// Return Manager Proxy with the given identifier.
  ////////////////////////////////////////////////////////////////////////////
  public ManagerProxy getManager(Identifier id)
  {
    ManagerProxy run = null;
    String idPath = id.getPath();

    // iterate over ManagerProxy list and see if this id exists
    for(int ii=0; ii < size(); ii++)
    {
      ManagerProxy proxy = (ManagerProxy)elementAt(ii);

      String pathName = proxy.getPath();

      if (rma.util.RMAIO.pathsEqual(pathName, idPath))
      {
            run = proxy;
            break;
      }
    }

    // Never returns null. An unknown path adds a new proxy, so repeated calls with the same path
    // return the same element.
    if (run == null)
    {
      run = new ManagerProxy(id);
      run.setProxyList(this);
      addElement(run);
    }
    return run;
  }

  ////////////////////////////////////////////////////////////////////////////
  /// Returns a new empty Manager of the given class in the given model.
  ////////////////////////////////////////////////////////////////////////////
  public Manager newManager(String model, String classname)
  {
      // Hands off to the list of the named model, which may be another sub-model; null when that
      // model has no list.
      ManagerProxyList proxyList = _managerProxyListContainer.getManagerProxyList(model);
      if (proxyList == null)
          return null;

      return proxyList.newManager(classname);
  }

  ////////////////////////////////////////////////////////////////////////////
  /// Returns a new empty Manager of the given class.
  ////////////////////////////////////////////////////////////////////////////
  public Manager newManager(String classname)
  {
    Manager mgr = null;

    // new way of naming New Manager
    String name = "Untitled"; // default

    boolean ifound = false;
    // make sure it's a unique name
    for (int i=0; i < this.size(); ++i)
    {
        ManagerProxy proxy = (ManagerProxy)this.elementAt(i);

        if (proxy != null)
        {
          // check if our name has a number appended
          if (proxy.getName().indexOf("Untitled") >= 0)
          {
            ifound = true;
            // Keeps the "Untitled" name with the greatest numeric suffix seen. With "Untitled",
            // "Untitled1" and "Untitled2" in the list, name ends as "Untitled2".
            if (untitledNumber(name) < untitledNumber(proxy.getName()))
               name = proxy.getName();
          }
        }
    }
    // Only increment if "Untitled" was already used
    if (ifound == true)
    {
      // if have vector of names
      if(name.equals("Untitled"))
      {
        name = "Untitled1";
      }
      else
      {
        // "Untitled" is 8 characters, so this keeps only the numeric suffix: "Untitled4" gives
        // "4", which becomes "Untitled5". A suffix that does not parse leaves i at 0, giving
        // "Untitled1".
        String istr = name.substring(8); // will take char at index 8 through end of string

        int i = 0;
        try
        {
          i = Integer.parseInt(istr);
        }
        catch (Exception e)
        {
        }
        ++i;
        name = "Untitled" + Integer.toString(i);

      }
    }

    ManagerProxy proxy = new ManagerProxy(classname, null);
    // The proxy sees the workspace through a RemoteWrapper rather than directly.
    proxy.setWorkspace(new hec.server.RemoteWrapper(_workspace));

    // get a new index from the workspace
    int idx = -1;
    try
    {
     // If the workspace call fails, the proxy keeps index -1.
     idx = _workspace.getNextManagerIndex();
    }
    catch (RemoteException re)
    {
        System.out.println("newManager: failed to get Manager Index for new ManagerProxy " + classname + " Error " + re);
    }

    proxy.setIndex(idx);
    proxy.setProxyList(this);

    // passing null for Identifier since we want it to be an "untitled" manager
    mgr = proxy.loadManager(classname, null);
    // The proxy is added only when a manager was actually created; otherwise it is discarded and
    // null is returned.
    if (mgr != null)
    {
      addElement(proxy);
    }
    return mgr; // just return the new Manager
  }

  private static int untitledNumber(String name)
  {
    try
    {
      return Integer.parseInt(name.substring(8));
    }
    catch (Exception e)
    {
      return 0;
    }
  }

  ////////////////////////////////////////////////////////////////////////////
  /// Returns the Manager with the given identifier in the given model.
  ////////////////////////////////////////////////////////////////////////////
  public Manager openManager(String model, Identifier id)
  {
      // Cross-model opens return null when no container is set.
      if (_managerProxyListContainer != null)
      {
          return _managerProxyListContainer.openManager(model, id);
      }
      return null;
  }

  public Manager openManager(String modelname, String relpath)
  {
      if (_managerProxyListContainer != null)
      {
          return _managerProxyListContainer.openManager(modelname, relpath);
      }
      return null;
  }

  ////////////////////////////////////////////////////////////////////////////
  /// Open the Manager whose Identifier matches the given id.
  /// This method should only be called for Managers of the Model.
  ////////////////////////////////////////////////////////////////////////////
  public Manager openManager(Identifier id)
  {
    Manager mgr = null;

    if (id == null)
      return null;

    {
      String path = id.getPath();
      if(path != null)
      {
        // If makeAbsolutePath fails, the relative path is kept and compared as is.
        if(rma.util.RMAIO.isFullPath(path) == false)
        {
          try
          {
            // make it a full path - e.g. can be treated as a Model file.
            path = _workspace.makeAbsolutePath(path); // need to make full path name
          }
          catch (RemoteException re)
          {
            System.out.println("openManager: error making absolute path for " + path + "Error:" + re);
          }
        }
      }

      for (int i=0; i<size(); i++)
      {
        ManagerProxy proxy = (ManagerProxy)elementAt(i);

        String proxyPath = proxy.getPath();
        // Name matching is used only when both paths are null. A proxy and id where exactly one
        // has a path never match.
        if(path == null && proxyPath == null)
        {
          // without paths, match by name
          if (proxy.getName().equals(id.getName()))
          {
            mgr = proxy.loadManager(null, null);
            return mgr;
          }
        }
        else if (path != null && proxyPath != null)
        {
          if (rma.util.RMAIO.pathsEqual(proxyPath, path)== true)
          {
            mgr = proxy.loadManager(null, null);
            return mgr;
          }
        }
      }
    }

    return mgr;
  }


  ////////////////////////////////////////////////////////////////////////////
  /// Open the Manager whose File field matches relpath. If not
  /// a full path, assume is relative to the workspace path.
  /// Returns null if no matching Manager is found.
  ////////////////////////////////////////////////////////////////////////////
  public Manager openManager(String relpath)
  {
    Manager mgr = null;

    String fullPath = null;
    // next see if we have a full path to match

    // check for need to make full path names
    if(rma.util.RMAIO.isFullPath(relpath) == false)
    {
      try
      {
        fullPath = _workspace.makeAbsolutePath(relpath);
      }
      catch(RemoteException re)
      {
        System.out.println("openManager:Error creating fullpath for " + relpath + " Error:" + re);
        // On failure the unresolved relative path is compared as given.
        fullPath = relpath;
      }
    }
    else
    {
       fullPath = relpath;
    }

    // iterate over ManagerProxy list and see if this file already exists (this level only)
    for(int i=0; i<size(); i++)
    {
      ManagerProxy proxy = (ManagerProxy)elementAt(i);

      {
        String proxyPath = proxy.getPath();

        if(rma.util.RMAIO.pathsEqual(proxyPath, fullPath))
        {
          mgr = proxy.loadManager(null, null); // let loadManager decide what id to use.
          return mgr;
        }
      }
    }  // end of checking ManagerProxys in our ProxyList

        return mgr;
  }

  ////////////////////////////////////////////////////////////////////////////
  /// Save an already loaded Manager.
  ////////////////////////////////////////////////////////////////////////////
  public boolean saveManager (String username, Manager mgr)
  {
    ManagerProxy proxy;

    if (mgr == null)
      return false;
    for (int i=0; i<size(); i++)
    {
      proxy = (ManagerProxy)elementAt(i);
      // Matches by identity, not equals.
      if (proxy.getManager() == mgr)
      {
        try
        {
          // if there is a path but no File then save
          if((proxy.getPath() != null) && (proxy.getId().getFile() == null))
          {
              RmiWorkspace data = _workspace;
              Identifier mgrId = new Identifier(proxy.getId());

              // do we want to create a full path name here?
              if(rma.util.RMAIO.isFullPath(mgrId.getPath()) == false)
                  mgrId.setPath(data.getWorkspacePath() + "/" + mgrId.getPath());

              // Open the File where the manger is to be saved
              // check if the file exists
              Identifier newid = data.openFile(username, mgrId);
              if (newid==null) // file doesn't exist
              {
                  // need to create an empty file
                  newid = data.newFile(username, mgrId);
              }
              // The id returned by openFile/newFile replaces the proxy's id, so the old name and
              // description are copied onto it first.
              newid.setName(proxy.getId().getName());
              newid.setDescription(proxy.getId().getDescription());
              proxy.setId(newid);

              // put the new ManagerProxy in the workspace
              data.addManager(username, new ManagerProxy(proxy));

              // The manager's own identifier is replaced only when it has no File.
              if (mgr.getIdentifier().getFile()==null)
              {
                mgr.setIdentifier(newid);
              }
          }

          // if can have something trying to write to a file if File is null only
          // since created a "handle" for the Manager
          return proxy.saveManager(mgr, null);
        }
        catch (Exception e)
        {
          System.out.println("ManagerProxyList error in saveManager(" + proxy.getId().getName() + ")\n  " + e);
          System.out.println("Manager class is " + mgr.getClass() + " file is " + proxy.getId().getPath());
          e.printStackTrace();
        }
      }
    }
    System.out.println("ManagerProxyList.saveManager(" + _model + "): failed to find ManagerProxy for "
                       + mgr.getName());
    return false;
  }

  ////////////////////////////////////////////////////////////////////////////
  /// Save an already loaded Manager into another Manager.
  ////////////////////////////////////////////////////////////////////////////
  public boolean saveManagerAs (String username, Manager mgrFrom, Manager mgrTo)
  {
    Identifier id;

    if (mgrFrom == null || mgrTo == null)
      return false;

    id = mgrTo.getIdentifier();
    if (id==null || id.getPath()==null)
      return false;

    try
    {
      int i=0;
      while (i<size())
      {
        ManagerProxy proxy = (ManagerProxy)elementAt(i);
        if (proxy==null || proxy.getManager()!=mgrFrom)
        {
          i++;
          continue;
        }

        RmiWorkspace data = _workspace;

        if (id.getFile()==null)
        {
          // Open the File where the manager is to be saved
          // check if the file exists
          Identifier newid = data.openFile(username, id);
          if (newid==null) // file doesn't exist
          {
              // need to create an empty file
              newid = data.newFile(username, id);
          }
          newid.setName(id.getName());
          newid.setDescription(id.getDescription());
          id = newid;
        }
        mgrTo.setReloadOk(false); // disable save/load system since just moving data, not saving
        mgrFrom.setReloadOk(false);
        try
        {
          mgrFrom.writeFile(id);
        }
        finally
        {
          mgrTo.setReloadOk(true);
          mgrFrom.setReloadOk(true);
        }
        // the class of the Manager has been changed, so reload it all.
        String name = mgrTo.getName();
            mgrTo.loadSaveAsFile(id);
        mgrTo.setIdentifier(id);
        mgrTo.setName(name);

        // for now, only looking through this ManagerProxyList
        for (int j=0; j<size(); j++)
        {
          ManagerProxy tmpProxy = (ManagerProxy)elementAt(j);
          if (tmpProxy==null)
            continue;

          if (tmpProxy.getManager()!=null)
          {
            if (tmpProxy.getManager().getName().equals(mgrTo.getName()))
            {
              if (tmpProxy.getId().getFile()==null)
              {
                if (tmpProxy.getClassName().equals(proxy.getClassName()))
                {
                  tmpProxy.setId(id);
                   // put the new ManagerProxy in the workspace
                  data.addManager(username, new ManagerProxy(tmpProxy));
                }
              }
            }
          }
        }
        return true;
      }
    }
    catch (Exception e)
    {
      // Any exception is logged and yields false.
      System.out.println("ManagerProxyList error in saveManagerAs " + e);
      e.printStackTrace();
      return false;
    }
    // Reached only when mgrFrom is held by no proxy in this list.
    return false;
  }


  ////////////////////////////////////////////////////////////////////////////
  /// Save an already loaded Manager as another.
  ////////////////////////////////////////////////////////////////////////////
  public boolean saveManagerAs (String username, Manager manager, Identifier id)
  {
    if (manager == null)
      return false;

    if (id==null || id.getPath()==null)
      return false;

    ManagerProxy createProxy = null;
    try
    {
      int i=0;
      while (i<size())
      {
        ManagerProxy proxy = (ManagerProxy)elementAt(i);
        if (proxy==null || proxy.getManager()!=manager)
        {
          i++;
          continue;
        }
        // if same path, do save as
        if (proxy.getPath()!=null)
        {
          if(rma.util.RMAIO.pathsEqual(id.getPath(), proxy.getPath()))
          {
            if (id.getFile() == null)
            {
              // need to create File and add to Workspace
               RmiWorkspace data = _workspace;
               // check if the file exists
               Identifier newid = data.openFile(username, id);
               if (newid==null) // file doesn't exist
               {
                   // need to create an empty file
                   newid = data.newFile(username, id);
               }
               newid.setName(id.getName());
               newid.setDescription(id.getDescription());
               id = newid;
               proxy.setId(id);
               // put the new ManagerProxy in the workspace
               data.addManager(username, new ManagerProxy(proxy));
            }
            return proxy.saveAsManager(manager, id);
          }
          else
          {
            proxy.unloadManager();
            break;
          }
        }
        else
        {
          // if in same class, do save as, if not, create new
          if (proxy.getManager().getClass() == manager.getClass())
          {
            if (id.getFile()==null)
            {
              RmiWorkspace data = _workspace;
              Identifier newid = data.openFile(username, id);
              if (newid==null) // file doesn't exist
                  newid = data.newFile(username, id);
              newid.setName(id.getName());
              newid.setDescription(id.getDescription());
              id = newid;
              proxy.setId(id);
              // put the new ManagerProxy in the workspace
              data.addManager(username, new ManagerProxy(proxy));
            }
            return proxy.saveAsManager(manager, id);
          }
          else
            break;
        }
      }

      // create New Manager as function input class name

      RmiWorkspace data = _workspace;

      Identifier newid = data.openFile(username, id);
      if (newid==null)
        newid = data.newFile(username, id);
      newid.setName(id.getName());
      newid.setDescription("Copy of" + id.getDescription());
      id = newid;

      ManagerProxy proxy = new ManagerProxy(manager.getClass().getName(), id);
      proxy.setWorkspace(new hec.server.RemoteWrapper(_workspace));
      proxy.setProxyList(this);

      // The proxy is appended before the save and stays in the list even if saveAsManager returns
      // false.
      addElement(proxy); // this Proxy has nothing in it
      // The workspace receives a separate ManagerProxy built from this one, not the element kept
      // in this list.
      createProxy = new ManagerProxy(proxy);
      // add the manager proxy to the workspace
      data.addManager(username, createProxy);
      Identifier fullId = manager.getIdentifier();
      boolean isSaved = proxy.saveAsManager(manager, id);
      return isSaved;


    }
    catch (Exception e)
    {
      System.out.println("Caught exception on saving new manager " + e);
      e.printStackTrace();

      return false;
    }
  }


  ////////////////////////////////////////////////////////////////////////////
  /// Delete a Manager.
  ////////////////////////////////////////////////////////////////////////////
  public boolean deleteManager(Identifier id)
  {
    for (int i=0; i<size(); i++)
    {
      ManagerProxy proxy = (ManagerProxy)elementAt(i);
      // Only the first equal id is removed, and only from this list; the workspace is not touched
      // here.
      if (proxy.getId().equals(id))
      {
        return removeElement(proxy);
      }
    }
    return false;
  }


  ///////////////////////////////////////////////////////////////////////////
  public Manager openManager( String modelname, String className, int index )
  {
      // Returns null when no container is set.
      if (_managerProxyListContainer != null)
      {
          return _managerProxyListContainer.openManager(modelname, className, index);
      }
      return null;
  }


  ////////////////////////////////////////////////////////////////////////////
  /// Returns the Manager with the given class and index.
  ////////////////////////////////////////////////////////////////////////////
  public Manager openManager( String className, int index )
  {
      if (className == null || index<0)
          return null;

      for (int i=0; i<size(); i++)
      {
          ManagerProxy proxy = (ManagerProxy)elementAt(i);
          if (proxy != null)
          {
              if (proxy.represents(className))
              {
                  if (proxy.getIndex()==index)
                      return proxy.loadManager(className, proxy.getId());
              }
          }
      }
      return null;
  }

  ////////////////////////////////////////////////////////////////////////////
  /// Return a List of the Identifiers of the Managers in this list which
  /// are represented by className.
  ////////////////////////////////////////////////////////////////////////////
  public java.util.Vector getManagerIDList(String className)
  {
     // Returns an empty vector, never null, when no proxy represents className.
     Vector idvec = new Vector();

     for (int i=0; i<size(); i++)
     {
          ManagerProxy proxy = (ManagerProxy)elementAt(i);
          if (proxy != null)
          {
            if (proxy.represents(className))
                   idvec.addElement(proxy.getId());
          }
     }
     return idvec;
  }

  private synchronized void readObject(java.io.ObjectInputStream s)
      throws IOException, ClassNotFoundException
  {
    // read default stuff
    s.defaultReadObject();

    // defaultReadObject restores the elements but not the transient container. Each proxy is
    // pointed back at this list, and the container must be set by the caller.
    int size = size();
    for (int i=0; i<size; i++)
    {
      ManagerProxy proxy = (ManagerProxy)this.get(i);
      if (proxy != null)
      {
        proxy.setProxyList(this);
      }
    }
  }

}
