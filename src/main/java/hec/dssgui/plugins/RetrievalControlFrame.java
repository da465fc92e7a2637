package hec.dssgui.plugins;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.LinkedList;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import rma.awt.RmaJFrame;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
 * Subclasses supply reading, writing and settings, and must set _fileMenu before any recent-file
 * update.
 */
public abstract class RetrievalControlFrame extends RmaJFrame
{
	protected static final int MAX_LAST_FILES_SIZE = 5;
	protected Frame _parent;
	protected String _fileName = "";
	protected JTextField _fileNameTxt = new JTextField();
	protected String _currentDirectory = "";
	protected String _dssFile = null;
	protected ProgressDialog _progressDialog;
	/**
	 * When false, closeDialog ends the whole JVM.
	 */
	protected boolean _startedFromDssVue;
	protected LinkedList _lastFileList = new LinkedList();
	protected JMenu _fileMenu;

	/** Save settings to properties*/
	protected abstract void saveSettings();

	/** Write selected file; implemented by child classes */
	protected abstract boolean writeFile(File openFile);

	/** Reads selected file; implemented by child classes */
	protected abstract boolean readFile(File openFile);

	/**
	 * Pick the location of the DSS file that data will
	 * be written to.
	 */
	public void pickDSSFileAction()
	{
		// The chooser opens at whatever path is in the text field.
		JFileChooser chooser = new JFileChooser(_fileNameTxt.getText());
		chooser.setFileFilter(new RMAFilenameFilter("dss", "DSS Files"));
		int returnVal = chooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File f = chooser.getSelectedFile();
			if (f != null)
				_fileNameTxt.setText(f.getAbsolutePath());
		}
	}

	/**
	 * Sets the current Directory property.
	 * @param currentDirectory java.lang.String object to set as the current Directory.
	 */
	public void setCurrentDirectory(String currentDirectory)
	{
		_currentDirectory = currentDirectory;
		_fileNameTxt.setText(_currentDirectory);
	}

	/** Adds the path to the last file list.*/
	protected void addToLastFileList(String path)
	{
		// The last entry is dropped only when the list is full and the path is not already listed.
		if (_lastFileList.size() == MAX_LAST_FILES_SIZE && !_lastFileList.contains(path))
			_lastFileList.removeLast();

		if (_lastFileList.contains(path))
		{
			_lastFileList.remove(path);
			_lastFileList.addFirst(path);
			buildLastFilesList();
		}
		else
		{
			_lastFileList.addFirst(path);
			buildLastFilesList();
		}
	}

	/**
	 * Called by child class upon close.
	 */
	public void closeDialog()
	{
		// Settings are saved before hiding and before a possible exit.
		saveSettings();
		setVisible(false);
		if (!_startedFromDssVue)
			System.exit(0);
	}

	/**
		 * Opens the chosen file
	     */
	public void openFile(String fileExtension)
	{
		File selectedFile = null;
		boolean success = false;
		RMAFilenameFilter ff = new RMAFilenameFilter(new String[] {fileExtension}, "*."+fileExtension);
		JFileChooser chooser = new JFileChooser(_currentDirectory);
		chooser.setFileFilter(ff);
		int returnVal = chooser.showOpenDialog(this);
		if(returnVal == JFileChooser.APPROVE_OPTION)
		{
			if (chooser.getSelectedFile() != null)
			{
				// The user has selected a file to open. Load it.
				selectedFile = chooser.getSelectedFile();
				System.out.println("You chose to open this file: " + selectedFile.getName());
				openFile(selectedFile);
			}
		}
	}


	/** Opens the chosen file */
	public void openFile(File openFile)
	{
		// The result of readFile is ignored; the directory and recent list are updated either way.
		readFile(openFile);
		_currentDirectory = openFile.getParent();

		String path = openFile.getAbsolutePath();
		if (_lastFileList.size() == MAX_LAST_FILES_SIZE && !_lastFileList.contains(path))
			_lastFileList.removeLast();

		if (_lastFileList.contains(path))
		{
			_lastFileList.remove(path);
			_lastFileList.addFirst(path);
			buildLastFilesList();
		}
		else
		{
			_lastFileList.addFirst(path);
			buildLastFilesList();
		}

		System.out.println("Current Directory: " + _currentDirectory);
	}

	public void saveFile(String fileExtension)
	{
		File openFile = null;
		RMAFilenameFilter ff = new RMAFilenameFilter(new String[] {fileExtension}, "*."+fileExtension);
		JFileChooser chooser = new JFileChooser(_currentDirectory);
		chooser.setFileFilter(ff);
		int returnVal = chooser.showSaveDialog(this);
		if(returnVal == JFileChooser.APPROVE_OPTION)
		{
			if (chooser.getSelectedFile() != null)
			{
				// The user has selected a file to save. Write it.
				openFile = chooser.getSelectedFile();

				String name = openFile.getAbsolutePath();
				// Appends the extension when the name lacks that suffix, e.g. "data" with "csv"
				// becomes "data.csv".
				if (!name.endsWith(fileExtension))
					openFile = new File(name + "."+fileExtension);

				System.out.println("You chose to open this file: " + openFile.getName());
				// The result of writeFile is ignored; the recent list is updated either way.
				writeFile(openFile);
				_currentDirectory = openFile.getParent();
				System.out.println("Current Directory: " + _currentDirectory);

				String path = openFile.getAbsolutePath();
				if (_lastFileList.size() == MAX_LAST_FILES_SIZE && !_lastFileList.contains(path))
					_lastFileList.removeLast();

				if (_lastFileList.contains(path))
				{
					_lastFileList.remove(path);
					_lastFileList.addFirst(path);
					buildLastFilesList();
				}
				else
				{
					_lastFileList.addFirst(path);
					buildLastFilesList();
				}
			}
		}
	}

	/** Iterates over the last file list and constructs the menu list.*/
	protected void buildLastFilesList()
	{
		// remove all the old reload menu items
		int cnt = _fileMenu.getMenuComponentCount();
		// Scans from the end and stops at the first non-reload item, so reload items must stay at
		// the bottom of the menu.
		for (int i = cnt -1; i >= 0; --i)
		{
			Component menu = _fileMenu.getMenuComponent(i);
			if (menu instanceof ReloadMenuItem)
				_fileMenu.remove(menu);
			else
				break;
		}

		// add the separator if we dont have one
		cnt = _fileMenu.getMenuComponentCount();
		// The menu must hold at least one item here, or index cnt-1 is out of range.
		if (!(_fileMenu.getMenuComponent(cnt-1) instanceof JSeparator))
			_fileMenu.addSeparator();

		for (int i = 0; i < _lastFileList.size(); ++i)
		{
			String path = (String)_lastFileList.get(i);
			// Null or empty paths get no menu item.
			if (path != null && path.length() != 0)
			{
				ReloadMenuItem reloadMenu = new ReloadMenuItem(this, RMAIO.getFileFromPath(path), path);
				_fileMenu.add(reloadMenu);
			}
		}
	}

	protected static class ReloadMenuItem extends JMenuItem
	{
		final RetrievalControlFrame frame;

		public ReloadMenuItem(RetrievalControlFrame frame, String name, String path)
		{
			super(name);

			this.frame = frame;
			setToolTipText(path);
			// The full path is kept as the component name and read back on click.
			setName(path);
			addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							File f = new File(getName());
							// Reopening moves this path to the front of the recent list and
							// rebuilds the menu.
							frame.openFile(f);
						}
					});
		}
	}
}
