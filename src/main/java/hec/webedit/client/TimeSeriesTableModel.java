/*
 * Presents several time-series column models as one Swing table whose rows follow a shared time
 * array, so each visible row stands for a time rather than a data index. Each column model
 * registers this table as a listener, and tableChanged passes the column's change events on to the
 * table's own listeners unless a bulk update has set the ignore flag. Reads, writes and edit
 * checks turn a visible row into the column's own data row by taking that row's time and asking
 * the column for its index. After columns load, reload for a new window, or take control
 * characters, their times are added to the table's time array and one data-changed event is fired.
 */
package hec.webedit.client;

import hec.io.TimeSeriesContainer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Serves as a Swing table model and also listens to its own column models; the column count is
 * exactly the size of the column model list.
 */
public class TimeSeriesTableModel
    extends WebEditTableModel
    implements NumericTableModel,
    TableModelListener
{
  /**
   * Lazily filled cache of the Double class that getColumnClass returns; it is static, so all
   * instances share it.
   */
  static Class doubleClass;
//=========================================================================
//
//  private data
//
//=========================================================================

  transient boolean m_ingoreTableChanges = false;

  /** A collection of ColumnTableModels */
  private List columnModelList = new ArrayList();

//=====================================================================
//
//  constructor
//
//=====================================================================

public TimeSeriesTableModel()
{

  // Add the column model for a time series
  String dataSource = "";
  String timeSeriesId = "";
  Date startDate = new Date();
  Date endDate = new Date();
  String defaultUnits = "";
  String defaultType = "";

  // The factory gets empty identifiers and the same current time for start and end; the column is
  // kept only if it is a time-series column.
  ColumnTableModel ctm = ColumnTableModelFactory.createColumnTableModel(
    dataSource, timeSeriesId, startDate, endDate, defaultUnits, defaultType);
  if (ctm instanceof TimeSeriesColumnTableModel)
    addTimeSeriesColumnTableModel((TimeSeriesColumnTableModel)ctm);

  int    columnWidth = WebEditProperties.DEFAULT_COLUMN_WIDTH;
  int    numDecimals = WebEditProperties.DEFAULT_PRECISION;
  double maxValue    = Double.MAX_VALUE;
  double minValue    = Double.MIN_VALUE;

  setStartDate(startDate);
  setEndDate(endDate);

  // If the factory returned another kind of column, the count is 0 and the setters below receive
  // column -1, which they ignore because the lookup then returns null.
  int columnCount = getColumnCount();

  setWidth(columnCount - 1, columnWidth);
  setPrecision(columnCount - 1, numDecimals);
  setMaximumValue(columnCount - 1, maxValue);
  setMinimumValue(columnCount - 1, minValue);
}
/**
 * Forwards changes from the column models to this table's listeners,
 * unless changes are being ignored during a bulk update.
 */
public void tableChanged(TableModelEvent event) {
  if (m_ingoreTableChanges) return;
  fireTableChanged(event);

}
//=====================================================================
//
//  public methods
//
//=====================================================================

public void deleteRow (int row)
{
  // try to delete row in the tables
  for (int i = 0; i < getColumnCount(); i++)
  {
    TimeSeriesColumnTableModel cm = getTimeSeriesColumnTableModel(i);
    if (cm != null)
    {
      // Each column maps the visible row through its own times, so the data index deleted can
      // differ from column to column.
      int mappedRow = findDataRow(row, i);
      cm.deleteRow(mappedRow);
      fireTableCellUpdated(row, i);
    }
  }
}
public
void setMaximumValue(int column, double mValue)
{
  TimeSeriesColumnTableModel cm = getTimeSeriesColumnTableModel(column);

  if (cm != null)
    cm.setMaximumValue(mValue);
}

public
double getMaximumValue(int column)
{
  TimeSeriesColumnTableModel cm = getTimeSeriesColumnTableModel(column);

  if (cm != null)
    return cm.getMaximumValue();

  // An out-of-range column reports the unrestricted default instead of failing; the getters below
  // follow the same pattern with their own defaults.
  return Double.MAX_VALUE;
}

public
void setMinimumValue(int column, double mValue)
{
  TimeSeriesColumnTableModel cm = getTimeSeriesColumnTableModel(column);

  if (cm != null)
    cm.setMinimumValue(mValue);
}

public
double getMinimumValue(int column)
{
  TimeSeriesColumnTableModel cm = getTimeSeriesColumnTableModel(column);

  if (cm != null)
    return cm.getMinimumValue();

  return Double.MIN_VALUE;
}

public
int getWidth(int column)
{
  TimeSeriesColumnTableModel cm = getTimeSeriesColumnTableModel(column);

  if (cm != null)
    return cm.getWidth();

  return WebEditProperties.DEFAULT_COLUMN_WIDTH;
}

public
void setWidth(int column, int width)
{
  TimeSeriesColumnTableModel cm = getTimeSeriesColumnTableModel(column);

  if (cm != null)
    cm.setWidth(width);
}

public
int getPrecision(int column)
{
  TimeSeriesColumnTableModel cm = getTimeSeriesColumnTableModel(column);

  if (cm != null)
    return cm.getPrecision();

  return WebEditProperties.DEFAULT_PRECISION;
}

public
void setPrecision(int column, int precision)
{
  TimeSeriesColumnTableModel cm = getTimeSeriesColumnTableModel(column);

  if (cm != null)
    cm.setPrecision(precision);
}
public
TimeSeriesColumnTableModel getTimeSeriesColumnTableModel(int column)
{
  // The setters and getters of this class rely on this null to ignore bad column indexes.
  if (column < 0 || column >= getColumnCount())
    return null;

  TimeSeriesColumnTableModel ctm = (TimeSeriesColumnTableModel)columnModelList.get(column);

  return ctm;
}
public
void addTimeSeriesColumnTableModel(TimeSeriesColumnTableModel model)
{
  if (model != null)
  {
      columnModelList.add(model);
      // Registering this table as listener is what lets column edits reach the table's listeners
      // through tableChanged.
      model.setParentModel(this);
      model.addTableModelListener(this);
  }
}

public
TimeSeriesColumnTableModel removeTimeSeriesColumnTableModel(int column)
{
  if (column < 0 || column >= getColumnCount())
    return null;

  TimeSeriesColumnTableModel ctm = (TimeSeriesColumnTableModel)columnModelList.remove(column);
  // Detaching stops the removed column's events from reaching this table.
  if (ctm != null)
    ctm.removeTableModelListener(this);

  return ctm;
}
public
List getColumnModelList()
{
  // This is the live list, so adding to it directly skips the listener registration that
  // addTimeSeriesColumnTableModel performs.
  return columnModelList;
}

public
void setColumnModelList(List list)
{
  // Old columns are detached before the swap so they stop forwarding events; the new list is kept
  // by reference, not copied.
  for (int i = 0; i < columnModelList.size(); i++)
      ((ColumnTableModel)columnModelList.get(i)).removeTableModelListener(this);
  columnModelList = list;
  for (int i = 0; i < columnModelList.size(); i++)
      ((ColumnTableModel)columnModelList.get(i)).addTableModelListener(this);
}

public
int getColumnCount()
{
  return columnModelList.size();
}
public void setTimeWindow(java.util.Date sDate, java.util.Date eDate)
{
  super.setTimeWindow(sDate, eDate);
  // Columns reload their data when the window changed; their events are suppressed until the
  // merged time array is rebuilt.
  m_ingoreTableChanges = true;
  for (int i = 0; i < columnModelList.size(); i++) {
    ColumnTableModel ctm = (ColumnTableModel) columnModelList.get(i);
    if (ctm instanceof TimeSeriesColumnTableModel) {
      ((TimeSeriesColumnTableModel)ctm).setTimeWindow(sDate, eDate);
    }
  }
  addColumnTimes();
  m_ingoreTableChanges = false;
  // One event after the time array is rebuilt lets listeners see the new rows once, not once per
  // column.
  fireTableDataChanged();
}
public int updateTime(int row, int oldTimeValue, int newTimeValue) {
  if (row<0 || row>=getRowCount()) return -1;
  // get the data row from the time array
  int dataRow = findDataRow(row, 0);
  if (dataRow < 0) return -1;
  ColumnTableModel ctm = (ColumnTableModel)columnModelList.get(0);
  if (!(ctm instanceof TimeSeriesColumnTableModel)) return -1;
  TimeSeriesColumnTableModel tsColumn = (TimeSeriesColumnTableModel)ctm;
  return tsColumn.updateTime(dataRow, oldTimeValue, newTimeValue);
}
public void addColumnTimes() {
  // merge the times of every time series column into the table's time array
  for (int i = 0; i < columnModelList.size(); i++)
  {
      ColumnTableModel ctm = (ColumnTableModel)columnModelList.get(i);
      if (ctm instanceof TimeSeriesColumnTableModel) {
      TimeSeriesContainer tcm = ((TimeSeriesColumnTableModel)ctm).getTimeSeriesContainer();
      // A column with no container adds no times.
      if (tcm != null) addTimeArray(tcm.times);
    }

  }
}
public void setControlCharacters(Map updateTable) {
  m_ingoreTableChanges = true;
  for (int i = 0; i < columnModelList.size(); i++)
  {
      ColumnTableModel ctm = (ColumnTableModel)columnModelList.get(i);
      if (ctm instanceof TimeSeriesColumnTableModel) {
        ((TimeSeriesColumnTableModel)ctm).setControlCharacters(updateTable);
      }
  }
  // Events are suppressed only while the columns take the new control characters; the times are
  // re-added afterwards and one data-changed event is fired.
  m_ingoreTableChanges = false;
  addColumnTimes();
  fireTableDataChanged();
}
 public void loadTimeSeries() {
   // Unlike setTimeWindow, column events are not suppressed here, so each column's notifications
   // during loading are forwarded as they happen.
   for (int i = 0; i < columnModelList.size(); i++)
   {
       ColumnTableModel ctm = (ColumnTableModel)columnModelList.get(i);
       if (ctm instanceof TimeSeriesColumnTableModel) {
         ((TimeSeriesColumnTableModel)ctm).loadTimeSeries();
       }
   }
   addColumnTimes();
   fireTableDataChanged();
 }
 public void commitData() {
   for (int i = 0; i < columnModelList.size(); i++) {
     ColumnTableModel tcm = (ColumnTableModel)columnModelList.get(i);
     // Only time-series columns commit; other column kinds are skipped.
     if (tcm instanceof TimeSeriesColumnTableModel) ((TimeSeriesColumnTableModel)tcm).commitData();
   }
 }
/**
 * Returns the value in the model at the specified row, column position.
 */
public Object getValueAt(int row, int col)
{
  if (col < 0 || col >= getColumnCount())
    return null;
  if (row < 0 || row >= getRowCount())
      return null;
      // get the data row from the time array
  int dataRow = findDataRow(row, col);
  // A row whose time has no entry in this column yields null.
  if (dataRow < 0) return null;
  ColumnTableModel ctm = (ColumnTableModel)columnModelList.get(col);
  return ctm.getValueAt(dataRow);
}

/**
 * @sets the value in the model at the specified row, column position.
 */
public void setValueAt(Object aValue, int row, int col)
{
  // The edit check runs first and does its own row mapping, so a read-only table or cell rejects
  // the value before the column check below.
  if (!isCellEditable(row, col)) return;

  // only the first column accepts values
  if (col < 0 || col >= 1) return;
  if (row < 0 || row >= getRowCount()) return;
  int dataRow = findDataRow(row, col);
  if (dataRow < 0) return;

  ColumnTableModel tcm = (ColumnTableModel)columnModelList.get(col);
  if (tcm == null) return;
  tcm.setValueAt(aValue, dataRow);
}

public boolean isCellEditable (int row, int column)
{
  if (!isEditable()) return false;
  int dataRow = findDataRow(row, column);
  // A negative data row, from a bad index or a time missing from this column, makes the cell
  // read-only.
  if (dataRow >= 0) {
    ColumnTableModel cm = (ColumnTableModel)columnModelList.get(column);
    if (cm instanceof TimeSeriesColumnTableModel) {
      TimeSeriesColumnTableModel tcm = (TimeSeriesColumnTableModel)cm;
      return tcm.isCellEditable(dataRow);
    } else {
      return true;
    }
  }

  return false;
}
public boolean isRegularData(int column) {
  ColumnTableModel cm = (ColumnTableModel)columnModelList.get(column);
  // Columns that are not time-series columns count as regular data.
  if (cm instanceof TimeSeriesColumnTableModel) {
    TimeSeriesColumnTableModel tcm = (TimeSeriesColumnTableModel)cm;
    return tcm.isRegularData();
  }
  return true;
}
//=====================================================================
//
//  private methods
//
//=====================================================================
private int findDataRow(int row, int col) {
  // Example: with a time array of {100, 160, 220}, row 1 looks up time 160 and the column returns
  // its own index for that time; row 3 is past the array and gives -1, as does a column that is
  // not a time-series column.
  if (col < 0 || col >= getColumnCount()) return -1;
  ColumnTableModel tcm = (ColumnTableModel)columnModelList.get(col);
  if (tcm == null||!(tcm instanceof TimeSeriesColumnTableModel)) return -1;
  int[] timeArray = getTimeArray();
  if (timeArray == null ||row < 0 || row >= timeArray.length)
      return -1;
  return ((TimeSeriesColumnTableModel)tcm).findDataRow(timeArray[row]);
}

public Class getColumnClass(int columnIndex)
{
  // Every column reports Double, so the class is resolved once and cached in the static field.
  return (doubleClass == null)? (doubleClass = classForName("java.lang.Double")) : doubleClass;
}
public void updateIrregularData(int[] times) {
  // call update irregular data for data in each column
  int columnCount = getColumnCount();
  // Each column receives the same times array.
  for (int i = 0; i < columnCount; i++) {
    TimeSeriesColumnTableModel tcm = getTimeSeriesColumnTableModel(i);
    tcm.updateIrregularData(times);
  }
}
static
Class classForName(String className) {
  try
  {
    return Class.forName(className);
  }
  catch (ClassNotFoundException e)
  {
    // Turns the checked lookup failure into an unchecked error, so callers need not declare it.
    throw new NoClassDefFoundError(e.getMessage());
  }
}
}
