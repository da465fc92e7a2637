package hec.hecmath;

import hec.client.ClientApp;
import hec.dssgui.CombinedDataManager;
import hec.lang.ClientAppCheck;

/**
 * class DSS
 * Opens DSS files through a shared data manager.
 *
 */
public class DSS{
	/**
	 * These fields are static, so each new DSS replaces the manager used by every later open call.
	 * DSSFile objects created earlier keep the manager they were given.
	 */
	private static CombinedDataManager _dataManager;
	private static DSS _theDSS;
       
	/**
	 * Files are read through the DSS file manager server only in a networked client; a standalone
	 * client has none, and reads its files itself.
	 */
	public DSS(){
		this(ClientAppCheck.haveClientApp() && ClientApp.app().networked);
	}

	public DSS(boolean remote){
		_dataManager = new CombinedDataManager(remote);
		_theDSS = this;
	}
	
	/**
	 * Open a dss file to read or write specified data within the specified time window
	 * @param filename file name
	 * @param startTime the time window start time
	 * @param endTime the time window end time
	 * @return a DSSFile object
	 */
	public static DSSFile open(String filename, String startTime, String endTime){
		// The first open with no DSS created yet builds one, remote in a networked client.
		if (_theDSS == null) {_theDSS = new DSS();}
		DSSFile dssFile = new DSSFile(_dataManager);
		dssFile.setFilename(filename);
		dssFile.setTimeWindow(startTime, endTime);
		return dssFile;
	}

	/**
	 * Open a dss file to read or write specified data within the specified time window
	 * @param filename file name
	 * @param timeWindow the time window
	 * @return a DSSFile object
	 */
	public static DSSFile open(String filename, String timeWindow){
		if (_theDSS == null) {_theDSS = new DSS();}
		DSSFile dssFile = new DSSFile(_dataManager);
		dssFile.setFilename(filename);
		dssFile.setTimeWindow(timeWindow);
		return dssFile;
	}

	/**
	 * Open a dss file to read or write data
	 * @param filename file name
	 * @return a DSSFile object
	 */
	public static DSSFile open(String filename){
		if (_theDSS == null) {_theDSS = new DSS();}
		DSSFile dssFile = new DSSFile(_dataManager);
		dssFile.setFilename(filename);
		return dssFile;
	}
}
