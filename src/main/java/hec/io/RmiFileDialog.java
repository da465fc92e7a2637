package hec.io;

import hec.appInterface.AppDaddy;
import hec.appInterface.FileOpener;
import hec.heclib.util.HecTime;
import hec.lang.ApplicationProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileSystemView;

import rma.awt.FlatPanelButton;
import rma.awt.FlatPanelToggleButton;
import rma.awt.RMAJDialog;
import rma.awt.RMAJList;
import rma.awt.RMAListModel;
import rma.awt.RmaImage;
import rma.awt.RmaJTable;
import rma.awt.RmaJTableSorter;
import rma.awt.RmaJTextField;
import rma.awt.table.RmaTableModelInterface;
import rma.awt.text.FilenameDocument;
import rma.util.RMAFilenameFilter;
import rma.util.WildCardFileFilter;

public class RmiFileDialog extends RMAJDialog
{
	/**
	 * Owner window from the constructor; jBnewDir_Action uses its runtime type to choose which
	 * NewDirDialog constructor (Dialog or Frame owner) to call.
	 */
	Window _parent = null;

	private static final String OPEN_FILE_TITLE = "Open File";
	private static final String SAVE_FILE_TITLE = "Save File";
	private static final String OPEN_DIR_TITLE = "Open Folder";
	private static final String PARENT_DIR = "..";
	/**
	 * Shared by every instance. It holds Shortcut entries from addStaticShortcutButton, and
	 * fillShortCutPanel turns each one into a button in each dialog built afterwards. A dialog
	 * that is already built does not pick up entries added later.
	 */
	private static ArrayList _staticShortcuts = new ArrayList();

	String _currentDir;
	/**
	 * Result flag read through isCanceled once the dialog hides. Cancel and closing the window set
	 * it to true, and OK sets it to false. Its starting value is false.
	 */
	boolean _canceled = false;

	/**
	 * Source of remote listings, remote drive lists and remote folder creation. It stays null when
	 * there is no workspace; buildControls then forces local mode, and jBnewDir_Action falls back
	 * to File.mkdir.
	 */
	private FileOpener _fileOpener = null;
	/**
	 * The radio-button handlers store the folder being left here, so that switching between local
	 * and remote returns to the folder last used on each side.
	 */
	private String _lastLocalDir = null, _lastRemoteDir = null;
	/**
	 * _selectedFile is the raw name-field text at the moment of OK and may hold several
	 * comma-separated names. _selectedDir is the folder field at that same moment.
	 */
	private String _selectedFile = null, _selectedDir = null;
	/**
	 * Full path Strings with no duplicates. fileSelected rebuilds it on each list or table
	 * selection, setCurrentDir empties it, and setSelectedFile rebuilds it from the name field on
	 * OK.
	 */
	private Vector _selectedPaths = new Vector();
	/**
	 * Set by setOpenDirectory. When true, OK accepts an empty name, updateLists leaves files out,
	 * and the folder itself becomes the single selected path.
	 */
	private boolean _openingDir = false;
	/**
	 * Created on the first New Folder click and reused after that, with its text cleared before
	 * each reuse.
	 */
	private NewDirDialog _ndd = null;
	/**
	 * Identifier entries for the folders in the current listing. updateLists rebuilds it and
	 * jBnewDir_Action appends to it. It is also the set checked for duplicate names when a new
	 * folder is created.
	 */
	Vector _dirs = new Vector();
	int _mouseClicked = 0;

	/**
	 * Look-and-feel text field font, applied to the title of the Folders border.
	 */
	Font font = UIManager.getFont("TextField.font");
	Color backColor = UIManager.getColor("text");

	/**
	 * One listener shared by all shortcut buttons. Each button carries its target directory in its
	 * component name, which the listener reads back.
	 */
	private ActionListener _shortcutActionListener;
	// Declare Components.
	JPanel topPanel;
	JPanel dirListPanel;
	JPanel fileListPanel;
	JPanel bottomPanel;

	JTextField jT_currentDir;
	JTextField jT_currentFile;
	JComboBox jCB_fileType;
	JComboBox jCB_currentDrive;
	JRadioButton jRB_local;
	JRadioButton jRB_remote;
	JList jL_directorys;
	JList jL_files;
	JButton jB_ok;
	JButton jB_cancel;
	JButton jB_upDir;
	JButton jB_newDir;
	JToggleButton jB_ListOnly, jB_Details;

	JScrollPane jDirScrollPane;
	JScrollPane jFileScrollPane;

	/**
	 * Created once, on first use in currentDriveActionListener, so that the same instance can be
	 * detached and reattached. A new instance each time could not be removed and would stack up.
	 */
	ActionListener currentDriveAL = null;

	JSplitPane jSp_pane;

	/**
	 * Details view with columns Name, Size and Modified. jBDetails_Action swaps it into
	 * jFileScrollPane in place of jL_files.
	 */
	RmaJTable jTbl_files;

	/**
	 * Rebuilt on every right click by fileProperties.
	 */
	JPopupMenu _propPopup;

	//File system view
	FileSystemView _fsv = FileSystemView.getFileSystemView();

	Insets zeroInsets = new Insets(0, 0, 0, 0);

	/**
	 * Left-hand column of shortcut buttons. It is hidden when there is no application and no
	 * static shortcut.
	 */
	private JPanel _shortCutPanel;

	/**
	 * Builds every control at once. No directory is read until setVisible(true) or a navigation
	 * action calls updateLists.
	 */
	public RmiFileDialog(Dialog owner, boolean modal)
	{
		super(owner, modal);
		this._parent = owner;
		buildControls();
	}

	public RmiFileDialog(Frame owner, boolean modal)
	{
		super(owner, modal);
		this._parent = owner;
		buildControls();
	}

	/**
	 * Chains to the two-argument constructor first, because setStartDir touches jT_currentDir and
	 * the drive combo and setFileMask fills jCB_fileType, all of which buildControls creates.
	 * fileMask must not be null, since setFileMask iterates over it.
	 */
	public RmiFileDialog(Dialog owner, boolean modal, String startDir, Vector fileMask)
	{
		this(owner, modal);
		this._parent = owner;
		setStartDir(startDir);
		setFileMask(fileMask);
	}

	/**
	 * Same sequence as the Dialog-owner variant: controls first, then the start folder, then the
	 * type masks.
	 */
	public RmiFileDialog(Frame owner, boolean modal, String startDir, Vector fileMask)
	{
		this(owner, modal);
		this._parent = owner;
		setStartDir(startDir);
		setFileMask(fileMask);
	}

	/**
	 * Lays out a two-column GridBag: the top bar spans row 0, the shortcut column fills column 0
	 * of rows 1 and 2, the folder and file panel takes column 1 of row 1, and the bottom bar sits
	 * in column 1 of row 2. After that it decides whether remote listings are possible. The radio
	 * buttons are referenced only after buildTopPanel has created them.
	 */
	private void buildControls()
	{
		registerEnterKey(true);
		registerEscapeKey(true);
		setTitle(OPEN_FILE_TITLE);
		GridBagLayout gridBagLayout = new GridBagLayout();
		getContentPane().setLayout(gridBagLayout);
		setSize(700, 500);

		// create named AL for shortcut buttons
		_shortcutActionListener = new ActionListener() {
			// Ignores any source that is not a JButton and any button without a name. The name
			// holds the path stored by addShortcutButton, and the folder is entered the same way a
			// double click would enter it.
			public void actionPerformed(ActionEvent e)
			{
				Object src = e.getSource();
				if (src instanceof JButton) {
					JButton btn = (JButton) src;
					if (btn.getName() != null) {
						setCurrentDir(btn.getName());
						updateLists();
					}
				}
			}
		};

		// shortcut panel
		_shortCutPanel = new JPanel(new GridLayout(6, 1));
		// The six-row GridLayout keeps six rows as buttons are added, so a seventh shortcut makes
		// the grid two columns wide instead of adding a row.
		_shortCutPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		_shortCutPanel.setBackground(Color.gray);
		// gridheight 2 runs the shortcut column beside both the lists and the bottom bar. A
		// weightx of 0 keeps it at its preferred width while the window grows.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0.;
		gbc.weighty = 1.;
		gbc.gridheight = 2;
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.insets = zeroInsets;
		// Runs after _shortcutActionListener is assigned, because every button it creates
		// registers that listener.
		fillShortCutPanel();
		getContentPane().add(_shortCutPanel, gbc);

		topPanel = buildTopPanel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.;
		gbc.weighty = 0.;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 0, 5, 5);
		getContentPane().add(topPanel, gbc);

		// A weighty of 4 with fill BOTH gives this panel all of the spare height; the top and
		// bottom bars have a weighty of 0.
		dirListPanel = buildDirListPanel();
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.;
		gbc.weighty = 4.;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = zeroInsets;
		getContentPane().add(dirListPanel, gbc);

		bottomPanel = buildBottomPanel();
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 1.;
		gbc.weighty = 0.;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = zeroInsets;
		getContentPane().add(bottomPanel, gbc);

