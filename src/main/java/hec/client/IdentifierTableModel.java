/*
 * Presents a Vector of Identifier objects as a table with either a Name column alone or Name and
 * Description columns, chosen by a mode whose value is also the column count. Cells are read
 * directly from the vector on each call, so changes to it show up on the next repaint, and
 * setIdentifierList swaps the whole vector and notifies listeners.
 */
package hec.client;

import hec.io.Identifier;

import java.util.Vector;

import rma.awt.AbstractRmaTableModel;
import rma.awt.table.RmaTableModelInterface;

public class IdentifierTableModel extends AbstractRmaTableModel
    implements RmaTableModelInterface {

  public final static int NAME_ONLY_MODE = 1;

  public final static int NAME_DESC_MODE = 2;

  protected Vector _idlist;

  protected int _mode = NAME_DESC_MODE;

  public IdentifierTableModel(Vector idlist) {

    this(idlist, NAME_DESC_MODE);
  }

  public IdentifierTableModel(Vector idlist, int mode) {

    _idlist = idlist;
    _mode = mode;
    init();
  }

  protected void init() {

    // An unknown mode falls back to two columns, which keeps the array size valid.
    if (_mode != NAME_ONLY_MODE && _mode != NAME_DESC_MODE) {
      _mode = NAME_DESC_MODE;
    }

    // the mode value doubles as the column count
    m_columnNames = new String[_mode];
    m_columnNames[0] = "Name";
    if (_mode == NAME_DESC_MODE) {
      m_columnNames[1] = "Description";
    }
  }

  /**
   * A null list or an out-of-range row gives null rather than an exception.
   */
  public Identifier getIdentifierAt(int row) {

    Identifier id = null;

    if (_idlist != null && row >= 0 && row < _idlist.size()) {
      id = (Identifier) _idlist.elementAt(row);
    } else {
      id = null;
    }
    return id;
  }

  public void setIdentifierList(Vector idlist) {

    _idlist = idlist;
    fireTableDataChanged();
  }

  /**
   * Cached on first use by getColumnClass.
   */
  static Class stringClass;

  public Class getColumnClass(int columnIndex) {
    // Columns 0 and 1 report String; any other index reports null.
    if (columnIndex < 2) {
      return (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
    } else {
      return null;
    }
  }

  public int getRowCount() {

    int size = 0;
    if (_idlist != null) {
      size = _idlist.size();
    }
    return size;
  }

  public Object getValueAt(int rowIndex, int columnIndex) {

    // Rows past the end and columns beyond 1 give null.
    if (_idlist == null || rowIndex >= _idlist.size()) {
      return null;
    }
    if (columnIndex >= 2) {
      return null; //this column does not exist
    }

    Object value = null;
    Identifier id = (Identifier) _idlist.elementAt(rowIndex);
    if (id == null) {
      return value;
    }

    if (columnIndex == 0) {
      value = id.getName();
    } else if (columnIndex == 1) {
      value = id.getDescription();
      // A description that is exactly the word "description" is shown as a blank cell.
      if (value.equals("description")) {
        value = "";
      }
    } else {
      value = null;
    }
    return value;
  }

  /**
   * Turns the checked ClassNotFoundException into an unchecked error, so getColumnClass needs no
   * throws clause.
   */
  static Class classForName(String className) {

    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
