package hec.hecmath;

import hec.dssgui.CombinedDataManager;
import hec.dssgui.DataReference;
import hec.heclib.util.HecTime;
import hec.io.PairedDataContainer;
import hec.io.StreamRatingSeriesContainer;
import hec.io.TimeSeriesContainer;

import java.util.Vector;

import rma.util.RMAIO;

/**
 * class DSSFile
 * HecMath interaction with DSS files through the DataManager.
 * Used by the DSS api to open, read, and write DSS data.
 *
 */
public class DSSFile {
	protected CombinedDataManager _dataManager;
	protected String _filename;
	protected String _startTime;
	protected String _endTime;
	protected boolean _trimMissing = true;
       
    /**
     * A null manager is rejected with NullPointerException.
     */
    public DSSFile(CombinedDataManager dataManager){
		if (dataManager == null){
			System.out.println("DSSFile: DataManager can't be null");
			throw new java.lang.NullPointerException("DataManager can not be null");
		}
		_dataManager = dataManager;
	}
	
	/**
	 * The manager may be shared with other DSSFile objects opened through DSS, so close, done and
	 * forceMultiUserAccess affect them too.
	 */
	public void close(){
		if (_dataManager != null) {_dataManager.close();}
	}
	
	public void forceMultiUserAccess(){
		if (_dataManager != null) {_dataManager.forceMultiUserAccess();}
	}

	public void done(){
		if (_dataManager != null) {_dataManager.done();}
	}

	public void setFilename(String filename){
		System.out.println("file is " + filename);
		filename = RMAIO.parsePathName(filename);
		System.out.println("file is now " + filename);
		_filename = filename;
	}
		
	public void setTimeWindow(String timeWindow){
		HecTime start = new HecTime();
		HecTime end = new HecTime();
		// A status of 0 means the window was parsed. On any other status only a message is printed
		// and the previous window stays in use.
		int stat = HecTime.getTimeWindow(timeWindow, start, end);
		if (stat == 0){
			_startTime = start.toString(104);
			_endTime = end.toString(104);
		}
		else{
			System.out.println("Invalid time window: " + timeWindow);
		}
	}
	
	public void setTimeWindow(String startTime, String endTime){
		_startTime = startTime;
		_endTime = endTime;
	}
	
	public void setTrimMissing(boolean trimMissing){
		_trimMissing = trimMissing;
	}
	
	/**
	 * Read specified curve data from DSS file
	 * @param pathname Pathname of dss record to read DSS curve data
	 * @return HecMath containing specified pathname and data within opened timewindow
	 */
	public HecMath read(String pathname)throws HecMathException{
		return read(pathname, _startTime, _endTime, _trimMissing);
	}

	/**
	 * Read specified curve data from DSS file
	 * @param pathname Pathname of dss record to read DSS curve data
	 * @param timeWindow Time window to use when reading data.
	 * @return HecMath containing specified pathname and data within opened timewindow
	 */
	public HecMath read(String pathname, String timeWindow)throws HecMathException{
		// This overload also replaces the stored window used by later read(pathname) calls.
		setTimeWindow(timeWindow);
		return read(pathname, _startTime, _endTime, _trimMissing);
	}

	/**
	 * Read specified curve data from DSS file
	 * @param pathname Pathname of dss record to read DSS curve data
	 * @param startTime Start time to read data
	 * @param endTime End time to read data
	 * @return HecMath containing specified pathname and data within specified timewindow
	 */
	public HecMath read(String pathname, String startTime, String endTime)throws HecMathException{
		return read(pathname, startTime, endTime, _trimMissing);
	}

