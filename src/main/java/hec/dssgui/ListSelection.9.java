package hec.dssgui;

import hec.data.DataEditorListener;
import hec.data.rating.DssStreamRatingProxy;
import hec.data.rating.StreamRatingProxy;
import hec.data.rating.awt.RatingEditor;
import hec.data.tx.TsContainerDataSourceList;
import hec.data.tx.awt.VerifyDataDlg;
import hec.event.ScriptEventListener;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.StreamRatingContainer;
import hec.io.TimeSeriesContainer;
import java.awt.Cursor;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.prefs.Preferences;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import rma.awt.table.TablePrintManager;

public class ListSelection extends JFrame implements ClipboardOwner, ComponentListener,
	ScriptEventListener, PropertyChangeListener, SavableDataFrame, DataEditorListener {

	String _programName = "HEC-DSSVue";
	JButton clearSelection;
	JTable _pathnameTable;
	JMenuItem miUndo;
	JMenuItem miPaste;

	CombinedDataManager _dataManager = null;
	CombinedDataManager _secondDataManager = null;
	String _secondDataManagerName = "";

	/**
	 * Five slots, indexed as graphicalEdit reads them: 0 time series, 1 paired data, 2 text, 3
	 * gridded, 4 ratings. Any array passed in that layout must have length 5.
	 */
	protected Vector[] _dataSets = new Vector[5];
	protected Preferences _preferences;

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
		// Must have five slots because graphicalEdit(Vector[]) reads indices 0 to 4. Slots left
		// null are skipped, so only the time series branch runs.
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
		JTable pathTable = _pathnameTable;
		final String title = _dataManager.DSSFileName();
		final boolean preview = showPreview;
		// Printing runs on its own thread, so the calling thread returns at once. The title is
		// read now, so it reflects the file open at call time.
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
		RatingEditor editor = new RatingEditor();
		ArrayList list = new ArrayList(dataset.size());

		for(int ii = 0; ii < dataset.size(); ii++) {
			// The cast sits outside the try, so every element must be a StreamRatingContainer. A
			// container that fails to wrap is reported and skipped, and the others are still
			// edited.
			StreamRatingContainer ratingContainer = (StreamRatingContainer) dataset.get(ii);
			try {
				DssStreamRatingProxy proxy = new DssStreamRatingProxy(ratingContainer, this);
				list.add(proxy);
			} catch (Exception e) {
				JOptionPane.showMessageDialog(this, e.getMessage(), "Error reading from DSS!",
					JOptionPane.ERROR_MESSAGE);
			}
		}
		// If no container could be wrapped, the editor is never shown.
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
		
		// The cast gives the argument a static type, so the call binds to the typed overload and
		// does not recurse into save(Object). Other object types are silently ignored.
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
		
		// Only time series are handled. Anything else is silently ignored.
		if( object instanceof TimeSeriesContainer){
			TimeSeriesContainer tsContainer = (TimeSeriesContainer) object;
			saveAs(tsContainer);
		}		
	}
	

	public void plot(List objects) {
		List[] lists = new List[1];
		lists[0] = objects;
		plot(lists);
	}
	
	public void tabulate(List objects) {
		List[] lists = new List[1];
		lists[0] = objects;
		tabulate(lists, false);
	}
	
	/**
	 * Returns false for types with no typed overload. The typed overloads always return true,
	 * whatever saveData does.
	 */
	public boolean save(DataContainer dataContainer)
	{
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
		SaveAs saveas = new SaveAs(this, _dataManager, pairedDataContainer);
		// The data is replacing its own record, so the overwrite prompt is suppressed.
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
		// Unlike save, this shows the dialog so the user can choose the destination.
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
	
	/**
	 * Returns the status of the last write that failed, or 0 when every write succeeded. For
	 * example, write results 0, -3, 0, -1 give -1. Elements that are neither time series nor
	 * paired data are skipped.
	 */
	public int save(Vector timeSeriesContainerList) {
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
		// These preference keys are persisted. Renaming a key loses values the user has already
		// saved.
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
		// Slots 0 and 1 both open the same MathFrame2, which is built once and given the whole
		// _dataSets array. Any non-null slot from 2 to 4 only triggers the warning. Slots are
		// tested for null, not for being empty.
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
						// Runs in finally so the wait cursor is reset even if MathFrame2
						// construction throws.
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
		if (getNumberSelectedPathnames() <= 0) return;
		if (!isDssFileAccessible()) return;
		// With no target file chosen yet, the file dialog is forced even when openFile is false.
		// This is the path copy() relies on the first time.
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
				// Choosing the file that is already the copy target reuses it instead of opening
				// it again.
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
			// A result of 1 is treated as no write permission. The target is closed before
			// returning.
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
		// Two separate sets are fetched because checkOverwriteRecords may remove the declined
		// entries from both. newPathnames is the list checked against the target file.
		Vector pathnames = getSelectedPathnames().getPathnameSet();
		Vector newPathnames = getSelectedPathnames().getPathnameSet();
		int option = checkOverwriteRecords(_secondDataManager, pathnames, newPathnames);
		if (option == JOptionPane.CANCEL_OPTION) {
			return;
		}
		// Empty here means every selected record already existed in the target and the user chose
		// not to overwrite, so there is nothing to copy.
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
		if (getNumberSelectedPathnames() <= 0) return;
		// Requires a copy target already chosen. Unlike copyRecords, it never opens a file dialog.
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
		if (getNumberSelectedPathnames() <= 0) return;
		if (!isDssFileAccessible()) return;
		Vector pathnames = getSelectedPathnames().getPathnameSet();
		NewPartsDialog newParts = new NewPartsDialog("Rename Records to:", pathnames);
		newParts.show();
		Vector newPathnames = newParts.getNewPathnames();
		// Null means the parts dialog was cancelled.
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
		// Selection is cleared before the refresh because the old pathnames no longer exist after
		// the rename.
		clearSelection();
		updateCatalog(true);
	}

	/**
	 * Duplicate selected records;
	 */
	protected void duplicateRecords() {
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
	
    /**
     * Returns 0 when none of the new pathnames already exist, which equals JOptionPane.YES_OPTION,
     * so callers treat "nothing to overwrite" the same as "overwrite". Any result other than
     * CANCEL_OPTION lets the caller go on. On NO, the caller's two vectors are shortened in place.
     */
    public int checkOverwriteRecords(CombinedDataManager dataManager, Vector pathnames,
		Vector newPathnames) {
			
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
			// With more than four conflicts only the count is shown, so the dialog stays short.
			// The full list is always printed to the console above.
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
			if (option == JOptionPane.CANCEL_OPTION) {
				return option;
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
		// A negative count is an error. Zero means nothing is available, and the confirmation is
		// skipped.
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
		if (option == JOptionPane.NO_OPTION) return;
		Vector v = new Vector();
		// The single entry "ALL" asks for every available record rather than a list of pathnames.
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
		UndeleteEditor undelete = new UndeleteEditor(this, _dataManager);
		undelete.setVisible(true);
	}
	
	public void undo() {
		Vector deletedPathnames = _dataManager.getLastDeletePathnames();
		if (deletedPathnames.size() == 0) {
			JOptionPane.showMessageDialog(this, "Nothing to undo.", _programName,
				JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		StringBuffer message = new StringBuffer();
		// The prompt depends on the count. One record names its path, 2 to 9 records are listed,
		// and 10 or more show only the count.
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
		if (option == JOptionPane.NO_OPTION) return;
		int status = _dataManager.undoLastDelete();
		if (status == 0) {
			// Undo is disabled only after a successful undelete, so a failed attempt can be
			// retried.
			miUndo.setEnabled(false);
			updateCatalog();
		}
		else {
			errorProcessing();
			return;
		}
	}
	    
	void cut() {
		if (getNumberSelectedPathnames() <= 0) return;
		Vector pathnames = getSelectedPathnames().getPathnameSet();
		int opt = confirmDelete(pathnames);
		if (opt == JOptionPane.NO_OPTION) return;
		// The menu items are enabled only after the delete, so undo and paste become available
		// once there is something to restore.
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
		if (getNumberSelectedPathnames() <= 0) return;
		Vector pathnames = getSelectedPathnames().getPathnameSet();
		putPathnamesOnClipboard(pathnames);
		// Passing false reuses the current copy target. A file dialog appears only if no target
		// has been chosen yet.
		copyRecords(false);
	}
	
	/**
	 * Put the pathnames on the system clipboard, one per line;
	 */
	public void putPathnamesOnClipboard(Vector pathnames) {
        Clipboard cb = getToolkit().getSystemClipboard();
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<pathnames.size(); i++) {
			sb.append((String)pathnames.get(i));
			// The newline goes between pathnames only, so there is no trailing newline. An empty
			// vector puts an empty string on the clipboard.
			if (i < pathnames.size()-1) {
				sb.append("\n");
			}
		}		
		StringSelection s =
			new StringSelection(sb.toString());
		cb.setContents(s, this);		
	}
	
	/**
	 * Nothing is held beyond the clipboard contents, so losing ownership needs no action.
	 */
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}

}
