package hec.server;

import hec.csinterface.RmiDataListContainer;
import hec.io.DBFDataStorage;
import hec.io.DataStorage;

import java.rmi.RemoteException;

/**
 * Data list backed by a DBF data storage.
 */
public class ModifiedRmiDataListImpl extends AbstractRmiDataList {
	
	DBFDataStorage _dataStorage;
	
	public ModifiedRmiDataListImpl(RmiDataListContainer fc, String dbName) throws
			RemoteException {
		super(fc);
		
		// The object class is set before the storage is created, because DBFDataStorage receives
		// this object.
		setObjectClass(dbName);
		
		_dataStorage = new DBFDataStorage(this, dbName);
		_dataStorage.init();
	}
	
	public DataStorage getDataStorage() {
		return _dataStorage;
	}
	
	/**
	 * This is intentionally empty. No modification time is recorded.
	 */
	protected void updateModifiedTime() {
	// modification time is not tracked
	}
}
