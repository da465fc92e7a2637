package hec.model;

/**
 *  interface definition for containers of CommonDataList objects
 */
public interface CommonDataListContainer 
{
  /**
   * This is the container-level lookup by unique id and class name. Its lists report the
   * container's unit system and GMT offset.
   */
  public DataObject findObjectById(long uid, String className);

  public ManagerProxyListContainer getProxyListContainer();
  
  /**
   * Return an {@code int} value of the unit system specific to the 
   * CommonDataListContainer.
   */
  public int getUnitSystem();
 
  /**
   * Return the gmt time offset value.
   */
  public int getGmtOffset();
  
  public CommonDataList getCommonDataList( String dataObjectType);
}
