/*
 * Lets the user view and edit, for each impact area, the notes text and the non-structural symbol
 * flag stored on a Condition. The combo box lists impact areas from the workspace data list.
 * Choosing one loads its values from the condition through fillForm(ImpactArea), and saveForm
 * writes the form back for the area held in _selectedImpactArea, saves the condition and repaints
 * the map. Call setCurrentCondition before fillForm(); both fillForm(ImpactArea) and saveForm do
 * nothing while _condition is null. Switching areas, Cancel and closing the window each offer to
 * save unsaved edits first.
 */
package hec.watershed.client;

import hec.client.ClientApp;
import hec.watershed.model.Condition;
import hec.watershed.model.ImpactArea;
import hec.watershed.model.WatershedDataList;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RMAListModel;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJTextArea;
import rma.awt.RmaJTextField;

/**
 * Dialog for editing impact area notes for impact areas in a watershed condition
 * scenario.
 */
public class ConditionNotesEditor extends RMAJDialog {
   RmaJComboBox impactAreaSelector;

   RmaJTextField conditionText;

   RmaJTextArea notesText;

   RmaJCheckBox nonStructuralCB;

   ButtonCmdPanel cmdPanel;

   WatershedDataList _impactAreaDataList;

   Condition _condition;
   
   /**
    * Impact area whose values are in the form right now. saveForm writes to this area rather than
    * the combo's current item, so edits saved during a DESELECTED event still go to the area being
    * left.
    */
   ImpactArea _selectedImpactArea = null;

   public ConditionNotesEditor(Dialog parent, boolean modal) {
      super(parent, modal);
      buildControls();
   }

   public ConditionNotesEditor(Frame parent, boolean modal) {
      super(parent, modal);
      buildControls();
   }

