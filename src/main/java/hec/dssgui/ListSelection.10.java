package hec.dssgui;
import hec.data.DataEditorListener;
import hec.event.ScriptEventListener;
import hec.heclib.dss.HecDSSFileData;
import hec.heclib.util.HecTime;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeListener;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import rma.awt.RmaJFrame;
import rma.util.MemoryMonitor;

public class ListSelection extends JFrame
                 implements  ClipboardOwner, ComponentListener, ScriptEventListener,
                             PropertyChangeListener, SavableDataFrame, DataEditorListener {

  /**
   * Used as the title of every message dialog.
   */
  String _programName = "HEC-DSSVue";

  JLabel        jLabelFileSize;
  JLabel        jLabelFileReadOnly;

  JButton       clearSelection;

  JList         _selectedListDisplay;
  JTable        _pathnameTable;

  JMenuItem		  miUndo;
  JCheckBoxMenuItem pathnameListCheckBox;
  JCheckBoxMenuItem pathnamePartsCheckBox;
  JCheckBoxMenuItem condensedCatalogCheckBox;
  JCheckBoxMenuItem noPathnamesCheckBox;
  JCheckBoxMenuItem pathnameStringSearch;
  JCheckBoxMenuItem pathnamePartsSearch;
  JCheckBoxMenuItem miNormalizePlot;
  JCheckBoxMenuItem miSynchTimePlot;

  CombinedDataManager _dataManager = null;
  CombinedDataManager _secondDataManager = null;

  String _secondDataManagerName = "";

  CopyProgressBar _copyProgressBar = null;

  SqueezeThread _squeezeThread = null;
  MergeThread   _mergeThread = null;

  protected RmaJFrame _memMonitorFrame = null;

  ListSelectionModel     _pathnameListSelectionModel;
  ListSelectionModel     _selectedListSelectionModel;

  protected boolean      _cancelCopy = false;
  protected boolean      _inSqueeze = false;


  /** Paste records that have been copied to data manager's holding list.
  Records are copied to a second file, another DSS File. */
  void paste() {
    // Nothing has been copied, so return before asking for a target file.
    if (_dataManager.copyPasteList().size() == 0) return;

    String DSSFileName = openDSSFileDialog("Paste Records into HEC-DSS File");
    if (DSSFileName == null) return;

    boolean opened = openDSSFile(DSSFileName, false, false);
    if (!opened) return;

    // Is there any name conflict?
    Vector pasteList = _dataManager.copyPasteList();
    Vector pathnames = _dataManager.getPasteListPathnames();
    Vector newPathnames = _dataManager.getPasteListPathnames();
    // An option of 2 abandons the paste.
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
    // Singular or plural wording, depending on the record count.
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
    // Nothing is selected, so there is nothing to delete.
    if (getNumberSelectedPathnames() <= 0) return;

    if (!isDssFileAccessible()) return;

    // Get currently selected pathnames and delete from data manager.
    // Confirm that user wants to delete.
    Vector pathnames = getSelectedPathnames().getPathnameSet();
    int opt = confirmDelete(pathnames);
    if (opt == JOptionPane.NO_OPTION) return;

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
    int opt;
    // One record is named in the question. Two to four are listed one per line. Five or more are
    // given only as a count, to keep the dialog short. An empty vector falls into the list branch
    // and shows only the header line.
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
    // Returns the JOptionPane result: YES_OPTION, NO_OPTION, or CLOSED_OPTION when the dialog is
    // dismissed.
    return opt;
  }


  /** Merge records from the data manager file into an existing DSS File. */
  void mergeFiles() {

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
    // Reset before each run so a cancel left over from an earlier squeeze or merge is not seen by
    // this one. _inSqueeze false selects the merge wording and cancelCopy on the data manager.
    _cancelCopy = false;
    _copyProgressBar = null;
    _inSqueeze = false;
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    int numberRecords = _dataManager.numberRecords();
    // At 500 records or more the merge runs in MergeThread behind a progress bar. Below that it
    // runs on the calling thread and the window blocks until it ends.
    if (numberRecords >= 500) {
      _copyProgressBar = new CopyProgressBar(this);
      _mergeThread = new MergeThread();
      _copyProgressBar.go();
    }
    else {
      // The message level is lowered only for the copy and restored before the status check, so it
      // is back at 4 even on the error return.
      _dataManager.setMessageLevel(2);
      status = _dataManager.copyFile(_secondDataManager, _secondDataManagerName);
      _dataManager.setMessageLevel(4);
      if (status < 0 || _dataManager.checkForSevereError()) {
        errorProcessing();
        return;
      }

      finishedCopy(status);
    }
  }

  /** Squeeze selected DSS File to remove old, deleted records. */
  void squeeze() {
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
    // True selects the squeeze wording in finishedCopy and copyCancelled, and makes cancelCopy
    // call cancelSqueeze.
    _inSqueeze = true;
    // Same 500-record threshold as mergeFiles: SqueezeThread with a progress bar at or above it, a
    // direct call below it.
    if (numberRecords >= 500) {
      _copyProgressBar = new CopyProgressBar(this);
      _squeezeThread = new SqueezeThread();
      _copyProgressBar.go();
    }
    else {
      status = _dataManager.squeeze();
      finishedCopy(status);
    }
  }

  /** Called by copy progress thread to finish copy procedure
      (when copy thread is finished). */
  public void finishedCopy(int status) {
    // Reached from the worker thread for large files and from the calling thread for small ones.
    // In the second case _copyProgressBar is null.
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

    // A status of 0 means success; any other value is reported as an error.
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

    // Clearing _copyProgressBar re-enables the SymItem and SymMouse handlers, which ignore events
    // while it is non-null.
    if (_copyProgressBar != null) {
      _copyProgressBar.setVisible(false);
      _copyProgressBar = null;
    }
  }

  /** Called by copy progress thread to process user cancelling copy.*/
  public void cancelCopy() {
    // The flag is set before the data manager is asked to stop. The worker checks it only after
    // squeeze or copyFile returns, to choose copyCancelled over finishedCopy.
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
    if (_copyProgressBar != null) _copyProgressBar.done();

    _squeezeThread = null;
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

    // Here a status of 0 means the cancel took effect.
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
    // With no data manager there is no file list to report.
    if (_dataManager == null) return;

    Vector output = _dataManager.DssFileManagerStatus();
    StringBuffer text = new StringBuffer();
    // One HecTime is reused for every time shown, so each set() overwrites the previous value
    // before it is formatted.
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
    // Only one monitor window exists at a time. windowClosing nulls the field so the next call
    // builds a fresh one.
    if (_memMonitorFrame == null) {
      final MemoryMonitor demo = new MemoryMonitor();
      WindowListener windowListener = new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          // The surf animation is stopped whenever the window is closed or iconified and restarted
          // when it is opened or deiconified.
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
    setExtendedState(JFrame.MAXIMIZED_BOTH);
  }

  public void minimize() {
    // Delegates so that minimize and iconify always behave the same.
    iconify(); // Same thing
  }

  public void iconify() {
    setExtendedState(JFrame.ICONIFIED);
  }

  public void restore() {
    setExtendedState(JFrame.NORMAL);
  }


  class PathnameListSelectionModel implements ListSelectionListener {
    public void valueChanged(ListSelectionEvent e) {
      Object object = e.getSource();
      // One listener serves both selection models and dispatches on the event source.
      if (object == _pathnameListSelectionModel) {
        pathnameTable_selection(e);
      }
      else if (object == _selectedListSelectionModel) {
        selectedList_selection(e);
      }
    }
  }

  /** Squeeze DSS File Thread */
  class SqueezeThread extends SwingWorker {
    public Object construct() {
      // Priority 3 is below Thread.NORM_PRIORITY (5), so the event thread is favoured while the
      // squeeze runs.
      Thread.currentThread().setPriority(3);
      int status = _dataManager.squeeze();
      // Read after squeeze returns, so a cancel requested at any point during the squeeze is
      // reported as a cancel.
      if (_cancelCopy) {
        copyCancelled(status);
      }
      else {
        finishedCopy(status);
      }
      return null;
    }
  }

  /** Merge (Copy All Records) DSS File Thread */
  class MergeThread extends SwingWorker {
    public Object construct() {
      Thread.currentThread().setPriority(3);
      _dataManager.setMessageLevel(2);
      int status = _dataManager.copyFile(_secondDataManager, _secondDataManagerName);
      _dataManager.setMessageLevel(4);
      if (_cancelCopy) {
        copyCancelled(status);
      }
      else {
        finishedCopy(status);
      }
      if (status < 0 || _dataManager.checkForSevereError()) {
        errorProcessing();
      }
      return null;
    }
  }

  class SymItem implements ItemListener {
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

  class SymMouse extends java.awt.event.MouseAdapter {
    public void mouseClicked(java.awt.event.MouseEvent event) {
      /** Prevent action if copy is in progress */
      if (_copyProgressBar != null) return;

      Object object = event.getSource();
      if (object == _selectedListDisplay)
        selectedList_mouseClicked(event);
      else if (object == _pathnameTable)
        pathnameTable_mouseClicked(event);
    }
  }
}
