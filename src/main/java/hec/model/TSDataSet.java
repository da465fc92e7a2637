/*
 * Keeps a dataset's time-series records, each a TSRecord, in a Vector where each record sits at
 * its own index, and moves them between a "key=value" text format, the RAS text format and a
 * remote DSS file manager. readFile, readData and readDataFromRas rebuild the vector from
 * "TSRecord=n" headers, handing the same reader to each new TSRecord so it can read its own block;
 * writeFile, writeData and writeDataToRas emit the matching headers. createTSRecord and
 * updateTSRecordVector add empty records at the end of the vector, and getTSRecord finds them by
 * name plus variable id or parameter name. loadTSRecords and checkTSRecords first make sure the
 * inherited _dssFileManagerWrapper is live, getting a new one when it is not, and then pass that
 * field to every record.
 */
package hec.model;

import hec.csinterface.DSSManager;
import hec.heclib.util.HecTime;
import hec.io.HecFile;
import hec.io.HecFileFactory;
import hec.io.Identifier;
import hec.lang.DSSPathString;
import hec.server.RemoteWrapper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * Relies on members inherited from Manager, such as name, description, path conversion,
 * _identifier, the modified and reload flags, message printing and _dssFileManagerWrapper.
 */
public class TSDataSet extends Manager
{
	/**
	 * INST, PER_AVG and PER_CUM are the only values setType accepts, 0 to 2.
	 */
	public static final int INST = 0;
	public static final int PER_AVG = 1;
	public static final int PER_CUM = 2;
	/**
	 * Separates the three parts of each key built by getTSRecordSummaryTable.
	 */
	public static final String SUMMARY_DELIM = "|";

	/* data objects */
	/** Children - TSRecord */
	Vector _tsRecordVector = new Vector();

	/* member variables */
	int _type = 0;
	/**
	 * Transient, so Java serialization drops it, and none of the writers in this class save it.
	 */
	private transient String _altName;
	/**
	 * Set in relative form by setParentPath and made absolute by getParentPath; the readers store
	 * the text exactly as the file gives it.
	 */
	String _parentPath;
	String _parentClassName;

		
	/**
	 * The count includes null slots, which readFile leaves wherever a record index was missing
	 * from the file.
	 */
	public int getTSRecordCount()
	{
		return (_tsRecordVector == null) ? 0 : _tsRecordVector.size();
	}

	/**
	 * Keys are typestr, name and parameter joined by SUMMARY_DELIM, e.g. "obs", "A" and "FLOW"
	 * give "obs|A|FLOW"; records with no summary array are left out, and when two records share a
	 * key the later one wins.
	 */
	public Hashtable getTSRecordSummaryTable(String typestr)
	{
		Hashtable table = new Hashtable();
		TSRecord rec;
		double[] summaryArray;
		for(Enumeration e = _tsRecordVector.elements(); e.hasMoreElements();) {
			rec = (TSRecord)e.nextElement();
			if ((summaryArray = rec.getSummaryArray()) != null) {
				table.put(typestr+SUMMARY_DELIM+rec.getName()+SUMMARY_DELIM+rec.getParamName(),
					summaryArray);
			}
		}
		return table;
	}

	/**
	 * The path is converted to relative form before it is stored, so getParentPath must be used to
	 * get it back in absolute form.
	 */
	public void setParentPath(String path, String classname)
	{
		_parentPath = getRelativePath(path);
		_parentClassName = classname;
	}

	public String getParentPath()
	{
		return makeAbsolutePath(_parentPath);
	}

	public String getParentClassName()
	{
		return _parentClassName;
	}

	public void setAltName(String name)
	{
		_altName = name;
	}

	public String getAltName()
	{
		return _altName;
	}

	/**
	 * A null start time does nothing; otherwise every non-null record is shifted on its own, in
	 * vector order.
	 */
	public void shiftDataSet(HecTime newStartTime) 
	{
		if (newStartTime == null)
			return;

		TSRecord tsrecord;
		for(int i = 0; i < _tsRecordVector.size(); i++) {
			tsrecord = (TSRecord)_tsRecordVector.get(i);
			if (tsrecord != null)
				tsrecord.shiftLeft(newStartTime);
		}
	}

	/**
	 * Same as the HecTime version, but each record shifts to the run time window.
	 */
	public void shiftDataSet(RunTimeWindow rtw) 
	{
		if (rtw == null)
			return;

		TSRecord tsrecord;
		for(int i = 0; i < _tsRecordVector.size(); i++) {
			tsrecord = (TSRecord)_tsRecordVector.get(i);
			if (tsrecord != null)
				tsrecord.shiftLeft(rtw);
		}
	}

	public int getType()
	{
		return _type;
	}

