package hec.dssmapgui.client;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;

import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;
import rma.awt.RMAIntegerField;

/**
 * Edits the global properties (TSGlobalProperties) of one layer of time series icons: icon size,
 * label colors and font, whether labels are drawn and may overlap.
 */
public class TSGlobalPropPanel extends DefaultJPanel
{
	DmgTSLocationGlyph m_glyph = null;
	String m_layerName = null;
	RMAIntegerField m_iconSize = new RMAIntegerField();
	JButton m_fgColor = new JButton(" ");
	JButton m_bgColor = new JButton(" ");
	JButton m_fontButton = new JButton();
	Font m_font = null;
	JCheckBox m_drawLabels = new JCheckBox("Draw Labels");
	JCheckBox m_overlapLabels = new JCheckBox("Overlap Labels");

	public TSGlobalPropPanel(DmgTSLocationGlyph glyph)
	{
		super();
		buildControls();
		m_glyph = glyph;
	}

	private void buildControls()
	{
		setLayout(new GridBagLayout());
		int row = 0;
		addRow(row++, "Icon Size:", m_iconSize);
		addRow(row++, "Label Color:", m_fgColor);
		addRow(row++, "Label Background:", m_bgColor);
		addRow(row++, "Label Font:", m_fontButton);
		add(m_drawLabels, gc(1, row++, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE, RMAInsets.INSETS5550, 0, 0));
		add(m_overlapLabels, gc(1, row++, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE, RMAInsets.INSETS5555, 0, 0));
		final JButton[] colors = {m_fgColor, m_bgColor};
		for (int i = 0; i < colors.length; i++) {
			final JButton b = colors[i];
			b.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Color c = JColorChooser.showDialog(TSGlobalPropPanel.this, "Color", b.getBackground());
					if (c != null) {
						b.setBackground(c);
						setModified(true);
					}
				}
			});
		}
		m_fontButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// steps through the plain, bold and italic styles of the font
				if (m_font != null) {
					setLabelFont(m_font.deriveFont((m_font.getStyle() + 1) % 3));
					setModified(true);
				}
			}
		});
	}

	private void addRow(int row, String label, java.awt.Component comp)
	{
		add(new JLabel(label), gc(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL, RMAInsets.INSETS5550, 0, 0));
		add(comp, gc(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL, RMAInsets.INSETS5550, 0, 0));
	}

	void setLabelFont(Font f)
	{
		m_font = f;
		if (f != null)
			m_fontButton.setText(f.getName() + " " + f.getSize());
	}

	/**
	 * Returns the name of the property panel for the tree.
	 */
	public String getName()
	{
		return "Properties";
	}

	/**
	 * Fill the panel with the properties of the layer; null if no layer selected.
	 */
	public void fillPanel(String layerName)
	{
		if (m_glyph == null)
			return;
		m_layerName = layerName;
		if (m_layerName == null)
			return;
		TSGlobalProperties props = m_glyph.getProperties();
		m_iconSize.setValue(props.getIconSize(layerName));
		m_fgColor.setBackground(props.getLabelForeground(layerName));
		m_bgColor.setBackground(props.getBackgroundColor(layerName));
		setLabelFont(props.getFont(layerName));
		m_drawLabels.setSelected(props.drawLabels(layerName));
		m_overlapLabels.setSelected(props.overlapLabels(layerName));
		setModified(false);
	}

	/**
	 * Stores the panel into the glyph's properties for the layer.
	 * @return true
	 */
	public boolean savePanel()
	{
		if (m_glyph == null || m_layerName == null)
			return true;
		TSGlobalProperties props = m_glyph.getProperties();
		props.setIconSize(m_layerName, m_iconSize.getValue());
		props.setLabelForeground(m_layerName, m_fgColor.getBackground());
		props.setBackgroundColor(m_layerName, m_bgColor.getBackground());
		if (m_font != null)
			props.setFont(m_layerName, m_font);
		props.setDrawLabels(m_layerName, m_drawLabels.isSelected());
		props.setOverlapLabels(m_layerName, m_overlapLabels.isSelected());
		setModified(false);
		return true;
	}
}
