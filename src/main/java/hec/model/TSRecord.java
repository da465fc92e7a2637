/*
 * Holds one time series for a model run: parallel time and value arrays, plus the DSS file name,
 * pathname, units and data type that locate and describe them. An initialize method first sets the
 * step grid (start, step minutes, step count, window string) and fills every value with the
 * sentinel the code treats as undefined. loadTSData then reads from DSS through a DSSManager,
 * passed directly or unwrapped from a RemoteWrapper; it widens the window, checks the data type,
 * resamples with TimeSeriesMath, aligns to the start and converts units. During the run, values
 * are read and written by step index, and writeTSData stores the arrays back to DSS. readData and
 * writeData, and their Ras variants, save only the record's identity as "TSRecord key=value"
 * lines, and problems are reported through the owning TSDataSet.
 */
package hec.model;

import hec.client.ClientApp;
import hec.csinterface.DSSManager;
import hec.data.Parameter;
import hec.data.Units;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.intArrayContainer;
import hec.hecmath.HecMath;
import hec.hecmath.HecMathException;
import hec.hecmath.TimeSeriesMath;
import hec.io.DSSArrayContainer;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.DSSPathString;
import hec.lang.Logger;
import hec.lang.NamedType;
import hec.server.RemoteWrapper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.rmi.RemoteException;
import java.util.StringTokenizer;

import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * This class represents a single record in a TS Data Set. It stores the basic
 * information for a TSRecord. Includes a time series array. Useful
 * functionality is provided in form of methods to read/write the record to
 * a DSS file.
 * 
 */
public class TSRecord extends NamedType {
	static {
		// Runs once, when the class is initialized and before any instance exists; if the native
		// library cannot be found, loading the class fails with an UnsatisfiedLinkError.
		System.loadLibrary("javaHeclib");
	}

	/**
	 * Values of _inputDataPos. isObservedData and isDefaultData compare against them, and readData
	 * turns ObservedData=true into OBS_INPUT.
	 */
	public static final int OBS_INPUT = -1;
	public static final int DEFAULT_INPUT = 0;
	/**
	 * Indices into the array returned by getSummaryArray; SUMMARY_NUMID is that array's length,
	 * not an index.
	 */
	public static final int SUMMARY_AVG = 0;
	public static final int SUMMARY_MIN = 1;
	public static final int SUMMARY_MAX = 2;
	public static final int SUMMARY_CNT = 3;
	public static final int SUMMARY_NUMID = 4;
	public static final boolean INPUT = true;
	public static final boolean OUTPUT = false;
	
	// (1) Associations
	TSDataSet _tsDataSet; // 1:M

	// (2) Attributes
	int _varId = Integer.MIN_VALUE;	// no variable identifier
	/**
	 * readDataFromRas sets this from the C part of the pathname, and loadTSData passes it to
	 * Parameter to pick units after a unit-system conversion.
	 */
	String _paramName = null;
	/**
	 * Every load and check method fails early when this is null or empty. getTimeSeriesContainer
	 * copies it into the container's file name, and writeData stores it relative to the data set.
	 */
	String _dssFilename = null; // where this record is stored
	/**
	 * getTimeSeriesContainer, loadTSData and readDataFromRas parse this into its lettered parts,
	 * so it must be a well-formed slash-delimited path before those calls.
	 */
	String _dssPathname = null; // full DSS path of this record
	/**
	 * Each read method overwrites this with the units from DSS, and loadTSData replaces it with
	 * the parameter's units after converting to the workspace unit system.
	 */
	String _units = null;
	/**
	 * Any value other than OBS_INPUT or DEFAULT_INPUT makes both isObservedData and isDefaultData
	 * false.
	 */
	int _inputDataPos = DEFAULT_INPUT; // position of this input record
	transient boolean _isObservedData = false;
	/**
	 * Filled from each DSS read. loadTSData folds period types other than cumulative into
	 * PER-AVER, then accepts only INST-VAL or PER-AVER.
	 */
	protected transient String _unitsType = null; // Store the Units Type of data
	/**
	 * If this is null when loadTSData runs, it takes the data type, so no type change happens.
	 * PER-AVER here with INST-VAL data makes loadTSData average rather than interpolate, and it
	 * then needs a value before the start time.
	 */
	protected transient String _interpUnitsType = null; // Store the type of interpolation to be done

	// (9) Non-relationships
	transient int _beginDate;
	/**
	 * _beginDate holds the julian day and _beginTime the minute of the grid start; both are
	 * refreshed whenever the start time moves.
	 */
	transient int _beginTime;
	/**
	 * Simulation step length. loadTSData compares the spacing of the stored data with it to decide
	 * whether to resample, and logs an error, without stopping, when it is below 1.
	 */
	transient int _timeStepMin;
	/**
	 * Step count of the grid; the arrays hold one more value than this, one per step boundary.
	 */
	transient int _numSteps;
	/**
	 * Window as text. The check, raw and main load methods parse it back into start and end times,
	 * and loadTSData overwrites it with the widened read window.
	 */
	transient String _timeWindow;
	/**
	 * Interval string handed to TimeSeriesMath as the target interval, and used as the E part of
	 * the debug output path.
	 */
	transient String _timeIncrString;
	transient HecTime _startTime;
	transient HecTime _endTime;
	/**
	 * Always set to _numSteps + 1 by the initialize methods and shiftLeft(RunTimeWindow); loads
	 * that take arrays from DSS do not update it.
	 */
	transient int _size;
	/**
	 * Last result of a DSS read. Each read method clears it before the call, so after a thrown
	 * RemoteException it is null rather than holding the previous result.
	 */
	transient DSSArrayContainer _dssArray = null;
	/**
	 * Parallel with _dataArray: entry i of the time array is the time of entry i of the value
	 * array. Each shift and resize in this file is applied to both.
	 */
	transient intArrayContainer _timeArray = new intArrayContainer();
	transient doubleArrayContainer _dataArray = new doubleArrayContainer();
	
	/**
	 * Leaves _tsDataSet null. The load, check and write paths report through it and need it set
	 * before they hit those messages.
	 */
	TSRecord() {
	}
	
	/**
	 * Stores idx in the inherited _index field. The time grid and arrays stay empty until an
	 * initialize method runs.
	 */
	public TSRecord(TSDataSet tsData, int idx) {
		_tsDataSet = tsData;
		_index = idx;
	}
	
	/**
	 * Copy constructor; copies the data set, names and units and
	 * reinitializes the arrays from the other record's time settings.
	 */
	public TSRecord(TSRecord rec) {
		_tsDataSet = rec._tsDataSet;
		_paramName = rec._paramName;
		_dssFilename = rec._dssFilename;
		_dssPathname = rec._dssPathname;
		_units = rec._units;
		// _varId, _inputDataPos and _interpUnitsType are not copied and keep their defaults in the
		// new record.
		_unitsType = rec._unitsType;
		
		// Builds this record's own arrays from the other record's grid settings and fills them
		// with undefined values, so no time or data values are carried over.
		initialize(rec._beginDate, rec._beginTime, rec._timeStepMin, 
			rec._numSteps, rec._timeWindow);
	}
	
	/**
	* For views, able to shift the time series left, and compute
	* a start time.
	*/
	public void shiftLeft(RunTimeWindow rtw) {
		// A null window or an empty time array leaves the record unchanged.
		if (rtw == null) return;
		if (_timeArray == null || _timeArray.length == 0) return;

		HecTime time = null;
		// Builds an evenly spaced time axis with the old _timeStepMin, starting at _startTime or,
		// if that is unset, at julian day _beginDate + 1 and minute _beginTime. The stored times
		// themselves are not used.
		if (_startTime == null) {
			time = new HecTime();
			time.setJulian(_beginDate + 1, _beginTime);
		}
		else time = new HecTime(_startTime.value(), 1);

		// set all time array values to a new value with this 
		int[] tempTimeArray = new int[_timeArray.length];
		
		for(int i = 0; i < tempTimeArray.length; i++) {
			tempTimeArray[i] = time.value();
			time.add(_timeStepMin);
		}
		
		// reasign all the heclime values based on the runtimewindow
		_numSteps = rtw.getNumSteps();
		_timeWindow = rtw.getTimeWindowString();
		_timeIncrString = rtw.getTimeStepString(0);
		_timeStepMin = rtw.getTimeStepMinutes();
		_size = _numSteps + 1;
		
		// minutes is the lookback time. diff is how far the start moves, and it is added to the
		// old last time so the end moves by the same amount.
		int minutes = rtw.getLookbackTime().value();
		int diff = minutes - tempTimeArray[0];
		int oldEndTimeValue = tempTimeArray[tempTimeArray.length-1];
						
		// find index to shift left from
		int numval = tempTimeArray.length;
		int m0 = tempTimeArray[0];
		int m1 = tempTimeArray[numval-1];
		int value = 0;
						
		// estimate the index assuming evenly spaced times
		long x1 = minutes - m0;
		long x2 = numval - 1;
		// The product is kept in long because (minutes - m0) times (n - 1) can exceed the int
		// range for long series.
		long numerator = x1 * x2;
		// When all times are equal, the code jumps to the last index instead of dividing by zero.
		if ((m1 - m0) == 0) {
			value = numval - 1;
		} else {
			// Proportional index of the new start. Example: times 0, 60, ..., 600 (n = 11) with
			// minutes = 180 give 180 * 10 / 600 = 3, so three entries are dropped.
			value = (int) (numerator / (m1 - m0));
		}

		// A lookback before the first time gives a negative index and leaves the arrays and start
		// and end times as they were, although the grid settings above have already changed.
		if (value < 0) {
			return; // no need to shift
		}

		// do the shift and resize the arrays
		_timeArray.shiftLeft(value);
		_dataArray.shiftLeft(value);

		_timeArray.resize(_size);
		_dataArray.resize(_size);

		// reset the start and end times
		if (_startTime == null) {
			_startTime = new HecTime();
		}
		if (_endTime == null) {
			_endTime = new HecTime();
		}
		// The new start is the lookback time itself, not the time at the chosen index.
		_startTime.set(minutes);
		_endTime.set(oldEndTimeValue + diff);
		// The begin date and minute follow the new start, so the copy constructor and later
		// initialize calls see the shifted grid.
		_beginDate = _startTime.julian();
		_beginTime = _startTime.minute();
		
		//setup the timewindowstring
		_timeWindow = 
			_startTime.dateAndTime(4)
			+ " " + _endTime.dateAndTime(4);
	}
	
