/*
 * Keeps a client-side cache of one class of data objects, backed by a remote RmiDataList, and
 * keeps it in step with the server. init fetches the server's objects, turns DataStructs into
 * DataObjects of the class named by _objClass, stores them in a Hashtable keyed by LongContainer
 * id, then registers an RMI callback so other users' change and lock events arrive through notify.
 * Objects load their data lazily on first access through getObject or getObjects, which restore
 * the list's own modified flag afterwards. Saves, additions, removals, backups and reloads go to
 * the server first; only after that is the local table updated, the cached _objectsArray dropped
 * and a DataListEvent sent to listeners.
 */
package hec.model;

import hec.client.ClientApp;
import hec.csinterface.DataCallBack;
import hec.csinterface.RmiDataCallback;
import hec.csinterface.RmiDataList;
import hec.event.AbstractDataEvent;
import hec.event.DataChangeEvent;
import hec.event.DataListEvent;
import hec.event.DataListListener;
import hec.event.LockEvent;
import hec.lang.DataObjectReference;
import hec.lang.LongContainer;
import hec.lang.NamedType;
import hec.server.RemoteWrapper;
import hec.server.RmiDataCallbackImpl;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Vector;

public class DefaultDataList extends NamedType implements DataList, DataCallBack {
  /**
   * Boolean.getBoolean makes this true only when the system property DEBUG is the string "true",
   * ignoring case; here it only turns on the log line for failed id lookups in getObject.
   */
  private static boolean DEBUG = Boolean.getBoolean("DEBUG");
  protected RmiDataList _rmiDataList;
  /**
   * Parent container: supplies the unit system and GMT offset, and resolves lists of other object
   * classes for findObjectById, the addNewObjectReference methods and syncDataLists.
   */
  protected DataListContainer _dataListContainer;
  /**
   * Fully qualified class name that newDataObject and getDataObject instantiate by reflection with
   * a no-argument constructor; findObjectById also compares against it to decide whether an id
   * belongs to this list.
   */
  protected String _objClass = null;
  /**
   * Not a lookup key: each lookup makes its own LongContainer (keys match by value), so a callback
   * on another thread or a nested removal cannot change the key of a lookup under way.
   */
  LongContainer _longContainer = new LongContainer();
  /**
   * Maps a new LongContainer(id) to its DataObject; lookups build fresh keys, so keys must match
   * by value.
   */
  protected Hashtable _objects = new Hashtable();
  /**
   * Snapshot built by getObjects and returned as is until it is set to null; every method that
   * changes _objects sets it to null so the next getObjects rebuilds it.
   */
  protected DataObject _objectsArray[] = null;
  protected RmiDataCallbackImpl _callback;
  /**
   * Remote stub of _callback; the same stub must go to addListener and removeListener so the
   * server can match the two calls.
   */
  RemoteWrapper _callbackWrap = null;
  /**
   * Makes register and unregister idempotent; it changes only after the remote call succeeds.
   */
  protected boolean _registered = false;
  /**
   * Set only by workspaceClosing and never cleared here; while true, saveObject sends no
   * OBJECT_CHANGED events.
   */
  protected boolean _workspaceClosing = false;
  protected String _modelName = null;

  /**
   * Cleared by a reload event and by reload, so the next init fetches the objects again instead of
   * returning at once.
   */
  protected boolean _initd = false;

  /**
   This typically indicates whether init has ever been called on the datalist
   and doesn't necessarily indicate whether the datalist has data in it.
   */
  public boolean hasBeenInitd() {
    return _initd;
  }

  /**
   * Copied from the server by init.
   */
  protected boolean _shown = true;

  /**
   * Listeners in registration order; transient, so they are not serialized with the list.
   */
  protected transient Vector _listenerList = new Vector(1);


  public DefaultDataList(RmiDataList rd, DataListContainer parent, String objClass) {
    _rmiDataList = rd;
    _dataListContainer = parent;
    _objClass = objClass;
    _workspaceClosing = false;
    try {
      _callback = new RmiDataCallbackImpl(this);
    }
    catch(RemoteException e) {
      System.out.println("Exception: "+e);
      e.printStackTrace();
    }
    _callbackWrap = _callback.getRemoteReference();
    // The callback is exported only when the application runs networked.
    if(ClientApp.app().networked) {
      _callback.exportServer();
    }
  }

