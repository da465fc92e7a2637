package hec.server;

import hec.csinterface.RmiDataCallback;
import hec.csinterface.RmiDataList;
import hec.csinterface.RmiDataListContainer;
import hec.csinterface.RmiWorkspace;
import hec.lang.LongContainer;
import hec.model.CommonDataList;
import hec.model.CommonDataListContainer;
import hec.model.DataObject;
import hec.model.DataStruct;
import hec.model.UnmodifiableDataObject;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

/**
 * A data list whose contents can not be modified, saved or removed.
 */
public abstract class UnmodifiableRmiDataListImpl extends PortableRmiObject implements RmiDataList, CommonDataList, ServerDataList {

	//-=-=-=-=-=-=-=-=-=-=-=-=-==-=-=-==-=-
	//------------  Data Members --------
	//-=-=-=-=-=-=-=-=-=-=-=-=-==-=-=-=-=-

	/**
	 * DataListContainer that contains this DataList.
	 */
	RmiDataListContainer _rdlc;

	/**
	 * the type of object contained in the individual data objects
	 */
	String _objClass;
	/**
	 * Never written after construction and setUnitSystem ignores its argument, so getUnitSystem
	 * always returns Integer.MIN_VALUE.
	 */
	private int _unitSystem = Integer.MIN_VALUE;
	/**
	 * Integer.MIN_VALUE means the offset has not been fetched yet; see getGmtOffset.
	 */
	private int _gmtOffset = Integer.MIN_VALUE;

	/**
	 * objects keyed by name
	 */
	private Map _nameMap = new HashMap();

	/**
	 * objects keyed by id
	 */
	private Map _idMap = new HashMap();

	//-=-=-=-=-=-=-=-=-=-=-=-=-==-=-=-==-=-
	//----------  Constructors ---------

	public UnmodifiableRmiDataListImpl(RmiDataListContainer rdlc, String objClass)
	throws RemoteException {
		super();
		// getGmtOffset, getWorkspace, getCommonDataListContainer and findObjectById all call
		// through the container, so it is required.
		if (rdlc == null) {
			throw new IllegalArgumentException("RmiDataListContainer can not" + " be null");
		}
		_rdlc = rdlc;
		// _objClass decides whether findObjectById looks in this list or asks the container.
		_objClass = objClass;
	}

	/**
	 * Returns false because nothing is registered; no callbacks are ever made.
	 */
	public final boolean addListener(RmiDataCallback callBack) throws RemoteException {
	//listeners do not need to be added to unmodifiable objects

		return false;
	}

	public int getUnitSystem() {
		return _unitSystem;
	}

	/**
	 * Ignored so that the unit system stays fixed.
	 */
	public final void setUnitSystem(int unitSystem) {
	//can't set this

	}

	// INTERFACE - CommonDataList
	/**
	* 	Returns the GMT Offset associated with this object. The offset
	*	represents the time zone in which this object exists. It is
	*	fetched from the data list container on first use.
	*	@return the GMT offset of this object
	*/
	public int getGmtOffset() {
	//get the data list container's offset as needed.. fetch remotely

		if (_gmtOffset == Integer.MIN_VALUE) {
			// If the remote call fails, the offset stays Integer.MIN_VALUE and is returned, and
			// the next call tries the container again.
			try {
				_gmtOffset = _rdlc.getGmtOffset();
			}
			catch (Exception ex) {
				System.out.println("ERROR: <" + getClass().getName() + ".getGmtOffset()> "
					+ "Remote Exception occurred when getting the GMT Offset");
				System.out.println(ex.getMessage());
			}
		}
		return _gmtOffset;
	}

	public final boolean removeListener(RmiDataCallback callBack) throws RemoteException {
	//listeners can not be removed from unmodifiable objects

		return false;
	}

	/**
	 * Change events are not supported for unmodifiable data.
	 *
	 *@param   change  type of modification to this object
	 *
	 *@param   key     associated to this object eg. alternative key, etc.
	 */
	public final void fileRmiChangeEvent(long change, String key) throws RemoteException {
	//do nothing, events are not associated with unmodifiable data

	}

	public final void fireChangeEvent(long change, String key) {
	//do nothing, event can not be fired from an unmodifiable data server

	}

	// INTERFACE - RmiDataList
	/**
	 *  Interface call to lock or unlock an indexed parameter.  Does
	 *  nothing for an unmodifiable list.
	 *
	 * @param  index index of param which should be locked/unlocked
	 * @param  islocked state of the lock on this parameter
	 * @param  key key associated with this list
	 * @exception  java.rmi.RemoteException Remote Exception
	 */
	public final void fireRmiLockEvent(int index, boolean islocked, String key) throws RemoteException {
	//do nothing, event can not be fired from an unmodifiable data server

	}

