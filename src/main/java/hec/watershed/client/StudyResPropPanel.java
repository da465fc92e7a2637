/*
 * Editing panel for the study reservoir display settings held in a StudyReservoirDPData object.
 * The constructor lays out the controls, fillPanel copies the data's fields into them, and
 * savePanel copies them back and asks the data to save itself. The panel keeps no copy of its own,
 * so edits reach the data only when savePanel runs. A null data object is allowed and turns both
 * transfer methods into no-ops, which the main method relies on to show the bare layout.
 */
package hec.watershed.client;

import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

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
import javax.swing.UIManager;

import rma.awt.RMAColorComboBox;
import rma.awt.RMAFontButton;
import rma.awt.RMAInsets;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJComboBox;

/**
 * A panel for setting the display properties for study reservoirs.
 */
public class StudyResPropPanel extends JPanel
{
	/**
	 * Data object edited by this panel; may be null, in which case fillPanel and savePanel return
	 * at once.
	 */
	StudyReservoirDPData _dpData;

	private RMAColorComboBox fillColorCombo;
	private RMAColorComboBox outlineColorCombo;
	private RMAColorComboBox reachOutlineColorCombo;
	private RMAColorComboBox reachFillColorCombo;
	private RMAColorComboBox damColorCombo;
	private RmaJCheckBox drawNameCB;
	private RmaJCheckBox drawRPolygonCB;
	private RmaJComboBox damWidthCombo;
	private RmaJComboBox reachWidthCombo;
	private RMAFontButton nameFontBtn;

	/**
	 * Controls are built first because fillPanel writes straight into them and would fail on null
	 * fields otherwise.
	 */
	public StudyResPropPanel(StudyReservoirDPData dpData)
	{
		super(new GridBagLayout());
		_dpData = dpData;
		buildControls();
		fillPanel();
	}

	/**
	 * Lays out four sub-panels on the outer 2x2 grid: triangle settings at (0,0), storage reach at
	 * (1,0), dam at (0,1) and the name options at (1,1). Inside each, labels sit in column 0 and
	 * their controls in column 1, and each label is tied to its control with setLabelFor so Swing
	 * links the two for mnemonics and accessibility.
	 */
	private void buildControls()
	{
        JPanel tempPanel = new JPanel(new GridBagLayout());
        tempPanel.setBorder(BorderFactory.createTitledBorder("Triangle Element:"));
        add(tempPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0, 
                GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, RMAInsets.INSETS5500, 0, 0));

        JLabel label = new JLabel("Triangle Fill Color:");
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor= GridBagConstraints.NORTHWEST;
        gbc.fill= GridBagConstraints.NONE ;
        gbc.insets= RMAInsets.insets(5, 5, 0, 0);
        tempPanel.add(label,gbc);
        fillColorCombo = new RMAColorComboBox();
        fillColorCombo.setModifiable(true);
        label.setLabelFor(fillColorCombo);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.anchor= GridBagConstraints.NORTHWEST;
        gbc.fill= GridBagConstraints.NONE ;
        // Weight 1 gives column 1 the spare width; with fill NONE and a NORTHWEST anchor the combo
        // keeps its preferred size at the left of that space.
        gbc.weightx = 1;
        gbc.insets= RMAInsets.insets(5, 5, 0, 5);
        tempPanel.add(fillColorCombo,gbc);
  
