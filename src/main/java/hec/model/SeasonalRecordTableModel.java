package hec.model;

import hec.data.ParamDouble;
import hec.heclib.util.Heclib;
import hec.heclib.util.stringContainer;

import java.util.Vector;

import rma.awt.RmaTableModel;
import rma.awt.table.RmaTableModelInterface;
import rma.util.RMAIO;

/**
 *
 * The table model for the seasonal line series table.
 * Each table row represents one seasonal point on the line
 * The first column represents the month and day of the point in mm-dd format
 * The second column represents the value at that point
 *
 */
public class SeasonalRecordTableModel extends RmaTableModel implements RmaTableModelInterface{
  /**
   * Record last parsed; its parameter id and unit system are reused for values read back and
   * copied onto the record given to storeData.
   */
  SeasonalRecord _sv;

  /**
   * Creates a new SeasonalRecordTableModel
   */
  public SeasonalRecordTableModel() {
  }

  public SeasonalRecordTableModel(String[] colNames, boolean[] editable) {
    super(colNames, new Object[0][0], editable);
  }

  /**
   * Constructor to create a new SeasonalRecordTableModel
   * @param colNames String Array, length = 2, The names of the columns
   * @param sv SeasonalRecord, the data contained within the model
   * @param editable boolean array, length = 2, indicates if the respective column is editable
   */
  public SeasonalRecordTableModel(String[] colNames, SeasonalRecord sv, boolean[] editable) {
    this(colNames, sv, editable, "");
  }
  /**
   * Constructor to create a new SeasonalRecordTableModel
   * @param colNames String Array, length = 2, The names of the columns
   * @param sv SeasonalRecord, the data contained within the model
   * @param editable boolean array, length = 2, indicates if the respective column is editable
   * @param defaultStartYear The value to put in the first column when no data is available
   */
  public SeasonalRecordTableModel(String[] colNames, SeasonalRecord sv, boolean[] editable, String defaultStartYear) {
    super(colNames, new Object[0][0], editable);
    parseSeasonalRecord(sv, defaultStartYear);
  }

  public void setSeasonalRecord(SeasonalRecord sv, String defaultStartYear) {
    if (sv != null) {
      clearAll();
      parseSeasonalRecord(sv, defaultStartYear);
      fireTableDataChanged();
    }
  }

  /**
   * Times are minutes, so day = time/1440, e.g. 45*1440+720 gives day 45. Null arrays give one row
   * holding defaultStartYear plus nine blank rows. Otherwise ten blank rows follow the data so the
   * user can add points.
   */
  private void parseSeasonalRecord(SeasonalRecord sv, String defaultStartYear) {
    _sv = sv;
    Vector row;
    int iday, iminutes;
    double[] dataArray;
    String dateStr;
    int irow;

    int timeArray[] = sv.getTimeArray();
    dataArray = sv.getDataArray();
    if (timeArray == null || dataArray == null) {
      row = new Vector(getColumnCount());
      row.addElement(defaultStartYear);
      addRow(row);
      for (int i = 1; i < 10; i++) {
        addRow(new Vector(getColumnCount()));
      }
      return;
    }
    int nitems = timeArray.length;
    // An empty time array makes nitems -1, so no defaultStartYear row is added below.
    nitems--; //Skip the last value, since it is a copy of the first value and it is only there to
              //close the sequence for interpolation purposes
    stringContainer str;
    str = new stringContainer();

    for (irow = 0; irow<nitems;irow++) {
      row = new Vector(2);
      // Integer.MIN_VALUE marks a missing time; that point gets no row at all.
      if (timeArray[irow] != Integer.MIN_VALUE) {
        iday = timeArray[irow]/1440;
        iminutes = timeArray[irow] - iday*1440;
        
		dateStr = Heclib.Hec_juldat(iday,4);

        // Only the first five characters are kept, so the year is dropped and column 0 holds the
        // date without a year.
        row.add(dateStr.substring(0,5));
        // NEGATIVE_INFINITY marks a missing value and is shown as an empty cell.
        if (dataArray[irow] != Double.NEGATIVE_INFINITY) {  
          row.add(new ParamDouble(dataArray[irow],
                                  sv.getParameterId(),
                                  sv.getUnitSystem(),
                                  countDecimalPlaces(dataArray[irow])));
        } else {
          row.add("");
        }
        addRow(row);
      } //endif data available
    }//end I
    if (nitems == 0) {
      row = new Vector(getColumnCount());
      row.addElement(defaultStartYear);
      addRow(row);
    }
    for (int i = 0; i < 10; i++) {
      addRow(new Vector(getColumnCount()));
    }
    return;
  }

  /**
   * Counts decimal places shown by Double.toString, e.g. 12.25 gives 2 and 3.0 gives 1. Only
   * NaN and infinities have no '.', giving 0.
   */
  public int countDecimalPlaces(double value) {
    String sVal = Double.toString(value);
    int length = sVal.length();
    int decimalLoc = sVal.indexOf(".");
    if (decimalLoc <0) { //Is an integer
      return 0;
    }
    int expLoc = sVal.indexOf('E');
    if (expLoc >= 0) {
      return Math.max(0, expLoc - decimalLoc - 1 - Integer.parseInt(sVal.substring(expLoc + 1)));
    }
    return length - decimalLoc - 1;
  }

