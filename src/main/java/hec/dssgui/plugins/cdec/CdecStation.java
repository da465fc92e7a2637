package hec.dssgui.plugins.cdec;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.hecmath.DSSFile;
import hec.hecmath.TimeSeriesMath;
import hec.io.TimeSeriesContainer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import rma.util.RMAIO;
import rma.util.rmaTokenizer;

/**
 *    CdecStation contains methods and data to store station data in a dss file.
CdecStation is used to store the data for one station in one DSS file.
 *    CdecStation rejects the record if it is missing the title line, or if any line
 *    Cannot be successfully parsed.<p>
 * 
 *
 */
public class CdecStation {
	/** The defaultVersionName string name  */
	public static String defaultVersionName = "CDEC";
	
	/**
	 * Looked up first in the user's home directory, then as a resource beside this class. A copy
	 * in the home directory overrides the bundled one.
	 */
	private static final String CDEC_DEF_FILE = "CDEC_Sensor_definitions.csv";
	
	/** The _basinName string name  */
	public String _basinName="";

	/** The _stationName string name  */
	public String _stationName="";

	/** The _sensorName string name  */
	public String _sensorName = "";

	/** The _versionName string name  */
	public String _versionName = defaultVersionName;

	/** The _stationId string name  */
	public String _stationId = "";

	/** The _durationCode string name  */
	public String _durationCode = "";
	
	/** The _sensorNumber number  */
	public int _sensorNumber = -1;
	
	/** Station _sensorDefs definition  */
	public static SensorDef[] _sensorDefs = new SensorDef[150];

	/**
	 * Set by getDssPathname from the pathname it builds. No other method in this class reads them.
	 */
	String _dssPathname;
	String _partA;
	String _partB;
	String _partC;
	String _partD;
	String _partE;
	String _partF;
	
	/** The _doRetrieveData boolean name  */
	public boolean _doRetrieveData = false;

	/** lines that have been retrieve and must be processed.  */
	public ArrayList _inputLines = new ArrayList();

	/** time to shift data read in, in minutes.  */
	private int _minutesToShift = 60;
    
	/** Time Zone to use for intput data time series.  */
	private String _timeZoneName = "PST";
	
	/** Empty Constructor
	 */
	public CdecStation() {
		_inputLines.clear();
	}

	/** Construct
	 * @param station  name of station record
	 */
	public CdecStation(String station) {
		_stationName = station;
		_inputLines.clear();
	}


	/** Initialize data members.
	 *
	 *
	 * @return true if success
	 */
	protected boolean init() {
		_inputLines.clear();
		return true;
	}
	
	/**
	 * Returns only the first letter of the duration code, which is the letter storeData maps to an
	 * interval. Returns empty when no code is set.
	 */
	public String getRetrievalDurationCode() {
		if ( _durationCode.length() < 1 ) return "";
		return _durationCode.substring(0,1);
	}

