/*
 * Lets the user pick one existing supplemental program from a combo box and shows its description
 * and script read-only. fillForm(Vector) loads the choices, and an item listener refreshes the
 * detail fields whenever a selection is made. OK closes the dialog only when something is
 * selected, and closing the window counts as Cancel. After the dialog hides, a caller checks
 * isCanceled before reading getModel, which returns the selected item without registering
 * anything.
 */
package hec.supplemental.client;

import hec.supplemental.model.ProgramOrderItem;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RMAListModel;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJTextArea;
import rma.awt.RmaJTextField;

/**
 * Select Supplemental Model Dialog
 */
public class SelectSupplementalModelDialog extends RMAJDialog
{
  private RmaJComboBox modelName;
  private RmaJTextArea modelDescription;
  private RmaJTextField modelScript;
  private ButtonCmdPanel cmdPanel;
  /**
   * False until cancelAction runs; a valid OK sets it back to false, and the window-close handler
   * also goes through cancelAction.
   */
  private boolean _isCanceled = false;

  public SelectSupplementalModelDialog(JDialog parent, boolean b)
  {
    super(parent, b);
    getContentPane().setLayout(new GridBagLayout());
    setSize(400, 200);
    setLocation();
    setTitle("Select Program");

    JLabel label = new JLabel("Name:");
    label.setDisplayedMnemonic('n');
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = RMAInsets.insets(5,5,0,0);
    getContentPane().add(label, gbc);

    modelName = new RmaJComboBox();
    modelName.setModel(new RMAListModel(true));
    label.setLabelFor(modelName);
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = RMAInsets.insets(5,5,0,0);
    gbc.weightx = 1;
    getContentPane().add(modelName, gbc);

    label = new JLabel("Description:");
    label.setDisplayedMnemonic('d');
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = RMAInsets.insets(5,5,0,0);
    getContentPane().add(label, gbc);

    modelDescription = new RmaJTextArea();
    // The description and script fields only display the selected program, so neither is editable.
    modelDescription.setEditable(false);
    label.setLabelFor(modelDescription);
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = RMAInsets.insets(5,5,0,0);
    gbc.weightx = 1;
    gbc.weighty = 3;
    getContentPane().add(new JScrollPane(modelDescription), gbc);

    label = new JLabel("Script:");
    label.setDisplayedMnemonic('s');
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = RMAInsets.insets(5,5,0,0);
    getContentPane().add(label, gbc);

    modelScript = new RmaJTextField();
    label.setLabelFor(modelScript);
    modelScript.setEditable(false);
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = RMAInsets.insets(5,5,0,0);
    gbc.weightx = 1;
    getContentPane().add(modelScript, gbc);


    cmdPanel = new ButtonCmdPanel(12);
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridwidth = 3;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = RMAInsets.insets(5,5,0,0);
    gbc.weightx = 1;
    gbc.weighty = 1;
    getContentPane().add(cmdPanel, gbc);

    modelName.addItemListener(new ItemListener()
      {
        public void itemStateChanged(ItemEvent e){
          // A selection change delivers a DESELECTED event for the old item as well as a SELECTED
          // event for the new one. Ignoring the first keeps the fields from showing the outgoing
          // program.
          if (e.getStateChange() == ItemEvent.DESELECTED)
            return;
          fillForm((ProgramOrderItem)modelName.getSelectedItem());
        }
      });

    cmdPanel.addCmdPanelListener (new ButtonCmdPanelListener()
    {
      public void buttonCmdActionPerformed(ActionEvent e)
      {
        // 8 = OK, 4 = Cancel
        if (e.getID()==8)
          okAction();
        else if (e.getID()==4)
          cancelAction();
      }
    });

    // Closing through the window frame runs cancelAction, so isCanceled reports true instead of
    // keeping its previous value.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e)
      {
        cancelAction();
      }
    });
  }

  /**
   * The only check is that an item is selected; with an empty list the message is shown and focus
   * returns to the combo box.
   */
  public void okAction()
  {
    String msg = null;
    JComponent c = null;
    if (modelName.getSelectedItem() == null) {
      msg = "Please select a model";
      c = modelName;
    }

    if (msg != null) {
      JOptionPane.showMessageDialog(this, msg);
      c.requestFocus();
      return;
    }
    setVisible(false);
    _isCanceled = false;
    return;
  }

  public void cancelAction()
  {
    setVisible(false);
    _isCanceled = true;
  }

  public boolean isCanceled()
  {
    return _isCanceled;
  }

  /**
   * Returns the current selection whether or not the dialog was canceled, so only isCanceled tells
   * an OK from a cancel.
   */
  public ProgramOrderItem getModel()
  {
    return (ProgramOrderItem)modelName.getSelectedItem();
  }

  /**
   * Replaces the combo box model with only the ProgramOrderItem entries of models, dropping any
   * other objects. A null vector yields an empty list and empty details.
   */
  public void fillForm(Vector models)
  {
    Vector v = new Vector();
    if (models == null) {
      modelName.setModel(new RMAListModel(true, v));
      // The cast selects the ProgramOrderItem overload rather than this Vector one.
      fillForm((ProgramOrderItem)null);
      return;
    }
    for (int i = 0; i < models.size(); i++)
    {
      Object obj = models.elementAt(i);
      if (obj instanceof ProgramOrderItem) {
        ProgramOrderItem moi = (ProgramOrderItem)obj;
        v.addElement(moi);
      }
    }
    modelName.setModel(new RMAListModel(true, v));
    // The detail fields are refreshed explicitly for whatever the new model has selected, possibly
    // null, rather than waiting for an item event.
    fillForm((ProgramOrderItem)modelName.getSelectedItem());
  }

  /**
   * Runs clearForm first, so a null item leaves the fields as clearForm set them; otherwise the
   * description and script are copied from the item.
   */
  public void fillForm(ProgramOrderItem moi)
  {
    clearForm();
    if (moi == null) return;
    modelDescription.setText(moi.getDescription());
    modelScript.setText(moi.getScript());
  }
}
