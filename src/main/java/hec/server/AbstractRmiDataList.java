/*
 * Base for server-side data lists that serve one object class from a DataStorage, which subclasses
 * supply through getDataStorage. Load, save, add, remove, backup and reload calls delegate to that
 * storage. Variants taking a user first ask the container's checkUser and return a failure value
 * when it refuses. Successful saves and removals stamp a ModifiedTime record kept in another list
 * of the container. Change, lock and reload notices are queued in _eventList and delivered to
 * remote callbacks by one EventNotifyThread, which addListener starts. Until a listener is added,
 * every fire method returns without queuing.
 */
package hec.server;

import hec.csinterface.RmiDataCallback;
import hec.csinterface.RmiDataList;
import hec.csinterface.RmiDataListContainer;
import hec.csinterface.RmiWorkspace;
import hec.data.Units;
import hec.event.DataChangeEvent;
import hec.event.LockEvent;
import hec.io.DataStorage;
import hec.model.CommonDataList;
import hec.model.CommonDataListContainer;
import hec.model.DataObject;
import hec.model.DataStruct;
import hec.model.ModifiedTime;

import java.rmi.RemoteException;
import java.util.Vector;

public abstract class AbstractRmiDataList extends PortableRmiObject implements
		RmiDataList, CommonDataList, ServerDataList {
    /**
     * Container this list belongs to; required by the constructor and used for user checks, the
     * workspace, the GMT offset and lookups of other classes.
     */
    RmiDataListContainer _rdlc;
    /**
     * Remote callbacks, created by the first addListener; the notify thread removes any callback
     * whose notify throws RemoteException.
     */
    Vector _listeners;

    String _objClass;

    Thread _eventThread;
    /**
     * Queue of pending EventItem objects: fire methods append at the end and the notify thread
     * takes from index 0, so events are delivered in the order fired.
     */
    Vector _eventList = new Vector();
    boolean _modified = false;
    boolean _isShown = true;

    public static final int LOCK_EVENT = 0;
    public static final int CHANGE_EVENT = 1;
    public static final int RELOAD_EVENT = 2;

    /** id of the UM unit system when it's set. */
    private int _unitSystem = Integer.MIN_VALUE;
    /** GMT offset, if set */
    private int _gmtOffset = Integer.MIN_VALUE;

    /**
     * One queued notice; the constructor chosen sets _type, which picks the fire method in
     * EventNotifyThread.run.
     */
    public class EventItem {
	public long _id;
	public String _user;
	public boolean _locked;
	public int _type;

	public EventItem(long id, String user) {
	    _id = id;
	    _user = user;
	    _type = CHANGE_EVENT;
	}

	public EventItem(long id, String user, boolean locked) {
	    _id = id;
	    _user = user;
	    _locked = locked;
	    _type = LOCK_EVENT;
	}

	/**
	 * A reload notice has no object, so _id is set to -1.
	 */
	public EventItem(String user) {
	    _id = -1;
	    _user = user;
	    _type = RELOAD_EVENT;
	}
    }

    public static class EventNotifyThread extends Thread {
	boolean _run;

	private final AbstractRmiDataList owner;

	public EventNotifyThread(AbstractRmiDataList owner) {
		this.owner = owner;
		_run = true;
	}

	/**
	 * Takes one item while holding the _eventList lock, delivers it without that lock, then sleeps
	 * only if the queue is empty. The empty check and the wait hold the same monitor that the fire
	 * methods notify on, so an item queued right after the check still wakes this thread.
	 */
	public void run() {
	    EventItem ei = null;
	    while (_run == true) {
		ei = null;
		//--grab the top item
		synchronized (owner._eventList) {
		    if (owner._eventList.size() > 0) {
			ei = (EventItem) owner._eventList.elementAt(0);
			if (ei != null) {
			    owner._eventList.removeElementAt(0);
			}
		    }
		}
		//--fire this event
		if (ei != null) {
		    switch (ei._type) {
		    case LOCK_EVENT:
			fireLockEvent(ei._id, ei._user, ei._locked);
			break;
		    case CHANGE_EVENT:
			fireChangeEvent(ei._id, ei._user);
			break;
		    case RELOAD_EVENT:
			fireReloadEvent(ei._user);
			break;
		    default:
		    }
		}
		//--wait for more to process
		synchronized (this) {
		    if (owner._eventList.size() < 1) {
			try {
			    this.wait();
			} catch (InterruptedException ie) {
			}
		    }
		}
	    }
	}

	/**
	 * The loop sees the flag only at its next pass; a thread asleep in wait stops only after its
	 * next wakeup.
	 */
	public void stopThread() {
	    _run = false;
	}

	private void fireChangeEvent(long id, String generator) {
	    DataChangeEvent event = new DataChangeEvent(1,
		id, generator,owner.getObjectClass());
	    RmiDataCallback callback = null;
	    for (int i = 0; i < owner._listeners.size(); i++) {
		callback = (RmiDataCallback) owner._listeners.elementAt(i);
		if (callback != null) {
		    try {
			callback.notify(event);
		    } catch (RemoteException re) {
			System.out
				.println("AbstractRmiDataList.fireChangeEvent:Error with rmi data call back  "
					+ re);
			re.printStackTrace();
			owner._listeners.removeElement(callback);
			// Stepping back keeps the element that slid into slot i from being skipped: with [A,
			// B, C] and B failing at i=1, the list becomes [A, C], i drops to 0 and the loop moves
			// on to C at index 1.
			i--;
		    }
		}
	    }
	}

	private void fireLockEvent(long id, String generator, boolean locked) {
	    LockEvent event = new LockEvent(id, generator, owner.getObjectClass(), locked);
	    RmiDataCallback callback = null;
	    for (int i = 0; i < owner._listeners.size(); i++) {
		callback = (RmiDataCallback) owner._listeners.elementAt(i);
		if (callback != null) {
		    try {
			callback.notify(event);
		    } catch (RemoteException re) {
			System.out
				.println("AbstractRmiDataList.fireChangeEvent:Error with rmi data call back  "
					+ re);
			re.printStackTrace();
			owner._listeners.removeElement(callback);
			i--;
		    }
		}
	    }
	}

	private void fireReloadEvent(String generator) {
	    DataChangeEvent event = new DataChangeEvent(2,
		-99, generator, owner.getObjectClass());
	    RmiDataCallback callback = null;
	    for (int i = 0; i < owner._listeners.size(); i++) {
		callback = (RmiDataCallback) owner._listeners.elementAt(i);
		if (callback != null) {
		    try {
			callback.notify(event);
		    } catch (RemoteException re) {
			System.out
				.println("AbstractRmiDataList.fireChangeEvent:Error with rmi data call back  "
					+ re);
			re.printStackTrace();
			owner._listeners.removeElement(callback);
			i--;
		    }
		}
	    }
	}
    }

    /**
     * Creates new AbstractRmiDataList
     */
    public AbstractRmiDataList(RmiDataListContainer rdlc)
	    throws RemoteException {
	super();
	if (rdlc == null) {
	    throw new IllegalArgumentException(
		    "RmiDataListContainer can not be null");
	}
	_rdlc = rdlc;
    }

    /**
     * Synchronized so that concurrent first calls start only one notify thread. A callback already
     * present is not added twice, and the result is always true.
     */
    synchronized public boolean addListener(RmiDataCallback callBack)
	    throws RemoteException {
	if (_eventThread == null) {
	    _eventThread = new EventNotifyThread(this);
	    _eventThread.start();
	}
	if (_listeners == null) {
	    _listeners = new Vector();
	}
	if (!_listeners.contains(callBack)) {
	    _listeners.addElement(callBack);
	}
	return true;
    }

    /**
     * Gets the id of the currently selected unit system.
     *
     * @return the unit system id, or Integer.MIN_VALUE if it has not been set.
     */
    public int getUnitSystem() {
        return _unitSystem;
    }


    /**
     * Sets the id of the current unit system. The unit system can only be
     * set once; later calls are ignored with a warning.
     *
     * @throws IllegalArgumentException if the id is not a valid unit system */
    public void setUnitSystem(int unitSystem){
    	if(! Units.isValidUnitsSystem(unitSystem)){
            throw new IllegalArgumentException("ERROR: <RmiWorkspaceImpl.setUnitSystem()> Invalid Unit System ID"+unitSystem );
        }
    	// Integer.MIN_VALUE marks "unset"; once a valid id is stored, later calls only print a
    	// warning.
    	if (_unitSystem != Integer.MIN_VALUE){
    	    System.out.println("WARNING: <" + getClass().getName() +
                               ".setUnitSystem()> Trying to set an already Defined Unit System!");
	    return;
    	}

    	_unitSystem = unitSystem;
    }


    /**
     * Gets the GMT Offset for the underlying workspace.
     */
    public int getGmtOffset() {
        // Fetched lazily from the container and cached; if the remote call fails the field stays
        // Integer.MIN_VALUE, so the next call tries again.
        if (_gmtOffset == Integer.MIN_VALUE){
            try {
				_gmtOffset = _rdlc.getGmtOffset();
			} catch (Exception ex) {
				System.out.println("ERROR: <" + getClass().getName() +
	                                ".getGmtOffset()> Remote Exception occurred when getting the GMT Offset");
				System.out.println(ex.getMessage());
			}
        }

        return _gmtOffset;
    }

    public boolean removeListener(RmiDataCallback callBack)
	    throws RemoteException {
	if (_listeners != null) {
	    return _listeners.removeElement(callBack);
	} else {
	    return false;
	}
    }

    public void fileRmiChangeEvent(long id, String generator)
	    throws RemoteException {
	// Delegates to fireChangeEvent, so the event is only queued, not delivered, when this returns.
	fireChangeEvent(id, generator);
    }

    public void fireChangeEvent(long id, String generator) {
	// With no listeners the event is dropped, not kept for later; this check also means
	// _eventThread exists before the synchronized block below, since addListener creates the
	// thread and the listener vector together.
	if ((_listeners == null) || (_listeners.size() < 1)) {
	    return;
	}
	_eventList.addElement(new EventItem(id, generator));
	//--notify the event notify thread about new data to process
	synchronized (_eventThread) {
	    _eventThread.notifyAll();
	}
    }

    public void fireReloadEvent(String generator) {
	if ((_listeners == null) || (_listeners.size() < 1)) {
	    return;
	}
	_eventList.add(new EventItem(generator));
	//--notify the event notify thread about new data to process
	synchronized (_eventThread) {
	    _eventThread.notifyAll();
	}
    }

    public void fireRmiLockEvent(int id, boolean locked, String generator)
	    throws RemoteException {
	fireLockEvent(id, locked, generator);
    }

    public void fireLockEvent(int id, boolean locked, String generator) {
	if ((_listeners == null) || (_listeners.size() < 1)) {
	    return;
	}
	_eventList.addElement(new EventItem(id, generator, locked));
	//--notify the event notify thread about new data to process
	synchronized (_eventThread) {
	    _eventThread.notifyAll();
	}
    }

    public String getObjectClass() {
	return _objClass;
    }

    public void setObjectClass(String objClass) {
	_objClass = objClass;
    }

    public String getDataListType() {
	return getObjectClass();
    }

    public CommonDataListContainer getCommonDataListContainer() {
	return (CommonDataListContainer) _rdlc;
    }

    public DataObject getObject(String objName) {
	// Objects loaded here get this list as their data list, so their own save and load calls come
	// back to it.
	DataStorage ds = getDataStorage();
	if (ds != null) {
	    Object obj = ds.loadObject(objName, getObjectClass());
	    if (obj != null) {
		((DataObject) obj).setDataList(this);
	    }
	    return (DataObject) obj;
	} else {
	    return null;
	}
    }

    public DataObject getObject(long objId) {
	try {
	    DataStorage ds = getDataStorage();
	    if (ds == null) {
		return null;
	    }
	    Object obj = ds.loadObject(objId, getObjectClass());
	    if (obj != null) {
		((DataObject) obj).setDataList(this);
	    }
	    return (DataObject) obj;
	} catch (Exception e) {
	    System.out.println("getObject: Exception " + e);
	    e.printStackTrace();
	    return null;
	}
    }

    public boolean saveObject(Object obj) {
	boolean success = false;
	// A DataStruct that is not a DataObject is refused with false.
	if (!(obj instanceof DataObject)) {
	    if (obj instanceof DataStruct) {
		return success;
	    }
	}
	DataObject dObj = (DataObject) obj;
	DataStorage ds = getDataStorage();
	if (ds != null) {
	    success = ds.storeObject(dObj);
	    // On success the modified-time record is stamped and a change event with an empty
	    // generator is queued.
	    if (success) {
		updateModifiedTime();
		fireChangeEvent(dObj.getId(), "");
	    }
	}
	return success;
    }

    public boolean saveObject(Object obj, String user) throws RemoteException {
	boolean success = false;
	DataObject dObj = null;
	if (!(obj instanceof DataObject)) {
	    if (obj instanceof DataStruct) {
		return success;
	    }
	    return success;
	}
	 dObj = (DataObject) obj;
	// The user is checked only after the type test, so a non-DataObject returns false without a
	// call to the container.
	if (!_rdlc.checkUser(user)) {
	    return false;
	}
	DataStorage ds = getDataStorage();
	if (ds != null) {
	    success = ds.storeObject(dObj);
	    if (success) {
		updateModifiedTime();
		fireChangeEvent(dObj.getId(), user);
	    }
	}
	return success;
    }

    public Object callNativeMethod(Object obj) {
	DataStorage ds = getDataStorage();
	if (ds != null) {
	    return ds.callNativeMethod(obj);
	}
	return null;
    }

    public Object callRemoteNativeMethod(Object obj) throws RemoteException {
	DataStorage ds = getDataStorage();
	if (ds != null) {
	    return ds.callNativeMethod(obj);
	}
	return null;
    }

    abstract protected DataStorage getDataStorage();

    public Object[] getObjects(
    ) {
        DataStorage ds = getDataStorage();
        if(ds != null){
            return ds.getDataObjectIdList(getDataListType());
        }
        return null;
    }

    public DataStruct[] getObjectArray() {
	DataStorage ds = getDataStorage();
	if (ds == null) {
	    return null;
	}
	// The array is copied so the caller never holds storage's own array; the elements themselves
	// are shared, and each DataObject gets this list as its data list and loads its data before
	// return.
	DataStruct[] list = ds.getObjectList(getDataListType());
	if (list == null) {
	    return null;
	}
	DataStruct[] newList = new DataStruct[list.length];
	System.arraycopy(list, 0, newList, 0, list.length);
	for (int i = 0; i < newList.length; i++) {
	    if (newList[i] instanceof DataObject) {
		((DataObject) newList[i]).setDataList(this);
		((DataObject) newList[i]).loadData();
	    }
	}
	return newList;
    }

    public boolean addNewObject(DataObject dObj) {
	if (dObj == null) {
	    return false;
	}
	long id = -1;
	DataStorage ds = getDataStorage();
	if (ds != null) {
	    id = ds.addNewObject(dObj);
	}
	// Storage signals failure with an id below 0; only a valid id queues a change event.
	if (id > -1) {
	    fireChangeEvent(id, "");
	}
	return (id > -1);
    }

    /**
     * Returns -1 for null input or a storage failure and -2 when checkUser refuses the user; any
     * value of 0 or above is the new object's id.
     */
    public long addNewObject(Object dObj, String user) throws RemoteException {
	if (dObj == null) {
	    return -1;
	}
	if (!_rdlc.checkUser(user)) {
	    return -2;
	}
	long id = -1;
	DataStorage ds = getDataStorage();
	if (ds != null) {
	    id = ds.addNewObject(dObj);
	}
	if (id > -1) {
	    fireChangeEvent(id, user);
	}

	return id;
    }

    public DataObject addNewObject2(Object dObj, String user)
	    throws RemoteException {
	if (dObj == null) {
	    return null;
	}
	if (!_rdlc.checkUser(user)) {
	    return null;
	}
	DataObject obj = null;
	DataStorage ds = getDataStorage();
	if (ds != null) {
	    obj = ds.addNewObject2(dObj);
	}
	if (obj != null) {
	    fireChangeEvent(obj.getId(), user);
	}

	return obj;
    }

    /**
     * Removes all objects of this data list's class from storage.
     *
     * @return the number of entries in the storage list
     */
    public int removeAll() {
	DataStorage ds = getDataStorage();
	if (ds == null) {
	    return 0;
	}
	// The count returned is the array length, which includes null slots and objects whose
	// removeObject call reported failure. No modified time is stamped and no event is queued.
	DataStruct[] dsArray = ds.getObjectList(getObjectClass());
	if (dsArray == null) {
	    return 0;
	}
	for (int ii = 0; ii < dsArray.length; ii++) {
	    if (dsArray[ii] != null) {
		long objId = dsArray[ii].getId();
		String objectClass = getObjectClass();
		ds.removeObject(objId, objectClass);
	    }
	}
	return dsArray.length;
    }

    public boolean removeObject(long objId) {
	// Negative ids are refused before storage is touched. A successful removal stamps the modified
	// time but queues no listener event.
	if (objId < 0) {
	    return false;
	}
	DataStorage ds = getDataStorage();
	if (ds != null) {
	    boolean success = ds.removeObject(objId, getObjectClass());
	    if (success) {
		updateModifiedTime();
	    }
	    return success;
	} else {
	    return false;
	}
    }

    public boolean removeObject(long objId, String user)
	    throws RemoteException {
	if (objId < 0) {
	    return false;
	}
	if (!_rdlc.checkUser(user)) {
	    return false;
	}
	DataStorage ds = getDataStorage();
	if (ds != null) {
	    boolean success = ds.removeObject(objId, getObjectClass());
	    if (success) {
		updateModifiedTime();
	    }
	    return success;
	} else {
	    return false;
	}
    }

    /**
     * Removes from storage under the given class name instead of this list's own class.
     */
    public boolean removeObject(long objId, String objClass, String user)
	    throws RemoteException {
	if (objId < 0) {
	    return false;
	}
	if (!_rdlc.checkUser(user)) {
	    return false;
	}
	DataStorage ds = getDataStorage();
	if (ds != null) {
	    boolean success = ds.removeObject(objId, objClass);
	    if (success) {
		updateModifiedTime();
	    }
	    return success;
	} else {
	    return false;
	}
    }

    public boolean isShown() throws RemoteException {
	return _isShown;
    }

    public void setIsShown(boolean isShown) throws RemoteException {
	_isShown = isShown;
    }

    public RmiWorkspace getWorkspace() {
	try {
	    return _rdlc.getWorkspace();
	} catch (RemoteException re) {
	    System.out.println(this.getClass()
		    + ".getWorkspace: error getting Workspace " + re);
	    return null;
	}
    }

    public boolean save(String user) throws RemoteException {
        if (!_rdlc.checkUser(user)) {
            return false;
        }
        DataStorage ds = getDataStorage();
        if (ds != null) {
            boolean success = ds.save();
	    if(success){
		updateModifiedTime();
	    }
            return success;
        }
        else {
            return false;
        }
    }

    public void workspaceClosing() throws RemoteException {
	DataStorage ds = getDataStorage();
	if (ds != null) {
	    ds.workspaceClosing();
	}
    }

    public DataObject newDataObject(String name, String description) {
	try {
	    // Creates the object by reflection from the class name set with setObjectClass; any
	    // failure, such as a null or unknown class or no public no-argument constructor, prints a
	    // message and returns null.
	    DataObject obj = (DataObject) Class.forName(getObjectClass())
		    .newInstance();
	    obj.setDataList(this);
	    obj.setName(name);
	    obj.setDescription(description);
	    return obj;
	} catch (Exception e) {
	    System.out.println("newDataObject: failed to create new object " + e);
	}
	return null;
    }

    /**
     * Get a data object by id and class
     *
     */
    public DataObject findObjectById(long objId, String objClass){
	// objClass must not be null. A match with this list's class loads locally; any other class is
	// looked up through the container.
	if (objClass.equals(_objClass)){
	    return getObject(objId);
	  }
	return ((CommonDataListContainer)_rdlc).findObjectById(objId, objClass);
    }

    /**
     * load a data for this data list's object
     *
     */
    public Object loadObject(DataObject dObj){
	if (dObj == null) {
	    return null;
	}
	long id = dObj.getId();

	// Only the id is used, so the caller gets a fresh copy from storage, not the object passed in.
	return loadObject(id);
    }

    /**
     * load a data for this data list's object
     *
     */
    public Object loadObject(long id){
	Object obj = getObject(id);
	return obj;
    }

    /**
     * backup data for the given object
     */
    public boolean backupObjectData(String backupDir, DataObject dObj, String user)
    throws RemoteException
    {
	if (!_rdlc.checkUser(user)) {
	    return false;
	}
	return backupObjectData(backupDir, dObj);
    }


    public boolean backupData(String backupDir, String user)
    throws RemoteException
    {
	if (!_rdlc.checkUser(user)) {
	    return false;
	}
	return backupData(backupDir);
    }
    /**
     * backup data for the given object
     */
    public boolean backupObjectData(String backupDir, DataObject dObj)
    {
	DataStorage ds = getDataStorage();
	if (ds != null) {
	    return ds.backupData(backupDir, dObj);
	} else {
	    return false;
	}
    }

    /**
     * backup data for all objects
     */
    public boolean backupData(String backupDir)
    {
	DataStorage ds = getDataStorage();
	if (ds != null) {
	    // A null object asks storage to back up every object of the list.
	    return ds.backupData(backupDir, null);
	} else {
	    return false;
	}
    }

    public void setModified(boolean b){
	_modified = b;
    }
    public boolean isModified(){
	return _modified;
    }
    /**
     * Returns true whenever storage exists, even if storage.reload fails; the reload event is
     * queued only on success.
     */
    synchronized public boolean reload(String user){
	DataStorage ds = getDataStorage();
	if(ds != null){
	    if(ds.reload()){
		fireReloadEvent(user);
	    }
	    return true;
	}
	return false;
    }

    protected void updateModifiedTime(){
	// The record lives in the container's ModifiedTime list under this list's class name. If no
	// such list exists nothing is stamped.
	CommonDataList dataList = getCommonDataListContainer().getProxyListContainer().getCommonDataList("hec.model.ModifiedTime","");
        if(dataList == null){
            return;
        }
	DataObject dataObj = dataList.getObject(getObjectClass());
        // A missing record is created and added first, then stamped with the current time in
        // milliseconds and saved.
        if(dataObj == null){
            dataObj = new ModifiedTime();
            dataObj.setName(getObjectClass());
	    dataList.addNewObject(dataObj);
	    dataObj.setDataList(dataList);
        }
	((ModifiedTime)dataObj).setModifiedTime(System.currentTimeMillis());
	dataObj.save();
    }
    public long getLastModifiedTime(){
	CommonDataList dataList = getCommonDataListContainer().getProxyListContainer().getCommonDataList("hec.model.ModifiedTime","");
        if(dataList == null){
            // Long.MIN_VALUE means no ModifiedTime list exists or no record exists for this class.
            return Long.MIN_VALUE;
        }
	DataObject dataObj = dataList.getObject(getObjectClass());
        if(dataObj == null){
            return Long.MIN_VALUE;
        }
	return ((ModifiedTime)dataObj).getModifiedTime();
    }
}
