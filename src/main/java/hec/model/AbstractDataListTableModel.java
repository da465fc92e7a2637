package hec.model;

import java.awt.Component;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import rma.awt.AbstractRmaTableModel;
import rma.util.Contains;
import rma.util.RMAIO;

/**
 * The following model has a base implementation for a DataListTableModel.
 */
public abstract class AbstractDataListTableModel extends AbstractRmaTableModel
{

  /**
   * Creates a new DataListTableModel.
   */
  public AbstractDataListTableModel()
  {
  }

  /**
   * Creates a new DataListTableModel based on the passed in DataList.
   * 
   * @param dl the DataList to use to create the model with.
   */
  public AbstractDataListTableModel(DataList dl)
  {
    m_dataList = dl;
    // Row i of m_tempObjects pairs with m_objects[i]; a null entry means the row is unedited and
    // m_objects holds its value.
    m_objects = new Vector(Arrays.asList(m_dataList.getObjects()));
    m_tempObjects = new Vector(m_objects.size());
    m_columnNames = new String[0];
    for (int i = 0; i < m_objects.size(); i++)
    {
      m_tempObjects.add(null);
    }
    // make sure there's always an empty row at the end
    addRow();
  }

  /**
   * Returns the number of columns.
   * 
   * @return The resulting count.
   */
  @Override
  public int getColumnCount()
  {
    return m_columnNames.length;
  }

  /**
   * Returns a INT value representing the current number of rows in the TableModel.
   * 
   * @return an INT representing the count.
   */
  @Override
  public int getRowCount()
  {
    if (m_tempObjects == null)
    {
      return 0;
    }
    return m_tempObjects.size();
  }

