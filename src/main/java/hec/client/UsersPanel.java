package hec.client;

import hec.csinterface.RmiLogin;
import hec.security.PasswordEntry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * User editor: lists the users of the login server's password file with the user types shown
 * (one check column each), and adds, deletes and saves users through the login server.
 */
public class UsersPanel extends JPanel {
    private RmiLogin _login;
    private Vector _userTypes = new Vector();
    private Vector _entries = new Vector();
    private Vector _modified = new Vector();
    private UsersTableModel _model = new UsersTableModel();
    private JTable _table = new JTable(_model);

    public UsersPanel() {
        setLayout(new BorderLayout());
        _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        add(new JScrollPane(_table), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton add = new JButton("Add...");
        JButton delete = new JButton("Delete");
        JButton save = new JButton("Save");
        buttons.add(add);
        buttons.add(delete);
        buttons.add(save);
        add(buttons, BorderLayout.SOUTH);
        add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addUser();
            }
        });
        delete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deleteUser();
            }
        });
        save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveUsers();
            }
        });
    }

    /** The user types shown as columns, by name. */
    public void setDisplayedUserTypes(Vector userTypes) {
        _userTypes = userTypes == null ? new Vector() : userTypes;
        _model.fireTableStructureChanged();
    }

    /** Lists the users of the login server. */
    public void fillPanel(RmiLogin login) {
        _login = login;
        _entries = new Vector();
        _modified.clear();
        try {
            Vector list = login == null ? null : login.getPaswordFileList();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.elementAt(i) instanceof PasswordEntry) {
                        _entries.addElement(list.elementAt(i));
                    }
                }
            }
        } catch (RemoteException e) {
            JOptionPane.showMessageDialog(this, "Unable to read the users\n" + e.getMessage(),
                    "Users", JOptionPane.ERROR_MESSAGE);
        }
        _model.fireTableDataChanged();
    }

    private void addUser() {
        JTextField name = new JTextField(15);
        JTextField fullName = new JTextField(15);
        JPasswordField password = new JPasswordField(15);
        Object[] fields = { "User name:", name, "Full name:", fullName, "Password:", password };
        if (JOptionPane.showConfirmDialog(this, fields, "Add User",
                JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
            return;
        }
        String user = name.getText().trim();
        if (user.length() == 0) {
            return;
        }
        PasswordEntry entry = new PasswordEntry(user, false);
        entry.setUserFullName(fullName.getText().trim());
        try {
            if (_login.addPasswordEntry(entry, new String(password.getPassword())) != 0) {
                JOptionPane.showMessageDialog(this, "Unable to add user " + user, "Users",
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
        } catch (RemoteException e) {
            JOptionPane.showMessageDialog(this, "Unable to add user " + user + "\n"
                    + e.getMessage(), "Users", JOptionPane.ERROR_MESSAGE);
            return;
        }
        refillPanel();
    }

    private void deleteUser() {
        int row = _table.getSelectedRow();
        if (row < 0) {
            return;
        }
        PasswordEntry entry = (PasswordEntry) _entries.elementAt(row);
        if (JOptionPane.showConfirmDialog(this, "Delete user " + entry.getUserName() + "?",
                "Users", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        try {
            _login.deletePasswordEntry(entry.getUserName());
        } catch (RemoteException e) {
            JOptionPane.showMessageDialog(this, "Unable to delete user " + entry.getUserName()
                    + "\n" + e.getMessage(), "Users", JOptionPane.ERROR_MESSAGE);
        }
        refillPanel();
    }

    /** Lists the users again, keeping the unsaved edits of the users still listed. */
    private void refillPanel() {
        Vector modified = new Vector(_modified);
        fillPanel(_login);
        for (int i = 0; i < modified.size(); i++) {
            PasswordEntry entry = (PasswordEntry) modified.elementAt(i);
            for (int j = 0; j < _entries.size(); j++) {
                if (entry.getUserName().equals(((PasswordEntry) _entries.elementAt(j)).getUserName())) {
                    _entries.setElementAt(entry, j);
                    _modified.addElement(entry);
                }
            }
        }
        _model.fireTableDataChanged();
    }

    private void saveUsers() {
        if (_table.isEditing()) {
            _table.getCellEditor().stopCellEditing();
        }
        for (int i = 0; i < _modified.size(); i++) {
            PasswordEntry entry = (PasswordEntry) _modified.elementAt(i);
            try {
                _login.updatePasswordEntry(entry);
            } catch (RemoteException e) {
                JOptionPane.showMessageDialog(this, "Unable to save user "
                        + entry.getUserName() + "\n" + e.getMessage(), "Users",
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        _modified.clear();
    }

    private class UsersTableModel extends AbstractTableModel {
        public int getRowCount() {
            return _entries.size();
        }

        public int getColumnCount() {
            return 2 + _userTypes.size();
        }

        public String getColumnName(int col) {
            if (col == 0) {
                return "User";
            }
            if (col == 1) {
                return "Full Name";
            }
            return String.valueOf(_userTypes.elementAt(col - 2));
        }

        public Class getColumnClass(int col) {
            return col < 2 ? String.class : Boolean.class;
        }

        public boolean isCellEditable(int row, int col) {
            return col > 0;
        }

        public Object getValueAt(int row, int col) {
            PasswordEntry entry = (PasswordEntry) _entries.elementAt(row);
            if (col == 0) {
                return entry.getUserName();
            }
            if (col == 1) {
                return entry.getUserFullName();
            }
            Vector types = entry.getUserTypeNames();
            return Boolean.valueOf(types != null && types.contains(_userTypes.elementAt(col - 2)));
        }

        public void setValueAt(Object value, int row, int col) {
            PasswordEntry entry = (PasswordEntry) _entries.elementAt(row);
            if (col == 1) {
                entry.setUserFullName(String.valueOf(value));
            } else if (col > 1) {
                String type = String.valueOf(_userTypes.elementAt(col - 2));
                if (Boolean.TRUE.equals(value)) {
                    entry.addUserType(type);
                } else {
                    entry.removeUserType(type);
                }
            }
            if (!_modified.contains(entry)) {
                _modified.addElement(entry);
            }
            fireTableRowsUpdated(row, row);
        }
    }
}