	/**
	 * Out-of-range values, e.g. 3 or -1, leave _type as it was and return false.
	 */
	public boolean setType(int t)
	{
		if (t >= 0 && t <= 2) {
			_type = t;
			return true;
		}
		return false;
	}

	/**
	 * A record from the other set is skipped only when a record with the same name and parameter,
	 * compared ignoring case, also has the same DSS pathname, again ignoring case. With a
	 * different pathname it is added, and getTSRecord then keeps returning the earlier one. The
	 * added objects are shared with the other set and keep their own index. The method always
	 * returns true.
	 */
	public boolean appendTSRecords(TSDataSet tsdataset)
	{
		TSRecord tempRec, rec;
		Enumeration e = tsdataset._tsRecordVector.elements();
		while(e.hasMoreElements())
		{
			rec = (TSRecord)e.nextElement();
			tempRec = getTSRecord(rec.getName(), rec.getParamName());
			if(tempRec!= null && tempRec.getDSSPathname().equalsIgnoreCase(rec.getDSSPathname()))
			{
				continue;
			}
			else
			{
				_tsRecordVector.addElement(rec);
			}
		}
		return true;
	}

	public void init() 
	{
	}

	
	/**
	 * Returns the live vector, so changes made by the caller change this dataset.
	 */
	public Vector getTSRecords() 
	{
		return _tsRecordVector;
	}

	/** Get the ones in the filter list that match by name in the the tsdataset */
	public Vector getFilteredTSRecords(Vector list)
	{
		// Works on a clone so that matched proxies can be removed without touching the caller's
		// list. Once a proxy has matched a record it is gone, so a later record with the same name
		// and parameter does not match it again. Results follow this dataset's order, and matching
		// here is case-sensitive for both name and parameter.
		Vector tmplist = (Vector)list.clone();
		Vector filteredList = new Vector();

		for(int i = 0; i < _tsRecordVector.size(); i++) {
			TSRecord rec = (TSRecord)_tsRecordVector.elementAt(i);
			if (rec == null || rec.getName() == null || rec.getParamName() == null)
				continue;
			for(int j = 0; j < tmplist.size(); j++) {
				TSRecordProxy p = (TSRecordProxy)tmplist.elementAt(j);
				if (p == null || p.getName() == null || p.getParamName() == null)
					continue;
				if (p.getName().equals(rec.getName()) && p.getParamName().equals(rec.getParamName())) {
					// Each matched record's stored interp units type is overwritten by its proxy's
					// value.
					rec.setInterpUnitsType(p.getInterpUnitsType());
					filteredList.addElement(rec);
					tmplist.removeElementAt(j);
					break;
				}
			}
		}

		return filteredList;
	}
	/**
		This creates TSRecords with no time data.
		This is used to keep the dataset up with the manager's tsrecord proxies.
	*/
	public void updateTSRecordVector(TSManager manager)
	{
		// A null manager or proxy list changes nothing. Proxies that already have a record are
		// left alone. A proxy whose name or parameter is null or empty never matches in
		// getTSRecord, so each call adds another record for it.
		if (manager == null)
			return;

		Vector prxyvec = manager.getTSRecordProxies();
		if (prxyvec == null)
			return;

		TSRecordProxy prxy;
		TSRecord rec;
		int idx;
		for(int i = 0; i < prxyvec.size(); i++) {
			prxy = (TSRecordProxy)prxyvec.elementAt(i);
			if (prxy == null)
				continue;
			rec = getTSRecord(prxy.getName(), prxy.getParamName());
			if (rec == null) {
				// The new record's index equals its position, which writeFile writes after
				// "TSRecord=" and readFile uses as the slot.
				idx = _tsRecordVector.size();
				rec = new TSRecord(this, idx);
				rec.setName(prxy.getName());
				rec.setVariableId(prxy.getVariableId());
				rec.setParamName(prxy.getParamName());
				_tsRecordVector.addElement(rec);
				setModified(true);
			}
		}
	}

	
	/**
	 * Returns false only when no DSS manager is available at the start or a record fails twice.
	 */
	public boolean writeTSRecords()
	{
		if (getDSSFileManager() == null)
			return false;
		boolean ok = true;
		TSRecord rec;
		for(int i = 0; i < _tsRecordVector.size(); i++) {
			rec = (TSRecord)_tsRecordVector.elementAt(i);
			if (rec == null)
				continue;
			// Records are skipped while there is no wrapper or remote object, so they count as
			// neither written nor failed.
			if (_dssFileManagerWrapper == null || _dssFileManagerWrapper.getRemote() == null)
				continue;
			// After a failure the wrapper is dropped and getDSSFileManager is called again; the
			// retry uses the field, so it depends on that call storing a fresh wrapper. A second
			// failure sets ok to false, but the loop goes on with the remaining records.
			if (!rec.writeTSData(_dssFileManagerWrapper)) {
				//set to null and get new connection
				_dssFileManagerWrapper = null;
				System.out.println("TSDataSet.writeTSRecords(): writeTSData failed getting new DSSFileManager and retry");
				getDSSFileManager();
				//try one more time, otherwise, give up
				if (!rec.writeTSData(_dssFileManagerWrapper))
					ok = false;
			}
		}
		return ok;
	}

	
	public boolean loadTSRecords_old()
	{
		// Checks only that a wrapper exists, not that it is alive, and stops at the first record
		// that fails to load.
		if (_dssFileManagerWrapper != null || getDSSFileManagerWrapper() != null) {
			TSRecord rec;
			for(int i = 0; i < _tsRecordVector.size(); i++) {
				rec = (TSRecord)_tsRecordVector.elementAt(i);
				if (rec == null)
					continue;
				if (!rec.loadTSData(_dssFileManagerWrapper)) {
					printErrorMessage("TSDataSet ERROR: failed to load record "+rec.getName());
					printErrorMessage("dssfile "+rec.getDSSFilename());
					printErrorMessage("dsspath "+rec.getDSSPathname());
					printErrorMessage("param "+rec.getParamName());
					printErrorMessage("timewindow "+rec.getTimeWindowString());
					return false;
				}
			}
			return true;
		}
		else {
			printLogMessage("TSDataSet ERROR: failed to get DSSFileManager wrapper!");
		}
		return false;
	}

