/*
 * Builds a Swing form for editing how study diversions are drawn and binds it to one
 * StudyDiversionDPData object. The constructor lays out the controls first and then calls
 * fillPanel, which copies the data's colors, width, name flag and font into them. savePanel copies
 * the control values back into the same object and asks it to save. The form has two titled groups
 * side by side, one for the line and one for the arrowhead, above a bordered strip that spans both
 * columns and holds the name options.
 */
package hec.watershed.client;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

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

public class StudyDiversionPropPanel extends JPanel
{
  /**
   * Shared by fillPanel and savePanel. It may be null, as in main; fillPanel then leaves the
   * controls at their defaults, but savePanel reads it without a check and needs it set.
   */
  StudyDiversionDPData _dpData;
    private RMAColorComboBox fillColorCombo;
    private RMAColorComboBox conFillColorCombo;
    private RMAColorComboBox disConFillColorCombo;
    private RmaJCheckBox drawNameCB;
    /**
     * Its model holds only the Integers 1 to 10, so savePanel casts the selected item to Integer.
     */
    private RmaJComboBox diversionWidthCombo;
    /**
     * The button's own font carries the chosen name font between fillPanel and savePanel.
     */
    private RMAFontButton nameFontBtn;

  public StudyDiversionPropPanel(StudyDiversionDPData dpData)
  {
    super(new GridBagLayout());
    _dpData = dpData;
    buildControls();
    fillPanel();
  }

  /**
   * Each label/control pair shares a row: the label sits in column 0 with no fill, and the control
   * sits in column 1 with weightx 1.0, so only the control stretches when the panel widens.
   */
  private void buildControls()
  {
    JLabel label;
    GridBagConstraints gbc;
    int i;

    JPanel linePanel = new JPanel(new GridBagLayout());
    JPanel headPanel = new JPanel(new GridBagLayout());
    linePanel.setBorder(BorderFactory.createTitledBorder("Line Element:"));
    headPanel.setBorder(BorderFactory.createTitledBorder("Arrowhead Element:"));
    // Both group panels use weightx 1.0 in row 0, so extra width is split evenly between the line
    // group and the arrowhead group.
    this.add(linePanel, new GridBagConstraints(0,0,1,1,1.0,0.0,
                                               GridBagConstraints.NORTHWEST,
                                               GridBagConstraints.HORIZONTAL,
                                               RMAInsets.INSETS5500,0,0));

    this.add(headPanel, new GridBagConstraints(1,0,1,1,1.0,0.0,
                                               GridBagConstraints.NORTHEAST,
                                               GridBagConstraints.HORIZONTAL,
                                               RMAInsets.INSETS5505,0,0));

    // The reused label variable is attached to the next combo by setLabelFor before being
    // replaced.
    label = new JLabel("Diverson Line Color:");
    gbc = new GridBagConstraints();
    gbc.gridx = 0; gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RMAInsets.insets(5,5,0,0);
    linePanel.add(label,gbc);

    fillColorCombo = new RMAColorComboBox();
    fillColorCombo.setModifiable(true);
    label.setLabelFor(fillColorCombo);
    gbc = new GridBagConstraints();
    gbc.gridx = 1; gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    gbc.insets = RMAInsets.insets(5,5,0,0);
    linePanel.add(fillColorCombo,gbc);


    label = new JLabel("Diversion Line Width:");
    gbc = new GridBagConstraints();
    gbc.gridx = 0; gbc.gridy = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RMAInsets.insets(5,5,0,0);
    linePanel.add(label,gbc);

    // The loop stores i at index i - 1, so index 0 holds 1 and index 9 holds 10.
    Integer iwidths[] = new Integer[10];
    for (i = 1; i <= 10; i++) iwidths[i - 1] = new Integer(i);
    diversionWidthCombo = new RmaJComboBox(new DefaultComboBoxModel(iwidths));
    diversionWidthCombo.setModifiable(true);
    label.setLabelFor(diversionWidthCombo);
    gbc = new GridBagConstraints();
    gbc.gridx = 1; gbc.gridy = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    gbc.insets = RMAInsets.insets(5,5,0,0);
    linePanel.add(diversionWidthCombo,gbc);

    label = new JLabel("Diversion Arrowhead Color - Connected:");
    gbc = new GridBagConstraints();
    // The row and column numbers restart at 0 here because these constraints belong to headPanel,
    // not linePanel.
    gbc.gridx = 0; gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RMAInsets.insets(5,5,0,0);
    headPanel.add(label,gbc);

    conFillColorCombo = new RMAColorComboBox();
    conFillColorCombo.setModifiable(true);
    label.setLabelFor(conFillColorCombo);
    gbc = new GridBagConstraints();
    gbc.gridx = 1; gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    gbc.insets = RMAInsets.insets(5,5,0,0);
    headPanel.add(conFillColorCombo,gbc);

    label = new JLabel("Diversion Arrowhead Color - Disconnected:");
    gbc = new GridBagConstraints();
    gbc.gridx = 0; gbc.gridy = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RMAInsets.insets(5,5,0,0);
    headPanel.add(label,gbc);

    disConFillColorCombo = new RMAColorComboBox();
    disConFillColorCombo.setModifiable(true);
    label.setLabelFor(disConFillColorCombo);
    gbc = new GridBagConstraints();
    gbc.gridx = 1; gbc.gridy = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    gbc.insets = RMAInsets.insets(5,5,0,0);
    headPanel.add(disConFillColorCombo,gbc);

    JPanel tempPanel = new JPanel(new GridBagLayout());
    // This strip spans both columns (gridwidth 2) and has weighty 1.0 with fill NONE and anchor
    // NORTH. It takes up the extra height but stays its natural size, centred at the top.
    this.add(tempPanel,new GridBagConstraints(0,1,2,1,1.0,1.0,
                                              GridBagConstraints.NORTH,
                                              GridBagConstraints.NONE,
                                              RMAInsets.INSETS5555,0,0));

    tempPanel.setBorder(BorderFactory.createEtchedBorder());
    drawNameCB = new RmaJCheckBox("Draw Diversion Name");
    gbc = new GridBagConstraints();
    gbc.gridx = 0; gbc.gridy = 0;
    // The checkbox is anchored EAST and the font button WEST, and both cells have equal weight, so
    // the two meet in the middle of the strip.
    gbc.anchor = GridBagConstraints.EAST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 1.0;
    gbc.insets = RMAInsets.insets(5,5,5,5);
    tempPanel.add(drawNameCB,gbc);

    nameFontBtn = new RMAFontButton("Font...");
    gbc = new GridBagConstraints();
    gbc.gridx = 1; gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 1.0;
    gbc.insets = RMAInsets.insets(5,5,5,5);
    tempPanel.add(nameFontBtn,gbc);
  }

