package hec.watershed.client;

import hec.client.ClientApp;
import hec.model.DataList;
import hec.model.DataListContainer;
import hec.model.DataObject;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAJDialog;

/**
 * Edits the names and descriptions of the watershed's data: its conditions, impact areas,
 * computation points and projects, one table row each.
 */
public class WatershedDataEditor extends RMAJDialog
{
	/** the kinds of data shown, with the names shown for them */
	static final String[][] TYPES = {
		{"hec.watershed.model.Condition", "Condition"},
		{"hec.watershed.model.ImpactArea", "Impact Area"},
		{"hec.watershed.model.ComputationPoint", "Computation Point"},
		{"hec.watershed.model.Reservoir", "Reservoir"},
		{"hec.watershed.model.Levee", "Levee"},
		{"hec.watershed.model.Diversion", "Diversion"},
		{"hec.watershed.model.ChannelMod", "Channel Modification"},
		{"hec.watershed.model.StoragePool", "Off Channel Storage"},
		{"hec.watershed.model.OtherProject", "Other Project"}};

	Vector _rows = new Vector();
	DataModel _model = new DataModel();
	JTable _table = new JTable(_model);

	public WatershedDataEditor(Frame parent, boolean modal)
	{
		super(parent, modal);
		setTitle("Watershed Data");
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(new JScrollPane(_table), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
		_table.getColumnModel().getColumn(0).setPreferredWidth(120);
		_table.getColumnModel().getColumn(1).setPreferredWidth(150);
		_table.getColumnModel().getColumn(2).setPreferredWidth(300);

		// button set flags: OK, Apply and Cancel
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(14);
		getContentPane().add(cmdPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
			GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			public void buttonCmdActionPerformed(ActionEvent e) {
				// event ids: 2 = Apply, 4 = Cancel, 8 = OK
				switch (e.getID()) {
				case 2:
					saveForm();
					break;
				case 4:
					setVisible(false);
					break;
				case 8:
					if (saveForm())
						setVisible(false);
					break;
				}
			}
		});
		pack();
	}

	/**
	 * Reads the watershed's data from the workspace.
	 */
	public void fillForm()
	{
		_rows.removeAllElements();
		DataListContainer dlc = ClientApp.Workspace() == null ? null
			: ClientApp.Workspace().getDataListContainer();
		for (int t = 0; dlc != null && t < TYPES.length; t++) {
			DataList dl = dlc.getDataList(TYPES[t][0]);
			DataObject[] objs = dl == null ? null : dl.getObjects();
			for (int i = 0; objs != null && i < objs.length; i++) {
				if (objs[i] != null)
					_rows.addElement(new Object[] {TYPES[t][1], objs[i], objs[i].getName(),
						objs[i].getDescription()});
			}
		}
		_model.fireTableDataChanged();
	}

	/**
	 * Writes the changed names and descriptions back; stops at a name another object of the same
	 * kind holds, as the New dialogs do, and returns false.
	 */
	boolean saveForm()
	{
		if (!isEditable())
			return true;
		if (_table.isEditing())
			_table.getCellEditor().stopCellEditing();
		String[] oldNames = new String[_rows.size()];
		String[] oldDescs = new String[_rows.size()];
		boolean[] changedRows = new boolean[_rows.size()];
		for (int i = 0; i < _rows.size(); i++) {
			Object[] row = (Object[]) _rows.elementAt(i);
			DataObject obj = (DataObject) row[1];
			String name = ((String) row[2]).trim();
			String desc = (String) row[3];
			oldNames[i] = obj.getName();
			oldDescs[i] = obj.getDescription();
			boolean changed = false;
			if (name.length() > 0 && !name.equals(obj.getName())) {
				if (!name.equalsIgnoreCase(obj.getName()) && ((DataList) obj.getDataList()).doesExist(name)) {
					JOptionPane.showMessageDialog(this, name + " is already used, enter a unique name.",
						"Name Conflict", JOptionPane.ERROR_MESSAGE);
					for (int j = i - 1; j >= 0; j--) {
						if (changedRows[j]) {
							DataObject prev = (DataObject) ((Object[]) _rows.elementAt(j))[1];
							prev.setName(oldNames[j]);
							prev.setDescription(oldDescs[j]);
						}
					}
					return false;
				}
				obj.setName(name);
				changed = true;
			}
			if (desc != null && !desc.equals(obj.getDescription())) {
				obj.setDescription(desc);
				changed = true;
			}
			changedRows[i] = changed;
		}
		for (int i = 0; i < _rows.size(); i++) {
			if (changedRows[i])
				((DataObject) ((Object[]) _rows.elementAt(i))[1]).setModified(true);
		}
		return true;
	}

	class DataModel extends AbstractTableModel
	{
		public int getRowCount()
		{
			return _rows.size();
		}

		public int getColumnCount()
		{
			return 3;
		}

		public String getColumnName(int col)
		{
			return col == 0 ? "Type" : col == 1 ? "Name" : "Description";
		}

		public boolean isCellEditable(int row, int col)
		{
			return col > 0 && isEditable();
		}

		public Object getValueAt(int row, int col)
		{
			Object[] r = (Object[]) _rows.elementAt(row);
			return col == 0 ? r[0] : r[col + 1];
		}

		public void setValueAt(Object value, int row, int col)
		{
			if (col > 0)
				((Object[]) _rows.elementAt(row))[col + 1] = value == null ? "" : value.toString();
		}
	}
}
