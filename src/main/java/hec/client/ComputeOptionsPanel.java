/*
 * Options tab for choosing the compute window's message colors and whether logs use HTML, with the
 * HTML background color, kept as string values in the application properties under the five key
 * constants. The constructor lays out two titled sub-panels; fillPanel copies stored values, or
 * defaults, into the controls, and savePanel writes the controls back and saves the properties.
 * fillPanel requires the panel to already sit inside a JTabbedPane, since it enables or disables
 * its own tab there.
 */
package hec.client;

import hec.properties.HECProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJComboBox;

public class ComputeOptionsPanel extends DefaultJPanel
{
	public static final  String HTML_PROP = "client.useHtmlForLogs";
	public static final  String HTML_BG_PROP = "client.html.background";
	public static final String COMPUTE_WARNING = "client.compute.warningColor";
	public static final String COMPUTE_ERROR = "client.compute.errorColor";
	public static final String COMPUTE_TEXT = "client.compute.textColor";

	/**
	 * Names shown in the three message-color combo boxes; the selected name is stored verbatim as
	 * the property value.
	 */
	public static final String[]	COLORS =
	{
	 "Red", "Blue", "Green", "Yellow","Orange","White","Black", "Magenta", "Gray"
	};
	/**
	 * Choices offered for the HTML log background color.
	 */
	public static final String[]	BGCOLORS =
	{
	 "Gray", "White"
	};
	/**
	 * Check box bound to HTML_PROP, saved as "true" or "false".
	 */
	RmaJCheckBox useHttpForLogs;
	RmaJComboBox errorColor;
	RmaJComboBox warningColor;
	RmaJComboBox htmlBGColor;
	RmaJComboBox textColor;

	public ComputeOptionsPanel()
	{
		setLayout(new GridBagLayout());
		JLabel label;
		JPanel panel;
		GridBagConstraints gbc;

		Insets insets = RMAInsets.insets(5,5,0,0);
		panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder("Compute Window Properties:"));
		// First row of the outer grid: stretches horizontally but has zero vertical weight, so the
		// log panel below gets any extra height.
		add(panel, new GridBagConstraints(0,0,1,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(5,5,0,5),0,0));

		gbc = new GridBagConstraints();

		label = new JLabel("Compute Message Color:");
		label.setDisplayedMnemonic('c');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = insets;
		panel.add(label,gbc);

		textColor = new RmaJComboBox(COLORS);
		label.setLabelFor(textColor);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.insets = insets;
		panel.add(textColor,gbc);



		label = new JLabel("Compute Warning Message Color:");
		label.setDisplayedMnemonic('w');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = insets;
		panel.add(label,gbc);

		warningColor = new RmaJComboBox(COLORS);
		label.setLabelFor(warningColor);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.insets = insets;
		panel.add(warningColor,gbc);

		label = new JLabel("Compute Error Message Color:");
		label.setDisplayedMnemonic('e');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = insets;
		panel.add(label,gbc);

		errorColor = new RmaJComboBox(COLORS);
		label.setLabelFor(errorColor);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.insets = insets;
		// Vertical weight on the last row gives it the panel's extra height, while the northwest
		// anchor keeps the combo box at the top.
		gbc.weighty = 1.0;
		panel.add(errorColor, gbc);


		panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder("Log File Properties:"));
		// Second row fills both directions with weight 1.0, taking the remaining space of the tab.
		add(panel, new GridBagConstraints(0,1,1,1,1.0,1.0,GridBagConstraints.NORTHWEST,
			GridBagConstraints.BOTH,new Insets(5,5,5,5),0,0));

		useHttpForLogs = new RmaJCheckBox("Use HTML for Logs");
		useHttpForLogs.setMnemonic('u');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		// The check box spans both columns of the log sub-panel, above the label and combo box
		// pair.
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.insets = insets;
		panel.add(useHttpForLogs,gbc);

		label = new JLabel("HTML Background Color:");
		label.setDisplayedMnemonic('h');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = insets;
		panel.add(label, gbc);

		htmlBGColor = new RmaJComboBox(BGCOLORS);
		label.setLabelFor(htmlBGColor);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = insets;
		panel.add(htmlBGColor,gbc);
	}

	public void fillPanel()
	{
		// Throws ClassCastException if the parent is not a JTabbedPane.
		JTabbedPane parent =  (JTabbedPane)getParent();
		int idx = parent.indexOfComponent(this);
		HECProperties prop = ClientApp.app().getProperties();
		if(prop == null)
		{
			// Without properties the tab is disabled and the controls keep their current values.
			parent.setEnabledAt(idx, false);
			return;
		}

		String s = prop.getProp(HTML_PROP);
		// A missing value leaves the check box unchanged; any value other than "true", ignoring
		// case, clears it.
		if( s != null)
		{
			if(s.equalsIgnoreCase("true"))
				useHttpForLogs.setSelected(true);
			else
				useHttpForLogs.setSelected(false);
		}


		// Defaults when a key is unset: Black text, Red errors, Orange warnings, White HTML
		// background.
		s = prop.getProp(COMPUTE_TEXT, "Black");
		textColor.setSelectedItem(s);

		s = prop.getProp(COMPUTE_ERROR, "Red");
		errorColor.setSelectedItem(s);

		s = prop.getProp(COMPUTE_WARNING, "Orange");
		warningColor.setSelectedItem(s);

		s = prop.getProp(HTML_BG_PROP, "White");
		htmlBGColor.setSelectedItem(s);


		// The tab is enabled only after the controls have been filled.
		parent.setEnabledAt(idx, true);

	}

	public void refresh()
	{
	}

	public boolean savePanel()
	{
		HECProperties prop =  ClientApp.app().getProperties();
		// With no properties nothing is saved, yet true is still returned to the caller.
		if(prop == null)
			return true;

		String s;

		// Stores "true" or "false", matching the case-insensitive test in fillPanel.
		if(useHttpForLogs.isSelected())
			s = "true";
		else
			s = "false";
		prop.setProp(HTML_PROP, s);

		prop.setProp(COMPUTE_TEXT, (String)textColor.getSelectedItem());
		prop.setProp(COMPUTE_ERROR, (String)errorColor.getSelectedItem());
		prop.setProp(COMPUTE_WARNING, (String)warningColor.getSelectedItem());
		prop.setProp(HTML_BG_PROP, (String)htmlBGColor.getSelectedItem());
		// All five values are set before one call writes them out.
		prop.saveProperties();
		return true;
	}
}
