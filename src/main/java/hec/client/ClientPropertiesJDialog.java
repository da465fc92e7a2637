package hec.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Shows the properties of the running client: the user, the servers it works with, its
 * directories and settings.
 */
public class ClientPropertiesJDialog extends JDialog {
    private DefaultTableModel _model = new DefaultTableModel(new Object[] { "Property",
            "Value" }, 0) {
        public boolean isCellEditable(int row, int col) {
            return false;
        }
    };

    public ClientPropertiesJDialog(Frame parent, boolean modal) {
        super(parent, "Client Properties", modal);
        JTable table = new JTable(_model);
        JScrollPane sp = new JScrollPane(table);
        sp.setPreferredSize(new java.awt.Dimension(500, 300));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton close = new JButton("Close");
        buttons.add(close);
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(sp, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
    }

    /** Lists the properties of the client. */
    public void fillForm(ClientApp app) {
        _model.setRowCount(0);
        if (app == null) {
            return;
        }
        add("User", app.getUserName());
        add("User Full Name", app.getUserFullName());
        add("Application", app.getAppType());
        add("Networked", String.valueOf(app.isNetworked()));
        add("Client URL", app.getClientUrl());
        add("Application Server", app.getAppServerUrl());
        add("Login Server", app.getLoginServerUrl());
        add("File Manager", app.getFileManagerUrl());
        add("Time Zone", app.getClientTimeZone().getID());
        add("User Directory", app.getUserDirectory());
        add("Working Directory", app.getWorkingDir());
        add("Start Directory", app.getAppStartDir());
        add("Caching Enabled", String.valueOf(app.isCachingEnabled()));
        add("Cache Directory", app.getCacheDir());
        add("Java Version", System.getProperty("java.version"));
        add("Operating System", System.getProperty("os.name") + " "
                + System.getProperty("os.version"));
    }

    private void add(String name, String value) {
        _model.addRow(new Object[] { name, value == null ? "" : value });
    }
}
