/*
 * A Swing window for editing the line styles held by DataTypeFactory. Each data type supplies one
 * table row per G2dLineProperties in its line list, and selecting a row loads that line and the
 * data type's properties into the Line, Label and Defaults tabs. saveSelectedTabs writes tab edits
 * back to the previously selected data type; it runs before the selection moves to another row and
 * before copy, new type and save. Save then writes everything through the factory's writeFile.
 * Nested classes supply the new-data-type dialog, the cell renderer that draws a line sample, and
 * the tabbed pane that carries the modified flag.
 */
package hec.client;

import hec.data.Parameter;
import hec.gfx2d.DataType;
import hec.gfx2d.DataTypeFactory;
import hec.gfx2d.G2dLineLabelPropertiesPanel;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dLinePropertiesPanel;
import hec.gfx2d.Symbol;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.InsertDlg;
import rma.awt.RMAInsets;
import rma.awt.RMAIntegerField;
import rma.awt.RMAJDialog;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJFrame;
import rma.awt.RmaJPopupMenu;
import rma.awt.RmaJRadioButton;
import rma.awt.RmaJTable;
import rma.awt.RmaJTextField;
import rma.awt.RmaTableModel;
import rma.awt.event.ReflectMultiListener;
import rma.awt.table.ColumnGroup;
import rma.awt.table.GroupableTableHeader;
import rma.awt.table.MleHeadRenderer;
import rma.awt.wheel.WheelTool;
import rma.lang.Modifiable;
import rma.util.FillPatternFactory;
import rma.util.RMAIO;
import rma.util.RMASort;
import rma.util.RMAUtil;

/**
* DataType Editor
*/
@SuppressWarnings("serial")
public class DataTypeEditor extends RmaJFrame {

  /**
   * Column indices shared by the table model, the column model and the renderer. The model stores
   * a DataType in column 0 of every row and derives columns 1 and 2 from it, so these positions
   * must match the row vectors built in fillForm, addLines and copyLine.
   */
  private static final int DATA_TYPE_COL = 0;
  private static final int PARAMETER_COL = 1;
  private static final int DSS_TYPE_COL = 2;
  private static final int LINE_NUM_COL = 3;
  private static final int LINE_COL = 4;

  /**
   * Each row holds its DataType by reference, and all rows for one DataType sit next to each
   * other. fillForm creates that order, and addLines and copyLine keep it by inserting after the
   * group's last row.
   */
  RmaJTable _dataTypeTable;
  /**
   * Its isModified result tells saveSelectedTabs whether the panels hold edits not yet written to
   * _selectedDataType.
   */
  private ModifiableTabbedPane _tabbedPane;
  private RmaJRadioButton _currentPlotRB;
  private RmaJRadioButton _defaultLineStyles;
  private RmaJComboBox _dssTypeCombo;
  private G2dLinePropertiesPanel _linePanel;
  private G2dLineLabelPropertiesPanel _lineLabelPanel;
  private DataTypePanel _dataTypePanel;
  private ReflectMultiListener _listener;
  /**
   * When true, closing the window by menu or title bar ends the JVM.
   */
  private boolean _startedFromMain = false;
  /**
   * Shows which file was opened and the result of the last save.
   */
  private RmaJTextField _statusLineTxt;
  /**
   * Shows the word Modified or blanks, as set by setModified.
   */
  private RmaJTextField _modifiedLineTxt;
  /**
   * The DataType the tabs were last filled from; null when no row is selected. saveSelectedTabs
   * writes tab edits back to it, so it must still point at the old row until that save has run.
   */
  private DataType _selectedDataType = null;
  /**
   * Row menu items; setTabsEnabled enables them only while a row is selected.
   */
  private JMenuItem _addRowMenuItem;
  private JMenuItem _deleteRowMenuItem;
  private JMenuItem _copyRowMenuItem;

  /**
   * Constructor
   *
   */
  public DataTypeEditor() {
    // The look and feel is set before buildControls so the components created there use it. OS
    // types 0 and 1 get the Windows look and feel plus the wheel tool, 2 gets Metal, and any other
    // value keeps the current one. A failure is only printed, and the window is still built.
    setTitle("Default Line Style Options");
    try {
      switch (RMAIO.getOSType()) {
        case 0:
        case 1:
          UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
          WheelTool.initWheelTool();
          break;
        case 2:
          UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
      }
    } catch (Exception e) {
      System.out.println("Failed to set look and feel");
    }

    buildControls();
  }

