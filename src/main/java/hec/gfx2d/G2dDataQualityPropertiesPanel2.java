/*
 * Edits the four quality-symbol groups (valid, questionable, rejected, missing) and the
 * draw-quality flag, all held in one G2dLineProperties. The caller hands that object over with
 * setData, then fillPanel copies each group into a new G2dLineProperties for its own
 * PointPropertiesPanel and sets the None/Custom radio. savePanel writes the four panels' values
 * and the radio choice straight back into the same object. Choosing None disables the four symbol
 * panels and Custom enables them.
 */
package hec.gfx2d;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;

import rma.awt.DefaultJPanel;

/**
 * This panel will allow the user to default or customize the symbols used
 * to portray data quality codes for a series of data:
 * valid, questionable, rejected and missing.
 */
public class G2dDataQualityPropertiesPanel2 extends DefaultJPanel {

	/**
	 * Shared with the caller; while it is null, fillPanel and savePanel both do nothing.
	 */
	G2dLineProperties m_properties;

	public G2dDataQualityPropertiesPanel2() {
		m_properties = null;
		// Enabled state follows the radio buttons; fillPanel depends on these listeners, because
		// it selects a radio through doClick.
		this.customPanel.jNoneRadio.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						setPanelsEnabled(false);
					}
				});
		this.customPanel.jCustomRadio.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						setPanelsEnabled(true);
					}
				});

		this.rejectedSymbolPanel.setBorder(BorderFactory.createTitledBorder("Rejected"));
		this.questionableSymbolPanel.setBorder(BorderFactory.createTitledBorder("Questionable"));
		this.missingSymbolPanel.setBorder(BorderFactory.createTitledBorder("Missing"));
		this.okSymbolPanel.setBorder(BorderFactory.createTitledBorder("Valid"));

		// Row 0 holds the None/Custom panel across both columns; row 1 holds valid and
		// questionable, and row 2 holds rejected and missing. Only row 2 has a vertical weight, so
		// extra height falls below the last row and the panels stay packed at the top.
		this.setLayout(new GridBagLayout());

		this.add(customPanel,
				new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		this.add(okSymbolPanel,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
		this.add(questionableSymbolPanel,
				new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
		this.add(rejectedSymbolPanel,
				new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
		this.add(missingSymbolPanel,
				new GridBagConstraints(1, 2, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));

	}

	/**
	 * Field initializers run before the constructor body, so these sub-panels already exist when
	 * the constructor adds listeners and borders.
	 */
	G2dNoneCustomPanel customPanel = new G2dNoneCustomPanel();
	PointPropertiesPanel rejectedSymbolPanel = new PointPropertiesPanel();
	PointPropertiesPanel missingSymbolPanel = new PointPropertiesPanel();
	PointPropertiesPanel questionableSymbolPanel = new PointPropertiesPanel();
	PointPropertiesPanel okSymbolPanel = new PointPropertiesPanel();

	/**
	 * The title is fixed and does not follow any name set on the component.
	 */
	@Override
	public String getName() {
		return "Quality Symbols";
	}

	private void setPanelsEnabled(boolean enabled) {
		rejectedSymbolPanel.setEnabled(enabled);
		missingSymbolPanel.setEnabled(enabled);
		questionableSymbolPanel.setEnabled(enabled);
		okSymbolPanel.setEnabled(enabled);
	}

	@Override
	public boolean savePanel() {
		// Changes are written into the caller's own object, so no copy back is needed. If the
		// valid-symbol panel gives no data, nothing at all is written and the method still reports
		// success.
		if (m_properties == null)
			return true;

		G2dLineProperties pointProperties = okSymbolPanel.getData();

		if (pointProperties == null)
			return true;

		m_properties._okPointFillColor = pointProperties.getPointFillColor();
		m_properties._okPointLineColor = pointProperties.getPointLineColor();
		m_properties._okSymbolSize = pointProperties.getSymbolSize();
		m_properties._okSymbolType = pointProperties.getSymbolType();

		pointProperties = questionableSymbolPanel.getData();
		m_properties._questionablePointFillColor = pointProperties.getPointFillColor();
		m_properties._questionablePointLineColor = pointProperties.getPointLineColor();
		m_properties._questionableSymbolSize = pointProperties.getSymbolSize();
		m_properties._questionableSymbolType = pointProperties.getSymbolType();

		pointProperties = rejectedSymbolPanel.getData();
		m_properties._rejectedPointFillColor = pointProperties.getPointFillColor();
		m_properties._rejectedPointLineColor = pointProperties.getPointLineColor();
		m_properties._rejectedSymbolSize = pointProperties.getSymbolSize();
		m_properties._rejectedSymbolType = pointProperties.getSymbolType();

		pointProperties = missingSymbolPanel.getData();
		m_properties._missingPointFillColor = pointProperties.getPointFillColor();
		m_properties._missingPointLineColor = pointProperties.getPointLineColor();
		m_properties._missingSymbolSize = pointProperties.getSymbolSize();
		m_properties._missingSymbolType = pointProperties.getSymbolType();

		// Quality symbols are to be drawn only when the Custom radio is selected; None clears the
		// flag.
		m_properties._drawQualityData = this.customPanel.jCustomRadio.isSelected();

		return true;
	}

	/**
	 * Fill the panel with data
	 */
	public void fillPanel() {
		if (m_properties == null)
			return;
		// copy each quality symbol setting into its own panel
		G2dLineProperties properties = new G2dLineProperties();
		properties.setSymbolFillColor(m_properties._missingPointFillColor);
		properties.setSymbolLineColor(m_properties._missingPointLineColor);
		properties.setSymbolSize(m_properties._missingSymbolSize);
		properties.setSymbolType(m_properties._missingSymbolType);
		missingSymbolPanel.setData(properties);

		properties = new G2dLineProperties();
		properties.setSymbolFillColor(m_properties._okPointFillColor);
		properties.setSymbolLineColor(m_properties._okPointLineColor);
		properties.setSymbolSize(m_properties._okSymbolSize);
		properties.setSymbolType(m_properties._okSymbolType);
		okSymbolPanel.setData(properties);

		properties = new G2dLineProperties();
		properties.setSymbolFillColor(m_properties._rejectedPointFillColor);
		properties.setSymbolLineColor(m_properties._rejectedPointLineColor);
		properties.setSymbolSize(m_properties._rejectedSymbolSize);
		properties.setSymbolType(m_properties._rejectedSymbolType);
		rejectedSymbolPanel.setData(properties);

		properties = new G2dLineProperties();
		properties.setSymbolFillColor(m_properties._questionablePointFillColor);
		properties.setSymbolLineColor(m_properties._questionablePointLineColor);
		properties.setSymbolSize(m_properties._questionableSymbolSize);
		properties.setSymbolType(m_properties._questionableSymbolType);
		questionableSymbolPanel.setData(properties);

		// setSelected by itself fires no ActionListener; doClick fires it too, so the four panels
		// become enabled for true and disabled for false.
		if (m_properties._drawQualityData) {
			this.customPanel.jCustomRadio.setSelected(true);
			this.customPanel.jCustomRadio.doClick();
		} else {
			this.customPanel.jNoneRadio.setSelected(true);
			this.customPanel.jNoneRadio.doClick();
		}
	}

	/**
	 * Only keeps the reference; fillPanel must be called afterward for the panel to show these
	 * values.
	 */
	public void setData(G2dLineProperties properties) {
		m_properties = properties;
	}
}