		// Makes OK the default button, so Enter in the name field accepts the dialog.
		getRootPane().setDefaultButton(jB_ok);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt)
			{
				// Routes the close box to windowClosingEvent, which treats it as Cancel.
				windowClosingEvent(evt);
			}

			public void windowActivated(WindowEvent evt)
			{
				// Focus is requested after the activation events finish. This makes the F5,
				// Backspace, Space and Enter bindings on the folder list work immediately.
				SwingUtilities.invokeLater(new Runnable() {
					public void run()
					{
						jL_directorys.requestFocus();
					}
				});
			}
		});

		// A connected workspace doubles as the FileOpener, so remote listing works with no call to
		// setFileOpener.
		if (AppDaddy.getWorkspace() != null) {
			_fileOpener = AppDaddy.getWorkspace();
		}

		//If no workspace is connected, they can't create one until
		//there's one created
		if (_fileOpener == null) {
			// jRB_remote starts out selected in buildTopPanel; without a FileOpener, remote
			// listings cannot be produced, so local mode is forced here.
			jRB_remote.setEnabled(false);
			jRB_local.setSelected(true);
		}

		//Can't access the remote drive, disable the button
		if (AppDaddy.getApp() != null) {
			// In a non-networked application both radio buttons are disabled and the selection is
			// left as set above. With a workspace present, remote therefore stays selected and
			// listings come from the FileOpener.
			if (!AppDaddy.getApp().isNetworked()) {
				jRB_remote.setEnabled(false);
				jRB_local.setEnabled(false);
			}
		}

		// pack sizes the window to its preferred size, so the fixed 700 by 500 size is applied
		// again afterwards and stored as the default.
		pack();
		setSize(700, 500);
		setDefaultSize(700, 500);

		//the local/remote radio buttons are never shown on screen
		jRB_remote.setVisible(false);
		jRB_local.setVisible(false);

	}// end buildControls()

	//Adds the workspace and application home shortcut buttons
	protected void fillShortCutPanel()
	{
		// With an application present, adds a "Watershed" button when a workspace exists and
		// always adds an application-home button. Without an application, the panel is hidden only
		// if no static shortcut is waiting. Static shortcuts are added in both cases.
		if (AppDaddy.getApp() != null) {

			if (AppDaddy.getWorkspace() != null) {
				addShortcutButton("Watershed", AppDaddy.getWorkspace().getWorkspacePath(), "Images/desktop.gif");
			}
			//System.getProperty("user.dir") is correct in this instance
			//as it refers to the directory where the application is run from
			String appHome = AppDaddy.getApp().getApplicationProperty(ApplicationProperties.getAppHomeVariable());
			//"." confuses the file browser, use the working directory instead
			if (".".equals(appHome) && !AppDaddy.getApp().isNetworked()) {
				appHome = System.getProperty("user.dir");
			}
			//else case: treat as if in runtime mode, return the normal value
			addShortcutButton(ApplicationProperties.getAppHomeVariable(), appHome, "Images/documents.gif");
		} else if (_staticShortcuts.size() == 0) {
			//if no appdaddy set up & no button provided, don't show
			_shortCutPanel.setVisible(false);
		}
		// Static shortcuts are added last, so they appear below the built-in buttons.
		addStaticShortcuts();

	}
	
	private void addStaticShortcuts()
	{
		// Adds buttons in list order. A re-registered text sits at the end of the list, so its
		// button comes last.
		for (int i = 0; i < _staticShortcuts.size(); i++) {
			Shortcut sc = (Shortcut) _staticShortcuts.get(i);
			addShortcutButton( sc.buttonText, sc.directory, sc.buttonIcon);
		}
	}
	

	/**
	 * Adds button to shortcut panel, creates the connection between
	 * button and event listener.
	 * @param buttonText
	 * @param location
	 * @param iconName
	 */
	public void addShortcutButton(String buttonText, String location,
			String iconName)
	{
		// A null location is logged and no button is created, so the panel simply has one fewer
		// entry.
		if (location == null) { //prevent null pointers
			System.out.println("addShortcutButton: no location specified for " + buttonText);
			return;
		}
		// A null icon name falls back to the directory image. If the image lookup returns null,
		// the whole shortcut is skipped, so a bad icon name hides the button rather than showing
		// it bare.
		Icon icon = null;
		//if no name is provided, just do the directory icon
		if (iconName == null) {
			iconName = "Images/directory.gif";
			icon = RmaImage.getImageIcon(iconName);
		} else {
			icon = RmaImage.getImageIcon(iconName);
		}
		//if icon loading failed, abort
		if (icon == null) {
			System.out.println("addShortcutButton: failed to load icon " + iconName);
			return;
		}
		FlatPanelButton button = new FlatPanelButton(buttonText, icon);
		// The component name stores the target path that _shortcutActionListener reads. The same
		// path is shown as the tooltip.
		button.setName(location);
		button.addActionListener(_shortcutActionListener);
		button.setBackground(Color.gray);
		button.setVerticalTextPosition(AbstractButton.BOTTOM);
		button.setHorizontalTextPosition(AbstractButton.CENTER);
		button.setMargin(new Insets(0, 5, 0, 5));
		button.setToolTipText(location);

		_shortCutPanel.add(button);
	}
	
	/**
	 * When the AppDaddy is constructed after RmiFileDialog, the buttons that were created by
	 * AppDaddy won't be created.  Adding a static shortcut button will cause RmiFileDialog to
	 * create the button as it is initialized. 
	 * @param buttonText
	 * @param location
	 * @param iconName  Name of the icon to use.
	 */
	public static void addStaticShortcutButton(String buttonText, String location,
			String iconName)
	{
		// Shortcut.equals compares only the button text, so contains and remove match on text. For
		// example, adding "Data" for /a and then "Data" for /b leaves a single "Data" entry for /b
		// at the end of the list. Only dialogs constructed afterwards show the change.
		Shortcut sc = new Shortcut(buttonText, location, iconName);
		if (_staticShortcuts.contains(sc)) {
			_staticShortcuts.remove(sc);
		}
		_staticShortcuts.add(sc);
	}

	/**
	 * Sets the workspace
	 * @param fileOpener the Workspace
	 */
	public void setFileOpener(FileOpener fileOpener)
	{
		// A null argument is ignored and the current FileOpener is kept. setSelected does not fire
		// an ActionEvent, so jRBremote_Action does not run here and the listing refreshes on the
		// next updateLists, for example in setVisible(true).
		if (fileOpener == null) {
			return;
		} else {
			_fileOpener = fileOpener;
		}

		jRB_remote.setEnabled(true);
		jRB_remote.setSelected(true);
	}

	private JPanel buildPanel(int top, int left, int bottom, int right)
	{
		// Returns a new empty panel with a GridBagLayout, ready for the caller to fill.
		JPanel panel = new JPanel(new GridBagLayout());
		return panel;
	}

	private JPanel buildTopPanel()
	{
		// Row 0 holds the drive label and combo, an options panel with the Up, New, List and
		// Details buttons, and the local radio button. Row 1 holds the folder label, the folder
		// field and the remote radio button. Every action is wired at the end.
		JPanel panel = buildPanel(0, 0, 0, 0);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 0, 0, 0);

		//  First row - drive, view options and local button
		JLabel label = new JLabel("Drive: ");
		label.setDisplayedMnemonic('r');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 5, 0, 0);
		panel.add(label, gbc);

		RMAListModel newModel = new RMAListModel(true);
		newModel.setCaseInsensitiveSort(true);
		jCB_currentDrive = new JComboBox(newModel);

		// The width is fixed at 75 pixels whatever the drive strings are. Setting the minimum size
		// as well stops GridBag from squeezing the combo when space is short.
		Dimension d = jCB_currentDrive.getPreferredSize();
		d.width = 75;
		jCB_currentDrive.setPreferredSize(d);
		jCB_currentDrive.setMinimumSize(d);
		label.setLabelFor(jCB_currentDrive);

		// No action listener is attached here. currentDriveActionListener attaches one later, so
		// that filling and syncing the combo during setup does not trigger navigation.
		jCB_currentDrive.setActionCommand("currentDrive");
		jCB_currentDrive.setToolTipText("List of currently available drives");

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 2.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 5, 0, 0);
		// Draws each drive entry with a system, floppy or hard-drive icon.
		jCB_currentDrive.setRenderer(new DriveCellRenderer(this));
		panel.add(jCB_currentDrive, gbc);

		JPanel optionsPanel = buildPanel(0, 0, 0, 0);
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 0, 0, 2);
		panel.add(optionsPanel, gbc);

		// Uses the look-and-feel icon when one exists; otherwise the button shows the text "Up"
		// with a mnemonic. The New, List and Details buttons below follow the same pattern.
		Icon icon = UIManager.getIcon("FileChooser.upFolderIcon");
		if (icon != null) {
			jB_upDir = new FlatPanelButton(icon);
			jB_upDir.setMargin(new Insets(0, 0, 0, 0));
		} else {
			jB_upDir = new FlatPanelButton("Up");
			jB_upDir.setMnemonic('u');
		}
		jB_upDir.setActionCommand("upDir");
		jB_upDir.setToolTipText("Up One Level");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 0, 0, 2);
		optionsPanel.add(jB_upDir, gbc);

		Icon icon2 = UIManager.getIcon("FileChooser.newFolderIcon");
		if (icon2 != null) {
			jB_newDir = new FlatPanelButton(icon2);
			jB_newDir.setMargin(new Insets(0, 0, 0, 0));
		} else {
			jB_newDir = new FlatPanelButton("New");
			jB_newDir.setMnemonic('w');
		}
		jB_newDir.setActionCommand("newDir");
		jB_newDir.setToolTipText("Create New Folder");

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 2, 0, 0);
		optionsPanel.add(jB_newDir, gbc);

		Icon icon3 = UIManager.getIcon("FileChooser.listViewIcon");
		if (icon3 != null) {
			// The List toggle starts selected, so list view is the default. updateLists and
			// updateFileList test jB_ListOnly.isSelected to decide between list entries and table
			// rows.
			jB_ListOnly = new FlatPanelToggleButton(icon3, true);
			jB_ListOnly.setMargin(new Insets(0, 0, 0, 0));
		} else {
			jB_ListOnly = new JToggleButton("List", true);
			jB_ListOnly.setMnemonic('l');
		}
		jB_ListOnly.setActionCommand("listView");
		jB_ListOnly.setToolTipText("List");
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 1.;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 2, 0, 0);
		optionsPanel.add(jB_ListOnly, gbc);

		Icon icon4 = UIManager.getIcon("FileChooser.detailsViewIcon");
		if (icon4 != null) {
			jB_Details = new FlatPanelToggleButton(icon4, false);
			jB_Details.setMargin(new Insets(0, 0, 0, 0));
		} else {
			jB_Details = new JToggleButton("Details");
			jB_Details.setMnemonic('e');
		}
		jB_Details.setActionCommand("detailsView");
		jB_Details.setToolTipText("Details");
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.weightx = 1.;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 2, 0, 0);
		optionsPanel.add(jB_Details, gbc);

		jRB_local = new JRadioButton("Local");
		jRB_local.setMnemonic('o');
		jRB_local.setActionCommand("local");
		jRB_local.setToolTipText("Gets listing from local drive");
		gbc = new GridBagConstraints();
		gbc.gridx = 4;
		gbc.gridy = 0;
		gbc.weightx = 1.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 5, 0, 0);
		panel.add(jRB_local, gbc);

		//  Second row - current folder and remote button
		JLabel label1 = new JLabel("Folder: ");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(3, 5, 0, 0);
		panel.add(label1, gbc);

		jT_currentDir = new RmaJTextField(25);
		// The folder field is read-only and changes only through setCurrentDir. updateLists,
		// setSelectedFile and the renderers all read the current directory from it, so it is the
		// one place that state is held.
		jT_currentDir.setActionCommand("protected");
		//disable manual editing
		jT_currentDir.setEditable(false);
		jT_currentDir.setDisabledTextColor(Color.black);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 5.;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(3, 5, 0, 0);
		panel.add(jT_currentDir, gbc);

		jRB_remote = new JRadioButton("Remote");
		jRB_remote.setMnemonic('r');
		jRB_remote.setActionCommand("remote");
		jRB_remote.setToolTipText("Gets listing from server's drive");
		gbc = new GridBagConstraints();
		gbc.gridx = 4;
		gbc.gridy = 1;
		gbc.weightx = 1.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(1, 5, 0, 0);
		panel.add(jRB_remote, gbc);

		// Local and remote are mutually exclusive, and remote starts selected. buildControls may
		// switch to local when no FileOpener exists.
		ButtonGroup bG_bankGroup = new ButtonGroup();
		bG_bankGroup.add(jRB_local);
		bG_bankGroup.add(jRB_remote);
		jRB_remote.setSelected(true);

		// These handlers run only on user clicks. setLocal and setFileOpener change the selection
		// without firing an ActionEvent, so no reload happens in those calls.
		jRB_remote.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jRBremote_Action();
			}
		});

		jRB_local.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jRBlocal_Action();
			}
		});

		jB_newDir.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jBnewDir_Action();
			}
		});

		jB_upDir.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jBupDir_Action();
			}
		});

		jB_Details.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jBDetails_Action();
			}
		});

		jB_ListOnly.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				jBListOnly_Action();
			}
		});

		// Grouping the two view toggles keeps exactly one of List and Details selected.
		ButtonGroup bg = new ButtonGroup();
		bg.add(jB_Details);
		bg.add(jB_ListOnly);

		return panel;
	}

	private JPanel buildDirListPanel()
	{
		// Builds the folder list and the file list, and a details table that can replace that file
		// list, then joins them in a horizontal split pane. It also registers the keyboard
		// bindings and the mouse and selection listeners that drive navigation and selection.
		JPanel panel = buildPanel(0, 0, 0, 0);

		// 1st Panel - Folders list
		RMAListModel model = new RMAListModel(true);
		model.setCaseInsensitiveSort(true);
		jL_directorys = new RMAJList(model)
		{	};
		// A visible row count of 0 matters once setOpenDirectory switches this list to
		// VERTICAL_WRAP. The list then fills the available height and wraps into more columns.
		jL_directorys.setVisibleRowCount(0);
		// The true argument binds F5 on key release. WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes the
		// binding work while the list or a child of it has focus. F5 reloads the current folder.
		jL_directorys.registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				updateLists();
			} //F5
		}, KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, true), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		// Backspace goes up one level and does nothing at a root, as the Up button does.
		jL_directorys.registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				jBupDir_Action();
			} //Backspace
		}, KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0, true), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		// Space and Enter both enter the selected folder, so Enter in the folder list navigates
		// rather than pressing the default OK button.
		jL_directorys.registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				directorySelected();
			} //Space
		}, KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, true), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		jL_directorys.registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				directorySelected();
			} //Enter
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		jL_directorys.setForeground(new Color(0));
		jL_directorys.setBackground(Color.white);
		// Shows system icons where possible, falling back to the look-and-feel folder icon.
		jL_directorys.setCellRenderer(new MyListCellRenderer(this, "FileView.directoryIcon"));

		jDirScrollPane = new JScrollPane(jL_directorys);
		BevelBorder bBorder = new BevelBorder(BevelBorder.LOWERED);
		TitledBorder border = new TitledBorder(bBorder, "Folders");
		border.setTitleFont(font);
		jDirScrollPane.setBorder(border);
		jDirScrollPane.setOpaque(true);
		jDirScrollPane.setBackground(Color.white);

		// 2nd Panel - Files list
		model = new RMAListModel(true);
		model.setCaseInsensitiveSort(true);
		jL_files = new RMAJList(model)
		{	};

		jL_files.setVisibleRowCount(0);
		// In VERTICAL_WRAP mode with a visible row count of 0, names fill the visible height and
		// then start a new column, as in a list view.
		jL_files.setLayoutOrientation(JList.VERTICAL_WRAP);
		jL_files.registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				updateLists();
			} //F5
		}, KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, true), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// Single selection by default; setMultipleSelectionAllowed switches both the list and the
		// table.
		jL_files.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jL_files.setCellRenderer(new MyListCellRenderer(this, "FileView.fileIcon"));

		jFileScrollPane = new JScrollPane(jL_files);
		BevelBorder bBorder2 = new BevelBorder(BevelBorder.LOWERED);
		TitledBorder border2 = new TitledBorder(bBorder2, "Files");
		jFileScrollPane.setBorder(border2);
		jFileScrollPane.setOpaque(true);
		jFileScrollPane.setBackground(Color.white);
		jL_files.setBackground(jFileScrollPane.getBackground());

		// updateLists builds each table row to match these headers: the Identifier, a Long size
		// and a formatted time string.
		String[] headers = new String[] { "Name", "Size", "Modified" };
		jTbl_files = new RmaJTable(this, headers);

		// The sorter wraps the table model and is hooked to the header, so clicking a column
		// header reorders the rows.
		RmaJTableSorter sorter = new RmaJTableSorter((RmaTableModelInterface) jTbl_files.getModel());
		jTbl_files.setModel(sorter);
		sorter.addMouseListenerToHeaderInTable(jTbl_files);

		jTbl_files.setBackground(jFileScrollPane.getBackground());
		jTbl_files.setEditable(false);
		// Disabling all three columns and the editing leaves the table as a read-only view in
		// which whole rows are selected.
		jTbl_files.setColumnEnabled(false, 0);
		jTbl_files.setColumnEnabled(false, 1);
		jTbl_files.setColumnEnabled(false, 2);
		jTbl_files.setShowGrid(false);
		jTbl_files.setCellSelectionEnabled(false);
		jTbl_files.setPopupMenuEnabled(false);
		jTbl_files.setRowSelectionAllowed(true);
		jTbl_files.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Zero decimal places, so the size column shows whole bytes.
		jTbl_files.setPrecision(0); //change size column to have 0 out decimal places
		jTbl_files.setDoubleCellEditor(1, true);

		jSp_pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, jDirScrollPane, jFileScrollPane);
		// A proportional divider only takes effect once the split pane has a size, so addNotify
		// sets it again after the dialog is realised.
		jSp_pane.setDividerLocation(.5);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.;
		gbc.weighty = 4.;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 5, 0, 0);
		panel.add(jSp_pane, gbc);

		// Here is where all of the listeners for this panel are added
		// I left them in here to make it easier to track where they were used

		jL_directorys.addMouseListener(new MouseAdapter() {
			// A right click or popup trigger opens the Properties menu. Any other click goes to
			// directorySelected(MouseEvent), which ignores single clicks.
			public void mouseClicked(MouseEvent me)
			{
				if (me.isPopupTrigger() || SwingUtilities.isRightMouseButton(me)) {
					fileProperties(me);
				} else {
					directorySelected(me);
				}
			}
		});

		// List selection listeners
		jL_files.addListSelectionListener(new ListSelectionListener() {
			// Each completed selection change copies the chosen names into the name field and
			// _selectedPaths.
			public void valueChanged(ListSelectionEvent evt)
			{
				fileSelected(evt);
			}
		});

		// A double click on a file acts as OK, and a right click offers Properties.
		jL_files.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me)
			{
				if (me.isPopupTrigger() || SwingUtilities.isRightMouseButton(me)) {
					fileProperties(me);
				} else {
					fileSelectClicked(me);
				}
			}
		});

		// Table listeners and listeners on the selection model are different
		jTbl_files.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me)
			{
				if (me.isPopupTrigger() || SwingUtilities.isRightMouseButton(me)) {
					fileProperties(me);
				} else {
					fileSelectClicked(me);
				}
			}
		});

		// Row selection in the table is observed on its selection model, because JTable itself
		// does not fire ListSelectionEvents.
		jTbl_files.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt)
			{
				fileSelected(evt);
			}
		});

		return panel;
	}

	private JPanel buildBottomPanel()
	{
		// Row 0 holds the name label in column 0, the name field in column 2 and OK in column 3.
		// Row 1 holds the type label, the type combo and Cancel in the same columns.
		JPanel panel = buildPanel(0, 0, 0, 0);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 0, 0, 0);

		//  3rd Panel - filename + ok button and file of type + cancel button
		JLabel label = new JLabel("File name : ");
		label.setDisplayedMnemonic('n');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(2, 5, 0, 0);
		panel.add(label, gbc);

		// Holds one name or a comma-separated list. setSelectedFile splits it at commas, so a name
		// that itself contains a comma is split into two.
		jT_currentFile = new JTextField(30); //filename or directory
		label.setLabelFor(jT_currentFile);
		jT_currentFile.setActionCommand("currentFile");
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 2.;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 5, 0, 0);
		panel.add(jT_currentFile, gbc);

		jB_ok = new JButton("OK");
		jB_ok.setActionCommand("ok");
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.weightx = 1.;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 5, 0, 5);
		panel.add(jB_ok, gbc);

		JLabel label2 = new JLabel("Files of Type : ");
		label2.setDisplayedMnemonic('t');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(2, 5, 0, 0);
		panel.add(label2, gbc);

		// Items are wildcard Strings or RMAFilenameFilter objects from setFileMask. When the combo
		// is empty, updateLists passes a null pattern, and a local listing then shows every entry.
		jCB_fileType = new JComboBox();
		label2.setLabelFor(jCB_fileType);
		jCB_fileType.setActionCommand("fileType");
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.weightx = 2.;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(2, 5, 0, 0);
		panel.add(jCB_fileType, gbc);

		jB_cancel = new JButton("Cancel");
		jB_cancel.setActionCommand("cancel");
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 1;
		gbc.weightx = 1.;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 5, 0, 5);
		panel.add(jB_cancel, gbc);

		jB_ok.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jBok_Action();
			}
		});

		jB_cancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jBcancel_Action();
			}
		});

		// The first addItem on an empty combo selects that item and fires this listener. The
		// isVisible check in jCBfileType_Action keeps setFileMask calls made during construction
		// from reading directories.
		jCB_fileType.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jCBfileType_Action();
			}
		});

		return panel;
	}

	public void addNotify()
	{
		// Once the native window exists, the deferred call sets the divider to 40% of the real
		// width and puts focus on the folder list.
		super.addNotify();
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				jSp_pane.setDividerLocation(.4);
				jL_directorys.requestFocus();
			}
		});
	}

	public void windowClosingEvent(WindowEvent event)
	{
		Object object = event.getSource();
		// Closing the window is treated as Cancel, so isCanceled returns true afterwards.
		if (object == this)
			jBcancel_Action();
	}

	private void jCBfileType_Action()
	{
		if (isVisible())
			updateLists();
	}

	private void jCBcurrentDrive_Action(ActionEvent evt)
	{
		// The combo item is a drive root such as "C:/". Setting it as the folder and reloading
		// lists that root.
		setCurrentDir((String) jCB_currentDrive.getSelectedItem());
		//set the text field and update the dialog
		updateLists();
	}

	private void jBcancel_Action()
	{
		// The flag is set before hiding, so a caller blocked in a modal setVisible(true) sees it
		// as soon as that call returns.
		setCanceled(true);
		setVisible(false);
	}

	private void jBok_Action()
	{
		//don't require files if we are opening a directory
		if (!_openingDir)
			if (jT_currentFile.getText() == null || jT_currentFile.getText().equals(""))
				return;
		setSelectedFile(jT_currentFile.getText(), jT_currentDir.getText());
		setCanceled(false);
		setVisible(false);
	}

	private void jRBlocal_Action()
	{
		// The folder being left is remembered as the remote folder. It is first checked against
		// the local file system, and when it is not a readable local directory, user.dir is
		// remembered instead.
		String curDir = jT_currentDir.getText();
		File dir = new File(curDir);

		if (!dir.canRead() || !dir.isDirectory())
			curDir = System.getProperty("user.dir");

		// Goes back to the last local folder, or to user.dir when none was recorded, then reloads
		// the lists and the drive combo.
		_lastRemoteDir = curDir;
		if (_lastLocalDir != null && !_lastLocalDir.equals(""))
			setCurrentDir(_lastLocalDir);
		else
			setCurrentDir(System.getProperty("user.dir"));

		updateLists();
		updateDrives();

	}

	private void jRBremote_Action()
	{
		// Remembers the folder being left as the local one. It then returns to the last remote
		// folder, or to the application's working directory when none is recorded; that fallback
		// needs AppDaddy.getApp() to be non-null.
		String curDir = jT_currentDir.getText();
		_lastLocalDir = curDir;

		if (_lastRemoteDir != null && !_lastRemoteDir.equals(""))
			setCurrentDir(_lastRemoteDir);
		else
			setCurrentDir(AppDaddy.getApp().getWorkingDir());

		updateLists();
		updateDrives();
	}

	private void jBnewDir_Action()
	{
		// Keeps prompting while the name matches an existing folder in _dirs, ignoring case; for
		// example "Data" is refused when "data" is listed. An empty name or Cancel returns without
		// creating anything.
		boolean duplicate = false;
		String newdirName = null;
		if (_ndd == null) {
			// The new-folder prompt is created with the same kind of owner as this dialog.
			if (_parent instanceof Dialog)
				_ndd = new NewDirDialog(this, (Dialog) _parent, true);
			else
				_ndd = new NewDirDialog(this, (Frame) _parent, true);
		} else {
			_ndd.clearNewDirName();
		}

		do {
			// The prompt is modal, so this call blocks until its OK or Cancel hides it.
			_ndd.show();
			newdirName = _ndd.getNewDirName();

			if (newdirName == null || newdirName.equals(""))
				return;

			duplicate = false;
			for (int i = 0; i < _dirs.size(); i++) {
				Object obj = _dirs.elementAt(i);

				if (obj != null) {
					if (newdirName.equalsIgnoreCase(obj.toString())) {
						duplicate = true;
						break;
					}
				}
			}
		} while (duplicate);

		// The identifier path is the current folder, then a slash, the name and a trailing slash.
		// A FileOpener creates it remotely; otherwise File.mkdir creates it locally.
		Identifier id = new Identifier(jT_currentDir.getText() + "/" + newdirName + "/");
		id.setName(newdirName);
		Identifier id2 = null;

		if (_fileOpener != null) {
			id2 = _fileOpener.createFile(id);
		} else if (new File(id.getPath()).mkdir()) {
			id2 = id;
		}
		// A null identifier means creation failed; the failure is only logged and the folder list
		// is left as it was.
		if (id2 != null) {
			// The new folder is added to the list as the identifier returned, without rereading
			// the directory.
			_dirs.addElement(id2);
			updateDirList(_dirs);
		} else {
			System.out.println("Failed to get valid id back for " + id.getPath());
		}
	}

	private void jBDetails_Action()
	{
		// Puts the table in the viewport and clears any old row selection. It then reloads,
		// because updateLists builds table rows rather than list entries when List is not
		// selected.
		jFileScrollPane.setViewportView(jTbl_files);
		jFileScrollPane.setBackground(Color.white);
		jFileScrollPane.getViewport().setBackground(Color.white);
		jTbl_files.clearSelection();
		jFileScrollPane.revalidate();
		jTbl_files.revalidate();
		updateLists();
	}

	private void jBListOnly_Action()
	{
		jFileScrollPane.setViewportView(jL_files);
		jFileScrollPane.setBackground(Color.white);
		jFileScrollPane.getViewport().setBackground(Color.white);
		// An empty header viewport removes the column header that the details view left in the
		// scroll pane.
		jFileScrollPane.setColumnHeader(new JViewport());
		jFileScrollPane.revalidate();
		updateLists();
	}

	private void jBupDir_Action()
	{
		// Does nothing at a root such as "/" or "C:/". Otherwise stripDir computes the parent, for
		// example "/home/user" becomes "/home".
		if (isRootDir(jT_currentDir.getText()))
		{
		return;
		}

		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setCurrentDir(stripDir(jT_currentDir.getText()));
		updateLists();

		//make the cursor go back to the first item on Up directory
		jL_directorys.setSelectedIndex(0);
		jL_directorys.requestFocus();

		this.setCursor(Cursor.getDefaultCursor());

	}

	private void setCurrentDir(String dir)
	{
		// A null argument is ignored. Backslashes are turned into slashes, "." is resolved, and a
		// trailing slash is removed except on a root: "C:\data\" becomes "C:/data", while "C:\"
		// becomes "C:/" and is kept. The result goes into the folder field, and any recorded
		// selection is cleared.
		if (dir == null)
			return;

		String newDir = dir.replace('\\', '/');

		//treat "." as the current directory
		if (dir.equals(".") || dir.equals("./")) {
			// if no app daddy is set up, will just get current directory
			if (AppDaddy.getApp() == null) {
				newDir = System.getProperty("user.dir");
			} else {
				if (AppDaddy.getWorkspace() != null) {
					newDir = AppDaddy.getWorkspace().getWorkspacePath();
				} else {
					newDir = AppDaddy.getApp().getApplicationProperty(
							ApplicationProperties.getAppHomeVariable());
				}
			}
			//treat windows or otherwise bad path separators
			newDir = newDir.replace('\\', '/');
		}

		//strip any separator off the end
		if (newDir.endsWith("/") && !isRootDir(newDir))
			newDir = newDir.substring(0, newDir.length() - 1);

		// For a Windows-style path, the drive combo is filled if it is empty and pointed at the
		// path's drive. For example, "c:/data" selects "C:/", which matches the form getDrives
		// produces from File.listRoots.
		if (newDir.length() >= 2 && newDir.charAt(1) == ':') {
			updateDrives();

			String currentDrive = (String) jCB_currentDrive.getSelectedItem();
			String drive = newDir.substring(0, 2).toUpperCase() + "/";
			if (!drive.equalsIgnoreCase(currentDrive)) {
				jCB_currentDrive.setSelectedItem(drive);
			}
		}

		jT_currentDir.setText(newDir);
		jT_currentDir.setToolTipText(newDir);
		//clear out the selected stuff
		_selectedPaths.removeAllElements();

		// While the dialog is hidden, setVisible(true) performs the sync itself.
		if (isVisible())
			syncDriveListToDirectory();
	}

	/*
	 * This function tries to sync the drive list to the directory list.
	 */
	private void syncDriveListToDirectory()
	{
		// setSelectedItem fires the combo's action listener, which would move to the drive root.
		// Detaching it first lets "C:/data" select "C:/" without replacing the folder with "C:/";
		// the listener is attached again afterwards.
		currentDriveActionListener(false);
		String newDir = jT_currentDir.getText();

		if (newDir.length() >= 2 && newDir.charAt(1) == ':') {
			newDir = newDir.substring(0, 2).toUpperCase() + "/";
			jCB_currentDrive.setSelectedItem(newDir);
		}

		currentDriveActionListener(true);
	}

	//**************************************************************************//
	// Sets the dialog up for opening files
	//**************************************************************************//
	public void setOpenTitle()
	{
		// Open-file mode. It only resets the title and the folder-mode flag; it does not undo the
		// layout changes made by setOpenDirectory.
		super.setTitle(OPEN_FILE_TITLE);
		_openingDir = false;
	}

	//**************************************************************************//
	// Sets the dialog up for saving
	//**************************************************************************//
	public void setSaveTitle()
	{
		// Save mode makes the name field editable so a new name can be typed.
		super.setTitle(SAVE_FILE_TITLE);
		_openingDir = false;
		jT_currentFile.setEditable(true);
		jT_currentFile.setBackground(Color.white);
	}

	//**************************************************************************//
	// Sets the dialog up for choosing a folder
	//**************************************************************************//
	public void setOpenDirectory()
	{
		// Folder mode removes the file pane from the split and forces list view. doClick fires the
		// List listener and so reloads. It then hides both view toggles and wraps folders into
		// columns. Nothing here puts the file pane back.
		super.setTitle(OPEN_DIR_TITLE);
		_openingDir = true;
		jSp_pane.remove(jFileScrollPane);
		jB_ListOnly.doClick();
		jB_ListOnly.setVisible(false);
		jB_Details.setVisible(false);
		jL_directorys.setLayoutOrientation(JList.VERTICAL_WRAP);
	}

	//*************************************************************************//
	// Sets the start directory
	//**************************************************************************//
	public void setStartDir(String startDir)
	{
		// Delegates to setCurrentDir, so the same normalisation of "." and slashes applies.
		setCurrentDir(startDir);
	}

	//*************************************************************************//
	// Sets the default filename
	//**************************************************************************//
	public void setDefaultFilename(String defaultFilename)
	{
		// Text placed in the name field. In file mode, OK takes it as the chosen name if the user
		// changes nothing.
		jT_currentFile.setText(defaultFilename);
	}

	//**************************************************************************//
	// get the local mode
	//**************************************************************************//
	public boolean getLocal()
	{
		// Reports the radio-button state, which decides whether getDrives and updateLists use the
		// local disk or the FileOpener.
		return jRB_local.isSelected();
	}

	//*************************************************************************//
	// Set the local mode
	//**************************************************************************//
	public void setLocal(boolean local)
	{
		// Changes the selection without firing an ActionEvent, so nothing is reloaded and the
		// remembered folders are not swapped. The next updateLists uses the new mode.
		if (local)
			jRB_local.setSelected(true);
		else
			jRB_remote.setSelected(true);
	}

	//**************************************************************************//
	// Restrict the dialog to local listings
	//**************************************************************************//
	public void setLocalOnly(boolean b)
	{
		// Enables local even when buildControls disabled it for a non-networked application. It
		// does not change which button is selected.
		jRB_local.setEnabled(true);

		if (b)
			jRB_remote.setEnabled(false);
		else
			jRB_remote.setEnabled(true);
	}

	/**
	 * Sets the file mask(s) for the dialog.
	 * Each entry can be a wildcard string or an RMAFilenameFilter.
	 * @param fileMask
	 */
	public void setFileMask(Vector fileMask)
	{
		// Appends to the combo without clearing it. Items that are neither a String nor an
		// RMAFilenameFilter are dropped without notice, and the first item added to an empty combo
		// becomes the selection.
		for (int i = 0; i < fileMask.size(); i++) {
			Object obj = fileMask.elementAt(i);

			if (obj instanceof String || obj instanceof RMAFilenameFilter)
				jCB_fileType.addItem(obj);
		}
	}

	public void setVisible(boolean b)
	{
		// When showing, the folder field defaults to the workspace path or user.dir. The drive
		// combo is filled before the lists are read and synced afterwards. super.setVisible(true)
		// blocks for a modal dialog, so the caller reads the result once it returns.
		if (b) {
			if (jT_currentDir.getText().length() < 1) {
				if (AppDaddy.getWorkspace() != null) //it has been set. take it
					jT_currentDir.setText(AppDaddy.getWorkspace().getWorkspacePath());
				else {
					jT_currentDir.setText(System.getProperty("user.dir"));
				}
			}
			updateDrives();
			updateLists();
			syncDriveListToDirectory();
			setLocation();

		}
		super.setVisible(b);
	}

	/**
	 * Removing before adding keeps exactly one registration, however often this is called with
	 * true.
	 */
	private void currentDriveActionListener(boolean setActionListener)
	{
		if (currentDriveAL == null) {
			currentDriveAL = new ActionListener() {
				public void actionPerformed(ActionEvent evt)
				{
					jCBcurrentDrive_Action(evt);
				}
			};
		}

		if (setActionListener) {
			jCB_currentDrive.removeActionListener(currentDriveAL);
			jCB_currentDrive.addActionListener(currentDriveAL);
		} else
			jCB_currentDrive.removeActionListener(currentDriveAL);
	}

	protected void updateDrives()
	{
		// Fills the combo only once; after that it returns at once. Switching between local and
		// remote therefore keeps the first drive list.
		if (jCB_currentDrive.getItemCount() > 0)
			return;

		Vector drives = getDrives();

		// The listener is detached while filling, so selecting a drive here does not navigate.
		currentDriveActionListener(false);
		//remember the current drive name
		String curdir = jT_currentDir.getText();

		if (jCB_currentDrive.getSelectedIndex() > -1) {
			jCB_currentDrive.removeAllItems();
		}

		((RMAListModel) jCB_currentDrive.getModel()).addAll(drives);
		// An empty drive list leaves the combo disabled.
		if (drives.size() == 0) {
			jCB_currentDrive.setEnabled(false);
		} else {
			jCB_currentDrive.setEnabled(true);
		}

		//if the current dir has been assigned, reset the selection
		if (curdir.length() > 0 && drives.size() > 0) {
			// setCurrentDir runs again, now that the combo has entries, so its drive matching
			// applies. The drive is then chosen by first character: "C:/data" selects "C:/", and
			// on a system whose only root is "/", a folder "/home" selects "/".
			setCurrentDir(curdir);
			char start = jT_currentDir.getText().charAt(0);

			for (int i = 0; i < drives.size(); i++) {
				if (start == ((String) drives.elementAt(i)).charAt(0)) {
					jCB_currentDrive.setSelectedIndex(i);
					currentDriveActionListener(true);
					return;
				}
			}
		}

		//try to set the drive to be something other than A & B
		for (int i = 0; i < drives.size(); i++) {
			char curDrive = ((String) drives.elementAt(i)).charAt(0);

			//find the first drive that is not A or B as the default
			if (curDrive != 'A' && curDrive != 'B') {
				jCB_currentDrive.setSelectedIndex(i);
				return;
			}
		}

		currentDriveActionListener(true);

	}// end updateDrives

	protected void updateLists()
	{
		// Reads the folder field and queries once per extension of the selected filter, appending
		// the results in order. A filter with "*.dss" and "*.txt" gives two queries whose results
		// are merged. Folders go to _dirs. Files are added, as list entries or as table rows
		// depending on the view, only outside folder mode.
		Vector fileList = new Vector();
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Vector files = new Vector();
		_dirs.removeAllElements();

		//a blank directory falls back to the working directory
		if (jT_currentDir.getText().equals("")) {
			// A blank folder falls back to the application's working directory; this needs
			// AppDaddy.getApp() to be non-null.
			setCurrentDir(AppDaddy.getApp().getWorkingDir());
		}

		//Are we anchored or not?
		if (jRB_remote.isSelected()) {
			String ext[] = null;
			if (jCB_fileType.getSelectedItem() instanceof RMAFilenameFilter) {
				RMAFilenameFilter filter = (RMAFilenameFilter) jCB_fileType.getSelectedItem();
				ext = filter.getExtensions();
			} else {
				// A plain String item serves as the single pattern. An empty combo leaves the one
				// element null, which asks for an unfiltered listing.
				ext = new String[1];
				if (jCB_fileType.getSelectedItem() != null)
					ext[0] = jCB_fileType.getSelectedItem().toString();
			}

			for (int ii = 0; ii < ext.length; ii++) {
				// Remote listings come entirely from the FileOpener, and a null result adds
				// nothing.
				List addToFileList = this._fileOpener.getFileList(jT_currentDir.getText(), ext[ii]);
				if (addToFileList != null)
					fileList.addAll(addToFileList);
			}

		} else {
			String ext[] = null;
			if (jCB_fileType.getSelectedItem() instanceof RMAFilenameFilter) {
				RMAFilenameFilter filter = (RMAFilenameFilter) jCB_fileType.getSelectedItem();
				ext = filter.getExtensions();
			} else {
				ext = new String[1];
				if (jCB_fileType.getSelectedItem() != null)
					ext[0] = jCB_fileType.getSelectedItem().toString();
			}

			for (int ii = 0; ii < ext.length; ii++) {
				// Local listings come from java.io.File through getLocalFileIDList, with the same
				// null handling as the remote branch.
				Vector addToFileList = getLocalFileIDList(jT_currentDir.getText(), ext[ii]);
				if (addToFileList != null)
					fileList.addAll(addToFileList);

			}
		}

		//  Build arrays for display
		long date = 0;
		long size = 0;
		HecTime hTime = new HecTime();

		for (int i = 0; i < fileList.size(); i++) {

			Object obj = fileList.elementAt(i);
			// Entries that are not Identifier objects are skipped.
			if (obj instanceof Identifier) {
				Identifier id = (Identifier) obj;

				if (id._directory) {
					_dirs.addElement(id);
				} else if (!_openingDir) {
					//If an open directory then don't show files
					if (jB_ListOnly.isSelected()) {
						files.addElement(id);
					} else {
						id.getFile();

						// Each row holds the Identifier for the Name column, a Long for Size, and
						// a timestamp formatted by HecTime with a leading space for Modified.
						Vector row = new Vector(3);
						row.addElement(id);
						date = id.lastModified();
						size = id.length();
						row.addElement(new Long(size));

						hTime.setTimeInMillis(date);
						row.addElement(" " + hTime.toString(-11));

						files.addElement(row);
					}
				}
			}
		}

		// Files are shown before folders; both lists are always replaced, so an empty result
		// clears them.
		updateFileList(files);
		updateDirList(_dirs);

		this.setCursor(Cursor.getDefaultCursor());

	}// end updateLists

	private void updateFileList(Vector files)
	{
		// List view replaces the model's contents. The first entry is selected only when the list
		// already has focus, so a refresh does not take focus from another control.
		if (jB_ListOnly.isSelected()) {
			RMAListModel model = (RMAListModel) jL_files.getModel();

			model.removeAllElements();
			if (files != null) {
				model.addAll(files);
			}

			jL_files.ensureIndexIsVisible(0);
			if (SwingUtilities.findFocusOwner(this) == jL_files) {
				if (jL_files.getModel().getSize() > 0) {
					jL_files.setSelectedIndex(0);
					jL_files.getSelectionModel().setLeadSelectionIndex(0);
				}
			}

			jL_files.repaint();
			jL_files.revalidate();
		} else {
			// Table view clears all cells before loading the new rows.
			jTbl_files.deleteCells();
			jTbl_files.setCells(files);
			//remove bogus row at end.
			jTbl_files.removeLastRow();
		}
	}

	private void updateDirList(Vector dirs)
	{
		((RMAListModel) jL_directorys.getModel()).removeAllElements();
		((RMAListModel) jL_directorys.getModel()).addAll(dirs);
		jL_directorys.ensureIndexIsVisible(0);
		if (SwingUtilities.findFocusOwner(this) == jL_directorys) {
			if (jL_directorys.getModel().getSize() > 0) {
				jL_directorys.setSelectedIndex(0);
				jL_directorys.getSelectionModel().setLeadSelectionIndex(0);
			}
		}

		jL_directorys.repaint();
		jL_directorys.revalidate();
	}

	final void directorySelected(MouseEvent evt)
	{
		// Single clicks only select; a double click or more enters the folder.
		if (evt.getClickCount() < 2)
			return;
		directorySelected();
	}

	/**
	 * Changes into the selected directory; mouse clicks only reach here
	 * on a double click.
	 */
	private void directorySelected()
	{
		// Does nothing when no folder is selected. Otherwise it enters the selected folder,
		// reloads, and moves focus to the first file when the new folder has no subfolders.
		if (jL_directorys.getSelectedValue() == null || jL_directorys.getSelectedValue().equals(""))
			return; //No directory was clicked on

		String newdir;
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Object obj = jL_directorys.getSelectedValue();
		newdir = obj.toString();

		// Reached only when a listing holds an entry whose text is "..". File.list never returns
		// ".." itself, so local listings do not supply one.
		if (newdir.equals(PARENT_DIR)) {
			setCurrentDir(stripDir(jT_currentDir.getText()));

		} else {
			// No slash is added after a root: "C:/" with "data" gives "C:/data", and "/home" with
			// "user" gives "/home/user".
			String replDir = jT_currentDir.getText() + (isRootDir(jT_currentDir.getText()) ? "" : "/") + newdir;
			setCurrentDir(replDir);

		}
		updateLists();
		//This selects a list item after a directory has been clicked
		if (jL_directorys.getModel().getSize() < 1) //no directories present, no hidden list cursor
		{
			// Focus goes to whichever view is in the file viewport, selecting the first list entry
			// or the first table row.
			if (jFileScrollPane.getViewport().getView() == jL_files) {
				if (jL_files.getModel().getSize() > 0) {
					jL_files.setSelectedIndex(0);
					jL_files.requestFocus();
				}
			} else if (jFileScrollPane.getViewport().getView() == jTbl_files) {
				if (jTbl_files.getRowCount() > 0) {
					jTbl_files.setRowSelectionInterval(0, 0);
					jTbl_files.requestFocus();
				}
			}
		}

		this.setCursor(Cursor.getDefaultCursor());
	}

	final void fileSelectClicked(MouseEvent me)
	{
		// A double click on a file accepts the dialog through the same checks as OK.
		if (jT_currentFile.getText() == null)
			return;
		if (me.getClickCount() >= 2)
			jBok_Action();
	}

	private void fileSelected(ListSelectionEvent evt)
	{
		// Ignores intermediate selection events. The names come from the list's selected values,
		// or from column 0 of each selected table row.
		Object source = evt.getSource();

		//Nothing here
		Object[] objs = null;

		if (evt.getValueIsAdjusting()) {
			return;
		}

		String currentDir = jT_currentDir.getText();

		if (source == jL_files) {
			//Nothing selected
			if (jL_files.getSelectedValue() == null || jL_files.getSelectedValue().equals(""))
				return;

			objs = jL_files.getSelectedValues();

		} else if (source == jTbl_files.getSelectionModel()) {
			int[] rows = jTbl_files.getSelectedRows();
			if (rows == null || rows.length < 1) { //nothing to do
				return;
			} else {
				objs = new Object[rows.length];
				for (int i = 0; i < rows.length; i++) {
					objs[i] = jTbl_files.getValueAt(rows[i], 0);
				}
			}

		}

		if (objs[0].toString() instanceof String) {
			objs[0].toString();

			// Names are joined with ", ", for example "a.dss, b.dss". setSelectedFile splits them
			// again at the commas.
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < objs.length; i++) {
				if (i <= objs.length - 1 && i != 0) {
					buf.append(", ");
				}
				buf.append(objs[i].toString());
			}

			jT_currentFile.setText(buf.toString());
			try {
				// The caret is moved to the start so the first name is visible in a narrow field.
				jT_currentFile.setCaretPosition(0);
			} catch (Exception e) {
				//a failed caret move only leaves the text unscrolled
			}
		}

		// Rebuilt as the current folder, a slash and each name, skipping duplicates. The list is
		// still replaced from the name field when OK is pressed.
		_selectedPaths.removeAllElements();
		Object selectedPath = null;
		for (int i = 0; i < objs.length; i++) {
			selectedPath = currentDir + "/" + objs[i];
			if (!_selectedPaths.contains(selectedPath))
				_selectedPaths.addElement(selectedPath);
		}

	}

	public boolean isCanceled()
	{
		// True after Cancel or closing the window, false after OK.
		return _canceled;
	}

	private void setCanceled(boolean canceled)
	{
		_canceled = canceled;
	}

	private void setSelectedFile(String selectedFile, String selectedDir)
	{
		// In folder mode, the selected path is the folder itself. Otherwise each comma-separated
		// name is trimmed and appended to the folder: "C:/data" with "a.dss, b.dss" gives
		// "C:/data/a.dss" and "C:/data/b.dss", while at the root "C:/" no slash is added, giving
		// "C:/a.dss".
		this._selectedFile = selectedFile;
		this._selectedDir = selectedDir;

		_selectedPaths.clear();

		String sep = "";
		if (!isRootDir(_selectedDir) && !_openingDir) {
			sep = "/";
		}

		if (_openingDir) {
			//path is selected directory
			_selectedPaths.addElement(_selectedDir);
		} else {
			// StringTokenizer skips empty tokens, so "a,,b" yields only two names.
			StringTokenizer tokenizer = new StringTokenizer(_selectedFile, ",");

			String selectedPath = null;
			while (tokenizer.hasMoreTokens()) {
				selectedPath = selectedDir + sep + tokenizer.nextToken().trim();
				if (!_selectedPaths.contains(selectedPath))
					_selectedPaths.addElement(selectedPath);
			}
		}
	}

	/**
	 * @return the first path in a multiple selection of paths.
	 */
	public Identifier getIdentifier()
	{
		// Returns null when nothing is selected. The name is set to the whole name-field text at
		// OK time, which is the joined list when several files were chosen.
		if (_selectedPaths.size() < 1) {
			return null;
		}

		Identifier returnId = new Identifier((String) _selectedPaths.elementAt(0));
		returnId.setName(_selectedFile);
		return returnId;
	}

	/**
	 * Returns the selected file paths for when multiple files have been selected.
	 * @return an array of the selected file paths, or the
	 * one path of a single selection.
	 */

	public Identifier[] getIdentifierList()
	{
		// One Identifier per selected path, in selection order, with no name set. An empty
		// selection gives an empty array.
		Identifier[] selections = new Identifier[_selectedPaths.size()];

		for (int i = 0; i < selections.length; i++) {
			selections[i] = new Identifier((String) _selectedPaths.elementAt(i));
		}

		return selections;
	}

	public String getDirectory()
	{
		// The folder shown when the dialog closed, returned whether the dialog was accepted or
		// canceled.
		return jT_currentDir.getText();
	}

	private void enterPressed()
	{
		// With the folder list focused, this does nothing, since the list's own Enter binding
		// handles navigation. Anywhere else it presses the default button.
		Component c = SwingUtilities.findFocusOwner(this);
		if (c == jL_directorys)
			return;
		else {
			//no matter what it is, click on the default button
			JButton b = getRootPane().getDefaultButton();
			if (b != null) {
				b.doClick();
			}
		}
	}

	private boolean isRootDir(String d)
	{
		// "/" is a root, and so is any two- or three-character string whose second character is
		// ':', such as "C:" or "C:/". "" and "/home" are not roots.
		if (d.length() == 0)
			return false;

		if (d.charAt(0) == '/' && d.length() == 1)
			return true;

		if (d.length() > 1 && d.charAt(1) == ':') {
			if (d.length() == 2 || d.length() == 3)
				return true;
		}

		return false;
	}

	//  Directory functions - Not sure how to deal with DOS drives
	//  Return the parent directory
	private String stripDir(String dir)
	{
		// Without a slash the result is "/". Otherwise the path is cut at its last slash, and a
		// result that is empty or a bare drive gets a slash back: "/home" becomes "/", "C:/data"
		// becomes "C:/", and "C:/a/b" becomes "C:/a".
		int idx = dir.lastIndexOf("/");

		if (idx < 0) {// This occurs only if we are already at the server root
			return "/";
		}

		String newdir = dir.substring(0, idx);

		if (newdir.length() == 0 || (newdir.length() == 2 && newdir.charAt(1) == ':')) //we were in the root, if length equals 2&charAt(1) == ':' return 1 up of C:/
		{
			int len = newdir.length() - 1;
			if (len < 0) {
				len = 0;
			}

			if (len == 0 || newdir.charAt(len) != "/".charAt(0)) {
				newdir += "/";
			}
		}

		return newdir;
	}

	private Vector getDrives()
	{
		// Local mode lists File.listRoots with backslashes turned into slashes, so "C:\" becomes
		// "C:/". Remote mode keeps the paths of the Identifier entries the FileOpener returns. The
		// mode must therefore be set before this is called.
		Vector driveList = new Vector();

		if (jRB_local.isSelected()) {
			File[] rootList = File.listRoots();
			for (int i = 0; i < rootList.length; i++) {
				driveList.addElement(rootList[i].getPath().replace('\\', '/'));
			}
		} else {
			List drivesBack = this._fileOpener.getDriveList();
			for (int i = 0; i < drivesBack.size(); i++) {
				Object obj = drivesBack.get(i);
				if (obj instanceof Identifier) {
					driveList.addElement(((Identifier) obj).getPath().replace('\\', '/'));
				}
			}
		}
		return driveList;
	}

	//lists the local directory entries matching the filter; a null filter lists all
	private Vector getLocalFileIDList(String dirName, String stringFilter)
	{
		// Builds one Identifier per entry, carrying its name, directory flag, last-modified time
		// and length. A path that is not a directory, or whose listing returns null, gives an
		// empty Vector.
		String sep = "/";
		WildCardFileFilter filter = null;
		if (stringFilter != null) {
			filter = new WildCardFileFilter(stringFilter);
		}

		Vector vectorList = new Vector();
		File dir = new File(dirName);
		if (dir == null) {
			return vectorList;
		} else {
			File file = null;
			if (dir.isDirectory()) {
				String[] stringList = null;
				if (filter == null) {
					stringList = dir.list();
				} else {
					stringList = dir.list(filter);
				}
				if (stringList == null) {
					return vectorList;
				}
				for (int ii = 0; ii < stringList.length; ii++) {
					String fileRelativePath = dirName + sep + stringList[ii];
					Identifier pathId = new Identifier(fileRelativePath);
					pathId.setName(stringList[ii]);
					file = new File(fileRelativePath);
					pathId._directory = file.isDirectory();
					pathId.setLastModified(file.lastModified());
					pathId.setLength(file.length());
					vectorList.addElement(pathId);
				}
			}
		}
		return vectorList;
	}

	//renders list entries with their system icons where available
	static class MyListCellRenderer extends JLabel implements ListCellRenderer
	{
		/**
		 * Fallback icon from the UIManager key passed in. It is left null under a Metal look and
		 * feel, so cells there show a system icon or none.
		 */
		Icon icon;
		Color selectedBackground;
		Color selectedForeground;
		Color background;
		Color foreground;
		Border noFocusBorder;
		HashMap _iconCache; //hashmap buffer icons between lookups
		private final RmiFileDialog fileDialog;

		/**
		 * Colours and the fallback icon are read from UIManager when the renderer is created, so a
		 * later change of look and feel does not reach them.
		 */
		public MyListCellRenderer(RmiFileDialog fileDialog, String iconName)
		{
			this.fileDialog = fileDialog;
			icon = null;
			selectedBackground = UIManager.getColor("List.selectionBackground");
			selectedForeground = UIManager.getColor("List.selectionForeground");
			background = UIManager.getColor("List.background");
			foreground = UIManager.getColor("List.foreground");
			_iconCache = new HashMap();

			noFocusBorder = new EmptyBorder(1, 1, 1, 1);
			setOpaque(true);

			if (UIManager.getLookAndFeel().getName().indexOf("Metal") > -1) {
				icon = null;
				return;
			}
			try {
				icon = UIManager.getIcon(iconName);
			} catch (Exception e) {
				icon = null;
			}
			_iconCache.put("C:/pagefile.sys", icon);
		}

		public Icon getIcon(String file)
		{
			//grab the absolute path of the current dir
			String dir = fileDialog.jT_currentDir.getText();
			if (!dir.endsWith("/")) {
				dir = dir.concat("/");
			}
			String fullName = dir + file;

			Object obj = _iconCache.get(fullName);

			//the icon isn't in the cache
			Icon theIcon = null;
			if (obj == null) {
				//some systems may not have icons, take the default.
				if (AppDaddy.getApp() != null) {
					if (!AppDaddy.getApp().isNetworked())
						try {
							File f = new File(fullName);

							//check made to see if file exists, traps bad links on
							//unix based systems and won't display them.
							if (f.exists()) {
								theIcon = fileDialog._fsv.getSystemIcon(new File(fullName));
							} else if (icon != null) {
								theIcon = icon;
							}

						} catch (Exception e) {
							if (icon != null) {
								theIcon = icon;
							}
						}
					else {
						if (icon != null) {
							theIcon = icon;
						}
					}

				} else {
					if (icon != null) {
						theIcon = icon;
					}
				}

				if (theIcon != null) {
					_iconCache.put(file, theIcon); //keyed by the relative name.
				}

			} else {
				theIcon = (Icon) obj;
			}

			return theIcon;
		}

		/*
		 * This is the only method defined by ListCellRenderer.
		 * We just reconfigure the Jlabel each time we're called.
		 */
		public Component getListCellRendererComponent(
				JList list,
				Object value, // value to display
				int index, // cell index
				boolean isSelected, // is the cell selected
				boolean cellHasFocus) // the list and the cell have the focus
		{
			// A null value returns the label unchanged, still showing the previous cell's text and
			// icon.
			if (value == null)
				return this;

			String s = value.toString();
			setText(s);

			Icon theIcon = getIcon(s);

			setIcon(theIcon);

			setBackground(isSelected ? selectedBackground : background);
			setForeground(isSelected ? selectedForeground : foreground);
			// The focused cell gets the look-and-feel focus border; other cells get a one-pixel
			// empty border, so text does not shift when focus moves.
			setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);

			return this;
		}
	}

	/*
	 * Completely separate list cell renderer for our drives in a combo box.
	 * Renders the correct icon for floppy or hard drives.
	 */
	static class DriveCellRenderer extends JLabel implements ListCellRenderer
	{
		Icon hdIcon;
		Icon floppyIcon;
		Color selectedBackground;
		Color selectedForeground;
		Color background;
		Color foreground;
		/**
		 * Icons cached by the first character of the drive string, so "C:/" is stored under "C".
		 */
		Map _driveIcons;
		private final RmiFileDialog fileDialog;

		public DriveCellRenderer(RmiFileDialog fileDialog)
		{
			super();
			this.fileDialog = fileDialog;
			selectedBackground = UIManager.getColor("ComboBox.selectionBackground");
			selectedForeground = UIManager.getColor("ComboBox.selectionForeground");

			background = UIManager.getColor("ComboBox.background");
			foreground = UIManager.getColor("ComboBox.foreground");

			_driveIcons = new HashMap();

			try {
				hdIcon = UIManager.getIcon("FileView.hardDriveIcon");
				floppyIcon = UIManager.getIcon("FileView.floppyDriveIcon");
			} catch (Exception e) {
				hdIcon = null;
				floppyIcon = null;
			}

			setOpaque(true);

		}

		public Component getListCellRendererComponent(JList list, Object value, // value to display
				int index, // cell index
				boolean isSelected, // is the cell selected
				boolean cellHasFocus) // the list and the cell have the focus
		{
			// On a cache miss, a non-networked application uses the system icon of a drive root
			// that exists. Otherwise A and B get the floppy icon and every other drive the
			// hard-drive icon, but only when both of those icons loaded.
			if (value == null) {
				return this;
			}

			String s = value.toString();
			setText(s); //fill the combo box with the driveletters

			char drive = s.charAt(0);
			String driveString = Character.toString(drive);

			Icon icon = (Icon) _driveIcons.get(driveString);
			if (icon != null) {
				setIcon(icon);
			} else {
				if (AppDaddy.getApp() != null) {
					if (!AppDaddy.getApp().isNetworked()) {
						try {
							File f = new File(s);
							if (f.exists()) {
								Icon i = fileDialog._fsv.getSystemIcon(new File(s));
								setIcon(i);
								_driveIcons.put(driveString, i);
							}
							//system icon view doesn't work for drives that don't exist
							else if (floppyIcon != null && hdIcon != null) {
								if (Character.toUpperCase(drive) == 'A' || Character.toUpperCase(drive) == 'B') {
									setIcon(floppyIcon);
									_driveIcons.put(driveString, floppyIcon);
								} else {
									setIcon(hdIcon);
									_driveIcons.put(driveString, hdIcon);
								}
							}
						} catch (Exception e) {
							if (floppyIcon != null && hdIcon != null) {
								if (Character.toUpperCase(drive) == 'A' || Character.toUpperCase(drive) == 'B') {
									setIcon(floppyIcon);
									_driveIcons.put(driveString, floppyIcon);
								} else {
									setIcon(hdIcon);
									_driveIcons.put(driveString, hdIcon);
								}
							}
						}
					} else {
						if (floppyIcon != null && hdIcon != null) {
							if (Character.toUpperCase(drive) == 'A' || Character.toUpperCase(drive) == 'B') {
								setIcon(floppyIcon);
								_driveIcons.put(driveString, floppyIcon);
							} else {
								setIcon(hdIcon);
								_driveIcons.put(driveString, hdIcon);
							}
						}
					}

				} else {
					if (floppyIcon != null && hdIcon != null) {
						if (Character.toUpperCase(drive) == 'A' || Character.toUpperCase(drive) == 'B') {
							setIcon(floppyIcon);
							_driveIcons.put(driveString, floppyIcon);
						} else {
							setIcon(hdIcon);
							_driveIcons.put(driveString, hdIcon);
						}
					}
				}
			}
			setBackground(isSelected ? selectedBackground : background);
			setForeground(isSelected ? selectedForeground : foreground);

			return this;
		}

	} //------------------------ End of class renderer

	/**
	 * Modal prompt for a new folder name. jBnewDir_Action shows it and reads getNewDirName after
	 * it closes.
	 */
	public static class NewDirDialog extends RMAJDialog
	{
		private JPanel jPanel = null;

		private JTextField jT_newDir = null;

		private JButton jB_Ok = null;
		private JButton jB_Cancel = null;

		/**
		 * Makes getNewDirName return null after Cancel, so the caller stops without creating a
		 * folder.
		 */
		private boolean _canceled = false;
		private final RmiFileDialog fileDialog;

		public NewDirDialog(RmiFileDialog fileDialog, Dialog owner, boolean modal)
		{
			super(owner, modal);
			this.fileDialog = fileDialog;
			buildControls();
		}

		public NewDirDialog(RmiFileDialog fileDialog, Frame owner, boolean modal)
		{
			super(owner, modal);
			this.fileDialog = fileDialog;
			buildControls();
		}

		private void buildControls()
		{
			// The size is fixed at 325 by 100 and the dialog cannot be resized. It is then centred
			// over the file dialog, with each coordinate kept at 10 or more.
			setTitle("Create Folder");
			GridBagLayout gridBagLayout = new GridBagLayout();
			getContentPane().setLayout(gridBagLayout);
			setVisible(false);
			setSize(325, 100);
			setResizable(false);

			jPanel = new JPanel(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weightx = 1.;
			gbc.weighty = 1.;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = new Insets(0, 0, 0, 0);
			gbc.ipady = 315;
			getContentPane().add(jPanel, gbc);

			JPanel panel = buildDialog();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weightx = 1.;
			gbc.anchor = GridBagConstraints.NORTH;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = new Insets(0, 0, 0, 15);
			((GridBagLayout) jPanel.getLayout()).setConstraints(panel, gbc);
			jPanel.add(panel);

			registerEnterKey(true);
			registerEscapeKey(true);
			getRootPane().setDefaultButton(jB_Ok);

			Rectangle bounds = this.fileDialog.getBounds();
			Rectangle abounds = getBounds();

			// For example, a file dialog at x = 0 with width 300 gives 0 + (300 - 325) / 2 = -12,
			// which is raised to 10.
			int ix = bounds.x + (bounds.width - abounds.width) / 2;
			if (ix < 10)
				ix = 10;

			int iy = bounds.y + (bounds.height - abounds.height) / 2;
			if (iy < 10)
				iy = 10;

			setLocation(ix, iy);
		}

		private JPanel buildDialog()
		{
			// Builds the folder-name label and field in row 0 and an OK/Cancel button panel in row
			// 1, anchored to the lower right.
			JPanel panel = this.fileDialog.buildPanel(0, 0, 0, 0);

			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weightx = 1.;
			gbc.anchor = GridBagConstraints.NORTH;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = new Insets(0, 0, 0, 0);

			//  folder name field + ok and cancel buttons
			JLabel label = new JLabel("Folder Name: ");
			label.setDisplayedMnemonic('f');
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weightx = 1.;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(5, 5, 0, 0);
			panel.add(label, gbc);

			jT_newDir = new JTextField(new FilenameDocument(), "", 10);
			label.setLabelFor(jT_newDir);
			jT_newDir.setActionCommand("currentFile");
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.weightx = 2.;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(5, 5, 0, 0);
			panel.add(jT_newDir, gbc);

			JPanel buttonPanel = new JPanel(new GridBagLayout());
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.gridwidth = 2;
			gbc.weightx = 1.;
			gbc.anchor = GridBagConstraints.SOUTHEAST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(2, 5, 0, 5);
			panel.add(buttonPanel, gbc);

			jB_Ok = new JButton("OK");
			jB_Ok.setActionCommand("ok");
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weightx = 1.;
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(2, 5, 5, 5);
			buttonPanel.add(jB_Ok, gbc);

			jB_Cancel = new JButton("Cancel");
			jB_Cancel.setActionCommand("cancel");
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.weightx = 1.;
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(2, 5, 5, 5);
			buttonPanel.add(jB_Cancel, gbc);

			jB_Ok.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt)
				{
					jBOk_Action();
				}
			});

			jB_Cancel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt)
				{
					jBCancel_Action();
				}
			});
			return panel;
		}

		final void jBCancel_Action()
		{
			_canceled = true;
			setVisible(false);
		}

		final void jBOk_Action()
		{
			// An empty name shows a message and leaves the prompt open, so OK never returns a
			// blank name.
			if (jT_newDir.getText() == null || jT_newDir.getText().equals("")) {
				JOptionPane.showMessageDialog(this, "Folder name can not be empty");
			} else {
				_canceled = false;
				setVisible(false);
			}
		}

		public String getNewDirName()
		{
			// Null after Cancel; otherwise the text as typed.
			if (_canceled)
				return null;

			return jT_newDir.getText();
		}

		public void clearNewDirName()
		{
			// Empties the field before the prompt is reused; _canceled is set again by whichever
			// button closes the prompt next.
			jT_newDir.setText("");
		}

		public void setVisible()
		{
			// A no-argument method, not an override of setVisible(boolean). It centres the prompt
			// over its parent without the clamping used in buildControls, asks for focus on the
			// name field, and then shows the prompt.
			Rectangle bounds = getParent().getBounds();
			Rectangle abounds = getBounds();
			setLocation(
					bounds.x + (bounds.width - abounds.width) / 2,
					bounds.y + (bounds.height - abounds.height) / 2);
			jT_newDir.requestFocus();
			super.setVisible(true);
		}

	}// end NewDirDialog class

	/**
	 * Sets the cancel button to invisible
	 */
	public void setCancelInvisible()
	{
		// Hides and disables Cancel. Closing the window still runs jBcancel_Action through
		// windowClosingEvent.
		jB_cancel.setVisible(false);
		jB_cancel.setEnabled(false);
	}

	/**
	 * Enables or disables multiple selection in the list boxes.
	 * @param b true enables multiple selections, false turns it off
	 */
	public void setMultipleSelectionAllowed(boolean b)
	{

		// Applies to both the file list and the table. fileSelected then joins all selected names
		// into the name field.
		if (b) {
			jL_files.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			jTbl_files.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		} else {
			jL_files.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTbl_files.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}

	}

	//Popup menu for file properties
	public void fileProperties(MouseEvent me)
	{
		// Builds a new one-item popup for each right click. The Properties item looks up the entry
		// under the click point when chosen, not the current selection, and opens a modal
		// properties dialog for it.
		final MouseEvent finalMe = me;

		_propPopup = new JPopupMenu("Properties");
		JMenuItem item = new JMenuItem("Properties");
		_propPopup.add(item);
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				if (finalMe == null)
					return;

				Identifier id = null;

				// The cast assumes the list models hold Identifier entries, as updateLists fills
				// them.
				if (finalMe.getSource() == jL_files) {
					int index = jL_files.locationToIndex(finalMe.getPoint());

					if (index < 0)
						return;

					id = (Identifier) jL_files.getModel().getElementAt(index);

				} else if (finalMe.getSource() == jTbl_files) {
					int row = jTbl_files.rowAtPoint(finalMe.getPoint());

					if (row < 0)
						return;

					// Column 0 of a table row holds the Identifier that updateLists placed there.
					id = (Identifier) jTbl_files.getValueAt(row, 0);

				} else if (finalMe.getSource() == jL_directorys) {
					int index = jL_directorys.locationToIndex(finalMe.getPoint());

					if (index < 0)
						return;

					id = (Identifier) jL_directorys.getModel().getElementAt(index);
				}

				if (id != null) {
					FilePropertiesJDialog dialog = new FilePropertiesJDialog(RmiFileDialog.this, true);

					dialog.fillForm(id);
					dialog.setVisible(true);
				}
			}
		});
		// The popup opens at the click point, relative to the component that was clicked.
		_propPopup.show((Component) me.getSource(), me.getPoint().x, me.getPoint().y);
	}

	//static shortcut class
	private static class Shortcut {
		/**
		 * Button text, target directory and icon name, handed unchanged to addShortcutButton.
		 */
		String buttonText;
		String directory;
		String buttonIcon;
		Shortcut(String text, String location, String iconName)
		{
			buttonText = text;
			directory = location;
			buttonIcon = iconName;
		}
	
		/**
		 * check passed object to see if it is a shortcut on the list
		 * @param obj if instanceof shortcut, compare to this
		 * @return true if the equal
		 */
		public boolean equals(Object obj)
		{
			// Equality rests on the button text alone, so ArrayList.contains and remove treat two
			// shortcuts with the same text as the same entry whatever their folders.
			if (!(obj instanceof Shortcut)) {
				return false;
			}
			else return buttonText.equals(((Shortcut)obj).buttonText);
		} 
	}
	
	
}