  protected void buildControls() {
    // Created before buildMenus, which registers every menu action on it.
    _listener = new ReflectMultiListener();
    getContentPane().setLayout(new GridBagLayout());

    // Must run before setTabsEnabled below, which enables and disables the add, copy and delete
    // items created here.
    buildMenus();


    GridBagConstraints gbc;

    // The two radio buttons share grid row 0; fillForm later selects the default one and hides
    // both.
    _currentPlotRB = new RmaJRadioButton("Current Plot Line Styles");
    _currentPlotRB.setMnemonic('C');
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.anchor = gbc.NORTHWEST;
    gbc.fill = gbc.NONE;
    gbc.insets = RMAInsets.insets(5, 5, 0, 5); //top,left,bottom,right,
    getContentPane().add(_currentPlotRB, gbc);

    _defaultLineStyles = new RmaJRadioButton("Default Line Styles");
    _defaultLineStyles.setMnemonic('D');
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.anchor = gbc.NORTHWEST;
    gbc.fill = gbc.NONE;
    gbc.insets = RMAInsets.insets(5, 5, 0, 5); //top,left,bottom,right,
    getContentPane().add(_defaultLineStyles, gbc);

    // Right-click menu for the table; its Copy runs copyLine, the same handler as the File menu's
    // Copy Row.
    RmaJPopupMenu popup = new RmaJPopupMenu();
    JMenuItem menuItem = new JMenuItem("Copy");
    popup.add(menuItem);
    menuItem.addActionListener(_listener.add(this, menuItem, "copyLine"));

    // Each header string carries a newline to split it over two header lines. The empty row array
    // starts the model with no rows.
    RmaTableModel rtm = new RmaTableModel(new String[]{" \nName",
    " \nParameter",
    " \nType",
    "Line\nNumber",
    " \nLine/Fill"}, new Object[][]{}, new boolean[]{}) {
      @Override
      public Object getValueAt(int row, int col) {
        // Every row stores its DataType in column 0, and a row whose cell there is null shows
        // empty strings in all columns. Parameter and DSS type are read from the DataType on each
        // call, not from the stored copies, so they follow edits made through setValueAt. Line
        // number and line properties come from the stored row.
        DataType dataType = (DataType) super.getValueAt(row, DATA_TYPE_COL);
        if (dataType == null) {
          return "";
        }

        switch (col) {
          case DATA_TYPE_COL:
            return dataType;
          case PARAMETER_COL:
            return dataType.getParameter();
          case DSS_TYPE_COL:
            return dataType.getDSSType();
          case LINE_NUM_COL:
          case LINE_COL:
            return super.getValueAt(row, col);
        }
        // Any column outside the five known ones reads as an empty string.
        return "";
      }

      @Override
      public boolean isCellEditable(int row, int col) {
        // Only the three columns backed by the DataType report as editable; line number and line
        // properties are never edited in the grid.
        if (col != DATA_TYPE_COL && col != PARAMETER_COL && col != DSS_TYPE_COL) {
          return false;
        }
        return true;
      }

      @Override
      public void setValueAt(Object obj, int row, int col) {
        // Edits are written into the shared DataType, not into the row vector, and null is
        // ignored. Every row of a data type holds the same object, so renaming it on one row
        // changes the name shown on all of its rows. Values for other columns are dropped.
        if (obj == null) {
          return;
        }
        switch (col) {
          case DATA_TYPE_COL: {
            DataType dataType = (DataType) super.getValueAt(row, DATA_TYPE_COL);
            dataType.setName(obj.toString());
            break;
          }
          case PARAMETER_COL: {
            DataType dataType = (DataType) super.getValueAt(row, DATA_TYPE_COL);
            dataType.setParameter(obj.toString());
            break;
          }
          case DSS_TYPE_COL: {
            DataType dataType = (DataType) super.getValueAt(row, DATA_TYPE_COL);
            dataType.setDSSType(obj.toString());
            break;
          }
        }
      }
    };
    _dataTypeTable = new RmaJTable(this, new String[]{"Name", "Parameter", "Type", "Line Name", "Line/Fill"}) {
      @Override
      protected JTableHeader createDefaultTableHeader() {
        // The cast to GroupableTableHeader further down depends on this override.
        return new GroupableTableHeader(columnModel);
      }

      @Override
      public String getToolTipText(MouseEvent e) {
        // For the Name column the tooltip is HTML giving the DataType's name and file location.
        // Locations other than 1 to 3, and every other column, fall back to the table's normal
        // tooltip.
        int col = _dataTypeTable.columnAtPoint(e.getPoint());
        if (col == DATA_TYPE_COL) {
          int row = _dataTypeTable.rowAtPoint(e.getPoint());
          DataType dt = (DataType) getValueAt(row, col);
          if (dt == null) {
            return null;
          }
          // file location: 1 user all, 2 CWMS watershed, 3 CWMS all
          switch (dt.getFileLocation()) {
            case 1:
              return new StringBuffer().append("<html>").append("Name:").append(dt.getName()).append("<BR>Location:USER ALL</html>").toString();
            case 2:
              return new StringBuffer().append("<html>").append("Name:").append(dt.getName()).append("<BR>Location:CWMS WATERSHED</html>").toString();
            case 3:
              return new StringBuffer().append("<html>").append("Name:").append(dt.getName()).append("<BR>Location:CWMS ALL</html>").toString();
          }
        }
        return super.getToolTipText(e);
      }
    };
    _dataTypeTable.setModel(rtm);
    // Preferred pixel widths for the five columns, in column order.
    _dataTypeTable.setColumnWidths(new int[]{133, 91, 67, 64, 95});
    _dataTypeTable.setCellSelectionEnabled(false);
    _dataTypeTable.setColumnSelectionAllowed(false);
    _dataTypeTable.setRowSelectionAllowed(true);
    _dataTypeTable.setHorizontalAlignment(4, 3);
    _dataTypeTable.setEditable(false);
    _dataTypeTable.setPopupMenu(popup);
    _dataTypeTable.setRowHeight(24);
    // The Type column edits through a combo box holding DataTypeFactory.DSS_TYPES.
    _dataTypeTable.setComboBoxEditor(DSS_TYPE_COL, DataTypeFactory.DSS_TYPES);
    // Only one row can be selected, so getSelectedRow names the single row that the listener,
    // addLines and copyLine act on.
    _dataTypeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    TableColumnModel cm = _dataTypeTable.getColumnModel();
    // The Line/Fill column draws each stored G2dLineProperties with LinePropertiesRenderer.
    TableColumn tc = cm.getColumn(LINE_COL);
    if (tc != null) {
      tc.setCellRenderer(new LinePropertiesRenderer(this));
    }
    // One header group titled Line Styles spans all five columns, above their own headers.
    ColumnGroup cgLines = new ColumnGroup(new MleHeadRenderer(), "Line Styles");
    cgLines.add(cm.getColumn(DATA_TYPE_COL));
    cgLines.add(cm.getColumn(PARAMETER_COL));
    cgLines.add(cm.getColumn(DSS_TYPE_COL));
    cgLines.add(cm.getColumn(LINE_NUM_COL));
    cgLines.add(cm.getColumn(LINE_COL));
    GroupableTableHeader header = (GroupableTableHeader) _dataTypeTable.getTableHeader();
    header.addColumnGroup(cgLines);

    _dataTypeTable.setMlHeaderRenderer();

    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    // The table spans grid columns 0 and 1 under both radio buttons. With weightx 1 it takes all
    // extra width and height, while the tabbed pane in column 2 has weightx 0 and keeps its
    // preferred width.
    gbc.gridwidth = 2;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.anchor = gbc.NORTHWEST;
    gbc.fill = gbc.BOTH;
    gbc.insets = RMAInsets.insets(5, 5, 0, 5); //top,left,bottom,right,
    getContentPane().add(_dataTypeTable.getScrollPane(), gbc);
    _dataTypeTable.getScrollPane().setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    _tabbedPane = new ModifiableTabbedPane(this);
    gbc = new GridBagConstraints();
    gbc.gridx = 2;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 1.0;
    gbc.anchor = gbc.NORTHWEST;
    gbc.fill = gbc.BOTH;
    gbc.insets = RMAInsets.insets(5, 5, 0, 5); //top,left,bottom,right,
    getContentPane().add(_tabbedPane, gbc);


    // Status row across all three grid columns: the status text stretches, and the modified marker
    // keeps its own width.
    final JPanel statusPanel = new JPanel(new GridBagLayout());
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 3;
    gbc.anchor = gbc.SOUTHWEST;
    gbc.fill = gbc.HORIZONTAL;
    gbc.insets = RMAInsets.insets(5, 5, 0, 5); //top,left,bottom,right,
    getContentPane().add(statusPanel, gbc);


    _statusLineTxt = new RmaJTextField();
    _statusLineTxt.setEditable(false);
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.gridwidth = 1;
    gbc.anchor = gbc.SOUTHWEST;
    gbc.fill = gbc.HORIZONTAL;
    gbc.insets = RMAInsets.insets(5, 5, 0, 1); //top,left,bottom,right,
    statusPanel.add(_statusLineTxt, gbc);

    // Starts as spaces with 10 columns so the field already has room for the word Modified before
    // it is first shown.
    _modifiedLineTxt = new RmaJTextField("             ");
    _modifiedLineTxt.setColumns(10);
    _modifiedLineTxt.setEditable(false);
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.weightx = 0.0;
    gbc.anchor = gbc.SOUTHEAST;
    gbc.fill = gbc.NONE;
    gbc.insets = RMAInsets.insets(5, 1, 0, 5); //top,left,bottom,right,
    statusPanel.add(_modifiedLineTxt, gbc);



    _linePanel = new G2dLinePropertiesPanel();
    _lineLabelPanel = new G2dLineLabelPropertiesPanel();
    _dataTypePanel = new DataTypePanel();

    // Tab indices 0, 1 and 2 are Line, Label and Defaults, the order setTabsEnabled addresses them
    // by.
    _tabbedPane.addTab("Line", _linePanel);
    _tabbedPane.addTab("Label", _lineLabelPanel);
    _tabbedPane.addTab("Defaults", _dataTypePanel);

    // Everything starts disabled because no row is selected yet.
    setTabsEnabled(false);
    _tabbedPane.setEnabledAt(0, false);
    _tabbedPane.setEnabledAt(1, false);

    _dataTypeTable.getSelectionModel().addListSelectionListener(
            new ListSelectionListener() {
              @Override
              public void valueChanged(ListSelectionEvent e) {
                // Only the final event of a selection change is handled.
                if (e.getValueIsAdjusting()) {
                  return;
                }
                
                int row = _dataTypeTable.getSelectedRow();
                // With no selection, the tabs and row menu items are disabled and the current data
                // type is dropped without saving. That is why copyLine saves before it clears the
                // selection.
                if (row == -1) {
                  _selectedDataType = null;
                  setTabsEnabled(false);
                  return;
                }
                setTabsEnabled(true);

                // Runs while _selectedDataType still points at the previously selected row, so
                // pending tab edits land in that data type before it is replaced below.
                saveSelectedTabs();

                // Filling the panels fires modified events. They are suppressed so that only
                // selecting a row never marks the editor as modified; setModified returns early
                // while events are ignored. The tabs' own flag is cleared after the fill.
                setIgnoreModifiedEvents(true);

                // The Line and Label panels get the same G2dLineProperties object from the row,
                // and the Defaults panel gets the DataType's properties. fillPanel then copies
                // these values into the controls.
                _selectedDataType = (DataType) _dataTypeTable.getValueAt(row, DATA_TYPE_COL);
                G2dLineProperties lineProps = (G2dLineProperties) _dataTypeTable.getValueAt(row, LINE_COL);
                _linePanel.setData(lineProps);
                _lineLabelPanel.setData(lineProps);
                _dataTypePanel.setData(_selectedDataType.getProperties());
                _linePanel.fillPanel();
                _lineLabelPanel.fillPanel();
                _dataTypePanel.fillPanel();
                // Without this, values just loaded could count as edits and be written back at the
                // next saveSelectedTabs.
                _tabbedPane.setModified(false);

                setIgnoreModifiedEvents(false);
              }
            });
  }

