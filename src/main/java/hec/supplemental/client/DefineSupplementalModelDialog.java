/*
 * Collects a name, description and executable path for a new supplemental program, checks them,
 * and on request registers the result with the client's supplemental workspace. The constructor
 * lays out three labeled rows, a Browse button and an OK/Cancel panel. OK runs okAction, Cancel
 * runs cancelAction, and Browse fills the executable field from a remote file chooser. setModels
 * supplies the programs already defined, which the duplicate check uses. After the dialog closes,
 * a caller checks isCanceled and then calls getModel, which is the step that actually adds the
 * program to the workspace.
 */
package hec.supplemental.client;

import hec.client.ClientApp;
import hec.io.Identifier;
import hec.io.RmiFileDialog;
import hec.supplemental.SupplementalRmiWorkspace;
import hec.supplemental.model.ProgramOrderItem;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaJTextArea;
import rma.awt.RmaJTextField;
import rma.util.RMAIO;

/**
 * Define New Supplemental Program Dialog
 */
public class DefineSupplementalModelDialog extends RMAJDialog
{
  private RmaJTextField modelName;
  private RmaJTextArea modelDescription;
  private RmaJTextField modelScript;
  private ButtonCmdPanel cmdPanel;
  private boolean _isCanceled = false;
  /**
   * Programs already defined, supplied by setModels; when this is null, okAction skips the
   * duplicate check.
   */
  Vector _models;

  public DefineSupplementalModelDialog(JDialog parent, boolean b)
  {
    super(parent, b);
    getContentPane().setLayout(new GridBagLayout());
    setSize(400, 200);
    setLocation();
    setTitle("Define Supplemental Program");

    JLabel label = new JLabel("Name:");
    label.setDisplayedMnemonic('n');
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = RMAInsets.insets(5,5,0,0);
    getContentPane().add(label, gbc);

    modelName = new RmaJTextField();
    label.setLabelFor(modelName);
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 0;
    // The field spans both remaining columns because this row has no Browse button beside it.
    gbc.gridwidth = 2;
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
    label.setLabelFor(modelDescription);
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.gridwidth = 2;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = RMAInsets.insets(5,5,0,0);
    gbc.weightx = 1;
    // The description area takes three times the spare vertical space given to the command row
    // (weighty 3 against 1), so it grows most when the dialog is resized.
    gbc.weighty = 3;
    getContentPane().add(new JScrollPane(modelDescription), gbc);

    label = new JLabel("Executable:");
    label.setDisplayedMnemonic('e');
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = RMAInsets.insets(5,5,0,0);
    getContentPane().add(label, gbc);

    modelScript = new RmaJTextField();
    label.setLabelFor(modelScript);
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = RMAInsets.insets(5,5,0,0);
    gbc.weightx = 1;
    getContentPane().add(modelScript, gbc);

    JButton browseButton = new JButton("Browse");
    browseButton.setMnemonic('b');
    gbc = new GridBagConstraints();
    gbc.gridx = 2;
    gbc.gridy = 2;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = RMAInsets.insets(5,5,0,0);
    getContentPane().add(browseButton, gbc);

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

    browseButton.addActionListener (new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        browseAction();
      }
    });

    registerEnterKey(true);
    registerEscapeKey(true);
  }

  /**
   * Checks three things in order: the name is not empty, the executable is not empty, and no equal
   * item is already in _models. The first failure is shown in a message box, focus moves to the
   * offending field and the dialog stays open. Only when all checks pass is the dialog hidden with
   * the canceled flag cleared.
   */
  public void okAction()
  {
    String msg = null;
    JComponent c = null;
    if (modelName.getText().length() < 1) {
      msg = "Name cannot be empty";
      c = modelName;
    }
    else if (modelScript.getText().length() < 1) {
      msg = "Script cannot be empty";
      c = modelScript;
    }
    else if (_models != null && _models.contains(buildModel())) {
      msg = "Duplicate model. " + modelName.getText() + " already defined.";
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

  private ProgramOrderItem buildModel()
  {
    ProgramOrderItem poi = new ProgramOrderItem(modelName.getText(), false);
    poi.setDescription(modelDescription.getText());
    poi.setScript(modelScript.getText());
    return poi;
  }

  /**
   * Builds a fresh item from the fields and adds it to the "supplemental" child workspace under
   * the current application type, so each call attempts a new registration. Returns null when that
   * workspace is absent, when addProgram reports false, or after an RMI failure, which is printed
   * to the console and shown to the user. On success the main workspace is flagged modified and
   * the item is returned.
   */
  public ProgramOrderItem getModel()
  {
    ProgramOrderItem poi = new ProgramOrderItem(modelName.getText(), false);
    poi.setDescription(modelDescription.getText());
    poi.setScript(modelScript.getText());
    // Add the model to the SupplementalRmiWorkspace
    SupplementalRmiWorkspace smwksp =
      (SupplementalRmiWorkspace)ClientApp.Workspace().getChildWorkspace("supplemental");
    if (smwksp == null) return null;
    try {
      if (!smwksp.addProgram(ClientApp.app().getAppType(), poi))
        return null;
      //  Set that the workspace was modified
      ClientApp.Workspace().setModified(true);
      return poi;
    } catch (RemoteException re) {
      System.out.println("getModel: RMI Error adding new model " + poi.paramString() + " Error:" + re);
      JOptionPane.showMessageDialog(this,
                  "RMI Error adding new model " + poi.paramString() + "\nError:" + re, "Error",
                  JOptionPane.ERROR_MESSAGE);
      return null;
    }
  }

  public void setModels(Vector models)
  {
    _models = models;
  }

  /**
   * Showing the dialog first runs clearForm. Hiding does not, so after OK the typed values are
   * still there for getModel to read.
   */
  public void setVisible(boolean b)
  {
    if (b)
      clearForm();
    super.setVisible(b);
  }

  /**
   * Opens a remote file chooser with a single "*.*" filter. It starts in the folder of the path
   * already typed or, when the field is empty, in the application start directory.
   */
  public void browseAction()
  {
    Vector v = new Vector();
    v.addElement("*.*");
    RmiFileDialog chooser;
    try {
      // The wait cursor covers building the chooser, and the finally block restores the default
      // cursor even if construction throws.
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      String directory;
      if (modelScript.getText().length()>0)
        directory = RMAIO.getDirectoryFromPath(modelScript.getText());
      else
        directory = ClientApp.app().getAppStartDir();
      chooser = new RmiFileDialog(this, true, directory, v);
      chooser.setOpenTitle();
    }
    finally {
      setCursor(Cursor.getDefaultCursor());
    }
    // Cancel or a missing identifier leaves the executable field unchanged; otherwise the field is
    // replaced by the chosen path.
    chooser.setVisible(true);
    if (chooser.isCanceled()) return;

    Identifier id = chooser.getIdentifier();
    if (id == null) return;
    modelScript.setText(id.getPath());
  }
}
