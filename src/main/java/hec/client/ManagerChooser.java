package hec.client;

import hec.io.Identifier;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog that lists the managers of one class in the workspace (e.g. the simulations) to open,
 * save to or delete. In SAVE mode a new name may be typed, which gives a new Identifier in the
 * workspace.
 */
public class ManagerChooser extends JDialog {
    public static final int SAVE = 1;
    public static final int DELETE = 2;
    public static final int OPEN = 4;

    private int _mode = OPEN;
    private long _minimumSelections = 1;
    private String _modelName = "";
    private String _className = "";
    private String _type = "";
    private String _typeLabel = "";
    private Vector _ids = new Vector();
    private JList _list = new JList();
    private JLabel _nameLabel = new JLabel("Name:");
    private JTextField _nameField = new JTextField(25);
    private JButton _okButton = new JButton("OK");
    private boolean _ok = false;

    public ManagerChooser(Frame parent, boolean modal) {
        this(parent, modal, OPEN, 1L);
    }

    /**
     * @param mode OPEN, SAVE or DELETE
     * @param minimumSelections how many managers must be picked before OK is allowed
     */
    public ManagerChooser(Frame parent, boolean modal, int mode, long minimumSelections) {
        super(parent, modal);
        _minimumSelections = minimumSelections;
        buildControls();
        setMode(mode);
    }

    private void buildControls() {
        JPanel main = new JPanel(new GridBagLayout());
        _list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane sp = new JScrollPane(_list);
        sp.setPreferredSize(new java.awt.Dimension(300, 200));
        main.add(sp, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
        main.add(_nameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        main.add(_nameField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5),
                0, 0));
        _nameLabel.setLabelFor(_nameField);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton cancel = new JButton("Cancel");
        buttons.add(_okButton);
        buttons.add(cancel);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(main, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);

        _okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okAction();
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _ok = false;
                setVisible(false);
            }
        });
        _list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                Object obj = _list.getSelectedValue();
                if (obj instanceof Identifier && _mode == SAVE) {
                    _nameField.setText(((Identifier) obj).getName());
                }
            }
        });
        _list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && _mode == OPEN) {
                    okAction();
                }
            }
        });
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                _ok = false;
                setVisible(false);
            }
        });
        pack();
    }

    private void okAction() {
        if (_mode == SAVE) {
            if (_nameField.getText().trim().length() == 0) {
                JOptionPane.showMessageDialog(this, "Please enter a name.", getTitle(),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
        } else if (_list.getSelectedValues().length < _minimumSelections) {
            JOptionPane.showMessageDialog(this, "Please select " + _typeLabel + ".",
                    getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        _ok = true;
        setVisible(false);
    }

    /** OPEN, SAVE (a name may be typed) or DELETE. */
    public void setMode(int mode) {
        _mode = mode;
        boolean save = mode == SAVE;
        _nameLabel.setVisible(save);
        _nameField.setVisible(save);
        _okButton.setText(mode == SAVE ? "Save" : mode == DELETE ? "Delete" : "Open");
    }

    public void setMultipleSelectionsAllowed(boolean allowed) {
        _list.setSelectionMode(allowed ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
                : ListSelectionModel.SINGLE_SELECTION);
    }

    public void setManagerType(String modelName, String className, String type) {
        setManagerType(modelName, className, type, "");
    }

    /**
     * Lists the managers of the class in the model.
     * @param type the workspace folder new managers are stored in
     * @param typeLabel what the managers are called in messages
     */
    public void setManagerType(String modelName, String className, String type,
            String typeLabel) {
        _modelName = modelName;
        _className = className;
        _type = type;
        _typeLabel = typeLabel;
        _ids = null;
        if (ClientApp.Workspace() != null) {
            _ids = ClientApp.Workspace().getManagerIDList(modelName, className);
        }
        if (_ids == null) {
            _ids = new Vector();
        }
        _list.setListData(_ids);
    }

    public void setVisible(boolean visible) {
        if (visible) {
            _ok = false;
            setLocationRelativeTo(getOwner());
        }
        super.setVisible(visible);
    }

    /** True when the dialog closed with OK. */
    public boolean ok() {
        return _ok;
    }

    /**
     * Returns the manager picked, or in SAVE mode the one named (a new Identifier when the name
     * is new); null when canceled.
     */
    public Identifier getIdentifier() {
        if (!_ok) {
            return null;
        }
        if (_mode == SAVE) {
            String name = _nameField.getText().trim();
            for (int i = 0; i < _ids.size(); i++) {
                Identifier id = (Identifier) _ids.elementAt(i);
                if (name.equalsIgnoreCase(id.getName())) {
                    return id;
                }
            }
            if (ClientApp.Workspace() == null) {
                return null;
            }
            return ClientApp.Workspace().getManagerIdentifier(_type, _className, name);
        }
        return (Identifier) _list.getSelectedValue();
    }

    /** Returns the managers picked. */
    public Vector getIdentifierList() {
        Vector v = new Vector();
        if (!_ok) {
            return v;
        }
        Object[] objs = _list.getSelectedValues();
        for (int i = 0; i < objs.length; i++) {
            v.addElement(objs[i]);
        }
        return v;
    }
}
