package hec.model;

import hec.csinterface.DataCallBack;
import hec.csinterface.RmiDataList;
import hec.lang.LongContainer;
import hec.lang.NamedType;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Vector;

/** An implementation of the DataList interface that can be used to provide the
*  user with a read-only view of a DataList maintain on another
*  machine using RMI. */
public class UnmodifiableDataList extends NamedType
							  implements DataList, DataCallBack {

	private static boolean DEBUG = Boolean.getBoolean("DEBUG");
	protected String _objClass = null;
	/**
	 * Keyed by a LongContainer built from each object's id; getObject(long) builds a fresh
	 * LongContainer to look an object up.
	 */
	protected Hashtable _objects = new Hashtable();
	/**
	 * Cached result of getObjects(); null means it must be rebuilt. mapDataObject clears it
	 * whenever an object is added.
	 */
	protected DataObject[] _objectsArray = null;
	protected String _modelName = null;
	/**
	 * Set only after init() gets a list from the remote side. A RemoteException leaves it false,
	 * so init() can be called again.
	 */
	protected boolean _initd = false;
	protected RmiDataList _rmiDataList;
	protected DataListContainer _dataListContainer;

	public UnmodifiableDataList(RmiDataList rmiDataList, DataListContainer parent, String objClass) {
		super();
		_rmiDataList = rmiDataList;
		_dataListContainer = parent;
		_objClass = objClass;
	}

	public void setModelName(String model) {
		_modelName = model;
	}

	public CommonDataListContainer getCommonDataListContainer() {
		return _dataListContainer;
	}

	public DataListContainer getDataListContainer() {
		return _dataListContainer;
	}

	/**
	 * Makes an instance of _objClass by reflection, so that class needs a public no-argument
	 * constructor. Any failure is logged and gives null, which mapDataObject ignores.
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
			System.out.println("UnmodifiableDataList.getDataObject: error getting data Object for " + _objClass + " DataStruct=" + obj + " Error=" + e);
		}
		return null;
	}

	public int getGmtOffset() {
		return _dataListContainer.getGmtOffset();
	}

	public long getLastModifiedTime() {
		// Always Long.MIN_VALUE, because no modification time is kept locally.
		return Long.MIN_VALUE;
	}

	public java.lang.String getModelName() {
		return _modelName;
	}

  /** This implementation always returns false, since we maintain all data on
	* the remote machine */
	public final boolean isModified() {
		return false;
	}

  /** Returns a list containing the names of all the objects in this list. */
	public List getNamesList() {
		Vector v = new Vector(_objects.size());
		Enumeration e = _objects.elements();
		while(e.hasMoreElements()) {
			v.add(((DataObject)e.nextElement()).getName());
		}
		return v;
	}

  /** Get a DataObject with a given id. */
	public DataObject getObject(long objId) {
		return getObject(objId, true);
	}

	/** Get a DataObject with a given id, and optionally load the object's data.
	@param loadObject if true, the object's data will be loaded before returning it.
	*/
	public DataObject getObject(long objId, boolean loadObject) {
		// Gives null for an unknown id, and for every id before init() has run.
		DataObject dataObj = null;
		LongContainer lc = new LongContainer(objId);
		dataObj = (DataObject)_objects.get(lc);
		if(dataObj != null) {
			dataObj.setDataList(this);
			if (loadObject)
				dataObj.loadData();
		}
		else {
			if (DEBUG) {
				System.out.println(_objClass + ".getObject: failed to find obj for id " + objId);
			}
		}
		return dataObj;
	}

  /** Get a DataObject with a given name */
	public DataObject getObject(String name) {
		// Linear scan with an exact, case-sensitive match; doesExist ignores case. If names
		// repeat, the first one found in Hashtable order wins.
		Enumeration enumeration = _objects.elements();
		while(enumeration.hasMoreElements()) {
			DataObject dObj = (DataObject)enumeration.nextElement();
			if(dObj.getName().equals(name)) {
				dObj.loadData();
				return dObj;
			}
		}
		return null;
	}

	public hec.model.DataStruct[] getObjectArray() {
		return getObjects();
	}

  /** Get the type (class name) of the DataObject's in this list. */
	public java.lang.String getObjectClass() {
		return _objClass;
	}

  /** Returns the number of objects in this relation */
	public int getObjectCount() {
		return _objects.size();
	}

  /** Return the list of all objects in this DataList. */
	public DataObject[] getObjects() {
		// Every caller gets the same cached array, so changing its elements changes what later
		// callers see. Each object is loaded once, when the cache is built.
		if(_objectsArray != null)
			return _objectsArray;
		// otherwise, init it
		_objectsArray = new DataObject[_objects.size()];
		Enumeration enumeration = _objects.elements();
		int idx=0;
		while(enumeration.hasMoreElements()) {
			DataObject dobj = (DataObject)enumeration.nextElement();
			dobj.setDataList(this);
			dobj.loadData();
			_objectsArray[idx++] = dobj;
		}
		return _objectsArray;
	}

	public int getUnitSystem() {
		return _dataListContainer.getUnitSystem();
	}

    public boolean hasBeenInitd() {
        return _initd;
    }

	/** Initialize this DataList.  This should get the list of objects
	*	from rmiDataList and store this list. */
	public boolean init() {
		// After one successful init() this returns at once without calling the remote list again.
		if(_initd)
			return true;
		Object objs[]=null;
		try {
			objs = _rmiDataList.getObjects();
		}
		catch(java.rmi.RemoteException re) {
			System.out.println("UnmodifiableDataList.init: remoteException getting my list of objects " + re);
			return false;
		}
		// A null reply counts as an empty list and still marks the list initialized. Elements that
		// are neither DataObject nor DataStruct are skipped.
		if(objs != null) {
			for(int ii=0; ii<objs.length; ii++) {
				if(objs[ii] instanceof hec.model.DataObject) {
					mapDataObject((hec.model.DataObject)objs[ii]);
				}
				else if(objs[ii] instanceof hec.model.DataStruct) {
					hec.model.DataObject obj = getDataObject((hec.model.DataStruct)objs[ii]);
					mapDataObject(obj);
				}
			}
		}
		_initd = true;
		return true;
	}

	/**
	 * The first object with a given id is kept; later ones with the same id are logged and
	 * dropped. The cache is cleared only when an object is actually added.
	 */
	private void mapDataObject(DataObject dataObj) {
		if(dataObj == null) {
			return;
		}
		long id = dataObj.getId();
		LongContainer lc = new LongContainer(id);
		if(_objects.get(lc)!=null) {
			System.out.println(getClass() + ".addDataObject(): error "+
				"duplicate id " + id + " object name="+dataObj.getName());
			return;
		}
		_objectsArray=null;
		dataObj.setDataList(this);
		_objects.put(lc, dataObj);
	}

	/** This implementation does nothing and returns false.
      @returns false. */
	public final boolean register() {
		return false;
	}

	/** Find an object in us or another DataList with the specified id and type (class name).
	*  Note that if a native object of that class is not contained in us or other lists,
	*  the implementation will probably return null.
	*/
	public DataObject findObjectById(long objId, String objClass) {
		// objClass must not be null. Ids of other classes are looked up through the container.
		if(objClass.equals(_objClass)) {
			return getObject(objId);
		}
		return _dataListContainer.findObjectById(objId, objClass);
	}

	public long findObjectIdByName(String name) {
		Enumeration enumeration = _objects.elements();
		while(enumeration.hasMoreElements()) {
			DataObject dObj = (DataObject)enumeration.nextElement();
			if(dObj.getName().equals(name)) {
				return dObj.getId();
			}
		}
		// Long.MIN_VALUE means no object has this name.
		return Long.MIN_VALUE;
	}

  /** This implementation does nothing and returns false.
      @param obj The object to save
      @returns false. */
	public final boolean saveObject(Object obj) {
		return false;
	}

  /** This implementation does nothing and returns false.
      @param user The user string used for file lock locks
      @returns false. */
	public final boolean saveAll(java.lang.String user) {
		return false;
	}

  /** This implementation does nothing and returns null. */
	public final hec.model.DataObject newDataObject(java.lang.String name, java.lang.String desc) {
		return null;
	}

	public final hec.model.DataObject newDataObject(DataStruct dstruct) {
		return null;
	}

  /** This implementation does nothing and returns false. */
	public final boolean addDataObject(hec.model.DataObject dataObj) {
		return false;
	}

  /** This implementation does nothing and returns false. */
	public final boolean addNewObject(hec.model.DataObject dObj) {
		return false;
	}

  /** This implementation does nothing and returns null. */
	public final hec.model.DataObject addNewObject2(hec.model.DataObject dObj) {
		return null;
	}

  /** This implementation does nothing and returns false. */
	public final boolean addNewObjectReference(long ownerId, String newObjClass, hec.model.DataObject dObj ) {
		return false;
	}

  /** This implementation does nothing and returns false. */
	public final boolean addNewObjectReference(long ownerId, java.lang.String newObjClass, java.lang.String name, java.lang.String description) {
		return false;
	}

  /** This implementation does nothing and returns true. */
	public final boolean workspaceClosing() {
		return true;
	}

  /** <b>Unimplemented - </b>This implementation does nothing. @param ade The DataEvent to be notified of. */
	public final void notify(hec.event.AbstractDataEvent ade) {
	}

  /** This implementation asks rmiDataList for the data for the given object.
      @param dObj The object in question
      @returns the data object */
	public Object loadObject(hec.model.DataObject dObj) {
		if(dObj == null) {
			return null;
		}
		long id = dObj.getId();
		return loadObject(id);
	}

	// base method for loadObject
	public Object loadObject(long id) {
		try {
            Object obj = _rmiDataList.getObject(id);
            if(obj instanceof DataObject)
                ((DataObject)obj).setDataList(this);
			return obj;
		}
		catch(java.rmi.RemoteException re) {
			System.out.println("UnmodifiableDataList.loadObjectData: remote exception loading data for id" + id);
			System.out.println("UnmodifiableDataList.loadObjectData: error " + re);
			return null;
		}
	}

	/** This implementation does nothing and returns false. */
	public final boolean removeObject(long objId) {
		return false;
	}

	/** This implementation does nothing and returns zero. */
	public final int removeAll() {
		return 0;
	}

	/** A generic method used to perform non-standard remote operations on the
	* data object.  The call is passed on to the RmiDataList.
	* @param obj an object defining what method is to be invoked.
	* @return the result returned by the RmiDataList, or null if the remote call failed.
	*/
	public Object callNativeMethod(Object obj) {
        try {
            // Gives back the remote result unchanged, or null when the remote call fails.
            obj = _rmiDataList.callRemoteNativeMethod(obj);
            return obj;
        }
        catch(java.rmi.RemoteException re) {
            System.out.println("UnmodifiableDataList.callNativeMethod: remote exception calling on RmiDataList " + re);
            return null;
        }
	}

	/** Returns an iterator over this list. */
	public java.util.Iterator iterator() {
		return new Itr();
	}

	/** Iterator for DataObject objects */
	private class Itr implements java.util.Iterator {
		int cursor = 0;

		public Itr() {
			// Builds the cache so that next() has an array to read.
			getObjectArray();	// make sure we have the object array
		}

		public boolean hasNext() {
			return (cursor != getObjectCount());
		}

		public Object next() {
			if(_objectsArray == null)
				throw new NoSuchElementException();
			try {
				Object next = _objectsArray[cursor];
				cursor++;
				return next;
			} catch(IndexOutOfBoundsException e) {
				throw new NoSuchElementException();
			}
		}

		public void remove() {
			throw new UnsupportedOperationException();
		}
	}

	/** Checks if a name is already in use for a particular object within the data list.
	* @param name The name to be checked
	* @return True if the name is already in use for this data object, false otherwise.
	*/
	public boolean doesExist(String name) {
		// A null name never matches. All objects are loaded through getObjects before the
		// case-insensitive comparison.
		if(name == null) {
			return false;
		}

		DataObject[] objects = getObjects();
		for(int i = 0; i < objects.length; i++) {
			if(objects[i].getName().equalsIgnoreCase(name)) {
			  return true;
			}
		}

		return false;
	}

	  /** This implementation does nothing, there are no listeners since we
	      never perform updates to the data.
	      @param listener The listener to add */
	public final void addDataListListener(hec.event.DataListListener listener) {
	}

	  /** This implementation does nothing, there are no listeners since we
	      never perform updates to the data.
	      @param listener The listener to remove */
	public final void removeDataListListener(hec.event.DataListListener listener) {
	}

	/** This implementation does nothing. */
	public final boolean backupObjectData(String backupDir, DataObject dObj) {
		return false;
	}

	/** This implementation does nothing. */
	public final boolean backupData(String backupDir) {
		return false;
	}

	/** This implementation does nothing. */
	public final boolean reload(String user) {
		return true;
	}
}
