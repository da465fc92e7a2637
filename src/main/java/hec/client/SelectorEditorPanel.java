package hec.client;

import hec.gui.SelectorPanel;
import hec.lang.NamedType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;

import rma.awt.RMAInsets;

/**
 * A panel to hold a selector and an editor.
 * 
 */
public class SelectorEditorPanel extends AbstractEditorPanel {

    protected SelectorPanel _selectorPanel = null;
    protected AbstractEditorPanel _editPanel = null;
    protected NamedType _selectedItem;

    /**
     * Creates a new instance.
     */
    public SelectorEditorPanel(AbstractEditorPanel editorPanel) {
        _editPanel = editorPanel;
        buildControls();
    }

    /**
     * Creates a new instance , takes the SelectorPanel and EditorPanel for this
     * class.
     */
    public SelectorEditorPanel(SelectorPanel selPanel, AbstractEditorPanel editorPanel) {
        _selectorPanel = selPanel;
        _editPanel = editorPanel;
        buildControls();
    }

    /**
     * Initialize the GUI controls.
     */
    private void buildControls() {
        if (_selectorPanel == null)
            _selectorPanel = new SelectorPanel();
        setLayout(new GridBagLayout());
        add(_selectorPanel, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, RMAInsets
                .insets(5, 5, 0, 5), 0, 0));
        add(_editPanel, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH, RMAInsets.insets(5,
                5, 5, 5), 0, 0));

        _selectorPanel.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // A selection change sends DESELECTED for the old item and SELECTED for the new
                // one; only the latter fills the editor, so it is filled once.
                if (e.getStateChange() == ItemEvent.DESELECTED)
                    return;
                Object obj = _selectorPanel.getSelectedItem();
                // Selections that are not NamedType leave the editor unchanged.
                if (obj instanceof NamedType) {
                    fillPanel((NamedType) obj);
                }
            }
        });
    }

    /**
     * Fills the editor panel.
     * 
     * @param nt
     *            a NamedType.
     */
    public void fillPanel(NamedType nt) {
        _selectedItem = nt;
        _selectorPanel.setSelectedItem(nt);
        // The description is set only for a non-null item, but the editor is still filled with
        // null.
        if (nt != null) {
            _selectorPanel.setDescription(nt.getDescription());
        }
        _editPanel.fillPanel(nt);
    }

    /**
     * Undo all changes to the editor.
     */
    public void undoAllChanges() {
        // Refills from the selected item, discarding unsaved edits in the editor.
        Object obj = _selectorPanel.getSelectedItem();
        if (obj instanceof NamedType)
            fillPanel((NamedType) obj);
    }

    /**
     * Sets the navigation panel visible.
     * 
     * @param b
     *            set the panel visible or not
     */
    public void setNavPanelVisible(boolean b) {
        _selectorPanel.setNavPanelVisible(b);
    }

    /**
     * Check if the navigation panel is visible.
     * 
     * @return true if the navigation panel is visible
     */
    public boolean isNavPanelVisible() {
        return _selectorPanel.isNavPanelVisible();
    }

    /**
     * Sets the list of items to be displayed in the selection list.
     * 
     * @param list
     *            The list of items to be displayed in the selection list
     */
    public void setSelectionList(Collection list) {
        _selectorPanel.setSelectionList(list);
        // Clears the selection, so the editor is not refilled until an item is chosen.
        _selectorPanel.setSelectedIndex(-1);
    }

    /**
     * Sets the list of items to be displayed in the selection list.
     * 
     * @param list
     *            The list of items to be displayed in the selection list
     */
    public void setSelectionList(Object[] list) {
        _selectorPanel.setSelectionList(list);
        _selectorPanel.setSelectedIndex(-1);
    }

    /**
     * Saves the description and the editor contents into the given object,
     * or into the selected item if none is given.
     * 
     * @return Always true.
     */
    public boolean savePanel(NamedType dobj) {
        NamedType namedType = null;
        // Falls back to the last filled item. If that is also null, the editor receives null and
        // no description is saved.
        if (dobj == null)
            namedType = _selectedItem;
        else
            namedType = dobj;
        if (namedType != null) {
            namedType.setDescription(_selectorPanel.getDescription());
        }
        _editPanel.savePanel(namedType);
        // Returns true whatever the editor's own save returned.
        return true;
    }

    /**
     * Get the selection panel.
     * 
     * @return The selection panel
     */
    public SelectorPanel getSelectorPanel() {
        return _selectorPanel;
    }

    /**
     * Get the tab name.
     * 
     * @return An empty string
     */
    public String getTabname() {
        return "";
    }
}
