package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.dss.HecDSSFileDataManager;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDSSUtilitiesRemote;
import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecDataManagerRemote;
import hec.heclib.dss.HecDssText;
import hec.heclib.dss.HecDssTextRemote;
import hec.heclib.dss.HecPairedData;
import hec.heclib.dss.HecPairedDataRemote;
import hec.heclib.dss.HecStreamRating;
import hec.heclib.dss.HecStreamRatingRemote;
import hec.heclib.dss.HecStreamRatingSeries;
import hec.heclib.dss.HecStreamRatingSeriesRemote;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.dss.HecTimeSeriesRemote;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.GriddedData;
import hec.heclib.util.HecTime;
import hec.heclib.util.stringContainer;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;
import hec.io.StreamRatingContainer;
import hec.io.StreamRatingSeriesContainer;
import hec.io.TimeSeriesContainer;

import java.util.Vector;

/**
 * A convenient means for accessing local and remote data.
 * Will access local data when running on the client but
 * remote data when running on a server.
 */

public class CombinedDataManager 
{
	/// Object for local data access
	HecDSSUtilities _dataManager = null;
	/// Object for remote data access
	HecDSSUtilitiesRemote _dataManagerRemote = null;
	/// True if providing remote access and false
	/// if providing local access.
	boolean _remote;
	
	/**
	 * Constructor for class
	 * @param remote Control whether remote or local access will be used
	 */
	public CombinedDataManager(boolean remote)
	{
		// Exactly one of the two access objects is created; the other stays null. Every method
		// branches on _remote, so only the object that exists is used. _remote never changes after
		// construction.
		_remote = remote;
		if (_remote)
			_dataManagerRemote = HecDSSUtilitiesRemote.createHecDSSUtilitiesRemote();
		else
			_dataManager = new HecDSSUtilities();
	}
	
	/**
	 * Set the DSSFileName for this HecDataManager
	 * @param name Path to the DSS file
	 */
	public void setDSSFileName(String name)
	{
		if (_remote)
			_dataManagerRemote.setDSSFileName(name);
		else
			_dataManager.setDSSFileName(name);
	}
	
	/**
	* Sets the DSS file name to read records from and return the status 
	* @param dssFileName Path to the DSS file
	* @param fileMustExist Whether or not the file must exist at this time
	* @return Integer
	*/
	public int setDSSFileName(String dssFileName, boolean fileMustExist)
	{
		if (_remote)
			return _dataManagerRemote.setDSSFileName(dssFileName, fileMustExist);
		else
			return _dataManager.setDSSFileName(dssFileName, fileMustExist);
	}
	
	/**
	 * Set to true to force it to create a new catalog. Even if it can't create the file, the catalog
	 * will still be created. Set back to false after call to setDSSFile.
	 * @param newCatalog True to force the creation of a new catalog
	 */
	public void setForceNewCatalog(boolean newCatalog)
	{
		if (_remote)
			_dataManagerRemote.setForceNewCatalog(newCatalog);
		else
			_dataManager.setForceNewCatalog(newCatalog);
	}
	
	/**
	 * Sets the message level for all of the interface routines.  This method controls the
	 * amount of information that is sent to the terminal.
	 * @param level Integer level of messages that will be displayed. See documentation for values
	 */
	public void setMessageLevel(int level)
	{
		// This is a static call in both modes. It changes the message level for all managers, not
		// just this one.
		if (_remote)
			HecDSSUtilitiesRemote.setMessageLevel(level);
		else
			HecDataManager.setMessageLevel(level);
	}
	
	/**
	 * Sets the unit number that this DssFileManager will use for the DSS file being opened.
	 * If this method is not called then the DSS file manager will pick an unused unit number.   
	 * If this method is called more than once between the open and close of a DSS file, the most 
	 * recent call to this method will override the previous calls to this method.  Once the unit
	 * is set, it will remain the same until the file is closed and re-opened.  
	 * @param unit The Fortran unit number to use.
	 */
	public void setUnit(int unit)
	{
		// This is a static call in both modes. The unit applies to all managers of that kind, not
		// just this instance.
		if (_remote)
			HecDSSUtilitiesRemote.setUnit(unit);
		else
			HecDSSUtilities.setUnit(unit);
	}
	
	/**
	 * Return whether this CombinedDataManager is providing
	 * remote (return true) or local (return false) access
	 * @return True if remote access is used. False if local
	 */
	public boolean isRemote()
	{
		return _remote;
	}
	
	/**
	* Retrieves the pathnames in the paste list.  
	* @return Vector of Strings with pathnames in the paste list.
	*/
	public Vector getPasteListPathnames()
	{
		if (_remote)
			return _dataManagerRemote.getPasteListPathnames();
		else
			return _dataManager.getPasteListPathnames();
	}
	
	/**
	* Retrieves the pathnames from the last delete operation
	* @return Vector containing all of the pathnames of the last deletion
	*/
	public Vector getLastDeletePathnames()
	{
		if (_remote)
			return _dataManagerRemote.getLastDeletePathnames();
		else
			return _dataManager.getLastDeletePathnames();
	}
	
	/**
	 * Returns the instance
	 * @return Object
	 */
	public Object dataManager()
	{
		// Callers must cast the result according to isRemote(): HecDSSUtilitiesRemote when true,
		// HecDSSUtilities when false.
		if (_remote)
			return _dataManagerRemote;
		else
			return _dataManager;
	}
	
