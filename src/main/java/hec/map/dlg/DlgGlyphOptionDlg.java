/*
 * Edits a DlgGlyphDataRecord and the owning glyph's scale range through a tabbed dialog. The
 * two-argument constructor only builds the widgets; the full constructor then stores the glyph,
 * record and layer selection and calls setDataRecord, which copies the record's values into the
 * widgets. The widgets hold pending edits, with the color kept as the color button's background,
 * until Apply or OK runs applyChanges. applyChanges writes them back to the record, hands it to
 * the layer selection and notifies observers, while Cancel only hides the dialog.
 */
package hec.map.dlg;

import hec.map.JLayerSelection;
import hec.map.MapPanel;
import hec.map.MapScaleEditorPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMADecimalField;
import rma.awt.RmaJLabel;
import rma.util.RMAUtil;

public class DlgGlyphOptionDlg extends JDialog
{
	MapPanel _mapPanel;
	DlgGlyph _glyph;
	DlgGlyphDataRecord _data;
	JLayerSelection _layerSel;
	Frame _parent;
	JLabel labelName;
	JLabel label1;
	JButton buttonColor;
	JCheckBox checkboxNodes;
	JCheckBox checkboxLines;
	JCheckBox checkboxAreas;
	RMADecimalField satText;
	RMADecimalField brightText;
	RmaJLabel satLabel;
	RmaJLabel brightLabel;
	
	public DlgGlyphOptionDlg(Frame parent, boolean modal, MapPanel panel, DlgGlyph glyph,
		DlgGlyphDataRecord datarec, JLayerSelection jls)
	{
		// Builds the widgets first; _glyph must be assigned before setDataRecord because that
		// method reads the glyph's name and scale range.
		this(parent, modal);
		_layerSel = jls;
		_mapPanel = panel;
		_glyph = glyph;
		_parent = parent;
		setDataRecord(datarec);
		m_mapScalePanel.setMapPanel(_mapPanel);
		this.pack();
	}
	
	/**
	 * Can be called again on a reused dialog to reload every widget from a record, replacing edits
	 * that were never applied.
	 */
	public void setDataRecord(DlgGlyphDataRecord datarec) {
		_data = datarec;
		labelName.setText(_glyph.getName());
		setColor(_data.getDefaultColor());
		checkboxNodes.setSelected(_data.getDrawNodes());
		checkboxLines.setSelected(_data.getDrawLines());
		checkboxAreas.setSelected(_data.getDrawAreas());
		satText.setValue(_data.getSaturation());
		brightText.setValue(_data.getBrightness());
		m_mapScalePanel.setScale(_glyph.getMinimumScale(),_glyph.getMaximumScale());
	}

	/**
	 * Although declared after setDataRecord, this initializer runs right after the JDialog super
	 * call, so the panel exists before the constructor body adds it as the Scale tab.
	 */
	MapScaleEditorPanel m_mapScalePanel = new MapScaleEditorPanel();

	public DlgGlyphOptionDlg(Frame parent, boolean modal) 
	{
		super(parent, modal);
		// The outer layout is one column: row 0 holds the glyph name, row 1 the tabbed pane, which
		// takes all extra space through its weights, and row 2 the button panel.
		getContentPane().setLayout(new GridBagLayout());
		setTitle("USGS Digital Line Graph Editor");
		setVisible(false);
		setFont(new Font("Dialog", Font.PLAIN, 11));
		setBackground(Color.lightGray);
		labelName = new JLabel("");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(labelName, gbc);
		JTabbedPane tabbedPane = new JTabbedPane();
		JPanel propertiesPanel = new JPanel(new GridBagLayout());
		tabbedPane.add("Properties", propertiesPanel);
		tabbedPane.add("Scale", m_mapScalePanel);
		getContentPane().add(tabbedPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(5, 5, 0, 5), 0, 0));