	/**
	 * Shift the array to the left so that it begins at the given start time.
	 */
	public void shiftLeft(HecTime startTime)
	{
			// A null start time leaves the record unchanged.
			if (startTime == null) return;
			
			int minutes = startTime.value();

			if (_timeArray == null || _timeArray.length == 0)
			{
				return;
			}

			// diff is applied to the old last time, so the window keeps its length while moving to
			// the new start.
			int diff = minutes - _timeArray.array[0];
			int oldEndTimeValue = _timeArray.array[_timeArray.array.length-1];
							
			// find index to shift left from
			int numval = _timeArray.length;
			int m0 = _timeArray.array[0];
			int m1 = _timeArray.array[numval-1];
			int value = 0;
							
			// estimate the index assuming evenly spaced times
			long x1 = minutes - m0;
			long x2 = numval - 1;
			long numerator = x1 * x2;
			// Equal first and last times pick the last index and avoid dividing by zero.
			if ((m1 - m0) == 0) {
				value = numval - 1;
			} else {
				// The estimate uses the stored times and is exact only for even spacing. Example:
				// times 0, 30, ..., 300 (n = 11) with a start of 90 give 90 * 10 / 300 = 3.
				value = (int) (numerator / (m1 - m0));
			}

			// A start before the first stored time gives a negative index and leaves everything
			// untouched.
			if (value < 0) {
				return; // no need to shift
			}

			// do the shift
			_timeArray.shiftLeft(value);
			_dataArray.shiftLeft(value);

			// reset the start and end times
			if (_startTime == null) {
				_startTime = new HecTime();
			}
			if (_endTime == null) {
				_endTime = new HecTime();
			}
			_startTime.set(minutes);
			_endTime.set(oldEndTimeValue + diff);
			
			//setup the timewindowstring
			_timeWindow = 
				_startTime.dateAndTime(4)
				+ " " + _endTime.dateAndTime(4);
	}
	
	/** 
	* Set the variable Id for this record.
	*/
	public void setVariableId(int varid) {
		_varId = varid;
	}
	
	/** 
	* Get the variable Id for this record.
	*/
	public int getVariableId() {
		return _varId;
	}

	// Shallow copy: the data set, times and arrays are shared by reference.
	public synchronized Object clone() {
		try {
			// The data set, time objects and array containers below are assigned by reference, so
			// value changes made through the clone also show in this record.
			TSRecord oc = (TSRecord)super.clone();
			oc._tsDataSet = _tsDataSet; // associations are copied by reference
			oc._paramName = _paramName;
			oc._dssFilename = _dssFilename;
			oc._dssPathname = _dssPathname;
			oc._units = _units;
			oc._unitsType = _unitsType;

			oc._beginDate = _beginDate;
			oc._beginTime = _beginTime;
			oc._timeStepMin = _timeStepMin;
			oc._numSteps = _numSteps;
			oc._timeWindow = _timeWindow;
			oc._timeIncrString = _timeIncrString;
			oc._startTime = _startTime;
			oc._endTime = _endTime;
			oc._size = _size;
			oc._dssArray = _dssArray;
			oc._timeArray = _timeArray;
			oc._dataArray = _dataArray;

			return oc;
		} catch (CloneNotSupportedException e) { 
			// The result is null when cloning is refused, so callers must check for it.
			return null;
		}
	}
	
	/**
	 * Get the summary array for this timeseries.
	 * @return summary array containing these values
	 *    AVG = avg of this timeseries array
	 *    MIN = min of this timeseries array
	 *    MAX = max of this timeseries array
	 *    CNT = count of number of values in this array, not including undefined values
	 */
	public double[] getSummaryArray() {
		// Returns null when there is no data to summarize.
		if (_dataArray == null || _dataArray.length <= 0) return null;
		
		// Every slot starts at the undefined sentinel, which lets the loop tell "nothing seen yet"
		// apart from a real value.
		double[] array = new double[SUMMARY_NUMID];
		int i;
		for(i = 0; i < SUMMARY_NUMID; i++)
			array[i] = -3.4028234663852886E38;
		
		double[] data = _dataArray.array;
		// The count slot is reset to zero because it is incremented rather than compared.
		array[SUMMARY_CNT] = 0;
		for(i = 0; i < data.length; i++) {
			// Undefined entries are skipped and affect neither the sum nor the count. Example: 2,
			// undefined, 4 gives AVG 3, MIN 2, MAX 4, CNT 2.
			if (data[i] != -3.4028234663852886E38) {
				if (array[SUMMARY_AVG] == -3.4028234663852886E38)
				     array[SUMMARY_AVG] = data[i];
				else array[SUMMARY_AVG] += data[i];
				if (array[SUMMARY_MIN] == -3.4028234663852886E38 || array[SUMMARY_MIN] > data[i])
					array[SUMMARY_MIN] = data[i];
				if (array[SUMMARY_MAX] == -3.4028234663852886E38 || array[SUMMARY_MAX] < data[i])
					array[SUMMARY_MAX] = data[i];
				array[SUMMARY_CNT]++;
			}
		}
		// A series made only of undefined values returns null, which avoids dividing by zero.
		if (array[SUMMARY_CNT] < 1) return null;
		
		// Until this line the AVG slot holds the running sum.
		array[SUMMARY_AVG] /= array[SUMMARY_CNT];
		
		return array;

	}

	public void setTimeWindowString(String timestr) {
		_timeWindow = timestr;
	}
	
	public String getTimeWindowString() {
		return _timeWindow;
	}
	
	public void setTimeWindow(HecTime start, HecTime end) {
		_startTime = start;
		_endTime = end;
	}
	
	public void setUnits(String units) {
		_units = units;
	}
	
	public String getUnits() {
		// A null value reads as an empty string, so callers never get null from this getter.
		if (_units == null) return "";
		return _units;
	}

	public void setUnitsType(String units) {
		_unitsType = units;
	}
	
	public String getUnitsType() {
		if (_unitsType == null) return "";
		return _unitsType;
	}

	public void setInterpUnitsType(String type) {
		_interpUnitsType = type;
	}
	
	public String getInterpUnitsType() {
		// Unlike the other getters, this can return null; loadTSData fills it from the data type
		// when it is null.
		return _interpUnitsType;
	}
	
	public int[] getTimeArray() {
		// Returns the live array, so writes through it change the record's values.
		return _timeArray.array;
	}
	
	public double[] getTSArray() {
		return _dataArray.array;
	}
	
	public doubleArrayContainer  getTSContainer() {
		return _dataArray;
	}
	
	/**
	 * Write the timeseries record to the DSS file
	 * @return boolean
	 */
	public boolean writeTSData(RemoteWrapper dssManagerWrapper) {
			// The wrapper must hold a DSSManager; anything else fails the cast with a
			// ClassCastException.
			DSSManager dssManager = (DSSManager)dssManagerWrapper.getRemote();
			return writeTSData(dssManager);
	}
	
	public boolean writeTSDataAs(String pathname ) {
		// Writes the current arrays to another pathname through the data set's file manager,
		// tagging them with the interpolation type instead of the data type.
		return writeTSData( _tsDataSet.getDSSFileManager(),
				pathname, 
				_timeArray,
				_dataArray,
				_interpUnitsType
		);
	}
	