	/**
	 *  Interface call to lock or unlock an indexed parameter.  Does
	 *  nothing for an unmodifiable list.
	 *
	 * @param  index index of param which should be locked/unlocked
	 * @param  islocked state of the lock on this parameter
	 * @param  key key associated with this list
	 */
	public final void fireLockEvent(int index, boolean islocked, String key) {
	//do nothing, event can not be fired from an unmodifiable data server

	}

	/** Returns the class of objects contained in this list.
	 *
	 * @return the class of objects
	 */
	public final String getObjectClass() {
		return _objClass;
	}

	// CommonDataList interface
	/** Sets the class of objects contained in this list.
	 *
	 * @param clString the class of objects
	 */
	public final void setObjectClass(String clString) {
		// Changes how findObjectById routes later lookups; objects already passed to fill are not
		// checked against the new class.
		_objClass = clString;
	}

	/** Gets the type of the objects contained in this list.
	 *
	 * @return String the type of objects
	 */
	public final String getDataListType() {
		return getObjectClass();
	}

	/**
	 * Retrieves the parent container for this DataStruct.
	 *
	 * @return the DataListContainer containing this object
	 */
	public final CommonDataListContainer getCommonDataListContainer() {
		// The container must also implement CommonDataListContainer, or this throws
		// ClassCastException.
		return (CommonDataListContainer)_rdlc;
	}

	/**
	 * Registers the given objects by name and by id, skipping null entries.
	 *
	 * @param objs the objects held by this list
	 */
	protected void fill(UnmodifiableDataObject[] objs) {
		// objs must not be null; null entries are skipped. Calling fill again adds to the existing
		// entries without clearing them.
		for (int ii = 0; ii < objs.length; ii++) {
			if (objs[ii] != null) {
				// A later object with the same name replaces the earlier one in this map.
				_nameMap.put(objs[ii].getName(), objs[ii]);
				// Lookups by id wrap the id in a new LongContainer, so matching depends on
				// LongContainer comparing the wrapped value. A duplicate id replaces the earlier
				// object here, so the two maps can end up holding different sets.
				_idMap.put(new LongContainer(objs[ii].getId()), objs[ii]);
			}
		}
	}

	public DataObject getObject(String objName) {
		return (DataObject)_nameMap.get(objName);
	}

	public DataObject getObject(long objId) {
		return (DataObject)_idMap.get(new LongContainer(objId));
	}

	public Object[] getObjects() {
		// Built from the id map, so an object lost to a duplicate id is missing even if its name
		// is unique. The order is the HashMap's and is not defined.
		return _idMap.values().toArray();
	}

	public DataStruct[] getObjectArray() {
		DataStruct[] objs = new DataStruct[_idMap.size()];
		// Every stored object must be a DataStruct, or toArray throws ArrayStoreException.
		_idMap.values().toArray(objs);
		return objs;
	}

	/**
	 * Workspace getter
	 */
	public RmiWorkspace getWorkspace() {
		try {
			// On RemoteException the error is printed and null is returned, so callers must handle
			// null.
			return _rdlc.getWorkspace();
		}
		catch (java.rmi.RemoteException re) {
			System.out.println(getClass() + ".getWorkspace: " + "error getting Workspace " + re);
			return null;
		}
	}

	/**
	 * Saving is not supported for an unmodifiable list.
	 *
	 * @param user string that represents the userName of the client
	 * @return always false
	 */
	public final boolean save(String user) throws RemoteException {
		return false;
	}

	public void workspaceClosing() throws RemoteException {
	//do nothing

	}

	/**
	 * New data objects can not be created in an unmodifiable list.
	 *
	 * @param userName name of the data object
	 * @param userDescription description of the object
	 * @return always null
	 */
	public final DataObject newDataObject(String userName, String userDescription) {

	//no, don't create

		return null;
	}

	    /**
     *  Search for a DataObject based on its unique id. Objects of another
     *  class are looked up in the container.
     *
     *@param  objId   id of Data Object to be located.
     *@return         The Data Object with the id or null if not found.
     */
    public DataObject findObjectById(long objId, String objClass) {
        // Only an exact class match is served from this list; any other class is looked up in the
        // container. objClass must not be null.
        if (objClass.equals(_objClass)) {
    	    return getObject(objId);
        } else {
	    return((CommonDataListContainer)_rdlc).findObjectById(objId, objClass);
        }
    }

	public Object loadObject(DataObject dObj) {
		// A null object yields null rather than a lookup.
		if (dObj == null) {return null;}

		long id = dObj.getId();
		return loadObject(id);
	}

	public Object loadObject(long id) {
    	// Nothing is read from storage; this only looks the id up among the objects given to fill.
    	// An unknown id gives null.
    	Object obj = getObject(id);
		return obj;
	}

