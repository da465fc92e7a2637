/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * Asks for a whole number (rows to insert, a tab size, ...). */
package rma.awt;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class InsertDlg extends RMAJDialog
{
	private final JLabel _label = new JLabel("Number of rows to insert:");
	private final RMAIntegerField _field = new RMAIntegerField(1, 5);
	private boolean _canceled = true;

	public InsertDlg(Frame owner, boolean modal)
	{
		super(owner, "Insert Rows", modal);
		build();
	}

	public InsertDlg(Dialog owner, boolean modal)
	{
		super(owner, "Insert Rows", modal);
		build();
	}

	private void build()
	{
		getContentPane().setLayout(new GridBagLayout());
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		row.add(_label);
		row.add(_field);
		_field.setMinValue(1);
		_label.setLabelFor(_field);
		getContentPane().add(row, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL, RMAInsets.INSETS5555, 0, 0));
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		buttons.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				_canceled = e.getID() != ButtonCmdPanel.OK || _field.getValueUndefined(0) < 1;
				setVisible(false);
			}
		});
		getContentPane().add(buttons, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.SOUTHEAST,
			GridBagConstraints.HORIZONTAL, RMAInsets.INSETS5555, 0, 0));
		registerEnterKey(true);
		registerEscapeKey(true);
		pack();
	}

	public void setVisible(boolean visible)
	{
		if (visible)
		{
			_canceled = true;
			pack();
			setLocationRelativeTo(getParent());
			_field.selectAll();
		}
		super.setVisible(visible);
	}

	public void setLabelText(String text)
	{
		_label.setText(text);
	}

	public void setRowsToInsert(int rows)
	{
		_field.setValue(rows);
	}

	/** The number entered (at least 1). */
	public int getRowsToInsert()
	{
		return Math.max(1, _field.getValueUndefined(1));
	}

	public boolean isCanceled()
	{
		return _canceled;
	}
}
