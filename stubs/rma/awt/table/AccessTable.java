/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A table that, like a database form, adds a blank row when the last row is edited. */
package rma.awt.table;

import java.awt.Component;
import java.util.Vector;

import javax.swing.event.ChangeEvent;

import rma.awt.RmaJTable;

public class AccessTable extends RmaJTable
{
	public AccessTable(Component parent)
	{
		super(parent);
	}

	public AccessTable(Component parent, String[] columnNames)
	{
		super(parent, columnNames);
	}

	public void editingStopped(ChangeEvent e)
	{
		int row = getEditingRow();
		int modelRow = row >= 0 && row < getRowCount() ? convertRowIndexToModel(row) : row;
		super.editingStopped(e);
		if (modelRow >= 0)
		{
			checkAppendRow(modelRow);
		}
	}

	/** After an edit of the given (model) row: when it is the last row, a blank row is added. */
	protected void checkAppendRow(int row)
	{
		int rows = getModel().getRowCount();
		if (row == rows - 1)
		{
			Vector blank = new Vector();
			for (int c = 0; c < getModel().getColumnCount(); c++)
			{
				blank.addElement("");
			}
			appendRow(blank);
		}
	}
}
