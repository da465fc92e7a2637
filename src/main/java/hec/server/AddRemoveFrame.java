/*
 * Lets the user assign the subbasins of one basin model to named zones of a zone configuration.
 * The left list holds subbasin names not yet in any zone, and the right list shows the subbasins
 * of the zone selected in the zone combo. Callers set the manager first, then the basin model
 * (which fills the left list), then the zone config (which fills the combo and the right list and
 * removes assigned names from the left list). Moves, new zones, deletes and renames edit the
 * ZoneConfig object at once. OK and Apply stamp the basin model name on it and ask the parent
 * frame to refresh its loss or baseflow zones.
 */
package hec.server;

import hec.gui.NameDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

import rma.awt.RMADescriptionField;
import rma.awt.RMAJDialog;
import rma.awt.RMAJList;
import rma.awt.RMAListModel;
import rma.awt.RmaJComboBox;
import rma.awt.TextEditDlg;

import wcds.hfp.model.Subbasin;
import wcds.hfp.server.HfpFrame;
import wcds.hfp.shared.BasinModel;
import wcds.hfp.shared.BasinModelManager;
import wcds.hfp.shared.Zone;
import wcds.hfp.shared.ZoneConfig;

/**
 * The dialog is its own listener: button and menu events come through actionPerformed, and zone
 * combo changes come through itemStateChanged.
 */
public class AddRemoveFrame extends RMAJDialog implements ActionListener, ItemListener {
    ZoneConfig      _zoneConfig;	 // the one where we will change the values
    ZoneConfig      _zoneConfigOrig; // the one we will pass to parent
    /**
     * Set by setBasinModel from the manager. It supplies the Subbasin objects added to zones and
     * the name stamped on the config by OK and Apply.
     */
    BasinModel      _basinModel = null;
    /**
     * Names read from the basin model by the last fillSubbasinList call, including names that
     * already belong to a zone.
     */
    String[]   _subbasinLabels;
    /**
     * Notified by updateParent on OK and Apply; while null, no notification happens.
     */
    HfpFrame      _parent = null;
    /**
     * Label of the zone whose subbasins the right list shows, or "" when there is no zone.
     */
    String	    _currentZone;
    /**
     * Set to true by every move between the two lists; nothing in this class resets it.
     */
    boolean        _modified = false;
    JLabel         _basinModelLabel;
    /**
     * Receives only the configuration's label, appended by fillForm.
     */
    RmaJComboBox   _configurationCmb;
    RMADescriptionField _descriptionText;
    JLabel         _modeLabel;
    /**
     * Holds one entry per zone label; its selection decides which zone the right list shows and
     * which zone Add and Remove edit.
     */
    RmaJComboBox   _zoneCmb;
    JList          _subbasinList;
    JList          _zoneList;
    JButton        _cmdAdd;
    JButton        _cmdRemove;
    JButton        _cmdOK;
    JButton        _cmdApply;
    JButton        _cmdCancel;
    JMenuBar menuBar1;
    JMenu _editMnu;
    JMenuItem _newZoneCmd;
    JMenuItem _deleteZoneCmd;
    JMenuItem _renameZoneCmd;
    private BasinModelManager _basinModelManager;
    /**
     * Stacks three panels in the content pane with vertical weights .33, .50 and .17: the header
     * fields, the two lists with the Add and Remove buttons, and the OK, Apply and Cancel row. It
     * also builds the Edit menu and wires all listeners and keys to this dialog.
     */
    public AddRemoveFrame() {

        super();

        GridBagLayout gridBagLayout = new GridBagLayout();
        this.getContentPane().setLayout(gridBagLayout);

        // This goes through the overridden setVisible, which only repositions the dialog when it
        // is shown.
        this.setVisible(false);
        this.setSize(560, 500);

        // top panel: basin model, configuration and description
        JPanel topPanel = new JPanel();

        _basinModelLabel = new JLabel("Basin Model: ");
        JLabel configLabel = new JLabel("Config Name: ");
        _configurationCmb = new RmaJComboBox();
        JLabel descripLabel = new JLabel("Description: ");
        _descriptionText = new RMADescriptionField();
        GridBagLayout gridBag = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        topPanel.setLayout(gridBag);

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 3;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(12, 40, 0, 0);
        gridBag.setConstraints(_basinModelLabel, gbc);
        topPanel.add(_basinModelLabel);

        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(6, 40, 0, 0);
        gridBag.setConstraints(configLabel, gbc);
        topPanel.add(configLabel);

        gbc.gridx = 1;
        gbc.insets = new Insets(6, 12, 0, 0);
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gridBag.setConstraints(_configurationCmb, gbc);
        topPanel.add(_configurationCmb);

        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.insets = new Insets(6, 40, 0, 0);
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gridBag.setConstraints(descripLabel, gbc);
        topPanel.add(descripLabel);

        gbc.gridx = 1;
        gbc.gridwidth = 2;
        gbc.insets = new Insets(6, 12, 0, 0);
        gbc.weightx = 1.0;
        gridBag.setConstraints(_descriptionText, gbc);
        topPanel.add(_descriptionText);

        // end of top panel
        JPanel middlePanel = new JPanel();
        gridBag = new GridBagLayout();
        middlePanel.setLayout(gridBag);
        middlePanel.setSize(480, 240);


        JLabel subbasinLabel = new JLabel("Available Subbasins");
        // The empty labels fill columns 1 and 2 of the header row so the mode label and the zone
        // combo line up over the right list.
        JLabel fakeLabel1 = new JLabel("");
        JLabel fakeLabel2 = new JLabel("");
        _modeLabel = new JLabel("Loss Zone ");
        _zoneCmb = new RmaJComboBox();
        JButton newZone = new JButton();

        // A gridy of -1 is GridBagConstraints.RELATIVE. Because it is the first component added,
        // the New Zone button lands in row 0, spanning columns 3 and 4 above the zone combo.
        middlePanel.add(newZone, new GridBagConstraints(3, -1, 2, 1, 1.0,
                0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 40), 0, 0));

        gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.insets = new Insets(10, 40, 0, 0);
        middlePanel.add(subbasinLabel, gbc);
        gbc.gridx = 1;
        gbc.insets = new Insets(10, 10, 0, 0);
        middlePanel.add(fakeLabel1, gbc);
        gbc.gridx = 2;
        middlePanel.add(fakeLabel2, gbc);
        gbc.gridx = 3;
        middlePanel.add(_modeLabel, gbc);
        gbc.gridx = 4;
        gbc.insets = new Insets(10, 10, 0, 40);
        gbc.weightx = 1.0;
        middlePanel.add(_zoneCmb, gbc);

        _subbasinList = new JList( new RMAListModel( true ) );

        _subbasinList.setVisibleRowCount( 4 );
        _subbasinList.setFixedCellWidth( 170 );
        _subbasinList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        JScrollPane scrollPane = new JScrollPane( _subbasinList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );

        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        // The four rows, 2 to 5, match the middle column's filler, Add, Remove and filler cells,
        // so both lists span the full button column.
        gbc.gridheight = 4; // because the variable # of rows in list
        gbc.insets = new Insets(12, 40, 12, 0);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 1.0;
        middlePanel.add(scrollPane, gbc);



        JLabel fakeLabel3 = new JLabel("");
        _cmdAdd = new JButton(" Add ->  ");
        _cmdAdd.setMnemonic('A');
        _cmdRemove = new JButton("<- Remove");
        _cmdRemove.setMnemonic('R');
        JLabel fakeLabel4 = new JLabel("");

        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.insets = new Insets(12, 12, 12, 12);
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        middlePanel.add(fakeLabel3, gbc);
        gbc.gridy = 3;
        middlePanel.add(_cmdAdd, gbc);
        gbc.gridy = 4;
        middlePanel.add(_cmdRemove, gbc);
        gbc.gridy = 5;
        middlePanel.add(fakeLabel4, gbc);

