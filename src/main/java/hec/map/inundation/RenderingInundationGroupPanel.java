package hec.map.inundation;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import rma.lang.Modifiable;

public class RenderingInundationGroupPanel extends InundationGroupPanel
	implements Modifiable
{
	public RenderingInundationGroupPanel(String tabName) {
		super(tabName);
		// Shows only for rows inside the model whose clicked parameter cell is not blank; a click
		// on the label column counts as the first parameter column. The cell is selected first so
		// showProperties acts on the clicked cell.
		JPopupMenu popupMenu = new JPopupMenu() { public void show(Component invoker, int x, int y) {
			Point pt = new Point(x,y);
			int row = _inundationTable.rowAtPoint(pt);
			int col = Math.max(_inundationTable.columnAtPoint(pt),1);
			if (row < 0 || row >= _inundationTableModel.getRowCount() || _inundationTableModel.getValueAt(row,col).toString().trim().equals(""))
				return;
			_inundationTable.updateSelection(row,col,false,false);
			super.show(invoker,x,y);
		}};
		JMenuItem menuItem = new JMenuItem("Properties");
		menuItem.addActionListener(_listeners.add(this, menuItem, "showProperties"));
		popupMenu.add(menuItem);
		_inundationTable.setPopupMenu(popupMenu);
	}

	public void showProperties()
	{
		int colidx = _inundationTable.getSelectedColumn();
		int rowidx = _inundationTable.getSelectedRow();
		((RenderingInundationGroupTableModel)_inundationTableModel).showPropertiesDialog(colidx,rowidx);
	}
	
	public void fillPanel(Object obj) {
		if (!(obj instanceof InundationGroupSelection))
			return;
		InundationGroupSelection selection = (InundationGroupSelection)obj;
		// Commits any pending cell edit before the model's data is replaced, so the edit is not
		// lost.
		_inundationTable.commitEdit(true);
		// The model is created on the first fill and reused for later selections.
		if (_inundationTableModel == null) {
			_inundationTableModel = new RenderingInundationGroupTableModel(_inundationTable, selection);
		} else {
			_inundationTableModel.setData(selection);
		}
    }

	public boolean savePanel() {
		_inundationTable.commitEdit(true);
		_inundationTableModel.saveData();
		return true;
	}
}