	/**
	 * A null filter loads every record; otherwise only the records that match the proxies are
	 * loaded, and they take each proxy's interp units type.
	 */
	public boolean loadFilteredTSRecords(Vector tsproxyFilterList)
	{
		if (tsproxyFilterList == null) {
			return loadTSRecords();
		}
		Vector tsvec = getFilteredTSRecords(tsproxyFilterList);
		return loadTSRecords(tsvec);
	}	
	
	public boolean loadTSRecords()
	{
		return loadTSRecords(_tsRecordVector);
	}
	/**
	 * Gets a new wrapper when there is none, when its remote object is null, when isAlive is false
	 * or when isAlive throws. It then loads records in list order and stops at the first failure,
	 * so records earlier in the list stay loaded. An empty list returns true once connected.
	 */
	public boolean loadTSRecords(Vector tsrecVec)
	{

		try
		{
			DSSManager rmiDSSWrapper=null;
			// Short-circuit order matters here: the cast runs only for a non-null wrapper, and
			// isAlive is called only on a non-null remote object.
			if ( _dssFileManagerWrapper == null ||
			     (rmiDSSWrapper=(DSSManager)_dssFileManagerWrapper.getRemote())==null ||
                             !rmiDSSWrapper.isAlive() )
			{
				printLogMessage("TSDataSet.loadTSRecords: attempting to get DSSFileManager wrapper");
				if(getDSSFileManagerWrapper() == null)
				{
					printErrorMessage("TSDataSet ERROR: failed to get DSSFileManager wrapper!");
					return false;
				}

			}
		}
		catch(RemoteException re)
		{
			System.out.println("TSDataSet.loadTSRecords: rmi error on _dssFileManagerWrapper.isAlive() "+re);
			System.out.println("TSDataSet.loadTSRecords: attempting to reconnect to DssFileManager");
			// The broken wrapper is cleared before reconnecting, so the dead connection is not
			// reused.
			_dssFileManagerWrapper = null;
			if(getDSSFileManagerWrapper() == null)
			{
				printErrorMessage("TSDataSet ERROR: failed to get DSSFileManager wrapper!");
				return false;
			}
		}


		TSRecord rec;
		for(int i = 0; i < tsrecVec.size(); i++) {
			rec = (TSRecord)tsrecVec.elementAt(i);
			if (rec == null)
			{
				continue;
			}
			if (!rec.loadTSData(_dssFileManagerWrapper)) {
				printErrorMessage("TSDataSet ERROR: failed to load record "+rec.getName());
				printErrorMessage("dssfile "+rec.getDSSFilename());
				printErrorMessage("dsspath "+rec.getDSSPathname());
				printErrorMessage("param "+rec.getParamName());
				printErrorMessage("timewindow "+rec.getTimeWindowString());
				return false;
			}
		}

		return true;
	}

	/**
	 * Only a null wrapper triggers a reconnect, with no liveness check. The load result is not
	 * checked: null means no connection or no matching record, and any other return does not prove
	 * the data loaded.
	 */
	public TSRecord loadTSRecord(String name, int varId, String timewinstr)
	{
		if (_dssFileManagerWrapper == null)
		{
			if(getDSSFileManagerWrapper() == null)
				return null;
		}

		TSRecord rec = getTSRecord(name, varId);
		if (rec != null) {
			rec.loadTSData(_dssFileManagerWrapper);
		}
		return rec;
	}

