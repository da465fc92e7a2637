/*
 * Fetches CSV time series from the CDEC web service for a list of CdecStation entries and stores
 * them in a DSS file; it also reads and writes that list as a key=value text file. Callers fill
 * the list through addStation, setStationList or readFile, optionally set a ProgressDialog, time
 * shift and time zone, then call retrieve. For each flagged station, retrieve builds a query URL,
 * reads the response into the station's _inputLines and hands the station to storeData with the
 * open DSSFile. Results are reported through JOptionPane dialogs and console output rather than
 * exceptions.
 */
package hec.dssgui.plugins.cdec;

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

    // -----------------------------------------------------------------------------
//  Data retrieval and manipulation for CDEC sites
// -----------------------------------------------------------------------------

public class CdecDataRetrieval {
    public final static String MONTHLY_STR = "Monthly";
    public final static String DAILY_STR = "Daily";
    public final static String HOURLY_STR = "Hourly";
    public final static String EVENT_STR = "Event";
    
    public final static int UNDEF = -1;

    // -------------------------------------------------------------------------
    //   Class members
    // -------------------------------------------------------------------------
    DSSFileManager _dssFileManager = null;
    DSSFile _dssFile = null;
    /**
     * Keeps the last name passed to retrieve, so a later call with a null name reuses it; _dssFile
     * is reopened from it on every retrieve.
     */
    String _dssFilename = "";

    // time window of retrieval
    Date _startDate;
    Date _endDate;

    // This is a list of requested retrievals
    List _stationList = new ArrayList();

    /**
     * Base of every query URL; the cdec.host system property overrides the built-in default, and
     * getUrlString appends "/queryCSV" directly after it, which is why the default has no trailing
     * slash.
     */
    private String _host = System.getProperty("cdec.host", "http://cdec.water.ca.gov/cgi-progs");
    /**
     * Optional; every use is null-checked, and retrieve hides it before each of its returns.
     */
    private ProgressDialog _progress;

    private int _minutesToShift;
    /**
     * Copied into each station just before storeData, where it is trimmed, so it must not be null
     * by then.
     */
    private String _timeZoneName = "PST";
    
    // -------------------------------------------------------------------------
    //   Public methods
    // -------------------------------------------------------------------------

    public CdecDataRetrieval() {
        // load sensor definitions
        init();
    }
    // -------------------------------------------------------------------------
    //   Protected methods
    // -------------------------------------------------------------------------
    protected boolean init() {
        // Called statically on CdecStation, so each construction of this class calls it again.
        CdecStation.loadSensorDefinitions();
        return true;
    }

    // a list of station stuff
    public List getStationList() {
        return _stationList;
    }

    public List getSelectedStationList() {
        List l = getStationList();
        // Returns a new list holding only the stations flagged _doRetrieveData, in their original
        // order; the stored list is left unchanged.
        List selectedList = new ArrayList(l.size());
        for ( int i = 0; i<l.size(); i++ ) {
            CdecStation station = (CdecStation)l.get(i);
            if ( station._doRetrieveData ) {
                selectedList.add( station );
            }
        }
        return selectedList;
    }

    public void setStationList(List stationList) {
        // The given list is stored by reference, not copied, so later changes made through either
        // reference are shared.
        _stationList = stationList;
    }

    public boolean addStation(CdecStation station) {
        _stationList.add(station);
        return true;
    }
    // -------------------------------------------------------------------------
    //  Setter methods
    // -------------------------------------------------------------------------
    public void setProgress(ProgressDialog progress) {
        _progress = progress;
    }

    // -------------------------------------------------------------------------
    //   Protected methods
    // -------------------------------------------------------------------------

    protected DSSFile getDSSFile(String dssFilename) {

        // Null or empty names give null without touching DSS; any exception from DSS.open is
        // swallowed and also gives null, which retrieve turns into a warning dialog.
        if (dssFilename == null || dssFilename.length() < 1) {
            return null;
        } 

        try {
            return DSS.open(dssFilename);
        } catch (Exception e) {}
        return null;
    }
    // this does main retrieval

