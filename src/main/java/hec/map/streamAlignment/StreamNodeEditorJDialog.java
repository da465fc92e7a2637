package hec.map.streamAlignment;

import hec.model.StreamNode;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMADecimalField;
import rma.awt.RMAJDialog;

/**
 * Edits one stream node: its name, description and station. A default station follows from the
 * stream and cannot be typed.
 */
public class StreamNodeEditorJDialog extends RMAJDialog
{
	StreamNode _node;
	JTextField _name = new JTextField(20);
	JTextField _desc = new JTextField(20);
	JLabel _stream = new JLabel();
	JLabel _coord = new JLabel();
	JCheckBox _defaultStation = new JCheckBox("Use Default Station");
	RMADecimalField _station = new RMADecimalField();

	public StreamNodeEditorJDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
		setTitle("Stream Node Editor");
		getContentPane().setLayout(new GridBagLayout());
		int row = 0;
		row = addRow(row, "Name:", _name);
		row = addRow(row, "Description:", _desc);
		row = addRow(row, "Stream:", _stream);
		row = addRow(row, "Coordinate:", _coord);
		row = addRow(row, "", _defaultStation);
		row = addRow(row, "Station:", _station);
		_station.setPrecision(2);
		_defaultStation.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				_station.setEnabled(isEditable() && !_defaultStation.isSelected());
			}
		});

		// button set flags: OK, Apply and Cancel
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(14);
		getContentPane().add(cmdPanel, new GridBagConstraints(0, row, 2, 1, 1.0, 0.0,
			GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			public void buttonCmdActionPerformed(ActionEvent e) {
				// event ids: 2 = Apply, 4 = Cancel, 8 = OK
				switch (e.getID()) {
				case 2:
					saveDialog();
					break;
				case 4:
					setVisible(false);
					break;
				case 8:
					saveDialog();
					setVisible(false);
					break;
				}
			}
		});
		pack();
	}

	private int addRow(int row, String label, java.awt.Component comp)
	{
		getContentPane().add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 5, 2, 2), 0, 0));
		getContentPane().add(comp, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 5), 0, 0));
		return row + 1;
	}

	public void setData(StreamNode node)
	{
		_node = node;
	}

	public void fillDialog()
	{
		if (_node == null)
			return;
		_name.setText(_node.getName());
		_desc.setText(_node.getDescription());
		_stream.setText(_node.getStream() == null ? "" : _node.getStream().getName());
		_coord.setText(String.valueOf(_node.getStreamCoord()));
		_defaultStation.setSelected(_node.isDefaultStation());
		_station.setValue(_node.getStation());
		setEditable(isEditable());
	}

	public void setEditable(boolean editable)
	{
		super.setEditable(editable);
		_name.setEditable(editable);
		_desc.setEditable(editable);
		_defaultStation.setEnabled(editable);
		_station.setEnabled(editable && !_defaultStation.isSelected());
	}

	void saveDialog()
	{
		if (_node == null || !isEditable())
			return;
		_node.setName(_name.getText().trim());
		_node.setDescription(_desc.getText());
		_node.setDefaultStation(_defaultStation.isSelected());
		if (!_defaultStation.isSelected())
			_node.setStation(_station.getValue());
		if (_node.getStream() != null)
			_node.getStream().setModified(true);
	}
}