  /**
   * Long.MIN_VALUE is the answer when the remote call fails, so callers cannot tell it from a real
   * time unless they test for it.
   */
  public long getLastModifiedTime() {
    long rv = Long.MIN_VALUE;
    try {
      rv = _rmiDataList.getLastModifiedTime();
    }
    catch(java.rmi.RemoteException re) {
    }
    return rv;
  }

  public int getUnitSystem() {
    return _dataListContainer.getUnitSystem();
  }

  public int getGmtOffset() {
    return _dataListContainer.getGmtOffset();
  }

  /**
   * Returns true at once after a successful init; a remote failure returns false with _initd still
   * false, so a later call tries again. Array elements that are neither DataObject nor DataStruct
   * are skipped, and duplicate ids are dropped by addDataObject.
   */
  public boolean init() {
    if(_initd)
      return true;
    Object objs[];
    try {
      objs = _rmiDataList.getObjects();
      _shown = _rmiDataList.isShown();
    }
    catch(RemoteException re) {
      System.out.println("DefaultDataList.init: remoteException getting my list of objects "+re );
      return false;
    }

    if(objs != null)  {
      for(int ii=0; ii<objs.length; ii++) {
        if(objs[ii] instanceof DataObject)
          addDataObject((DataObject)objs[ii]);
        else if(objs[ii] instanceof DataStruct) {
          DataObject obj = getDataObject((DataStruct)objs[ii]);
          addDataObject(obj);
        }
      }
    }

    // The callback is registered only after the initial objects are in the table.
    register();

    _initd = true;
    // Loading through addDataObject is not an edit, so the list-level flag is cleared once loading
    // ends.
    setModified(false);

    return true;
  }

  /**
   * Returns true when the callback is no longer registered, which includes the case where it never
   * was; a remote failure leaves it registered and returns false.
   */
  public boolean unregister() {
    if(_registered) {

      try {
        _rmiDataList.removeListener((RmiDataCallback)_callbackWrap.getRemote());
        _registered = false;
      }
      catch(RemoteException re) {
        System.out.println("DefaultDataList.unregister: error unregistering my listener "+re );
      }
    }
    return !_registered;
  }

  /**
   * Returns true when registered, including when it already was; on a remote failure the flag
   * stays false so a later call retries.
   */
  public boolean register() {
    if(!_registered) {
      try {
        _rmiDataList.addListener((RmiDataCallback)_callbackWrap.getRemote());
        _registered = true;
      }
      catch(RemoteException re) {
        System.out.println("DefaultDataList.register: error registering my listener "+re );
      }
    }
    return _registered;
  }

  public DataListContainer getDataListContainer() {
    return _dataListContainer;
  }

  public CommonDataListContainer getCommonDataListContainer() {
    return _dataListContainer;
  }

  /**
   * Ids of this list's own class are served from the local table, with lazy loading; any other
   * class is looked up through the container.
   */
  public DataObject findObjectById(long objId, String objClass) {
    if(objClass.equals(_objClass))
      return getObject(objId);
    return _dataListContainer.findObjectById(objId, objClass);
  }

  /**
   * Linear scan in Hashtable order with an exact, case-sensitive match, so with duplicate names
   * any one of them may win; Long.MIN_VALUE means no match.
   */
  public long findObjectIdByName(String name) {
    DataObject dObj;
    Enumeration enumeration = _objects.elements();
    while( enumeration.hasMoreElements() ) {
      dObj = (DataObject)enumeration.nextElement();
      if( dObj.getName().equals(name)) {
        return dObj.getId();
      } // end == if
    }
    return Long.MIN_VALUE;
  }

  /**
   * Each returned object is re-attached to this list, so an object that was pointed at another
   * list comes back tied to this one.
   */
  public DataObject getObject(long objId) {
    DataObject dataObj = null;
    dataObj = (DataObject)_objects.get(new LongContainer(objId));
    if(dataObj != null) {
      dataObj.setDataList(this);
      // Objects with unsaved edits are never overwritten by lazy loading. As in getObjects, the
      // load is not counted as an edit of the list.
      if(!dataObj.isModified() && !dataObj.isLoaded()) {
        // super.isModified is read, not the overridden isModified, which would also count modified
        // objects; only the list's own flag is saved and restored around loadData.
        boolean modifiedState = super.isModified();
        dataObj.loadData();
        setModified(modifiedState);
      }
    }
    else if(DEBUG) {
      System.out.println(_objClass + 
        ".getObject: failed to find obj for id " +objId );
    }
    return dataObj;
  }

