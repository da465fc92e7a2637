/*
 * Dialog that collects a map name, a file name under the workspace maps folder, a resampling
 * choice and a table of layer rows (layer file, parameter, unit), then builds a raster map file
 * from them. The constructor lays out the form and menu, then installs a one-row table model and
 * its cell editors. addMaps fills rows from a chooser. buildRaster checks the form, opens or
 * creates the target file, loads each listed layer and passes the accepted ones to
 * RasterMap.importMap on a background thread. buildRaster and that thread share the _buildingSmrmp
 * flag and the build button's enabled state, so only one build runs at a time.
 */
package hec.map.raster;

import hec.appInterface.AppDaddy;
import hec.appInterface.FileOpener;
import hec.data.Parameter;
import hec.data.Units;
import hec.gui.MoverDialog;
import hec.io.Identifier;
import hec.io.RmiFileChooserField;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectFactory;
import hec.map.aidem.AiDemMap;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;

import rma.awt.RMACellEditor;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaJRadioButton;
import rma.awt.RmaJTable;
import rma.awt.RmaJTextField;
import rma.awt.RmaTableModel;
import rma.awt.event.ReflectMultiListener;
import rma.awt.table.AccessTable;
import rma.awt.text.FilenameDocument;
import rma.util.RMAIO;

/**
 * The Class CreateRaster.
 */
public class CreateRaster extends RMAJDialog
{

    /** The _map name text field. */
    RmaJTextField _mapNameTextField;

    /** The _filename text field. */
    RmaJTextField _filenameTextField;

    /** The _count resample radio button. */
    RmaJRadioButton _countResampleRadioButton;

    /** The _average resample radio button. */
    RmaJRadioButton _averageResampleRadioButton;

    /** The _build button. */
    JButton _buildButton;

    /** The _table. */
    RmaJTable _table;

    /** The _table model. */
    RmaTableModel _tableModel;

    /** The listener. */
    ReflectMultiListener listener = new ReflectMultiListener();

    /** The _parent. */
    Frame _parent;

    /** The _building smrmp. */
    boolean _buildingSmrmp =  false;



    /**
     * Instantiates a new create raster dialog.
     *
     * @param parent the parent
     * @param modal the modal
     */
    public CreateRaster(Frame parent, boolean modal)
    {
        super(parent, false);
        _parent = parent;
        setSize(400,400);
        setLocation(50,50);
        setTitle("Create SMRMP");
        // Components and menus are built before the model is installed, because the model and cell
        // editors below are set on _table, which buildComponents creates.
        buildComponents();
        buildMenus();

        Vector columnNames = new Vector();
        columnNames.add("Layer");
        columnNames.add("Parameter");
        columnNames.add("Unit");

        // The table starts with a single row of three empty strings. addMaps fills that blank row
        // in place, and the checkAppendRow override refuses to add rows after a blank last row.
        Vector rows = new Vector();
        Vector row = new Vector(1);
        row.add("");
        row.add("");
        row.add("");
        rows.add(row);

        Vector editable = new Vector();
        editable.add(new Boolean(true));
        editable.add(new Boolean(true));
        editable.add(new Boolean(true));

        _tableModel = new RmaTableModel(columnNames, rows, editable);
        _table.setModel(_tableModel);

        // Column 0 edits with a file chooser that opens in the workspace maps folder, filtered by
        // each RasterMap import extension with a '*' put in front of it.
        RmiFileChooserField fileCellEditor = new RmiFileChooserField();
        fileCellEditor.setDefaultPath(AppDaddy.getWorkspace().getWorkspacePath() + "/maps");
        Vector filters = new Vector();
        for (int ii = 0; ii < RasterMap.IMPORT_EXTENSIONS.length; ++ii)
        {
            filters.add("*" + RasterMap.IMPORT_EXTENSIONS[ii]);
        }
        fileCellEditor.setFilters(filters);
        RMACellEditor editor = new RMACellEditor(fileCellEditor);
        _table.setColumnEditor(0, editor);
        // The parameter and unit columns use combo boxes filled from the lists that
        // hec.data.Parameter and hec.data.Units make available.
        _table.setComboBoxEditor(1, hec.data.Parameter.getAvailableParameters());
        _table.setComboBoxEditor(2, hec.data.Units.getAvailableUnits());

    }

