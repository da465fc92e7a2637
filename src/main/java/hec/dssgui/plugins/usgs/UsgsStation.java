package hec.dssgui.plugins.usgs;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.hecmath.DSSFile;
import hec.hecmath.TimeSeriesMath;
import hec.io.TimeSeriesContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import rma.util.RMAIO;

/* class UsgsStation
**
** Description:
**    UsgsStation holds the text lines of a USGS data file for one station
**    and stores the parsed data in a DSS file.
**
*/

public class UsgsStation 
{
	public static String defaultVersionName = "USGS";
	public String _streamName = "";
	public String _stationName = "";
	public String _sensorName = "";
	public String _versionName = defaultVersionName;
	public String _stationId = "";
	public String _latitude = "";
	public String _longitude = "";
	public String _elevation = "";
	String _dssPathname;	   // Full dss pathname for current station
    String _partA;             // Part A
    String _partB;             // Part B
    String _partC;             // Part C
    String _partD;             // Part D
    String _partE;             // Part E
    String _partF;             // Part F
    public boolean _doRetrieveData = false;
    public ArrayList _inputLines = new ArrayList();

    public UsgsStation()
    {
    	_inputLines.clear();
    }

    public UsgsStation(String name)
    {
    	_stationName = name;
    	_inputLines.clear();
    }

    protected boolean init()
    {
    	_inputLines.clear();
    	return true;
    }

