/*
 * Abstract modal login dialog that collects a username, a password and a server choice, and turns
 * a list of server entry strings into display names, tooltips and connection details. The
 * constructor builds the Swing layout and wires the keyboard, focus, item and action listeners,
 * while concrete subclasses supply what happens on OK, Cancel, Enter and the setup button.
 * setServers fills three index-aligned collections: the combo items, _serverNames and
 * _serverNamesToolTips. Each accessor that parses the chosen server reads the raw entry at the
 * combo's selected index. doLogin sends the converted credentials to _loginServer, which must be
 * set before it is called, and returns the resulting profile.
 */
package hec.client;

import hec.lang.LoginException;
import hec.security.UserProfile;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import rma.awt.RMAJDialog;
import rma.util.RMAIO;
import rma.util.RMAUtil;

public abstract class AbstractLoginDialog extends RMAJDialog {
    /**
     * Set by windowActivated so the always-on-top request is made only on the first activation.
     */
    private boolean _setOnTop = false;
    /**
     * Returned by getUserProfile; nothing in this class assigns it, so it stays null until a
     * subclass stores a login result.
     */
    protected UserProfile _userProfile;
    /**
     * Remote login service used by doLogin; it must be non-null before doLogin is called.
     */
    protected hec.csinterface.RmiLogin _loginServer;
    protected JPanel jPanel3;
    protected JLabel jLabelHec;
    protected JPanel jPanel1;
    protected JLabel jLabelUsername;
    protected JTextField jTextFieldUsername;
    protected JButton jButtonLogin;
    protected JLabel jLabelPassword;
    protected JPasswordField jPasswordField;
    protected JButton jButtonCancel;
    protected JPanel jPanel2;
    protected JLabel jLabelServer;
    protected JComboBox jComboBoxServer;
    protected JTextField jTextFieldStatus;
    protected JButton jButtonLoginSetup;
    /**
     * Raw server entries as given to setServers, minus nulls; index i matches combo item i. It is
     * null until setServers first runs, so setServers must come before getLoginServerUrl and the
     * other parsing getters.
     */
    Vector _serverNames;
    /**
     * Tooltip text for each server, built in setServers and kept at the same indices as
     * _serverNames.
     */
    Vector _serverNamesToolTips;
    /**
     * True only while displayMsgDialog's message box is showing.
     */
    boolean _errorDialogOpen = false;

    public AbstractLoginDialog() {

        Insets insets4 = new Insets(4, 4, 4, 4);
        Insets insets2 = new Insets(2, 2, 2, 2);
        Color foregroundColor = new Color(0xff666699);

        // Modal, so showing the dialog blocks the caller until it is hidden or disposed; closing
        // disposes the window, which fires windowClosed to SymWindow.
        setModal(true);
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new GridBagLayout());
        setVisible(false);
        // Initial size; setVisible(true) centres the dialog on this size before replacing it with
        // the preferred size.
        setSize(420, 298);

        jPanel3 = new JPanel(new GridBagLayout());
        jPanel3.setBackground(getContentPane().getBackground());
        GridBagConstraints gbc = new GridBagConstraints();
        // Each gridwidth of REMAINDER ends a row, so the content pane stacks the title panel, the
        // credentials panel, the server panel and the status field vertically.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = insets4;
        getContentPane().add(jPanel3, gbc);

        jLabelHec = new JLabel("CWMS Login");
        jLabelHec.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelHec.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabelHec.setFont(new Font("Dialog", Font.BOLD, 48));
        jLabelHec.setForeground(foregroundColor);
        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = insets4;
        jPanel3.add(jLabelHec, gbc);

        // Inside this panel, each button's REMAINDER closes its row: row one holds the username
        // label, field and OK, and row two the password label, field and Cancel.
        jPanel1 = new JPanel(new GridBagLayout());
        jPanel1.setBackground(getContentPane().getBackground());
        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = insets4;
        getContentPane().add(jPanel1, gbc);

        jLabelUsername = new JLabel("Username:");
        jLabelUsername.setDisplayedMnemonic('U');
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = insets4;
        jPanel1.add(jLabelUsername, gbc);

        jTextFieldUsername = new JTextField(15);
        jLabelUsername.setLabelFor(jTextFieldUsername);
        jTextFieldUsername.setMargin(new Insets(0, 0, 0, 0));
        gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = insets4;
        jPanel1.add(jTextFieldUsername, gbc);

