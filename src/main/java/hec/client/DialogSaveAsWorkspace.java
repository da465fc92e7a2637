/*
 * Modal or modeless AWT dialog that gathers a workspace name, description and file name,
 * optionally prefilled from an Identifier. The two-argument constructor builds every component in
 * nested GridBagLayouts and wires window closing to SymWindow and both buttons to SymAction. The
 * other constructors call it first, then set the title and field text. Save disposes the dialog
 * only when both name and file name are non-empty; otherwise it shows a MessageBox and stays open.
 * Callers then read isCanceled and the text getters.
 */
package hec.client;

import hec.io.HecFile;
import hec.io.Identifier;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import rma.util.MessageBox;

/**
 * AWT dialog that collects a workspace name, description and file name. _canceled becomes true
 * through the Cancel button or by closing the window.
 */
public class DialogSaveAsWorkspace extends Dialog

{
  
    /**
     * Set false on construction and on Save, true on Cancel or window close.
     */
    private boolean _canceled;

    /**
     * id must be non-null, since its name, description and file are read directly. A null name or
     * description leaves that field blank, and a null file leaves the file field empty.
     */
    public DialogSaveAsWorkspace(Frame parent, Identifier id, boolean modal)
    {
       // The layout constructor titles the dialog "Load Workspace"; that title is replaced on the
       // next line.
       this(parent,modal);
      setTitle("Save Workspace As");
        _canceled = false;
      String name  = id.getName();
      String description  = id.getDescription();
        String fileName             = "";
      HecFile file = id.getFile();
      if(file!=null)
        fileName =  file.getName();
 
      if(name!=null)
        textFieldName.setText(name);
      if(description!=null)
        textFieldDescription.setText(description);
      if(fileName!=null)
        textFieldFile.setText(fileName);
  }
  /**
   * Overrides Component.getName, so anything asking this dialog for its component name gets the
   * workspace name text instead.
   */
  public String getName()
  {
     return textFieldName.getText();
  }
  public String getDescription()
  {
      return textFieldDescription.getText();
  }
  public String getFileName()
  {
      return textFieldFile.getText();
  }

  /**
   * _canceled is reset first so an earlier close does not linger. Example: name "Basin" with an
   * empty file name shows the error box and leaves the dialog open and editable.
   */
  public void buttonSave_Action(ActionEvent event)
  {
      _canceled = false;
      String name = textFieldName.getText();
      String fileName = textFieldFile.getText();
      if ((name == null) ||
             (name.equals("")) ||
             (fileName == null) ||
             (fileName.equals("")))
      {
          MessageBox mb = new MessageBox("There must be a Name and FileName.",
                                         "New Workspace Error");
          mb.setVisible(true);
      }
      else
      {
          dispose();
      }

  }