  /**
   *
   * @param enabled true to enable, false to disable
   */
  protected void setTabsEnabled(boolean enabled) {
    // Enables or disables the three panels, their tabs by index, and the row menu items together.
    // The menu item fields must already exist, so this can only run after buildMenus.
    _linePanel.setEnabled(enabled);
    _lineLabelPanel.setEnabled(enabled);
    _dataTypePanel.setEnabled(enabled);
    _tabbedPane.setEnabledAt(0, enabled);
    _tabbedPane.setEnabledAt(1, enabled);
    _tabbedPane.setEnabledAt(2, enabled);

    _addRowMenuItem.setEnabled(enabled);
    _copyRowMenuItem.setEnabled(enabled);
    _deleteRowMenuItem.setEnabled(enabled);
  }

  protected void buildMenus() {
    // Each listener call passes the name of a method of this class, such as addLines or copyLine.
    // Renaming a handler therefore means changing its string here too. The row items start
    // disabled until a row is selected.
    JMenuItem menuItem;
    JMenuBar mbar = new JMenuBar();
    JMenu fileMenu = new JMenu("File");
    fileMenu.setMnemonic('F');

    menuItem = new JMenuItem("New Parameter...", KeyEvent.VK_N);
    menuItem.addActionListener(_listener.add(this, menuItem, "newDataType"));
    fileMenu.add(menuItem);
    fileMenu.addSeparator();

    _addRowMenuItem = new JMenuItem("Add Row(s)", KeyEvent.VK_A);
    _addRowMenuItem.setEnabled(false);
    _addRowMenuItem.addActionListener(_listener.add(this, _addRowMenuItem, "addLines"));
    fileMenu.add(_addRowMenuItem);

    _copyRowMenuItem = new JMenuItem("Copy Row", KeyEvent.VK_C);
    _copyRowMenuItem.setEnabled(false);
    _copyRowMenuItem.addActionListener(_listener.add(this, _copyRowMenuItem, "copyLine"));
    fileMenu.add(_copyRowMenuItem);

    _deleteRowMenuItem = new JMenuItem("Delete Row(s)", KeyEvent.VK_D);
    _deleteRowMenuItem.setEnabled(false);
    _deleteRowMenuItem.addActionListener(_listener.add(this, _deleteRowMenuItem, "deleteLines"));

    fileMenu.addSeparator();

    menuItem = new JMenuItem("Save", KeyEvent.VK_S);
    menuItem.addActionListener(_listener.add(this, menuItem, "saveDataTypes"));
    fileMenu.add(menuItem);
    fileMenu.addSeparator();

    menuItem = new JMenuItem("Close", KeyEvent.VK_C);
    menuItem.addActionListener(_listener.add(this, menuItem, "closeWindow"));
    fileMenu.add(menuItem);

    mbar.add(fileMenu);
    setJMenuBar(mbar);

  }

