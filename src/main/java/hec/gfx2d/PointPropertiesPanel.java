package hec.gfx2d;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.awt.RMAIntegerField;

/**
 * Edits the point symbol of a G2dLineProperties: its type, size, outline and fill colours.
 */
public class PointPropertiesPanel extends JPanel implements ActionListener
{
	G2dLineProperties _properties = null;
	JComboBox _symbolCombo = new JComboBox();
	RMAIntegerField _sizeField = new RMAIntegerField();
	ColorButton _lineColorButton = new ColorButton(null, 0, 0);
	ColorButton _fillColorButton = new ColorButton(null, 0, 0);

	public PointPropertiesPanel()
	{
		super(new GridBagLayout());
		Integer[] types = new Integer[Symbol.numSymbols()];
		for (int i = 0; i < types.length; i++)
			types[i] = new Integer(i);
		_symbolCombo.setModel(new DefaultComboBoxModel(types));
		_symbolCombo.setRenderer(new G2dSymbolRenderer(Color.blue, Color.blue));
		_sizeField.setMinValue(1);
		_sizeField.setMaxValue(50);
		_lineColorButton.addActionListener(this);
		_fillColorButton.addActionListener(this);

		Insets insets = new Insets(2, 5, 2, 5);
		add(new JLabel("Symbol:"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		add(_symbolCombo, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
		add(new JLabel("Size:"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		add(_sizeField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
		add(new JLabel("Line Color:"), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		add(_lineColorButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		add(new JLabel("Fill Color:"), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		add(_fillColorButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 0, 0));
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() instanceof ColorButton)
			((ColorButton)e.getSource()).buttonPressed();
	}

	/**
	 * Shows the symbol settings of the properties.
	 */
	public void setData(G2dLineProperties prop)
	{
		_properties = prop;
		if (prop == null)
			return;
		int type = prop.getSymbolType();
		if (type >= 0 && type < Symbol.numSymbols())
			_symbolCombo.setSelectedIndex(type);
		_sizeField.setValue(Math.round(prop.getSymbolSize()));
		_lineColorButton.setColor(prop.getPointLineColor());
		_fillColorButton.setColor(prop.getPointFillColor());
	}

	/**
	 * @return a copy of the properties given to setData with the symbol settings shown, or null
	 * when none were given
	 */
	public G2dLineProperties getData()
	{
		if (_properties == null)
			return null;
		G2dLineProperties prop = (G2dLineProperties)_properties.clone();
		prop.setSymbolType(_symbolCombo.getSelectedIndex() < 0 ? 0 : _symbolCombo.getSelectedIndex());
		int size = _sizeField.getValue();
		if (size > 0 && size != Integer.MIN_VALUE)
			prop.setSymbolSize(size);
		prop.setSymbolLineColor(_lineColorButton.getColor());
		prop.setSymbolFillColor(_fillColorButton.getColor());
		return prop;
	}

	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		Component[] comps = getComponents();
		for (int i = 0; i < comps.length; i++)
			comps[i].setEnabled(b);
	}
}
