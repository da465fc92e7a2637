package hec.client;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JTextField;

/**
 * Login dialog of an HECclient: shows the progress of connecting to the server in its status
 * line, with a wait cursor while it works.
 */
public class LoginDlg extends JDialog {
    private JTextField _statusField = new JTextField(40);

    public LoginDlg(Frame parent, boolean modal) {
        super(parent, "Login", modal);
        _statusField.setEditable(false);
        getContentPane().add(_statusField, BorderLayout.SOUTH);
        pack();
    }

    /** Shows a status message. */
    public void setStatus(String status) {
        _statusField.setText(status);
    }

    /** Shows the wait cursor while waiting, the default cursor otherwise. */
    public void setWait(boolean wait) {
        setCursor(Cursor.getPredefinedCursor(wait ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
    }
}
