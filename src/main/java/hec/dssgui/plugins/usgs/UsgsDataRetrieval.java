package hec.dssgui.plugins.usgs;

import hec.dssgui.plugins.ProgressDialog;
import hec.hecmath.DSS;
import hec.hecmath.DSSFile;
import hec.server.DSSFileManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

import rma.util.RMAIO;

/**
 * class holds a list of stations and retrieves their data
*/
public class UsgsDataRetrieval {
	public final static int UNDEF = -1;
	DSSFileManager _dssFileManager = null;
	DSSFile _dssFile = null;	// used by hecmath
	String _dssFilename = "";
	Date _startDate, _endDate;
	List _stationList = new ArrayList();
	/**
	 * Mode constants are compared with ==. The same values also drive the URL form, the estimated
	 * record count and the header word in saveFile.
	 */
	public static int DAILY = 1;		// default
	public static int RECENT = 2;
	public static int REALTIME = 3;
	protected int _retrievalMode = DAILY;
	private String _host = System.getProperty(PopulateTableDialog.HOST_PROPERTY, PopulateTableDialog.DEFAULT_HOST);
	private ProgressDialog _progress;
	/**
	 * Cleared at the start of every getData call. It then holds one pathname for each station
	 * whose storeData succeeded.
	 */
	private transient List _dssPathnameList = new ArrayList();

	public UsgsDataRetrieval()
	{
	}

	public List getStationList()
	{
		return _stationList;
	}

	/**
	 * return stations whose download flag is true
	 */
	public List getSelectedStationList()
	{
		UsgsStation station;
		List l = this.getStationList();
		List selectedList = new ArrayList(l.size());

		for(int i=0;i<l.size();i++)
		{
			station = (UsgsStation )l.get(i);
			if( station._doRetrieveData )
			{
				selectedList.add(station );
			}
		}
		return selectedList;
	}

	/**
	 * return DSS pathnames of data that was retrieved
	 */
	public List getRetrievedDssPathnames()
	{
		return _dssPathnameList;
	}

	/**
	 *  postcondition:  set the list of stations to be retrieved and saved
	 */
	public void setStationList( List stationList )
	{
		// The list is kept by reference, so later changes by the caller are seen here.
		_stationList = stationList;
	}

	public int getRetrievalMode() {
		return _retrievalMode;
	}

	public void setRetrievalMode(int retrievalMode) {
		_retrievalMode = retrievalMode;
	}

	/**
	* precondition: station points to a real station
	* always returns true
	* postcondition: add the station to the list
	*/
	public boolean addStation( UsgsStation station)
	{
		_stationList.add( station );
		return true;
	}

	/**
	* attach to a progress bar
	* */
	public void setProgress(ProgressDialog progress)
	{
		_progress = progress;
	}

	/**
	* opens the DSS file with hecmath
	 * return null on error or when no filename is given
	*/
	protected DSSFile getDSSFile( String dssFilename )
	{
		// Null or empty names return null without calling DSS.open. Any exception from open also
		// yields null.
		if( (dssFilename == null) || (dssFilename.length() < 1))
			return null;
		try
		{
			return DSS.open( dssFilename );
		}
		catch( Exception dssEx )
		{
			return null;
		}
	}

	/**
	 * retrieve daily data from usgs for the given dates
	 * store this data into the dss file, whose filename is given, in
	 * file is opened using hecmath
	 * return true if successful
	 */
	public boolean retrieve( Date startDate, Date endDate, String dssFile )
	{
		int mode = UsgsDataRetrieval.DAILY;		//default
		// daysBack is 0 because DAILY uses the date range instead.
		return this.getData(mode, 0, startDate, endDate, dssFile );
	}
	
	/**
	 * retrieve recent or real-time data from usgs
	 * store this data into the dss file, whose filename is given, in
	 * @param mode = REALTIME or RECENT
	 * @param daysBack = number of days back or records to retrieve, depending on the mode
	 * @param dssFile = name of file
	 */
	public boolean retrieve( int mode, int daysBack, String dssFile )
	{
		// Null dates are fine here, since only the DAILY branch of getData reads them.
		return this.getData(mode, daysBack, null, null, dssFile)  ;
	}

