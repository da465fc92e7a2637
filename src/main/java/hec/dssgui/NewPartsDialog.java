package hec.dssgui;

import hec.heclib.dss.DSSPathname;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog that asks for new pathname parts for a set of records (to rename or duplicate
 * them). Each part field starts with the part of the first record when all records share it,
 * blank otherwise; a part left as it was, or left blank, keeps each record's own part.
 * getNewPathnames gives the new pathnames in the order of the records, or null when canceled.
 */
public class NewPartsDialog extends JDialog {
    private static final String[] PART_NAMES = { "A", "B", "C", "D", "E", "F" };

    private Vector _pathnames;
    private Vector _newPathnames;
    private JTextField[] _partFields = new JTextField[6];
    private String[] _commonParts = new String[6];

    public NewPartsDialog(String title, Vector pathnames) {
        this(null, title, pathnames);
    }

    public NewPartsDialog(Frame parent, String title, Vector pathnames) {
        super(parent, title, true);
        _pathnames = pathnames == null ? new Vector() : pathnames;
        findCommonParts();
        JPanel main = new JPanel(new GridBagLayout());
        main.add(new JLabel(_pathnames.size() + (_pathnames.size() == 1 ? " record" : " records")),
                new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        for (int i = 0; i < 6; i++) {
            JLabel label = new JLabel(PART_NAMES[i] + " part:");
            _partFields[i] = new JTextField(_commonParts[i] == null ? "" : _commonParts[i], 30);
            label.setLabelFor(_partFields[i]);
            main.add(label, new GridBagConstraints(0, i + 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0,
                    0));
            main.add(_partFields[i], new GridBagConstraints(1, i + 1, 1, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2,
                            5), 0, 0));
        }
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(main, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _newPathnames = buildNewPathnames();
                if (_newPathnames != null) {
                    setVisible(false);
                }
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _newPathnames = null;
                setVisible(false);
            }
        });
        pack();
        setLocationRelativeTo(parent);
    }

    // A part shared by all the records, or null
    private void findCommonParts() {
        for (int i = 0; i < _pathnames.size(); i++) {
            String[] parts = parts(_pathnames.elementAt(i).toString());
            for (int j = 0; j < 6; j++) {
                if (i == 0) {
                    _commonParts[j] = parts == null ? null : parts[j];
                } else if (parts == null || _commonParts[j] == null
                        || !_commonParts[j].equals(parts[j])) {
                    _commonParts[j] = null;
                }
            }
        }
    }

    /**
     * The new pathnames from the parts entered; null (after a message) when a new pathname
     * would be the same as its record's or as another new one.
     */
    public Vector buildNewPathnames() {
        Vector newPathnames = new Vector(_pathnames.size());
        for (int i = 0; i < _pathnames.size(); i++) {
            String pathname = _pathnames.elementAt(i).toString();
            String[] parts = parts(pathname);
            if (parts == null) {
                continue;
            }
            for (int j = 0; j < 6; j++) {
                String text = _partFields[j].getText().trim().toUpperCase();
                boolean unchanged = _commonParts[j] != null
                        && text.equalsIgnoreCase(_commonParts[j]);
                if (text.length() > 0 && !unchanged) {
                    parts[j] = text;
                }
            }
            StringBuffer sb = new StringBuffer("/");
            for (int j = 0; j < 6; j++) {
                sb.append(parts[j]).append('/');
            }
            String newPathname = sb.toString();
            if (newPathname.equalsIgnoreCase(pathname) || newPathnames.contains(newPathname)) {
                JOptionPane.showMessageDialog(this, "The new parts must give each record a new,"
                        + " different pathname.\n" + newPathname, getTitle(),
                        JOptionPane.WARNING_MESSAGE);
                return null;
            }
            newPathnames.addElement(newPathname);
        }
        return newPathnames;
    }

    /** The new pathnames, or null when the dialog was canceled. */
    public Vector getNewPathnames() {
        return _newPathnames;
    }

    private static String[] parts(String pathname) {
        Vector v = DSSPathname.parseDssPath(pathname);
        return v == null ? null : (String[]) v.toArray(new String[6]);
    }
}