	/**
	 * Show the status of this CombinedDataManager
	 * @return Vector of strings describing the status
	 */
	public Vector DssFileManagerStatus() 
	{
		if (_remote)
			return HecDSSUtilitiesRemote.DssFileManagerStatus();
		else
		{
			// The local status call fills a vector that is passed in, so a new one is made here.
			// The remote call returns its own vector.
			Vector output = new Vector();
			HecDSSFileDataManager.DssFileManagerStatus(output);
			return output;
		}
	}
	
	/**
	 * Returns true if there is a severe error, otherwise false.  To keep a user from having to
	 * use a try-catch block every time they call NATIVE library (or other JNI) code.
	 * @return True if severe error, false otherwise
	 */
	public boolean checkForSevereError()
	{
		// Local mode checks a static state, while remote mode asks this instance's remote object.
		if (_remote)
			return _dataManagerRemote.checkForSevereError();
		else
			return HecDSSUtilities.checkForSevereError();
	}
	
	/**
	 * Checks to see if a record exists with the supplied pathname
	 * @param pathname Pathname to check for
	 * @return True if the pathname exists, False otherwise
	 */
	public boolean recordExists(String pathname)
	{
		if (_remote)
			return _dataManagerRemote.recordExists(pathname);
		else
			return _dataManager.recordExists(pathname);
	}
	
	/**
	* Checks for the existence of a vector of pathnames in the DSS file. 
	* Each element is the full pathname.  Returns a boolean array of length
	* Pathnames.size() in which the booleans are true if the pathname exists
	* in the databases.
	* @param pathnames Vector of pathnames to check for.
	* @return boolean[], true if datasets in pathnames list exist.
	*/
	public boolean[] recordsExist(Vector pathnames)
	{
		// The result has the same length and order as pathnames. An empty vector gives an empty
		// array. Each element is cast to String, so any other element type throws
		// ClassCastException.
		boolean[] exists = new boolean[pathnames.size()];
		for (int i = 0; i < pathnames.size(); i++)
			exists[i] = recordExists((String) pathnames.elementAt(i));
		return exists;
	}
	
	/**
	 * Clears any severe errors. 
	 */
	public void clearSevereError()
	{
		if (_remote)
			_dataManagerRemote.clearSevereError();
		else
			_dataManager.clearSevereError();
	}
	
	/**
	* <b> hecDataManager::done </b>--Performs clean up for the hecDataManager
	* class.  All of the open files are closed and the files are cataloged
	* if they have been modified since they where opened in HecDataManager. 
	* This method also executes an internal garbage collection method.
	* Has no effect when remote access is used.
	* 
	* @see hecDataManager
	*/
	public void done()
	{
		// In remote mode this does nothing, so remote files are not closed or cataloged by this
		// call.
		if (!_remote)
			_dataManager.done();
	}
	
	/**
	 * Returns the error message from the last severe error
	 * @return hecDataManager.ErrorMessage
	 */
	public HecDSSFileAccess.ErrorMessage lastSevereErrorMessage()
	{
		HecDSSFileAccess.ErrorMessage errorMessage = null;
		if (_remote)
			errorMessage = _dataManagerRemote.lastSevereErrorMessage();
		else
			errorMessage =  _dataManager.lastSevereErrorMessage();
		return errorMessage;
	}
	
	/**
	 * Return a list of all ErrorMessages objects of the severe errors
	 * @return Vector of ErrorMessages objects
	 */
	public Vector allSevereErrorMessages()
	{
		if (_remote)
			return _dataManagerRemote.allSevereErrorMessages();
		else
			return _dataManager.allSevereErrorMessages();
	}
	
	/**
	 * Utility method used to cancel a copy operation.
	 * The copy operation must be running in a different thread for this method to have any effect.
	 */
	public void	cancelCopy()
	{
		if (_remote)
			_dataManagerRemote.cancelCopy();
		else
			_dataManager.cancelCopy();
	}
	
	/**
	 * Utility method used to cancel a squeeze operation.  
	 * Tells the HecDataManager instance that the squeeze operation has been cancelled.
	 * The squeeze operation must be running in a different thread for this method to have any effect.
	 */
	public void cancelSqueeze()
	{
		if (_remote)
			_dataManagerRemote.cancelSqueeze();
		else
			_dataManager.cancelSqueeze();
	}
	
	/**
	 * Will clean up the DSS file name and put it in standard format
	 * @param inName Raw input file name
	 * @param outName User passed stringContainer to receive cleaned input file name
	 * @return Status of the method
	 */
	public boolean cleanDSSFileName(String inName, stringContainer outName)
	{
		// Static in both modes. The cleaned name is returned through outName, and the boolean is
		// the status.
		if (_remote)
			return HecDSSUtilitiesRemote.cleanDSSFileName(inName, outName);
		else
			return HecDSSUtilities.cleanDSSFileName(inName, outName);
	}
	
	/**
	 * Closes the HecDataManager 
	 */
	public void close()
	{
		if (_remote) 
		{
			// Only the object of the active mode is closed. The null check means close() returns
			// quietly if that object is missing.
			if (_dataManagerRemote != null)
				_dataManagerRemote.close();
		}
		else
		{
			if (_dataManager != null)
				_dataManager.close();
		}
	}
	
