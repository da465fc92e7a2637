/*
 * Builds a Swing panel of display settings for a study levee (line colour, a width of 1 to 10,
 * whether to draw the name, and the name font). fillPanel copies values from a StudyLeveeDPData
 * into the controls, and savePanel writes the controls back into that object and then calls its
 * save. The constructor builds the controls before filling them, because fillPanel writes into the
 * control fields. main shows the panel in a modal dialog with no data, so fillPanel returns early
 * and the controls keep their defaults.
 */
package hec.watershed.client;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.awt.RMAColorComboBox;
import rma.awt.RMAFontButton;
import rma.awt.RMAInsets;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJComboBox;

/**
 * Prompts for Study Levee feature properties
 *
 */
public class StudyLeveePropPanel extends JPanel
{
	/**
	 * Settings object that fillPanel reads and savePanel writes; it is null when main creates the
	 * panel.
	 */
	StudyLeveeDPData		_dpData;

	private 	RMAColorComboBox 	fillColorCombo;
	private 	RMAColorComboBox 	outlineColorCombo;
	private		RmaJCheckBox		drawNameCB;
	private		RmaJComboBox		leveeWidthCombo;
	private		RMAFontButton		nameFontBtn;

	/**
	 * Constructor
	 */
	public StudyLeveePropPanel(StudyLeveeDPData data)
	{
		super (new GridBagLayout());

		_dpData				= data;

		// Must run before fillPanel, which dereferences the control fields this method assigns.
		buildControls();

		fillPanel();
	}

	private void buildControls()
	{
		JLabel label = new JLabel ("Levee Line Color:");
		GridBagConstraints	gbc = new GridBagConstraints();
		gbc.gridx		= 0;
		gbc.gridy		= 0;
		gbc.anchor		= GridBagConstraints.NORTHWEST;
		gbc.fill		= GridBagConstraints.NONE;
		gbc.insets		= RMAInsets.insets(5,5,0,0);
		add (label, gbc);

		fillColorCombo	= new RMAColorComboBox();
		fillColorCombo.setModifiable(true);
		label.setLabelFor(fillColorCombo);
		gbc = new GridBagConstraints();
		gbc.gridx		= 1;
		gbc.gridy		= 0;
		gbc.anchor		= GridBagConstraints.NORTHWEST;
		gbc.fill		= GridBagConstraints.NONE;
		gbc.weightx		= 0.0;
		gbc.insets		= RMAInsets.insets(5,5,0,5);
		add(fillColorCombo, gbc);

		label = new JLabel ("Levee Width");
		gbc = new GridBagConstraints();
		gbc.gridx		= 2;
		gbc.gridy		= 0;
		gbc.anchor		= GridBagConstraints.NORTHWEST;
		gbc.fill		= GridBagConstraints.NONE;
		gbc.insets		= RMAInsets.insets(5,5,0,5);
		add (label, gbc);

		// Width choices are 1 to 10; entry i goes in slot i - 1, so width 1 is at index 0 and
		// width 10 is at index 9.
		Integer [] widthValues = new Integer [10];
		for (int i=1; i <= 10; i++)
			widthValues[i - 1] = new Integer(i);
		leveeWidthCombo = new RmaJComboBox(new DefaultComboBoxModel(widthValues));
		leveeWidthCombo.setModifiable(true);
		label.setLabelFor(leveeWidthCombo);
		gbc = new GridBagConstraints();
		gbc.gridx		= 3;
		gbc.gridy		= 0;
		// The ipadx of 50 widens the width combo, and weightx 1.0 makes this column take any extra
		// horizontal space.
		gbc.ipadx		= 50;
		gbc.anchor		= GridBagConstraints.NORTHWEST;
		gbc.fill		= GridBagConstraints.NONE;
		gbc.weightx		= 1.0;
		gbc.insets		= RMAInsets.insets(5,5,0,5);
		add(leveeWidthCombo, gbc);

		// temp panel for draw name checkbox and font button
		JPanel tempPanel = new JPanel(new GridBagLayout());
		// An etched sub-panel spans columns 0 and 1 of row 1; weighty 1.0 gives it the spare
		// vertical space, and NORTHWEST keeps its content at the top left.
		add (tempPanel,
			new GridBagConstraints (
				/*x*/0, /*y*/1,
				/*width*/2, /*height*/1,
				/*weightx*/0.0, /*weighty*/1.0,
				/*anchor*/GridBagConstraints.NORTHWEST, /*how to fill*/GridBagConstraints.NONE,
				new Insets(5,5,5,0), /*int ipadX*/15, 0));
		tempPanel.setBorder(BorderFactory.createEtchedBorder());

		drawNameCB = new RmaJCheckBox ("Draw Levee Name");
		gbc = new GridBagConstraints();

		gbc.gridx		= 0;
		// This gridy refers to tempPanel's own grid, where row 1 is the only row used.
		gbc.gridy		= 1;
		gbc.anchor		= GridBagConstraints.NORTHWEST;
		gbc.fill		= GridBagConstraints.HORIZONTAL;
		gbc.weightx		= 1;
		gbc.insets		= RMAInsets.insets(5,5,5,0);
		tempPanel.add(drawNameCB, gbc);

		nameFontBtn = new RMAFontButton ("Font...");
		gbc = new GridBagConstraints();
		gbc.gridx		= 1;
		gbc.gridy		= 1;
		gbc.anchor		= GridBagConstraints.NORTHWEST;
		gbc.fill		= GridBagConstraints.NONE;
		gbc.weightx		= 0;
		gbc.insets		= RMAInsets.insets(5,5,5,5);
		tempPanel.add(nameFontBtn, gbc);
	}

	static public void main (String args[])
	{
		// The cast picks the Frame overload of the constructor; the dialog is modal, so setVisible
		// blocks until it is closed.
		JDialog	dialog 	= new JDialog((Frame)null, true);
		dialog.getContentPane().add(new StudyLeveePropPanel(null), BorderLayout.CENTER);
		dialog.pack();
		dialog.setLocation(300,300);
		dialog.setVisible(true);

	}

	public void fillPanel()
	{
		if (_dpData == null) return ;

		fillColorCombo.setSelectedColor(_dpData.fillColor);

		// The width is wrapped as an Integer so that it can equal one of the Integer entries 1 to
		// 10 in the model.
		leveeWidthCombo.setSelectedItem(new Integer(_dpData.leveeWidth));

		drawNameCB.setSelected(_dpData.drawName);

		// The chosen font is kept on the button itself, and savePanel reads it back with getFont.
		nameFontBtn.setFont(_dpData.nameFont);
	}

	public void savePanel()
	{
		_dpData.fillColor 	= fillColorCombo.getSelectedColor();
		_dpData.drawName	= drawNameCB.isSelected();
		// Unboxes the selected entry, which is expected to be one of the Integer width values.
		_dpData.leveeWidth	= ((Integer) leveeWidthCombo.getSelectedItem()).intValue();
		_dpData.nameFont	= nameFontBtn.getFont();
		_dpData.fillColor	= fillColorCombo.getSelectedColor();
		_dpData.outlineColor = fillColorCombo.getSelectedColor();

		// Runs after every field is assigned, so the save sees the panel's complete state.
		_dpData.save();
	}
}
