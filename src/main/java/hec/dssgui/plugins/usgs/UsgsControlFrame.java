/*
 * Provides the Swing window for setting up USGS downloads into a DSS file, either as a standalone
 * application or inside dssVue. Construction builds the content panel, then the menus, then
 * restores stored preferences. Menu actions and most public methods forward to the
 * UsgsControlPanel in _usgsPanel, which holds the station table, the dates and the output file.
 * Settings, including the recent-file history kept in the inherited _lastFileList, are read from
 * and written to java.util.prefs under this class's package node. The _startedFromDssVue flag is
 * set before anything is built, and it decides how the panel is made and which menu items appear.
 */
package hec.dssgui.plugins.usgs;

import hec.dssgui.plugins.RetrievalControlFrame;
import hec.heclib.util.HecTime;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;
import java.util.Observer;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import rma.awt.RMAInsets;

public class UsgsControlFrame extends RetrievalControlFrame {

	protected UsgsControlPanel _usgsPanel;
	private String _host = "http://usgs.water.ca.gov/cgi-progs";
	private String _url = "/queryCSV?station_id=msd&sensor_num=5&dur_code=H&start_date=6%2F1%2F2004&end_date=6%2F8%2F2004";


	/**
	 * construct this class as an application
	 **/
	public UsgsControlFrame() {

		// build the main window
		buildControls();

		//build the menu bar
		buildMenus();
		// pack runs before loadSettings and the centering call, so the size that
		// setLocationRelativeTo centers comes from the laid-out components rather than the fixed
		// 800x400 set in buildControls.
		pack();

		// load in the previous settings
		this.loadSettings();

		// center it
		setLocationRelativeTo(null);

		// view the window
		this.setVisible(true);
	}

	/**
	 * construct this class to run inside the dssVue program
	 **/
	public UsgsControlFrame(Frame parent) {

		// The flag must be set before buildControls and buildMenus: createControlPanel passes it
		// to the panel, and buildMenus uses it to leave out the DSS file picker and to label the
		// exit item "Close". This constructor neither packs nor shows the frame; UsgsControlPlugin
		// sets the time window and directory first and then calls setVisible.
		this._startedFromDssVue = true;
		_parent = parent;

		// build the main window
		this.buildControls();

		//build the menu bar
		this.buildMenus();

		// load in the previous settings
		this.loadSettings();
	}

