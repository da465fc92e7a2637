package hec.webedit.client;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.table.TableCellEditor;

import rma.awt.RmaJTable;

/**
 *  Action for the up arrow key in a table: moves the selection to the
 *  previous editable row, or stops the current cell editing.
 */

public class UpArrowAction extends AbstractAction
{

	/**
	 *  Constructor for the UpArrowAction object
	 *
	 */
	public UpArrowAction()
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
		// When not editing, selection moves up to the nearest editable row, checked in column 0
		// only. It stays put if there is none above, or with no selection, where the row is -1.
		if (!curTable.isEditing())
		{
			int curRow = curTable.getSelectedRow();
			int curCol = 0;
			int nextEditableRow = curRow;
			for (int ii = curRow - 1; ii >= 0; ii--)
			{
				if (curTable.isCellEditable(ii, curCol))
				{
					nextEditableRow = ii;
					break;
				}
			}
			if (nextEditableRow < curRow)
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
