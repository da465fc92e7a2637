/*
 * Provides a dialog for describing a raster-DBF map: a raster file path, its cell size units, a
 * DBF file, and which DBF fields hold the ID and an optional description. Editing the DBF path
 * fires the document listener, which reads the DBF header through the workspace and refills both
 * field combo boxes with the sorted field names. The File menu dispatches to newMap, openMap,
 * saveMap, saveAsMap and exit. Open loads an existing map header into the controls, while both
 * save paths first pass isDataValid and then write through RasterDbfMap.createFile. _mapFilePath
 * holds the current map file, and while it is null or blank Save behaves as Save As.
 */
package hec.watershed.map.raster.dbf;

import hec.appInterface.AppDaddy;
import hec.io.Identifier;
import hec.io.RmiFileChooserField;
import hec.io.RmiFileDialog;
import hec.io.dbf.DBFHeader;
import hec.io.dbf.DbfFile;
import hec.io.dbf.DbfIdentifier;
import hec.map.MapObjectFactory;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaJComboBox;
import rma.awt.event.ReflectMultiListener;
import rma.util.RMAIO;
import rma.util.RMASort;

public class CreateRasterDbf
    extends RMAJDialog
    implements DocumentListener
{
    /**
     * Path of the map file being edited. It is null after construction or newMap, is set by
     * openMap and by a successful saveAsMap, and lets saveMap choose between overwriting and
     * asking for a name.
     */
    String _mapFilePath;
    RmiFileChooserField _rasterFilenameTextField;
    RmaJComboBox _rasterCellSizeUnitsComboBox;
    RmiFileChooserField _dbfFilenameTextField;
    RmaJComboBox _dbfIdFieldComboBox;
    RmaJComboBox _dbfDescFieldComboBox;

    Frame _parent;
    /**
     * Shared dispatcher that each File menu item registers with in buildMenus.
     */
    ReflectMultiListener _listener = new ReflectMultiListener();
    RasterDbfMap _map;


    public static final String BASE_TITLE = "Raster Dbf Editor";

    /**
     * Components must be built before the default paths and filters are applied to the two file
     * fields. The DBF document listener is attached last, so every later edit of the DBF path
     * repopulates the field combo boxes, including setText calls from openMap and newMap.
     */
    public CreateRasterDbf(Frame parent, boolean modal)
    {
        super(parent, modal);
        _parent = parent;

        setDefaultSize(600,225);
        setLocation(50,50);
        setTitle(BASE_TITLE);

        buildComponents();
        buildMenus();
        
        _rasterFilenameTextField.setDefaultPath(AppDaddy.getWorkspace().getWorkspacePath()+"/maps");
        Vector smrmpFilters = new Vector(1);
        smrmpFilters.add("*.smrmp");
        smrmpFilters.add("*.asc");
        _rasterFilenameTextField.setFilters(smrmpFilters);
        _dbfFilenameTextField.setDefaultPath(AppDaddy.getWorkspace().getWorkspacePath()+"/maps");
        Vector dbfFilters = new Vector(1);
        dbfFilters.add("*.dbf");
        _dbfFilenameTextField.setFilters(dbfFilters);
        _dbfFilenameTextField.getDocument().addDocumentListener(this);
    }

    private void buildComponents()
    {
        // Labels sit in column 0 and inputs in column 1, whose weightx of 1 gives the inputs the
        // extra width; rows run from gridy 1 to 5.
        getContentPane().setLayout(new java.awt.GridBagLayout());
        java.awt.GridBagConstraints gbc;

        JLabel label = new JLabel("Raster Map:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.insets = RMAInsets.INSETS5555;
        gbc.anchor = GridBagConstraints.WEST;
        getContentPane().add(label, gbc);

        _rasterFilenameTextField = new RmiFileChooserField();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.insets = RMAInsets.INSETS5555;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(_rasterFilenameTextField, gbc);

    
        label = new JLabel("Raster Map Cell Size Units:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.insets = RMAInsets.INSETS5555;
        gbc.anchor = GridBagConstraints.WEST;
        getContentPane().add(label, gbc);

        _rasterCellSizeUnitsComboBox = new RmaJComboBox(RasterDbfMap.VALID_CELL_SIZE_UNITS);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.insets = RMAInsets.INSETS5555;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(_rasterCellSizeUnitsComboBox, gbc);

        label = new JLabel("DBF File:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.insets = RMAInsets.INSETS5555;
        gbc.anchor = GridBagConstraints.WEST;
        getContentPane().add(label, gbc);

        _dbfFilenameTextField = new RmiFileChooserField();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.insets = RMAInsets.INSETS5555;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(_dbfFilenameTextField, gbc);

        label = new JLabel("DBF ID Field:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.insets = RMAInsets.INSETS5555;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        getContentPane().add(label, gbc);

        _dbfIdFieldComboBox = new RmaJComboBox();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.insets = RMAInsets.INSETS5555;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(_dbfIdFieldComboBox, gbc);

        label = new JLabel("DBF Desc Field (optional):");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.insets = RMAInsets.INSETS5555;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        getContentPane().add(label, gbc);

        _dbfDescFieldComboBox = new RmaJComboBox();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 5;
        gbc.insets = RMAInsets.INSETS5555;
        gbc.weightx = 1;
        // Only this last row has weighty, so extra height collects below it, and the NORTHWEST
        // anchors keep the rows packed at the top.
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(_dbfDescFieldComboBox, gbc);
    }

    private void buildMenus()
    {
        String name;
        JMenuItem menuItem;

        JMenuBar menuBar = new JMenuBar();

        JMenu menu = new JMenu("File");
        menu.setMnemonic('F');
        menuBar.add(menu);

        name = "New";
        menuItem = new JMenuItem(name, 'N');
        menuItem.setAccelerator(KeyStroke.getKeyStroke('N', java.awt.Event.CTRL_MASK, false));
        // Each item names its handler method as a string, so renaming newMap, openMap, saveMap,
        // saveAsMap or exit needs the matching string changed here.
        menuItem.addActionListener(_listener.add(this, menuItem, "newMap"));
        menu.add(menuItem);

        name = "Open";
        menuItem = new JMenuItem(name, 'O');
        menuItem.setAccelerator(KeyStroke.getKeyStroke('O', java.awt.Event.CTRL_MASK, false));
        menuItem.addActionListener(_listener.add(this, menuItem, "openMap"));
        menu.add(menuItem);

        name = "Save";
        menuItem = new JMenuItem(name, 'S');
        menuItem.setAccelerator(KeyStroke.getKeyStroke('S', java.awt.Event.CTRL_MASK, false));
        menuItem.addActionListener(_listener.add(this, menuItem, "saveMap"));
        menu.add(menuItem);

        name = "Save As";
        menuItem = new JMenuItem(name, 'A');
        menuItem.addActionListener(_listener.add(this, menuItem, "saveAsMap"));
        menu.add(menuItem);

        name = "Exit";
        menuItem = new JMenuItem(name, 'X');
        // Exit is bound to Ctrl+Q even though its mnemonic is X.
        menuItem.setAccelerator(KeyStroke.getKeyStroke('Q', java.awt.Event.CTRL_MASK, false));
        menuItem.addActionListener(_listener.add(this, menuItem, "exit"));
        menu.add(menuItem);

        setJMenuBar(menuBar);
    }

    /**
     * All three document callbacks re-read the DBF fields, so each keystroke in the path field
     * triggers a fresh read once the text ends in .dbf.
     */
    public void insertUpdate(DocumentEvent e)
    {
        fillDbfFields();
    }

    public void removeUpdate(DocumentEvent e)
    {
        fillDbfFields();
    }

    public void changedUpdate(DocumentEvent e)
    {
        fillDbfFields();
    }

    protected void fillDbfFields()
    {
        try
        {
            String filepath = _dbfFilenameTextField.getText();
            // A path not ending in .dbf, such as one still being typed, clears both combo boxes
            // without opening any file.
            if( !filepath.endsWith(".dbf"))
            {
                _dbfIdFieldComboBox.setModel(new DefaultComboBoxModel());
                _dbfDescFieldComboBox.setModel(new DefaultComboBoxModel());
                return;
            }

            DbfIdentifier requestId = new DbfIdentifier(filepath);
            // The DBF is opened through the workspace, and each of its header field descriptors is
            // turned into a display name with toString.
            DbfIdentifier dbfId = (DbfIdentifier)AppDaddy.getWorkspace().openFile(requestId, false);
            DbfFile dbfFile = dbfId.getDbfFile();
            DBFHeader dbfHeader = dbfFile.getHeader();
            List fieldDescriptors = dbfHeader.getFieldDescriptors();

            Vector fieldNames = new Vector(fieldDescriptors.size()+1);
            for(int ii=0; ii<fieldDescriptors.size(); ii++)
                fieldNames.add(fieldDescriptors.get(ii).toString());

            // After sorting, a blank entry is put at index 0 unless the first name is already
            // blank. This lets the optional description be left empty, while isDataValid still
            // rejects a blank ID.
            RMASort.quickSort(fieldNames);
            // An empty field list makes get(0) throw, and the catch then empties both combo boxes.
            if( !fieldNames.get(0).toString().trim().equals(""))
                fieldNames.add(0,"");

            // Both models are built from the same Vector, so the two combo boxes offer identical
            // choices.
            _dbfIdFieldComboBox.setModel(new DefaultComboBoxModel(fieldNames));
            _dbfDescFieldComboBox.setModel(new DefaultComboBoxModel(fieldNames));
        }
        catch(Exception e)
        {
            // Failures are printed, and both combo boxes are emptied rather than keeping stale
            // names.
            System.out.println("Error populating DBF Fields. "+e);
            _dbfIdFieldComboBox.setModel(new DefaultComboBoxModel());
            _dbfDescFieldComboBox.setModel(new DefaultComboBoxModel());
        }
    }

    /**
     * Clearing _mapFilePath makes the next Save prompt for a file name. Clearing the DBF path also
     * fires fillDbfFields, which empties the field lists.
     */
    public void newMap()
    {
        _mapFilePath = null;
        setTitle(BASE_TITLE);
        _rasterFilenameTextField.setText("");
        _rasterCellSizeUnitsComboBox.setSelectedIndex(0);
        _dbfFilenameTextField.setText("");
        _dbfIdFieldComboBox.setModel(new DefaultComboBoxModel());
        _dbfDescFieldComboBox.setModel(new DefaultComboBoxModel());
    }

    public void openMap()
    {
        String startDir    = AppDaddy.getWorkspace().getWorkspacePath()+"/maps";
        Vector fileMask    = new Vector(1);
        fileMask.add("*.rdbf");

        // Only .rdbf files are offered, starting in the workspace maps folder; cancelling leaves
        // the current contents untouched.
        RmiFileDialog dialog = new RmiFileDialog(this,true,startDir,fileMask);
        dialog.setOpenTitle();
        dialog.setVisible(true);

        if( dialog.isCanceled() )
            return;

        Identifier requestId = dialog.getIdentifier();
        if(requestId != null)
        {
            Identifier openFileId = AppDaddy.getWorkspace().openFile(requestId, false);
            if(openFileId != null)
            {
                // The factory builds the map object from the opened file; any result that is not a
                // RasterDbfMap is ignored without a message.
                Object obj = MapObjectFactory.newMapObject(AppDaddy.getWorkspace(), openFileId);

                if( !(obj instanceof RasterDbfMap))
                    return;

                RasterDbfMap map = (RasterDbfMap)obj;

                try
                {
                    // The header loads before any control changes, so a failed load reports the
                    // error and leaves the dialog as it was.
                    map.loadHeader();
                }
                catch(Exception e)
                {
                    System.out.println("Exception loading map header. "+e);
                    RMAIO.postError(this, "Error loading map header. "+e);
                    return;
                }

                _mapFilePath = openFileId.getPath();
                setTitle(BASE_TITLE + " - " + _mapFilePath);
                _rasterFilenameTextField.setText(map.getRasterMapPath());
                _rasterCellSizeUnitsComboBox.setSelectedItem(map.getCellSizeUnits());
                // Setting the DBF path fires fillDbfFields, which refills the field combo boxes.
                // This must therefore come before the stored ID and description names are selected
                // below.
                _dbfFilenameTextField.setText(map.getDbfPath());

                String dbfIdFieldName = map.getDbfIdFieldName();
                if(dbfIdFieldName != null)
                    _dbfIdFieldComboBox.setSelectedItem(dbfIdFieldName);

                String dbfDescFieldName = map.getDbfDescFieldName();
                if(dbfDescFieldName != null)
                    _dbfDescFieldComboBox.setSelectedItem(dbfDescFieldName);
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure, posting one error each time. The raster
     * path must be non-blank and end in .smrmp or .asc. The DBF path must be non-blank and end in
     * .dbf. The ID field must be a non-blank selection. The description field is not checked.
     */
    protected boolean isDataValid()
    {
        String rasterFilePath = _rasterFilenameTextField.getText();
        if( (rasterFilePath == null) || (rasterFilePath.trim().length() == 0) )
        {
            RMAIO.postError(this, "Raster Map is not defined.");
            return false;
        }
        if( !rasterFilePath.endsWith(".smrmp") && !rasterFilePath.endsWith(".asc"))
        {
            RMAIO.postError(this, "Raster Map does not end with the extension, '.smrmp'.");
            return false;
        }
        String dbfFilePath = _dbfFilenameTextField.getText();
        if( (dbfFilePath == null) || (dbfFilePath.trim().length() == 0) )
        {
            RMAIO.postError(this, "DBF file is not defined.");
            return false;
        }
        if( !dbfFilePath.endsWith(".dbf") )
        {
            RMAIO.postError(this, "DBF file does not end with the extension, '.dbf'.");
            return false;
        }
        Object dbfIdField = _dbfIdFieldComboBox.getSelectedItem();
        if( (dbfIdField == null) || (dbfIdField.toString().trim().length() == 0) )
        {
            RMAIO.postError(this, "DBF ID field is not defined.");
            return false;
        }
        return true;
    }

    /**
     * Validation runs first. With no current file path, the work passes to saveAsMap, which
     * validates again and asks for a name. Otherwise the existing map file is opened through the
     * workspace and written over.
     */
    public boolean saveMap()
    {
        if( !isDataValid() )
            return false;

        if( (_mapFilePath == null) || (_mapFilePath.trim().length() == 0) )
            return saveAsMap();

        Identifier requestId = new Identifier(_mapFilePath);
        Identifier openId = AppDaddy.getWorkspace().openFile(requestId, false);
        return saveMap(openId);
    }

    /**
     * This method assumes isDataValid has passed, because the ID and cell size selections are read
     * with toString without a null check. A null description selection is passed as null, while
     * the blank entry is passed as an empty string.
     */
    protected boolean saveMap(Identifier fileId)
    {
        hec.io.HecFile mapFile = fileId.getFile();

        String rasterFilePath = _rasterFilenameTextField.getText();
        String dbfFilePath = _dbfFilenameTextField.getText();
        String dbfIdFieldName = _dbfIdFieldComboBox.getSelectedItem().toString();
        Object dbfDescField = _dbfDescFieldComboBox.getSelectedItem();
        String dbfDescFieldName = null;
        String cellSizeUnits = _rasterCellSizeUnitsComboBox.getSelectedItem().toString();
        if(dbfDescField != null)
            dbfDescFieldName = dbfDescField.toString();

        try
        {
            // On failure the error is reported and false is returned, so _mapFilePath and the title
            // keep their previous values.
            RasterDbfMap.createFile(AppDaddy.getWorkspace(), mapFile, rasterFilePath, cellSizeUnits, dbfFilePath, dbfIdFieldName, dbfDescFieldName);
        }
        catch(Exception e)
        {
            System.out.println("Error saving map. "+e);
            RMAIO.postError(this, "Error saving map. "+e);
            return false;
        }

        return true;
    }

    public boolean saveAsMap()
	{
        if( !isDataValid() )
            return false;

        String startDir    = AppDaddy.getWorkspace().getWorkspacePath()+"/maps";
        Vector fileMask    = new Vector(1);
        fileMask.add("*.rdbf");

        RmiFileDialog dialog = new RmiFileDialog(this,true,startDir,fileMask);
        dialog.setSaveTitle();
        dialog.setVisible(true);

        if( dialog.isCanceled() )
            return false;

        Identifier requestId = dialog.getIdentifier();
        
        // The chosen name gets .rdbf appended when it is missing, so picking maps/basin writes
        // maps/basin.rdbf.
        if( !requestId.getPath().endsWith(".rdbf") )
        {
            requestId.setPath( requestId.getPath()+".rdbf" );
        }
        
        // An existing file is reused through openFile; a new file is created only when the
        // workspace returns null.
        Identifier fileId = AppDaddy.getWorkspace().openFile(requestId,false);
        if(fileId == null)
        {
            fileId = AppDaddy.getWorkspace().createFile(requestId);
        }

        // _mapFilePath and the title change only after a successful write, so later Saves go to
        // this file.
        if( saveMap(fileId) )
        {
            _mapFilePath = fileId.getPath();
            setTitle(BASE_TITLE + " - " + _mapFilePath);
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Hides the dialog instead of disposing it, so it can be shown again with its contents intact.
     */
    public void exit()
    {
        setVisible(false);
    }

    /**
     * Runs the dialog on its own new Frame. Because the dialog is modal, setVisible blocks until
     * it is hidden.
     */
    public static void runStaticTest()
    {
        Frame frame = new Frame();
        frame.setLocation(100,100);
        CreateRasterDbf dialog = new CreateRasterDbf(frame,true);
        dialog.pack();
        dialog.setVisible(true);
    }
}
