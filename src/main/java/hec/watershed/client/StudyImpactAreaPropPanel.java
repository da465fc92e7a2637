package hec.watershed.client;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

import rma.awt.RMAFontButton;
import rma.awt.RMAInsets;
import rma.awt.RmaJCheckBox;

/**
 * Property panel for a StudyImpactAreaDPData: whether impact area names are drawn, and their
 * font. Values move between panel and data only through fillPanel and savePanel.
 */
public class StudyImpactAreaPropPanel extends JPanel {

   StudyImpactAreaDPData _dpData;
   private RmaJCheckBox drawNameCB;
   private RMAFontButton nameFontBtn;

   public StudyImpactAreaPropPanel(StudyImpactAreaDPData dpData){
      super(new GridBagLayout());
      _dpData = dpData;
      buildControls();
      fillPanel();
   }

   private void buildControls(){
      drawNameCB = new RmaJCheckBox("Draw Impact Area Name");
      add(drawNameCB, new GridBagConstraints(0,0,1,1,0,1,GridBagConstraints.NORTHWEST,
                                   GridBagConstraints.NONE,RMAInsets.INSETS5550,0,0));
      nameFontBtn = new RMAFontButton("Font...");
      add(nameFontBtn, new GridBagConstraints(1,0,1,1,1,1,GridBagConstraints.NORTHWEST,
                                   GridBagConstraints.NONE,RMAInsets.INSETS5555,0,0));
   }

   /**
    * Fill the controls on the panel with data from model object.
    */
   public void fillPanel() {
      if(_dpData == null){
         return;
      }
      drawNameCB.setSelected(_dpData.drawName);
      // The chosen name font is kept as the button's own font and read back from it in savePanel.
      nameFontBtn.setFont(_dpData.nameFont);
   }

   /**
    * set values of impact area data from that set in the panel.
    */
   public void savePanel(){
      if(_dpData == null){
         return;
      }
      _dpData.drawName = drawNameCB.isSelected();
      _dpData.nameFont = nameFontBtn.getFont();
      _dpData.save();
   }
}