		label = new JLabel("Triangle OutLine Color:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor= GridBagConstraints.NORTHWEST;
        gbc.fill= GridBagConstraints.NONE ;
        gbc.insets= RMAInsets.insets(5, 5, 0,0);
        tempPanel.add(label,gbc);
		outlineColorCombo = new RMAColorComboBox();
		outlineColorCombo.setModifiable(true);
		label.setLabelFor(outlineColorCombo);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.anchor= GridBagConstraints.NORTHWEST;
        gbc.fill= GridBagConstraints.NONE ;
        gbc.weightx = 1;
        gbc.insets= RMAInsets.insets(5, 5, 0, 0);
        tempPanel.add(outlineColorCombo,gbc);  
	
		drawRPolygonCB = new RmaJCheckBox("Draw Reservoir Triangle");
		drawRPolygonCB.setMargin(RMAInsets.INSETS0000);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        // The checkbox spans both columns under the color rows, and its weighty of 1 takes any
        // spare height so the rows above stay packed at the top.
        gbc.gridwidth = 2;
        gbc.anchor= GridBagConstraints.NORTHWEST;
        gbc.fill= GridBagConstraints.NONE ;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets= RMAInsets.insets(5, 5, 5, 5);
        tempPanel.add(drawRPolygonCB,gbc);
		
		tempPanel = new JPanel(new GridBagLayout());
        tempPanel.setBorder(BorderFactory.createTitledBorder("Storage Reach Element:"));
        // This sub-panel alone in row 0 has weightx 1, so spare width of the outer panel goes to
        // column 1.
        add(tempPanel, new GridBagConstraints(1, 0, 1, 1, 1, 0, 
                GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, RMAInsets.INSETS5555, 0, 0));
		
	    label = new JLabel("Storage Reach Fill Color:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor= GridBagConstraints.NORTHWEST;
        gbc.fill= GridBagConstraints.NONE ;
        gbc.insets= RMAInsets.insets(5, 5, 0, 0);
        tempPanel.add(label,gbc);
        reachFillColorCombo = new RMAColorComboBox();
        reachFillColorCombo.setModifiable(true);
        label.setLabelFor(reachFillColorCombo);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.anchor= GridBagConstraints.NORTHWEST;
        gbc.fill= GridBagConstraints.NONE ;
        gbc.weightx = 1;
        gbc.insets= RMAInsets.insets(5, 5, 0, 5);
        tempPanel.add(reachFillColorCombo,gbc);
  
	    label = new JLabel("Storage Reach Outline Color:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor= GridBagConstraints.NORTHWEST;
        gbc.fill= GridBagConstraints.NONE ;
        gbc.insets= RMAInsets.insets(5, 5, 0,0);
        tempPanel.add(label,gbc);
        reachOutlineColorCombo = new RMAColorComboBox();
        reachOutlineColorCombo.setModifiable(true);
        label.setLabelFor(reachOutlineColorCombo);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.anchor= GridBagConstraints.NORTHWEST;
        gbc.fill= GridBagConstraints.NONE ;
        gbc.weightx = 1;
        gbc.insets= RMAInsets.insets(5, 5, 0, 5);
        tempPanel.add(reachOutlineColorCombo,gbc);  

		label = new JLabel("Storage Reach Width:");
		tempPanel.add(label, new GridBagConstraints(0, 2, 1, 1, 1, 1, 
	                GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, RMAInsets.INSETS5555, 50, 0));
        // Choices 1 through 10 (values[i] = i + 1) for both width combos; the defaults of 8 for
        // reach width and 10 for dam width fall inside this range.
        Integer[] values = new Integer[10];
		for (int i=0; i<values.length; i++)
			values[i] = new Integer(i+1);
        // Each width combo gets its own DefaultComboBoxModel over the same array; the model holds
        // the selection, so picking a width in one combo does not move the other.
        reachWidthCombo = new RmaJComboBox(new DefaultComboBoxModel(values));
        reachWidthCombo.setModifiable(true);
        tempPanel.add(reachWidthCombo, new GridBagConstraints(1, 2, 1, 1, 1, 1, 
                GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, RMAInsets.INSETS5555, 50, 0));
	
        tempPanel = new JPanel(new GridBagLayout());
        tempPanel.setBorder(BorderFactory.createTitledBorder("Dam Element:"));
        add(tempPanel, new GridBagConstraints(0, 1, 1, 1, 0, 1, 
                GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, RMAInsets.INSETS5550, 50, 0));
        
		label = new JLabel("Dam Fill Color");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor= GridBagConstraints.NORTHWEST;
        gbc.fill= GridBagConstraints.NONE ;
        gbc.insets= RMAInsets.insets(5, 5, 0, 0);
        tempPanel.add(label,gbc);
		// The label variable is reused for Dam Width before the color combo exists, so this
		// reference keeps the first label for the later setLabelFor call.
		JLabel damColorLabel = label;
		label = new JLabel("Dam Width:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor= GridBagConstraints.NORTHWEST;
        gbc.fill= GridBagConstraints.NONE ;
        gbc.insets= RMAInsets.insets(5, 5, 5, 0);
        tempPanel.add(label,gbc);

        damColorCombo = new RMAColorComboBox();
		damColorCombo.setModifiable(true);
		damColorLabel.setLabelFor(damColorCombo);

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.anchor= GridBagConstraints.NORTHWEST;
        gbc.fill= GridBagConstraints.NONE ;
        gbc.weightx = 1;
        gbc.insets= RMAInsets.insets(5, 5, 0, 5);
        tempPanel.add(damColorCombo,gbc);  

		DefaultComboBoxModel model = new DefaultComboBoxModel(values);
		damWidthCombo = new RmaJComboBox(model);
		damWidthCombo.setModifiable(true);
		label.setLabelFor(damWidthCombo);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.anchor= GridBagConstraints.NORTHWEST;
        gbc.fill= GridBagConstraints.NONE ;
        gbc.weightx = 1;
        // ipadx 50 makes this combo 50 pixels wider than its minimum width, matching the reach
        // width combo, which also gets an ipadx of 50.
        gbc.ipadx = 50;
        gbc.insets= RMAInsets.insets(5,5,5, 5);
        tempPanel.add(damWidthCombo,gbc);  
	
        tempPanel = new JPanel(new GridBagLayout());
        tempPanel.setBorder(BorderFactory.createEtchedBorder());
        add(tempPanel, new GridBagConstraints(1, 1, 1, 1, 1, 1, 
                GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, new Insets(15,5,5,5),0, 0));

		drawNameCB = new RmaJCheckBox("Draw Reservoir Name");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor= GridBagConstraints.NORTHWEST;
        gbc.fill= GridBagConstraints.NONE ;
        gbc.insets= RMAInsets.insets(5, 5, 5, 0);
        tempPanel.add(drawNameCB,gbc);
		// The button carries the chosen name font as its own font: fillPanel sets it with setFont
		// and savePanel reads it back with getFont.
		nameFontBtn = new RMAFontButton("Font...");
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.anchor= GridBagConstraints.NORTHWEST;
        gbc.fill= GridBagConstraints.NONE ;
        gbc.weightx = 1;
        gbc.insets= RMAInsets.insets(5, 5, 5, 5);
        tempPanel.add(nameFontBtn,gbc);
	}

	/**
	 * Sets the values in the panel
	 */
	public void fillPanel()
	{
	    // With no data every control keeps its initial state, as in main.
	    if (_dpData == null)
	        return;
		
        fillColorCombo.setSelectedColor(_dpData.triangleFillColor);
        reachOutlineColorCombo.setSelectedColor(_dpData.reachOutlineColor);
        reachFillColorCombo.setSelectedColor(_dpData.reachFillColor);
        damColorCombo.setSelectedColor(_dpData.damColor);

		drawNameCB.setSelected(_dpData.drawName);
		drawRPolygonCB.setSelected(_dpData.drawRPolygon);
		// Widths are boxed so the combo can find an equal Integer item; JComboBox matches by
		// equals, so a minDamWidth of 10 selects the last entry, 10.
		damWidthCombo.setSelectedItem(new Integer(_dpData.minDamWidth));
        reachWidthCombo.setSelectedItem(new Integer(_dpData.reachWidth));
		nameFontBtn.setFont(_dpData.nameFont);
        outlineColorCombo.setSelectedColor(_dpData.triangleOutlineColor);
	}

	/**
	 * Shows the panel in a modal dialog with null data, so nothing is loaded or saved; if the
	 * Windows look and feel cannot be set, the exception is swallowed and the default look stays.
	 */
	public static void main(String args[])
	{
		try
		{
			UIManager.setLookAndFeel(new WindowsLookAndFeel());
		}
		catch (Exception ex)
		{
		}
		JDialog dialog = new JDialog((Frame)null, true);
		dialog.getContentPane().add(
			new StudyResPropPanel(null), BorderLayout.CENTER);
		dialog.setLocation(200, 200);
		dialog.pack();
		// The dialog is modal, so this call blocks until it is closed.
		dialog.setVisible(true);
	}

	/**
	 * Copies every control back into the data's public fields, then calls save on the data. The
	 * width combos are read by casting the selected item to Integer, so the selection has to be
	 * one of the Integer entries.
	 */
	public void savePanel()
	{
	    if (_dpData == null)
	        return;
		
        _dpData.triangleFillColor = fillColorCombo.getSelectedColor();
		_dpData.reachOutlineColor = reachOutlineColorCombo.getSelectedColor();
        _dpData.reachFillColor = reachFillColorCombo.getSelectedColor();
        _dpData.damColor = damColorCombo.getSelectedColor();

		_dpData.drawName = drawNameCB.isSelected();
		_dpData.drawRPolygon = drawRPolygonCB.isSelected();
		_dpData.minDamWidth = ((Integer)damWidthCombo.getSelectedItem()).intValue();
		_dpData.reachWidth = ((Integer)reachWidthCombo.getSelectedItem()).intValue();
		_dpData.nameFont = nameFontBtn.getFont();
        _dpData.triangleOutlineColor = outlineColorCombo.getSelectedColor();
		
		// Runs only after every field is assigned, so the store receives one consistent set of
		// values.
		_dpData.save();
	}

 }
