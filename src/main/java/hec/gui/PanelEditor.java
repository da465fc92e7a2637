package hec.gui;

import hec.client.AbstractEditorPanel;
import hec.lang.NamedType;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import rma.awt.EditableComponent;

/**
 * Editor dialog that shows one or more AbstractEditorPanels, one tab each, for one object.
 * fillForm fills every panel from the object, saveForm saves every panel back into it. OK saves
 * and closes, Apply saves, Cancel closes after windowClosing has offered to save changes.
 * The content pane has a GridBagLayout: row 0 is left free for a subclass (such as
 * SelectorPanelEditor's selector), row 1 holds the tabs and row 2 the buttons.
 */
public class PanelEditor extends JDialog {
    /** The panels, in tab order. */
    protected Vector _panelList = new Vector();
    /** The object being edited. */
    protected NamedType _editObject;
    private JTabbedPane _tabbedPane;
    private JButton _okButton;
    private JButton _applyButton;
    private JButton _cancelButton;
    private boolean _modified = false;
    private boolean _editable = true;
    private Dimension _defaultSize;
    /** True when the last windowClosing could not save the changes the user chose to save. */
    private boolean _closeRefused = false;

    public PanelEditor(Frame parent, boolean modal) {
        super(parent, modal);
        buildControls();
    }

    public PanelEditor(Dialog parent, boolean modal) {
        super(parent, modal);
        buildControls();
    }

    private void buildControls() {
        getContentPane().setLayout(new GridBagLayout());
        _tabbedPane = new JTabbedPane();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(_tabbedPane, gbc);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        _okButton = new JButton("OK");
        _applyButton = new JButton("Apply");
        _cancelButton = new JButton("Cancel");
        buttons.add(_okButton);
        buttons.add(_applyButton);
        buttons.add(_cancelButton);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.SOUTHEAST;
        getContentPane().add(buttons, gbc);

        _okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (saveForm()) {
                    setVisible(false);
                }
            }
        });
        _applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveForm();
            }
        });
        _cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                windowClosing();
                if (!_closeRefused) {
                    setVisible(false);
                }
            }
        });
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                PanelEditor.this.windowClosing();
                if (!_closeRefused) {
                    setVisible(false);
                }
            }
        });
    }

    /** Adds a panel as the next tab. */
    public void addPanel(AbstractEditorPanel panel) {
        _panelList.addElement(panel);
        _tabbedPane.addTab(panel.getTabname(), panel);
    }

    public JTabbedPane getTabbedPane() {
        return _tabbedPane;
    }

    /** Fills every panel from the object (which may be null) and clears the modified flag. */
    public void fillForm(NamedType nt) {
        _editObject = nt;
        for (int i = 0; i < _panelList.size(); i++) {
            ((AbstractEditorPanel) _panelList.elementAt(i)).fillPanel(nt);
        }
        setModified(false);
    }

    /** Saves every panel into the object; false when a panel refuses its values. */
    public boolean saveForm() {
        for (int i = 0; i < _panelList.size(); i++) {
            AbstractEditorPanel panel = (AbstractEditorPanel) _panelList.elementAt(i);
            if (!panel.savePanel(_editObject)) {
                _tabbedPane.setSelectedComponent(panel);
                return false;
            }
        }
        setModified(false);
        return true;
    }

    /** Resets the form to the values of the object. */
    public void undoAllChanges() {
        fillForm(_editObject);
    }

    public void setModified(boolean modified) {
        _modified = modified;
        _applyButton.setEnabled(modified && _editable);
    }

    public boolean isModified() {
        return _modified;
    }

    /**
     * Called as the window closes, or before the editor moves to another object: offers to save
     * changes not yet saved, then tells each panel.
     */
    public void windowClosing() {
        _closeRefused = false;
        if (_modified && _editable) {
            String name = _editObject == null ? "" : " to " + _editObject.getName();
            int opt = JOptionPane.showConfirmDialog(this, "Save changes" + name + "?",
                    getTitle(), JOptionPane.YES_NO_OPTION);
            if (opt == JOptionPane.YES_OPTION) {
                if (!saveForm()) {
                    _closeRefused = true;
                    return;
                }
            } else {
                undoAllChanges();
            }
        }
        for (int i = 0; i < _panelList.size(); i++) {
            ((AbstractEditorPanel) _panelList.elementAt(i)).windowClosing();
        }
    }

    /**
     * Allows or prevents editing: every EditableComponent in the dialog follows, and OK and Apply
     * are only enabled while editable.
     */
    public void setEditable(boolean editable) {
        _editable = editable;
        setEditable(getContentPane(), editable);
        _okButton.setEnabled(editable);
        _applyButton.setEnabled(editable && _modified);
    }

    public boolean isEditable() {
        return _editable;
    }

    private static void setEditable(Container container, boolean editable) {
        Component[] comps = container.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof EditableComponent) {
                ((EditableComponent) comps[i]).setIsEditable(editable);
            }
            if (comps[i] instanceof Container) {
                setEditable((Container) comps[i], editable);
            }
        }
    }

    /** Places the editor over the center of its parent. */
    public void setLocation() {
        setLocationRelativeTo(getOwner());
    }

    /** Sets the size the editor opens with, used in place of its packed size. */
    public void setDefaultSize(int width, int height) {
        _defaultSize = new Dimension(width, height);
        setSize(_defaultSize);
    }

    public void pack() {
        super.pack();
        if (_defaultSize != null) {
            setSize(Math.max(getWidth(), _defaultSize.width), Math.max(getHeight(),
                    _defaultSize.height));
        }
    }
}
