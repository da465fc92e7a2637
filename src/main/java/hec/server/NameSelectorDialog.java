package hec.server;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog to rename one of a list of names: the user picks an existing
 * name and types the new one (and, unless hidden, a description). The new
 * name must not be blank nor one of the existing names.
 */
public class NameSelectorDialog extends JDialog {
    private JComboBox _nameCombo;
    private JTextField _newNameField;
    private JLabel _descLabel;
    private JTextField _descField;
    private String[] _names = new String[0];
    private boolean _canceled = true;

    public NameSelectorDialog(Dialog parent, String title, boolean modal) {
        super(parent, title, modal);
        buildControls();
    }

    public NameSelectorDialog(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        buildControls();
    }

    private void buildControls() {
        JPanel panel = new JPanel(new GridBagLayout());
        Insets insets = new Insets(5, 5, 5, 5);

        _nameCombo = new JComboBox();
        _newNameField = new JTextField(20);
        _descLabel = new JLabel("Description:");
        _descField = new JTextField(20);

        addRow(panel, 0, new JLabel("Name:"), _nameCombo, insets);
        addRow(panel, 1, new JLabel("New Name:"), _newNameField, insets);
        addRow(panel, 2, _descLabel, _descField, insets);

        JButton okButton = new JButton("OK");
        JButton cancelButton = new JButton("Cancel");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okAction();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _canceled = true;
                setVisible(false);
            }
        });
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                _canceled = true;
            }
        });
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
        pack();
    }

    private void addRow(JPanel panel, int row, JLabel label, java.awt.Component field, Insets insets) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = row;
        gbc.insets = insets;
        gbc.anchor = GridBagConstraints.WEST;
        panel.add(label, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = row;
        gbc.weightx = 1.0;
        gbc.insets = insets;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel.add(field, gbc);
    }

    private void okAction() {
        String newName = getNewLabel();
        if (_nameCombo.getSelectedItem() == null) {
            JOptionPane.showMessageDialog(this, "Select a name to rename.", getTitle(),
                JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (newName.length() == 0) {
            JOptionPane.showMessageDialog(this, "Enter a new name.", getTitle(),
                JOptionPane.WARNING_MESSAGE);
            return;
        }
        for (int i = 0; i < _names.length; i++) {
            if (newName.equalsIgnoreCase(_names[i])) {
                JOptionPane.showMessageDialog(this, "The name " + newName + " is already used.",
                    getTitle(), JOptionPane.WARNING_MESSAGE);
                return;
            }
        }
        _canceled = false;
        setVisible(false);
    }

    /**
     * Sets the names to choose from.
     */
    public void setNameLabels(String[] names) {
        _names = names == null ? new String[0] : names;
        _nameCombo.removeAllItems();
        for (int i = 0; i < _names.length; i++) {
            _nameCombo.addItem(_names[i]);
        }
    }

    public void hideDescription() {
        _descLabel.setVisible(false);
        _descField.setVisible(false);
        pack();
    }

    public void setVisible(boolean visible) {
        if (visible) {
            _canceled = true;
            setLocationRelativeTo(getParent());
        }
        super.setVisible(visible);
    }

    public boolean isCanceled() {
        return _canceled;
    }

    /**
     * @return the name chosen to rename
     */
    public String getLabel() {
        Object obj = _nameCombo.getSelectedItem();
        return obj == null ? null : obj.toString();
    }

    /**
     * @return the new name entered
     */
    public String getNewLabel() {
        return _newNameField.getText().trim();
    }

    public String getDescription() {
        return _descField.getText();
    }
}
