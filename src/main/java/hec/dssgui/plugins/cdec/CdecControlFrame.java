/*
 * Builds a Swing window in which the user lists CDEC stations in a table, picks a date window and
 * an output DSS file, and starts a download. Each row gives a station ID, a sensor number, a
 * duration code and the DSS path parts to store the data under. saveForm has the table model turn
 * each row that has a station ID and B Part into a CdecStation held by a CdecDataRetrieval;
 * readFile, writeFile and retrieveData all work through that object. retrieveData passes the
 * dates, file name and PDT/PST choice to it, hands the work to a progress dialog, and notifies
 * registered observers with a "dataRetrieved" event on success. loadSettings and saveSettings
 * restore and store the dates, output file, time zone choice and recent-files list in Java user
 * preferences.
 */
package hec.dssgui.plugins.cdec;

import hec.dssgui.ObservableClass;
import hec.dssgui.plugins.ProgressDialog;
import hec.dssgui.plugins.RetrievalControlFrame;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;
import java.util.Vector;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import rma.awt.RMACalendarField;
import rma.awt.RMACellEditor;
import rma.awt.RMAInsets;
import rma.awt.RMAIntegerField;
import rma.awt.RmaJTable;
import rma.awt.RmaJTableSorter;
import rma.awt.RmaTableModel;
import rma.awt.table.RmaTableModelInterface;
import rma.util.RMAIO;

/**
 * Control frame for downloading CDEC data into a DSS file
 */
@SuppressWarnings("serial")
public class CdecControlFrame extends RetrievalControlFrame {

  /**
   * Shows the station rows through a sorter, so clicking a column header reorders what the user
   * sees while _stationTableModel holds the cell values.
   */
  private RmaJTable _stationTable;
  private CdecTableModel _stationTableModel;
  /**
   * Receives a "dataRetrieved" ActionEvent after a successful retrieval; addObserver and
   * removeObserver register listeners here.
   */
  protected ObservableClass _observer = new ObservableClass();
  private RMACalendarField _startDateFld;
  private RMACalendarField _endDateFld;

  private String _host = "http://cdec.water.ca.gov/cgi-progs";

  private String _url = "/queryCSV?station_id=msd&sensor_num=5&dur_code=H&start_date=6%2F1%2F2004&end_date=6%2F8%2F2004";

  /**
   * Rebuilt from the table on every saveForm call and replaced by readFile on success; it is null
   * when the model had no data rows, which makes writeFile and retrieveData return false.
   */
  CdecDataRetrieval _dataRetrieval;

  /**
   * Paired in a ButtonGroup by buildMenus; selecting PDT gives a 60-minute shift in retrieveData,
   * and only this item is tested when choosing the time zone.
   */
  private JCheckBoxMenuItem _pdtMenu;
  private JCheckBoxMenuItem _pstMenu;

  /**
   * Normal Constructor centered on screen
   */
  public CdecControlFrame() {
    // Controls and menus must exist before loadSettings, which writes into the date fields and the
    // time zone items; pack sizes the window to its contents before it is centered and shown.
    buildControls();
    buildMenus();
    pack();
    loadSettings();
    setLocationRelativeTo(null);
    setVisible(true);
  }

  /**
   *         Constructor - Used by DSSVue
   */
  public CdecControlFrame(Frame parent) {
    // These must be set before buildControls and buildMenus, which read _startedFromDssVue to hide
    // the DSS file panel, leave out the pick-file menu item and label the last item Close; this
    // constructor neither packs nor shows the window.
    _startedFromDssVue = true;
    _parent = parent;
    buildControls();
    buildMenus();
    loadSettings();
  }