  /**
   * Same lazy load as getObject(long) with an exact, case-sensitive name match; unlike that method
   * it does not re-attach the object to this list, and it returns null when no name matches.
   */
  public DataObject getObject(String name) {
    DataObject dObj;
    Enumeration enumeration = _objects.elements();
    while( enumeration.hasMoreElements() ) {
      dObj = (DataObject)enumeration.nextElement();
      if( dObj.getName().equals(name)) {
        if( !dObj.isModified() && !dObj.isLoaded() ) {
          boolean modifiedState = super.isModified();
          dObj.loadData();
          setModified( modifiedState );
        } // end == if
        return dObj;
      } // end == if
    } // end == while
    return null;
  }

  /**
   * obj must be an AbstractDataObject, or the cast throws. If the table holds a different instance
   * with the same id, that instance receives obj's data; the server then gets obj itself. Example:
   * cached object A with id 5 and caller's copy B with id 5; A takes B's values and B is sent.
   */
  public boolean saveObject(Object obj) {
    // if object is not same as existing one, copy data into existing one
    Object fromArray = getObject((((AbstractDataObject)obj).getId()));
    if(fromArray != null && fromArray != obj) {
      ((AbstractDataObject)fromArray).copyInto((DataStruct)obj);
    }

    boolean success = false;
    String user = ClientApp.app().getUser();
    if(_rmiDataList != null) {
      try {
        success = _rmiDataList.saveObject(obj, user);
        if( obj instanceof AbstractDataObject && success ) {
          ((AbstractDataObject)obj).setModified(false);
        }
        // A rejected save reloads the object from the server, which discards the rejected edits; a
        // RemoteException instead returns false at once, with no reload and no event.
        if(!success && obj instanceof DataObject) {
          // reload the data from the server
          ((DataObject)obj).loadData();
        }
      }
      catch (RemoteException re) {
        System.out.println("Failed to save object. Exception: " + re);
        return success;
      }
    }
    // Listeners get OBJECT_CHANGED only after a successful save, and never while the workspace is closing.
    if(success && !_workspaceClosing) {
      if (obj instanceof DataObject) {
        notifyListeners(DataListEvent.OBJECT_CHANGED, ((DataObject)obj).getId());
      } else {
        notifyListeners(DataListEvent.OBJECT_CHANGED);
      }
    }
    return success;
  }

  /**
   * Modified objects are saved one at a time first; any failure blocks the list-level save, though
   * objects already saved stay saved. Returns false when nothing needed writing: with the list and
   * every object unmodified, needToWrite is false, no save is made and the result is false.
   */
  public boolean saveAll(String user) {
    // save the individual objects in case they are modified
    Enumeration enumeration = _objects.elements();
    boolean needToWrite = isModified();
    boolean abortWrite = false;
    while(enumeration.hasMoreElements()) {
      DataObject doObj = (DataObject)enumeration.nextElement();
      if(doObj.isModified()) {
        if(!saveObject(doObj))
          abortWrite = true;
        else
          needToWrite = true;
      }
    }

    boolean success = false;
    if(!abortWrite && needToWrite) {
      try {
        success = _rmiDataList.save(user);
        if(success)
          setModified(false);
      }
      catch (RemoteException re) {
        System.out.println(getClass() +".saveAll: save failed "+re);
        return false;
      }
    }
    return success;
  }

  /**
   * Builds an object of this list's class by reflection; it is neither stored in the table nor
   * sent to the server, and null comes back on any failure, including a bad class name or a class
   * that is not a DataObject.
   */
  public DataObject newDataObject(String name, String description) {
    try {
      DataObject obj = (DataObject)Class.forName(getObjectClass()).newInstance();
      obj.setDataList(this);
      obj.setName(name);
      obj.setDescription(description);
      return obj;
    }
    catch (Exception e) {
      System.out.println("newDataObject: failed to create new object " + e);
    }
    return null;
  }

  /**
   * Same as the name form, but fills the new object from dstruct through copyInto.
   */
  public DataObject newDataObject(DataStruct dstruct) {
    try {
      DataObject obj = (DataObject)Class.forName(getObjectClass()).newInstance();
      obj.setDataList(this);
      obj.copyInto(dstruct);
      return obj;
    } catch (Exception e) {
      System.out.println("newDataObject: failed to create new object " + e);
    }
    return null;
  }