  /**
   * Shows the panel in a modal dialog with null data. fillPanel therefore returns early and the
   * controls keep their defaults.
   */
  public static void main(String[] args)
	{
    JDialog dialog = new JDialog((Frame)null,true);

  	dialog.getContentPane().add(new StudyDiversionPropPanel(null),"Center");
    dialog.pack();
    dialog.setLocation(300,300);
  	dialog.setVisible(true);
  }

  //***************************************************
  // Update the controls with data
  //***************************************************
  public void fillPanel()
  {
    // Without data there is nothing to show, and the controls are left as built.
    if (_dpData == null) return;
    fillColorCombo.setSelectedColor(_dpData.fillColor);
    conFillColorCombo.setSelectedColor(_dpData.conColor);
    disConFillColorCombo.setSelectedColor(_dpData.disConColor);
    // The width is boxed so it compares equal to one of the Integer items in the width model.
    diversionWidthCombo.setSelectedItem(new Integer(_dpData.diversionWidth));
    drawNameCB.setSelected(_dpData.drawName);
    nameFontBtn.setFont(_dpData.nameFont);
  }

  //**************************************************
  // Save any data from the form to the model
  //**************************************************
  public void savePanel()
  {
    _dpData.fillColor = fillColorCombo.getSelectedColor();
    // There is no separate outline control, so the outline color is always written with the same
    // line color as fillColor.
    _dpData.outlineColor = fillColorCombo.getSelectedColor();
    _dpData.conColor = conFillColorCombo.getSelectedColor();
    _dpData.disConColor = disConFillColorCombo.getSelectedColor();
    _dpData.drawName = drawNameCB.isSelected();
    _dpData.diversionWidth = ((Integer)diversionWidthCombo.getSelectedItem()).intValue();
    _dpData.nameFont = nameFontBtn.getFont();
    // Persisting happens only after every field has been assigned from the controls.
    _dpData.save();
  }
}