	/**
	 * Parses the buffered lines and writes one series to the DSS file. Returns false on a null
	 * file, fewer than three lines, 100 parse failures, no valid values or any exception while
	 * building and writing.
	 */
	public boolean storeData(DSSFile dssFile, boolean daily)
	{
		// Check to see that we have a DSS file
		if(dssFile == null) 
			return false;

		// Check to see that we have some text lines to process
		if(_inputLines.size() < 3)
			return false;

		System.out.println("UsgsStation.storeData() : Process Station");
		System.out.println("Station ID:    " + _stationId);
		System.out.println("Stream Name:  " + _streamName);
		System.out.println("Station Name:  " + _stationName);
		System.out.println("Sensor Name: " + _sensorName);
		System.out.println("Version Name: " + _versionName);
		System.out.println("Latitude:    " + _latitude);
		System.out.println("Longitude:    " + _longitude);
		System.out.println("Elevation:    " + _elevation);

		// Determine units of response
		String units;
		// Only an exact, case-sensitive "Flow" is stored as CFS. Every other sensor is stored as
		// FEET.
		if(_sensorName.equals("Flow"))
			units = "CFS";
		else
			units = "FEET";

		// -1 means the interval is not known yet. For non-daily data it is computed below, and if
		// it stays -1 the series is written as irregular.
		int dataIntervalMinutes = -1;
		if(daily)
			dataIntervalMinutes = 60*24;

		String line = "";
		int nsize = _inputLines.size();

		// The first two lines are skipped, which is why storeData needs at least three lines.
		int istart = 2;  // Line at which data starts

		HecTime hecStartTime = null;
		HecTime hecEndTime = null;
		HecTime hecTime = new HecTime(1);

		// Create arrays of dates and values, large enough to hold all values
		int npts = nsize - istart;
		int[] times = new int[npts];
		double[] values = new double[npts];
		// Marks missing values. Slots that are never assigned keep it.
		double undef = -3.4028234663852886E38;
		Arrays.fill(values, undef);


		int ipt = -1;
		// Index of the last parsed line with a usable value. Trailing missing values are dropped
		// by trimming to this index.
		int lastValid = -1;
		int numberErrors = 0;
		String timeStr = "";
		for(int i = istart; i < nsize; i++)
		{
			line = (String)_inputLines.get(i);

			// If line is blank, skip it
			if(line.trim().length() < 1) 
				continue;

			// Separate date/value pairs from this line
			String dateStr, valStr;
			try {
				StringTokenizer tk = new StringTokenizer(line);
				tk.nextToken().trim();  // agency
				tk.nextToken().trim();  // station id
				dateStr = tk.nextToken().trim();  // date
				// For daily data timeStr stays empty, so getHecTime substitutes "2400".
				if(!daily)
					timeStr = tk.nextToken().trim();  // time
				valStr = tk.nextToken().trim();  // value
			}
			catch(NoSuchElementException et) {
				System.out.println("UsgsStation.storeData() :  Failed to parse data line");
				System.out.println("line=" + line);
				System.out.println("");
				// The first 99 bad lines are skipped. The 100th aborts the whole station.
				if(++numberErrors < 100)
					continue;

				System.out.println("Error limit of 100 reached");
				return false;
			}

			// Set start time, if not already set
			if(hecStartTime == null)
				hecStartTime = getHecTime(dateStr, timeStr, null);

			hecTime = getHecTime(dateStr, timeStr, hecTime);
			hecTime.value();
			times[++ipt] = hecTime.value();

			// Get value and adjust it
			double val = undef;
			val = RMAIO.parseDouble(valStr, undef);  // Convert string to double value
			// -99999 and 99999, within 0.0001, are treated as missing.
			if(val != undef)
				if(Math.abs(val - -99999.) < .0001)
					val = undef;

			if(val != undef)
				if(Math.abs(val - 99999.) < .0001)
					val = undef;

			if(val != undef)
			{
				lastValid = ipt;
				// Separate object, since hecTime is reused for later lines
				hecEndTime = getHecTime(dateStr, timeStr, null);
				values[ipt] = val;
			}
		} // end of loop to read all lines in this station

		// Check to see that we have some data to save
		if(hecStartTime == null)
		{
			System.out.println("UsgsStation.storeData() :  Could not determine start time");
			return false;
		}

		if(hecEndTime == null)
		{
			System.out.println("UsgsStation.storeData() :  Could not determine end time");
			return false;
		}

		// Fill arrays with non-missing data
		int nvalid = lastValid + 1;
		if(nvalid < 1)
		{
			System.out.println("UsgsStation.storeData() :  No valid data read");
			return false;
		}

		System.out.println(nvalid + " values parsed for station " + _stationName);
		// Drops unused slots and trailing missing values. Gaps before the last valid value remain
		// as undef.
		if(nvalid < times.length)
		{
			int[] ntimes = new int[nvalid];
			double[] nvalues = new double[nvalid];
			for(int i = 0; i < nvalid; i++)
			{
				ntimes[i] = times[i];
				nvalues[i] = values[i];
			}

			times = ntimes;
			values = nvalues;
		}

		String startTimeStr = hecStartTime.dateAndTime();
		String endTimeStr = hecEndTime.dateAndTime();
		TimeSeriesMath tsMath = null;
		TimeSeriesContainer tsc = null;

		// Determine the data interval for non-daily data
		if(!daily)
		{
			// Determine mode of times
			int[] intls = {5, 10, 15, 30, 60, 720, 1440, -1};
			int[] numbers = {0, 0, 0, 0, 0, 0, 0, 0};
			for(int i = 1; i < times.length; i++)
			{
				if(times[i] == 0)
					continue;

				boolean found = false;
				int diff = times[i] - times[i-1];
				for(int j = 0; j < intls.length; j++)
				{
					if(diff == intls[j])
					{
						++numbers[j];
						found = true;
						break;
					}
				}

				if(!found)
					++numbers[numbers.length-1];
			}

			int max = 0;
			for(int i = 0; i < numbers.length; i++)
			{
				if(numbers[i] > max)
				{
					dataIntervalMinutes = intls[i];
					max = numbers[i];
				}
			}
		}

		boolean regular = true;
		String timeIntervalStr = null;
		
		try 
		{
			// Create TimeSeriesMath object and set attributes
			if(dataIntervalMinutes > 0)
			{
				int status[] = new int[1];
				timeIntervalStr = Heclib.getEPartFromInterval(dataIntervalMinutes, status);
				tsMath = (TimeSeriesMath)TimeSeriesMath.generateRegularIntervalTimeSeries(startTimeStr, 
					endTimeStr, dataIntervalMinutes, 0, undef);
				tsMath.setType("PER-AVER");
				tsc = (TimeSeriesContainer)tsMath.getData();

				// Determine if times are a regular interval
				for(int i = 0; i < times.length; i++)
				{
					if(times[i] == 0)
						continue;

					int diff = times[i] - times[0];
					int mul = diff / dataIntervalMinutes;
					if(mul * dataIntervalMinutes != diff)
						regular = false;
				}
			}
			else
			{
				// A 60-minute grid is built only to obtain a container. Its times and values are
				// replaced below with the parsed arrays.
				tsMath = (TimeSeriesMath)TimeSeriesMath.generateRegularIntervalTimeSeries(startTimeStr, 
					endTimeStr, 60, 0, undef);
				tsMath.setType("PER-AVER");
				tsc = (TimeSeriesContainer)tsMath.getData();
				tsc.interval = -1;
				timeIntervalStr = "IR-MONTH";
				regular = false;
			}

			// Set data in TimeSeriesContainer object
			int idxUsgsData = 0;

			if(regular)
			{
				for(int i = 0; i < tsc.numberValues; i++)
				{
					// Relies on parsed times ascending. Grid slots with no matching parsed time
					// keep undef.
					for(; times[idxUsgsData] < tsc.times[i]; ++idxUsgsData);

					if(times[idxUsgsData] == tsc.times[i])
						tsc.values[i] = values[idxUsgsData];
				}
			}
			else
			{
				tsc.times = times;
				tsc.values = values;
				tsc.numberValues = nvalid;
			}

			if(_latitude.length() > 0 && _longitude.length() > 0)
			{
				// A non-numeric coordinate throws here, and the catch below returns false.
				tsc.yOrdinate = Double.parseDouble(_latitude);
				// The sign of the longitude is flipped before it is stored as the x ordinate.
				tsc.xOrdinate = -1. * Double.parseDouble(_longitude);
				tsc.coordinateSystem = 1;  		// Lat-lon degrees
			}

			if(_elevation.length() > 0)
			{
				tsc.zOrdinate = Double.parseDouble(_elevation);
				tsc.verticalUnits = 1;
			}

			// Write the container to disk
			String dsspath = getDssPathname(timeIntervalStr);
			tsMath.setData(tsc);
			tsMath.setPathname(dsspath);
			tsMath.setUnits(units);
			
			// Daily data that failed the regularity check is snapped onto a one-day grid before
			// writing.
			if(!regular && daily)
				tsMath = (TimeSeriesMath) tsMath.snapToRegularInterval("1DAY", "", "60MIN", "60MIN");
			dssFile.write(tsMath);
		} 
		catch(Exception ex)
		{
			System.out.println( "UsgsStation.storeData() :  Could not create a regular interval time series" );
			System.out.println(ex.toString());
			return false;
		}

		return true;
	}