  /**
   * The cached array is dropped even when the object is then rejected. The first object with an id
   * wins: a duplicate is logged and returns false, though it has still been attached to this list.
   * No event is sent and no modified flag is set.
   */
  public boolean addDataObject(DataObject dataObj) {
    if(dataObj == null)
      return false;
    _objectsArray = null;

    long id = dataObj.getId();
    LongContainer lc = new LongContainer(id);
    dataObj.setDataList(this);
    if( _objects.get(lc) != null) {
      System.out.println(getClass() +
                           ".addDataObject(): error duplicate id "+
                           id +
                           " object name=" +
                           dataObj.getName());
      return false;
    }

    _objects.put(lc, dataObj);
    return true;
  }

  /**
   * The server assigns the id; a negative id means the server refused. Listeners get OBJECT_ADDED
   * only when the local insert also succeeds.
   */
  public boolean addNewObject(DataObject dObj) {
    if(dObj == null)
      return false;

    long id;
    try {
      id = _rmiDataList.addNewObject(dObj, ClientApp.app().getUser());
      if( id < 0L )
        return false;
    }
    catch(RemoteException re) {
      System.out.println("addNewObject(): error adding "+dObj.getName()+" error "+re);
      return false;
    }

    dObj.setId(id);
    dObj.setDataList(this);
    boolean b = addDataObject(dObj);
    if( b ) {
      notifyListeners(DataListEvent.OBJECT_ADDED, dObj.getId());
    }
    return b;
  }
  /**
   * The server returns the stored object, which may be a different instance from dObj; that
   * instance is cached and returned, or null if the server refused, the remote call failed or the
   * local insert failed.
   */
  public DataObject addNewObject2(DataObject dObj) {
    if( dObj == null ) {
      return null;
    } // end == if
    DataObject retObj;
    try {
      retObj = _rmiDataList.addNewObject2(dObj, ClientApp.app().getUser());
    }
    catch(RemoteException re) {
      System.out.println("addNewObject2(): error adding "+dObj.getName()+" error "+re);
      return null;
    }
    if( retObj == null ) {
      return null;
    } // end == if
    retObj.setDataList(this);
    boolean b = addDataObject(retObj);
    if( b ) {
      notifyListeners(DataListEvent.OBJECT_ADDED, retObj.getId());
    }
    return b ? retObj : null;
  }

  /**
   * Adds dObj to the list for newObjClass and links it from this list's object ownerId through a
   * DataObjectReference. The result is whether that reference then resolves against the owner.
   * false when the owner or the target list is missing, or when the add fails.
   */
  public boolean addNewObjectReference(
     long ownerId, String newObjClass, DataObject dObj) {
    DataList dList = null;
    DataObjectReference dor;
    long newObjId;
    DataObject myObj = getObject(ownerId);
    if(myObj == null) {
      System.out.println(getClass() +
                           ".addNewObjectReference: failed to find my object with id "+
                           ownerId);
      return false;
    }

    dList = _dataListContainer.getDataList(newObjClass);
    if(dList == null) {
      System.out.println(getClass() +
                           ".addNewObjectReference: failed to find datalist for class " +
                           newObjClass);
      return false;
    }

    // ask to add the new object to that object's datalist
    if(dList.addNewObject(dObj)) {
      // now create a reference to the newObject
      newObjId = dObj.getId();
      dor = new DataObjectReference(newObjId, newObjClass);
      myObj.addObjectReference(dor);
      return dor.loadObjectRef(myObj);
    }
    return false;
  }

  /**
   * Like the form above, but the new object is built by the target list from name and description
   * before it is added.
   */
  public boolean addNewObjectReference(
      long ownerId, String newObjClass, String name, String description) {
    DataList dList = null;
    long newObjId;
    DataObject dObj = null;
    DataObjectReference dor;
    DataObject myObj = getObject(ownerId);
    if(myObj == null) {
      System.out.println(getClass() +
                           ".addNewObjectReference: failed to find my object with id "+
                           ownerId);
      return false;
    }

    dList = _dataListContainer.getDataList(newObjClass);
    if(dList == null) {
      System.out.println(getClass() +
                           ".addNewObjectReference: failed to find datalist for class " +
                           newObjClass);
      return false;
    }

    // first create the new object
    dObj = dList.newDataObject(name, description);
    if(dObj == null) {
      System.out.println(getClass() +
                           ".addNewObjectReference: failed to create a new object for class " +
                           newObjClass);
      return false;
    }

    // ask to add the new object to that object's datalist
    if(dList.addNewObject(dObj)) {
      // now create a reference to the newObject
      newObjId = dObj.getId();
      dor = new DataObjectReference(newObjId, newObjClass);
      myObj.addObjectReference(dor);
      return dor.loadObjectRef(myObj);
    }
    return false;
  }