	/**
	 * Copies data to the paste list which can be pasted into a DSS file
	 * using the paste() method.
	 * @param pathnames Vector of Strings containing pathnames to copy
	 * @return Status of the method
	 */
	public int copy(Vector pathnames)
	{
		if (_remote)
			return _dataManagerRemote.copy(pathnames);
		else
			return _dataManager.copy(pathnames);
	}
	
	/**
	 * Copy each record residing in _dataManager's open file to secondDSSFileName
	 * The secondDSSFileName does not have to exist... but the open file's catalog MUST exist.
	 * @param dataManager The other CombinedDataManager object that has already had "setDSSFileName()" called on the other DSS File
	 * @param secondDSSFilename The Path to the other DSS File
	 * @return Status of the method
	 */
	public int copyFile(Object dataManager, String secondDSSFilename)
	{
		// The two modes read different arguments here. In remote mode only secondDSSFilename is
		// used and dataManager is ignored. In local mode only dataManager is used: it must be a
		// CombinedDataManager, or the cast throws ClassCastException, and its own _dataManager is
		// passed on. If that other manager was built in remote mode, that field is null.
		if (_remote)
			return _dataManagerRemote.copyFile(secondDSSFilename);
		else
			return _dataManager.copyFile(((CombinedDataManager) dataManager)._dataManager);
	}
	
	/**
	 * Retrieve the pathnames of the paste list. Pathnames that are pasted from this list can be of
	 * any number and from any number of DSS files.
	 * @return Vector of pathnames that can be pasted by this DSS file
	 */
	public Vector copyPasteList()
	{
		if (_remote)
			return _dataManagerRemote.copyPasteList();
		else
			return _dataManager.copyPasteList();
	}
	
	/**
	* <b> hecDataManager::copyRecordsFrom </b>--Copies the records listed in 
	* the pathnames Vector in the open HecDataManager to the hecDataManager 
	* specified by the user argument toDataManager.
	* 
	* @param toDataManager The CombinedDataManager to copy the data to.
	* @param toDSSFilename The DSS file name associated with the toDataManager (for prefixing GUI errors and messages)
	* @param pathnameList Vector of Strings containing the pathnames that will be copied to the new hecDataManager
	* @return int, Will return 0 if the operation was successful.
	* @see hecDataManager
	* @see hecDataManager::cutRecordsFrom
	*/
	public int copyRecordsFrom(Object toDataManager, String toDSSFilename, Vector pathnameList)
	{
		// Same split as copyFile. Remote mode names the target by toDSSFilename alone. Local mode
		// ignores the file name and casts toDataManager to CombinedDataManager to reach its local
		// _dataManager, so the target should also have been built with remote set to false.
		if (_remote)
			return _dataManagerRemote.copyRecordsFrom(toDSSFilename, pathnameList);
		else
			return _dataManager.copyRecordsFrom(((CombinedDataManager) toDataManager)._dataManager, pathnameList);
	}
		
	/**
	 * Copies records from the specified DSS file into the current HecDataManager instance's
	 * DSS file.  The individual records are copied from one file to the other directly without
	 * putting them on the paste list or buffer.
	 * @param fromDataManager The CombinedDataManager from which data is to be copied into the current file.
	 * @param fromDSSFilename The full path name of the DSS file
	 * @param pathnameList Vector of Strings containing the paths to copy
	 * @return Status of the method
	 */
	public int copyRecordsInto(Object fromDataManager, String fromDSSFilename, Vector pathnameList)
	{
		// Same split as copyFile. Remote mode names the source by fromDSSFilename. Local mode
		// ignores it and takes the source's local _dataManager, which is null when the source
		// manager is remote.
		if (_remote)
			return _dataManagerRemote.copyRecordsInto(fromDSSFilename, pathnameList);
		else
			return _dataManager.copyRecordsInto(((CombinedDataManager) fromDataManager)._dataManager, pathnameList);
	}
	
	/**
	 * Copies the listed pathnames to the paste list and deletes them from the DSS file
	 * @param pathnameList Vector of Strings containing DSS pathnames that will be copied to the paste list for deletion
	 * @return Status of the method
	 */
	public int cut(Vector pathnameList)
	{
		if (_remote)
			return _dataManagerRemote.cut(pathnameList);
		else
			return _dataManager.cut(pathnameList);
	}
	
	/**
	 * Deletes the listed pathnames 
	 * @param pathnameList Vector of Strings containing DSS pathnames that will be deleted
	 * @return Status of the method
	 */
	public int delete(Vector pathnameList)
	{
		if (_remote)
			return _dataManagerRemote.delete(pathnameList);
		else
			return _dataManager.delete(pathnameList);
	}
	
	/**
	 * Checks to see if the DSS file exists on the computer
	 * @param DSSFileName DSS file to check existence of
	 * @return Whether or not the DSS file exists
	 */
	public boolean doesDSSFileExist(String DSSFileName)
	{
		if (_remote)
			return HecDSSUtilitiesRemote.doesDSSFileExist(DSSFileName);
		else
			return HecDSSUtilities.doesDSSFileExist(DSSFileName);
	}
	