	/**
	 * Same as the variable-id version, but the record is found by name and parameter.
	 */
	public TSRecord loadTSRecord(String name, String param, String timewinstr)
	{
		if (_dssFileManagerWrapper == null)
		{
			if(getDSSFileManagerWrapper() == null)
				return null;
		}

		TSRecord rec = getTSRecord(name, param);
		if (rec != null) {
			rec.loadTSData(_dssFileManagerWrapper);
		}
		return rec;
	}

	/**
		For each filtered record, this calls TSRecord.checkTSData.
		Without a filter list, all records are loaded instead.
	*/
	public boolean checkFilteredTSRecords(Vector tsproxyFilterList)
	{
		// A null filter list makes this load all records instead of checking them, so it stops at
		// the first failure.
		if (tsproxyFilterList == null) {
			return loadTSRecords();
		}
		Vector tsvec = getFilteredTSRecords(tsproxyFilterList);
		return checkTSRecords(tsvec);
	}	
	
	/**
		For each record, this calls TSRecord.checkTSData.
		Instead of stopping with the first error, it checks all records.
		Similar to loadTSRecords.
	*/
	public boolean checkTSRecords(Vector tsrecVec)
	{
		// Connects the same way as loadTSRecords(Vector).
		try
		{
			DSSManager rmiDSSWrapper=null;
			if ( _dssFileManagerWrapper == null ||
			     (rmiDSSWrapper=(DSSManager)_dssFileManagerWrapper.getRemote())==null ||
                             !rmiDSSWrapper.isAlive() )
			{
				printLogMessage("TSDataSet.checkTSRecords: attempting to get DSSFileManager wrapper");
				if(getDSSFileManagerWrapper() == null)
				{
					printErrorMessage("TSDataSet ERROR: failed to get DSSFileManager wrapper!");
					return false;
				}
			}
		}
		catch(RemoteException re)
		{
			System.out.println("TSDataSet.checkTSRecords: rmi error on _dssFileManagerWrapper.isAlive() "+re);
			System.out.println("TSDataSet.checkTSRecords: attempting to reconnect to DssFileManager");
			_dssFileManagerWrapper = null;
			if(getDSSFileManagerWrapper() == null)
			{
				printErrorMessage("TSDataSet ERROR: failed to get DSSFileManager wrapper!");
				return false;
			}
		}

		TSRecord rec;
		// The flag lets the loop report every failing record before the method returns false.
		boolean problem = false;
		for(int i = 0; i < tsrecVec.size(); i++) {
			rec = (TSRecord)tsrecVec.elementAt(i);
			if (rec == null)
				continue;
			if (!rec.checkTSData(_dssFileManagerWrapper)) {
				printErrorMessage("TSDataSet ERROR: failed to load record "+rec.getName());
					printErrorMessage("dssfile "+rec.getDSSFilename());
					printErrorMessage("dsspath "+rec.getDSSPathname());
					printErrorMessage("param "+rec.getParamName());
					printErrorMessage("timewindow "+rec.getTimeWindowString());
					printMessage(" ");
					problem = true;
			}
		}
		if (problem)
			return false;
		return true;
	}
	
	
	
	/**
	 * Stops at the first record that fails; the records before it keep their new initialization.
	 */
	public boolean initialize(int beginDate, int beginTime, 
									  int timeStepMin, int numSteps,
									  String timeWindow)
	{
		TSRecord rec;
		for(int i = 0; i < _tsRecordVector.size(); i++) {
			rec = (TSRecord)_tsRecordVector.elementAt(i);
			if (rec == null)
				continue;
			if (!rec.initialize(beginDate, beginTime, timeStepMin, numSteps, timeWindow)) {
				printErrorMessage("ERROR: failed to initialize time-series record "+rec.getName());
				return false;
			}
		}
		return true;
	}

	/**
	 * Same stop-at-first-failure rule as the other initialize.
	 */
	public boolean initialize(RunTimeWindow rtw)
	{
		TSRecord rec;
		for(int i = 0; i < _tsRecordVector.size(); i++) {
			rec = (TSRecord)_tsRecordVector.elementAt(i);
			if (rec == null)
				continue;
			if (!rec.initialize(rtw)) {
				printErrorMessage("ERROR: failed to initialize time-series record "+rec.getName());
				return false;
			}
		}
		return true;
	}

