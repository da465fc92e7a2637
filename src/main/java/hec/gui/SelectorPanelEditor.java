/*
 * Wraps a SelectorPanel in a PanelEditor dialog so that choosing a NamedType in the panel's combo
 * box fills the editor form with it, and saving copies the panel's description back onto it. Each
 * constructor can take a panel built by the caller; buildControls makes a default one if none was
 * given, places it at the top of the content pane and registers the selection listener. fillForm
 * records the shown item in _selectedItem, which saveForm later writes to.
 */
package hec.gui;

import hec.lang.NamedType;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;

import rma.awt.RMAInsets;

public class SelectorPanelEditor extends PanelEditor  {
    /******************************************
     * Members
     ******************************************/

    protected SelectorPanel selectorPanel = null;

    /**
     * Holds the item last passed to fillForm and stays null until the first fill; saveForm copies
     * the description text onto this object.
     */
    protected NamedType _selectedItem;



    /****************************************
     *
     * Constructors
     *
     ****************************************/

    public SelectorPanelEditor(Dialog parent, boolean modal) {
        super(parent, modal);
        buildControls();
    }

    public SelectorPanelEditor(Frame parent, boolean modal) {
        super(parent, modal);
        buildControls();
    }

    public SelectorPanelEditor(Dialog parent, boolean modal, SelectorPanel panel) {
        super(parent, modal);
        // Assigning the panel before buildControls keeps buildControls from creating a default
        // SelectorPanel in its place.
        selectorPanel = panel;
        buildControls();
    }

    public SelectorPanelEditor(Frame parent, boolean modal, SelectorPanel panel) {
        super(parent, modal);
        selectorPanel = panel;
        buildControls();
    }

    private void buildControls() {
        if (selectorPanel == null) {
            selectorPanel = new SelectorPanel();
        }
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        gbc.weightx = 2.0;
        // A zero vertical weight keeps the selector row at its preferred height, leaving extra
        // height to other rows of the content pane.
        gbc.weighty = 0.0;
        getContentPane().add(selectorPanel, gbc);

        // add a listener to the selectorPanel
        selectorPanel.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // On a deselection event only windowClosing runs and the form is not refilled.
                if (e.getStateChange() == ItemEvent.DESELECTED) {
                    windowClosing();
                    return;
                }
                // cast and fill the form with the selected item
                Object obj = selectorPanel.getSelectedItem();
                if (obj instanceof NamedType) {
                    fillForm((NamedType) obj);
                }
            }

        });
    }

    /**
     * Resets the form to the original values.
     */
    public void undoAllChanges() {
        // cast and fill the form with the selected item
        Object obj = selectorPanel.getSelectedItem();
        if (obj instanceof NamedType) {
            fillForm((NamedType) obj);
        }
    }

    /**
     * Fills the form with the data from the supplied item.
     */
    public void fillForm(NamedType nt) {
        _selectedItem = nt;
        selectorPanel.setSelectedItem(nt);
        super.fillForm(nt);
        // A null item still goes through the base fill, but the previous description text is left
        // in the field.
        if (nt != null) {
            selectorPanel.setDescription(nt.getDescription());
        }
    }

    public void setNavPanelVisible(boolean visible) {
       selectorPanel.setNavPanelVisible(visible);
    }

    public boolean isNavPanelVisible() {
        return selectorPanel.isNavPanelVisible();
    }

    public void setSelectionList(Collection list) {
        selectorPanel.setSelectionList(list);
        // The panel's own setSelectionList picks the first element; resetting to index -1 leaves
        // nothing selected until the user chooses an item.
        selectorPanel.setSelectedIndex(-1);
    }

    public void setSelectionList(Object[] list) {
        selectorPanel.setSelectionList(list);
        selectorPanel.setSelectedIndex(-1);
    }

    /** Saves the values. */
    public boolean saveForm() {
        // A failed base save returns false before the description is copied, so the item is not
        // changed.
        if (!super.saveForm()) {
            return false;
        }
        // set the description
        if (_selectedItem != null) {
            _selectedItem.setDescription(selectorPanel.getDescription());
        }
        return true;
    }

    /**
     * Returns the selector panel.
     */
    public SelectorPanel getSelectorPanel() {
        return selectorPanel;
    }
}