        jButtonLogin = new JButton("OK");
        jButtonLogin.setName("jButtonLogin");
        jButtonLogin.setActionCommand("Ok");
        jButtonLogin.setBackground(getContentPane().getBackground());
        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = insets4;
        jPanel1.add(jButtonLogin, gbc);

        jLabelPassword = new JLabel("Password:");
        jLabelPassword.setDisplayedMnemonic('P');
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = insets4;
        jPanel1.add(jLabelPassword, gbc);

        // Switches the background along with the enabled state, so a disabled password field takes
        // the text field's disabled colour.
        jPasswordField = new javax.swing.JPasswordField(15) {
            public void setEnabled(boolean b) {
                super.setEnabled(b);
                if (b) {
                    jPasswordField.setBackground(UIManager.getColor("PasswordField.background"));
                } else {
                    jPasswordField.setBackground((Color) UIManager.get("TextField.disabledBackground"));
                }
            }
        };
        jLabelPassword.setLabelFor(jPasswordField);
        jPasswordField.setMargin(new Insets(0, 0, 0, 0));
        jPasswordField.setEchoChar('*');
        // Tab from the username goes straight to the password field.
        jTextFieldUsername.setNextFocusableComponent(jPasswordField);
        gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = insets4;
        jPanel1.add(jPasswordField, gbc);

        jButtonCancel = new JButton("Cancel");
        jButtonCancel.setActionCommand("Cancel");
        jButtonCancel.setBackground(getContentPane().getBackground());
        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = insets4;
        jPanel1.add(jButtonCancel, gbc);

        jPanel2 = new JPanel(new GridBagLayout());
        jPanel2.setBackground(getContentPane().getBackground());
        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = insets4;
        getContentPane().add(jPanel2, gbc);

        // The trailing spaces widen the label, and right alignment keeps its text next to the
        // combo.
        jLabelServer = new JLabel("Server:        ");
        jLabelServer.setDisplayedMnemonic('S');
        jLabelServer.setHorizontalAlignment(SwingConstants.RIGHT);
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = insets4;
        jPanel2.add(jLabelServer, gbc);

        jComboBoxServer = new JComboBox();
        jLabelServer.setLabelFor(jComboBoxServer);
        jComboBoxServer.setEditable(false);
        // The renderer reads _serverNamesToolTips through this dialog to show a tooltip for each
        // highlighted row.
        jComboBoxServer.setRenderer(new ToolTipComboBoxRenderer(this));
        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = insets4;
        jPanel2.add(jComboBoxServer, gbc);

        jButtonLoginSetup = new JButton("Login Server Setup ...");
        jButtonLoginSetup.setMnemonic('L');
        jButtonLoginSetup.setActionCommand("LoginSetup");
        jButtonLoginSetup.setBackground(getContentPane().getBackground());
        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        // No fill is set, so the setup button keeps its natural width and is centred in its row.
        gbc.insets = new Insets(8, 10, 4, 10);
        jPanel2.add(jButtonLoginSetup, gbc);

        jTextFieldStatus = new JTextField();
        jTextFieldStatus.setEditable(false);
        jTextFieldStatus.setBackground(getContentPane().getBackground());
        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = insets2;
        getContentPane().add(jTextFieldStatus, gbc);


