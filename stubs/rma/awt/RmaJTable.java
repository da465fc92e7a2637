/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A spreadsheet-like JTable: row operations, per-column editors, colours, popup menu, print and export. */
package rma.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import rma.awt.print.PageText;
import rma.awt.table.RmaTableModelInterface;
import rma.lang.Modifiable;
import rma.util.RMAUtil;

public class RmaJTable extends JTable implements ActionListener, MouseListener, Modifiable
{
	private Component _parent;
	private JScrollPane _scrollPane;
	private boolean _editable = true;
	private boolean _modified;
	private boolean _addRemoveEnabled = true;
	private boolean _popupMenuEnabled = true;
	private JPopupMenu _popupMenu;
	private boolean _processKeyEvents = true;
	private boolean _tabToEditCell;
	private int _precision = -1;
	private PageText _printTitle;
	private boolean _autoRowHeaders;
	private int _autoRowHeaderDataColumn = -1;
	private final Vector _cellEditorListeners = new Vector();
	/** Per model column: Integer -> editor, renderer, alignment, background, disabled flag. */
	private final Hashtable _columnEditors = new Hashtable();
	private final Hashtable _columnRenderers = new Hashtable();
	private final Hashtable _columnAlignment = new Hashtable();
	private final Hashtable _columnBackground = new Hashtable();
	private final Hashtable _columnDisabled = new Hashtable();
	/** Per model row. */
	private final Hashtable _rowBackground = new Hashtable();
	private final Hashtable _rowDisabled = new Hashtable();
	private final RmaTableCellRenderer _renderer = new RmaTableCellRenderer();

	public RmaJTable()
	{
		this(null, (String[]) null);
	}

	public RmaJTable(Component parent)
	{
		this(parent, (String[]) null);
	}

	public RmaJTable(Component parent, String[] columnNames)
	{
		super();
		_parent = parent;
		if (columnNames != null)
		{
			setModel(new RmaTableModel(columnNames, new Object[0][0], null));
		}
		else
		{
			setModel(new RmaTableModel());
		}
		getTableHeader().setReorderingAllowed(false);
		addMouseListener(this);
	}

