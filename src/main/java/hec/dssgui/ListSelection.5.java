package hec.dssgui;

import hec.data.DataEditorListener;
import hec.event.ScriptEventListener;
import hec.gfx2d.G2dDialog;
import hec.script.ScriptEngine;
import hec.script.ScriptFlatButton;
import hec.script.ScriptIdentifier;
import hec.script.ScriptManager;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;
import java.util.prefs.Preferences;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import rma.awt.RmaJTextField;

 public class ListSelection extends JFrame
        implements ClipboardOwner, ComponentListener, ScriptEventListener, PropertyChangeListener,
        SavableDataFrame, DataEditorListener {

    String _programName = "HEC-DSSVue";

    String _scriptEditorForegroundColor = null;
    String _scriptEditorBackgroundColor = null;
    String _scriptEditorFont = null;
    int _scriptEditorTabSize = 8;
    Dimension _scriptBrowserSize = null;
    Point _scriptBrowserLocation = null;

    protected JToolBar jToolBar1;
    protected RmaJTextField fileName;
    JButton clearSelection, restoreSelections;

    JPanel searchPanel,  pathnameSearchPanel,  partsSearchPanel;
    JScrollPane _selectedScrollPane;
    JSplitPane jSplitPane;
    JTable _pathnameTable;

    boolean fComponentsAdjusted = false;


    JMenu menu1;
    JMenuItem miNew, miOpen, miClose, miPrint, miPrintPreview,  miExit;
    JMenuItem miPastFile[];
    JCheckBoxMenuItem pathnameListCheckBox, pathnamePartsCheckBox, condensedCatalogCheckBox,
            noPathnamesCheckBox, pathnameStringSearch, pathnamePartsSearch;

    protected SymAction lSymAction;

    CombinedDataManager _dataManager = null;
    CombinedDataManager _secondDataManager = null;
    protected DataReferenceSet _selectionList = new DataReferenceSet();
    protected DataReferenceSet _previousSelectionList = new DataReferenceSet();
    int _pathnamesDisplayedSize = 0;           //size of vector <records> in pathname list.
    Vector _objectList = new Vector<Object>();
    Vector _pastFilesAccessed = new Vector<String>();

    int _previousPartSelected = -1;
    int _numberCataloged = 0;
    TimeWindowDialog _timeWindowDialog = null;
    protected boolean _checkAltDssFile = false;
    protected boolean _normalize = false;
    protected boolean _synchPlotTimes = false;

    //used for displaying the table.
    TableSorter _tableSorter;

    private int _selectedScrollPaneHeight = 0;
    private boolean _exitOnClose = false;
    private static boolean _searchByParts = true;
    private int _viewState = 2;   //2-Condensed View  1-Parts View  0-Single View  3-No Pathnames
    private int _selectionMode = 0;  //0-multiple select   1-one at a time

    ScriptEditor _scriptEditor;
    protected Preferences _preferences;


    protected void updateFileMenu() {
        menu1.removeAll();
        menu1.add(miNew);
        menu1.add(miOpen);
        boolean flag = false;
        // Close is enabled if either data manager has a file open.
        if (_dataManager != null && _dataManager.fileOpened()) {
            flag = true;
        }
        if (_secondDataManager != null && _secondDataManager.fileOpened()) {
            flag = true;
        }
        miClose.setEnabled(flag);
        menu1.add(miClose);
        menu1.addSeparator();
        menu1.add(miPrintPreview);
        menu1.add(miPrint);

        miPastFile = new JMenuItem[_pastFilesAccessed.size()];
        if (_pastFilesAccessed.size() > 0) {
            menu1.addSeparator();
        }
        int pastFilesSize = _pastFilesAccessed.size();
        if (pastFilesSize > 6) {
            pastFilesSize = 6;  //Only show the 6 (or less) latest files
        }

        // _pastFilesAccessed is oldest first, and the menu shows newest first. With 8 files, i=0
        // gives j=7 and i=5 gives j=2, so entries 0 and 1 are not shown.
        for (int i = 0; i < pastFilesSize; i++) {
            int j = (_pastFilesAccessed.size() - i) - 1;   //it is i+1 order.

            String filename = (String) _pastFilesAccessed.get(j);
            int position = i + 1;     //This is the display position
            miPastFile[i] = new JMenuItem(filename);
            miPastFile[i].setActionCommand(filename);
            // Positions run only 1 to 6, so the first character is the whole digit.
            char c = (Integer.toString(position)).charAt(0);     //get the first character
            miPastFile[i].setMnemonic(c);
            //see if file really exists
            if (!_dataManager.doesDSSFileExist(filename)) {
                miPastFile[i].setEnabled(false);
            }
            menu1.add(miPastFile[i]);
            miPastFile[i].addActionListener(lSymAction);

        }
        menu1.addSeparator();
        menu1.add(miExit);
    }

    boolean runScript(ScriptIdentifier id) {
        if (id == null) {
            System.out.println("runScript:Null ScriptIdentifier ");
            return false;
        }
        try {
            // The script gets a single argument pair: the program name and this frame.
            Object[][] args = new Object[1][1];
            args[0] = new Object[2];
            args[0][0] = _programName;
            args[0][1] = this;
            int rv = ScriptEngine.engine().execute(id.getFileName(), null, null, args);
            // Only a return of 0 counts as success. Any exception is printed and reported as
            // failure.
            return ((rv == 0));
        } catch (Exception ex) {
            System.out.println("Error executing script " + id.getFileName() + " Error:" + ex);
        }
        return false;

    }

    private void buildScriptButtons() {
        ScriptManager sm = ScriptManagerImpl.getInstance();
        java.util.Vector v = sm.getScriptIdsForObject("Scripts/HecDssVue");
        // Before the frame is first shown, a separator is added ahead of the buttons. Later calls
        // instead remove the old script buttons, so they are not duplicated.
        if (!isVisible()) {
            jToolBar1.addSeparator();
        } else {
            int compCnt = jToolBar1.getComponentCount();
            // Walks back to front, so removing a button does not shift the index of any component
            // still to be checked.
            for (int i = compCnt - 1; i >= 0; i--) {
                Component comp = jToolBar1.getComponentAtIndex(i);
                if (comp instanceof ScriptFlatButton) {
                    jToolBar1.remove(comp);
                }
            }
        }
        ActionListener al = new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                Object obj = e.getSource();
                if (!(obj instanceof ScriptFlatButton)) {
                    return;
                }
                ScriptIdentifier id = ((ScriptFlatButton) obj).getScriptIdentifier();
                if (id == null) {
                    System.out.println("Null ScriptIdentifier for button labeled " + ((ScriptFlatButton) obj).getText());
                    return;
                }
                runScript(id);

            }
        };
        for (int i = 0; i < v.size(); i++) {
            ScriptIdentifier sid = (ScriptIdentifier) v.get(i);
            // Scripts not marked as displayed to the user get no button.
            if (sid.isDisplayedToUser()) {
                ScriptFlatButton button = new ScriptFlatButton(sid);
                button.addActionListener(al);
                jToolBar1.add(button);
            }
        }
        jToolBar1.revalidate();
    }

    /**
     * Sends the addNotify message first and then, once only, resets the
     * location of each component of the content pane.
     */
    public void addNotify() {
        Dimension d = getSize();
        super.addNotify();

        // After the first call, later calls, such as those from the handlers below, only pass
        // through to super.addNotify.
        if (fComponentsAdjusted) {
            return;
        }

        Component components[] = getContentPane().getComponents();
        for (int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            components[i].setLocation(p);
        }

        fComponentsAdjusted = true;
    }

    public void setVisible(boolean flag) {
        if (flag) {
            // set the position and size on the screen

            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            Rectangle screenSize = new Rectangle(d);

            int x = 50;
            int y = 50;
            x = _preferences.getInt("mainWindow.position.x", 50);
            y = _preferences.getInt("mainWindow.position.y", 50);
            // The saved position is applied only if it falls inside the default toolkit's screen
            // size. Otherwise the frame keeps its current location.
            if (screenSize.contains(x, y)) {
                setLocation(x, y);
            }


            int width = 650;
            int height = 500;
            int w = _preferences.getInt("mainWindow.size.width", width);
            int h = _preferences.getInt("mainWindow.size.height", height);
            // The saved size must fit on the screen and be over 100 pixels each way, or 650 by 500
            // is used.
            if (screenSize.contains(new Rectangle(w, h)) && w > 100 && h > 100) {
                width = w;
                height = h;
            }
            setSize(width, height);
        }
        super.setVisible(flag);
        // The frame must be shown and validated before the split pane's height and its min/max
        // divider limits hold real values.
        if (flag && jSplitPane != null) {
            jSplitPane.validate();
            int dividerLoc = _preferences.getInt("pathnameWindow.size", -1);
            // A saved divider is used only if it lies strictly inside the split pane's limits, is
            // above 10, and leaves more than 15 pixels below it. Otherwise the split is 80/20.
            if (dividerLoc > jSplitPane.getMinimumDividerLocation() && (dividerLoc > 10) && dividerLoc < jSplitPane.getMaximumDividerLocation()
                    && dividerLoc < (jSplitPane.getHeight() - 15)) {
                jSplitPane.setDividerLocation(dividerLoc);
            } else {
                jSplitPane.setDividerLocation(0.8);
            }
            jSplitPane.revalidate();
        }
    }

    public void setPathSelectionMode(int mode) {
        _selectionMode = mode;
        // Mode 1 gives one-at-a-time selection. Any other value gives multiple-interval selection.
        if (_selectionMode == 1) {
            _pathnameTable.getSelectionModel().setSelectionMode(
                    ListSelectionModel.SINGLE_SELECTION);
        } else {
            _pathnameTable.getSelectionModel().setSelectionMode(
                    ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        }
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentResized(ComponentEvent e) {
        Component comp = e.getComponent();
        if (comp instanceof JSplitPane) {
            // A zero height means no scroll pane resize has been seen yet, so the divider is left
            // alone.
            if (_selectedScrollPaneHeight > 0) {
                // Keeps the lower pane at its recorded height when the split pane grows or
                // shrinks. With a height of 600, a pane height of 120 and a divider size of 5, the
                // divider goes to 473.
                int newLocation = comp.getSize().height - _selectedScrollPaneHeight - jSplitPane.getDividerSize() - 2;
                // A result of 0 or less, or a recorded pane of 18 pixels or fewer, falls back to
                // 80 percent.
                if ((newLocation > 0) && (_selectedScrollPaneHeight > 18)) {
                    jSplitPane.setDividerLocation(newLocation);
                } else {
                    jSplitPane.setDividerLocation(0.8);
                }
            }
        } else if (comp instanceof JScrollPane && _selectedScrollPane != null) {
            // Records the lower pane's height, so the next split pane resize can restore it.
            _selectedScrollPaneHeight = _selectedScrollPane.getSize().height;
        }
    }

    public void componentShown(ComponentEvent e) {
    }

    void JFrame1_WindowClosing(WindowEvent WindowEvent) {
        exitProgram();
    }

    private void setSearchPanel() {
        GridBagConstraints gbc;
        gbc = new java.awt.GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        // A gridwidth and gridheight of 0 (REMAINDER) let the single child take the whole panel.
        gbc.gridwidth = 0;
        gbc.gridheight = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = java.awt.GridBagConstraints.BOTH;
        // Only one of the two search panels is ever present at a time.
        searchPanel.removeAll();
        if (_searchByParts) {
            searchPanel.add(partsSearchPanel, gbc);
        } else {
            searchPanel.add(pathnameSearchPanel, gbc);
        }
    }

    void condensedCatalogCheckBox_ItemStateChanged(ItemEvent ItemEvent) {
        int previousState = _viewState;
        // The four view boxes act as radio buttons. Unchecking the current view re-checks it, and
        // a stray deselect from another box is ignored.
        if (ItemEvent.getStateChange() == ItemEvent.DESELECTED) {
            if (_viewState == 2) {
                condensedCatalogCheckBox.setState(true);    //Must have one checked
            }
            return;
        } else if (ItemEvent.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        if (_viewState == 2) {
            return;
        }
        _viewState = 2;
        // _viewState is set before the other boxes are cleared, so the DESELECTED events those
        // clears fire find a different state and return without re-checking themselves.
        pathnamePartsCheckBox.setSelected(false);
        pathnameListCheckBox.setSelected(false);
        noPathnamesCheckBox.setSelected(false);
        // Leaving the No Pathnames view (3) needs a fresh catalog. Every other previous view gets
        // the list rebuilt from the current catalog.
        if (previousState == 3) {
            catalogFile();
        } else {
            buildList();
        }
        if (_searchByParts) {
            searchByParts(-1);
        } else {
            searchByString();
        }
    }

    void pathnameListCheckBox_ItemStateChanged(ItemEvent ItemEvent) {
        int previousState = _viewState;
        if (ItemEvent.getStateChange() == ItemEvent.DESELECTED) {
            if (_viewState == 0) {
                pathnameListCheckBox.setSelected(true);    //Must have one checked
            }
            return;
        } else if (ItemEvent.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        if (_viewState == 0) {
            return;
        }
        _viewState = 0;
        pathnamePartsCheckBox.setSelected(false);
        condensedCatalogCheckBox.setSelected(false);
        noPathnamesCheckBox.setSelected(false);
        if (previousState == 3) {
            catalogFile();
        } else if (previousState != 1) {
            buildList();
        }
        if (_searchByParts) {
            searchByParts(-1);
        } else {
            searchByString();
        }
    }

    void pathnamePartsCheckBox_ItemStateChanged(ItemEvent ItemEvent) {
        int previousState = _viewState;
        if (ItemEvent.getStateChange() == ItemEvent.DESELECTED) {
            if (_viewState == 1) {
                pathnamePartsCheckBox.setState(true);    //Must have one checked
            }
            return;
        } else if (ItemEvent.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        if (_viewState == 1) {
            return;
        }
        // Set before the other boxes are cleared, so their deselect events return early.
        _viewState = 1;
        pathnameListCheckBox.setSelected(false);
        condensedCatalogCheckBox.setSelected(false);
        noPathnamesCheckBox.setSelected(false);
        if (previousState == 3) {
            catalogFile();
        } else if (previousState != 0) {
            buildList();
        }
        if (_searchByParts) {
            searchByParts(-1);
        } else {
            searchByString();
        }
    }

    void noPathnamesCheckBox_ItemStateChanged(ItemEvent ItemEvent) {
        if (ItemEvent.getStateChange() == ItemEvent.DESELECTED) {
            if (_viewState == 3) {
                noPathnamesCheckBox.setState(true);    //Must have one checked
            }
            return;
        } else if (ItemEvent.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        if (_viewState == 3) {
            return;
        }

        // Set before the other boxes are cleared, so their deselect events return early.
        _viewState = 3;
        pathnamePartsCheckBox.setSelected(false);
        pathnameListCheckBox.setSelected(false);
        condensedCatalogCheckBox.setSelected(false);
        newTableView(false);
        _tableSorter.reallocateIndexes();
    }

    void refreshCatalog() {
            int numberRecords = 0;
            int kbytes = 0;
            if (_dataManager.fileAccessible()) {
                // Forces a full recatalog even when the file reports no change.
                _dataManager.setForceNewCatalog(true);
                catalogFile();
                numberRecords = _dataManager.numberRecords();
                kbytes = _dataManager.zinqir("SIZE");
            }
            updateFileStats();
            if (_searchByParts) {
                searchByParts(_previousPartSelected);
                // If the previous parts selection now matches nothing, though the file has
                // records, a full search with -1 is run instead. An inaccessible file leaves
                // numberRecords at 0, so there is no fallback.
                if (_pathnamesDisplayedSize == 0 && numberRecords > 0) {
                    searchByParts(-1);      //Do full search
                }
            } else {
                searchByString();
            }
    }

    public void updateCatalog() {
            updateCatalog(false);
    }

    public void updateCatalog(boolean renamedRecords) {
        int numberInFile = _dataManager.numberRecords();
        // A rename keeps the record count unchanged, so renamedRecords forces a refresh that the
        // count check alone would miss.
        if (numberInFile != _numberCataloged || renamedRecords) {                         //number has changed. Update catalog
            // A remote file asks before recataloging above 2000 records. Any other file asks only
            // above 10000.
            if (!_dataManager._remote && numberInFile > 2000 && _dataManager._dataManager.isFileRemote()) {
                // Prompt user about updating
                int opt = JOptionPane.showConfirmDialog(this,
                        "Catalog has changed for remote file.  Update?\n(May take some time.)",
                        "Refresh Catalog",
                        JOptionPane.YES_NO_OPTION);
                // Declining still refreshes the stats, but _numberCataloged is not touched here,
                // so the same prompt can come back on the next call.
                if (opt == javax.swing.JOptionPane.NO_OPTION) {
                    updateFileStats();
                    return;
                }
            } else if (numberInFile > 10000) {
                int opt = JOptionPane.showConfirmDialog(this,
                        "Catalog has changed.  Update?\n(May take some time.)",
                        "Refresh Catalog",
                        JOptionPane.YES_NO_OPTION);
                if (opt == javax.swing.JOptionPane.NO_OPTION) {
                    updateFileStats();
                    return;
                }
            }
            refreshCatalog();
        }
    }

    void pathnamePartsSearch_ItemStateChanged(ItemEvent ItemEvent) {
        if (ItemEvent.getStateChange() == ItemEvent.DESELECTED) {
            if (_searchByParts) {
                pathnamePartsSearch.setState(true);    //Must have one checked
            }
            return;
        } else if (ItemEvent.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        if (_searchByParts) {
            return;
        }
        // Set before the other box is cleared, so its deselect event returns early. _searchByParts
        // is static, so every ListSelection window shares this choice.
        _searchByParts = true;
        pathnameStringSearch.setSelected(false);
        setSearchPanel();
        this.validate();
    }

    void pathnameStringSearch_ItemStateChanged(ItemEvent ItemEvent) {
        if (ItemEvent.getStateChange() == ItemEvent.DESELECTED) {
            if (!_searchByParts) {
                pathnameStringSearch.setState(true);    //Must have one checked
            }
            return;
        } else if (ItemEvent.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        if (!_searchByParts) {
            return;
        }
        // Set before the other box is cleared, so its deselect event returns early.
        _searchByParts = false;
        pathnamePartsSearch.setSelected(false);
        setSearchPanel();
        this.validate();
        this.repaint();
    }

    void clearSelection() {

        if (_selectionList.size() > 0) {
            _previousSelectionList.removeAllElements();

            // With _checkAltDssFile set, nothing is kept, so restore is disabled after a clear.
            if (!_checkAltDssFile) {
                for (int i = 0; i < _selectionList.size(); i++) {
                    _previousSelectionList.addElement(_selectionList.get(i));
                }
            }
            _selectionList.removeAllElements();

            if (_previousSelectionList.size() > 0) {
                restoreSelections.setEnabled(true);
            } else {
                restoreSelections.setEnabled(false);
            }
        }
        // Runs even when the selection was already empty, so the buttons and counts always match
        // the current list.
        updateSelectionButtons();
        updateSelectionIcons();
        updateSelectionShownNumber();
        this.repaint();

    }

    void deselect_actionPerformed(ActionEvent ActionEvent) {
        removeFromSelection();
    }

    void fileName_actionPerformed(ActionEvent ActionEvent) {
        String name = fileName.getText();
        if (name != null) openDSSFile(name);
    }

    void jButtonSetTimeWindow_actionPerformed(ActionEvent ActionEvent) {
        if (_timeWindowDialog == null) _timeWindowDialog = new TimeWindowDialog(this);
        _timeWindowDialog.setVisible(true);
    }

    void normalizePlotChange(ItemEvent ItemEvent) {
        if (ItemEvent.getStateChange() == ItemEvent.SELECTED) {
            _normalize = true;
        } else {
            _normalize = false;
        }
        updateMessageField();
    }

    void synchTimePlotChange(ItemEvent ItemEvent) {
        if (ItemEvent.getStateChange() == ItemEvent.SELECTED) {
            _synchPlotTimes = true;
        } else {
            _synchPlotTimes = false;
        }
        updateMessageField();
    }

    void jButtonModifySelection_actionPerformed(ActionEvent ActionEvent) {
        addNotify();
    }

    void jPanelPathList_keyTyped(KeyEvent KeyEvent) {
        addNotify();
    }

    void ListSelection_mouseClicked(MouseEvent MouseEvent) {
        updateSelectionButtons();
    }

    protected void exitProgram() {

        // Any failure hiding the script editor, including a null editor, must not stop the
        // settings below from being saved.
        try {
            _scriptEditor.setVisible(false);
        } catch (Exception e) {
        }
        _preferences.putInt("pathnameViewMethod", _viewState);
        _preferences.putInt("scriptEditor.tabsize", _scriptEditorTabSize);
        _preferences.putBoolean("pathnameSearchMethod", _searchByParts);
        _preferences.putBoolean("useLineStyles", G2dDialog.getUseLineStyles());
        Point p = getLocation();
        _preferences.putInt("mainWindow.position.x", p.x);
        _preferences.putInt("mainWindow.position.y", p.y);
        Dimension d = getSize();
        _preferences.putInt("mainWindow.size.width", d.width);
        _preferences.putInt("mainWindow.size.height", d.height);
        if (jSplitPane != null) {
            int dividerLocation = jSplitPane.getDividerLocation();
            // A collapsed divider (0 or less) is not saved, so the previous setting survives.
            if (dividerLocation > 0) {
                _preferences.putInt("pathnameWindow.size", dividerLocation);
            }
        }

        if (_scriptEditorForegroundColor != null) {
            _preferences.put("scriptEditor.foregroundColor", _scriptEditorForegroundColor);
        }
        if (_scriptEditorBackgroundColor != null) {
            _preferences.put("scriptEditor.backgroundColor", _scriptEditorBackgroundColor);
        }
        if (_scriptEditorFont != null) {
            _preferences.put("scriptEditor.font", _scriptEditorFont);
        }
        if (_scriptBrowserSize != null) {
            _preferences.put("scriptBrowser.size", "" + (int) _scriptBrowserSize.getWidth() + "," + (int) _scriptBrowserSize.getHeight());
        }
        if (_scriptBrowserLocation != null) {
            _preferences.put("scriptBrowser.location", "" + (int) _scriptBrowserLocation.getX() + "," + (int) _scriptBrowserLocation.getY());
        }
        int number = _pastFilesAccessed.size();
        if (number > 6) {
            number = 6;
        }
        // Saved newest first: previousFile0 is the most recent file, with at most six entries,
        // previousFile0 to previousFile5.
        for (int i = 0; i < number; i++) {
            int position = _pastFilesAccessed.size() - i - 1;   //it is i+1 order.
            String filename = (String) _pastFilesAccessed.get(position);
            _preferences.put("previousFile" + new Integer(i).toString(), filename);
        }
        if (_dataManager != null && _dataManager.fileOpened()) {
            _dataManager.close();
        }
        if (_secondDataManager != null && _secondDataManager.fileOpened()) {
            _secondDataManager.close();
        }
        setVisible(false);
        // Without _exitOnClose, the frame is only hidden and the JVM keeps running.
        if (_exitOnClose) {
            dispose();
            System.exit(0);
        }

    }

    public int checkNumberOpenWindows() {

        Object object;
        // Walks backwards, so removing closed frames does not skip entries. Entries that are not
        // JFrames are never removed and are still counted.
        for (int i = _objectList.size() - 1; i >= 0; i--) {
            object = _objectList.get(i);
            if (object instanceof JFrame) {
                JFrame frame = (JFrame) object;
                if (!frame.isVisible()) {
                    _objectList.removeElementAt(i);     //This frame closed. Remove
                }
            }
        }
        return _objectList.size();

    }

    public void propertyChange(PropertyChangeEvent evt) {
        // Only TableFrame events are handled. The new value is cast to Integer for the style
        // properties and to Boolean for the flag properties.
        if (evt.getSource() instanceof TableFrame) {
            String property = evt.getPropertyName();
            if (property.equals(TableFrame.DATE_STYLE)) {
                setDateStyle(((Integer) evt.getNewValue()).intValue());
            } else if (property.equals(TableFrame.QUALITY_STYLE)) {
                setTableQualityState(((Integer) evt.getNewValue()).intValue());
            } else if (property.equals(TableFrame.SHOW_COMMAS_PROPERTY)) {
                setTableCommasState(((Boolean) evt.getNewValue()).booleanValue());
            } else if (property.equals(TableFrame.SHOW_DATE_AS_TWO_COLUMNS)) {
                setDateTimeAsTwoColumns(((Boolean) evt.getNewValue()).booleanValue());
            }
        }
    }
}
