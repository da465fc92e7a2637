package hec.io;

import hec.model.DataObject;
import hec.model.DataStruct;

/**
 * Where a server data list keeps its objects: a file of one format or another.
 * The list adds, loads, stores and removes objects through it by id and class.
 */
public interface DataStorage
{
	/**
	 * Adds a new object and returns the id given to it, or -1 if it was not added.
	 */
	public long addNewObject(Object obj);

	/**
	 * Adds a new object, sets its id and returns it; null if it was not added.
	 */
	public DataObject addNewObject2(Object obj);

	public Object loadObject(long id, String objClass);

	public Object loadObject(String name, String objClass);

	public boolean storeObject(Object obj);

	public boolean removeObject(long objId, String objClass);

	/**
	 * Returns the DataObjects (or their ids) of the class named.
	 */
	public Object[] getDataObjectIdList(String objClass);

	public DataStruct[] getObjectList(String objClass);

	/**
	 * Writes all objects out.
	 */
	public boolean save();

	/**
	 * Rereads the objects from the storage.
	 */
	public boolean reload();

	public boolean backupData(String backupDir, DataObject obj);

	/**
	 * Calls the storage's own method for the class of obj.
	 */
	public Object callNativeMethod(Object obj);

	public void workspaceClosing();
}