  /**
   * Fills the form from values in the DataTypeFactory
   */
  public void fillForm() {
    // doClick leaves the Default Line Styles button selected before both radio buttons are hidden.
    // The table is then emptied and rebuilt from the factory's current data types, and pack and
    // setLocation size and place the window for the new rows.
    _defaultLineStyles.doClick();

    _currentPlotRB.setVisible(false);
    _defaultLineStyles.setVisible(false);
    _dataTypeTable.deleteCells();
    java.util.Vector v = DataTypeFactory.getFactory().getDataTypes();
    // The status line names the file the factory reports.
    _statusLineTxt.setText(new StringBuffer().append("Opened ").append(DataTypeFactory.getFactory().getFileName()).toString());
    fillForm(v);
    pack();
    setLocation();
  }

  private void fillForm(java.util.Vector v) {
    // The data types are ordered with RMASort.quickSort first. Each type's rows are then appended
    // together, which gives the contiguous groups that addLines and copyLine rely on.
    RMASort.quickSort(v);

    for (int i = 0; i < v.size(); i++) {
      DataType dataType = (DataType) v.get(i);
      Vector lineProps = dataType.getG2dLinesList();
      // One row per entry in the data type's line list, numbered from 1. A type with three lines
      // gives rows numbered 1, 2 and 3; a type with an empty list gives no row at all.
      for (int j = 0; j < lineProps.size(); j++) {
        Vector row = new Vector(4);
        row.add(dataType);
        row.add(dataType.getParameter());
        row.add(dataType.getDSSType());
        G2dLineProperties props = (G2dLineProperties) lineProps.get(j);
        row.add(String.valueOf(j + 1));
        row.add(props);
        _dataTypeTable.appendRow(row);
      }
    }
    // Loading counts as unmodified. A caller that wants the editor marked modified must set that
    // after this call, as newDataType does.
    setModified(false);
  }

  protected void saveDataTypes() {
    // Pending cell edits and tab edits are pushed into the DataType objects before the factory
    // writes its file. The modified marker is cleared only when writeFile returns true; on failure
    // it stays set beside the error text.
    _dataTypeTable.commitEdit(true);

    saveSelectedTabs();

    if (DataTypeFactory.getFactory().writeFile()) {
      _statusLineTxt.setText("Data Saved.");
      setModified(false);
    } else {
      _statusLineTxt.setText("Error saving data.");
    }
  }

  /**
   * Adds new line styles to the current data type
   */
  protected void addLines() {
    // Needs a selected row; the new lines are clones of that row's G2dLineProperties.
    int row = _dataTypeTable.getSelectedRow();
    if (row == -1) {
      JOptionPane.showMessageDialog(this, "No row selected");
      return;
    }

    // Ends any cell edit before rows are inserted around it.
    _dataTypeTable.commitEdit(true);
    InsertDlg dialog = new InsertDlg(this, true);
    dialog.setLabelText("Enter number of lines to add");
    dialog.setVisible(true);

    if (dialog.isCanceled()) {
      return;
    }
    int numRows = dialog.getRowsToInsert();

    // A count of zero or less ends without any change.
    if (numRows < 1) {
      return;
    }

    DataType dataType = (DataType) _dataTypeTable.getValueAt(row, DATA_TYPE_COL);
    G2dLineProperties props = (G2dLineProperties) _dataTypeTable.getValueAt(row, LINE_COL);
    int j = 0;
    for (int i = 0; i < numRows; i++) {
      // Each clone is appended to the data type's own line list first, so the list size gives its
      // line number. With three lines and a request for two, the new rows are numbered 4 and 5.
      G2dLineProperties newProps = (G2dLineProperties) props.clone();
      dataType.addG2dLineProperties(newProps);
      Vector rowData = new Vector(4);
      rowData.add(dataType);
      rowData.add(dataType.getParameter());
      rowData.add(dataType.getDSSType());
      rowData.add(String.valueOf(dataType.getG2dLinesList().size()));
      rowData.add(newProps);

      int rowCount = _dataTypeTable.getRowCount();
      /*
       * Find the last "line" row for this datatype
       */
      for (j = row; j < rowCount; j++) {
        Object rowDataType = _dataTypeTable.getValueAt(j, DATA_TYPE_COL);
        if (rowDataType != dataType) {
          break;
        }
      }

      ((RmaTableModel) _dataTypeTable.getModel()).insertRow(j, rowData);
    }
    // Selects the last inserted row, which fires the selection listener. The listener saves
    // pending tab edits and loads the new line into the tabs.
    _dataTypeTable.updateSelection(j, 0, false, false);
  }

  protected void deleteLines() {
  }

  private void saveSelectedTabs() {
    if (_selectedDataType != null && _tabbedPane.isModified()) {
      _linePanel.savePanel();
      _lineLabelPanel.savePanel();
      _dataTypePanel.savePanel();

      _selectedDataType.setProperties(_dataTypePanel.getData());
      _selectedDataType.setFileLocation(1);
      _selectedDataType.setModified(true);
      _tabbedPane.setModified(false);
    }
  }

