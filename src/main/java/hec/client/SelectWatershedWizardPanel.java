/*
 * Wizard page where the user picks a watershed location from a list, then one of that location's
 * workspaces from a table, and can open it. setAppServer stores the remote app, fills the location
 * list from ClientApp and selects the first entry. That selection fires the list listener, which
 * asks the remote app for the workspaces in the location's directory and fills the table sorted,
 * with the first row selected. isValidPanel and getSelectedWatershedIdentifier read the table's
 * selected row. openSelectedWorkspace opens or reuses a ClientWorkspace held in _wksp, and
 * closeSelectedWorkspace releases it unless it is the main client workspace.
 */
package hec.client;

import hec.csinterface.RmiApp;
import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;
import hec.model.WatershedLocation;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.awt.RMAInsets;
import rma.awt.RMAJList;
import rma.awt.RMAListModel;
import rma.awt.RmaJTable;

/**
 * A Wizard panel to select a watershed and a workspace from that watershed.
 * 
 */
public class SelectWatershedWizardPanel extends WizardPanel {
    /**
     * Name of this WizardPanel.
     */
    public static final String PANEL_NAME = "SelectWatershed";
   
    private JPanel _locationPanel;
    /**
     * Holds the watershed locations; changing its selection reloads _workspaceTable.
     */
    RMAJList _locationsList;
    private JPanel _workspacePanel;
    /**
     * Column 0 holds each workspace object itself, and column 1 holds its description.
     */
    RmaJTable _workspaceTable;

    private JLabel _panelTitle;

    protected RmiApp _rmiApp; // app where the watershed will be selected
    protected ClientWorkspace _wksp; // The workspace that was opened for the
                                     // selected watershed.

    public SelectWatershedWizardPanel() {
        super(new GridBagLayout());
        buildControls();
    }

