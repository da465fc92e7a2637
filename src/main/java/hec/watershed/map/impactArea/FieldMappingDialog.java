/*
 * Shows a dialog for choosing which shape attribute supplies the name and mapping the remaining
 * attributes through a table whose second column is edited with a combo box. Both combo boxes draw
 * from the field-descriptor model of the FieldMapModel passed in. Picking a name field pushes it
 * into that model through actionPerformed. Done hides the dialog; Cancel or closing the window
 * first sets _canceled. After the dialog hides, callers read isCanceled, getNameFieldIndex and
 * getFieldMapModel, and setNameFieldIndex can preselect a field by its position in the glyph's
 * descriptor list.
 */
package hec.watershed.map.impactArea;

import hec.map.aishape.AiShapeGlyph;
import hec.map.aishape.FieldMapModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMACellEditor;
import rma.awt.RMAJDialog;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJTable;

public class FieldMappingDialog extends RMAJDialog implements ButtonCmdPanelListener, ActionListener

{
  RmaJComboBox _nameFieldComboBox;
  RmaJTable _fieldMapTable;
  AiShapeGlyph _shapeGlyph;
  FieldMapModel _fieldMapModel;
  /**
   * Set to true by the Cancel button or by closing the window, and never reset to false, so a
   * reused dialog keeps reporting a cancel.
   */
  boolean _canceled = false;


  public FieldMappingDialog(RMAJDialog parent, boolean modal, AiShapeGlyph glyph, FieldMapModel model)
  {
    super(parent,modal);
    _shapeGlyph = glyph;
    _fieldMapModel = model;
    // Must run before anything below, because it creates _fieldMapTable and _nameFieldComboBox,
    // which the following lines dereference.
    buildComponents();
    _fieldMapTable.setModel(_fieldMapModel);
    RmaJComboBox comboBox = new RmaJComboBox(_fieldMapModel.getFieldDescriptorComboBoxModel())
    {
      public void setSelectedItem(Object anObject)
      {
        super.setSelectedItem(anObject);
        // After the superclass handles the selection, the item is also written straight into the
        // combo box's data model.
        dataModel.setSelectedItem(anObject);
      }
    };
    comboBox.setModifiable(true);
    comboBox.setBorder(null);
    // The table listens for mouse events on both the combo box and its editor component, so clicks
    // inside the cell editor also reach the table.
    comboBox.addMouseListener(_fieldMapTable);
    comboBox.getEditor().getEditorComponent().addMouseListener(_fieldMapTable);
    RMACellEditor editor = new RMACellEditor(comboBox);
    // A single click starts editing a cell, rather than the usual double click.
    editor.setClickCountToStart(1);
    // Only column 1 of the mapping table uses this combo editor.
    _fieldMapTable.setColumnEditor(1,editor);
    // The name combo box gets its items from the same FieldMapModel's field-descriptor model as
    // the column editor above.
    _nameFieldComboBox.setModel(_fieldMapModel.getFieldDescriptorComboBoxModel());
    _nameFieldComboBox.addActionListener(this);
  }