  /**
   * Column 0 holds dates, so only the value columns carry a parameter.
   */
  public int getColumnParameter(int col) {
    if (_sv == null) {
      return -1;
    }
    if (col > 0) {
      return _sv.getParameterId();
    }
    return -1;
  }


  /**
   * Edited value cells may hold strings; they are parsed and wrapped with the record's parameter
   * and unit system. Without a record the raw cell is returned.
   */
  public Object getValueAt(int row, int col) {
    Object obj = super.getValueAt(row, col);
    if (col == 0) {
      return obj;
    }
    if (!(obj instanceof ParamDouble) && _sv != null) {
      ParamDouble pd = new ParamDouble(RMAIO.parseDouble(obj), _sv.getParameterId());
      pd.setUnitSystem(_sv.getUnitSystem());
      return pd;
    }
    return obj;
  }

  public RmaTableModel getModel() {
    return this;
  }

  public void storeData(SeasonalRecord sv) {
    //Store the data contained in this model into the SeasonalRecord object sv
    //Note:  Any values in the table that lack a date will be ignored.
    //       Any values in a row that is missing the value in col 1 will be ignored.
    Vector rows = this.getDataVector();
    Vector row;

    int[] timeArray;
    int npts = 0;
    double[] dataArray;
    Object cellVal0, cellVal1;
    for (int z =0;z<rows.size();z++) {
      row = (Vector) rows.elementAt(z);
      cellVal0 = row.elementAt(0);
      cellVal1 = row.elementAt(1);
	  if (cellVal0 != null) {
		  if (!cellVal0.toString().equals("")) {
			  if (cellVal1 != null) {
				  if (!cellVal1.toString().equals("")) {
					npts++;
				  }
			  }
		  }
	  }
    }
    // One extra slot for the closing point appended after the loop.
    timeArray = new int[npts + 1];
    dataArray = new double[npts+ 1];
    String dateStr, dateStrPrev;
    int jday;
    int[] ymd = new int[3];
    int[] jul1 = new int[1];
    int[] jul2 = new int[1];
    // Rows hold no year, so 1900 is appended to the first row and bumped whenever a date sorts
    // before the previous counted row's date, e.g. 11-01 then 02-15 become 1900 and 1901.
    int iyear = 1900; //iyear is the variable used to increment the year.
    int irow;
    int icnt;
    icnt = -1;
    int[] hecjul = new int[1];
    Object valueObj;
    dateStrPrev = "";
	int nyears;

    for (irow = 0;irow<rows.size();irow++) {
      row = (Vector) rows.elementAt(irow);
      dateStr = (String)row.elementAt(0);
      valueObj = row.elementAt(1);
	  if (dateStr != null) {
		  if (!dateStr.equals("")) {
			  if (valueObj != null) {
				  if (!valueObj.toString().equals("")) {
					  icnt++;  //Index for storing in the data arrays
					  if (irow == 0) {
						dateStrPrev = dateStr;
						dateStr = dateStr + Integer.toString(iyear);
					  } else {
						Heclib.Hec_datjul(dateStr,jul1);
						Heclib.Hec_datjul(dateStrPrev,jul2);
						if (jul1[0] < jul2[0]) { //If we have crossed a year, so that the year needs to be incremented
						  iyear++;
						}
						dateStrPrev = dateStr;
						dateStr = dateStr + Integer.toString(iyear);
					  }

					  if (dateStr != null) {
						  if (!dateStr.equals("")) {
							  if (valueObj != null) {
								  if (!valueObj.toString().equals("")) {
									Heclib.Hec_datjul(dateStr,hecjul);
									jday = hecjul[0];
									// A date that fails to parse keeps Integer.MIN_VALUE and
									// NEGATIVE_INFINITY, the markers parseSeasonalRecord treats as
									// missing.
									if (jday == Integer.MIN_VALUE) {
									  timeArray[icnt] = jday;
									  dataArray[icnt] = Double.NEGATIVE_INFINITY;
									} else {
									  timeArray[icnt] = jday*1440;
									  dataArray[icnt] = RMAIO.parseDouble(valueObj);
									}
								  }
							  }
						  }
					  }
				  }
			  }
		  }
	  }
    }
    nyears = 1;
    if (npts > 1 && timeArray[0] != Integer.MIN_VALUE && timeArray[npts-1] != Integer.MIN_VALUE) {
      int minutes = timeArray[npts-1] - timeArray[0];
      // 525960 is 365.25 days in minutes. A span under one such year gives nyears 1; a span of 400
      // days gives 2.
      nyears = minutes/525960+1;
    }
    // Closing point repeats the first value a whole number of 365-day years later;
    // parseSeasonalRecord drops it again.
    timeArray[npts] = timeArray[0] == Integer.MIN_VALUE ? Integer.MIN_VALUE
        : timeArray[0] + nyears*1440 * 365; //whole number of years after the first year
    dataArray[npts] = dataArray[0];

    sv.setArrays(timeArray, dataArray);
    // Without a parsed record the target keeps its own parameter and unit system.
    if (_sv != null) {
      sv.setParameterId(_sv.getParameterId());
      sv.setUnitSystem(_sv.getUnitSystem());
    }

    return;
  }

  public int getUnitSystem() {
    if (_sv != null) {
      return _sv.getUnitSystem();
    }
    return super.getUnitSystem();
  }
}
