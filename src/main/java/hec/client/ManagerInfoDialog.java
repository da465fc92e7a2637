/*
 * Shows a table of the manager proxies that a ManagerProxyListContainer holds for one workspace
 * name chosen in an editable combo box. It also offers a save action for modified managers and a
 * read-only view of a manager's serialized text. Choosing a name in the combo calls fillForm,
 * which clears the table and appends one row per non-null proxy. The save button and the mouse
 * listener then read the proxy object in column 0 and the "true"/"false" string in the Modified
 * column 7 of the selected rows. The container is kept in _wksp, which stays null until
 * buildControls has run. Hiding the dialog clears the table and hides any map information dialog
 * it opened.
 */
package hec.client;

import hec.io.AsciiSerializable;
import hec.io.AsciiSerializer;
import hec.io.AsciiSerializerFormatter;
import hec.model.Manager;
import hec.model.ManagerProxy;
import hec.model.ManagerProxyList;
import hec.model.ManagerProxyListContainer;
import hec.model.ManagerProxyListManager;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;

import rma.awt.RMAJDialog;
import rma.awt.RmaJTable;
import rma.awt.RmaJTableSorter;
import rma.awt.SerializerEditDlg;
import rma.awt.table.RmaTableModelInterface;

/**
 * Displays information about the Managers of a workspace
 */

public class ManagerInfoDialog extends RMAJDialog {
    /**
     * Initial choices for the workspace combo; because the combo is editable, a name not in this
     * list can also be typed and passed to fillForm.
     */
    String[] wkspNames = {"cavi", "dssmapgui", "fda", "fia", "gridUtil", "hfp", "Main", "mfp", "ras", "rss",
                          "resprm", "supplemental"};

    RmaJTable managerInfoTable;
    private JComboBox wkspNameCombo;

    /**
     * Source of every proxy list shown and the target of every save; null means fillForm shows an
     * empty table.
     */
    private ManagerProxyListContainer _wksp;
    JButton _saveButton;
    private JButton _mapInfoButton;
    /**
     * Created on first use by mapInfo and reused after that.
     */
    private MapInfoDialog _mapInfoDialog;

    /**
     * buildControls runs before _wksp is set, so the "Main" selection it makes reaches fillForm
     * while _wksp is still null and adds no rows; the real fill comes from the selection made
     * below.
     */
    public ManagerInfoDialog(Frame parent, ManagerProxyListContainer wksp) {
        super(parent);
        buildControls();

        //fill
        if (wksp != null) {
            _wksp = wksp;
            // The title falls back to an empty name for container types other than the two tested
            // here.
            String name = "";
            if (wksp instanceof ClientWorkspace) {
                name = ((ClientWorkspace) wksp).getTitleName();
            }
            else if (wksp instanceof ManagerProxyListManager){
                name = ((ManagerProxyListManager)wksp).getName();
            }

            setTitle("Manager Information for " + name);
            // Selecting an item fires the combo's action listener, which fills the table for the
            // current application type.
            wkspNameCombo.setSelectedItem(ClientApp.app().getAppType());
        }

        // With a null container or any other container type, the map button stays hidden as
        // buildControls left it.
        _mapInfoButton.setVisible(_wksp instanceof ClientWorkspace || _wksp instanceof ManagerProxyListManager);
    }