  /**
   * Unlike a window close, which only hides the dialog, Cancel disposes it.
   */
  public void buttonCancel_Action(ActionEvent event)
  {
      _canceled = true;
      this.dispose();
  }
  /**
   * Returns true when the dialog was closed through Cancel or the window close control.
   */
  public boolean isCanceled()
  {
      return _canceled;
  }
  public DialogSaveAsWorkspace(Frame parent, boolean modal)
  {
    super(parent,modal);
    GridBagLayout gridBagLayout;
    gridBagLayout = new GridBagLayout();
    setLayout(gridBagLayout);
    this.setVisible(false);
      // Sets the designed 430 by 225 content size plus the current insets; addNotify grows the
      // size again by the insets once the native peer exists.
      this.setSize(getInsets().left + getInsets().right + 430,getInsets().top + getInsets().bottom + 225);
    panel1 = new java.awt.Panel();
    gridBagLayout = new GridBagLayout();
    panel1.setLayout(gridBagLayout);
    // The setBounds calls here give initial positions only; GridBagLayout places components by
    // their constraints whenever the container lays out.
    panel1.setBounds(getInsets().left + 0,getInsets().top + 0,430,184);
    GridBagConstraints cons_panel1 = new GridBagConstraints();
    // REMAINDER puts panel1, the separator and the button panel on separate full-width rows
    // stacked vertically. Only panel1 and the buttons have vertical weight, so they share any
    // extra height.
    cons_panel1.gridwidth=GridBagConstraints.REMAINDER;
    cons_panel1.weightx=1.0;
    cons_panel1.weighty=1.0;
    cons_panel1.anchor=GridBagConstraints.EAST;
    cons_panel1.fill=GridBagConstraints.BOTH;
    cons_panel1.insets=new Insets(0,0,0,0);
    ((GridBagLayout)getLayout()).setConstraints(panel1,cons_panel1);
    this.add(panel1);
    // Each label takes a default cell and its text field ends the row with REMAINDER, so every
    // label and field pair forms one row of panel1.
    labelName = new java.awt.Label("Name:",Label.RIGHT);
    labelName.setBounds(0,57,80,23);
    GridBagConstraints cons_labelName = new GridBagConstraints();
    cons_labelName.anchor=GridBagConstraints.EAST;
    cons_labelName.fill=GridBagConstraints.HORIZONTAL;
    cons_labelName.insets=new Insets(0,0,0,0);
    ((GridBagLayout)panel1.getLayout()).setConstraints(labelName,cons_labelName);
    panel1.add(labelName);
    textFieldName = new java.awt.TextField();
    textFieldName.setBounds(80,57,350,23);
    GridBagConstraints cons_textFieldName = new GridBagConstraints();
    cons_textFieldName.gridwidth=GridBagConstraints.REMAINDER;
    cons_textFieldName.weightx=1.0;
    cons_textFieldName.anchor=GridBagConstraints.EAST;
    cons_textFieldName.fill=GridBagConstraints.HORIZONTAL;
    cons_textFieldName.insets=new Insets(0,0,0,0);
    ((GridBagLayout)panel1.getLayout()).setConstraints(textFieldName,cons_textFieldName);
    panel1.add(textFieldName);
    labelDescription = new java.awt.Label("Description:",Label.RIGHT);
    labelDescription.setBounds(0,80,80,23);
    GridBagConstraints cons_labelDescription = new GridBagConstraints();
    cons_labelDescription.anchor=GridBagConstraints.EAST;
    cons_labelDescription.fill=GridBagConstraints.HORIZONTAL;
    cons_labelDescription.insets=new Insets(0,0,0,0);
    ((GridBagLayout)panel1.getLayout()).setConstraints(labelDescription,cons_labelDescription);
    panel1.add(labelDescription);
    textFieldDescription = new java.awt.TextField();
    textFieldDescription.setBounds(80,80,350,23);
    GridBagConstraints cons_textFieldDescription = new GridBagConstraints();
    cons_textFieldDescription.gridwidth=GridBagConstraints.REMAINDER;
    cons_textFieldDescription.weightx=1.0;
    cons_textFieldDescription.anchor=GridBagConstraints.EAST;
    cons_textFieldDescription.fill=GridBagConstraints.HORIZONTAL;
    cons_textFieldDescription.insets=new Insets(0,0,0,0);
    ((GridBagLayout)panel1.getLayout()).setConstraints(textFieldDescription,cons_textFieldDescription);
    panel1.add(textFieldDescription);
    labelFile = new java.awt.Label("FileName:",Label.RIGHT);
    labelFile.setBounds(0,103,80,23);
    GridBagConstraints cons_labelFile = new GridBagConstraints();
    cons_labelFile.anchor=GridBagConstraints.EAST;
    cons_labelFile.fill=GridBagConstraints.HORIZONTAL;
    cons_labelFile.insets=new Insets(0,0,0,0);
    ((GridBagLayout)panel1.getLayout()).setConstraints(labelFile,cons_labelFile);
    panel1.add(labelFile);
    textFieldFile = new java.awt.TextField();
    textFieldFile.setBounds(80,103,350,23);
    GridBagConstraints cons_textFieldFile = new GridBagConstraints();
    cons_textFieldFile.gridwidth=GridBagConstraints.REMAINDER;
    cons_textFieldFile.weightx=1.0;
    cons_textFieldFile.anchor=GridBagConstraints.EAST;
    cons_textFieldFile.fill=GridBagConstraints.HORIZONTAL;
    cons_textFieldFile.insets=new Insets(0,0,0,0);
    ((GridBagLayout)panel1.getLayout()).setConstraints(textFieldFile,cons_textFieldFile);
    panel1.add(textFieldFile);
    horizontalLine2 = new javax.swing.JSeparator(0);
    horizontalLine2.setBounds(getInsets().left + 2, getInsets().top + 186, 426, 2);
    GridBagConstraints cons_horizontalLine2 = new GridBagConstraints();
    cons_horizontalLine2.gridwidth=GridBagConstraints.REMAINDER;
    cons_horizontalLine2.anchor=GridBagConstraints.EAST;
    cons_horizontalLine2.fill=GridBagConstraints.HORIZONTAL;
    cons_horizontalLine2.insets=new Insets(2,2,2,2);
    ((GridBagLayout)getLayout()).setConstraints(horizontalLine2,cons_horizontalLine2);
    this.add(horizontalLine2);
    panelButtons = new java.awt.Panel();
    gridBagLayout = new GridBagLayout();
    panelButtons.setLayout(gridBagLayout);
    panelButtons.setBounds(getInsets().left + 2,getInsets().top + 200,426,23);
    GridBagConstraints cons_panelButtons = new GridBagConstraints();
    cons_panelButtons.gridwidth=GridBagConstraints.REMAINDER;
    cons_panelButtons.weightx=1.0;
    cons_panelButtons.anchor=GridBagConstraints.EAST;
    cons_panelButtons.fill=GridBagConstraints.HORIZONTAL;
    cons_panelButtons.insets=new Insets(2,2,2,2);
    ((GridBagLayout)getLayout()).setConstraints(panelButtons,cons_panelButtons);
    this.add(panelButtons);
    buttonSave = new java.awt.Button();
    // Both buttons share the action command "button", so SymAction tells them apart by event
    // source instead.
    buttonSave.setActionCommand("button");
    buttonSave.setLabel("Save Workspace");
    buttonSave.setBounds(5,0,230,23);
    buttonSave.setBackground(new java.awt.Color(12632256));
    GridBagConstraints cons_buttonSave = new GridBagConstraints();
    cons_buttonSave.weightx=1.0;
    cons_buttonSave.weighty=1.0;
    cons_buttonSave.anchor=GridBagConstraints.EAST;
    cons_buttonSave.fill=GridBagConstraints.HORIZONTAL;
    cons_buttonSave.insets=new Insets(0,5,0,5);
    ((GridBagLayout)panelButtons.getLayout()).setConstraints(buttonSave,cons_buttonSave);
    panelButtons.add(buttonSave);
    buttonCancel = new java.awt.Button();
    buttonCancel.setActionCommand("button");
    buttonCancel.setLabel("Cancel");
    buttonCancel.setBounds(245,0,176,23);
    buttonCancel.setBackground(new java.awt.Color(12632256));
    GridBagConstraints cons_buttonCancel = new GridBagConstraints();
    cons_buttonCancel.gridwidth=GridBagConstraints.REMAINDER;
    cons_buttonCancel.weightx=1.0;
    cons_buttonCancel.weighty=1.0;
    cons_buttonCancel.anchor=GridBagConstraints.EAST;
    cons_buttonCancel.fill=GridBagConstraints.HORIZONTAL;
    cons_buttonCancel.insets=new Insets(0,5,0,5);
    ((GridBagLayout)panelButtons.getLayout()).setConstraints(buttonCancel,cons_buttonCancel);
    panelButtons.add(buttonCancel);
    // Listeners are attached only after every field exists, so the handlers never see an unbuilt
    // component.
    this.setTitle("Load Workspace");
    SymWindow aSymWindow = new SymWindow(this);
    this.addWindowListener(aSymWindow);
    SymAction lSymAction = new SymAction();
    buttonSave.addActionListener(lSymAction);
    buttonCancel.addActionListener(lSymAction);
  }
  /**
   * The size is read before super.addNotify creates the peer, which makes real insets available.
   * fComponentsAdjusted makes the growth and shift happen once even if addNotify runs again.
   * Example: with insets left 4 and top 30, a component at (0,0) moves to (4,30).
   */
  public void addNotify()
  {
      Dimension size = getSize();
      super.addNotify();
      if (fComponentsAdjusted)
          return;
      this.setSize(getInsets().left + getInsets().right + size.width,getInsets().top + getInsets().bottom + size.height);
      Component components[] = this.getComponents();
      for (int i=0; i<components.length; i++)
      {
          java.awt.Point point = components[i].getLocation();
          point.translate(getInsets().left, getInsets().top);
          components[i].setLocation(point);
      }
      fComponentsAdjusted = true;
  }
      // Used for addNotify check.
      boolean fComponentsAdjusted = false;
      java.awt.Panel panel1;
      java.awt.Label labelName;
      java.awt.TextField textFieldName;
      java.awt.Label labelDescription;
      java.awt.TextField textFieldDescription;
      java.awt.Label labelFile;
      java.awt.TextField textFieldFile;
      javax.swing.JSeparator horizontalLine2;
      java.awt.Panel panelButtons;
      java.awt.Button buttonSave;
      java.awt.Button buttonCancel;
  /**
   * HECclient is passed where a Frame is expected, so this constructor accepts it only as a Frame
   * subtype.
   */
  public DialogSaveAsWorkspace(HECclient parent, String title, boolean modal)
  {
    this(parent, modal);
    this.setTitle(title);
  }
  /**
   * Shows or hides the component depending on the boolean flag b.
   * @param b  if true, show the component; otherwise, hide the component.
   * @see java.awt.Component#isVisible
   */
  public void setVisible(boolean b)
  {
    // Centers on the parent before showing. Example: parent bounds (100,50,800,600) and a 430 by
    // 225 dialog give x = 100 + 370/2 = 285 and y = 50 + 375/2 = 237, using integer division.
    if(b)
    {
      Rectangle bounds = this.getParent().getBounds();
      Rectangle abounds = getBounds();

      setLocation(bounds.x + (bounds.width - abounds.width)/ 2, bounds.y + (bounds.height - abounds.height)/2);
    }
    super.setVisible(b);
  }
  class SymWindow extends java.awt.event.WindowAdapter
  {
    SymWindow(Dialog adaptee)
    {
      this.adaptee = adaptee;
    }
    /**
     * Only closing events from the wrapped dialog are forwarded.
     */
    public void windowClosing(java.awt.event.WindowEvent event)
    {
      Object object = event.getSource();
      if (object == adaptee)
        Dialog1_WindowClosing(event);
    }
    Dialog adaptee;
  }
  /**
   * Only hides the dialog. It does not dispose it, and it marks the dialog as canceled.
   */
  void Dialog1_WindowClosing(java.awt.event.WindowEvent event)
  {
    _canceled = true;
    // Goes through the overridden setVisible, which skips centering when hiding.
    setVisible(false);
  }
  class SymAction implements java.awt.event.ActionListener
  {
    /**
     * Dispatches by event source to the Save or Cancel handler; events from any other source are
     * ignored.
     */
    public void actionPerformed(java.awt.event.ActionEvent event)
    {
      Object object = event.getSource();
      if (object == buttonSave)
        buttonSave_Action(event);
      else if (object == buttonCancel)
        buttonCancel_Action(event);
    }
  }
}
