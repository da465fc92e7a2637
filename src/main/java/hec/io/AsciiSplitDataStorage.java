package hec.io;

import hec.csinterface.RmiDataList;
import hec.csinterface.RmiFileManager;
import hec.lang.LongContainer;
import hec.model.DataObject;
import hec.model.DataObjectProxy;
import hec.model.DataStruct;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;

import rma.util.RMAIO;

/**
 * The master file holds the id-to-proxy table. Each data object is written to its own file, named
 * from the master file name, the object's id and its name.
 */
public class AsciiSplitDataStorage extends AbstractDataStorage implements
		DataStorage {
	/**
	 * a data storage that allows for separate serialized files of specific
	 * data objects.
	 *
	 */

	long _nextId = 0; // used to keep track of the ids of the registered
	// objects.
	Hashtable _objects = null;
	// mapping of long(dobjId) to DataObjectProxy

	String _objClass = "";
	// contains string class name of the objects in this storage

	LongContainer _lc = new LongContainer();
	// reusable keysearch key

	String _fileName;

	// name of file to read/write data

	Identifier _id;

	// identifer to file

	boolean _hasBeenInitd = false;

	// has the storage been inited (loaded)

	boolean _modified = false;

	// has this storage been modified. This is set when a new object is added to
	// the
	// storage.

	public AsciiSplitDataStorage(RmiDataList list) {
		super(list);
		_objects = new Hashtable();
	}

	public AsciiSplitDataStorage(RmiDataList list, String clsType) {
		this(list);

		// On either failure below, _id stays null and _objClass stays "", so init() and save()
		// return false.
		String fileName = AsciiSplitFileNameFactory.getFileNameforClass(clsType);
		if (fileName == null) {
			System.out.println("AsciiSplitDataStorage.<init>: failed to get "
					+ "filename for " + clsType);
			return;
		}
		// find out where this file is to go.
		try {
			fileName = list.getWorkspace().getWorkspacePath() + "/" + fileName;
		} catch (Exception e) {
			System.out
					.println("AsciiSplitDataStorage.<init>:failed to get workspace path "
							+ e);
			return;
		}
		_fileName = fileName;
		_objClass = clsType;
		_id = new Identifier(fileName);
		// This is null when no file manager is available or opening fails.
		_id = getFileForId(_id);
	}

	/**
	 * getFileForId
	 *
	 * Helper function to connect an identifier to a file
	 *
	 * @param id
	 *            the identifier to connect to a file
	 * @return null if the file was not able to be opened
	 */
	private Identifier getFileForId(Identifier id) {
		RmiFileManager fm = null;
		// get the remote file manager that will manage this object.
		// this file manager lets us lock/unlock files as well as copy/read
		// them.
		try {
			fm = _dataList.getWorkspace().getFileManager();
		} catch (Exception re) {
			System.out
					.println("AsciiSplitDataStorage.getFileForId: failed to get FileManager "
							+ re);
			return null;
		}
		Identifier newid = null;

		if (fm != null) {
			try {
				// get the file id and try to open it.
				// if it can't be opened, create a new file for it.
				newid = fm.openFile("UNLOCKED", id);
				if (newid == null) {
					newid = fm.newFile("UNLOCKED", id);
				}

			} catch (RemoteException re) {
				System.out
						.println("AsciiSplitDataStorage.getFileForId: error opening file "
								+ re);
				return null;
			}
		} else {
			System.out
					.println("AsciiSplitDataStorage.getFileForId: null FileManager");
		}

		return newid;
	}

	/**
	 * setInitState
	 *
	 * forces the storage to be in an initilaized state or not.
	 */
	public void setInitState(boolean b) {
		_hasBeenInitd = b;
	}

	/**
	 * init
	 *
	 * Force all objects into memory.
	 *
	 * @return true if init was a success false otherwise
	 */
	public boolean init() {
		// Once initialized, later calls return true without rereading the file.
		if (_hasBeenInitd)
			return _hasBeenInitd;
		if (_id == null) {
			System.out
					.println("AsciiSplitDataStorage.init: Error no id. can't init");
			return false;
		}

		synchronized (_id) {
			HecFile file = _id.getFile();
			System.out.println("opening " + file.getPath());
			BufferedReader in = null;
			AsciiDeserializer deser;
			boolean success = false;

			if (!file.canRead()) {
				// file doesn't exist so darn it we have to save a non existent
				// file; numbering starts at 1, as for an empty table below
				//
				_nextId = Math.max(_nextId, 1);
				success = save();
				_id.notifyAll();
				return success;
			}

			try {
				//
				// open and read the object data file
				//
				in = file.getBufferedReader();
				deser = new AsciiDeserializer(in);
				// Fills _objects in place. On an IOException the table may be left partly filled.
				success = deser.deserializeObject(_objects); // read file
				in.close();

			} catch (FileNotFoundException fne) {
				// file doesn't exist so darn it we have to save a non existent
				// file
				//
				System.out.println("AsciiSplitDataStorage.init: file not found "
						+ file.getPath() + " creating");
				_nextId = Math.max(_nextId, 1);
				success = save(); // create the file
				_id.notifyAll();
				return success;
			} catch (IOException e) {
				System.out
						.println("AsciiSplitDataStorage.init: Exception deserializing: "
								+ e.getMessage());
				closeQuietly(in);
				_id.notifyAll();
				return success;
			}

			//
			// continue numbering after the highest id read
			//
			DataObjectProxy dop;
			// _nextId becomes one past the highest id read. For example, ids 3 and 7 give 8; an
			// empty table gives 1.
			Enumeration e = _objects.elements();
			while (e.hasMoreElements()) {
				dop = (DataObjectProxy) e.nextElement();
				if (dop.id > _nextId)
					_nextId = dop.id;
			}
			++_nextId;
			_hasBeenInitd = success;

			_id.notifyAll();
			return success;
		}
	}

	/**
	 * callNativeMethod
	 *
	 * not supported by this storage; always returns null
	 */
	public Object callNativeMethod(Object obj) {
		return null;
	}

	/**
	 * findObject
	 *
	 * find an object by name and class.
	 *
	 * @precondition _objects contains only data objects
	 *
	 * @return null if no data found otherwise the object to find
	 */
	DataObjectProxy findObject(String name, String objClass) {
		DataObjectProxy dop;
		Enumeration e = _objects.elements();
		while (e.hasMoreElements()) {
			dop = (DataObjectProxy) e.nextElement();
			// With duplicate name and class, the proxy returned depends on Hashtable enumeration
			// order.
			if (dop.name.equals(name) && dop.className.equals(objClass)) {
				return dop;
			}
		}
		return null;
	}

	/**
	 * loadObject
	 *
	 * load an object for read from file
	 *
	 * the loaded object maybe cached for later access by the implementing
	 * storage class
	 *
	 * @param String
	 *            name the name of the object
	 * @param String
	 *            objClass the class of the object
	 * @return null if no data found to the object requested. The caller is
	 *         responsible for storing the data to the storage via the
	 *         DataStore() method see DataStore proxy the object requested
	 */
	public Object loadObject(String name, String objClass) {
		DataObjectProxy dop = findObject(name, objClass);
		if (dop == null)
			return null;
		return loadObject(dop);
	}

	/**
	 * loadObject
	 *
	 * loads an object from the storage into memory
	 *
	 * @see loadObject(String name, String objClass)
	 */
	public Object loadObject(long id, String objClass) {
		// _lc is one key object shared by every lookup, and its value is overwritten on each call.
		_lc._value = id;
		DataObjectProxy dop = (DataObjectProxy) _objects.get(_lc);
		return loadObject(dop);
	}

	private Object loadObject(DataObjectProxy dp) {
		if (dp == null)
			return null;
		String fileName = getDataObjectFileName(dp);
		Identifier fid = new Identifier(fileName);
		// If no file manager is available, fid is null and no object is loaded.
		fid = getFileForId(fid);
		if (fid == null)
			return null;
		synchronized (fid) {
			HecFile file = fid.getFile();
			System.out.println("opening " + file.getPath());
			BufferedReader in = null;
			AsciiDeserializer deser;
			boolean success = false;
			if (!file.canRead()) {
				System.out
						.println("AsciiSplitDataStorage.loadObject: can't read file "
								+ file.getPath());
				return null;
			}
			Object dobj;
			try {
				//
				// open and read the object data file
				//
				in = file.getBufferedReader();
				deser = new AsciiDeserializer(in);
				// The instance is made from the storage's _objClass, not dp.className, so the
				// class needs a public no-argument constructor.
				dobj = Class.forName(_objClass).newInstance();
				success = deser.deserializeObject(dobj); // read object
				if (!success)
					dobj = null;
				in.close();
			} catch (FileNotFoundException fne) {
				System.out
						.println("AsciiSplitDataStorage.loadObject: file not found "
								+ file.getPath() + " creating");
				return null;
			} catch (IOException e) {
				System.out
						.println("AsciiSplitDataStorage.loadObject: Exception deserializing: "
								+ e.getMessage());
				closeQuietly(in);
				return null;
			} catch (Exception cnfe) {
				System.out
						.println("AsciiSplitDataStorage.loadObject: Exception class instantiation: "
								+ cnfe.getMessage());
				closeQuietly(in);
				return null;
			}
			fid.notifyAll();
			return dobj;
		}
	}

	/**
	 * Return the file name for this storage guid.
	 *
	 * @return the workspace based relative path from the root of the workspace
	 */
	public String getDataObjectFileName(DataObjectProxy dp) {
		if (_fileName == null || dp == null)
			return "";
		// For example, ".../sia/levee.ssys" with id 12 and name North gives
		// ".../sia/levee_12_North.ssys". Only the last segment goes through userNameToFileName. A
		// _fileName with no '.' throws StringIndexOutOfBoundsException.
		int baseid = _fileName.lastIndexOf("/") + 1;
		String basename = _fileName.substring(0, baseid);
		String name = _fileName.substring(baseid,
				_fileName.lastIndexOf('.'))
				+ "_"
				+ Long.toString(dp.id)
				+ "_"
				+ dp.name
				+ _fileName.substring(_fileName.lastIndexOf('.'));
		name = RMAIO.userNameToFileName(name);
		return basename + name;
	}

	/**
	 * storeObject
	 *
	 * This method will cause the specified object to be written to it's storage
	 * file.
	 *
	 */
	public boolean storeObject(Object obj) {
		if (!(obj instanceof DataObject)) {
			return false;
		}
		//
		// this should have been registered!
		//
		DataObject dObj = (DataObject) obj;
		LongContainer lc = new LongContainer(dObj.getId());
		DataObjectProxy dop = (DataObjectProxy) _objects.get(lc);
		// An unregistered id gets a new proxy with only id and name set here.
		if(dop == null) {
			dop = new DataObjectProxy();
			dop.id = dObj.getId();
			_objects.put(lc, dop);
		}
		// The name is part of the file name, so storing a renamed object writes a new file; the
		// file under the old name is not touched.
		dop.name = dObj.getName();
		// Marks the table so the next save() rewrites the master file.
		setModified(true);
		String fileName = getDataObjectFileName(dop);
		// Returns what writeDataObject reports.
		return writeDataObject(dObj, fileName);
	}

	/**
	 * setIdentifier
	 *
	 * Sets the id that maps to the actual file this storage method will
	 * read/write the objects to
	 *
	 * @param id
	 *            the identifer/file to use.
	 */
	public void setIdentifier(Identifier id) {
		_id = id;
		if (_id.getFile() == null) {
			// This is null when no file manager is available or opening fails.
			_id = getFileForId(_id);
		}
	}

	/**
	 * getIdentifier()
	 *
	 * returns the id that maps to the actual file this storage method will
	 * read/write the objects to
	 *
	 * @return the identifer/file to use.
	 */
	public Identifier getIdentifier() {
		return _id;
	}

	/**
	 * isModified
	 *
	 * this storage method keeps a flag noting if the storage is modified. This
	 * is so objects can be grouped together and written at a later time.
	 *
	 * @return true if modified false if not
	 */
	public boolean isModified() {
		return _modified;
	}

	/**
	 * setModified
	 *
	 * @see isModified
	 */
	public void setModified(boolean b) {
		_modified = b;
	}

	/**
	 * addNewObject
	 *
	 * Adds a new object to the storage. This assumes that you have created the
	 * object and now wish it to be saved.
	 *
	 * @param obj
	 *            the object to save.
	 * @return returns the id of the new object
	 */
	public long addNewObject(Object obj) {
		if (obj instanceof DataObject) {
			//
			// get the id
			//
			DataObject dObj = (DataObject) obj;
			// Only ids below 1 are replaced. A caller-supplied id that is already registered
			// replaces the existing entry through put.
			if (dObj.getId() < 1)
				dObj.setId(nextId());
			//
			// set the storage up
			//
			LongContainer lc = new LongContainer(dObj.getId());
			DataObjectProxy dop = new DataObjectProxy(dObj);
			_objects.put(lc, dop);
			String fileName = getDataObjectFileName(dop);
			writeDataObject(dObj, fileName);
			setModified(true);
			return dObj.getId();
		} else {
			// A null obj reaches this branch, and getClass() throws NullPointerException.
			System.out
					.println("AsciiSplitDataStorage.addNewObject: Error don't know how to deal with "
							+ obj.getClass());
			return -1;
		}
	}

	/**
	 * getDataObjectIdList
	 *
	 * get a listing of all dataobjects of a particular class type. This method
	 * is valid upon initiation of the storage. This set of objects is keep up
	 * to date by the implementing class in every calll
	 *
	 *
	 * @param String
	 *            objClass the class name to search for
	 * @return the objects of that class, or null if the class can't be found
	 */
	public Object[] getDataObjectIdList(String objClass) {
		try {
			Class.forName(objClass);
		} catch (ClassNotFoundException cfe) {
			System.out
					.println("AsciiSplitDataStorage.getDataObjectIdList: can't find class "
							+ objClass + " " + cfe);
			return null;
		}
		Object[] objs = getObjectList(objClass);
		return objs;
	}

	/**
	 * getObjectList
	 *
	 * get array of all objects registered to this storage. if the object is
	 * loaded into memory then that object is returned otherwise a proxy is
	 * returned with enough info to get the object from somehere else
	 *
	 * @param objClass
	 *            filters by class name; if null an empty array is returned
	 *
	 * @return array of object handles
	 */
	public DataStruct[] getObjectList(String objClass) {
		// Sized to all entries. Matches fill from index 0 and the remaining slots stay null: five
		// entries with two matches leave three trailing nulls. A null class returns all nulls, not
		// an empty array.
		DataStruct[] objs = new DataStruct[_objects.size()];
		DataStruct obj;
		DataObjectProxy nextObj;
		if (objClass == null)
			return objs;

		Enumeration e = _objects.elements();
		for (int i = 0; e.hasMoreElements();) {
			nextObj = (DataObjectProxy) e.nextElement();
			if (objClass.equals(nextObj.className)) {
				// A loaded object is returned in preference to its proxy.
				obj = nextObj.getData();
				if (obj != null) {
					objs[i++] = obj;
				} else {
					objs[i++] = nextObj;
				}
			}
		}
		return objs;
	}

	/**
	 * save
	 *
	 * writes the data to the file associated by it's identifer.
	 *
	 */
	public boolean save() {
		if (_id == null) {
			System.out
					.println("AsciiSplitDataStorage.save: Error no identifier to save to");
			return false;
		}
		// An unmodified storage reports success without touching the file.
		if (!isModified()) {
			return true;
		}

		synchronized (_id) {
			BufferedWriter out = null;
			AsciiSerializer ser;
			String fileName = new String();
			HecFile file = _id.getFile();
			System.out.println("writing " + file.getPath());

			try {

				out = file.getBufferedWriter();
				ser = new AsciiSerializer(out);
				// Writes only the id-to-proxy table. Object contents live in their own files,
				// written by writeDataObject.
				ser.serializeObject(_objects);
				out.flush();
				out.close();
				file.save();
			} catch (IOException e) {
				System.out
						.println("AsciiSplitDataStorage.save:Error failed to open file "
								+ _id.getPath() + " " + e);
				closeQuietly(out);
				_id.notifyAll();
				return false;
			}
			// Cleared only after a successful write, so a failed save is retried next time.
			setModified(false);
			_id.notifyAll();
			return true;
		}
	}

	/**
	 * writeDataObject
	 *
	 * Writes the serialzable data of a data object to its own file
	 *
	 * @param dobj
	 *            the object to write
	 * @param fileName
	 *            the name of the file to write this object to
	 */
	public boolean writeDataObject(DataObject dobj, String fileName) {
		Identifier fid = new Identifier(fileName);
		fid = getFileForId(fid);
		if (fid == null) {
			System.out
					.println("AsciiSplitDataStorage.writeDataObject: Error no identifier to save to");
			return false;
		}

		synchronized (fid) {
			BufferedWriter out = null;
			AsciiSerializer ser;
			String fileName2 = new String();
			HecFile file = fid.getFile();
			System.out.println("writing " + file.getPath());

			try {

				out = file.getBufferedWriter();
				ser = new AsciiSerializer(out);
				ser.serializeObject(dobj);
				out.flush();
				out.close();
				file.save();
			} catch (IOException e) {
				System.out
						.println("AsciiSplitDataStorage.writeDataObject:Error failed to open file "
								+ fid.getPath() + " " + e);
				closeQuietly(out);
				fid.notifyAll();
				return false;
			}
			fid.notifyAll();
			return true;
		}
	}

	/**
	 * removeObject
	 *
	 * removes an object form the storage. this does not remove the file that
	 * the object was stored to.
	 *
	 */
	public boolean removeObject(long objId, String objClass) {
		_lc._value = objId;
		// Only the table entry goes; the object's own file stays. The modified flag is set only
		// when something was removed.
		Object obj = _objects.remove(_lc);
		if (obj != null)
			setModified(true);
		return obj != null;
	}

	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
		}
	}

	/* synchronize ID access */
	Object _idLock = new Object();

	private long nextId() {
		long currentId;
		synchronized (_idLock) {
			// Returns the current value and advances it: 8 is returned and 9 is left for the next
			// call.
			currentId = _nextId;
			++_nextId;
			_idLock.notifyAll();
		}
		return currentId;
	}

	public boolean backupData(String backupDir, DataObject dObj) {
		if (backupDir == null || backupDir.length() < 1)
			return false;

		// get the remote file manager that will manage this object.
		// this file manager lets us lock/unlock files as well as copy/read
		// them.
		RmiFileManager fm = null;
		try {
			fm = _dataList.getWorkspace().getFileManager();
		} catch (Exception re) {
			System.out
					.println("AsciiSplitDataStorage.backupData: failed to get FileManager "
							+ re);
			return false;
		}

		// The master file is copied first under its own file name. If that copy fails, no object
		// files are copied.
		Identifier destId = new Identifier(backupDir + "/"
				+ RMAIO.getFileFromPath(_id.getPath()));
		// backup master file.
		if (!backupFile(_id, destId, fm)) {
			return false;
		}
		if (dObj == null) {
			// backup entire storage
			DataObjectProxy nextObj;
			Enumeration e = _objects.elements();
			for (int i = 0; e.hasMoreElements(); ++i) {
				nextObj = (DataObjectProxy) e.nextElement();
				if (nextObj == null) {
					continue;
				}
				String fileName = getDataObjectFileName(nextObj);
				Identifier fid = new Identifier(fileName);
				destId = new Identifier(backupDir + "/"
						+ RMAIO.getFileFromPath(fid.getPath()));
				// Stops at the first failed copy, keeping the copies already made.
				if (!backupFile(fid, destId, fm)) {
					return false;
				}
			}
		} else {
			// backup the object
			return backupObject(backupDir, dObj, fm);
		}
		// success
		return true;
	}

	/**
	 * getObjectFileNames
	 *
	 *
	 * @return a string array of all file names containing data objects.
	 */
	public String[] getObjectFileNames() {
		Enumeration enumeration = _objects.elements();
		String[] fileNames = new String[_objects.size()];
		DataObjectProxy dop;
		for (int i = 0; enumeration.hasMoreElements(); ++i) {
			dop = (DataObjectProxy) enumeration.nextElement();
			if(dop == null) {
				continue;
			}
			fileNames[i] = getDataObjectFileName(dop);
		}

		return fileNames;
	}

	private boolean backupObject(String backupDir, DataObject dObj,
			RmiFileManager fm) {
		_lc._value = dObj.getId();
		// The object must be registered in this storage by id, or the backup fails.
		DataObjectProxy dop = (DataObjectProxy) _objects.get(_lc);
		if (dop != null) {
			String fileName = getDataObjectFileName(dop);
			Identifier fid = new Identifier(fileName);
			Identifier destId = new Identifier(backupDir + "/"
					+ RMAIO.getFileFromPath(fid.getPath()));
			if (!backupFile(fid, destId, fm)) {
				return false;
			}
		} else {
			System.out
					.println("AsciiSplitDataStorage.backupObject: failed to backup object "
							+ dObj.getName());
			return false;
		}
		return true;
	}

	private boolean backupFile(Identifier src, Identifier dest,
			RmiFileManager fm) {
		try {
			// A false result and a RemoteException both count as failure.
			if (!fm.copyFile(src, dest)) {
				System.out
						.println("AsciiSplitDataStorage.backupData: backup from "
								+ src.getPath()
								+ " to "
								+ dest.getPath()
								+ " failed");
				return false;
			}
		} catch (RemoteException re) {
			System.out
					.println("AsciiSplitDataStorage.backupData:Error backing up "
							+ src.getPath() + " Error " + re);
			return false;
		}
		return true;
	}
}