        _zoneList = new RMAJList( new RMAListModel( true ) );

        _zoneList.setVisibleRowCount(4);
        _zoneList.setFixedCellWidth(170);
        _zoneList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        JScrollPane zoneScrollPane = new JScrollPane( _zoneList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );


        gbc.gridx = 3;
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        gbc.gridheight = 4;
        gbc.insets = new Insets(10, 0, 12, 40);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        middlePanel.setBorder(BorderFactory.createEtchedBorder());
        middlePanel.add(zoneScrollPane, gbc);
        // end of middle panel

        // bottom panel: OK, Apply and Cancel buttons
        JPanel bottomPanel = new JPanel();
        gridBag = new GridBagLayout();
        bottomPanel.setLayout(gridBag);


        // create a button to fit into the bottom panel
        _cmdOK = new JButton("OK");
        gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(10, 40, 10, 0);
        // Each bottom button is widened by 50 pixels beyond its preferred width; the same ipadx
        // carries over to Apply and Cancel.
        gbc.ipadx = 50;
        bottomPanel.add(_cmdOK, gbc);

        _cmdApply = new JButton("Apply");
        gbc.gridx = 1;
        gbc.ipadx = 50;
        bottomPanel.add(_cmdApply, gbc);

        _cmdCancel = new JButton("Cancel");
        gbc.gridx = 2;
        gbc.ipadx = 50;
        bottomPanel.add(_cmdCancel, gbc);

        // end of bottom panel



        GridBagConstraints frameConstraints = new GridBagConstraints();
        // add these panels to the frame
        frameConstraints.gridx = 0;
        frameConstraints.gridy = 0;
        frameConstraints.weightx = 1.0;
        frameConstraints.weighty = .33;
        frameConstraints.insets = new Insets(10, 10, 10, 10);
        frameConstraints.anchor = GridBagConstraints.NORTHWEST;
        this.getContentPane().add(topPanel, frameConstraints);

        frameConstraints.gridx = 0;
        frameConstraints.gridy = 1;
        frameConstraints.weightx = 1.0;
        frameConstraints.weighty = .50;
        frameConstraints.anchor = GridBagConstraints.NORTHWEST;
        this.getContentPane().add(middlePanel, frameConstraints);

        frameConstraints.gridy = 2;
        frameConstraints.weighty = .17;
        frameConstraints.anchor = GridBagConstraints.CENTER;
        this.getContentPane().add(bottomPanel, frameConstraints);

        setTitle("Untitled");

        // Edit menu
        menuBar1 = new JMenuBar();
        _editMnu = new JMenu("Edit");
        _newZoneCmd = new JMenuItem("New Zone");
        _editMnu.add(_newZoneCmd);

        _deleteZoneCmd = new JMenuItem("Delete Zone");
        _editMnu.add(_deleteZoneCmd);

        _renameZoneCmd = new JMenuItem("Rename Zone");
        _editMnu.add(_renameZoneCmd);

        menuBar1.add(_editMnu);

        setJMenuBar(menuBar1);

        // the New Zone button shares the menu item's model
        newZone.setModel(_newZoneCmd.getModel());
        newZone.setText(_newZoneCmd.getText());

        _editMnu.setMnemonic('E');

