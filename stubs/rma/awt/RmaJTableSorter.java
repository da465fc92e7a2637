/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A table model showing another model's rows sorted by a column (header clicks sort), passing row edits on. */
package rma.awt;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

import rma.awt.table.RmaTableModelInterface;

public class RmaJTableSorter extends AbstractTableModel implements RmaTableModelInterface, TableModelListener
{
	protected RmaTableModelInterface _model;
	private int[] _indexes = new int[0];
	private int _sortColumn = -1;
	private boolean _ascending = true;

	public RmaJTableSorter(RmaTableModelInterface model)
	{
		_model = model;
		_model.addTableModelListener(this);
		reallocateIndexes();
	}

	/** Sorts ascending by the column from the start. */
	public RmaJTableSorter(RmaTableModelInterface model, int sortColumn)
	{
		this(model);
		sortByColumn(sortColumn, true);
	}

	public RmaTableModelInterface getModel()
	{
		return _model;
	}

	private void reallocateIndexes()
	{
		int rows = _model.getRowCount();
		_indexes = new int[rows];
		for (int i = 0; i < rows; i++)
		{
			_indexes[i] = i;
		}
	}

	/** Keeps the row map the size of the model (the model may change without telling). */
	private void checkModel()
	{
		if (_indexes.length != _model.getRowCount())
		{
			reallocateIndexes();
			if (_sortColumn >= 0)
			{
				sort();
			}
		}
	}

	public void tableChanged(TableModelEvent e)
	{
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
		{
			reallocateIndexes();
			fireTableStructureChanged();
			return;
		}
		reallocateIndexes();
		if (_sortColumn >= 0)
		{
			sort();
		}
		fireTableDataChanged();
	}

	/** Sorts the rows by the column's values. */
	public void sortByColumn(int column, boolean ascending)
	{
		_sortColumn = column;
		_ascending = ascending;
		checkModel();
		sort();
		fireTableDataChanged();
	}

	private void sort()
	{
		if (_sortColumn < 0 || _sortColumn >= _model.getColumnCount())
		{
			return;
		}
		Integer[] order = new Integer[_indexes.length];
		for (int i = 0; i < order.length; i++)
		{
			order[i] = Integer.valueOf(_indexes[i]);
		}
		java.util.Arrays.sort(order, new java.util.Comparator()
		{
			public int compare(Object a, Object b)
			{
				int r = compareValues(_model.getValueAt(((Integer) a).intValue(), _sortColumn),
					_model.getValueAt(((Integer) b).intValue(), _sortColumn));
				return _ascending ? r : -r;
			}
		});
		for (int i = 0; i < order.length; i++)
		{
			_indexes[i] = order[i].intValue();
		}
	}

	static int compareValues(Object a, Object b)
	{
		if (a == null || b == null)
		{
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		if (a instanceof Number && b instanceof Number)
		{
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		}
		if (a instanceof Date && b instanceof Date)
		{
			return ((Date) a).compareTo((Date) b);
		}
		if (a instanceof Boolean && b instanceof Boolean)
		{
			return ((Boolean) a).booleanValue() == ((Boolean) b).booleanValue() ? 0 : ((Boolean) a).booleanValue() ? 1 : -1;
		}
		if (a instanceof Comparable && a.getClass() == b.getClass() && !(a instanceof String))
		{
			return ((Comparable) a).compareTo(b);
		}
		return a.toString().compareToIgnoreCase(b.toString());
	}

	/** A click on a column header sorts by that column; a second click reverses the order. */
	public void addMouseListenerToHeaderInTable(final JTable table)
	{
		table.setColumnSelectionAllowed(false);
		JTableHeader header = table.getTableHeader();
		if (header == null)
		{
			return;
		}
		header.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				int viewColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
				if (e.getClickCount() != 1 || viewColumn < 0)
				{
					return;
				}
				int column = table.convertColumnIndexToModel(viewColumn);
				boolean ascending = column != _sortColumn || !_ascending;
				if (e.isShiftDown())
				{
					ascending = false;
				}
				sortByColumn(column, ascending);
			}
		});
	}

	/** The sorted model's row shown at the given row. */
	public int convertRowToModelRow(int row)
	{
		checkModel();
		return row >= 0 && row < _indexes.length ? _indexes[row] : row;
	}

	public int getMappedRow(int row)
	{
		return convertRowToModelRow(row);
	}

	// TableModel

	public int getRowCount()
	{
		return _model.getRowCount();
	}

	public int getColumnCount()
	{
		return _model.getColumnCount();
	}

	public String getColumnName(int col)
	{
		return _model.getColumnName(col);
	}

	public Class getColumnClass(int col)
	{
		return _model.getColumnClass(col);
	}

	public boolean isCellEditable(int row, int col)
	{
		return _model.isCellEditable(convertRowToModelRow(row), col);
	}

	public Object getValueAt(int row, int col)
	{
		return _model.getValueAt(convertRowToModelRow(row), col);
	}

	public void setValueAt(Object value, int row, int col)
	{
		_model.setValueAt(value, convertRowToModelRow(row), col);
	}

	// RmaTableModelInterface (rows given in sorted order)

	public void clearAll()
	{
		_model.clearAll();
	}

	public int getColumnParameter(int col)
	{
		return _model.getColumnParameter(col);
	}

	public int getUnitSystem()
	{
		return _model.getUnitSystem();
	}

	/** The model's rows themselves: a caller that reorders them reorders the table. */
	public Vector getDataVector()
	{
		return _model.getDataVector();
	}

	public Vector getRow(int row)
	{
		return _model.getRow(convertRowToModelRow(row));
	}

	public void addRow(Vector data)
	{
		_model.addRow(data);
	}

	public void insertRow(int row, Vector data)
	{
		_model.insertRow(row >= getRowCount() ? _model.getRowCount() : convertRowToModelRow(row), data);
	}

	public void deleteRow(int row)
	{
		_model.deleteRow(convertRowToModelRow(row));
	}
}