		label1 = new JLabel("Default Color:");
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 2, 2, 2);
		// In the properties panel GridBagConstraints.REMAINDER ends a row, so the color label and
		// button share one row, each check box gets its own row, and each numeric field sits
		// beside its label.
		propertiesPanel.add(label1, gbc);
		
		buttonColor = new JButton();
		gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.insets = new Insets(2, 2, 2, 2);
		propertiesPanel.add(buttonColor, gbc);
		
		checkboxNodes = new JCheckBox("Draw Nodes");
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 2, 2, 2);
		propertiesPanel.add(checkboxNodes, gbc);
		
		checkboxLines = new JCheckBox("Draw Lines");
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 2, 2, 2);
		propertiesPanel.add(checkboxLines, gbc);
		
		checkboxAreas = new JCheckBox("Draw Areas");
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 2, 2, 2);
		propertiesPanel.add(checkboxAreas, gbc);
		
		satLabel = new RmaJLabel("Saturation (0-1):");
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(2, 2, 2, 2);
		propertiesPanel.add(satLabel,gbc);
		
		satText = new RMADecimalField();
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2,2,2,2);
		gbc.ipadx = 75;
		propertiesPanel.add(satText,gbc);
		
		brightLabel = new RmaJLabel("Brightness (0-1):");
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(2, 2, 2, 2);
		propertiesPanel.add(brightLabel,gbc);
		
		brightText = new RMADecimalField();
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2,2,2,2);
		gbc.ipadx = 75;
		propertiesPanel.add(brightText,gbc);
		
		// button set flags: OK, Apply and Cancel
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(14);
		getContentPane().add(cmdPanel, new GridBagConstraints(0, 2, 1,
						1, 1.0, 0.0, GridBagConstraints.SOUTHEAST,
						GridBagConstraints.HORIZONTAL,
						new Insets(5, 5, 5, 5), 0, 0));
	// The 14 passed to ButtonCmdPanel equals 2 + 4 + 8, the three ids handled here; any other
	// event id is ignored.
	cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener(){
			public void buttonCmdActionPerformed(ActionEvent e){
				// event ids: 2 = Apply, 4 = Cancel, 8 = OK
				switch (e.getID()) {
				case 2:
					buttonApply_Action(e);
					break;
				case 4:
					buttonCancel_Action(e);
					break;
				case 8:
					buttonOK_Action(e);
					break;
				}
			}
		});

		buttonColor.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					buttonColor_Action(e);
				}
			});
	}
	
	public Color getColor() {
		// The button's background doubles as the pending color, so no separate color field is
		// kept.
		return buttonColor.getBackground();
	}
	
	public void setColor(Color color) {
		buttonColor.setBackground(color);
	}
	
	void buttonColor_Action(ActionEvent event) {
		// The chosen color only recolors the button; the record changes when Apply or OK runs.
		Color newColor = RMAUtil.colorChooser(_parent,getColor());
		setColor(newColor);
	}
	
	void buttonCancel_Action(ActionEvent event) {
		// Hiding keeps unapplied widget edits; they are overwritten only when setDataRecord runs
		// again.
		setVisible(false);
	}
	
	void buttonOK_Action(ActionEvent event) {
		applyChanges();
		setVisible(false);
	}
	
	void buttonApply_Action(ActionEvent event) {
		applyChanges();
	}
	
	void applyChanges() {
		// The color and flag setters each notify observers as they run, so one apply can notify
		// several times before the final call below.
		_data.setDefaultColor(getColor());
		_data.setDrawNodes(checkboxNodes.isSelected());
		_data.setDrawLines(checkboxLines.isSelected());
		_data.setDrawAreas(checkboxAreas.isSelected());
		// The record clamps out-of-range entries, e.g. 1.5 is stored as 1.0.
		_data.setSaturation(satText.getValue());
		_data.setBrightness(brightText.getValue());
		_layerSel.setDataRecord(_data);
		// The record is marked modified and observers are notified with the layer selection only
		// after all six values are set, so they see the complete record.
		_data.setModified(true);
		_data.notifyObservers(_layerSel);
		// The scale range goes straight to the glyph rather than the record, and only after
		// observers were notified.
		_glyph.setMinimumScale(m_mapScalePanel.getMinimumScale());
		_glyph.setMaximumScale(m_mapScalePanel.getMaximumScale());
	}
}
