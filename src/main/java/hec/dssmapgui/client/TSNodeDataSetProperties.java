package hec.dssmapgui.client;

import hec.client.ClientMode;
import hec.dssmapgui.model.TsNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.awt.RMAJDialog;

/**
* Provides data set property window for time-series icon nodes.
*/
public class TSNodeDataSetProperties extends RMAJDialog {
    /**
     * Non-modal dialog that edits clones of the icon's set data set names. Only OK writes the
     * clones back into the caller's list.
     */
    protected DmgTSLocationGlyph _glyph = null;
    String _iconName;
    JLabel _iconSymbol;

    TsDataSetName _activeDataSetName;

    Vector _origDataSetNameList;
    Vector _dataSetNameList;
    Vector _layerCheckBoxes;
    Vector _availableLayers;
    Vector _moduleNames;
    JComboBox _dataNameField;
    JPanel middlePanel;
    JComboBox[] iconComboBoxes;
    JPanel buttonPanel;

    JButton thresholdColorsButton;
    JButton OKButton;
    JButton CancelButton;

    // provides a means to avoid translating components an extra amount when shown more than once
    boolean fComponentsAdjusted = false;

    public TSNodeDataSetProperties(JDialog parent,
        DmgTSLocationGlyph glyph, String iconName, 
        JLabel iconSymbol, Vector origDataSetNameList, int selected, 
        Vector availableLayers)
    {
        super(parent,false);
        
        _glyph = glyph;
        _iconName = iconName;
        _iconSymbol = iconSymbol;
        _origDataSetNameList = origDataSetNameList;

        // Only entries that have been set are cloned. Indexes in this list therefore differ from
        // indexes in the original list, and saveNameList maps them back using the same filter and
        // order.
        _dataSetNameList = new Vector();
        for (int i=0; i<origDataSetNameList.size(); ++i) {
            TsDataSetName dsn = (TsDataSetName)origDataSetNameList.elementAt(i);
            if (dsn.hasBeenSet())
                _dataSetNameList.addElement(dsn.clone());
        }

        // An out-of-range selection falls back to the first set entry. At least one entry must
        // have been set, or the element lookup below throws.
        if (selected < 0 || selected >= _dataSetNameList.size())
            selected = 0;
        
        _activeDataSetName = (TsDataSetName)_dataSetNameList.elementAt(selected);

        _availableLayers = availableLayers;

        // work on a copy so the shared module name list is not modified
        _moduleNames = (Vector)(ClientMode.getTSIconModuleNames().clone());
        
        // setup() also registers the listeners, so the selection on the next line fires an action
        // event that runs changeDataSets for the same index.
        setup();
        
        _dataNameField.setSelectedIndex(selected);
        // Re-selects the boxes by matching the layer names ignoring case. The boxes built in
        // buildLayersPanel matched them exactly.
        updateLayerCheckBoxes();
    }


    /**
    * Sets up the window with the specified title; calls build().
    */
    public void setup() {
        setTitle(_iconName + " Icon Data Set Properties");
        GridBagLayout gridBagLayout = new GridBagLayout();
        this.getContentPane().setLayout(gridBagLayout);
        
        build();
    }


    /**
    * Builds the data set properties panels.
    */
    protected void build() {
        // top panel showing icon name, data set name, etc.
        buildNamePanel();

        // middle panel containing layers, modules and threshold color bar.
        buildLayersPanel();

        // bottom panel with OK and Cancel buttons
        buildButtonPanel();

        // register for window, combo box and button events
        registerListeners();
    }


    /**
    * Builds the topmost panel showing icon name, icon symbol and data set name.
    */
    protected void buildNamePanel() {
        // create top panel to hold stuff
        JPanel namePanel = new JPanel();
        namePanel.setLayout(new GridBagLayout());
        
        // need to add name panel to this frame.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(15,4,0,24);
        gbc.weightx = 1.;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        ((GridBagLayout)getContentPane().getLayout()).setConstraints(namePanel, gbc);
        getContentPane().add(namePanel);

        // set up the text field that displays the name of the icon
        JLabel iconNameLabel = new JLabel("Name: ");
        iconNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(2,16,0,0);
        ((GridBagLayout)namePanel.getLayout()).setConstraints(iconNameLabel, gbc);
        namePanel.add(iconNameLabel);

        JTextField iconNameField = new JTextField(_iconName);
        iconNameField.setEditable(false);
        Color offWhite = new Color(230,230,230);
        iconNameField.setBackground(offWhite);
        iconNameField.setSelectionColor(offWhite);
        iconNameField.setSelectedTextColor(Color.black);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0,16,0,0);
        ((GridBagLayout)namePanel.getLayout()).setConstraints(iconNameField, gbc);
        namePanel.add(iconNameField);