	/**
	* Duplicates the records listed in pathnameList into newPathnameList. 
	* For example, to copy a pathname with A part equal "OLD" to a pathname
	* with A part equal "NEW", set pathnameList.elementAt(0) to
	* "/OLD/B/C/D/E/F/" and newPathnameList.elementAt(0) to "/NEW/B/C/D/E/F/". 
	* The old and new pathname must be able to fit into the internal buffer 
	* after shifting between parts.  Otherwise, the results will be unpredictable.
	* A buffer overflow may occur.
	* @param pathnameList Vector of Strings containing DSS pathnames that will be used to duplicate data
	* @param newPathnameList Vector of Strings containing the new DSS pathnames.  There must be a one to one correspondence between the elements of the two vectors, pathnameList and newPathnameList.
	* @return Status of the method
	*/
	public int duplicateRecords(Vector pathnameList, Vector newPathnameList)
	{
		if (_remote)
			return _dataManagerRemote.duplicateRecords(pathnameList, newPathnameList);
		else
			return _dataManager.duplicateRecords(pathnameList, newPathnameList);
	}
	
	/**
	 * The DSS filename that is currently open or connected
	 * @return DSS file name
	 */
	public String DSSFileName()
	{
		if (_remote)
			return _dataManagerRemote.DSSFileName();
		else
			return _dataManager.DSSFileName();
	}
	
	/**
	 * Returns whether the file has been opened
	 * @return True if the DSS file has been opened, False otherwise
	 */
	public boolean fileOpened()
	{
		if (_remote)
		{
			// Reports false instead of throwing when the access object for the active mode is
			// missing.
			if (_dataManagerRemote != null)
				return _dataManagerRemote.fileOpened();
			else
				return false;
		}
		else
		{
			if (_dataManager != null)
				return _dataManager.fileOpened();
			else
				return false;
		}
	}
	/**
	 * Returns whether the file is connected to a running DSS manager
	 * @return Whether a DSS file is connected
	 */
	public boolean fileAccessible()
	{
		if (_remote)
		{
			// Reports false instead of throwing when the access object for the active mode is
			// missing.
			if (_dataManagerRemote != null)
				return _dataManagerRemote.fileAccessible();
			else
				return false;
		}
		else
		{
			if (_dataManager != null)
				return _dataManager.fileAccessible();
			else
				return false;
		}
	}
	
	/**
	 * Get the number of records in this DSS file
	 * @return Number of records
	 */
	public int numberRecords()
	{
		if (_remote)
			return _dataManagerRemote.numberRecords();
		else
			return _dataManager.numberRecords();
	}

	/**
	 * Copies the paste list (which was previously built using the copy and cut method) by renaming it to the
	 * pathname String.  
	 * @param pasteList Vector of strings of previously copied pathnames
	 * @return Status of method
	 */
	public int paste(Vector pasteList)
	{
		if (_remote)
			return _dataManagerRemote.paste(pasteList);
		else
			return _dataManager.paste(pasteList);
	}
		
	/**
	 * Reads from <b> TimeSeriesRecord </b> specified by the <b> DataReference </b> path name.
	 * @param dataReference The pathname of the record<br>
	 * @param timeSeriesContainer The container that will store the data
	 * @return Integer telling the status of the method
	 */
	public int readData(DataReference dataReference, TimeSeriesContainer timeSeriesContainer)
	{
		// Defaults to trimming the leading and trailing missing values.
		return readData(dataReference, timeSeriesContainer, true);
	}
	
	/**
	 * Reads from <b> TimeSeriesRecord </b> specified by the <b> DataReference </b> path name.
	 * @param dataReference The pathname of the record<br>
	 * @param timeSeriesContainer The container that will store the data
	 * @param trimMissing Whether the initial and final missing values will be trimmed off the container
	 * @return Integer telling the status of the method
	 */
	public int readData(DataReference dataReference, TimeSeriesContainer timeSeriesContainer, boolean trimMissing)
	{
		/// Make HecTime's to that we can peek into the DataReference to find start and end times
		HecTime start = new HecTime();
		HecTime end = new HecTime();
		// start and end are filled in by getTimeWindow from the created object and then applied as
		// that object's window. Remote mode creates a generic object and relies on the type check
		// below, while local mode asks directly for a time series object.
		if (_remote) 
		{
			/// Create the remote object
			hec.heclib.dss.HecDataManagerRemote object = _dataManagerRemote.createObject(dataReference.getPath());
			// Any record that is not a time series gives -1, and no read is attempted.
			if (object instanceof HecTimeSeriesRemote) 
			{
				/// Find the reference start and end time
				dataReference.getTimeWindow(object, start, end);
				/// Set the object to use that time window
				((HecTimeSeriesRemote) object).setTimeWindow(start, end);
				/// Read the data
				int status = ((HecTimeSeriesRemote)object).read(timeSeriesContainer, trimMissing);
				return status;
			}
			else
				return -1;
		}
		else 
		{
			/// Create the local object
			hec.heclib.dss.HecDataManager object = _dataManager.createTimeSeriesObject(dataReference.getPath());
			// Any record that is not a time series gives -1. Otherwise the read status is returned
			// as is.
			if (object instanceof HecTimeSeries)
			{
				/// Find the reference start and end time
				dataReference.getTimeWindow(object, start, end);
				/// Set the object to use that time window
				((HecTimeSeries)object).setTimeWindow(start, end);
				/// Read the data
				int status = ((HecTimeSeries)object).read(timeSeriesContainer, trimMissing);
				return status;
			}
			else
				return -1;
		}
	}
	
