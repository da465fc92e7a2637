package hec.gui;

import hec.lang.NamedType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import rma.awt.RMADescriptionField;
import rma.awt.RMAInsets;
import rma.awt.RMAListModel;
import rma.awt.RmaJComboBox;
import rma.awt.RmaNavigationPanel;

/**
 * A base class that can be used to implement a panel that allows the user
 * to select an item from a list. A panel is provided for navigating though
 * the list and a description field to show additional information about the
 * selected item.
 */
public class SelectorPanel extends JPanel {
    /**
     * ONE_LINE_LAYOUT puts every control on row 1 in columns 0 to 4. TWO_LINE_LAYOUT moves the
     * description label and field to row 2 and puts the navigation panel at column 2 of row 1.
     */
    public final static int ONE_LINE_LAYOUT = 1;
    public final static int TWO_LINE_LAYOUT = 2;
    private JLabel selectorLabel;
    private RmaJComboBox selectionList;
    private JLabel descriptionLabel;
    private RMADescriptionField descriptionTxt;
    private RmaNavigationPanel navPanel;
    /**
     * A panel that contains any top level GUI components needed by subclasses.
     */
    protected JPanel topComponentPanel;

    /**
     * Constructs a new base panel with the required user interface controls.
     */
    public SelectorPanel(int mode) {
        // Only ONE_LINE_LAYOUT is tested for, so any other mode value gives the two-line layout.
        buildControls(mode);
    }

    public SelectorPanel() {
        // buildControls() is overridable, and an override runs here before the subclass's own
        // field initializers.
        buildControls();
    }


    /**
     * Builds the user interface controls.
     */
    protected void buildControls() {
        buildControls(TWO_LINE_LAYOUT);
    }

