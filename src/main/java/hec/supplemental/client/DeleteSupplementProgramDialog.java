/*
 * Lists the user-defined supplemental programs that are not in use and deletes the ones the user
 * selects from the client's supplemental workspace. A caller fills the table with fillForm, which
 * filters the candidate list, and then shows the dialog. OK runs saveForm, which asks for
 * confirmation and calls deleteProgram for each selected row; the dialog closes only when saveForm
 * returns true. ProgramModel holds the rows the table shows, and selected table row numbers are
 * used directly as indexes into it.
 */
package hec.supplemental.client;

import hec.client.ClientApp;
import hec.supplemental.SupplementalRmiWorkspace;
import hec.supplemental.model.ProgramOrderItem;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JOptionPane;

import rma.awt.AbstractRmaTableModel;
import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaJTable;

/**
 * Delete Supplemental Program Dialog
 */
public class DeleteSupplementProgramDialog extends RMAJDialog
{
  private RmaJTable _programTable;
  private ButtonCmdPanel _cmdPanel;
  private ProgramModel _model;
  /**
   * Set true by Cancel and false by an OK whose saveForm succeeded.
   */
  private boolean _canceled;

  public DeleteSupplementProgramDialog(Dialog dialog, boolean b)
  {
    super(dialog, b);
    buildControls();
  }

  protected void buildControls()
  {
    setTitle("Delete Supplemental Program");

    getContentPane().setLayout(new GridBagLayout());

    _model = new ProgramModel(this);
    // Fixes the preferred viewport height at 100 pixels, so pack sizes the list area to that
    // height whatever the row count; the width keeps the table's own preference.
    _programTable = new RmaJTable(this) {
      public Dimension getPreferredScrollableViewportSize()
      {
        final Dimension d = super.getPreferredScrollableViewportSize();
        d.height = 100;
        return d;
      }
    };
    _programTable.setModel(_model);
    _programTable.setCellSelectionEnabled(false);
    _programTable.setColumnSelectionAllowed(false);
    _programTable.setRowSelectionAllowed(true);
    _programTable.setEditable(false);

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.anchor = GridBagConstraints.NORTH;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RMAInsets.insets(5,5,0,5);
    getContentPane().add(_programTable.getScrollPane(), gbc);

    _cmdPanel = new ButtonCmdPanel(12);
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.anchor = GridBagConstraints.SOUTH;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.insets(5,5,0,5);
    getContentPane().add(_cmdPanel, gbc);

    _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
      {
        public void buttonCmdActionPerformed(ActionEvent e)
        {
          // ID 4 is Cancel and 8 is OK, the same codes the other supplemental dialogs test; any
          // other ID is ignored.
          switch(e.getID()) {
            case 4:
              //cancel
              _canceled = true;
              setVisible(false);
              break;

            case 8:
              //ok
              if (saveForm())
              {
                _canceled = false;
                setVisible(false);
              }
              break;

            default:
              break;
          }
        }
      });