  /**
   * The flag is set before saving so the saves below send no OBJECT_CHANGED events, and the
   * callback is unregistered first so no more server events arrive. The result is whatever saveAll
   * returns, so a list with nothing to save yields false.
   */
  public boolean workspaceClosing() {
    _workspaceClosing = true;
    unregister();
    if(saveAll(ClientApp.app().getUser())) {
      return true;
    }
    return false;
  }

  /**
   * Events whose generator is the current user are ignored, so the client does not react to its
   * own changes; event types other than change and lock are ignored.
   */
  public void notify(AbstractDataEvent ade) {
    if(ade.getEventGenerator().equals(ClientApp.app().getUser()))
      return;
    if(ade instanceof DataChangeEvent) {
      notify( (DataChangeEvent) ade) ;
    }
    else if(ade instanceof LockEvent) {
      notify( (LockEvent) ade);
    }
  }

  public void notify(DataChangeEvent dce) {
    // check for a reload event
    if(dce.getChangeType() == 2 && dce.getId() == -99L) {
      System.out.println("notify: got reload event for "+ _objClass);
      _objects.clear();
      _objectsArray = null;
      _initd = false;
      notifyListeners(DataListEvent.LIST_RELOADED);
      return;
    }

    // A cached object reloads itself, after getObject may first have loaded it lazily. An unknown
    // id is fetched from the server and added. Neither branch sends a listener event.
    long id = dce.getId();
    DataObject dObj = getObject(id);
    if( dObj != null) {
      dObj.reload();
    }
    else {
      Object obj;
      try {
        obj = _rmiDataList.getObject(id);
      }
      catch(RemoteException re) {
        System.out.println("notify(dce): failed to get object for id " +id + " from RmiDataList "+ re);
        return;
      }

      if(obj != null) {
        if(obj instanceof DataObject) {
          addDataObject((DataObject)obj);
        }
        else if (obj instanceof DataStruct) {
          dObj = newDataObject((DataStruct)obj);
          // The id from the event is set on the new object before it is stored, so the table key
          // matches the id the server reported.
          dObj.setId(id);
          addDataObject(dObj);
        }
      }
    }
  }
  public void notify(LockEvent le) {
    // The sender check is repeated here so that direct calls, not only those routed through
    // notify(AbstractDataEvent), skip the user's own lock events.
    if(le.getEventGenerator().equals(ClientApp.app().getUser()) )
      return;
    long id = le.getId();
    DataObject dObj = getObject(id);
    if(dObj != null) {
      dObj.locked(le.isLocked(), le.getEventGenerator());
    }
  }

  public String getObjectClass() {
    return _objClass;
  }

  /**
   * Fetches a fresh copy from the server by the object's id; a null argument returns null.
   */
  public Object loadObject(DataObject dObj) {
    if(dObj == null)
      return null;
    long id = dObj.getId();
    return loadObject(id);
  }

  /**
   * The fetched copy is not put into the table. A DataObject is attached to this list, other
   * results come back as received, and a remote failure gives null.
   */
  public Object loadObject(long id) {
    Object obj;
    try {
      obj = _rmiDataList.getObject(id);
      if( obj instanceof DataObject) {
        ((DataObject)obj).setDataList(this);
      } // end == if
    }
    catch(RemoteException re) {
      System.out.println("DefaultDataList.loadObjectData: remote exception loading data for id" +id);
      System.out.println("DefaultDataList.loadObjectData: error "+re );
      return null;
    }
    return obj;
  }

  /**
   * Cascade delete. Objects referenced by the owner are removed from their own lists first,
   * through their removeObject, so the cascade recurses. A reference that fails to resolve aborts
   * at once. A failed child removal keeps the owner but the loop goes on with the other
   * references. Negative or unknown ids return false. An unresolved target is only logged and does
   * not count as a failure.
   */
  public boolean removeObject(long objId) {
    if( objId < 0)
      return false;

    // first remove any owned items
    boolean success = true;
    DataObject obj = getObject(objId);


    if(obj != null) {
      DataObjectReference refs[] = obj.getObjectReferences();
      if(refs == null || refs.length == 0) {
        return removeMyObj(objId);
      }
      DataObject dObj;
      for(int i=0; i<refs.length; i++) {
        if(!refs[i].loadObjectRef(obj)) {
          System.out.println(getClass() +
                               ".removeObject:Failed to load object ref");
          return false;
        }
        dObj = (DataObject)refs[i].getObject();
        if(dObj != null) {
          if(!dObj.getDataList().removeObject(dObj.getId())) {
            success = false;
          }
        }
        else {
          System.out.println(getClass() +
                               ".removeObject:ObjRef is null");
        }
      }
      if(success)
        return removeMyObj(objId);
    }
    return false;
  }