	/**
	* <b> readData </b>--Method that reads data from a HEC-DSS record 
	* referenced by the dataReference and sets the pairedDataContainer
	* with that data.
	* @param dataReference Points to a paired data record in a DSS file
	* @param pairedDataContainer The container that will hold the data after it has been
	* read from the file.
	* @return Returns 0 if successfully read into the container, returns -1 
	* if unsuccessful
	*/
	public int readData(DataReference dataReference, PairedDataContainer pairedDataContainer)
	{
		/// If getting data from remove DSS file
		if (_remote) 
		{
			/// Create the remote paired data object
			hec.heclib.dss.HecDataManagerRemote object = _dataManagerRemote.createPairedDataObject(dataReference.getPath());
			/// Check that it is a remote paired data object
			if (object instanceof HecPairedDataRemote) 
			{
				/// Read the data
				int status = ((HecPairedDataRemote)object).read(pairedDataContainer);
				return status;
			}
			else
				return -1;
		}
		/// If getting data from local DSS file
		else 
		{
			/// Create the local paired data object
			hec.heclib.dss.HecDataManager object = _dataManager.createPairedDataObject(dataReference.getPath());
			/// Check that it is a local paired data object
			if (object instanceof hec.heclib.dss.HecPairedData) 
			{
				/// Read the data
				int status = ((HecPairedData)object).read(pairedDataContainer);
				return status;
			}
			else
				return -1;
		}
	}
	
	/**
	* <b> readData </b>--Method that reads data from a HEC-DSS record 
	* referenced by the dataReference and sets the streamRatingContainer
	* with that data.
	* @param dataReference Points to a stream rating record in a DSS file
	* @param streamRatingContainer The container that will hold the data after it has been
	* read from the file.
	* @return Returns 0 if successfully read into the container, returns -1 
	* if unsuccessful
	*/
	public int readData(DataReference dataReference, StreamRatingContainer streamRatingContainer)
	{
		/// Read from a remote DSS file
		if (_remote) 
		{
			/// Create the remote object
			hec.heclib.dss.HecDataManagerRemote object = _dataManagerRemote.createStreamRatingObject(dataReference.getPath());
			/// Check that the object is a remote stream rating object
			if (object instanceof HecStreamRatingRemote) 
			{
				/// Read the data
				int status = ((HecStreamRatingRemote)object).read(streamRatingContainer);
				return status;
			}
			else
				return -1;
		}
		/// Read from a local DSS file
		else 
		{
			/// Create the local stream rating object
			hec.heclib.dss.HecStreamRating object = _dataManager.createStreamRatingObject(dataReference.getPath());
			/// Check that the object is a local stream rating object
			if (object instanceof HecStreamRating) 
			{
				/// Read the data
				int status = object.read(streamRatingContainer);
				return status;
			}
			else
				return -1;
		}
	}
	
	/**
	* <b> readData </b>--Method that reads data from a HEC-DSS record 
	* referenced by the dataReference and sets the streamRatingSeriesContainer
	* with that data.
	* @param dataReference Points to a stream rating series record in a DSS file
	* @param streamRatingSeriesContainer The container that will hold the data after it has been
	* read from the file.
	* @return Returns 0 if successfully read into the container, returns -1
	* if unsuccessful
	*/
	public int readData(DataReference dataReference, StreamRatingSeriesContainer streamRatingSeriesContainer)
	{
		/// Set the start and end times that will be read.
		/// Undefined times are set to Long.MIN_VALUE.
		if (dataReference.startTime != null && dataReference.startTime.isDefined())
			streamRatingSeriesContainer.startTime = dataReference.startTime.getTimeInMillis();
		else
			streamRatingSeriesContainer.startTime = Long.MIN_VALUE;
		// Both bounds are filled in before the read is attempted. They stay set on the caller's
		// container even when the method returns -1. Long.MIN_VALUE marks a missing or undefined
		// bound, so one open end looks the same as both open.
		if (dataReference.endTime != null && dataReference.endTime.isDefined())
			streamRatingSeriesContainer.endTime = dataReference.endTime.getTimeInMillis();
		else
			streamRatingSeriesContainer.endTime = Long.MIN_VALUE;
		/// Read from remote DSS file
		if (_remote) 
		{
			/// Create the remote stream rating series object
			hec.heclib.dss.HecDataManagerRemote object = _dataManagerRemote.createStreamRatingSeriesObject(dataReference.getPath());
			/// Check to make sure object is remote stream rating series
			if (object instanceof HecStreamRatingSeriesRemote) 
			{
				/// Read the data
				int status = ((HecStreamRatingSeriesRemote)object).read(streamRatingSeriesContainer);
				return status;
			}
			else
				return -1;
		}
		/// Read from local DSS file
		else 
		{
			/// Create the local stream rating series object
			hec.heclib.dss.HecStreamRatingSeries object  = _dataManager.createStreamRatingSeriesObject(dataReference.getPath());
			/// Check to make sure object is local stream rating series
			if (object instanceof HecStreamRatingSeries) 
			{
				/// Read the data
				int status = object.read(streamRatingSeriesContainer);
				return status;
			}
			else
				return -1;
		}
	}
	
