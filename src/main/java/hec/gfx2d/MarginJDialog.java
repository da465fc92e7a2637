package hec.gfx2d;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.awt.RMADecimalField;

/**
 * Edits the four page margins in inches.
 */
public class MarginJDialog extends JDialog implements ActionListener
{
	RMADecimalField _left = new RMADecimalField();
	RMADecimalField _right = new RMADecimalField();
	RMADecimalField _top = new RMADecimalField();
	RMADecimalField _bottom = new RMADecimalField();
	JButton _okButton = new JButton("OK");
	JButton _cancelButton = new JButton("Cancel");
	boolean _canceled = true;

	public MarginJDialog(Dialog parent, boolean modal)
	{
		super(parent, "Margins", modal);
		JPanel fields = new JPanel(new GridBagLayout());
		Insets insets = new Insets(3, 5, 3, 5);
		String[] names = {"Left (in):", "Right (in):", "Top (in):", "Bottom (in):"};
		RMADecimalField[] f = {_left, _right, _top, _bottom};
		for (int i = 0; i < f.length; i++) {
			f[i].setMinValue(0.0);
			fields.add(new JLabel(names[i]), new GridBagConstraints(0, i, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
			fields.add(f[i], new GridBagConstraints(1, i, 1, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 40, 0));
		}
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(_okButton);
		buttons.add(_cancelButton);
		_okButton.addActionListener(this);
		_cancelButton.addActionListener(this);
		getContentPane().add(fields, "Center");
		getContentPane().add(buttons, "South");
		pack();
		setLocationRelativeTo(parent);
	}

	public void setMargin(Margin m)
	{
		if (m == null)
			return;
		_left.setValue(m.getLeftMargin());
		_right.setValue(m.getRightMargin());
		_top.setValue(m.getTopMargin());
		_bottom.setValue(m.getBottomMargin());
	}

	/**
	 * @return the margins entered; an empty field counts as 0
	 */
	public Margin getMargin()
	{
		return new Margin(value(_left), value(_right), value(_top), value(_bottom));
	}

	static double value(RMADecimalField f)
	{
		double v = f.getValue();
		return (v == RMADecimalField.UNDEFINED || Double.isNaN(v) || v < 0) ? 0.0 : v;
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	public void setVisible(boolean b)
	{
		if (b)
			_canceled = true;
		super.setVisible(b);
	}

	public void actionPerformed(ActionEvent e)
	{
		_canceled = e.getSource() != _okButton;
		setVisible(false);
	}
}