    /**
     * Builds the components.
     */
    private void buildComponents()
    {
        // layout the dialog
        getContentPane().setLayout(new GridBagLayout());

        //----------------
        // Row 1
        //----------------

        JLabel label = new JLabel("Map Name:");
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = RMAInsets.INSETS5555;
        gbc.anchor = GridBagConstraints.WEST;
        getContentPane().add(label, gbc);

        _mapNameTextField =  new RmaJTextField();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.insets = RMAInsets.INSETS5555;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(_mapNameTextField, gbc);

        //----------------
        // Row 2
        //----------------
        label = new JLabel("Filename: " + AppDaddy.getWorkspace().getWorkspacePath() + "/maps/");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.insets = RMAInsets.INSETS5555;
        gbc.anchor = GridBagConstraints.WEST;
        getContentPane().add(label, gbc);

        _filenameTextField = new RmaJTextField();
        // FilenameDocument governs what may be typed in the file name field; buildRaster later
        // joins the typed name onto the workspace maps folder.
        _filenameTextField.setDocument(new FilenameDocument());
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.insets = RMAInsets.INSETS5555;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(_filenameTextField, gbc);

        //----------------
        // Row 3
        //----------------
        JPanel resamplePanel = new JPanel(new GridBagLayout());
        TitledBorder border =  new TitledBorder("Resampling Method:");
        resamplePanel.setBorder(border);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        gbc.insets = RMAInsets.INSETS5555;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(resamplePanel, gbc);

        ButtonGroup group = new ButtonGroup();
        _countResampleRadioButton = new RmaJRadioButton("Count");
        group.add(_countResampleRadioButton);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.insets = RMAInsets.INSETS5555;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        resamplePanel.add(_countResampleRadioButton, gbc);


        _averageResampleRadioButton = new RmaJRadioButton("Average");
        // Count and Average share one ButtonGroup, so selecting one clears the other, and Average
        // starts selected.
        _averageResampleRadioButton.setSelected(true);
        group.add(_averageResampleRadioButton);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.insets = RMAInsets.INSETS5555;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        resamplePanel.add(_averageResampleRadioButton, gbc);

        //----------------
        // Row 4
        //----------------
        _table = new AccessTable(this)
        {
            // When there are two or more rows, a new row is added only if the last row holds data;
            // with one row or fewer this check is skipped and the superclass decides alone.
            protected void checkAppendRow(int row)
            {
                int rowCount = getModel().getRowCount();

                if(rowCount > 1) {

                    // check if last row has any data
                    int lastRow = rowCount - 1;
                    if(!doesRowContainData(lastRow)) {
                        return;
                    }

                }
                super.checkAppendRow(row);
            }


            // A row counts as empty when each of its three trimmed cells is at most one character
            // long, so a row with just 'x' in every column is still treated as empty; a negative
            // index also gives false.
            private boolean doesRowContainData(int rowToCheck)
            {
                if(rowToCheck >= 0) {
                    Vector rowData = this.getRow(rowToCheck);
                    String layerpath = rowData.get(0).toString().trim();
                    String parameter = rowData.get(1).toString().trim();
                    String unit = rowData.get(2).toString().trim();

                    if((layerpath.length() <= 1) && (parameter.length() <= 1)
                        && (unit.length() <= 1))
                    {
                        return(false);
                    }
                    else {
                        return(true);
                    }
                }
                return(false);
            }
        };

        // Only the table gets vertical weight, so it alone grows when the dialog is resized; the
        // scroll pane, not the bare table, goes into the layout.
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 4;
        gbc.insets = RMAInsets.INSETS5555;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        getContentPane().add(_table.getScrollPane(), gbc);

        //----------------
        // Row 5
        //----------------
        _buildButton = new JButton("Build SMRMP");

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.insets = RMAInsets.INSETS5555;
        gbc.anchor = GridBagConstraints.WEST;
        getContentPane().add(_buildButton, gbc);
        // The reflective listener is given this dialog and the method name buildRaster to run when
        // the button fires.
        _buildButton.addActionListener(listener.add(this, _buildButton, "buildRaster"));

    }