  /**
   * The server removes the object first; only after it agrees is the local entry removed and
   * deleted. The list is marked modified even when the id was not cached, and listeners then get
   * OBJECT_DELETED without an id.
   */
  protected boolean removeMyObj(long objId) {
    try {
    if(!_rmiDataList.removeObject(objId, ClientApp.app().getUser())) {
      System.out.println(getClass() +
                           ".removeObject: failed to remove object for id "+
                           objId);
      return false;
    }
    }
    catch(RemoteException re) {
      System.out.println(getClass() +
                           ".removeObject: Error removing object " +
                           re);
      return false;
    }

    // now remove the data object from the hashtable
    DataObject obj = (DataObject)_objects.remove(new LongContainer(objId));
    if(obj != null) {
      obj.delete();
    }

    _objectsArray = null;
    if(obj != null)
      notifyListeners(DataListEvent.OBJECT_DELETED, obj.getId());
    else
      notifyListeners(DataListEvent.OBJECT_DELETED);
    setModified(true);
    return true;
  }

  /**
   * Works on a copy of the values, so removing from _objects during the loop is allowed.
   * Referenced objects are removed with their failures ignored, then each object is dropped
   * locally, then the server clears its list. The result is the server's count, or 0 on any
   * exception. The list is marked modified only when that count is positive.
   */
  public int removeAll() {
    Object dobjs[] = _objects.values().toArray();
    for(int ii=0;ii<dobjs.length; ii++) {
      long objId = ((DataObject)dobjs[ii]).getId();

      // first remove any owned items
      DataObject obj = getObject(objId);
      if(obj != null) {
        DataObjectReference refs[] = obj.getObjectReferences();
        if(refs != null) {
          DataObject dObj;
          for(int i=0; i<refs.length; i++) {
            if(refs[i].loadObjectRef(obj)) {
              dObj = (DataObject)refs[i].getObject();
              if(dObj != null)
                dObj.getDataList().removeObject(dObj.getId());
            }
          }
        }

        // and remove the object locally
        obj = (DataObject)_objects.remove(new LongContainer(objId));
        if(obj != null) {
          obj.delete();
        }
        _objectsArray = null;
      }
    }

    try {
      int num = _rmiDataList.removeAll();
      if(num > 0) setModified(true);
      return num;
    }
    catch(Exception e) {
      System.out.println("Error removing all objects. " + e);
      e.printStackTrace();
      return 0;
    }
  }

  /**
   * Passes obj to the server's native-method call and returns its result, or null on a remote
   * failure.
   */
  public Object callNativeMethod(Object obj) {
    try {
      obj = _rmiDataList.callRemoteNativeMethod( obj );
    }
    catch(RemoteException re) {
      System.out.println("DefaultDataList.callNativeMethod: remote exception calling on RmiDataList "+re);

      return null;
    }
    return obj;
  }

  public void setModelName(String model) {
    _modelName = model;
  }

  public String getModelName() {
    return _modelName;
  }

  /**
   * Counts the table, not the cached array.
   */
  public int getObjectCount() {
    return _objects.size();
  }

  public DataStruct[] getObjectArray() {
    return getObjects();
  }