	/**
	* <b> readTextData </b>--Method that reads data from a HEC-DSS record 
	* referenced by the dataReference and sets the stringTextContainer with 
	* that data.
	*
	* @param dataReference The reference to the text information in a DSS file
	* @param stringTextContainer The container that will hold the data
	* after it has been read from the file.
	* @return Returns 0 if successfully read into the container, returns
	* -1 if unsuccessful
	*/
	public int readTextData(DataReference dataReference, stringContainer stringTextContainer)
	{
		/// Reading from a remote DSS file
		if (_remote) 
		{
			/// Create the remote text object
			hec.heclib.dss.HecDataManagerRemote object = _dataManagerRemote.createTextObject(dataReference.getPath());
			/// Make sure the object is a remote text object
			if (object instanceof HecDssTextRemote) 
			{
				/// Read the text
				int status = ((HecDssTextRemote)object).read(stringTextContainer);
				return status;
			}
			else
				return -1;
		}
		/// Reading from a local DSS file
		else 
		{
			/// Create the local text object
			hec.heclib.dss.HecDataManager object = _dataManager.createTextObject(dataReference.getPath());
			/// Make sure the object is a local text object
			if (object instanceof HecDssText) 
			{
				/// Read the text
				int status = ((HecDssText)object).read(stringTextContainer);
				return status;
			}
			else
				return -1;
		}
	}
	
	/**
	* <b> hecDataManager::readGriddedData </b>--Reads the information associated with 
	* a gridded data record from the DSS file.
	*
	* @see hecDataManager
	* @see hecDataManager::hecDataManager
	* @see hecDataManager::setDSSFileName
	* @see DataReference
	* @see hecDataManager::readData
	* @see hecDataManager::readTextFile
	*/
	public Vector readGriddedData(DSSIdentifier dssId)
	{
		// A null identifier gives null before any pathname is parsed.
		if (dssId == null) return null;
		
		// The D part of the pathname becomes the start time and the E part the end time. Both are
		// written back into dssId before any read, so the caller's identifier is changed even if
		// the read then fails.
		DSSPathname pathName = new DSSPathname(dssId.getDSSPath());
		HecTime time = new HecTime(pathName.dPart());
		dssId.setStartTime(time);
		
		time = new HecTime(pathName.ePart());
		dssId.setEndTime(time);
		
		Vector gridVector = null;
		if (_remote)
			gridVector = _dataManagerRemote.getGriddedDataRemote(dssId);
		else
			gridVector = getGriddedDataLocal(dssId);
		// A failed read gives null, and no pathname is appended.
		if (gridVector == null) return null;
		
		// The DSSPathname is always appended last. For a local read the result is therefore
		// [GridInfo, GridData, DSSPathname], and callers index it by that order.
		gridVector.addElement(pathName);
		return gridVector;
	}
	
	/**
	 * Get gridded data from a local DSS file
	 * @param dssId Identifies the file, pathname and time window of the grid
	 * @return Vector holding the GridInfo and GridData, or null on error
	 */
	protected Vector getGriddedDataLocal(DSSIdentifier dssId)
	{
		// A null identifier gives null, and no GriddedData is created.
		if (dssId == null) return null;
		String gridFile = dssId.getFileName();
		
		/// Create a GriddedData object.
		GriddedData gd = new GriddedData();
		
		gd.setDSSFileName(gridFile);
		
		/// User could send in a full pathname, or just the pathname parts
		String pathName = dssId.getDSSPath();
		// A path containing any "/" is taken as a full pathname. Anything without a slash is
		// handed over as pathname parts.
		if (pathName.indexOf("/") > -1)
			gd.setPathname(pathName);
		else
			gd.setPathnameParts(pathName);
		
		/// Specify the time window of the data to read
		if (dssId.getEndTime() != null && dssId.getEndTime().isDefined()) 
		{
			gd.setGriddedTimeWindow(dssId.getStartTime(), dssId.getEndTime());
		}
		else 
		{
			gd.setGridTime(dssId.getStartTime());
		}
		
		GridData gridData = new GridData();
		/// Get the gridded data
		int[] stat = new int[1];
		// stat is a one-element array that receives the status code from the call.
		GridInfo gridInfo = gd.retrieveGriddedData(true, gridData, stat);
		// The GriddedData object is released before the result is checked, so it is done on both
		// the success and the error path.
		gd.done();
		// Success needs both a non-negative status and a non-null GridInfo. A negative status with
		// info present still counts as failure.
		if (stat[0] >= 0 && gridInfo != null) 
		{
			// The order is fixed: GridInfo at index 0, GridData at index 1. readGriddedData then
			// adds the pathname at index 2.
			Vector results = new Vector(2);
			/// Add the gridded data and info to the information vector;
			results.addElement(gridInfo);
			results.addElement(gridData);
			return results;
		}
		else 
		{
			// On failure nothing is thrown. The error goes to standard output and the caller
			// receives null.
			System.out.println("Error in Retrieving Gridded Data");
			System.out.println("Trying to read file: " + dssId.getFileName());
			System.out.println("Trying to read Pathname: " + dssId.getDSSPath());
			return null;
		}
	}
	