	/** Reinitializes each record with a new time window. */
	public boolean reinitialize(RunTimeWindow rtw)
	{
		// Stops at the first record that fails, and the error message names it with the same
		// "initialize" wording as the other methods.
		TSRecord rec;
		for(int i = 0; i < _tsRecordVector.size(); i++) {
			rec = (TSRecord)_tsRecordVector.elementAt(i);
			if (rec == null)
				continue;
			if (!rec.reinitialize(rtw)) {
				printErrorMessage("ERROR: failed to initialize time-series record "+rec.getName());
				return false;
			}
		}
		return true;
	}

	/**
		Gets the child meta data object by its name and variable id. 
		@return the TSRecord or null if it does not exist
	*/
	public TSRecord getTSRecord(String name, int varid)
	{
		// A null or empty name never matches; otherwise the first record whose name matches
		// exactly (case-sensitive) and whose variable id is equal is returned.
		if (name == null || name.length() == 0)
			return null;

		TSRecord tsrec=null;
		for(int i = 0; i < _tsRecordVector.size(); i++) {
			tsrec = (TSRecord)_tsRecordVector.elementAt(i);
			if (tsrec == null)
				continue;
			if ((name.compareTo(tsrec.getName())==0) && (varid == tsrec.getVariableId()))
				return tsrec;
		}
		return null;
	}

	/**
		Gets the child meta data object by its name and parameter name. 
		@return the TSRecord or null if it does not exist
	*/
	public TSRecord getTSRecord(String name, String param)
	{
		// Name or parameter null or empty returns null.
		if (name == null || name.length() == 0 || param == null || param.length() == 0)
			return null;

		TSRecord tsrec=null;
		for(int i = 0; i < _tsRecordVector.size(); i++) {
			tsrec = (TSRecord)_tsRecordVector.elementAt(i);
			if (tsrec == null)
				continue;
			// Name is matched case-sensitively and parameter ignoring case, e.g. "A" with "flow"
			// finds record A/FLOW, but "a" with "FLOW" does not.
			if ((name.compareTo(tsrec.getName())==0) && (param.equalsIgnoreCase(tsrec.getParamName())))
				return tsrec;
		}
		return null;
	}

	/**
		Gets the child meta data object based on it's DSS B and C parts.
		The comparison does not include any D part, like scenario. 
		@return the TSRecord or null if it does not exist
	*/
	public TSRecord getTSRecordByPathParts(String bPart, String cPart)
	{
		// Both parts must be non-empty.
		if (bPart == null || bPart.length() == 0 || cPart == null || cPart.length() == 0)
			return null;

		TSRecord tsrec=null;
		for(int i = 0; i < _tsRecordVector.size(); i++) {
			tsrec = (TSRecord)_tsRecordVector.elementAt(i);
			if (tsrec == null)
				continue;

			// Records whose pathname does not parse are skipped; parts[1] and parts[2] are the B
			// and C parts, and they are compared ignoring case.
			String[] parts = DSSPathString.parsePathname(tsrec.getDSSPathname());
			if (parts == null)
				continue;

			if (bPart.equalsIgnoreCase(parts[1]) && cPart.equalsIgnoreCase(parts[2])) {
				return tsrec;
			}
		}
		return null;
	}

	/**
	 * The lookup uses name and variable id only, so an existing record is returned unchanged even
	 * when its parameter differs from param. Unlike updateTSRecordVector, this does not mark the
	 * set as modified.
	 */
	public TSRecord createTSRecord(String name, int varid, String param)
	{
		TSRecord rec = getTSRecord(name, varid);
		if (rec == null) {
			int idx = _tsRecordVector.size();
			rec = new TSRecord(this, idx );
			rec.setName(name);
			rec.setVariableId(varid);
			rec.setParamName(param);
			_tsRecordVector.addElement(rec);
		}
		return rec;
	}

	/**
	 * The lookup uses name and parameter; a newly created record keeps TSRecord's default variable
	 * id.
	 */
	public TSRecord createTSRecord(String name, String param)
	{
		TSRecord rec = getTSRecord(name, param);
		if (rec == null) {
			int idx = _tsRecordVector.size();
			rec = new TSRecord(this, idx );
			rec.setName(name);
			rec.setParamName(param);
			_tsRecordVector.addElement(rec);
		}
		return rec;
	}

	public void clearTSRecordList()
	{
		// Does not call setModified, so clearing alone is not flagged as a change.
		_tsRecordVector.removeAllElements();
	}

	/**
		Sets the DSS file manager wrapper directly.
	*/
	public void setDSSFileManagerWrapper(RemoteWrapper dssFileManagerWrapper)
	{
		// The next loadTSRecords or checkTSRecords still checks that this wrapper is alive before
		// using it.
		_dssFileManagerWrapper = dssFileManagerWrapper;
	}
		

