package hec.map.tin;

import hec.map.JLayerSelection;
import hec.map.MapPanel;
import hec.map.MapScaleEditorPanel;

import java.awt.Color;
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
import rma.util.RMAUtil;

/**
 * Option dialog for one TinGlyph: the line color, whether nodes are drawn, and the glyph's scale
 * range. Changes take effect only on Apply or OK.
 */
public class TinGlyphOptionDlg extends JDialog
{
	MapPanel _mapPanel;
	TinGlyph _glyph;
	TinGlyphDataRec _data;
	JLayerSelection _layerSel;
	Frame _parent;
	JLabel labelName = new JLabel("");
	JButton buttonColor = new JButton();
	JCheckBox checkboxNodes = new JCheckBox("Draw Nodes");
	MapScaleEditorPanel m_mapScalePanel = new MapScaleEditorPanel();

	public TinGlyphOptionDlg(Frame parent, boolean modal, MapPanel panel, TinGlyph glyph,
		TinGlyphDataRec datarec, JLayerSelection jls)
	{
		super(parent, modal);
		_layerSel = jls;
		_mapPanel = panel;
		_glyph = glyph;
		_parent = parent;
		buildControls();
		setDataRecord(datarec);
		m_mapScalePanel.setMapPanel(_mapPanel);
		pack();
	}

	private void buildControls()
	{
		setTitle("TIN Editor");
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(labelName, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		JPanel propertiesPanel = new JPanel(new GridBagLayout());
		propertiesPanel.add(new JLabel("Line Color:"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		propertiesPanel.add(buttonColor, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(2, 2, 2, 2), 20, 0));
		propertiesPanel.add(checkboxNodes, new GridBagConstraints(0, 1, 2, 1, 0.0, 1.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.add("Properties", propertiesPanel);
		tabbedPane.add("Scale", m_mapScalePanel);
		getContentPane().add(tabbedPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));

		// button set flags: OK, Apply and Cancel
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(14);
		getContentPane().add(cmdPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
			GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener(){
			public void buttonCmdActionPerformed(ActionEvent e){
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
		buttonColor.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Color newColor = RMAUtil.colorChooser(_parent, buttonColor.getBackground());
				if (newColor != null)
					buttonColor.setBackground(newColor);
			}
		});
	}

	/**
	 * Reloads every widget from the record, which discards any edits that were never applied.
	 */
	public void setDataRecord(TinGlyphDataRec datarec)
	{
		_data = datarec;
		labelName.setText(_glyph.getName());
		if (_data == null)
			return;
		buttonColor.setBackground(_data.getLineColor());
		checkboxNodes.setSelected(_data.getDrawNodes());
		m_mapScalePanel.setScale(_glyph.getMinimumScale(), _glyph.getMaximumScale());
	}

	void applyChanges()
	{
		if (_data == null)
			return;
		_data.setLineColor(buttonColor.getBackground());
		_data.setDrawNodes(checkboxNodes.isSelected());
		_layerSel.setDataRecord(_data);
		_data.setModified(true);
		_data.notifyObservers(_layerSel);
		_glyph.setMinimumScale(m_mapScalePanel.getMinimumScale());
		_glyph.setMaximumScale(m_mapScalePanel.getMaximumScale());
	}
}