	/**
	 * Retrieves the type of a record
	 * @param pathname Pathname of the record
	 * @return Integer representing the type
	 */
	public int recordType(String pathname)
	{
		if (_remote)
			return _dataManagerRemote.recordType(pathname);
		else
			return _dataManager.recordType(pathname);
	}
	
	/**
	* Renames the records listed in pathnameList to the pathnames listed in 
	* newPathnameList.  There must be a one to one correspondence between the
	* elements of the two vectors, pathnameList and newPathnameList.
	@param pathnameList Vector of Strings with the DSS pathnames that will be renamed
	@param newPathnameList Vector of Strings with the new DSS pathnames.
	@return Status of the method
	*/
	public int renameRecords(Vector pathnameList, Vector newPathnameList)
	{
		if (_remote)
			return _dataManagerRemote.renameRecords(pathnameList, newPathnameList);
		else
			return _dataManager.renameRecords(pathnameList, newPathnameList);
	}
		
	/**
	 * A utility method useful for finding all full pathnames in the catalog.  
	 * For example new Pathname("A", "B", "C", "D") would return a vector with two Strings
	 * containing the following pathnames: ///B/C/D/, /A/B/C/D/.
	 * This could be used to search partial or full pathnames.
	 * For example new Pathname("//C///") would return the following:
	 * ///B/C/D/, /A/B/C/D/, /A/B/C/E/
	*/
	public int searchDSSCatalog(String scanString, Vector pathnameList)
	{
		if (_remote)
			return _dataManagerRemote.searchDSSCatalog(scanString, pathnameList);
		else
			return _dataManager.searchDSSCatalog(scanString, pathnameList);
	}
	
	/**
	 * Returns full pathnames matching a mostly full pathname.  This is the same as searchDSSCatalog
	 * except a exhaustive search is done through the DSS catalog instead
	 * of matching patterns. It can be slow with large files.
	 * @param scanString Full pathname to search catalog for
	 * @param pathnameList Vector of Strings that would contain any matching paths
	 * @return Status of the method
	 */
	public int searchDSSPaths(String scanString, Vector pathnameList)
	{
		if (_remote)
			return _dataManagerRemote.searchDSSPaths(scanString, pathnameList);
		else
			return _dataManager.searchDSSPaths(scanString, pathnameList);
	}
	
	/**
	 * Force if you want multiple users to have access (read/write) to file
	 * @return 0 for success, -1 or -2 for error, 1 for warning
	 */
	public int forceMultiUserAccess()
	{
		// In remote mode this reports success without changing any access setting.
		if (_remote)
			return 0;  // Not supported for remote access
		else
			return _dataManager.forceMultiUserAccess();
	}

	/**
	 * Condenses the file to eliminate excess deleted records
	 * @return Status of the method
	 */
	public int squeeze()
	{
		if (_remote)
			return _dataManagerRemote.squeeze();
		else
			return _dataManager.squeeze();
	}
	
	/**
	* Un-deletes the listed pathnames
	* @param pathnames Vector of Strings of paths to undelete
	* @return Status of method
	*/
	public int undelete(Vector pathnames)
	{
		if (_remote)
			return _dataManagerRemote.undelete(pathnames);
		else
			return _dataManager.undelete(pathnames);
	}
	
	/**
	 * Restores records which were previously deleted
	 * @return Status of the method
	 */
	public int undoLastDelete()
	{
		if (_remote)
			return _dataManagerRemote.undoLastDelete();
		else
			return _dataManager.undoLastDelete();
	}
	
	/**
	 * Does the user have write access to the open DSS file
	 * @return True if has write access, false otherwise
	 */
	public boolean writeAccess()
	{
		if (_remote)
			return _dataManagerRemote.writeAccess();
		else
			return _dataManager.writeAccess();
	}
	
	/**
	* <b> writeData </b>--Writes the data stored in the pairedDataContainer
	* into the open DSS file using the container's <b> fullName </b> as the path.
	*
	* @param pairedDataContainer Container with paired data object that holds data
	* that will be written to the file.
	* @return returns 0 if successfully written to the DSS file otherwise returns -1.
	*/
	public int writeData(PairedDataContainer pairedDataContainer)
	{
		/// Write to  the remote file
		if (_remote) 
		{
			/// Create the remove pair data data object
			hec.heclib.dss.HecDataManagerRemote object = _dataManagerRemote.createObject(pairedDataContainer.fullName);
			/// Make sure the object is remote paired data
			if (object instanceof HecPairedDataRemote) 
			{
				/// Write to the file
				int status = ((HecPairedDataRemote)object).write(pairedDataContainer);
				return status;
			}
			else
				return -1;
		}
		/// Write to the local file
		else 
		{
			/// Create the local paired data object
			hec.heclib.dss.HecPairedData pairedData = new hec.heclib.dss.HecPairedData();
			// In local mode a new paired data writer is made for each call and pointed at this
			// manager's current file. Remote mode instead creates the object from the container's
			// fullName and checks its type.
			pairedData.setDSSFileName(_dataManager.DSSFileName());
			int status = pairedData.write(pairedDataContainer);
			pairedData.done();
			return status;
		}
	}
	