	/** Parse and store the data lines into a DSS time series
	 *
	 * @param dssFile dssFile pointer
	 * @return true if success
	 */
	public boolean storeData(DSSFile dssFile) {
		
		if (dssFile == null) {
			return false;
		}
		// The input needs a title line plus at least two more lines, so fewer than three lines is
		// rejected before any parsing.
		int nCount = _inputLines.size();
		if ( nCount < 3 ) {
			return false;
		}
		
		System.out.println("CdecStation.storeData() : Process Station");
		System.out.println(new StringBuffer().append("Basin Name:  ").append(_basinName).toString());
		System.out.println(new StringBuffer().append("Station Name:  ").append(_stationName).toString());
		System.out.println(new StringBuffer().append("Sensor Name: ").append(_sensorName).toString());
		System.out.println(new StringBuffer().append("Version Name: ").append(_versionName).toString());
		System.out.println(new StringBuffer().append("Station ID:    ").append(_stationId).toString());
		System.out.println(new StringBuffer().append("Sensor Number: ").append(_sensorNumber).toString());
		System.out.println(new StringBuffer().append("Duration Code: ").append(_durationCode).toString());
		
		String units="";
		
		// Units stay empty unless a definition was loaded for this sensor number.
		int sensorNumber = this._sensorNumber;
		if (sensorNumber >= 0 && _sensorDefs[sensorNumber] != null) {
			if (_sensorDefs[sensorNumber]._sensorNumber > 0)
				units = _sensorDefs[_sensorNumber]._units;
		}
		if (_durationCode.length() < 1) {
			System.out.println("CdecStation.storeData() : Duration code not defined");
			return false;
		}

		// Only the first letter of the duration code counts, in either case. 43200 is the value
		// this method uses for monthly data, and it is compared again below to choose 1MON and
		// IR-DECADE.
		int 	dataIntervalMinutes = -1;
		if (_durationCode.substring(0,1).equalsIgnoreCase("M")) 
			dataIntervalMinutes = 43200;
		if (_durationCode.substring(0,1).equalsIgnoreCase("D")) 
			dataIntervalMinutes = 1440;
		if (_durationCode.substring(0,1).equalsIgnoreCase("H")) 
			dataIntervalMinutes = 60;
		if (_durationCode.substring(0,1).equalsIgnoreCase("E")) 
			dataIntervalMinutes = 15;			
		if (dataIntervalMinutes < 1) {
			System.out.println("CdecStation.storeData() : Duration code not Day, Hour, or Event");
			return false;
		}
		String  timeIntervalStr = "1HOUR";
		if (dataIntervalMinutes == 15) 
			timeIntervalStr = "15MIN";
		if (dataIntervalMinutes == 1440) 
			timeIntervalStr = "1DAY";	
		if (dataIntervalMinutes == 43200) 
			timeIntervalStr = "1MON";	
		
		String dsspath = getDssPathname(timeIntervalStr);

		String line = "";

		int  nsize = _inputLines.size();
		
		// Leading blank lines are skipped. The first non-blank line is the title and must hold at
		// least three comma fields. istart ends as the index just past the title, where the data
		// begin.
		int istart = 0;
		for (int i=0; i<nsize; i++) {
			line = (String) _inputLines.get(i);
			istart++;
		// ALG_0216, BEGIN DATE: 1972 5 5, DUR CODE: M, SENSOR NUM: 211, PARAMETER CODE: STG, OBS DECIMALS: FT
		//	BEGIN DATE   DUR CODE SENSOR NUM   PARAMETER CODE OBS DECIMALS  COMMENT		
			if (line.trim().length()<1) continue;
			try {
				rmaTokenizer tk = new rmaTokenizer(line,",",false);
				tk.nextToken();
				tk.nextToken();
				tk.nextToken();
			}
			catch (NoSuchElementException et) {
				System.out.println("CdecStation.storeData() :  Failed to parse title line");
				System.out.println("line=" + line);
				System.out.println("");
				return false;
			} // end of catch block
			break;
		} 
		// At least two lines must follow the title. Example: five lines with the title first give
		// istart 1, which passes. An all-blank input leaves istart at nsize and fails.
		if (istart >= (nsize-1)) {	
				System.out.println("CdecStation.storeData() :  Failed to find title line");
				return false;			
		}	
		HecTime hecTime = null;	
		HecTime hecStartTime = null;
		HecTime hecEndTime   = null;
		hecTime = new HecTime(1);
		//
		// loop to read the time series
		//
		int npts = (nsize-istart);

		// The arrays are sized for every line after the title. Blank lines are skipped without
		// using a slot, so trailing slots keep time 0 and the missing value.
		int [] times = new int[npts];
		double [] values = new double[npts];
		// The missing-value marker, negative Float.MAX_VALUE widened to double. Every slot starts
		// missing, and only parsed values overwrite it.
		double undef = -3.4028234663852886E38;
		Arrays.fill(values, undef);
		int ipt = -1;
		int lastValid = -1;
		String dateStr = "0000  0 0";
		String timeStr = "0000";
		String valStr  = "0";
		for (int j=istart; j<nsize; j++) {
			line = (String) _inputLines.get(j);
			if (line.trim().length()<1) continue;
			try {
				rmaTokenizer tk = new rmaTokenizer(line,",",false);
				 dateStr = tk.nextToken().trim();
				 timeStr = tk.nextToken().trim();
				 valStr  = tk.nextToken().trim();				
			}
			catch (NoSuchElementException et) {
				System.out.println("CdecStation.storeData() :  Failed to parse data line");
				System.out.println("line=" + line);
				System.out.println("");
				return false;
			} // end of catch block
			// Dates must be eight characters (year, month, day) and times four (hour, minute),
			// because getHecTime slices them at those positions.
			if (dateStr.length() != 8 || timeStr.length() != 4) {
				System.out.println("CdecStation.storeData() :  Failed to parse date or time string");				
				System.out.println("Date String =" + dateStr);
				System.out.println("Time String =" + timeStr);
				return false;
			}
			// The start time comes from the first data line, whether or not its value is valid.
			if (hecStartTime==null) 
				hecStartTime = getHecTime(dateStr, timeStr, null);
			hecTime= getHecTime(dateStr, timeStr, hecTime);
			hecTime.value();
			
			ipt++;
			times[ipt] = hecTime.value();
			double val = undef;
			// Values of 99999 or -99999 (within 0.0001) are treated as missing, the same as a
			// value that parses to the undef default.
			val = RMAIO.parseDouble(valStr,undef);
			if ( val == undef ) {
			} else if (Math.abs(val - (-99999.)) < .0001 ) {
				val = undef;
			} else if (Math.abs(val - (99999.)) < .0001 ) {
				val = undef;
			}
			// Only valid values are written. lastValid records the slot of the latest one.
			if (val != undef) {
				lastValid = ipt;
				hecEndTime = getHecTime(dateStr, timeStr, null);
				values[ipt] = val;
			}		
		} 
		// nvalid counts slots up to the last valid value, not the valid values themselves.
		// Example: 5, missing, 7, missing gives nvalid 3.
		int nvalid = lastValid + 1;
		if (nvalid < 1) {
			System.out.println("CdecStation.storeData() :  No valid data read");
			return false;
		}
		if (hecStartTime == null) {
			System.out.println("CdecStation.storeData() :  Could not determine start time");
			return false;		
		}
		if (hecEndTime == null) {
			System.out.println("CdecStation.storeData() :  Could not determine end time");
			return false;		
		}
		String startTimeStr = hecStartTime.dateAndTime();
		String endTimeStr = hecEndTime.dateAndTime();

		TimeSeriesMath tsMath = null;
		TimeSeriesContainer tsc = null;
		
		// A regular series spanning the start and end times is generated first, filled with the
		// missing value.
		try {
			tsMath = (TimeSeriesMath)TimeSeriesMath.
				generateRegularIntervalTimeSeries(
					startTimeStr, endTimeStr,dataIntervalMinutes, 0, undef );
			tsc = (TimeSeriesContainer)tsMath.getData();
			boolean regular = true;
			// The data are regular only if every stored time is a whole number of intervals from
			// the first. Unused slots have time 0 and are ignored. Example: hourly times 0, 60 and
			// 150 minutes after the first leave 150/60 with 30 over, so the data are irregular.
			for ( int j=0; j<times.length; ++j ) {
				if ( times[j] > 0 ) {
					int diff = times[j] - times[0];
					int mul = diff/dataIntervalMinutes;
					if ( mul*dataIntervalMinutes != diff ) {
						regular = false;
					}
				}
			}
			// Both time arrays are walked forward together, which relies on the input lines being
			// in ascending time order. Generated times with no matching input stay missing.
			int idxCdecData = 0;
			if ( regular ) {
				for ( int j=0; j<tsc.numberValues; ++j ) {
					while ( times[idxCdecData] < tsc.times[j] ) {
						++idxCdecData;
					}
					if ( times[idxCdecData] == tsc.times[j] ) {
						tsc.values[j] = values[idxCdecData];
					}
				}
				
			}
			else {  // irregular
				// Irregular data keep the raw arrays, and numberValues drops the slots after the
				// last valid value.
				tsc.times = times;
				tsc.values = values;
				tsc.numberValues = nvalid;
			}
			tsc.timeZoneID = _timeZoneName;
			tsMath.setData(tsc);
			tsMath.setPathname(dsspath);
			tsMath.setUnits(units);
			// The irregular block size follows the input interval: monthly data use IR-DECADE,
			// daily IR-YEAR, and hourly or 15-minute IR-MONTH.
			if ( !regular ) {
				if ( dataIntervalMinutes == 43200 ) {
					tsMath.setTimeInterval("IR-DECADE");
				}
				else if ( dataIntervalMinutes == 1440 ) {
					tsMath.setTimeInterval("IR-YEAR");					
				}
				else  {
					tsMath.setTimeInterval("IR-MONTH");
				}
			}
			// The time zone is set before the shift, and the shifted copy is what gets written.
			// The shift is _minutesToShift, 60 unless set.
			TimeSeriesMath tsMathPDT=(TimeSeriesMath) tsMath.shiftInTime(this._minutesToShift);
			dssFile.write(tsMathPDT);		
		 
		} catch ( Exception ex ) {
			// Any exception while building or writing the series ends here, on the irregular path
			// as well.
			System.out.println("CdecStation.storeData() :  Could not create a regular interval time series");
			return false;		
		}
		
		return true;
	}
	