    /**
     * Build the GUI controls
     */
    protected void buildControls() {
        _panelTitle = new JLabel("Select the Watershed");
        Font f = _panelTitle.getFont();
        _panelTitle.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(4, 4, 4, 4);
        add(_panelTitle, gbc);

        _locationPanel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridwidth = 1;
        gbc.gridheight = 2;
        // Against the workspace panel's weight of 1.5, this 0.5 gives the workspace side most of
        // the extra width.
        gbc.weightx = 0.5;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RMAInsets.insets(4, 4, 4, 4);
        add(_locationPanel, gbc);

        _locationsList = new RMAJList(new RMAListModel(true)) {
            public Dimension getPreferredScrollableViewportSize() {
                Dimension d = super.getPreferredScrollableViewportSize();
                // The list's preferred width is fixed at 100 pixels whatever its contents.
                d.width = 100;
                return d;
            }

            public String getToolTipText(MouseEvent e) {
                // JList returns -1 for an empty list. Otherwise it gives the nearest item, so the
                // tooltip shows that location's directory.
                int idx = _locationsList.locationToIndex(e.getPoint());
                if (idx < 0)
                    return null;

                Object obj = ((RMAListModel) _locationsList.getModel()).elementAt(idx);
                if (obj instanceof WatershedLocation)
                    return ((WatershedLocation) obj).getDirectory();

                return null;
            }
        };
        _locationsList.setToolTipText(""); // turn tooltips on
        _locationsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RMAInsets.insets(4, 4, 4, 4);
        _locationPanel.add(new JScrollPane(_locationsList), gbc);

        _workspacePanel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.5;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RMAInsets.insets(4, 4, 4, 4);
        add(_workspacePanel, gbc);

        _workspaceTable = new RmaJTable(this, new String[] {
            "Name",
            "Description" }) {
            public String getToolTipText(MouseEvent e) {
                int row = _workspaceTable.rowAtPoint(e.getPoint());
                if (row < 0)
                    return null;
                int col = _workspaceTable.columnAtPoint(e.getPoint());
                // Hovering the description column shows the description text. Hovering the name
                // column shows the workspace's path when the cell holds an Identifier.
                if (col == 1)
                    return (String) _workspaceTable.getCell(row, 1);
                else {
                    Object obj = _workspaceTable.getCell(row, 0);
                    if (obj instanceof Identifier)
                        return ((Identifier) obj).getPath();
                    else
                        return null;
                }
            }

            public Dimension getPreferredScrollableViewportSize() {
                Dimension d = super.getPreferredScrollableViewportSize();
                // The preferred viewport is fixed at 250 by 100 pixels; the columns below split
                // the width 100 and 150.
                d.width = 250;
                d.height = 100;
                return d;
            }
        };

        _workspaceTable.setToolTipText(""); // turn tooltips on
        _workspaceTable.setCellSelectionEnabled(false);
        _workspaceTable.setColumnSelectionAllowed(false);
        _workspaceTable.setRowSelectionAllowed(true);
        _workspaceTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _workspaceTable.setShowGrid(false);
        _workspaceTable.setEditable(false);
        _workspaceTable.setPopupMenuEnabled(false);
        _workspaceTable.setColumnWidths(new int[] {
            100,
            150 });
        _workspaceTable.getCellRenderer(0, 0);

        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 2;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RMAInsets.insets(4, 4, 4, 4);
        // RmaJTable supplies its own scroll pane, which is what gets added here.
        _workspacePanel.add(_workspaceTable.getScrollPane(), gbc);

        // set up listeners
        _locationsList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Intermediate events fired while the user drags the selection are ignored; the
                // table reloads once the selection settles.
                if (e.getValueIsAdjusting())
                    return;

                // Cleared first, so the table never shows the previous location's workspaces after
                // an early return or a remote failure.
                _workspaceTable.deleteCells();
                if (_rmiApp == null) {
                    System.out.println("null rmiapp");
                    return;
                }

                WatershedLocation wl = (WatershedLocation) _locationsList.getSelectedValue();
                if (wl == null) {
                    System.out.println("no location selected");
                    return;
                }

                try {
                    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    String dir = wl.getDirectory();
                    String baseDir = ClientApp.app().getBaseWkspDirectory();
                    // The base directory is appended with no separator inserted. For example, "A/"
                    // and "wksp" give "A/wksp".
                    if (baseDir != null)
                        dir = dir.concat(baseDir);
                    // Remote call. A RemoteException skips the table fill and is printed, and the
                    // finally block still restores the cursor.
                    java.util.Vector wksps = _rmiApp.getWorkspaces(ClientApp.app().getUser(), dir);
                    setAvailableWorkspaces(wksps);
                    _workspaceTable.updateSelection(0, 0, false, false);
                } catch (java.rmi.RemoteException re) {
                    System.out.println("RMI Error getting list of watershed from Server. " + re);
                } finally {
                    setCursor(Cursor.getDefaultCursor());
                }

            }

        });

    }

    /**
     * Sets the Collection of available Workspaces.
     * 
     * @param ids
     *            A list belonging to a specific location
     */
    protected void setAvailableWorkspaces(List ids) {
        _workspaceTable.deleteCells();
        if (ids == null)
            return;

        // The caller's list is sorted in place, so its elements must be mutually Comparable.
        Collections.sort(ids);

        for (int i = 0; i < ids.size(); ++i) {
            Vector row = new Vector(2);
            Object id = ids.get(i);

            row.add(id);
            // Entries that are not an Identifier get a one-element row, leaving the description
            // cell empty.
            if (id instanceof Identifier) {
                row.add(((Identifier) id).getDescription());
            }

            _workspaceTable.appendRow(row);
        }

        // Only a non-empty result selects the first row and moves keyboard focus to the table.
        if (ids.size() > 0) {
            _workspaceTable.updateSelection(0, 0, false, false);
            _workspaceTable.requestDefaultFocus();
            _workspaceTable.grabFocus();
        }
    }

    /**
     * Set the app to get the workspace information from.
     * 
     * @param app
     *            The app to get the list of Workspaces from.
     */
    public void setAppServer(RmiApp app) {
        _rmiApp = app;
        // clear the old list of watershed locations
        ((RMAListModel) _locationsList.getModel()).clear();
        // The locations come from ClientApp, not from _rmiApp; a null app leaves the list empty.
        if (_rmiApp != null) {
            try {
                Vector v = ClientApp.app().getWatershedLocations(true);
                ((RMAListModel) _locationsList.getModel()).addAll(v);
                // Selecting index 0 fires the list listener, which loads that location's
                // workspaces.
                if (_locationsList.getModel().getSize() > 0)
                    _locationsList.setSelectedIndex(0);
            } catch (Exception re) {
                System.out.println("setAppServer: Error retrieving available workspace locations from app " + re);
            }
        }
    }

    /**
     * Get the name of this wizard page.
     * 
     * @return The name of this wizard page.
     */
    public String getPanelName() {
        return PANEL_NAME;
    }

    /**
     * Is this a valid Panel.
     * 
     * @return True if a workspace is selected.
     */
    public boolean isValidPanel() {
        // The page is valid exactly when a workspace row is selected.
        return (getSelectedWatershedIdentifier() != null);
    }

    /**
     * Get the Identifier Object for the selected workspace.
     * 
     * @return The Identifier object for the selected workspace
     */
    public Identifier getSelectedWatershedIdentifier() {
        int row = _workspaceTable.getSelectedRow();
        if (row > -1)
            return (Identifier) _workspaceTable.getCell(row, 0);
        return null;
    }

    /**
     * Open the selected workspace.
     * 
     * @return The opened workspace
     */
    public ClientWorkspace openSelectedWorkspace() {
        // Meant to be called only when isValidPanel() is true.
        Identifier id = getSelectedWatershedIdentifier();
        // Check if the main client workspace is to be used
        if (id.getPath().equals(ClientApp.Workspace().getWorkspaceConfigFile("main")))
            _wksp = ClientApp.Workspace();
        else {
            // Only open it if it is not already the opened workspace
            if (_wksp == null || !id.getPath().equals(_wksp.getWorkspacePath())) {
                // Any previously opened non-main workspace is closed before another is opened, so
                // this panel holds at most one.
                closeSelectedWorkspace();
                try {
                    // On RemoteException, _wksp keeps what closeSelectedWorkspace left: null, or
                    // the main workspace if that was held.
                    RmiWorkspace rmiWksp = ClientApp.Workspace().getData().openWorkspace(id, null);
                    _wksp = new ClientWorkspace(ClientApp.app(), rmiWksp);
                } catch (java.rmi.RemoteException re) {
                    System.out.println("openWorkspace: RMI Error opening workspace " + re);
                }
            }
        }
        // May be the main client workspace, a newly opened or reused one, or null after a failed
        // open.
        return _wksp;
    }

    /**
     * Close the selected Workspace.
     */
    public void closeSelectedWorkspace() {
        // An identity check keeps the main client workspace from ever being closed here.
        if (_wksp != null && ClientApp.Workspace() != _wksp) {
            _wksp.close();
            _wksp = null;
        }
    }

    /**
     * Set the selected watershed location.
     * 
     * @param wloc
     *            The watershed location to be set.
     */
    public void setSelectedWatershedLocation(WatershedLocation wloc) {
        // This fires the list listener, which rebuilds the workspace table. Call it before
        // setSelectedWorkspace, or that selection is lost.
        _locationsList.setSelectedValue(wloc, true);
    }

    /**
     * Set the selected watershed Workspace.
     * 
     * @param wkspId
     *            The workspace identifier object to be selected.
     */
    public void setSelectedWorkspace(Identifier wkspId) {
        if (wkspId == null)
            return;

        int rowCnt = _workspaceTable.getRowCount();
        // Linear search using equals; the first matching row is selected, and with no match the
        // selection is left as it was.
        for (int i = 0; i < rowCnt; i++) {
            Identifier id = (Identifier) _workspaceTable.getValueAt(i, 0);
            if (id.equals(wkspId)) {
                _workspaceTable.updateSelection(i, 0, false, false);
                break;
            }
        }
    }

}
