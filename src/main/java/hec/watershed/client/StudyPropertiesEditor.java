/*
 * A property dialog that shows six tabs of study drawing settings, each panel built from its own
 * data source, above a row of OK, Apply and Cancel buttons. Apply and OK go through saveForm,
 * which has every panel save, then writes the drawing properties, repaints the map and clears the
 * modified flag. Cancel and closing the window both go through windowClosing, which offers to save
 * while the dialog is still marked modified.
 */
package hec.watershed.client;

import hec.client.ClientApp;
import hec.watershed.model.Study;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RMAJTabbedPane;
import rma.awt.RmaJTextField;

public class StudyPropertiesEditor extends RMAJDialog {

   private RmaJTextField nameTxt;
   private RMAJTabbedPane tabbedPane;

   private StudyResPropPanel reservoirPanel; // "Reservoir"
   private StudyLeveePropPanel leveePanel; // "Levees"
   private StudyChannonModPropPanel channelModPanel; // "Channel Modification"
   private StudyDiversionPropPanel diversionPanel; //  "Diversions"
   private StudyCompPtPropPanel compPtPropPanel;
   private StudyImpactAreaPropPanel impactAreaPanel;
  
   private ButtonCmdPanel cmdPanel;

   private Study _study;

   public StudyPropertiesEditor(Frame parent, boolean modal){
		super(parent, modal);
		buildControls();
   }

   private void buildControls(){
		getContentPane().setLayout(new GridBagLayout());
		setSize(400, 300);
		setTitle("Drawing Properties Editor");
		setLocation();

      // The tabbed pane has horizontal weight but no vertical weight, so extra height goes to the
      // button row, which has weighty 1.
      tabbedPane = new RMAJTabbedPane();
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = RMAInsets.insets(5,5,0,0);
      gbc.weightx = 1.0d;
      getContentPane().add(tabbedPane, gbc);

		reservoirPanel = new StudyResPropPanel(StudyReservoirDPData.getData());

      leveePanel = new StudyLeveePropPanel(StudyLeveeDPData.getData());

      diversionPanel = new StudyDiversionPropPanel(StudyDiversionDPData.getData());
    
      channelModPanel = new StudyChannonModPropPanel(StudyChannelModDPData.getData());
      
      compPtPropPanel = new StudyCompPtPropPanel(StudyCompPtDPData.getData());
      
      impactAreaPanel = new StudyImpactAreaPropPanel(StudyImpactAreaDPData.getData());
      
		tabbedPane.add(reservoirPanel, "Reservoir");
		tabbedPane.add(leveePanel, "Levees");
      tabbedPane.add(diversionPanel, "Diversions");
      tabbedPane.add(channelModPanel, "Channel Modification");
      tabbedPane.add(compPtPropPanel, "Computation Point");
      tabbedPane.add(impactAreaPanel, "Impact Area");
      
      // OK, Apply and Cancel buttons
      cmdPanel = new ButtonCmdPanel(14);

      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      // GridBagLayout leaves empty rows out, so gridy 5 just places the buttons below the tabbed
      // pane, anchored bottom-right.
      gbc.gridy = 5;
      gbc.gridwidth = 4;
      gbc.anchor = GridBagConstraints.SOUTHEAST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RMAInsets.insets(5,5,5,5);
      gbc.weightx = 1.0d;
      gbc.weighty = 1.0d;
      getContentPane().add(cmdPanel, gbc);

		addWindowListener(new WindowAdapter(){
		    public void windowClosing(WindowEvent e){
			    StudyPropertiesEditor.this.windowClosing();
		    }
		});
		  
		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener(){
			  public void buttonCmdActionPerformed(ActionEvent e){
				// The button panel reports which button was pressed through the event id rather
				// than a standard AWT event id.
				int actId = e.getID();
				
				switch (actId){
					case 2 : // apply
					  saveForm();
					  break;

					// The dialog hides whatever the user answers in the save prompt, even if that
					// save fails.
					case 4 : // cancel
					  windowClosing();
					  setVisible(false);
					  break;   

					case 8 : // ok
						// saveForm returns early when writing the properties fails and leaves it
						// marked modified, so OK then keeps the dialog open.
						saveForm();
						if (!isModified()) {
							setVisible(false);
						}
					  break;

					default :
					  break;
				}
			  }
		});
		pack();
		}


		/**
		 * Each panel saves before the properties are written, so a failed write still leaves the
		 * panels' saves done.
		 */
		public void saveForm(){
      // save each panel's data
      reservoirPanel.savePanel();
      diversionPanel.savePanel();
      leveePanel.savePanel();
      compPtPropPanel.savePanel();
      channelModPanel.savePanel();
      impactAreaPanel.savePanel();
      try {
   		// A new StudyDrawProperties is created for each save; any exception from building or
   		// writing it ends up in the error dialog.
   		StudyDrawProperties drawProperties = new StudyDrawProperties();
         drawProperties.saveProperties();
      } catch (Exception ex){
         System.out.println("StudyPropertiesEditor. exception " + ex);
         JOptionPane.showMessageDialog(this, "Could not save the drawing properties: " + ex, "Save Failed", JOptionPane.ERROR_MESSAGE);
         return;
      }
      // refresh the canvas
      ClientApp.app();
      ClientApp.frame().getMapPanel().paintMap();
		// Only reached after a successful write, so the dialog stays marked modified after a
		// failure.
		setModified(false);
   }

   public void fillForm(){
   }

   public void windowClosing(){
		// Answering No, or dismissing the prompt, skips the save and leaves the modified flag as
		// it is.
		if(isModified()){
			int resp = JOptionPane.showConfirmDialog(this, "Data has changed. Save Changes?", "Confirm Changes", JOptionPane.YES_NO_OPTION);
			if(resp == JOptionPane.YES_OPTION){
			   saveForm();
			}
		}
   }

}
