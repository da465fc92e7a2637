package hec.webedit.client;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.Component;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;

import rma.util.RMAIO;

/**
 * DssColumnTableModel implements a table model for reading/writing data from/to
 * DSS files.
 */
public class DssColumnTableModel extends TimeSeriesColumnTableModel {

    /**
     * The filename of the DSS database from which to read/write data.
     */
    private String dssFile = "";

    /**
     * The pathname of the DSS record from which to read/write data.
     */
    private String dssPath = "";

    /**
     * Specifies the time interval between values in the table (for regular data).
     */
    private transient int m_dataInterval = -1;

    /**
     * Default constructor.
     */
    public DssColumnTableModel() {
        super();
    }

    /**
     * Constructor.
     *
     * @param theDssFile The DSS filename to get the data from.
     * @param theDssPath The DSS path name to get data for (may contain control characters).
     */
    public DssColumnTableModel(String theDssFile, String theDssPath) {
        super();
        setDssFile(theDssFile);
        setDssPath(theDssPath);
    }

    /**
     * constructor
     *
     * @param theDssFile    The filename of the DSS database to read/write data from.
     * @param theDssPath    The pathname of the DSS record from which to read/write data.
     * @param theStartDate  The first date to show in the table.
     * @param theEndDate    The last date to show in the table.
     * @param theDss7Unit   The DSS7 unit of the data
     * @param theDss7Param  The DSS7 type of the data (i.e INST-VAL)
     */
    public DssColumnTableModel(String theDssFile, String theDssPath,
            Date theStartDate, Date theEndDate,
            String theDss7Unit, String theDss7Param) {
        super(theStartDate, theEndDate, theDss7Unit, theDss7Param);
        setDssFile(theDssFile);
        setDssPath(theDssPath);
    }

    /**
     * Validates the row/column data and displays a warning message if not validated.
     *
     * @param c A parent component to use in displaying the warning message.
     * @return true if data is valid, otherwise false.
     */
    public boolean validate(Component c) {
        StringBuffer sb = new StringBuffer();
        boolean tf = true;
        // Every check runs so that all missing fields are reported in a single warning.
        if (dssFile == null || dssFile.length() == 0) {
            sb.append("DSS File is not defined.\n");
            tf = false;
        }
        if (dssPath == null || dssPath.length() == 0) {
            sb.append("DSS Pathname is not defined.\n");
            tf = false;
        }
        if (defaultUnits == null || defaultUnits.length() == 0) {
            sb.append("DSS Unit is not defined.\n");
            tf = false;
        }
        if (defaultType == null || defaultType.length() == 0) {
            sb.append("DSS Type is not defined.\n");
            tf = false;
        }
        if (!tf) {
            RMAIO.postWarning(c, sb.toString());
        }
        return tf;
    }

    /**
     * Notes whether a row/column is editable.
     *
     * @param rowIndex The row of the table cell
     * @return true if editable, otherwise false
     */
    public boolean isCellEditable(int rowIndex) {
        return super.isCellEditable(rowIndex);
    }

    /**
     * Returns the data source for this view.
     * @return A file name.
     */
    public String getDataSource() {
        return dssFile;
    }

    /**
     * Returns the time series pathname associated with this view.
     * @return The DSS pathname.
     */
    public String getTimeSeriesIdentifier() {
        return dssPath;
    }

    /**
     * Overrides the DSS filename to read/write data from/to
     *
     * @param theDssFile The dss filename to read data from
     */
    public void setDssFile(String theDssFile) {
        if (theDssFile == null)
            return;

        // Backslashes become forward slashes. A null argument keeps the previous filename.
        dssFile = theDssFile.replace('\\', '/');
    }

    /**
     * Overrides the DSS pathname to read/write data from/to
     *
     * @param theDssPath The dss pathname to read data from
     */
    public void setDssPath(String theDssPath) {

        if (theDssPath == null)
            return;

        // A null argument keeps the previous pathname.
        dssPath = theDssPath;
    }

    /**
     * Returns the DSS filename.
     * @return the DSS filename.
     */
    public String getDssFile() {
        return dssFile;
    }

    /**
     * Returns the time series path name.
     * @return The DSS pathname.
     */
    public String getDssPath() {
        return dssPath;
    }

    /**
     * Registers a map of strings delimited by ':' that
     * should be substituted for control character sequences in the DSS path.
     * Loads the dss path if the dss path contains a control character.
     */
    public void setControlCharacters(Map theMap) {
        super.setControlCharacters(theMap);
        // A reload happens only when the path still holds control character sequences that the new
        // map may resolve.
        if (dssPath.indexOf("^") >= 0) {
            loadTimeSeries();
            fireTableDataChanged();
        }
    }

