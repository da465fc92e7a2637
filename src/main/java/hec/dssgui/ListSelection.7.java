package hec.dssgui;
import hec.data.DataEditorListener;
import hec.event.ScriptEventListener;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.stringContainer;
import java.awt.Cursor;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import rma.awt.FlatPanelButton;
import rma.util.RMAIO;

/**
 * This is the main program window. It displays a table of all of the pathnames in the DSS file.
 */

public class ListSelection extends JFrame implements
ClipboardOwner, ComponentListener, ScriptEventListener, PropertyChangeListener, 
SavableDataFrame, DataEditorListener
{
	String _programName = "HEC-DSSVue";

	FlatPanelButton PlotTool;
	FlatPanelButton TabulateTool;
	FlatPanelButton GraphicalEditTool;
	FlatPanelButton MathFunctionTool;
	
	JLabel jLabelPathsShown;
	JLabel jLabelPathsSelected;

	JButton selectButton;
	JButton unselect;
	JButton clearSelection;
	JButton jButtonAddPathnames;
	JButton jButtonReplacePathnames;

	JList _selectedListDisplay;
	JTable _pathnameTable;
	
	JMenuItem miPrint;
	JMenuItem miPrintPreview;
	JMenu miUndelete;

	JMenuItem miCut;
	JMenuItem miCopy;
	JMenuItem miDelete;
	JMenuItem miSelectAll;
	JMenuItem miEditData;
	
	JMenuItem miRefreshCatalog;
	
	JMenuItem miPlot;
	JMenuItem miTabulate;		
	JMenuItem miGraphicalEdit;
	JMenuItem miMath;

	JMenuItem miCopyRecords;
	JMenuItem miDuplicateRecords;
	JMenuItem miRenameRecords;

	JMenuItem miMergeFiles;
	JMenuItem miSqueezeFile;
	JMenu miDataEntry;
	
	
	CombinedDataManager _dataManager = null;
	CombinedDataManager _secondDataManager = null;

	VectorSet _pathnameList;
	protected DataReferenceSet _selectionList = new DataReferenceSet();
	Vector _condensedList;

	int [] _maxLengths = new int[7];
	int [] _partPositions = new int [7];
	String[][] _pathnameParts;
	int [] _pathnamesDisplayed;
	int _pathnamesDisplayedSize = 0;
	int _numberCataloged = 0;

	protected boolean _showErrorOnEmptyFile = true;

	protected boolean _checkAltDssFile = false;
	
	BaseTableModel _tableModel;
	TableSorter _tableSorter;

	protected int _mode;
	private int _viewState = 2;

	class PartsTableModel extends BaseTableModel {		
		PartsTableModel() {
			super();
		}

		public int getColumnCount() {
			return 7;
			
		}

		public String getColumnName(int col) {			
			String [] columnNames = new String[] {"A", "B", "C", "D", "E", "F"};
			if (col == 0) { 
				return "Number";
			}
			return columnNames[col-1] + " part";
		}

	} 

	class ListTableModel extends BaseTableModel {
		ListTableModel() {
			super();
		}

		public int getColumnCount() {
			return 2;
		}

		public String getColumnName(int col) {
			if (col == 0) return "Number";
			return "Pathname";
		}

		public Object getValueAt(int row, int column) {
			if (_pathnameParts == null) {
				return "";
			}
			if (column == 0) {
				return new Integer(row + 1);
			}
			// Rows past the displayed count give "". Other rows are mapped through
			// _pathnamesDisplayed to an index in _pathnameList.
			if (row >= _pathnamesDisplayedSize) return "";
			int numb = _pathnamesDisplayed[row];
			return _pathnameList.get(numb).toString();
		}
	}


	class CondensedTableModel extends PartsTableModel {		
		CondensedTableModel() {
			super();
		}


		public String getNominalPathname(int row) {
			int numb = _pathnamesDisplayed[row];
			return _condensedList.get(numb).toString();
		}

		public CondensedReference getCondensedReference(int row) {
			int numb = _pathnamesDisplayed[row];
			return (CondensedReference)_condensedList.get(numb);
		}

		public String getColumnName(int col) {
			if (col == 4) {
				return "D part / range";
			}
			return super.getColumnName(col);
		}

		/**
		 * Counts every pathname in all condensed rows, not the number of rows.
		 */
		public int size() {
			if (_condensedList == null) return 0;
			int count = 0;
			int len = _condensedList.size();
			for (int i=0; i<len; i++) {
				count += ((CondensedReference)_condensedList.get(i)).size();
			}
			return count;
		}

	}

	class NoPathnamesTableModel extends BaseTableModel {		
		NoPathnamesTableModel() {
			super();
		}

		public int getColumnCount() {
			return 1;
		}

		public String getColumnName(int col) {
			return " ";
		}

		public int getRowCount() {
			return 0;
		}

		public int size()
		{
			return 0;
		}

		public Object getValueAt(int row, int column) {
			return "";
		}

		public String getNominalPathname(int row)
		{
			return "";
		}

		public Class getColumnClass(int col) {
			return String.class;
		}
	}

	/**
	 * This class extends Vector and adds methods specific
	 * for easily searching Pathnames in the Vector.
	 */
	class VectorSet extends Vector 
	{
		/**
		 * Is this pathname in the set.
		 */
		public boolean containsString(String string) {
			if (indexOfString(string) >= 0) {
				return true;
			}
			else {
				return false;
			}
		}

		/**
		 * Where is this pathname in the set.
		 */
		public int indexOfString(String string) {
			// This is a linear, case-sensitive comparison on toString(). It returns -1 when no
			// element matches.
			int number = size();
			for (int i=0; i<number; i++) {
				if (string.equals(get(i).toString())) {
					return i;
				}
			}
			return -1;
		}
	}

	/**
	 * Returns a negative status when cataloging fails, leaving the current model in place.
	 * _viewState 0 is a plain list, 1 is split parts, 2 is condensed and 3 shows no pathnames.
	 */
	protected int newTableView(boolean doCatalog)
	{
		int status = 0;
		if (doCatalog) 
		{
			status = catalogFile();
		}
		if (status < 0) return status;
		if (_viewState == 0) {
			_tableModel = new ListTableModel();
		}
		else if (_viewState == 1) {
			_tableModel = new PartsTableModel();
		}
		else if (_viewState == 2) {
			_tableModel = new CondensedTableModel();
		}
		else if (_viewState == 3) {
			_tableModel = new NoPathnamesTableModel();
		}
		_pathnameTable.setModel(_tableModel);

		_tableSorter.setModel(_tableModel);
		// The table finally shows the sorter, which wraps the new model.
		_pathnameTable.setModel(_tableSorter);
		_tableSorter.checkModel(false);
		
		adjustTableWidths();

		jLabelPathsShown.setText("Pathnames Shown:  " + _pathnamesDisplayedSize);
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

		if (_mode == 1) 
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

		// A read-only file still allows plot, tabulate, copy and copy records, but nothing that
		// writes.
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
		int number = 0;
		if (_selectionList != null) {
			// In the condensed view each selected reference may stand for several pathnames, so
			// their sizes are summed.
			if (_viewState == 2) {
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
		miSelectAll.setEnabled(fileOpened);
		miRefreshCatalog.setEnabled(fileOpened);

		miMergeFiles.setEnabled(fileOpened);
		miSqueezeFile.setEnabled(fileOpened);
		miDataEntry.setEnabled(fileOpened);
		miUndelete.setEnabled(fileOpened);
		if (fileOpened) {
			// Squeeze, data entry and undelete all need write access.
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
		_condensedList = new Vector<CondensedReference>();
		String lastPathname = new String(" ");
		CondensedReference condensedPathname = null;
		int number = _pathnameList.size();
		for (int i=0; i<number; i++) 
		{
			String currentPathname = _pathnameList.get(i).toString();
			// The first pass always starts a new group, because " " can never match a real
			// pathname. A group keeps growing only while consecutive catalog entries match, so the
			// grouping relies on the catalog order.
			if (!compareCondensedPaths(lastPathname, currentPathname)) 
			{
				// A group is completed when the next one starts, and the last group is completed
				// after the loop.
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
			// On a parse failure the positions come from an empty pathname, so stale positions
			// from the previous row are not reused.
			int stat = DSSPathname.parsePathname(pathname, _partPositions);
			if (stat != 0) DSSPathname.parsePathname("///////", _partPositions);				
			for (int j=0; j<6; j++)
			{
				// Part j runs from _partPositions[j] up to the slash before _partPositions[j+1].
				// The length includes that slash, so an empty part has length 1 and yields "".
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

	/**
	 * Returns -1 if the file is inaccessible, or if the catalog is empty while the file still
	 * reports records. A truly empty file continues with an empty list.
	 */
	public int catalogFile() 
	{
		if (!isDssFileAccessible()) {
			return -1;
		}
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		VectorSet pathList = new VectorSet();
		
		// View 3 skips the catalog search, so the pathname list stays empty.
		if (_viewState != 3) {		
			_numberCataloged = _dataManager.searchDSSCatalog("", pathList);
			if (_numberCataloged <= 0) 
			{
				_pathnamesDisplayedSize = 0;  
				int nRecs = _dataManager.numberRecords();
				if (nRecs != 0) {
					JOptionPane.showMessageDialog(
					this, "Unable to access the HEC-DSS catalog file.", _programName,
					JOptionPane.INFORMATION_MESSAGE);		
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
		int number = _pathnameList.size();
		_pathnamesDisplayedSize = number;
		_pathnamesDisplayed = new int[number];

		if ((_viewState == 0) || (_viewState == 1)) {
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
		else if (_viewState == 2) {
			buildCondensedList();		
		}
		else if (_viewState == 3) {
			_pathnamesDisplayedSize = 0;
		}

		// Slot 0 holds the digit count of the row numbers, for example 1500 pathnames gives 4.
		// Slots 1 to 6 hold the widest A to F part.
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
		for (int i=0; i<6; i++) {
			_partsComboList[i].removeAllElements();
			// The empty entry is the "no filter" choice. Because it sorts before any other string,
			// it stays at index 0, which openDSSFile relies on to clear the filters.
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

		// When the value chosen in the previously selected part is still present, that part gets
		// back its saved list instead of the rebuilt one.
		if ((_previousPartSelected > -1) 
			&& (_partsComboList[_previousPartSelected].contains(setParts[_previousPartSelected]))) {
			_partsComboList[_previousPartSelected].removeAllElements();
			for (int i=0; i<_previousPartList.size(); i++) {
				_partsComboList[_previousPartSelected].addElement(_previousPartList.get(i));
			}
		}

		for (int i=0; i<6; i++) {
			DefaultComboBoxModel m = new DefaultComboBoxModel<String>(_partsComboList[i]);
			int indx = m.getIndexOf(setParts[i]);
			// A value that no longer appears in the rebuilt list falls back to "".
			if (indx == -1) setParts[i] = "";
			m.setSelectedItem(setParts[i]);
			_partsComboBox[i].setModel(m);			
		}
	}

	/**
	 * Two pathnames belong in the same condensed row only if they have equal length and equal A,
	 * B, C, E and F parts, and the D part of the first is nine characters plus its slash, with
	 * characters 6 to 9 parsing as an integer. For example, "01JAN2000" gives 2000. Only pathname1
	 * is parsed, so its positions are used to slice both strings.
	 */
	public boolean compareCondensedPaths(String pathname1, String pathname2) {		
		if (pathname1.length() != pathname2.length()) {
			return false;
		}
		// This overwrites the shared _partPositions array, so callers must re-parse before using
		// positions of any other pathname.
		int stat = DSSPathname.parsePathname(pathname1, _partPositions);
		if (stat != 0) {
			DSSPathname.parsePathname("///////", _partPositions);				
		}
		// Positions include the closing slash, so 10 here means nine characters of D part text.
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
		// Skips the first five D part characters; in "01JAN2000" the four characters read are
		// "2000".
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
		return openDSSFile(DSSFileName, true, true);
	}
	

	protected void updateFileStats() {
		int numberRecords = _dataManager.numberRecords();
		int kbytes = _dataManager.zinqir("SIZE");
		jLabelPathsFile.setText("       Pathnames in File:  " + numberRecords);
		jLabelFileSize.setText("       File Size:  " + kbytes + "  KB");
		// zinqir("READ") returning 1 marks the file read-only. "SIZE" is shown in KB.
		if (_dataManager.zinqir("READ") == 1) {
			jLabelFileReadOnly.setText("  Read Only");
		}
		else {
			jLabelFileReadOnly.setText(" ");
		}
	}

   	public boolean openDSSFile(String DSSFileName, boolean firstManager, boolean mustExist) 
   	{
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
				
        // _checkAltDssFile is set only when a primary file is opened while pathnames are already
        // selected.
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
		CombinedDataManager dataManager = new CombinedDataManager(_remote);
		if (firstManager) {
			dataManager.setUnit(71);
			miUndo.setEnabled(false);
		}
		else {
			dataManager.setUnit(72);
		}
        int status = dataManager.setDSSFileName(DSSFileName, mustExist);
		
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
                // A newly created file is empty, so the empty-file message is suppressed for the
                // catalog that follows.
                _showErrorOnEmptyFile = false;
                
		}
		else {
			_showErrorOnEmptyFile = true;
		}
		
        if (firstManager)
        {
		    // If the new primary file is the one held as the second file, only the second
		    // reference is dropped. Otherwise the previous primary manager is closed.
		    if ((_secondDataManager != null) && dataManager.DSSFileName().equals(_secondDataManager.DSSFileName())) 
		    {
		    	_secondDataManager = null;
		    }
		    else {
		    	_dataManager.close();
            }
			_dataManager = dataManager;
			
			_fileOpen = true;
			HecDataManager.setDefaultDSSFileName(DSSFileName);
			
			_pathnameList.removeAllElements();

			fileName.setText(DSSFileName);
			this.setTitle(RMAIO.getFileFromPath(DSSFileName) + " - " + _programName);
			updateFileStats();
 
			for (int i=0; i<6; i++) {
				// Index 0 is the empty "no filter" entry, so this clears every part filter before
				// recataloging.
				if (_partsComboBox[i].getSelectedIndex() != 0) {
					_partsComboBox[i].setSelectedIndex(0);
				}
			}
			searchString.setText("");
			
			updateMenuItems(true);

			newTableView(true);
		}
		else {
		    // The old second manager is closed only when it holds a different file.
		    if ((_secondDataManager != null) 
		        && (!_secondDataManager.DSSFileName().equals(dataManager.DSSFileName())))
		    {
		        _secondDataManager.close();
		    }
		    _secondDataManager = dataManager;
		}

		// Recent files are matched case-insensitively with backslashes read as slashes. Any
		// earlier entry is removed and the name is appended as typed, so the list has no
		// duplicates and the newest entry is last.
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
        // Each manager is closed only if its file is open, so calling this twice or with no file
        // open does nothing to it.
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

}