	// DataList Interface
	/** Saving is not supported for an unmodifiable list.
	*
	* @param dObj data object
	* @return always false
	*/
	public final boolean saveObject(Object dObj) {
	//no, don't do this

		return false;
	}

	/**
	 * Saving is not supported for an unmodifiable list.
	 *
	 * @param dObj data object
	 * @param user string identifying the user currently logged in
	 * @return always false
	 */
	public final boolean saveObject(Object dObj, String user) throws RemoteException {
	//no, don't do this

		return false;
	}

    /**
     * Native calls are not supported; always returns null.
     */
    public Object callNativeMethod(Object obj) {
    //do nothing

        return null;
    }

    public Object callRemoteNativeMethod(Object cls) throws RemoteException {
    //do nothing

    	return null;
    }

	/**
	 * Adding is refused; always false.
	 */
	public final boolean addNewObject(DataObject obj) {
	//no, don't do this

		return false;
	}

	/**
	 * Adding is not supported for an unmodifiable list.
	 *
	 * @param dObj data object
	 * @param user string identifying the user currently logged in
	 * @return always Long.MIN_VALUE
	 */
	public final long addNewObject(Object dObj, String user) throws RemoteException {
	//no, don't do this

		return Long.MIN_VALUE;
	}

	/**
	 * Adding is refused; always null.
	 */
	public final DataObject addNewObject2(Object dObj, String user) throws RemoteException {
	//no, don't do this

		return null;
	}

	/**
	 * Removing is not supported for an unmodifiable list.
	 * @return always 0
	 */
	public final int removeAll() {
	//no, don't do this

		return 0;
	}

	/**
	 * Removing is not supported for an unmodifiable list.
	 * @param objID unique id of object
	 * @return always false
	*/
	public final boolean removeObject(long objID) {
	//no, don't do this

		return false;
	}

	/**
	 * Removing is not supported for an unmodifiable list.
	 *
	 * @param objectId the unique id of the Data Object
	 * @param user String- current session user
	 * @return always false
	 */
	public final boolean removeObject(long objectId, String user) throws RemoteException {
	//no, don't do this

		return false;
	}

	/**
	 * Removing is not supported for an unmodifiable list.
	 * @param newObjectId the object
	 * @param objectClass the object's class
	 * @param user String- current session user
	 * @return always false
	 */
	public final boolean removeObject(long newObjectId, String objectClass, String user)
	throws RemoteException {
	//no, don't do this

		return false;
	}

	// PortableRmiObject interFace
	/**
	* An unmodifiable list is never marked as shown.
	*/
	public final boolean isShown() throws RemoteException {
	//no, not using this for an unmodifiable object

		return false;
	}

	/**
	* Ignored for an unmodifiable list.
	* @param shown whether it is shown.
	*/
	public final void setIsShown(boolean shown) throws RemoteException {
	//no, not using this for an unmodifiable object

	}

	// PersistentObject interface
	/**
	 * An unmodifiable list is never modified.
	 *
	* @return always false
	 */
	public final boolean isModified() {
	//will not indicate modified for an unmodifiable list

		return false;
	}

	/**
	 * Reloading is not supported for an unmodifiable list.
	 *
	 * @return always false
	 */
	public final synchronized boolean reload(String user) {
	//no, don't do this never been and never will be modified

		return false;
	}

	/** No backup is performed for an unmodifiable list.
	*/
	public final boolean backupObjectData(String backupDir, DataObject dataObject, String user)
	throws RemoteException {
	//no, don't do this

		return false;
	}

	/** No backup is performed for an unmodifiable list.
	*/
	public final boolean backupData(String backupDir, String user) throws RemoteException {
	//no, don't do this

		return false;
	}

	/** No backup is performed for an unmodifiable list.
	*/
	public final boolean backupObjectData(String backupDir, DataObject obj) {

	//no, don't do this

		return false;
	}

	/** No backup is performed for an unmodifiable list.
	*/
	public final boolean backupData(String backupDir) {
	//no, don't do this

		return false;
	}

	/**
	 *  Ignored for an unmodifiable list.
	 *
	 *@param  isModified  The new (Un)Modified-Flag
	 */
	public final void setModified(boolean isModified) {
	//no, forget about setting this as it should not change

	}

	/**
	 *	Does nothing for an unmodifiable list.
	 */
	protected final void updateModifiedTime() {
	//no, don't need to set this

	}

	/**
	 *  Modification time is not tracked for an unmodifiable list.
	 *
	 *@return    always Long.MIN_VALUE
	 */
	public final long getLastModifiedTime() {
	//not implemented

		return Long.MIN_VALUE;
	}
}
