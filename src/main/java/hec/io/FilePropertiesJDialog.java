/*
 * Shows a file's properties in a dialog: name, type, location, size, last modified time, and
 * read-only and hidden flags. The constructors build the components once through buildComponents;
 * fillForm then fills them from an Identifier, and clearForm blanks them. Components sit in a
 * grid-bag layout inside a single "General" tab, with captions in column 0 and values in column 1.
 */
package hec.io;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

import rma.awt.RMAJDialog;
import rma.awt.RmaJCheckBox;

public class FilePropertiesJDialog extends RMAJDialog {

  /**
   * Pairs of name suffix and description. fillForm tests them in order and the first match wins;
   * endsWith is case-sensitive, so "A.DSS" is shown only as "File".
   */
  public static final String[][] FILE_TYPES = {
      {".dss","HEC DSS File"},
      {".wksp","Watershed Configuration File"},
      {".conf","Child workspace Configuration File"},
      {".tsl","Time Series Location Set File"}};

  /**
   * Created by buildComponents and written by fillForm and clearForm, so both constructors must
   * call buildComponents before either is used.
   */
  JLabel fileTypeIcon;
  JLabel fileName;
  JLabel size;
  JLabel modified;
  JLabel type;
  JLabel location;
  RmaJCheckBox readOnly;
  RmaJCheckBox hidden;

  public FilePropertiesJDialog(Dialog parent, boolean modal) {
    super(parent, modal);
    buildComponents();
  }

  public FilePropertiesJDialog(Frame parent, boolean modal) {
    super(parent, modal);
    buildComponents();
  }