	/**
	 * Read specified curve data from DSS file
	 * @param pathname Pathname of dss record to read DSS curve data
	 * @param startTime Start time to read data
	 * @param endTime End time to read data
	 * @param trimMissing Trim missing values at the start and end of time series hecmath
	 * @return HecMath containing specified pathname and data within specified timewindow
	 */
	public HecMath read(String pathname, String startTime, String endTime, boolean trimMissing)throws HecMathException{
		String s = null;
		if (pathname == null || pathname.length() == 0){
			s = "Null or empty Pathname specified";
		}
		if (s != null) {
			System.out.println("DSSFile.read: " + s);
			throw new java.lang.NullPointerException(s);
		}
		
		// A missing trailing slash is added, so "/A/B/C/D/E/F" becomes "/A/B/C/D/E/F/".
		if (!pathname.endsWith("/")) pathname += "/";
		// The file name is set on the manager before every call, because the manager may be
		// serving other DSSFile objects.
		_dataManager.setDSSFileName(_filename);
		int type = _dataManager.recordType(pathname);
		HecMath mathGuy = null;
		DataReference dataReference = new DataReference(pathname, _filename, startTime+" "+endTime);
		int rv = -1;
		
		// Record types 100 and 110 are time series, 200 is paired data, and 560 and 561 are stream
		// ratings. A type of -1 throws DSSFileException, and any other type throws
		// UnsupportedOperationException.
		switch(type){
		// regular and irregular time series
		case(100):
		case(110):
			mathGuy = new TimeSeriesMath();
			TimeSeriesContainer tscontainer = new TimeSeriesContainer();
			// trimMissing is honoured only for time series; the other record types ignore it.
			rv =_dataManager.readData(dataReference, tscontainer, trimMissing);
			if (rv < 0 ) {
				
				s = "Path not found "+ pathname+" rv="+rv;
				System.out.println("DSSFile.read:" + s);
				throw new DSSFileException (s);
			}
			mathGuy.setData(tscontainer);
			break;
		// paired data
		case(200):
			mathGuy = new PairedDataMath();
			PairedDataContainer pdcontainer = new PairedDataContainer();
			rv =_dataManager.readData(dataReference, pdcontainer);
			if (rv < 0 ) {
				
				s = "Path not found "+ pathname+" rv="+rv;
				System.out.println("DSSFile.read:" + s);
				throw new DSSFileException (s);
			}
			mathGuy.setData(pdcontainer);
			
			break;
		// stream ratings
		case(560):
		case(561):
			mathGuy = new StreamRatingMath();
			StreamRatingSeriesContainer srsc = new StreamRatingSeriesContainer();
			rv =_dataManager.readData(dataReference, srsc);
			if (rv < 0 ) {
				
				s = "Path not found "+ pathname+" rv="+rv;
				System.out.println("DSSFile.read:" + s);
				throw new DSSFileException (s);
			}
			mathGuy.setData(srsc);
			break;
		case(-1):
			s = "Error occurred (rv=-1) while reading path "+pathname;
			System.out.println("DSSFile.read:" + s);
			throw new DSSFileException (s);
		default:
			s = "unsupported recordType("+type+") requested with path "+ pathname;
			System.out.println("DSSFile.read:" + s);
			throw new UnsupportedOperationException (s);
		}
		return mathGuy;
	}
	
	/**
	 * Write a hecmathguy to this dssfile object
	 * @param mathGuy The hecmathguy (timeseries, stream rating, or paired data math) object to write
	 */
	public int write(HecMath mathGuy) throws HecMathException{
		// The returned value is always 0, because any nonzero write result throws first.
		int writeRv = 0;
		String s = null;
		if (mathGuy == null){
			s = "Null HecMath Object";
			System.out.println("DSSFile.write:" + s);
			throw new java.lang.NullPointerException(s);
		}
		_dataManager.setDSSFileName(_filename);
		
		if (mathGuy instanceof TimeSeriesMath){
			TimeSeriesContainer container = (TimeSeriesContainer)mathGuy._dc;
			if (container == null){
				s = "TimeSeriesContainer is null";
				System.out.println("DSSFile.write:" + s);
				throw new java.lang.NullPointerException(s);
			}
			// The container's fileName is overwritten, so data read from another file is written
			// to this one.
			container.fileName = _filename;
			writeRv = _dataManager.writeData(container);
			if(writeRv != 0 ){
				s = "Write failed (rv="+writeRv+") for pathname=" +container.fullName;
				System.out.println("DSSFile.write:" + s);
				throw new DSSFileException(s);
			}
		}
		else if (mathGuy instanceof PairedDataMath){
			PairedDataContainer container = (PairedDataContainer)mathGuy._dc;
			if (container == null){
				s = "PairedData Container is null";
				System.out.println("DSSFile.write:" + s);
				throw new java.lang.NullPointerException(s);
			}
			container.fileName = _filename;
			writeRv = _dataManager.writeData(container);
			if(writeRv != 0 ){
				s = "Write failed (rv="+writeRv+") for pathname=" +container.fullName;
				System.out.println("DSSFile.write:" + s);
				throw new DSSFileException(s);
			}
		}
		else if (mathGuy instanceof StreamRatingMath){
			StreamRatingSeriesContainer container = (StreamRatingSeriesContainer)mathGuy._dc;
			if (container == null){
				s = "StreamRatingSeriesContainer is null";
				System.out.println("DSSFile.write:" + s);
				throw new java.lang.NullPointerException(s);
			}
			// Set each rating's pathname and parts from its default pathname
			for (int i = 0; i < container.ratingCount; ++i) {
				container.ratings[i].fullName = ((StreamRatingMath)mathGuy).getRating(i).getDefaultPathname();
				String[] parts = container.ratings[i].fullName.split("/", -1);
				container.ratings[i].watershed = parts[1] == null ? "" : parts[1];
				container.ratings[i].location = parts[2];
				container.ratings[i].version = parts[6] == null ? "" : parts[6];
			}
			
			// The container takes its names from the first rating, so at least one rating is
			// required.
			container.fullName = container.ratings[0].fullName;
			container.watershed = container.ratings[0].watershed;
			container.location = container.ratings[0].location;
			container.version = container.ratings[0].version;
			writeRv = _dataManager.writeData(container);
			if(writeRv != 0 ){
				s = "Write failed (rv="+writeRv+") for pathname=" +container.fullName;
				System.out.println("DSSFile.write:" + s);
				throw new DSSFileException(s);
			}
		}
		else{
			s = "Unsupported HecMath type " + mathGuy.getClass();
			System.out.println("DSSFile.write:" + s);
			throw new java.lang.IllegalArgumentException(s);
		}
		return writeRv;
	}
		