	public boolean writeTSData(DSSManager dssManager) {
		// Writes to the record's own pathname with the data type that the last read stored.
		return writeTSData( dssManager,
							_dssPathname, 
							_timeArray,
							_dataArray,
							_unitsType
		);
	}
	
	protected boolean writeTSData(
		DSSManager dssManager,
		String dssPathname,
		intArrayContainer timeArray,
		doubleArrayContainer dataArray,
		String unitsType
	) {
		// A null manager is reported on the console and nothing is written.
		if (dssManager == null) {
			System.out.println("writeTSData: received a null DSSManager.  No write to occur");
			return false;
		}
		
		String fullPathname = "" + _dssFilename + "::" + dssPathname;
		
		// Both callers pass _dataArray as dataArray, so this null check also covers the argument.
		if (_dataArray.array == null) {
			System.out.println("writeTSData: for " + fullPathname + " no data to write");
			return false;
		}
		
		DSSIdentifier dssId = new DSSIdentifier();
		dssId.setFileName(_dssFilename);
		dssId.setDSSPath(dssPathname);
		dssId.setUnits(_units);
		if(unitsType != null)
			dssId.setType(unitsType);

		// A non-empty window string is used first. Otherwise a window is built from the start and
		// end times and also kept in _timeWindow. With neither, the identifier gets no window.
		if ( (_timeWindow != null) && (_timeWindow.length() > 0) ) {
			dssId.setTimeWindow(_timeWindow);
		}
		else if ((_startTime != null) && (_endTime != null)) {
			RunTimeWindow rtw = new RunTimeWindow(_startTime, _endTime, _startTime);
			_timeWindow = rtw.getStartTimeString() + " " + rtw.getEndTimeString();
			dssId.setTimeWindow(_timeWindow);
		}
		
		int numberRead = -1;
		
		try {
			// When times are missing, empty, or the first one is Integer.MIN_VALUE, only the
			// values are written, placed by the identifier's window.
			if(timeArray == null || 
			   timeArray.array == null ||
			   timeArray.array.length < 1 || 
			   timeArray.array[0] == Integer.MIN_VALUE) {
				
				numberRead = dssManager.write(dssId, dataArray.array, 
								dataArray.array.length, true);
			}
			else {
				// This container shares this record's arrays and carries its pathname, type and
				// units.
				TimeSeriesContainer tsc = getTimeSeriesContainer();
				
				// For a different pathname, the clone is renamed and given the interval from the
				// new E part, the requested type and the F part as version before the arrays are
				// copied in. The copies need tsc.values and tsc.times to be at least as long as
				// the source arrays.
				if(!dssPathname.equalsIgnoreCase(tsc.fullName)) {
					tsc = (TimeSeriesContainer)tsc.clone();
					tsc.fullName = dssPathname;
					
					DSSPathString pathName = new DSSPathString();
					pathName.setPathname(dssPathname);
					String fPart = pathName.getFPart();
					String timeStep = pathName.getEPart();

					tsc.interval = HecTimeSeriesBase.getIntervalFromEPart(timeStep);
					tsc.type = unitsType;					
					tsc.version = fPart;
					System.arraycopy(dataArray.array, 0, tsc.values, 0, dataArray.array.length);
					System.arraycopy(timeArray.array, 0, tsc.times, 0, timeArray.array.length);
				}
				
				numberRead = dssManager.write(tsc);
			}
		} catch (RemoteException re) {
			System.out.println("Error in TSRecord with DSSManager  " + re);
			_tsDataSet.printErrorMessage(
				"TSRecord.writeTSData: Error accessing remote DSS File Manager." + re);
			return false;
		}
        // The count returned by write is not inspected, so true means only that no RemoteException
        // occurred.
        return true;
	}

	public boolean loadTSData(RemoteWrapper dssManagerWrapper, HecTime startTime, HecTime endTime) {
	    DSSManager dssManager = (DSSManager) dssManagerWrapper.getRemote();
	    return loadTSData(dssManager, startTime, endTime);
	}
	
	/**
	 * Reads the stored data for an explicit window and takes it as read: no widening, type checks,
	 * resampling or unit conversion.
	 */
	public boolean loadTSData(DSSManager dssManager, HecTime startTime, HecTime endTime) {
    if (_dssFilename == null || _dssFilename.length() == 0) {
      _tsDataSet.printMessage("TSRecord ERROR: no dssfilename specified for rec "
          + getName());
      return (false);
    }
    
    String fullPathname = _dssFilename + "::" + _dssPathname;
    
    DSSIdentifier dssId = new DSSIdentifier();
    dssId.setFileName(_dssFilename);
    dssId.setDSSPath(_dssPathname);
    // The string window is cleared before the HecTime window is set.
    dssId.setTimeWindow("");
    dssId.setTimeWindow(startTime, endTime);
    _dssArray = null;

      try {
        _dssArray = dssManager.read(dssId);
        
        if (_dssArray != null) {
        	_units = _dssArray.getUnits();
        	_unitsType = _dssArray.getType();
        }

      }
      catch (Exception re) {
        System.out.println("Error in TSRecord with DSSManager  " + re);
        _tsDataSet
            .printErrorMessage("TSRecord.loadTSData: Error accessing remote DSS File Manager.");
        return (false);
      }

      if (_dssArray == null) {
        _tsDataSet.printErrorMessage("Error in TSRecord. Empty record. "
            + getName());
        return (false);
      }
      
      // A numberRead of -1 is replaced by numberValues, so the empty test below uses the value
      // count.
      if (_dssArray.numberRead == -1)
        _dssArray.numberRead = _dssArray.numberValues;
      
      _tsDataSet.printLogMessage(fullPathname + " Number Read " + 
          _dssArray.numberRead);

      if (_dssArray.numberRead <= 0) {
        _tsDataSet.printMessage("Data Set " + fullPathname
            + " is empty?");
        return (false);
      }

      // The read arrays are taken by reference, not copied, and their length can differ from the
      // step grid.
      _timeArray.array = _dssArray.timeArray;
      _dataArray.array = _dssArray.dataArray;
      _startTime = new HecTime(startTime);
      _endTime = new HecTime(endTime);
      _beginDate = _startTime.julian();
      _beginTime = _startTime.minute();
      // Clearing the window string makes a later loadTSData(DSSManager), loadRawTSData or
      // checkTSData fail until a window is set again.
      _timeWindow = "";
    return (true);
  }
	
	public boolean loadTSData(RemoteWrapper dssManagerWrapper) {
	    DSSManager dssManager = (DSSManager) dssManagerWrapper.getRemote();
	    return loadTSData(dssManager);
	}
	