        // set up the text field that displays the icon symbol
        JLabel iconSymbolLabel = new JLabel("Symbol: ");
        iconSymbolLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(2,16,0,0);
        ((GridBagLayout)namePanel.getLayout()).setConstraints(iconSymbolLabel, gbc);
        namePanel.add(iconSymbolLabel);

        JLabel iconSymbolField = new JLabel(_iconSymbol.getText(), _iconSymbol.getIcon(), 
                    SwingConstants.LEFT);
        iconSymbolField.setBackground(offWhite);
        iconSymbolField.setBorder(iconNameField.getBorder());
        iconSymbolField.setOpaque(true);
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.weightx = 1.;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0,16,0,0);
        ((GridBagLayout)namePanel.getLayout()).setConstraints(iconSymbolField, gbc);
        namePanel.add(iconSymbolField);

        // set up the UI that displays the data set name(s) and allows changing between them if more
        // than one exists.
        JLabel dataNameLabel = new JLabel("Data Set: ");
        dataNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(16,16,0,0);
        ((GridBagLayout)namePanel.getLayout()).setConstraints(dataNameLabel, gbc);
        namePanel.add(dataNameLabel);

        // make the name field a combo box whose elements are populated with the data set names
        Vector names = new Vector();
        TsDataSetName dsn;
        for (int i=0; i<_dataSetNameList.size(); ++i) {
            dsn = (TsDataSetName)_dataSetNameList.elementAt(i);
            // Entries are numbered from 1 for display, e.g. the third set reads "3:  name". The
            // combo index itself stays 0-based and matches _dataSetNameList.
            int indx = i + 1;
            names.add(indx+":  " + dsn.name());
        }
        _dataNameField = new JComboBox(names);
        _dataNameField.setEditable(false);
        _dataNameField.setBackground(offWhite);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(16,16,0,0);
        ((GridBagLayout)namePanel.getLayout()).setConstraints(_dataNameField, gbc);
        namePanel.add(_dataNameField);
    }


    /**
    * Builds the middle panels such as layers, modules and threshold color bar.
    */
    protected void buildLayersPanel() {
        /**
        * Layers panel.
        */
        // middle panel holding the layers, modules and threshold colors button
        middlePanel = new JPanel();
        middlePanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1;
        gbc.weightx = 1;
        gbc.gridheight = 3;
        gbc.fill = GridBagConstraints.BOTH;
        ((GridBagLayout)getContentPane().getLayout()).setConstraints(middlePanel, gbc);
        getContentPane().add(middlePanel);

        JPanel layersPanel = new JPanel();
        layersPanel.setLayout(new BorderLayout());
        EtchedBorder eBorder = new EtchedBorder();
        TitledBorder tBorder = new TitledBorder(eBorder,"Layers");
        layersPanel.setBorder(tBorder);

        // create the layer check boxes
        _layerCheckBoxes = new Vector();
        JCheckBox checkBox;
        for (int i=0; i<_availableLayers.size(); ++i) {
            String layerName = (String)_availableLayers.elementAt(i);
            checkBox = new JCheckBox(layerName);
            if (_activeDataSetName.layers.contains(layerName))
                checkBox.setSelected(true);
            _layerCheckBoxes.addElement(checkBox);
        }

        // create a list of layer names that have check boxes beside them
        JList layerList = new JList(_layerCheckBoxes);
        layerList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        layerList.addListSelectionListener(new LayerListener());
        CheckBoxRenderer renderer = new CheckBoxRenderer(this);
        layerList.setCellRenderer(renderer);

        // put the list in a scroll pane
        JScrollPane layerScrollPane = new JScrollPane(layerList);
        layersPanel.add(layerScrollPane,BorderLayout.CENTER);
        layersPanel.setMinimumSize(new Dimension(70,240));

        // finally, place the layers panel in the middle panel
        if (_availableLayers.size() > 0) {
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.insets = new Insets(10,15,0,10);
            gbc.weightx = 1;
            gbc.weightx = 1;
            gbc.gridheight = 3;
            gbc.fill = GridBagConstraints.BOTH;
            ((GridBagLayout)middlePanel.getLayout()).setConstraints(layersPanel, gbc);
            middlePanel.add(layersPanel);
        }


        /**
        * Module and icon types panel.
        */
        JPanel modulesPanel = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.insets = new Insets(25,5,20,10);
        gbc.weightx = .5;
        gbc.weightx = .5;
        gbc.gridheight = 1;
        ((GridBagLayout)middlePanel.getLayout()).setConstraints(modulesPanel, gbc);
        middlePanel.add(modulesPanel);

        // determine the number of modules
        int numberModules = _moduleNames.size();
        // With no module names there is a single row labelled "Icon Type" and no header row.
        // Because of that, applyChanges then stores "Icon Type" as the module name.
        if (numberModules == 0) {
            _moduleNames.addElement("Icon Type");
            numberModules = 1;
        }

        // create a combo box for each module
        iconComboBoxes = new JComboBox[numberModules];
        if (numberModules == 1)
            modulesPanel.setLayout(new GridLayout(1,2,0,10));
        else {
            modulesPanel.setLayout(new GridLayout(numberModules+1,2,0,10));
            JLabel moduleLabel = new JLabel("Module");
            moduleLabel.setFont(new java.awt.Font("Dialog", 1, 12));
            modulesPanel.add(moduleLabel);

            JLabel styleLabel = new JLabel("Icon Type", SwingConstants.CENTER);
            styleLabel.setFont(new java.awt.Font("Dialog", 1, 12));
            modulesPanel.add(styleLabel);
        }

        for (int i=0; i<numberModules; ++i) {
            String moduleName = (String)_moduleNames.elementAt(i);
            modulesPanel.add(new JLabel(moduleName));
            // The combo items are TsNode.IconTypes in order, so a selected index is the icon type
            // number. "None" is appended after them so it never shifts those indices.
            iconComboBoxes[i] = new JComboBox(TsNode.IconTypes);
            // "Watershed Setup" has no "None" item and cannot be changed, so applyChanges always
            // records an icon type for it.
            if (moduleName.equals("Watershed Setup"))
                iconComboBoxes[i].setEnabled(false);
            else
                iconComboBoxes[i].addItem("None");
            iconComboBoxes[i].setFont(new java.awt.Font("Dialog", 0, 12));
            modulesPanel.add(iconComboBoxes[i]);
        }

        updateIconComboBoxes();

        /**
        * Threshold Colors... button for the threshold color bar.
        */
        thresholdColorsButton = new javax.swing.JButton();
        thresholdColorsButton.setText("Threshold Colors...");
        thresholdColorsButton.setFont(new java.awt.Font("Dialog", 0, 12));
        thresholdColorsButton.setForeground(new java.awt.Color(0));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridheight = 1;
        ((GridBagLayout)middlePanel.getLayout()).setConstraints(thresholdColorsButton, gbc);
        middlePanel.add(thresholdColorsButton);


    }


    /**
    * Selects the icon type of each module combo box to match the active data set.
    */
    protected void updateIconComboBoxes() {
        int i, indx;
        String moduleName;
        Integer icon;
        for (i=0; i<_moduleNames.size(); ++i) {
            moduleName = (String)_moduleNames.elementAt(i);
            indx = _activeDataSetName.modules.indexOf(moduleName);
            if (indx > -1) {
                icon = (Integer)_activeDataSetName.iconTypes.elementAt(indx);
                // The stored integer is used directly as the combo index and must lie within
                // TsNode.IconTypes.
                iconComboBoxes[i].setSelectedIndex(icon.intValue());
            }
            else {
                // For a combo without a "None" item, this selection is ignored by a non-editable
                // JComboBox. The box then keeps whatever it showed before.
                iconComboBoxes[i].setSelectedItem("None");
            }
        }
    }


    /**
    * Builds the bottom panel showing the OK and Cancel buttons.
    */
    protected void buildButtonPanel() {
        // buttonPanel
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());

        buttonPanel.setBorder(new EtchedBorder());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(10,0,0,0);
        ((GridBagLayout)getContentPane().getLayout()).setConstraints(buttonPanel, gbc);
        getContentPane().add(buttonPanel);

        // Ok button
        OKButton = new javax.swing.JButton();
        OKButton.setText("OK");
        OKButton.setFont(new java.awt.Font("Dialog", 0, 12));
        OKButton.setForeground(new java.awt.Color(0));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weighty = 0;
        gbc.weightx = 1;
        gbc.ipadx = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0,0,0,5);
        ((GridBagLayout)buttonPanel.getLayout()).setConstraints(OKButton, gbc);
        buttonPanel.add(OKButton);
        
        // Cancel button
        CancelButton = new javax.swing.JButton();
        CancelButton.setText("Cancel");
        CancelButton.setFont(new java.awt.Font("Dialog", 0, 12));
        CancelButton.setForeground(new java.awt.Color(0));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weighty = 0;
        gbc.weightx = 0;
        gbc.ipadx = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0,0,0,5);
        ((GridBagLayout)buttonPanel.getLayout()).setConstraints(CancelButton, gbc);
        buttonPanel.add(CancelButton);
    }


    /**
    * Registers for window, combo box and button events.
    */
    protected void registerListeners() {
        // register for window and button events
        SymWindow aSymWindow = new SymWindow(this);
        addWindowListener(aSymWindow);

        SymAction lSymAction = new SymAction();
        thresholdColorsButton.addActionListener(lSymAction);
        CancelButton.addActionListener(lSymAction);
        OKButton.addActionListener(lSymAction);

        _dataNameField.addActionListener(lSymAction);
    }


    /**
    * Sets whether the frame is visible.  Will also set it's size the first time it is shown.
    */
    public void setVisible(boolean visible) {
        if (visible) {
            // set its size if it hasn't yet been set.
            Dimension d = getSize();
            // A height under 10 means the dialog has never been sized, so the default size and
            // position are applied only on the first show.
            if (d.getHeight() < 10) {
                int height = 400;
                if (_availableLayers.size() == 0)
                    height = 340;
                setSize(450,height);
                setLocation(50, 50);
            }
        }

        super.setVisible(visible);
    }


    /**
    * Notifies the window that it has been created.
    */
    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension d = getSize();

        super.addNotify();

        // addNotify can run again when the dialog is re-shown. The flag stops the size and
        // component offsets from being added a second time.
        if (fComponentsAdjusted)
            return;

        // Adjust components according to the insets
        Insets ins = getInsets();
        setSize(ins.left + ins.right + d.width, ins.top + ins.bottom + d.height);

        Component components[] = getContentPane().getComponents();
        for (int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            p.translate(ins.left, ins.top);
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    }


    /**
    * Updates the layer check boxes to match the layers for the current set of icon data
    * that we are editing the data set for.
    */
    protected void updateLayerCheckBoxes() {
        String layer;
        int i, j;
        JCheckBox checkBox;

        // set all the boxes to unselected
        for (i=0; i<_layerCheckBoxes.size(); ++i) {
            checkBox = (JCheckBox)_layerCheckBoxes.elementAt(i);
            checkBox.setSelected(false);
        }

        // now update select the layer check boxes specified for this layer
        if (_activeDataSetName.layers != null) {
            // Layers that have no matching check box are ignored. Each layer selects at most one
            // box.
            for (i=0; i<_activeDataSetName.layers.size(); ++i) {
                layer = (String)_activeDataSetName.layers.elementAt(i);
                for (j=0; j<_layerCheckBoxes.size(); ++j) {
                    checkBox = (JCheckBox)_layerCheckBoxes.elementAt(j);
                    if (layer.equalsIgnoreCase(checkBox.getText())) {
                        checkBox.setSelected(true);
                        break;
                    }
                }
            }
        }
    }


    /**
    * Ok button selected.  Saves the changes and hides the window.
    */
    protected void OKButton_ActionPerformed(ActionEvent event) {
        // Changes are applied to the active clone before the clones are written back. Otherwise
        // the last edits would be lost.
        applyChanges();
        saveNameList();
        setVisible(false);
    }


    /**
    * Thresholds button selected.  Pops up a property dialog for the thresholds color bar.
    *
    * @param event The event.
    */
    public void jButtonThresholdColors_actionPerformed(ActionEvent event) {
        // A null setting is passed to the editor as an empty string.
        String params = _activeDataSetName.thresholdColors;
        if (params == null)
            params = "";
        ThresholdColorBarEditor editor = new ThresholdColorBarEditor(this, params);
        editor.setLocation(200,200);
        editor.setVisible(true);
    }

    public void setThresholdColors(String thresholdColors) {
        // This always targets the data set active at the time of the call, not necessarily the one
        // shown when the editor opened.
        _activeDataSetName.setThresholdColors(thresholdColors);
    }

 
    /**
    * Sets the newly modified data set names list back into the name list for the icon.
    */
    protected void saveNameList() {
        // The clones replace the original elements in the caller's vector rather than being copied
        // into them. Cancel and window close skip this, which discards all edits.
        TsDataSetName dsn;

        int count = 0;
        for (int i=0; i<_origDataSetNameList.size(); ++i) {
            dsn = (TsDataSetName)_origDataSetNameList.elementAt(i);
            if (dsn.hasBeenSet()) {
                // count walks the clones in the same order the constructor created them, one per
                // entry that has been set.
                _origDataSetNameList.setElementAt(_dataSetNameList.elementAt(count), i);
                ++count;
            }
        }
    }


    /**
    * Applies changes to the currently selected item.  This includes updating the module list
    * and layer list.
    */
    public void applyChanges() {
        // Rebuilds modules and iconTypes as parallel vectors of equal length. Entry k of iconTypes
        // is the combo index for module k.
        int i;
        Integer type;
        JCheckBox checkBox;

        // apply the icon types setting
        _activeDataSetName.modules.removeAllElements();
        _activeDataSetName.iconTypes.removeAllElements();

        for (i=0; i<_moduleNames.size(); ++i) {
            String iconType = (String)iconComboBoxes[i].getSelectedItem();
            // Modules set to "None" are left out entirely rather than stored with a type.
            if (iconType.equals("None"))
                continue;
            type = new Integer(iconComboBoxes[i].getSelectedIndex());
            _activeDataSetName.modules.add(_moduleNames.elementAt(i));
            _activeDataSetName.iconTypes.add(type);
        }

        // apply the layers
        _activeDataSetName.layers.removeAllElements();

        for (i=0; i<_layerCheckBoxes.size(); ++i) {
            checkBox = (JCheckBox)_layerCheckBoxes.elementAt(i);
            if (checkBox.isSelected())  {
                _activeDataSetName.addLayer(checkBox.getText());
            }
        }
    }


    /**
    * Applies the changes to the currently selected data set and starts displaying a different one.
    */
    protected void changeDataSets() {
        // The current controls are first written into the old active set, and only then is the new
        // set made active. Switching first would copy the old settings onto the new set.
        int setIndex = _dataNameField.getSelectedIndex();
        applyChanges();
        _activeDataSetName = (TsDataSetName)_dataSetNameList.elementAt(setIndex);

        updateLayerCheckBoxes();
        updateIconComboBoxes();
        this.invalidate();
        this.validate();
        this.repaint();
    }


    /**
     * The window is hidden without applying or saving, so the caller's list is left as it was.
     */
    void CancelButton_ActionPerformed(ActionEvent event) {
        setVisible(false);
    }

    static class SymWindow extends WindowAdapter {

        private final TSNodeDataSetProperties owner;

        SymWindow(TSNodeDataSetProperties owner) {
            this.owner = owner;
        }
        
        /**
         * Closing the window behaves like Cancel: it hides the dialog without saving.
         */
        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            if (object == owner)
                owner.JFrame1_WindowClosing(event);
        }
    }

    void JFrame1_WindowClosing(WindowEvent event) {
        setVisible(false);
    }

    
    class SymAction implements java.awt.event.ActionListener {

        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == OKButton)
                OKButton_ActionPerformed(event);
            else if (object == CancelButton)
                CancelButton_ActionPerformed(event);
            else if (object == thresholdColorsButton)
                jButtonThresholdColors_actionPerformed(event);
            else if (object == _dataNameField)
                changeDataSets();
        }
    }


    /**
    * A listener for when layer names in the list are selected.
    */
    public class LayerListener implements ListSelectionListener {

        /**
        * Toggles the state of the layer check box when it is selected.
        */
        public void valueChanged(ListSelectionEvent e) {
            // Ignores intermediate events while the mouse is dragged, so one click toggles the box
            // once.
            if (e.getValueIsAdjusting()) {
                return;
            }

            JList list = (JList)e.getSource();
            // clearSelection below fires another event. This check makes that event do nothing.
            if (list.isSelectionEmpty()) {
                return;
            }

            int index = list.getSelectedIndex();
            JCheckBox checkBox = (JCheckBox)_layerCheckBoxes.elementAt(index);
            boolean toggle = !checkBox.isSelected();
            checkBox.setSelected(toggle);
            // Clearing the selection lets a second click on the same row toggle the box again.
            list.clearSelection();
        }
    }
    
    
    /**
     * One shared component paints every row. It copies the state and text of the check box stored
     * in the list for that row.
     */
    public static class CheckBoxRenderer extends JCheckBox implements ListCellRenderer {
        private final TSNodeDataSetProperties owner;
        
        public CheckBoxRenderer(TSNodeDataSetProperties owner) {
            this.owner = owner;
            setOpaque(true);
        }

        /**
        * Retrieves the renderer component for specific cell.
        */
        public Component getListCellRendererComponent(JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus)
        {
            //set the check box's state to match the one in the vector
            JCheckBox checkBox = (JCheckBox)value;
            if (checkBox.isSelected())
                setSelected(true);
            else
                setSelected(false);

            // The list colours are always used, so a selected row is not highlighted.
            setBackground(list.getBackground());
            setForeground(list.getForeground());
            setText(checkBox.getText());

            return this;
        }
    }
}