    pack();
    setLocation();
    setSize(getPreferredSize());
  }

  /**
   * Deletes the selected programs after the user confirms. Returns true to let the dialog close.
   * This also happens when nothing is selected, and even if some deletions failed. Returns false
   * if the user does not answer Yes or the supplemental workspace is missing, which keeps the dialog open.
   */
  public boolean saveForm()
  {
    final int[] rows = _programTable.getSelectedRows();
    // Allow no selections
    if (rows == null || rows.length == 0)
      return true;

    // Builds an indented list of the selected names from column 0, one per line, for the
    // confirmation text. The word "Program" gets an "s" unless exactly one row is selected.
    final StringBuffer buf = new StringBuffer();
    buf.append("\n");
    for (int i=0; i<rows.length; i++) {
      buf.append("  ");
      buf.append(_programTable.getCell(rows[i], 0));
      buf.append("\n");
    }
    int opt = JOptionPane.showConfirmDialog(this,
      "Confirm Deletion of selected Program" + (rows.length == 1 ? "" : "s") + ":" + buf.toString() +
      "These programs will no longer be available to be used\nin the Program Sequence",
      "Confirm Deletion", JOptionPane.YES_NO_OPTION);
    if (opt != JOptionPane.YES_OPTION)
      return false;
    // Remove the model from the  SupplementalRmiWorkspace
    SupplementalRmiWorkspace smwksp =
      (SupplementalRmiWorkspace)ClientApp.Workspace().getChildWorkspace("supplemental");
    if (smwksp == null) {
      System.out.println("saveForm: Failed to get supplementalRmiWorkspace");
      return false;
    }
    // Programs are keyed by application type, the same key the define dialog passes to addProgram.
    String key = ClientApp.app().getAppType();
    boolean deletionMade = false;
    // Each selected program is tried on its own: an RMI failure is printed and the loop goes on,
    // so one failure does not stop the rest. The modified flag is raised only if at least one
    // deleteProgram call returned true.
    for (int i=0; i<rows.length; i++) {
      ProgramOrderItem poi = _model.get(rows[i]);
      try {
        if (smwksp.deleteProgram(key, poi))
          deletionMade = true;
      } catch (RemoteException re) {
        System.out.println("saveForm: RMI Error deleting program " + re);
      }
    }
    if (deletionMade) {
      // Set that the workspace was modified
      ClientApp.Workspace().setModified(true);
    }
    return true;
  }

  /**
   * Rebuilds the rows from allModels, leaving out null entries, entries that usedModels contains,
   * and standard models. For example, three programs where one is in use and one is standard leave
   * one row and return true. add fires no table event, so update is called once after the loop. A
   * false return means there is nothing to offer for deletion.
   */
  public boolean fillForm(Vector allModels, Vector usedModels)
  {
    _model.clearAll();
    for (int i=0; i<allModels.size(); i++) {
      ProgramOrderItem poi = (ProgramOrderItem)allModels.get(i);
      // Don't add null models, or models already in use, or standard models
      if (poi == null || usedModels.contains(poi) || poi.isStandardModel())
        continue;
      _model.add(poi);
    }
    _model.update();

    // True if at least one choice is available
    return _model.getRowCount() > 0;
  }

  /**
   * Read-only table model over a Vector of ProgramOrderItem, with the columns Name, Description
   * and Executable; add ignores null.
   */
  public static class ProgramModel extends AbstractRmaTableModel
  {
    Vector _programs;
    private final DeleteSupplementProgramDialog dialog;

    public ProgramModel(final DeleteSupplementProgramDialog dialog) {
      this.dialog = dialog;
      _programs = new Vector();
      m_columnNames = new String[]{"Name", "Description", "Executable"};
    }

    public void add(ProgramOrderItem poi)
    {
      if (poi == null) return;
      _programs.add(poi);
    }

    public void update() {
      fireTableDataChanged();
    }

    public int getRowCount() {
      return _programs.size();
    }

    public ProgramOrderItem get(int row)
    {
      return (ProgramOrderItem)_programs.get(row);
    }

    public void clearAll()
    {
      _programs.clear();
      fireTableDataChanged();
    }

    /**
     * A row out of range, a row holding null, or a column other than 0 to 2 yields null rather
     * than throwing.
     */
    public Object getValueAt(int row, int col)
    {
      if(row >= _programs.size() || row < 0)
        return(null);
      ProgramOrderItem poi = (ProgramOrderItem)_programs.get(row);
      if (poi == null)
        return(null);
      switch(col)
      {
        case 0: // Name
          return(poi.getName());
        case 1: // Description
          return(poi.getDescription());
        case 2: // Script
          return(poi.getScript());
        default:
          return(null);
      }
    }

    public boolean isCellEditable(int row, int col) {
      return false;
    }
  }
}
