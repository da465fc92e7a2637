package hec.watershed.client;

import hec.gui.SelectorPanel;

import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import rma.awt.RMACalendarField;
import rma.awt.RMAInsets;

/**
 * Selector panel that also shows the condition's base date and time step.
 */
public class ConditionSelectorPanel extends SelectorPanel {
   RMACalendarField conditionDateFld;

   JLabel _timeStepTemplate;

   /**
    * Adds the base date and time step at grid rows 3 and 4, after the controls built by the
    * superclass.
    */
   protected void buildControls() {
      super.buildControls();

      JLabel label = new JLabel("Base Date:", SwingConstants.RIGHT);
      label.setDisplayedMnemonic('d');
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 3;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RMAInsets.insets(5, 5, 0, 0);
      add(label, gbc);

      conditionDateFld = new RMACalendarField();
      label.setLabelFor(conditionDateFld);
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 3;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 1.0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RMAInsets.insets(0, 5, 0, 0);
      add(conditionDateFld, gbc);

      // Add time step template label.
      JLabel timeStepLbl = new JLabel("Time Step:", SwingConstants.RIGHT);
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 4;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RMAInsets.insets(5, 5, 0, 0);
      add(timeStepLbl, gbc);

      _timeStepTemplate = new JLabel("", SwingConstants.RIGHT);
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 4;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 1.0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RMAInsets.insets(5, 5, 0, 0);
      add(_timeStepTemplate, gbc);

   }

   /**
    * Set the condition date
    * 
    * @param s The condition date
    */
   public void setConditionDate(String s) {
      // A null date is shown as an empty field.
      if (s == null) s = "";
      conditionDateFld.setText(s);
   }

   /**
    * Returns the condition date
    */
   public String getConditionDate() {
      // Returns the field text as is, which is empty when no date was set.
      return conditionDateFld.getText();
   }

   /**
    * Sets the timestep template's value. Repaints the component.
    * 
    * @param timeStep time step string value to display in template label.
    */
   public void setTimeStep(String timeStep) {
      // A null value is ignored and the previous text is kept; an empty string clears the label.
      if (timeStep == null) return;

      _timeStepTemplate.setText(timeStep);
      _timeStepTemplate.repaint();
   }
}
