/*
 * A modal dialog that lets the user pick a watershed workspace from a location list on the left
 * and a two-column workspace table, with local/remote radio buttons, a binding-site combo and an
 * open/cancel command panel. setAppServer fills the location list from ClientApp. Selecting a
 * location makes a listener ask the RmiApp for that location's workspaces and refill the table
 * through setAvailableWorkspaces. setAppServer must run before the dialog is shown, because
 * setVisible refuses to open on an empty location list. Because the dialog is modal, callers read
 * getCanceled, getChosenWorkspace, getLocal, getChosenBindingSite and getWatershedLocation after
 * showing it returns.
 */
package hec.client;

import hec.csinterface.RmiApp;
import hec.io.Identifier;
import hec.model.WatershedLocation;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RMAJList;
import rma.awt.RMAListModel;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJRadioButton;
import rma.awt.RmaJTable;
import rma.awt.RmaJTextField;

/**
 * This class provides the functionality for a dialog to allow a user to select
 * a workspace from the available watershed locations.
 * 
 * It keeps a local/remote binding choice and a list of binding sites.
 */
public class JDialogLoadWorkspace extends RMAJDialog {
  /**
   * Set to true by cancel, by closing the window, and by setVisible when no locations exist;
   * nothing in this class sets it back to false, and Open leaves it untouched.
   */
  protected boolean _canceled = false;
  protected boolean _standAlone = false;
  /**
   * Server queried by the location selection listener; while it is null, selecting a location only
   * clears the workspace table.
   */
  protected RmiApp _rmiApp;
  JPanel jPanelCurrentWorkspace;
  RmaJTextField jTextFieldCurrentWorkspace;
  JPanel jPanelAvailableLocations;
  RMAJList jListAvailableLocations;
  ButtonCmdPanel cmdPanel;
  JPanel jPanelAvailableWorkspaces;
  RmaJTable jListAvailableWorkspaces;
  JPanel jPanel3;
  RmaJRadioButton jRadioButtonLocal;
  RmaJRadioButton jRadioButtonRemote;
  JLabel jLabelRemote;
  RmaJComboBox jComboBoxRemote;
  JPanel jPanel4;

  public void setCurrentWorkspace(String name) {
    jTextFieldCurrentWorkspace.setText(name);
  }

  /**
   * Clears the table before anything else, so a null vector leaves it empty. Collections.sort
   * reorders the caller's vector in place by natural ordering, so its elements must be mutually
   * Comparable.
   */
  public void setAvailableWorkspaces(Vector ids) {
    jListAvailableWorkspaces.deleteCells();
    if (ids == null)
      return;
    Collections.sort(ids);
    for (int i = 0; i < ids.size(); i++) {
      Vector row = new Vector(2);
      Object id = ids.get(i);
      row.add(id);
      // Only Identifier elements get a description cell; any other element produces a one-cell
      // row.
      if (id instanceof Identifier)
        row.add(((Identifier) id).getDescription());
      jListAvailableWorkspaces.appendRow(row);
    }
    // Preselecting row 0 and focusing the table lets Enter or a double-click open the first
    // workspace at once.
    if (ids.size() > 0) {
      jListAvailableWorkspaces.updateSelection(0, 0, false, false);
      jListAvailableWorkspaces.requestDefaultFocus();
      jListAvailableWorkspaces.grabFocus();
    }
  }

  /**
   * Items are appended to whatever the combo already holds, and the first item overall is then
   * selected; a null array throws NullPointerException.
   */
  public void setAvailableBindingSites(String[] stringArray) {
    for (int ii = 0; ii < stringArray.length; ii++)
      jComboBoxRemote.addItem(stringArray[ii]);
    if (jComboBoxRemote.getItemCount() > 0)
      jComboBoxRemote.setSelectedIndex(0);
  }