    public boolean retrieve(Date startDate, Date endDate, String dssFile) {
        // Collects one line per station that returned no data, shown together in a single dialog
        // after the loop.
        StringBuffer errorMessages = new StringBuffer();
        
        if (_stationList == null || _stationList.isEmpty()) {
            System.out.println("retrieve:no or empty station list");
            if (_progress != null) {
                _progress.setVisible(false);
            }
            JOptionPane.showMessageDialog(null, "No or empty station list", "",
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // A null argument falls back to the filename from an earlier call.
        if (dssFile != null) {
            _dssFilename = dssFile;
        }
        
        _dssFile = getDSSFile(_dssFilename);
    
        if (_dssFile == null) {
            System.out.println("retrieve:failed to get DSS File " + _dssFilename);
            JOptionPane.showMessageDialog(null, "Failed to get DSS File " + _dssFilename, "",
                    JOptionPane.WARNING_MESSAGE);
            if (_progress != null) {
                _progress.setVisible(false);
            }
            return false;
        }

        int nsize = _stationList.size();
        int recCount = 0;
        int stationCount = 0;		// number of selected stations
        int stationsRetrieved = 0;	// number of successfully retrieved datasets
        int cnt = 0;
        // Unflagged stations are skipped and not counted, so the summary reads stationsRetrieved
        // out of flagged stations only.
        for (int istation = 0; istation < nsize; istation++) {
            CdecStation station = (CdecStation) _stationList.get(istation);

            if ( ! station._doRetrieveData ) {
                continue;
            }

			stationCount++;
            cnt = 0;

            // Cleared first so lines from an earlier retrieve are not stored a second time.
            station._inputLines.clear();

            // format the url
            String urlStr = getUrlString(station, startDate, endDate);
            // Used only as the progress bar maximum and in the console comparison with the real
            // line count.
            recCount = getRecordCount(startDate, endDate, station);

            if (_progress != null) {
                _progress.setCurrentRecordSize(recCount);
            }

            System.out.println("retrieve:urlStr=" + urlStr);

            URL url = null;
            // A malformed URL ends the whole run with false, leaving the remaining stations
            // unprocessed.
            try {
                url = new URL(urlStr);
            } catch (MalformedURLException e) {
                System.out.println("MalformedURLException " + e);
                if (_progress != null) {
                    _progress.setVisible(false);
                }
                JOptionPane.showMessageDialog(null, "MalformedURLException "
                        + e, "", JOptionPane.WARNING_MESSAGE);

                e.printStackTrace();
                return false;
            }
            URLConnection connection = null;
            if (_progress != null) {
                _progress.setStatusMessage("Connecting to web...");
            }

            BufferedReader reader;
			// A connection failure also ends the whole run, unlike a read error below, which
			// affects only this station.
			try {
				connection = url.openConnection();
				connection.connect();

				reader = null;
			} catch (IOException ioe) {
				if (_progress != null) {
					_progress.setStatusMessage("Failed to connect");
					_progress.setVisible(false);
				}
				System.out.println("Failed to connect " + ioe.toString());
				JOptionPane.showMessageDialog(null, "Failed to connect " + ioe.toString(), "",
						JOptionPane.WARNING_MESSAGE);
				return false;
			}

			try {
				InputStream is = connection.getInputStream();
				reader = new BufferedReader(new InputStreamReader(is));

				if (_progress != null) _progress.setStatusMessage("Reading Station:" + station._stationId);


				// see if this is valid data. If not then don't download anything
				String line = reader.readLine();
				// The first response line must contain "Title:" for the response to be treated as
				// data; that line itself is not stored, while each following line goes into
				// _inputLines and cnt tracks the count for the progress bar.
				if (line != null && line.indexOf("Title:") > -1) {
					while ((line = reader.readLine()) != null) {
						station._inputLines.add(line);
						++cnt;
						if (_progress != null) _progress.setCurrentRecordValue(cnt);
					}
				} else {
					// Otherwise nothing is kept for this station and cnt stays 0, so it is listed
					// in errorMessages below.
					if (_progress != null) {
						_progress.setStatusMessage("Data not found for " + station._stationId);
					}


					// Print diag to help debug
					System.out.println("Data not found for " + station._stationId);
					System.out.println(line);

					for (int i = 0 ; i < 15; i++) {	// print up to 15 more lines of the response
						line = reader.readLine();
						if (line != null) {
							System.out.println(line);
						}
					}
				}
			}catch (IOException readException) {
				// A read error is logged and the loop continues; any lines read before the error
				// stay in _inputLines and can still be stored.
				System.out.println("IOException " + readException);
				readException.printStackTrace();
				if (_progress != null) {
					_progress.setStatusMessage("Error reading " + station._stationId);
				}
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException closeException) {
						// ignore
					}
				}
			}

            System.out.println("retrieve: thought recnum=" + recCount
                    + " got=" + cnt);

            // cnt is zero both when the header check failed and when a valid header had no rows
            // after it, so both cases are reported as no data.
            if (cnt == 0) {
                if (errorMessages.length()!= 0) {
                    errorMessages.append("\n");
                }
                
                errorMessages.append("No data found for ");
                errorMessages.append(station._stationId);
                errorMessages.append(", sensor ");
                errorMessages.append(station._sensorNumber);
                errorMessages.append(" (").append(station._sensorName).append("), ");
                errorMessages.append(station._durationCode);            
            }

            //				push/save it all to DSS
            int dum = 0;

            if (station._inputLines.size() > 3) 	// use 3 since we know there are at least 3 header lines
            {
                if (_progress != null) _progress.setStatusMessage("Saving to DSS...");
                station.setMinutesToShift(_minutesToShift);
                station.setTimeZoneName(_timeZoneName.trim());
                
                // Only a true return from storeData counts toward stationsRetrieved.
                if (station.storeData(_dssFile)) {
                    stationsRetrieved++;
                }
            }
        }


        if (_progress != null) {
            _progress.setVisible(false);
        }
        
        // A summary dialog always appears here: warning style with the per-station list when any
        // station returned nothing, otherwise information style.
        if (errorMessages.length() > 0) {
            errorMessages.append("\n");
            errorMessages.append(stationsRetrieved).append(" out of ").append(stationCount).append(" data sets retrieved.");
        
            JOptionPane.showMessageDialog(null, errorMessages.toString(), "",
                    JOptionPane.WARNING_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(null, stationsRetrieved + " out of " + stationCount + " data sets retrieved.", "",
            JOptionPane.INFORMATION_MESSAGE);
        }

        // True means the run completed, not that any station succeeded; for example, "0 out of 3"
        // still returns true.
        return true;
    }

    /**
     * Estimates the expected number of readings as the window length divided by the interval of
     * the station's retrieval duration code, with integer division truncating; for example, a
     * two-day window with code 'H' gives 172,800,000 / 3,600,000 = 48.
     */
    protected int getRecordCount(Date startDate, Date endDate,
            CdecStation station) {
        long startMillis = startDate.getTime();
        long endMillis = endDate.getTime();
        long millis = endMillis - startMillis;
        // A first letter other than D, H, M or E keeps this 1 ms interval, making the count the
        // window length in milliseconds.
        long timeInterval = 1;
        // Hourly = 1-hour readings
        // Daily = daily readings
        // Monthly = monthly readings
        // Event = 15-minute readings

        switch (station.getRetrievalDurationCode().charAt(0)) {
        case 'D':
            timeInterval = 3600 * 24 * (long) 1000;
            break;
        case 'H':
            timeInterval = 3600 * (long) 1000;
            break;
        case 'M':
            // Months are taken as 30 days, so a 90-day window gives 3.
            timeInterval = 30L * 24 * 60 * 60 * 1000;
            break;
        case 'E':
            // One day of 15-minute readings gives 86,400,000 / 900,000 = 96.
            timeInterval = 15 * 60 * (long) 1000;
            break;
        }

        int recCount = (int) (millis / timeInterval);
        return recCount;
    }

    protected String getUrlString(CdecStation station, Date startDate,
            Date endDate) {
        // Appends the station id (trimmed), sensor number, duration code and both dates as query
        // parameters; only the dates are encoded, by formatDate.
        StringBuffer buffer = new StringBuffer(100);
        buffer.append(_host);
        buffer.append("/queryCSV?station_id=");
        buffer.append(station._stationId.trim());
        buffer.append("&sensor_num=");
        buffer.append(Integer.toString(station._sensorNumber));
        buffer.append("&dur_code=");
        buffer.append(station.getRetrievalDurationCode());
        buffer.append("&start_date=");
        buffer.append(formatDate(startDate));
        buffer.append("&end_date=");
        buffer.append(formatDate(endDate));
        return buffer.toString();
    }
    
    protected String formatDate ( Date date ) {
        // A new formatter is made on each call, and month and day have no leading zeros; each "/"
        // then becomes %2F so the date is passed as one encoded query value.
        SimpleDateFormat format = new SimpleDateFormat ( "M/d/yyyy");
        String dateStr = format.format(date);
        return RMAIO.replace(dateStr,  "/", "%2F");
    }

    // ----------------------------------------------------------------------------
    //   Public methods, read and write station files
    // ----------------------------------------------------------------------------
    public boolean saveFile(File file) {
        try {
            File newFile;
            // An existing file is renamed to a .bak file, replacing any older backup, before new
            // content is written.
            if (file.exists()) {
                String bakFilePath = file.getAbsolutePath() + ".bak";
                File bakFile = new File(bakFilePath);
                if (bakFile.exists()) {
                    bakFile.delete();
                }
                // A fresh File for the original path, so output goes to the old name while the
                // previous content sits in the .bak file.
                newFile = new File(file.getAbsolutePath());

                file.renameTo(bakFile);
            } else {
                newFile = file;
            }

            // Writes a title line, then for each station a blank line and seven key=value lines in
            // the fixed order readFile parses; Sensor Name and Version Name get a space after "=".
            BufferedWriter out = new BufferedWriter(new FileWriter(newFile));
            try {
            out.write("CDEC Data Retrieval");
            out.newLine();
            CdecStation station;
            int nsize = _stationList.size();
            for (int i = 0; i < nsize; i++) {
                out.newLine();
                station = (CdecStation) _stationList.get(i);
                out.write("Station Name=" + station._stationName);
                out.newLine();
                out.write("Basin Name=" + station._basinName);
                out.newLine();
                out.write("Station ID=" + station._stationId);
                out.newLine();
                out.write("Sensor Name= " + station._sensorName);
                out.newLine();
                out.write("Version Name= " + station._versionName);
                out.newLine();
                out.write("Sensor Number=" + station._sensorNumber);
                out.newLine();
                out.write("Duration Code=" + station._durationCode);
                out.newLine();
            }
            out.flush();
            } finally {
                out.close();
            }

        } catch (Exception e) {
            // Any failure, including from the writer, is reported only as false.
            return false;
        }

        return true;
    }

    public boolean readFile(File file) {
        try {
            BufferedReader in = new BufferedReader(
                    new FileReader(file));
            try {

            CdecStation station = null;
            String line = in.readLine();
            while (line != null) {
                String type = RMAIO.getType(line, "=");
                String param = RMAIO.getParam(line, "=");
                // Each "Station Name" line starts a new CdecStation and appends it to the current
                // list, which is added to rather than replaced; the keys that follow fill that
                // station until the next one.
                if (type.equals("Station Name")) {
                    station = new CdecStation(param);
                    addStation(station);
                } 
                 
                // Skip if haven't started yet
                if (station != null) {
                    if (type.equals("Basin Name")) {
                        station._basinName = param;
                    } else if (type.equals("Station ID")) {
                        station._stationId = param;
                    } else if (type.equals("Sensor Name")) {
                        station._sensorName = param;
                    } else if (type.equals("Version Name")) {
                        station._versionName = param;
                    } else if (type.equals("Sensor Number")) {
                        // Integer.valueOf throws NumberFormatException on a non-numeric value, and
                        // only IOException is caught below, so that exception reaches the caller.
                        station._sensorNumber = Integer.valueOf(param).intValue();
                    } else if (type.equals("Duration Code")) {
                        station._durationCode = param;
                    }
                }
                line = in.readLine();
            }
            } finally {
                // Closes the reader even when parsing throws.
                in.close();
            }
            return true;
        } catch (IOException e) {
            System.out.println("Exception:  Error Reading bc file "
                    + e.getMessage());
            e.printStackTrace(System.out);
            return false;
        }
    }

    // ----------------------------------------------------------------------------
    public static void main(String[] args) {
        // Constructing once loads the sensor definitions; the process then exits.
        new CdecDataRetrieval();
        System.out.println("CdecDataRetrieval");
        System.exit(0);
    }

    public void setMinutesToShift(int minsToShift) {
        // Applied to each station at store time inside retrieve, not when set.
        _minutesToShift = minsToShift;
    }

    public void setTimeZoneName(String timeZoneName) {
        _timeZoneName = timeZoneName;
    }
}

//-----------------------------------------------------------------------------
//	End of file
//-----------------------------------------------------------------------------
