/*
 * Shows a two-column table that pairs each name with a color picked from a combo of ColorBase's
 * named colors, and converts between Color values and name/color text. setParameters builds the
 * table: one swatch JLabel per ColorBase color, one JComboBox per name, and a DataNamesTableModel
 * that reads the panel's names vector and each row combo's selection. A single shared combo edits
 * column 1, and setValueAt copies its choice into the row's own combo, so stopEditing has to run
 * before getSelections reads the results. When the left column is editable, the model keeps a
 * trailing blank row, and insertRow and deleteRow keep names and combos aligned by index.
 */
package hec.dssmapgui.client;

import hec.heclib.util.ColorBase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class ColorEditorTablePanel extends JPanel{
  JScrollPane colorTablePane;
  public DataNamesTableModel _dataNamesTableModel = null;
  public JTable _colorTable = null;
  /**
   * Label i is built from ColorBase color i, and every combo uses these same labels as items, so a
   * combo index is a ColorBase color index.
   */
  JLabel[] _colorLabels = null;
  /**
   * One combo per row, kept at the same index as its name in _names; its selected item is that
   * row's color.
   */
  Vector _colorCombos = new Vector();

  boolean _leftColumnEditable = false;

  Vector _names = null;

  boolean _editable = true;
	boolean _leftColumnCentered = false;
  String _columnTitle;

  public ColorEditorTablePanel(String columnTitle, boolean leftColumnEditable)  {
    _columnTitle = columnTitle;
    _leftColumnEditable = leftColumnEditable;
  }

	public void setEditable(boolean editable) {
		_editable = editable;
  }

	public void setLeftColumnCentered(boolean leftColumnCentered) {
		_leftColumnCentered = leftColumnCentered;
  }

  /**
   * colorSelections holds Color objects matched to rows by index. Colors past the last row are
   * skipped, and colors ColorBase cannot map to an index leave the combo at its default selection.
   */
  public void setParameters(Vector names, Vector colorSelections) {
    _names = names;
    buildColorTable();
    for (int i=0; i<colorSelections.size(); ++i) {
      if (i >= _colorCombos.size())
        continue;
      Color color = (Color)colorSelections.elementAt(i);
      int colorIndex = ColorBase.getColorIndex(color);
      if (colorIndex >= 0) {
        JComboBox combo = (JComboBox)_colorCombos.elementAt(i);
        combo.setSelectedIndex(colorIndex);
      }
    }
  }

  /**
   * Builds name,color,name,color text, skipping blank names and combos with no selection, then
   * drops the trailing comma. Names A and B give A,colorA,B,colorB, and no pairs give an empty
   * string.
   */
  public String getSelections() {
    StringBuffer params = new StringBuffer();
    for (int i=0; i<_names.size(); ++i) {
      String name = ((String)_names.elementAt(i)).trim();
      if (name.length() > 0) {
        JComboBox combo = (JComboBox)_colorCombos.elementAt(i);
        int colorIndex = combo.getSelectedIndex();
        if (colorIndex >= 0) {
          String color = ColorBase.getNameFromIndex(colorIndex);
          params.append(name);
          params.append(",");
          params.append(color);
          params.append(",");
        }
      }
    }

    if (params.length() > 1)
      params.deleteCharAt(params.length()-1);

    return params.toString();
  }


  /**
   * Applies the same filter as the text form, but clears the caller's vectors and fills them with
   * parallel name and color-name strings.
   */
  public void getSelections(Vector names, Vector colorSelections) {
    names.removeAllElements();
    colorSelections.removeAllElements();
    for (int i=0; i<_names.size(); ++i) {
      String name = ((String)_names.elementAt(i)).trim();
      if (name.length() > 0) {
        JComboBox combo = (JComboBox)_colorCombos.elementAt(i);
        int colorIndex = combo.getSelectedIndex();
        if (colorIndex >= 0) {
          String color = ColorBase.getNameFromIndex(colorIndex);
          names.add(name);
          colorSelections.add(color);
        }
      }
    }

  }

  /**
   * Row count is floored at 2, or at 5 when the left column is editable, at 17 pixels a row plus
   * 18. One name gives height 52; three names with an editable left column give 5 rows and height
   * 103.
   */
  public Dimension getTableSize() {
    int n = _names.size();
    if (n < 2)
      n = 2;
    if (n < 5 && _leftColumnEditable)
      n = 5;
    int height = 17*n + 18;
    Dimension d = new Dimension(240, height);
    return d;
  }

  /**
   * Must run after _names is set, because it creates one combo per name.
   */
  private void buildColorTable() {
    setLayout(new BorderLayout());
    Color[] color = ColorBase.getColorValues();
    String[] colorName = ColorBase.getColorNames();
    _colorLabels = new JLabel[colorName.length];
    for (int i=0; i<colorName.length; ++i) {
      ColorIcon colorIcon = new ColorIcon(this, colorName[i], color[i], 40, 10);
      _colorLabels[i] = new JLabel(colorIcon.getText(), colorIcon, SwingConstants.LEFT);
    }
    for (int i=0; i<_names.size(); ++i) {
      JComboBox combo = new JComboBox(_colorLabels);
      ComboBoxRenderer renderer = new ComboBoxRenderer(this);
      combo.setRenderer(renderer);
      _colorCombos.addElement(combo);
    }

    _dataNamesTableModel = new DataNamesTableModel(this);
    _colorTable = new JTable(_dataNamesTableModel);
    colorTablePane = new JScrollPane(_colorTable);
    // Column 1 reports JLabel as its class, so this renderer draws those cells as a swatch plus
    // color name.
    _colorTable.setDefaultRenderer(jLabelClass == null ? (jLabelClass = loadClass("javax.swing.JLabel")) : jLabelClass, new ColorTableRenderer(this));
    TableColumn colorCombosColumn = _colorTable.getColumnModel().getColumn(1);
    // This one combo edits column 1 for every row; DataNamesTableModel.setValueAt copies the
    // chosen label into that row's own combo.
    JComboBox comboBox = new JComboBox(_colorLabels);
    ComboBoxRenderer renderer = new ComboBoxRenderer(this);
    comboBox.setRenderer(renderer);
    colorCombosColumn.setCellEditor(new DefaultCellEditor(comboBox));
    if (_leftColumnCentered) {
      TableColumn column = _colorTable.getColumnModel().getColumn(0);
      DefaultTableCellRenderer render = new DefaultTableCellRenderer();
      render.setHorizontalAlignment(SwingConstants.CENTER);
      column.setCellRenderer(render);
    }
    this.add(colorTablePane, BorderLayout.CENTER);
  }

  /**
   * With no selected row, nothing is inserted.
   */
  public void insertRow() {
    //if a row in the table is selected, then insert a row above the selected row
    int row = _colorTable.getSelectedRow();
    if (row >= 0)
      _dataNamesTableModel.addRow(row);
  }

  public void deleteRow() {
    //if a row in the table is selected, then delete the selected row
    int row = _colorTable.getSelectedRow();
    if (row >= 0) {
      _dataNamesTableModel.deleteRow(row);
    }
  }

  /**
   * Commits a cell edit that is still open, which getSelections would otherwise miss; returns
   * early before the table is built.
   */
  public void stopEditing() {
    if (_colorTable == null)
      return;
    TableCellEditor editor = _colorTable.getCellEditor();
    if (editor != null)
      editor.stopCellEditing();
  }



  static Class jLabelClass;
  /**
   * Resolves a class by name and turns ClassNotFoundException into NoClassDefFoundError;
   * buildColorTable caches the result in jLabelClass.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e) {
    throw new NoClassDefFoundError(e.getMessage());
}
}


  public static class ColorIcon extends ImageIcon{
    public Color _color;
    public String _text;
    int _width;
    int _height;
    private final ColorEditorTablePanel panel;

    public ColorIcon(ColorEditorTablePanel panel, String text, Color color, int width, int height) {
        this.panel = panel;
      _text = text;
      _color = color;
      _width = width;
      _height = height;
    }

    /**
     * Fills a width-by-height rectangle in the icon's color; the owning JLabel draws the text.
     */
    public void paintIcon(Component c, Graphics g, int x, int y) {
      g.setColor(_color);
      g.fillRect(x, y, _width, _height);
    }

    public String getText() {
      return _text;
    }

    public String toString() {
      return getText();
    }

    public int getIconWidth() {
      return _width;
    }

    public int getIconHeight() {
      return _height;
    }

  }

  //= Renders the items in the combo box list

  static class ComboBoxRenderer extends JLabel implements ListCellRenderer {
    private final ColorEditorTablePanel panel;

    public ComboBoxRenderer(ColorEditorTablePanel panel) {
        this.panel = panel;
      setOpaque(true);
    }

    /**
     * Copies icon and text from the JLabel item so the list shows the swatch and name, taking
     * selection colors from the list.
     */
    public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus) {
      if (isSelected) {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
      } else {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }

      JLabel label = (JLabel)value;
      setIcon(label.getIcon());
      setText(label.getText());

      return this;
    }
  }


  static class ColorTableRenderer extends JLabel implements TableCellRenderer {
    private final ColorEditorTablePanel panel;
    
        public ColorTableRenderer(ColorEditorTablePanel panel) {
            this.panel = panel;
      setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
      if (isSelected) {
        setBackground(table.getSelectionBackground());
        setForeground(table.getSelectionForeground());
      } else {
        setBackground(table.getBackground());
        setForeground(table.getForeground());
      }
      // The value is either a combo's selected label or the empty label that getValueAt returns
      // for a blank name.
      JLabel label = (JLabel)value;
      setIcon(label.getIcon());
      setText(label.getText());
      return this;
    }
  }

  public static class DataNamesTableModel extends AbstractTableModel {
    Vector selectedItems;
    private final ColorEditorTablePanel panel;

    public DataNamesTableModel(ColorEditorTablePanel panel) {
      this.panel = panel;
    }

  	public int getColumnCount() {
      //return 2 columns
      //column 0 holds the names (editable if panel._leftColumnEditable),
      //column 1 the corresponding color combo
      return 2;
    }

  	/**
  	 * With an editable left column, one extra row is reported when the last name is non-blank or
  	 * there are no names. This gives the user a blank row to type into: [A, B] gives 3 rows, [A,
  	 * ""] gives 2 and [] gives 1.
  	 */
  	public int getRowCount() {
      if (panel._leftColumnEditable) {
        int len = panel._names.size();
        if (len > 0) {
          String s = ((String)panel._names.elementAt(len-1)).trim();
          if (s.length() > 0)
            len++;
        }
        else
          len++;
        return len;
      }

      return panel._names.size();
    }

    /**
     * Uses row 0's value, so column 0 reports String and column 1 reports JLabel; that second
     * class selects ColorTableRenderer.
     */
    public Class getColumnClass(int column) {
      return getValueAt(0, column).getClass();
    }

  	public Object getValueAt(int row, int column) {
      if (panel._leftColumnEditable) {
        // Reading the extra row that getRowCount reported appends a blank name and a new combo, so
        // both vectors back that row before it is read.
        if (row == panel._names.size())
          addRow(row);
      }

      if (column == 0)
        return panel._names.elementAt(row);
      else {
        if (panel._leftColumnEditable) {
          String s = ((String)panel._names.elementAt(row)).trim();
          // Rows with a blank name show an empty label instead of a color.
          if (s.length() == 0)
            return new JLabel();
        }
        return ((JComboBox)panel._colorCombos.elementAt(row)).getSelectedItem();
      }
    }

    /**
     * Inserts into _names and _colorCombos at the same index so they stay aligned, then tells the
     * table.
     */
    public void addRow(int row) {
      panel._names.add(row, "");
      JComboBox combo = new JComboBox(panel._colorLabels);
      ComboBoxRenderer renderer = new ComboBoxRenderer(panel);
      combo.setRenderer(renderer);
      panel._colorCombos.add(row, combo);
      fireTableRowsInserted(row, row);
    }

    public void deleteRow(int row) {
      panel._names.remove(row);
      panel._colorCombos.remove(row);
      fireTableRowsDeleted(row, row);
    }

    public void setValueAt(Object value, int row, int col) {
      if (col == 0) {
        // Writes straight into the names vector shared with the caller.
        panel._names.setElementAt(value, row);
      }
      else if (col == 1) {
        ((JComboBox)panel._colorCombos.elementAt(row)).setSelectedItem(value);
        // Refires the row so the renderer shows the combo's new selection.
        fireTableRowsUpdated(row, row);
      }
    }

    /**
     * Column 0 follows the left-column flag from the constructor; column 1 follows setEditable.
     */
    public boolean isCellEditable(int row,
                                  int column) {
      if (column == 0)
        return panel._leftColumnEditable;
      return panel._editable;
    }

    public String getColumnName(int col) {
      if (col == 0)
        return panel._columnTitle;
      return "Color";
    }
  }

}