	/**
	 * Month abbreviations, indexed by month number minus one, for the ddMMMyyyy date string
	 * HecTime is given.
	 */
	static final String months[] = {
	"JAN","FEB","MAR","APR","MAY","JUN","JUL","AUG","SEP","OCT","NOV","DEC"};
	
	/**
	 * Set only after a successful load, so a failed load is tried again on the next call.
	 */
	private static boolean _sensorDefsLoaded = false;

	public HecTime getHecTime(String cdecDateStr, String timeStr, 
			HecTime hecTime) {
		if (cdecDateStr.length() != 8 || timeStr.length() != 4) 
			return null;
		// Example: "19720505" and "0000" become "05MAY1972" and "0000". A HecTime that is passed
		// in is reset and returned rather than replaced.
		int imon = Integer.valueOf(cdecDateStr.substring(4,6)).intValue();	
		String hecDateStr = cdecDateStr.substring(6,8)+months[imon-1]+cdecDateStr.substring(0,4);
		if (hecTime == null) {		
			hecTime = new HecTime(hecDateStr, timeStr, 1);
		}
		else {
			hecTime.set(hecDateStr, timeStr);
		}
		return hecTime;
	}
	/**
	 * Builds the pathname from basin, station, sensor, interval and version as the A, B, C, E and
	 * F parts, and records each part in the fields above.
	 */
	public String getDssPathname(String timeIntervalStr) {
		 DSSPathname dssPath = new DSSPathname();
				String fpart= "CDEC";
				 // With a sensor number but no sensor name, the name is taken from the loaded
				 // definition and kept in _sensorName, so later calls reuse it.
				 if (this._sensorNumber > 0 && this._sensorName.length() == 0) {
					 if ( _sensorDefs[_sensorNumber] != null ) {
						 if ( _sensorDefs[_sensorNumber]._addParamName.length() > 0 )
							fpart= fpart + " " + _sensorDefs[_sensorNumber]._addParamName; 
						this._sensorName = _sensorDefs[_sensorNumber]._paramName;
					} else {
						dssPath.setCPart ("UNDEF");
					}
				}
				// A null member leaves its part unset, but an empty string is still applied,
				// except for the sensor name.
				if (this._basinName != null ) dssPath.setAPart(this._basinName);
				if (this._stationName != null ) dssPath.setBPart(this._stationName);
				if (this._sensorName != null && this._sensorName.length() > 0 ) dssPath.setCPart(this._sensorName);
				if (this._versionName != null ) dssPath.setFPart(this._versionName);
				if (timeIntervalStr != null ) dssPath.setEPart(timeIntervalStr);
				_dssPathname = dssPath.toString();
				_partA = dssPath.aPart();
				_partB = dssPath.bPart();
				_partC = dssPath.cPart();
				_partD = dssPath.dPart();
				_partE = dssPath.ePart();
				_partF = dssPath.fPart();
				return dssPath.toString();
		}
	
	
	/**
	 * DESCRIPTION Lookup Table - Sensor Numbers, Parameter Codes, Descriptions
	 * 		
	 * SENSOR SHORT_HAND PARAM CODE DESCRIPTION          UNITS    DSS Param   DSS  UNITS
	 * 110	SLS          PPPT        SNOWLINE             FT       STG         FT	
	 * 
	 * @return true if success
	 */
	public static boolean loadSensorDefinitions() {
		// Definitions are static and loaded once for all stations. Every slot is replaced with a
		// fresh SensorDef first, so numbers absent from the file keep _sensorNumber -1.
		if ( _sensorDefsLoaded ) return true;
		for ( int i=0; i<_sensorDefs.length; ++i ) {
			_sensorDefs[i]= new SensorDef();
		}
		
		
		boolean rv = readCdecSensorDefinitionFile();
		_sensorDefsLoaded = rv;
		return rv;			
	}
	
