package hec.client;

import hec.csinterface.LoginCallback;
import hec.csinterface.RmiLogin;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Window to exchange messages with other logged in users: the messages sent and received are
 * listed, and a message typed is sent to the chosen user through the login server's callback
 * for that user.
 */
public class SendMessageWindow extends JDialog {
    private RmiLogin _loginServer;
    private String _user;
    private String _clientUrl;
    private JComboBox _toCombo = new JComboBox();
    private JTextArea _transcript = new JTextArea(12, 40);
    private JTextField _messageField = new JTextField(40);

    public SendMessageWindow(Frame parent, boolean modal, RmiLogin loginServer, String user,
            String clientUrl) {
        super(parent, "Send Message", modal);
        init(loginServer, user, clientUrl);
    }

    public SendMessageWindow(Dialog parent, boolean modal, RmiLogin loginServer, String user,
            String clientUrl) {
        super(parent, "Send Message", modal);
        init(loginServer, user, clientUrl);
    }

    private void init(RmiLogin loginServer, String user, String clientUrl) {
        _loginServer = loginServer;
        _user = user;
        _clientUrl = clientUrl;
        _toCombo.setEditable(true);
        _transcript.setEditable(false);
        _transcript.setLineWrap(true);

        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel toLabel = new JLabel("To:");
        toLabel.setLabelFor(_toCombo);
        top.add(toLabel);
        top.add(_toCombo);

        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(_messageField, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton send = new JButton("Send");
        JButton close = new JButton("Close");
        buttons.add(send);
        buttons.add(close);
        bottom.add(buttons, BorderLayout.SOUTH);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(_transcript), BorderLayout.CENTER);
        getContentPane().add(bottom, BorderLayout.SOUTH);

        ActionListener sendAction = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sendMessage();
            }
        };
        send.addActionListener(sendAction);
        _messageField.addActionListener(sendAction);
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        pack();
    }

    /** Lists the logged in users and makes the one given the receiver. */
    public void fillForm(String toUser) {
        _toCombo.removeAllItems();
        try {
            String[] users = _loginServer == null ? null : _loginServer.getLoggedInUsers();
            if (users != null) {
                for (int i = 0; i < users.length; i++) {
                    if (users[i] != null && !users[i].equals(_user)) {
                        _toCombo.addItem(users[i]);
                    }
                }
            }
        } catch (java.rmi.RemoteException e) {
            System.out.println("SendMessageWindow: unable to list the logged in users " + e);
        }
        if (toUser != null) {
            _toCombo.setSelectedItem(toUser);
        }
    }

    private void sendMessage() {
        String text = _messageField.getText().trim();
        Object to = _toCombo.getSelectedItem();
        if (text.length() == 0 || to == null || to.toString().trim().length() == 0) {
            return;
        }
        String toUser = to.toString().trim();
        try {
            LoginCallback callback = _loginServer == null ? null
                    : _loginServer.getCallbackForUserId(toUser);
            if (callback == null) {
                JOptionPane.showMessageDialog(this, toUser + " is not logged in.",
                        "Send Message", JOptionPane.ERROR_MESSAGE);
                return;
            }
            callback.postMessage(_user, _clientUrl, text, JOptionPane.PLAIN_MESSAGE);
            _transcript.append(_user + " to " + toUser + ": " + text + "\n");
            _messageField.setText("");
        } catch (java.rmi.RemoteException e) {
            JOptionPane.showMessageDialog(this, "Unable to send the message to " + toUser
                    + "\n" + e.getMessage(), "Send Message", JOptionPane.ERROR_MESSAGE);
        }
    }

    /** Shows a message received from a user. */
    public void postMessage(String fromUser, String message) {
        _transcript.append(fromUser + ": " + message + "\n");
        _toCombo.setSelectedItem(fromUser);
    }
}
