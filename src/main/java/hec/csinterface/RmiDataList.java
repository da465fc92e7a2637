/*
 * Declares a remote list of data objects that clients read, add, save and remove by numeric
 * identifier or by label. It also carries RmiDataCallback listeners, lock and change events, and
 * display, unit-system and backup controls. Lookups return DataObject, and getWorkspace links the
 * list back to its RmiWorkspace.
 */
package hec.csinterface;

import hec.model.DataObject;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RmiDataList extends Remote {
    
   /**
    * There are two lookups on the same list: this one takes a long identifier and the next takes a
    * String label.
    */
   public DataObject getObject(long identifier) throws RemoteException;
   
   public DataObject getObject(String label) throws RemoteException;

   public Object[] getObjects() throws RemoteException;
   
   public boolean saveObject(Object ref, String label) throws RemoteException;

   public boolean save(String oldLabel) throws RemoteException;

   /**
    * addNewObject yields a long and addNewObject2 yields a DataObject for the same pair of
    * arguments; the long matches the key type used by getObject(long) and removeObject.
    */
   public long addNewObject(Object obj, String label)  throws RemoteException;
   
   public DataObject addNewObject2(Object obj, String label)  throws RemoteException;
   
   public int removeAll() throws RemoteException;

   /**
    * This overload also carries the user name of whoever asks for the removal; the shorter
    * overload below leaves it out.
    */
   public boolean removeObject(long identifier, String label, String userName)  
		   throws RemoteException;
   
   public boolean removeObject(long identifier, String label)  
		   throws RemoteException;
   
   public boolean addListener(RmiDataCallback listener) throws RemoteException;
   
   public boolean removeListener(RmiDataCallback listener) throws RemoteException;
   
   public String getDataListType() throws RemoteException;
   
   // pass information between the GUI and the node
   public Object callRemoteNativeMethod(Object parameter)  throws RemoteException;
   
   /**
    * Carries an int event type, a json flag and a method name, while fileRmiChangeEvent below
    * carries a long identifier and a file name.
    */
   public void fireRmiLockEvent(int type, boolean json, String method)  
   		throws RemoteException;
   
   public void fileRmiChangeEvent(long id, String fileName)
		throws RemoteException;
   
   public RmiWorkspace getWorkspace()
   		throws RemoteException;
   
   // whether the component is shown
   public boolean isShown()
   		throws RemoteException;

   public void setIsShown(boolean isShown)
   		throws RemoteException;
   
   public void workspaceClosing()
   		throws RemoteException;
   
   /**
    * backupObjectData also takes a DataObject with the object's information, whereas backupData
    * takes only the object name and the target file name.
    */
   public boolean backupObjectData(String object, DataObject infoObject, String fileName)
   		throws RemoteException;
   
   public boolean backupData(String object, String fileName)
           throws RemoteException;
   
   public int getUnitSystem()
   		throws RemoteException;
   
   public void setUnitSystem(int unitSystem)
   		throws RemoteException;
   
   public boolean reload(String remoteFile)
   		throws RemoteException;
   
   // the latest modification time
   public long getLastModifiedTime()
   		throws RemoteException;
   
}
