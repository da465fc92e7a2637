package hec.dssgui;
import hec.data.DataEditorListener;
import hec.event.ScriptEventListener;
import hec.lang.ClientAppCheck;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;

/** Data set selection frame.
 * <ul>
 * <li>This class creates the selection buttons, the message field that
 *	shows the time window message, and the main menu bar.
 * </ul>
 */

public class ListSelection extends JFrame
		implements 	ClipboardOwner,
					ComponentListener,
					ScriptEventListener,
					PropertyChangeListener,
					SavableDataFrame,
					DataEditorListener
{

/**
 * following declares the classes and variables and their types.
 * <ul>
 * <li>message output variables
 * <li>selection buttons
 * <li>the main menu bar and its drop down menus
 * </ul>
 */
	JLabel messageField;
	JPanel jPanelSelectButt;
	JButton selectButton;
	JButton unselect;
	JButton clearSelection;
	JButton restoreSelections;
	JButton jButtonModifySelection;
	JButton jButtonSetTimeWindow;
	JButton jButtonAddPathnames;
	JButton jButtonReplacePathnames;

	// Main Menu Bar
	JMenuBar mainMenuBar;
	
	// file menu
	JMenu             menu1;
	JMenuItem         miNew;
	JMenuItem         miOpen;
	JMenuItem         miClose;
	JMenuItem         miPrint;
	JMenuItem         miPrintPreview;
	JMenuItem         miExit;
	
	// edit menu
	JMenu     menu2;
	JMenu miUndelete;
	JMenuItem miUndeleteAll;
	JMenuItem miUndeleteSelected;
	JMenuItem miUndo;
	JMenuItem miCut;
	JMenuItem miCopy;
	JMenuItem miPaste;
	JMenuItem miDelete;
	JMenuItem miSelectAll;
	JMenuItem miEditData;
	
	// View menu
	JMenu              viewMenu;
	JCheckBoxMenuItem  pathnameListCheckBox;
	JCheckBoxMenuItem  pathnamePartsCheckBox;
	JCheckBoxMenuItem  condensedCatalogCheckBox;
	JCheckBoxMenuItem  noPathnamesCheckBox;
	JMenuItem miRefreshCatalog;
	JCheckBoxMenuItem  pathnameStringSearch;
	JCheckBoxMenuItem  pathnamePartsSearch;
	
	// Display menu
	JMenu             menu3;
	JMenuItem         miPlot;
	JMenu             miPlotOptions;
	JCheckBoxMenuItem miNormalizePlot;
	JCheckBoxMenuItem miSynchTimePlot;
	JMenuItem         miTabulate;
	JMenuItem         miGraphicalEdit;
	
	// Utilities menu
	JMenu menuUtilities;
	JMenuItem miMath;
	JMenuItem miCopyRecords;
	JMenuItem miDuplicateRecords;
	JMenuItem miRenameRecords;
	JMenuItem miMergeFiles;
	JMenuItem miSqueezeFile;
	JMenu miDataEntry;
	JMenuItem miTSDataEntry;
	JMenuItem miPDDataEntry;

	JMenuItem miScripts;
	JMenuItem miScriptButtons;
	
	// help menu
	JMenu menuHelp;
	JMenuItem miAbout;
	
	JMenuItem miDebug;
	JMenuItem menuMemoryMonitor;
	JMenuItem miConsole;

	
	/**
	 * Every button and menu item is wired to this listener as it is built, so it must be assigned
	 * before buildSelectionButtons and buildMenu run. If it is null, the controls end up with no
	 * action listener.
	 */
	protected SymAction lSymAction;

	// labels the last file menu item "Exit" when true, "Close" when false
	private boolean _exitOnClose = false;

	//  searchByParts is true for search by pathname part, false for search by string match
	private static boolean _searchByParts = true;
	
	/**
	 * Read only at build time. Mode 1 swaps in Add Pathnames and Replace Pathnames for Restore
	 * Selections and Set Time Window. Mode 3 adds the edit, delete and undelete items and the
	 * Utilities menu. Set it before the build methods run, since changing it later rebuilds
	 * nothing.
	 */
	protected int _mode;

	/** determines format of catalog listing */
	private int _viewState = 2;
	/** Time window message shown in the message field */
	protected String  _timeWindowMessage = " No time window set.";
	
	//---- GUI stuff --------------------------------
	/** Font 11 pt dialog */
	static Font _dialogPlain11 = new Font("Dialog", Font.PLAIN, 11);
	/** Font 12 pt SansSerif */
	static Font _sansSerifPlain12 = new Font("SansSerif", Font.PLAIN, 12);



	/**
	 * Builds the row of selection buttons. Which buttons are added depends on _mode, and each
	 * added button reports to lSymAction through its action command.
	 */
	protected void buildSelectionButtons(){
		jPanelSelectButt = new JPanel();
	 	// Buttons are centered with a 20 pixel horizontal gap and a 3 pixel vertical gap between
	 	// them.
	 	jPanelSelectButt.setLayout(new FlowLayout(FlowLayout.CENTER,20,3));	
		jPanelSelectButt.setBounds(0,387,734,45);
		jPanelSelectButt.setFont(_dialogPlain11);
		jPanelSelectButt.setForeground(new Color(0,0,0));

		// These constraints take effect only if the content pane uses GridBagLayout. RELATIVE
		// height makes this panel the next-to-last row, and the message field, added with
		// REMAINDER height, takes the last row.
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
		// The panel's FlowLayout places its children left to right in add order and overrides
		// these bounds. The add order below is what decides the row the user sees.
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
		// Mode 1 and the other modes are exclusive, so Restore Selections and Replace Pathnames
		// never share the panel and their common 'R' mnemonic never clashes.
		if (_mode!=1) {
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
		if (_mode!=1) {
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
		if (_mode==1) {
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
		if (_mode==1) {
			jPanelSelectButt.add(jButtonReplacePathnames);
			jButtonReplacePathnames.addActionListener(lSymAction);
		}
	}  //buildSelectionButtons()
	
	/**
	 * Builds the bordered label that shows the time window message and places it in the last row
	 * of the content pane.
	 */
	protected void buildMessageField(){
		// The label takes the string's value at build time. Assigning _timeWindowMessage
		// afterwards does not change the displayed text without a setText call.
		messageField = new JLabel(_timeWindowMessage);
		messageField.setBounds(69,5,645,19);
		messageField.setFont(_sansSerifPlain12);
		messageField.setForeground(new Color(0,0,0));
		messageField.setToolTipText("Message panel");
	
		EtchedBorder x = new EtchedBorder();
		messageField.setBorder(x);
	
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// REMAINDER height keeps the message field in the last row, directly under the button
		// panel.
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0,20,0,20); // top, left, bottom, right
		this.getContentPane().add(messageField, gbc);
	}  //buildMessageField()
				
	
	
	
	/**
	 * Builds the File, Edit, View, Display, Utilities and Help menus, installs the bar on this
	 * frame, then wires the items. The contents depend on _mode, _exitOnClose, _viewState,
	 * _searchByParts and whether a client application is present.
	 */
	protected void buildMenu() {
		
		//Main Menu Bar
		mainMenuBar = new JMenuBar();
		
		// file menu
		menu1            = new JMenu("File");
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
		
		// The label is fixed when the menu is built, so changing _exitOnClose afterwards leaves
		// the item text as it is. Either label uses Ctrl+W.
		if ( _exitOnClose ) {
			miExit = new JMenuItem("Exit");
		}
		else {
			miExit = new JMenuItem("Close");
		}
		miExit.setMnemonic('x');
		miExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, ActionEvent.CTRL_MASK,false));

		// Every File item, including miExit, must exist before this call, since nothing in
		// buildMenu adds them to menu1 itself.
		updateFileMenu();

		mainMenuBar.add(menu1);
		
		// edit menu
		menu2            = new JMenu("Edit");
		menu2.setMnemonic('E');
		// Both edit items are created and given listeners in every mode and start disabled. They
		// are placed in the Edit menu only in mode 3.
		miEditData = new JMenuItem(new String("Tabular Edit..."));
		miEditData.setEnabled(false);
		miGraphicalEdit = new JMenuItem(new String("Graphical Edit..."));
		miGraphicalEdit.setEnabled(false);
		if (_mode==3) {
			menu2.add(miEditData);			
			menu2.add(miGraphicalEdit);
			menu2.addSeparator();
		}
			
		miSelectAll      = new JMenuItem("Select All");
		miSelectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,ActionEvent.CTRL_MASK,false));
		miSelectAll.setMnemonic('S');
		miSelectAll.setEnabled(false);
		menu2.add(miSelectAll);

		mainMenuBar.add(menu2);
		
		// View menu
		viewMenu = new JMenu("View");
		viewMenu.setMnemonic('V');

		// _viewState picks which of these four starts checked: 0 list, 1 parts, 2 condensed (the
		// default), 3 none. Any other value leaves all four unchecked. The boxes are not grouped,
		// so nothing here keeps them exclusive.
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
		if (_viewState == 0) pathnameListCheckBox.setState(true);
		else if (_viewState == 1) pathnamePartsCheckBox.setState(true);
		else if (_viewState == 2) condensedCatalogCheckBox.setState(true);
		else if (_viewState == 3) noPathnamesCheckBox.setState(true);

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
		// _searchByParts is static, so every frame built afterwards starts in the same search
		// mode. The two search boxes always start in opposite states.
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
			if (_mode==3) {}
			miCopy           = new JMenuItem("Copy");
			miCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,ActionEvent.CTRL_MASK,false));
			miCopy.setMnemonic('C');
			miCopy.setEnabled(false);
			if (_mode==3) {}
			miPaste          = new JMenuItem("Paste");
			miPaste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,ActionEvent.CTRL_MASK,false));
			miPaste.setMnemonic('P');
			if (_mode==3) {}
			miPaste.setEnabled(false);
			miDelete         = new JMenuItem("Delete Records");
			miDelete.setAccelerator(KeyStroke.getKeyStroke("DELETE"));
			miDelete.setMnemonic('D');
			miDelete.setEnabled(false);
			// The item and its Delete-key accelerator are created in every mode, but the item
			// joins the Utilities menu only in mode 3.
			if (_mode==3) { 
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
			// The Undelete submenu and its three items are built in every mode but are added only
			// in mode 3. The submenu starts disabled.
			if (_mode==3) {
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

		 // The second argument sets Y as the mnemonic. The item is added to the menu but hidden,
		 // with Ctrl+M as its accelerator.
		 menuMemoryMonitor = new JMenuItem("Memory Monitor...",KeyEvent.VK_Y);
		 menuUtilities.add(menuMemoryMonitor);
		 menuMemoryMonitor.setVisible(false);
		 menuMemoryMonitor.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M,ActionEvent.CTRL_MASK,false));

		miConsole = new JMenuItem("Console Output");
		miConsole.setVisible(false);
		menuUtilities.add(miConsole);
		
		// The Utilities menu and all its items are built and given listeners in every mode, but
		// the menu appears on the bar only in mode 3.
		if (_mode==3){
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
		miAbout.addActionListener(lSymAction);
		miConsole.addActionListener(lSymAction);
		
		// miScripts and miScriptButtons are the only items built conditionally, so they are the
		// only ones that can still be null here. Every other item is created in all modes, so the
		// listener calls above never see null.
		if (miScripts!=null) {
			miScripts.addActionListener(lSymAction);
			miScriptButtons.addActionListener(lSymAction);
		}

		// The item listener is attached only after every check box has its starting state, so the
		// setState calls above never reach lSymItem. Attaching it earlier would fire item events
		// while the menu is still half built.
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
	
}//ListSelection