  private void buildComponents()
  {
    int gridx =0;
    int gridy =0;
    double weightx =0.0;
    double weighty =0.0;
    int anchor = GridBagConstraints.NORTHWEST;
    int fill  = GridBagConstraints.NONE;



    // The content pane stacks three rows: the required-name panel at row 0, the attribute table
    // panel at row 1, and the buttons at row 2.
    getContentPane().setLayout(new GridBagLayout());

    //build the required attr panel
    JPanel reqAttrPanel = new JPanel(new GridBagLayout());
    TitledBorder border = new TitledBorder("Required Attribute");
    reqAttrPanel.setBorder(border);
    JLabel label = new JLabel(_fieldMapModel.getType() + " Name Attribute:");
    gridx = 0;
    gridy = 0;
    weightx = 0.0;
    weighty = 0.0;
    anchor = GridBagConstraints.NORTHWEST;
    fill  = GridBagConstraints.NONE;
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = gridx;
    gbc.gridy = gridy;
    gbc.fill = fill;
    gbc.anchor = anchor;

    reqAttrPanel.add(label, gbc);


    // Uses the same setSelectedItem override as the column editor, so a selection also reaches
    // this combo box's data model.
    _nameFieldComboBox = new RmaJComboBox()
    {
      public void setSelectedItem(Object anObject)
      {
        super.setSelectedItem(anObject);
        dataModel.setSelectedItem(anObject);
      }
    };

    gridx = 1;
    gridy = 0;
    weightx = 1;
    weighty = 1;
    anchor = GridBagConstraints.NORTHWEST;
    fill  = GridBagConstraints.HORIZONTAL;

    gbc = new GridBagConstraints();
    gbc.gridx = gridx;
    gbc.gridy = gridy;
    gbc.weightx = weightx;
    gbc.weighty = weighty;
    gbc.fill = fill;
    gbc.anchor = anchor;

    reqAttrPanel.add(_nameFieldComboBox, gbc);

    gridx = 0;
    gridy = 0;
    weightx = 1;
    weighty = 0;
    anchor = GridBagConstraints.NORTHWEST;
    fill  = GridBagConstraints.HORIZONTAL;

    gbc = new GridBagConstraints();
    gbc.gridx = gridx;
    gbc.gridy = gridy;
    gbc.weightx = weightx;
    gbc.fill = fill;
    gbc.anchor = anchor;

    // weighty stays 0, so this panel keeps its preferred height and any extra vertical space goes
    // to the table panel below.
    getContentPane().add(reqAttrPanel, gbc);

    //build the additional Attributes panel

    JPanel addAttrPanel = new JPanel(new GridBagLayout());
    border = new TitledBorder("Additional Attributes");
    addAttrPanel.setBorder(border);

    // The table is built with the content pane, and the table's own scroll pane, rather than the
    // table itself, is what goes into the panel.
    _fieldMapTable = new RmaJTable(getContentPane());
    JScrollPane scrollPane = _fieldMapTable.getScrollPane();
    gridx = 0;
    gridy = 0;
    weightx = 1;
    weighty = 1;
    anchor = GridBagConstraints.NORTHWEST;
    fill =  GridBagConstraints.BOTH;
    gbc = new GridBagConstraints();
    gbc.gridx = gridx;
    gbc.gridy = gridy;
    gbc.weightx = weightx;
    gbc.weighty = weighty;
    gbc.fill = fill;
    gbc.anchor = anchor;
    addAttrPanel.add(scrollPane, gbc);

    gridx = 0;
    gridy = 1;
    weightx = 1;
    weighty = 1;
    anchor = GridBagConstraints.NORTHWEST;
    fill =  GridBagConstraints.BOTH;
    gbc = new GridBagConstraints();
    gbc.gridx = gridx;
    gbc.gridy = gridy;
    gbc.weightx = weightx;
    gbc.weighty = weighty;
    gbc.fill = fill;
    gbc.anchor = anchor;

    getContentPane().add(addAttrPanel,gbc);

    // done and cancel buttons
    ButtonCmdPanel cmdPanel = new ButtonCmdPanel(12);
    gridx = 0;
    gridy = 2;
    weightx = 1;
    weighty = 0;
    anchor = GridBagConstraints.NORTHWEST;
    fill =  GridBagConstraints.HORIZONTAL;
    gbc = new GridBagConstraints();
    gbc.gridx = gridx;
    gbc.gridy = gridy;
    gbc.weightx = weightx;
    gbc.fill = fill;
    gbc.anchor = anchor;

    getContentPane().add(cmdPanel, gbc);
    cmdPanel.addCmdPanelListener(this);

    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent event)
      {
        // Closing the window through its frame counts as a cancel.
        _canceled = true;
      }
    });


  }

  public boolean isCanceled()
  {
    return _canceled;
  }

  public void buttonCmdActionPerformed(ActionEvent event)
  {
    // Event ID 8 hides the dialog and leaves _canceled false, ID 4 sets _canceled and then hides
    // the dialog, and every other ID is ignored.
    if (event.getID() == 8)
      {
        setVisible(false);
      }
    else if (event.getID() == 4)
      {
        _canceled = true;
        setVisible(false);
      }
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == _nameFieldComboBox)
      {
        nameFieldComboBoxAction();
      }
  }

  public void nameFieldComboBoxAction()
  {
    // Passes whatever is currently selected, including null when nothing is chosen, to the model
    // as its name field.
    _fieldMapModel.setNameField(_nameFieldComboBox.getSelectedItem());
  }

  public void setNameFieldIndex(int idx)
  {
    Vector fieldDescriptors = _shapeGlyph.getFieldDescriptors();
    // An out-of-range index leaves the selection unchanged; for example, idx 3 with three
    // descriptors returns here.
    if ( (idx < 0) || (idx >= fieldDescriptors.size()))
      {
        return;
      }

    Object fd = fieldDescriptors.get(idx);
    _nameFieldComboBox.setSelectedItem(fd);
  }

  public int getNameFieldIndex()
  {
    Object nameField = _nameFieldComboBox.getSelectedItem();
    // Returns -1 when nothing is selected or when the selection is not among the glyph's field
    // descriptors.
    int nameFieldIndex = _shapeGlyph.getFieldDescriptors().indexOf(nameField);
    return nameFieldIndex;
  }

  public FieldMapModel getFieldMapModel()
  {
    return _fieldMapModel;
  }

}
