package hec.gui;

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
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * Modal dialog that asks for a name and a description, e.g. for a new object. The name must
 * not be blank and, when a list of existing names is set, must not match one of them (ignoring
 * case). getName and getDescription return what was entered; isCanceled tells whether the user
 * closed the dialog without OK.
 */
public class NameDialog extends JDialog {
    private JLabel _nameLabel;
    private JTextField _nameField;
    private JLabel _descLabel;
    private JTextField _descField;
    private JPanel _auxPanel;
    private JPanel _accessoryPanel;
    private JButton _okButton;
    private JButton _cancelButton;
    private boolean _canceled = true;
    private Vector _existingNames;
    private String _mode;

    public NameDialog(Frame parent, boolean modal) {
        super(parent, modal);
        buildControls();
    }

    public NameDialog(Dialog parent, boolean modal) {
        super(parent, modal);
        buildControls();
    }

    public NameDialog(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        buildControls();
    }

    public NameDialog(Dialog parent, String title, boolean modal) {
        super(parent, title, modal);
        buildControls();
    }

    private void buildControls() {
        JPanel main = new JPanel(new GridBagLayout());
        GridBagConstraints gbc;

        _nameLabel = new JLabel("Name:");
        _nameLabel.setDisplayedMnemonic('N');
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 5, 0, 5);
        main.add(_nameLabel, gbc);

        _nameField = new JTextField(25);
        _nameLabel.setLabelFor(_nameField);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 0, 5);
        main.add(_nameField, gbc);

        _descLabel = new JLabel("Description:");
        _descLabel.setDisplayedMnemonic('D');
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 5, 0, 5);
        main.add(_descLabel, gbc);

        _descField = new JTextField(25);
        _descLabel.setLabelFor(_descField);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 0, 5);
        main.add(_descField, gbc);

        // Panels added by callers go below the description.
        _auxPanel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 5, 0, 5);
        main.add(_auxPanel, gbc);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        _okButton = new JButton("OK");
        _cancelButton = new JButton("Cancel");
        buttons.add(_okButton);
        buttons.add(_cancelButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(main, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(_okButton);

        _okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okAction();
            }
        });
        ActionListener cancel = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelAction();
            }
        };
        _cancelButton.addActionListener(cancel);
        _nameField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okAction();
            }
        });
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancelAction();
            }
        });
        pack();
    }

    private void okAction() {
        String name = _nameField.getText().trim();
        if (name.length() == 0) {
            JOptionPane.showMessageDialog(this, "Please enter a name.", getTitle(),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (_existingNames != null) {
            for (int i = 0; i < _existingNames.size(); i++) {
                Object existing = _existingNames.elementAt(i);
                if (existing != null && name.equalsIgnoreCase(existing.toString().trim())) {
                    JOptionPane.showMessageDialog(this, name
                            + " is already used, enter a unique name.", "Name Conflict",
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
        }
        _canceled = false;
        setVisible(false);
    }

    private void cancelAction() {
        _canceled = true;
        setVisible(false);
    }

    /**
     * Shows the dialog; each showing starts as canceled until OK is pressed.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            _canceled = true;
            _nameField.requestFocusInWindow();
        }
        super.setVisible(visible);
    }

    public boolean isCanceled() {
        return _canceled;
    }

    /** Returns the name entered. */
    public String getName() {
        // Component's constructor calls getName before the field exists.
        if (_nameField == null) {
            return super.getName();
        }
        return _nameField.getText();
    }

    /** Sets the name shown in the name field. */
    public void setName(String name) {
        if (_nameField == null) {
            super.setName(name);
            return;
        }
        _nameField.setText(name == null ? "" : name);
    }

    /** Returns the name entered, as the label of the object being named. */
    public String getLabel() {
        return getName().trim();
    }

    public String getDescription() {
        return _descField.getText();
    }

    public void setDescription(String desc) {
        _descField.setText(desc == null ? "" : desc);
    }

    public void setNameLabel(String label) {
        _nameLabel.setText(label);
    }

    /** Sets the document of the name field, e.g. one that limits the characters allowed. */
    public void setNameFieldDocument(Document doc) {
        String text = _nameField.getText();
        _nameField.setDocument(doc);
        _nameField.setText(text);
    }

    /** Names that the new name must not match (ignoring case). */
    public void setExistingNames(Vector names) {
        _existingNames = names;
    }

    /**
     * Sets what is being named (e.g. "LOSS_ZONE"); a named mode asks for the name only, without
     * a description.
     */
    public void setMode(String mode) {
        _mode = mode;
        boolean descVisible = mode == null || mode.length() == 0;
        _descLabel.setVisible(descVisible);
        _descField.setVisible(descVisible);
        pack();
    }

    public String getMode() {
        return _mode;
    }

    /** Adds a panel below the name and description. */
    public void addAuxilaryPanel(JPanel panel) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = _auxPanel.getComponentCount();
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        _auxPanel.add(panel, gbc);
        pack();
    }

    /** Sets the one accessory panel shown below the name and description. */
    public void setAccessoryPanel(JPanel panel) {
        if (_accessoryPanel != null) {
            _auxPanel.remove(_accessoryPanel);
        }
        _accessoryPanel = panel;
        if (panel != null) {
            addAuxilaryPanel(panel);
        } else {
            pack();
        }
    }

    /** Places the dialog over the center of its parent. */
    public void setLocation() {
        setLocationRelativeTo(getOwner());
    }
}
