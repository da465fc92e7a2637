/*
 * Main application window: builds a menu bar and a toolbar and wires each item to an action for
 * opening, closing, saving, reloading, row insert or delete, or changing the DBI host. The row
 * actions go through m_desktopPane. The constructor calls buildControls and loadProperties before
 * buildMenus, and the menus then use m_desktopPane, m_timeWindowPanel and
 * m_leftHorizontalSplitPane. main sets the look and feel, makes forms editable by default and
 * opens the window.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import rma.awt.FlatPanelButton;
import rma.awt.RMAInsets;
import rma.awt.RmaImage;
import rma.awt.WindowMenu;
import rma.rmi.proxy.NotifyUserProxy;

public class WebEditFrame extends WebEditBaseFrame implements IWebEditNodeActions {
    private final static String RECENT_FILE = "WebEditFile";

    /**
     * Construct the frame
     */
    public WebEditFrame() {
        buildControls();
        loadProperties();
        buildMenus();
        setTitle("Data Entry, Display, and Editing ");
        setIconImage(RmaImage.getImageIcon("Images/DeDe.png").getImage());
    }

    /**
     * Builds six menus in order: File, Edit, View, Options, Window and Help. Exit ends the fixed
     * File items, and recent-file entries are added after it.
     */
    private void buildMenus() {
        javax.swing.JMenuBar menuBar = new javax.swing.JMenuBar();

        setJMenuBar(menuBar);

        /*
         * Build File Menu
         */
        m_fileMenu = new javax.swing.JMenu("File");
        m_fileMenu.setMnemonic('f');
        menuBar.add(m_fileMenu);
        javax.swing.JMenuItem menuItem = null;

        // Open File
        menuItem = m_fileMenu.add(new JMenuItem("Open File...", 'o'));
        menuItem.setIcon(RmaImage.getImageIcon("Images/Open.gif"));
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                actionOpenFile();
            }
        });
        m_fileMenu.addSeparator();

        // Close File
        menuItem = m_fileMenu.add(new JMenuItem("Close File", 'c'));
        menuItem.setIcon(RmaImage.getImageIcon("Images/Close.gif"));
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                actionCloseFile();
            }
        });
        m_fileMenu.addSeparator();

        // Save File
        menuItem = new JMenuItem("Save", 's');
        menuItem.setIcon(RmaImage.getImageIcon("Images/Save.gif"));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
        m_fileMenu.add(menuItem);
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                actionSave();
            }
        });

        // Save All Files
        menuItem = new JMenuItem("Save All", KeyEvent.VK_A);
        menuItem.setIcon(RmaImage.getImageIcon("Images/SaveAll.gif"));
        m_fileMenu.add(menuItem);
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                actionSaveAll();
            }
        });
        m_fileMenu.addSeparator();

        // Exit application
        ExitAction exitAction = new ExitAction(this);

        // The same ExitAction serves as a window listener and as the Exit item's action, so window
        // events and the menu reach one object.
        this.addWindowListener(exitAction);
        menuItem = new JMenuItem(exitAction);
        m_fileMenu.add(menuItem);
        // Records how many items sit in the File popup before the recent-file entries, so
        // buildQuickFileOpenActions places them after Exit.
        m_quickFileOpenStartPos = m_fileMenu.getPopupMenu().getComponentCount();
        buildQuickFileOpenActions();

        /*
         * Build Edit Menu
         */
        javax.swing.JMenu menu = new javax.swing.JMenu("Edit");

        menu.setMnemonic('e');
        menuBar.add(menu);

        // Reload data
        menuItem = new JMenuItem("Reload Data", 'r');
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                actionReloadData();
            }
        });
        menu.add(menuItem);
        menu.addSeparator();

        // Insert Row
        menuItem = new JMenuItem("Insert Row...", 'i');
        menuItem.setAccelerator(KeyStroke.getKeyStroke("F2"));
        menu.add(menuItem);
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                actionInsertRow();
            }
        });

        // Delete Row
        menuItem = new JMenuItem("Delete Row", KeyEvent.VK_D);
        menuItem.setAccelerator(KeyStroke.getKeyStroke("F4"));
        menu.add(menuItem);
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Calls the desktop pane directly, with the same effect as actionDeletetRow.
                m_desktopPane.deleteRowFromCurrent();
            }
        });

        /*
         * Build view Menu
         */
        menu = new JMenu("View");
        menu.setMnemonic('v');
        menuBar.add(menu);

        // Show/hide timeWindow
        m_timeWindowMenuItem = new JCheckBoxMenuItem("Time Window");
        m_timeWindowMenuItem.setSelected(true);
        m_timeWindowMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean visible = m_timeWindowMenuItem.isSelected();

                m_timeWindowPanel.setVisible(visible);
                resizeSplitPane();
                m_leftHorizontalSplitPane.setEnabled(visible);
            }
        });
        m_timeWindowMenuItem.setMnemonic('w');
        menu.add(m_timeWindowMenuItem);

        /*
         * Create Options menu
         */

        menu = new JMenu("Options");
        menu.setMnemonic('O');
        menuBar.add(menu);
        menuItem = new JMenuItem("Change DBI Host:Port");
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                changeDbiUrl();
            }
        });
        menu.add(menuItem);

        /*
         * Create Window menu
         */
        menu = new WindowMenu(m_desktopPane);
        menu.setMnemonic('W');
        menuBar.add(menu);

        /*
         * BUild help menu
         */
        menu = new JMenu("Help");
        // Help is added but disabled, so it shows and cannot be opened.
        menu.setEnabled(false);
        menu.setMnemonic('h');
        menuBar.add(menu);
    }

    /**
     * create and add toolbar
     */
    protected javax.swing.JToolBar buildToolbar() {
        // Four flat buttons repeat the File menu's Open, Close, Save and Save All, each with zero
        // insets and top alignment so they line up.
        javax.swing.JToolBar toolBar = new javax.swing.JToolBar();
        javax.swing.JButton button = null;

        // Open
        button = new FlatPanelButton(RmaImage.getImageIcon("Images/Open.gif"));
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                actionOpenFile();
            }
        });
        button.setToolTipText("Open File...");
        button.setMargin(RMAInsets.INSETS0000);
        button.setVerticalAlignment(SwingConstants.TOP);
        toolBar.add(button);

        // Close
        button = new FlatPanelButton(RmaImage.getImageIcon("Images/Close.gif"));
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                actionCloseFile();
            }
        });
        button.setToolTipText("Close File");
        button.setMargin(RMAInsets.INSETS0000);
        button.setVerticalAlignment(SwingConstants.TOP);
        toolBar.add(button);
        toolBar.addSeparator();

        // Save
        button = new FlatPanelButton(RmaImage.getImageIcon("Images/Save.gif"));
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                actionSave();
            }
        });
        button.setToolTipText("Save");
        button.setMargin(RMAInsets.INSETS0000);
        button.setVerticalAlignment(SwingConstants.TOP);
        toolBar.add(button);

        // Save All
        button = new FlatPanelButton(RmaImage.getImageIcon("Images/SaveAll.gif"));
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                actionSaveAll();
            }
        });
        button.setToolTipText("Save All");
        button.setMargin(RMAInsets.INSETS0000);
        button.setVerticalAlignment(SwingConstants.TOP);
        toolBar.add(button);
        toolBar.addSeparator();

        return toolBar;
    }

    /**
     * Display dialog to change dbi url
     */
    private void changeDbiUrl() {
        // browseDbi runs only after setVisible(true) returns.
        DbiUrlEditor dbiPanel = new DbiUrlEditor(false);
        PropertyDialog dialog = new PropertyDialog(this, dbiPanel, 0, 0);
        dialog.setLocationRelativeTo(this);
        dialog.pack();
        dialog.setVisible(true);
        dbiPanel.browseDbi();
    }

    /**
     * called by insert row
     */
    public void actionInsertRow() {
        m_desktopPane.insertRowIntoCurrent();
    }

    /**
     * called by delete row
     */
    public void actionDeletetRow() {
        m_desktopPane.deleteRowFromCurrent();
    }

    public static void main(String[] args) {
        try {
            // A failure to set the system look and feel is ignored; hec.client.LookAndFeel is
            // applied next in any case.
            javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ex) {
        }
        hec.client.LookAndFeel.setLookAndFeel();

        // Set before the frame is built so that component panels created afterward default to
        // editable.
        WebEditComponentPanel.EDITABLE_DEFAULT = true;
        NotifyUserProxy.setDisplayExceptions(false);
        WebEditFrame f = new WebEditFrame();

        f.setLocation(50, 50);
        f.setSize(900, 600);
        f.setVisible(true);
    }
}