	private static boolean readCdecSensorDefinitionFile() {
		File f = new File(System.getProperty("user.home")+File.separator+CDEC_DEF_FILE);
		if ( f.exists() ) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(f));
			} catch (FileNotFoundException e) {
				System.out.println("readCdecSensorDefinitionFile:FileNotFoundException " + e);
				return false;
			}
			return readCdecSensorDefinitionFile(reader);			
		}
		else {  // use the Sensor Definition file that comes with the plugin.			
			// A missing bundled resource is reported through a message dialog. Other failures are
			// only printed.
			InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream("hec/dssgui/plugins/cdec/"+CDEC_DEF_FILE);
			if ( is == null ) {
				JOptionPane.showMessageDialog( null, "Failed to find CDEC Sensor Definition File " + CDEC_DEF_FILE);
				return false;
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			return readCdecSensorDefinitionFile(reader);		
		}
	}
	/**
	 * DESCRIPTION Lookup Table - Sensor Numbers, Parameter Codes, Descriptions
	 * 		
	 * SENSOR SHORT_HAND PARAM CODE DESCRIPTION          UNITS    DSS Param   DSS  UNITS
	 * 110	SLS          PPPT        SNOWLINE             FT       STG         FT	
	 * 
	 * @return true if success
	 */
	private static boolean readCdecSensorDefinitionFile(BufferedReader in) {
		// The first line is a heading and is always skipped. An empty file reads no definitions
		// and still returns true.
		String line = "";
		try		{
			// Skip heading line
			line = in.readLine();
			// Read first definition line.
			line = in.readLine();
			String strElements[] = new String[9];
			int icnt = 0;
			SensorDef sensorDef = null;
			int nlines = 1;
			while (line != null) {
				for (int i=0; i<strElements.length; ++i) {
					strElements[i] = "";
				}
				// StringTokenizer drops empty fields, so an empty column shifts the later columns
				// left. Example: "110,SLS,,SNOWLINE" yields three fields and fails the check
				// below. More than nine fields overflow strElements, and the exception fails the
				// whole load.
				StringTokenizer stringTokenizer = new StringTokenizer(line,",",false);
				icnt = 0;
				while (stringTokenizer.hasMoreElements()) {
					strElements[icnt] = stringTokenizer.nextToken().trim();
					++icnt;
				}
				// Fewer than four fields abort the whole load. Fields five to seven, if left out,
				// read as empty.
				if (icnt < 4) {
					System.out.println("readCdecSensorDefinitionFile: Error processing Sensor Definitions");
					System.out.println(" Expected more parameters in line ");
					System.out.println(" Line:" + line);
					return false;				
				}	
				// A non-numeric or out-of-range sensor number skips only that line. Valid numbers
				// run from 1 to 149, since the number is the array index.
				int sensorNumber = RMAIO.parseInt(strElements[0], -1);
				if (sensorNumber < 1 || sensorNumber >= _sensorDefs.length) {
					System.out.println("readCdecSensorDefinitionFile: Error processing Sensor Definitions");
					System.out.println(" Sensor Number out of range ");
					System.out.println(" Sensor Number:" + sensorNumber);
					line = in.readLine();
					nlines++;				
					continue;				
				}	
				sensorDef = _sensorDefs[sensorNumber];
				sensorDef._sensorNumber = sensorNumber;
				sensorDef._shortCdecName = strElements[1];
				sensorDef._peCode = strElements[2];
				sensorDef._cdecName = strElements[3];
				sensorDef._cdecUnits = strElements[4];
				sensorDef._dssParamName = strElements[5];
				sensorDef._dssUnits = strElements[6];
				// The resolved name and units prefer the DSS columns and fall back to the CDEC
				// ones when those are empty.
				if ( sensorDef._dssParamName.length() > 0 ) {
					sensorDef._paramName = sensorDef._dssParamName;
				} else {
					sensorDef._paramName = sensorDef._cdecName;
				}
				if ( sensorDef._dssUnits.length() > 0 ) {
					sensorDef._units = sensorDef._dssUnits;
				} else {
					sensorDef._units = sensorDef._cdecUnits;
				}
				line = in.readLine();
				nlines++;
			}
			// The count includes the heading line.
			System.out.println("Lines Read from Sensor Definitions File: "+nlines);
			return true;
		} catch (NoSuchElementException e) {
			System.out.println("readCdecSensorDefinitionFile: Error parsing Sensor Definitions " + e );
			return false;
		} catch (Exception e) {
			System.out.println("readCdecSensorDefinitionFile: Error processing Sensor Definitions " + e );
			return false;
		}	
		finally {
			// The reader is closed on every path, including the early returns.
			if ( in != null ) {
				try {
					in.close();
				} catch (IOException e1) {
				}
			}
		}
	}

	/**
	 * set the time to shift in minutes
	 * @param minutesToShift  time to shift in minutes before storing in DSS.
	 */
	public void setMinutesToShift(int minutesToShift) {
		_minutesToShift = minutesToShift;		
	}

	/**
	 * set the time zone used
	 * @param timeZoneName Time Zone name to use for intput data time series
	 */
	public void setTimeZoneName(String timeZoneName) {
		this._timeZoneName = timeZoneName;		
	}
}
