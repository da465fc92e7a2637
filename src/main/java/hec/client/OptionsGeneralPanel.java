/*
 * Shows two checkboxes that mirror ClientApp settings: confirm on exit, and reload the last
 * watershed at startup. fillPanel copies the application's current values into the boxes.
 * savePanel writes both back without checking for changes and always reports success. refresh does
 * nothing.
 */
package hec.client;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;
import rma.awt.RmaJCheckBox;

/**
 * Class for OptionsGeneralPanel.java
 */
public class OptionsGeneralPanel extends DefaultJPanel
{

	public OptionsGeneralPanel()
	{
		buildControls();
	}

	private void buildControls()
	{
		setLayout(new BorderLayout());
		JPanel tempPanel = new JPanel(new GridBagLayout());
		tempPanel.setBorder(BorderFactory.createTitledBorder("Settings:"));
		add(tempPanel, BorderLayout.CENTER);
		showConfirmExitCB = new RmaJCheckBox("Show Confirm On Exit");
		showConfirmExitCB.setMnemonic('S');
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.INSETS5505;
		tempPanel.add(showConfirmExitCB, gbc);
		openLastWatershedCB = new RmaJCheckBox("Reload last Watershed at Startup");
		openLastWatershedCB.setMnemonic('R');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		// Giving the last row all the vertical weight pushes both boxes to the top of the titled
		// panel.
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.INSETS5505;
		tempPanel.add(openLastWatershedCB, gbc);
	}

	public void fillPanel()
	{
		showConfirmExitCB.setSelected(ClientApp.app().getShowConfirmOnExit());
		openLastWatershedCB.setSelected(ClientApp.app().getOpenLastWatershed());
	}

	public void refresh()
	{
	}

	public boolean savePanel()
	{
		// Both values are written on every save, even when neither box changed.
		ClientApp.app().setShowConfirmOnExit(showConfirmExitCB.isSelected());
		ClientApp.app().setOpenLastWatershed(openLastWatershedCB.isSelected());
		return true;
	}
	RmaJCheckBox showConfirmExitCB;

	RmaJCheckBox openLastWatershedCB;
}