	/** 
		Clears and rereads the records if reloading is allowed.
		@return true if reloaded OK.
	*/
	public boolean reLoadFile(Identifier id)
	{
		// writeFile turns reloading off while it writes, so a reload requested during a write
		// returns false and leaves the records alone.
		if (getReloadOk()) {
			_tsRecordVector.removeAllElements();

			return readFile(id);
		}
		return false;
	}

	/** 
		Clears and rereads the records from the current identifier if reloading is allowed.
		@return true if reloaded OK.
	*/
	public boolean reLoadFile()
	{
		// Reloads from the inherited _identifier.
		return reLoadFile(_identifier);
	}

	/** 
		Reads the data from the file at the given path.
		@param path file path
		@return true if read OK.
	*/
	public boolean readFile(String path)
	{
		// A null path keeps the current path.
		if (path != null)
			setPath(path);

		// The factory object is not kept; the read then goes through _identifier, which was passed
		// to its constructor.
		new HecFileFactory(path, _identifier);
		return readFile(_identifier);
	}

	public boolean readFile(Identifier id)
	{
		// Clears the vector so records from an earlier read cannot survive.
		_tsRecordVector.clear();


		// Starts at -1 so that a file with no records ends with an empty vector.
		int maxTSRecord = -1;
	
		HecFile file = id.getFile();
		if (file == null)
			return false;
		
		System.out.println("opening "+file.getPath());
		BufferedReader input = null;
		try
		{
			input = file.getBufferedReader();
			String line = input.readLine();
			while(line != null) {
				if(line.length() == 0) {
					line = input.readLine();    //Get the next line
					continue;
				}
				// Splits each line on "=" into a key and a value; keys this loop does not know are
				// ignored.
				String type   = RMAIO.getType( line, "=");           //Parse the line
				String param  = RMAIO.getParam( line, "=");          //Parse the line

				if(type.compareTo("TSDataSet Name") == 0) {
					setName(param);
				}
				else if(type.compareTo("Description") == 0) {
					// Turns '|' back into line breaks, so a multi-line description can be stored
					// on one line.
					String desc = param.replace('|', '\n');           
					setDescription(desc);
				}
				else if(type.compareTo("_type") == 0) {
					// Stored without the 0 to 2 range check that setType applies.
					_type = RMAIO.parseInt(param);
				}
				else if(type.compareTo("ParentPath") == 0) {
					_parentPath = param;
				}
				else if(type.compareTo("ParentClass") == 0) {
					_parentClassName = param;
				}
				else if(type.compareTo("ModifiedTime") == 0) {
					// A ModifiedTime value that is not a number is ignored.
					try {
						setLastModifiedTime(Long.parseLong(param));
					}
					catch(NumberFormatException e) {
					}
				}
				else if(type.compareTo("TSRecord") == 0) {
					// Integer.MIN_VALUE from RMAIO.parseInt is treated as an unreadable index and
					// the line is skipped.
					int idx = RMAIO.parseInt(param);
					if (idx != Integer.MIN_VALUE) {
						int size = _tsRecordVector.size();
						// Grows the vector 50 slots past the index so setElementAt will not throw,
						// e.g. index 3 on an empty vector gives 53 null slots.
						if( (idx+1) > size ) _tsRecordVector.setSize(idx+50);

						// A repeated index keeps the first record; the duplicate block is never
						// handed to a TSRecord, so its lines come back to this loop.
						if(_tsRecordVector.elementAt(idx) != null) {
							printErrorMessage("Warning! Duplicate Time Series " + idx + " ignored.");
						}
						else {
							TSRecord tsRecord = new TSRecord(this, idx);
							// The record gets the same reader, so whatever lines it consumes are
							// not seen by this loop.
							if(tsRecord.readData(input)) {
								_tsRecordVector.setElementAt(tsRecord, idx);    //Add to the vector
								if(idx > maxTSRecord) maxTSRecord = idx;       //Increment if higher
							}
							else {
								printErrorMessage("Error reading data for TSRecord " + idx);
							}
						}
					}
				}
				line = input.readLine();
			}
			input.close();
		}
		catch ( IOException e ) {
			printErrorMessage("Failed to open file " + file.getPath());
			return false;
		}
		finally {
			if (input != null) {
				try { input.close(); } catch (IOException e) { }
			}
		}

		// Trims the vector to the highest index plus one, e.g. indices 0 and 2 give size 3 with a
		// null at 1; every loop in this class skips such nulls.
		++maxTSRecord;
		_tsRecordVector.setSize(maxTSRecord);
		_tsRecordVector.trimToSize();

		printLogMessage("TSDataSet Dimensions:\n" +
						  maxTSRecord +" TSRecords");

		// A freshly read set matches its file, so it is marked unmodified.
		setModified(false);
		return true;
	}

