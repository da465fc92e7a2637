package hec.dssgui;

import hec.data.DataEditorListener;
import hec.event.ScriptEvent;
import hec.event.ScriptEventListener;
import hec.io.Console;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;

import rma.awt.FlatPanelButton;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJTextField;

public class ListSelection
        extends JFrame
        implements ClipboardOwner, ComponentListener,
	ScriptEventListener, PropertyChangeListener, SavableDataFrame, DataEditorListener
   {
   
   String _scriptEditorForegroundColor = null;
   String _scriptEditorBackgroundColor = null;
   String _scriptEditorFont = null;
   /**
    * Default tab width used until setScriptEditorTabSize is called.
    */
   int _scriptEditorTabSize = 8;
   Dimension _scriptBrowserSize = null;
   Point _scriptBrowserLocation = null;
   
	FlatPanelButton OpenOldTool;
	FlatPanelButton PlotTool;
	FlatPanelButton TabulateTool;
	FlatPanelButton GraphicalEditTool;
	FlatPanelButton MathFunctionTool;
	
   protected RmaJTextField fileName;
	RmaJTextField searchString;
	JPanel jPanelPathList;
	JButton selectButton;
	JButton unselect;
	JButton clearSelection;
	JButton restoreSelections;
	JButton jButtonModifySelection;
	JButton jButtonSetTimeWindow;
	JButton jButtonAddPathnames;
	JButton jButtonReplacePathnames;
	/**
	 * One combo box for each part A to F; index i triggers searchByParts(i), and the parts button
	 * passes -1.
	 */
	RmaJComboBox[] _partsComboBox = new RmaJComboBox[6];
	JButton jButtonSearchParts;
	JButton jButtonSearchString;

	JMenuItem miNew;
	JMenuItem miOpen;
	JMenuItem miClose;
	JMenuItem miPrint;
	JMenuItem miPrintPreview;
	JMenuItem miExit;
	JMenuItem[] miPastFile;
	JMenuItem miUndeleteAll;
	JMenuItem miUndeleteSelected;
	JMenuItem miUndo;
	JMenuItem miCut;
	JMenuItem miCopy;
	JMenuItem miPaste;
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
	JMenuItem miTSDataEntry;
	JMenuItem miPDDataEntry;
	JMenuItem miScripts;
	JMenuItem miScriptButtons;
	JMenuItem miAbout;
	JMenuItem miDebug;
	JMenuItem menuMemoryMonitor;
	JMenuItem miConsole;
	VectorSet _pathnameList;
	Vector _condensedList;
   String[][] _pathnameParts;
   int[] _pathnamesDisplayed; // lookup from displayed row to list index
	/**
	 * Number of valid entries at the start of _pathnamesDisplayed.
	 */
	int _pathnamesDisplayedSize = 0;
	CopyProgressBar _copyProgressBar = null;
	ScriptEditor _scriptEditor;
	ScriptButtonFrame _scriptButtonFrame;
	Console _console;
   
class SymAction implements ActionListener
   {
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
			// Only past-file menu items reach this loop; each one carries its file name as its
			// action command, and the first match opens that file.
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
		if (_scriptEditor == null)
		    {
			// Created on first use and then reused, so the script listener is registered only
			// once.
			_scriptEditor = new ScriptEditor(this, true );
			_scriptEditor.addScriptEventListener(this);
		    }
		_scriptEditor.setVisible(true);
		}
		
	public void displayScriptButtons()
		{
		if (_scriptButtonFrame == null)
			{
			_scriptButtonFrame = new ScriptButtonFrame(this);
			}
		// Restores an iconified frame first, because setVisible alone leaves it minimized.
		if (_scriptButtonFrame.getState() == JFrame.ICONIFIED)
		   {
		   _scriptButtonFrame.setState(JFrame.NORMAL);
		   }
		_scriptButtonFrame.setVisible(true);
		}
	
	public void displayConsole()
		{
		// Does nothing until a console has been set.
		if (_console != null)
		   {
			_console.showConsole();
		   }
		}

   public void scriptEventPerformed(ScriptEvent event)
   	{
		// Buttons are rebuilt before the button frame is told to refresh, and the frame is updated
		// only if it has already been opened.
		buildScriptButtons();
      if (_scriptButtonFrame != null)
      	{
         _scriptButtonFrame.updateScriptButtons();
      	}
   	}

	public void setConsole(Console console)
		{
		_console = console;
		// The menu item is only ever shown here; passing null leaves its visibility as it was.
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

	/**
	 * Sets size and location together; either may be null.
	 */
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
	
	/**
	 * Returns null until a size has been set.
	 */
	public Dimension getscriptBrowserSize()
		{
		return _scriptBrowserSize;
		}
	
	/**
	 * Returns null until a location has been set.
	 */
	public Point getscriptBrowserLocation()
		{
		return _scriptBrowserLocation;
		}

class SymWindow extends WindowAdapter
   {
   public void windowClosing(WindowEvent event)
      {
      Object object = event.getSource();
      // Only closing this frame is handled; other windows that share the adapter are ignored.
      if (object == ListSelection.this)
         JFrame1_WindowClosing(event);
      }
   }

class SymKey extends KeyAdapter
   {
   public void keyTyped(KeyEvent event)
      {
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
			if (_pathnameParts == null)
			   {
				return 0;
			   }
			// This is the count of displayed rows, which can be smaller than the length of
			// _pathnamesDisplayed.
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
				// Row numbers start at 1, so row 0 shows 1; column 0 still shows a number past the
				// displayed rows.
				return new Integer(row+1);
			   }

			if (row >= _pathnamesDisplayedSize)
		      {
				return "";
		      }
				
         // Row indexes only up to _pathnamesDisplayedSize are valid; _pathnamesDisplayed maps the
         // displayed row to a list index, and that index picks the row in _pathnameParts.
         int numb = _pathnamesDisplayed[row];
			// Column 0 is the row number, so column c shows part c-1; for example, column 3 shows
			// the C part.
			return _pathnameParts[numb][column-1];
         }
			
		public String getNominalPathname(int row)
		   {
         // Row must be below _pathnamesDisplayedSize, because it is used as an index into
         // _pathnamesDisplayed.
         int numb = _pathnamesDisplayed[row];
			return _pathnameList.get(numb).toString();
		   }

		public CondensedReference getCondensedReference(int row)
		   {
			// Only the condensed model returns a reference; every other model returns null.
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
	public int getColumnCount()
		{
		// One number column followed by one column for each of the six parts A to F.
		return 7;
		}

	public String getColumnName(int col)
		{
		// col 1 maps to "A", so a header reads, for example, "C part" for col 3.
		String[] columnNames = {"A", "B", "C", "D", "E", "F"};
		return col == 0 ? "Number" : columnNames[col-1] + " part";
		}
	} // end class PartsTableModel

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
			
	class CondensedTableModel
	   extends PartsTableModel
		{
				
		public String getNominalPathname(int row)
		   {
         // In this model the displayed-row lookup points into _condensedList, not _pathnameList.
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
			// Column 4 is the D part, which here may hold a range for a condensed reference.
			return col == 4 ? "D part / range" : super.getColumnName(col);
		   }

		public int size()
		   {
		   if (_condensedList == null)
		      {
				return 0;
		      }
			// Sums the size of every condensed reference, so this can be larger than
			// getRowCount(); for example, references holding 3 and 1 pathnames give 4.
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
      // Always empty, whatever the pathname arrays hold.
      return 0;
      }

	public int size()
	   {
			return getRowCount();
	   }

	/**
	 * One blank column, so an empty table still has a header.
	 */
	public int getColumnCount() { return 1; }
	
	public String getColumnName(int col) { return " "; }

	public Object getValueAt(int row, int column) { return ""; }

	public String getNominalPathname(int row) { return ""; }

	public Class<?> getColumnClass(int col) { return String.class; }
	} // end class NoPathnamesTableModel

class VectorSet extends Vector
{
	public boolean containsString(String string)
	{
		if (indexOfString(string) >= 0)
		   {
			return true;
		   }
		return false;
	}

	/**
	 * Matches on toString() of each element, in order, and returns the first match or -1; string
	 * must not be null.
	 */
	public int indexOfString(String string)
	   {
			int number = size();
			for (int i=0; i<number; ++i)
			   {
				if (string.equals(get(i).toString()))
				   {
				   return i;
				   }
			   }
			return -1;
	   }
}

public class DataReferenceSet extends VectorSet
{
	DataReferenceSet()
		{
		super();
		}

	/**
	 * get the pathnames of all references, expanding references that hold more than one
	 */
	public Vector getPathnameSet()
	   {
		Vector paths = new Vector();

		for (int i = 0; i < size(); i++)
			{
			DataReference data = (DataReference)get(i);
			int size = data.size();
			// A reference that holds more than one pathname is expanded into all of them; any
			// other reference adds its single path. Order follows the set, and duplicates are
			// kept.
			if (size > 1)
				{
				Vector dr = data.getPathnameList();
				for (int j = 0; j < dr.size(); j++)
					{
					paths.addElement(dr.get(j));
					}
				}
			else
				{
				paths.addElement(data.getPath());
				}
			}
		return paths;
	   }
} // end class DataReferenceSet

class TextContainer
{
	public String string = null;
	public String pathname = null;
}
}
