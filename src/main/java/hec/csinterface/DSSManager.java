package hec.csinterface;

import hec.data.statistic.ExtractStatistic;
import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxTemplate;
import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.stringContainer;
import hec.io.DSSArrayContainer;
import hec.io.DSSIdentifier;
import hec.lang.ExportException;
import hec.lang.ImportException;

import java.rmi.RemoteException;
import java.util.TimeZone;
import java.util.Vector;

/**
 * DSSManager interface defines the remote interface for reading/writing to DSS.
 */
public interface DSSManager extends BaseDSSManager {

	/**
	 * DssFileManagerStatus: Get the status of the dss file manager.
	 */
	public Vector DssFileManagerStatus() throws RemoteException;

	//////////////     READ / WRITE UTILITIES    ///////////////

	/**
	 * readDataSet: Read a dataset object.
	 * @param pathnames Pathnames to include for extraction.
	 */
	public DataSetTx readDataSet(String pathnames, String destinationFolder,
			TimeZone tz, DataSetTxTemplate timeSeriesTemplate,
			DataSetTxTemplate multiBlock)
			throws RemoteException;

	/**
	 * readDataSet: Read time series between
	 * parameter start-time and end-time.
	 */
	public DataSetTx readDataSet(String regexp, long startDate,
			long endDate, String units, TimeZone tz)
			throws RemoteException;

	/**
	 * writeDataSet: Write a dataset to a DSS file.
	 */
	public ExtractStatistic writeDataSet(String dss, DataSetTx dataSet,
			DataSetTxTemplate timeSeriesTemplate, String destinationUnits,
			String verticalDatums, TimeZone tz, int precision,
			boolean convertLinear, ExtractStatistic pointers)
			throws RemoteException;

	/**
	 * read: Read the record given by the identifier.
	 * Return an object containing the data and parameter information.
	 */
	public DSSArrayContainer read(DSSIdentifier dssid)
			throws RemoteException;

	/**
	 * write: write data directly to DSS.
	 *
	 * Return: If unsuccessful then the number representing the DSS error
	 * code is returned.
	 */
	public int write(DSSIdentifier dssid, double[] data, int numOfValues, boolean appendFlag)
			throws RemoteException;

	/**
	 * readTextData: this reads in textual data
	 */
	public stringContainer readTextData(DSSIdentifier dssid)
			throws RemoteException;

	/**
	 * defaultDSSFileName: This method will return the name of
	 * the current "default DSS file".
	 */
	public String defaultDSSFileName()
			throws RemoteException;

	public void setDefaultDSSFileName(String file) throws RemoteException;

	/**
	 * doesDSSFileExist: This method will return true if the file "name"
	 * exists as a DSS file.
	 */
	public boolean doesDSSFileExist(String name) throws RemoteException;

	/**
	 * recordExists
	 * This method will return true if record exists, otherwise return false
	 *
	 */
	public boolean recordExists(String dssFileName, String Pathname) throws RemoteException;

	/**
	 * cleanDSSFileName: clean up the DSS file name
	 */
	public String cleanDSSFileName(String dssFileName) throws RemoteException;

	/**
	 * zinqir: This method will return the integer value of the parameter
	 * in the DSS file.
	 */
	public int zinqir(String dssFileName, String parameterName) throws RemoteException;

	/**
	 * exists: Return true if the record exists, false if it does not exist
	 */
	public boolean exists(DSSIdentifier dssid) throws RemoteException;

	/**
	 * setForceNewCatalog: (dssFileName, TorF)
	 * This method is useful when you need to open a non-server file. References made to this
	 * file might go through the DSSFileManager, which can cause write access problems if there
	 * are references writing from a non-server connection. This forces a catalog to happen
	 * after an open, and forces a close after another close.
	 *
	 * @see hec.heclib.dss.HecDSSFileAccess#setForceNewCatalog
	 */
	public void setForceNewCatalog(String dssFileName, boolean tOrF) throws java.rmi.RemoteException;

	//////////////     OTHER DSS UTILITIES       ///////////////

	/**
	 * numberRecords: get the total number of records in the dss file.
	 */
	public int numberRecords(String dssFileName)
			throws RemoteException;

	/**
	 * recordType: Get the type of record stored in a DSS file
	 */
	public int recordType(String fullPathName, String dssFileName)
			throws RemoteException;

	/**
	 * recordType: Get the type of record stored in a DSS file
	 */
	public int recordType(DSSIdentifier dssid)
			throws RemoteException;

