/*
 * Main window of a DSS catalog viewer. It opens a DSS file through a CombinedDataManager and lists
 * the file's pathnames in a sortable table under one of four views. The user moves rows into a
 * selection list, which feeds plotting, tabulating, editing, math and the record utilities.
 * Opening a file catalogs it into _pathnameList, buildList splits each pathname into six parts (or
 * groups them into condensed references), the two searches fill _pathnamesDisplayed with indexes
 * into those arrays, and newTableView installs a model that reads them. Data actions use the
 * selection list when it is non-empty and otherwise the highlighted table rows; readData fills the
 * five-slot _dataSets array that plot, tabulate, graphicalEdit and math consume, and a second data
 * manager holds the target file for copy, paste and merge. Window geometry, view and search
 * choices, script editor settings and recent files are read from user Preferences in setup and
 * written back in exitProgram.
 */
package hec.dssgui;
import hec.data.DataEditorListener;
import hec.event.ScriptEventListener;
import hec.gfx2d.G2dDialog;
import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.util.HecTime;
import hec.io.Console;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.prefs.Preferences;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;

import rma.awt.FlatPanelButton;
import rma.awt.RmaImage;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJFrame;
import rma.awt.RmaJTextField;
import rma.util.RMAIO;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import javax.swing.JList;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import hec.lang.ClientAppCheck;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import hec.script.ScriptEngine;
import hec.script.ScriptFlatButton;
import hec.script.ScriptIdentifier;
import hec.script.ScriptManager;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import javax.swing.JOptionPane;
import hec.appInterface.FileOpener;
import hec.client.AboutDialog;
import hec.csinterface.RmiFileManager;
import hec.heclib.dss.DSSPathname;
import hec.io.RmiFileDialog;
import java.io.File;
import java.lang.reflect.Method;
import java.rmi.Naming;
import java.rmi.Remote;
import javax.swing.table.TableColumn;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.stringContainer;
import java.awt.Cursor;
import java.util.Arrays;
import javax.swing.DefaultComboBoxModel;
import hec.gfx2d.G2dObject;
import hec.gfx2d.PlotDialogFactory;
import hec.heclib.grid.GridInfo;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.StreamRatingContainer;
import hec.io.TimeSeriesContainer;
import java.util.List;
import javax.swing.JEditorPane;
import hec.data.rating.DssStreamRatingProxy;
import hec.data.rating.StreamRatingProxy;
import hec.data.rating.awt.RatingEditor;
import hec.data.tx.TsContainerDataSourceList;
import hec.data.tx.awt.VerifyDataDlg;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import rma.awt.table.TablePrintManager;
import hec.heclib.dss.HecDSSFileData;
import java.awt.event.ItemListener;
import java.awt.event.WindowListener;
import rma.util.MemoryMonitor;
import hec.event.ScriptEvent;
import java.awt.event.KeyAdapter;
import javax.swing.table.AbstractTableModel;

public class ListSelection extends JFrame
    implements ClipboardOwner, ComponentListener, ScriptEventListener,
    PropertyChangeListener, SavableDataFrame, DataEditorListener