	public boolean loadTSData(DSSManager dssManager) {
		// Needs both a file name and a window string; the window string comes from an initialize
		// method.
		if (_dssFilename == null || _dssFilename.length() == 0) {
			_tsDataSet.printMessage(
				"TSRecord ERROR: no dssfilename specified for rec " + getName());
			return (false);
		}

		if (_timeWindow == null || _timeWindow.length() == 0) {
			_tsDataSet.printMessage(
				"TSRecord ERROR: no Time Window specified for rec " + getName());
			_tsDataSet.printMessage( "Make sure one of the initialize() methods has been called first");
			return (false);
		}
		// Start and end are parsed from the window string only when they are not already set.
		if ((_startTime == null) || (_endTime == null)) {
			_startTime = new HecTime(1);
			_endTime = new HecTime(1);
			HecTime.getTimeWindow(_timeWindow, _startTime, _endTime);
		}
		String fullPathname = _dssFilename + "::" + _dssPathname;
		DSSIdentifier dssId = new DSSIdentifier();
		dssId.setFileName(_dssFilename);
		dssId.setDSSPath(_dssPathname);

		if (Logger.canDebug("TSInterpMessages")) {
			_tsDataSet.printLogMessage(
				"Original Timewindow for " + _dssPathname + " is " + _timeWindow);
		}

		// Use a buffer on either side of the actual finish time.
		HecTime originalStart;
		HecTime newStart;
		HecTime newEnd = new HecTime();
		// The read end is pushed later with increment(4, _timeStepMin), giving data past the last
		// step for resampling.
		newEnd.set(_endTime);
		newEnd.increment(4, _timeStepMin);
		
		//Get the interval of incoming data from the E-part of the pathname
		DSSPathString pathName = new DSSPathString();
		pathName.setPathname(_dssPathname);
		String ePart = pathName.getEPart();
		// An interval of 0 from the E part marks irregular data and takes its own branch below.
		int intervalMin = HecTimeSeriesBase.getIntervalFromEPart(ePart);
		
		// Extend the window back by one data interval (or one time step)
		// so there is data before the start for interpolation.  Irregular
		// data uses the neighbouring recorded times.
		newStart = new HecTime();
		newStart.set(_startTime);
		// originalStart keeps the unwidened start for the alignment loop near the end.
		originalStart = new HecTime(newStart);
		// If the stored interval is longer than the step, the start moves back one stored
		// interval. Example: hourly data (60) for a 15-minute step moves the start back 60
		// minutes.
		if (_timeStepMin < intervalMin) 
			newStart.subtract(intervalMin);
		else if (intervalMin == 0)  {
			// irregular data
			newStart.subtract(_timeStepMin);
			// For irregular data, the window is replaced by the first and last stored times found
			// with previous and subsequent values requested, so the read covers values on both
			// sides.
			HecTimeSeries tS = new HecTimeSeries();
			tS.setPathname(_dssPathname);
			tS.setDSSFileName(_dssFilename);
			tS.setTimeWindow(newStart, newEnd);
			tS.setReadPreviousSubsquent(true, true);
			intArrayContainer times = new intArrayContainer();
			tS.getTimes(times);
			// If no times are found, the load fails before any read.
			if (times.array == null) {
				_tsDataSet.printErrorMessage(
					"TSRecord.loadTSData: Error retrieving irregular data.");
				return (false);
			} 
			newStart = new HecTime(times.array[0], 1);
			newEnd = new HecTime(times.array[times.array.length-1], 1);
		} else 
			newStart.subtract(_timeStepMin);
		

		// From here _timeWindow holds the widened window. It is both the read window and the one
		// parsed again before resampling.
		_timeWindow = newStart.toString(104)+ " " + 
			newEnd.toString(104);
		
		
		_timeWindow = _timeWindow.replaceAll(",", "");
		_timeWindow = _timeWindow.replaceAll(":", "");

		dssId.setTimeWindow(_timeWindow);

		if (Logger.canDebug("TSInterpMessages")) {
			_tsDataSet.printLogMessage("New Timewindow for " + _dssPathname + " is " + _timeWindow);
		}
		_dssArray = null;

		try {
        _dssArray = dssManager.read(dssId);
        if (_dssArray != null) {
        	_units = _dssArray.getUnits();
        	_unitsType = _dssArray.getType();
        }
		}catch (RemoteException re) {
		    System.out.println("Error in TSRecord with DSSManager  "
		            + re);
		    _tsDataSet
		    .printErrorMessage("TSRecord.loadTSData: Error accessing remote DSS File Manager.");
		    return (false);
		}
	
		if (_dssArray == null) {
			_tsDataSet.printErrorMessage("Error in TSRecord. Empty record. "
				+ getName());
			return (false);
		}

		// A numberRead of -1 is replaced by numberValues before the empty test.
		if (_dssArray.numberRead == -1)
			_dssArray.numberRead = _dssArray.numberValues;

		_tsDataSet.printLogMessage(fullPathname + " Number Read "
				+ _dssArray.numberRead);

		if (_dssArray.numberRead <= 0) {
			_tsDataSet.printMessage("Data Set " + fullPathname
					+ " is empty?");
			return (false);
		}

		// A missing step size is reported, but loading goes on.
		if ( _timeStepMin < 1 || _timeStepMin == Integer.MIN_VALUE) {
			_tsDataSet.printErrorMessage("TSRecord.loadTSData: Time Step size not set.");
		}
		
		// Any type containing "per" but not "cum" (case-insensitive), such as PER-MAX, becomes
		// PER-AVER. A cumulative type stays as it is and is rejected a few checks later.
		if ((_unitsType != null) && (_unitsType.toLowerCase().indexOf("per") != -1) && 
				(_unitsType.toLowerCase().indexOf("cum") == -1)) {
				// Treat period data other than PER-CUM as PER-AVER.
				_unitsType = "PER-AVER";
		}

		
		// Check the interpolation flag
		if ( _interpUnitsType == null) {
		    // With no requested interpolation type, the data keeps its own type and no conversion
		    // happens.
		    _interpUnitsType = _unitsType;
		}
		
		// Averaging INST-VAL to PER-AVER needs a value before the start. A widened start at or
		// after the original start (compareTimes 1 or 0) fails the load.
		if ( (_interpUnitsType.equals("PER-AVER")) &&
			 ("INST-VAL".equals(_unitsType)) &&
			 ((newStart.compareTimes(_startTime) == 1) || 
			  (newStart.compareTimes(_startTime) == 0)) 
		)
	   {
			HecTime OriginalIrrStartTime = new HecTime(_startTime);
			OriginalIrrStartTime.subtract(this._timeStepMin);
			System.out.println("Error in TSRecord Data Set " + fullPathname
					+ ".  Original data must extend at least one time step outside the timewindow.  "
					+ "Data is needed at or before: " + OriginalIrrStartTime.dateAndTime() +
					" in order for the interpolation of INST-VAL to PER-AVER to be successful.");
			_tsDataSet.printErrorMessage("Error in TSRecord Data Set " + fullPathname
					+ ".  Original data must extend at least one time step outside the timewindow.  "
					+ "Data is needed at or before: " + OriginalIrrStartTime.dateAndTime() +
					" in order for the interpolation of INST-VAL to PER-AVER to be successful.");
			return (false);
		}
		
		// An empty data type takes on the interpolation type, with a warning.
		if ((_unitsType == null) || ( _unitsType.length() == 0)) {
		   _unitsType = _interpUnitsType;
		  _tsDataSet.printErrorMessage("Input timeseries " + this._dssPathname + 
		      " did not have a data type and will be used as " + _interpUnitsType + " data in the compute.");
		}

		// From here only INST-VAL and PER-AVER data go on.
		if (!_unitsType.equals("INST-VAL") && !_unitsType.equals("PER-AVER")) {
		    _tsDataSet.printErrorMessage("Error in TSRecord.loadTSData input timeseries " + this._dssPathname + 
		            ". Data must be Instantaneous or Period Average. Data provided is " + _unitsType);
		    return (false);
		}
		
		// Period averages cannot be turned back into instantaneous values.
		if (_unitsType.equals("PER-AVER") && _interpUnitsType.equals("INST-VAL")) {
		    _tsDataSet.printErrorMessage("Error in TSRecord.loadTSData input timeseries " + this._dssPathname + 
		            ". Period Average Data can not be interpolated as Instantaneous data");
		    return (false);
		}
		
		HecTime startTime = new HecTime(1);
		HecTime endTime = new HecTime(1);
		HecTime.getTimeWindow(_timeWindow, startTime, endTime);
		// Start of the widened window, on the same integer scale as the stored times, used to
		// measure the data's offset.
		int startMinutes = startTime.value();

		// Copies the read data into this record's own containers, sized to the value count, so
		// resampling does not touch the read result.
		_timeArray.setSize(_dssArray.dataArray.length);
		_dataArray.setSize(_dssArray.dataArray.length);

		System.arraycopy(_dssArray.dataArray, 0, _dataArray.array, 0, 
				_dssArray.dataArray.length);

		System.arraycopy(_dssArray.timeArray, 0, _timeArray.array, 0, 
				_dssArray.timeArray.length);
		
		// The interpolation needs to know the offset the
		// simulation window in order to preserve the proper time offsets.
		
		int simOffSet = startTime.getIntervalOffset(2);
		String simOffSetString = Integer.toString(simOffSet) + "Minutes";

		DataContainer outputDc = null;
		HecMath mathGuy = null;
		HecMath outputMath = null;

		// This container shares the arrays just copied, so setting its type changes only the
		// container header.
		DataContainer dc = getTimeSeriesContainer();
		
        //Make sure header is correctly set.  This insures that
        //the interpolate operation works correctly.
		if (_unitsType.equals("PER-AVER"))
			((TimeSeriesContainer)dc).type = _unitsType;
		
		// offSet is the widened start minus the first stored time. timeStep is the spacing of the
		// first two stored times, or 0 when fewer than two exist.
		int offSet = startMinutes - _dssArray.timeArray[0];
		int timeStep = 0;
		
		if (_dssArray.timeArray.length >= 2)
			timeStep = _dssArray.timeArray[1] - _dssArray.timeArray[0];
		
		HecTime stim = new HecTime(_dssArray.timeArray[0], 1);
		// tsOffSet is used only in the log message about changing the offset.
		int tsOffSet = stim.getIntervalOffset(60);
        if (timeStep == 1440 && offSet != 0) {
            if (Logger.checkFlag("TSInterpMessages", 4))
            _tsDataSet.printMessage("Input timeseries " + this._dssPathname + 
                    " data Daily time step offset will be ignored and assumed as the 2400 hour in the compute.");
        }
        
		// Resampling happens when the data is offset, spaced differently, irregular or needs a
		// type change. Example: hourly data (timeStep 60) with a 15-minute step and matching types
		// takes the interpolation branch.
		if ( (offSet != 0) || (timeStep != _timeStepMin) ||
				(intervalMin == 0) || 
				(!_interpUnitsType.equals(_unitsType))
		) {
			// Daily data on a daily step with matching types is kept as read, even when offset.
			if ((timeStep == _timeStepMin) && (timeStep == 1440 ) && 
					(_unitsType.equals(_interpUnitsType)))
			{
			// Do nothing.  It works OK like this.
			}
			
			else if (_interpUnitsType.equals(_unitsType)) {
				// Same data type: interpolate to the regular interval
				mathGuy = new TimeSeriesMath();
				outputDc = new TimeSeriesContainer();
				try {
					mathGuy.setData(dc);
					// Interpolates to the step interval with the simulation offset; a
					// HecMathException fails the load.
					outputMath = mathGuy.interpolateDataAtRegularInterval(
							_timeIncrString, simOffSetString);
					outputDc = outputMath.getData();

				} catch (HecMathException e) {
					_tsDataSet.printErrorMessage(
						"Interpolate: Exception : Unable to process input timeseries " + 
						_dssPathname + " in TSRecord.loadTSData" + e);
					return (false);
				}
				
				// A leading undefined value from resampling is dropped, which makes both arrays
				// one shorter.
				if (RMAConst.isUndefinedValue(((TimeSeriesContainer)outputDc).values[0] )) {
					_dataArray.resize( ((TimeSeriesContainer)outputDc).values.length - 1);
					_timeArray.resize( ((TimeSeriesContainer)outputDc).values.length - 1);
					System.arraycopy(
						((TimeSeriesContainer) outputDc).values, 
						1,	_dataArray.array, 0, ((TimeSeriesContainer) outputDc).values.length - 1);
					System.arraycopy(
							((TimeSeriesContainer) outputDc).times,
							1, _timeArray.array, 0, ((TimeSeriesContainer) outputDc).times.length - 1);
				}
				else
				{
					_dataArray.resize(((TimeSeriesContainer) outputDc).values.length);
					_timeArray.resize(((TimeSeriesContainer) outputDc).values.length);
					System.arraycopy(
						((TimeSeriesContainer) outputDc).values, 
						0,	_dataArray.array, 0, ((TimeSeriesContainer) outputDc).values.length);
					System.arraycopy(
							((TimeSeriesContainer) outputDc).times,	0, 
							_timeArray.array, 0, ((TimeSeriesContainer) outputDc).times.length);
				}
			
				// These messages appear only when the TSInterpMessages flag is at level 4.
				if (Logger.checkFlag("TSInterpMessages", 4)) {
					if ((intervalMin != 0) && (timeStep != _timeStepMin)) { 
						_tsDataSet.printMessage(
							"Changing input timeseries " + _dssPathname + " time interval. "
							+ "Was " + timeStep + " minutes.  Converted to " + 
							_timeStepMin + " minute interval. ");
					}
					if (intervalMin == 0) { 
						// irregular data
						_tsDataSet.printMessage(
							"Changing input timeseries " + _dssPathname + " data from irregular to regular. "
							+ "Converted to " + _timeStepMin + " minute interval. ");
					}
					if (offSet > 0) { 
						_tsDataSet.printMessage(
							"Interpolating TSRecord data from offset of " + 
							tsOffSet	+ " minutes to " + simOffSet + " minutes.");
					}
				}
			}
			else {
				// INST-VAL data used as PER-AVER: average to the regular interval
				mathGuy = new TimeSeriesMath();
				outputDc = new TimeSeriesContainer();
				try {
					mathGuy.setData(dc);
					// "AVE" averages the instantaneous values over each target interval, with the
					// same offset as the interpolation branch.
					outputMath = mathGuy.transformTimeSeries(_timeIncrString, simOffSetString, "AVE", false);
					outputDc = outputMath.getData();
					
					if (RMAConst.isUndefinedValue(((TimeSeriesContainer)outputDc).values[0] )) {
						_dataArray.resize( ((TimeSeriesContainer)outputDc).values.length - 1);
						_timeArray.resize( ((TimeSeriesContainer)outputDc).values.length - 1);
						System.arraycopy(
								((TimeSeriesContainer) outputDc).values, 
								1,	_dataArray.array, 0, ((TimeSeriesContainer) outputDc).values.length - 1);
						System.arraycopy(
								((TimeSeriesContainer) outputDc).times,
								1, _timeArray.array, 0, ((TimeSeriesContainer) outputDc).times.length - 1);
					}
					else 
					{
						_dataArray.resize(((TimeSeriesContainer) outputDc).values.length);
						_timeArray.resize(((TimeSeriesContainer) outputDc).values.length);
						System.arraycopy(
								((TimeSeriesContainer) outputDc).values, 
								0,	_dataArray.array, 0, ((TimeSeriesContainer) outputDc).values.length);
						System.arraycopy(
								((TimeSeriesContainer) outputDc).times,	0, 
								_timeArray.array, 0, ((TimeSeriesContainer) outputDc).times.length);
					}
					

				} catch (HecMathException e) {

					_tsDataSet.printMessage(
							"Interpolate: Exception : Unable to process input timeseries " + 
							_dssPathname + " in TSRecord.loadTSData" + e);
					return (false);
				}
				
				if (Logger.checkFlag("TSInterpMessages", 4)) {
					// A non-zero stored interval means a regular series changed only in type; 0
					// means irregular data was made regular.
					if ((intervalMin != 0)) {
						_tsDataSet.printMessage(
								"Converting input timeseries " + _dssPathname + 
								" data type from INST-VAL to PER-AVER.");
					} else {
						_tsDataSet.printMessage(
								"Changing input timeseries " + _dssPathname + " data from irregular to regular. "
								+ "Converted to PER-AVER data at a " + _timeStepMin + " minute interval. ");
					}
					if (timeStep != _timeStepMin) { 
						_tsDataSet.printMessage(
								"Time interval was " + timeStep + " minutes.  Converted to " + 
								_timeStepMin + " minute interval. ");
					}
				}
				 
			}
		}
		
		// Shift the data so that it begins at the original start time.
		for (int i =0; i< _timeArray.array.length; i++ ) {
			// Each stored time equal to the original start moves that entry and the rest to index
			// 0. Lengths do not change, so the last i entries keep their earlier values.
			HecTime checkStart = new HecTime(_timeArray.array[i], 1);
			if (originalStart.compareTimes(checkStart) == 0) {
				System.arraycopy(_dataArray.array, i, _dataArray.array, 0, _dataArray.array.length - i);
				System.arraycopy(_timeArray.array, i, _timeArray.array, 0, _timeArray.array.length - i);
			}
		}
		// Convert to the workspace unit system if the data uses another one.
		ClientApp.app();
		// Conversion happens only when Units reports a non-zero system for _units that differs
		// from the workspace system.
		int unitSys = ClientApp.Workspace().getUnitSystem();
		int dataUnitSys = Units.getUnitSystemForUnits(_units);
		if (( unitSys != dataUnitSys) && (dataUnitSys != 0)) {
			mathGuy = new TimeSeriesMath();
			outputDc = new TimeSeriesContainer();
			try {
				mathGuy.setData(getTimeSeriesContainer());
				// System 1 converts to English units; any other workspace system converts to
				// metric.
				if (unitSys == 1) {
					outputMath = mathGuy.convertToEnglishUnits();
					outputDc = outputMath.getData();
				} else {
					outputMath = mathGuy.convertToMetricUnits();
					outputDc = outputMath.getData();
				}

				// Units are rebuilt from the parameter name for the workspace system, not from the
				// converted container.
				_units = Parameter.getUnitsStringForSystem(getParamName(), 
						unitSys);
			} catch (HecMathException e) {
				_tsDataSet.printErrorMessage(
					"Interpolate: Exception : Unable to process Input timeseries " + 
					_dssPathname + " in TSRecord.loadTSData" + e);
				return (false);
			}
			// A leading undefined value from conversion is dropped, as in the resampling branches.
			if (RMAConst.isUndefinedValue(((TimeSeriesContainer)outputDc).values[0] )) {

				_dataArray.resize( ((TimeSeriesContainer)outputDc).values.length - 1);
				_timeArray.resize( ((TimeSeriesContainer)outputDc).values.length - 1);
				System.arraycopy(
						((TimeSeriesContainer) outputDc).values, 
						1,	_dataArray.array, 0, ((TimeSeriesContainer) outputDc).values.length - 1);
				System.arraycopy(
						((TimeSeriesContainer) outputDc).times,
						1, _timeArray.array, 0, ((TimeSeriesContainer) outputDc).times.length - 1);
			}
			else
			{ 
				_dataArray.resize( ((TimeSeriesContainer)outputDc).values.length );
				_timeArray.resize( ((TimeSeriesContainer)outputDc).values.length );
				System.arraycopy(
						((TimeSeriesContainer) outputDc).values, 
						0,	_dataArray.array, 0, ((TimeSeriesContainer) outputDc).values.length);
				System.arraycopy(
						((TimeSeriesContainer) outputDc).times,
						0, _timeArray.array, 0, ((TimeSeriesContainer) outputDc).times.length);
			}
		}
		

        // Optionally write the processed input data back to DSS for inspection
        if (Logger.canDebug("TSInterpDssOutput") ) {
        	// With the TSInterpDssOutput debug flag on, the processed series is written back for
        	// inspection. The F part gets "-" plus the data set's alt name, or "-INPUT", and the E
        	// part becomes the step interval.
        	String dssPath = _dssPathname;
        	DSSPathString pathN = new DSSPathString();
        	pathN.setPathname(dssPath);
        	if ( _tsDataSet.getAltName() != null)
        		pathN.setFPart(pathN.getFPart() + "-" + _tsDataSet.getAltName() );
        	else
        		pathN.setFPart(pathN.getFPart() + "-INPUT" );
        	pathN.setEPart(_timeIncrString);
        	this.writeTSDataAs(pathN.toString());
        }
		return (true);
	}