	/**
	* <b> writeData </b>--Writes the data stored in the streamRatingContainer
	* into the open DSS file using the container's <b> fullName </b> as the path.
	*
	* @param streamRatingContainer Container with StreamRating object that holds data
	* that will be written to the file.
	* @return returns 0 if successfully written to the DSS file otherwise returns -1.
	*/
	public int writeData(StreamRatingContainer streamRatingContainer)
	{
		// Stays -1 when the remote object could not be created.
		int status = -1;
		// The container's fileName is borrowed only for the write. The caller's value is saved
		// here and put back below, so the container names the same file before and after the call.
		String oldFileName = streamRatingContainer.fileName;
		/// Write the file to the remote file
		if (_remote) 
		{
			/// Create the remote stream rating object
			hec.heclib.dss.HecDataManagerRemote  object = _dataManagerRemote.createStreamRatingObject(streamRatingContainer.fullName);
			/// Make sure the object is a remote stream rating object
			if (object != null) 
			{
				// The value written here is replaced by the next line. In remote mode
				// DSSFileName() returns the remote manager's file name, so the field ends up
				// holding the same name either way.
				streamRatingContainer.fileName = _dataManagerRemote.DSSFileName();
				streamRatingContainer.fileName = this.DSSFileName();
				/// Write to the file
				status = ((HecStreamRatingRemote)object).write(streamRatingContainer);
			}
		} 
		else 
		{
			/// Write to local file
			streamRatingContainer.fileName = _dataManager.DSSFileName();
			hec.heclib.dss.HecStreamRating streamRating = new hec.heclib.dss.HecStreamRating();
			status = streamRating.write(streamRatingContainer);
		}
		// This restore runs on every path, including when the remote object was not created and
		// status is still -1.
		streamRatingContainer.fileName = oldFileName;
		return status;
	}
	
	/**
	* <b> writeData </b>--Writes the data stored in the streamRatingSeriesContainer
	* into the open DSS file using the container's <b> fullName </b> as the path.
	*
	* @param streamRatingSeriesContainer Container with StreamRatingSeries object that holds data
	* that will be written to the file.
	* @return returns 0 if successfully written to the DSS file otherwise returns -1.
	*/
	public int writeData(StreamRatingSeriesContainer streamRatingSeriesContainer)
	{
		// Stays -1 when the remote object could not be created.
		int status = -1;
		String oldFileName = streamRatingSeriesContainer.fileName;
		/// If writing to remote file
		if (_remote) 
		{
			// The file name is set before the remote object is created, so the restore at the end
			// also covers the case where creation returns null.
			streamRatingSeriesContainer.fileName = _dataManagerRemote.DSSFileName();
			/// Create the remote stream rating series object
			hec.heclib.dss.HecDataManagerRemote object = _dataManagerRemote.createStreamRatingSeriesObject(streamRatingSeriesContainer.fullName);
			/// Check that the object was created
			if (object != null) 
			{
				/// Write to the file
				status = ((HecStreamRatingSeriesRemote)object).write(streamRatingSeriesContainer);
			}
		} 
		/// If writing to local file
		else 
		{
			streamRatingSeriesContainer.fileName = _dataManager.DSSFileName();
			/// Create the local stream rating series object
			hec.heclib.dss.HecStreamRatingSeries streamRatingSeries = new hec.heclib.dss.HecStreamRatingSeries();
			/// Write to the file
			status = streamRatingSeries.write(streamRatingSeriesContainer);
		}
		// Puts back the caller's fileName on every path. The container is left as it was passed
		// in, whether or not the write succeeded.
		streamRatingSeriesContainer.fileName = oldFileName;
		return status;
	}
	
	/**
	* <b> writeData </b>--Writes the data stored in the timeSeriesContainer
	* into the open DSS file using the container's <b> fullName </b> as the path.
	*
	* @param timeSeriesContainer Container with time series object that holds data
	* that will be written to the file.
	* @return returns 0 if successfully written to the DSS file otherwise returns -1.
	*/
	public int writeData(TimeSeriesContainer timeSeriesContainer)
	{
		/// If writing to remote file
		if (_remote) 
		{
			/// Create the remote time series object
			hec.heclib.dss.HecDataManagerRemote object = _dataManagerRemote.createObject(timeSeriesContainer.fullName);
			/// Check that the object is remote time series
			if (object instanceof HecTimeSeriesRemote) 
			{
				/// Write to the file
				int status = ((HecTimeSeriesRemote)object).write(timeSeriesContainer);
				return status;
			}
			else
				return -1;
		} 
		/// If writing to local file
		else 
		{
			/// Create the local time series object
			hec.heclib.dss.HecTimeSeries timeSeries = new hec.heclib.dss.HecTimeSeries();
			/// Write to the file
			timeSeries.setDSSFileName(_dataManager.DSSFileName());
			// This fixed store plan is applied only to local time series writes. The remote branch
			// passes the container straight to write() without setting a plan.
			timeSeries.setRegularIntervalStorePlan(3);
			int status = timeSeries.write(timeSeriesContainer);
			timeSeries.done();
			return status;
		}
	}
	
	
	/**
	 * USE WITH EXTREME CARE For use in fixing catalog errors-low level debug zinqir sets a catalog value
	 * @param parameter Which parameter to change
	 * @return Status value
	 */
	public int zinqir(String parameter)
	{
		if (_remote)
			return _dataManagerRemote.zinqir(parameter);
		else
			return _dataManager.zinqir(parameter);
	}
}