    /**
     * Builds the menus.
     */
    private void buildMenus()
    {
        JMenuBar menuBar = new JMenuBar();
        JMenu menu = null;
        JMenuItem menuItem = null;

        menu =  new JMenu("File");
        menu.setMnemonic('F');
        menuBar.add(menu);

        // Add Maps runs addMaps through the same reflective listener and is bound to Ctrl+M.
        menuItem = new JMenuItem("Add Maps", KeyEvent.VK_M);
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_MASK, false));
        menuItem.addActionListener(listener.add(this, menuItem, "addMaps"));
        menu.add(menuItem);

        menuItem = new JMenuItem("Exit", KeyEvent.VK_X);
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK, false));

        menu.add(menuItem);

        this.setJMenuBar(menuBar);

    }

    /**
     * Builds the SMRMP file from the layers listed in the table.
     */
    public synchronized void buildRaster()
    {
        // Returns at once while a build thread is running; this return is outside the try, so the
        // finally block does not re-enable the button that the running build disabled.
        if (_buildingSmrmp) {
            return;
        }
        try {

            // The button stays disabled for the whole build, and the finally block re-enables it
            // only when no worker thread was started.
            _buildButton.setEnabled(false);

            // Commits any cell still being edited, so its value is in the model before the rows
            // are read.
            _table.commitEdit(true);

            // Category: 10 = average resampling, 11 = count resampling
            int categoryValue = Integer.MIN_VALUE;
            if (_averageResampleRadioButton.isSelected()) {
                categoryValue = 10;
            }
            else if (_countResampleRadioButton.isSelected()) {
                categoryValue = 11;
            }
            if (categoryValue == Integer.MIN_VALUE) {
                RMAIO.postError(this, "The category must be defined for the SMRMP.");
                return;
            }
            // Copied into a variable that is assigned only once, so the anonymous Runnable below
            // can capture it; categoryValue is reassigned and could not be captured.
            int category  = categoryValue;

            // MapName
            String mapName = _mapNameTextField.getText().trim();
            if (mapName.length() < 1) {
                RMAIO.postError(this, "The map name must be defined for the SMRMP.");
                return;
            }

            // Filename
            String filepath = _filenameTextField.getText().trim();
            if (filepath.length() < 1) {
                RMAIO.postError(this, "The Filename must be defined for the SMRMP.");
                return;
            }
            // The extension is added only when '.smrmp' appears nowhere in the text: 'basin'
            // becomes 'basin.smrmp', and then the workspace path plus '/maps/basin.smrmp'.
            if (filepath.indexOf(".smrmp") == -1) {
                filepath = filepath.concat(".smrmp");
            }
            filepath =  AppDaddy.getWorkspace().getWorkspacePath() + "/maps/" + filepath;

            // open raster file
            Identifier request = new Identifier(filepath);
            // The existing file is tried first; a new file is created at the same path only when
            // opening returns null.
            Identifier tmpId = AppDaddy.getWorkspace().openFile(request, false);
            // file not open, try to create
            if (tmpId == null) {
                tmpId = AppDaddy.getWorkspace().createFile(request);
            }
            // still not open, postError
            if (tmpId == null) {
                RMAIO.postError(this, "Could not open or create the filename.");
                return;
            }
            // Captured by the worker below; tmpId is reassigned above, so it cannot be captured
            // itself.
            Identifier rasterId = tmpId;

            // The model's data vector holds one Vector per table row, each with the layer path,
            // parameter and unit in columns 0 to 2.
            Vector rows = _tableModel.getDataVector();
            if (rows.size() < 1) {
                RMAIO.postError(this, "No Layers defined to build SMRMP with." );
                return;
            }
            List maps =  new ArrayList(rows.size());
            // The loop stops before the last table row, so that row is never read. With three rows
            // only rows 0 and 1 are examined, and a one-row table yields no layers and reaches the
            // error after the loop.
            for (int ii = 0; ii < rows.size() - 1; ++ii) {

                String layerpath = null;
                String parameter = null;
                String unit = null;

                Vector row = (Vector) rows.get(ii);
                layerpath = row.get(0).toString().trim();
                parameter = row.get(1).toString().trim();
                unit = row.get(2).toString().trim();

                // Only the first empty field of a row is reported, checked in layer, parameter,
                // unit order. Answering No aborts the whole build, while Yes skips just this row.
                if (layerpath.length() < 1) {
                    int err = RMAIO.postYesNoWarning(this, "Layer filename is unspecified, do you wish to continue building SMRMP?");
                    if (err == JOptionPane.NO_OPTION) {
                        return;
                    }
                }
                else if (parameter.length() < 1) {
                    int err = RMAIO.postYesNoWarning(this, "Layer parameter is unspecified, do you wish to continue building SMRMP?");
                    if (err == JOptionPane.NO_OPTION) {
                        return;
                    }
                }
                else if (unit.length() < 1) {
                    int err = RMAIO.postYesNoWarning(this, "Layer unit is unspecified, do you wish to continue building SMRMP?");
                    if (err == JOptionPane.NO_OPTION) {
                        return;
                    }
                }
                else {

                    // open Layer
                    request = new Identifier(layerpath);
                    // The layer file is opened through the workspace by the path exactly as typed
                    // in the table; a null result offers to skip the row.
                    Identifier layerId = AppDaddy.getWorkspace().openFile(request, false);
                    if (layerId == null) {
                        int err = RMAIO.postYesNoWarning(this, "Unable to open Layer file, do you wish to continue building SMRMP?");
                        if (err == JOptionPane.NO_OPTION) {
                            return;
                        }

                    }
                    else {

                        // load Map
                        MapIdentifier mapId = new MapIdentifier(layerId);
                        FileOpener fileOpener = AppDaddy.getWorkspace();
                        // The factory builds a map object from the opened file, and its runtime
                        // class decides below whether the layer can be imported.
                        MapObject map = MapObjectFactory.newMapObject(fileOpener, mapId);

                        if (map == null) {
                            int err = RMAIO.postYesNoWarning(this, "Unable to load map for file: " + layerpath + ". Do you wish to continue building SMRMP?");
                            if (err == JOptionPane.NO_OPTION) {
                                return;
                            }

                        }
                        else {
                            // only AiDem maps can be imported
                            if (map instanceof hec.map.aidem.AiDemMap) {
                                // The parameter and unit are kept with the map, so all three stay
                                // aligned by index when they are split into arrays below.
                                maps.add(new RasterImport(map, parameter, unit));
                            }
                            else {

                                // Layers of any other map class are refused by class name; Yes
                                // skips the row and continues with the next.
                                int err = RMAIO.postYesNoWarning(this, "Unable to import map of type: " + map.getClass().getName() + ". Do you wish to continue building SMRMP?");
                                if (err == JOptionPane.NO_OPTION) {
                                    return;
                                }

                            }

                        }
                    }
                }

            }
            // Reached when every row read was skipped or refused, or when no row was read at all.
            if (maps.size() < 1) {
                RMAIO.postError(this, "Selected layers are not accepted types to build SMRMP.");
                return;
            }

            // Three parallel arrays: index ii of each holds the map, parameter and unit of the
            // same accepted row, in table order. The cast cannot fail because only AiDemMap
            // objects were added to maps.
            AiDemMap[] aidemMaps = new AiDemMap[maps.size()];
            String[] params = new String[maps.size()];
            String[] units = new String[maps.size()];

            for (int ii = 0; ii < maps.size(); ++ii) {
                RasterImport rasterImport = (RasterImport) maps.get(ii);
                aidemMaps[ii] = (AiDemMap) rasterImport.map;
                params[ii] = rasterImport.parameter;
                units[ii] = rasterImport.unit;
            }

            // The progress dialog is packed and shown before the worker starts, so importMap can
            // report progress to it from the first step.
            final RasterImportProgressIndicator progress = new RasterImportProgressIndicator(this, mapName);
            progress.pack();
            progress.setVisible(true);
            Runnable r = new Runnable()
            {
                public void run()
                {
                    try {
                        // Import failures are printed and shown to the user. The cleanup below
                        // still runs, so the dialog closes and the button returns.
                        RasterMap.importMap(progress, rasterId, mapName, category, params, units, aidemMaps);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        RMAIO.postError(progress, "Unable to build SMRMP: " + e);
                    }
                    // done() waits five seconds before hiding the dialog, so the flag and the
                    // button are reset only after that pause.
                    progress.done();
                    _buildingSmrmp = false;
                    _buildButton.setEnabled(true);
                }
            };
            Thread t = new Thread(r);
            // The flag is set before start(), so the finally block sees a running build and leaves
            // the button disabled; the worker clears it and re-enables the button when it ends.
            _buildingSmrmp = true;
            t.start();
        }
        finally {
            // Every early return above leaves the flag false, so the button comes back for another
            // attempt.
            if ( ! _buildingSmrmp) {
                _buildButton.setEnabled(true);
            }
        }
    }

    /**
     * The Class RasterImport.
     */
    public class RasterImport {

        /** The map. */
        public MapObject map;

        /** The parameter. */
        public String parameter;

        /** The unit. */
        public String unit;

        /**
         * Instantiates a new raster import.
         *
         * @param map the map
         * @param parameter the parameter
         * @param unit the unit
         */
        public RasterImport(MapObject map, String parameter, String unit)
        {
            this.map = map;
            this.parameter = parameter;
            this.unit = unit;
        }
    }

    /**
     * Adds the maps.
     */
    public void addMaps()
    {
        // Commits any cell being edited, so text typed into the last row counts when deciding
        // whether that row is blank.
        _table.commitEdit(true);

        MoverDialog dialog = new MoverDialog(this, true, "Add Maps");
        dialog.setMoveUpDownVisible(true);

        // Candidates are gathered with one getFileList call per import extension, from the
        // workspace maps folder.
        String path = AppDaddy.getWorkspace().getWorkspacePath() + "/" + "maps";
        Vector available = new Vector();
        for ( int ii = 0; ii < RasterMap.IMPORT_EXTENSIONS.length; ++ii ) {
            available.addAll(AppDaddy.getWorkspace().getFileList(path, "*" + RasterMap.IMPORT_EXTENSIONS[ii]));
        }
        Vector selected = new Vector();

        dialog.setData(available, selected);
        dialog.setVisible(true);

        // The user's choice is read from the dialog after setVisible returns.
        selected = dialog.getSelectedObjectsVector();

        // Only the first selected map may reuse an existing row: it replaces the last row when
        // every cell there is null or blank, and every later map is appended. For example, with
        // the initial blank row and two maps chosen, row 0 takes the first path and a new row 1
        // takes the second.
        boolean firstPass = true;
        for ( int ii = 0; ii < selected.size(); ++ii ) {

            Identifier id = (Identifier) selected.get(ii);

            boolean firstPassRowHasData = false;
            int lastRowIdx = _table.getRowCount() - 1;
            Vector row = _table.getRow(lastRowIdx);
            if (firstPass) {
                // Here any non-blank character counts as data, unlike the table's own
                // doesRowContainData, which ignores one-character cells.
                for ( int jj = 0; jj < row.size(); ++jj) {
                    Object o = row.get(jj);
                    if (o == null) {
                        continue;
                    }
                    if (o.toString().trim().length() > 0) {
                        firstPassRowHasData = true;
                        break;
                    }
                }
            }

            // Only the map's path goes into the new row; the parameter and unit are left blank for
            // the user to choose.
            row = new Vector(3);
            row.add(id.getPath());
            row.add("");
            row.add("");

            if (firstPass && ! firstPassRowHasData) {
                _table.setRow(lastRowIdx, row);
            }
            else {
                _table.appendRow(row);
            }
            firstPass = false;
        }

    }

    /**
     * Run static test.
     */
    public static void runStaticTest()
    {
        // Opens the dialog over a new Frame for manual testing; the constructor still reads
        // AppDaddy's workspace, so one must be available.
        Frame frame = new Frame();
        frame.setLocation(100,100);
        CreateRaster dialog = new CreateRaster(frame, true);
        dialog.setVisible(true);
    }
}