	public boolean loadRawTSData(RemoteWrapper dssManagerWrapper) {
	    DSSManager dssManager = (DSSManager) dssManagerWrapper.getRemote();
	    return loadRawTSData(dssManager);
	}
	
	/**
	 * Reads the stored data over the window with its end moved one step later. The arrays are kept
	 * as read, with no type checks or resampling.
	 */
	public boolean loadRawTSData(DSSManager dssManager) {
		if (_dssFilename == null || _dssFilename.length() == 0) {
			_tsDataSet.printMessage(
				"TSRecord ERROR: no dssfilename specified for rec " + getName());
			return (false);
		}

		if (_timeWindow == null || _timeWindow.length() == 0) {
			_tsDataSet.printMessage(
				"TSRecord ERROR: no Time Window specified for rec " + getName());
			_tsDataSet.printMessage( "Make sure one of the initialize() methods has been called first");
			return (false);
		}
		DSSIdentifier dssId = new DSSIdentifier();
		dssId.setFileName(_dssFilename);
		dssId.setDSSPath(_dssPathname);

		// Extend the end of the window by one time step.
		RunTimeWindow rtwTmp = new RunTimeWindow();
		HecTime lookbackTime = new HecTime(1);
		HecTime endTime = new HecTime(1);
		// The window start becomes the lookback, and the run start is one hour later. With a
		// one-hour step, the temporary run window produces the read window string.
		HecTime.getTimeWindow(_timeWindow, lookbackTime, endTime);
		HecTime startTime = new HecTime(lookbackTime);
		startTime.add(60);
		rtwTmp.setLookbackTime(lookbackTime);
		rtwTmp.setStartTime(startTime);
		endTime.add(_timeStepMin);
		rtwTmp.setEndTime(endTime);
		rtwTmp.setTimeStep(1, RunTimeWindow.INCR_HOUR);
		String timeWindow1 = rtwTmp.getTimeWindowString();

		dssId.setTimeWindow(timeWindow1);
		_dssArray = null;

		try {
			_dssArray = dssManager.read(dssId);
            if (_dssArray != null) {
            	_units = _dssArray.getUnits();
            	_unitsType = _dssArray.getType();
            }
		}catch (RemoteException re) {
		    System.out.println("Error in TSRecord with DSSManager  "
		            + re);
		    _tsDataSet
		    .printErrorMessage("TSRecord.checkTSData: Error accessing remote DSS File Manager.");
		    return (false);
		}
		
		if (_dssArray == null) {
			_tsDataSet.printErrorMessage("Error in TSRecord. Empty record. "
				+ getName());
			return (false);
		}

		if (_dssArray.numberRead == -1)
			_dssArray.numberRead = _dssArray.numberValues;

		// Start and end come from the temporary window, so _endTime includes the extra step, and
		// the arrays are taken by reference.
		_startTime = new HecTime(rtwTmp.getLookbackTime());
		_endTime = new HecTime(rtwTmp.getEndTime());
		_beginDate = _startTime.julian();
		_beginTime = _startTime.minute();
		_dataArray.array = _dssArray.dataArray;
		_timeArray.array = _dssArray.timeArray;
		return (true);
	}