{
	/**
	 * Version number and date that setup prints in the startup banner; helpAbout builds its text
	 * from its own literals rather than these fields.
	 */
	final String _versionNumber = "1.2.10";
	final String _versionDate   = "August 2005";
	/**
	 * Used as the window title suffix and as the caption of every message dialog. The
	 * four-argument constructor replaces it only when the given title is longer than one
	 * character, so an empty title keeps this default.
	 */
	String _programName = "HEC-DSSVue";

	/**
	 * Script editor and browser settings are loaded from Preferences in setup, handed to the
	 * script editor through the getters below, and written back in exitProgram only when they are
	 * non-null.
	 */
	String _scriptEditorForegroundColor = null;
	String _scriptEditorBackgroundColor = null;
	String _scriptEditorFont = null;
	int    _scriptEditorTabSize = 8;
	Dimension _scriptBrowserSize = null;
	Point     _scriptBrowserLocation = null;

	/**
	 * Rebuilt on every local open in openDSSFileDialog; the field only holds the most recent
	 * dialog.
	 */
	FileDialog openFileDialog;
	javax.swing.JPanel jPanelToolBar;

	protected JToolBar jToolBar1;
	FlatPanelButton OpenNewTool;
	FlatPanelButton OpenOldTool;
	FlatPanelButton SaveTool;
	FlatPanelButton CutTool;
	FlatPanelButton CopyTool;
	FlatPanelButton PasteTool;
	FlatPanelButton PrintTool;
	FlatPanelButton PlotTool;
	FlatPanelButton TabulateTool;
	FlatPanelButton GraphicalEditTool;
	FlatPanelButton MathFunctionTool;

	javax.swing.JButton spacer1;
	javax.swing.JButton spacer2;
	javax.swing.JButton spacer3;
	javax.swing.JButton spacer4;

	javax.swing.JPanel jPanelFileName;
	protected javax.swing.JLabel fileNameLabel;
	protected RmaJTextField fileName;

	javax.swing.JPanel jPanelFileInfo;
	javax.swing.JLabel jLabelPathsShown;
	javax.swing.JLabel jLabelPathsSelected;
	javax.swing.JLabel jLabelPathsFile;
	javax.swing.JLabel jLabelFileSize;
	javax.swing.JLabel jLabelFileReadOnly;
	javax.swing.JLabel searchPathnameLabel=null;
	RmaJTextField searchString=null;

    JLabel messageField;

	javax.swing.JPanel jPanelPathList;
	javax.swing.JPanel jPanelSelectButt;
	JButton selectButton;
	JButton unselect;
	JButton clearSelection;
	JButton restoreSelections;
	javax.swing.JButton jButtonModifySelection;
	javax.swing.JButton jButtonSetTimeWindow;
	javax.swing.JButton jButtonAddPathnames;
	javax.swing.JButton jButtonReplacePathnames;
	javax.swing.JPanel searchPanel;
	javax.swing.JPanel pathnameSearchPanel;
	javax.swing.JPanel partsSearchPanel;
	javax.swing.JLabel jLabelSearch;
	javax.swing.JLabel jLabelParts;
	javax.swing.JLabel AComboLabel;
	javax.swing.JLabel BComboLabel;
	javax.swing.JLabel CComboLabel;
	javax.swing.JLabel DComboLabel;
	javax.swing.JLabel EComboLabel;
	javax.swing.JLabel FComboLabel;
	/**
	 * One combo per pathname part, A to F at indexes 0 to 5. Each is created in setup over the
	 * matching _partsComboList vector and later gets a fresh model from buildComboList after every
	 * search or catalog.
	 */
	RmaJComboBox[] _partsComboBox = new RmaJComboBox[6];

 javax.swing.JButton jButtonSearchParts;
 javax.swing.JButton jButtonSearchString;
 JScrollPane _pathnameScrollPane;
 JScrollPane _selectedScrollPane;
 javax.swing.JList _selectedListDisplay;
 javax.swing.JSplitPane jSplitPane;
 javax.swing.JTable _pathnameTable;
 /**
  * Makes the one-time location pass in addNotify run only on the first call.
  */
 boolean fComponentsAdjusted = false;

//Menu Start
	javax.swing.JMenuBar mainMenuBar;
	javax.swing.JMenu menu1;
	javax.swing.JMenuItem miNew;
	javax.swing.JMenuItem miOpen;
	javax.swing.JMenuItem miClose;
	javax.swing.JMenuItem miPrint;
	javax.swing.JMenuItem miPrintPreview;
	javax.swing.JMenuItem miSave;
	javax.swing.JMenuItem miSaveAs;
	javax.swing.JMenuItem miExit;
	javax.swing.JMenuItem[] miPastFile;
	javax.swing.JMenu menu2;
	javax.swing.JMenu miUndelete;
	javax.swing.JMenuItem miUndeleteAll;
	javax.swing.JMenuItem miUndeleteSelected;
	javax.swing.JMenuItem miUndo;
	javax.swing.JMenuItem miCut;
	javax.swing.JMenuItem miCopy;
	javax.swing.JMenuItem miPaste;
	javax.swing.JMenuItem miDelete;
	javax.swing.JMenuItem miSelectAll;
	javax.swing.JMenuItem miEditData;
	javax.swing.JMenu viewMenu;
	javax.swing.JCheckBoxMenuItem pathnameListCheckBox;
	javax.swing.JCheckBoxMenuItem pathnamePartsCheckBox;
	javax.swing.JCheckBoxMenuItem condensedCatalogCheckBox;
	javax.swing.JCheckBoxMenuItem noPathnamesCheckBox;
	javax.swing.JMenuItem miRefreshCatalog;
	javax.swing.JCheckBoxMenuItem pathnameStringSearch;
	javax.swing.JCheckBoxMenuItem pathnamePartsSearch;
	javax.swing.JMenu menu3;
	javax.swing.JMenuItem miPlot;
	javax.swing.JMenu miPlotOptions;
	javax.swing.JCheckBoxMenuItem miNormalizePlot;
	javax.swing.JCheckBoxMenuItem miSynchTimePlot;
	javax.swing.JMenuItem miTabulate;
	javax.swing.JMenuItem miGraphicalEdit;
	javax.swing.JMenu menuUtilities;
	javax.swing.JMenuItem miMath;
	javax.swing.JMenuItem miCopyRecords;
	javax.swing.JMenuItem miDuplicateRecords;
	javax.swing.JMenuItem miRenameRecords;
	javax.swing.JMenuItem miMergeFiles;
	javax.swing.JMenuItem miSqueezeFile;
	javax.swing.JMenu miDataEntry;
	javax.swing.JMenuItem miTSDataEntry;
	javax.swing.JMenuItem miPDDataEntry;
	javax.swing.JMenuItem miScripts;
	javax.swing.JMenuItem miScriptButtons;
	javax.swing.JMenu menuHelp;
	javax.swing.JMenuItem miAbout;
	javax.swing.JMenuItem miDebug;
	javax.swing.JMenuItem menuMemoryMonitor;
	javax.swing.JMenuItem miConsole;

	/**
	 * One listener serves every button, menu item, text field and combo box; its actionPerformed
	 * chooses the handler by comparing the event source with each field.
	 */
	protected SymAction lSymAction;

	/**
	 * Manager of the primary open file. The four-argument constructor creates an unopened one, and
	 * openDSSFile closes it and installs a new manager each time a primary file is opened.
	 */
	CombinedDataManager _dataManager = null;
	/**
	 * Target file for copy, paste and merge, opened by openDSSFile with firstManager false;
	 * _secondDataManagerName keeps the name chosen in copyRecords or mergeFiles and is used in
	 * their messages.
	 */
	CombinedDataManager _secondDataManager = null;
	String _secondDataManagerName = "";
	/**
	 * Full catalog from the last catalogFile, in catalog order. In the list and parts views the
	 * indexes in _pathnamesDisplayed point into this list.
	 */
	VectorSet _pathnameList;
	/**
	 * Explicit selection shown in the lower list. _previousSelectionList collects entries removed
	 * by De-Select or Clear Selections so that Restore Selections can add them back.
	 */
	protected DataReferenceSet _selectionList = new DataReferenceSet();
	protected DataReferenceSet _previousSelectionList = new DataReferenceSet();
	/**
	 * CondensedReference groups built by buildCondensedList. In the condensed view the indexes in
	 * _pathnamesDisplayed and the rows of _pathnameParts refer to this list instead of
	 * _pathnameList.
	 */
	Vector     _condensedList;

	/**
	 * Filled by readData: slot 0 time series, 1 paired data, 2 text, 3 gridded data, 4 ratings. A
	 * slot stays null when nothing of that kind was read, and consumers test each slot for null.
	 */
	protected Vector[] _dataSets = new Vector[5];
	/**
	 * Index 0 is later set by buildList to the digit count of the catalog size. Each part length
	 * includes one separator character, because the part text stops one position before the next
	 * part start.
	 */
	int[]      _maxLengths = new int[7];			// Lengths of A thru F parts
	/**
	 * Scratch array that DSSPathname.parsePathname fills with part start offsets; part j runs from
	 * entry j to one before entry j+1. buildList, buildCondensedList and compareCondensedPaths all
	 * overwrite it on each parse.
	 */
	int[]      _partPositions = new int[7];
	/**
	 * Row i holds the six part strings of pathname (or condensed entry) i; an empty part is stored
	 * as the empty string, never null.
	 */
	String[][] _pathnameParts;
	/**
	 * Maps each shown table row to a row of _pathnameParts. Only the first _pathnamesDisplayedSize
	 * entries are meaningful; the array is sized to the full list so every search result fits.
	 */
	int[]      _pathnamesDisplayed;
	int        _pathnamesDisplayedSize = 0;
	/**
	 * Last directory used by the open dialog. Because it is static, every window in the process
	 * starts its dialogs there.
	 */
	static String _directory = null;
	/**
	 * Plot, table, text and grid windows opened here. WindowClosingListener removes them when they
	 * close, and checkNumberOpenWindows prunes hidden frames.
	 */
	Vector _objectList  = new Vector();
	WindowClosingListener _windowClosingListener = new WindowClosingListener();
	/**
	 * Recently opened file names, oldest first. openDSSFile moves a reopened name to the end, and
	 * updateFileMenu and exitProgram read from the end so that the newest file comes first.
	 */
	Vector _pastFilesAccessed = new Vector();
	Vector[]  _partsComboList = new Vector[6];
	/**
	 * When a part search comes from one combo, that combo's full item list is kept here and its
	 * index in _previousPartSelected. buildComboList can then restore that combo's choices instead
	 * of narrowing them to the matching rows; -1 means no combo is saved.
	 */
	Vector    _previousPartList = new Vector();
	int       _previousPartSelected = -1;
	/**
	 * Record count found by the last catalog search. updateCatalog compares it with the file's
	 * current count to decide whether to catalog again.
	 */
	int	  _numberCataloged = 0;

	/**
	 * Time window given to new selections; an undefined HecTime means no window is set.
	 */
	HecTime   _currentStartTime = new HecTime();
	HecTime   _currentEndTime   = new HecTime();
	TimeWindowDialog _timeWindowDialog = null;
	/**
	 * Non-null while a merge or squeeze of 500 or more records runs. The mouse, item and action
	 * listeners ignore all events while it is set.
	 */
	CopyProgressBar  _copyProgressBar  = null;
	SqueezeThread    _squeezeThread    = null;
	MergeThread      _mergeThread      = null;
	/**
	 * openDSSFile sets this to false when a file was just created or could not be opened, so
	 * catalogFile does not also report that the file is empty.
	 */
	protected boolean _showErrorOnEmptyFile = true;
	/**
	 * Set when a new primary file is opened while selections remain. readData then opens each
	 * selection's own file, and clearSelection does not save the old entries for Restore.
	 */
	protected boolean _checkAltDssFile      = false;
	protected RmaJFrame _memMonitorFrame = null;
	protected boolean _normalize = false;
	protected boolean _synchPlotTimes = false;
	
	BaseTableModel _tableModel;
	TableSorter _tableSorter;
	ListSelectionModel _pathnameListSelectionModel;
	ListSelectionModel _selectedListSelectionModel;
	/**
	 * Last measured height of the selection pane; componentResized uses it to keep that pane's
	 * height when the split pane is resized.
	 */
	private int _selectedScrollPaneHeight = 0;
	protected boolean _cancelCopy = false;
	/**
	 * When true, exitProgram disposes the frame and ends the JVM; otherwise closing only hides the
	 * window.
	 */
	private boolean _exitOnClose = false;
	protected boolean _inSqueeze = false;
	/**
	 * Static, so a part or string search choice made in one window applies to every instance.
	 */
	private static boolean _searchByParts = true;
	protected boolean _remote = false;
	/**
	 * Set once a primary file opens. Both searches return early before that, because
	 * _pathnameParts has not yet been built.
	 */
	protected boolean _fileOpen = false;
	/**
	 * One of BROWSER, PLOT_ONLY or FULL_FUNCTION; it decides which toolbar buttons, selection
	 * buttons and menus are added.
	 */
	protected int _mode;
	public static final int BROWSER = 1;
	public static final int PLOT_ONLY = 2;
	public static final int FULL_FUNCTION = 3; // All features available
	public static final int PATHNAME_LIST = 0;
	public static final int PATHNAME_PARTS = 1;
	public static final int CONDENSED_CATALOG = 2;
	public static final int NO_PATHNAMES = 3;
	/**
	 * Current pathname view, one of the four view constants above; setup loads it from Preferences
	 * and exitProgram saves it.
	 */
	private int _viewState = CONDENSED_CATALOG;
	public static final int MULTIPLE_PATH_SELECTION = 0;
	public static final int SINGLE_PATH_SELECTION = 1;
	private int _selectionMode = MULTIPLE_PATH_SELECTION;
	protected final String NO_TIME_WINDOW = " No time window set.";
	protected String _timeWindowMessage = NO_TIME_WINDOW;
	static Font _dialogBold12 = new Font("Dialog", Font.BOLD, 12);
	static Font _dialogBold11 = new Font("Dialog", Font.BOLD, 11);
	static Font _dialogPlain11 = new Font("Dialog", Font.PLAIN, 11);
	static Font _dialogPlain12 = new Font("Dialog", Font.PLAIN, 12);
	static Font _sansSerifPlain12 = new Font("SansSerif", Font.PLAIN, 12);

	ScriptEditor _scriptEditor;
	ScriptButtonFrame _scriptButtonFrame;
	Console _console;

	/**
	 * User preferences node for this package; it holds every setting read in setup and setVisible
	 * and written in exitProgram and the table setters.
	 */
	protected Preferences  _preferences;

	/**
	 * True when a window of exactly this class exists among the application's frames.
	 */
	public static boolean isInteractive() {
		return getMainWindow() != null;
	}
	
	/**
	 * Scans every frame and returns the first whose class name equals this class's name exactly,
	 * so an instance of a subclass is not found. Returns null when there is none.
	 */
	public static ListSelection getMainWindow() {
		ListSelection mainWindow = null;
		Frame[] frames = ScriptButtonFrame.getFrames();
		for (int i=0; i<frames.length; ++i) {
			if ( frames[i].getClass().getName().equals("hec.dssgui.ListSelection")) {
				mainWindow = (ListSelection) frames[i];
				break;
			}
		}
		return mainWindow;
	}

	public static ListSelection createMainWindow() {
		// Standalone full-function window that ends the JVM when closed and reads files locally.
		return new ListSelection("", FULL_FUNCTION, true, false);	
	}

	/**
	 * Starts the DSS viewer; an optional argument names the DSS file to open.
	 */
	public static void main(String[] args) {
		Console console = Console.getConsole();
		// With the DSS file manager server named by -Dfmurl, files are opened through it.
		ListSelection listSelection = (System.getProperty("fmurl") == null) ? createMainWindow()
			: new ListSelection("", FULL_FUNCTION, true, true);
		listSelection.setConsole(console);
		// Both plugins receive the window before it is shown.
		hec.dssgui.plugins.usgs.UsgsControlPlugin.main(new Object[] {listSelection});
		hec.dssgui.plugins.cdec.CdecControlPlugin.main(new Object[] {listSelection});
		listSelection.setVisible(true);
		// Only the first argument is used. The one-argument openDSSFile requires the file to exist
		// and shows a warning when it does not.
		if (args.length > 0) listSelection.openDSSFile(args[0]);
	}

	public ListSelection(String titleName, int mode, boolean exitOnClose, boolean clientServer) {
		// clientServer makes the data manager and the file dialogs work through the remote file
		// manager. exitOnClose decides whether closing ends the JVM.
		super();
		if(titleName.length()>1)_programName = titleName;
		_mode = mode;
		_exitOnClose = exitOnClose;
		_remote = clientServer;
		_dataManager = new CombinedDataManager(_remote);
		setup();
	}

	public ListSelection() {
		// Unlike the four-argument constructor, this creates no data manager and keeps the default
		// program name and exit behaviour.
		super();
		_mode = FULL_FUNCTION;
		setup();
	}

	protected void setup() {
		// print version information
		StringBuffer version = new StringBuffer();
		version.append(_programName);
		version.append(":  Version ");
		version.append(_versionNumber);
		version.append(", ");
		version.append(_versionDate);
		// The library build and build date are appended only when the library reports them.
		String[] versionStamp = RMAIO.getVersionStamp();
		if (versionStamp[0] != null) {
			version.append("\n");
			version.append("Library build: ");
			version.append(versionStamp[0]);
		}
		if (versionStamp[1] != null) {
			version.append("   ");
			version.append("Build date:    ");
			version.append(versionStamp[1]);
		}
		System.out.println(version);
		Image image = RmaImage.loadURLImage(this, "Images/HecDssVue.png");
		if (image != null) {
			setIconImage(image);
			if (RmaJFrame.getDefaultIconImage() == null)
				RmaJFrame.setDefaultIconImage(image);
		}

		_preferences = Preferences.userNodeForPackage(getClass());
		// A stored view outside 0 to 3 is ignored, and the condensed catalog default stays in
		// effect.
		int viewState = _preferences.getInt("pathnameViewMethod", CONDENSED_CATALOG);
		if ((viewState>=0) && (viewState<=NO_PATHNAMES)) _viewState = viewState;
		_searchByParts = _preferences.getBoolean("pathnameSearchMethod", true);

		boolean lineStyle = _preferences.getBoolean("useLineStyles",  false);
		G2dDialog.setUseLineStyles(lineStyle);

		// A non-empty stored setting is passed to HecDSSFileAccess.setDss before any file is
		// opened.
		String temp = _preferences.get("hecdss.set", "");
		if (temp.length() > 0)
			HecDSSFileAccess.setDss(temp);
		setScriptEditorForegroundColor
		(_preferences.get("scriptEditor.foregroundColor", null));
		setScriptEditorBackgroundColor
		(_preferences.get("scriptEditor.backgroundColor", null));
		setScriptEditorFont(_preferences.get("scriptEditor.font", null));
		setScriptEditorTabSize(_preferences.getInt("scriptEditor.tabsize", 8));
		// The location is stored as "x,y" text by exitProgram. A missing, non-numeric or
		// one-number value throws, the exception is swallowed, and the location stays null.
		try {
			temp = _preferences.get("scriptBrowser.location", "");
			if (temp.length() > 0) {
				StringTokenizer parser = new StringTokenizer(temp, ",");
				int x = Integer.parseInt(parser.nextToken());
				int y = Integer.parseInt(parser.nextToken());
				setScriptBrowserLocation(new Point(x, y));
			}
		}
		catch (Exception e) {}
		// Same "width,height" format and fallback as the location above.
		try {
			temp = _preferences.get("scriptBrowser.size", "");
			if (temp.length() > 0) {
				StringTokenizer parser = new StringTokenizer(temp, ",");
				int width  = Integer.parseInt(parser.nextToken());
				int height = Integer.parseInt(parser.nextToken());
				setScriptBrowserSize(new Dimension(width, height));
			}
		}
		catch (Exception e) {}
		// Preference slot 0 holds the newest file. The six slots are read into a temporary vector
		// and copied back in reverse, so _pastFilesAccessed stays oldest first. Example: slots 0
		// to 2 holding C, B, A give the list A, B, C, and the File menu then shows C first. Empty
		// or missing slots are skipped.
		Vector tempVector = new Vector();
		for (int i=0; i<6; ++i) {
			String filename =
			    _preferences.get("previousFile"+new Integer(i).toString(), null);
			if ((filename != null) && (filename.length()>0)) tempVector.addElement(filename);
		}
		int size = tempVector.size()-1;
		for (int i=size; i>=0; --i) _pastFilesAccessed.addElement(tempVector.get(i));
		// Each combo starts with only the empty entry, which means no filter for that part.
		for (int i=0; i<6; ++i) {
			_partsComboList[i] = new Vector();
			_partsComboList[i].addElement("");
			_partsComboBox[i] = new RmaJComboBox(_partsComboList[i]);
			_partsComboBox[i].setEditable(false);
			_partsComboBox[i].setAlignmentX((float)0.);
		}
		setTitle(_programName);
		java.awt.GridBagLayout gridBagLayout = new GridBagLayout();
		getContentPane().setLayout(gridBagLayout);

		// Goes through the overridden setVisible; with false it skips the geometry restore and
		// only hides the frame.
		setVisible(false);

		// lSymAction must exist before build, because every builder registers it on the components
		// it creates.
		lSymAction  = new SymAction();
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		build();
		// These calls use the menu items and buttons made by build, so they must come after it.
		// Restore stays disabled until something has been cleared or de-selected.
		updateSelectionIcons();
		updateSelectionButtons();
		restoreSelections.setEnabled(false);
	}

	protected void build() {
		// Each builder adds a full-width row to the content pane's GridBagLayout, so this call
		// order is the top-to-bottom order of the window. Script buttons are built only when
		// buildMenu created the script menu items, which happens only when no client application
		// is present.
		buildToolBar();
		buildFilenamePanel();
		buildFilterPanel();
		buildSelectionPanel();
		buildSelectionButtons();
		buildMessageField();
		buildMenu();
		if (miScripts != null) {
			buildScriptButtons() ;
		}
	}

	Insets _insets0000 = new Insets(0, 0, 0, 0);
	Insets _insets0400 = new Insets(0, 4, 0, 0);
	Insets _insets01500 = new Insets(0, 15, 0, 0);


	public JPanel getToolBarPanel() { return jPanelToolBar; }
	public JToolBar getToolBar() { return jToolBar1; }


	/**
	 * Vector whose lookups compare the toString text of its elements, so DataReference entries can
	 * be found by their pathname string.
	 */
	class VectorSet extends Vector
	{
	  public boolean containsString(String string) {
	    boolean result = false;
	    int index = indexOfString(string);
	    if (index >= 0) result = true;
	    return result;
	  }

	  /**
	   * Linear scan that returns the first index whose element's toString equals the string, or -1
	   * when none does. A null argument throws, because equals is called on it.
	   */
	  public int indexOfString(String string) {
	    int index = -1;
	    int number = size();
	    for (int i=0; i<number; ++i) {
	      if (string.equals(get(i).toString())) {
	        index = i;
	        break;
	      }
	    }
	    return index;
	  }
	}

	public class DataReferenceSet extends VectorSet
	{
		DataReferenceSet() {
			super();
		}

		/**
		 * Expands condensed references into record pathnames. An entry covering more than one
		 * record adds every name from getPathnameList; any other entry adds its single path.
		 * Example: two entries, one covering three records, yield four pathnames.
		 */
		public Vector getPathnameSet() {
			Vector paths = new Vector();
			for (int i=0; i<size(); ++i) {
				DataReference data = (DataReference)get(i);
				int size = data.size();
				if (size > 1) {
					Vector dr = data.getPathnameList();
					for (int j=0; j<dr.size(); ++j) paths.addElement(dr.get(j));
				}
				else {
					paths.addElement(data.getPath());
				}
			}

			return paths;
		}
	}


	/**
	 * Attached to each plot, table, text and grid window opened here. On either closing or closed
	 * it drops the window from _objectList and detaches itself; removeElement does nothing on a
	 * second call.
	 */
	private class WindowClosingListener extends WindowAdapter
	{
		public void windowClosing(WindowEvent event) {
			Object src = event.getSource();
			_objectList.removeElement(src);
			((Window)src).removeWindowListener(this);
			System.gc();
		}
		public void windowClosed(WindowEvent event) {
			Object src = event.getSource();
			_objectList.removeElement(src);
			((Window)src).removeWindowListener(this);
			System.gc();
		}
	}

	class SqueezeThread extends SwingWorker
	{

		/**
		 * Runs the squeeze at low thread priority. It reports through copyCancelled when the user
		 * cancelled, and through finishedCopy otherwise.
		 */
		public Object construct() {
			int status = 0;
			Thread.currentThread().setPriority(3);
			status = _dataManager.squeeze();
			if (_cancelCopy) copyCancelled(status);
			else
				finishedCopy(status);
			return null;
		}
	}

	class MergeThread extends SwingWorker
	{

		public Object construct() {
			Thread.currentThread().setPriority(3);
			// The message level is lowered for the copy and set to 4 afterwards, the same as the
			// small-file path in mergeFiles.
			_dataManager.setMessageLevel(2);
			int status = _dataManager.copyFile(_secondDataManager, _secondDataManagerName);
			_dataManager.setMessageLevel(4);
			if (_cancelCopy) copyCancelled(status);
			else
				finishedCopy(status);
			// A negative status or severe error is shown after the finished or cancelled notice.
			if (status < 0  || _dataManager.checkForSevereError() ) errorProcessing();
			return null;
		}

	}

	class SymWindow extends WindowAdapter
	{
		public void windowClosing(WindowEvent event)
		{
			// Only closing this frame ends the program; the listener ignores other windows.
			Object object = event.getSource();
			if (object == ListSelection.this)
				JFrame1_WindowClosing(event);
		}
	}


	  /********************************************ListSelection**********
	    protected void buildToolBar() - builds the tool bar panel
	  **************************************************************************/
	  protected void buildToolBar() 
	  {
	  	// All buttons are created, but which ones are added depends on the mode. Browser,
	  	// plot-only and full-function modes get Open, Plot, Tabulate, Graphical Edit and Math. Any
	  	// other mode value also adds New, Save, Cut, Copy, Paste and Print, which start disabled
	  	// and get no listener.
	  	jPanelToolBar = new javax.swing.JPanel();
	    jPanelToolBar.setBorder(new javax.swing.border.EtchedBorder());
	    jPanelToolBar.setLayout(new BorderLayout());
	    GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
	    gridBagConstraints1.gridx = 0;
	    gridBagConstraints1.gridy = 0;
	    gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
	    gridBagConstraints1.weightx = 1;
	    gridBagConstraints1.anchor = GridBagConstraints.NORTH;
	    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
	    gridBagConstraints1.insets = _insets0000;
	    getContentPane().add(jPanelToolBar, gridBagConstraints1);
	    
	    // Create a toolbar 
		   jToolBar1 = new javax.swing.JToolBar();
		   gridBagConstraints1 = new java.awt.GridBagConstraints();
		   gridBagConstraints1.gridx = 0;
		   gridBagConstraints1.gridy = 0;
		   gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
		   gridBagConstraints1.weightx = 1;
		   gridBagConstraints1.anchor = GridBagConstraints.NORTH;
		   gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		   gridBagConstraints1.insets = _insets0000;
		   jPanelToolBar.add(jToolBar1, BorderLayout.WEST);
		
		   // Created disabled; it is added only in the fallback toolbar layout.
		   OpenNewTool = new FlatPanelButton();
		   OpenNewTool.setMargin(new java.awt.Insets(3, 4, 3, 4));  
		   OpenNewTool.setActionCommand("OpenNew");  
		   OpenNewTool.setToolTipText("New");  
		   OpenNewTool.setFont( _dialogBold12 );  
		   OpenNewTool.setEnabled(false);
		   OpenNewTool.setIcon(RmaImage.getImageIcon("Images/New.gif"));
		
		   OpenOldTool = new FlatPanelButton();
		   OpenOldTool.setMargin(new java.awt.Insets(3, 4, 3, 4));
		   OpenOldTool.setVerticalAlignment(javax.swing.SwingConstants.TOP);  
		   OpenOldTool.setActionCommand("OpenFileDialog");  
		   OpenOldTool.setToolTipText("Open");  
		   OpenOldTool.setBounds(23, 2, 7, 7);  
		   OpenOldTool.setFont( _dialogBold12 );  
		   // Open is added before the mode branches, so it appears in every mode.
		   jToolBar1.add(OpenOldTool);
		   OpenOldTool.setIcon(RmaImage.getImageIcon("Images/Open.gif"));
		
		   SaveTool = new FlatPanelButton();
		   SaveTool.setMargin(new java.awt.Insets(3, 4, 3, 4));  
		   SaveTool.setActionCommand("Save");  
		   SaveTool.setToolTipText("Save");  
		   SaveTool.setFont( _dialogBold12 );  
		   SaveTool.setEnabled(false);
		   SaveTool.setIcon(RmaImage.getImageIcon("Images/Save.gif"));
		
		   // Invisible button placed between button groups in the toolbar.
		   spacer1 = new javax.swing.JButton();
		   spacer1.setVisible(false);
		   spacer1.setBounds(37, 2, 7, 7);  
		   spacer1.setFont(_dialogBold12);  
		
		   CutTool = new FlatPanelButton();
		   CutTool.setMargin(new java.awt.Insets(3, 4, 3, 4));  
		   CutTool.setActionCommand("Cut");
		   CutTool.setToolTipText("Cut");  
		   CutTool.setFont( _dialogBold12 );  
		   CutTool.setEnabled(false);
		   CutTool.setIcon(RmaImage.getImageIcon("Images/Cut.gif"));
		
		   CopyTool = new FlatPanelButton();
		   CopyTool.setMargin(new java.awt.Insets(3, 4, 3, 4));
		   CopyTool.setVerticalAlignment(javax.swing.SwingConstants.TOP);  
		   CopyTool.setActionCommand("Copy");  
		   CopyTool.setToolTipText("Copy");  
		   CopyTool.setFont( _dialogBold12 );  
		   CopyTool.setEnabled(false);
		   CopyTool.setIcon(RmaImage.getImageIcon("Images/Copy.gif"));
		
		   PasteTool = new FlatPanelButton();
		   PasteTool.setMargin(new java.awt.Insets(0, 0, 0, 0));  
		   PasteTool.setActionCommand("Paste");  
		   PasteTool.setToolTipText("Paste");  
		   PasteTool.setFont( _dialogBold12 );  
		   PasteTool.setEnabled(false);
		   PasteTool.setIcon(RmaImage.getImageIcon("Images/paste.gif"));
		
		   spacer2 = new javax.swing.JButton();
		   spacer2.setVisible(false);
		   spacer2.setBounds(65, 2, 7, 7);  
		   spacer2.setFont(_dialogBold12);
		
		   PrintTool = new FlatPanelButton();
		   PrintTool.setMargin(new java.awt.Insets(3, 4, 3, 4));  
		   PrintTool.setActionCommand("Print");
		   PrintTool.setToolTipText("Print");  
		   PrintTool.setFont( _dialogBold12 );  
		   PrintTool.setEnabled(false);
		   PrintTool.setIcon(RmaImage.getImageIcon("Images/Print.gif"));
		
		   spacer3 = new javax.swing.JButton();
		   spacer3.setBorderPainted(false);
		   spacer3.setVisible(false);
		   spacer3.setBounds(79, 2, 7, 7);  
		   spacer3.setFont(_dialogBold12);  
		
		   PlotTool = new FlatPanelButton();
		   PlotTool.setMargin(new java.awt.Insets(0, 0, 0, 0));  
		   PlotTool.setActionCommand("Plot");  
		   PlotTool.setToolTipText("Plot");  
		   PlotTool.setFont( _dialogBold12 );  
		   PlotTool.setIcon(RmaImage.getImageIcon("Images/plot.gif"));
		
		   TabulateTool = new FlatPanelButton();
		   TabulateTool.setMargin(new java.awt.Insets(0, 0, 0, 0));  
		   TabulateTool.setActionCommand("Tabulate");  
		   TabulateTool.setToolTipText("Tabulate");  
		   TabulateTool.setBounds(93, 2, 7, 7);  
		   TabulateTool.setFont( _dialogBold12 );  
		   TabulateTool.setIcon(RmaImage.getImageIcon("Images/tabulate.gif"));
		
		   spacer4 = new javax.swing.JButton();
		   spacer4.setBorderPainted(false);
		   spacer4.setVisible(false);
		   spacer4.setBounds(107, 2, 7, 7);  
		   spacer4.setFont(_dialogBold12);  
		
		   GraphicalEditTool = new FlatPanelButton();
		   GraphicalEditTool.setMargin(new java.awt.Insets(0, 0, 0, 0));  
		   GraphicalEditTool.setActionCommand("Graphical Edit");  
		   GraphicalEditTool.setToolTipText("Graphical Edit");  
		   GraphicalEditTool.setBounds(121, 2, 7, 7);  
		   GraphicalEditTool.setFont( _dialogBold12 );  
		   GraphicalEditTool.setIcon(RmaImage.getImageIcon("Images/graphicaledit.gif"));
		
		   MathFunctionTool = new FlatPanelButton();
		   MathFunctionTool.setMargin(new java.awt.Insets(0, 0, 0, 0));  
		   MathFunctionTool.setActionCommand("Math Functions");  
		   MathFunctionTool.setToolTipText("Math Functions");  
		   MathFunctionTool.setBounds(135, 2, 7, 7);  
		   MathFunctionTool.setFont( _dialogBold12 );  
		   MathFunctionTool.setIcon(RmaImage.getImageIcon("Images/mathfunction.gif"));
		
			//modify toolbar based on mode
		   if (_mode == BROWSER || _mode == PLOT_ONLY)
		   {
		   	jToolBar1.add(spacer1);
		   	jToolBar1.add(PlotTool);
		   	jToolBar1.add(TabulateTool);
		   	jToolBar1.add(spacer2);
		   	jToolBar1.add(GraphicalEditTool);
		   	jToolBar1.add(MathFunctionTool);
				
		   	OpenOldTool.addActionListener(lSymAction);
		   	PlotTool.addActionListener(lSymAction);
		   	TabulateTool.addActionListener(lSymAction);
		   	GraphicalEditTool.addActionListener(lSymAction);
		   	MathFunctionTool.addActionListener(lSymAction);
		   }
		   else if (_mode == FULL_FUNCTION) 
		   {
		   	jToolBar1.add(spacer1);
		   	jToolBar1.add(PlotTool);
		   	jToolBar1.add(TabulateTool);
		   	jToolBar1.add(spacer2);
		   	jToolBar1.add(GraphicalEditTool);
		   	jToolBar1.add(MathFunctionTool);
				
		   	OpenOldTool.addActionListener(lSymAction);
		   	PlotTool.addActionListener(lSymAction);
		   	TabulateTool.addActionListener(lSymAction);
		   	GraphicalEditTool.addActionListener(lSymAction);
		   	MathFunctionTool.addActionListener(lSymAction);
		   } else
		   {
		   	jToolBar1.add(OpenNewTool);
		   	jToolBar1.add(SaveTool);
		   	jToolBar1.add(spacer1);
		   	jToolBar1.add(CutTool);
		   	jToolBar1.add(CopyTool);
		   	jToolBar1.add(PasteTool);
		   	jToolBar1.add(spacer2);
		   	jToolBar1.add(PrintTool);
		   	jToolBar1.add(spacer3);
		   	jToolBar1.add(PlotTool);
		   	jToolBar1.add(TabulateTool);
		   	jToolBar1.add(spacer4);
		   	jToolBar1.add(GraphicalEditTool);
		   	jToolBar1.add(MathFunctionTool);
				
		   	OpenOldTool.addActionListener(lSymAction);
		   	PlotTool.addActionListener(lSymAction);
		   	TabulateTool.addActionListener(lSymAction);
		   	GraphicalEditTool.addActionListener(lSymAction);
		   	MathFunctionTool.addActionListener(lSymAction);
		   }
	  }

	  /********************************************ListSelection**********
	    protected void buildFilenamePanel() - builds the file name panel
	  **************************************************************************/
	  protected void buildFilenamePanel()
	  {
	  	// File name row: typing a name and pressing Enter opens it through
	  	// fileName_actionPerformed. Below it is a flow row of status labels, whose text
	  	// newTableView, updateSelectionShownNumber and updateFileStats replace whole.
	  	jPanelFileName = new javax.swing.JPanel();
	    GridBagLayout gridBagLayout = new GridBagLayout();
	    jPanelFileName.setLayout(gridBagLayout);
	    jPanelFileName.setBounds(0, 16, 734, 43);
	    jPanelFileName.setFont( _dialogPlain12 );
	    jPanelFileName.setForeground(new java.awt.Color(0, 0, 0));
	    jPanelFileName.setBorder(new javax.swing.border.EtchedBorder());
	    GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
	    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
	    gridBagConstraints.weightx = 1;
	    gridBagConstraints.anchor = GridBagConstraints.NORTH;
	    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	    gridBagConstraints.insets = new java.awt.Insets(8, 20, 2, 20);
	    getContentPane().add(jPanelFileName, gridBagConstraints);
	    fileNameLabel = new javax.swing.JLabel("File Name:");
	    fileNameLabel.setDisplayedMnemonic('N');
	    fileNameLabel.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
	    fileNameLabel.setFont( _dialogBold12 );
	    fileNameLabel.setForeground(new java.awt.Color(0, 0, 0));
	    gridBagConstraints = new java.awt.GridBagConstraints();
	    // RELATIVE puts the label in every cell but the last of the row; the field that follows
	    // with REMAINDER takes the rest and stretches horizontally.
	    gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
	    gridBagConstraints.anchor = GridBagConstraints.WEST;
	    gridBagConstraints.fill = GridBagConstraints.NONE;
	    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
	    jPanelFileName.add(fileNameLabel, gridBagConstraints);
	    fileName = new RmaJTextField();
	    fileNameLabel.setLabelFor(fileName);
	    fileName.setMargin(new java.awt.Insets(0, 2, 0, 0));
	    fileName.setToolTipText("HEC-DSS filename");
	    fileName.setFont(_sansSerifPlain12);
	    gridBagConstraints = new java.awt.GridBagConstraints();
	    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
	    gridBagConstraints.gridheight = GridBagConstraints.RELATIVE;
	    gridBagConstraints.weightx = 1;
	    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	    gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 20);
	    jPanelFileName.add(fileName, gridBagConstraints);
	    // Enter in the field fires an action event, which SymAction routes to
	    // fileName_actionPerformed.
	    fileName.addActionListener(lSymAction);
	    
	    // Setup file info panel.
		   jPanelFileInfo = new javax.swing.JPanel();
		   jPanelFileInfo.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT, 5, 2));
		   jPanelFileInfo.setFont( _dialogPlain12 );
		   jPanelFileInfo.setForeground(Color.black);
		   gridBagConstraints = new java.awt.GridBagConstraints();
		   gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		   gridBagConstraints.gridheight = GridBagConstraints.RELATIVE;
		   gridBagConstraints.weightx = 1;
		   gridBagConstraints.anchor = GridBagConstraints.WEST;
		   gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		   gridBagConstraints.insets = _insets0000;
		   jPanelFileName.add(jPanelFileInfo, gridBagConstraints);
		   // Initial text only; newTableView replaces it with the count of rows currently shown.
		   jLabelPathsShown = new javax.swing.JLabel("Pathnames Shown:  0");
		   jLabelPathsShown.setToolTipText("Number of pathnames shown in the catalog list");
		   jLabelPathsShown.setFont(_dialogPlain11);
		   jLabelPathsShown.setForeground(Color.black);
		   jPanelFileInfo.add(jLabelPathsShown);
		
		   jLabelPathsSelected = new javax.swing.JLabel("       Pathnames Selected:  0");
		   jLabelPathsSelected.setAlignmentX(1F);
		   jLabelPathsSelected.setToolTipText("Number of pathnames in Selection List");
		   jLabelPathsSelected.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
		   jLabelPathsSelected.setBounds(304, 5, 131, 14);
		   jLabelPathsSelected.setFont( _dialogPlain11 );
		   jLabelPathsSelected.setForeground(Color.black);
		   jPanelFileInfo.add(jLabelPathsSelected);
		
		   jLabelPathsFile = new javax.swing.JLabel("       Pathnames in File:  0");
		   jLabelPathsFile.setAlignmentX(1F);
		   jLabelPathsFile.setToolTipText("Total number of pathnames in the DSS file");
		   jLabelPathsFile.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
		   jLabelPathsFile.setFont( _dialogPlain11 );
		   jLabelPathsFile.setForeground(Color.black);
		   jPanelFileInfo.add(jLabelPathsFile);
		
		   jLabelFileSize = new javax.swing.JLabel("       File Size:  0.0  KB");
		   jLabelFileSize.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
		   jLabelFileSize.setFont( _dialogPlain11 );
		   jLabelFileSize.setForeground(Color.black);
		   jPanelFileInfo.add(jLabelFileSize);
		
		   jLabelFileReadOnly = new javax.swing.JLabel(" ");
		   jLabelFileReadOnly.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
		   jLabelFileReadOnly.setFont( _dialogBold11 );
		   jLabelFileReadOnly.setForeground(Color.black);
		   jPanelFileInfo.add(jLabelFileReadOnly);
	  }

    /**
     * Serves both the catalog table and the selection list. The handler is picked by which
     * selection model sent the event.
     */
    class PathnameListSelectionModel implements ListSelectionListener
    {

        public void valueChanged(ListSelectionEvent e)
        {
            Object object = e.getSource();
            if (object == _pathnameListSelectionModel)
            {
                pathnameTable_selection(e);
            }
            else if (object == _selectedListSelectionModel)
            {
                selectedList_selection(e);
            }
        }
    }

    // =========================================
    /**
     * Mouse listener class for pathnameTable and selectedListDisplay.
     */
    // =========================================
    class SymMouse extends java.awt.event.MouseAdapter
    {

        public void mouseClicked(java.awt.event.MouseEvent event)
        {
            // Clicks are ignored while a long merge or squeeze runs.
            if (_copyProgressBar != null)
            {
                return;
            }
            Object object = event.getSource();
            if (object == _selectedListDisplay)
            {
                selectedList_mouseClicked(event);
            }
            else if (object == _pathnameTable)
            {
                pathnameTable_mouseClicked(event);
            }
        }
    }

    /**
     * Builds the search panel with the pathname search field and the
     * part search combo boxes.
     */
    protected void buildFilterPanel()
    {
        // Two alternative search panels are built: a text field for a string search, and a two-row
        // grid of six part combos laid out A, C, E over B, D, F. setSearchPanel places only one of
        // them in searchPanel according to _searchByParts, and the View menu can swap them later.
        searchPanel = new JPanel();
        GridBagLayout gridBagLayout = new GridBagLayout();
        searchPanel.setLayout(gridBagLayout);
        searchPanel.setBounds(0, 69, 734, 29);
        searchPanel.setFont(_dialogPlain12);
        searchPanel.setForeground(new Color(0, 0, 0));
        searchPanel.setBorder(new javax.swing.border.EtchedBorder());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 20, 5, 20);
        getContentPane().add(searchPanel, gbc);

        pathnameSearchPanel = new JPanel();
        gridBagLayout = new GridBagLayout();
        pathnameSearchPanel.setLayout(gridBagLayout);
        pathnameSearchPanel.setFont(_dialogPlain12);
        pathnameSearchPanel.setForeground(new Color(0));

        // String search row: label, field and Search button; pressing Enter in the field or
        // clicking the button runs searchByString.
        searchPathnameLabel = new JLabel("Search Pathnames:");
        searchPathnameLabel.setDisplayedMnemonic('P');
        searchPathnameLabel.setFont(_dialogBold11);
        searchPathnameLabel.setForeground(new Color(0, 0, 0));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0, 5, 0, 10);
        pathnameSearchPanel.add(searchPathnameLabel, gbc);

        searchString = new RmaJTextField();
        searchString.setMargin(new Insets(0, 2, 0, 0));
        searchString.setToolTipText("Show all pathnames containing this string");
        searchString.setFont(_sansSerifPlain12);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = _insets0000;
        pathnameSearchPanel.add(searchString, gbc);
        searchString.addActionListener(lSymAction);

        jButtonSearchString = new JButton("Search");
        jButtonSearchString.setMnemonic('S');
        jButtonSearchString.setActionCommand("Search");
        jButtonSearchString.setFont(_dialogPlain12);
        jButtonSearchString.setForeground(new Color(0));
        jButtonSearchString.addActionListener(lSymAction);
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.insets = new Insets(6, 5, 6, 5);
        pathnameSearchPanel.add(jButtonSearchString, gbc);


        partsSearchPanel = new JPanel();
        gridBagLayout = new GridBagLayout();
        partsSearchPanel.setLayout(gridBagLayout);

        jLabelSearch = new JLabel("Search");
        jLabelSearch.setDisplayedMnemonic('S');
        jLabelSearch.setFont(_dialogBold11);
        jLabelSearch.setForeground(new Color(0, 0, 0));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(2, 5, 0, 0);
        partsSearchPanel.add(jLabelSearch, gbc);


        jLabelParts = new JLabel("By Parts:");
        jLabelParts.setFont(_dialogBold11);
        jLabelParts.setForeground(new Color(0, 0, 0));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(1, 5, 0, 0);
        partsSearchPanel.add(jLabelParts, gbc);


        AComboLabel = new JLabel("A:");
        jLabelSearch.setLabelFor(AComboLabel);
        AComboLabel.setFont(_dialogPlain12);
        AComboLabel.setForeground(new Color(0, 0, 0));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = _insets01500;
        partsSearchPanel.add(AComboLabel, gbc);

        _partsComboBox[0].setFont(_dialogPlain12);
        _partsComboBox[0].setForeground(new Color(0));
        _partsComboBox[0].setToolTipText("Show all pathnames with this A part.");
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = _insets0400;
        // ipadx widens each combo 85 pixels beyond its preferred width, so long part values stay
        // readable.
        gbc.ipadx = 85;
        gbc.ipady = 0;
        partsSearchPanel.add(_partsComboBox[0], gbc);

        CComboLabel = new JLabel("C:");
        CComboLabel.setFont(_dialogPlain12);
        CComboLabel.setForeground(new Color(0, 0, 0));
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = _insets01500;
        partsSearchPanel.add(CComboLabel, gbc);

        _partsComboBox[2].setFont(_dialogPlain12);
        _partsComboBox[2].setForeground(new Color(0));
        _partsComboBox[2].setToolTipText("Show all pathnames with this C part.");
        gbc = new GridBagConstraints();
        gbc.gridx = 4;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = _insets0400;
        gbc.ipadx = 85;
        gbc.ipady = 0;
        partsSearchPanel.add(_partsComboBox[2], gbc);


        EComboLabel = new JLabel("E:");
        EComboLabel.setFont(_dialogPlain12);
        EComboLabel.setForeground(new Color(0, 0, 0));
        gbc = new GridBagConstraints();
        gbc.gridx = 5;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = _insets01500;
        partsSearchPanel.add(EComboLabel, gbc);

        _partsComboBox[4].setFont(_dialogPlain12);
        _partsComboBox[4].setForeground(new Color(0, 0, 0));
        _partsComboBox[4].setToolTipText("Show all pathnames with this E part.");
        gbc = new GridBagConstraints();
        gbc.gridx = 6;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = _insets0400;
        gbc.ipadx = 85;
        gbc.ipady = 0;
        partsSearchPanel.add(_partsComboBox[4], gbc);

        BComboLabel = new JLabel("B:");
        BComboLabel.setFont(_dialogPlain12);
        BComboLabel.setForeground(new Color(0, 0, 0));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        // The second-row components span two grid rows.
        gbc.gridheight = 2;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = _insets01500;
        partsSearchPanel.add(BComboLabel, gbc);

        _partsComboBox[1].setFont(_dialogPlain12);
        _partsComboBox[1].setForeground(new Color(0, 0, 0));
        _partsComboBox[1].setToolTipText("Show all pathnames with this B part.");
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.gridheight = 2;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = _insets0400;
        gbc.ipadx = 85;
        gbc.ipady = 0;
        partsSearchPanel.add(_partsComboBox[1], gbc);

        DComboLabel = new JLabel("D:");
        DComboLabel.setFont(_dialogPlain12);
        DComboLabel.setForeground(new Color(0, 0, 0));
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 1;
        gbc.gridheight = 2;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = _insets01500;
        partsSearchPanel.add(DComboLabel, gbc);

        _partsComboBox[3].setFont(_dialogPlain12);
        _partsComboBox[3].setForeground(new Color(0));
        _partsComboBox[3].setToolTipText("Show all pathnames with this D part.");
        gbc = new GridBagConstraints();
        gbc.gridx = 4;
        gbc.gridy = 1;
        gbc.gridheight = 2;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = _insets0400;
        gbc.ipadx = 85;
        gbc.ipady = 0;
        partsSearchPanel.add(_partsComboBox[3], gbc);



        FComboLabel = new JLabel("F:");
        FComboLabel.setFont(_dialogPlain12);
        FComboLabel.setForeground(new Color(0, 0, 0));
        gbc = new GridBagConstraints();
        gbc.gridx = 5;
        gbc.gridy = 1;
        gbc.gridheight = 2;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = _insets01500;
        partsSearchPanel.add(FComboLabel, gbc);

        _partsComboBox[5].setFont(_dialogPlain12);
        _partsComboBox[5].setForeground(new Color(0));
        _partsComboBox[5].setToolTipText("Show all pathnames with this F part.");
        gbc = new GridBagConstraints();
        gbc.gridx = 6;
        gbc.gridy = 1;
        gbc.gridheight = 2;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = _insets0400;
        gbc.ipadx = 85;
        gbc.ipady = 0;
        partsSearchPanel.add(_partsComboBox[5], gbc);

        // A choice in combo i runs searchByParts(i), which narrows the table to the matching rows
        // and remembers that combo's full list.
        for (int i = 0; i < 6; i++)
        {
            _partsComboBox[i].addActionListener(lSymAction);
        }

        jButtonSearchParts = new JButton("Search");
        jButtonSearchParts.setActionCommand("Search");
        jButtonSearchParts.setFont(_dialogPlain12);
        jButtonSearchParts.setForeground(new Color(0));
        jButtonSearchParts.addActionListener(lSymAction);
        gbc = new GridBagConstraints();
        gbc.gridx = 7;
        gbc.gridy = 0;
        gbc.gridheight = 2;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(6, 12, 0, 12);

        ((GridBagLayout) partsSearchPanel.getLayout()).setConstraints(jButtonSearchParts, gbc);
        // Installs the panel chosen by the stored search method.
        setSearchPanel();


    }

    /**
     * Builds the selection panel class out of the JSplitPane.
     */
    protected void buildSelectionPanel()
    {


        // The upper half of a vertical split holds the catalog table and the lower half the
        // selection list. The table shows a TableSorter wrapping the view's model, so a view row
        // must be mapped back through column 0, which holds the model row number, as
        // addToSelection does.
        jPanelPathList = new JPanel(new GridLayout(1, 1, 0, 0));
        jPanelPathList.setBounds(20, 100, 694, 287);
        jPanelPathList.setFont(_dialogPlain11);
        jPanelPathList.setForeground(new Color(0, 0, 0));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(2, 20, 0, 20);

        getContentPane().add(jPanelPathList, gbc);

        _selectedScrollPane = new JScrollPane();
        _selectedScrollPane.setOpaque(true);
        _selectedScrollPane.setFont(_dialogPlain11);
        _selectedScrollPane.setForeground(new Color(0, 0, 0));
        _selectedScrollPane.setMinimumSize(new Dimension(300, 40));


        _selectedListDisplay = new JList();
        _selectedListDisplay.setFont(_dialogPlain11);
        _selectedListDisplay.setForeground(new Color(0, 0, 0));


        _selectedScrollPane.getViewport().add(_selectedListDisplay);

        _pathnameList = new VectorSet();
        // The first model follows the view loaded from Preferences in setup.
        if (_viewState == PATHNAME_LIST)
        {
            _tableModel = new ListTableModel();
        }
        else if (_viewState == PATHNAME_PARTS)
        {
            _tableModel = new PartsTableModel();
        }
        else if (_viewState == CONDENSED_CATALOG)
        {
            _tableModel = new CondensedTableModel();
        }
        else if (_viewState == NO_PATHNAMES)
        {
            _tableModel = new NoPathnamesTableModel();
        }

        _tableSorter =
                new TableSorter(_tableModel);

        _pathnameTable = new JTable(_tableSorter);
        // Clicking a column header sorts the rows; the underlying model rows stay where they are.
        _tableSorter.addMouseListenerToHeaderInTable(_pathnameTable);

        _pathnameScrollPane = new JScrollPane(_pathnameTable);
        _pathnameScrollPane.setMinimumSize(new Dimension(300, 40));
        _pathnameTable.setFont(_dialogPlain11);

        SymMouse aSymMouse = new SymMouse();
        // Selection changes in both lists go to the shared listener that enables Select or
        // De-Select; mouse clicks go to SymMouse for double-click handling.
        _selectedListSelectionModel = _selectedListDisplay.getSelectionModel();
        _selectedListSelectionModel.addListSelectionListener(new PathnameListSelectionModel());
        _selectedListDisplay.addMouseListener(aSymMouse);
        _pathnameListSelectionModel = _pathnameTable.getSelectionModel();
        _pathnameListSelectionModel.addListSelectionListener(new PathnameListSelectionModel());
        _pathnameTable.addMouseListener(aSymMouse);
        adjustTableWidths();
        jSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, _pathnameScrollPane, _selectedScrollPane);
        _selectedScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        // JList.setListData(Vector) builds a model that reads the vector directly but is not
        // notified when the vector changes, so the methods below call it again after changing
        // _selectionList.
        _selectedListDisplay.setListData(_selectionList);
        jSplitPane.setDividerSize(4);
        // 80% goes to the table until setVisible applies the stored divider position.
        jSplitPane.setDividerLocation(0.8);
        jSplitPane.validate();
        // Resizes of the split pane and of the selection pane drive componentResized, which keeps
        // the selection pane's height.
        jSplitPane.addComponentListener(this);
        _selectedScrollPane.addComponentListener(this);

        jPanelPathList.add(jSplitPane);


        SymKey aSymKey = new SymKey();
        jPanelPathList.addKeyListener(aSymKey);
        
        
        validate();
    }

	protected void buildSelectionButtons(){
		// Select, De-Select and Clear Selections always appear. Restore Selections and Set Time
		// Window are added outside browser mode, and Add and Replace Pathnames only in browser
		// mode. Buttons that are not added are still created, because other methods enable and
		// disable them.
		jPanelSelectButt = new JPanel();
	 	jPanelSelectButt.setLayout(new FlowLayout(FlowLayout.CENTER,20,3));	
		jPanelSelectButt.setBounds(0,387,734,45);
		jPanelSelectButt.setFont(_dialogPlain11);
		jPanelSelectButt.setForeground(new Color(0,0,0));

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.RELATIVE; 
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(6,0,6,0); 
		this.getContentPane().add(jPanelSelectButt, gbc);
	
		selectButton = new JButton("Select");
		selectButton.setMnemonic('l');
		selectButton.setActionCommand("Select");
		selectButton.setToolTipText("Add highlighted pathname(s) to selection list");
		selectButton.setBounds(122,10,65,25);
		selectButton.setFont(_dialogPlain11);
		selectButton.setForeground(new Color(0,0,0));
		jPanelSelectButt.add(selectButton);
		selectButton.addActionListener(lSymAction);
	
		unselect = new JButton("De-Select");
		unselect.setMnemonic('t');
		unselect.setActionCommand("De-Select");
		unselect.setToolTipText("Remove highlighted pathname(s) from the selection list");
		unselect.setBounds(192,10,81,25);
		unselect.setFont(_dialogPlain11);
		unselect.setForeground(new Color(0,0,0));
		jPanelSelectButt.add(unselect);
		unselect.addActionListener(lSymAction);
	
		clearSelection = new JButton("Clear Selections");
		clearSelection.setMnemonic('C');
		clearSelection.setActionCommand("Clear Selections");
		clearSelection.setToolTipText("Remove all pathnames from the selection list");
		clearSelection.setBounds(278,10,59,25);
		clearSelection.setFont(_dialogPlain11);
		clearSelection.setForeground(new Color(0,0,0));
		jPanelSelectButt.add(clearSelection);
		clearSelection.addActionListener(lSymAction);
	
		// created but not added to the panel
		jButtonModifySelection = new JButton("Modify");
		jButtonModifySelection.setMnemonic('M');
		jButtonModifySelection.setActionCommand("Modify");
		jButtonModifySelection.setToolTipText("Change a selected pathname or its time window");
		jButtonModifySelection.setBounds(420,10,67,25);
		jButtonModifySelection.setFont(_dialogPlain11);
		jButtonModifySelection.setForeground(new Color(0,0,0));
		
		restoreSelections = new JButton("Restore Selections");
		restoreSelections.setMnemonic('R');
		restoreSelections.setActionCommand("Restore Selections");
		restoreSelections.setToolTipText("Restore pathnames from the previous selection list");
		restoreSelections.setBounds(342,10,73,25);
		restoreSelections.setFont(_dialogPlain11);
		restoreSelections.setForeground(new Color(0,0,0));
		if (_mode!=BROWSER) {
			jPanelSelectButt.add(restoreSelections);
			restoreSelections.addActionListener(lSymAction);
		}
		
		jButtonSetTimeWindow = new JButton("Set Time Window");
		jButtonSetTimeWindow.setMnemonic('W');
		jButtonSetTimeWindow.setToolTipText("Set a Time Window for time series data sets");
		jButtonSetTimeWindow.setActionCommand("Set Time Window");
		jButtonSetTimeWindow.setBounds(492,10,119,25);
		jButtonSetTimeWindow.setFont(_dialogPlain11);
		jButtonSetTimeWindow.setForeground(new Color(0,0,0));
		if (_mode!=BROWSER) {
			jPanelSelectButt.add(jButtonSetTimeWindow);
			jButtonSetTimeWindow.addActionListener(lSymAction);
		}
		
			jButtonAddPathnames = new JButton("Add Pathnames");
			jButtonAddPathnames.setMnemonic('A');
			jButtonAddPathnames.setActionCommand("Add Pathnames");
			jButtonAddPathnames.setToolTipText("Add selected pathnames to the current list");
			jButtonAddPathnames.setBounds(342,10,73,25);
			jButtonAddPathnames.setFont(_dialogPlain11);
			jButtonAddPathnames.setForeground(new Color(0,0,0));
		if (_mode==BROWSER) {
			jPanelSelectButt.add(jButtonAddPathnames);
			jButtonAddPathnames.addActionListener(lSymAction);
		}
	
			jButtonReplacePathnames = new JButton("Replace Pathnames");
			jButtonReplacePathnames.setMnemonic('R');
			jButtonReplacePathnames.setActionCommand("Replace Pathnames");
			jButtonReplacePathnames.setToolTipText("Replace the list with the selected pathnames");
			jButtonReplacePathnames.setBounds(492,10,119,25);
			jButtonReplacePathnames.setFont(_dialogPlain11);
			jButtonReplacePathnames.setForeground(new Color(0,0,0));
		if (_mode==BROWSER) {
			jPanelSelectButt.add(jButtonReplacePathnames);
			jButtonReplacePathnames.addActionListener(lSymAction);
		}
	}  //buildSelectionButtons()

	protected void buildMessageField(){
		// Bottom row of the window; it shows the time window and plot options and is rewritten by
		// updateMessageField.
		messageField = new JLabel(_timeWindowMessage);
		messageField.setBounds(69,5,645,19);
		messageField.setFont(_sansSerifPlain12);
		messageField.setForeground(new Color(0,0,0));
		messageField.setToolTipText("Message panel");
	
		EtchedBorder x = new EtchedBorder();
		messageField.setBorder(x);
	
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// REMAINDER height makes this the last row of the content pane.
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0,20,0,20); // top, left, bottom, right
		this.getContentPane().add(messageField, gbc);
	}  //buildMessageField()

	protected void buildMenu() {
		
		//Main Menu Bar
		mainMenuBar = new JMenuBar();
		
		// file menu
		menu1            = new JMenu("File");
		// Items are built in every mode, but some are added only in FULL_FUNCTION: the two edit
		// items, Delete Records, Undelete and the whole Utilities menu. Most data items start
		// disabled; updateSelectionIcons and updateMenuItems enable them once a file is open and
		// pathnames are selected.
		menu1.setMnemonic('F');
		miNew            = new JMenuItem("New");
		miNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,ActionEvent.CTRL_MASK,false));
		miNew.setMnemonic('N');
		miNew.setEnabled(true);
		miOpen           = new JMenuItem("Open...");
		miOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,ActionEvent.CTRL_MASK,false));
		miOpen.setMnemonic('O');
		miClose          = new JMenuItem("Close DSS File(s)");
		miClose.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,ActionEvent.CTRL_MASK,false));
		miClose.setMnemonic('C');
		
		miPrintPreview   = new JMenuItem("Print Catalog Preview...");
		miPrint          = new JMenuItem("Print Catalog...");
		miPrint.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,ActionEvent.CTRL_MASK,false));
		miPrint.setMnemonic('P');
		
		// An embedded window only closes, so its item is labelled Close.
		if ( _exitOnClose ) {
			miExit = new JMenuItem("Exit");
		}
		else {
			miExit = new JMenuItem("Close");
		}
		miExit.setMnemonic('x');
		miExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, ActionEvent.CTRL_MASK,false));

		// Fills the File menu. It must run after miExit exists, because the menu ends with that
		// item; it also tolerates a null _dataManager.
		updateFileMenu();

		mainMenuBar.add(menu1);
		
		// edit menu
		menu2            = new JMenu("Edit");
		menu2.setMnemonic('E');
		miEditData = new JMenuItem(new String("Tabular Edit..."));
		miEditData.setEnabled(false);
		miGraphicalEdit = new JMenuItem(new String("Graphical Edit..."));
		miGraphicalEdit.setEnabled(false);
		if (_mode==FULL_FUNCTION) {
			menu2.add(miEditData);			
			menu2.add(miGraphicalEdit);
			menu2.addSeparator();
		}
			
		// Enabled by updateMenuItems once a file is open.
		miSelectAll      = new JMenuItem("Select All");
		miSelectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,ActionEvent.CTRL_MASK,false));
		miSelectAll.setMnemonic('S');
		miSelectAll.setEnabled(false);
		menu2.add(miSelectAll);

		mainMenuBar.add(menu2);
		
		// View menu
		viewMenu = new JMenu("View");
		viewMenu.setMnemonic('V');

		// The four view items start unchecked; the block below checks the one matching the loaded
		// view.
		pathnameListCheckBox        = new JCheckBoxMenuItem("Pathname List");
		pathnameListCheckBox.setMnemonic('L');
		pathnameListCheckBox.setState(false);
		viewMenu.add(pathnameListCheckBox);

		pathnamePartsCheckBox        = new JCheckBoxMenuItem("Pathname Parts");
		pathnamePartsCheckBox.setMnemonic('P');
		pathnamePartsCheckBox.setState(false);
		viewMenu.add(pathnamePartsCheckBox);

		condensedCatalogCheckBox        = new JCheckBoxMenuItem("Condensed Catalog");
		condensedCatalogCheckBox.setMnemonic('C');
		condensedCatalogCheckBox.setState(false);
		viewMenu.add(condensedCatalogCheckBox);

		noPathnamesCheckBox        = new JCheckBoxMenuItem("No Pathnames");
		noPathnamesCheckBox.setMnemonic('N');
		noPathnamesCheckBox.setState(false);
		viewMenu.add(noPathnamesCheckBox);
		// check the box matching the current view state
		if (_viewState == PATHNAME_LIST) pathnameListCheckBox.setState(true);
		else if (_viewState == PATHNAME_PARTS) pathnamePartsCheckBox.setState(true);
		else if (_viewState == CONDENSED_CATALOG) condensedCatalogCheckBox.setState(true);
		else if (_viewState == NO_PATHNAMES) noPathnamesCheckBox.setState(true);

		viewMenu.addSeparator();

		miRefreshCatalog = new JMenuItem("Refresh Catalog");
		miRefreshCatalog.setMnemonic('R');
		miRefreshCatalog.setEnabled(false);
		viewMenu.add(miRefreshCatalog);

		viewMenu.addSeparator();
		
		pathnameStringSearch        = new JCheckBoxMenuItem("Search pathnames by string");
		pathnameStringSearch.setMnemonic('e');
		viewMenu.add(pathnameStringSearch);
		pathnamePartsSearch        = new JCheckBoxMenuItem("Search pathnames by parts");
		pathnamePartsSearch.setMnemonic('a');
		// The two search items behave as a pair; the stored method decides which one starts
		// checked.
		if (_searchByParts){
			pathnameStringSearch.setState(false);
			pathnamePartsSearch.setState(true);
		} else {
			pathnameStringSearch.setState(true);
			pathnamePartsSearch.setState(false);
		}
		viewMenu.add(pathnamePartsSearch);

		mainMenuBar.add(viewMenu);

		// Display menu
		menu3            = new JMenu("Display");
		menu3.setMnemonic('D');
		miPlot           = new JMenuItem("Plot");
		miPlot.setMnemonic('P');
		menu3.add(miPlot);
		miTabulate       = new JMenuItem("Tabulate");
		miTabulate.setMnemonic('T');
		menu3.add(miTabulate);
		menu3.addSeparator();
		miPlotOptions     = new JMenu("Plot Data Options");
		menu3.add(miPlotOptions);
		// Plot options toggle _normalize and _synchPlotTimes through SymItem; plot applies them to
		// time series.
		miNormalizePlot  = new JCheckBoxMenuItem("Normalize");
		miNormalizePlot.setState(false);
		miPlotOptions.add(miNormalizePlot);
		miSynchTimePlot = new JCheckBoxMenuItem("Sync data set times to first");
		miSynchTimePlot.setState(false);
		miPlotOptions.add(miSynchTimePlot);
		
		mainMenuBar.add(menu3);

		 // Utilities menu
		menuUtilities = new JMenu("Utilities");
		menuUtilities.setMnemonic('U');
		menuUtilities.setEnabled(true);
			miMath            = new JMenuItem("Math Functions...");
			miMath.setMnemonic('F');
			miMath.setEnabled(false);
			menuUtilities.add(miMath);
			menuUtilities.addSeparator();
		miDataEntry     = new JMenu("Manual Data Entry");
		miDataEntry.setMnemonic('E');
		miDataEntry.setEnabled(false);
		miTSDataEntry     = new JMenuItem("Time Series...");
		miDataEntry.add(miTSDataEntry);
		miPDDataEntry     = new JMenuItem("Paired Data...");
		miDataEntry.add(miPDDataEntry);
		menuUtilities.add(miDataEntry);
			miRenameRecords   = new JMenuItem("Rename Records");
			miRenameRecords.setMnemonic('R');
			miRenameRecords.setEnabled(false);
			menuUtilities.add(miRenameRecords);
			miDuplicateRecords = new JMenuItem("Duplicate Records");

			miDuplicateRecords.setMnemonic('D');
			miDuplicateRecords.setEnabled(false);
			menuUtilities.add(miDuplicateRecords);
			miCopyRecords     = new JMenuItem("Copy Records");
			miCopyRecords.setMnemonic('C');
			miCopyRecords.setEnabled(false);
			menuUtilities.add(miCopyRecords);
			miCut            = new JMenuItem("Cut");
			miCut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,ActionEvent.CTRL_MASK,false));
			miCut.setMnemonic('t');
			miCut.setEnabled(false);
			if (_mode==FULL_FUNCTION) {}
			miCopy           = new JMenuItem("Copy");
			miCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,ActionEvent.CTRL_MASK,false));
			miCopy.setMnemonic('C');
			miCopy.setEnabled(false);
			if (_mode==FULL_FUNCTION) {}
			miPaste          = new JMenuItem("Paste");
			miPaste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,ActionEvent.CTRL_MASK,false));
			miPaste.setMnemonic('P');
			if (_mode==FULL_FUNCTION) {}
			miPaste.setEnabled(false);
			miDelete         = new JMenuItem("Delete Records");
			// The Delete key triggers Delete Records directly.
			miDelete.setAccelerator(KeyStroke.getKeyStroke("DELETE"));
			miDelete.setMnemonic('D');
			miDelete.setEnabled(false);
			if (_mode==FULL_FUNCTION) { 
				menuUtilities.add(miDelete);
				}
			miUndelete       = new JMenu("Undelete");
			miUndelete.setEnabled(false);
			miUndeleteAll = new JMenuItem("All");
			miUndelete.add(miUndeleteAll);
			miUndeleteSelected = new JMenuItem("Select...");
			miUndelete.add(miUndeleteSelected);
			miUndo = new JMenuItem("Last Deleted");
			miUndo.setEnabled(false);
			miUndelete.add(miUndo);
			if (_mode==FULL_FUNCTION) {
				menuUtilities.add(miUndelete);
				}
	
		menuUtilities.addSeparator();
		miMergeFiles   = new JMenuItem("Merge Files");
		miMergeFiles.setMnemonic('M');
		miMergeFiles.setEnabled(false);
		menuUtilities.add(miMergeFiles);
		miSqueezeFile = new JMenuItem("Squeeze");
		miSqueezeFile.setMnemonic('q');
		miSqueezeFile.setEnabled(false);
		menuUtilities.add(miSqueezeFile);
		menuUtilities.addSeparator();

		// script items only when no client application is present
		if ( ! ClientAppCheck.haveClientApp() ){
		    miScripts     = new JMenuItem("Script Browser");
		    miScripts.setMnemonic('B');
		    menuUtilities.add(miScripts);
		    miScriptButtons     = new JMenuItem("Script Selector");
		    miScriptButtons.setMnemonic('S');
		    menuUtilities.add(miScriptButtons);
		    menuUtilities.addSeparator();
		}
				
		miDebug = new JMenuItem("DSS Status");
		miDebug.setMnemonic('t');
		menuUtilities.add(miDebug);

		 menuMemoryMonitor = new JMenuItem("Memory Monitor...",KeyEvent.VK_Y);
		 menuUtilities.add(menuMemoryMonitor);
		 // Hidden, but Ctrl+M still opens the monitor through the root pane binding registered
		 // below.
		 menuMemoryMonitor.setVisible(false);
		 menuMemoryMonitor.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M,ActionEvent.CTRL_MASK,false));

		miConsole = new JMenuItem("Console Output");
		// Hidden until setConsole supplies a console.
		miConsole.setVisible(false);
		menuUtilities.add(miConsole);
		
		if (_mode==FULL_FUNCTION){
			mainMenuBar.add(menuUtilities);
		}
		// Help menu
		menuHelp            = new JMenu("Help");
		menuHelp.setMnemonic('H');
		miAbout          = new JMenuItem("About");
		miAbout.setMnemonic('A');
		menuHelp.add(miAbout);
		mainMenuBar.add(menuHelp);
		
		// install the menu bar on this frame
		setJMenuBar(mainMenuBar);

		// attach action listeners to menu items
		miNew.addActionListener(lSymAction);
		miOpen.addActionListener(lSymAction);
		miClose.addActionListener(lSymAction);
		miPrint.addActionListener(lSymAction);
		miPrintPreview.addActionListener(lSymAction);
		miExit.addActionListener(lSymAction);
			miUndeleteAll.addActionListener(lSymAction);
			miUndeleteSelected.addActionListener(lSymAction);
			miUndo.addActionListener(lSymAction);
		miCut.addActionListener(lSymAction);
		miCopy.addActionListener(lSymAction);
		miPaste.addActionListener(lSymAction);
		miDelete.addActionListener(lSymAction);
		miEditData.addActionListener(lSymAction);
		miSelectAll.addActionListener(lSymAction);
		miPlot.addActionListener(lSymAction);
			miTabulate.addActionListener(lSymAction);
			miGraphicalEdit.addActionListener(lSymAction);
		miRefreshCatalog.addActionListener(lSymAction);
		miMath.addActionListener(lSymAction);
		miCopyRecords.addActionListener(lSymAction);
		miTSDataEntry.addActionListener(lSymAction);
		miPDDataEntry.addActionListener(lSymAction);
		miRenameRecords.addActionListener(lSymAction);
		miDuplicateRecords.addActionListener(lSymAction);
		miMergeFiles.addActionListener(lSymAction);
		miSqueezeFile.addActionListener(lSymAction);
		miDebug.addActionListener(lSymAction);
		menuMemoryMonitor.addActionListener(lSymAction);	
		// A hidden item's accelerator is not dispatched by the menu bar, so the root pane takes Ctrl+M.
		getRootPane().registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) { memoryMonitor_Action(); }
		}, menuMemoryMonitor.getAccelerator(), javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
		miAbout.addActionListener(lSymAction);
		miConsole.addActionListener(lSymAction);
		
		if (miScripts!=null) {
			miScripts.addActionListener(lSymAction);
			miScriptButtons.addActionListener(lSymAction);
		}

		// One item listener routes the view, search and plot option items to their handlers.
		SymItem lSymItem = new SymItem();
		pathnamePartsCheckBox.addItemListener(lSymItem);
		pathnameListCheckBox.addItemListener(lSymItem);
		condensedCatalogCheckBox.addItemListener(lSymItem);
		noPathnamesCheckBox.addItemListener(lSymItem);
		pathnameStringSearch.addItemListener(lSymItem);
		pathnamePartsSearch.addItemListener(lSymItem);
		miNormalizePlot.addItemListener(lSymItem);
		miSynchTimePlot.addItemListener(lSymItem);

	}//buildMenu()

    protected void updateFileMenu() {
        // Rebuilds the File menu from scratch, so it can run after every open and close. Close is
        // enabled when either manager has a file open. Up to six recent files follow, newest
        // first.
        menu1.removeAll();
        menu1.add(miNew);
        menu1.add(miOpen);
        boolean flag = false;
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

        // The array is sized to the whole history, but only the first six slots are filled.
        // SymAction compares the event source with each slot, and a null slot never matches.
        miPastFile = new JMenuItem[_pastFilesAccessed.size()];
        if (_pastFilesAccessed.size() > 0) {
            menu1.addSeparator();
        }
        int pastFilesSize = _pastFilesAccessed.size();
        if (pastFilesSize > 6) {
            pastFilesSize = 6;  //Only show the 6 (or less) latest files
        }

        for (int i = 0; i < pastFilesSize; i++) {
            // Example: with 8 names, i = 0 takes index 7, the newest, and i = 5 takes index 2.
            int j = (_pastFilesAccessed.size() - i) - 1;   //it is i+1 order.

            String filename = (String) _pastFilesAccessed.get(j);
            int position = i + 1;     //This is the display position
            miPastFile[i] = new JMenuItem(filename);
            // The action command carries the file name, which SymAction passes to openDSSFile.
            miPastFile[i].setActionCommand(filename);
            // Positions 1 to 6 each give a single digit, so the digit works as the mnemonic.
            char c = (Integer.toString(position)).charAt(0);     //get the first character
            miPastFile[i].setMnemonic(c);
            //see if file really exists
            if (_dataManager != null && !_dataManager.doesDSSFileExist(filename)) {
                miPastFile[i].setEnabled(false);
            }
            menu1.add(miPastFile[i]);
            miPastFile[i].addActionListener(lSymAction);

        }
        menu1.addSeparator();
        menu1.add(miExit);
    }

    boolean runScript(ScriptIdentifier id) {
        // Runs a script file with one argument pair: the program name and this window. Returns
        // true only when the engine returns SUCCESS; a null id or any exception returns false.
        if (id == null) {
            System.out.println("runScript:Null ScriptIdentifier ");
            return false;
        }
        try {
            Object[][] args = new Object[1][1];
            args[0] = new Object[2];
            args[0][0] = _programName;
            args[0][1] = this;
            int rv = ScriptEngine.engine().execute(id.getFileName(), null, null, args);
            return ((rv == ScriptEngine.SUCCESS));
        } catch (Exception ex) {
            System.out.println("Error executing script " + id.getFileName() + " Error:" + ex);
        }
        return false;

    }

    private void buildScriptButtons() {
        // Adds a toolbar button for each script registered under "Scripts/HecDssVue" that is
        // marked as displayed to the user. Before the window is shown a separator is added first;
        // once it is visible, the old script buttons are removed instead, so a rebuild after a
        // script event does not duplicate them.
        ScriptManager sm = ScriptManagerImpl.getInstance();
        java.util.Vector v = sm.getScriptIdsForObject("Scripts/HecDssVue");
        if (!isVisible()) {
            jToolBar1.addSeparator();
        } else {
            int compCnt = jToolBar1.getComponentCount();
            // Walks backward so that removing a component does not shift indexes still to be
            // visited.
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
        // Before showing, the stored position is used only if that point lies on the screen. The
        // stored size is used only if it fits the screen and both sides exceed 100 pixels;
        // otherwise the size is 650 by 500. Example: on a 1920 by 1080 screen a stored 2000 by 900
        // is rejected.
        if (flag) {
            // set the position and size on the screen

            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            Rectangle screenSize = new Rectangle(d);

            int x = 50;
            int y = 50;
            x = _preferences.getInt("mainWindow.position.x", 50);
            y = _preferences.getInt("mainWindow.position.y", 50);
            if (screenSize.contains(x, y)) {
                setLocation(x, y);
            }


            int width = 650;
            int height = 500;
            int w = _preferences.getInt("mainWindow.size.width", width);
            int h = _preferences.getInt("mainWindow.size.height", height);
            if (screenSize.contains(new Rectangle(w, h)) && w > 100 && h > 100) {
                width = w;
                height = h;
            }
            setSize(width, height);
        }
        // The frame is shown before the divider is placed, because the split pane needs its real
        // height for the checks below.
        super.setVisible(flag);
        if (flag && jSplitPane != null) {
            jSplitPane.validate();
            // The stored divider is used only when it lies strictly between the pane's minimum and
            // maximum, above 10 pixels and at least 15 pixels above the bottom; otherwise 80% goes
            // to the table.
            int dividerLoc = _preferences.getInt("pathnameWindow.size", -1);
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
        // Single mode limits table highlighting to one row, and both addToSelection methods then
        // empty the list before each add.
        _selectionMode = mode;
        if (_selectionMode == SINGLE_PATH_SELECTION) {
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
        // Two sources share this handler. A resize of the selection pane records its height; a
        // resize of the split pane moves the divider so the selection pane keeps that height.
        // Example: split pane 500 high, recorded 100, divider size 4 gives 500 - 100 - 4 - 2 =
        // 394.
        Component comp = e.getComponent();
        if (comp instanceof JSplitPane) {
            if (_selectedScrollPaneHeight > 0) {
                int newLocation = comp.getSize().height - _selectedScrollPaneHeight - jSplitPane.getDividerSize() - 2;
                // A recorded height of 18 or less, or a non-positive location, falls back to 80%
                // for the table.
                if ((newLocation > 0) && (_selectedScrollPaneHeight > 18)) {
                    jSplitPane.setDividerLocation(newLocation);
                } else {
                    jSplitPane.setDividerLocation(0.8);
                }
            }
        } else if (comp instanceof JScrollPane && _selectedScrollPane != null) {
            _selectedScrollPaneHeight = _selectedScrollPane.getSize().height;
        }
    }

    public void componentShown(ComponentEvent e) {
    }

    void JFrame1_WindowClosing(WindowEvent WindowEvent) {
        exitProgram();
    }

    private void setSearchPanel() {
        // Replaces searchPanel's content with the panel that matches _searchByParts; callers
        // validate afterwards so the change is laid out.
        GridBagConstraints gbc;
        gbc = new java.awt.GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 0;
        gbc.gridheight = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = java.awt.GridBagConstraints.BOTH;
        searchPanel.removeAll();
        if (_searchByParts) {
            searchPanel.add(partsSearchPanel, gbc);
        } else {
            searchPanel.add(pathnameSearchPanel, gbc);
        }
    }

    void condensedCatalogCheckBox_ItemStateChanged(ItemEvent ItemEvent) {
        // The four view items act as radio buttons. Deselecting the current view re-checks it, and
        // choosing a new one unchecks the others, whose DESELECTED events return early because
        // they are not the current view. Leaving the no-pathnames view needs a new catalog,
        // because catalogFile skipped the listing there; other moves rebuild parts from the
        // existing list. The active search is then applied again.
        int previousState = _viewState;
        if (ItemEvent.getStateChange() == ItemEvent.DESELECTED) {
            if (_viewState == CONDENSED_CATALOG) {
                // setState(true) fires a SELECTED event that returns at the check below, since
                // this is already the current view.
                condensedCatalogCheckBox.setState(true);    //Must have one checked
            }
            return;
        } else if (ItemEvent.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        if (_viewState == CONDENSED_CATALOG) {
            return;
        }
        // Set before the rebuild, because catalogFile and buildList branch on _viewState.
        _viewState = CONDENSED_CATALOG;
        pathnamePartsCheckBox.setSelected(false);
        pathnameListCheckBox.setSelected(false);
        noPathnamesCheckBox.setSelected(false);
        if (previousState == NO_PATHNAMES) {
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
        // The list and parts views share the same _pathnameParts, so moving between them skips
        // buildList; only the model changes when the search runs.
        int previousState = _viewState;
        if (ItemEvent.getStateChange() == ItemEvent.DESELECTED) {
            if (_viewState == PATHNAME_LIST) {
                pathnameListCheckBox.setSelected(true);    //Must have one checked
            }
            return;
        } else if (ItemEvent.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        if (_viewState == PATHNAME_LIST) {
            return;
        }
        _viewState = PATHNAME_LIST;
        pathnamePartsCheckBox.setSelected(false);
        condensedCatalogCheckBox.setSelected(false);
        noPathnamesCheckBox.setSelected(false);
        if (previousState == NO_PATHNAMES) {
            catalogFile();
        } else if (previousState != PATHNAME_PARTS) {
            buildList();
        }
        if (_searchByParts) {
            searchByParts(-1);
        } else {
            searchByString();
        }
    }

    void pathnamePartsCheckBox_ItemStateChanged(ItemEvent ItemEvent) {
        // Same radio handling as the list view, sharing parts with it.
        int previousState = _viewState;
        if (ItemEvent.getStateChange() == ItemEvent.DESELECTED) {
            if (_viewState == PATHNAME_PARTS) {
                pathnamePartsCheckBox.setState(true);    //Must have one checked
            }
            return;
        } else if (ItemEvent.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        if (_viewState == PATHNAME_PARTS) {
            return;
        }
        _viewState = PATHNAME_PARTS;
        pathnameListCheckBox.setSelected(false);
        condensedCatalogCheckBox.setSelected(false);
        noPathnamesCheckBox.setSelected(false);
        if (previousState == NO_PATHNAMES) {
            catalogFile();
        } else if (previousState != PATHNAME_LIST) {
            buildList();
        }
        if (_searchByParts) {
            searchByParts(-1);
        } else {
            searchByString();
        }
    }

    void noPathnamesCheckBox_ItemStateChanged(ItemEvent ItemEvent) {
        // No catalog is read. newTableView installs a model with no rows, and the catalog arrays
        // stay as they were for a later switch back.
        if (ItemEvent.getStateChange() == ItemEvent.DESELECTED) {
            if (_viewState == NO_PATHNAMES) {
                noPathnamesCheckBox.setState(true);    //Must have one checked
            }
            return;
        } else if (ItemEvent.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        if (_viewState == NO_PATHNAMES) {
            return;
        }

        _viewState = NO_PATHNAMES;
        pathnamePartsCheckBox.setSelected(false);
        pathnameListCheckBox.setSelected(false);
        condensedCatalogCheckBox.setSelected(false);
        newTableView(false);
        _tableSorter.reallocateIndexes();
    }

    void refreshCatalog() {
            // Forces a new catalog when the file is accessible, updates the statistics labels,
            // then runs the active search again. With part search, it first retries the last
            // combo-triggered filter; if that now shows no rows although the file has records, it
            // falls back to a full search.
            int numberRecords = 0;
            int kbytes = 0;
            if (_dataManager.fileAccessible()) {
                _dataManager.setForceNewCatalog(true);
                catalogFile();
                numberRecords = _dataManager.numberRecords();
                kbytes = _dataManager.zinqir("SIZE");
            }
            updateFileStats();
            if (_searchByParts) {
                searchByParts(_previousPartSelected);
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
        // Catalogs again only when the record count differs from the last catalog, or when records
        // were renamed, since renaming keeps the count. It asks first when the file has more than
        // 2000 records and the manager reports it as remote while this window is not in
        // client-server mode, or more than 10000 records otherwise. Answering No refreshes only
        // the counts; closing the dialog goes on with the refresh.
        int numberInFile = _dataManager.numberRecords();
        if (numberInFile != _numberCataloged || renamedRecords) {                         //number has changed. Update catalog
            if (!_dataManager._remote && numberInFile > 2000 && _dataManager._dataManager.isFileRemote()) {
                // Prompt user about updating
                int opt = JOptionPane.showConfirmDialog(this,
                        "Catalog has changed for remote file.  Update?\n(May take some time.)",
                        "Refresh Catalog",
                        JOptionPane.YES_NO_OPTION);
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
        // Same radio handling as the view items, but it only swaps the search panel; no search
        // runs until the user acts.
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
        _searchByParts = true;
        pathnameStringSearch.setSelected(false);
        setSearchPanel();
        this.validate();
    }

    void pathnameStringSearch_ItemStateChanged(ItemEvent ItemEvent) {
        // Mirror of the part search handler; repaint is added so the swapped panel is drawn at
        // once.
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
        _searchByParts = false;
        pathnamePartsSearch.setSelected(false);
        setSearchPanel();
        this.validate();
        this.repaint();
    }

    void clearSelection() {

        // Moves the list into _previousSelectionList for Restore, replacing what was saved there.
        // When _checkAltDssFile is set, the entries come from an earlier file, so nothing is saved
        // and Restore is disabled. The list display reads the same vector, so the repaint shows it
        // empty.
        if (_selectionList.size() > 0) {
            _previousSelectionList.removeAllElements();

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
        updateSelectionButtons();
        updateSelectionIcons();
        updateSelectionShownNumber();
        this.repaint();

    }

    void deselect_actionPerformed(ActionEvent ActionEvent) {
        removeFromSelection();
    }

    void fileName_actionPerformed(ActionEvent ActionEvent) {
        // The typed name must name an existing file.
        String name = fileName.getText();
        if (name != null) openDSSFile(name);
    }

    void jButtonSetTimeWindow_actionPerformed(ActionEvent ActionEvent) {
        // The dialog is created on first use and reused afterwards.
        if (_timeWindowDialog == null) _timeWindowDialog = new TimeWindowDialog(this);
        _timeWindowDialog.setVisible(true);
    }

    void normalizePlotChange(ItemEvent ItemEvent) {
        // Updates the flag that plot reads and shows the choice in the message row.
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
        // After the first call, addNotify only runs the superclass part.
        addNotify();
    }

    void jPanelPathList_keyTyped(KeyEvent KeyEvent) {
        addNotify();
    }

    void ListSelection_mouseClicked(MouseEvent MouseEvent) {
        updateSelectionButtons();
    }

    protected void exitProgram() {

        // The script editor may never have been created; the resulting exception is swallowed.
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
            // A divider at 0 is not saved, so the stored position is left unchanged.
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
            // Written as "width,height" and "x,y" text, the format that setup parses.
            _preferences.put("scriptBrowser.size", "" + (int) _scriptBrowserSize.getWidth() + "," + (int) _scriptBrowserSize.getHeight());
        }
        if (_scriptBrowserLocation != null) {
            _preferences.put("scriptBrowser.location", "" + (int) _scriptBrowserLocation.getX() + "," + (int) _scriptBrowserLocation.getY());
        }
        int number = _pastFilesAccessed.size();
        if (number > 6) {
            number = 6;
        }
        for (int i = 0; i < number; i++) {
            // Same reverse order as updateFileMenu: slot 0 receives the last, newest entry.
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
        if (_exitOnClose) {
            dispose();
            System.exit(0);
        }

    }

    public int checkNumberOpenWindows() {

        Object object;
        // Drops JFrame entries that are no longer visible and returns the count that remain. The
        // walk goes backward so removals keep indexes valid; entries that are not JFrames are kept
        // whatever their state.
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
        // Table frames report display setting changes here, and each is written to Preferences so
        // the next table opens with it.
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

	void pathnameTable_mouseClicked(MouseEvent event)
	{
		// A double click adds the highlighted rows, as the Select button does.
		if (event.getClickCount() >= 2)
		{
			addToSelection();
		}
		updateSelectionButtons();
	}

	void pathnameTable_selection(ListSelectionEvent event)
	{
		// Select is usable only while table rows are highlighted.
		ListSelectionModel lsm = (ListSelectionModel)event.getSource();

		if (lsm.isSelectionEmpty())
			selectButton.setEnabled(false);
		else
			selectButton.setEnabled(true);
		updateSelectionIcons();
	}

	void restoreSelections_actionPerformed(ActionEvent event)
	{
		// Adds back saved entries not already in the list, comparing the objects with equals, then
		// empties the saved list, so each Restore is used once.
		for (int i = 0; i < _previousSelectionList.size(); i++)
		{
			if (!_selectionList.contains(_previousSelectionList.get(i)))
				_selectionList.addElement(_previousSelectionList.get(i));
		}
		_selectedListDisplay.setListData(_selectionList);
		_previousSelectionList.removeAllElements();
		updateSelectionButtons();
		updateSelectionIcons();
		updateSelectionShownNumber();
		restoreSelections.setEnabled(false);
		repaint();
	}

    protected void addPathnames_actionPerformed(ActionEvent event)
    {
         
    }

    protected void replacePathnames_actionPerformed(ActionEvent event)
    {
         
    }

	void searchByParts(int partSelected)
	{
		// Keeps rows whose parts equal every non-empty combo choice. Example: A = RIVER and C =
		// FLOW keeps rows with exactly those two parts and any other parts. With all combos empty,
		// every row is shown. The combos are then rebuilt from the matching rows; when
		// partSelected names a combo that has a value, its full list is saved first so that combo
		// still offers its other values.
		if (!_fileOpen)
			return;
		if (_viewState == NO_PATHNAMES)
			return;
		String parts[] = new String[6];
		boolean searchPart[] = new boolean[6];
	   parts[0] = (String)_partsComboBox[0].getSelectedItem();
	   parts[1] = (String)_partsComboBox[1].getSelectedItem();
	   parts[2] = (String)_partsComboBox[2].getSelectedItem();
	   parts[3] = (String)_partsComboBox[3].getSelectedItem();
	   parts[4] = (String)_partsComboBox[4].getSelectedItem();
	   parts[5] = (String)_partsComboBox[5].getSelectedItem();
		boolean foundOne = false;
        // Cleared on every search, so only the combo that triggered this search is remembered.
        _previousPartList.removeAllElements();
        _previousPartSelected = -1;
		for(int i=0; i<6; ++i)
		{
			if (parts[i].length() > 0)
			{
				searchPart[i] = true;
				foundOne = true;
                if (partSelected == i)
                {
                    for(int j=0; j<_partsComboBox[i].getItemCount(); ++j)
                        _previousPartList.add(_partsComboBox[i].getItemAt(j));
                    _previousPartSelected = partSelected;
                }
			}
			else
				searchPart[i] = false;
		}
		if (!foundOne)
		{
			// No filter: every parts row is shown in order.
			_pathnamesDisplayedSize = _pathnameParts.length;
			for (int i = 0; i < _pathnamesDisplayedSize; i++)
			{
				_pathnamesDisplayed[i] = i;
			}
		}
		else
		{
			_pathnamesDisplayedSize = 0;
			for (int i = 0; i < _pathnameParts.length; i++)
			{
				foundOne = true;
				for(int j=0; j<6; ++j)
				{
					if (searchPart[j])
					{
						if (!parts[j].equals(_pathnameParts[i][j]))
						{
							foundOne = false;
							break;
						}
					}
				}
				if (foundOne)
				{
					_pathnamesDisplayed[_pathnamesDisplayedSize++] = i;
				}
			}
		}

		// The table is rebuilt first; buildComboList then narrows the combo lists to the rows now
		// shown.
		newTableView(false);
		buildComboList(parts);

	}

	void searchByString()
	{
		// Trims and upper-cases the text and keeps rows whose pathname contains it as a substring,
		// as the pathname is stored. The condensed view searches the condensed entries; other
		// views search the full list. Example: "FLOW" keeps every pathname containing FLOW. When
		// nothing matches, a message names the text and all rows are shown.
		if (!_fileOpen)
			return;
		if (_viewState == NO_PATHNAMES)
			return;
		String search = searchString.getText().trim().toUpperCase();
		if (search.length() == 0)
		{
			_pathnamesDisplayedSize = _pathnameParts.length;
			for (int i = 0; i < _pathnamesDisplayedSize; i++)
			{
				_pathnamesDisplayed[i] = i;
			}
		}
		else
		{
			_pathnamesDisplayedSize = 0;
			// In the condensed view the indexes point into _condensedList, which matches the rows
			// of _pathnameParts for that view.
			if (_viewState == CONDENSED_CATALOG)
			{
				for (int i = 0; i< _condensedList.size(); ++i)
				{
	                String path = _condensedList.get(i).toString();
					if (path.indexOf(search) > -1)
					{
						_pathnamesDisplayed[_pathnamesDisplayedSize++] = i;
					}
				}
			}
			else
			{
				for (int i = 0; i< _pathnameList.size(); ++i)
				{
	                String path = _pathnameList.get(i).toString();
					if (path.indexOf(search) > -1)
					{
						_pathnamesDisplayed[_pathnamesDisplayedSize++] = i;
					}
				}
			}
			if (_pathnamesDisplayedSize == 0)
			{
			    // pop up an option panel displaying a message that no matches were found
			    String message = new StringBuffer().append("No pathnames contain the string ")
			                                       .append(searchString.getText()).toString();
			    JOptionPane.showMessageDialog(this, message, _programName,
			        JOptionPane.INFORMATION_MESSAGE);
			    
				_pathnamesDisplayedSize = _pathnameParts.length;
				for (int i = 0; i < _pathnamesDisplayedSize; i++)
				{
					_pathnamesDisplayed[i] = i;
				}
			}
		}
		newTableView(false);
		// Resizes the sorter's index map to the new row count.
		_tableSorter.reallocateIndexes();
	}

	void SelectButton_actionPerformed(ActionEvent event)
	{
		addToSelection();
	}

	void selectedList_mouseClicked(MouseEvent event)
	{
		// A double click removes the highlighted selections, as De-Select does.
		if (event.getClickCount() >= 2)
		{
			removeFromSelection();
		}
		updateSelectionButtons();
	}

	void selectedList_selection(ListSelectionEvent event)
	{
		// De-Select is usable only while selection list entries are highlighted.
		ListSelectionModel lsm = (ListSelectionModel)event.getSource();

		if (lsm.isSelectionEmpty())
			unselect.setEnabled(false);
		else
			unselect.setEnabled(true);
	}

	public void helpAbout()
	{

	    // Builds the About text from the program name, the first three characters of the revision
	    // string, the full revision and any library build information. The dialog is non-modal and
	    // centred on this window, so it does not block the main window.
	    StringBuffer message = new StringBuffer(_programName);
	    message.append("\nVersion ").append("1.2.10".substring(0, 3)).append(", ")
			   .append("August 2005").append("\nRevision ").append("1.2.10");
	     
	    String[] versionStamp = RMAIO.getVersionStamp();
        if ( versionStamp[0] != null )
            message.append("\n").append("Library build: ").append(versionStamp[0]);
        if ( versionStamp[1] != null )
            message.append("\n").append("Build date:    ").append(versionStamp[1]);
	         
	    message.append("\n<br><br>For more information contact:\n<br>")
	    	   .append("<FONT SIZE=4>Sample Modeling Group</FONT>\n")
	    	   .append("Sample Research Unit\n")
	    	   .append("Sample Public Agency\n")
	    	   .append("100 Example Road\n")
	    	   .append("Exampleton, ZZ 00000");
	     
	    AboutDialog aboutDialog = new AboutDialog((Frame)null, 
	                                              false, /* not modal */
	                                              _programName,
	                                              message.toString(),
	                                              "www.modeling-group.example",
	                                              null);
	   
	    aboutDialog.setLocationRelativeTo(this);
	    aboutDialog.setVisible(true);

	}

	void openMenu(boolean mustExist)
	{
		String filename;
		filename = openDSSFileDialog("Open HEC-DSS File");
		if (filename != null)
			openDSSFile(filename, true, mustExist);
	}

	protected String openDSSFileDialog(String title)
	{
		// Local mode uses an AWT FileDialog with a "*.dss" filter and remembers the chosen
		// directory; the result is that directory plus the file name. Remote mode starts an RMI
		// chooser in the last directory, or in a working directory got from the client application
		// or from the file manager named by fmurl. Both modes return null on cancel.
		String filename;
		if (!_remote)
		{
			// open my file open dialog
			openFileDialog = new FileDialog(this);
			openFileDialog.setMode(FileDialog.LOAD);
			openFileDialog.setTitle(title);
			if (_directory != null)
			   openFileDialog.setDirectory(_directory);
			openFileDialog.setFile("*.dss");
			openFileDialog.setVisible(true);
			filename = openFileDialog.getFile();
			if (filename != null)
			{
			   _directory = openFileDialog.getDirectory();
			   // FileDialog.getDirectory ends with a separator, so plain concatenation forms the
			   // full path.
			   return _directory + filename;
			}
		}
		else
		{
			// open RMI file open panel
            Vector v = new Vector();
            v.addElement("*.dss");
            if (_directory == null){
                if (ClientAppCheck.haveClientApp()) {
                    _directory = reflectGetWorkingDir();
                } else {
                    _directory = lookupWorkingDir();
                }
            }
            RmiFileDialog chooser = new RmiFileDialog(this, true);
            
            FileOpener fileOpener = getFileOpener();
            chooser.setFileOpener(fileOpener);
            chooser.setStartDir(_directory);

			chooser.setFileMask(v);
            chooser.setOpenTitle();
			chooser.setVisible(true);
			if (chooser.isCanceled())
				return null;
	        // The remote choice does not update _directory; the next remote dialog starts where
	        // the first one did.
	        return chooser.getIdentifier().getPath();
		}
		return null;
	}

    /**
     * @return The current working directory, as a String.
     */
    private String reflectGetWorkingDir() {
        // The class is looked up by name at run time and getWorkingDir is invoked as a static
        // method, so this code needs no compile-time link to the client. Any failure prints a
        // trace and returns ".".
        String workingDir=".";
        try {
            Class workspaceDssManagerClass = 
                    Class.forName("hec.client.WorkspaceDssManager");
            Class[] parameterTypes = new Class[] {};
            Method getWorkingDirMethod = workspaceDssManagerClass.getMethod("getWorkingDir", parameterTypes);
            Object[] args = new Object[]{};
            workingDir = (String)getWorkingDirMethod.invoke(workspaceDssManagerClass, args);
        } catch (Exception e) {
            System.out.println("Unable to get working dir.");
            e.printStackTrace();
        }
        return workingDir;
    }    

    /**
     * @return The "user.dir" server property of the DSS File Manager named by
     * the fmurl system property, as a String.
     */
    private String lookupWorkingDir() {
        // Returns "." when fmurl is not set or the lookup or remote call fails.
        String workingDir=".";
        String filemanagerUrl = System.getProperty("fmurl");
        System.getProperty("user.name");
        if (filemanagerUrl != null)
		{
			Remote r = null;
			try
			{
				r = Naming.lookup(filemanagerUrl);
                RmiFileManager fm = (RmiFileManager)r;
                workingDir = fm.getServerProperty("user.dir");
			}
			catch (Exception e)
			{
				System.out.println("Error Looking up DSS Server @ " + filemanagerUrl + ". " + e);
			}
		}
        return workingDir;
    }

    /**
     * @return Returns the fileOpener. null if neither the application
     * nor the file manager could be found.
     */
    private FileOpener getFileOpener() {
        // The client application supplies the opener when present; otherwise it comes from the
        // file manager named by fmurl.
        FileOpener fileOpener=null;
        if (ClientAppCheck.haveClientApp()) {
            fileOpener = reflectGetFileOpener();
        } else {
            fileOpener = lookupFileOpener();
        }
        return fileOpener;
    }

    /**
     * @return Returns a file opener based on the WorkspaceDssManager, null
     * if it could not be found
     */
    private FileOpener reflectGetFileOpener() {
        // Same run-time lookup as reflectGetWorkingDir, calling the static getFileOpener; null on
        // any failure.
        FileOpener fileOpener=null;
        try {
            Class workspaceDssManagerClass = 
                    Class.forName("hec.client.WorkspaceDssManager");
            Class[] parameterTypes = new Class[] {};
            Method getFileOpenerMethod = workspaceDssManagerClass.getMethod("getFileOpener", parameterTypes);
            Object[] args = new Object[]{};
            fileOpener = (FileOpener)getFileOpenerMethod.invoke(workspaceDssManagerClass, args);
        } catch (Exception e) {
            System.out.println("Unable to get Workspace DSS Manager.");
            e.printStackTrace();
        }
        return fileOpener;
    }

    /**
     * @return Returns a file opener based on the FileManagerOpener, null
     * if it could not be found
     */
    private FileOpener lookupFileOpener() {
        // Wraps the remote file manager in an opener tied to the current user name; null when
        // fmurl is not set or the lookup fails.
        FileOpener fileOpener = null;
        String filemanagerUrl = System.getProperty("fmurl");
        String user = System.getProperty("user.name");        
        if (filemanagerUrl != null)
		{
			Remote r = null;
			try
			{
				r = Naming.lookup(filemanagerUrl);
                RmiFileManager fm = (RmiFileManager)r;
                fileOpener = new FileManagerOpener(fm, user);
			}
			catch (Exception e)
			{
				System.out.println("Error Looking up DSS Server @ " + filemanagerUrl + ". " + e);
			}
		}
        return fileOpener;
    }

    public void setDirectory(String directory)
	{
		// Locally, forward slashes become the platform separator; remote paths keep their form. A
		// null directory is stored as null.
		if (directory != null && !_remote)
			_directory = directory.replace('/', File.separatorChar);
		else
			_directory = directory;
	}

    public String getDirectory()
	{
		return _directory;
	}

	public boolean setDSSFilename(String DSSFileName)
	{
		// The file must already exist; otherwise a warning is shown and false is returned.
		return openDSSFile(DSSFileName, true, true);
	}

    public String getDSSFilename ()
	{
		if (_dataManager != null)
			return _dataManager.DSSFileName();
		else
			return "";
	}

	public CombinedDataManager getDataManager()
	{
		return _dataManager;
	}

	public void setFilter(String pathFilter)
	{
		// Null sets all six combos back to the empty entry. Otherwise the pathname is parsed and
		// each non-empty part is chosen in the combo of the same index. A non-editable JComboBox
		// rejects a value that is not in its list, so parts that no combo offers are ignored. Each
		// accepted change fires the combo's action event, which runs searchByParts.
		if (pathFilter == null)
		{
			for (int i = 0; i < _partsComboBox.length; i++)
				_partsComboBox[i].setSelectedIndex(0);
			return;
		}
		Vector v = DSSPathname.parseDssPath(pathFilter);
		if (v == null)
			return;
		for(int i = 0; i < v.size(); i++)
		{
			String filter = (String)v.get(i);
			if (filter == null)
				continue;
			if (filter.length() == 0)
				continue;
			_partsComboBox[i].setSelectedItem(filter);
		}
	}

	protected void addToSelection()
	{
		// Each highlighted view row is mapped to its model row through column 0 of the sorter,
		// which holds the 1-based model row number, so a sorted table still adds the right
		// pathname. Example: view row 0 showing number 12 reads model row 11. Pathnames already in
		// the list are skipped, and each new reference gets the current time window if one is set.
		int[] rows = _pathnameTable.getSelectedRows();

		String filename = _dataManager.DSSFileName();

		for(int i=0; i<rows.length; ++i)
		{
			Object obj = _tableSorter.getValueAt(rows[i], 0);
			int listRow = ((Integer)obj).intValue() - 1;
			// In the condensed view this is the condensed entry's text, and the reference carries
			// the group of records it covers.
			String pathname = _tableModel.getNominalPathname(listRow);
			if (!_selectionList.containsString(pathname))
			{
				DataReference dataSet = new DataReference(pathname, filename,
						_tableModel.getCondensedReference(listRow));
				if (_currentStartTime.isDefined())
				{
					dataSet.setTimeWindow(_currentStartTime, _currentEndTime);
				}
	            // the below keeps multi-select mode from happening
	            if ( _selectionMode == SINGLE_PATH_SELECTION )
	                _selectionList.removeAllElements();
				_selectionList.addElement(dataSet);
			}
		}

		_pathnameTable.clearSelection();
		_selectedListDisplay.setListData(_selectionList);
		updateSelectionIcons();
		updateSelectionButtons();
		updateSelectionShownNumber();
		repaint();
	}

	public void addToSelection(String pathname)
	{
		// Script-facing variant: the pathname is taken as given, with no table lookup and no
		// condensed reference. Duplicates by text are skipped and the time window applies as in
		// the table variant.
		String filename = _dataManager.DSSFileName();
		
		if (!_selectionList.containsString(pathname))
		{
			DataReference dataSet = new DataReference(pathname, filename);
			if (_currentStartTime.isDefined())
		    {
		        dataSet.setTimeWindow(_currentStartTime, _currentEndTime);
		    }
		    // the below keeps multi-select mode from happening
		    if ( _selectionMode == SINGLE_PATH_SELECTION )
		        _selectionList.removeAllElements();
		    
			_selectionList.addElement(dataSet);
		}
	   
		updateSelectionIcons();
		updateSelectionButtons();
		updateSelectionShownNumber();
		repaint();
	}

	void selectAll()
	{
		// Adds every row currently shown by the search, in model order, because the model's row
		// count is _pathnamesDisplayedSize. Existing pathnames are skipped.
		String filename = _dataManager.DSSFileName();
		for(int i=0; i<_tableModel.getRowCount(); ++i)
		{
			DataReference dataSet = new DataReference(_tableModel.getNominalPathname(i), filename,
					_tableModel.getCondensedReference(i));
			if (_currentStartTime.isDefined())
			{
				dataSet.setTimeWindow(_currentStartTime, _currentEndTime);
			}
			if (!_selectionList.containsString(dataSet.pathname()))
				_selectionList.addElement(dataSet);
		}

		_pathnameTable.clearSelection();
		_selectedListDisplay.setListData(_selectionList);
		updateSelectionIcons();
		updateSelectionButtons();
		updateSelectionShownNumber();
		repaint();
	}

	void removeFromSelection()
	{
		// Removes each highlighted entry by its pathname text and appends it to
		// _previousSelectionList, so Restore can add it back. Unlike clearSelection, earlier saved
		// entries are kept.
		Object[] selected = _selectedListDisplay.getSelectedValues();
		for(int i=0; i<selected.length; ++i)
		{
			int j = _selectionList.indexOfString(selected[i].toString());
			if (j >= 0)
			{
				_selectionList.removeElementAt(j);
				_previousSelectionList.add(selected[i]);
			}
		}

		_selectedListDisplay.setListData(_selectionList);
		if (_previousSelectionList.size()>0)
			restoreSelections.setEnabled(true);
		else
			restoreSelections.setEnabled(false);
		updateSelectionIcons();
		updateSelectionButtons();
		updateSelectionShownNumber();
		repaint();
	}

	protected void adjustTableWidths()
	{
		// Sizes columns in proportion to the longest value in each, with a floor of 6 characters.
		// Column 0 is fixed near 58 pixels, and each later column gets 70% of its share by length
		// plus 30% of an equal share. The last column takes whatever width is left. Example:
		// 700-pixel panel, parts view, all lengths 6: ratio 700 / 42 is about 16.7, so columns 1
		// to 5 get 6 * 16.7 * 0.7 + 100 * 0.3 = 100 each, and column 6 gets 700 - 558 = 142.
		TableColumn column = null;
		int totalPartLength=0;
		int[] length = new int[7];
		Dimension dim = _pathnameTable.getPreferredScrollableViewportSize();
		int panelWidth = dim.width;

		// Multiply our column widths by the window size ratio to column length
		for(int i=0; i<_tableModel.getColumnCount(); ++i)
		{
			length[i] = _maxLengths[i];
			column = _pathnameTable.getColumnModel().getColumn(i);
			if (length[i] < 6)
				length[i] = 6;
			// wider minimum for column 4 in view state 2
			if(i == 4)
				if(_viewState == CONDENSED_CATALOG)
				if (length[i] < 26)
					length[i] = 26;
			totalPartLength += length[i];
		}
		float ratio = (float)panelWidth / totalPartLength;
		int totalWidth = 0;
		int width;
		for(int i=0; i<_tableModel.getColumnCount(); ++i)
		{
			column = _pathnameTable.getColumnModel().getColumn(i);
			if (i == 0)
				width = 58;
			else
				width = (int)(length[i] * ratio * 0.70 + (float)panelWidth /
				   _tableModel.getColumnCount() * 0.30);
			if (i < _tableModel.getColumnCount()-1)
			{
				column.setPreferredWidth(width);
				totalWidth += width;

				if (i == 0)
				{
					column.setMaxWidth(60);
					column.setMinWidth(60);
					column.setMinWidth(30);
					column.setMaxWidth(120);
				}
			}
			else // last column gets what's left to fill the remaining window
			{
				column.setPreferredWidth(panelWidth - totalWidth);
			}
		}
	}

	protected int newTableView(boolean doCatalog)
	{
		// With doCatalog, it catalogs first and returns the negative status without touching the
		// table. Otherwise it installs a new model for the current view behind the existing
		// sorter, recomputes widths, and updates the shown count and the print items.
		int status = 0;
		if (doCatalog) 
		{
			status = catalogFile();
		}
		if (status < 0) return status;
		if (_viewState == PATHNAME_LIST) {
			_tableModel = new ListTableModel();
		}
		else if (_viewState == PATHNAME_PARTS) {
			_tableModel = new PartsTableModel();
		}
		else if (_viewState == CONDENSED_CATALOG) {
			_tableModel = new CondensedTableModel();
		}
		else if (_viewState == NO_PATHNAMES) {
			_tableModel = new NoPathnamesTableModel();
		}
		// JTable.setModel does nothing when given the model it already has. Swapping in the raw
		// model and then the sorter again forces the columns to be rebuilt for the new view's
		// column count.
		_pathnameTable.setModel(_tableModel);

		_tableSorter.setModel(_tableModel);
		_pathnameTable.setModel(_tableSorter);
		_tableSorter.checkModel(false);
		
		adjustTableWidths();

		jLabelPathsShown.setText("Pathnames Shown:  " + _pathnamesDisplayedSize);
		// Printing the catalog is allowed only while some rows are shown.
		if (_pathnamesDisplayedSize > 0) {
			miPrint.setEnabled(true);
			miPrintPreview.setEnabled(true);
		}
		else {
			miPrint.setEnabled(false);
			miPrintPreview.setEnabled(false);
		}			
		return 0;	
	}

	void updateSelectionButtons() 
	{
		// Each button is enabled only while it has something to act on. Add and Replace are
		// handled only in browser mode, the only mode that shows them.
		if (_pathnameTable.getSelectedRowCount() == 0) { 
			selectButton.setEnabled(false); 
		}
		else {
			selectButton.setEnabled(true); 
		}

		if (_selectedListDisplay.isSelectionEmpty()) { 
			unselect.setEnabled(false); 
		}
		else {
			unselect.setEnabled(true); 
		}

		if (_selectedListDisplay.getModel().getSize() == 0) { 
			clearSelection.setEnabled(false); 
		}
		else {
			clearSelection.setEnabled(true); 
		}

		if (_mode == BROWSER) 
		{
			if (_selectedListDisplay.getModel().getSize() == 0) { 
				jButtonAddPathnames.setEnabled(false);  
				jButtonReplacePathnames.setEnabled(false);
			}
			else {
				jButtonAddPathnames.setEnabled(true);  
				jButtonReplacePathnames.setEnabled(true);
			}
		}
	}

	void updateSelectionIcons()
	{
		// Enables the data actions when anything is selected, counting either selection list
		// entries or highlighted rows. For a read-only primary file the actions that change it are
		// then disabled; Plot, Tabulate, Copy and Copy Records stay on, since they only read from
		// it. With nothing selected, _checkAltDssFile is cleared because no selections from an
		// earlier file remain.
		boolean flag;
		// If any pathnames are selected.
		if (getNumberSelectedPathnames() > 0) {
			flag = true;
		}
		else {
			flag = false;
			_checkAltDssFile = false;
		}
		PlotTool.setEnabled(flag);
		TabulateTool.setEnabled(flag);
		GraphicalEditTool.setEnabled(flag);
		MathFunctionTool.setEnabled(flag);

		miPlot.setEnabled(flag);
		miTabulate.setEnabled(flag);
		miGraphicalEdit.setEnabled(flag);
		miMath.setEnabled(flag);

		miCut.setEnabled(flag);
		miCopy.setEnabled(flag);
		miDelete.setEnabled(flag);
		miEditData.setEnabled(flag);

		miGraphicalEdit.setEnabled(flag);

		miCopyRecords.setEnabled(flag);
		miDuplicateRecords.setEnabled(flag);
		miRenameRecords.setEnabled(flag);

		if (flag && !_dataManager.writeAccess()) {
			miMath.setEnabled(false);
			miCut.setEnabled(false);
			miDelete.setEnabled(false);
			miEditData.setEnabled(false);
			miGraphicalEdit.setEnabled(false);

			miDuplicateRecords.setEnabled(false);
			miRenameRecords.setEnabled(false);
		}
		
		if (flag && _secondDataManager == null) {
			flag = false;
		}
	}

	void updateSelectionShownNumber()
	{
		// In the condensed view each entry counts the records it covers. Example: two entries
		// covering 12 and 3 records show 15. Other views count entries.
		int number = 0;
		if (_selectionList != null) {
			if (_viewState == CONDENSED_CATALOG) {
				int len = _selectionList.size();
				for (int i=0; i<len; i++) {
					number += ((DataReference)_selectionList.get(i)).size();
				}
			}
			else {
				number = _selectionList.size();
			}
		}		
		jLabelPathsSelected.setText("       Pathnames Selected: " + number);
	}

	void updateMenuItems(boolean fileOpened)
	{
		// File-level items follow whether a file is open. For a read-only file, Squeeze, data
		// entry and Undelete are then turned off. Merge stays enabled, because it writes into the
		// second file.
		miSelectAll.setEnabled(fileOpened);
		miRefreshCatalog.setEnabled(fileOpened);

		miMergeFiles.setEnabled(fileOpened);
		miSqueezeFile.setEnabled(fileOpened);
		miDataEntry.setEnabled(fileOpened);
		miUndelete.setEnabled(fileOpened);
		if (fileOpened) {
			if (!_dataManager.writeAccess()) {
				miSqueezeFile.setEnabled(false);				
				miDataEntry.setEnabled(false);
				miUndelete.setEnabled(false);
			}
		}
		
	}

	/**
	 * Build the condensed view.
	 */
	public void buildCondensedList() 
	{
		// Walks the catalog in order and starts a new CondensedReference whenever a pathname does
		// not condense with the one before it, so only adjacent pathnames are grouped. complete()
		// is called on each group before the next one starts and on the last group. Each group's
		// text is then split into parts as in buildList, and all groups are shown.
		_condensedList = new Vector<CondensedReference>();
		// A single space differs in length from any pathname, so the first pathname always opens a
		// group.
		String lastPathname = new String(" ");
		CondensedReference condensedPathname = null;
		int number = _pathnameList.size();
		for (int i=0; i<number; i++) 
		{
			String currentPathname = _pathnameList.get(i).toString();
			if (!compareCondensedPaths(lastPathname, currentPathname)) 
			{
				if (condensedPathname != null) condensedPathname.complete();
				condensedPathname = new CondensedReference();
				_condensedList.addElement(condensedPathname);
			}
			if (condensedPathname != null) {
				condensedPathname.addPathname(currentPathname);
			}
			lastPathname = currentPathname;
		}
		if (condensedPathname != null) condensedPathname.complete();

		for (int i=0; i<7; i++) _maxLengths[i] = 0;
		number = _condensedList.size();
		_pathnameParts = new String[number][6];
		_pathnamesDisplayed = new int[number];
		_pathnamesDisplayedSize = number;
		for (int i=0; i<number; i++) {
			_pathnamesDisplayed[i] = i;
			String pathname = _condensedList.get(i).toString();
			// A pathname that does not parse takes the positions of an all-empty pathname instead
			// of stale positions.
			int stat = DSSPathname.parsePathname(pathname, _partPositions);
			if (stat != 0) DSSPathname.parsePathname("///////", _partPositions);				
			for (int j=0; j<6; j++)
			{
				int length = _partPositions[j+1] - _partPositions[j];
				if (length > 0) {
					_pathnameParts[i][j] = pathname.substring(_partPositions[j], _partPositions[j+1]-1);
				}
				else {
					_pathnameParts[i][j] = "";
				}
				if (length > _maxLengths[j+1]) {
					_maxLengths[j+1] = length;
				}
			}
		}
	}

	public int catalogFile() 
	{
		// Returns -1 when the file is not accessible, or when the catalog cannot be read although
		// records exist. Otherwise it replaces _pathnameList, rebuilds parts and combos, clears
		// the table highlight, reports any severe DSS error and returns 0. An empty file produces
		// a message only when _showErrorOnEmptyFile is set.
		if (!isDssFileAccessible()) {
			return -1;
		}
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		VectorSet pathList = new VectorSet();
		
		// The no-pathnames view skips the catalog search and installs an empty list.
		if (_viewState != NO_PATHNAMES) {		
			// An empty filter string asks for every pathname; the count is kept for
			// updateCatalog's comparison.
			_numberCataloged = _dataManager.searchDSSCatalog("", pathList);
			if (_numberCataloged <= 0) 
			{
				_pathnamesDisplayedSize = 0;  
				int nRecs = _dataManager.numberRecords();
				if (nRecs != 0) {
					JOptionPane.showMessageDialog(
					this, "Unable to access the HEC-DSS catalog file.", _programName,
					JOptionPane.INFORMATION_MESSAGE);		
					// The wait cursor is reset before this early return. The first return above
					// happens before the cursor is changed.
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));	
					return -1;						
				}
				else if (_showErrorOnEmptyFile) {
					JOptionPane.showMessageDialog(
					this, "There are no records in the HEC-DSS File.", _programName,
					JOptionPane.INFORMATION_MESSAGE);		
				}
			}
		}
		_pathnameList = pathList;
		buildList();
		_pathnameTable.clearSelection();

		updateSelectionIcons();
		updateSelectionButtons();		
		
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));	

		if (_dataManager.checkForSevereError()) {
			errorProcessing();
		}
		return 0;
	}

	protected void buildList() 
	{
		// Shows every catalog entry, then splits the pathnames into parts for the list and parts
		// views or hands off to buildCondensedList. The combos are rebuilt, keeping their current
		// choices where those are still present, and the sorter's index map is resized.
		int number = _pathnameList.size();
		_pathnamesDisplayedSize = number;
		_pathnamesDisplayed = new int[number];

		if ((_viewState == PATHNAME_LIST) || (_viewState == PATHNAME_PARTS)) {
			for (int i=0; i<7; i++) _maxLengths[i] = 0;
			_pathnameParts = new String[number][6];
			for (int i=0; i<number; i++) {
				_pathnamesDisplayed[i] = i;
				String pathname = _pathnameList.get(i).toString();
				int stat = DSSPathname.parsePathname(pathname, _partPositions);
				if (stat != 0) DSSPathname.parsePathname("///////", _partPositions);				
				for (int j=0; j<6; j++)	{
					int length = _partPositions[j+1] - _partPositions[j];
					if (length > 0) {
						_pathnameParts[i][j] = pathname.substring(_partPositions[j], _partPositions[j+1]-1);
					}
					else {
						_pathnameParts[i][j] = "";
					}
					if (length > _maxLengths[j+1]) {
						_maxLengths[j+1] = length;
					}
				}
			}
		}
		else if (_viewState == CONDENSED_CATALOG) {
			buildCondensedList();		
		}
		else if (_viewState == NO_PATHNAMES) {
			_pathnamesDisplayedSize = 0;
		}

		// Example: 1234 pathnames give 4 digits, which sizes the Number column. Even in the
		// condensed view this counts the catalog, not the groups.
		_maxLengths[0] = Integer.toString(number).length();

		String[] parts = new String[6];
		for (int i=0; i<6; i++) { 
			parts[i] = (String)_partsComboBox[i].getSelectedItem();
		}
		
		buildComboList(parts);
		
		_tableSorter.reallocateIndexes();
	}

	protected void buildComboList(String[] setParts)
	{
		// Each combo lists the empty entry plus every distinct value of its part among the shown
		// rows, sorted, so the empty entry comes first. Example: shown A parts X, Y, X give "", X,
		// Y. A value in setParts that is no longer in its list is reset to empty, and setParts is
		// changed in place.
		for (int i=0; i<6; i++) {
			_partsComboList[i].removeAllElements();
			_partsComboList[i].addElement("");
		}

		for (int i=0; i<_pathnamesDisplayedSize; i++) {
			int numb = _pathnamesDisplayed[i];
			for (int j=0; j<6; j++) {
				String part = _pathnameParts[numb][j];
				if (!_partsComboList[j].contains(part)) {
					_partsComboList[j].addElement(part);
				}
			}
		}

		for (int i=0; i<6; i++) {
			int number = _partsComboList[i].size();
			String [] list = new String[number];
			for (int j=0; j<number; j++) {
				list[j] = (String)_partsComboList[i].get(j);
			}			
			Arrays.sort(list);
			for (int j=0; j<number; j++) {
				_partsComboList[i].setElementAt(list[j], j);
			}
		}

		// Example: with C = FLOW chosen from FLOW and STAGE, every matching row has C = FLOW, so
		// without this restore the C combo would offer only FLOW.
		if ((_previousPartSelected > -1) 
			&& (_partsComboList[_previousPartSelected].contains(setParts[_previousPartSelected]))) {
			_partsComboList[_previousPartSelected].removeAllElements();
			for (int i=0; i<_previousPartList.size(); i++) {
				_partsComboList[_previousPartSelected].addElement(_previousPartList.get(i));
			}
		}

		for (int i=0; i<6; i++) {
			// DefaultComboBoxModel keeps the given vector as its storage, so each combo's model
			// reads _partsComboList directly.
			DefaultComboBoxModel m = new DefaultComboBoxModel<String>(_partsComboList[i]);
			int indx = m.getIndexOf(setParts[i]);
			if (indx == -1) setParts[i] = "";
			m.setSelectedItem(setParts[i]);
			_partsComboBox[i].setModel(m);			
		}
	}

	public boolean compareCondensedPaths(String pathname1, String pathname2) {		
		// Two pathnames condense when they have equal length, the D part spans exactly 10
		// positions, everything before D and from E through the end of F is equal, and the four
		// characters starting five positions into D parse as an integer. The positions come from
		// the first pathname and are applied to both, since their lengths are equal. Example: D =
		// "XXXXX1234/" passes, and "XXXXXABCD/" fails.
		if (pathname1.length() != pathname2.length()) {
			return false;
		}
		int stat = DSSPathname.parsePathname(pathname1, _partPositions);
		if (stat != 0) {
			DSSPathname.parsePathname("///////", _partPositions);				
		}
		if ((_partPositions[4] - _partPositions[3]) != 10) {
			return false;
		}
		if (pathname1.substring(0, _partPositions[3]).compareTo(pathname2.substring(0, _partPositions[3])) != 0) {
			return false;
		}
		if (pathname1.substring(_partPositions[4], 
			_partPositions[6]).compareTo(pathname2.substring(_partPositions[4], _partPositions[6])) != 0) {
			return false;
		}
		int n = _partPositions[3] + 5;
		try {
			Integer.parseInt(pathname1.substring(n, n+4));
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

	public boolean openDSSFile(String DSSFileName) {
		// The file must already exist.
		return openDSSFile(DSSFileName, true, true);
	}

	protected void updateFileStats() {
		// zinqir("SIZE") supplies the kilobyte count, and a "READ" result of 1 marks the file
		// read-only, as the labels show.
		int numberRecords = _dataManager.numberRecords();
		int kbytes = _dataManager.zinqir("SIZE");
		jLabelPathsFile.setText("       Pathnames in File:  " + numberRecords);
		jLabelFileSize.setText("       File Size:  " + kbytes + "  KB");
		if (_dataManager.zinqir("READ") == 1) {
			jLabelFileReadOnly.setText("  Read Only");
		}
		else {
			jLabelFileReadOnly.setText(" ");
		}
	}

   	public boolean openDSSFile(String DSSFileName, boolean firstManager, boolean mustExist) 
   	{
   		// A required file that does not exist is reported by its cleaned name, and false is
   		// returned.
   		boolean fileAlreadyExists = _dataManager.doesDSSFileExist(DSSFileName);
   		
   		if (mustExist && !fileAlreadyExists) {
   			stringContainer cleanName = new stringContainer();
   			_dataManager.cleanDSSFileName(DSSFileName, cleanName);
   			String message = "The file " + cleanName.string + "\ndoes not exist.";
            JOptionPane.showMessageDialog(
                this, message, _programName,
                JOptionPane.WARNING_MESSAGE);
            return false;
   		}
				
        // For a primary file, remembers whether selections from the previous file remain, so
        // readData opens their own file.
        if (firstManager)
        {
            if ((getNumberSelectedPathnames() > 0))
            {
                _checkAltDssFile = true;
            }
            else {
                _checkAltDssFile = false;
            }
        }
        else {
            _checkAltDssFile = false;
        }
		// A new manager is always created; the primary and second files use different unit
		// numbers.
		CombinedDataManager dataManager = new CombinedDataManager(_remote);
		if (firstManager) {
			dataManager.setUnit(71);
			miUndo.setEnabled(false);
		}
		else {
			dataManager.setUnit(72);
		}
        int status = dataManager.setDSSFileName(DSSFileName, mustExist);
		
		// A failed open is reported and returns false; the current files stay as they were.
		if (status != 0) 
		{
			stringContainer cleanName = new stringContainer();
			dataManager.cleanDSSFileName(DSSFileName, cleanName);
			String message = "Cannot Access File:\n" + cleanName.string;
            JOptionPane.showMessageDialog(
                this, message, _programName,
                JOptionPane.WARNING_MESSAGE);			
                _showErrorOnEmptyFile = false;
                return false;
		} 
		else if (!fileAlreadyExists){
			stringContainer cleanName = new stringContainer();
			_dataManager.cleanDSSFileName(DSSFileName, cleanName);
            String message = "Created file " + cleanName.string;
            JOptionPane.showMessageDialog(
                this, message, _programName,
                JOptionPane.INFORMATION_MESSAGE);			
                _showErrorOnEmptyFile = false;
                
		}
		else {
			_showErrorOnEmptyFile = true;
		}
		
        if (firstManager)
        {
		    // If the new primary file is the one held as the second file, the second reference
		    // is dropped without closing it. The previous primary manager is closed in both cases.
		    if ((_secondDataManager != null) && dataManager.DSSFileName().equals(_secondDataManager.DSSFileName())) 
		    {
		    	_secondDataManager = null;
		    	_dataManager.close();
		    }
		    else {
		    	_dataManager.close();
            }
			// From here the primary file is swapped: the view is reset, the combos and search text
			// are cleared, and newTableView(true) catalogs the new file.
			_dataManager = dataManager;
			
			_fileOpen = true;
			HecDataManager.setDefaultDSSFileName(DSSFileName);
			
			_pathnameList.removeAllElements();

			fileName.setText(DSSFileName);
			this.setTitle(RMAIO.getFileFromPath(DSSFileName) + " - " + _programName);
			updateFileStats();
 
			for (int i=0; i<6; i++) {
				if (_partsComboBox[i].getSelectedIndex() != 0) {
					_partsComboBox[i].setSelectedIndex(0);
				}
			}
			searchString.setText("");
			
			updateMenuItems(true);

			newTableView(true);
		}
		else {
		    // A different previous second file is closed before it is replaced; the same name
		    // keeps its open manager.
		    if ((_secondDataManager != null) 
		        && (!_secondDataManager.DSSFileName().equals(dataManager.DSSFileName())))
		    {
		        _secondDataManager.close();
		    }
		    _secondDataManager = dataManager;
		}

		// The name moves to the end of the recent list. Matching ignores case and treats back and
		// forward slashes alike. Example: opening C:\d\a.dss after c:/d/A.DSS removes the old
		// entry and appends the new spelling.
		String name = DSSFileName.replace('\\','/');
		int found = -1;
		String pastName;
		for (int i=0; i<_pastFilesAccessed.size(); i++) {
			pastName = (String)_pastFilesAccessed.elementAt(i);
			pastName = pastName.replace('\\','/');
			if (pastName.equalsIgnoreCase(name)) {
				found = i;
				break;
			}
		}
		if (found > -1) {
			_pastFilesAccessed.removeElementAt(found);
		}
		_pastFilesAccessed.addElement(DSSFileName);

		updateFileMenu();
		
		return true;		
	}

    /**
     * Close any opened dss file.
     */
	protected void closeDssFile() 
    {
        // Closes both managers but leaves the catalog table as it was; only the File menu is
        // refreshed.
        if (_dataManager != null && _dataManager.fileOpened())
        {
            _dataManager.close();
        }	
        if (_secondDataManager != null && _secondDataManager.fileOpened())
        {
            _secondDataManager.close();
        }
        updateFileMenu();
    }

    /**
     * Set the time window for getting the data set from DSS
     * @param start String representation of window start time
     * @param end String representation of window end time
     * @param applyAll "true" to apply the time window to all
     * of the data sets that might be selected; "false" to
     * apply to only those that might be selected in the future.
     */
    public void setTimeWindow(String start, String end, boolean applyAll)
    {
        HecTime startTime = new HecTime();
        HecTime endTime = new HecTime();

        startTime.set(start);
        endTime.set(end);

        setTimeWindow(startTime, endTime, applyAll);
    }

    /**
     * Set the time window for getting the data set from DSS
     * @param start Start time as a HecTime object
     * @param end   End time as a HecTime object
     * @param applyAll "true" to apply the time window to all
     * of the data sets that might be selected; "false" to
     * apply to only those that might be selected in the future.
     */
    public void setTimeWindow(HecTime start, HecTime end, boolean applyAll)
    {
        // save the times for (possible) use later
        _currentStartTime = start;
        // The HecTime objects are stored, not copied, so later changes by the caller alter the
        // window; getStartTime and getEndTime hand out copies. With applyAll, every existing
        // selection gets the window too; otherwise only later selections do.
        _currentEndTime = end;

        if(applyAll)
        {
            // Now set the time window in all the selected DSS data references
            for (int i = 0; i < _selectionList.size(); i++) {
                DataReference dataSet = (DataReference) _selectionList.get(i);
                dataSet.setTimeWindow(start, end);
            }
        }

        if(_currentStartTime.isDefined() && _currentEndTime.isDefined())
        {
            // The message is shown only when both ends are defined; one defined end alone counts
            // as no window.
            _timeWindowMessage = new StringBuffer().append(" Time window:  ").
            append(_currentStartTime.toString(7)).
            append("   to   ").
            append(_currentEndTime.toString(7)).toString();
        }
        else
        {
            _timeWindowMessage = " No time window set.";
        }

        updateMessageField();
    }

    /**
     * Get a copy of the time window start time.
     * @return A copy of the time window start time
     */
    public HecTime getStartTime()
    {
        return new HecTime(_currentStartTime);
    }

    /**
     * Get a copy of the time window end time.
     * @return A copy of the time window end time
     */
    public HecTime getEndTime()
    {
        return new HecTime(_currentEndTime);
    }

    protected void updateMessageField()
    {
        // Appends the plot options to the time window text. Example: both options on give the
        // window text followed by "   Plot Options:  Normalize;  Synchronize times.", and
        // normalize alone ends with "Normalize.".
        StringBuffer sb = new StringBuffer(_timeWindowMessage);

        if(_normalize || _synchPlotTimes)
        {
            sb.append("   Plot Options:");
            if(_normalize)
            {
                sb.append("  Normalize");
                if(_synchPlotTimes)
                    sb.append(";");
                else
                    sb.append(".");
            }
            if(_synchPlotTimes)
            {
                sb.append("  Synchronize times.");
            }
        }

        messageField.setText(sb.toString());
        messageField.validate();
    }

    /**
     * Get the set of the selected data references; the explicit selection
     * list if it is not empty, otherwise the rows selected in the pathname
     * table of the associated DSS file
     * @return        The set of selected data references (possibly empty)
     */
    public DataReferenceSet getSelectedPathnames()
    {
        // The explicit list returned here is the live _selectionList, not a copy; callers such as
        // copyRecords only read it.
        if(_selectionList.size() > 0)
            return _selectionList;

        DataReferenceSet quickSelection = new DataReferenceSet();
        int[] rows = _pathnameTable.getSelectedRows();
        String filename = _dataManager.DSSFileName();
        for(int i=0; i < rows.length; i++)
        {
            Object obj = _tableSorter.getValueAt(rows[i], 0);
            int listRow = ((Integer) obj).intValue() - 1;
            String pathname = _tableModel.getNominalPathname(listRow);
            DataReference dataSet = new DataReference(pathname, filename, _tableModel.getCondensedReference(listRow));
            
            // Set the time window
            if(_currentStartTime.isDefined())
                dataSet.setTimeWindow(_currentStartTime, _currentEndTime);

            quickSelection.addElement(dataSet);
        }
        return quickSelection;
    }

    /**
     * Get the array of selected data containers, which is a 5-element array holding
     * time series, paired data, text, gridded and rating data sets, each element
     * null if no data of that kind was read
     * @return a copy of the array of the selected data containers; null if no selections are made
     * or no data could be read
     */
    public List[] getSelectedDataContainers()
    {
        // Prunes closed frames, then reads the data. The returned array is a shallow clone that
        // shares the same Vector objects as _dataSets.
        checkNumberOpenWindows();
      
        if(getNumberSelectedPathnames() <= 0) {
            return null;
        }
        
        int stat = readData();
        if(stat < 0) {
            return null;
        }
        
        return (List[])_dataSets.clone();
    }

    /**
     * Get the number of selected pathnames
     * @return        The number of selections
     */
    protected int getNumberSelectedPathnames()
    {
        // The explicit list wins whenever it has entries; highlighted rows count only while it is
        // empty.
        if(_selectionList.size() > 0)
            return _selectionList.size();

        return _pathnameTable.getSelectedRowCount();
    }

    /**
     * See if the associated DSS file is accessible
     */
    protected boolean isDssFileAccessible()
    {
        // Warns only when a file name has been set, so calls made before any file is opened fail
        // quietly.
        if(!_dataManager.fileAccessible())
        {
            if(_dataManager.DSSFileName().length() > 0)
            {
                JOptionPane.showMessageDialog(this, "The HEC-DSS file is not accessible.",
                                                 _programName, JOptionPane.WARNING_MESSAGE);
            }

            return false;
        }

        return true;
    }

    /**
     * Read the DSS data of the selected pathnames into the data set array
     * @return 0 if successful; -1 if the selection failed; -2 if there was a DSS error
     */
    protected int readData()
    {
        // Reads each selection by record type: 100 to 199 time series, 200 to 299 paired data, 300
        // to 399 text, 400 to 499 grid, exactly 560 rating; other types are skipped without
        // counting. When _checkAltDssFile is set, a reference from another file is read through a
        // temporary manager opened on that file. Any severe error is shown at once and returns -2.
        // Otherwise unread sets are listed in one warning, and the result is 0 when at least one
        // set was read.
        int i;
        DataReference dataSet;
        DSSIdentifier dssId;
        for(i=0; i<_dataSets.length; ++i)
            _dataSets[i] = null;

        StringBuffer message = new StringBuffer("No data found for:");
        int numberSetsRead = 0;
        int numberSetsNotRead = 0;

        if(!isDssFileAccessible()) {
            return -1;
        }
        
        DataReferenceSet selectedPathnames = getSelectedPathnames();     
        
        CombinedDataManager dataManager = _dataManager;
        
        for (i = 0; i < selectedPathnames.size(); i++) {
            dataSet = (DataReference) selectedPathnames.get(i);
            // A temporary manager from an earlier reference is closed and the primary manager
            // restored before deciding whether this reference needs another file. Example:
            // selections from X and then Y while Z is primary open X, then close X and open Y.
            if(_checkAltDssFile && !dataSet.getFilename().equals(dataManager.DSSFileName())) {
                if(!_dataManager.DSSFileName().equals(dataManager.DSSFileName()))
                {
                    dataManager.close();
                    dataManager = _dataManager;
                }
                
                if(!dataSet.getFilename().equals(dataManager.DSSFileName())) {
                    dataManager = new CombinedDataManager(_remote);
                    int status = dataManager.setDSSFileName(dataSet.getFilename(), true);
                    if(status < 0 || dataManager.checkForSevereError()) {
                        errorProcessing( );
                        break;
                    }
                }
            }
            
            // Now get the data for this dataset
            int type = dataManager.recordType(dataSet.getPath());
            if(type >= 100 && type < 200) {
                // Time series record type
                TimeSeriesContainer timeSeriesContainer = new TimeSeriesContainer();
                int status = dataManager.readData(dataSet, timeSeriesContainer);
                if(status == 0) {
                    numberSetsRead++;
                    if(_dataSets[0] == null) {
                        _dataSets[0] = new Vector();
                    }
                    _dataSets[0].add(timeSeriesContainer);
                } else {
                    numberSetsNotRead++;
                    message.append(new StringBuffer().append("\n   ").append(dataSet.getPath()).toString());
                    if(_currentStartTime.isDefined() && _currentEndTime.isDefined()){
                       message.append(new StringBuffer().append("\nTime window:  ").
                         append(_currentStartTime.toString(7)).
                         append("   to   ").
                         append(_currentEndTime.toString(7)).toString());
                    }
                }
            } else if(type >= 200 && type < 300) {
                // Paired data record type
                PairedDataContainer pairedDataContainer = new PairedDataContainer();
                int status = dataManager.readData(dataSet, pairedDataContainer);
                if(status == 0) {
                    numberSetsRead++;
                    if(_dataSets[1] == null) {
                        _dataSets[1] = new Vector();
                    }
                    _dataSets[1].add(pairedDataContainer);
                } else {
                    numberSetsNotRead++;
                    message.append(new StringBuffer().append("\n   ").append(dataSet.getPath()).toString());
                }
            } else if(type >= 300 && type < 400) {
                // Text
                stringContainer stringTextContainer = new stringContainer();
                int status = dataManager.readTextData(dataSet, stringTextContainer);
                // Text reading reports success as a positive value, unlike the other readers,
                // which return 0.
                if(status > 0) {
                    numberSetsRead++;
                    if(_dataSets[2] == null) {
                        _dataSets[2] = new Vector();
                    }
                    TextContainer textContainer = new TextContainer();
                    textContainer.string = stringTextContainer.string;
                    textContainer.pathname = dataSet.getPath();
                    _dataSets[2].add(textContainer);
                } else {
                    numberSetsNotRead++;
                    message.append(new StringBuffer().append("\n   ").append(dataSet.getPath()).toString());
                }
            } else if(type >= 400 && type < 500){
                // Grid
                dssId = new DSSIdentifier();
                dssId.setDSSPath(dataSet.getPathname());
                dssId.setFileName(dataSet.getFilename());
                Vector v = dataManager.readGriddedData(dssId);
                if(v != null) {
                    numberSetsRead++;
                    if(_dataSets[3] == null) {
                            _dataSets[3] = new Vector();
                    }
                    _dataSets[3].add(v);
                } else {
                    numberSetsNotRead++;
                    message.append(new StringBuffer().append("\n   ").append(dataSet.getPath()).toString());
                }
            } else if(type == 560){
                // Rating
                StreamRatingContainer dataContainer = new StreamRatingContainer();
                int status = dataManager.readData(dataSet, dataContainer);
                if(status == 0) {
                    numberSetsRead++;
                    if(_dataSets[4] == null) {
                            _dataSets[4] = new Vector();
                    }
                    _dataSets[4].add(dataContainer);
                } else {
                    numberSetsNotRead++;
                    message.append(new StringBuffer().append("\n   ").append(dataSet.getPath()).toString());
                }
            }

            // The severe error message replaces the accumulated no-data list, and a temporary
            // manager is closed before returning.
            if(dataManager.checkForSevereError()) {
                HecDSSFileAccess.ErrorMessage errorMessage = dataManager.lastSevereErrorMessage();
                
                // Replace the "no data" message with the error message
                message = new StringBuffer();
                
                if(errorMessage != null) {
                    message.append("Error; code: ");
                    message.append(errorMessage.errorCode);
                    message.append("\nMessage: ");
                    message.append(errorMessage.errorMessage);
                    message.append("\nHEC-DSS File: ");                    
                    message.append(errorMessage.dssFileName);
                    message.append("\n(After making a backup, squeeze the file for recovery)");
                }
                else
                {
                    message.append("DSS File Error;  File: ");                    
                    message.append(dataManager.DSSFileName());
                    if(_remote) {
                        message.append("\nCheck log file for details.");
                    }
                }
                
                JOptionPane.showMessageDialog(this, message.toString(), _programName, JOptionPane.ERROR_MESSAGE);

                dataManager.clearSevereError();

                if(_checkAltDssFile && !_dataManager.DSSFileName().equals(dataManager.DSSFileName())) {
                    dataManager.close();
                }

                return -2;
            }
        }

        // Closes the last temporary manager after the loop; the primary manager stays open.
        if(_checkAltDssFile && !_dataManager.DSSFileName().equals(dataManager.DSSFileName())) {
            dataManager.close();
        }
        
        if(numberSetsNotRead > 0) {
            JOptionPane.showMessageDialog(this, message.toString(), _programName, JOptionPane.WARNING_MESSAGE);
        }

        if(numberSetsRead > 0) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Process a DSS error
     */
    protected void errorProcessing( )
    {
        // Reports the primary manager's last severe error and clears it. Without one, it reports a
        // generic failure naming the primary file. Severe errors on a temporary or second manager
        // are not examined here.
        StringBuffer message = new StringBuffer();

        if(_dataManager.checkForSevereError()) {
            HecDSSFileAccess.ErrorMessage errorMessage = _dataManager.lastSevereErrorMessage();
            
            if(errorMessage != null)
            {
                message.append("Error; code: ");
                message.append(errorMessage.errorCode);
                message.append("\nMessage: ");
                message.append(errorMessage.errorMessage);
                message.append("\nHEC-DSS File: ");
                message.append(errorMessage.dssFileName);
                message.append("\n(After making a backup, squeeze the file for recovery)");
            }
            else
            {
                message.append("DSS File Error;  File: ");
                message.append(_dataManager.DSSFileName());
                if(_remote) {
                    message.append("\nCheck log file for details.");
                }
            }
            
            _dataManager.clearSevereError();
        } else {
            message.append("Operation failed;  File: ");
            message.append(_dataManager.DSSFileName());
            if(_remote) {
                message.append("\nCheck log file for details.");
            }
        }
        
        JOptionPane.showMessageDialog(this, message.toString(), _programName, JOptionPane.ERROR_MESSAGE);
    }

    public void normalizePlot(List dataSets)
    {
        // Shifts each later series by a constant so that its first value equals the first series'
        // first value. Example: first series starts at 10, another holds 4, 6, so diff 6 makes it
        // 10, 12. The containers are changed in place, and empty series are skipped.
        if(dataSets == null) {
            return;
        }

        if(dataSets.size() <= 1) {
            return;
        }

        TimeSeriesContainer tsc = (TimeSeriesContainer)dataSets.get(0);

        if(tsc.numberValues <= 0) {
            return;
        }

        double firstValue = tsc.values[0];
        double diff;

        for (int i=1; i < dataSets.size(); ++i) {
            tsc = (TimeSeriesContainer)dataSets.get(i);
            if(tsc.numberValues <= 0) {
                continue;
            }
            diff = firstValue - tsc.values[0];
            for (int j=0; j < tsc.numberValues; ++j) {
                tsc.values[j] += diff;
            }
        }
    }

    public void synchPlotTimes(List dataSets)
    {
        // Same shift applied to the time arrays, so every series starts at the first series' start
        // time. Example: first starts at 1000 and another holds 400, 460, so diff 600 makes them
        // 1000, 1060.
        if(dataSets == null) {
            return;
        }

        if(dataSets.size() <= 1) {
            return;
        }

        TimeSeriesContainer tsc = (TimeSeriesContainer)dataSets.get(0);

        if(tsc.numberValues <= 0) {
            return;
        }

        int firstTime = tsc.times[0];
        int diff;

        for (int i=1; i < dataSets.size(); ++i) {
            tsc = (TimeSeriesContainer)dataSets.get(i);
            if(tsc.numberValues <= 0) {
                continue;
            }
            diff = firstTime - tsc.times[0];
            for (int j=0; j < tsc.numberValues; ++j) {
                tsc.times[j] += diff;
            }
        }
    }

    public void plot()
    {
        // Reads the selection and plots it; a null result from a failed read ends quietly.
        List[] dataSets = getSelectedDataContainers();
        plot(dataSets);
    }

    public void plot(List[] dataSets)
    {
        // All time series share one plot dialog, as do all paired data sets, each titled after its
        // first container. Each grid gets its own info window, cascaded 20 pixels apart. Text and
        // ratings are not plotted. The length checks let single-slot arrays from plot(List)
        // through.
        if(dataSets == null) {
            return;
        }

        Vector dataObjVec = new Vector();

        for (int i = 0; i < 4; i++) {
            if (i == 0 && dataSets.length >= 1) {
                // Time series record type
                if(dataSets[i] != null && dataSets[i].size() > 0) {
                    // Normalizing and synchronizing modify the containers in place before the plot
                    // objects are made.
                    if(_normalize) {
                        normalizePlot(dataSets[0]);
                    }
                    if(_synchPlotTimes) {
                        synchPlotTimes(dataSets[0]);
                    }
                    dataObjVec.removeAllElements();
                    for (int zz = 0; zz < dataSets[i].size(); zz++) {
                        G2dObject gobject = PlotUtilities.createPlotDataObject((DataContainer)dataSets[i].get(zz));
                        // Containers for which no plot object can be made are left out of the
                        // dialog.
                        if(gobject != null) {
                            dataObjVec.addElement(gobject);
                        }
                    }
                    G2dDialog gfxdlg = PlotDialogFactory.getPlotDialogCreator().createPlotDialog(this,
                                            ((DataContainer)dataSets[i].get(0)).fullName, false, dataObjVec);
                    gfxdlg.setLocation(75, 75);
                    gfxdlg.setVisible(true);
                    // Registered so checkNumberOpenWindows counts it and the closing listener
                    // removes it.
                    _objectList.addElement(gfxdlg);
                    gfxdlg.addWindowListener(_windowClosingListener);
                }
           } else if (i == 1 && dataSets.length >= 2) {
                // Paired data record type
                if(dataSets[i] != null && dataSets[i].size() > 0) {
                    dataObjVec.removeAllElements();
                    for (int zz = 0; zz < dataSets[i].size(); zz++) {
                        G2dObject gobject = PlotUtilities.createPlotDataObject((DataContainer)dataSets[i].get(zz));
                        if(gobject != null) {
                            dataObjVec.addElement(gobject);
                        }
                    }
                    G2dDialog gfxdlg = PlotDialogFactory.getPlotDialogCreator().createPlotDialog(this,
                                            ((DataContainer)dataSets[i].get(0)).fullName, false, dataObjVec);
                    gfxdlg.setLocation(75, 75);
                    gfxdlg.setVisible(true);
                    _objectList.addElement(gfxdlg);
                    gfxdlg.addWindowListener(_windowClosingListener);
                }
            } else if (i == 3 && dataSets.length >= 4) {
                // Gridded data record types
                if (dataSets[i] != null) {
                    GridInfoFrame grid;
                    GridInfo gridInfo;
                    DSSPathname path;
                    int locx = 50;
                    int locy = 50;
                    for (int j = 0; j < dataSets[i].size(); j++) {
                       // Each grid entry is a vector whose element 0 is the GridInfo and element 2
                       // the pathname.
                       gridInfo = (GridInfo) ((Vector) dataSets[i].get(j)).elementAt(0);
                       path = (DSSPathname) ((Vector) dataSets[i].get(j)).elementAt(2);
                       grid = new GridInfoFrame(path, gridInfo);
                       grid.setLocation(locx, locy);
                       locx += 20;
                       locy += 20;
                       grid.setVisible(true);
                       _objectList.addElement(grid);
                       grid.addWindowListener(_windowClosingListener);
                    }
                }
            }
        }
    }

    protected void tabulate()
    {
        // Prunes closed frames, reads the selection, and opens tables only when the read
        // succeeded.
        checkNumberOpenWindows();

        // If no rows are selected, exit
        if(getNumberSelectedPathnames() <= 0) {
            return;
        }

        int stat = readData();

        if(stat < 0) {
            return;
        }

        tabulate(_dataSets, false);
    }

    public void tabulate(List[] dataSets, boolean editData){
          // All time series share one table frame, and each paired data set gets its own. Each
          // text record opens a plain text window cascaded 20 pixels apart, grids open info
          // windows, and ratings go to the rating editor. Tables are editable only with write
          // access to the primary file, and editData starts editing immediately.
          boolean writeAccess = _dataManager.writeAccess();
          int locX = 0;
          int locY = 0;
          for (int i = 0; i < 5; i++) {
              if (i == 0 && dataSets.length >= 1) {
                  // Time series record type
                  if (dataSets[i] != null) {
                      TableFrame table = new TableFrame(this);
                      table.addPropertyChangeListener(this);

                      // Show commas on table data?
                      table.setCommasState(_preferences.getBoolean("showTableCommas", true));

                      // Show date/time in two columns?
                      table.setDateTimeAsTwoColumnsState(_preferences.getBoolean("showDateTimeAsTwoColumns", false));

                      // Date/Time style default
                      TimeSeriesDataModel.setDefaultDateStyle(_preferences.getInt("dateStyle", 17));

                      // Show quality on table data?
                      String temp;
                      // Preferences.putInt stores the decimal string, so values written by
                      // setTableQualityState arrive as "1" or "2"; the text "true" is also taken
                      // as 1, and any other stored value turns quality off.
                      temp = _preferences.get("showTableQuality", null);
                      if(temp != null) {
                          if(temp.equals("true")) {
                              // A truth value is treated like "1"
                              table.setQualityState(1);
                          } else if(temp.equals("1")) {
                              // Default DSS qualities
                              table.setQualityState(1);
                          } else if(temp.equals("2")) {
                              // Verbose qualites
                              table.setQualityState(2);
                          } else {
                              // Set quality off
                              table.setQualityState(0);
                          }
                      }

                      int status = table.setData(dataSets[i]);

                      // A table whose data could not be set is not shown.
                      if(status == 0)
                      {
                          // Set the editable state
                          table.allowEditing(writeAccess);

                          // With write access, start editing the data right away if requested
                          if(editData && writeAccess)
                          {
                              table.editData(true);
                          }

                          table.setLocation(50, 50);
                          table.setVisible(true);
                          _objectList.addElement(table);
                          table.addWindowListener(_windowClosingListener);
                      }
                  }
              } else if (i == 1 && dataSets.length >= 2) {
                  // Paired data record type
                  if (dataSets[i] != null) {
                      for (int j = 0; j < dataSets[i].size(); j++) {
                          TableFrame table = new TableFrame(this);
                          table.addPropertyChangeListener(this);

                          table.setCommasState(_preferences.getBoolean("showTableCommas", true));

                          int status = table.setData((PairedDataContainer) dataSets[i].get(j));

                          if(status == 0)
                          {
                              table.setLocation(50, 50);

                              // Set the editable state
                              table.allowEditing(writeAccess);

                              // With write access, start editing the data right away if requested
                              if(editData && writeAccess)
                              {
                                  table.editData(true);
                              }

                              table.setVisible(true);
                              _objectList.addElement(table);
                              table.addWindowListener(_windowClosingListener);
                          }
                      }
                  }
              } else if (i == 2 && dataSets.length >= 3) {
                  // Text
                  if (dataSets[i] != null) {
                      for (int j = 0; j < dataSets[i].size(); j++) {
                          TextContainer textContainer = (TextContainer) dataSets[i].get(j);

                          JEditorPane textPane = new JEditorPane();
                          textPane.setContentType("text/plain");
                          textPane.setText(textContainer.string);
                          JScrollPane scrollPane = new JScrollPane(textPane);

                          JFrame frame = new JFrame(textContainer.pathname);
                          frame.getContentPane().add(scrollPane);
                          locX += 20;
                          locY += 20;
                          frame.setLocation(locX, locY);
                          frame.setSize(500, 400);
                          frame.setVisible(true);
                          _objectList.addElement(frame);
                          frame.addWindowListener(_windowClosingListener);
                      }
                  }
              } else if (i == 3 && dataSets.length >= 4) {
                  // Gridded data record types
                  if (dataSets[i] != null) {
                      GridInfoFrame grid;
                      GridInfo gridInfo;
                      DSSPathname path;

                      int locx = 50;
                      int locy = 50;

                      for (int j = 0; j < dataSets[i].size(); j++) {
                          gridInfo = (GridInfo) ((Vector) dataSets[i].get(j)).elementAt(0);
                          path = (DSSPathname) ((Vector) dataSets[i].get(j)).elementAt(2);
                          grid = new GridInfoFrame(path, gridInfo);
                          grid.setLocation(locx, locy);
                          locx += 20;
                          locy += 20;
                          grid.setVisible(true);
                          _objectList.addElement(grid);
                          grid.addWindowListener(_windowClosingListener);
                      }
                  }
              } else if (i == 4 && dataSets.length >= 5) {
                  // Rating data record type
                  if (dataSets[i] != null) {
                     ratingEdit(dataSets[i]);
                  }
              }
          }
    }

    public void tabularEdit()
    {
        // Reads the selection and opens the tables already in edit mode where the primary file is
        // writable.
        if(getNumberSelectedPathnames() <= 0) {
            return;
        }

        int stat = readData();
        if(stat < 0) {
            return;
        }

        tabulate(_dataSets, true);        
    }

    public void graphicalEdit()
    {
        // Prunes closed frames, reads the selection, and hands all slots to the Vector[] variant.
        checkNumberOpenWindows();

        // If no rows are selected, exit
        if(getNumberSelectedPathnames() <= 0) {
            return;
        }

        int stat = readData();
        if(stat < 0) {
            return;
        }

        graphicalEdit(_dataSets);
    }

	/*
	 * Open DVT for given time series.
	 * 
	 */
	public void graphicalEdit(TimeSeriesContainer tsc) {
		TimeSeriesContainer[] dataSets = new TimeSeriesContainer[1];
		dataSets[0] = tsc;
		graphicalEdit(dataSets);
	}

	/*
	 * Open DVT for all given time series.
	 * 
	 */
	public void graphicalEdit(TimeSeriesContainer[] tsc) {
		// Slots 1 to 3 stay null, so none of the unsupported-type warnings appear.
		Vector[] dataSets = new Vector[5];
		dataSets[0] = new Vector();
		for (int i=0; i<tsc.length; i++) {
			dataSets[0].add(tsc[i]);
		}
		dataSets[4] = null;		
		graphicalEdit(dataSets);
	}

	/*
	 * Open DVT for all TS, open rating edit for ratings, create alert messages for other data types.
	 * 
	 */
	public void graphicalEdit(Vector[] dataSets) {
		// The verification dialog gets copies of the current time window and reports edits back
		// through this window, which is its DataEditorListener.
		if (dataSets[0] != null && dataSets[0].size() > 0) {
			HecTime startTime = getStartTime();
			HecTime endTime = getEndTime();
			TsContainerDataSourceList dsl = new TsContainerDataSourceList(startTime, endTime, dataSets[0]);
			dsl.addDataEditorListener(this);
			VerifyDataDlg editor = new VerifyDataDlg(dsl);
			editor.setVisible(true);	
		}
		if (dataSets[4] != null && dataSets[4].size() > 0) {
			ratingEdit(dataSets[4]);
		}
		if (dataSets[1] != null && dataSets[1].size() > 0) {
			JOptionPane.showMessageDialog(this, "Paired Data cannot be graphically edited.",
					"Unable to Graphically Edit", JOptionPane.WARNING_MESSAGE);
		}
		if (dataSets[2] != null && dataSets[2].size() > 0) {
			JOptionPane.showMessageDialog(this, "Text Data cannot be graphically edited.",
					"Unable to Graphically Edit", JOptionPane.WARNING_MESSAGE);
		}
		if (dataSets[3] != null && dataSets[3].size() > 0) {
			JOptionPane.showMessageDialog(this, "Gridded Data cannot be graphically edited.\n" +
					"Use program GridUtil.",
					"Unable to Graphically Edit", JOptionPane.WARNING_MESSAGE);
		}
	}

	public void printCatalog(boolean showPreview) {
		// The print job runs on a new thread, so the preview or print dialog does not hold up the
		// event thread; the title is the primary file name.
		JTable pathTable = _pathnameTable;
		final String title = _dataManager.DSSFileName();
		final boolean preview = showPreview;
		Thread thread = new Thread(new Runnable() {
			public void run()
			{
				TablePrintManager printManager = new TablePrintManager(pathTable);
				printManager.getPrintProperties().title = title;
				if (preview)
					printManager.printPreview();
				else
					printManager.printData();
			}
		});
		thread.start();
	}

	/*
	 * External call to make Rating Editor appear and edit the given data.
	 * 
	 */
	public void ratingEdit(List dataset) {
		// Each container is wrapped in a proxy tied to this window. Containers that fail to wrap
		// are reported and skipped, and the editor opens only when at least one proxy remains.
		RatingEditor editor = new RatingEditor();
		ArrayList list = new ArrayList(dataset.size());

		for(int ii = 0; ii < dataset.size(); ii++) {
			StreamRatingContainer ratingContainer = (StreamRatingContainer) dataset.get(ii);
			try {
				DssStreamRatingProxy proxy = new DssStreamRatingProxy(ratingContainer, this);
				list.add(proxy);
			} catch (Exception e) {
				JOptionPane.showMessageDialog(this, e.getMessage(), "Error reading from DSS!",
					JOptionPane.ERROR_MESSAGE);
			}
		}
		if (list.size() < 1) {
			return;
		}
		DssStreamRatingProxy[] proxies = new DssStreamRatingProxy[list.size()];
		list.toArray(proxies);
		editor.fillForm(proxies);
		editor.setLocation(100, 100);
		editor.setSize(800,800);

		editor.setVisible(true);
	}

	/*
	 * Save a time series or rating container back to its file.
	 */
	public void save(Object object){
		
		// Other object types are ignored.
		if( object instanceof TimeSeriesContainer){
			TimeSeriesContainer tsContainer = (TimeSeriesContainer) object;
			save(tsContainer);
		} else if( object instanceof StreamRatingContainer){
			StreamRatingContainer ratingContainer = (StreamRatingContainer) object;
			save(ratingContainer);
		}	
	}

	/*
	 * Save a time series container under a different name.
	 */
	public void saveAs(Object object){
		
		// Only time series get a Save As dialog here; other types are ignored.
		if( object instanceof TimeSeriesContainer){
			TimeSeriesContainer tsContainer = (TimeSeriesContainer) object;
			saveAs(tsContainer);
		}		
	}

	public void plot(List objects) {
		// Wraps the list as slot 0, so its contents are treated as time series.
		List[] lists = new List[1];
		lists[0] = objects;
		plot(lists);
	}

	public void tabulate(List objects) {
		// The list becomes slot 0 of a one-slot array and is tabulated as time series.
		List[] lists = new List[1];
		lists[0] = objects;
		tabulate(lists, false);
	}

	public boolean save(DataContainer dataContainer)
	{
		// Other container types return false without saving.
		if (dataContainer instanceof PairedDataContainer) {
			return save((PairedDataContainer)dataContainer);
		}
		if (dataContainer instanceof TimeSeriesContainer) {
			return save((TimeSeriesContainer)dataContainer);
		}
		return false;
	}

	/*
	 * Save paired data container back to its file. Input to SaveAs is the container and the
	 * data manager associated with the data (for checking valid container). The overwrite
	 * question is turned off because we are just replacing the old data with the new data.
	 */
	public boolean save(PairedDataContainer pairedDataContainer) {
		// Always returns true; the result of the write is not checked here.
		SaveAs saveas = new SaveAs(this, _dataManager, pairedDataContainer);
		saveas.setCheckOverwrite(false);
		saveas.saveData();
		return true;
	}

	/*
	 * Save a time series data container back to its file. Input to SaveAs is the container and the
	 * data manager associated with the data (for checking valid container). The overwrite
	 * question is turned off because we are just replacing the old data with the new data.
	 */
	public boolean save(TimeSeriesContainer timeSeriesContainer) {
		SaveAs saveas = new SaveAs(this, _dataManager, timeSeriesContainer);
		saveas.setCheckOverwrite(false);
		saveas.saveData();
		return true;
	}

	/*
	 * Save a rating container back to its file using SaveAs.
	 */
	public boolean save(StreamRatingContainer ratingContainer) {
		SaveAs saveas = new SaveAs(this, _dataManager, ratingContainer);
		saveas.setCheckOverwrite(false);
		saveas.saveData();
		return true;
	}

	public boolean saveAs(DataContainer dataContainer)
	{
		// Other container types return false.
		if (dataContainer instanceof PairedDataContainer) {
			return saveAs((PairedDataContainer)dataContainer);
		}
		if (dataContainer instanceof TimeSeriesContainer) {
			return saveAs((TimeSeriesContainer)dataContainer);
		}
		return false;
	}

	/*
	 * SavePairedAs
	 */
	public boolean saveAs(PairedDataContainer pairedDataContainer) {
		// The dialog handles the new name and the write; returns true as soon as it is shown.
		SaveAs saveas = new SaveAs(this, _dataManager, pairedDataContainer);
		saveas.setVisible(true);		
		return true;
	}

	/*
	 * SaveTimesSeriesAs
	 */
	public boolean saveAs(TimeSeriesContainer timeSeriesContainer) {
		SaveAs saveas = new SaveAs(this, _dataManager, timeSeriesContainer);
		saveas.setVisible(true);		
		return true;
	}

	public int save(Vector timeSeriesContainerList) {
		// Writes each time series or paired container straight through the primary manager.
		// Returns the last negative status, or 0 when every write succeeds; other objects are
		// skipped.
		int status = 0;
		for (int i=0; i<timeSeriesContainerList.size(); i++) {
			Object obj = timeSeriesContainerList.get(i);
			int istat;
			if (obj instanceof TimeSeriesContainer) {
				TimeSeriesContainer timeSeriesContainer = (TimeSeriesContainer)obj;
				istat = _dataManager.writeData(timeSeriesContainer);
				if (istat < 0) {
					status = istat;
				}				
			}
			else if (obj instanceof PairedDataContainer) {
				PairedDataContainer pairedDataContainer = (PairedDataContainer)obj;
				istat = _dataManager.writeData(pairedDataContainer);
				if (istat < 0) {
					status = istat;
				}				
			}
		}
		return status;
	}

	public void setTableCommasState(boolean showCommas) {
		// Called from propertyChange when a table frame changes a display setting; tabulate reads
		// these values for the next table.
		_preferences.putBoolean("showTableCommas", showCommas);
	}

	public void setDateTimeAsTwoColumns(boolean showDateTimeAsTwoColumns) {
		_preferences.putBoolean("showDateTimeAsTwoColumns", showDateTimeAsTwoColumns);
	}

	public void setDateStyle(int dateStyle) {
		_preferences.putInt("dateStyle", dateStyle);
	}

	public void setTableQualityState(int qualityStyle) {
		_preferences.putInt("showTableQuality", qualityStyle);
	}

	/**
	 * Read the selected records and open the math dialog for the time series data.
	 */
	void math() {
		
		// Requires write access to the primary file. A MathFrame2 is built once, with the whole
		// _dataSets array, when slot 0 or 1 holds data. Data in slots 2 to 4 also brings a warning
		// that only time series are supported.
		if (getNumberSelectedPathnames() <= 0) return;
		boolean writeAccess = _dataManager.writeAccess();
		if (!writeAccess) {
			String message = "No write access to DSS File " + _dataManager.DSSFileName();
			JOptionPane.showMessageDialog(this, message, _programName,
				JOptionPane.WARNING_MESSAGE);
			return;			
		}
		int stat = readData();
		if (stat < 0) return;
		boolean nonTimeSeries = false;
		MathFrame2 mathFrame = null;
		for (int i=0; i<_dataSets.length; i++) {
			// Data sets 0 and 1 hold time series data
			if (i == 0 ||
			    i == 1) {
				if (_dataSets[i] != null) {
					try {
						setCursor(Cursor.getPredefinedCursor(
						Cursor.WAIT_CURSOR));
						if (mathFrame == null) {
							mathFrame = new MathFrame2(this, _dataSets);
						}
					}
					finally {
						// The cursor is restored even if building the frame throws.
						setCursor(Cursor.getDefaultCursor());
					}
				}
			}
			else if (i != 0 &&
					 i != 1 &&
					 _dataSets[i] != null)
				nonTimeSeries = true;
		}
		if (mathFrame != null) {
			mathFrame.setVisible(true);
		}
		if (nonTimeSeries) {
			String message = "Can only perform math functions on Time Series data at this time";
			JOptionPane.showMessageDialog(this, message, _programName,
				JOptionPane.WARNING_MESSAGE);
		}
	}

	void timeSeriesDataEntry() {
		// Manual entry writes into the primary file, so it first needs an accessible file.
		if (!isDssFileAccessible()) return;
		TimeSeriesDataEntry timeSeriesDataEntry = 
			new TimeSeriesDataEntry(this, _dataManager);
		timeSeriesDataEntry.setVisible(true);
	}

	void pairedDataEntry() {
		if (!isDssFileAccessible()) return;
		PairedDataEntry pairedDataEntry = 
			new PairedDataEntry(this, _dataManager);
		pairedDataEntry.setVisible(true);
	}

	/**
	 * Copy selected records to another hec-dss file;
	 */
	protected void copyRecords(boolean openFile) {
		// Asks for a target file when requested or when no second file is set, reusing the open
		// second manager if the chosen name matches. A read-only target is closed and the copy
		// abandoned. Conflicts go through checkOverwriteRecords, which may drop names; then the
		// records are copied into the second file and the count reported.
		if (getNumberSelectedPathnames() <= 0) return;
		if (!isDssFileAccessible()) return;
		if ((_secondDataManager == null) ||
		    (_secondDataManager.DSSFileName().length() <= 0)) {
			openFile = true;
		}
		if (openFile) {
			String openFileName = openDSSFileDialog("Copy Records into HEC-DSS File");
			if (openFileName == null) return;
			_secondDataManagerName = openFileName;
			boolean opened = false;
			if (_secondDataManager != null) {
				if (_secondDataManager.DSSFileName().equals(_secondDataManagerName)) {
					opened = true;
				}
			}
			if (!opened) {
				opened = openDSSFile(_secondDataManagerName, false, false);
			}
			if (!opened) {
				String message = "Unable to access HEC-DSS file " + _secondDataManagerName;
				JOptionPane.showMessageDialog(this, message, _programName,
					JOptionPane.WARNING_MESSAGE);
				return;
			}
			if (_secondDataManager.zinqir("READ") == 1) {
				String message =
					"You do not have permission to write to the HEC-DSS file " +
					_secondDataManagerName;
				JOptionPane.showMessageDialog(this, message, _programName,
					JOptionPane.WARNING_MESSAGE);
				_secondDataManager.close();
				return;
			}
		}
		// Two separate vectors are fetched so checkOverwriteRecords can prune them in step; for a
		// copy the old and new names are the same.
		Vector pathnames = getSelectedPathnames().getPathnameSet();
		Vector newPathnames = getSelectedPathnames().getPathnameSet();
		int option = checkOverwriteRecords(_secondDataManager, pathnames, newPathnames);
		if (option == JOptionPane.CANCEL_OPTION) {
			return;
		}
		// If every record already existed and the user chose not to overwrite, nothing is left to
		// copy.
		if (newPathnames.size() == 0) return;
		int stat = _dataManager.copyRecordsFrom(_secondDataManager, _secondDataManagerName,
			pathnames);
		if (_dataManager.checkForSevereError()) {
			errorProcessing();
			return;
		}
		if (stat < 0) {
			JOptionPane.showMessageDialog(this, "Record copy failed.", _programName,
				JOptionPane.WARNING_MESSAGE);
			return;			
		}
		String message;
		if (pathnames.size() == 1) {
			message = pathnames.size() + "  record copied to " + _secondDataManagerName;			
		}
		else {
			message = pathnames.size() + "  records copied to " + _secondDataManagerName;			
		}
		JOptionPane.showMessageDialog(this, message, _programName,
			JOptionPane.INFORMATION_MESSAGE);		
	}

	/**
	 * Copy selected records to another already open hec-dss file;
	 */
	protected void copyRecordsTo() {
		// Copies into the second file that is already open, without asking for a file; otherwise
		// the same flow as copyRecords.
		if (getNumberSelectedPathnames() <= 0) return;
		if (_secondDataManager == null) {
			String message = "Unable to access HEC-DSS copy file ";
			JOptionPane.showMessageDialog(this, message, _programName,
				JOptionPane.WARNING_MESSAGE);
			return;
		}			
		Vector pathnames = getSelectedPathnames().getPathnameSet();
		Vector newPathnames = getSelectedPathnames().getPathnameSet();
		int option = checkOverwriteRecords(_secondDataManager, pathnames, newPathnames);
		if (option == JOptionPane.CANCEL_OPTION) {
			return;
		}
		if (newPathnames.size() == 0) return;
		_dataManager.copyRecordsFrom(_secondDataManager, _secondDataManagerName, pathnames);
		if (_dataManager.checkForSevereError()) {
			errorProcessing();
			return;
		}
		String message;
		if (pathnames.size() == 1) {
			message = pathnames.size() + "  record copied to " + _secondDataManagerName;			
		}
		else {
			message = pathnames.size() + "  records copied to " + _secondDataManagerName;			
		}
		JOptionPane.showMessageDialog(this, message, _programName,
			JOptionPane.INFORMATION_MESSAGE);		
	}	

	/**
	 * Rename selected records;
	 */
	protected void renameRecords() {
		// Asks for new parts, checks the new names for conflicts, renames, and reports the count.
		// A rename keeps the record count, so updateCatalog(true) forces the refresh.
		if (getNumberSelectedPathnames() <= 0) return;
		if (!isDssFileAccessible()) return;
		Vector pathnames = getSelectedPathnames().getPathnameSet();
		NewPartsDialog newParts = new NewPartsDialog("Rename Records to:", pathnames);
		newParts.show();
		Vector newPathnames = newParts.getNewPathnames();
		if (newPathnames == null) return;
		int option = checkOverwriteRecords(_dataManager, pathnames, newPathnames);
		if (option == JOptionPane.CANCEL_OPTION) {
			return;
		}
		if (newPathnames.size() == 0) return;
		_dataManager.renameRecords(pathnames, newPathnames);
		if (_dataManager.checkForSevereError()) {
			errorProcessing();
			return;
		}		
		String message;
		if (newPathnames.size() == 1) {
			message = newPathnames.size() + "  record renamed.";
		}
		else {
			message = newPathnames.size() + "  records renamed.";
		}
		JOptionPane.showMessageDialog(this, message, _programName,
			JOptionPane.INFORMATION_MESSAGE);		
		clearSelection();
		updateCatalog(true);
	}

	/**
	 * Duplicate selected records;
	 */
	protected void duplicateRecords() {
		// Same flow as rename, but the originals stay. The count grows, so a plain updateCatalog
		// notices the change.
		if (getNumberSelectedPathnames() <= 0) return;
		if (!isDssFileAccessible()) return;
		Vector pathnames = getSelectedPathnames().getPathnameSet();
		NewPartsDialog newParts = new NewPartsDialog(this, "New pathname parts for duplicate records:",
			pathnames);
	    newParts.show();
	    Vector newPathnames = newParts.getNewPathnames();
	    if (newPathnames == null) return;
		int option = checkOverwriteRecords(_dataManager, pathnames, newPathnames);
		if (option == JOptionPane.CANCEL_OPTION) {
			return;
		}
	    if (newPathnames.size() == 0) return;
		_dataManager.duplicateRecords(pathnames, newPathnames);
		if (_dataManager.checkForSevereError()) {
			errorProcessing();
			return;
		}
		String message;
		if (newPathnames.size() == 1) {
			message = newPathnames.size() + "  record duplicated.";
		}
		else {
			message = newPathnames.size() + "  records duplicated.";
		}
		JOptionPane.showMessageDialog(this, message, _programName,
			JOptionPane.INFORMATION_MESSAGE);		
		updateCatalog();
	}

    public int checkOverwriteRecords(CombinedDataManager dataManager, Vector pathnames,
		Vector newPathnames) {
			
    	// Returns 0 when none of the new pathnames exist in the target file. Otherwise all
    	// existing names are printed to standard output and the user is asked, with up to four
    	// names listed or only the count above that. Cancel or closing the dialog returns
    	// CANCEL_OPTION; No removes the existing records from both vectors; Yes keeps them to be
    	// overwritten.
    	boolean exists[] = dataManager.recordsExist(newPathnames);
    	Vector existingRecords = new Vector();
    	for (int i=0; i<exists.length; i++) {
    		if (exists[i]) existingRecords.add(newPathnames.get(i));
    	}
		if (existingRecords.size() > 0) {
			System.out.println(existingRecords.size() + " records already exist:");
			for (int i=0; i<existingRecords.size(); i++) {
				System.out.println((String)existingRecords.get(i));
			}
			StringBuffer message = new StringBuffer();
			if (existingRecords.size() > 4) {
				message.append(Integer.toString(existingRecords.size()));
				message.append(" records already exist.\nOverwrite existing records?");
			}
			else {
				message.append("Record(s) already exist:");
				for (int i=0; i<existingRecords.size(); i++) {
					message.append("\n");
					message.append((String)existingRecords.get(i));					
				}
				message.append("\nOverwrite existing record(s)?");
			}			
			int option = JOptionPane.showConfirmDialog(this,
				message, _programName, JOptionPane.YES_NO_CANCEL_OPTION);
			if (option == JOptionPane.CANCEL_OPTION || option == JOptionPane.CLOSED_OPTION) {
				return JOptionPane.CANCEL_OPTION;
			}
			if (option == JOptionPane.NO_OPTION) {
				// If not overwriting, remove the existing records from
				// both lists so they are skipped
				for (int i=exists.length-1; i>-1; i--) {
					if (exists[i]) {
						pathnames.removeElementAt(i);
						newPathnames.removeElementAt(i);						
					}
				}
			}
			return option;
		}
		return 0;		
    }	

    public void undeleteAll () {
		// A negative count from "DELE" is treated as an error; 0 means nothing can be undeleted.
		int numberAvailable = _dataManager.zinqir("DELE");
		StringBuffer message = new StringBuffer();
		if (numberAvailable < 0) {
			errorProcessing();
			return;
		}
		if (numberAvailable == 0) {
			JOptionPane.showMessageDialog(this, "No records in file available to undelete.",
				_programName, JOptionPane.WARNING_MESSAGE);
			return;
		}
		else if (numberAvailable == 1) {
			message.append("Undelete 1 record?");
		}
		else {
			message.append("Undelete " + numberAvailable + " records?");
		}
		int option = JOptionPane.showConfirmDialog(this,
			message, _programName, JOptionPane.YES_NO_OPTION);
		if (option != JOptionPane.YES_OPTION) return;
		// The single "ALL" entry asks the manager to undelete every available record.
		Vector v = new Vector();
		v.add("ALL");
		int status = _dataManager.undelete(v);
		if (status == 0) {
			JOptionPane.showMessageDialog(this, "All available records undeleted.",
				_programName, JOptionPane.INFORMATION_MESSAGE);
			updateCatalog();
		}
		else {
			errorProcessing();
		}	
    }

	public void undeleteSelected() {
		// The editor lets the user pick which deleted records to restore in the primary file.
		UndeleteEditor undelete = new UndeleteEditor(this, _dataManager);
		undelete.setVisible(true);
	}

	public void undo() {
		// Names are listed when fewer than ten records are involved; larger counts show only the
		// number.
		Vector deletedPathnames = _dataManager.getLastDeletePathnames();
		if (deletedPathnames.size() == 0) {
			JOptionPane.showMessageDialog(this, "Nothing to undo.", _programName,
				JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		StringBuffer message = new StringBuffer();
		if (deletedPathnames.size() == 1) {
			String path = (String)deletedPathnames.get(0);
			message.append("Undelete " + path + "?");			
		}
		else if (deletedPathnames.size() < 10) {
			message.append("Undelete the following records?");
			for (int i=0; i<deletedPathnames.size(); i++) {
				message.append("\n");
				message.append((String)deletedPathnames.get(i));
			}
		}
		else {
			message.append("Undelete " + deletedPathnames.size() + " records?");			
		}
		int option = JOptionPane.showConfirmDialog(this,
			message, _programName, JOptionPane.YES_NO_OPTION);
		if (option != JOptionPane.YES_OPTION) return;
		int status = _dataManager.undoLastDelete();
		if (status == 0) {
			miUndo.setEnabled(false);
			updateCatalog();
		}
		else {
			errorProcessing();
			return;
		}
	}

	void cut() {
		// After confirmation, the primary manager's cut is called and both Undo and Paste are
		// enabled; the selection is cleared and the catalog refreshed.
		if (getNumberSelectedPathnames() <= 0) return;
		Vector pathnames = getSelectedPathnames().getPathnameSet();
		int opt = confirmDelete(pathnames);
		if (opt != JOptionPane.YES_OPTION) return;
		_dataManager.cut(pathnames);
		miUndo.setEnabled(true);
		miPaste.setEnabled(true);
		String message;
		if (pathnames.size() == 1) {
			message = pathnames.size() + "  record deleted.";
		}
		else {
			message = pathnames.size() + "  records deleted.";
		}
		JOptionPane.showMessageDialog(this, message, _programName,
			JOptionPane.INFORMATION_MESSAGE);		
		clearSelection();
		updateCatalog();
	}

	/**
	 * Handle Copy menu item;
	 */
	void copy() {
		// Puts the pathnames on the system clipboard, then runs the Copy Records flow into the
		// current second file, asking for a file if none is set.
		if (getNumberSelectedPathnames() <= 0) return;
		Vector pathnames = getSelectedPathnames().getPathnameSet();
		putPathnamesOnClipboard(pathnames);
		copyRecords(false);
	}

	/**
	 * Put the pathnames on the system clipboard, one per line;
	 */
	public void putPathnamesOnClipboard(Vector pathnames) {
        // Lines are joined with newlines and no trailing newline; this window is the clipboard
        // owner, and lostOwnership does nothing.
        Clipboard cb = getToolkit().getSystemClipboard();
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<pathnames.size(); i++) {
			sb.append((String)pathnames.get(i));
			if (i < pathnames.size()-1) {
				sb.append("\n");
			}
		}		
		StringSelection s =
			new StringSelection(sb.toString());
		cb.setContents(s, this);		
	}

	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}

  /** Paste records that have been copied to data manager's holding list.
  Records are copied to a second file, another DSS File. */
  void paste() {
    // Proceeds only when the overwrite check returns 0, which is both the no-conflict result and
    // YES_OPTION. Cancel (2) and No (1) both end the paste, so a paste never skips only some
    // records.
    if (_dataManager.copyPasteList().size() == 0) return;

    String DSSFileName = openDSSFileDialog("Paste Records into HEC-DSS File");
    if (DSSFileName == null) return;

    boolean opened = openDSSFile(DSSFileName, false, false);
    if (!opened) return;

    // Is there any name conflict?
    Vector pasteList = _dataManager.copyPasteList();
    Vector pathnames = _dataManager.getPasteListPathnames();
    Vector newPathnames = _dataManager.getPasteListPathnames();
    int option = checkOverwriteRecords(_secondDataManager, pathnames, newPathnames);
    if (option == 2) return;
    if (newPathnames.size() == 0) return;

    if (option == 1) return;

    _secondDataManager.paste(pasteList);

    if (_dataManager.checkForSevereError()) {
      errorProcessing();
      return;
    }

    String message;
    if (pasteList.size() == 1) {
      message = pasteList.size() + "  record copied to " + _secondDataManager.DSSFileName();
    }
    else {
      message = pasteList.size() + "  records copied to " + _secondDataManager.DSSFileName();
    }
    JOptionPane.showMessageDialog(this, message, _programName, JOptionPane.INFORMATION_MESSAGE);    

  }

  /** Delete selected pathname records from data manager (this DSS File). */
  void delete() {
    // Deletes after confirmation; a negative status or severe error is reported and leaves Undo
    // unchanged.
    if (getNumberSelectedPathnames() <= 0) return;

    if (!isDssFileAccessible()) return;

    // Get currently selected pathnames and delete from data manager.
    // Confirm that user wants to delete.
    Vector pathnames = getSelectedPathnames().getPathnameSet();
    int opt = confirmDelete(pathnames);
    if (opt != JOptionPane.YES_OPTION) return;

    int status = _dataManager.delete(pathnames);

    if ((status < 0) || _dataManager.checkForSevereError()) {
      errorProcessing();
      return;
    }

    // Allow user to undo delete
    miUndo.setEnabled(true);

    String message;
    if (pathnames.size() == 1) {
      message = pathnames.size() + "  record deleted.";
    }
    else {
      message = pathnames.size() + "  records deleted.";
    }
    JOptionPane.showMessageDialog(this, message, _programName, JOptionPane.INFORMATION_MESSAGE);    

    // Catalog changed - update displayed list
    clearSelection();
    updateCatalog();
  }

  /** Confirm delete -  makes sure user wants to delete pathname records. */
  protected int confirmDelete(Vector pathnames) {
    // One record is named, up to four are listed, and five or more show only the count.
    int opt;
    if (pathnames.size() == 1) {
      opt = JOptionPane.showConfirmDialog(this, 
        "Delete " + pathnames.firstElement() + "?",
        "Delete Record", 
        JOptionPane.YES_NO_OPTION);
    }
    else if (pathnames.size() < 5) {
      StringBuffer mess = new StringBuffer("Delete the following records?");
      for (int i=0; i<pathnames.size(); ++i) {
        mess.append("\n");
        mess.append(pathnames.get(i));
      }
      opt = JOptionPane.showConfirmDialog(this,
        mess.toString(), 
        "Delete Records",
        JOptionPane.YES_NO_OPTION);
    }
    else {
      opt = JOptionPane.showConfirmDialog(this, 
        "Delete the selected " + pathnames.size() + " records?",
        "Delete Records", 
        JOptionPane.YES_NO_OPTION);
    }
    return opt;
  }

  /** Merge records from the data manager file into an existing DSS File. */
  void mergeFiles() {

    // Copies every record of the primary file into the chosen file. With 500 or more records the
    // copy runs on MergeThread behind a progress bar that can cancel it; smaller files copy
    // directly. finishedCopy reports the result and resets the wait cursor set here.
    String openFileName = openDSSFileDialog("Merge (copy all records) into HEC-DSS File");

   if (openFileName == null) return;
    _secondDataManagerName = openFileName;
    boolean opened = openDSSFile(_secondDataManagerName, false, false);
    if (!opened) return;

    if (!_secondDataManager.writeAccess()) {
      String message = "No write access to DSS File " + _secondDataManagerName;
      JOptionPane.showMessageDialog(this, message, _programName, JOptionPane.WARNING_MESSAGE);    
      return;
    }

    // Call copy here ...
    int status = 0;
    _cancelCopy = false;
    _copyProgressBar = null;
    // Tells finishedCopy, copyCancelled and cancelCopy that a merge is running rather than a
    // squeeze.
    _inSqueeze = false;
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    int numberRecords = _dataManager.numberRecords();
    if (numberRecords >= 500) {
      _copyProgressBar = new CopyProgressBar(this);
      _mergeThread = new MergeThread();
      _copyProgressBar.go();
      _mergeThread.start();
    }
    else {
      _dataManager.setMessageLevel(2);
      status = _dataManager.copyFile(_secondDataManager, _secondDataManagerName);
      _dataManager.setMessageLevel(4);
      if (status < 0 || _dataManager.checkForSevereError()) {
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        errorProcessing();
        return;
      }

      finishedCopy(status);
    }
  }

  /** Squeeze selected DSS File to remove old, deleted records. */
  void squeeze() {
    // Requires write access to the primary file. Like mergeFiles, it uses a SqueezeThread and
    // progress bar for 500 or more records; _inSqueeze makes the shared completion and cancel
    // handlers treat the run as a squeeze.
    if (!isDssFileAccessible()) return;

    // Must have write access to file
    if (!_dataManager.writeAccess()) {
      String message = "No write access to DSS File " + _dataManager.DSSFileName();
      JOptionPane.showMessageDialog(this, message, _programName, JOptionPane.WARNING_MESSAGE);    
      return;
    }

    int numberRecords = _dataManager.numberRecords();
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    int status = 0;
    _cancelCopy = false;
    _copyProgressBar = null;
    _inSqueeze = true;
    if (numberRecords >= 500) {
      _copyProgressBar = new CopyProgressBar(this);
      _squeezeThread = new SqueezeThread();
      _copyProgressBar.go();
      _squeezeThread.start();
    }
    else {
      status = _dataManager.squeeze();
      finishedCopy(status);
    }
  }

  /** Called by copy progress thread to finish copy procedure
      (when copy thread is finished). */
  public void finishedCopy(int status) {
    // Refreshes the file size and read-only labels, reports success or failure for the squeeze or
    // merge, and clears _copyProgressBar. Clearing it lets the listeners act on events again.
    if (_copyProgressBar != null) _copyProgressBar.done();

    _squeezeThread = null;
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

    // Update file info
    int kbytes = _dataManager.zinqir("SIZE");
    jLabelFileSize.setText("       File Size:  " + kbytes + "  KB");
    if (_dataManager.zinqir("READ") == 1) {
      jLabelFileReadOnly.setText("  Read Only");
    }
    else {
      jLabelFileReadOnly.setText(" ");
    }

    if (status == 0) {
      String message;
      if (_inSqueeze) {
        message = "DSS File " +_dataManager.DSSFileName() + " squeezed.";
      }
      else {
        message = "Files merged.";
      }
      JOptionPane.showMessageDialog(this, message, _programName, JOptionPane.INFORMATION_MESSAGE);    
    }
    else {
      String message;
      if (_inSqueeze) {
        message = "Error during squeeze of File " + _dataManager.DSSFileName();
      }
      else {
        message = "Error during file merge.";
      }
      JOptionPane.showMessageDialog(this, message, _programName, JOptionPane.WARNING_MESSAGE);    
    }

    if (_copyProgressBar != null) {
      _copyProgressBar.setVisible(false);
      _copyProgressBar = null;
    }
  }

  /** Called by copy progress thread to process user cancelling copy.*/
  public void cancelCopy() {
    // Sets the flag the worker checks when the run ends, and asks the manager to stop the running
    // squeeze or copy.
    _cancelCopy = true;
    if (_inSqueeze) {
      _dataManager.cancelSqueeze();
    }
    else {
      _dataManager.cancelCopy();
    }
  }

  /** Called by copy progress thread to complete (cancel) copy procedure
      (when copy thread is finished). */
  public void copyCancelled(int status) {
    // Same cleanup as finishedCopy. Status 0 means the cancel took effect; anything else is
    // reported as unable to cancel.
    if (_copyProgressBar != null) _copyProgressBar.done();

    _squeezeThread = null;
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

    if (status == 0) {
      String message;
      if (_inSqueeze) {
        message = "Squeeze cancelled.";
      }
      else {
        message = "Merge cancelled.";
      }
      JOptionPane.showMessageDialog(this, message, _programName, JOptionPane.INFORMATION_MESSAGE);    
    }
    else {
      String message;
      if (_inSqueeze) {
        message = "Unable to cancel squeeze.";
      }
      else {
        message = "Unable to cancel merge.";
      }
      JOptionPane.showMessageDialog(this, message, _programName, JOptionPane.WARNING_MESSAGE);    
    }

    if (_copyProgressBar != null) {
      _copyProgressBar.setVisible(false);
      _copyProgressBar = null;
    }
  }

  /** Prints status message for debug. */
  public void statusDebug() {
    // Lists every file the DSS file manager has tracked, with its open state, object count, first
    // and last access times and access count, in a read-only style text window.
    if (_dataManager == null) return;

    Vector output = _dataManager.DssFileManagerStatus();
    StringBuffer text = new StringBuffer();
    HecTime htime = new HecTime(0);
    htime.setCurrent();
    text.append("DSS Trace for " + htime.dateAndTime() + " (local)");
    text.append("\n");
    text.append("Number of files accessed: " + output.size());
    text.append("\n");
    for (int i=0; i<output.size(); ++i) {
      HecDSSFileData fileDataSet = (HecDSSFileData)output.get(i);
      text.append("\n");
      text.append("File: " + fileDataSet.dssFileName);
      text.append("\n");
      text.append("Open: " + fileDataSet.dssFileOpened);
      text.append("\n");
      text.append("Objects accessing file: " + fileDataSet.objectCount);
      text.append("\n");
      htime.set(fileDataSet.firstAccessTime);
      text.append("First Access: " + htime.dateAndTime());
      text.append("\n");
      htime.set(fileDataSet.lastAccessTime);
      text.append("Last Access:  " + htime.dateAndTime());
      text.append("\n");
      text.append("Number of Accesses: " + fileDataSet.numberAccesses);
      text.append("\n");
    }

    JEditorPane textPane = new JEditorPane();
    textPane.setContentType("text/plain");
    textPane.setText(text.toString());
    JScrollPane scrollPane = new JScrollPane(textPane);

    JFrame frame = new JFrame("HecDss File Manager Status");
    frame.getContentPane().add(scrollPane);
    frame.setLocation(20,20);
    frame.setSize(500,400);
    frame.setVisible(true);

  }

  /**
  Shows the memory monitor window, or brings an existing one to the front.
  */
  public void memoryMonitor_Action() {
    // Builds the monitor on first use. Its animation stops when the window is iconified or closed
    // and starts when it is opened or restored; closing clears the field, so the next call builds
    // a new monitor. Later calls restore, show or raise the existing frame.
    if (_memMonitorFrame == null) {
      final MemoryMonitor demo = new MemoryMonitor();
      WindowListener windowListener = new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          demo.surf.stop();
          _memMonitorFrame = null;
        }
        public void windowDeiconified(WindowEvent e) { demo.surf.start(); }
        public void windowOpened(WindowEvent e) { demo.surf.start(); }
        public void windowIconified(WindowEvent e) { demo.surf.stop(); }
      };
      _memMonitorFrame = new RmaJFrame("MemoryMonitor");
      _memMonitorFrame.setSystemClosable(false);
      _memMonitorFrame.addWindowListener(windowListener);
      _memMonitorFrame.getContentPane().add("Center", demo);
      _memMonitorFrame.pack();
      _memMonitorFrame.setSize(new Dimension(200, 200));
      _memMonitorFrame.setVisible(true);
    }
    else if (_memMonitorFrame.getState() == JFrame.ICONIFIED) {
      _memMonitorFrame.setState(JFrame.NORMAL);
    }
    else if (_memMonitorFrame.isVisible() == false) {
      _memMonitorFrame.setVisible(true);
    }
    else {
      _memMonitorFrame.toFront();
    }
  }

  public void maximize() {
    // Frame state helpers; minimize and iconify both set the iconified state.
    setExtendedState(JFrame.MAXIMIZED_BOTH);
  }

  public void minimize() {
    iconify(); // Same thing
  }

  public void iconify() {
    setExtendedState(JFrame.ICONIFIED);
  }

  public void restore() {
    setExtendedState(JFrame.NORMAL);
  }

  class SymItem implements ItemListener {
    /**
     * Ignores every item change while a long merge or squeeze runs, then routes by the item that
     * changed.
     */
    public void itemStateChanged(ItemEvent event) {
      /** Prevent action if copy is in progress */
      if (_copyProgressBar != null) return;

      Object object = event.getItemSelectable();
      if (object == pathnamePartsCheckBox)
        pathnamePartsCheckBox_ItemStateChanged(event);
      else if (object == pathnameListCheckBox)
        pathnameListCheckBox_ItemStateChanged(event);
      else if (object == condensedCatalogCheckBox)
        condensedCatalogCheckBox_ItemStateChanged(event);
      else if (object == noPathnamesCheckBox)
        noPathnamesCheckBox_ItemStateChanged(event);
      else if (object == pathnameStringSearch)
        pathnameStringSearch_ItemStateChanged(event);
      else if (object == pathnamePartsSearch)
        pathnamePartsSearch_ItemStateChanged(event);
      else if (object == miNormalizePlot)
        normalizePlotChange(event);
      else if (object == miSynchTimePlot)
        synchTimePlotChange(event);
    }
  }

class SymAction implements ActionListener
   {
   /**
    * Ignores every action while a long merge or squeeze runs. Sources are matched by identity;
    * recent-file items are matched last by scanning miPastFile, whose action command holds the
    * file name.
    */
   public void actionPerformed(ActionEvent event)
      {
		// disable actions if doing a copy
		if (_copyProgressBar != null)
		   {
			return;
		   }
			   
      Object object = event.getSource();
      if (object == miOpen)
         ListSelection.this.openMenu(true);
      else if (object == miNew)
         ListSelection.this.openMenu(false);
      else if (object == miClose)
         ListSelection.this.closeDssFile();
      else if (object == miPrintPreview)
         ListSelection.this.printCatalog(true);
      else if (object == miPrint)
			{
         ListSelection.this.printCatalog(false);
			}
		else if (object == miPlot)
		   ListSelection.this.plot();
		else if (object == miTabulate)
		   ListSelection.this.tabulate();
		else if (object == miUndeleteAll)
		   ListSelection.this.undeleteAll();
		else if (object == miUndeleteSelected)
		   ListSelection.this.undeleteSelected();
		else if (object == miUndo)
		   ListSelection.this.undo();
		else if (object == miCut)
		   ListSelection.this.cut();
		else if (object == miCopy)
		   ListSelection.this.copy();
		else if (object == miPaste)
		   ListSelection.this.paste();
		else if (object == miDelete)
		   ListSelection.this.delete();
		else if (object == miEditData)
		   ListSelection.this.tabularEdit();
		else if (object == miGraphicalEdit)
		   ListSelection.this.graphicalEdit();
		else if (object == miRefreshCatalog)
		   ListSelection.this.refreshCatalog();
		else if (object == miMath)
		   ListSelection.this.math();
		else if (object == miTSDataEntry)
		   ListSelection.this.timeSeriesDataEntry();
		else if (object == miPDDataEntry)
		   ListSelection.this.pairedDataEntry();
		else if (object == miCopyRecords)
		   ListSelection.this.copyRecords(true);
		else if (object == miRenameRecords)
		   ListSelection.this.renameRecords();
		else if (object == miDuplicateRecords)
		   ListSelection.this.duplicateRecords();
		else if (object == miMergeFiles)
		   ListSelection.this.mergeFiles();
		else if (object == miSqueezeFile)
		   ListSelection.this.squeeze();
		else if (object == miScripts)
		   ListSelection.this.displayScriptEditor();
		else if (object == miScriptButtons)
		   ListSelection.this.displayScriptButtons();
		else if (object == miDebug)
		   ListSelection.this.statusDebug();
		else if (object == menuMemoryMonitor)
		   ListSelection.this.memoryMonitor_Action();
		else if (object == miConsole)
		   ListSelection.this.displayConsole();
		else if (object == miAbout)
         ListSelection.this.helpAbout();
		else if (object == OpenOldTool)
		   ListSelection.this.openMenu(true);
      else if (object == fileName)
         ListSelection.this.fileName_actionPerformed(event);
      else if (object == selectButton )
         ListSelection.this.SelectButton_actionPerformed(event);
      else if (object ==  unselect )
         ListSelection.this.deselect_actionPerformed(event);
      else if (object ==  clearSelection )
         ListSelection.this.clearSelection();
		else if (object == restoreSelections)
		   ListSelection.this.restoreSelections_actionPerformed(event);
		else if (object == jButtonAddPathnames)
		   ListSelection.this.addPathnames_actionPerformed(event);
		else if (object == jButtonReplacePathnames)
		   ListSelection.this.replacePathnames_actionPerformed(event);
		else if (object == searchString)
		   ListSelection.this.searchByString();
		else if (object == jButtonSearchString)
		   ListSelection.this.searchByString();
      else if (object == _partsComboBox[0])
         ListSelection.this.searchByParts(0);
      else if (object == _partsComboBox[1])
         ListSelection.this.searchByParts(1);
      else if (object == _partsComboBox[2])
         ListSelection.this.searchByParts(2);
      else if (object == _partsComboBox[3])
         ListSelection.this.searchByParts(3);
      else if (object == _partsComboBox[4])
         ListSelection.this.searchByParts(4);
      else if (object == _partsComboBox[5])
         ListSelection.this.searchByParts(5);
		else if (object == jButtonSearchParts)
		   ListSelection.this.searchByParts(-1);
		else if (object == miExit)
			ListSelection.this.exitProgram();
		else if (object == miSelectAll)
		   ListSelection.this.selectAll();
		else if (object == PlotTool)
		   ListSelection.this.plot();
		else if (object == TabulateTool)
		   ListSelection.this.tabulate();
		else if (object == GraphicalEditTool)
		   ListSelection.this.graphicalEdit();
		else if (object == MathFunctionTool)
		   ListSelection.this.math();
		else if (object == jButtonSetTimeWindow)
		   ListSelection.this.jButtonSetTimeWindow_actionPerformed(event);
		else if (object == jButtonModifySelection)
		   ListSelection.this.jButtonModifySelection_actionPerformed(event);
		else
			{
			// Only sources not matched above reach this scan of the recent-file items.
			int size = miPastFile.length;
			for (int i=0; i<size; ++i)
		       {
		       if (object == miPastFile[i])
			       {
					String filename = miPastFile[i].getActionCommand();
		         ListSelection.this.openDSSFile(filename);
					break;
			       }
		       }
	       }
		}
   }

   	public void displayScriptEditor()
		{
		// Created once and registered for script events, so a change in the editor rebuilds the
		// script buttons.
		if (_scriptEditor == null)
		    {
			_scriptEditor = new ScriptEditor(this, true );
			_scriptEditor.addScriptEventListener(this);
		    }
		_scriptEditor.setVisible(true);
		}

	public void displayScriptButtons()
		{
		// Created once; an iconified window is restored before it is shown.
		if (_scriptButtonFrame == null)
			{
			_scriptButtonFrame = new ScriptButtonFrame(this);
			}
		if (_scriptButtonFrame.getState() == JFrame.ICONIFIED)
		   {
		   _scriptButtonFrame.setState(JFrame.NORMAL);
		   }
		_scriptButtonFrame.setVisible(true);
		}

	public void displayConsole()
		{
		// Does nothing until setConsole has supplied a console.
		if (_console != null)
		   {
			_console.showConsole();
		   }
		}

   public void scriptEventPerformed(ScriptEvent event)
   	{
		// A script change rebuilds the toolbar's script buttons and the selector window's buttons,
		// if that window exists.
		buildScriptButtons();
      if (_scriptButtonFrame != null)
      	{
         _scriptButtonFrame.updateScriptButtons();
      	}
   	}

	public void setConsole(Console console)
		{
		// Supplying a console also shows the Console Output menu item.
		_console = console;
		if (_console != null)
		   {
			miConsole.setVisible(true);
		   }
		}

	public void setScriptEditorForegroundColor(String scriptColor)
		{
		_scriptEditorForegroundColor = scriptColor;
		}

	public void setScriptEditorBackgroundColor(String scriptColor)
		{
		_scriptEditorBackgroundColor = scriptColor;
		}

	public void setScriptEditorFont(String font)
		{
		_scriptEditorFont = font;
		}

	public void setScriptBrowserSize(Dimension size)
		{
		_scriptBrowserSize = size;
		}

	public void setScriptBrowserLocation(Point location)
		{
		_scriptBrowserLocation = location;
		}

	public void setScriptBrowserSizeAndLocation(Dimension size, Point location)
		{
		setScriptBrowserSize(size);
		setScriptBrowserLocation(location);
		}

	public void setScriptEditorTabSize(int tabsize)
		{
		_scriptEditorTabSize = tabsize;
		}

	public String getScriptEditorForegroundColor()
		{
		return _scriptEditorForegroundColor;
		}

	public String getScriptEditorBackgroundColor()
		{
		return _scriptEditorBackgroundColor;
		}

	public String getScriptEditorFont()
		{
		return _scriptEditorFont;
		}

	public int getScriptEditorTabSize()
		{
		return _scriptEditorTabSize;
		}

	public Dimension getscriptBrowserSize()
		{
		return _scriptBrowserSize;
		}

	public Point getscriptBrowserLocation()
		{
		return _scriptBrowserLocation;
		}

class SymKey extends KeyAdapter
   {
   public void keyTyped(KeyEvent event)
      {
		// Key presses on the path list panel go to jPanelPathList_keyTyped.
		Object object = event.getSource();
		if (object == jPanelPathList)
		   ListSelection.this.jPanelPathList_keyTyped(event);
      }
   }

/**
Base class for table models
*/
abstract class BaseTableModel
   extends AbstractTableModel
      {
      // number of pathnames to display
      @Override
      public int getRowCount()
         {
			// Row r shows the entry at _pathnamesDisplayed[r]. Before any catalog, _pathnameParts
			// is null and the table has no rows.
			if (_pathnameParts == null)
			   {
				return 0;
			   }
			return _pathnamesDisplayedSize;
         }

		public int size()
		   {
			return getRowCount();
		   }
      
      @Override      
      public Object getValueAt(int row, int column)
         {
      	if (_pathnameParts == null)
      		{
         	return "";
      		}
		
			if (column == 0)
			   {
				// Numbered by model row, so the number moves with its pathname when the sorter
				// reorders the view; addToSelection subtracts 1 to get the model row back.
				return new Integer(row+1);
			   }

			if (row >= _pathnamesDisplayedSize)
		      {
				return "";
		      }
				
         int numb = _pathnamesDisplayed[row];
			// Column c shows part c - 1, because column 0 is the number.
			return _pathnameParts[numb][column-1];
         }
			
		public String getNominalPathname(int row)
		   {
         // The same index mapping as getValueAt, returning the full pathname text.
         int numb = _pathnamesDisplayed[row];
			return _pathnameList.get(numb).toString();
		   }

		public CondensedReference getCondensedReference(int row)
		   {
			// Only the condensed model has references; the other views return null, so selections
			// carry no group.
			return null;
		   }

		public Class<?> getColumnClass(int col)
			{
			return col == 0 ? Integer.class : String.class;
			}
      } // end class BaseTableModel

/**
Table model for parts model
 */
class PartsTableModel
	extends BaseTableModel
	{
	/**
	 * Number column plus six part columns.
	 */
	public int getColumnCount()
		{
		return 7;
		}

	public String getColumnName(int col)
		{
		String[] columnNames = {"A", "B", "C", "D", "E", "F"};
		return col == 0 ? "Number" : columnNames[col-1] + " part";
		}
	} // end class PartsTableModel

/**
 * Number plus the full pathname, read from _pathnameList instead of the parts.
 */
class ListTableModel
	extends BaseTableModel
	{

	public int getColumnCount()
		{
		return 2;
		}

	public String getColumnName(int col)
		{
		return col == 0 ? "Number" : "Pathname";
		}

	public Object getValueAt(int row, int column)
		{
  		if (_pathnameParts == null)
			{
			return "";
			}

		if (column == 0)
		   {
			return new Integer(row+1);
		   }
					
		if (row >= _pathnamesDisplayedSize)
		   {
			return "";
	      }
			
      int numb = _pathnamesDisplayed[row];
		return _pathnameList.get(numb).toString();
		}
	} // end class ListTableModel

	/**
	 * Shows condensed groups as parts. Nominal names and references come from _condensedList, and
	 * size counts every record the groups cover, as updateSelectionShownNumber does.
	 */
	class CondensedTableModel
	   extends PartsTableModel
		{
				
		public String getNominalPathname(int row)
		   {
         int numb = _pathnamesDisplayed[row];
			return _condensedList.get(numb).toString();
		   }

		public CondensedReference getCondensedReference(int row)
		   {
         int numb = _pathnamesDisplayed[row];
			return (CondensedReference)_condensedList.get(numb);
		   }

		public String getColumnName(int col)
		   {
			return col == 4 ? "D part / range" : super.getColumnName(col);
		   }

		/**
		 * Example: groups covering 12, 3 and 1 records give 16, while getRowCount gives 3.
		 */
		public int size()
		   {
		   if (_condensedList == null)
		      {
				return 0;
		      }
			int count = 0;
			for (int i=0, len = _condensedList.size(); i<len; ++i)
			   {
				count += ((CondensedReference)_condensedList.get(i)).size();
			   }
			return count;
		   }
		
	} // end class CondensedTableModel

/**
Empty table model with no rows.
*/
class NoPathnamesTableModel
	extends BaseTableModel
	{

   // number of pathnames to display
   @Override
   public int getRowCount()
      {
      // Always empty, whatever the display arrays hold.
      return 0;
      }

	public int size()
	   {
			return getRowCount();
	   }

	public int getColumnCount() { return 1; }
	
	public String getColumnName(int col) { return " "; }

	public Object getValueAt(int row, int column) { return ""; }

	public String getNominalPathname(int row) { return ""; }

	public Class<?> getColumnClass(int col) { return String.class; }
	} // end class NoPathnamesTableModel

/**
 * Text record read by readData and shown by tabulate in its own window titled with the pathname.
 */
class TextContainer
{
	public String string = null;
	public String pathname = null;
}
}