  /**
   * Both constructors call this, so the layout is identical for dialog and frame parents.
   */
  private void buildComponents() {
    getContentPane().setLayout(new GridBagLayout());
    // Only a starting size; fillForm ends with pack, which resizes the dialog to its contents.
    setSize(350,250);
    setLocation();
    registerEscapeKey(true);
    setCancelButtonSearchString("Close");

    GridBagConstraints gbc;
    // Five-pixel gaps on top and left only, shared by most cells.
    Insets insets = new Insets(5,5,0,0);
    JTabbedPane generalTab = new JTabbedPane();
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.insets = insets;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.weightx = 1;
    getContentPane().add(generalTab, gbc);
    JPanel generalPanel = new JPanel(new GridBagLayout());
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.insets = insets;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.weightx = 1;
    generalTab.addTab("General",generalPanel);

    // Row 0 holds the icon and file name, row 1 a separator, rows 2 to 5 the caption and value
    // pairs, and row 7 the attributes panel.
    fileTypeIcon = new JLabel();
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.insets = insets;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.weightx = 1;
    generalPanel.add(fileTypeIcon, gbc);
    fileName = new JLabel("");
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.insets = insets;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.weightx = 1;
    generalPanel.add(fileName, gbc);
    JSeparator sep = new JSeparator();
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.insets = insets;
    // Spanning both columns lets the separator run under caption and value alike.
    gbc.gridwidth = 2;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.weightx = 1;
    generalPanel.add(sep, gbc);
    // Type
      JLabel label = new JLabel("Type:");
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.insets = insets;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.weightx = 1;
    generalPanel.add(label,gbc);
    type = new JLabel("");
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.insets = insets;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.weightx = 1;
    generalPanel.add(type, gbc);
    // Location
    label = new JLabel("Location:");
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.insets = insets;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.weightx = 1;
    generalPanel.add(label,gbc);
    location = new JLabel("");
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 3;
    gbc.insets = insets;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.weightx = 1;
    generalPanel.add(location, gbc);
    // Size
    label = new JLabel("Size:");
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 4;
    gbc.insets = insets;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.weightx = 1;
    generalPanel.add(label,gbc);
    size = new JLabel("");
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 4;
    gbc.insets = insets;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.weightx = 1;
    generalPanel.add(size, gbc);
    // Modified
    label = new JLabel("Last Modified:");
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 5;
    gbc.insets = insets;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.weightx = 1;
    generalPanel.add(label,gbc);
    modified = new JLabel("");
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 5;
    gbc.insets = insets;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.weightx = 1;
    generalPanel.add(modified, gbc);
    sep = new JSeparator();
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 6;
    gbc.insets = insets;
    gbc.gridwidth = 2;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.weightx = 1;
    generalPanel.add(sep, gbc);


    // Attributes
    label = new JLabel("Attributes:");
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 6;
    gbc.insets = insets;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.weightx = 1;
    generalPanel.add(label,gbc);

    // With weighty 1 this row takes all spare height, which keeps the rows above packed at the
    // top.
    JPanel attributesPanel = new JPanel(new GridBagLayout());
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 7;
    gbc.insets = insets;
    gbc.gridwidth = 2;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.weightx = 1;
    gbc.weighty = 1;
    generalPanel.add(attributesPanel, gbc);

    readOnly = new RmaJCheckBox("Read Only");
    // Disabled so the boxes only display the flags; fillForm sets their selection.
    readOnly.setEnabled(false);
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.insets = insets;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.weightx = 1;
    attributesPanel.add(readOnly, gbc);
    hidden = new RmaJCheckBox("Hidden");
    hidden.setEnabled(false);
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.insets = new Insets(5,15,0,0);
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.weightx = 1;
    gbc.weighty = 1;
    attributesPanel.add(hidden, gbc);

    // Placed at row 2 of the content pane, below the tab pane at row 0, and anchored to the right
    // edge.
    JButton closeButton = new JButton("Close");
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.insets = insets;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.weightx = 1;
    gbc.weighty = 1;
    getContentPane().add(closeButton, gbc);

    closeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Closing disposes the dialog as well as hiding it.
        setVisible(false);
        dispose();
      }
    });
  }

  /**
   * This override resets the labels and icon but leaves the check boxes unchanged; fillForm
   * overwrites them only when given a non-null id.
   */
  public void clearForm() {
    super.clearForm();
    fileTypeIcon.setIcon(null);
    fileName.setText("");
    size.setText("");
    modified.setText("");
    type.setText("");
    location.setText("");
  }

  public void fillForm(Identifier id) {
    clearForm();
    // A null id leaves the form blank and keeps the current title.
    if (id == null) {
      return;
    }
    setTitle(id.getName() + " Properties");
    fileName.setText(id.getName());
    // The raw number is shown without units, e.g. 2048 appears as "2048".
    size.setText("" + id.length());
    // The value is read as milliseconds since the epoch and shown in Date.toString format.
    modified.setText((new Date(id.lastModified())).toString());
    readOnly.setSelected(id.isReadOnly());
    hidden.setSelected(id.isHidden());
    // determine file type and icon
      Icon icon = null;
    // The package-visible _directory field decides between file and folder display.
    if(!id._directory) {
      try {
        // A missing key or a failed look-up leaves icon null, so the label shows no icon.
        icon = UIManager.getIcon("FileView.fileIcon");
      } catch (Exception e) {
        icon = null;
      }
      for (int i=0; i<FILE_TYPES.length; i++) {
        if (id.getName().endsWith(FILE_TYPES[i][0])) {
          type.setText(FILE_TYPES[i][1]);
          break;
        }
      }
      // clearForm emptied the type label, so an empty label here means no suffix matched, and the
      // generic "File" is used.
      if (type.getText().equals("")) {
        type.setText("File");
      }
    } else {
      try {
        icon = UIManager.getIcon("FileView.directoryIcon");
      } catch (Exception e) {
        icon = null;
      }
      type.setText("File Folder");
    }
    fileTypeIcon.setIcon(icon);
    location.setText(id.getPath());
    // Packing after the texts are set sizes the dialog to the longest value, such as a long
    // location.
    pack();
  }

  /**
   * Builds an Identifier from a local path, copies its directory flag, time and length from
   * java.io.File, sets its name directly, and shows a non-modal dialog for it.
   */
  public static void main(String[] args) {
    Identifier id = new Identifier("/apps/jar");
    File file = new File(id.getPath());
    id._directory = file.isDirectory();
    id.setLastModified(file.lastModified());
    id.setLength(file.length());
    id._name = "jar";
    FilePropertiesJDialog dialog = new FilePropertiesJDialog(new Frame(), false);
    dialog.fillForm(id);
    dialog.setVisible(true);
  }

}