	/**
	 * retrieves data for the selected stations and stores it in the dss file
	 * @param mode = REALTIME, DAILY, or RECENT
	 * @param daysBack = number of days back to retrieve, REALTIME or RECENT
	 * @param daysBack = not used for DAILY mode - value = 0
	 * @param startDate = start date for DAILY mode
	 * @param startDate = not used for RECENT or REALTIME
	 * @param endDate = end date for DAILY mode
	 * @param endDate = not used for RECENT or REALTIME
	 * @param dssFile = name of dss file
	 * @return = true if data was retrieved
	 * NOTE - for RECENT or REALTIME data, pass null for start and end dates
	 */
	protected boolean getData(int mode, int daysBack, Date startDate, Date endDate, String dssFile )
	{
		StringBuffer errorMessages = new StringBuffer();				
		
		boolean daily=true;	// daily or real-time storage
		// Cleared before validation, so a call that fails early leaves no pathnames from a
		// previous run.
		_dssPathnameList.clear();
		if( (_stationList == null) || _stationList.isEmpty() )
		{
			System.out.println("retrieve:no or empty station list" );
			if( _progress != null )
				_progress.setVisible(false);
			JOptionPane.showMessageDialog(null,
				"No or empty station list",
				"",JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// A null name keeps the filename from the previous call.
		if(dssFile != null)
			_dssFilename = dssFile;
		_dssFile = getDSSFile( _dssFilename );
		
		if( _dssFile == null )
		{
			System.out.println("retrieve:failed to get DSS File " + _dssFilename );
			if( _progress != null )
				_progress.setVisible(false);
			JOptionPane.showMessageDialog(null,
				"Failed to get DSS File " + _dssFilename,"",JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// Only REALTIME is stored as irregular data; RECENT is stored like DAILY.
		if( mode == REALTIME)
			daily=false;
			
		int nsize = this._stationList.size();
		int recCount = 0;
		int cnt=0;
		int stationCount = 0;
		int stationsRetrieved = 0;
		for( int i = 0; i<nsize; i++ )
		{
			UsgsStation station = (UsgsStation )this._stationList.get(i);
			if( station._doRetrieveData  )
			{
				stationCount++;
				cnt = 0;
				station._inputLines.clear();

				// open a connection to the USGS web service and store data into
				// station._inputLines, one string per line
				String urlStr = getUrlString(station, mode, daysBack, startDate, endDate);

				// estimate the number of records for the progress bar
				if (mode == REALTIME)
					recCount = daysBack *96;
				else if (mode == RECENT)
					recCount = daysBack;
				else
				{
					if(startDate != null && endDate != null)
					{
						long diffMills = endDate.getTime() - startDate.getTime();
						// 86,400,000 ms is one day, and the division truncates. June 1 to June 8
						// gives 7.
						recCount = (int)(diffMills/86400000);  //convert millseconds to days
					}
					else
						recCount = 14600;  //40 years of data
				} 
				if( _progress != null )
					_progress.setCurrentRecordSize(recCount);	

				System.out.println("retrieve:urlStr=" + urlStr );
				URL url = null;
				try {
					url = new URL(urlStr);
				}
				catch (MalformedURLException e) {
					System.out.println("MalformedURLException " + e );
					e.printStackTrace();
					if( _progress != null )
						_progress.setVisible(false);
					JOptionPane.showMessageDialog(null,
						"MalformedURLException "+e,"",JOptionPane.WARNING_MESSAGE);
					return false;
				}

				//Read all the text returned by the server
				URLConnection connection = null;
				String str;
				if( _progress != null )
					_progress.setStatusMessage("Connecting to web...");
				try {
					// connect to the web service
					connection = url.openConnection();
					connection.connect();
				}
				catch (IOException e1) {	// catch connect exception
					if( _progress != null )
					{
						_progress.setStatusMessage("Failed to connect");
						_progress.setVisible(false);
					}
					System.out.println("Failed to connect " + e1.toString() );
					JOptionPane.showMessageDialog(null,
						"Failed to connect "+e1.toString(),"",JOptionPane.WARNING_MESSAGE);
					// A connect failure ends the whole run. Later stations are skipped and no
					// summary message is shown.
					return false;
				}

				BufferedReader reader = null;
				try {
					// read input from the web
					InputStream is = connection.getInputStream();
					reader = new BufferedReader(new InputStreamReader(is));

					if( _progress != null )
						_progress.setStatusMessage("Reading Station:" + station._stationId);
					// Lines are kept only when the first line starts with "#". Otherwise the
					// station gets no lines and is reported as having no data. Blank lines and "#"
					// lines are dropped.
					str = reader.readLine();
					// read reports header(#) and content
					if( str != null && str.startsWith("#"))	// comment lines begin with #
					{
						while ((str = reader.readLine()) != null) {
							if (str.length() > 0 && !str.startsWith("#") )
							{
								station._inputLines.add(str);
								++cnt;
								if( _progress != null )
									_progress.setCurrentRecordValue(cnt);
							}
						}
					}	 
				}
				catch (IOException e2) {
					System.out.println("IOException "+e2 );
					e2.printStackTrace();
					if( _progress != null )
						_progress.setStatusMessage("Error reading " + station._stationId);
				}
				finally {
					if( reader != null )
					{
						try {
							reader.close();
						}
						catch( IOException e4 ) {
						}
					}
				}
				System.out.println("retrieve: thought recnum=" + recCount + " got=" + cnt );
				// Fewer than four data lines counts as "no data" for this station.
				if( station._inputLines.size() > 3)
				{
					if( _progress != null )
						_progress.setStatusMessage("Saving to DSS...");

					// store the lines in the dss file
					if( station.storeData( _dssFile, daily ) )
					{
						_dssPathnameList.add( station.getDssPathname() );
						stationsRetrieved++;
					}
					else
					{
						JOptionPane.showMessageDialog(null, 
						"Errors parsing web information.\nData not retrieved.",
						"USGS data retrieval", JOptionPane.WARNING_MESSAGE);
					}
				}
				else
				{
					if(errorMessages.length() != 0)					
						errorMessages.append("\n");
					errorMessages.append("No data found for station ");
					errorMessages.append(station._stationId);
					errorMessages.append(", ");
					errorMessages.append(station._stationName);						
				}
			}
		}
		if( _progress != null )
			_progress.setVisible(false);			
		if(errorMessages.length() > 0)			
		{
			errorMessages.append("\n");
			errorMessages.append(stationsRetrieved + " out of " + stationCount + " data sets retrieved.");
			JOptionPane.showMessageDialog(null, errorMessages.toString(), "", JOptionPane.WARNING_MESSAGE);
		}
		else
		{
			JOptionPane.showMessageDialog(null, 
			stationsRetrieved + " out of " + stationCount + " data sets retrieved.",
			"", JOptionPane.INFORMATION_MESSAGE);			
		}
		// Returns true even when no station was stored. False comes only from an empty list, an
		// unopenable DSS file or a connect failure.
		return true;
	}

	/**
	 * builds the USGS query URL for the station and retrieval mode
	 */
	protected String getUrlString(UsgsStation station, int mode, int daysBack, Date startDate, Date endDate) 
	{
		// This also changes the stored retrieval mode. A mode other than the three constants
		// yields just the host.
		this._retrievalMode = mode;
		StringBuffer buffer = new StringBuffer(200);
		buffer.append(_host);
		
		if (mode == DAILY)
		{
			// append URL params
			buffer.append("/discharge?site_no=");
			// For example, station " 11447650 " with June 1 to June 8, 2004 gives
			// site_no=11447650&...&begin_date=6%2F1%2F2004&end_date=6%2F8%2F2004.
			buffer.append(station._stationId.trim());
			buffer.append("&agency_cd=USGS");
			buffer.append("&begin_date=");
			if(startDate != null)
				buffer.append(formatDate(startDate));
			buffer.append("&end_date=");
			if(endDate != null)
				buffer.append(formatDate(endDate));
			buffer.append("&format=rdb&date_format=MM%2FDD%2FYYYY&submitted_form=brief_list");
		}
		else if(this._retrievalMode == RECENT)
		{
			buffer.append("/dv?dd_cd=01&format=rdb&period=");
			buffer.append(Integer.toString(daysBack));
			buffer.append("&site_no=");
			buffer.append(station._stationId.trim());
		}
		else if(this._retrievalMode == REALTIME)
		{
			buffer.append("/uv?dd_cd=01&format=rdb&period=");
			buffer.append(Integer.toString(daysBack));
			buffer.append("&site_no=");
			buffer.append(station._stationId.trim());			
		}
		
		return buffer.toString();
	}
	
	/**
	 * format the date as M/d/yyyy with URL-encoded slashes
	 */
	protected String formatDate( Date date )
	{
		// Formats in the default time zone. June 1, 2004 becomes "6/1/2004", then "6%2F1%2F2004".
		SimpleDateFormat format = new SimpleDateFormat("M/d/yyyy");
		String dateStr = format.format(date);;
		String s = RMAIO.replace(dateStr, "/", "%2F");
		return s;
	}

	public boolean saveFile( File file, int mode )
	{
		_retrievalMode = mode;

		BufferedWriter out = null;
		try {
			// rename it if exists
			File newFile;
			// An existing file is renamed to name.bak, and any older .bak is deleted first so the
			// rename has a free target. newFile keeps the original path.
			if( file.exists() )
			{
				String bakFilePath = file.getAbsolutePath () + ".bak";
				File bakFile = new File( bakFilePath );
				if( bakFile.exists() )
				{
					bakFile.delete();
				}
				newFile = new File (file.getAbsolutePath());
				file.renameTo( bakFile );
			}
			else newFile = file;

			out =
				new BufferedWriter( new FileWriter( newFile ));

			String s;
			// write header
			if( _retrievalMode == DAILY )
				s = "Daily";
			else if( _retrievalMode == RECENT)
				s = "Recent";
			else
				s = "Real-Time";
				
			// readFile depends on this header word and on the "Key=value" lines below.
			out.write("USGS Data Retrieval: " + s);
			out.newLine();

			UsgsStation station;
			int nsize = this._stationList.size();
			for( int i=0; i<nsize; i++ )
			{
				 out.newLine();
				 station = (UsgsStation )this._stationList.get(i);
				 out.write("Station Name=" + station._stationName);
				 out.newLine();
				 out.write("Stream Name=" + station._streamName);
				 out.newLine();
				 out.write("Station ID=" + station._stationId );
				 out.newLine();
				 out.write("Sensor Name=" + station._sensorName );
				 out.newLine();
				 out.write("Version Name=" + station._versionName );
				 out.newLine();
				 out.write("Latitude=" + station._latitude );
				 out.newLine();
				 out.write("Longitude=" + station._longitude );
				 out.newLine();
				 out.write("Elevation=" + station._elevation );
				 out.newLine();
			}
			out.flush();
			out.close();
		} catch (Exception e) {
			return false;
		} finally {
			if( out != null )
			{
				try {
					out.close();
				}
				catch( IOException e4 ) {
				}
			}
		}
		return true;
	}

	/**
	 * read the retrieval mode and station list from a file written by saveFile
	 */
	public boolean readFile( File file )
	{
		BufferedReader in = null;
		try {
			in =
				new BufferedReader( new FileReader( file ));
			UsgsStation station = null;

			String line = in.readLine();
			// get mode (Daily, Recent, Real-Time)
			if( line != null )
			{
				// indexOf > 0 ignores a keyword at position 0, and the header always puts it after
				// "USGS Data Retrieval: ". "Daily" is checked last and wins. With no keyword, the
				// current mode is kept.
				if( line.indexOf("Real-Time") > 0)
					_retrievalMode = REALTIME;
				else if( line.indexOf("Recent") > 0)
					_retrievalMode = RECENT;
				if( line.indexOf("Daily") > 0)
					_retrievalMode = DAILY;
			}
			while(line != null)
			{
				String type = RMAIO.getType( line, "=");
				String param = RMAIO.getParam( line, "=");
				// Each "Station Name" line starts a new station, which is appended to the existing
				// list. Later keys fill the newest station, and keys seen before any station are
				// ignored.
				if( type.equals("Station Name") )
				{
					station = new UsgsStation( param );
					addStation( station);
				}
				if( station == null )
				{
					// nothing to put it into
				}
				else if( type.equals("Stream Name") )
				{
					station._streamName = param;
				}
				else if( type.equals("Station ID") )
				{
					station._stationId = param;
				}
				else if( type.equals("Sensor Name") )
				{
					station._sensorName = param;
				}
				else if( type.equals("Version Name") )
				{
					station._versionName = param;
				}
				else if( type.equals("Latitude") )
				{
					station._latitude = param;
				}
				else if( type.equals("Longitude") )
				{
					station._longitude = param;
				}
				else if( type.equals("Elevation") )
				{
					station._elevation = param;
				}
				line = in.readLine();
			}
			in.close();
		} catch (IOException e) {
			System.out.println("Exception:  Error Reading file "+ e.getMessage());
			e.printStackTrace(System.out);
			return false;
		} finally {
			if( in != null )
			{
				try {
					in.close();
				}
				catch( IOException e4 ) {
				}
			}
		}
		return true;
	}

} // end class