    /**
     * Lays out the workspace label and combo in row 0, the sortable table spanning both columns in
     * row 1, and the button panel in row 2. It then wires the listeners and makes the initial
     * "Main" selection.
     */
    protected void buildControls() {
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints gbc;
        Insets insets = new Insets(5, 5, 0, 5);

        JLabel label = new JLabel("Workspace:");

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = insets;
        getContentPane().add(label, gbc);

        wkspNameCombo = new JComboBox(wkspNames);
        wkspNameCombo.setEditable(true);

        //Layout the workspace name combo box in the dialog.
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = insets;
        getContentPane().add(wkspNameCombo, gbc);

        managerInfoTable = new RmaJTable(this,
                new String[]{"Name", "Description", "Path", "Type", "Index", "Modified Time", "Ref Count", "Modified", "HashCode", "GC'd"}) {
            // Fixes the visible table area at 200 pixels high and 70 pixels narrower than the main
            // application frame, whatever the row count.
            public Dimension getPreferredScrollableViewportSize() {
                Dimension d = super.getPreferredScrollableViewportSize();
                d.height = 200;
                d.width = ClientApp.app().frame().getWidth() - 70;
                return d;
            }
        };

        //Change the rma jtable to a sortable table
        RmaJTableSorter sorter = new RmaJTableSorter((RmaTableModelInterface) managerInfoTable.getModel());
        // From here on the table works through the sorter model, so clicking a header reorders
        // rows without refilling them.
        managerInfoTable.setModel(sorter);
        sorter.addMouseListenerToHeaderInTable(managerInfoTable);

        managerInfoTable.setEditable(false);
        // Column indices follow the header array above: 4 Index, 6 Ref Count, 8 HashCode.
        managerInfoTable.setHorizontalAlignment(javax.swing.JLabel.RIGHT, 4); //index
        managerInfoTable.setHorizontalAlignment(javax.swing.JLabel.RIGHT, 6); //observer count
        managerInfoTable.setHorizontalAlignment(javax.swing.JLabel.RIGHT, 8); //hashcode
        managerInfoTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // One width per column, in the same order as the ten headers.
        managerInfoTable.setColumnWidths(new int[]{150, 150, 200, 200, 50, 150, 50, 50, 50, 50});
        managerInfoTable.setCellSelectionEnabled(false);
        managerInfoTable.setColumnSelectionAllowed(false);
        managerInfoTable.setRowSelectionAllowed(true);
        // Columns 7 and 9 hold the strings "true" or "false" written by fillForm, shown through
        // check-box editors.
        managerInfoTable.setCheckBoxCellEditor(7); //modified
        managerInfoTable.setCheckBoxCellEditor(9); //gc'd

        //Layout the table of managers
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 2.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = insets;
        getContentPane().add(managerInfoTable.getScrollPane(), gbc);

        //Add the panel for the buttons
        JPanel panel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.SOUTHEAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = insets;
        getContentPane().add(panel, gbc);

        JButton viewButton = new JButton("View Configuration File");

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.SOUTHEAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = insets;

        _mapInfoButton = new JButton("Map Manager Info");
        _mapInfoButton.setVisible(false);

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.SOUTHEAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = insets;
        panel.add(_mapInfoButton, gbc);

        _saveButton = new JButton("Save");
        // Disabled until a single click selects at least one row whose Modified column reads
        // "true".
        _saveButton.setEnabled(false);

        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.SOUTHEAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = insets;
        panel.add(_saveButton, gbc);

        JButton closeButton = new JButton("Close");

        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.SOUTHEAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = insets;
        panel.add(closeButton, gbc);

        //jcombo action listener
        wkspNameCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fillForm((String) wkspNameCombo.getSelectedItem());
            }
        });


        // Close button
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Hiding first runs the overridden setVisible, which also hides the map dialog and
                // empties the table before the window is disposed.
                setVisible(false);
                dispose();
            }
        });

        //save button
        _saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                int rows[] = managerInfoTable.getSelectedRows();

                if (rows == null || rows.length == 0) {
                    return;
                }

                // Only rows marked modified are saved. Each row whose save returns true has its
                // Modified cell reset to "false", while a failed save leaves the cell as "true" so
                // it can be retried.
                for (int i = 0; i < rows.length; i++) {
                    if ("true".equalsIgnoreCase(managerInfoTable.getValueAt(rows[i], 7).toString())) {
                        if (saveManager((ManagerProxy) managerInfoTable.getValueAt(rows[i], 0))) {
                            managerInfoTable.setValueAt("false", rows[i], 7);
                        }
                    }
                }
            }
        });

        _mapInfoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mapInfo();
            }
        });

        //table selection listener
        managerInfoTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A single click recomputes the save button state: it is enabled when any selected
                // row reads "true" in column 7 and disabled otherwise, including when nothing is
                // selected.
                if (e.getClickCount() == 1) {
                    int rows[] = managerInfoTable.getSelectedRows();

                    if (rows == null || rows.length == 0) {
                        _saveButton.setEnabled(false);
                        return;
                    }

                    for (int i = 0; i < rows.length; i++) {
                        if ("true".equalsIgnoreCase(managerInfoTable.getValueAt(rows[i], 7).toString())) {
                            _saveButton.setEnabled(true);
                            return;
                        }
                    }

                    _saveButton.setEnabled(false);
                }
                else if (e.getClickCount() == 2) //a double click displays a serializer editor dialog of the clicked item
                {
                    // rowAtPoint returns -1 when the double click lands below the last row, and
                    // then nothing is shown.
                    int rowAt = managerInfoTable.rowAtPoint(e.getPoint());

                    if (rowAt == -1) {
                        return;
                    }

                    ManagerProxy proxy = (ManagerProxy) managerInfoTable.getValueAt(rowAt, 0);

                    Manager mgr = proxy.getManager();

                    // fillForm adds rows for proxies whose manager is not loaded yet, so a double
                    // click can reach a row with no manager.
                    if (mgr == null) {
                        JOptionPane.showMessageDialog(ManagerInfoDialog.this,
                                "This ManagerProxy's manager hasn't been instantiated.");
                        return;
                    }

                    // Managers that are not AsciiSerializable are ignored on double click without
                    // any message.
                    if (mgr instanceof AsciiSerializable) {
                        try {
                            StringWriter strWriter = new StringWriter();
                            BufferedWriter buffWriter = new BufferedWriter(strWriter);
                            AsciiSerializer serializer = new AsciiSerializer(buffWriter);

                            serializer.serializeObject(mgr);
                            // The flush moves the buffered text into the StringWriter; reading the
                            // buffer without it could give truncated or empty text.
                            buffWriter.flush();

                            SerializerEditDlg chooserDialog = new SerializerEditDlg(
                                    ManagerInfoDialog.this, "Serialized Object " + mgr.getName(), false);
                            
                            AsciiSerializerFormatter formatter = new AsciiSerializerFormatter();
                            String serObject =  strWriter.getBuffer().toString();
                            String text = formatter.format(serObject);
                            chooserDialog.setText(text);
                            chooserDialog.setEditable( false );
                            chooserDialog.setVisible( true );
                        }
                        catch (IOException ioe) {
                            System.out.println("IOException: Error deserializing Manager " + ioe);
                        }
                    }
                }
            }
        });
        // Runs while _wksp is still null, so fillForm only clears the table here.
        wkspNameCombo.setSelectedItem("Main");
        pack();
        setLocation();
    }

    /**
     * Clears the table, then loads the proxy list for wkspName from _wksp and appends one row per
     * non-null proxy in list order. The wait cursor is restored in the finally block on every
     * path, including the early returns for a null name, a null container or a missing list.
     */
    public void fillForm(String wkspName) {
        try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            if (managerInfoTable.getRowCount() > 0) {
                managerInfoTable.deleteCells();
            }

            if (wkspName == null || _wksp == null) {
                return;
            }

            ManagerProxyList list;
            // The "Main" entry is looked up under the empty string; any other name is passed
            // unchanged.
            if (wkspName.equals("Main")) {
                list = _wksp.getManagerProxyList("");
            }
            else {
                list = _wksp.getManagerProxyList(wkspName);
            }

            if (list == null) {
                return;
            }

            // A single Date is reused for every row; this is safe because only its string form is
            // stored.
            Date dt = new Date();
            for (int i = 0; i < list.size(); i++) {
                ManagerProxy proxy = (ManagerProxy) list.get(i);

                if (proxy != null) {
                    Vector row = new Vector(6);
                    row.add(proxy);
                    row.add(proxy.getDescription()); //description
                    row.add(proxy.getId().getPath()); // path
                    row.add(proxy.getClassName()); // type
                    row.add(new Integer(proxy.getIndex())); // index
                    dt.setTime(proxy.getLastModifiedTime());
                    // Date.toString begins with a three-letter weekday and a space, so
                    // substring(4) keeps the text from the month onward.
                    row.add(dt.toString().substring(4));
                    row.add(new Integer(proxy.getObserverCount()));

                    // Without a loaded manager the row reads Modified "false" and HashCode "-1",
                    // so such rows are never saved.
                    if (proxy.getManager() != null) {
                        row.add(String.valueOf(proxy.getManager().isModified()));
                        row.add(String.valueOf(proxy.getManager().hashCode()));
                    }
                    else {
                        row.add("false");
                        row.add("-1");
                    }

                    row.add(String.valueOf(proxy.hasBeenGCd()));
                    managerInfoTable.appendRow(row);
                }
            }

            // While the dialog is still hidden, as during construction, the combo is set back to
            // the application type.
            if (!isVisible()) {
                wkspNameCombo.setSelectedItem(ClientApp.app().getAppType());
            }
        }
        finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Returns false without calling the container when the proxy's manager is not loaded;
     * otherwise it passes the combo's current text as the model name and returns the container's
     * result.
     */
    private boolean saveManager(ManagerProxy managerProxy) {
        Manager mgr = managerProxy.getManager();

        if (mgr == null) {
            return false;
        }

        String model = (String) wkspNameCombo.getSelectedItem();

        return _wksp.saveManager(model, mgr);
    }

    /**
     * Builds the map information dialog once, owned by this dialog's parent frame and given the
     * main frame's map panel, and then shows the same instance on each click.
     */
    private void mapInfo() {
        if (_mapInfoDialog == null) {
            Frame parent = (Frame) getParent();
            _mapInfoDialog = new MapInfoDialog(parent, ClientApp.app().frame().getMapPanel());
        }

        _mapInfoDialog.setVisible(true);
    }

    /**
     * Hiding also hides the map dialog and empties the table. Showing the dialog again does not
     * refill the table; only a new combo selection calls fillForm.
     */
    public void setVisible(boolean b) {
        if (!b) {
            if (_mapInfoDialog != null) {
                _mapInfoDialog.setVisible(false);
            }

            managerInfoTable.deleteCells();
        }

        super.setVisible(b);
    }
}
