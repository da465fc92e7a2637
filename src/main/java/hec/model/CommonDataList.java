package hec.model;

/**
 *  interface definition for data lists such as hec.model.DefaultDataList
 */
public interface CommonDataList {

  /**
   * Keys and ids are long values. This lookup also takes the object's class name.
   */
  public DataObject findObjectById(long id, String objectClassName);
  
  public DataObject getObject(long key);

  public DataObject getObject(String dataobjectName);
  
  public boolean saveObject(Object obj);
  
  public Object loadObject(DataObject object);
  
  public boolean removeObject(long key);

  public int removeAll();
  
  public Object callNativeMethod(Object args);
    
  public DataStruct[] getObjectArray();
  
  public DataObject newDataObject(String name, String className);
  
  public boolean addNewObject(DataObject dobj);
  
  public boolean backupObjectData(String fileName, DataObject dataObject);
  
  public boolean backupData(String dirName);
  
  /**
   * AsciiSplitDataList clears the flag through this only after a successful save.
   */
  public void setModified(boolean yes);
  
  public boolean isModified();
  
  public CommonDataListContainer getCommonDataListContainer();
  /**
   * Return an {@code int} value of the unit system specific to the 
   * CommonDataListContainer.
   */
  public int getUnitSystem();
 
  /**
   * Return the gmt time offset value.
   */
  public int getGmtOffset();

  
}
