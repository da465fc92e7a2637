package hec.model;

import hec.csinterface.RmiDataList;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Enumeration;

/**
 *  holds a list of data objects that are split
 *  into seperate  workspaces, these need to override save all
 *  to save all to their respective workspaces.
 */
public class AsciiSplitDataList extends DefaultDataList  
  implements Serializable
{
    /* Constructor For ModelAlternative Data Lists */
    public AsciiSplitDataList(RmiDataList rd, DataListContainer parent, String objClass){
        super(rd,parent,objClass);
    } 

  /**
   * The user check runs first and can refuse before anything is saved. Only objects that are both
   * loaded and modified are saved, so unloaded temporary objects are skipped. The remote save runs
   * only if every local save succeeded, and the modified flag is cleared only when that remote
   * save also succeeds.
   */
  public boolean saveAll(String user){
    DataObject doObj;
    Enumeration e = _objects.elements();
    boolean success = true;
        
    // send message to CommonDataListContainer to see if this user is alowed to save template
    if(!_dataListContainer.checkUser(user)){
      return false;
    }
    
    while(e.hasMoreElements()) {
      doObj = (DataObject)e.nextElement();
      // only save the ones that are loaded, temp objects will not be loaded
      if(doObj.isLoaded()) {
        if(doObj.isModified()) {
          if(!saveObject(doObj)){
            success = false;
          }
        }
      }
    }
        // send message to this user data list to save temp data objects
    if (success){
      try {
        success = _rmiDataList.save(user);
        if (success){ 
          setModified(false);
        }
      } catch (RemoteException re) {
        System.out.println(this.getClass()+".saveAll: save failed "+re);
        return false;
      }
    }
    return success;
  }

}
