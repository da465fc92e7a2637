/*
 * Edits the draw properties of a computation point, which are held in a StudyCompPtDPData: fill
 * color, a width from 1 to 10, whether to draw the name, and the name font. The constructor builds
 * the controls and then copies the data object's values into them. savePanel copies the control
 * values back into that same shared object and asks it to save. When the data object is null, the
 * controls keep their built defaults.
 */
package hec.watershed.client;

import java.awt.BorderLayout;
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

public class StudyCompPtPropPanel extends JPanel {

   StudyCompPtDPData _dpData;
   private RMAColorComboBox fillColorCombo;
   private RmaJCheckBox drawNameCB;
   private RmaJComboBox compPtWidthCombo;
   private RMAFontButton nameFontBtn;   
   
   public StudyCompPtPropPanel(StudyCompPtDPData dpData){
      super(new GridBagLayout());
      _dpData = dpData;
      // The controls must exist before fillPanel writes values into them.
      buildControls();
      fillPanel();
   }
   
   private void buildControls(){
      JLabel label = new JLabel("Computation Point Color:");
      GridBagConstraints gbc = new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.NORTHWEST,
                                                      GridBagConstraints.NONE,RMAInsets.insets(5,5,0,0),0,0);
      add(label,gbc);
      fillColorCombo = new RMAColorComboBox();
      fillColorCombo.setModifiable(true);
      label.setLabelFor(fillColorCombo);
      gbc = new GridBagConstraints(1,0,1,1,0,0,GridBagConstraints.NORTHWEST,
                                   GridBagConstraints.HORIZONTAL,RMAInsets.insets(5,5,0,0),0,0);
      add(fillColorCombo,gbc);
      
      label = new JLabel("Computation Point Width:");
      gbc = new GridBagConstraints(2,0,1,1,0,0,GridBagConstraints.NORTHWEST,
                                                      GridBagConstraints.NONE,RMAInsets.insets(5,5,0,0),0,0);
      add(label,gbc);
      // Offers widths 1 through 10; width i is stored at index i-1, so width 1 is at index 0.
      Integer[] widthValues = new Integer[10];
      for(int i=1; i<=10; i++){
         widthValues[i-1] = new Integer(i);
      }
      compPtWidthCombo = new RmaJComboBox(new DefaultComboBoxModel(widthValues));
      compPtWidthCombo.setModifiable(true);
      label.setLabelFor(compPtWidthCombo);
      // A weightx of 1 gives this column the leftover horizontal space, and an ipadx of 50 widens
      // the combo by 50 pixels.
      gbc = new GridBagConstraints(3,0,1,1,1,0,GridBagConstraints.NORTHWEST,
                                                   GridBagConstraints.NONE,RMAInsets.insets(5,5,0,0),50,0);
      add(compPtWidthCombo,gbc);
      
      JPanel tempPanel = new JPanel(new GridBagLayout());
      tempPanel.setBorder(BorderFactory.createEtchedBorder());
      // The etched sub-panel spans the two columns under the color label and combo, and its
      // weighty of 1 takes the leftover vertical space.
      add(tempPanel,
            new GridBagConstraints(0,1,2,1,0,1,GridBagConstraints.NORTHWEST,
                                   GridBagConstraints.NONE,RMAInsets.INSETS5555,0,0));

      drawNameCB = new RmaJCheckBox("Draw Computation Point Name");
      gbc = new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.NORTHWEST,
                                   GridBagConstraints.NONE,RMAInsets.INSETS5550,0,0);
      tempPanel.add(drawNameCB,gbc);
      nameFontBtn = new RMAFontButton("Font...");
      gbc = new GridBagConstraints(1,0,1,1,1,0,GridBagConstraints.NORTHWEST,
                                   GridBagConstraints.NONE,RMAInsets.INSETS5555,0,0);
      tempPanel.add(nameFontBtn,gbc);
   }
   /**
    * Fill the controls on the panel with data from model object.
    */
   public void fillPanel() {
      // A null data object, as in main, leaves every control unfilled.
      if(_dpData == null){
         return;
      }
      fillColorCombo.setSelectedColor(_dpData.fillColor);
      compPtWidthCombo.setSelectedItem(new Integer(_dpData.compPtWidth));
      drawNameCB.setSelected(_dpData.drawName);
      nameFontBtn.setFont(_dpData.nameFont);
   }
   //-------------------------------------------------------------------------------
   /**
    * set values of computation point data from that set in the panel.
    */
   public void savePanel(){
      _dpData.fillColor = fillColorCombo.getSelectedColor();
      // The outline color gets the same selected color as the fill, because the panel has no
      // separate outline control.
      _dpData.outlineColor = fillColorCombo.getSelectedColor();
      _dpData.drawName = drawNameCB.isSelected();
      // The selected item is unboxed to the int width.
      _dpData.compPtWidth = ((Integer)compPtWidthCombo.getSelectedItem()).intValue();
      _dpData.nameFont = nameFontBtn.getFont();
      // Runs after every field has been copied, so the save sees the complete new values.
      _dpData.save();
   }
   public static void main(String[] args){
      // The dialog is modal, so setVisible blocks until it closes; the panel gets null data and
      // shows only default controls.
      JDialog dialog = new JDialog((Frame)null,true);
      dialog.getContentPane().add(new StudyCompPtPropPanel(null),BorderLayout.CENTER);
      dialog.pack();
      dialog.setLocation(300,300);
      dialog.setVisible(true); 
   }
   
   
 }