    /**
     * Builds the user interface controls.
     * mode TWO_LINE_LAYOUT or ONE_LINE_LAYOUT
     */
    protected void buildControls(int mode) {
        GridBagConstraints gbc;
        this.setLayout(new GridBagLayout());

        // Panel to hold any required top level controls.
        topComponentPanel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        // REMAINDER lets the top panel span every column, whichever layout puts the most columns
        // in a row.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST; // anchor up and left
        gbc.fill = GridBagConstraints.HORIZONTAL; // fill across
        gbc.insets = RMAInsets.insets(0, 0, 0, 0);
        this.add(topComponentPanel, gbc);

        // name label and list combobox
        selectorLabel = new JLabel("Name:", SwingConstants.RIGHT);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST; // anchor up and left
        gbc.fill = GridBagConstraints.NONE; // fill none
        gbc.insets = RMAInsets.insets(5, 5, 0, 0);
        this.add(selectorLabel, gbc);

        selectionList = new RmaJComboBox(new RMAListModel(true));
        selectorLabel.setLabelFor(selectionList);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST; // anchor up and left
        gbc.fill = GridBagConstraints.HORIZONTAL; // fill across
        gbc.insets = RMAInsets.insets(5, 5, 0, 0);
        gbc.weightx = .5;
        this.add(selectionList, gbc);

        // description label and text field
        descriptionLabel = new JLabel("Description:", SwingConstants.RIGHT);
        descriptionLabel.setDisplayedMnemonic('d');
        gbc = new GridBagConstraints();
        // In one-line mode the description label sits to the right of the combo box rather than
        // below it.
        if (mode == ONE_LINE_LAYOUT) {
            gbc.gridx = 2;
            gbc.gridy = 1;
        } else {
            gbc.gridx = 0;
            gbc.gridy = 2;
        }
        gbc.anchor = GridBagConstraints.NORTHWEST; // anchor up and left
        gbc.fill = GridBagConstraints.NONE; // fill none
        gbc.insets = RMAInsets.insets(5, 5, 0, 0);
        this.add(descriptionLabel, gbc);

        descriptionTxt = new RMADescriptionField();
        descriptionLabel.setLabelFor(descriptionTxt);
        gbc = new GridBagConstraints();
        if (mode == ONE_LINE_LAYOUT) {
            gbc.gridx = 3;
            gbc.gridy = 1;
        } else {
            gbc.gridx = 1;
            gbc.gridy = 2;
            // Spanning columns 1 and 2 makes the field run under both the combo box and the
            // navigation panel.
            gbc.gridwidth = 2;
        }
        gbc.anchor = GridBagConstraints.NORTHWEST; // anchor up and left
        gbc.fill = GridBagConstraints.BOTH; // fill across and down
        gbc.insets = RMAInsets.insets(5, 5, 0, 0);
        gbc.weightx = 1.0;
        this.add(descriptionTxt, gbc);

        // navigation panel
        navPanel = new RmaNavigationPanel();
        // The navigation panel is filled from the combo box's current contents, so it has to be
        // refilled whenever the list changes (see updateNavPanel).
        navPanel.fillForm(selectionList);
        gbc = new GridBagConstraints();
        if (mode == ONE_LINE_LAYOUT) {
            gbc.gridx = 4;
            gbc.gridy = 1;
        } else {
            gbc.gridx = 2;
            gbc.gridy = 1;
        }
        gbc.anchor = GridBagConstraints.NORTHWEST; // anchor up and left
        gbc.fill = GridBagConstraints.NONE; // fill none
        gbc.insets = RMAInsets.insets(5, 5, 0, 0);
        gbc.weightx = 1.0;
        this.add(navPanel, gbc);

        // add item listener to the list combobox
        selectionList.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // A selection change fires DESELECTED for the old item as well as SELECTED for the
                // new one, so only the selecting event updates the text. Items that are not
                // NamedType leave the previous description in place.
                if (e.getStateChange() == ItemEvent.DESELECTED) {
                    return;
                }
                Object obj = selectionList.getSelectedItem();
                if (obj instanceof NamedType) {
                    descriptionTxt.setText(((NamedType) obj).getDescription());
                }
            }

        });
    }


    /**
     * Gets the list of items in the selector
     */
    public List getSelectorItems() {
        // The cast expects the model created in buildControls. Replacing the model through
        // getComboBox() makes this and the other model casts throw ClassCastException.
        RMAListModel listModel = (RMAListModel) selectionList.getModel();
        return listModel.getList();
    }
    /**
     * Sets the sorting property on the selector items.
     */
    public void setSortingEnabled(boolean enabled) {
        ((RMAListModel) selectionList.getModel()).setEnableSort(enabled);
    }
    /**
     * Returns true if sorting enabled, else false.
     */
    public boolean isSortingEnabled() {
        return ((RMAListModel) selectionList.getModel()).isEnableSort();
    }

    /**
     * Gets the description field.
     *
     * @returns description field.
     */
    public RMADescriptionField getDescriptionField() {
        return descriptionTxt;
    }

    /**
     * Returns the description as a String.
     *
     * @return the description as a String.
     * @see #setDescription
     **/
    public String getDescription() {
        return descriptionTxt.getText();
    }

    /**
     * Sets the description.
     *
     * @param desc the description.
     * @see #getDescription
     **/
    public void setDescription(String desc) {
        descriptionTxt.setText(desc);
    }


    /**
     * Gets the selector drop combobox.
     *
     * @returns selector drop combobox.
     */
    public RmaJComboBox getComboBox() {
        return selectionList;
    }

    /**
     * Adds a listener to the combo box.
     */
    public void addItemListener(ItemListener listener) {
        selectionList.addItemListener(listener);
    }

    /**
     * Removes an item listener.
     */
    public void removeItemListener(ItemListener listener) {
        selectionList.removeItemListener(listener);
    }

    /**
     * Sets the name label text.
     */
    public void setNameLabel(String label) {
        selectorLabel.setText(label);
    }

    /**
     * Sets the name label mnemonic.
     */
    public void setNameLabelMnemonic(char mnemonic) {
        selectorLabel.setDisplayedMnemonic(mnemonic);
    }

    /**
     * Convenience method for getSelectedItem. referes to combo box.
     */
    public Object getSelectedItem() {
        return selectionList.getSelectedItem();
    }

    /**
     * Convenience method for getSelectedIndex. referes to combo box.
     */
    public int getSelectedIndex() {
        return selectionList.getSelectedIndex();
    }

    /**
     * Convenience method for setSelectedItem. referes to combo box.
     */
    public void setSelectedItem(Object item) {
        selectionList.setSelectedItem(item);
    }

    /**
     * Convenience method for setSelectedIndex. referes to combo box.
     */
    public void setSelectedIndex(int index) {
        selectionList.setSelectedIndex(index);
    }

    /**
     * Sets the description panel to visible or not.
     *
     * @param visible if true the description panel is visible, otherwise it is not visible.
     * @see #isDescriptionPanelVisible()
     */
    public void setDescriptionPanelVisible(boolean visible) {
        descriptionLabel.setVisible(visible);
        descriptionTxt.setVisible(visible);
    }

    /**
     * Returns true if the description panel is visible.
     *
     * @return true if the description panel is visible.
     * @see #setDescriptionPanelVisible
     */
    public boolean isDescriptionPanelVisible() {
        // Only the field is checked, because setDescriptionPanelVisible always toggles the label
        // and the field together.
        return descriptionTxt.isVisible();
    }

    /**
     * Sets the navigation panel to visible or not.
     *
     * @param visible if true the navigation panel is visible, otherwise it is not visible.
     * @see #isNavPanelVisible()
     */
    public void setNavPanelVisible(boolean visible) {
        navPanel.setVisible(visible);
    }

    /**
     * Returns true if the navigation panel is visible.
     *
     * @return true if the navigation panel is visible.
     * @see #setNavPanelVisible
     */
    public boolean isNavPanelVisible() {
        return navPanel.isVisible();
    }

    /**
     * The first element is taken from the model after setAll, so with sorting enabled it can
     * differ from the collection's first element. A null or empty collection clears the selection.
     */
    public void setSelectionList(Collection list) {
        ((RMAListModel) selectionList.getModel()).setAll(list);
        updateNavPanel();
        if (list != null && list.size() > 0) {
            setSelectedItem(((RMAListModel) selectionList.getModel()).firstElement());
        } else {
            setSelectedIndex(-1);
        }
    }

    /**
     * Unlike the Collection version, this selects list[0] as given rather than the model's first
     * element. For a null or empty array no selection call is made.
     */
    public void setSelectionList(Object[] list) {
        ((RMAListModel) selectionList.getModel()).setAll(list);
        updateNavPanel();
        if (list != null && list.length > 0) {
            setSelectedItem(list[0]);
        }
    }

    /**
     * Null items are ignored. The navigation panel is refilled before the new item is selected.
     */
    public void addSelectionItem(Object item, boolean select) {
        if (item == null) {
            return;
        }
        ((RMAListModel) selectionList.getModel()).addElement(item);
        updateNavPanel();
        if (select) {
            setSelectedItem(item);
        }
    }

    /**
     * After a removal the selection always moves to the first remaining item, or to -1 when the
     * list is empty, whatever was selected before.
     */
    public void removeSelectionItem(Object item) {
        if (item == null) {
            return;
        }
        ((RMAListModel) selectionList.getModel()).removeElement(item);
        updateNavPanel();
        if (selectionList.getItemCount() > 0) {
            selectionList.setSelectedIndex(0);
        } else {
            this.selectionList.setSelectedIndex(-1);
        }
    }

    public void updateNavPanel() {
        navPanel.fillForm(selectionList);
    }

}
