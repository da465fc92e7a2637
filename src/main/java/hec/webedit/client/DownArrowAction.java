package hec.webedit.client;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.table.TableCellEditor;

import rma.awt.RmaJTable;

/**
 *  Action for the down arrow and enter keys in a table: moves the selection to the
 *  next editable row, or stops the current cell editing.
 */
public class DownArrowAction extends AbstractAction
{
	public DownArrowAction()
	{
	}

	public boolean isEnabled()
	{
		return true;
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (!(source instanceof RmaJTable))
		{
			return;
		}
		RmaJTable curTable = (RmaJTable) source;
		// When not editing, selection moves down to the nearest editable row, checked in column 0.
		if (!curTable.isEditing())
		{
			int curRow = curTable.getSelectedRow();
			int curCol = 0;
			int nextEditableRow = curRow;
			for (int ii = curRow + 1; ii < curTable.getRowCount(); ii++)
			{
				if (curTable.isCellEditable(ii, curCol))
				{
					nextEditableRow = ii;
					break;
				}
			}
			if (nextEditableRow > curRow)
			{
				curTable.changeSelection(nextEditableRow, 0, false, false);
			}
			return;
		}
		// While editing, the key commits the current edit instead of moving.
		TableCellEditor tce = curTable.getCellEditor();
		if (tce != null)
		{
			tce.stopCellEditing();
		}
	}
}