        // The shortcuts are Ctrl+N for a new zone, Ctrl+Delete for deleting zones and Ctrl+R for
        // renaming. The Remove button's R mnemonic is Alt+R, so the two do not clash.
        _newZoneCmd.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK, false));
        _newZoneCmd.setMnemonic('N');

        _deleteZoneCmd.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_MASK, false));
        _deleteZoneCmd.setMnemonic('D');

        _renameZoneCmd.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK, false));
        _renameZoneCmd.setMnemonic('R');

        SymWindow aSymWindow = new SymWindow(this);
        this.addWindowListener(aSymWindow);
        _cmdAdd.addActionListener( this );
        _cmdRemove.addActionListener( this );
        _cmdOK.addActionListener( this );
        _cmdApply.addActionListener( this );
        _cmdCancel.addActionListener( this );

        _newZoneCmd.addActionListener( this );
        _deleteZoneCmd.addActionListener( this );
        _renameZoneCmd.addActionListener( this );
        _zoneCmb.addItemListener( this );
        // A double click on a zone's subbasin moves the selected names back to the available list.
        _zoneList.addMouseListener(
                new MouseAdapter() {
                    public void mouseClicked( MouseEvent event ) {
                        if ( event.getClickCount() >= 2 )
                            zoneList_Action();
                    }
                }
        );

        // A double click on an available subbasin moves the selected names into the current zone,
        // if a zone exists.
        _subbasinList.addMouseListener(
                new MouseAdapter() {
                    public void mouseClicked( MouseEvent event ) {
                        if ( event.getClickCount() >= 2 )
                            subbasinList_Action();
                    }
                }
        );

        // Enable keypress events for various actions in this class.

        getRootPane().registerKeyboardAction(
                new ActionListener() {
                    public void actionPerformed( ActionEvent e ) {
                        cmdCancel_Action( e );
                    }
                },
                KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0, true ),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT
        );

        getRootPane().registerKeyboardAction(
                new ActionListener() {
                    public void actionPerformed( ActionEvent e ) {
                        cmdOk_Action( e );
                    }
                },
                KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0, true ),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT
        );

    }
    public AddRemoveFrame( String title ) {
        this();
        setTitle( title );
    }
    /**
     * Each time the dialog is shown, it is placed at 50,50 in screen coordinates.
     */
    public void setVisible( boolean b ) {
        if ( b )
            setLocation( 50, 50 );

        super.setVisible( b );
    }
    /**
     * Shows the dialog on its own, without a basin model, a configuration or a parent.
     */
    static public void main( String args[] ) {
        AddRemoveFrame test = new AddRemoveFrame();
        test.setVisible( true );
    }
    /**
     * Sends a window-closing event on to the dialog only when the event's source is that same
     * dialog.
     */
    static class SymWindow extends WindowAdapter {
        private final AddRemoveFrame frame;

        SymWindow( AddRemoveFrame frame ) {
            this.frame = frame;
        }

        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();

            if (object == frame) {
                frame.Frame1_WindowClosing( event );
            }
        }
    }

    /**
     * Closing the window only hides it. Unlike Cancel, it does not dispose the dialog, and unlike
     * OK, it does not notify the parent.
     */
    void Frame1_WindowClosing(WindowEvent event) {
        setVisible(false);
    }

    /**
     * Dispatches by the event's source. New Zone button clicks arrive here with _newZoneCmd as
     * their source because of the shared button model.
     */
    public void actionPerformed(ActionEvent event) {
        Object object = event.getSource();

        if (object == _cmdOK)
            cmdOk_Action(event);
        else if (object == _cmdApply)
            cmdApply_Action(event);
        else if (object == _cmdCancel)
            cmdCancel_Action(event);
        else if (object == _cmdAdd)
            cmdAdd_Action(event);
        else if (object == _cmdRemove)
            cmdRemove_Action(event);
        else if ( object == _newZoneCmd )
            newZone_Action();
        else if ( object == _deleteZoneCmd )
            deleteZone_Action();
        else if ( object == _renameZoneCmd )
            renameZone_Action();
    }

    /**
     * A combo selection change normally produces both a deselect event and a select event. Both
     * rebuild the right list from the item then selected, so the repeated call gives the same
     * result.
     */
    public void itemStateChanged( ItemEvent event ) {
        Object object = event.getSource();

        if ( object  == _zoneCmb )
            HandleZoneCmb_StateChange();
    }

    /**
     * Rebuilds the right list from the zone now selected in the combo. For example, choosing Z2
     * whose subbasins are A and B clears the list and adds A then B. With no selection, the list
     * is left as is, and deleteZone_Action clears it itself.
     */
    void HandleZoneCmb_StateChange() {
        String oldLabel = _currentZone;
        String label = (String)_zoneCmb.getSelectedItem();
        // case where deleting the last zone
        if ( label == null) {
            _currentZone = "";
            return;
        }
        _currentZone =  label;

        ((RMAListModel)_zoneList.getModel()).removeAllElements();

        Zone zone= _zoneConfig.getZone(label);
        // A zone with no subbasin names leaves the right list empty after the clear above.
        String [] labelsList = zone.getSubbasinNamesList();
        if(labelsList == null)
            return;
        for (int j=0; j< labelsList.length; j++){
            ((RMAListModel)_zoneList.getModel()).addElement( labelsList[j] );
        }
    }

    /**
     * Asks for a zone label, adds an empty zone with that label to the config and appends it to
     * the combo. The label is read only after setVisible returns and only if the dialog was not
     * canceled.
     */
    void newZone_Action() {
        Class c = null;
        String frameName = "hec.server.NameDialog";
        String title = "HFP * New " + _modeLabel.getText();
        NameDialog dialog = new NameDialog( this, title, true  );
        dialog.setNameLabel( "Zone Label:" );
        // Only a mode label equal to "loss zone", ignoring case, selects LOSS_ZONE. Any other text
        // selects BASEFLOW_ZONE, including a label with a trailing space such as the constructor's
        // "Loss Zone ".
        if (_modeLabel.getText().compareToIgnoreCase("loss zone") == 0){
            dialog.setMode( "LOSS_ZONE" );
        }
        else {
            dialog.setMode( "BASEFLOW_ZONE" );
        }

        dialog.setVisible( true );
        // check if it was canceled
        if(dialog.isCanceled())
            return;
        String label = dialog.getLabel();
        _zoneConfig.addZone(label);

        _zoneCmb.addItem( label );
    }

    /**
     * Lets the user pick zones to delete. For each picked zone, its subbasins go back to the
     * available list, and the zone leaves both the config and the combo. The first remaining zone
     * is then selected and shown.
     */
    void deleteZone_Action()
    {
        Class c = null;
        String frameName = "hec.server.NameMultiSelectDialog";
        NameMultiSelectDialog dialog = new NameMultiSelectDialog(  this, "HFP * Delete Loss Zone", true  );
        String [] labels = new String [2];
        labels[0]="Zone";
        dialog.setTableColLabels( labels  );
        dialog.setMode("DELETE");
        dialog.setColumnVec( _zoneConfig.getZoneLabelsList() , 0 );
        dialog.setVisible( true );

        Vector selectList = dialog.getSelectList();
        for( int i = 0; i < selectList.size(); i++ ){
            // The zone's subbasin names must be read before deleteZone removes it from the config.
            // For example, deleting Z1 holding A and B puts A and B back on the left list.
            Zone z1 = _zoneConfig.getZone((String)selectList.elementAt(i));
            String [] subbasinLabels = z1.getSubbasinNamesList();
            // subbasins of a deleted zone become available again
            if (subbasinLabels != null) {
                for (int y = 0 ; y < subbasinLabels.length; y++){
                    ((RMAListModel)_subbasinList.getModel()).addElement(subbasinLabels[y]);
                }
            }
            _zoneConfig.deleteZone((String)selectList.elementAt(i));
            _zoneCmb.removeItem((String)selectList.elementAt(i));
        }
        // reselect a zone
        if ( _zoneCmb.getItemCount() > 0 ) {
            _zoneCmb.setSelectedIndex( 0 );
        }
        else {
            ((RMAListModel)_zoneList.getModel()).removeAllElements();
        }

        // Called explicitly so _currentZone and the right list match the final selection, whatever
        // events the removals and setSelectedIndex fired.
        HandleZoneCmb_StateChange();

    }

    /**
     * Renames one zone in the config and in the combo, keeping the renamed zone selected and its
     * subbasins shown.
     */
    void renameZone_Action()
    {
        Class c = null;
        String frameName = "hec.server.NameSelectorDialog";
        NameSelectorDialog dialog = new NameSelectorDialog( this, "HFP * Rename Loss Zone", true );
        dialog.setNameLabels( _zoneConfig.getZoneLabelsList() );
        dialog.hideDescription();
        dialog.setVisible( true );
        // check if it was canceled
        if(dialog.isCanceled())
            return;

        String label = dialog.getLabel();
        String renameTo = dialog.getNewLabel();
        _zoneConfig.renameZone( label , renameTo );
        // The new label is added and selected before the old one is removed, so the combo never
        // loses its selection to another zone or empties while a single zone is renamed.
        _zoneCmb.addItem( renameTo );
        _zoneCmb.setSelectedItem( renameTo );
        HandleZoneCmb_StateChange();
        _zoneCmb.removeItem( label );
    }
    /**
     * Commits and closes. The basin model name is stamped on the edited config, and
     * _zoneConfigOrig becomes the same object. The parent then refreshes its zone lists before the
     * dialog is disposed.
     */
    void cmdOk_Action(ActionEvent event) {
        setVisible( false );
        _zoneConfig.setBasinModelName( _basinModel.getName() );
        _zoneConfigOrig = _zoneConfig; // notice lack of clone here
        updateParent();
        dispose();
    }

    /**
     * Same commit as OK, but the dialog stays open for more edits.
     */
    void cmdApply_Action(ActionEvent event) {
        _zoneConfig.setBasinModelName( _basinModel.getName() );
        _zoneConfigOrig = _zoneConfig;
        updateParent();
    }

    /**
     * Opens a text editor seeded with the description field's text. Unless the editor is canceled,
     * the edited text is copied back into the field.
     */
    void cmdDescription_Action( ActionEvent event   ) {
        Class c = null;
        String frameName = "rma.awt.TextEditDlg";
        TextEditDlg dialog = new TextEditDlg( this, "HFP * Description", true );
        dialog.setDescriptionLabel( "Alternative Description: "  );

        String altStr = _descriptionText.getText();

        if (altStr != null)
            dialog.setText( altStr );

        dialog.setVisible( true );

        // check if it was canceled
        if(dialog.isCanceled())
            return;

        String str = dialog.getText();

        // The edited text is written back only when the field's text was non-null when it was read
        // above.
        if (altStr != null)
            _descriptionText.setText( str );
    }
    /**
     * Hides and disposes without notifying the parent. Zone edits already made on the ZoneConfig
     * object stay on it.
     */
    void cmdCancel_Action(ActionEvent event)
    {
        setVisible(false);
        dispose();
    }

    /**
     * Moves the selected available subbasins into the zone selected in the combo. Each name is
     * added to the right list once, removed from the left list, and its Subbasin object is added
     * to the zone in the config. With no selection, the array is empty and only _modified changes.
     */
    void cmdAdd_Action( ActionEvent event   ) {
        Object[] objs = _subbasinList.getSelectedValues();
        if ( objs == null )
            return;

        // Without any zone, nothing is moved and the user is told to create one first, naming the
        // zone kind from the mode label.
        if (_zoneCmb.getItemCount() == 0){

            JOptionPane.showMessageDialog( this , "Please create a "+ _modeLabel.getText() + " before trying to add subbasins." , "Warning!", JOptionPane.WARNING_MESSAGE);
            return;
        }

        for ( int i = 0; i < objs.length; i++ ) {
            String selectedItem = (String)objs[i];
            // add the object to the right list if it is not there yet, then remove it from the left one
            if ( ! ((RMAListModel)_zoneList.getModel()).contains(selectedItem))
                ((RMAListModel)_zoneList.getModel()).addElement(selectedItem);
            ((RMAListModel)_subbasinList.getModel()).removeElement(selectedItem);

            String zoneLbl = (String)_zoneCmb.getSelectedItem();

            if ( zoneLbl != null ) {
                // The Subbasin object is looked up by its name in the basin model's subbasin list,
                // so the zone holds the model's object rather than the string.
                Subbasin subbasin=(Subbasin)_basinModel.getSubbasinList().get(selectedItem);
                Zone zone=_zoneConfig.getZone(zoneLbl);
                zone.addSubbasin(subbasin);
            }
        }
        _modified = true;
    }

    /**
     * Moves the selected names from the zone list back to the available list and removes each one
     * by name from the selected zone in the config.
     */
    void cmdRemove_Action( ActionEvent event   ) {
        Object[] objs = _zoneList.getSelectedValues();
        if ( objs == null )
            return;

        for ( int i = 0; i < objs.length; i++ ) {
            String selectedItem = (String)objs[i];
            // add the object to the left list if it is not there yet, then remove it from the right one
            if ( ! ((RMAListModel)_subbasinList.getModel()).contains(selectedItem))
                ((RMAListModel)_subbasinList.getModel()).addElement(selectedItem);
            ((RMAListModel)_zoneList.getModel()).removeElement(selectedItem);

            String zoneLbl = (String)_zoneCmb.getSelectedItem();

            if ( zoneLbl != null ) {
                Zone zone=_zoneConfig.getZone(zoneLbl);
                zone.removeSubbasin(selectedItem);
            }

        }
        _modified = true;
    }

    /**
     * Chooses the parent's loss zone or baseflow zone refresh by the same exact, case-insensitive
     * "loss zone" test used by newZone_Action.
     */
    protected void updateParent(){
        if (_parent != null) {
            if (_modeLabel.getText().compareToIgnoreCase("loss zone") == 0){
                _parent.updateLossZones();
            }
            else{
                _parent.updateBaseflowZones();
            }
        }
    }

    /**
     * Double-click counterpart of Remove. The list changes are the same, but the name leaves the
     * right list before it is added to the left one.
     */
    void zoneList_Action() {
        Object[] objs = _zoneList.getSelectedValues();
        if ( objs == null )
            return;

        for ( int i = 0; i < objs.length; i++ ) {
            String selectedItem = (String)objs[i];
            ((RMAListModel)_zoneList.getModel()).removeElement(selectedItem);
            if ( ! ((RMAListModel)_subbasinList.getModel()).contains(selectedItem))
                ((RMAListModel)_subbasinList.getModel()).addElement(selectedItem);

            String zoneLbl = (String)_zoneCmb.getSelectedItem();

            if ( zoneLbl != null ) {
                Zone zone=_zoneConfig.getZone(zoneLbl);
                zone.removeSubbasin(selectedItem);
            }

        }
        _modified = true;
    }
    /**
     * Double-click counterpart of Add. Without any zone it returns silently instead of showing the
     * warning.
     */
    void subbasinList_Action() {
        Object[] objs = _subbasinList.getSelectedValues();
        if ( objs == null )
            return;
        if (_zoneCmb.getItemCount() == 0){
            return;
        }
        for ( int i = 0; i < objs.length; i++ ) {
            String selectedItem = (String)objs[i];
            ((RMAListModel)_subbasinList.getModel()).removeElement(selectedItem);
            if ( ! ((RMAListModel)_zoneList.getModel()).contains(selectedItem))
                ((RMAListModel)_zoneList.getModel()).addElement(selectedItem);
            String zoneLbl = (String)_zoneCmb.getSelectedItem();

            if ( zoneLbl != null ) {
                Subbasin subbasin=(Subbasin)_basinModel.getSubbasinList().get(selectedItem);
                Zone zone=_zoneConfig.getZone(zoneLbl);
                zone.addSubbasin(subbasin);
            }
        }
        _modified = true;
    }
    /**
     * The text shown here also decides the new zone dialog's mode and which parent refresh runs on
     * OK and Apply.
     */
    public void setModeLabel( String label ){
        _modeLabel.setText( label );
    }

    public void setBasinModelManager( BasinModelManager bmm ) {
        this._basinModelManager = bmm;
    }

    /**
     * Requires setBasinModelManager first. The manager's basin model with the same name is used
     * instead of the argument, then the label is updated and the left list is refilled.
     */
    public void setBasinModel( BasinModel bm ) {
        this._basinModel = _basinModelManager.getBasinModel( bm.getName() );

        _basinModelLabel.setText(  "Basin Model: " + _basinModel.getName() );
        fillSubbasinList();
    }

    /**
     * Refills the left list with every subbasin name of the basin model, including names already
     * in zones. It must therefore run before fillForm removes the assigned ones. When the model
     * returns no names, the list is left unchanged.
     */
    public void fillSubbasinList(){

        String [] labels = _basinModel.getSubbasinNamesList();
        _subbasinLabels = labels;
        if (_subbasinLabels == null)
            return;
        ((RMAListModel)_subbasinList.getModel()).removeAllElements();

        for (int j=0; j< _subbasinLabels.length; j++){
            ((RMAListModel)_subbasinList.getModel()).addElement( _subbasinLabels[j] );
        }
    }


    /**
     * Stores the config edited by this dialog and fills the form from it. _zoneConfigOrig is not
     * set until OK or Apply.
     */
    public void setZoneConfig( ZoneConfig zc ) {
        _zoneConfig =  zc;
        fillForm();
    }

    /**
     * Adds the config's label and description and one combo entry per zone, selects the first zone
     * and shows its subbasins. It then removes every assigned subbasin from the available list.
     * For example, with subbasins A to D and zones Z1{A} and Z2{C}, the combo shows Z1 selected,
     * the right list holds A, and the left list holds B and D.
     */
    public  void fillForm() {
        if (_zoneConfig == null)
            return;
        _configurationCmb.addItem( _zoneConfig.getLabel());

        _descriptionText.setText(  _zoneConfig.getDescription() );

        String [] labels = _zoneConfig.getZoneLabelsList();
        // A config without zone labels leaves the available list full and marks no current zone.
        if(labels == null){
            _currentZone = "";
            return ;
        }
        for (int i=0; i<labels.length; i++){
            _zoneCmb.addItem(labels[i] );
        }
        if( labels.length > 0){
            _zoneCmb.setSelectedIndex(0);
            // fill the zone list with the first zone's subbasins

            Zone zone=_zoneConfig.getZone(labels[0]);
            _currentZone = labels[0];
            labels = zone.getSubbasinNamesList();

            if (labels != null){
                RMAListModel z = (RMAListModel)_zoneList.getModel();
                for (int j=0; j< labels.length; j++){
                    // The contains check skips names already in the list, for instance if the
                    // combo's item listener has already filled it for this zone.
                    if (z.contains(labels[j]) == false){
                        z.addElement( labels[j] );
                    }
                }
            }
        }
        // remove subbasins already assigned to a zone from the available list
        labels =  _zoneConfig.getZoneLabelsList();

        if (labels == null)
            return;

        // Every zone is scanned, not only the selected one, so a subbasin assigned to any zone
        // cannot be added to a second zone from the left list.
        for( int z = 0; z < labels.length; z++){
            Zone z1 = _zoneConfig.getZone(labels[z]);
            String [] subbasinLabels = z1.getSubbasinNamesList();
            if (subbasinLabels != null) {
                for (int y = 0 ; y < subbasinLabels.length; y++){

                    // An IllegalArgumentException from removing a name is ignored, so one name
                    // cannot stop the removal of the rest.
                    try {
                        ((RMAListModel)_subbasinList.getModel()).removeElement(subbasinLabels[y]);
                    }
                    catch (IllegalArgumentException e){
                    }
                }
            }
        }
    }
    /**
     * Sets the frame whose loss or baseflow zones OK and Apply refresh.
     */
    public void setParent( HfpFrame hf) {
        this._parent = hf;
    }
}
