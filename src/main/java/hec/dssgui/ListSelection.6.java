package hec.dssgui;

import hec.appInterface.FileOpener;
import hec.client.AboutDialog;
import hec.csinterface.RmiFileManager;
import hec.data.DataEditorListener;
import hec.event.ScriptEventListener;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.RmiFileDialog;
import hec.lang.ClientAppCheck;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.reflect.Method;
import java.rmi.Naming;
import java.rmi.Remote;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumn;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJTextField;
import rma.util.RMAIO;

public class ListSelection extends JFrame
    implements ClipboardOwner, ComponentListener, ScriptEventListener, PropertyChangeListener,
	SavableDataFrame, DataEditorListener
{
	String _programName = "HEC-DSSVue";

	FileDialog openFileDialog;

	RmaJTextField searchString;
	JButton selectButton;
	JButton unselect;
	JButton restoreSelections;


	RmaJComboBox[] _partsComboBox = new RmaJComboBox[6];

	JList _selectedListDisplay;

	JTable _pathnameTable;

	CombinedDataManager _dataManager = null;
	VectorSet _pathnameList;
	protected DataReferenceSet _selectionList = new DataReferenceSet();
	protected DataReferenceSet _previousSelectionList = new DataReferenceSet();
	Vector _condensedList;

	// Make this larger than the number of parts allowed...
	int[] _maxLengths = new int[7];
	String[][] _pathnameParts;
	/**
	 * The first _pathnamesDisplayedSize entries are the row indexes currently shown in the table.
	 */
	int[] _pathnamesDisplayed;
	int _pathnamesDisplayedSize = 0;
    
	static String _directory = null;
	Vector _objectList = new Vector();
	Vector _previousPartList = new Vector();
    int _previousPartSelected = -1;

	HecTime _currentStartTime = new HecTime();
	HecTime _currentEndTime = new HecTime();

	BaseTableModel _tableModel;
	TableSorter _tableSorter;

    protected boolean _remote = false;
    protected boolean _fileOpen = false;

    /** Condensed View Variables. */

    private int _viewState = 2;

    /**
     * A value of 1 keeps only the most recently added pathname in the selection.
     */
    private int _selectionMode = 0;


    private class WindowClosingListener extends WindowAdapter
    {
        /**
         * Whichever of closing or closed arrives first removes the window. The second removal
         * finds nothing and has no effect.
         */
        public void windowClosing (WindowEvent e)
        {
            Object src = e.getSource();
            _objectList.removeElement(src);
            ((Window)src).removeWindowListener(this);
            System.gc();
        }
        public void windowClosed (WindowEvent e)
        {
            Object src = e.getSource();
            _objectList.removeElement(src);
            ((Window)src).removeWindowListener(this);
            System.gc();
        }
    }

	void pathnameTable_mouseClicked(MouseEvent event)
	{
		// A double click adds the highlighted rows. Any click refreshes the button states.
		if (event.getClickCount() >= 2)
		{
			addToSelection();
		}
		updateSelectionButtons();
	}

	void pathnameTable_selection(ListSelectionEvent event)
	{
		ListSelectionModel lsm = (ListSelectionModel)event.getSource();

		// The select button is enabled only while at least one table row is selected.
		if (lsm.isSelectionEmpty())
			selectButton.setEnabled(false);
		else
			selectButton.setEnabled(true);
		updateSelectionIcons();
	}

	void restoreSelections_actionPerformed(ActionEvent event)
	{
		for (int i = 0; i < _previousSelectionList.size(); i++)
		{
			// Entries re-selected since they were removed are skipped, and the saved list is then
			// cleared, so a restore can be done only once.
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
		// Searching does nothing until a file is open, and it is also skipped in view state 3.
		if (!_fileOpen)
			return;
		if (_viewState == 3)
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
        _previousPartList.removeAllElements();
        _previousPartSelected = -1;
		for(int i=0; i<6; ++i)
		{
			// Each part combo must have a non-null selected item. An empty string means that part
			// is not filtered.
			if (parts[i].length() > 0)
			{
				searchPart[i] = true;
				foundOne = true;
                // Saves the full item list of the combo the user just changed, before
                // buildComboList narrows the lists to the new matches.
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
			// When no part is filtered, all rows are shown again. _pathnamesDisplayed must hold at
			// least _pathnameParts.length entries.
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
						// Part matching is exact and case-sensitive, and every non-empty part must
						// match for a row to be shown.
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

		newTableView(false);
		buildComboList(parts);

	}

	void searchByString()
	{
		if (!_fileOpen)
			return;
		if (_viewState == 3)
			return;
		// The search is upper-cased before matching, and matching is a plain substring test.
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
			// In view state 2 the indexes refer to _condensedList. Otherwise they refer to
			// _pathnameList.
			if (_viewState == 2)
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
			    
				// When nothing matches, the user is told and the full list is shown rather than an
				// empty table.
				_pathnamesDisplayedSize = _pathnameParts.length;
				for (int i = 0; i < _pathnamesDisplayedSize; i++)
				{
					_pathnamesDisplayed[i] = i;
				}
			}
		}
		newTableView(false);
		// Sorter indexes are rebuilt after the new view, because the row count may have changed.
		_tableSorter.reallocateIndexes();
	}

	void SelectButton_actionPerformed(ActionEvent event)
	{
		addToSelection();
	}

	void selectedList_mouseClicked(MouseEvent event)
	{
		if (event.getClickCount() >= 2)
		{
			removeFromSelection();
		}
		updateSelectionButtons();
	}

	void selectedList_selection(ListSelectionEvent event)
	{
		ListSelectionModel lsm = (ListSelectionModel)event.getSource();

		// The unselect button is enabled only while at least one selected entry is highlighted.
		if (lsm.isSelectionEmpty())
			unselect.setEnabled(false);
		else
			unselect.setEnabled(true);
	}

	public void helpAbout()
	{

	    StringBuffer message = new StringBuffer(_programName);
	    // substring(0, 3) reduces the revision "1.2.10" to "1.2" for the version line.
	    message.append("\nVersion ").append("1.2.10".substring(0, 3)).append(", ")
			   .append("August 2005").append("\nRevision ").append("1.2.10");
	     
	    String[] versionStamp = RMAIO.getVersionStamp();
        // Build details are shown only for the stamp entries that are present.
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
	     
	    // The dialog is not modal, has no owner frame, and is centred on this window.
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
			   // The chosen directory is kept in a static field, so it is shared by every
			   // ListSelection as the next starting directory.
			   _directory = openFileDialog.getDirectory();
			   return _directory + filename;
			}
		}
		else
		{
			// open RMI file open panel
            Vector v = new Vector();
            v.addElement("*.dss");
            // The remote starting directory is resolved only once, from the client application if
            // there is one, otherwise from the file manager. It falls back to ".".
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
			// A cancelled remote dialog returns null, just as a cancelled local dialog does.
			if (chooser.isCanceled())
				return null;
	        return chooser.getIdentifier().getPath();
		}
		return null;
	}
    /**
     * @return The current working directory, as a String.
     */
    private String reflectGetWorkingDir() {
        String workingDir=".";
        try {
            // The class is loaded by name, so if it is absent the exception is caught and "." is
            // returned.
            Class workspaceDssManagerClass = 
                    Class.forName("hec.client.WorkspaceDssManager");
            Class[] parameterTypes = new Class[] {};
            Method getWorkingDirMethod = workspaceDssManagerClass.getMethod("getWorkingDir", parameterTypes);
            Object[] args = new Object[]{};
            // The Class object is passed as the receiver. That works only because a static method
            // ignores its receiver; an instance method would throw here and leave the default ".".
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
        String workingDir=".";
        // The file manager is found through the RMI URL in the "fmurl" system property. If it is
        // unset or the lookup fails, "." is returned.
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
        FileOpener fileOpener = null;
        String filemanagerUrl = System.getProperty("fmurl");
        String user = System.getProperty("user.name");        
        // Returns null when "fmurl" is unset or the lookup fails, so the chooser may get a null
        // opener.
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
		// Slashes are converted to the platform separator only for local files. Remote paths are
		// kept as given.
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
		return openDSSFile(DSSFileName, true, true);
	}

    public String getDSSFilename ()
	{
		// Returns an empty string rather than null when no data manager exists.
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
		// A null filter resets every part combo to its first item.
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
			// Empty parts leave the matching combo unchanged rather than clearing it.
			if (filter.length() == 0)
				continue;
			_partsComboBox[i].setSelectedItem(filter);
		}
	}

	protected void addToSelection()
	{
		int[] rows = _pathnameTable.getSelectedRows();

		String filename = _dataManager.DSSFileName();

		for(int i=0; i<rows.length; ++i)
		{
			Object obj = _tableSorter.getValueAt(rows[i], 0);
			// Column 0 of the sorted table holds a 1-based row number, so a cell value of 5 maps
			// to model row 4.
			int listRow = ((Integer)obj).intValue() - 1;
			String pathname = _tableModel.getNominalPathname(listRow);
			// Duplicates are detected by pathname string, so a pathname already selected is not
			// added again.
			if (!_selectionList.containsString(pathname))
			{
				DataReference dataSet = new DataReference(pathname, filename,
						_tableModel.getCondensedReference(listRow));
				// A time window is attached only when a start time is defined. The end time is
				// used as it stands.
				if (_currentStartTime.isDefined())
				{
					dataSet.setTimeWindow(_currentStartTime, _currentEndTime);
				}
	            // the below keeps multi-select mode from happening
	            if ( _selectionMode == 1 )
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
		String filename = _dataManager.DSSFileName();
		
		if (!_selectionList.containsString(pathname))
		{
			DataReference dataSet = new DataReference(pathname, filename);
			if (_currentStartTime.isDefined())
		    {
		        dataSet.setTimeWindow(_currentStartTime, _currentEndTime);
		    }
		    // the below keeps multi-select mode from happening
		    if ( _selectionMode == 1 )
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
		String filename = _dataManager.DSSFileName();
		for(int i=0; i<_tableModel.getRowCount(); ++i)
		{
			DataReference dataSet = new DataReference(_tableModel.getNominalPathname(i), filename,
					_tableModel.getCondensedReference(i));
			if (_currentStartTime.isDefined())
			{
				dataSet.setTimeWindow(_currentStartTime, _currentEndTime);
			}
			// Unlike addToSelection, this ignores _selectionMode, so every model row not already
			// present is added.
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
		Object[] selected = _selectedListDisplay.getSelectedValues();
		for(int i=0; i<selected.length; ++i)
		{
			int j = _selectionList.indexOfString(selected[i].toString());
			if (j >= 0)
			{
				_selectionList.removeElementAt(j);
				// Removed entries are kept so that restoreSelections can put them back.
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
		TableColumn column = null;
		int totalPartLength=0;
		// Sized for at most 7 table columns, matching _maxLengths.
		int[] length = new int[7];
		Dimension dim = _pathnameTable.getPreferredScrollableViewportSize();
		int panelWidth = dim.width;

		// Multiply our column widths by the window size ratio to column length
		for(int i=0; i<_tableModel.getColumnCount(); ++i)
		{
			length[i] = _maxLengths[i];
			column = _pathnameTable.getColumnModel().getColumn(i);
			// Every column is treated as at least 6 characters long, so empty or short parts still
			// get some width.
			if (length[i] < 6)
				length[i] = 6;
			// wider minimum for column 4 in view state 2
			if(i == 4)
				if(_viewState == 2)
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
					// The later setMinWidth and setMaxWidth calls override the 60/60 pair, so
					// column 0 ends up at a minimum of 30 and a maximum of 120, with a preferred
					// width of 58.
					column.setMinWidth(30);
					column.setMaxWidth(120);
				}
			}
			else // last column gets what's left to fill the remaining window
			{
				// The last column takes whatever width remains, so the preferred widths add up to
				// the panel width. It can get little or nothing if the earlier columns already use
				// it up.
				column.setPreferredWidth(panelWidth - totalWidth);
			}
		}
	}
}
