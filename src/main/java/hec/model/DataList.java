package hec.model;

import hec.event.DataListListener;

import java.io.Serializable;
import java.util.Iterator;

/**
 * Serializable, so a list travels with any object that references it. DataObjectProxy carries just
 * name, id and class name instead.
 */
public interface DataList extends CommonDataList, Serializable
{
    /**
     * Adds the specified data list listener to receive data list events from this cdata list.
     * @param dll    the data list listener.
     */
    public void addDataListListener(DataListListener dll);

    /**
     * Removes the specified data list listener so that it no longer receives data list events from this data list.
     * @param dll    the data list listener.
     */
    public void removeDataListListener(DataListListener dll);
    
    /**
     * Iterates over the objects in the DataList.
     *
     * @return the iterator
     */
	public Iterator iterator();
	
	/**
	 * Allows number access to the DataObjects in the DataList.
	 */
	public DataObject getObject(long i);

	/**
	 * Loads a DataObject from the server based on the given id. If an object with
	 * the given id exists in this DataList but the object doesn't have a reference to the DataList,
	 * set the reference when you load the object from the server so that you can get it using 
	 * the getObject() method of this class.
	 * 
	 * @param id
	 * @return
	 */
	public Object loadObject(long id);
	
	/**
	 * Saves all the objects in the DataList.
	 * @return True if save was successful.
	 */
    public boolean saveAll(String name);

    /**
     * Gets the DataListContainer that contains this DataList.
     * 
     * @return
     */
	public DataListContainer getDataListContainer();

	/**
	 * Adds a DataObject to the DataList
	 * 
	 * @return True if it was successfully added.
	 */
	public boolean addDataObject(DataObject obj);
	
	/**
	 * Returns whether or not this Datalist has been initiated yet.
	 * 
	 * @return True if Datalist has been initiated, otherwise false.
	 */
	public boolean hasBeenInitd();

	/**
	 * Initiates this Datalists objects. In most cases this will just cause the objects to be but could 
	 * potentially run additional  initiation methods such as finding associations. 
	 * 
	 * @return True if the initiation was successful. False if any issues occurred.
	 */
	boolean init();

	/**
	 * Informs the DataList that the workspace is closing so that the DataList can save any information
	 * that needs to be preserved (that isn't saved by default by the server).
	 * @return
	 */
	boolean workspaceClosing();
	
	/**
	 * Does any registration work of this Datalists objects. In most cases this will just be registering
	 * with the MessageDelegator so the user can receive messages for the Datalist but could potentially
	 * involve other initialization tasks.
	 * <br><br>
	 * Should return false if no MessageDelegator exists.
	 */
	boolean register();

	/**
	 * Gets the Class that a object in this list is.
	 * 
	 * @return
	 */
	public String getObjectClass();
	
	/**
	 * Sets the name of the model that this Datalist exists in.
	 * 
	 * @param modelName
	 */
	public void setModelName(String modelName);
	
	/**
	 * Gets the name of the model that this Datalist exists in.
	 * 
	 * @return
	 */
	public String getModelName();

	/**
	 * Returns a reference to the actual (non copy) array of DataObjects.
	 */
	public DataObject[] getObjects();
	
	public int getObjectCount();

	/**
	 * Returns true if any changes have been made to the datalist. Otherwise 
	 * returns false. This is a convenience method. Datalists are not required to
	 * keep track of this.
	 */
	public boolean isModified();
	
	/**
	 * addNewObject2 returns the added object so callers need not cast. This form reports the
	 * outcome as a boolean.
	 */
	boolean addNewObject (DataObject obj);
	
	/**
	 * Adds the newly created object to DimList It is marked as NEW so that when
	 * Done it will be saved to the database. Note that the newly created object
	 * is returned instead of a boolean so the object does not need to be cast.
	 * 
	 */
	public DataObject addNewObject2(DataObject obj);
	
	public boolean doesExist(String name);

	public boolean reload(String name);

	public long getLastModifiedTime();
}