    /**
     * Loads values from a DSS file.
     */
    public void loadTimeSeries() {

        // Without both dates there is no time window, so nothing is loaded and m_tsContainer is
        // left unchanged.
        if (startDate == null || endDate == null) return;

        // The substituted path replaces dssPath, so a later control character map cannot change
        // sequences already replaced here.
        dssPath = replaceControlCharacters(dssPath);

        /** if dss path still contains control character sequence... return...
         * can not load yet...
         */
        if (dssPath.indexOf('^') >= 0) return;

        HecTimeSeries hts = new HecTimeSeries();
        hts.interval();
        hts.setDSSFileName(dssFile);
        // The pathname is upper-cased for both read and write, while dssPath keeps its case for
        // display.
        hts.setPathname(dssPath.toUpperCase());

        /** data is regular if the record has a defined interval...
         */
        setRegularData(hts.interval() != 0x80000000);

        TimeZone defaultTz = WebEditTimeZone.getTimeZone();

        int startDaylight = defaultTz.inDaylightTime(startDate) ? 0 : 0;
        int endDaylight = defaultTz.inDaylightTime(endDate) ? 0 : 0;
        // The raw offset is converted from milliseconds to minutes. For example, UTC-8 gives
        // -28800000 / 60000 = -480.
        hts.setTimeWindow(new HecTime(startDate, (defaultTz.getRawOffset() / (60 * 1000)) + startDaylight),
                new HecTime(endDate, (defaultTz.getRawOffset() / (60 * 1000)) + endDaylight));

        m_tsContainer = new TimeSeriesContainer();
        // A read failure is not raised. A negative status or an empty result falls back to a
        // default container below.
        int returnStatus = hts.read(m_tsContainer, false);

        // Taken from the record after the read, and used by createDefaultTimeSeriesContainer to
        // size the regular grid.
        setTimeInterval(hts.interval());

        if (returnStatus < 0 || m_tsContainer.values == null
                || m_tsContainer.values.length == 0) {
            // no data!!!
            // create space for "default" data in table from start date to end date
            m_tsContainer = createDefaultTimeSeriesContainer();
        }
    }

    /**
	 * Replaces control character sequences in the DSS pathname with values from
	 * the m_controlCharactersMap.
	 */
    private String replaceControlCharacters(String theStr) {
        if (m_controlCharactersMap == null || m_controlCharactersMap.size() == 0) {
            return theStr;
        }

        int idx = -1;
        String tempDssPath = theStr;
        String cntrlChar = null;
        String subString = null;
        // sequences without a substitution are left in place and skipped
        int searchFrom = 0;

        // Each '^' starts a two-character key such as "^A". Only the first ':'-separated token of
        // its mapping is substituted, and the search resumes at the same index, so substituted
        // text is scanned again. Keys with no mapping, or with an empty substitute (such as "" or
        // ":3"), are left in place and skipped.
        while ((idx = tempDssPath.indexOf('^', searchFrom)) >= 0 && idx + 1 < tempDssPath.length()) {
            cntrlChar = tempDssPath.substring(idx, idx + 2);
            subString = (String) m_controlCharactersMap.get(cntrlChar);
            if (subString == null) {
                searchFrom = idx + 1;
                continue;
            }

            StringTokenizer strTok = new StringTokenizer(subString, ":", false);
            if (strTok.hasMoreTokens() && !subString.startsWith(":")) {
                tempDssPath = new StringBuffer().append(tempDssPath.substring(0,
                        idx)).append(strTok.nextToken()).append(
                                tempDssPath.substring(idx + 2)).toString();
            } else {
                searchFrom = idx + 1;
            }
        }

        return tempDssPath;
    }