	/**
	 * nextTimeSeriesPathname: Pathname is the record pathname to read.
	 */
	public String nextTimeSeriesPathname(String fullPathName, String dssFileName)
			throws RemoteException;

	/**
	 * writeAccess: Check if have write access to given DSS file
	 */
	public boolean writeAccess(String dssFileName)
			throws RemoteException;

	/**
	 * searchDSSPaths: Get all pathnames that match pathnames pattern
	 */
	public Vector searchDSSPaths(DSSIdentifier dssid, String RecordType)
			throws RemoteException;

	/**
	 * searchDSSCatalog: Get all pathnames that match a wildcard pattern
	 * using the existing catalog of names
	 */
	public Vector searchDSSCatalog(DSSIdentifier dssid, String pattern)
			throws RemoteException;

	/**
	 * searchDSSPaths: Get all pathnames that match pathname pattern
	 */
	public Vector searchDSSPaths(DSSIdentifier dssid)
			throws RemoteException;

	/**
	 * searchDSSPaths: Get pathnames for given sub pathnames
	 */
	public Vector searchDSSPaths(DSSIdentifier dssid, String subAName, String subBName,
			String subCName, String subDName, String subEName, String subFName)
			throws RemoteException;

	/**
	 * closeAndClearFinal: This command closes and clears the DSS manager permanently.
	 */
	public void closeAndClearFinal()
			throws RemoteException;

	/**
	 * closeAndClear: This command closes and clears the DSS manager.
	 */
	public void closeAndClear() throws RemoteException;

	/**
	 * close: This method will close the given DSS file.
	 */
	public void close(String dssFileName) throws RemoteException;

	/**
	 * fileOpened: This method will return true if DSS file is open state.
	 */
	public boolean fileOpened(String dssFileName)
			throws RemoteException;

	/**
	 * fileAccessible: This method will return true if DSS file accessible.
	 */
	public boolean fileAccessible(String dssFileName)
			throws RemoteException;

	/**
	 * setDSSFileName: sets the DSS file name to "name"
	 *
	 * @param newfile true if want to make new DSS else false
	 */
	public int setDSSFileName(String name, boolean newfile)
			throws RemoteException;

	/**
	 * setMessageLevel: set the level of DSS messages to display.
	 */
	public void setMessageLevel(int messageLevel)
			throws RemoteException;

	/**
	 * setUnit: set unit system
	 */
	public void setUnit(int Unit)
			throws RemoteException;

	/**
	 * checkForSevereError: Check if any DSS severe error for parameter dssFileName's DSS file
	 */
	public boolean checkForSevereError(String dssFileName) throws RemoteException;

	/**
	 * checkForSevereError: Check if any DSS severe error for default DSS file
	 */
	public boolean checkForSevereError() throws RemoteException;

	/**
	 * clearSevereError: Clear any Severe DSS error
	 */
	public void clearSevereError(String dssFileName) throws RemoteException;

	/**
	 * clearSevereError: Clear any Severe DSS error
	 */
	public void clearSevereError() throws RemoteException;

	/**
	 * lastSevereErrorMessage
	 * This method will return the last Severe error message associated
	 * with open DSS file, given by parameter dssFileName.
	 */
	public HecDSSFileAccess.ErrorMessage lastSevereErrorMessage(String dssFileName) throws RemoteException;

	/**
	 * lastSevereErrorMessage
	 * This method will return the last Severe error message associated
	 * with the default DSS file.
	 */
	public HecDSSFileAccess.ErrorMessage lastSevereErrorMessage() throws RemoteException;

	/**
	 * allSevereErrorMessages
	 * This method will return all the Severe error messages.
	 */
	public Vector allSevereErrorMessages() throws RemoteException;

	/**
	 * isAlive: This method is used for remote testing.
	 *
	 * @return true if a connection is enabled.
	 * @throws RemoteException if RMI problems encountered.
	 */
	public boolean isAlive() throws RemoteException;

	//////////////     PD, TS, PT  read/write    ///////////////

	/**
	 * writePD: Multiple curve write of Paired data double values
	 * to a DSS file.
	 *
	 * @param xData Array of values representing the independent
	 * (X) data. They must be in order from lesser values to
	 * greater values.
	 *
	 * @param yData Array of arrays of values representing the
	 * dependent (Y) data
	 *
	 * @param numberCurves The number of curves to write.
	 *
	 * @throws RemoteException If problems involved with remote connections.
	 */
	public int writePD(DSSIdentifier dssid, double[] xData,
			double[][] yData, int valueStorage, int numberCurves, boolean appendFlag)
			throws RemoteException;