   private void buildControls() {
      getContentPane().setLayout(new GridBagLayout());
      setSize(400, 300);
      setTitle("Configuration Notes Editor");
      setLocation();

      JLabel label = new JLabel("Configuration:", SwingConstants.RIGHT);
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RMAInsets.insets(5, 5, 0, 0);
      getContentPane().add(label, gbc);

      conditionText = new RmaJTextField();
      conditionText.setEditable(false);
      conditionText.setEnabled(false);
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.ipadx = 150;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RMAInsets.insets(5, 5, 0, 5);
      getContentPane().add(conditionText, gbc);

      label = new JLabel("Impact Area:", SwingConstants.RIGHT);
      label.setDisplayedMnemonic('i');
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RMAInsets.insets(5, 5, 0, 0);
      getContentPane().add(label, gbc);

      impactAreaSelector = new RmaJComboBox(new RMAListModel(true));
      label.setLabelFor(impactAreaSelector);
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 1;
      gbc.weightx = 1.0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = RMAInsets.insets(5, 5, 0, 0);
      getContentPane().add(impactAreaSelector, gbc);
      
      label = new JLabel("Configuration Notes:", SwingConstants.RIGHT);
      label.setDisplayedMnemonic('c');
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 2;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RMAInsets.insets(5, 5, 0, 0);
      getContentPane().add(label, gbc);

      // Fixes the preferred viewport at 300x100 pixels, so the scroll pane's preferred size does
      // not follow the 60-column text area size.
      notesText = new RmaJTextArea(5, 60) {
         public Dimension getPreferredScrollableViewportSize() {
            return new Dimension(300, 100);
         }
      };
      notesText.setWrapStyleWord(true);
      notesText.setLineWrap(true);
      label.setLabelFor(notesText);
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 3;
      gbc.gridwidth = 3;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = RMAInsets.insets(5, 5, 5, 5);
      getContentPane().add(new JScrollPane(notesText), gbc);
      
      nonStructuralCB = new RmaJCheckBox("Display Non-Structural Symbol");
      nonStructuralCB.setMnemonic('d');
      gbc = new GridBagConstraints();
      gbc.gridx = 2;
      gbc.gridy = 1;
      gbc.gridwidth = 1;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RMAInsets.insets(5, 5, 0, 0);
      gbc.weightx = 0.0;
      getContentPane().add(nonStructuralCB, gbc);

      // OK, Apply and Cancel buttons
      cmdPanel = new ButtonCmdPanel(14);
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 4;
      gbc.gridwidth = 3;
      gbc.anchor = GridBagConstraints.SOUTHEAST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = RMAInsets.insets(5, 5, 5, 5);
      gbc.weightx = 1.0;
      gbc.weighty = 0.0;
      getContentPane().add(cmdPanel, gbc);

      // On DESELECTED, _selectedImpactArea still names the area being left, so windowClosing can
      // offer to save its edits. On the following SELECTED event, fillForm replaces the form
      // contents with the new area's values and clears the modified flag.
      impactAreaSelector.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.DESELECTED) {
               windowClosing();
               return;
            }
            fillForm((ImpactArea) impactAreaSelector.getSelectedItem());
         }
      });

      // Closing from the window frame goes through the same save prompt as Cancel.
      addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            ConditionNotesEditor.this.windowClosing();
         }
      });

      cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
         public void buttonCmdActionPerformed(ActionEvent e) {
            // Cancel still offers to save modified data through windowClosing before hiding. OK
            // saves without asking.
            switch (e.getID()) {
            case 8: // OK
               saveForm();
               setVisible(false);
               break;
            case 4: // Cancel
               windowClosing();
               setVisible(false);
               break;
            case 2: // Apply
               saveForm();
               break;
            }
         }
      });

      // The data list is looked up only when an application instance exists. It stays null
      // otherwise, for example when started from main, and fillForm() dereferences it.
      if ((ClientApp.app() != null)) {
         _impactAreaDataList = (WatershedDataList) ClientApp.Workspace().getDataListContainer().getDataList(ImpactArea.class.getName());
      }

      pack();
   }

   /**
    * Fill in the dialog's panel with data based on the selected impact area.
    */
   public void fillForm() {
      // Rebuilds the combo model from the data list on every call, so the list reflects the
      // current impact areas. The explicit fillForm(ia) call then loads whichever item the new
      // model reports as selected.
      Object[] objs = _impactAreaDataList.getObjects();
      RMAListModel comboModel = new RMAListModel(true, objs);
      impactAreaSelector.setModel(comboModel);
      ImpactArea ia = (ImpactArea) impactAreaSelector.getSelectedItem();
      fillForm(ia);
   }
   
   /**
    * Associates this dialog with a condition object.  The dialog will show notes 
    * for impact areas in this condition.
    * 
    * @param c Condition to use for reference.
    */
   public void setCurrentCondition(Condition c){
    // Only stores the condition; the form shows nothing for it until fillForm runs.
    _condition = c;  
   }
   
   /**
    * Sets the currently displayed impact area.
    * 
    * @param ia Impact area to select in combo box.
    */
   public void setSelectedImpactArea(ImpactArea ia) {
      if (ia == null){
         return;
      }
      // Relies on the combo's item listener to prompt about unsaved edits and reload the form when
      // the selection changes.
      impactAreaSelector.setSelectedItem(ia);
   }

   /**
    * Utility to fill in the panel's components.
    * 
    * @param ia Impact area to use for filling panel data.
    */
   protected void fillForm(ImpactArea ia) {
      if (ia == null || _condition == null){
         return;
      }
      // Notes and the symbol flag are stored on the condition keyed by impact area id. Null notes
      // are shown as an empty text area.
      String s = _condition.getConditionNotes(ia.getId());
      boolean b = _condition.getDisplaysSymbol(ia.getId());
      if (s != null) notesText.setText(s);
      else notesText.setText("");
      nonStructuralCB.setSelected(b);
      conditionText.setText(_condition.getName());
      // Records which area the form now holds. Clearing the modified flag keeps the act of loading
      // values from triggering the save prompt.
      _selectedImpactArea = ia;
      setModified(false);
   }

   /**
    * Saves the panel's notes to the selected condition.
    */
   public void saveForm() {
      ImpactArea ia = _selectedImpactArea;
      if (ia == null || _condition == null){
         return;
      }
      _condition.setConditionNotes(ia.getId(), notesText.getText());
      _condition.setDisplaysSymbol(ia.getId(), nonStructuralCB.isSelected());
      // Persists the condition, then repaints the map so a change to the symbol flag is drawn.
      _condition.save();
      ClientApp.app().frame().getMapPanel().paintMap();
      setModified(false);
   }

   public void windowClosing() {
      // Prompts only when the form is modified. Answering No leaves the condition unchanged, while
      // the typed text stays in the form until the next fillForm.
      if (isModified()) {
         int opt = JOptionPane.showConfirmDialog(this, "Data has changed. Save Changes?", "Confirm Changes", JOptionPane.YES_NO_OPTION);
         if (opt == JOptionPane.YES_OPTION) saveForm();
      }
   }

   /**
    * Standalone launch with a throwaway frame. No condition is set, so the form stays empty.
    */
   public static void main(String[] args) {
      ConditionNotesEditor cne = new ConditionNotesEditor(new JFrame(), true);
      cne.pack();
      cne.setLocation(200, 200);
      cne.setVisible(true);
   }
}