  /**
   * The locations come from ClientApp rather than from the app argument, which only gates the
   * load. Assigning _rmiApp first matters, because selecting index 0 fires the selection listener,
   * which needs _rmiApp to load workspaces.
   */
  public void setAppServer(RmiApp app) {
    _rmiApp = app;
    ((RMAListModel) jListAvailableLocations.getModel()).clear();
    if (_rmiApp != null) {
      try {
        Vector v = ClientApp.app().getWatershedLocations(true);
        ((RMAListModel) jListAvailableLocations.getModel()).addAll(v);
        if (jListAvailableLocations.getModel().getSize() > 0)
          jListAvailableLocations.setSelectedIndex(0);
      } catch (Exception re) {
        System.out.println("setAppServer: Error retrieving available workspace locations from app "
            + re);
      }
    }
  }

  /**
   * tells the dialog to run in a stand alone mode. Thus the only option will be
   * local binding
   */
  public void setStandAlone(boolean tf) {
    _standAlone = tf;
    // Passing false here clicks the remote button, so setStandAlone(false) also switches the
    // choice to remote.
    setLocal(_standAlone);
    if (_standAlone) {
      jRadioButtonRemote.setEnabled(false);
      jRadioButtonLocal.doClick();
    }
    // In stand-alone mode both radio buttons end up disabled with local selected; otherwise both
    // are enabled again.
    jRadioButtonRemote.setEnabled(!_standAlone);
    jRadioButtonLocal.setEnabled(!_standAlone);
  }

  public boolean getStandAlone() {
    return _standAlone;
  }

  public boolean getCanceled() {
    return _canceled;
  }

  public boolean getLocal() {
    return jRadioButtonLocal.isSelected();
  }

  /**
   * doClick goes through the button group and fires item events, so the combo's enabled state
   * follows the choice.
   */
  public void setLocal(boolean local) {
    if (local)
      jRadioButtonLocal.doClick();
    else
      jRadioButtonRemote.doClick();
  }

  /**
   * Assumes column 0 holds an Identifier, which is true only if setAvailableWorkspaces was given
   * Identifier elements.
   */
  public Identifier getChosenWorkspace() {
    int row = jListAvailableWorkspaces.getSelectedRow();
    if (row > -1)
      return (Identifier) jListAvailableWorkspaces.getCell(row, 0);
    return null;
  }
  /**
   * Accepts "location:name" or a bare name. Example: "Main:Basin1" selects location "Main" and
   * then looks for "Basin1". A colon at index 0 or 1 fails the colon > 1 test, so the whole string
   * is treated as the name.
   */
  public Identifier setChosenWorkspace(String workspaceName) {
    int colon = workspaceName.indexOf(":");
    String name;
    if (colon > 1) {
      String location = workspaceName.substring(0, colon);
      name = workspaceName.substring(colon + 1);
      boolean found = false;
      for(int row=0; row<jListAvailableLocations.getModel().getSize();row++){
        Object obj = ((RMAListModel)jListAvailableLocations.getModel()).elementAt(row);
        if (obj instanceof WatershedLocation){
          if (location.equals(((WatershedLocation)obj).getName())){
            found = true;
            // Selecting a different location fires the selection listener, which reloads the
            // workspace table synchronously, so the name search below runs against that location's
            // workspaces.
            jListAvailableLocations.setSelectedIndex(row);
            break;
          }
        }
      }
      // An unknown location returns null before the workspace table is searched.
      if(!found)
        return null;
    } else {
      name = workspaceName;
    }
    
    // The first row whose Identifier name equals the name wins. Only the lead selection index is
    // moved, and null is returned when no row matches.
    for ( int row = 0; row < jListAvailableWorkspaces.getRowCount(); row++) {
      Identifier id = (Identifier) jListAvailableWorkspaces.getCell(row, 0);
      if (id.getName().equals(name)) {
        ListSelectionModel sel = jListAvailableWorkspaces.getSelectionModel();
        sel.setLeadSelectionIndex(row);
        return id;
      }
    }
    return null;
  }

  /**
   * Returns null when the combo holds no items.
   */
  public String getChosenBindingSite() {
    return (String) jComboBoxRemote.getSelectedItem();
  }

