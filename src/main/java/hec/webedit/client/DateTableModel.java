package hec.webedit.client;

import hec.heclib.util.HecTime;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

/**
 * Single-column model that shows one formatted date per entry in the base class time array.
 */
public class DateTableModel extends WebEditTableModel implements DimensionTableModel
{

  /**
   * The pattern's length also serves as the column width.
   */
  String formatPattern = "ddMMMyy";

  transient DateFormat dateFormat = new SimpleDateFormat(formatPattern);
  transient HecTime filterTime = null;
  /**
   * Constructor.
   */
  public DateTableModel()
  {
  	// Dates format in the WebEdit time zone, not the JVM default.
  	dateFormat.setTimeZone(WebEditTimeZone.getTimeZone());
  }


  /**
   * A single column is used for data value but the property must be
   * supported.
   */
  public void loadTimeSeries()
  {
  }

  public String getFormatPattern()
  {
    return formatPattern;
  }

  public void setFormatPattern(String fp)
  {
    formatPattern = fp;
    // A new formatter starts in the JVM default zone, so the zone must be set again.
    dateFormat = new SimpleDateFormat(fp);
    dateFormat.setTimeZone(WebEditTimeZone.getTimeZone());    
  }

  /**
   * @param column is ignored
   * @return the length of the format pattern.
   */
  public int getWidth(int column)
  {
    // e.g. "ddMMMyy" gives a width of 7.
    if (formatPattern == null)       return 0;
    return formatPattern.length();
  }

  /**
   * Set the start date and refresh the table.
   */
  public void setStartDate(Date startDate)
  {
    super.setStartDate(startDate);
    fireTableDataChanged();
  }

  /**
   * Set the end date and refresh the table.
   */
  public void setEndDate(Date endDate)
  {
    super.setEndDate(endDate);
    fireTableDataChanged();
  }

  /**
   * Set Start Date for time window
   */
  public void setTimeWindow(Date startDate, Date endDate)
  {
    super.setTimeWindow(startDate, endDate);
    if (startDate==null || endDate==null)
      return;

    TimeZone defaultTz = WebEditTimeZone.getTimeZone();
    // Both daylight terms are 0 either way, so each offset is the raw offset in minutes, e.g. -480
    // for eight hours west.
    int startDaylight =defaultTz.inDaylightTime(startDate) ? 0 : 0;
    int endDaylight =defaultTz.inDaylightTime(endDate) ? 0 : 0;

    int offset = (defaultTz.getRawOffset()/60000) + startDaylight;
    HecTime startTime = new HecTime(startDate, offset);
    offset = (defaultTz.getRawOffset()/60000) + endDaylight;
    HecTime endTime = new HecTime(endDate, offset);
    // Add time values to the base class at Index 0
    int[] times = new int[2];
    times[0] = startTime.value();
    times[1] = endTime.value();
    addTimeArray(times);

    fireTableDataChanged();
  }


  public int getColumnCount()
  {
    return 1;
  }

  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    WebEditComponentPanel compPanel = getWebEditComponentPanel();
    if (compPanel==null)
      return false;
    // Only rows whose interval is irregular are editable; without a panel, nothing is.
    if (compPanel.getIntervalAtRow(rowIndex) == "Irregular Interval")
      return true;
    return false;
  }


  /**
   * Applies an edit as a difference: the old and new text are parsed with the same pattern, and
   * the gap is added to the original time. Fields finer than the pattern are kept; e.g. 10:30:45
   * shown as 10:30 and edited to 10:40 becomes 10:40:45.
   */
  public void setValueAt(Object aValue, int rowIndex, int columnIndex)
  {
    // check if we are being passed a possible dummy string
    if (!(aValue instanceof String))
      return;

    int[] timeArray = getTimeArray();
    if (timeArray == null || timeArray.length == 0)
      return;
    if (rowIndex < 0 || rowIndex >= timeArray.length) return;

    if (filterTime == null)
      filterTime = new HecTime(1);
    filterTime.set(timeArray[rowIndex]);
    int ioffset = WebEditTimeZone.getTimeZone().getRawOffset() / 60000;
    Date oldDate = filterTime.getJavaDate(ioffset);
    long oldDateMillis = oldDate.getTime();
    String formattedOldDate = dateFormat.format(oldDate); // seconds set zeros
    Date oldParsedDate;
    Date newParsedDate;
    try
    {
      oldParsedDate = dateFormat.parse(formattedOldDate);
      newParsedDate = dateFormat.parse((String)aValue);
    }
    catch (ParseException e)
    {
      e.printStackTrace();
      return;
    }
    long millisDiff = newParsedDate.getTime()-oldParsedDate.getTime();

    // No difference (changes underneath the resolution) ignore
    if (millisDiff == 0)
      return;
    long newDateMillis = oldDateMillis+millisDiff;
    Date date = new Date(newDateMillis);
    // Do not allow dates less than start or greater than end
    if (date.before(startDate) || date.after(endDate))
      return;
    // Set the new date
    filterTime.set(date, ioffset);
    int newTimeValue = filterTime.value();
    // See if exists in the list already
    int idx = Arrays.binarySearch(timeArray, newTimeValue);
    // If found then does not meet tests -- so just ignore.
    if (idx >= 0)
      return;
    int oldTimeValue = timeArray[rowIndex];
    WebEditComponentPanel compPanel = getWebEditComponentPanel();
    if (compPanel==null)
      return;
    // The panel applies the change; this model does not write the array itself.
    compPanel.updateTime(rowIndex, oldTimeValue, newTimeValue);
  }

  public Object getValueAt(int row, int column)
  {
  	// Gives null until a window is set, and for rows outside the time array.
  	if (startDate == null)
  	return null;
    int[] timeArray = getTimeArray();
    if (timeArray == null || timeArray.length == 0)
      return null;

    // If outside the valid range of rows return null
    if (row < 0 || row >= timeArray.length)
      return null;

    if (filterTime == null)
      filterTime = new HecTime(1);
    filterTime.set(timeArray[row]);
    int ioffset = WebEditTimeZone.getTimeZone().getRawOffset() / 60000;
    Date date = filterTime.getJavaDate(ioffset);
    String strDate;
    strDate = dateFormat.format(date);
    return strDate;
  }

  public String getColumnName(int column)
  {
    return "";
  }

  /**
   * We want the String class
   */
  public Class getColumnClass(int columnIndex)
  {
    // Looks up the String class once, then caches it.
    return stringClass == null ? (stringClass = classForName(
      "java.lang.String")) : stringClass;
  }
  static Class stringClass;

  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