  /**
   * Adds one clone of the selected row's line to the same data type and inserts it after the
   * group's last row, like a single pass of addLines.
   */
  protected void copyLine() {
    int row = _dataTypeTable.getSelectedRow();
    if (row == -1) {
      JOptionPane.showMessageDialog(this, "No row selected");
      return;
    }

    _dataTypeTable.commitEdit(true);
    // Clearing the selection fires the selection listener with no row selected. That drops the
    // current data type and disables the tabs until updateSelection selects the copy, so the
    // tab edits of the current row are saved first.
    saveSelectedTabs();
    _dataTypeTable.clearSelection();
    // row still indexes the same table row, since clearing the selection changes no rows.
    DataType dataType = (DataType) _dataTypeTable.getValueAt(row, DATA_TYPE_COL);
    G2dLineProperties props = (G2dLineProperties) _dataTypeTable.getValueAt(row, LINE_COL);
    G2dLineProperties newProps = (G2dLineProperties) props.clone();
    dataType.addG2dLineProperties(newProps);
    Vector rowData = new Vector(4);
    rowData.add(dataType);
    rowData.add(dataType.getParameter());
    rowData.add(dataType.getDSSType());
    // The line number is the list size after the append, for example 3 for a type that had two
    // lines.
    rowData.add(String.valueOf(dataType.getG2dLinesList().size()));
    rowData.add(newProps);

    int rowCount = _dataTypeTable.getRowCount();
    /*
     * Find the last "line" row for this datatype
     */
    int i;
    // Same forward scan as in addLines; i becomes rowCount when this group is the last one in the
    // table.
    for (i = row; i < rowCount; i++) {
      Object rowDataType = _dataTypeTable.getValueAt(i, DATA_TYPE_COL);
      if (rowDataType != dataType) {
        break;
      }
    }
    ((RmaTableModel) _dataTypeTable.getModel()).insertRow(i, rowData);
    // Selecting the copy fills the tabs with its properties through the selection listener.
    _dataTypeTable.updateSelection(i, 0, false, false);
  }

  /**
   * Creates a new DataType from the values entered in the dialog
   */
  protected void newDataType() {
    NewDataTypeDialog dialog = new NewDataTypeDialog(this);
    dialog.setVisible(true);
    // A canceled dialog leaves the factory and the table unchanged.
    if (dialog.isCanceled()) {
      return;
    }

    String parameter = dialog.getParameter();
    String dssType = dialog.getDSSType();
    String name = dialog.getDataTypeName();

    int rowCount = _dataTypeTable.getRowCount();
    boolean yAxisReversed = dialog.isYAxisReversed();
    int numLines = dialog.getNumberOfLines();

    try {
      // The factory builds and stores the new data type with the requested number of lines. Any
      // exception is printed, shown in an error dialog, and stops the method before the table
      // changes.
      DataTypeFactory.getFactory().addDataType(parameter, name, dssType, yAxisReversed, numLines);
    } catch (Exception e) {
      System.out.println(new StringBuffer().append("Error adding new DataType ").append(e).toString());
      JOptionPane.showMessageDialog(this, new StringBuffer().append("Error:").append(e).toString(), "Error Adding", JOptionPane.ERROR_MESSAGE);
      return;
    }
    // Tab edits go to the old data type before fillForm rebuilds the table. setModified(true)
    // comes last because fillForm clears the flag.
    saveSelectedTabs();
    fillForm();
    setModified(true);
  }

  protected void closeWindow() {
    // Hides the window; the JVM ends only when the editor was started from main.
    setVisible(false);
    if (_startedFromMain) {
      System.exit(0);
    }
  }

  public void setStartedFromMain(boolean b) {
    // true adds a window listener that ends the JVM on close. false adds nothing and leaves any
    // listener added earlier in place.
    _startedFromMain = b;
    if (_startedFromMain) {
      addWindowListener(new WindowAdapter() {
        @Override
        public void windowClosing(WindowEvent e) {
          System.exit(0);
        }
      });
    }
  }

  public void setModified(boolean b) {
    // While modified events are ignored, as during the selection listener's panel fill, this
    // returns without touching the flag or the marker text.
    if (isIgnoringModifiedEvents()) {
      return;
    }
    super.setModified(b);
    _modifiedLineTxt.setText(b ? "Modified" : "        ");
  }

  /**
   * Collects the parameter, name, DSS type, line count and Y axis flag that newDataType passes to
   * DataTypeFactory.addDataType. The OK button closes it only when saveForm accepts the entries.
   */
  @SuppressWarnings("serial")
  static class NewDataTypeDialog extends RMAJDialog {

    private RmaJComboBox _parameterCombo;
    private RmaJTextField _nameTxt;
    private RmaJComboBox _dssTypeCombo;
    private RmaJCheckBox _yAxisReversed;
    private ButtonCmdPanel _cmdPanel;
    private RMAIntegerField _numLinesFld;
    /**
     * Starts false and is set only by the command panel's OK and cancel handling.
     */
    boolean _canceled;

    NewDataTypeDialog(DataTypeEditor owner) {
      super(owner, "New Data Type", true);
      buildControls();
    }

