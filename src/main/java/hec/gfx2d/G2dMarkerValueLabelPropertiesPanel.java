package hec.gfx2d;

import hec.heclib.util.HecTime;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.TimeZone;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import rma.awt.DefaultJPanel;

/**
 * Edits the value, axis and label of a marker line. The value is a number, or on the X axis a
 * date and time.
 */
public class G2dMarkerValueLabelPropertiesPanel extends DefaultJPanel
{
	static final String[] AXIS_NAMES = {"X Axis", "Y Axis"};

	G2dMarkerProperties _properties = null;
	TimeZone _timeZone = null;
	JComboBox _axisCombo = new JComboBox(new DefaultComboBoxModel(AXIS_NAMES));
	JTextField _valueField = new JTextField(15);
	JCheckBox _labelCheck = new JCheckBox("Show Label");
	JTextField _labelField = new JTextField(15);
	JComboBox _positionCombo = new JComboBox(new DefaultComboBoxModel(G2dLineProperties.LABEL_POS_NAMES));
	JComboBox _alignCombo = new JComboBox(new DefaultComboBoxModel(G2dLineProperties.LABEL_ALIGN_NAMES));
	ColorButton _colorButton = new ColorButton(null, 0, 0);

	public G2dMarkerValueLabelPropertiesPanel()
	{
		super(new GridBagLayout());
		Insets insets = new Insets(3, 5, 3, 5);
		int row = 0;
		row = addRow("Axis:", _axisCombo, row, insets);
		row = addRow("Value:", _valueField, row, insets);
		add(_labelCheck, new GridBagConstraints(0, row++, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		row = addRow("Label:", _labelField, row, insets);
		row = addRow("Position:", _positionCombo, row, insets);
		row = addRow("Alignment:", _alignCombo, row, insets);
		row = addRow("Color:", _colorButton, row, insets);
		add(new JLabel(""), new GridBagConstraints(0, row, 2, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 0, 0));
		_axisCombo.addActionListener(this);
		_valueField.addActionListener(this);
		_labelCheck.addActionListener(this);
		_labelField.addActionListener(this);
		_positionCombo.addActionListener(this);
		_alignCombo.addActionListener(this);
		_colorButton.addActionListener(this);
	}

	private int addRow(String text, java.awt.Component c, int row, Insets insets)
	{
		add(new JLabel(text), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		add(c, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
		return row + 1;
	}

	public String getName()
	{
		return "Marker Value and Label";
	}

	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		if (e.getSource() == _colorButton)
			_colorButton.buttonPressed();
		super.actionPerformed(e);
	}

	/**
	 * @param zone the time zone dates of the X axis are shown in (null for the default zone)
	 */
	public void setData(G2dMarkerProperties prop, TimeZone zone)
	{
		_properties = prop;
		_timeZone = zone;
	}

	public void fillPanel()
	{
		if (_properties == null)
			return;
		_axisCombo.setSelectedIndex(_properties.drawOnAxis == 0 ? 0 : 1);
		_valueField.setText(Double.toString(_properties.markerValue));
		_labelCheck.setSelected(_properties.drawLabel);
		_labelField.setText(_properties.markerLabel == null ? "" : _properties.markerLabel);
		if (_properties.labelPosition >= 0 && _properties.labelPosition < G2dLineProperties.LABEL_POS_NAMES.length)
			_positionCombo.setSelectedIndex(_properties.labelPosition);
		if (_properties.labelAlign >= 0 && _properties.labelAlign < G2dLineProperties.LABEL_ALIGN_NAMES.length)
			_alignCombo.setSelectedIndex(_properties.labelAlign);
		_colorButton.setColor(_properties.labelColor);
		setModified(false);
	}

	/**
	 * @return the value typed: a number, or a date and time in minutes
	 */
	double parseValue(String text)
	{
		try {
			return Double.parseDouble(text.trim());
		}
		catch (NumberFormatException e) {
			HecTime time = new HecTime();
			time.set(text.trim());
			return time.value();
		}
	}

	public boolean savePanel()
	{
		if (_properties == null)
			return true;
		try {
			_properties.markerValue = parseValue(_valueField.getText());
		}
		catch (Exception e) {
			return false;
		}
		_properties.drawOnAxis = _axisCombo.getSelectedIndex() == 0 ? 0 : 1;
		_properties.drawLabel = _labelCheck.isSelected();
		_properties.markerLabel = _labelField.getText();
		_properties.labelPosition = Math.max(0, _positionCombo.getSelectedIndex());
		_properties.labelAlign = Math.max(0, _alignCombo.getSelectedIndex());
		_properties.labelColor = _colorButton.getColor();
		setModified(false);
		return true;
	}
}