        // Enter and Escape are bound on both panels with WHEN_IN_FOCUSED_WINDOW, so they work
        // wherever focus sits in the dialog; the true flag makes them fire on key release.
        jPanel1.registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                enterPressed();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), JComponent.WHEN_IN_FOCUSED_WINDOW);

        jPanel2.registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                enterPressed();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), JComponent.WHEN_IN_FOCUSED_WINDOW);


        jPanel1.registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Escape reuses the Cancel handler with a null event, so subclass implementations
                // must not rely on the event argument.
                jButtonCancel_actionPerformed(null);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), JComponent.WHEN_IN_FOCUSED_WINDOW);

        jPanel2.registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonCancel_actionPerformed(null);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), JComponent.WHEN_IN_FOCUSED_WINDOW);


        jPasswordField.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                // Temporary focus regains are skipped; only a permanent focus move into the field
                // selects its contents, so typing replaces the old password.
                if (e.isTemporary()) {
                    return;
                }
                jPasswordField.selectAll();
            }
        });

        // Makes OK the root pane's default button, in addition to the Enter release bindings
        // above.
        getRootPane().setDefaultButton(jButtonLogin);

        // When the dialog gains focus, it is raised unless RMAIO reports OS type 2, and focus is
        // then passed to the username field.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                if (RMAIO.getOSType() != 2) {
                    toFront();
                }
                jTextFieldUsername.requestFocus();
            }
        });


        jComboBoxServer.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent ie) {
                // A selection change fires DESELECTED for the old item and SELECTED for the new
                // one; acting only on the second avoids a check against the outgoing item.
                if (ie.getStateChange() == ItemEvent.DESELECTED) {
                    return;
                }
                // The password field is disabled exactly when the selected item equals ClientApp's
                // standalone string, and it is re-enabled for any other server.
                jPasswordField.setEnabled(!(ClientApp.getStandaloneString().equals(jComboBoxServer.getSelectedItem())));
            }
        });


        SymWindow aSymWindow = new SymWindow(this);
        addWindowListener(aSymWindow);
        SymAction lSymAction = new SymAction();
        jButtonLogin.addActionListener(lSymAction);
        jButtonCancel.addActionListener(lSymAction);
        jButtonLoginSetup.addActionListener(lSymAction);
        // The combo's action event only refreshes the combo tooltip through SymAction.
        jComboBoxServer.addActionListener(lSymAction);

    }

    /**
     * Forwards close events to the dialog's overridable hooks and handles activation.
     */
    static class SymWindow extends java.awt.event.WindowAdapter {
        private final AbstractLoginDialog dialog;

        SymWindow(AbstractLoginDialog dialog) {
            this.dialog = dialog;
        }

        public void windowClosed(WindowEvent event) {
            Object object = event.getSource();
            // Checking the source ensures that only events for this dialog reach the hooks.
            if (object == dialog)
                dialog.LoginDialog_windowClosed(event);
        }

        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            if (object == dialog)
                dialog.LoginDialog_WindowClosing(event);
        }

        public void windowDeactivated(WindowEvent e) {
        }

        /**
         * Raises the window on each activation unless the OS type is 2, but asks RMAUtil to keep
         * it always on top only the first time.
         */
        public void windowActivated(WindowEvent e) {
            if (RMAIO.getOSType() != 2) {
                dialog.toFront();
            }

            if (!dialog._setOnTop) {
                RMAUtil.setWindowAlwaysOnTop(dialog, true);
                dialog._setOnTop = true;
            }
        }
    }

    /**
     * Dispatches by source component; as an inner class it compares against this dialog's own
     * fields.
     */
    class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == jButtonLogin)
                jButtonLogin_actionPerformed(event);
            else if (object == jButtonCancel)
                jButtonCancel_actionPerformed(event);
            else if (object == jButtonLoginSetup)
                jButtonLoginSetup_actionPerformed(event);
            else if (object == jComboBoxServer) {
                setServerToolTip();
            }
        }
    }

    /**
     * Called on Enter release anywhere in the dialog.
     */
    protected abstract void enterPressed();

    protected abstract void jButtonLogin_actionPerformed(ActionEvent event);

    /**
     * Also invoked with a null event from the Escape bindings.
     */
    protected abstract void jButtonCancel_actionPerformed(ActionEvent event);

    protected abstract void jButtonLoginSetup_actionPerformed(ActionEvent event);

    /**
     * Empty hooks that subclasses may override; SymWindow calls them for this dialog's closing and
     * closed events.
     */
    protected void LoginDialog_WindowClosing(WindowEvent event) {
    }

    protected void LoginDialog_windowClosed(WindowEvent event) {
    }

    /**
     * Centres the dialog using its current size before resizing it, so the first showing is
     * centred on 420x298, giving (750, 391) on a 1920x1080 screen. The preferred size plus 10 by
     * 30 is then passed to setDefaultSize. Hiding the dialog skips all of this.
     */
    public void setVisible(boolean tf) {
        if (tf) {
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension dd = this.getSize();
            this.setLocation((d.width - dd.width) / 2, (d.height - dd.height) / 2);

            this.setSize(this.getPreferredSize());

            Dimension ddd = this.getPreferredSize();
            setDefaultSize(ddd.width + 10, ddd.height + 30);
        }

        super.setVisible(tf);
    }

    /**
     * Both getters return the username field's current text.
     */
    public String getUser() {
        return this.jTextFieldUsername.getText();
    }

    public String getUsername() {
        return this.jTextFieldUsername.getText();
    }

    public void setLabel(String label) {
        jLabelHec.setText(label);
        setTitle(label);
    }

    public void setUser(String u) {
        jTextFieldUsername.setText(u);
    }

    /**
     * Builds a String from the field's char array.
     */
    public String getPassword() {
        return new String(this.jPasswordField.getPassword());
    }

    public void setPassword(String p) {
        jPasswordField.setText(p);
    }

    /**
     * Null is ignored. Otherwise setSelectedItem compares against the combo's items, which
     * setServers fills with display names, and leaves the selection as it is when nothing matches,
     * because the combo is not editable.
     */
    public void setLoginServerUrl(String loginServerUrl) {
        if (loginServerUrl == null) {
            return;
        }

        jComboBoxServer.setSelectedItem(loginServerUrl);
    }

    /**
     * Returns the raw entry behind the selection, e.g. "Alpha//host:1099/CaviServer" rather than
     * the displayed "Alpha". It returns null when nothing is selected or the index is outside
     * _serverNames.
     */
    public String getLoginServerUrl() {
        int indx = jComboBoxServer.getSelectedIndex();
        if (indx >= 0 && indx < _serverNames.size()) {

            String name = (String) _serverNames.elementAt(indx);
            return name;
        }

        return null;
    }

    /**
     * Gives the part before "//" when that separator starts after index 1, otherwise the whole
     * entry, which matches the display name chosen by setServers. A selection is required, since
     * index -1 makes elementAt throw.
     */
    public String getChosenServerName() {
        int indx = jComboBoxServer.getSelectedIndex();
        String name = (String) _serverNames.elementAt(indx);
        int slashes = name.indexOf("//");
        if (slashes > 1) {
            return name.substring(0, slashes);
        } else {
            return name;
        }
    }

    /**
     * Does nothing while the combo is empty; otherwise it selects by display name.
     */
    public void setChosenServer(String chosenServer) {
        if (this.jComboBoxServer.getItemCount() > 0) {
            jComboBoxServer.setSelectedItem(chosenServer);
        }
    }

    public void setStatus(String status) {
        jTextFieldStatus.setText(status);
    }

    public String getStatus() {
        return jTextFieldStatus.getText();
    }

    /**
     * Copies the tooltip for the selected index onto the combo itself; this is skipped when
     * nothing is selected or the tooltip list is too short.
     */
    protected void setServerToolTip() {
        int indx = jComboBoxServer.getSelectedIndex();
        if (indx < 0) {
            return;
        }
        if (_serverNamesToolTips.size() > indx) {
            jComboBoxServer.setToolTipText((String) _serverNamesToolTips.elementAt(indx));
        }
    }

    /**
     * Sets the popup list's tooltip to that of the highlighted row as each row is rendered.
     */
    static class ToolTipComboBoxRenderer extends BasicComboBoxRenderer {
        private final AbstractLoginDialog dialog;

        ToolTipComboBoxRenderer(AbstractLoginDialog dialog) {
            this.dialog = dialog;
        }

        public Component getListCellRendererComponent(JList list,
                                                      Object value, int index, boolean isSelected, boolean cellHasFocus) {

            if (isSelected) {
                // Index -1 is used when painting the closed combo's current value, and in that
                // case the list tooltip is cleared.
                if (index >= 0 && index < dialog._serverNamesToolTips.size()) {
                    list.setToolTipText(dialog._serverNamesToolTips.elementAt(index).toString());
                } else {
                    list.setToolTipText(null);
                }
            }

            return super.getListCellRendererComponent(list, value, index,
                    isSelected, cellHasFocus);
        }
    }

    /**
     * Rebuilds all three index-aligned collections from scratch. A null array leaves them empty,
     * and null entries are skipped in all three so their indices stay in step.
     */
    public void setServers(String[] servers) {
        _serverNames = new Vector();
        _serverNamesToolTips = new Vector();
        jComboBoxServer.removeAllItems();

        if (servers == null) {
            return;
        }
        //convert the String servers[] into a vector
        for (int ii = 0; ii < servers.length; ++ii) {
            if (servers[ii] == null) {
                continue;
            }
            _serverNames.addElement(servers[ii]);
            int slashes = servers[ii].indexOf("//");

            String displayName_;
            String toolTipName_;

            // Splits only when "//" starts at index 2 or later: "Alpha//host:1099/CaviServer"
            // displays as "Alpha" with the tooltip "host:1099/CaviServer", while an entry starting
            // with "//" is shown whole.
            if (slashes > 1) {
                displayName_ = servers[ii].substring(0, slashes);
                toolTipName_ = servers[ii].substring(slashes + 2, servers[ii].length());
            } else {
                displayName_ = servers[ii];
                toolTipName_ = servers[ii];

            }

            jComboBoxServer.addItem(displayName_);

            // Cuts the 11-character "/CaviServer" segment out of the tooltip. For
            // "host:1099/CaviServer", j is 9 and the length is 20, so the else branch keeps
            // "host:1099"; "host:1099/CaviServer/x" becomes "host:1099/x".
            int j = toolTipName_.indexOf("/CaviServer");
            if (j > 0) {
                if (toolTipName_.length() > j + 11) { //11 is length of "/CaviServer"
                    toolTipName_ = new StringBuffer().append(toolTipName_.substring(0, j)).
                            append(toolTipName_.substring(j + 11, toolTipName_.length())).toString();
                } else {
                    toolTipName_ = toolTipName_.substring(0, j);
                }
            }

            _serverNamesToolTips.addElement(toolTipName_);

        }
    }

    public UserProfile getUserProfile() {
        return _userProfile;
    }

    /**
     * showMessageDialog blocks until it is dismissed, so the flag is true while the message box is
     * up.
     */
    protected void displayMsgDialog(String msg, String title, int type) {
        _errorDialogOpen = true;
        JOptionPane.showMessageDialog(this, msg, title, type);
        _errorDialogOpen = false;
    }

    /**
     * Returns the text from the "//" up to the first ";" after it, keeping the slashes:
     * "Alpha//h:1;x" gives "//h:1", and without a ";" the text runs to the end. Returns an empty
     * string when nothing is selected.
     */
    protected String getLoginServerName() {
        int indx = jComboBoxServer.getSelectedIndex();
        if (indx < 0) {
            return "";
        }
        String name = (String) _serverNames.elementAt(indx);
        int slashes = name.indexOf("//");
        int simiColon = name.indexOf(";", slashes);

        String serverName;
        if (simiColon > 1) {
            serverName = name.substring(slashes, simiColon);
        } else {
            serverName = name.substring(slashes, name.length());
        }
        return serverName;
    }

    /**
     * Drops everything from the last '/' onward, then takes what follows the last ':':
     * "Alpha//host:1099/CaviServer" becomes "Alpha//host:1099" and then 1099. Returns -1 with no
     * selection; an entry without '/' or with a non-numeric port makes this throw.
     */
    public int getLoginServerPort() {
        int indx = jComboBoxServer.getSelectedIndex();
        if (indx < 0) {
            return -1;
        }
        String name = (String) _serverNames.elementAt(indx);
        name = name.substring(0, name.lastIndexOf('/'));
        name = name.substring(name.lastIndexOf(':') + 1);
        return Integer.parseInt(name);

    }

    /**
     * Reads the username and password fields, turns each into bytes with
     * PasswordGenerator.getEncryptedPassword and passes them with appName to the remote login,
     * after first querying the server's authorization type. RemoteException and LoginException
     * propagate to the caller, and the profile is returned without being stored in _userProfile.
     */
    protected UserProfile doLogin(String appName) throws RemoteException, LoginException {
        UserProfile userProfile;
        String name = jTextFieldUsername.getText();

        if (_loginServer.getAuthorizationType() == 1) {
            byte pass[] = hec.security.PasswordGenerator.getEncryptedPassword(jPasswordField.getText());
            byte ename[] = hec.security.PasswordGenerator.getEncryptedPassword(name);
            userProfile = _loginServer.login(ename, pass, appName);
        } else {
            byte pass[] = hec.security.PasswordGenerator.getEncryptedPassword(jPasswordField.getText());
            byte ename[] = hec.security.PasswordGenerator.getEncryptedPassword(name);
            userProfile = _loginServer.login(ename, pass, appName);
        }
        return userProfile;

    }

}
