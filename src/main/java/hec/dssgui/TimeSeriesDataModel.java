/*
 * Presents several time series containers as one table: a row for each distinct time across all
 * series, an ordinate column, one or two date/time columns, then one column per series, each
 * followed by a quality column when that series carries quality and a quality style is chosen.
 * setData builds the column list, picks a shared time zone and calls orderTimeSeries, which merges
 * every series' times into _time and fills _map so that each table data row points to an index in
 * each column's values, or -1 for an empty cell. Reads, writes and tooltips subtract the two
 * header rows (units and type) and the leading ordinate and date/time columns, then go through
 * unMap to reach the column object. Edits that add values, rows or times keep _time, _map and each
 * column in step, with the irregular and same-interval flags from checkIntervals deciding which
 * row operations are allowed.
 */
package hec.dssgui;

import hec.gfx2d.G2dDialog;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.heclib.util.intContainer;
import hec.io.TimeSeriesContainer;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/*******************************************************************************
 * Model for time series data.
 */
public class TimeSeriesDataModel
        extends DataModel {

    /**
     * Display order matters: a quality column always sits directly after its data column, which
     * hasQualityColumn, setValue and extendDataSet rely on when they step one index forward or
     * back.
     */
    protected Vector _dataColumns; // Vector of TimeSeriesColumnBase
    /**
     * One Vector per entry of _dataColumns, each holding an Integer for every element of _time; an
     * entry is the index into that column's values, or -1 where the column has no value at that
     * row's time.
     */
    protected Vector[] _map; // per column, table row to index in the column data
    /**
     * Element k is the time of table row k + _numberHeaderRows; built by orderTimeSeries as the
     * ascending merge of every column's times.
     */
    protected HecTimeArray _time; // times for all data values.
    /**
     * When true, date and time occupy table columns 1 and 2 and series start at column 3;
     * otherwise series start at column 2, so every index conversion subtracts one more in split
     * mode.
     */
    protected boolean _dateTimeAsTwoColumns = false;
    /**
     * Set by checkIntervals: true when the largest interval among all columns is 0; it allows
     * editing of date/time cells, inserting at any row and deleting rows outright.
     */
    protected boolean _allIrregular = false;
    /**
     * True when every column has the same nonzero interval; insertions are then limited to the
     * first row and deletions only blank the cells.
     */
    protected boolean _allSameInterval = false;
    protected int _qualityStyle;
    /**
     * Copied into _dateStyle by each new model, so changing the default later does not alter
     * models already built.
     */
    protected static int _defaultDateStyle = 17;
    protected int _dateStyle = 17;
    /**
     * Chooses how getValue shows an undefined value: 1 shows -901.0 at the value's precision, 2
     * shows "M", 3 shows "-M-", and any other value keeps the HecDouble's own string.
     */
    protected int _undefinedStyle = 0;

    public TimeSeriesDataModel () {
        super();
        // Row 0 carries units and row 1 the data type; the rest of the class hard-codes these two
        // rows in isCellEditable and setValue.
        _numberHeaderRows = 2;
        _dateStyle = _defaultDateStyle;
    }

    /**
     * Rebuilds the whole model from the given containers and returns 0 when at least one series
     * has values, -1 when none do; the model is replaced in either case, so an empty list leaves
     * no columns and no rows.
     */
    public int setData (List dataSets, boolean showCommas, int qualityStyle) {
        _showCommas = showCommas;
        _qualityStyle = qualityStyle;
        _dataColumns = new Vector();
        _time = new HecTimeArray();
        boolean haveData = false;
        String timeZoneID = null;
        int timeZoneRawOffset = 0;
        for (int i = 0; i < dataSets.size(); i++) {
            TimeSeriesContainer timeSeriesContainer =
                    (TimeSeriesContainer) dataSets.get(i);
            TimeSeriesDataColumn timeSeriesDataColumn =
                    new TimeSeriesDataColumn(timeSeriesContainer);
            if (timeSeriesDataColumn.getNumberValues() > 0) {
                haveData = true;
            }
            _dataColumns.addElement(timeSeriesDataColumn);
            // add a quality column.
            if (timeSeriesDataColumn.hasQuality()
                    && qualityStyle > 0) {
                TimeSeriesQualityColumn timeSeriesQualityColumn =
                        new TimeSeriesQualityColumn(timeSeriesContainer,
                                qualityStyle);
                _dataColumns.addElement(timeSeriesQualityColumn);
            }
            // The zone survives only if every container names the same non-null ID: once a null or
            // different ID clears timeZoneID, the null check keeps it cleared for the rest of the
            // loop. Example: "UTC","UTC" keeps UTC, while "UTC", null gives no zone. The raw
            // offset always comes from the first container.
            if (i == 0) {
                timeZoneID = timeSeriesContainer.timeZoneID;
                timeZoneRawOffset = timeSeriesContainer.timeZoneRawOffset;
            } else {
                if (timeZoneID != null && timeSeriesContainer.timeZoneID != null) {
                    if (!timeZoneID.equals(timeSeriesContainer.timeZoneID)) {
                        timeZoneID = null;
                    }
                } else {
                    timeZoneID = null;
                }
            }
        }
        if (timeZoneID != null) {
            // TimeZone.getTimeZone returns GMT for an unknown ID, so the container's ID is written
            // back when the returned ID differs, and the first container's raw offset replaces the
            // zone's own offset.
            TimeZone timeZone = TimeZone.getTimeZone(timeZoneID);
            if (timeZone != null) {
                timeZone.setRawOffset(timeZoneRawOffset);
                if (!timeZoneID.equals(timeZone.getID())) {
                    timeZone.setID(timeZoneID);
                }
                _time.setTimeZone(timeZone);
            }
        }
        // The mapping vectors must exist, one per column, before orderTimeSeries appends to them.
        _map = new Vector[_dataColumns.size()];
        for (int i = 0; i < _dataColumns.size(); i++) {
            _map[i] = new Vector();
        }
        orderTimeSeries();
        _time.setRespectDST(true);
        checkIntervals();
        if (haveData) {
            return 0;
        }
        return -1;
    }

    public void setDateTimeAsTwoColumns (boolean dateTimeAsTwoColumns) {
        _dateTimeAsTwoColumns = dateTimeAsTwoColumns;
    }

    public boolean getDateTimeAsTwoColumns () {
        return _dateTimeAsTwoColumns;
    }

    public static void setDefaultDateStyle (int dateStyle) {
        _defaultDateStyle = dateStyle;
    }

    public static int getDefaultDateStyle () {
        return _defaultDateStyle;
    }

    public void setDateStyle (int dateStyle) {
        _dateStyle = dateStyle;
    }

    public int getDateStyle () {
        return _dateStyle;
    }

    /**
     * Quality columns are skipped because setData builds each one from the same container as the
     * data column before it; an unloaded model yields an empty Vector rather than null.
     */
    public Vector getDataSets () {
        Vector dataContainers = new Vector();
        if (_dataColumns == null) {
            return dataContainers; // empty containers
        }
        // return only non quality columns.
        for (int i = 0; i < _dataColumns.size(); i++) {
            TimeSeriesColumnBase base = inColumn(i);
            if (base instanceof TimeSeriesQualityColumn) {
                continue;
            }
            TimeSeriesContainer tsc = base._timeSeriesContainer;
            dataContainers.addElement(tsc);
        }
        return dataContainers;
    }

    public Vector getDataColumns () {
        return _dataColumns;
    }

    @Override
    public int getColumnCount () {
        // plus two for ordinate and date / time columns.
        int number = _dataColumns.size() + 2;
        if (_dateTimeAsTwoColumns) {
            ++number;
        }
        return number;
    }

    @Override
    public int getRowCount () {
        // plus the header rows
        return _time.numberElements() + _numberHeaderRows;
    }

    @Override
    public String getColumnName (int column) {
        if (column == 0) {
            return "  \nOrdinate";
        } else if (column == 1) {
            if (_dateTimeAsTwoColumns) {
                return "  \nDate";
            } else {
                return "  \nDate / Time";
            }
        } else if (column == 2 && _dateTimeAsTwoColumns) {
            return "  \nTime";
        }
        column -= 2;
        if (_dateTimeAsTwoColumns) {
            --column;
        }
        return inColumn(column).getName();
    }

    /**
     * Uses only the first column's full name, and returns "" when there are no columns.
     */
    public String getNominalName () {
        if (_dataColumns.size() == 0) {
            return "";
        }
        return inColumn(0).getFullName();
    }

    /**
     * Joins the first column's container location and parameter with a hyphen; other series are
     * not reflected in the name.
     */
    public String getName () {
        if (_dataColumns.size() == 0) {
            return "";
        }
        TimeSeriesContainer tsc = inColumn(0)._timeSeriesContainer;
        String name = new StringBuffer().append(
                tsc.location).append("-").append(tsc.parameter).toString();
        return name;
    }

    /**
     * Only data columns take the position; quality columns are left untouched.
     */
    public void setDecimalPosition (int position) {
        for (int i = 0; i < _dataColumns.size(); i++) {
            if (inColumn(i) instanceof TimeSeriesDataColumn) {
                ((TimeSeriesDataColumn) inColumn(i)).setDecimalPosition(
                        position);
            }
        }
    }

    /**
     * Returns the largest decimal position among data columns, or -1 when there are none, since
     * quality columns are skipped.
     */
    public int getDecimalPosition () {
        int number = -1;
        for (int i = 0; i < _dataColumns.size(); i++) {
            if (inColumn(i) instanceof TimeSeriesDataColumn) {
                int numb = ((TimeSeriesDataColumn) inColumn(
                        i)).getDecimalPosition();
                if (numb > number) {
                    number = numb;
                }
            }
        }
        return number;
    }

    public int getDataColumnCount () {
        return _dataColumns.size();
    }

    public void setUndefinedStyle (int undefinedStyle) {
        _undefinedStyle = undefinedStyle;
    }

    public int getUndefinedStyle () {
        return _undefinedStyle;
    }

    /**
     * Returns true as soon as any column, data or quality, reports quality.
     */
    public boolean hasQuality () {
        for (int i = 0; i < _dataColumns.size(); i++) {
            if (inColumn(i).hasQuality()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected TableCellRenderer getCellRenderer (Table table, int row,
            int column) {
        if (row < _numberHeaderRows) {
            return _headerRenderer;
        } else if (column == 0) {
            return _integerRenderer;
        }
        return _doubleRenderer;
    }

    @Override
    public boolean isCellEditable (int row, int column) {
        if (!_isEditable) {
            return false;
        }
        if (column == 0) {
            return false;
        }

        // Date / time cells are only editable when all data sets are irregular.
        else if (column == 1) {
            // Header rows of the date/time columns are never editable; data rows only when every
            // series is irregular.
            if ((row - _numberHeaderRows) < 0) {
                return false;
            }
            if (_allIrregular) {
                return true;
            } else {
                return false;
            }
        } //a date column
        else if (column == 2 && _dateTimeAsTwoColumns) {
            if ((row - _numberHeaderRows) < 0) {
                return false;
            }
            if (_allIrregular) {
                return true;
            } else {
                return false;
            }
        } //a time column
        else {
            // The literals 0 and 1 match the two header rows set in the constructor.
            if (row == 0 || row == 1) {
                return true; //units and type row
            }
            row -= _numberHeaderRows;
            column -= 2;
            if (_dateTimeAsTwoColumns) {
                --column;
            }
            TimeSeriesColumnBase dataColumn = inColumn(column);
            if (!dataColumn.isEditable()) {
                return false;
            }
            // unMap expects a data row and a _dataColumns index, which is why both were shifted
            // just above.
            int r = unMap(row, column);
            if (r == -1) { // empty
                int interval = dataColumn._timeSeriesContainer.interval;
                if (interval > 0) { // interval type
                    return isValidTime(row, column);
                }
            }
            return true;
        }
    }

    /**
     * Returns null for an index outside _dataColumns instead of throwing; getSortColumnClass and
     * extendDataSet test for that null.
     */
    private TimeSeriesColumnBase inColumn (int i) {
        //all the columns
        if (i >= 0 && i < _dataColumns.size()) {
            return (TimeSeriesColumnBase) _dataColumns.get(i);
        } else {
            return null;
        }
    }

    /**
     * Header rows and the ordinate and date/time columns convert to negative indexes, so unMap
     * returns -1 and the tooltip is empty, as it is for empty cells; quality cells show the
     * quality column's tooltip and data cells the value with commas as configured.
     */
    public String getToolTipText (int row, int column) {
        row -= _numberHeaderRows;
        column -= 2;
        if (_dateTimeAsTwoColumns) {
            --column;
        }
        int r = unMap(row, column);
        if (r == -1) {
            return "";
        }
        TimeSeriesColumnBase col = inColumn(column);
        if (col instanceof TimeSeriesQualityColumn) {
            return ((TimeSeriesQualityColumn) col).getQuailtyToolTip(r);
        }
        return col.getValue(r, _showCommas);
    }

    /**
     * A k-way merge: each pass seeds min with the next pending time of the first unfinished
     * column, lowers it to the earliest pending time of any column, stores it as the next row of
     * _time, then every column whose pending time equals min maps the row to its index and
     * advances while the rest get -1. Equal times share one row. The merge needs each column's
     * times ascending to produce an ascending _time. Example: A has 1,2 and B has 2,3, giving rows
     * 1,2,3 with A mapped 0,1,-1 and B mapped -1,0,1.
     */
    protected int orderTimeSeries () {
        int size = 0;
        size = 0;
        int total = 0;
        int[] position = new int[_dataColumns.size()];
        for (int i = 0; i < _dataColumns.size(); i++) {
            total += inColumn(i).getNumberValues();
            position[i] = 0;
        }
        // Sized for the case where no two times coincide; shrunk at the end when rows were shared,
        // as in the example above where 4 values give 3 rows.
        _time.setSize(total);
        HecTime min = new HecTime();
        int itime = 0;
        while (true) {
            // for each time seq find if any have time at position
            boolean done = true;
            for (int i = 0; i < _dataColumns.size(); i++) {
                int j = position[i];
                if (position[i] < inColumn(i).getNumberValues()) {
                    min = inColumn(i).getTimeAt(j);
                    done = false;
                    break;
                }
            }
            // Reached once every column is exhausted; with no columns or no values it returns 0 on
            // the first pass.
            if (done) {
                if (itime < total) {
                    _time.resize(itime);
                }
                return itime; // all have been traversed
            }
            for (int i = 0; i < _dataColumns.size(); i++) {
                int j = position[i];
                if (j < inColumn(i).getNumberValues()) {
                    if (inColumn(i).getTimeAt(j).lessThan(min)) {
                        min = inColumn(i).getTimeAt(j);
                    }
                }
            }
            _time.element(itime).set(min);
            for (int i = 0; i < _dataColumns.size(); i++) {
                int j = position[i];
                if (j < inColumn(i).getNumberValues()) {
                    if (inColumn(i).getTimeAt(j).equalTo(min)) {
                        map(i, position[i]);
                        position[i]++;
                    } else {
                        map(i);
                    }
                } else {
                    map(i);
                }
            }
            ++itime;
        }
    }

    /**
     * Appends, so the vector index equals the table data row as long as rows are mapped in order.
     */
    protected void map (int column, int place) {
        Integer p = new Integer(place);
        _map[column].addElement(p);
    }

    /**
     * Overwrites an existing entry only; a row at or past the vector's length is silently ignored.
     */
    protected void map (int column, int row, int place) {
        if (row < _map[column].size()) {
            _map[column].setElementAt(new Integer(place), row);
        }
    }

    /**
     * Appends -1, the marker every caller reads as an empty cell.
     */
    protected void map (int column) {
        Integer nullCell = new Integer(-1);
        _map[column].addElement(nullCell);
    }

    /**
     * Recomputes a column's whole mapping after its values changed by looking up each defined
     * table time in the column's own times with its interval. Vector.setElementAt does not grow
     * the vector, so it must already hold an entry per row, which is why callers append -1 entries
     * first; rows with an undefined time keep their old entry.
     */
    protected void reMap (int column) {
        TimeSeriesColumnBase dataColumn = inColumn(column);
        HecTimeArray columnTimes = dataColumn.getTimeArray();
        for (int i = 0; i < _time.numberElements(); i++) {
            HecTime timeSeq = _time.element(i);
            if (timeSeq.isDefined()) {
                int columnTimeIndex = columnTimes.index(timeSeq, true,
                        dataColumn._timeSeriesContainer.interval);
                _map[column].setElementAt(new Integer(columnTimeIndex), i);
            }
        }
    }

    /**
     * Returns -1 for a column or row outside the map as well as for an empty cell, so callers
     * treat all three the same way.
     */
    protected int unMap (int row, int column) {
        if (column < 0 || column >= _map.length) {
            return -1;
        }
        if (row < 0 || row >= _map[column].size()) {
            return -1;
        }
        return ((Integer) _map[column].get(row)).intValue();
    }

    /**
     * Takes a table column index, unlike hasQualityColumn, which takes a _dataColumns index;
     * mixing them shifts the result by two or three columns.
     */
    protected boolean isQualityColumn (int column) {
        column -= 2;
        if (_dateTimeAsTwoColumns) {
            --column;
        }
        if (column >= _dataColumns.size()) {
            return false;
        }
        Object obj = _dataColumns.get(column);
        if (obj instanceof TimeSeriesQualityColumn) {
            return true;
        }
        return false;
    }

    /**
     * True when the next entry in _dataColumns is a quality column, the layout setData builds for
     * a series with quality.
     */
    protected boolean hasQualityColumn (int column) {
        column++;
        if (column >= _dataColumns.size()) {
            return false;
        }
        Object obj = _dataColumns.get(column);
        if (obj instanceof TimeSeriesQualityColumn) {
            return true;
        }
        return false;
    }

    @Override
    public Object getValueAt (int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
            // Ordinates column
            if (rowIndex == 0 && rowIndex < _numberHeaderRows) {
                return "Units";
            } else if (rowIndex == 1 && rowIndex < _numberHeaderRows) {
                return "Type";
            }
            int ordinate = rowIndex - _numberHeaderRows + 1;
            if (ordinate <= _time.numberElements()) {
                return new StringBuffer().append(
                        Integer.toString(ordinate)).append("  ").toString();
            }
            return null;
        } else if (columnIndex == 1) {
            return getTime(rowIndex, columnIndex);
        } else if (columnIndex == 2 && _dateTimeAsTwoColumns) {
            if (rowIndex < _numberHeaderRows) {
                return "";
            }
            return getTime(rowIndex, columnIndex);
        }
        if (rowIndex < _numberHeaderRows) {
            return getHeader(rowIndex, columnIndex);
        }
        return getValue(rowIndex, columnIndex);
    }

    /**
     * Ordinate and date/time columns sort as Integer, quality columns and indexes past the last
     * column as String, and data columns as Double, matching the objects getSortValueAt returns.
     */
    public Class getSortColumnClass (int columnIndex) {
        if (columnIndex < 2) {
            return Integer.class;
        }
        if (columnIndex == 2 && _dateTimeAsTwoColumns) {
            return Integer.class;
        }
        columnIndex = columnIndex - 2;
        if (_dateTimeAsTwoColumns) {
            columnIndex--;
        }
        TimeSeriesColumnBase colBase = inColumn(columnIndex);
        if (colBase instanceof TimeSeriesQualityColumn || colBase == null) {
            return String.class;
        }
        return Double.class;
    }

    @Override
    public Object getSortValueAt (int row, int column) {
        if (column == 0) { // ordinates column
            if (row <= 0 && row < _numberHeaderRows) {
                return new Integer(0);
            }
            int ordinate = row - _numberHeaderRows + 1;
            return new Integer(ordinate);
        } else if (column == 1 || (column == 2 && _dateTimeAsTwoColumns)) {
            row = row - _numberHeaderRows;
            if (_time.numberElements() > row) {
                HecTime time = _time.element(row);
                if (column == 2) {
                    return new Integer(time.minutesSinceMidnight());
                }
                return new Integer(time.value());
            }
        }
        if (row < _numberHeaderRows) {
            return new Integer(0);
        }
        Object obj = getObject(row, column);
        // Data cells sort by their numeric value; quality cells fall back to their string.
        if (obj instanceof HecDouble) {
            return new Double(((HecDouble) obj).value());
        } else {
            return obj.toString();
        }
    }

    /**
     * Example: with _undefinedStyle 2 an undefined value reads "M"; a defined value always uses
     * the HecDouble's own string, with commas when _showCommas is set.
     */
    protected String getValue (int row, int column) {
        Object obj = getObject(row, column);
        if (obj instanceof HecDouble) {
            HecDouble hecDouble = (HecDouble) obj;
            if (!hecDouble.isDefined()) {
                if (_undefinedStyle == 1) {
                    int precision = hecDouble.precision();
                    return
                    new HecDouble(-901.0, precision).string(
                            _showCommas);
                } else if (_undefinedStyle == 2) {
                    return "M";
                } else if (_undefinedStyle == 3) {
                    return "-M-";
                }
            }
            return hecDouble.string(_showCommas);
        } else {
            return obj.toString();
        }
    }

    /**
     * An empty or out-of-range cell yields a new HecDouble instead of null, so getValue and
     * getSortValueAt never meet a null object.
     */
    protected Object getObject (int row, int column) {
        row -= _numberHeaderRows;
        column -= 2;
        if (_dateTimeAsTwoColumns) {
            --column;
        }
        int r = unMap(row, column);
        if (r == -1) {
            return new HecDouble();
        }
        Object obj = inColumn(column).getObject(r);
        return obj;
    }

    /**
     * Header rows and rows past the end or with an undefined time give ""; in combined mode date
     * and time are joined by three spaces.
     */
    private String getTime (int row, int column) {
        if (row == 2 && row < _numberHeaderRows) {
            if (_time.hasTimeZone()) {
                return HecTimeArray.getZoneDisplayString(_time.getTimeZone());
            }
            return "";
        }
        row -= _numberHeaderRows;
        if (row < 0) {
            return "";
        }
        if (_time.numberElements() > row && _time.element(row).isDefined()) {
            if (_dateTimeAsTwoColumns) {
                if (column == 1) {
                    return _time.element(row).date(_dateStyle);
                }
                return _time.element(row).time();
            } else {
                String date = _time.element(row).date(_dateStyle);
                String time = _time.element(row).time();
                return new StringBuffer().append(
                        date).append("   ").append(time).toString();
            }
        }
        return "";
    }

    /**
     * Returns 0 after success and for null or blank text, which changes nothing. A nonzero status
     * or -1 is returned only after a warning dialog, which appears when no paste is running
     * (_firstPasteError null); while pasting, messages are appended only while the buffer has
     * fewer than 10 characters, so the first message is kept, and processing continues with the
     * parsed time.
     */
    private int setTime (String dateTime, int row, int column) {
        if (dateTime == null) {
            return 0;
        }
        if (dateTime.trim().length() == 0) {
            return 0; // empty
        }
        if (row == 2 && row < _numberHeaderRows) {
            String oldValue = ((String) getValueAt(row, column)).trim();
            if (oldValue.equals(dateTime)) {
                return 0;
            }
            if (oldValue.length() == 0) {
                setTimeZone(null);
            } else {
                // TimeZone.getTimeZone falls back to GMT for an ID it does not recognize, so a GMT
                // result for text other than GMT marks the text as unknown.
                TimeZone tz = TimeZone.getTimeZone(dateTime);
                String id = tz.getID();
                if (id.equalsIgnoreCase("GMT")
                        && !id.equalsIgnoreCase(dateTime)) {
                    String message =
                            new StringBuffer().append(
                            "Invalid time zone: ").append(dateTime).toString();
                    if (_firstPasteError == null) {
                        javax.swing.JOptionPane.showMessageDialog(null,
                                message, "Table error",
                                javax.swing.JOptionPane.WARNING_MESSAGE);
                        return -1;
                    } else if (_firstPasteError.length() < 10) {
                        _firstPasteError.append(message);
                    }
                }
                if (id.equalsIgnoreCase("Custom")) {
                    tz.setID(dateTime);
                }
                setTimeZone(tz);
            }
            return 0;
        }
        row -= _numberHeaderRows;
        if (_time.numberElements() > row) {
            int status = 0;
            // Works on a copy so _time is replaced only after parsing and the ordering checks
            // pass, unless a paste lets an error through.
            HecTime time = new HecTime(_time.element(row));
            if (!_dateTimeAsTwoColumns) {
                status = time.set(dateTime);
            } else if (column == 1) {
                if (!time.isDefined()) {
                    time.setTimeIncrement(3);
                }
                status = time.setDate(dateTime);
            } else {
                if (time.timeIncrement() == 3) {
                    time.setTimeIncrement(1);
                }
                status = time.setTime(dateTime);
            }
            if (status != 0) {
                String message =
                        new StringBuffer().append(
                        "Invalid date / time: ").append(dateTime).toString();
                if (_firstPasteError == null) {
                    javax.swing.JOptionPane.showMessageDialog(null, message,
                            "Table error",
                            javax.swing.JOptionPane.WARNING_MESSAGE);
                    return status;
                } else if (_firstPasteError.length() < 10) {
                    _firstPasteError.append(message);
                }
            }
            // The new time may not precede the previous defined row nor follow the next one.
            // Example: rows at 10:00 and 12:00, entering 13:00 in the first is rejected as after
            // the second. Messages number rows from 1, so data row r is shown as row r+1.
            if (time.timeIncrement() == 1
                    && time.isDefined() && row > 0) {
                if (_time.element(row - 1).isDefined()
                        && time.lessThan(_time.element(row - 1))) {
                    String message =
                            new StringBuffer().append("Date / time is not " +
                            "ascending:\n").append(
                            time.toString()).append(
                            " (row ").append(row + 1).append(") occurs " +
                            "before\n").append(
                            _time.element(row - 1).toString()).append((" (row ")).append((row)).append((")")).toString();
                    if (_firstPasteError == null) {
                        javax.swing.JOptionPane.showMessageDialog(null,
                                message, "Table error",
                                javax.swing.JOptionPane.WARNING_MESSAGE);
                        return -1;
                    } else if (_firstPasteError.length() < 10) {
                        _firstPasteError.append(message);
                    }
                }
                if (_time.numberElements() > row + 1) {
                    if (_time.element(row + 1).isDefined()
                            && time.greaterThan(_time.element(row + 1))) {
                        String message =
                                new StringBuffer().append(
                                "Date / time is not ascending:\n").append(
                                time.toString()).append(
                                " (row ").append(row + 1).append(
                                ") occurs after\n").append(
                                _time.element(row + 1).toString()).append((" (row ")).append((row + 2)).append((")")).toString();
                        if (_firstPasteError == null) {
                            javax.swing.JOptionPane.showMessageDialog(null,
                                    message, "", javax.swing.JOptionPane.WARNING_MESSAGE);
                            return -1;
                        } else if (_firstPasteError.length() < 10) {
                            _firstPasteError.append(message);
                        }
                    }
                }
            }
            // Every column with a value at this row gets the new time. An empty cell whose
            // previous row maps to index k is first mapped to k+1, for example 4 becomes 5, and
            // then updated; if the previous row is empty too, or this is row 0, the column stays
            // empty and untouched.
            _time.element(row).set(time);
            for (int n = 0; n < _dataColumns.size(); n++) {
                int r = unMap(row, n);
                if (r == -1) {
                    if (row > 0) {
                        int rmap = unMap(row - 1, n);
                        if ((rmap) != -1) {
                            ++rmap;
                        }
                        map(n, row, rmap);
                    }
                    r = unMap(row, n);
                }
                if (r != -1) {
                    TimeSeriesColumnBase dataColumn = inColumn(n);
                    dataColumn.setTimeAt(time, r);
                }
            }
        }
        return 0;
    }

    /**
     * The table and every column get the same zone, so displayed and stored times use one zone.
     */
    private void setTimeZone (TimeZone zone) {
        _time.setTimeZone(zone);
        for (int i = 0; i < _dataColumns.size(); i++) {
            TimeSeriesColumnBase columnBase = (TimeSeriesColumnBase) _dataColumns.get(i);
            columnBase.setTimeZone(zone);
        }
    }

    @Override
    public int setValue (String value, int row, int column) {
        if (column == 0) {
            return -1; // Ordinate column isn't editable.
        }
        // While pasting into the date column of an all-irregular table, text longer than 11
        // characters is split on whitespace: two tokens are date and time; three tokens whose
        // first is longer than 2 characters and does not start with a letter are date, time and
        // value; three other tokens go to setTime whole; four or five such tokens join the first
        // three as the date, take the fourth as time and the fifth, if present, as the value.
        if (_pasteMode && _allIrregular && column == 1 && value.trim().length()
                > 11) { //date len
            java.util.StringTokenizer stringTokenizer =
                    new java.util.StringTokenizer(value);
            int numb = stringTokenizer.countTokens();
            if (numb > 1) {
                String date = null;
                String time = null;
                String val = null;
                String first = stringTokenizer.nextToken();
                if (numb == 2) {
                    date = first;
                    time = stringTokenizer.nextToken();
                } else if ((first.length() > 2 && !Character.isLetter(
                        first.charAt(0))) || numb < 3) {
                    if (numb == 3) {
                        date = first;
                        time = stringTokenizer.nextToken();
                        val = stringTokenizer.nextToken();
                    }
                } else {
                    if (numb == 3) {
                        return setTime(value, row, column);
                    }
                    date =
                            new StringBuffer().append(
                            first).append(" ").append(
                            stringTokenizer.nextToken()).append(" ").append(
                            stringTokenizer.nextToken()).toString();
                    time = stringTokenizer.nextToken();
                    if (numb == 5) {
                        val = stringTokenizer.nextToken();
                    }
                }
                if (date != null) {
                    // The column index advances after each part, so the date goes to column 1, the
                    // time to column 2 and any value to the column after that.
                    setTime(date, row, column++);
                }
                if (time != null) {
                    int istat = setTime(time, row, column++);
                    if (val == null) {
                        return istat;
                    }
                }
                if (val != null) {
                    value = val;
                }
            }
        } else if (column == 1) {
            return setTime(value, row, column);
        } else if (column == 2 && _dateTimeAsTwoColumns) {
            return setTime(value, row, column);
        }
        column = column - 2;
        if (_dateTimeAsTwoColumns) {
            --column;
        }
        // column will be the column index in the _dataColumns
        if (row == 0 && row < _numberHeaderRows) {
            //do the units
            inColumn(column).setUnits(value);
            if (hasQualityColumn(column)) {
                inColumn(column + 1).setUnits(value);
            }
            return 0;
        } else if (row == 1 && row < _numberHeaderRows) {
            //do the type
            inColumn(column).setType(value);
            if (hasQualityColumn(column)) {
                inColumn(column + 1).setType(value);
            }
            return 0;
        }
        row -= _numberHeaderRows;
        // An empty cell stays empty for blank text; otherwise the series is extended when the
        // row's time suits it, and the row is remapped to the new index. If it is still unmapped
        // the edit fails with -1.
        int r = unMap(row, column);
        if (r == -1) { // empty
            if (value.trim().length() == 0) {
                return 0;
            }
            if (isValidTime(row, column)) {
                extendDataSet(row, column);
                r = unMap(row, column);
            }
        }
        if (r == -1) {
            return -1;
        }
        int status = inColumn(column).setValue(r, value, _firstPasteError);
        // Keep the required number of blank rows at the end.
        if (_isExtendable && _numberBlankRows > 0) {
            int rowsLeft = _time.numberElements() - row - 1;
            if (rowsLeft < _numberBlankRows && value.length() > 0) {
                int number = _numberBlankRows - rowsLeft;
                appendRows(number);
            }
        }
        return status;
    }

    /*
     * Checks if this time / interval is valid for the specified dataset.
     * If the dataset does not have an interval and the column cell is blank
     * then it is okay to edit this row.
     */
    protected boolean isValidTime (int row, int column) {
        // Rows before the first data row or past the last time are invalid; otherwise the column
        // decides from its own times and interval.
        if (row < 0) {
            return false;
        }
        if (_time.numberElements() > row) {
            HecTime tableTime = _time.element(row);
            TimeSeriesColumnBase dataColumn = inColumn(column);
            return dataColumn.isValidTime(tableTime);
        }
        return false;
    }

    /*
     * Extend the dataset so the value can be place in the appropriate spot.
     * When a new element is added, we often need to add an empty spot for the
     * other dataset so that thy are time aligned.
     * Args: row - This the table row of the potential new element. column - the
     * column index in the _dataColumn vector.
     */
    protected boolean extendDataSet (int row, int column) {
        // The partner column is extended with the same time and remapped as well (the quality
        // column after a data column, the data column before a quality column), so both keep equal
        // value counts and share indexes.
        if (!isValidTime(row, column)) {
            return false;
        }
        TimeSeriesColumnBase dataColumn;
        dataColumn = inColumn(column);
        dataColumn.extendDataSet(_time.element(row));
        reMap(column);
        if (dataColumn instanceof TimeSeriesDataColumn) {
            if (hasQualityColumn(column)) {
                ++column;
                dataColumn = inColumn(column);
                if (dataColumn != null) {
                    dataColumn.extendDataSet(_time.element(row));
                    reMap(column);
                }
            }
        } else if (dataColumn instanceof TimeSeriesQualityColumn) {
            if (--column >= 0) {
                dataColumn = inColumn(column);
                if (dataColumn != null) {
                    dataColumn.extendDataSet(_time.element(row));
                    reMap(column);
                }
            }
        }
        return true;
    }

    /**
     * Returns null for indexes outside the data columns or for rows that are not header rows.
     */
    private String getHeader (int row, int column) {
        column -= 2;
        if (_dateTimeAsTwoColumns) {
            --column;
        }
        if (column < 0 || column >= _map.length) {
            return null;
        }
        if (row < 0 || row >= _numberHeaderRows) {
            return null;
        }
        return inColumn(column).getHeader(row);
    }

    @Override
    public void setColumnWidths (TableColumnModel columnModel) {
        columnModel.getColumn(0).setPreferredWidth(55);
        if (_dateTimeAsTwoColumns) {
            columnModel.getColumn(1).setPreferredWidth(90);
            columnModel.getColumn(2).setPreferredWidth(80);
        } else {
            columnModel.getColumn(1).setPreferredWidth(90);
        }
    }

    @Override
    public boolean hasDataChanged () {
        for (int i = 0; i < _dataColumns.size(); i++) {
            if (inColumn(i).hasDataChanged()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setExtendable (boolean extendable, int numberBlankRows) {
        if (extendable) {
            intContainer minInterval = new intContainer();
            intContainer maxInterval = new intContainer();
            getMinMaxIntervals(minInterval, maxInterval);
            if (maxInterval.value != minInterval.value) {
                return;
            }
        }
        super.setExtendable(extendable, numberBlankRows);
        if (extendable && numberBlankRows > 0 && _dataColumns.size() > 0) {
            appendRows(numberBlankRows);
        }
        int nRows = getRowCount();
        fireTableRowsInserted(nRows, nRows + numberBlankRows);
    }


    /**
     * With no columns max stays 0 and min stays 10000000, so checkIntervals treats an empty model
     * as all irregular.
     */
    public void getMinMaxIntervals (intContainer min, intContainer max) {
        max.value = 0;
        min.value = 10000000;
        for (int column = 0; column < _dataColumns.size(); column++) {
            TimeSeriesColumnBase dataColumn = inColumn(column);
            if (dataColumn._timeSeriesContainer.interval > max.value) {
                max.value = dataColumn._timeSeriesContainer.interval;
            }
            if (dataColumn._timeSeriesContainer.interval < min.value) {
                min.value = dataColumn._timeSeriesContainer.interval;
            }
        }
    }

    /**
     * Adds rows only when the series are all irregular or share one interval; each column gets a
     * -1 map entry per new row (map with two ints appends) before the column adds its own rows.
     */
    public void appendRows (int numberRows) {
        int begSize = _time.numberElements();
        int end = begSize - numberRows - 1;
        intContainer minInterval = new intContainer();
        intContainer maxInterval = new intContainer();
        getMinMaxIntervals(minInterval, maxInterval);
        if (maxInterval.value == 0) {
            _time.resize(begSize + numberRows);
            for (int column = 0; column < _dataColumns.size(); column++) {
                TimeSeriesColumnBase dataColumn = inColumn(column);
                for (int i = begSize; i < (begSize + numberRows); i++) {
                    map(column, -1);
                }
                dataColumn.appendRows(numberRows);
            }
        } else if (maxInterval.value == minInterval.value) {
            _time.resize(begSize + numberRows);
            // Row i gets the time of row 0 advanced by i intervals; for example interval 60 and
            // start time T give row 5 the time T plus five intervals.
            for (int i = begSize; i < (begSize + numberRows); i++) {
                _time.element(i).set(_time.element(0));
                _time.element(i).increment(i, maxInterval.value);
            }
            for (int column = 0; column < _dataColumns.size(); column++) {
                TimeSeriesColumnBase dataColumn = inColumn(column);
                for (int i = begSize; i < (begSize + numberRows); i++) {
                    map(column, -1);
                }
                dataColumn.appendRows(numberRows);
            }
        }
        int newEnd = getRowCount() - 1;
        int start = newEnd - numberRows;
        if (start < 0) {
            start = 0;
        }
        fireTableRowsInserted(start, newEnd);
    }

    /**
     * Examples: intervals 60 and 60 mean all same interval; 0 and 0 mean all irregular; 0 and 60
     * give max 60 and min 0, so neither flag is set.
     */
    protected void checkIntervals () {
        intContainer minInterval = new intContainer();
        intContainer maxInterval = new intContainer();
        getMinMaxIntervals(minInterval, maxInterval);
        if (maxInterval.value == 0) {
            _allIrregular = true;
            _allSameInterval = false;
        } else if (maxInterval.value == minInterval.value) {
            _allIrregular = false;
            _allSameInterval = true;
        } else {
            _allIrregular = false;
            _allSameInterval = false;
        }
    }

    public boolean isAllIrregular () {
        return _allIrregular;
    }

    /**
     * initialRow is a table row; header rows clamp to the first data row. Irregular data may
     * insert anywhere, a shared interval only before the first row, and mixed intervals insert
     * nothing.
     */
    public void insertRowsBefore (int initialRow, int numberRows) {
        int startRow = initialRow - _numberHeaderRows;
        if (startRow < 0) {
            startRow = 0;
        }
        int begSize = _time.numberElements();
        if (_allIrregular) {
            _time.resize(begSize + numberRows, startRow);
        } else if (_allSameInterval) {
            if (startRow != 0) {
                System.out.println(
                        "Can only insert before at first row");
                return;
            }
            TimeSeriesColumnBase dataColumn = inColumn(0);
            int interval = dataColumn._timeSeriesContainer.interval;
            _time.resizeWithInterval(startRow, numberRows, interval);
        } else {
            return;
        }
        // Each column first appends one -1 entry per new row so its map length matches the
        // enlarged _time; reMap then overwrites those entries with setElementAt.
        for (int column = 0; column < _dataColumns.size(); column++) {
            TimeSeriesColumnBase dataColumn = inColumn(column);
            for (int i = begSize; i < (begSize + numberRows); i++) {
                map(column, -1);
            }
            dataColumn.insertRowsBefore(startRow, numberRows);
            reMap(column);
        }
        int newEnd = startRow + numberRows - 1;
        fireTableRowsInserted(startRow + _numberHeaderRows, newEnd + _numberHeaderRows);
    }

    /**
     * The caller's array is converted to data rows in place, so the caller sees it changed;
     * nothing is done when the first selected row, before sorting, is a header row.
     */
    public void deleteRows (int[] selectedRows) {
        // Process rows from bottom to top.
        for (int i = 0; i < selectedRows.length; i++) {
            selectedRows[i] -= _numberHeaderRows;
        }
        int startRow = selectedRows[0];
        if (startRow < 0) {
            return;
        }

        // Deleting from the highest row down keeps the indexes of rows still waiting to be deleted
        // unchanged.
        Arrays.sort(selectedRows);
        int[] rows = new int[selectedRows.length];
        for (int i = 0; i < selectedRows.length; i++) {
            rows[i] = selectedRows[selectedRows.length - i - 1];
        }

        if (_allIrregular) {
            for (int i = 0; i < rows.length; i++) {
                int begSize = _time.numberElements();
                _time.resize(begSize - 1, rows[i]);
                for (int column = 0; column < _dataColumns.size(); column++) {
                    TimeSeriesColumnBase dataColumn = inColumn(column);
                    dataColumn.deleteRows(rows[i], 1);
                    reMap(column);
                }
            }
        } else if (_allSameInterval) {
            // Just set the rows to blank.
            for (int column = 0; column < _dataColumns.size(); column++) {
                TimeSeriesColumnBase dataColumn = inColumn(column);
                for (int i = 0; i < rows.length; i++) {
                    dataColumn.setValue(rows[i], "", null);
                }
            }
        } else {
            return;
        }
    }

    /**
     * When the first column's container has a nonzero start time, a regular series sets every row
     * to start plus i intervals and copies these times into the first column, while an irregular
     * one sets only the first row's time; the flags are then recomputed and every row repainted.
     */
    public void initializeEntryStartTime () {
        if (_dataColumns.size() > 0) {
            TimeSeriesColumnBase columnBase =
                    (TimeSeriesColumnBase) _dataColumns.get(0);
            if (columnBase._timeSeriesContainer.startTime != 0) {
                HecTime startTime = new HecTime();
                startTime.set(columnBase._timeSeriesContainer.startTime);
                if (columnBase._timeSeriesContainer.interval > 0) {
                    int size = _time.numberElements();
                    for (int i = 0; i < size; i++) {
                        _time.element(i).set(startTime);
                        _time.element(i).increment(i,
                                columnBase._timeSeriesContainer.interval);
                    }
                    columnBase._times.set(_time);
                } else {
                    _time.element(0).set(startTime);
                }
            }
            columnBase.initializeEntryStartTime();
        }
        checkIntervals();
        fireTableRowsUpdated(0, getRowCount());
    }

    /**
     * Stops at the first column reporting a nonzero error and returns it; columns before it have
     * already been updated.
     */
    public int updateContainers (int [] firstError) {
        for (int i = 0; i < _dataColumns.size(); i++) {
            TimeSeriesColumnBase columnBase =
                    (TimeSeriesColumnBase) _dataColumns.get(i);
            int error =columnBase.updateContainer(_numberBlankRows,
                    firstError,false);
            if (error != 0) {
                return error;
            }
        }
        return 0;
    }

    @Override
    public void save (JFrame parent) {
        for (int i = 0; i < _dataColumns.size(); i++) {
            if (inColumn(i).hasDataChanged()) {
                inColumn(i).save(parent);
            }
        }
    }

    @Override
    public void saveAs (JFrame parent) {
        boolean changed = false;
        for (int i = 0; i < _dataColumns.size(); i++) {
            if (inColumn(i).hasDataChanged()) {
                changed = true;
                inColumn(i).saveAs(parent);
            }
        }
        // If no data was changed, then fall back out and ask for everyone.
        if (!changed) {
            for (int i = 0; i < _dataColumns.size(); i++) {
                inColumn(i).saveAs(parent);
            }
        }
    }

    @Override
    public void plot (JFrame parent) {
        Vector dataContainers = getDataSets();
        if (dataContainers.size() == 0) {
            return; // nothing to plot.
        }
        G2dDialog gfxdlg =
                new G2dDialog(parent, "", false, dataContainers);
        gfxdlg.setVisible(true);
    }

    public int getQualityStyle () {
        return _qualityStyle;
    }
}