    void buildControls() {
      JLabel label;
      // Four label and field rows sit in grid columns 0 and 1, followed by the check box and the
      // command panel. pack and setLocation run last so the size covers every component.
      getContentPane().setLayout(new GridBagLayout());
      label = new JLabel("Parameter:");
      label.setDisplayedMnemonic('P');
      GridBagConstraints gbc;
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.anchor = gbc.NORTHWEST;
      gbc.fill = gbc.NONE;
      gbc.insets = RMAInsets.insets(5, 5, 0, 5); //top,left,bottom,right,
      getContentPane().add(label, gbc);

      // Parameter choices come from Parameter.getAvailableParameters; getParameter casts the
      // selection to String.
      _parameterCombo = new RmaJComboBox(Parameter.getAvailableParameters());
      label.setLabelFor(_parameterCombo);

      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.weightx = 1.0;
      gbc.anchor = gbc.NORTHWEST;
      gbc.fill = gbc.HORIZONTAL;
      gbc.insets = RMAInsets.insets(5, 5, 0, 5); //top,left,bottom,right,
      getContentPane().add(_parameterCombo, gbc);

      label = new JLabel("Name:");
      label.setDisplayedMnemonic('N');
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.gridwidth = 1;
      gbc.anchor = gbc.NORTHWEST;
      gbc.fill = gbc.NONE;
      gbc.insets = RMAInsets.insets(5, 5, 0, 5); //top,left,bottom,right,
      getContentPane().add(label, gbc);

      _nameTxt = new RmaJTextField();
      label.setLabelFor(_nameTxt);
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 1;
      gbc.gridwidth = 1;
      gbc.weightx = 1.0;
      gbc.anchor = gbc.NORTHWEST;
      gbc.fill = gbc.HORIZONTAL;
      gbc.insets = RMAInsets.insets(5, 5, 0, 5); //top,left,bottom,right,
      getContentPane().add(_nameTxt, gbc);

      label = new JLabel("Type:");
      label.setDisplayedMnemonic('T');
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 2;
      gbc.gridwidth = 1;
      gbc.anchor = gbc.NORTHWEST;
      gbc.fill = gbc.NONE;
      gbc.insets = RMAInsets.insets(5, 5, 0, 5); //top,left,bottom,right,
      getContentPane().add(label, gbc);
      _dssTypeCombo = new RmaJComboBox(DataTypeFactory.DSS_TYPES);
      label.setLabelFor(_dssTypeCombo);
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 2;
      gbc.gridwidth = 1;
      gbc.weightx = 1.0;
      gbc.anchor = gbc.NORTHWEST;
      gbc.fill = gbc.HORIZONTAL;
      gbc.insets = RMAInsets.insets(5, 5, 0, 5); //top,left,bottom,right,
      getContentPane().add(_dssTypeCombo, gbc);

      label = new JLabel("Number of Lines:");
      label.setDisplayedMnemonic('N');
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 3;
      gbc.gridwidth = 1;
      gbc.anchor = gbc.NORTHWEST;
      gbc.fill = gbc.NONE;
      gbc.insets = RMAInsets.insets(5, 5, 0, 5); //top,left,bottom,right,
      getContentPane().add(label, gbc);
      _numLinesFld = new RMAIntegerField();
      // Minimum value 0; saveForm does not check this field.
      _numLinesFld.setMinValue(0);
      label.setLabelFor(_numLinesFld);
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 3;
      gbc.gridwidth = 1;
      gbc.weightx = 1.0;
      gbc.anchor = gbc.NORTHWEST;
      gbc.fill = gbc.HORIZONTAL;
      gbc.insets = RMAInsets.insets(5, 5, 0, 5); //top,left,bottom,right,
      getContentPane().add(_numLinesFld, gbc);

      _yAxisReversed = new RmaJCheckBox("Y Axis Reversed");
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 4;
      gbc.gridwidth = 2;
      gbc.weightx = 1.0;
      gbc.anchor = gbc.NORTHWEST;
      gbc.fill = gbc.HORIZONTAL;
      gbc.insets = RMAInsets.insets(5, 5, 0, 5); //top,left,bottom,right,
      getContentPane().add(_yAxisReversed, gbc);

      _cmdPanel = new ButtonCmdPanel(12);
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 5;
      gbc.gridwidth = 2;
      gbc.weighty = 1.0;
      gbc.anchor = gbc.SOUTHWEST;
      gbc.fill = gbc.HORIZONTAL;
      gbc.insets = RMAInsets.insets(5, 5, 0, 5); //top,left,bottom,right,
      getContentPane().add(_cmdPanel, gbc);
      _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
        @Override
        public void buttonCmdActionPerformed(ActionEvent e) {
          // 8: OK button, 4: cancel button
          switch (e.getID()) {
            case 8:
              // OK closes the dialog only after saveForm passes. On failure saveForm has already
              // shown its message, and the dialog stays open.
              if (saveForm()) {
                _canceled = false;
                setVisible(false);
              }
              break;
            case 4:
              _canceled = true;
              setVisible(false);
              break;
          }
        }
      });