	/**
	 * Fills or creates a HecTime from a date and an optional time. A missing time, or one shorter
	 * than three characters, becomes "2400". A date given as YYYY-MM-DD is rearranged to
	 * MM-DD-YYYY. The passed object is reused when not null.
	 */
	public HecTime getHecTime(String usgsDateStr, String timeStr, HecTime hecTime)
	{
		// Handle case of no time given
		if(timeStr == null || timeStr.length() < 3)
			timeStr = "2400";

		// Handle case of date returned as YYYY-MM-DD
		if(usgsDateStr.indexOf("-") == 4)
		{
			String dateString = usgsDateStr.substring(5) + "-" + usgsDateStr.substring(0, 4);
			usgsDateStr = dateString;
		}

		// Set time if object exists, otherwise create it from scratch
		if(hecTime == null)
			hecTime = new HecTime(usgsDateStr, timeStr, 1);
		else
			hecTime.set(usgsDateStr, timeStr);

		return hecTime;
	}

	/**
	 * Null fields leave their part unset, and the D part is never set here. The resulting parts
	 * are cached in the fields.
	 */
	public String getDssPathname(String timeIntervalStr)
	{
		DSSPathname dssPath = new DSSPathname();
		if(_streamName != null)
			dssPath.setAPart(_streamName);

		if(_stationName != null)
			dssPath.setBPart(_stationName);

        if(_sensorName != null)
			dssPath.setCPart(_sensorName);

        if(_versionName != null)
			dssPath.setFPart(_versionName);

        if(timeIntervalStr != null)
			dssPath.setEPart(timeIntervalStr);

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
	 * Null until getDssPathname(String) has run.
	 */
	public String getDssPathname()
	{
		return _dssPathname;
	}
}
