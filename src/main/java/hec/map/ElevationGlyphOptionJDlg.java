package hec.map;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMADecimalField;
import rma.awt.RMAIntegerField;

/**
 * Option dialog of an elevation glyph (DEM, raster, TIN): the color range and shading of its
 * data record, and the glyph's scale range. Changes take effect on Apply or OK.
 */
public class ElevationGlyphOptionJDlg extends JDialog
{
	MapPanel _mapPanel;
	ElevationGlyph _glyph;
	ElevationGlyphDataRecord _data;
	JLayerSelection _layerSel;
	JLabel labelName = new JLabel("");
	JCheckBox autoContourCheck = new JCheckBox("Automatic Color Range");
	RMADecimalField minText = new RMADecimalField();
	RMADecimalField maxText = new RMADecimalField();
	RMAIntegerField contoursText = new RMAIntegerField();
	RMADecimalField ticText = new RMADecimalField();
	RMADecimalField satText = new RMADecimalField();
	RMADecimalField brightText = new RMADecimalField();
	RMADecimalField alphaText = new RMADecimalField();
	JCheckBox aspectCheck = new JCheckBox("Shade by Aspect");
	RMADecimalField aspectText = new RMADecimalField();
	RMADecimalField asimuthText = new RMADecimalField();
	RMADecimalField elevFactorText = new RMADecimalField();
	JCheckBox edgesCheck = new JCheckBox("Draw Edges");
	MapScaleEditorPanel m_mapScalePanel = new MapScaleEditorPanel();

	public ElevationGlyphOptionJDlg(Frame parent, boolean modal, MapPanel panel, ElevationGlyph glyph,
		ElevationGlyphDataRecord datarec, JLayerSelection jls)
	{
		super(parent, modal);
		_mapPanel = panel;
		_glyph = glyph;
		_layerSel = jls;
		buildComponents();
		setGlyphDataRecord(datarec);
		m_mapScalePanel.setMapPanel(_mapPanel);
		pack();
	}

	private void buildComponents()
	{
		setTitle("Elevation Options");
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(labelName, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));

		JPanel props = new JPanel(new GridBagLayout());
		int row = 0;
		props.add(autoContourCheck, new GridBagConstraints(0, row++, 2, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		row = addField(props, row, "Minimum Value:", minText);
		row = addField(props, row, "Maximum Value:", maxText);
		row = addField(props, row, "Number of Contours:", contoursText);
		row = addField(props, row, "Tic Interval:", ticText);
		row = addField(props, row, "Saturation (0-1):", satText);
		row = addField(props, row, "Brightness (0-1):", brightText);
		row = addField(props, row, "Opacity (0-1):", alphaText);

		JPanel shading = new JPanel(new GridBagLayout());
		int srow = 0;
		shading.add(aspectCheck, new GridBagConstraints(0, srow++, 2, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		srow = addField(shading, srow, "Sun Angle:", aspectText);
		srow = addField(shading, srow, "Sun Elevation:", asimuthText);
		srow = addField(shading, srow, "Elevation Factor:", elevFactorText);
		shading.add(edgesCheck, new GridBagConstraints(0, srow++, 2, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.add("Colors", props);
		tabbedPane.add("Shading", shading);
		tabbedPane.add("Scale", m_mapScalePanel);
		getContentPane().add(tabbedPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));

		// button set flags: OK, Apply and Cancel
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(14);
		getContentPane().add(cmdPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
			GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			public void buttonCmdActionPerformed(ActionEvent e) {
				// event ids: 2 = Apply, 4 = Cancel, 8 = OK
				switch (e.getID()) {
				case 2:
					applyChanges();
					break;
				case 4:
					setVisible(false);
					break;
				case 8:
					applyChanges();
					setVisible(false);
					break;
				}
			}
		});
	}

	private static int addField(JPanel panel, int row, String label, Component field)
	{
		panel.add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		panel.add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 75, 0));
		return row + 1;
	}

	/**
	 * Reloads every field from the record, discarding edits not applied.
	 */
	public void setGlyphDataRecord(ElevationGlyphDataRecord datarec)
	{
		_data = datarec;
		labelName.setText(_glyph.getName());
		if (_data == null)
			return;
		autoContourCheck.setSelected(_data.getAutoContour());
		minText.setValue(_data.getColorContour().getMinValue());
		maxText.setValue(_data.getColorContour().getMaxValue());
		contoursText.setValue(_data.getNumberConturs());
		ticText.setValue(_data.getTicInterval());
		satText.setValue(_data.getSaturation());
		brightText.setValue(_data.getBrightness());
		alphaText.setValue(_data.getAlpha());
		aspectCheck.setSelected(_data.getAspectEnabled());
		aspectText.setValue(_data.getAspectAngle());
		asimuthText.setValue(_data.getAsimuthAngle());
		elevFactorText.setValue(_data.getElevFactor());
		edgesCheck.setSelected(_data.getDrawEdges());
		m_mapScalePanel.setScale(_glyph.getMinimumScale(), _glyph.getMaximumScale());
	}

	void applyChanges()
	{
		if (_data == null)
			return;
		_data.setAutoContour(autoContourCheck.isSelected());
		if (autoContourCheck.isSelected()) {
			_data.getColorContour().setMinValue(_glyph.getMinimumElevation());
			_data.getColorContour().setMaxValue(_glyph.getMaximumElevation());
		}
		else {
			_data.getColorContour().setMinValue(minText.getValue());
			_data.getColorContour().setMaxValue(maxText.getValue());
		}
		_data.setNumberConturs(contoursText.getValue());
		_data.setTicInterval(ticText.getValue());
		_data.setSaturation(satText.getValue());
		_data.setBrightness(brightText.getValue());
		_data.setAlpha((float) alphaText.getValue());
		_data.setAspectEnabled(aspectCheck.isSelected());
		_data.setAspectAngle(aspectText.getValue());
		_data.setAsimuthAngle(asimuthText.getValue());
		_data.setElevFactor(elevFactorText.getValue());
		_data.setDrawEdges(edgesCheck.isSelected());
		_layerSel.setDataRecord(_data);
		_data.setModified(true);
		_data.notifyObservers(_layerSel);
		_glyph.setMinimumScale(m_mapScalePanel.getMinimumScale());
		_glyph.setMaximumScale(m_mapScalePanel.getMaximumScale());
	}
}