	/**
	 * Get a vector with all the dss pathnames in the open dss file
	 * @return a vector with all the dss pathnames in the dss database
	 */
	public Vector getCatalogedPathnames(){
		return getCatalogedPathnames(false);
	}

	/**
	 * Get a vector with all the dss pathnames in the open dss file
	 * @param forceNew force, or do not force, a new version of the catalog file
	 * @return a vector with all the dss pathnames in the dss database
	 */
	public Vector getCatalogedPathnames(boolean forceNew){
		// "A=*" uses the part-scan branch and matches every pathname.
		return getCatalogedPathnames("A=*", forceNew);
	}
	
	/**
	 * Get a vector with the matching dss pathnames in the open dss file
	 * @param scanString The string, or string with wildcards, used to specify which dss pathnames to return
	 * @return a vector with all the dss pathnames in the dss database that match the specified string
	 */
	public Vector getCatalogedPathnames(String scanString){
		return getCatalogedPathnames(scanString, false);
	}
	
	/**
	 * Get a vector with all the dss pathnames in the open DSSFile object that match the specified string.
	 * @param scanString The string, or string with wildcards, used to specify which dss pathnames to return.
	 * @param forceNew force, or do not force, a new version of the catalog file
	 * @return a vector with all the dss pathnames in the dss database that match the specified string
	 */
	public Vector getCatalogedPathnames(String scanString, boolean forceNew){
		Vector pathnameList = new Vector();
		_dataManager.setDSSFileName(_filename);
		_dataManager.setForceNewCatalog(forceNew);
		
		String _scanString = scanString.toUpperCase();
		boolean scanParts = false;
		
		int pos = scanString.indexOf("=");
		// A letter A to F just before the first '=' selects a part scan, for example "B=FLOW". The
		// pattern is passed to the manager with '*' changed to '@' and '!' changed to '#'.
		if (pos >=1){
			switch (_scanString.charAt(pos-1)){
			case 'A':
			case 'B':
			case 'C':
			case 'D':
			case 'E':
			case 'F':
				scanParts = true;
				break;
			}
		}
		if (scanParts){
			_dataManager.searchDSSCatalog(_scanString.replaceAll("\\*", "@").replaceAll("!", "#"), pathnameList);
		}
		else{
			Vector allPathnames = new Vector();
			_dataManager.searchDSSCatalog(" ", allPathnames);
			_scanString = _scanString.replaceAll("@", "*").replaceAll("\\*", ".*").replaceAll("#", "!");
			boolean negate = _scanString.startsWith("!");
			if (negate){
				_scanString = _scanString.substring(1);
			}
			for (int i=0; i<allPathnames.size(); ++i){
				String pathname = (String)allPathnames.get(i);
				// matches() must cover the whole pathname, is case-sensitive against the
				// uppercased pattern, and treats other regex characters in the scan string as
				// regex. XOR with negate inverts the result.
				if (pathname.matches(_scanString)^negate) 
					pathnameList.add(pathname);
				}
			}
		return pathnameList;
	}
}