  /**
   * Returns the selected location's directory, not its name, or null when nothing is selected.
   */
  public String getWatershedLocation() {
    Object obj = jListAvailableLocations.getSelectedValue();
    if (obj instanceof WatershedLocation)
      return ((WatershedLocation) obj).getDirectory();
    return null;
  }

  /**
   * Switching to remote goes through the item listener, which enables the combo.
   */
  void jComboBoxRemote_actionPerformed(ActionEvent event) {
    jRadioButtonRemote.doClick();
  }

  protected void jRadioButtonLocal_itemStateChanged() {
    // Only the selecting event changes anything here; the remote handler re-enables the combo when
    // remote is chosen.
    if (jRadioButtonLocal.isSelected()) {
      jComboBoxRemote.setEnabled(false);
    } else if (!jRadioButtonLocal.isSelected()) {
    }
  }

  protected void jRadioButtonRemote_itemStateChanged() {
    if (jRadioButtonRemote.isSelected()) {
      jComboBoxRemote.setEnabled(true);
    } else if (!jRadioButtonRemote.isSelected()) {
    }
  }

  class SymAction implements java.awt.event.ActionListener {
    public void actionPerformed(java.awt.event.ActionEvent event) {
    }
  }

  /**
   * Holds an explicit dialog reference because it is static, and forwards only clicks whose source
   * is the workspace table.
   */
  static class SymMouse extends java.awt.event.MouseAdapter {
    private final JDialogLoadWorkspace dialog;

    SymMouse(JDialogLoadWorkspace dialog) {
      this.dialog = dialog;
    }

    public void mouseClicked(java.awt.event.MouseEvent event) {
      Object object = event.getSource();
      if (object == dialog.jListAvailableWorkspaces)
        dialog.jListAvailableWorkspaces_mouseClicked(event);
    }
  }

  protected void jListAvailableWorkspaces_mouseClicked(
      java.awt.event.MouseEvent mouseEvent) {
    // A double-click behaves exactly like Open, including the warning when no row is selected.
    if (mouseEvent.getClickCount() >= 2)
      jButtonOpen_actionPerformed();
    return;
  }

  protected void jButtonOpen_actionPerformed() {
    // The dialog closes only when the table has rows and one is selected; otherwise the warning
    // appears and the dialog stays open.
    if (!(jListAvailableWorkspaces.getRowCount() <= 0 || jListAvailableWorkspaces
        .getSelectedRow() <= -1)) {
      dispose();
      return;
    }
    JOptionPane.showMessageDialog(this, "You must select a Watershed first.",
        "Error Opening Watershed", JOptionPane.WARNING_MESSAGE);
    return;
  }

  protected void jButtonCancel_actionPerformed() {
    _canceled = true;
    dispose();
  }

