package hec.client;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * File chooser accessory that keeps a list of shortcuts to directories (and, if allowed, files).
 * Clicking a shortcut goes to it in the chooser; the list is kept in the user preferences under
 * the name given, so each chooser that uses the same name shares it.
 */
public class ShortcutsAccessory extends JPanel {
    private JFileChooser _chooser;
    private Preferences _prefs;
    private DefaultListModel _model = new DefaultListModel();
    private JList _list = new JList(_model);
    private boolean _fileShortcutAllowed = true;

    public ShortcutsAccessory(JFileChooser chooser, String name) {
        _chooser = chooser;
        _prefs = Preferences.userNodeForPackage(ShortcutsAccessory.class).node(
                "shortcuts").node(name);
        load();
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder("Shortcuts"));
        JScrollPane sp = new JScrollPane(_list);
        sp.setPreferredSize(new java.awt.Dimension(150, 150));
        add(sp, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new GridLayout(1, 2, 5, 0));
        JButton add = new JButton("Add");
        JButton remove = new JButton("Remove");
        buttons.add(add);
        buttons.add(remove);
        add(buttons, BorderLayout.SOUTH);

        add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addShortcut();
            }
        });
        remove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object obj = _list.getSelectedValue();
                if (obj != null) {
                    _model.removeElement(obj);
                    save();
                }
            }
        });
        _list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                Object obj = _list.getSelectedValue();
                if (obj == null) {
                    return;
                }
                File f = new File(obj.toString());
                if (f.isDirectory()) {
                    _chooser.setCurrentDirectory(f);
                } else {
                    _chooser.setSelectedFile(f);
                }
            }
        });
    }

    /** Whether a selected file may be added as a shortcut; otherwise only directories. */
    public void setFileShortcutAllowed(boolean allowed) {
        _fileShortcutAllowed = allowed;
    }

    private void addShortcut() {
        File f = _chooser.getSelectedFile();
        if (f == null || (!_fileShortcutAllowed && !f.isDirectory())) {
            f = _chooser.getCurrentDirectory();
        }
        if (f != null && !_model.contains(f.getPath())) {
            _model.addElement(f.getPath());
            save();
        }
    }

    private void load() {
        int n = _prefs.getInt("count", 0);
        for (int i = 0; i < n; i++) {
            String path = _prefs.get("shortcut" + i, null);
            if (path != null) {
                _model.addElement(path);
            }
        }
    }

    private void save() {
        try {
            _prefs.clear();
            _prefs.putInt("count", _model.size());
            for (int i = 0; i < _model.size(); i++) {
                _prefs.put("shortcut" + i, _model.elementAt(i).toString());
            }
            _prefs.flush();
        } catch (BackingStoreException e) {
            System.out.println("ShortcutsAccessory: unable to save the shortcuts " + e);
        }
    }
}
