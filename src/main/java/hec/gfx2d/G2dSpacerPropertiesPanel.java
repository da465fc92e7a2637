package hec.gfx2d;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import rma.awt.DefaultJPanel;
import rma.awt.RMAIntegerField;

/**
 * Edits the spacing of a G2dSpacer: automatic (from the axis text) or a fixed number of pixels.
 */
public class G2dSpacerPropertiesPanel extends DefaultJPanel
{
	G2dSpacer _spacer = null;
	JCheckBox _autoCheck = new JCheckBox("Automatic Spacing");
	RMAIntegerField _pixelField = new RMAIntegerField();

	public G2dSpacerPropertiesPanel()
	{
		super(new GridBagLayout());
		_pixelField.setMinValue(0);
		_autoCheck.addActionListener(this);
		_pixelField.addActionListener(this);
		Insets insets = new Insets(5, 5, 5, 5);
		add(_autoCheck, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		add(new JLabel("Spacing (pixels):"), new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 0, 0));
		add(_pixelField, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
	}

	public String getName()
	{
		return "Spacer";
	}

	public void setData(G2dSpacer spacer)
	{
		_spacer = spacer;
	}

	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		_pixelField.setEnabled(!_autoCheck.isSelected());
		super.actionPerformed(e);
	}

	public void fillPanel()
	{
		if (_spacer == null)
			return;
		boolean auto = _spacer.m_pixelSpacing < 0;
		_autoCheck.setSelected(auto);
		_pixelField.setValue(_spacer.getPixelSpacing());
		_pixelField.setEnabled(!auto);
		setModified(false);
	}

	public boolean savePanel()
	{
		if (_spacer == null)
			return true;
		if (_autoCheck.isSelected()) {
			_spacer.setPixelSpacing(-1);
		}
		else {
			int v = _pixelField.getValue();
			if (v == Integer.MIN_VALUE || v < 0)
				return false;
			_spacer.setPixelSpacing(v);
		}
		setModified(false);
		return true;
	}
}