  /**
   * Returns the Object at the specified row and column.
   * 
   * @param rowIndex the row index of the Object to get.
   * @param columnIndex the column index of the Object to get.
   * 
   * @return the Object at the specified row and column.
   */
  @Override
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    return null;
  }

  /**
   * Sets the value of a particular cell.
   * 
   * @param aValue the value to be set into the particular cell.
   * @param rowIndex the index of the row to set the value of.
   * @param columnIndex the index of the column in the row to set the value of
   *          (i.e. the cellindex).
   */
  @Override
  public void setValueAt(Object aValue, int rowIndex, int columnIndex)
  {
  }

  /**
   * Performs a parse through the data in the Table Looking for the first occurance of
   * the specified string starting at the specified index position and moving forward to
   * the end of the table. If wrap is enabled, the search will wrap to the start of the
   * table, and continue to the specified index.
   * 
   * @param match the string to look for.
   * @param index the index to begin or end (depending on direction) the search at.
   * @param wrap a boolean denoting if the search is to wrap or not.
   * @param wholeWord option to make recognize the whom word when searching.
   * @param caseSensitive option to make the search case senstive.
   * 
   * @return the index of the first matching row, or -1 if none matches.
   * 
   */
  @Override
  public int firstIndexOf(String match, int index, boolean wrap, boolean wholeWord,
                          boolean caseSensitive)
  {
    // Make sure the requested position is in range
    if (index < 0 || index >= m_tempObjects.size())
    {
      // An index outside the buffer finds nothing, even with wrap on.
      return -1;
    }
    Contains contains = new Contains(wholeWord);
    // Convert the search string if case does not matter
    if (!caseSensitive)
    {
      // The pattern is upper-cased once here; each row name is upper-cased in matchDelegateIndex,
      // so both sides compare in the same case.
      match = match.toUpperCase();
    }
    // Scan from the index position to the end
    for (int ii = index; ii < m_tempObjects.size(); ii++)
    {
      if (matchDelegateIndex(ii, match, caseSensitive, contains))
      {
        return ii;
      }
    }
    // If we are not wrapping the search, none was found
    if (!wrap)
    {
      return -1;
    }
    // We were wrapping, so scan from the begining to the index position
    for (int ii = 0; ii < index; ii++)
    {
      if (matchDelegateIndex(ii, match, caseSensitive, contains))
      {
        return ii;
      }
    }
    // Not found
    return -1;
  }

  /**
   * Performs a parse through the data in the Table Looking for the last occurance of the
   * specified string starting at the specified index position and moving backward to the
   * beginning of the table.
   * 
   * @param match the string to look for.
   * @param index the index to begin or end (depending on direction) the search at.
   * @param wholeWord option to make recognize the whom word when searching.
   * @param caseSensitive option to make the search case senstive.
   * 
   * @return the index of the last matching row, or -1 if none matches.
   * 
   */
  @Override
  public int lastIndexOf(String match, int index, boolean wholeWord, boolean caseSensitive)
  {
    // Make sure the requested position is in range
    if (index < 0 || index >= m_tempObjects.size())
    {
      return -1;
    }
    Contains contains = new Contains(wholeWord);
    // Convert the search string if case does not matter
    if (!caseSensitive)
    {
      match = match.toUpperCase();
    }
    // Scan from the index position to the beginning
    for (int ii = index; ii >= 0; ii--)
    {
      if (matchDelegateIndex(ii, match, caseSensitive, contains))
      {
        return ii;
      }
    } // end for(int ii = index; ii >= 0 ...)
    // Not found
    return -1;
  }

  /**
   * Used for firstIndexOf() and lastIndexOf().
   */
  private boolean matchDelegateIndex(int delegateIndex, String match, boolean caseSensitive,
                                     Contains contains)
  {
    DataObject dobj = (DataObject) m_tempObjects.get(delegateIndex);
    if (dobj == null)
    {
      // A null entry past the end of m_objects has no stored object to fall back on, so it cannot
      // match.
      if (delegateIndex >= m_objects.size())
      {
        return false;
      }
      dobj = (DataObject) m_objects.get(delegateIndex);
      if (dobj == null)
      {
        return false;
      }
    }
    String delegateString = dobj.getName();
    if (delegateString == null)
    {
      return false;
    }
    // Convert the string if case does not matter
    if (!caseSensitive)
    {
      delegateString = delegateString.toUpperCase();
    }
    if (contains.contains(delegateString, match))
    {
      return true;
    }
    return false;
  }

  /**
   * returns the name of the column.
   * 
   * @param column - the index of the column to get the name from.
   * 
   * @return A string representing the column name.
   */
  @Override
  public String getColumnName(int column)
  {
    // An out-of-range column yields an empty name rather than an exception.
    if (column < 0 || column > m_columnNames.length - 1)
    {
      return "";
    }
    return m_columnNames[column];
  }

  /**
   * Allows for the class object of each column to be determined.
   * 
   * @param columnIndex the column index to get the class object of.
   * 
   * @return the class object.
   */
  @Override
  public Class getColumnClass(int columnIndex)
  {
    return Object.class;
  }

  /**
   * Allows one to set what cells are to be editable.
   * 
   * @param rowIndex the row index to set.
   * @param columnIndex the column index to set.
   * 
   * @return a boolean value indicating if the cell is editable.
   */
  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    return true;
  }

  /**
   * adds a column.
   * 
   * @param str the new column name to add.
   */
  public void addColumn(String str)
  {
  }

  /**
   * adds a column with a vector of data.
   * 
   * @param colName the string representing the column name.
   * @param data the vector holding all the column values.
   */
  public void addColumn(String colName, Vector data)
  {
  }

  /**
   * adds a row.
   */
  @Override
  public void addRow()
  {
    addRow(m_tempObjects);
  }

  protected void addRow(List tempList)
  {
    DataObject dobjLast = null;
    DataObject dobjNextToLast = null;
    // Unedited rows hold null, and null never counts as a blank row.
    if (tempList.size() > 0)
    {
      dobjLast = (DataObject) tempList.get(tempList.size() - 1);
    }
    if (tempList.size() > 1)
    {
      dobjNextToLast = (DataObject) tempList.get(tempList.size() - 2);
    }
    // There should either be no empty rows, or one.
    // do not allow two empty rows at once...
    if (dobjLast != null && dobjLast.getName().trim().length() == 0
        && dobjNextToLast != null && dobjNextToLast.getName().trim().length() == 0)
    {
      return;
    }
    DataObject dobj = m_dataList.newDataObject("", "");
    tempList.add(dobj);
    fireTableDataChanged();
  }

  /**
   * adds a row.
   * 
   * @param data the data for the new row. As much data is placed into the row as the
   *          data Vector allows. The remaining elements of the row are left blank.
   */
  @Override
  public void addRow(Vector data)
  {
    addRow();
  }

  /**
   * sets the names of the columns for the table.
   * 
   * @param colNames the column names.
   */
  public void setColumnNames(Vector colNames)
  {
    if (colNames == null)
    {
      return;
    }
    m_columnNames = new String[colNames.size()];
    colNames.copyInto(m_columnNames);
  }

  /**
   * sets the names of the columns for the table.
   * 
   * @param colNames the column names.
   */
  @Override
  public void setColumnNames(String[] colNames)
  {
    if (colNames == null)
    {
      return;
    }
    // The caller's array is kept as is, unlike the Vector overload, which copies.
    m_columnNames = colNames;
  }

  /**
   * Sets column parameter settings for the data list table model.
   * 
   * @param params an array of INT values describing the column parameters.
   */
  public void setColumnParameters(int[] params)
  {
  }

  /**
   * gets the parameter for the column.
   * 
   * @param col the column number to get the parameter for.
   */
  public int getColumnParameter(int col)
  {
    return -1;
  }

  /**
   * Retrieves the unit system from the data list.
   * 
   * @return the Unit System associated with the DataList.
   */
  public int getUnitSystem()
  {
    return m_dataList.getUnitSystem();
  }

  /**
   * deletes a row.
   * 
   * @param row the row to delete.
   */
  public void deleteRow(int row)
  {
    if (row < 0 || row >= m_tempObjects.size())
    {
      return;
    }
    DataObject dobj = (DataObject) m_tempObjects.get(row);
    if (dobj == null && row < m_objects.size())
    {
      dobj = (DataObject) m_objects.get(row);
    }
    // A row with no id and an empty name was never stored, so it is dropped without asking.
    if (!isValidRecord(dobj))
    {
      // nothing has been committed for this row, just drop it
      m_tempObjects.remove(row);
      fireTableRowsDeleted(row, row);
      return;
    }
    String msg = "Are you sure you want to delete record - " + dobj.getName();
    int result = RMAIO.postYesNoWarning(m_parentComponent, msg);
    // A result of 1 cancels the delete.
    if (result == 1)
    {
      return;
    }

    // only records that already have an id need to be removed from the data list
    if (dobj.getId() != Long.MIN_VALUE && !m_dataList.removeObject(dobj.getId()))
    {
      msg = "An Error Occurred while trying to delete the record - " + dobj.getName();
      RMAIO.postError(m_parentComponent, msg);
      return;
    }

    m_tempObjects.remove(row);
    if (row < m_objects.size())
    {
      m_objects.remove(row);
    }
    fireTableRowsDeleted(row, row);
  }

  /**
   * allows for the selectrow methods to do stuff be else.
   * 
   * @param enabled the enabled value for the row.
   * @param row the row to set enabled.
   */
  public void setRowEnabled(boolean enabled, int row)
  {
  }

  /**
   * allows for the selectColumn methods to do stuff be else.
   * 
   * @param enabled the enabled value for the column.
   * @param col the column to set enabled.
   */
  public void setColEnabled(boolean enabled, int col)
  {
  }

  /**
   * sets the class.
   * 
   * @param col - the column
   * @param cls the class
   */
  public void setColumnClass(int col, Class cls)
  {
  }

  /**
   * clears everything.
   */
  public void clearAll()
  {
  }

  /**
   * gets a row of values.
   * 
   * @param row the row number.
   * 
   * @return a vector holding all of the cells for the row.
   */
  public Vector getRow(int row)
  {
    return new Vector();
  }

  /**
   * inserts a row.
   * 
   * @param row the row to insert at.
   * @param data the data for the row.
   */
  @Override
  public void insertRow(int row, Vector data)
  {

    // The index must be an existing row, so this cannot append after the last row. The data vector
    // is not used.
    if (row < 0 || row >= m_tempObjects.size())
    {
      return;
    }

    DataObject dobj = m_dataList.newDataObject("", "");
    m_tempObjects.add(row, dobj);
    fireTableRowsInserted(row, row);
  }

  /**
   * gets the Vector of data.
   * 
   * @return the data vector.
   */
  public Vector getDataVector()
  {
    return new Vector();
  }

  /**
   * Tell the table to commit cells as soon as edits end, or whenever commitTable() is
   * called.
   * 
   * @param ci true or false depending on desired activity.
   */
  public void commitImmediatly(boolean ci)
  {
    m_commitImmediatly = ci;
  }

  /**
   * Tell the table to commit all elements of the table.
   */
  public boolean commitTable()
  {
    try
    {
      // Set for the whole commit so clearEdits, if triggered while rows are committed, cannot
      // rebuild the buffer being written back.
      _committingTable = true;
    DataObject[] dobjs = new DataObject[m_tempObjects.size()];
    // The loop walks a snapshot because failed rows are removed from m_tempObjects as it goes.
    m_tempObjects.toArray(dobjs);
    int removed = 0;
    for (int i = 0; i < dobjs.length; i++)
    {
      if (dobjs[i] != null)
      {
        int row = i - removed;
        boolean committed = commitDataObject(dobjs[i]);
        if (!committed)
        {
          m_tempObjects.remove(row);
          if (row < m_objects.size())
          {
            m_objects.remove(row);
          }
          removed++;
          fireTableRowsDeleted(row, row);
        }
        else
        {
          // A committed row replaces its stored object at the same index; rows past the end of
          // m_objects are new and are appended.
          if (row < m_objects.size())
          {
            m_objects.set(row, dobjs[i]);
          }
          else
          {
            m_objects.add(dobjs[i]);
          }
        }
      }
    }
    // Restores the blank entry row after committed and removed rows.
    addRow();
    }finally
    {
      // Cleared in finally so an exception during commit does not leave clearEdits disabled.
      _committingTable = false;
    }

    return true;
  }

  /**
   * Commit a single data object.
   * 
   * @param dobj the data obejct to be committed.
   */
  public boolean commitDataObject(DataObject dobj)
  {
    if (dobj == null)
    {
      throw new IllegalArgumentException(
          "NULL Object in AbstractDataListTableModel commitDataObject()!");
    }

    boolean valid = isValidRecord(dobj);
    if (!valid)
    {
      return false;
    }

    // The checks run in order. A stored record whose name was blanked is removed, not saved; any
    // other stored record is saved; a new record must have an unused name before it is added.
    if (dobj.getId() != Long.MIN_VALUE && dobj.getName().trim().length() == 0)
    {
      return m_dataList.removeObject(dobj.getId());
    }

    if (dobj.getId() != Long.MIN_VALUE)
    {
      return (m_dataList.saveObject(dobj));
    }
    else if (dobj.getId() == Long.MIN_VALUE && m_dataList.doesExist(dobj.getName()))
    {
      // a new object may not take a name that is already in use
      RMAIO
          .postError(m_parentComponent, "The name " + dobj.getName()
              + " already exists. \nPlease choose another name.");
      return false;
    }
    else
    {
      m_dataList.addNewObject(dobj);
      return true;
    }
  }

  /**
   * set the parent component for the JTable
   * 
   * @param c the component.
   */
  public void setParentComponent(Component c)
  {
    m_parentComponent = c;
  }

  @Override
  public boolean uniqueNameInEditBuffer(String name)
  {
    if (name == null)
    {
      return (false);
    }

    for (int i = 0; i < m_tempObjects.size(); i++)
    {
      DataObject dobj = (DataObject) m_tempObjects.get(i);

      // Returns true when a buffered row already has this name, ignoring case. Blank names never
      // count.
      if (dobj != null && dobj.getName().equalsIgnoreCase(name)
          && !dobj.getName().equals(""))
      {
        return (true);
      }
    }

    return (false);
  }

  /**
   * tells whether or not the record is valid....
   */
  public boolean isValidRecord(DataObject dobj)
  {
    if (dobj == null)
    {
      return false;
    }

    // Long.MIN_VALUE is the unassigned id, so no id plus an empty name marks a row that was added
    // but never filled in.
    if (dobj.getId() == Long.MIN_VALUE && dobj.getName().equals(""))
    {
      // make sure we dont process just 'added' records
      // - the id and name in those cases will be undefined ("")
      return false;
    }

    return true;
  }

  /**
   * clears the temporary listing.
   */
  public void clearEdits()
  {
	if (_committingTable)
	  return;
    // Discards all edits. Every stored row goes back to null, which falls back to m_objects, plus
    // the blank entry row.
    clearList(m_tempObjects, m_objects);
    fireTableDataChanged();
  }

  /**
   * examine/clean up the object list.
   */
  protected void clearList(List tempList, List objectsList)
  {
    if (tempList == null || objectsList == null)
    {
      return;
    }

    tempList.clear();
    for (int i = 0; i < objectsList.size(); i++)
    {
      // One null per stored object keeps the two lists index-aligned.
      tempList.add(null);
    }
    addRow(tempList);
  }

  /** The table model data list. */
  protected DataList m_dataList = null;

  /** The list of objects comming from the data list. */
  protected List m_objects;

  /** The temporary objects. */
  protected List m_tempObjects;

  /** The flag that indicates to the table model if it should commit every time. */
  protected boolean m_commitImmediatly = false;

  /** The parent component used for message dialogs. */
  protected Component m_parentComponent = null;

  /** The currently editing row. */
  protected int m_currentEditRow = -1;
  protected boolean _committingTable;
} // end public class AbstractDataListTableModel extends AbstractRmaTableModel