  public Iterator iterator() {
    return new Itr();
  }
  /**
   * Walks the _objectsArray snapshot, but hasNext compares against the live table size. If the
   * table changes during iteration, the array may be null or of the old length, and next then
   * throws NoSuchElementException.
   */
  private class Itr implements Iterator {
    int cursor = 0;
    public Itr() {
      // prime the situation
      getObjectArray();

    }
    public boolean hasNext() {
      return cursor != getObjectCount();
    }
    public Object next() {
      if( _objectsArray == null ) {
        throw new NoSuchElementException();
      } // end == if
      try {
        Object next = _objectsArray[cursor];
        cursor++;
        return next;
      }
      catch(IndexOutOfBoundsException e) {
        throw new NoSuchElementException();
      }
    }
    public void remove() {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * Returns the shared cached array, not a copy, in Hashtable enumeration order rather than id
   * order. On a rebuild, unmodified unloaded objects are loaded, and the list's own flag is
   * restored afterwards so loading does not count as an edit.
   */
  public DataObject[] getObjects() {
    if( _objectsArray != null) return _objectsArray;
    boolean modifiedState = super.isModified();
    _objectsArray = new DataObject[_objects.size()];
    Enumeration enumeration = _objects.elements();
    int idx = 0;
    while( enumeration.hasMoreElements() ) {
      DataObject dobj = (DataObject)enumeration.nextElement();
      dobj.setDataList(this);
      if(!dobj.isModified() && !dobj.isLoaded())
        dobj.loadData();
      _objectsArray[ idx++ ] = dobj;
    } // end == while
    setModified( modifiedState );
    return _objectsArray;
  }

  /**
   * Case-insensitive, unlike the name lookups above; it goes through getObjects, so it can load
   * every object as a side effect.
   */
  public boolean doesExist(String name) {
    if(name == null) return false;

    // pedastrian impl.
    DataObject objects[] = getObjects();
    for(int i=0; i<objects.length; i++) {
      if(objects[i].getName().equalsIgnoreCase(name))
        return true;
    }
    return false;
  }

  /**
   * Used by init to wrap a server DataStruct. It reads _objClass directly rather than
   * getObjectClass, and gives null on any reflection or copy failure.
   */
  protected DataObject getDataObject(DataStruct obj) {
    try {
      Class cls = Class.forName(_objClass);
      DataObject dObj = (DataObject)cls.newInstance();
      dObj.setDataList(this);
      dObj.copyInto(obj);
      return dObj;
    }
    catch(Exception e) {
      System.out.println("DefaultDataList.getDataObject: error getting data Object for "+
                           _objClass + " DataStruct="+obj+" Error="+e );
    }
    return null;
  }

  /**
   * True when the list's own flag is set or when any cached object is modified.
   */
  public boolean isModified() {
    if( super.isModified() ) return true;
    // any changed object will mark this modified
    Enumeration enumeration = _objects.elements();
    while( enumeration.hasMoreElements() ) {
      DataObject dobj = (DataObject)enumeration.nextElement();
      if( dobj.isModified() ) {
        return true;
      } // end == if
    } // end == while
    return false;
  }

  /**
   * Links this list with the list for objClass and model, one to one, through object references.
   * It does nothing when the two lists hold the same number of objects, even if the links differ.
   * Example: 3 of mine and 2 of theirs goes on to both passes.
   */
  protected void syncDataLists(String objClass, String model) {
    if(objClass == null || objClass.length() < 1)
      return;
    DataList thierDl = _dataListContainer.getDataList(objClass, model);
    if(thierDl == null)
      return;

    DataObject thierObjs[] = thierDl.getObjects();
    DataObject myObjs[] = getObjects();

    // if same number, no need to do the rest
    if(thierObjs.length == myObjs.length)
      return;

    /*
        first see if each of my objects has links to thier members
        if they have the right number move on
        ... else goto next object
    */
    DataObjectReference refs[] = null;
    DataObject theRef;
    Vector objIds = new Vector(myObjs.length);
    for(int i=0; i<myObjs.length; i++) {
      refs = myObjs[i].getObjectReferences();
      // Only the first reference is resolved; if it fails, that reference is dropped and a
      // counterpart is created in their list and linked. Counterparts made here are not added to
      // objIds.
      if(refs != null && refs.length >= 1 && refs[0].loadObjectRef(myObjs[i])) {
        for(int r=0; r<refs.length; r++) {
          theRef = (DataObject)refs[r].getObject();
          if(theRef != null)
            objIds.addElement(new LongContainer(theRef.getId()));
        }
      }
      else {
        myObjs[i].removeObjectReference(0);

        // if there was an error, thierOebj[0] isn't right for this one
        System.out.println(getClass() +
                           "syncDataLists: missing thier object for mine "+
                           myObjs[i].getName());
        /*
            need to create a new object in thier
            of the current class for this reservoir &
            add a reference to it.
        */
        DataObject newObj = thierDl.newDataObject(
           myObjs[i].getName(), myObjs[i].getDescription());
        newObj = thierDl.addNewObject2(newObj);
        if( newObj != null ) {
          // nows its time to create a reference for it
          DataObjectReference dor =
          new DataObjectReference(newObj.getId(), thierDl.getObjectClass());
          myObjs[i].addObjectReference(dor);
        } // end == if
      } // end == else

    } // end == for
    /*
      now see if each thier object has links to my members
      if they have the right number move on
      ... else goto next object
    */


    LongContainer lc = new LongContainer();
    // thierObjs was taken before the first pass, so objects created there are not checked here;
    // each of their objects not linked from mine gets a new local object that refers to it and is
    // then added to the server.
    for(int i=0; i<thierObjs.length; i++) {
      lc._value = thierObjs[i].getId();
      if(!objIds.contains(lc)) {
        /*
            need to create a new object in my
            of the proper class & add a ref. to it.
         */
        System.out.println(getClass() +
                           "syncDataLists: missing my object for theirs "+
                           thierObjs[i].getName());

        DataObject myNewObj = newDataObject(
           thierObjs[i].getName(), thierObjs[i].getDescription());
        DataObjectReference dor =
        new DataObjectReference(thierObjs[i].getId(), thierDl.getObjectClass());
        myNewObj.addObjectReference(dor);
        addNewObject( myNewObj );
      }
    }
  }

  /**
   * Names in table order; duplicate names appear more than once.
   */
  public Vector getNamesVector() {
    Vector v = new Vector(_objects.size());
    Enumeration e = _objects.elements();
    while(e.hasMoreElements()) {
      v.addElement(((DataObject)e.nextElement()).getName());
    }
    return v;
  }

  /**
   * contains uses equals, so a listener equal to one already present is not added twice.
   */
  public void addDataListListener(DataListListener listener) {
    if( _listenerList.contains( listener ) ) {
      return;
    } // end == if
    _listenerList.addElement(listener);
  }
  public void removeDataListListener(DataListListener listener) {
    _listenerList.removeElement(listener);
  }
  /**
   * Listeners are called synchronously on the caller's thread in registration order; elements that
   * are not DataListListeners are skipped.
   */
  protected void notifyListeners(int notifyType) {
    DataListEvent event = new DataListEvent(this, notifyType);
    Object obj;
    for( int i = 0; i < _listenerList.size(); ++i ) {
      obj = _listenerList.elementAt(i);
      if( obj instanceof DataListListener ) {
        ((DataListListener)obj).dataListChanged(event);
      } // end == if
    } // end == for
  }
  protected void notifyListeners(int notifyType, long objId) {
    DataListEvent event = new DataListEvent(this, notifyType, objId);
    Object obj;
    for( int i = 0; i < _listenerList.size(); ++i ) {
      obj = _listenerList.elementAt(i);
      if( obj instanceof DataListListener ) {
        ((DataListListener)obj).dataListChanged(event);
      } // end == if
    } // end == for
  }

  /**
   * A null object means a backup of the whole list; a null or empty directory gives false, and so
   * does a remote failure.
   */
  public boolean backupObjectData(String backupDir, DataObject dObj) {
    if( dObj == null ) {
      return this.backupData(backupDir);
    }
    if( backupDir == null || backupDir.length() < 1 ) {
      return false;
    } // end == if

    try {
      return  _rmiDataList.backupObjectData(
                backupDir,
                dObj,
                ClientApp.app().getUser());
    } // end == try
    catch( RemoteException re ) {
      System.out.println(getClass() +
                           "backupData: failed to back up data for " +
                           dObj.getName());
    } // end == catch
    return false;
  }

  public boolean backupData(String backupDir) {
    if( backupDir == null || backupDir.length() < 1 ) {
      return false;
    } // end == if
    try {
      return  _rmiDataList.backupData(
                backupDir,
                ClientApp.app().getUser());
    } // end == try
    catch( RemoteException re ) {
      System.out.println(getClass() +
                           "backupData: failed to back up my data");
    } // end == catch
    return false;
  }

  /**
   * On success the table is emptied and the list marked unmodified, discarding local edits, and
   * objects return only when init runs again. Unlike the reload event, no LIST_RELOADED is sent.
   */
  public boolean reload(String user) {
    try {
      if(_rmiDataList.reload(user)) {
        _objectsArray = null;
        _objects.clear();
        _initd = false;
        // the local edits are discarded
        setModified(false);
        return true;
      }
    }
    catch (RemoteException re) {
      System.out.println(getClass() +".reload: failed to reload data");
    }
    return false;
  }
}