	/**
		Writes the data to the identifier's ascii file.
		@param id identifier of the file
		@return true if wrote OK.
	*/
	public boolean writeFile(Identifier id)
	{
		// The superclass write runs first.
		super.writeFile(id);
		String buf = new String();

		HecFile file = id.getFile();
		System.out.println("writing "+file.getPath());
	
		//set this flag so records are not reloaded while writing
		setReloadOk(false);

		BufferedWriter out = null;
		try{
			// A null writer returns false; the finally block still turns reloading back on.
			out = file.getBufferedWriter();
			if (out == null)
				return false;
			// Keys match those readFile parses; the description is written as it stands.
			out.write("TSDataSet Name=" + getName());  out.newLine();
			out.write("Description=" + getDescription()); out.newLine();
			out.newLine();
			writeLastModTime(out);
			out.write("_type=" + _type);						 out.newLine();
			out.write("ParentPath=" + _parentPath);         out.newLine();
			out.write("ParentClass=" + _parentClassName); out.newLine();

			TSRecord rec;		
			for(int i = 0; i < _tsRecordVector.size(); i++) {
				rec = (TSRecord)_tsRecordVector.elementAt(i);
				if (rec == null)
					continue;
				// Writes the record's own index, not its position in the loop; readFile places
				// each record by this number.
				out.write("TSRecord=" + Integer.toString(rec.getIndex()) ); out.newLine();
				rec.writeData(out);
				out.newLine();
			}
			out.newLine();

			out.flush();
			out.close();
			// The file is saved only after the writer is flushed and closed.
			file.save();

		}
		catch ( IOException e ) {
			printErrorMessage("Failed to open file " + id.getPath());
			return false;
		}
		finally {
			if (out != null) {
				try { out.close(); } catch (IOException e) { }
			}
			// Runs on every exit, including the early return and the IOException path, so
			// reloading is never left turned off.
			setReloadOk(true);
		}

		setModified(false);
		setReloadOk(true);

		return true;
	}

	/**
		Writes all child TSRecord and object data as ascii to given BufferedWriter.<BR>
		<B>NOTE: methods makes no attempt to write data to database!</B>
		@param out where to write data
	*/
	public boolean writeData(BufferedWriter out)
	{
		if (out == null)
			return false;
		String buf = new String();
		try {
			// Unlike writeFile, no _type or modified-time lines are written, and out is neither
			// flushed nor closed, so the caller owns it.
			out.write("TSDataSet Name=" + getName());  out.newLine();
			out.write("Description=" + getDescription()); out.newLine();
			out.write("ParentPath=" + _parentPath);         out.newLine();
			out.write("ParentClass=" + _parentClassName); out.newLine();
			out.newLine();

			TSRecord rec;		
			for(int i = 0; i < _tsRecordVector.size(); i++) {
				rec = (TSRecord)_tsRecordVector.elementAt(i);
				if (rec == null)
					continue;
				out.write("TSRecord=" + Integer.toString(rec.getIndex()) ); out.newLine();
				rec.writeData(out);
				out.newLine();
			}
			out.newLine();

		} //try
		catch ( IOException e ) {
			printErrorMessage("Failed in output to BufferedWriter in TSDataSet.writeData() ");
			return false;
		}
		setModified(false);
		return true;
	}

	/**
		Reads child object and child data from ascii file.<BR>
		<B>NOTE: methods makes no attempt to read or write data to database!</B>
	*/
	public boolean readData(BufferedReader input)
	{
		// Starts at -1 so that reading no records leaves an empty vector.
		int maxTSRecord = -1;
	
		if (input == null)
			return false;

		try {
			String line = input.readLine();
			while(line != null) {
				if(line.length() == 0) {
					line = input.readLine();    //Get the next line
					continue;
				}
				String type   = RMAIO.getType(line, "=");           //Parse the line
				String param  = RMAIO.getParam(line, "=");          //Parse the line

				if(type.compareTo("TSDataSet Name") == 0) {
					setName(param);
				}
				else if(type.compareTo("Description") == 0) {
					String desc = param.replace('|', '\n');           
					setDescription(desc);
				}
				else if(type.compareTo("ParentPath") == 0) {
					// Parent path and class are trimmed here, unlike in readFile; _type and
					// ModifiedTime lines are not read.
					_parentPath = param.trim();
				}
				else if(type.compareTo("ParentClass") == 0) {
					_parentClassName = param.trim();
				}
				else if(type.compareTo("TSRecord") == 0) {
					// Same slot growing and duplicate handling as readFile.
					int idx = RMAIO.parseInt(param);
					if (idx != Integer.MIN_VALUE) {
						int size = _tsRecordVector.size();
						if( (idx+1) > size ) _tsRecordVector.setSize(idx+50);

						if(_tsRecordVector.elementAt(idx) != null) {
							printErrorMessage("Warning! Duplicate Controller " + idx + " ignored.");
						}
						else {
							TSRecord tsRecord = new TSRecord(this, idx);
							if(tsRecord.readData(input)) {
								_tsRecordVector.setElementAt(tsRecord, idx);    //Add to the vector
								if(idx > maxTSRecord) maxTSRecord = idx;       //Increment if higher
							}
							else {
								printErrorMessage("Error reading data for TSRecord " + idx);
							}
						}
					}
				}
				line = input.readLine();
			}
		}
		catch ( IOException e ) {
			printErrorMessage("Failed in read of BufferedRead in TSDataSet.readData() ");
			return false;
		}

		// Truncates to the highest index read here plus one, or to zero when no record was read.
		++maxTSRecord;
		_tsRecordVector.setSize(maxTSRecord);
		_tsRecordVector.trimToSize();

		printLogMessage("TSDataSet Dimensions:\n" +
						  maxTSRecord +" TSRecords");

		setModified(false);
		return true;
	}