	/**
	 * writePD: write data directly to DSS as a PD.
	 *
	 * @param dssid must include a pathname of a PD record.
	 */
	public int writePD(DSSIdentifier dssid, HecDoubleArray xData,
			HecDoubleArray yData, boolean appendFlag)
			throws RemoteException;

	/**
	 * writePD: Single curve write of Paired data double values
	 * to a DSS file.
	 *
	 * @param xData Array of values representing the independent
	 * (X) data. They must be in order from lesser values to
	 * greater values.
	 *
	 * @param yData Array of values representing
	 * the dependent (Y) data.
	 */
	public int writePD(DSSIdentifier dssid, double[] xData,
			double[] yData, int valueStorage, boolean appendFlag)
			throws RemoteException;

	/**
	 * writePD: Write of Paired data double values
	 * to a DSS file.
	 *
	 * @param xData Values representing the independent
	 * (X) data. They must be in order from lesser values to
	 * greater values.
	 *
	 * @param yData Vector representing multiple
	 * curves of the dependent (Y) data.
	 */
	public int writePD(DSSIdentifier dssid, HecDoubleArray xData,
			Vector yData, boolean appendFlag)
			throws RemoteException;

	/**
	 * writePD: Write of Paired data double values
	 * to a DSS file.
	 *
	 * @param xData Array of values representing the independent
	 * (X) data. They must be in order from lesser values to
	 * greater values.
	 *
	 * @param yData Vector representing multiple
	 * curves of the dependent (Y) data.
	 */
	public int writePD(DSSIdentifier dssid, double[] xData,
			Vector yData, int curveStorage, boolean appendFlag)
			throws RemoteException;

	/**
	 * writePD: Single curve write of Paired data double values
	 * to a DSS file.
	 *
	 * @param xArray Array of values representing the independent
	 * (X) data. They must be in order from lesser values to
	 * greater values.
	 *
	 * @param yArray Array of values representing the dependent (Y) data.
	 *
	 * @param label The label for the curve.
	 */
	public int writePD(DSSIdentifier dssid,
			double[] xArray, double[] yArray, int valueStorage,
			String unitsPart1, String unitswrite2,
			String typeP1, String typeP2,
			String label, boolean appendFlag)
			throws RemoteException;

	///////////////PAIRED DATA NEW ADDITIONS//////////////

	/**
	 * writePD: This writes Paired Data to a rmi server.
	 * @param xData The X array of doubles, increasing
	 * monotonically.
	 * @param yData The Y array of doubles, which supports
	 * multiple curves.
	 * @param nvalues The number of values.
	 * @param nCurves The number of curves in this 2D array.
	 * @throws java.rmi.RemoteException for problems
	 * with connections.
	 */
	public int writePD(DSSIdentifier dssid, double[] xData,
			double[][] yData, int nvalues, int nCurves,
			String unitP1, String unitP2,
			String typeP1, String typeP2,
			Vector labels, boolean append)
			throws RemoteException;

	/**
	 * writePD: This writes Paired Data to a rmi server.
	 * @param xData The X array of doubles, increasing
	 * monotonically.
	 * @param yData The Y array of doubles.
	 * @param nvalues The number of values.
	 * @param curveNumsD The curve labels.
	 * @throws java.rmi.RemoteException for problems
	 * with connections.
	 */
	public int writePD(DSSIdentifier dssid,
			double[] xData, double[] yData, int nvalues, String[] curveNumsD, boolean owr)
			throws RemoteException;

	///////////////GRIDDED DATA NEW ADDITIONS//////////////

	/**
	 * getGriddedData: getGriddedData given the input gridded path in the DSS file.
	 */
	public Vector getGriddedData(DSSIdentifier dssid)
			throws RemoteException;

	/**
	 * storeGriddedData: write gridded data to the specified DSS file.
	 */
	public int storeGriddedData(DSSIdentifier dssid, GridInfo gridInfo, GridData gridData)
			throws RemoteException;

	/**
	 * copyGriddedRecord: copy gridded record to another pathname or dss file.
	 */
	public boolean copyGriddedRecord(DSSIdentifier dssSourceID, DSSIdentifier dssDestinationID)
			throws RemoteException;

	////////////////////COPY, PASTE,etc ///////////////////////

	public void cancelCopy(String dssFileName) throws RemoteException;

	public void cancelSqueeze(String dssFileName) throws RemoteException;

	/**
	 * copy: retrieves the specified records.
	 */
	public int copy(String dssFileName, Vector pathnames)
			throws RemoteException;