  /**
   * Build the controls on the frame
   */
  protected void buildControls() {
    setTitle("CDEC Download");

    getContentPane().setLayout(new GridBagLayout());
    // In the standalone constructor, pack later replaces this size.
    setSize(800, 400);
    setLocation(250, 350);

    GridBagConstraints gbc = new GridBagConstraints();

    // Create DSS File panel and add it to content pane
    JPanel filePanel = new JPanel(new GridBagLayout());
    // Content pane rows run top to bottom: file panel (row 0), dates (1), station table (2),
    // select buttons (3) and Get Data (4); the file panel is hidden when started from DSSVue.
    filePanel.setVisible(!_startedFromDssVue);
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = RMAInsets.insets(5, 5, 0, 5);
    getContentPane().add(filePanel, gbc);

    JLabel label = new JLabel("DSS File:");
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    filePanel.add(label, gbc);
    gbc.weightx = 1.0;
    gbc.gridx = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    filePanel.add(_fileNameTxt, gbc);
    JButton selectDssButton = new JButton("...");
    selectDssButton.setToolTipText("Pick DSS File");
    gbc.weightx = 0.0;
    gbc.gridx = 2;
    gbc.fill = GridBagConstraints.NONE;
    filePanel.add(selectDssButton, gbc);

    // Start/End Date panel

    JPanel topPanel = new JPanel();
    topPanel.setLayout(new GridBagLayout());
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = RMAInsets.insets(5, 5, 5, 5);
    getContentPane().add(topPanel, gbc);

    // Start Date
    gbc = new GridBagConstraints();
    label = new JLabel("Start Date:");
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 0.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RMAInsets.insets(5, 5, 0, 5);
    topPanel.add(label, gbc);

    // Both date fields use the same DDMMMYYYY pattern; loadSettings and setTimeWindow fill them as
    // text and retrieveData reads them back with getDate.
    _startDateFld = new RMACalendarField("DDMMMYYYY", "");
    gbc.gridx++;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.NONE;
    topPanel.add(_startDateFld, gbc);

    // End Date
    label = new JLabel("End Date:");
    gbc.gridy++;
    gbc.gridx = 0;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    topPanel.add(label, gbc);

    _endDateFld = new RMACalendarField("DDMMMYYYY", "");
    gbc.gridx++;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.NONE;
    topPanel.add(_endDateFld, gbc);

    // Table panel holds the station table
    JPanel tablePanel = new JPanel();
    tablePanel.setLayout(new GridBagLayout());
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.insets = new Insets(2, 5, 2, 5);
    getContentPane().add(tablePanel, gbc);

    // Create table and add it to the panel
    _stationTable = new RmaJTable(this);

    // This column order fixes the indices used throughout: 0 checkbox, 1 station ID, 2 A Part, 3 B
    // Part, 4 sensor number, 5 C Part, 6 duration code, 7 F Part.
    _stationTableModel = new CdecTableModel(this, new String[] { "Get Data", "CDEC\nStation ID", "A Part", "B Part", "Sensor\nNumber",
        "C Part", "Duration\nCode", "F Part" }, new boolean[] { true, true, true, true, true, true, true, true });
    RmaJTableSorter sorter = new RmaJTableSorter(_stationTableModel);
    _stationTable.setModel(sorter);
    sorter.addMouseListenerToHeaderInTable(_stationTable);

    int column = 0; // Get Data
    _stationTable.setCheckBoxCellEditor(column);
    column++; // CDEC Station ID
    column++; // A Part
    column++; // B Part
    column++; // Sensor Number
    column++; // C Part
    column++; // Duration Code
    String[] durationNames = { "Monthly", "Daily", "Hourly", "Event" };

    // After the increments above, column is 6, so the duration code column gets the combo box of
    // duration names.
    _stationTable.setComboBoxEditor(column, durationNames, false);

    _stationTable.setNumRows(3);
    // The sensor number column accepts only integer input; saveData parses it back with a default
    // of -1.
    _stationTable.setColumnEditor(4, new RMACellEditor(new RMAIntegerField()));
    _stationTable.setAddRemoveEnabled(true);

    int[] colWidths = { 80, 80, 200, 200, 80, 200, 100, 100 };
    _stationTable.setColumnWidths(colWidths);
    _stationTable.setMlHeaderRenderer();
    _stationTable.setHorizontalAlignment(JLabel.CENTER, 1);
    _stationTable.setHorizontalAlignment(JLabel.LEFT, 2);
    _stationTable.setHorizontalAlignment(JLabel.LEFT, 3);
    _stationTable.setHorizontalAlignment(JLabel.CENTER, 4);
    _stationTable.setHorizontalAlignment(JLabel.LEFT, 5);
    _stationTable.setHorizontalAlignment(JLabel.CENTER, 6);
    _stationTable.setHorizontalAlignment(JLabel.CENTER, 7);

    // Add table to the tablePanel
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RMAInsets.insets(5, 5, 0, 5);
    tablePanel.add((_stationTable.getScrollPane()), gbc);

    // Select All / Deselect All Buttons
    JPanel buttonPanel = new JPanel(new GridBagLayout());
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(2, 5, 2, 5);
    getContentPane().add(buttonPanel, gbc);

    JButton selectAllButton = new JButton("Select All");
    gbc.gridy = 0;
    gbc.gridx = 0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    buttonPanel.add(selectAllButton, gbc);
    JButton deSelectAllButton = new JButton("Deselect All");
    gbc.fill = GridBagConstraints.NONE;
    gbc.gridx = 1;
    buttonPanel.add(deSelectAllButton, gbc);

    // Main Buttons - Get Data, ...

    buttonPanel = new JPanel(new GridBagLayout());
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 4;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.insets = new Insets(2, 5, 2, 5);
    getContentPane().add(buttonPanel, gbc);
    JButton getDataButton = new JButton("Get Data");
    gbc.gridy = 1;
    gbc.gridx = 0;
    gbc.fill = GridBagConstraints.NONE;
    buttonPanel.add(getDataButton, gbc);

    // Get Data runs the whole save, validate and retrieve sequence in retrieveData; its boolean
    // result is not used here.
    getDataButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        retrieveData();
      }
    });
    selectAllButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        selectAction(true);
      }
    });
    deSelectAllButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        selectAction(false);
      }
    });

    selectDssButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        pickDSSFileAction();
      }
    });

    // Closing the window goes through closeDialog, the same path as the File menu's Exit/Close
    // item.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        closeDialog();
      }
    });

  } // end buildControls()

  protected void buildMenus() {
    JMenuBar jMB_Menu = new JMenuBar();
    setJMenuBar(jMB_Menu);

    String[] barItem = { "File", "Edit", "Options", "Help" };
    char[] barShortcuts = { 'F', 'E', 'O', 'H' };

    // Menus are created in bar order File, Edit, Options, Help, and each gets the mnemonic at the
    // same index of barShortcuts.
    _fileMenu = new JMenu(barItem[0]);
    JMenu editMenu = new JMenu(barItem[1]);
    JMenu optsMenu = new JMenu(barItem[2]);
    JMenu helpMenu = new JMenu(barItem[3]);

    _fileMenu.setMnemonic(barShortcuts[0]);
    editMenu.setMnemonic(barShortcuts[1]);
    optsMenu.setMnemonic(barShortcuts[2]);
    helpMenu.setMnemonic(barShortcuts[3]);

    jMB_Menu.add(_fileMenu);
    jMB_Menu.add(editMenu);
    jMB_Menu.add(optsMenu);
    jMB_Menu.add(helpMenu);

    JMenuItem openMenuItem = new JMenuItem("Open");
    openMenuItem.setName("Open");
    openMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        openFile("cdec");
      }
    });
    _fileMenu.add(openMenuItem);

    JMenuItem saveMenuItem = new JMenuItem("Save");
    saveMenuItem.setName("Save");
    saveMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        saveFile("cdec");
      }
    });
    _fileMenu.add(saveMenuItem);

    JMenuItem saveToDssMenuItem = new JMenuItem("Pick Output DSS File", 80);
    saveToDssMenuItem.setName("PickDSSFile");
    saveToDssMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        pickDSSFileAction();
      }
    });

    // The output-file picker only appears in standalone use, matching the file panel that
    // buildControls hides otherwise.
    if (!_startedFromDssVue) {
      _fileMenu.addSeparator();
      _fileMenu.add(saveToDssMenuItem);
    }
    _fileMenu.addSeparator();

    JMenuItem exitMenuItem = new JMenuItem((_startedFromDssVue) ? "Close" : "Exit");
    exitMenuItem.setName("Exit");
    exitMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        closeDialog();
      }
    });
    _fileMenu.add(exitMenuItem);

    // Edit Menu
    JMenuItem deleteRowsMenu = new JMenuItem("Delete Selected Rows", KeyEvent.VK_R);
    editMenu.add(deleteRowsMenu);
    deleteRowsMenu.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        deleteRowsAction();
      }
    });
    JMenuItem insertRowsMenu = new JMenuItem("Insert Rows", KeyEvent.VK_I);
    editMenu.add(insertRowsMenu);
    insertRowsMenu.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        insertRowsAction();
      }
    });
    // Options Menu
    JMenu saveTimeMenu = new JMenu("Save Time In...");
    saveTimeMenu.setMnemonic('S');
    optsMenu.add(saveTimeMenu);
    JMenuItem stationDefsMenu = new JMenuItem("Station Definitions...", KeyEvent.VK_D);
    optsMenu.add(stationDefsMenu);
    _pdtMenu = new JCheckBoxMenuItem("PDT");
    saveTimeMenu.add(_pdtMenu);
    _pstMenu = new JCheckBoxMenuItem("PST");
    // PST starts selected; loadSettings then selects the stored time zone.
    _pstMenu.setSelected(true);
    saveTimeMenu.add(_pstMenu);

    // Help Menu
    JMenuItem aboutMenuItem = new JMenuItem("About", KeyEvent.VK_A);
    aboutMenuItem.setActionCommand("HelpAbout");
    helpMenu.add(aboutMenuItem);
    aboutMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        helpAboutAction();
      }
    });

    // Set up listeners
    stationDefsMenu.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        stationDefsAction();
      }
    });

    // Make daylight/standard savings time menu radio button
    ButtonGroup bg = new ButtonGroup();
    bg.add(_pdtMenu);
    bg.add(_pstMenu);

  }

  public void helpAboutAction() {
    javax.swing.JOptionPane.showMessageDialog(this,
        "<html><h1>CDEC DSS Downloader</h1><br>Example Hydrology Software, Inc<br>www.hydrosoft.example<br><br>Copyright 2004<br>All Rights Reserved",
        "About CDEC DSS Downloader", javax.swing.JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * Observers added here receive the "dataRetrieved" event that retrieveData sends after a
   * successful download.
   */
  public void addObserver(Observer o) {
    if (_observer != null) {
      _observer.addObserver(o);
    }
  }

  public void removeObserver(Observer o) {
    if (_observer != null) {
      _observer.deleteObserver(o);
    }
  }

  public void stationDefsAction() {
    new StationDefsDialog(this);
  }

  /**
   * Sets the checkbox column of every row. When selecting, rows whose A Part column (index 2) is
   * empty are skipped, so blank padding rows stay unchecked; deselecting clears every row. Values
   * are written as Boolean, which getCheckedRowCount and saveData accept alongside the "true"
   * strings the model also uses.
   */
  public void selectAction(boolean selected) {
    for (int i = 0; i < _stationTable.getRowCount(); ++i) {
      if (selected) {
        Object obj = _stationTable.getValueAt(i, 2);
        if (obj == null || obj.toString().length() == 0) {
          continue;
        }
      }
      _stationTable.setValueAt(selected ? Boolean.TRUE : Boolean.FALSE, i, 0);
    }
  }

  /**
   * Set the paths that will be retrieved from the data source. Clear the table and add a row for each path.
   * 
   * @param paths
   *          Each path gives a checked row: its B part serves as the station ID and B Part, and its A, C and F parts fill
   *          the A Part, C Part and F Part columns; the sensor number and duration code are left for the user
   */
  public void setPaths(String[] paths) {
    // The table is cleared before the null check, so null paths leave an empty table.
    _stationTable.deleteCells();

    if (paths == null) {
      return;
    }

    int n = paths.length;
    for (int i = 0; i < n; i++) {
      // Each path is split into its parts; for example, a path whose B part is MSD gives a row
      // with station ID MSD and B Part MSD, with sensor number and duration code left blank.
      DSSPathname dssPathName = new DSSPathname(paths[i]);

      Vector row = new Vector();
      // The string "true" marks the row checked; getCheckedRowCount compares the text ignoring
      // case.
      row.add("true");
      row.add(dssPathName.bPart());
      row.add(dssPathName.aPart());
      row.add(dssPathName.bPart());
      row.add("");
      row.add(dssPathName.cPart());
      row.add("");
      row.add(dssPathName.fPart());
      _stationTable.appendRow(row);
    }

  }

  /**
   * Set the date fields from the given start and end times
   * 
   * @param startTime
   *          the start of the time window
   * @param endTime
   *          the end of the time window
   */
  public void setTimeWindow(HecTime startTime, HecTime endTime) {
    // Nothing changes unless both times are given, and an undefined time leaves its field as it
    // was.
    if ((startTime == null) || (endTime == null)) {
      return;
    }
    if ((startTime != null) && startTime.isDefined()) {
      _startDateFld.setText(startTime.date(104));
    }
    if ((endTime != null) && endTime.isDefined()) {
      _endDateFld.setText(endTime.date(104));
    }

  }

  /**
   * Save the last visited cell if user is currently editing (user hit Save Data button while editing a cell)
   */
  public void saveForm() {
    // commitEdit pushes a cell still being edited into the model first; without it, the last typed
    // value would be missing from what saveData reads.
    _stationTable.commitEdit(true);
    // The retrieval object is rebuilt from the whole table on every call, so a file loaded earlier
    // is replaced by the current table contents.
    _dataRetrieval = _stationTableModel.saveData();
  }

  protected void loadSettings() {
    // Settings live in the user preference node for this class's package; missing keys fall back
    // to empty text, PST and no recent files.
    Preferences prefs = Preferences.userNodeForPackage(this.getClass());
    _startDateFld.setText(prefs.get("StartDate", ""));
    _endDateFld.setText(prefs.get("EndDate", ""));
    _fileNameTxt.setText(prefs.get("DssFile", ""));
    // saveSettings writes LastFilesCnt as a string; getInt parses it and returns 0 if the key is
    // missing or not a number.
    int cnt = prefs.getInt("LastFilesCnt", 0);
    String tz = prefs.get("Timezone", "PST");

    if ("PDT".equalsIgnoreCase(tz)) {
      _pdtMenu.setSelected(true);
    } else {
      _pstMenu.setSelected(true);
    }
    for (int i = 0; i < cnt; ++i) {
      // Recent files are stored under LastFile0, LastFile1 and so on; a missing key is skipped, so
      // the list can be shorter than cnt.
      String path = prefs.get("LastFile" + i, null);
      if (path != null) {
        _lastFileList.add(path);
      }
    }
    buildLastFilesList();

    new CdecDataRetrieval();
  }

  protected void saveSettings() {
    Preferences prefs = Preferences.userNodeForPackage(this.getClass());

    prefs.put("StartDate", _startDateFld.getText());
    prefs.put("EndDate", _endDateFld.getText());
    String dssFile = _fileNameTxt.getText();
    // An empty file field is not stored, so the previously saved DSS file stays.
    if (dssFile.length() > 0) {
      prefs.put("DssFile", dssFile);
    }
    int cnt = _lastFileList.size();
    prefs.put("LastFilesCnt", String.valueOf(cnt));
    if (_pdtMenu.isSelected()) {
      prefs.put("Timezone", "PDT");
    } else {
      prefs.put("Timezone", "PST");
    }
    // Only the first cnt LastFile keys are written; older keys beyond cnt stay in the node, but
    // loadSettings reads no further than the stored count.
    for (int i = 0; i < cnt; ++i) {
      String path = (String) _lastFileList.get(i);
      if (path != null) {
        prefs.put("LastFile" + i, path);
      }
    }
    try {
      // flush writes the values to the backing store now; a failure is only printed, and the
      // values may then not persist.
      prefs.flush();
    } catch (BackingStoreException e) {
      System.out.println("BackingStoreException " + e);
    }
  }

  /**
   * Read a CDEC File and setup the form from the information in the file
   */

  public boolean readFile(File file) {
    // A fresh object reads the file, so a failed read leaves the current _dataRetrieval and the
    // table untouched.
    CdecDataRetrieval dataRetrieval = new CdecDataRetrieval();
    if (dataRetrieval.readFile(file)) {
      _dataRetrieval = dataRetrieval;

      // The table is rebuilt from the file's stations, all unchecked, followed by blank rows for
      // new entries.
      _stationTableModel.setCdecStations(_dataRetrieval.getStationList());
      return true;
    }

    return false;
  }

  /**
   * Save the form data to a file.
   */
  public boolean writeFile(File file) {
    // saveForm rebuilds _dataRetrieval from the table, so the file holds what is on screen,
    // including a cell still being edited.
    saveForm();

    if ((_dataRetrieval == null) || (file == null)) {
      return false;
    }
    return _dataRetrieval.saveFile(file);
  }

  public void deleteRowsAction() {
    _stationTable.deleteRow();
  }

  public void insertRowsAction() {
    _stationTable.insertRow();
  }

  public boolean retrieveData() {
    // The retrieval object is rebuilt from the table here; it comes back null when the model has
    // no data rows.
    saveForm();

    if (_dataRetrieval == null) {
      return false;
    }
    // Validation shows its own warning, so a false result needs no further message here.
    if (!isReadyForRetrieval()) {
      return false;
    }

    // Dates and file name are read now, on the calling thread, and captured as finals for the
    // Runnable.
    final Date startDate = _startDateFld.getDate();
    final Date endDate = _endDateFld.getDate();
    final String dssFile = _fileNameTxt.getText();
    // PDT shifts by 60 minutes and PST by 0, and the time zone name is set to match; for example,
    // with PDT selected the retrieval object gets 60 and "PDT".
    int minsToShift = 0;
    if (_pdtMenu.isSelected()) {
      minsToShift = 60;
    }
    _dataRetrieval.setMinutesToShift(minsToShift);
    if (_pdtMenu.isSelected()) {
      _dataRetrieval.setTimeZoneName("PDT");
    } else {
      _dataRetrieval.setTimeZoneName("PST");
    }

    // The Runnable runs the download with the captured values and notifies observers only when
    // retrieve reports success.
    Runnable run = new Runnable() {
      public void run() {
        boolean dataRetrieved = _dataRetrieval.retrieve(startDate, endDate, dssFile);
        if (dataRetrieved) {
          ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "dataRetrieved");
          if (_observer != null) {
            _observer.notifyObservers(event);
          }
        }
      }
    };

    // The dialog is given the checked row count and is passed to the retrieval object for progress
    // reports; the Runnable is handed to it to run.
    _progressDialog = new ProgressDialog(this, _parent, _stationTableModel.getCheckedRowCount());
    _dataRetrieval.setProgress(_progressDialog);
    _progressDialog.setRunnable(run);
    _progressDialog.setVisible(true);

    // true means the download was started, not that it succeeded; success is reported only to
    // observers.
    return true;

  }

  /**
   * Ensure user has picked a time window, output file and one or more rows to retrieve. Show pop up if they have not entered
   * information required.
   * 
   * @return true if the control is ready, false otherwise
   */
  protected boolean isReadyForRetrieval() {
    // Checks run in order and stop at the first failure, showing one warning for it.
    if (_startDateFld.getText().length() == 0) {
      JOptionPane.showMessageDialog(this, "Please enter a start Date", "No Start Date", JOptionPane.WARNING_MESSAGE);
      return false;
    }
    if (_endDateFld.getText().length() == 0) {
      JOptionPane.showMessageDialog(this, "Please enter an end Date", "No End Date", JOptionPane.WARNING_MESSAGE);
      return false;
    }
    if (_fileNameTxt.getText().length() == 0) {
      JOptionPane.showMessageDialog(this, "Please select a DSS File", "No File Selected", JOptionPane.WARNING_MESSAGE);
      return false;
    }
    if (_stationTableModel.getCheckedRowCount() == 0) {
      JOptionPane.showMessageDialog(this, "Please select one or more rows in the table to retrieve", "No Rows Selected",
          JOptionPane.WARNING_MESSAGE);
      return false;
    }

    // saveData drops rows that lack a station ID or B Part, so such a checked row never reaches
    // the retrieval object, and the run is refused when the counts disagree. For example, three
    // checked rows, one with a blank B Part, yield at most two stations from saveData against a
    // checked count of 3.
    if (_dataRetrieval.getSelectedStationList().size() != _stationTableModel.getCheckedRowCount()) {
      JOptionPane.showMessageDialog(this, "Not all Stations records have been completed.", "Invalid Table Data",
          JOptionPane.WARNING_MESSAGE);
      return false;
    }
    return true;
  }

  public static void main(String[] args) {
    try {
      // The Windows look and feel is tried first; any failure is ignored and the default look and
      // feel stays.
      UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
      UIManager.put("TextField.disabledBackground", UIManager.get("TextField.inactiveBackground"));
    } catch (Exception e) {
    }
    new CdecControlFrame();
  }

  /**
   * The table model for the station table.
   */
  static class CdecTableModel extends RmaTableModel implements RmaTableModelInterface {
    TimeSeriesContainer[] _timeSeriesContainers;

    ArrayList _tableTscList;
    ArrayList _tableBcList;
    private HashMap _bcHashTable;
    private HashMap _tscHashTable;
    private final CdecControlFrame controlFrame;

    public CdecTableModel(CdecControlFrame controlFrame, String[] colNames, boolean[] editable) {
      // The model starts with one row of nulls; getValueAt turns those into empty text, so the
      // trim calls in setValueAt never see null.
      super(colNames, new Object[1][colNames.length], editable);
      this.controlFrame = controlFrame;

      _timeSeriesContainers = null;

      _tableTscList = new ArrayList();
      _tableBcList = new ArrayList();

      _bcHashTable = new HashMap();
      _tscHashTable = new HashMap();
    }

    public boolean setCdecStations(List list) {
      if (list == null) {
        return false;
      }
      // Existing rows are cleared first, so the list replaces the table contents.
      clearAll();
      int nsize = list.size();
      for (int i = 0; i < nsize; ++i) {
        CdecStation station = (CdecStation) list.get(i);

        Vector row = new Vector(getColumnCount());
        // Loaded stations start unchecked; the sensor number is stored as text so saveData can
        // cast and parse it back.
        row.add("false"); // Checkbox
        row.add(station._stationId);
        row.add(station._basinName);
        row.add(station._stationName);
        row.add(Integer.toString(station._sensorNumber));
        row.add(station._sensorName);
        row.add(station._durationCode);
        row.add(station._versionName);
        addRow(row);
      }
      // Five blank, unchecked rows follow the stations for new entries; selectAction skips them
      // when selecting because their A Part is empty.
      int moreRows = 5;
      for (int i = 0; i < moreRows; ++i) {
        Vector row = new Vector(getColumnCount());
        row.add("false");
        for (int k = 1; k < getColumnCount(); ++k) {
          row.add("");

        }
        addRow(row);
      }

      return true;
    }

    /** A cell never filled (new rows) reads as empty text, like the blank rows of setCdecStations. */
    public Object getValueAt(int row, int col) {
      Object value = super.getValueAt(row, col);
      return (value == null) ? "" : value;
    }

    /**
     * Set the value at a particular cell, filling in default B Part, C Part and F Part values when they are empty.
     */
    public void setValueAt(Object val, int row, int col) {
      // The new value is stored first, then an empty neighbouring column may be filled: station ID
      // into B Part, sensor number into C Part, duration code into F Part. These fills call
      // super.setValueAt, so they do not set off further defaults.
      super.setValueAt(val, row, col);
      if (col == 1) { // User Entered Station ID
        // For example, entering MSD as the station ID while B Part is empty also sets B Part to
        // MSD; a B Part already typed is kept.
        String text = getValueAt(row, 3).toString().trim();
        if (text.length() == 0) {
          // User did not enter a name, set the station ID as the name.
          super.setValueAt(val, row, 3);
        }
      } else if (col == 4) { // Sensor Number
                             // Automatically update sensor name
        String text = getValueAt(row, 5).toString().trim();
        if (text.length() == 0) { // If user hasn't entered a sensor name
          // Non-numeric input parses to -1 and fills nothing. For example, entering 5 with C Part
          // empty fills C Part with the parameter name of entry 5 of CdecStation._sensorDefs, if 5
          // is within its length and that entry exists.
          int sensorIndex = RMAIO.parseInt(val.toString(), -1);
          if ((sensorIndex != -1) && (sensorIndex < CdecStation._sensorDefs.length)
              && (CdecStation._sensorDefs[sensorIndex] != null)) {
            String param = CdecStation._sensorDefs[sensorIndex]._paramName;
            super.setValueAt(param, row, 5);

          }
        }
      } else if (col == 6) { // Duration Code
                             // Automatically update F Part name, user can change if they want
        String text = getValueAt(row, 7).toString().trim();
        if (text.length() == 0) { // If user hasn't entered an F Part
          // Any duration code fills an empty F Part with CdecStation.defaultVersionName; an F Part
          // already present is kept.
          super.setValueAt(CdecStation.defaultVersionName, row, 7);
        }
      }

    }

    /**
     * Counts rows whose checkbox cell reads "true" ignoring case, which matches both the "true"
     * strings the frame writes and Boolean.TRUE from the checkbox editor or selectAction.
     */
    public int getCheckedRowCount() {
      int cnt = 0;
      for (int i = 0; i < getRowCount(); ++i) {
        Object obj = getValueAt(i, 0);
        if ((obj != null) && "true".equalsIgnoreCase(obj.toString())) {
          ++cnt;
        }
      }
      return cnt;
    }

    public int[] getCheckedRows() {
      // The array is sized by a first counting pass and filled in a second, holding model row
      // indices in ascending order.
      int rowCnt = getCheckedRowCount();
      int rows[] = new int[rowCnt];
      int idx = 0;
      for (int i = 0; i < getRowCount(); ++i) {
        Object obj = getValueAt(i, 0);
        if ((obj != null) && "true".equalsIgnoreCase(obj.toString())) {
          rows[idx++] = i;
        }
      }
      return rows;
    }

    final static int CHECK_BOX_COL = 0;

    CdecDataRetrieval saveData() {
      // Builds a new retrieval object from the model's raw data vector, or returns null when the
      // model has no rows; callers then treat that as nothing to save or retrieve.
      CdecDataRetrieval dataRetrieval = new CdecDataRetrieval();

      Vector data = getDataVector();
      if ((data == null) || (data.size() < 1)) {
        return null;
      }
      int nrows = data.size();
      for (int i = 0; i < nrows; ++i) {
        Vector row = (Vector) data.get(i);
        if (row == null) {
          continue;
        }
        // A row needs both a B Part (column 3, used as the station name) and a station ID; a row
        // lacking either is skipped, so blank padding rows never become stations.
        String stationName = (String) row.get(3);
        if ((stationName == null) || (stationName.length() < 1)) {
          continue;
        }
        String stationId = (String) row.get(1);
        if ((stationId == null) || (stationId.length() < 1)) {
          continue;
        }
        String upperId = stationId.toUpperCase();
        CdecStation station = new CdecStation(stationName);
        station._stationId = stationId;
        station._doRetrieveData = false;

        // The checkbox cell may hold a String from setPaths or setCdecStations, or a Boolean from
        // the editor or selectAction; any other value leaves the station unchecked.
        Object obj = row.get(0);
        if (obj instanceof String) {
          station._doRetrieveData = ((String) obj).equalsIgnoreCase("true");
        } else if (obj instanceof Boolean) {
          station._doRetrieveData = (Boolean) obj;
        }
        String text;
        text = (String) row.get(2);
        station._basinName = text;

        text = (String) row.get(4);
        // A sensor number that is empty or not an integer becomes -1.
        station._sensorNumber = RMAIO.parseInt(text, -1);

        text = (String) row.get(5);
        station._sensorName = text;

        text = (String) row.get(6);
        station._durationCode = text;

        text = (String) row.get(7);
        station._versionName = text;

        // Every complete row is added whether it is checked or not; _doRetrieveData carries the
        // check state.
        dataRetrieval.addStation(station);
      }

      return dataRetrieval;

    }

  } // end class CdecTableModel

}