	public boolean checkTSData(RemoteWrapper dssManagerWrapper) {
	    DSSManager dssManager = (DSSManager) dssManagerWrapper.getRemote();
	    return checkTSData(dssManager);
	}
	
	/**
	 * Reads over the exact window and fails if any of the first numberRead entries has an
	 * undefined time or value. The units and type are updated, but the arrays are not kept.
	 */
	public boolean checkTSData(DSSManager dssManager) {
		if (_dssFilename == null || _dssFilename.length() == 0) {
			_tsDataSet.printMessage(
				"TSRecord ERROR: no dssfilename specified for rec " + getName());
			return (false);
		}

		if (_timeWindow == null || _timeWindow.length() == 0) {
			_tsDataSet.printMessage(
				"TSRecord ERROR: no Time Window specified for rec " + getName());
			_tsDataSet.printMessage( "Make sure one of the initialize() methods has been called first");
			return (false);
		}
		String fullPathname = _dssFilename + "::" + _dssPathname;
		DSSIdentifier dssId = new DSSIdentifier();
		dssId.setFileName(_dssFilename);
		dssId.setDSSPath(_dssPathname);
		dssId.setTimeWindow(_timeWindow);

		_dssArray = null;

		try {
			_dssArray = dssManager.read(dssId);
            if (_dssArray != null) {
                _units = _dssArray.getUnits();
                _unitsType = _dssArray.getType();
            }
		}catch (RemoteException re) {
	        System.out.println("Error in TSRecord with DSSManager  "
	            + re);
	        _tsDataSet
	            .printErrorMessage("TSRecord.checkTSData: Error accessing remote DSS File Manager.");
	        return (false);
	    }
		if (_dssArray == null) {
			_tsDataSet.printErrorMessage("Error in TSRecord. Empty record. "
				+ getName());
			return (false);
		}

		if (_dssArray.numberRead == -1)
			_dssArray.numberRead = _dssArray.numberValues;

		_tsDataSet.printLogMessage(fullPathname + " Number Read "
				+ _dssArray.numberRead);

		// A read with no count or without both arrays counts as empty.
		if ((_dssArray.numberRead <= 0) || 
				_dssArray.dataArray == null ||
				_dssArray.timeArray == null) {
			_tsDataSet.printErrorMessage("Data Set " + fullPathname
					+ " is empty?");
			return (false);
		}

		if ( _timeStepMin < 1 || _timeStepMin == Integer.MIN_VALUE) {
			_tsDataSet.printErrorMessage("TSRecord.checkTSData: Time Step size not set.");
		}
		
		HecTime startTime = new HecTime(1);
		HecTime endTime = new HecTime(1);
		HecTime.getTimeWindow(_timeWindow, startTime, endTime);
		startTime.value();

		// Check for undefined values
		for (int i=0; i < _dssArray.numberRead; i++)
			{
			// A time of Integer.MIN_VALUE or a value equal to the sentinel is reported as
			// undefined and fails the check at the first such entry.
			if (_dssArray.timeArray[i] == Integer.MIN_VALUE) { 
				_tsDataSet.printErrorMessage("Undefined data for  " + fullPathname );
				return (false);
			}
			if (_dssArray.dataArray[i] == -3.4028234663852886E38) {
				_tsDataSet.printErrorMessage("Undefined data for  " + fullPathname );
				return (false);
			}
		}
		

		return (true);
	}

	public boolean initialize(RunTimeWindow rtw) {
		// The grid starts at the lookback time.
		_beginDate = rtw.getLookbackTime().julian();
		_beginTime = rtw.getLookbackTime().minute();
		_numSteps = rtw.getNumSteps();
		_timeWindow = rtw.getTimeWindowString();
		_timeIncrString = rtw.getTimeStepString(0);
		_timeStepMin = rtw.getTimeStepMinutes();
		// Example: 24 steps give 25 slots.
		_size = _numSteps + 1; // number of steps at n+1 values
		
		_timeArray.setSize(_size);
		// Only the time array's size is set here; its entries are left unfilled.
		_dataArray.setSize(_size);
		for(int i = 0; i <= _numSteps; i++) {
			_dataArray.array[i] = -3.4028234663852886E38;
		}
		return true;
	}
	
	public boolean reinitialize(RunTimeWindow rtw) {
		// Same as initialize(RunTimeWindow) except that _timeIncrString and _timeStepMin keep
		// their current values.
		_beginDate = rtw.getLookbackTime().julian();
		_beginTime = rtw.getLookbackTime().minute();
		_numSteps = rtw.getNumSteps();
		_timeWindow = rtw.getTimeWindowString();
		_size = _numSteps + 1; // number of steps at n+1 values
		
		_timeArray.setSize(_size);
		_dataArray.setSize(_size);
		for(int i = 0; i <= _numSteps; i++) {
			_dataArray.array[i] = -3.4028234663852886E38;
		}
		return true;
	}
	