	/**
	 * POSTCONDITION:
	 *  Create the appearance of all components on the frame
	 **/
	protected void buildControls() {

		setTitle("USGS Download");
		getContentPane().setLayout(new GridBagLayout());
		setSize(800, 400);
		setLocation(250, 350);

		GridBagConstraints gbc = new GridBagConstraints();

		// create the main panel for entering data
		_usgsPanel = createControlPanel();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1.;
		gbc.weighty = 1.;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		this.getContentPane().add(_usgsPanel, gbc);

		// Closing by the window's close box goes through the same closeDialog call as the
		// Exit/Close menu item.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeDialog();
			}
		});
	}

	/**
	 * Factory for the panel, which a subclass can override to supply another UsgsControlPanel. It
	 * runs during construction, before a subclass's own field initializers, so an override must
	 * not depend on them.
	 */
	protected UsgsControlPanel createControlPanel() {
		return new UsgsControlPanel(_startedFromDssVue, _parent);
	}

	/**
	 * POSTCONDITION: Build the menu bar for the frame
	 **/
	protected void buildMenus() {
		JMenu editMenu;
		JMenu helpMenu;
		JMenuItem menuItem;
		JMenuBar jMB_Menu = new JMenuBar();
		this.setJMenuBar(jMB_Menu);

		String[] barItem = {"File", "Edit", "Help"};
		char[] barShortcuts = {'F', 'E', 'H'};

		_fileMenu = new JMenu(barItem[0]);
		editMenu = new JMenu(barItem[1]);
		helpMenu = new JMenu(barItem[2]);

		_fileMenu.setMnemonic(barShortcuts[0]);
		editMenu.setMnemonic(barShortcuts[1]);
		helpMenu.setMnemonic(barShortcuts[2]);

		jMB_Menu.add(_fileMenu);
		jMB_Menu.add(editMenu);
		jMB_Menu.add(helpMenu);

		// Open
		JMenuItem openMenuItem = new JMenuItem("Open");
		openMenuItem.setName("Open");
		openMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				openFile("usgs");
			}
		});
		_fileMenu.add(openMenuItem);

		// Save
		JMenuItem saveMenuItem = new JMenuItem("Save");
		saveMenuItem.setName("Save");
		saveMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				saveFile("usgs");
			}
		});
		_fileMenu.add(saveMenuItem);

		_fileMenu.addSeparator();

		// Populate Table
		JMenuItem populateTableMenu = new JMenuItem("Get Station ID's by State...",
				KeyEvent.VK_P);
		_fileMenu.add(populateTableMenu);
		populateTableMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				populateTableAction();
			}
		});

		// Pick Output DSS File
		JMenuItem saveToDssMenuItem = new JMenuItem("Pick Output DSS File",
				KeyEvent.VK_P);
		saveToDssMenuItem.setName("PickDSSFile");
		saveToDssMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				_usgsPanel.pickDSSFileAction();
			}
		});
		// hide if started from dssVue
		if (!_startedFromDssVue) {
			// The output DSS file picker is offered only in a standalone run; inside dssVue it is
			// left off the menu.
			_fileMenu.addSeparator();
			_fileMenu.add(saveToDssMenuItem);
		}

		_fileMenu.addSeparator();

		// Exit
		JMenuItem exitMenuItem = new JMenuItem((_startedFromDssVue ? "Close"
				: "Exit"));
		exitMenuItem.setName("Exit");
		exitMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				closeDialog();
			}
		});
		_fileMenu.add(exitMenuItem);

		// Delete Selected Rows
		JMenuItem deleteRowsMenu = new JMenuItem("Delete Selected Rows",
				KeyEvent.VK_R);
		editMenu.add(deleteRowsMenu);
		deleteRowsMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteRowsAction();
			}
		});

		// Insert Rows
		JMenuItem insertRowsMenu = new JMenuItem("Insert Rows", KeyEvent.VK_I);
		editMenu.add(insertRowsMenu);
		insertRowsMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertRowsAction();
			}
		});

		// About
		menuItem = new JMenuItem("About", KeyEvent.VK_A);
		menuItem.setActionCommand("HelpAbout");
		helpMenu.add(menuItem);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				helpAboutAction();
			}
		});
	}

	public void helpAboutAction() {
		JOptionPane.showMessageDialog(this,
				"<html><h1>USGS DSS Downloader</h1><br>",
				"About USGS DSS Downloader", JOptionPane.INFORMATION_MESSAGE);
	}

	public void setTimeWindow(HecTime startTime, HecTime endTime) {
		_usgsPanel.setTimeWindow(startTime, endTime);
	}

	/**
	 * make sure all entries are stored back into the data structures
	 **/
	public void saveForm() {
		_usgsPanel.saveForm();
	}

	protected void loadSettings() {
		Preferences prefs = Preferences.userNodeForPackage(this.getClass());
		// Missing keys fall back to empty strings, so a first run leaves the file name and both
		// dates blank.
		_usgsPanel.setFileName(prefs.get("DssFile", ""));

		_usgsPanel.setStartTime(prefs.get("StartDate", ""));
		_usgsPanel.setEndTime(prefs.get("EndDate", ""));

		//this code loads the history of file selections
		int cnt = prefs.getInt("LastFilesCnt", 0);
		for (int i = 0; i < cnt; i++) {
			String path = prefs.get("LastFile" + i, null);
			if (path != null) _lastFileList.add(path);
		}
		buildLastFilesList();

		new UsgsDataRetrieval();
	}

	protected void saveSettings() {
		Preferences prefs = Preferences.userNodeForPackage(this.getClass());
		prefs.put("StartDate", _usgsPanel.getStartTime());
		prefs.put("EndDate", _usgsPanel.getEndTime());

		String dssFile = _usgsPanel.getFilename();
		// The file name is stored only when non-empty, so clearing it in the form keeps the
		// previously saved name for the next run.
		if (dssFile.length() > 0) prefs.put("DssFile", dssFile);

		//save the history of file selections
		int cnt = _lastFileList.size();
		// The count is written as a string, and loadSettings reads it back with getInt, which
		// parses that string. LastFileN keys left over from a longer earlier history stay in the
		// store but are ignored on load.
		prefs.put("LastFilesCnt", String.valueOf(cnt));
		for (int i = 0; i < cnt; i++) {
			String path = (String) _lastFileList.get(i);
			if (path != null) prefs.put("LastFile" + i, path);
		}

		// A failed flush is only printed; the caller is not told, and the values may not persist.
		try {
			prefs.flush();
		}
		catch (BackingStoreException e) {
			System.out.println("BackingStoreException " + e);
		}
	}

	public boolean readFile(File file) {
		return _usgsPanel.readFile(file);
	}

	public boolean writeFile(File file) {
		// saveForm pushes pending edits from the form into the panel's data before the panel
		// writes it; without this call the file could miss the latest changes.
		saveForm();
		return _usgsPanel.writeFile(file);
	}

	public void populateTableAction() {
		new PopulateTableDialog(this);
	}

	/** The observer is told "dataRetrieved" after data was stored. */
	public void addObserver(Observer o) {
		_usgsPanel.addObserver(o);
	}

	public void deleteRowsAction() {
		_usgsPanel.deleteRowsAction();
	}

	public void insertRowsAction() {
		_usgsPanel.insertRowsAction();
	}

	public void setStations(List list, int mode) {
		_usgsPanel.setStations(list);
		_usgsPanel.setRetrievalMode(mode);
	}

	public static void main(String[] args) {

		try {
			// If the Windows look and feel cannot be set, the exception is ignored and the frame
			// opens with the default look and feel.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			UIManager.put("TextField.disabledBackground", UIManager.get("TextField.inactiveBackground"));
		}
		catch (Exception exc) {
		}
		new UsgsControlFrame();

	}
}
