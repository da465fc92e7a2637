package hec.webedit.client;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A ColumnTableModel that is also a one-column TableModel, so it keeps its own listeners and can
 * be shown in a table by itself. Subclasses give the rows and cells.
 */
public abstract class AbstractColumnTableModel extends AbstractTableModel
	implements ColumnTableModel
{
	/** the table model this column is part of, if any */
	protected transient TableModel m_parentModel = null;

	public AbstractColumnTableModel()
	{
		super();
	}

	public void setParentModel(TableModel parent)
	{
		m_parentModel = parent;
	}

	public TableModel getParentModel()
	{
		return m_parentModel;
	}

	public String getColumnName()
	{
		return "";
	}

	public Class getColumnClass()
	{
		return Object.class;
	}

	public boolean isCellEditable(int rowIndex)
	{
		return false;
	}

	public void setValueAt(Object aValue, int rowIndex)
	{
	}

	public int getColumnCount()
	{
		return 1;
	}

	public String getColumnName(int column)
	{
		return getColumnName();
	}

	public Class getColumnClass(int column)
	{
		return getColumnClass();
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		return getValueAt(rowIndex);
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		setValueAt(aValue, rowIndex);
		fireTableCellUpdated(rowIndex, columnIndex);
	}

	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return isCellEditable(rowIndex);
	}
}