  public JDialogLoadWorkspace(Frame parent) {
    super(parent);
    // Modal, so the call that shows the dialog blocks until dispose or hide.
    setModal(true);
    getContentPane().setLayout(new GridBagLayout());
    setVisible(false);
    setSize(300, 375);
    setDefaultSize(300, 375);
    jPanelCurrentWorkspace = new JPanel(new GridBagLayout());
    jPanelCurrentWorkspace.setBounds(4, 4, 453, 27);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.insets(4, 4, 4, 4);
    getContentPane().add(jPanelCurrentWorkspace, gbc);
    jTextFieldCurrentWorkspace = new RmaJTextField();
    jTextFieldCurrentWorkspace.setMargin(new java.awt.Insets(0, 0, 0, 0));
    jTextFieldCurrentWorkspace.setEditable(false);
    jTextFieldCurrentWorkspace.setBounds(4, 4, 445, 19);
    gbc = new GridBagConstraints();
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.insets(4, 4, 4, 4);
    jPanelCurrentWorkspace.add(jTextFieldCurrentWorkspace, gbc);
    jPanelAvailableLocations = new JPanel(new GridBagLayout());
    gbc = new GridBagConstraints();
    gbc.gridwidth = 1;
    // Spans two grid rows and takes the 0.5 horizontal weight, so the workspace panel added next
    // gets more of the extra width.
    gbc.gridheight = 2;
    gbc.weightx = .5;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RMAInsets.insets(4, 4, 4, 4);
    getContentPane().add(jPanelAvailableLocations, gbc);
    // Pins the preferred viewport width to 100 so the location column stays narrow.
    jListAvailableLocations = new RMAJList(new RMAListModel(true)){
      public Dimension getPreferredScrollableViewportSize(){
        Dimension d = super.getPreferredScrollableViewportSize();
        d.width = 100;
        return d;
      }
      // shows the directory of the location under the mouse
      public String getToolTipText(MouseEvent e){
        // Swing's locationToIndex returns the nearest cell, so a point below the last item still
        // shows that item's directory; it returns -1 only for an empty list.
        int idx = jListAvailableLocations.locationToIndex(e.getPoint());
        if (idx < 0) 
          return null;
        Object obj = ((RMAListModel)jListAvailableLocations.getModel()).elementAt(idx);
        if (obj instanceof WatershedLocation)
          return ((WatershedLocation)obj).getDirectory();
        return null;
      }
    };
    // A non-null tooltip registers the list with the tooltip manager, which makes Swing call the
    // overridden getToolTipText.
    jListAvailableLocations.setToolTipText("");
    jListAvailableLocations.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    gbc = new GridBagConstraints();
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RMAInsets.insets(4, 4, 4, 4);
    jPanelAvailableLocations.add(new JScrollPane(jListAvailableLocations), gbc);
    jPanelAvailableWorkspaces = new JPanel(new GridBagLayout());
    jPanelAvailableWorkspaces.setBounds(4, 39, 453, 206);
    gbc = new GridBagConstraints();
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1.5;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RMAInsets.insets(4, 4, 4, 4);
    getContentPane().add(jPanelAvailableWorkspaces, gbc);
    String[] headers = {"Name", "Description"};
    jListAvailableWorkspaces = new RmaJTable(this, headers){
      // description column shows its text, other columns the workspace path
      public String getToolTipText(MouseEvent e){
        // Rows outside the table give no tooltip. The description column shows its own text, and
        // every other column shows the Identifier's path.
        int row = jListAvailableWorkspaces.rowAtPoint(e.getPoint());
        if (row < 0) 
          return null;
        int col = jListAvailableWorkspaces.columnAtPoint(e.getPoint());
        if (col == 1)
          return (String)jListAvailableWorkspaces.getCell(row, 1);
        Object obj = jListAvailableWorkspaces.getCell(row, 0);
        if (obj instanceof Identifier)
          return ((Identifier)obj).getPath();
        return null;
      }
      public Dimension getPreferredScrollableViewportSize(){
        Dimension d = super.getPreferredScrollableViewportSize();
        d.width = 250;
        d.height = 100;
        return d;
      }
      
    };
    // Registers the table for tooltips so the override above is used.
    jListAvailableWorkspaces.setToolTipText("");
    // Single-row selection with editing and popups off makes getSelectedRow identify at most one
    // workspace.
    jListAvailableWorkspaces.setCellSelectionEnabled(false);
    jListAvailableWorkspaces.setColumnSelectionAllowed(false);
    jListAvailableWorkspaces.setRowSelectionAllowed(true);
    jListAvailableWorkspaces
        .setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jListAvailableWorkspaces.setShowGrid(false);
    jListAvailableWorkspaces.setEditable(false);
    jListAvailableWorkspaces.setPopupMenuEnabled(false);
    // Widths 100 and 150 match the two headers and add up to the 250-wide viewport.
    jListAvailableWorkspaces.setColumnWidths(new int[]{100,150});
    
    jListAvailableWorkspaces.getCellRenderer(0,0);
    gbc = new GridBagConstraints();
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 2;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RMAInsets.insets(4, 4, 4, 4);
    jPanelAvailableWorkspaces.add(jListAvailableWorkspaces.getScrollPane(), gbc);
    jPanel3 = new JPanel(new GridBagLayout());
    jPanel3.setBounds(4, 253, 453, 65);
    gbc = new GridBagConstraints();
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.insets(4, 4, 4, 4);
    jRadioButtonLocal = new RmaJRadioButton("Local Watershed");
    jRadioButtonLocal.setActionCommand("Local Watershed");
    jRadioButtonLocal.setHorizontalAlignment(SwingConstants.CENTER);
    jRadioButtonLocal.setBounds(4, 4, 212, 25);
    gbc = new GridBagConstraints();
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.insets(4, 4, 4, 4);
    jRadioButtonRemote = new RmaJRadioButton("Remote Watershed");
    jRadioButtonRemote.setActionCommand("Remote Watershed");
    jRadioButtonRemote.setHorizontalAlignment(SwingConstants.CENTER);
    jRadioButtonRemote.setBounds(224, 4, 225, 25);
    gbc = new GridBagConstraints();
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.insets(4, 4, 4, 4);
    jLabelRemote = new JLabel();
    jLabelRemote.setText("Bind Watershed to:");
    jLabelRemote.setHorizontalAlignment(4);
    jLabelRemote.setBounds(4, 41, 212, 15);
    gbc = new GridBagConstraints();
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.insets(4, 4, 4, 4);
    jComboBoxRemote = new RmaJComboBox();
    jComboBoxRemote.setBounds(224, 37, 225, 24);
    gbc = new GridBagConstraints();
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.insets(4, 4, 4, 4);
    cmdPanel = new ButtonCmdPanel(12);
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.insets(4, 4, 4, 4);
    getContentPane().add(cmdPanel, gbc);
    cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
      public void buttonCmdActionPerformed(
          java.awt.event.ActionEvent btnactionevent) {
        // 4 is the cancel button, 8 the open button
        switch (btnactionevent.getID()) {
        case 4:
          jButtonCancel_actionPerformed();
          break;
        case 8:
          jButtonOpen_actionPerformed();
          break;
        // Any other command ID is ignored.
        default:
          break;
        }
      }
    });
    // SymWindow turns window closing into a cancel and moves focus to the location list on
    // activation.
    SymWindow aSymWindow = new SymWindow(this);
    this.addWindowListener(aSymWindow);
    SymItem lSymItem = new SymItem();
    jRadioButtonLocal.addItemListener(lSymItem);
    jRadioButtonRemote.addItemListener(lSymItem);
    new SymAction();
    // Routes double-clicks on the workspace table to the Open logic.
    SymMouse aSymMouse = new SymMouse(this);
    jListAvailableWorkspaces.addMouseListener(aSymMouse);
    jListAvailableWorkspaces.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent event) {
        if (jListAvailableWorkspaces.getRowCount() > 0
            && jListAvailableWorkspaces.getSelectedRow() > -1) {
        }
      }

    });
    
    // reload the workspace list whenever another location is selected
    jListAvailableLocations.addListSelectionListener(new ListSelectionListener(){
      // Adjusting events are skipped so the server is queried once per final selection.
      public void valueChanged(ListSelectionEvent e){
        if (e.getValueIsAdjusting())
          return;
        // The table is cleared first, so every early return or failure below leaves it empty
        // rather than showing the previous location's workspaces.
        jListAvailableWorkspaces.deleteCells();
        if (_rmiApp == null){
          System.out.println("null rmiapp");
          return; 
        }
        // Assumes the location list holds only WatershedLocation objects.
        WatershedLocation wl = (WatershedLocation)jListAvailableLocations.getSelectedValue();
        if (wl == null){
          System.out.println("no location selected");
          return;
        }
        try{
          setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
          String dir = wl.getDirectory();
          String baseDir = ClientApp.app().getBaseWkspDirectory();
          // The strings are joined directly with no separator. Example: directory "/data/" and
          // base "wksp" give "/data/wksp".
          if (baseDir != null)
            dir = dir.concat(baseDir);
          Vector wksps = _rmiApp.getWorkspaces(ClientApp.app().getUser(),dir);
          setAvailableWorkspaces(wksps);
          jListAvailableWorkspaces.updateSelection(0,0,false,false);
        }
        catch(RemoteException re){
          System.out.println("RMI Error getting list of watershed from Server. "+re);
          return;
        }
        finally{
          setCursor(Cursor.getDefaultCursor());
        }
      }
    });
    jPanelCurrentWorkspace.setBorder(new TitledBorder("Current Watershed"));
    jPanelAvailableWorkspaces.setBorder(new TitledBorder(
        "Available Watersheds"));
    jPanelAvailableLocations.setBorder(new TitledBorder("Available Locations"));
    // The group makes the two buttons exclusive, so clicking one deselects the other and item
    // events fire for both.
    ButtonGroup buttonGroup = new ButtonGroup();
    buttonGroup.add(jRadioButtonLocal);
    buttonGroup.add(jRadioButtonRemote);
    // RMAJDialog handles the Enter and Escape keys once they are registered here.
    this.registerEnterKey(true);
    this.registerEscapeKey(true);
  }

  public void setVisible(boolean tf) {
    if (tf) {
      // With no locations, the user is told why, the dialog counts as canceled, and
      // super.setVisible is never called, so the caller's show call returns immediately.
      if (jListAvailableLocations.getModel().getSize() == 0) {
        String msg;
        if (ClientApp.app().isNetworked()) {
          msg = "The System has no Watershed Locations defined.\nPlease contact the CWMS Administrator and have them configure the Watershed Locations.";
        } else {
          msg = "<html>There are no Watershed Locations defined.<br>Please configure the Watershed Locations under <b>Tools->Options </b> menu <b>Model Directories</b> tab";
        }
        JOptionPane.showMessageDialog(this.getParent(), msg, "No Locations",
            JOptionPane.INFORMATION_MESSAGE);
        _canceled = true;
        return;
      }
      // Centering uses the size before it changes to the preferred size. Example: a 1920x1080
      // screen and the initial 300x375 size give location (810, 352).
      Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension dd = this.getSize();
      this.setLocation((d.width - dd.width) / 2, (d.height - dd.height) / 2);
      this.setSize(this.getPreferredSize());
    }
    // Hiding skips the checks and only delegates.
    super.setVisible(tf);
  }

  static class SymWindow extends java.awt.event.WindowAdapter {
    final JDialogLoadWorkspace dialog;

    SymWindow(JDialogLoadWorkspace dialog) {
      this.dialog = dialog;
    }

    public void windowClosing(java.awt.event.WindowEvent event) {
      Object object = event.getSource();
      // Only closing events from this dialog are handled.
      if (object == dialog)
        dialog.JDialog1_WindowClosing(event);
    }

    public void windowActivated(WindowEvent evt) {
      // invokeLater defers the focus request until the activation event has been processed.
      javax.swing.SwingUtilities.invokeLater(new Runnable(){
        public void run(){
          dialog.jListAvailableLocations.requestFocus();
        }});
    }
  }

  /**
   * Marks the dialog canceled before hiding and disposing it, so a window close reads the same as
   * Cancel.
   */
  void JDialog1_WindowClosing(java.awt.event.WindowEvent event) {
    _canceled = true;
    setVisible(false);
    dispose();
  }

  void enterPressed() {
    JButton b;
    // With no default button, Enter does nothing.
    b = getRootPane().getDefaultButton();
    if (b != null)
      b.doClick();
  }

  class SymItem implements java.awt.event.ItemListener {
    /**
     * Routes by source, and runs for both selection and deselection events.
     */
    public void itemStateChanged(java.awt.event.ItemEvent event) {
      Object object = event.getSource();
      if (object == jRadioButtonLocal)
        jRadioButtonLocal_itemStateChanged();
      else if (object == jRadioButtonRemote)
        jRadioButtonRemote_itemStateChanged();
    }
  }

}
