package hec.webedit.client;

import javax.swing.event.TableModelListener;

/**
 * The model of one column of a table: its rows, name, class and cells. Tables such as
 * TimeSeriesTableModel put several together.
 */
public interface ColumnTableModel
{
	public int getRowCount();

	public String getColumnName();

	public Class getColumnClass();

	public Object getValueAt(int rowIndex);

	public void setValueAt(Object aValue, int rowIndex);

	public boolean isCellEditable(int rowIndex);

	public void addTableModelListener(TableModelListener l);

	public void removeTableModelListener(TableModelListener l);
}