    /**
	 * creates space for "default" data in table 
	 */
    private TimeSeriesContainer createDefaultTimeSeriesContainer() {

        TimeSeriesContainer tsc = new TimeSeriesContainer();
        int numValues = 0;

        TimeZone tz = WebEditTimeZone.getTimeZone();

        // interval or regular data
        if (m_dataInterval > 0) {

            // Slot count is inclusive of both ends, and a partial trailing interval is truncated.
            // For example, 00:00 to 06:00 at 60 minutes gives 360 / 60 = 6, so there are 7 slots.
            numValues = (int) ((this.endDate.getTime() - this.startDate.getTime()) / (m_dataInterval
                    * 60L * 1000L));

            tsc.values = new double[numValues + 1];
            tsc.times = new int[numValues + 1];

            Date date = new Date();

            if (tsc.times.length > 0) {

                // Times are HecTime minute values in the WebEdit time zone's raw offset, advanced
                // one interval per slot.
                HecTime hTime = new HecTime(this.startDate, tz.getRawOffset() / (60 * 1000));
                hTime.setTimeIncrement(1); // 1 minute
                for (int i = 0; i < tsc.times.length; i++) {
                    tsc.times[i] = hTime.value();
                    hTime.increment(1, m_dataInterval);
                }

            }
        }
        // irregular
        else {
            int[] timeArray = null;
            if (timeArray == null || timeArray.length == 0) {
                numValues = 2;
                // Irregular data with no read values gets two slots, one at the start date and one
                // at the end date.
                timeArray = new int[2];
                // using start and end date...
                HecTime hTime = new HecTime(this.startDate, tz.getRawOffset() / (60 * 1000));
                timeArray[0] = hTime.value();
                hTime.set(this.endDate, tz.getRawOffset() / (60 * 1000));
                timeArray[1] = hTime.value();
            } else {
                numValues = timeArray.length;
            }

            tsc.values = new double[numValues];
            tsc.times = timeArray;
        }

        // fill with missing value
        Arrays.fill(tsc.values, (double) -Float.MAX_VALUE);

        // Both branches leave at least one time, so the first and last elements exist.
        tsc.startTime = tsc.times[0];
        tsc.endTime = tsc.times[tsc.times.length - 1];
        tsc.fileName = dssFile;
        tsc.fullName = dssPath;
        if (defaultType != null) {
            tsc.type = defaultType;
        }
        if (defaultUnits != null) {
            tsc.units = defaultUnits;
        }

        // Location, version and parameter come from the B, F and C parts of the pathname.
        DSSPathname dsspathname = new DSSPathname(dssPath);
        tsc.location = dsspathname.bPart();
        tsc.version = dsspathname.fPart();
        tsc.parameter = dsspathname.cPart();
        return tsc;
    }

    /**
     * Returns data interval in minutes
     * @return data interval
     */
    public int getTimeInterval() {
        return m_dataInterval;
    }

    /**
     * Sets the time interval to use when retrieving data.
     *
     * @param theMinutes The time interval.
     */
    public void setTimeInterval(int theMinutes) {
        m_dataInterval = theMinutes;
    }

    /**
	 * Writes local data into the dss record.
	 */
    public void commitData() {

        // A model that has never loaded has nothing to write.
        if (m_tsContainer == null || m_tsContainer.values == null) return;

        HecTimeSeries hts = new HecTimeSeries();

        TimeZone defaultTz = WebEditTimeZone.getTimeZone();

        int startDaylight = defaultTz.inDaylightTime(startDate) ? 0 : 0;
        int endDaylight = defaultTz.inDaylightTime(endDate) ? 0 : 0;
        m_tsContainer.startTime = new HecTime(startDate, (defaultTz.getRawOffset() / (60 * 1000)) + startDaylight).value();
        m_tsContainer.endTime = new HecTime(endDate, (defaultTz.getRawOffset() / (60 * 1000)) + endDaylight).value();
        // The start and end times are rewritten from the table's window rather than kept from the
        // last read.
        m_tsContainer.numberValues = m_tsContainer.times.length;

        /**
         * "Adjust" container data before writing
         * to eliminate writing "missing" values to the
         * DSS File.
         */
        TimeSeriesContainer tempContainer = new TimeSeriesContainer();
        // Work on a copy so that m_tsContainer keeps every row, including the dropped ones, for
        // the table.
        m_tsContainer.clone(tempContainer);

        // count bad values
        int badValueCount = 0;
        // NEGATIVE_INFINITY marks a value to leave out of the write.
        for (int i = 0; i < tempContainer.times.length; i++) {
            if (tempContainer.values[i] == Double.NEGATIVE_INFINITY)
                badValueCount++;
        }

        // If every value is NEGATIVE_INFINITY, nothing is written and the record is left as it
        // was.
        if (tempContainer.times.length - badValueCount == 0) return;

        int[] tempTimes = new int[tempContainer.times.length - badValueCount];
        double[] tempValues = new double[tempTimes.length];

        tempContainer.numberValues = tempTimes.length;

        // adjust times and values.
        int positionPtr = 0;
        for (int i = 0; i < tempContainer.times.length; i++) {
            if (tempContainer.values[i] != Double.NEGATIVE_INFINITY) {
                tempTimes[positionPtr] = tempContainer.times[i];
                tempValues[positionPtr] = tempContainer.values[i];
                positionPtr++;
            }
        }

        tempContainer.times = tempTimes;
        tempContainer.values = tempValues;

        // the last value may have been removed...
        if (tempContainer.numberValues > 0)
            tempContainer.endTime = tempContainer.times[tempContainer.times.length - 1];

        hts.setDSSFileName(m_tsContainer.fileName);
        hts.setPathname(m_tsContainer.fullName.toUpperCase());

        hts.write(tempContainer);
    }
}