	/**
	 * copyFile: copies file from to file toFileName.
	 */
	public int copyFile(String fromFileName, String toFileName) throws RemoteException;

	/**
	 * copyPasteList: Get the list of pathnames to be copy and pasted
	 */
	public Vector copyPasteList(String dssFileName) throws RemoteException;

	/**
	 * getPasteListPathnames: gets all pathnames of records that have been
	 * copied (retrieved).
	 */
	public Vector getPasteListPathnames(String dssFileName)
			throws RemoteException;

	/**
	 * copyRecordsFrom: copies the specified records from another DSS file.
	 */
	public int copyRecordsFrom(String dssFileName, String fromDss,
			Vector pathnamesToCopy) throws RemoteException;

	/**
	 * copyRecordsInto: copies the specified records into another DSS file.
	 */
	public int copyRecordsInto(String dssFileName, String toDss,
			Vector pathnamesToCopy) throws RemoteException;

	/**
	 * cut: Cut records, given specified the pathnames.
	 */
	public int cut(String dssFileName, Vector pathnamesToCut)
			throws RemoteException;

	/**
	 * delete: delete records, given specified the pathnames.
	 */
	public int delete(String dssFileName, Vector pathnamesToDelete)
			throws RemoteException;

	/**
	 * duplicateRecords: duplicates the specified records under new pathnames.
	 */
	public int duplicateRecords(String dssFileName,
			Vector pathnamesToDuplicate, Vector newPathnames) throws RemoteException;

	/**
	 * paste: paste the previously cut or copied records.
	 */
	public int paste(String dssFileName, Vector paths)
			throws RemoteException;

	/**
	 * renameRecords: Rename the specified records.
	 */
	public int renameRecords(String dssFileName, Vector oldRecordsNames,
			Vector newRecordsNames) throws RemoteException;

	/**
	 * squeeze: Squeeze the DSS file.
	 */
	public int squeeze(String dssFileName) throws RemoteException;

	/**
	 * undelete: undelete records specified by the pathnames.
	 */
	public int undelete(String dssFileName, Vector pathnamesToUndelete)
			throws RemoteException;

	/**
	 * undoLastDelete: undoLastDelete the last records deleted.
	 */
	public int undoLastDelete(String dssFileName) throws RemoteException;

	/**
	 * getLastDeletePathnames: get pathnames of the last records deleted.
	 */
	public Vector getLastDeletePathnames(String dssFileName)
			throws RemoteException;

	//////////////     SUPPORT FOR EXTENSIONS    ///////////////

	/**
	 * convertHrapToShg: Convert a set of HRAP gridded time series data sets
	 * to equivalent SHGs.
	 */
	public boolean [] convertHrapToShg(DSSIdentifier dssid,
			Vector pathnames, String interpolationMethod, Object userOptions)
			throws RemoteException;

	/**
	 * getGriddedDataMinMax: return the min/max values for the given
	 * gridded records.
	 *
	 * @throws RemoteException For any number of I/O and other runtime errors.
	 */
	public double[] getGriddedDataMinMax(
			Vector griddedRecordIDs)
			throws RemoteException;

	//////////// EVERYTHING POSSIBLE FOR EVERYTHING ////////////

	/**
	 * importToDSS: Import data into a DSS file.
	 * @param typeOfImport Identifier of "what to import."
	 * @param extractionTechniqe The id of the source of the incoming data.
	 * @param shouldOverwrite Should we overwrite the data if found.
	 * @param startTime The start date of an import
	 * @param endTime The end date of an import
	 * @return true on success, and false with a clean failure.
	 */
	public boolean importToDSS(String dssFileName, int typeOfImport, DSSIdentifier dssid,
			String extractionTechniqe, boolean shouldOverwrite,
			HecTime startTime, HecTime endTime,
			String descriptiveUnits, int precision)
			throws RemoteException, ImportException;

	/**
	 * exportFromDSS: Export data from a DSS file.
	 * @param void_destinationFolder a string representing the full-path folder name.
	 */
	public boolean exportFromDSS(String dssFileName, int typeOfExport, DSSIdentifier dssid,
			HecTime startTime, HecTime endTime, String void_destinationFolder)
			throws RemoteException, ExportException;

	/**
	 * getTSRecordInfo: Get record Time series information, including interval,
	 * start date, end date, and variable type (inst, per-aver, etc).
	 */
	public int getTSRecordInfo(DSSIdentifier dssid, HecTime startDate, HecTime endDate,
			stringContainer interval, stringContainer detailedVariableType)
			throws RemoteException;
}
