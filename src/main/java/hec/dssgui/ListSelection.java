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

public class ListSelection extends JFrame
    implements ClipboardOwner, ComponentListener, ScriptEventListener,
    PropertyChangeListener, SavableDataFrame, DataEditorListener

{
	final String _versionNumber = "1.2.10";
	final String _versionDate   = "August 2005";
	String _programName = "HEC-DSSVue";

	String _scriptEditorForegroundColor = null;
	String _scriptEditorBackgroundColor = null;
	String _scriptEditorFont = null;
	int    _scriptEditorTabSize = 8;
	Dimension _scriptBrowserSize = null;
	Point     _scriptBrowserLocation = null;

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
	RmaJComboBox[] _partsComboBox = new RmaJComboBox[6];

 javax.swing.JButton jButtonSearchParts;
 javax.swing.JButton jButtonSearchString;
 JScrollPane _pathnameScrollPane;
 JScrollPane _selectedScrollPane;
 javax.swing.JList _selectedListDisplay;
 javax.swing.JSplitPane jSplitPane;
 javax.swing.JTable _pathnameTable;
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

	protected SymAction lSymAction;

	CombinedDataManager _dataManager = null;
	CombinedDataManager _secondDataManager = null;
	String _secondDataManagerName = "";
	VectorSet _pathnameList;
	protected DataReferenceSet _selectionList = new DataReferenceSet();
	protected DataReferenceSet _previousSelectionList = new DataReferenceSet();
	Vector     _condensedList;

	protected Vector[] _dataSets = new Vector[5];
	int[]      _maxLengths = new int[7];			// Lengths of A thru F parts
	int[]      _partPositions = new int[7];
	String[][] _pathnameParts;
	int[]      _pathnamesDisplayed;
	int        _pathnamesDisplayedSize = 0;
	static String _directory = null;
	Vector _objectList  = new Vector();
	WindowClosingListener _windowClosingListener = new WindowClosingListener();
	Vector _pastFilesAccessed = new Vector();
	Vector[]  _partsComboList = new Vector[6];
	Vector    _previousPartList = new Vector();
	int       _previousPartSelected = -1;
	int	  _numberCataloged = 0;

	HecTime   _currentStartTime = new HecTime();
	HecTime   _currentEndTime   = new HecTime();
	TimeWindowDialog _timeWindowDialog = null;
	CopyProgressBar  _copyProgressBar  = null;
	SqueezeThread    _squeezeThread    = null;
	MergeThread      _mergeThread      = null;
	protected boolean _showErrorOnEmptyFile = true;
	protected boolean _checkAltDssFile      = false;
	protected RmaJFrame _memMonitorFrame = null;
	protected boolean _normalize = false;
	protected boolean _synchPlotTimes = false;
	
	BaseTableModel _tableModel;
	TableSorter _tableSorter;
	ListSelectionModel _pathnameListSelectionModel;
	ListSelectionModel _selectedListSelectionModel;
	private int _selectedScrollPaneHeight = 0;
	protected boolean _cancelCopy = false;
	private boolean _exitOnClose = false;
	protected boolean _inSqueeze = false;
	/**
	 * Static, so it is shared by all instances, and each setup overwrites it from preferences.
	 */
	private static boolean _searchByParts = true;
	protected boolean _remote = false;
	protected boolean _fileOpen = false;
	protected int _mode;
	public static final int BROWSER = 1;
	public static final int PLOT_ONLY = 2;
	public static final int FULL_FUNCTION = 3; // All features available
	public static final int PATHNAME_LIST = 0;
	public static final int PATHNAME_PARTS = 1;
	public static final int CONDENSED_CATALOG = 2;
	public static final int NO_PATHNAMES = 3;
	/**
	 * This default is replaced in setup by the "pathnameViewMethod" preference.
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

	protected Preferences  _preferences;

	/**
	 * True only while a frame of exactly this class is present.
	 */
	public static boolean isInteractive() {
		return getMainWindow() != null;
	}
	
	public static ListSelection getMainWindow() {
		ListSelection mainWindow = null;
		// The match is on the exact class name, so a subclass frame is never returned. The first
		// match wins, and null means no main window exists.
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
		return new ListSelection("", FULL_FUNCTION, true, false);	
	}

	public ListSelection(String titleName, int mode, boolean exitOnClose, boolean clientServer) {
		super();
		// The title must be non-null. A title of zero or one character keeps the default program
		// name.
		if(titleName.length()>1)_programName = titleName;
		_mode = mode;
		_exitOnClose = exitOnClose;
		_remote = clientServer;
		_dataManager = new CombinedDataManager(_remote);
		setup();
	}

	/**
	 * This constructor creates no _dataManager, leaves _remote and _exitOnClose false, and always
	 * uses FULL_FUNCTION.
	 */
	public ListSelection() {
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
		// Either stamp element may be null, and each is appended only when present.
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
			// Only the first window to load the icon sets the shared default.
			if (RmaJFrame.getDefaultIconImage() == null)
				RmaJFrame.setDefaultIconImage(image);
		}

		_preferences = Preferences.userNodeForPackage(getClass());
		int viewState = _preferences.getInt("pathnameViewMethod", CONDENSED_CATALOG);
		if ((viewState>=0) || (viewState<=NO_PATHNAMES)) _viewState = viewState;
		_searchByParts = _preferences.getBoolean("pathnameSearchMethod", true);

		boolean lineStyle = _preferences.getBoolean("useLineStyles",  false);
		G2dDialog.setUseLineStyles(lineStyle);

		// An empty value leaves the HecDSSFileAccess setting unchanged.
		String temp = _preferences.get("hecdss.set", "");
		if (temp.length() > 0)
			HecDSSFileAccess.setDss(temp);
		setScriptEditorForegroundColor
		(_preferences.get("scriptEditor.foregroundColor", null));
		setScriptEditorBackgroundColor
		(_preferences.get("scriptEditor.backgroundColor", null));
		setScriptEditorFont(_preferences.get("scriptEditor.font", null));
		setScriptEditorTabSize(_preferences.getInt("scriptEditor.tabsize", 8));
		// The location is stored as "x,y", for example "120,80". A missing token or a non-integer
		// throws and is swallowed, so the browser location stays unset.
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
		// Same "width,height" format and silent fallback as the location, for example "600,400".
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
		Vector tempVector = new Vector();
		for (int i=0; i<6; ++i) {
			String filename =
			    _preferences.get("previousFile"+new Integer(i).toString(), null);
			if ((filename != null) && (filename.length()>0)) tempVector.addElement(filename);
		}
		// The stored names are copied in reverse, so the highest-numbered previousFile entry
		// becomes the first past file. Null or empty entries are skipped and gaps close up:
		// previousFile0=a, previousFile2=c gives [c, a].
		int size = tempVector.size()-1;
		for (int i=size; i>=0; --i) _pastFilesAccessed.addElement(tempVector.get(i));
		// There is one combo per pathname part, six in all. Each starts with a single empty entry.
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

		// Kept hidden while build assembles the components.
		setVisible(false);

		lSymAction  = new SymAction();
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		build();
		updateSelectionIcons();
		updateSelectionButtons();
		// This comes after updateSelectionButtons so that call cannot leave it enabled. At startup
		// _previousSelectionList is empty, so there is nothing to restore.
		restoreSelections.setEnabled(false);
	}

	protected void build() {
		buildToolBar();
		buildFilenamePanel();
		buildFilterPanel();
		buildSelectionPanel();
		buildSelectionButtons();
		buildMessageField();
		buildMenu();
		// This must follow buildMenu, because script buttons are built only when buildMenu has
		// created miScripts.
		if (miScripts != null) {
			buildScriptButtons() ;
		}
	}

	Insets _insets0000 = new Insets(0, 0, 0, 0);
	Insets _insets0400 = new Insets(0, 4, 0, 0);
	Insets _insets01500 = new Insets(0, 15, 0, 0);


	public JPanel getToolBarPanel() { return jPanelToolBar; }
	public JToolBar getToolBar() { return jToolBar1; }


	class VectorSet extends Vector
	{
	  /**
	   * Matches on the toString of each element. The argument must be non-null.
	   */
	  public boolean containsString(String string) {
	    boolean result = false;
	    int index = indexOfString(string);
	    if (index >= 0) result = true;
	    return result;
	  }

	  /**
	   * Linear scan returning the first index whose toString equals the argument, or -1 when there
	   * is none.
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
		 * A reference with more than one pathname contributes all of them, otherwise its single
		 * path. For example, references of sizes 3 and 1 yield 4 entries.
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
	 * Both closing and closed are handled because either may arrive first or alone. removeElement
	 * does nothing when the window is already gone, so handling both is harmless.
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
		 * The priority is 3, below the normal 5. _cancelCopy is read only after squeeze returns,
		 * so a cancel request cannot stop the squeeze early. It only picks which report receives
		 * the status.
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

		/**
		 * The message level is 2 only while copying, and afterwards it is always set to 4,
		 * whatever it was before. errorProcessing runs after the finished or cancelled report,
		 * when the status is negative or a severe error is flagged.
		 */
		public Object construct() {
			Thread.currentThread().setPriority(3);
			_dataManager.setMessageLevel(2);
			int status = _dataManager.copyFile(_secondDataManager, _secondDataManagerName);
			_dataManager.setMessageLevel(4);
			if (_cancelCopy) copyCancelled(status);
			else
				finishedCopy(status);
			if (status < 0  || _dataManager.checkForSevereError() ) errorProcessing();
			return null;
		}

	}

	class SymWindow extends WindowAdapter
	{
		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			// Only this frame's own closing is forwarded. Other windows using this listener are
			// ignored.
			if (object == ListSelection.this)
				JFrame1_WindowClosing(event);
		}
	}

}
