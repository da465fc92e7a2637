package hec.watershed.client;

import hec.model.StreamJunction;
import hec.model.StreamNode;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAJDialog;

/**
 * Asks where a computation point placed at a stream junction goes: at the junction itself or on
 * one of the streams meeting there, and its name and description.
 */
public class PlaceCompPtDialog extends RMAJDialog
{
	static final String AT_JUNCTION = "At the Junction";
	StreamJunction _junction;
	JComboBox _place = new JComboBox();
	JTextField _nameField = new JTextField(20);
	JTextField _descField = new JTextField(20);
	boolean _canceled = true;

	public PlaceCompPtDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
		setTitle("Place Computation Point");
		getContentPane().setLayout(new GridBagLayout());
		addRow(0, "Place:", _place);
		addRow(1, "Name:", _nameField);
		addRow(2, "Description:", _descField);
		// button set flags: OK and Cancel
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(12);
		getContentPane().add(cmdPanel, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0,
			GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			public void buttonCmdActionPerformed(ActionEvent e) {
				// event ids: 4 = Cancel, 8 = OK
				if (e.getID() == 8) {
					if (_nameField.getText().trim().length() == 0)
						return;
					_canceled = false;
				}
				else
					_canceled = true;
				setVisible(false);
			}
		});
		pack();
	}

	private void addRow(int row, String label, java.awt.Component comp)
	{
		getContentPane().add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 2), 0, 0));
		getContentPane().add(comp, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 2, 0, 5), 0, 0));
	}

	/**
	 * The choices are the junction and each stream with a node at it.
	 */
	public void setJunction(StreamJunction junction)
	{
		_junction = junction;
		_place.removeAllItems();
		_place.addItem(AT_JUNCTION);
		Vector nodes = junction.getNodeVector();
		for (int i = 0; i < nodes.size(); i++) {
			StreamNode node = (StreamNode) nodes.elementAt(i);
			if (node != null && node.getStream() != null)
				_place.addItem(node.getStream());
		}
		_canceled = true;
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	/**
	 * The junction, or the stream picked.
	 */
	public Object getSelectedObject()
	{
		Object obj = _place.getSelectedItem();
		if (obj == null || AT_JUNCTION.equals(obj))
			return _junction;
		return obj;
	}

	/** the name given to the computation point */
	public String getName()
	{
		return _nameField == null ? super.getName() : _nameField.getText().trim();
	}

	public String getDescription()
	{
		return _descField.getText();
	}
}