	/**
		Reads child object and child data in RAS format.<BR>
		<B>NOTE: methods makes no attempt to read or write data to database!</B>
	*/
	public boolean readDataFromRas(BufferedReader input)
	{
		int maxTSRecord = -1;
		// Starts at -1 and becomes 0 once a "TSDataSet Name" line is read, so the shift below
		// applies only before that line.
		int corr = -1;
	
		if (input == null)
			return false;

		try{
			String line = input.readLine();
			while(line != null) {
				if(line.length() == 0) {
					line = input.readLine();    //Get the next line
					continue;
				}
				String type   = RMAIO.getType(line, "=");           //Parse the line
				String param  = RMAIO.getParam(line, "=");          //Parse the line

				if(type.compareTo("TSDataSet Name") == 0) {
					setName(param);
					corr = 0;
				}
				else if(type.compareTo("Description") == 0) {
					String desc = param.replace('|', '\n');           
					setDescription(desc);
				}
				else if(type.compareTo("TSRecord") == 0) {
					int idx = RMAIO.parseInt(param);

					// Before a name line, "TSRecord=1" goes to slot 0; after one, "TSRecord=1"
					// goes to slot 1.
					idx = idx + corr; // adjust index value for use with vector

					if (idx != Integer.MIN_VALUE) {
						int size = _tsRecordVector.size();
						if( (idx+1) > size ) _tsRecordVector.setSize(idx+50);

						if(_tsRecordVector.elementAt(idx) != null) {
							printErrorMessage("Warning! Duplicate Controller " + idx + " ignored.");
						}
						else {
							TSRecord tsRecord = new TSRecord(this, idx);
							// Each record reads its own block in RAS format from the same reader.
							if(tsRecord.readDataFromRas(input)) {
								_tsRecordVector.setElementAt(tsRecord, idx);    //Add to the vector
								if(idx > maxTSRecord) maxTSRecord = idx;       //Increment if higher
							}
							else {
								printErrorMessage("Error reading data for TSRecord " + idx);
							}
						}
					}
				}
				line = input.readLine();
			}
		}
		catch ( IOException e ) {
			printErrorMessage("Failed in read of BufferedRead in TSDataSet.readData() ");
			return false;
		}

		++maxTSRecord;
		_tsRecordVector.setSize(maxTSRecord);
		_tsRecordVector.trimToSize();

		printLogMessage("TSDataSet Dimensions:\n" +
						  maxTSRecord +" TSRecords");

		setModified(false);
		return true;
	}



	/**
		Writes all child TSRecord and object data as ascii to given BufferedWriter in RAS format.<BR>
		<B>NOTE: methods makes no attempt to write data to database!</B>
		@param out where to write data
	*/
	public boolean writeDataToRas(BufferedWriter out)
	{
		// Writes only record blocks, with no dataset header lines, and does not flush or close
		// out.
		if (out == null)
			return false;
		String buf = new String();

		try {
			TSRecord rec;		
			for(int i = 0; i < _tsRecordVector.size(); i++) {
				rec = (TSRecord)_tsRecordVector.elementAt(i);
				if (rec == null)
					continue;
				int idx = rec.getIndex();
				// Writes the index plus one, e.g. index 0 becomes "TSRecord=1".
				idx += 1; //needs to be at least 1
				out.write("TSRecord=" + Integer.toString(idx) ); out.newLine();
				rec.writeDataToRas(out);
				out.newLine();
			}
			out.newLine();

		} //try
		catch ( IOException e ) {
			printErrorMessage("Failed in output to BufferedWriter in TSDataSet.writeData() ");
			return false;
		}
		setModified(false);
		return true;
	}


}