	/** Runs the popup menu commands: insert, delete, print, printPreview and export. */
	public void actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();
		if ("insert".equals(cmd))
		{
			insertRow();
		}
		else if ("delete".equals(cmd))
		{
			deleteRow();
		}
		else if ("print".equals(cmd) || "printPreview".equals(cmd))
		{
			printData();
		}
		else if ("export".equals(cmd))
		{
			exportData();
		}
	}

	public void mousePressed(MouseEvent e)
	{
		showPopup(e);
	}

	public void mouseReleased(MouseEvent e)
	{
		showPopup(e);
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	// ------------------------------------------------------------------ scroll pane, popup

	/** The scroll pane that shows this table (made on first use). */
	public JScrollPane getScrollPane()
	{
		if (_scrollPane == null)
		{
			_scrollPane = new JScrollPane(this);
		}
		return _scrollPane;
	}

	public void setPopupMenuEnabled(boolean enabled)
	{
		_popupMenuEnabled = enabled;
	}

	/** A popup menu shown instead of the table's own one. */
	public void setPopupMenu(JPopupMenu popup)
	{
		_popupMenu = popup;
	}

	private void showPopup(MouseEvent e)
	{
		if (!e.isPopupTrigger() || !_popupMenuEnabled)
		{
			return;
		}
		Point p = javax.swing.SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), this);
		int row = rowAtPoint(p);
		if (row >= 0 && !isRowSelected(row))
		{
			changeSelection(row, Math.max(0, columnAtPoint(p)), false, false);
		}
		JPopupMenu popup = _popupMenu != null ? _popupMenu : buildPopup();
		popup.show(this, p.x, p.y);
	}

	private JPopupMenu buildPopup()
	{
		JPopupMenu popup = new JPopupMenu();
		boolean rowsChangeable = _editable && _addRemoveEnabled;
		popup.add(menuItem("Insert Row", "insert", rowsChangeable));
		popup.add(menuItem("Delete Row", "delete", rowsChangeable && getSelectedRowCount() > 0));
		popup.addSeparator();
		popup.add(menuItem("Print...", "print", true));
		popup.add(menuItem("Export...", "export", true));
		return popup;
	}

	private JMenuItem menuItem(String text, String command, boolean enabled)
	{
		JMenuItem item = new JMenuItem(text);
		item.setActionCommand(command);
		item.setEnabled(enabled);
		item.addActionListener(this);
		return item;
	}

	// ------------------------------------------------------------------ flags

	public void setEditable(boolean editable)
	{
		_editable = editable;
		if (!editable && isEditing())
		{
			getCellEditor().cancelCellEditing();
		}
	}

	public boolean isEditable()
	{
		return _editable;
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
		if (modified)
		{
			RMAUtil.setParentModified(this);
		}
	}

	/** Whether rows may be inserted and deleted from the popup menu. */
	public void setAddRemoveEnabled(boolean enabled)
	{
		_addRemoveEnabled = enabled;
	}

	/** When false, the table ignores key strokes. */
	public void setProcessKeyEvents(boolean process)
	{
		_processKeyEvents = process;
	}

	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
	{
		if (!_processKeyEvents)
		{
			return false;
		}
		if (_tabToEditCell && pressed && e.getKeyCode() == KeyEvent.VK_TAB && e.getModifiersEx() == 0)
		{
			boolean done = super.processKeyBinding(ks, e, condition, pressed);
			int row = getSelectedRow();
			int col = getSelectedColumn();
			if (row >= 0 && col >= 0 && isCellEditable(row, col))
			{
				editCellAt(row, col);
			}
			return done;
		}
		return super.processKeyBinding(ks, e, condition, pressed);
	}

	/** When true, Tab moves to the next cell and starts editing it. */
	public void setTabToEditCell(boolean tabToEdit)
	{
		_tabToEditCell = tabToEdit;
	}

	/** Number of decimal places shown for decimal numbers (negative: as stored). */
	public void setPrecision(int precision)
	{
		_precision = precision;
		repaint();
	}

	public int getPrecision()
	{
		return _precision;
	}

	// ------------------------------------------------------------------ editing

	public boolean isCellEditable(int row, int col)
	{
		if (!_editable || !isEnabled())
		{
			return false;
		}
		int mcol = convertColumnIndexToModel(col);
		int mrow = row >= 0 && row < getRowCount() ? convertRowIndexToModel(row) : row;
		if (_columnDisabled.containsKey(Integer.valueOf(mcol)) || _rowDisabled.containsKey(Integer.valueOf(mrow)))
		{
			return false;
		}
		return super.isCellEditable(row, col);
	}

	public void setColumnEnabled(boolean enabled, int col)
	{
		if (enabled)
		{
			_columnDisabled.remove(Integer.valueOf(col));
		}
		else
		{
			_columnDisabled.put(Integer.valueOf(col), Boolean.TRUE);
		}
		repaint();
	}

	public void setRowEnabled(boolean enabled, int row)
	{
		if (enabled)
		{
			_rowDisabled.remove(Integer.valueOf(row));
		}
		else
		{
			_rowDisabled.put(Integer.valueOf(row), Boolean.TRUE);
		}
		repaint();
	}

	/** Ends the edit in progress: keeps the value when commit is true, else drops it. */
	public void commitEdit(boolean commit)
	{
		if (isEditing())
		{
			TableCellEditor editor = getCellEditor();
			if (!commit || !editor.stopCellEditing())
			{
				editor.cancelCellEditing();
			}
		}
	}

	/** Told when any cell edit of this table stops or is cancelled. */
	public void addCellEditorListener(CellEditorListener l)
	{
		if (!_cellEditorListeners.contains(l))
		{
			_cellEditorListeners.addElement(l);
		}
	}

	public void removeCellEditorListener(CellEditorListener l)
	{
		_cellEditorListeners.removeElement(l);
	}

	public void editingStopped(ChangeEvent e)
	{
		super.editingStopped(e);
		setModified(true);
		Vector listeners = (Vector) _cellEditorListeners.clone();
		for (int i = 0; i < listeners.size(); i++)
		{
			((CellEditorListener) listeners.elementAt(i)).editingStopped(e);
		}
	}

	public void editingCanceled(ChangeEvent e)
	{
		super.editingCanceled(e);
		Vector listeners = (Vector) _cellEditorListeners.clone();
		for (int i = 0; i < listeners.size(); i++)
		{
			((CellEditorListener) listeners.elementAt(i)).editingCanceled(e);
		}
	}

	public TableCellEditor getCellEditor(int row, int col)
	{
		TableCellEditor editor = (TableCellEditor) _columnEditors.get(Integer.valueOf(convertColumnIndexToModel(col)));
		return editor != null ? editor : super.getCellEditor(row, col);
	}

	public void setColumnEditor(int col, TableCellEditor editor)
	{
		if (editor == null)
		{
			_columnEditors.remove(Integer.valueOf(col));
		}
		else
		{
			_columnEditors.put(Integer.valueOf(col), editor);
		}
	}

	/** Check boxes edit and show the column. */
	public void setCheckBoxCellEditor(int col)
	{
		JCheckBox box = new JCheckBox();
		box.setHorizontalAlignment(SwingConstants.CENTER);
		setColumnEditor(col, new DefaultCellEditor(box));
		_columnRenderers.put(Integer.valueOf(col), new CheckBoxRenderer());
	}

	/** A combo box of the items edits the column; the box is returned. */
	public JComboBox setComboBoxEditor(int col, Object[] items)
	{
		return setComboBoxEditor(col, items, false);
	}

	public JComboBox setComboBoxEditor(int col, Object[] items, boolean editable)
	{
		JComboBox box = new JComboBox(items == null ? new Object[0] : items);
		box.setEditable(editable);
		setColumnEditor(col, new DefaultCellEditor(box));
		return box;
	}

	public JComboBox setComboBoxEditor(int col, Vector items)
	{
		return setComboBoxEditor(col, items, false);
	}

	public JComboBox setComboBoxEditor(int col, Vector items, boolean editable)
	{
		return setComboBoxEditor(col, items == null ? new Object[0] : items.toArray(), editable);
	}

	/** Decimal-number editors for every column; blank cells allowed when allowBlank. */
	public void setDoubleCellEditor(boolean allowBlank)
	{
		for (int c = 0; c < getModel().getColumnCount(); c++)
		{
			setDoubleCellEditor(c, allowBlank);
		}
	}

	public void setDoubleCellEditor(int col)
	{
		setDoubleCellEditor(col, true);
	}

	/** A decimal-number editor for the column; the edited value is a Double (null when blank and allowed). */
	public void setDoubleCellEditor(int col, boolean allowBlank)
	{
		RMADecimalField field = new RMADecimalField();
		field.setPrecision(_precision);
		field.setBorder(javax.swing.BorderFactory.createEmptyBorder());
		setColumnEditor(col, new RMACellEditor(field, allowBlank));
		_columnAlignment.put(Integer.valueOf(col), Integer.valueOf(SwingConstants.RIGHT));
	}

	/** Decimal-number editors for columns first to last. */
	public void setDoubleCellEditor(int firstCol, int lastCol, boolean allowBlank)
	{
		for (int c = firstCol; c <= lastCol; c++)
		{
			setDoubleCellEditor(c, allowBlank);
		}
	}

	// ------------------------------------------------------------------ rendering

	public TableCellRenderer getCellRenderer(int row, int col)
	{
		TableCellRenderer r = (TableCellRenderer) _columnRenderers.get(Integer.valueOf(convertColumnIndexToModel(col)));
		if (r != null)
		{
			return r;
		}
		r = super.getCellRenderer(row, col);
		// the look and feel's own renderers for plain values give way to the table's renderer
		if (r instanceof javax.swing.plaf.UIResource && !Boolean.class.equals(getColumnClass(col))
			&& !javax.swing.Icon.class.isAssignableFrom(getColumnClass(col)))
		{
			return _renderer;
		}
		return r;
	}

	/** Uses the table's own renderer (precision, colours, alignment) for every column. */
	public void setCellRenderer()
	{
		setDefaultRenderer(Object.class, _renderer);
		setDefaultRenderer(Number.class, _renderer);
		setDefaultRenderer(Double.class, _renderer);
		setDefaultRenderer(Float.class, _renderer);
		setDefaultRenderer(Integer.class, _renderer);
		setDefaultRenderer(String.class, _renderer);
	}

	/** Horizontal alignment (SwingConstants) of a column's cells. */
	public void setHorizontalAlignment(int alignment, int col)
	{
		_columnAlignment.put(Integer.valueOf(col), Integer.valueOf(alignment));
		repaint();
	}

	public void setColumnBackground(int col, Color color)
	{
		if (color == null)
		{
			_columnBackground.remove(Integer.valueOf(col));
		}
		else
		{
			_columnBackground.put(Integer.valueOf(col), color);
		}
		repaint();
	}

	public void setRowBackground(int row, Color color)
	{
		if (color == null)
		{
			_rowBackground.remove(Integer.valueOf(row));
		}
		else
		{
			_rowBackground.put(Integer.valueOf(row), color);
		}
		repaint();
	}

	/** Drops the row and column colours. */
	public void clearColors()
	{
		_rowBackground.clear();
		_columnBackground.clear();
		repaint();
	}

	/** The background set for a cell's row or column (view indexes), or null for the default. */
	public Color getRowBackground(int row, int col)
	{
		int mrow = row >= 0 && row < getRowCount() ? convertRowIndexToModel(row) : row;
		Color c = (Color) _rowBackground.get(Integer.valueOf(mrow));
		if (c == null && col >= 0 && col < getColumnCount())
		{
			c = (Color) _columnBackground.get(Integer.valueOf(convertColumnIndexToModel(col)));
		}
		return c;
	}

	/** The background a cell is drawn with when not selected. */
	public Color getCellBackground(int row, int col)
	{
		Color c = getRowBackground(row, col);
		if (c != null)
		{
			return c;
		}
		if (!isCellEditable(row, col) && _editable && super.isCellEditable(row, col))
		{
			Color disabled = UIManager.getColor("TextField.disabledBackground");
			return disabled != null ? disabled : UIManager.getColor("Panel.background");
		}
		return getBackground();
	}

	/** Shows column 0 as row numbers (1, 2, ...) for rows whose data column has a value. */
	public void setAutoRowHeaders(boolean auto, int dataColumn)
	{
		_autoRowHeaders = auto;
		_autoRowHeaderDataColumn = dataColumn;
		repaint();
	}

	/** Headers split on new lines into several lines. */
	public void setMlHeaderRenderer()
	{
		getTableHeader().setDefaultRenderer(new MultiLineHeaderRenderer(getTableHeader().getDefaultRenderer()));
		getTableHeader().resizeAndRepaint();
	}

	/** Headers with a name line and a units line (new-line separated). */
	public void setUnitsHeaderRenderer()
	{
		setMlHeaderRenderer();
	}

	// ------------------------------------------------------------------ columns

	public void setColumnLabels(String[] labels)
	{
		TableModel model = getModel();
		if (model instanceof DefaultTableModel)
		{
			((DefaultTableModel) model).setColumnIdentifiers(labels);
			return;
		}
		for (int i = 0; i < labels.length && i < getColumnModel().getColumnCount(); i++)
		{
			getColumnModel().getColumn(i).setHeaderValue(labels[i]);
		}
		getTableHeader().repaint();
	}

	/** Column width in pixels; a negative width sizes the column to fit its contents. */
	public void setColumnWidth(int col, int width)
	{
		if (col < 0 || col >= getColumnModel().getColumnCount())
		{
			return;
		}
		if (width < 0)
		{
			width = fitWidth(col);
		}
		TableColumn column = getColumnModel().getColumn(col);
		column.setPreferredWidth(width);
		column.setWidth(width);
	}

	public void setColumnWidths(int[] widths)
	{
		for (int i = 0; widths != null && i < widths.length; i++)
		{
			setColumnWidth(i, widths[i]);
		}
	}

	/** Sizes each column to fit its header and cells. */
	public void columnSizes()
	{
		for (int c = 0; c < getColumnCount(); c++)
		{
			setColumnWidth(c, fitWidth(c));
		}
	}

	private int fitWidth(int col)
	{
		TableColumn column = getColumnModel().getColumn(col);
		TableCellRenderer hr = column.getHeaderRenderer();
		if (hr == null && getTableHeader() != null)
		{
			hr = getTableHeader().getDefaultRenderer();
		}
		int width = 15;
		if (hr != null)
		{
			width = Math.max(width, hr.getTableCellRendererComponent(this, column.getHeaderValue(), false, false,
				-1, col).getPreferredSize().width);
		}
		for (int r = 0; r < getRowCount(); r++)
		{
			Component c = prepareRenderer(getCellRenderer(r, col), r, col);
			width = Math.max(width, c.getPreferredSize().width);
		}
		return width + getIntercellSpacing().width + 4;
	}

	/** Hides a column (width 0) or shows it again at the given width. */
	public void setColumnVisible(int col, boolean visible, int width)
	{
		if (col < 0 || col >= getColumnModel().getColumnCount())
		{
			return;
		}
		TableColumn column = getColumnModel().getColumn(col);
		if (visible)
		{
			int w = width > 0 ? width : 75;
			column.setMinWidth(15);
			column.setMaxWidth(Integer.MAX_VALUE);
			column.setPreferredWidth(w);
			column.setWidth(w);
		}
		else
		{
			column.setMinWidth(0);
			column.setPreferredWidth(0);
			column.setWidth(0);
			column.setMaxWidth(0);
		}
	}

	/** Shows the header model's rows as a row header of the given width beside the table. */
	public void setViewportRowHeader(TableModel headerModel, TableCellRenderer renderer, int[][] spans, int width)
	{
		JTable header = new JTable(headerModel);
		header.setSelectionModel(getSelectionModel());
		header.setRowHeight(getRowHeight());
		header.setEnabled(false);
		header.setBackground(UIManager.getColor("TableHeader.background"));
		if (renderer != null)
		{
			header.setDefaultRenderer(Object.class, renderer);
		}
		header.setPreferredScrollableViewportSize(new Dimension(width, 0));
		if (header.getColumnCount() > 0)
		{
			header.getColumnModel().getColumn(0).setPreferredWidth(width);
		}
		getScrollPane().setRowHeaderView(header);
		if (header.getTableHeader() != null)
		{
			getScrollPane().setCorner(JScrollPane.UPPER_LEFT_CORNER, header.getTableHeader());
		}
	}

	// ------------------------------------------------------------------ rows and cells (model indexes)

	public int getNumRows()
	{
		return getModel().getRowCount();
	}

	/** Adds or removes rows at the end until the model has the given number (a model that can
	 * neither add nor remove rows is left as it is). */
	public void setNumRows(int rows)
	{
		TableModel model = getModel();
		if (model instanceof DefaultTableModel)
		{
			((DefaultTableModel) model).setRowCount(rows);
			return;
		}
		if (!(model instanceof RmaTableModelInterface))
		{
			return;
		}
		while (model.getRowCount() < rows)
		{
			appendRow(new Vector());
		}
		while (model.getRowCount() > rows)
		{
			deleteModelRow(model.getRowCount() - 1);
		}
	}

	public Object getCell(int row, int col)
	{
		return getModel().getValueAt(row, col);
	}

	/** Sets a cell of the model, adding rows when the row is past the end. */
	public void setCell(Object value, int row, int col)
	{
		if (row >= getModel().getRowCount())
		{
			setNumRows(row + 1);
		}
		getModel().setValueAt(value, row, col);
	}

	public Vector getRow(int row)
	{
		TableModel model = getModel();
		if (model instanceof RmaTableModelInterface)
		{
			return new Vector(((RmaTableModelInterface) model).getRow(row));
		}
		Vector cells = new Vector();
		for (int c = 0; c < model.getColumnCount(); c++)
		{
			cells.addElement(model.getValueAt(row, c));
		}
		return cells;
	}

	public void setRow(int row, Vector cells)
	{
		for (int c = 0; c < cells.size() && c < getModel().getColumnCount(); c++)
		{
			setCell(cells.elementAt(c), row, c);
		}
	}

	/** Every row's cells, as Vectors. */
	public Vector getCells()
	{
		Vector rows = new Vector();
		for (int r = 0; r < getModel().getRowCount(); r++)
		{
			rows.addElement(getRow(r));
		}
		return rows;
	}

	/** Replaces the rows with the given ones (a Collection of Vectors or arrays). */
	public void setCells(Collection rows)
	{
		deleteCells();
		if (rows == null)
		{
			return;
		}
		for (java.util.Iterator it = rows.iterator(); it.hasNext();)
		{
			Object row = it.next();
			if (row instanceof Object[])
			{
				Vector v = new Vector();
				Object[] a = (Object[]) row;
				for (int i = 0; i < a.length; i++)
				{
					v.addElement(a[i]);
				}
				row = v;
			}
			appendRow((Vector) row);
		}
	}

	public void appendRow(Vector cells)
	{
		insertModelRow(getModel().getRowCount(), cells);
	}

	public void appendRow(Object[] cells)
	{
		Vector v = new Vector();
		for (int i = 0; i < cells.length; i++)
		{
			v.addElement(cells[i]);
		}
		appendRow(v);
	}

	private void insertModelRow(int row, Vector cells)
	{
		TableModel model = getModel();
		if (model instanceof RmaTableModelInterface)
		{
			((RmaTableModelInterface) model).insertRow(row, cells);
		}
		else if (model instanceof DefaultTableModel)
		{
			((DefaultTableModel) model).insertRow(row, cells);
		}
	}

	private void deleteModelRow(int row)
	{
		TableModel model = getModel();
		if (model instanceof RmaTableModelInterface)
		{
			((RmaTableModelInterface) model).deleteRow(row);
		}
		else if (model instanceof DefaultTableModel)
		{
			((DefaultTableModel) model).removeRow(row);
		}
	}

	/** Inserts an empty row above the selected row (or at the end). */
	public void insertRow()
	{
		commitEdit(true);
		int row = getSelectedRow();
		int mrow = row >= 0 ? convertRowIndexToModel(row) : getModel().getRowCount();
		Vector cells = new Vector();
		cells.setSize(getModel().getColumnCount());
		insertModelRow(mrow, cells);
		setModified(true);
	}

	/** Deletes the selected rows. */
	public void deleteRow()
	{
		commitEdit(false);
		int[] rows = getSelectedRows();
		int[] mrows = new int[rows.length];
		for (int i = 0; i < rows.length; i++)
		{
			mrows[i] = convertRowIndexToModel(rows[i]);
		}
		java.util.Arrays.sort(mrows);
		for (int i = mrows.length - 1; i >= 0; i--)
		{
			deleteModelRow(mrows[i]);
		}
		if (mrows.length > 0)
		{
			setModified(true);
		}
	}

	public void removeLastRow()
	{
		int rows = getModel().getRowCount();
		if (rows > 0)
		{
			commitEdit(false);
			deleteModelRow(rows - 1);
		}
	}

	/** Removes all the rows. */
	public void deleteCells()
	{
		commitEdit(false);
		clearSelection();
		TableModel model = getModel();
		if (model instanceof RmaTableModelInterface)
		{
			((RmaTableModelInterface) model).clearAll();
		}
		else if (model instanceof DefaultTableModel)
		{
			((DefaultTableModel) model).setRowCount(0);
		}
	}

	/** Empties every cell, keeping the rows. */
	public void clearCells()
	{
		commitEdit(false);
		TableModel model = getModel();
		for (int r = 0; r < model.getRowCount(); r++)
		{
			for (int c = 0; c < model.getColumnCount(); c++)
			{
				model.setValueAt(null, r, c);
			}
		}
	}

	/** Selects a cell as a click would (toggle and extend as in changeSelection). */
	public void updateSelection(int row, int col, boolean toggle, boolean extend)
	{
		changeSelection(row, col, toggle, extend);
	}

	// ------------------------------------------------------------------ print and export

	public void setPrintTitle(PageText title)
	{
		_printTitle = title;
	}

	public PageText getPrintTitle()
	{
		return _printTitle;
	}

	/** Prints the table, with the print title as header. */
	public void printData()
	{
		commitEdit(true);
		MessageFormat header = null;
		if (_printTitle != null && _printTitle.getText() != null)
		{
			String text = _printTitle.getText().replace('\n', ' ').replace("'", "''")
				.replace("{", "'{'").replace("}", "'}'");
			header = new MessageFormat(text);
		}
		try
		{
			print(PrintMode.FIT_WIDTH, header, new MessageFormat("- {0} -"));
		}
		catch (PrinterException e)
		{
			JOptionPane.showMessageDialog(dialogParent(), "Could not print the table: " + e.getMessage(),
				"Print", JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Writes the table to a tab-separated text file the user picks. */
	public void exportData()
	{
		commitEdit(true);
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("Export Table");
		if (chooser.showSaveDialog(dialogParent()) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		File file = chooser.getSelectedFile();
		try
		{
			writeData(file);
		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(dialogParent(), "Could not write " + file + ": " + e.getMessage(),
				"Export", JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Writes the visible columns (header line first) as tab-separated text. */
	public void writeData(File file) throws IOException
	{
		PrintWriter out = new PrintWriter(new FileWriter(file));
		try
		{
			StringBuffer line = new StringBuffer();
			for (int c = 0; c < getColumnCount(); c++)
			{
				if (c > 0)
				{
					line.append('\t');
				}
				line.append(String.valueOf(getColumnName(c)).replace('\n', ' ').trim());
			}
			out.println(line);
			for (int r = 0; r < getRowCount(); r++)
			{
				line.setLength(0);
				for (int c = 0; c < getColumnCount(); c++)
				{
					if (c > 0)
					{
						line.append('\t');
					}
					line.append(_renderer.format(getValueAt(r, c)));
				}
				out.println(line);
			}
		}
		finally
		{
			out.close();
		}
	}

	private Component dialogParent()
	{
		return _parent != null ? _parent : this;
	}

	// ------------------------------------------------------------------ renderers

	/** The table's cell renderer: precision, alignment, row and column colours, auto row numbers. */
	class RmaTableCellRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int col)
		{
			Object shown = value;
			int mcol = convertColumnIndexToModel(col);
			if (_autoRowHeaders && mcol == 0)
			{
				Object data = _autoRowHeaderDataColumn >= 0 && _autoRowHeaderDataColumn < getModel().getColumnCount()
					? getModel().getValueAt(convertRowIndexToModel(row), _autoRowHeaderDataColumn) : null;
				shown = data != null && data.toString().length() > 0 ? String.valueOf(row + 1) : "";
			}
			super.getTableCellRendererComponent(table, format(shown), isSelected, hasFocus, row, col);
			Integer align = (Integer) _columnAlignment.get(Integer.valueOf(mcol));
			if (align != null)
			{
				setHorizontalAlignment(align.intValue());
			}
			else
			{
				setHorizontalAlignment(value instanceof Number ? SwingConstants.RIGHT : SwingConstants.LEFT);
			}
			if (!isSelected)
			{
				setBackground(getCellBackground(row, col));
				setForeground(table.getForeground());
			}
			return this;
		}

		String format(Object value)
		{
			if (value == null)
			{
				return "";
			}
			if (_precision >= 0 && (value instanceof Double || value instanceof Float))
			{
				double d = ((Number) value).doubleValue();
				if (Double.isNaN(d) || Double.isInfinite(d))
				{
					return "";
				}
				return RMADecimalField.format(d, _precision);
			}
			return value.toString();
		}
	}

	/** Shows a Boolean cell as a centred check box. */
	class CheckBoxRenderer extends JCheckBox implements TableCellRenderer
	{
		CheckBoxRenderer()
		{
			setHorizontalAlignment(SwingConstants.CENTER);
			setBorderPainted(false);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int col)
		{
			setSelected(value instanceof Boolean ? ((Boolean) value).booleanValue()
				: value != null && "true".equalsIgnoreCase(value.toString()));
			setBackground(isSelected ? table.getSelectionBackground() : getCellBackground(row, col));
			setEnabled(isCellEditable(row, col));
			return this;
		}
	}

	/** Header text split on new lines, drawn centred over several lines. */
	static class MultiLineHeaderRenderer implements TableCellRenderer
	{
		private final TableCellRenderer _base;

		MultiLineHeaderRenderer(TableCellRenderer base)
		{
			_base = base;
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int col)
		{
			String text = value == null ? "" : value.toString();
			if (text.indexOf('\n') >= 0)
			{
				StringBuffer html = new StringBuffer("<html><center>");
				String[] lines = text.split("\n", -1);
				for (int i = 0; i < lines.length; i++)
				{
					if (i > 0)
					{
						html.append("<br>");
					}
					String line = lines[i].replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
					html.append(line.trim().length() == 0 ? "&nbsp;" : line);
				}
				text = html.append("</center></html>").toString();
			}
			Component c = _base.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, col);
			if (c instanceof JLabel)
			{
				((JLabel) c).setHorizontalAlignment(SwingConstants.CENTER);
			}
			return c;
		}
	}
}