	public boolean initialize(int beginDate, int beginTime, int timeStepMin, 
		int numSteps, String timeWindow) {
			
		_beginDate = beginDate;
		_beginTime = beginTime;
		_timeStepMin = timeStepMin;
		_numSteps = numSteps;
		_timeWindow = timeWindow;
		// Derives the interval string from the step minutes, so the E part and the step always
		// agree for this overload.
		_timeIncrString = HecTimeSeriesBase.getEPartFromInterval(timeStepMin);
		_size = _numSteps + 1; // number of steps at n+1 values
		
		_timeArray.setSize(_size);
		_dataArray.setSize(_size);
		for(int i = 0; i < _size; i++) {
			_dataArray.array[i] = -3.4028234663852886E38;
		}
		return true;
	}

	public String getParamName() {
		if (_paramName == null) return "";
		return _paramName;
	}

	public void setParamName(String name) {
		_paramName = name;
	}

	public String getDSSPathname() {
		if (_dssPathname == null) return "";
		return _dssPathname;
	}

	public void setDSSPathname(String name) {
		_dssPathname = name;
	}
	
	public void setDSSPathname(String[] parts) {
		// Fewer than six parts leave the pathname unchanged, and parts past the sixth are ignored.
		// Example: {a, b, c, d, e, f} gives "/a/b/c/d/e/f/".
		if (parts.length < 6) return;
		
		String name = "/";
		for(int i = 0; i < 6; i++)
			name += parts[i] + "/";
		_dssPathname = name;
	}

	public String getDSSFilename() {
		if (_dssFilename == null) return "";
		return _dssFilename;
	}

	public void setDSSFilename(String name) {
		_dssFilename = name;
	}
	
	public void setInputDataPos(int inputPos) {
		_inputDataPos = inputPos;
	}
	
	public int getInputDataPos() {
		return _inputDataPos;
	}
	
	public boolean isObservedData() {
		// Observed status depends only on _inputDataPos.
		return _inputDataPos == OBS_INPUT;
	}
	
	public boolean isDefaultData() {
		return _inputDataPos == DEFAULT_INPUT;
	}

	public boolean readData(BufferedReader input ) {
		try {
     		String line = input.readLine();
     		while(line != null) {
     			if (line.length() == 0) {
     				line = input.readLine();
					continue;
     			}
     			// The first line without "TSRecord" ends reading. That line has already been taken
     			// from the reader and is not put back.
     			if (line.indexOf("TSRecord") < 0) return true;
				String type = RMAIO.getType(line, "=");
				String param = RMAIO.getParam(line, "=");
				param = param.trim();
				if (type.compareTo("TSRecord Name") == 0) {
					setName(param);
				}else if (type.compareTo("TSRecord VariableId") == 0) {
					// Unlike InputPosition, VariableId is parsed without a default.
					_varId = RMAIO.parseInt(param);
				}else if (type.compareTo("TSRecord ParamName") == 0) {
					_paramName = param;
				} else if (type.compareTo("TSRecord DssFilename") == 0) {
					_dssFilename = param;
				} else if (type.compareTo("TSRecord DssPathname") == 0) {
					_dssPathname = param;
				} else if (type.compareTo("TSRecord InputPosition") == 0) {
					_inputDataPos = RMAIO.parseInt(param, DEFAULT_INPUT);
				} else if (type.compareTo("TSRecord ObservedData") == 0) {
					// Any ObservedData value other than exactly "true" resets the position to
					// DEFAULT_INPUT. Whichever of InputPosition and ObservedData comes later wins.
					if ("true".equals(param)) _inputDataPos = OBS_INPUT;
					else _inputDataPos = DEFAULT_INPUT;
				} else if (type.compareTo("TSRecord End") == 0) {
					return true;
				}
     			line = input.readLine();
     		}
		}catch(IOException e) {
     		return false;
    	}
    	return true;
	}

	public boolean writeData(BufferedWriter out) {
		try { 
			// Writes the keys that readData understands, ending with "TSRecord End=". Observed
			// status is carried by InputPosition as OBS_INPUT, so no ObservedData line is needed.
			out.write("TSRecord Name=" + getName());
			out.newLine();
			out.write("TSRecord VariableId=" + Integer.toString(getVariableId()));
			out.newLine();
			out.write("TSRecord ParamName=" + getParamName());
			out.newLine();
			// The file name is written relative to the data set.
			out.write("TSRecord DssFilename=" + _tsDataSet.getRelativePath(getDSSFilename()));
			out.newLine();
			out.write("TSRecord DssPathname=" + getDSSPathname());
			out.newLine();
			out.write("TSRecord InputPosition=" + _inputDataPos);
			out.newLine();
			out.write("TSRecord End=");
			out.newLine();
		}catch(IOException e) {
			System.out.println("Failed write tsrecord");
			return false;
		}
		return true;
	}

