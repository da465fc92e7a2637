package hec.map.streamAlignment;

import hec.model.StreamElement;
import hec.model.StreamNode;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAJDialog;
import rma.util.RMAIO;

/**
 * Edits a stream reach: its name and description and the stations of its nodes. A node's
 * station is its own when "Default" is unchecked, else it follows from the stream.
 */
public class StreamEditor extends RMAJDialog
{
	StreamElement _stream;
	JComboBox _selector = new JComboBox();
	JTextField _name = new JTextField(25);
	JTextField _desc = new JTextField(25);
	NodeModel _model = new NodeModel();
	JTable _table = new JTable(_model);
	String _stationText = "Station";
	boolean _filling = false;

	public StreamEditor(Frame parent, boolean modal)
	{
		super(parent, modal);
		setTitle("Stream Editor");
		getContentPane().setLayout(new GridBagLayout());
		addRow(0, "Stream:", _selector);
		addRow(1, "Name:", _name);
		addRow(2, "Description:", _desc);
		getContentPane().add(new JScrollPane(_table), new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
		_selector.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (!_filling && e.getStateChange() == ItemEvent.SELECTED)
					fillForm((StreamElement) _selector.getSelectedItem());
			}
		});

		// button set flags: OK, Apply and Cancel
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(14);
		getContentPane().add(cmdPanel, new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0,
			GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			public void buttonCmdActionPerformed(ActionEvent e) {
				// event ids: 2 = Apply, 4 = Cancel, 8 = OK
				switch (e.getID()) {
				case 2:
					saveForm();
					break;
				case 4:
					_model._pending.clear();
					_model.fireTableDataChanged();
					setVisible(false);
					break;
				case 8:
					saveForm();
					setVisible(false);
					break;
				}
			}
		});
	}

	private void addRow(int row, String label, java.awt.Component comp)
	{
		getContentPane().add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 2), 0, 0));
		getContentPane().add(comp, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 2, 0, 5), 0, 0));
	}

	/** the heading of the station column, such as "Station" or "River Mile" */
	public void setStationText(String text)
	{
		_stationText = text;
		_model.fireTableStructureChanged();
	}

	/** the reaches that can be picked */
	public void setSelectionList(Vector list)
	{
		_filling = true;
		_selector.removeAllItems();
		for (int i = 0; list != null && i < list.size(); i++)
			_selector.addItem(list.elementAt(i));
		_filling = false;
	}

	public void fillForm(StreamElement stream)
	{
		_stream = stream;
		_filling = true;
		_selector.setSelectedItem(stream);
		_filling = false;
		_name.setText(stream == null ? "" : stream.getName());
		_desc.setText(stream == null ? "" : stream.getDescription());
		_model._pending.clear();
		_model.fireTableDataChanged();
	}

	public void setEditable(boolean editable)
	{
		super.setEditable(editable);
		_name.setEditable(editable);
		_desc.setEditable(editable);
		_table.setEnabled(editable);
	}

	void saveForm()
	{
		if (_stream == null || !isEditable())
			return;
		if (_table.isEditing())
			_table.getCellEditor().stopCellEditing();
		_model.applyEdits();
		String name = _name.getText().trim();
		if (name.length() > 0 && !name.equals(_stream.getName()))
			_stream.setName(name);
		if (!_desc.getText().equals(_stream.getDescription()))
			_stream.setDescription(_desc.getText());
		_stream.setModified(true);
		_selector.repaint();
	}

	/**
	 * The nodes of the stream, from upstream to downstream.
	 */
	class NodeModel extends AbstractTableModel
	{
		/** node edits not yet applied: node to {station or null, default flag} */
		Hashtable _pending = new Hashtable();

		boolean isDefault(StreamNode node)
		{
			Object[] edit = (Object[]) _pending.get(node);
			return edit != null ? ((Boolean) edit[1]).booleanValue() : node.isDefaultStation();
		}

		void applyEdits()
		{
			for (Enumeration e = _pending.keys(); e.hasMoreElements();) {
				StreamNode node = (StreamNode) e.nextElement();
				Object[] edit = (Object[]) _pending.get(node);
				if (edit[0] != null)
					node.setStation(((Double) edit[0]).doubleValue());
				node.setDefaultStation(((Boolean) edit[1]).booleanValue());
			}
			_pending.clear();
		}

		StreamNode getNode(int row)
		{
			Vector nodes = _stream.getNodeVector();
			return (StreamNode) nodes.elementAt(nodes.size() - 1 - row);
		}

		public int getRowCount()
		{
			return _stream == null ? 0 : _stream.getNodeVector().size();
		}

		public int getColumnCount()
		{
			return 3;
		}

		public String getColumnName(int col)
		{
			switch (col) {
			case 0: return "Node";
			case 1: return _stationText;
			default: return "Default";
			}
		}

		public Class getColumnClass(int col)
		{
			return col == 2 ? Boolean.class : String.class;
		}

		public boolean isCellEditable(int row, int col)
		{
			if (!isEditable() || col == 0)
				return false;
			return col == 2 || !isDefault(getNode(row));
		}

		public Object getValueAt(int row, int col)
		{
			StreamNode node = getNode(row);
			Object[] edit = (Object[]) _pending.get(node);
			switch (col) {
			case 0: return node.getName();
			case 1: return RMAIO.setPrecision(edit != null && edit[0] != null ? ((Double) edit[0]).doubleValue() : node.getStation(), 2);
			default: return new Boolean(isDefault(node));
			}
		}

		public void setValueAt(Object value, int row, int col)
		{
			StreamNode node = getNode(row);
			Object[] edit = (Object[]) _pending.get(node);
			if (edit == null)
				edit = new Object[] {null, new Boolean(node.isDefaultStation())};
			if (col == 1) {
				double st = RMAIO.parseDouble(value.toString(), Double.NEGATIVE_INFINITY);
				if (st != Double.NEGATIVE_INFINITY)
					edit[0] = new Double(st);
			}
			else if (col == 2) {
				boolean b = ((Boolean) value).booleanValue();
				if (!b && ((Boolean) edit[1]).booleanValue() && edit[0] == null)
					edit[0] = new Double(node.getStation());
				edit[1] = new Boolean(b);
			}
			_pending.put(node, edit);
			fireTableDataChanged();
		}
	}
}