      pack();
      setLocation();

    }

    final boolean saveForm() {
      // Checks run in the order parameter, name, type, and the first failure shows its message and
      // returns false. A name of only spaces passes, since only an empty string is refused.
      if (_parameterCombo.getSelectedIndex() == -1) {
        // write out a message
        JOptionPane.showMessageDialog(this, "No Parameter Selected");
        return false;
      }
      if (_nameTxt.getText().length() == 0) {
        JOptionPane.showMessageDialog(this, "No Name Entered");
        return false;
      }
      if (_dssTypeCombo.getSelectedIndex() == -1) {
        JOptionPane.showMessageDialog(this, "No Type Selected");
        return false;
      }

      return true;
    }

    boolean isCanceled() {
      return _canceled;
    }

    String getParameter() {
      // The selected item is cast to String, so the combo entries must be strings or this throws.
      return (String) _parameterCombo.getSelectedItem();
    }

    String getDSSType() {
      // Same String cast over the DSS_TYPES entries.
      return (String) _dssTypeCombo.getSelectedItem();
    }

    String getDataTypeName() {
      return _nameTxt.getText();
    }

    boolean isYAxisReversed() {
      return _yAxisReversed.isSelected();
    }

    int getNumberOfLines() {
      return _numLinesFld.getValue();
    }
  }

  /**
   * One instance paints every cell of the Line/Fill column. getTableCellRendererComponent stores
   * that row's G2dLineProperties and sizes the panel to the cell, then paint draws the sample from
   * those values.
   */
  @SuppressWarnings("serial")
  static class LinePropertiesRenderer extends JPanel implements TableCellRenderer {

    /**
     * Label text, line flag and label pixel width. paint sets these each time before it calls a
     * draw helper, and the helpers read them.
     */
    String _sampleText;
    boolean _drawLine;
    int strLen;
    G2dLineProperties lineProps;

    LinePropertiesRenderer(DataTypeEditor owner) {
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      // Selection is shown by a border in the table's selection color, while the background stays
      // the cell background set below.
      if (isSelected) {
        setBorder(BorderFactory.createLineBorder(table.getSelectionBackground()));
      } else {
        setBorder(null);
      }
      lineProps = (G2dLineProperties) table.getValueAt(row, column);

      Rectangle r = table.getCellRect(row, column, false);
      // Sizing to the cell rectangle gives paint and the helpers the cell's width and height
      // through getSize.
      setSize(r.width, r.height);

      setBackground(((RmaJTable) table).getCellBackground(row, column));
      // A cell without line properties gets an empty label, so paint never runs with a null
      // lineProps.
      if (lineProps == null) {
        return new JLabel();
      }
      return this;
    }

    @Override
    public void paint(Graphics g) {
      // super.paint fills the panel background. The area from x 15 to width minus 15 and y 20 to
      // height minus 10 is then painted in the fill pattern, or in white when the fill type is 0.
      // That area only shows in cells taller than 30 pixels.
      super.paint(g);
      Color oldColor = g.getColor();
      _drawLine = lineProps.drawLine();
      Dimension d = getSize();
      if (lineProps.getFillType() != 0) {
        g.setColor(lineProps.getFillColor());
        Paint oldPaint = ((Graphics2D) g).getPaint();
        ((Graphics2D) g).setPaint(FillPatternFactory.createFillPattern(lineProps.getFillType(), lineProps.getFillColor()));
        g.fillRect(15, 20, d.width - 30, d.height - 30);
        ((Graphics2D) g).setPaint(oldPaint);
      } else {
        g.setColor(Color.white);
        g.fillRect(15, 20, d.width - 30, d.height - 30);
      }
      g.setColor(lineProps.getLineColor());
      // The label's width under the current font sets where center and right labels start and how
      // wide the gap in a split line is. Without a label the width is 0.
      if (lineProps.hasLabel()) {
        _sampleText = lineProps.getLabel();
        strLen = g.getFontMetrics().stringWidth(_sampleText);
      } else {
        _sampleText = null;
        strLen = 0;
      }
      // label position: 0 above, 1 below, 2 center; alignment: 0 left, 1 right, 2 center
      if (lineProps.getLabelPosition() == 0
              && lineProps.getLabelAlignment() == 0) {
        drawAboveLeft(g);
      } else if (lineProps.getLabelPosition() == 0
              && lineProps.getLabelAlignment() == 2) {
        drawAboveCenter(g);
      } else if (lineProps.getLabelPosition() == 0
              && lineProps.getLabelAlignment() == 1) {
        drawAboveRight(g);
      } else if (lineProps.getLabelPosition() == 1
              && lineProps.getLabelAlignment() == 0) {
        drawBelowLeft(g);
      } else if (lineProps.getLabelPosition() == 1
              && lineProps.getLabelAlignment() == 2) {
        drawBelowCenter(g);
      } else if (lineProps.getLabelPosition() == 1
              && lineProps.getLabelAlignment() == 1) {
        drawBelowRight(g);
      } else if (lineProps.getLabelPosition() == 2
              && lineProps.getLabelAlignment() == 2) {
        drawCenterCenter(g);
      } else if (lineProps.getLabelPosition() == 2
              && lineProps.getLabelAlignment() == 1) {
        drawCenterRight(g);
      } else if (lineProps.getLabelPosition() == 2
              && lineProps.getLabelAlignment() == 0) {
        drawCenterLeft(g);
      }
      // Reached after any helper. It is also reached directly when position and alignment match
      // none of the nine pairs, in which case neither line nor label is drawn.
      g.setColor(oldColor);
    }

    /**
     * Every helper draws the line at y = height / 2 + 2, 5 pixels in from each side; for a 95 by
     * 24 cell that is y 14 from x 5 to 90. Above placements put the text baseline at that y minus
     * the font descent, so the text sits on the line. Left text starts 15 pixels in.
     */
    private void drawAboveLeft(Graphics g) {
      // does not work with string longer than (inside width)
      final int offset = 15;
      Dimension d = getSize();
      if (_drawLine) {
        drawLine(g, 5, d.height / 2 + 2, d.width - 5, d.height / 2 + 2);
      }
      if (_sampleText != null) {
        g.setColor(Color.black);
        g.drawString(_sampleText, offset, d.height / 2 + 2 - g.getFontMetrics().getDescent());
      }
    }

    /**
     * x is width / 2 minus half the label width, so a 30 pixel label in a 95 pixel cell starts at
     * 32.
     */
    private void drawAboveCenter(Graphics g) {
      // does not work with string longer than (inside width)
      Dimension d = getSize();
      if (_drawLine) {
        drawLine(g, 5, d.height / 2 + 2, d.width - 5, d.height / 2 + 2);
      }
      if (_sampleText != null) {
        g.setColor(Color.black);
        g.drawString(_sampleText, d.width / 2 - strLen / 2, d.height / 2 + 2 - g.getFontMetrics().getDescent());
      }
    }

    /**
     * The label ends 15 pixels before the right edge: x = width - 15 - label width.
     */
    private void drawAboveRight(Graphics g) {
      // does not work with string longer than (inside width)
      final int offset = 15;
      Dimension d = getSize();
      if (_drawLine) {
        drawLine(g, 5, d.height / 2 + 2, d.width - 5, d.height / 2 + 2);
      }
      if (_sampleText != null) {
        g.setColor(Color.black);
        g.drawString(_sampleText, d.width - offset - strLen, d.height / 2 + 2 - g.getFontMetrics().getDescent());
      }
    }

    /**
     * Below placements put the baseline at the line's y plus the font ascent, so the top of the
     * text meets the line. The left inset here is 10 rather than 15.
     */
    private void drawBelowLeft(Graphics g) {
      // does not work with string longer than (inside width)
      final int offset = 10;
      Dimension d = getSize();
      if (_drawLine) {
        drawLine(g, 5, d.height / 2 + 2, d.width - 5, d.height / 2 + 2);
      }
      if (_sampleText != null) {
        g.setColor(Color.black);
        g.drawString(_sampleText, offset, d.height / 2 + 2 + g.getFontMetrics().getAscent());
      }
    }

    /**
     * Same x as drawAboveCenter, with the text below the line.
     */
    private void drawBelowCenter(Graphics g) {
      // does not work with string longer than (inside width)
      Dimension d = getSize();
      if (_drawLine) {
        drawLine(g, 5, d.height / 2 + 2, d.width - 5, d.height / 2 + 2);
      }
      if (_sampleText != null) {
        g.setColor(Color.black);
        g.drawString(_sampleText, d.width / 2 - strLen / 2, d.height / 2 + 2 + g.getFontMetrics().getAscent());
      }
    }

    /**
     * The label ends 10 pixels before the right edge.
     */
    private void drawBelowRight(Graphics g) {
      // does not work with string longer than (inside width)
      final int offset = 10;
      Dimension d = getSize();
      if (_drawLine) {
        drawLine(g, 5, d.height / 2 + 2, d.width - 5, d.height / 2 + 2);
      }
      if (_sampleText != null) {
        g.setColor(Color.black);
        g.drawString(_sampleText, d.width - offset - strLen, d.height / 2 + 2 + g.getFontMetrics().getAscent());
      }
    }

    /**
     * Center placements split the line around the text and put the baseline half an ascent below
     * the line's y, minus 1. In a 95 pixel cell with a 30 pixel label, the first segment runs from
     * 5 to 53, the text from 50 to 80, and the second segment from 87 to 90.
     */
    private void drawCenterRight(Graphics g) {
      // does not work with string longer than (inside width)
      final int offset = 15;
      Dimension d = getSize();
      if (_drawLine) {
        drawLine(g, 5, d.height / 2 + 2, d.width - 12 - strLen, d.height / 2 + 2);
        drawLine(g, d.width - 10 + 2, d.height / 2 + 2, d.width - 5, d.height / 2 + 2);
      }
      if (_sampleText != null) {
        g.setColor(Color.black);
        g.drawString(_sampleText, d.width - offset - strLen, d.height / 2 + 2 + g.getFontMetrics().getAscent() / 2 - 1);
      }
    }

    /**
     * With width 95 and a 30 pixel label the center is 47, so the segments run from 5 to 30 and
     * from 64 to 90, and the text starts at 32.
     */
    private void drawCenterCenter(Graphics g) {
      // does not work with string longer than (inside width)
      Dimension d = getSize();
      if (_drawLine) {
        drawLine(g, 5, d.height / 2 + 2, d.width / 2 - strLen / 2 - 2, d.height / 2 + 2);
        drawLine(g, d.width / 2 + strLen / 2 + 2, d.height / 2 + 2, d.width - 5, d.height / 2 + 2);
      }
      if (_sampleText != null) {
        g.setColor(Color.black);
        g.drawString(_sampleText, d.width / 2 - strLen / 2, d.height / 2 + 2 + g.getFontMetrics().getAscent() / 2 - 1);
      }
    }

    /**
     * The stub from 5 to 8 comes before the text at x 15. The second segment starts at 12 plus the
     * label width, so at 42 for a 30 pixel label.
     */
    private void drawCenterLeft(Graphics g) {
      // does not work with string longer than (inside width)
      final int offset = 15;
      Dimension d = getSize();
      if (_drawLine) {
        drawLine(g, 5, d.height / 2 + 2, 8, d.height / 2 + 2);
        drawLine(g, 10 + strLen + 2, d.height / 2 + 2, d.width - 5, d.height / 2 + 2);
      }
      if (_sampleText != null) {
        g.setColor(Color.black);
        g.drawString(_sampleText, offset, d.height / 2 + 2 + g.getFontMetrics().getAscent() / 2 - 1);
      }
    }

    /**
     * Paints the fill band first, then the styled line over it, then the point symbol. Helpers
     * that split the line call this twice, so the fill and symbol are painted once per segment.
     * The color, paint, composite and stroke changed here are put back before returning.
     */
    private void drawLine(Graphics g, int x1, int y1, int x2, int y2) {
      int fillType = lineProps.getFillType();
      Color oldColor = g.getColor();

      Dimension d = getSize();
      Graphics2D g2d = (Graphics2D) g;

      // fill type: 0 none, 1 above the line, 2 below the line
      if (fillType != 0) {
        Color lineFColor = lineProps.getFillColor();

        // pattern 0 is a solid fill
        if (lineProps.getFillPattern() == 0) {
          g2d.setColor(lineFColor);
          // Type 1 fills the upper half from y 2 down to the line, and type 2 fills from the line
          // to the bottom. In a 24 pixel cell that is y 2 to 14 and y 14 to 24.
          if (lineProps.getFillType() == 1) {
            g2d.fillRect(5, 2, d.width - 9,
                    d.height / 2);
          } else if (lineProps.getFillType() == 2) {
            g2d.fillRect(5, d.height / 2 + 2, d.width - 9,
                    d.height / 2 - 2);
          }
        } else {
          Composite oldac = ((Graphics2D) g).getComposite();
          // Patterned fills are drawn at half opacity over what is already painted, and the
          // previous composite and paint are put back afterwards.
          AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
          Paint op = g2d.getPaint();
          int pattern = lineProps.getFillPattern();
          Paint tp = FillPatternFactory.createFillPattern(pattern, lineFColor);
          g2d.setPaint(tp);
          ((Graphics2D) g).setComposite(ac);
          if (lineProps.getFillType() == 1) {
            g2d.fillRect(5, 2, d.width - 9,
                    d.height / 2);
          } else if (lineProps.getFillType() == 2) {
            g2d.fillRect(5, d.height / 2 + 2, d.width - 9,
                    d.height / 2 - 2);
          }
          g2d.setComposite(oldac);
          g2d.setPaint(op);
        }
      }

      float lineThickness = lineProps.getLineWidth();
      float[] linePattern = lineProps.getLinePattern();
      g.setColor(lineProps.getLineColor());

      // now fill/draw the line width option
      Stroke oldStroke = g2d.getStroke();
      // Width and dash array come from the properties; butt caps, miter joins, miter limit 10 and
      // dash phase 0 are fixed.
      BasicStroke bs = new BasicStroke(lineThickness,
              BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
              10.0f, linePattern, 0.0f);
      g2d.setStroke(bs);
      g.drawLine(x1, y1, x2, y2);
      g2d.setStroke(oldStroke);
      boolean drawPoints = lineProps.drawPoints();
      if (drawPoints) {
        // The symbol is placed at the cell center on the line's y, whatever segment end points
        // were passed in.
        Symbol.draw(g, d.width / 2, d.height / 2 + 2,
                lineProps.getSymbolType(), lineProps.getPointLineColor(),
                lineProps.getPointFillColor(), lineProps.getSymbolSize());

      }

      g.setColor(oldColor);

    }
  }

  @SuppressWarnings("serial")
  static class ModifiableTabbedPane extends JTabbedPane implements Modifiable {

    private boolean _modified;

    public ModifiableTabbedPane(DataTypeEditor owner) {
    }

    @Override
    public void setModified(boolean modified) {
      // saveSelectedTabs checks this flag. Setting it true also passes the change up through
      // RMAUtil.setParentModified; setting it false clears the child components through
      // RMAUtil.setChildrenUnmodified.
      _modified = modified;
      if (modified) {
        RMAUtil.setParentModified(this);
      } else {
        RMAUtil.setChildrenUnmodified(this);
      }
    }

    @Override
    public boolean isModified() {
      return _modified;
    }
  }

  /**
   * @param args the command line arguments
   */
  public static void main(String[] args) {
    DataTypeEditor dataTypeEditor = new DataTypeEditor();
    // Marks the editor as started from main so closing it ends the JVM. fillForm then loads the
    // factory's data types and sizes the window before it is shown.
    dataTypeEditor.setStartedFromMain(true);
    dataTypeEditor.fillForm();
    dataTypeEditor.setVisible(true);
  }
}