	public boolean readDataFromRas(BufferedReader input) {
		try {
			String line = input.readLine();
			while (line != null) {
				if (line.length() == 0) {
					line = input.readLine();
					continue;
				}
				if (line.indexOf("TSRecord") < 0)
					break;
				String type = RMAIO.getType(line, "=");
				String param = RMAIO.getParam(line, "=");
				param = param.trim();
				// "Loc" and "Name" both set the record name, so a file holding both keeps the
				// later one.
				if (type.compareTo("TSRecord Loc") == 0) {
					setName(param);
				}

				if (type.compareTo("TSRecord Name") == 0) {
					setName(param);
				} else if (type.compareTo("TSRecord DssFilename") == 0) {
					_dssFilename = param;
				} else if (type.compareTo("TSRecord DssPathname") == 0) {
					_dssPathname = param;
				} else if (type.compareTo("TSRecord InputPosition") == 0) {
					_inputDataPos = RMAIO.parseInt(param, DEFAULT_INPUT);
				} else if (type.compareTo("TSRecord End") == 0) {
					break;
				}
				line = input.readLine();
			}
			// After the loop, the parameter name always comes from the pathname's C part,
			// replacing any earlier value.
			String dssPathname = getDSSPathname();
			DSSPathString dssPathString = new DSSPathString(dssPathname);
			String cPart = dssPathString.getCPart();
			setParamName(cPart);
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	public boolean writeDataToRas(BufferedWriter out) {
		try {
			// The name is written under "Loc", and VariableId and ParamName are left out;
			// readDataFromRas rebuilds the parameter name from the pathname.
			out.write("TSRecord Loc=" + getName());
			out.newLine();
			out.write("TSRecord DssFilename="
					+ _tsDataSet.getRelativePath(getDSSFilename()));
			out.newLine();
			out.write("TSRecord DssPathname=" + getDSSPathname());
			out.newLine();
			out.write("TSRecord InputPosition=" + getInputDataPos());
			out.newLine();
			out.write("TSRecord End");
			out.newLine();
		} catch (IOException e) {
			System.out.println("Failed write tsrecord");
			return false;
		}
		return true;
	}

	public double getTSValueAt(HecTime time) {
		// A null time or container gives negative infinity. A time outside the stored range gives
		// the same, while running past the array gives the undefined sentinel.
		if(time == null || _dataArray == null)
			return Double.NEGATIVE_INFINITY;
			
		
		// Puts the time on the minute scale of the stored times: julian day times 1440 plus
		// minutes since midnight.
		int minutes = (time.julian() * 24 * 60) + time.minutesSinceMidnight();
		
		// find index to interpolate from
		int numval = _timeArray.array.length;
		int m0 = _timeArray.array[0];
		int m1 = _timeArray.array[numval-1];
		long x1;
		long x2;
		long numerator;
		int i;
		
		if (minutes < m0 || minutes > m1) return Double.NEGATIVE_INFINITY;
		
		// estimate the index assuming evenly spaced times
		x1 = minutes - m0;
		x2 = numval-1;
		numerator = x1 * x2;
		// Proportional index guess; equal first and last times give index 0.
		i = (m1 == m0) ? 0 : (int) (numerator / (m1 - m0));
		
		if (i >= numval) return -3.4028234663852886E38;
		
		int mi = _timeArray.array[i];
		// An exact time match returns the stored value without interpolating.
		if (minutes - mi == 0) {
			double val = _dataArray.array[i];
			return val;
		}
		else if ((i+1) >= numval) return -3.4028234663852886E38;
		else {
			int mi1 = _timeArray.array[i+1];
			// Linear interpolation. Example: times 0, 60, 120 with values 10, 20, 40 and a time of
			// 90 give i = 90 * 2 / 120 = 1, then 20 + 20 * 30 / 60 = 30. The double difference is
			// multiplied first, so there is no integer truncation.
			double val = _dataArray.array[i] + 
				(_dataArray.array[i+1] - _dataArray.array[i])
				* (minutes - mi) / (mi1 - mi);
			return val;
		}
	}
	
	public double[] getInterpolatedTSArray(HecTime startTime, HecTime endTime,
		int intervalTime) {
		int numval = _timeArray.array.length;
		if(numval < 1) return null;
		HecTime tstart = new HecTime(_timeArray.array[0], 1);
		HecTime tend = new HecTime(_timeArray.array[numval-1], 1);
		
		// Times are compared in seconds as longs, with 24L keeping the julian product from
		// overflowing int.
		long ltstart = (tstart.julian() * 24L * 60 * 60) + tstart.secondsSinceMidnight();
		long ltend = (tend.julian() * 24L * 60 * 60) + tend.secondsSinceMidnight();
		long lstartTime = (startTime.julian() * 24L * 60 * 60) + startTime.secondsSinceMidnight();
		long lendTime = (endTime.julian() * 24L * 60 * 60) + endTime.secondsSinceMidnight();
		
		// The range is only narrowed to the request, never widened. Example: stored 00:00 to 06:00
		// and a request for 02:00 to 10:00 with a 60-minute interval give 02:00 to 06:00, which is
		// five values.
		if (ltstart < lstartTime) tstart = startTime;
		if (ltend > lendTime) tend = endTime;

		int numSteps = 0;
		HecTime curtime = new HecTime(tstart);
		
		// The count includes both ends; any point with no data comes back from getTSValueAt as
		// negative infinity or the undefined sentinel.
		while(curtime.lessThanEqualTo(tend)) {
			numSteps++;
			curtime.add(intervalTime);
		}
		double[] array = new double[numSteps];
		for(int i = 0; i < numSteps; i++)
			array[i] = -3.4028234663852886E38;
		
		curtime = new HecTime(tstart);
		for(int i = 0; i < numSteps; i++) {
			array[i] = getTSValueAt(curtime);
			curtime.add(intervalTime);
		}
		
		return array;
	}

	public static String[] parseDssPath(String dsspath) {
		String[] parts = new String[6];
		// StringTokenizer drops empty tokens, so the loop looks for "//" right before each token
		// to skip a column. Example: "/A//C/D/E/F/" gives A, null, C, D, E, F, and missing parts
		// stay null.
		StringTokenizer st = new StringTokenizer(dsspath, "/");
		int col = 0;
		int pos = 0;
		while (st.hasMoreTokens()) {
			String str = st.nextToken();
			// Searching from pos, the end of the previous token, finds each token's own position
			// even when its text appeared earlier in the path.
			int start = dsspath.indexOf(str, pos);
			pos = start + str.length();
			// an empty part ("//") skips a column
			if (start > 1
					&& (dsspath.substring(start - 2, start).equals("//")))
				col++;

			parts[col] = str;
			col++;
		}
		return parts;
	}
	
	/* Convenience methods */
	
	/** 
	* Get the current timestep value.  This uses the runtime step time to 
	* determine the correct value
	*/
	public double getCurrentValue(RunTimeStep rts) {
		if (rts == null) {
			return -3.4028234663852886E38;
		}
		// The step index is used directly, so this holds only when the arrays follow the run's
		// step grid.
		return getValue(rts.step);
	}
	
	/** 
	* Get the current timestep value.  This assumes the time step arrays
	* used in this record are the same as the RunTimeStep
	*/
	public double getValue(int step) {
		// Missing data or an out-of-range step prints a console message and returns the undefined
		// sentinel instead of throwing.
		if (_dataArray == null || _dataArray.array == null) {
			System.out.println("getValue: no data");
			return -3.4028234663852886E38;
		}
		if ((step >= _dataArray.array.length) || (step < 0)) {
			System.out.println("getValue: invalid step");
			return -3.4028234663852886E38;
		}
		return _dataArray.array[step];
	}
	
	/** 
	* Set the current timestep value.  This uses the runtime step time to 
	* determine the correct value
	*/
	public void setCurrentValue(RunTimeStep rts, double value) {
		if (rts == null) {
			return;
		}
		setCurrentValue(rts.step, value);
	}
	
	/** 
	* Set the current timestep value.  This assumes the time step arrays
	* used in this record are the same as the RunTimeStep
	*/
	public void setCurrentValue(int step, double value) {
		if (_dataArray == null || _dataArray.array == null) {
			System.out.println("setValue: no data");
			return;
		}
		if ((step >= _dataArray.array.length) || (step < 0)) {
			System.out.println("getValue: invalid step");
			return;
		}
		// Out-of-range steps were ignored above, so only valid indices are written.
		_dataArray.array[step] = value;
		return;
	}
	
	/** 
	* Get a lagged value.  A lag of -1 or 1 means get the previous value.
	*/
	public double getLaggedValue(RunTimeStep rts, int lagAmount) {
		if (rts == null) {
			return -3.4028234663852886E38;
		}
		
		// no matter if user provides -1 or 1 set lag amounts to pos arg
		lagAmount = Math.abs(lagAmount);
		return getValue(rts.step - lagAmount);
	}
	
	/** 
	* Get the last/previous value.  This hides the lagged function to 
	* get a lag of 1.
	*/
	public double getPreviousValue(RunTimeStep rts) {
		if (rts == null) {
			return -3.4028234663852886E38;
		}
		
		// Step 0 has no previous value, so it returns the undefined sentinel.
		return getValue(rts.step - 1);
	}
	
	/** 
	* Get the backwards period average.  
	*/
	public double getPeriodAverage(RunTimeStep rts, int period) {
		if (rts == null) {
			return -3.4028234663852886E38;
		}
		return getPeriodAverage(rts.step, period);
	}
	
	/** 
	* Get the backwards period average.  
	*/
	public double getPeriodAverage(int step, int period) {
		// Averages period + 1 entries ending at step, with a period of 0 treated as 1. Example:
		// step 5 with period 2 averages entries 5, 4 and 3. A window starting before index 0
		// returns the sentinel.
		if ((step >= _dataArray.array.length) || (step < 0) ||
			(step - Math.max(Math.abs(period), 1)) < 0) {
			return -3.4028234663852886E38;
		}
		
		period = Math.abs(period);
		if (period == 0) period = 1;
		double total = 0.0;
		int count = 0;
		int i = step;
		while (period >= 0) {
			total += _dataArray.array[i];
			count++;
			period--;
			i--;
		}
		return total / count;		
	}

	/** 
	* Get the backwards period cumulative total.  
	*/
	public double getCumulativeTotal(RunTimeStep rts, int period) {
		if (rts == null) {
			return -3.4028234663852886E38;
		}
		return getCumulativeTotal(rts.step, period);
	}
	
	/** 
	* Get the backwards period cumulative total.  
	*/
	public double getCumulativeTotal(int step, int period) {
		// Uses the same window as getPeriodAverage but returns the sum. Example: step 5 with
		// period 0 sums entries 5 and 4.
		if ((step >= _dataArray.array.length) || (step < 0) ||
			(step - Math.max(Math.abs(period), 1)) < 0) {
			return -3.4028234663852886E38;
		}
		
		period = Math.abs(period);
		if (period == 0) period = 1;
		double total = 0.0;
		int i = step;
		while (period >= 0) {
			total += _dataArray.array[i];
			period--;
			i--;
		}
		return total;
	}

	/** 
	* Build a TimeSeriesContainer from this record's data.
	* 
	* @return the container, or null if there is no data
	*/
	public TimeSeriesContainer getTimeSeriesContainer() {
		if (_dataArray == null) {
			return null;
		}
		
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		// The container shares this record's arrays, so edits to its values change the record.
		tsc.values = _dataArray.array;
		tsc.times = _timeArray.array;
		DSSPathname dssPath = new DSSPathname();
		dssPath.setPathname(_dssPathname);
		
		// The A, B and F parts fill watershed, location and version. Units and type are set only
		// when they are known.
		tsc.watershed = dssPath.aPart();
		tsc.location = dssPath.bPart();
		tsc.version = dssPath.fPart();
		tsc.fullName = _dssPathname;
		tsc.fileName = _dssFilename;
		
		if (_units != null) {
			tsc.units = _units;
		}
		if (_unitsType != null) {
			tsc.type = _unitsType;
		}
		tsc.numberValues = tsc.values.length;
		return tsc;
	}

	/**
	 * @see hec.lang.NamedType#getFieldObject(Field)
	 */
	public Object getFieldObject(Field fld) {
		try {
			// Reads the field by reflection; if access is refused, it falls back to the NamedType
			// implementation.
			Object obj = fld.get(this);
			return obj;
		} catch(IllegalAccessException e) {
			return super.getFieldObject(fld);
		}
	}
	
	/**
	 * @see hec.lang.NamedType#setFieldObject(Field, Object)
	 */
	public boolean setFieldObject(Field fld, Object fobj) {
		try {
			// empty strings leave the field unchanged
			if (fobj instanceof String) {
				if (((String)fobj).length() < 1)
					return true;
			}
			// Any other value, including null, is stored as given.
			fld.set(this, fobj);
			return true;
		} catch(IllegalAccessException e) {
			return super.setFieldObject(fld, fobj);
		} catch(IllegalArgumentException e) {
			// A value of the wrong type also falls back to the NamedType implementation.
			return super.setFieldObject(fld, fobj);
		}
	}
}
