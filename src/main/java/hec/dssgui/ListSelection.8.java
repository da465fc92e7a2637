package hec.dssgui;
import hec.data.DataEditorListener;
import hec.event.ScriptEventListener;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dObject;
import hec.gfx2d.PlotDialogFactory;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;
import hec.heclib.util.stringContainer;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.StreamRatingContainer;
import hec.io.TimeSeriesContainer;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Vector;
import java.util.prefs.Preferences;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ListSelection extends JFrame
  implements ClipboardOwner, ComponentListener, ScriptEventListener, PropertyChangeListener, SavableDataFrame, DataEditorListener
{
    String _programName = "HEC-DSSVue";
    JLabel messageField;
    JTable _pathnameTable;

    CombinedDataManager _dataManager = null;

    protected DataReferenceSet _selectionList = new DataReferenceSet();
    /**
     * One slot per data kind, filled by readData: 0 time series, 1 paired data, 2 TextContainer, 3
     * gridded Vectors, 4 rating. A slot stays null when nothing of that kind was read.
     */
    protected Vector [] _dataSets = new Vector[5];
    Vector _objectList = new Vector();
    WindowClosingListener _windowClosingListener = new WindowClosingListener();
    HecTime _currentStartTime = new HecTime();
    HecTime _currentEndTime = new HecTime();
    
    protected boolean _checkAltDssFile = false;
    protected boolean _normalize = false;
    protected boolean _synchPlotTimes = false;
    
    BaseTableModel _tableModel;
    TableSorter _tableSorter;
    
    protected boolean _remote = false;

    protected String _timeWindowMessage = " No time window set.";

    protected Preferences _preferences;

    public class DataReferenceSet extends VectorSet {
        DataReferenceSet () {
            super();
        }
        
        /**
         * Flattens the selection. A reference holding more than one data set gives all its
         * pathnames; any other gives its single path.
         */
        public Vector getPathnameSet(){
            Vector paths = new Vector();
            for(int i=0 ; i<size(); ++i){
                DataReference data = (DataReference)get(i);
                int size = data.size();
                if(size>1){
                    Vector dr = data.getPathnameList();
                    for (int j=0; j<dr.size(); ++j){
                        paths.addElement(dr.get(j));
                    }
                }
                else{
                    paths.addElement(data.getPath());
                }
            }
            return paths;
        }

    }

    /**
     * Holds read text with its pathname; tabulate uses the pathname as the title of the text
     * window.
     */
    class TextContainer {
        public String string = null;
        public String pathname = null;
    }

    /**
     * Set the time window for getting the data set from DSS
     * @param start String representation of window start time
     * @param end String representation of window end time
     * @param applyAll "true" to apply the time window to all
     * of the data sets that might be selected; "false" to
     * apply to only those that might be selected in the future.
     */
    public void setTimeWindow(String start, String end, boolean applyAll)
    {
        HecTime startTime = new HecTime();
        HecTime endTime = new HecTime();

        startTime.set(start);
        endTime.set(end);

        setTimeWindow(startTime, endTime, applyAll);
    }
    
    /**
     * Set the time window for getting the data set from DSS
     * @param start Start time as a HecTime object
     * @param end   End time as a HecTime object
     * @param applyAll "true" to apply the time window to all
     * of the data sets that might be selected; "false" to
     * apply to only those that might be selected in the future.
     */
    public void setTimeWindow(HecTime start, HecTime end, boolean applyAll)
    {
        // save the times for (possible) use later
        _currentStartTime = start;
        // The given HecTime objects are kept as they are, not copied, so later changes the caller
        // makes to them change this window. The getters return copies.
        _currentEndTime = end;

        // When applyAll is false, references already selected keep their old window. Only
        // references built later by getSelectedPathnames take the new one.
        if(applyAll)
        {
            // Now set the time window in all the selected DSS data references
            for (int i = 0; i < _selectionList.size(); i++) {
                DataReference dataSet = (DataReference) _selectionList.get(i);
                dataSet.setTimeWindow(start, end);
            }
        }

        // The window is reported only when both ends are defined. A half-set window shows as "No
        // time window set."
        if(_currentStartTime.isDefined() && _currentEndTime.isDefined())
        {
            _timeWindowMessage = new StringBuffer().append(" Time window:  ").
            append(_currentStartTime.toString(7)).
            append("   to   ").
            append(_currentEndTime.toString(7)).toString();
        }
        else
        {
            _timeWindowMessage = " No time window set.";
        }

        updateMessageField();
    }

    /**
     * Get a copy of the time window start time.
     * @return A copy of the time window start time
     */
    public HecTime getStartTime()
    {
        return new HecTime(_currentStartTime);
    }
    
    /**
     * Get a copy of the time window end time.
     * @return A copy of the time window end time
     */
    public HecTime getEndTime()
    {
        return new HecTime(_currentEndTime);
    }

    /**
     * Appends the plot options to the time window text. With both options on, the tail is "   Plot
     * Options:  Normalize;  Synchronize times."; with only normalize it is "   Plot Options:
     * Normalize."
     */
    protected void updateMessageField()
    {
        StringBuffer sb = new StringBuffer(_timeWindowMessage);

        if(_normalize || _synchPlotTimes)
        {
            sb.append("   Plot Options:");
            if(_normalize)
            {
                sb.append("  Normalize");
                if(_synchPlotTimes)
                    sb.append(";");
                else
                    sb.append(".");
            }
            if(_synchPlotTimes)
            {
                sb.append("  Synchronize times.");
            }
        }

        messageField.setText(sb.toString());
        messageField.validate();
    }
    
    /**
     * Get the set of the selected data references; the explicit selection
     * list if it is not empty, otherwise the rows selected in the pathname
     * table of the associated DSS file
     * @return        The set of selected data references (possibly empty)
     */
    public DataReferenceSet getSelectedPathnames()
    {
        // A non-empty explicit selection list wins over the table selection and is returned as the
        // live list, not a copy.
        if(_selectionList.size() > 0)
            return _selectionList;

        DataReferenceSet quickSelection = new DataReferenceSet();
        int[] rows = _pathnameTable.getSelectedRows();
        String filename = _dataManager.DSSFileName();
        for(int i=0; i < rows.length; i++)
        {
            Object obj = _tableSorter.getValueAt(rows[i], 0);
            // Column 0 holds the 1-based row number of the unsorted model, so the right model row
            // is found whatever the sort order. A value of 5 gives model row 4.
            int listRow = ((Integer) obj).intValue() - 1;
            String pathname = _tableModel.getNominalPathname(listRow);
            DataReference dataSet = new DataReference(pathname, filename, _tableModel.getCondensedReference(listRow));
            
            // Set the time window
            if(_currentStartTime.isDefined())
                dataSet.setTimeWindow(_currentStartTime, _currentEndTime);

            quickSelection.addElement(dataSet);
        }
        return quickSelection;
    }
    
    /**
     * Get the array of selected data containers, which is a 5-element array holding
     * time series, paired data, text, gridded and rating data sets, each element
     * null if no data of that kind was read
     * @return a copy of the array of the selected data containers; null if no selections are made
     * or no data could be read
     */
    public List[] getSelectedDataContainers()
    {
        checkNumberOpenWindows();
      
        if(getNumberSelectedPathnames() <= 0) {
            return null;
        }
        
        int stat = readData();
        if(stat < 0) {
            return null;
        }
        
        // Only the array is copied; the Vectors inside are shared. A later readData puts new
        // Vectors into _dataSets and does not touch the ones already returned.
        return (List[])_dataSets.clone();
    }
    
    /**
     * Get the number of selected pathnames
     * @return        The number of selections
     */
    protected int getNumberSelectedPathnames()
    {
        // Counted the same way getSelectedPathnames chooses its source, so the count matches what
        // readData will read.
        if(_selectionList.size() > 0)
            return _selectionList.size();

        return _pathnameTable.getSelectedRowCount();
    }

    /**
     * See if the associated DSS file is accessible
     */
    protected boolean isDssFileAccessible()
    {
        if(!_dataManager.fileAccessible())
        {
            // With no file name set, the method returns false without showing a dialog.
            if(_dataManager.DSSFileName().length() > 0)
            {
                JOptionPane.showMessageDialog(this, "The HEC-DSS file is not accessible.",
                                                 _programName, JOptionPane.WARNING_MESSAGE);
            }

            return false;
        }

        return true;
    }
    
    /**
     * Read the DSS data of the selected pathnames into the data set array
     * @return 0 if successful; -1 if the selection failed; -2 if there was a DSS error
     */
    protected int readData()
    {
        int i;
        DataReference dataSet;
        DSSIdentifier dssId;
        // Clear every slot first so results from an earlier read never mix with this one. A null
        // slot then means no data of that kind was read this time.
        for(i=0; i<_dataSets.length; ++i)
            _dataSets[i] = null;

        StringBuffer message = new StringBuffer("No data found for:");
        int numberSetsRead = 0;
        int numberSetsNotRead = 0;

        if(!isDssFileAccessible()) {
            return -1;
        }
        
        DataReferenceSet selectedPathnames = getSelectedPathnames();     
        
        // The local manager starts as the shared _dataManager. When _checkAltDssFile is set, a
        // reference that names another file gets its own CombinedDataManager. That manager is
        // closed when a later reference moves to yet another file, or once the loop ends.
        CombinedDataManager dataManager = _dataManager;
        
        for (i = 0; i < selectedPathnames.size(); i++) {
            dataSet = (DataReference) selectedPathnames.get(i);
            if(_checkAltDssFile && !dataSet.getFilename().equals(dataManager.DSSFileName())) {
                // If the current manager is a temporary one for another file, close it and go back
                // to the shared manager before checking the next reference's file. At most one
                // temporary manager is open at a time.
                if(!_dataManager.DSSFileName().equals(dataManager.DSSFileName()))
                {
                    dataManager.close();
                    dataManager = _dataManager;
                }
                
                // A reference whose file matches the shared manager's file reuses it. A new
                // manager is opened only for a different file.
                if(!dataSet.getFilename().equals(dataManager.DSSFileName())) {
                    dataManager = new CombinedDataManager(_remote);
                    int status = dataManager.setDSSFileName(dataSet.getFilename(), true);
                    if(status < 0 || _dataManager.checkForSevereError()) {
                        errorProcessing( );
                        // A file that cannot be opened ends the loop. References not yet processed
                        // are neither read nor listed as missing.
                        break;
                    }
                }
            }
            
            // Now get the data for this dataset
            int type = dataManager.recordType(dataSet.getPath());
            if(type >= 100 && type < 200) {
                // Time series record type
                TimeSeriesContainer timeSeriesContainer = new TimeSeriesContainer();
                int status = dataManager.readData(dataSet, timeSeriesContainer);
                if(status == 0) {
                    numberSetsRead++;
                    if(_dataSets[0] == null) {
                        _dataSets[0] = new Vector();
                    }
                    _dataSets[0].add(timeSeriesContainer);
                } else {
                    numberSetsNotRead++;
                    message.append(new StringBuffer().append("\n   ").append(dataSet.getPath()).toString());
                    // The time window is appended after each failed time series path, so it
                    // repeats once per failure.
                    if(_currentStartTime.isDefined() && _currentEndTime.isDefined()){
                       message.append(new StringBuffer().append("\nTime window:  ").
                         append(_currentStartTime.toString(7)).
                         append("   to   ").
                         append(_currentEndTime.toString(7)).toString());
                    }
                }
            } else if(type >= 200 && type < 300) {
                // Paired data record type
                PairedDataContainer pairedDataContainer = new PairedDataContainer();
                int status = dataManager.readData(dataSet, pairedDataContainer);
                if(status == 0) {
                    numberSetsRead++;
                    if(_dataSets[1] == null) {
                        _dataSets[1] = new Vector();
                    }
                    _dataSets[1].add(pairedDataContainer);
                } else {
                    numberSetsNotRead++;
                    message.append(new StringBuffer().append("\n   ").append(dataSet.getPath()).toString());
                }
            } else if(type >= 300 && type < 400) {
                // Text
                stringContainer stringTextContainer = new stringContainer();
                int status = dataManager.readTextData(dataSet, stringTextContainer);
                // Unlike the other reads, text counts as read only when the status is greater than
                // zero.
                if(status > 0) {
                    numberSetsRead++;
                    if(_dataSets[2] == null) {
                        _dataSets[2] = new Vector();
                    }
                    TextContainer textContainer = new TextContainer();
                    textContainer.string = stringTextContainer.string;
                    textContainer.pathname = dataSet.getPath();
                    _dataSets[2].add(textContainer);
                } else {
                    numberSetsNotRead++;
                    message.append(new StringBuffer().append("\n   ").append(dataSet.getPath()).toString());
                }
            } else if(type >= 400 && type < 500){
                // Grid
                dssId = new DSSIdentifier();
                dssId.setDSSPath(dataSet.getPathname());
                dssId.setFileName(dataSet.getFilename());
                Vector v = dataManager.readGriddedData(dssId);
                if(v != null) {
                    numberSetsRead++;
                    if(_dataSets[3] == null) {
                            _dataSets[3] = new Vector();
                    }
                    // The whole Vector from readGriddedData is stored. plot and tabulate take
                    // element 0 as the GridInfo and element 2 as the DSSPathname.
                    _dataSets[3].add(v);
                } else {
                    numberSetsNotRead++;
                    message.append(new StringBuffer().append("\n   ").append(dataSet.getPath()).toString());
                }
            } else if(type == 560){
                // Rating
                StreamRatingContainer dataContainer = new StreamRatingContainer();
                int status = dataManager.readData(dataSet, dataContainer);
                if(status == 0) {
                    numberSetsRead++;
                    if(_dataSets[4] == null) {
                            _dataSets[4] = new Vector();
                    }
                    _dataSets[4].add(dataContainer);
                } else {
                    numberSetsNotRead++;
                    message.append(new StringBuffer().append("\n   ").append(dataSet.getPath()).toString());
                }
            }

            // This is checked after every record. A severe error replaces the accumulated "no
            // data" text, is cleared so the next call does not report it again, and makes the
            // method return -2 at once. Sets read so far stay in _dataSets, but callers treat any
            // negative result as failure.
            if(dataManager.checkForSevereError()) {
                HecDSSFileAccess.ErrorMessage errorMessage = dataManager.lastSevereErrorMessage();
                
                // Replace the "no data" message with the error message
                message = new StringBuffer();
                
                if(errorMessage != null) {
                    message.append("Error; code: ");
                    message.append(errorMessage.errorCode);
                    message.append("\nMessage: ");
                    message.append(errorMessage.errorMessage);
                    message.append("\nHEC-DSS File: ");                    
                    message.append(errorMessage.dssFileName);
                    message.append("\n(After making a backup, squeeze the file for recovery)");
                }
                else
                {
                    message.append("DSS File Error;  File: ");                    
                    message.append(dataManager.DSSFileName());
                    if(_remote) {
                        message.append("\nCheck log file for details.");
                    }
                }
                
                JOptionPane.showMessageDialog(this, message.toString(), _programName, JOptionPane.ERROR_MESSAGE);

                dataManager.clearSevereError();

                return -2;
            }
        }

        // Close only a temporary manager left from the loop. The shared _dataManager is never
        // closed here.
        if(_checkAltDssFile && !_dataManager.DSSFileName().equals(dataManager.DSSFileName())) {
            dataManager.close();
        }
        
        // The warning is shown even when some sets were read. The result is still 0 if at least
        // one set was read.
        if(numberSetsNotRead > 0) {
            JOptionPane.showMessageDialog(this, message.toString(), _programName, JOptionPane.WARNING_MESSAGE);
        }

        if(numberSetsRead > 0) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Process a DSS error
     */
    protected void errorProcessing( )
    {
        StringBuffer message = new StringBuffer();

        if(_dataManager.checkForSevereError()) {
            HecDSSFileAccess.ErrorMessage errorMessage = _dataManager.lastSevereErrorMessage();
            
            if(errorMessage != null)
            {
                message.append("Error; code: ");
                message.append(errorMessage.errorCode);
                message.append("\nMessage: ");
                message.append(errorMessage.errorMessage);
                message.append("\nHEC-DSS File: ");
                message.append(errorMessage.dssFileName);
                message.append("\n(After making a backup, squeeze the file for recovery)");
            }
            else
            {
                message.append("DSS File Error;  File: ");
                message.append(_dataManager.DSSFileName());
                if(_remote) {
                    message.append("\nCheck log file for details.");
                }
            }
            
            _dataManager.clearSevereError();
        } else {
            message.append("Operation failed;  File: ");
            message.append(_dataManager.DSSFileName());
            if(_remote) {
                message.append("\nCheck log file for details.");
            }
        }
        
        JOptionPane.showMessageDialog(this, message.toString(), _programName, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Shifts every later series in place so its first value equals the first series' first value.
     * If the first starts at 10.0 and another at 4.0, 6.0 is added to every value of the other.
     * Nothing is done with fewer than two series or an empty first series; empty later series are
     * skipped.
     */
    public void normalizePlot(List dataSets)
    {
        if(dataSets == null) {
            return;
        }

        if(dataSets.size() <= 1) {
            return;
        }

        TimeSeriesContainer tsc = (TimeSeriesContainer)dataSets.get(0);

        if(tsc.numberValues <= 0) {
            return;
        }

        double firstValue = tsc.values[0];
        double diff;

        for (int i=1; i < dataSets.size(); ++i) {
            tsc = (TimeSeriesContainer)dataSets.get(i);
            if(tsc.numberValues <= 0) {
                continue;
            }
            diff = firstValue - tsc.values[0];
            for (int j=0; j < tsc.numberValues; ++j) {
                tsc.values[j] += diff;
            }
        }
    }

    /**
     * Shifts every later series' times in place so its first time equals the first series' first
     * time. If the first starts at 1000 and another at 400, 600 is added to every time of the
     * other. The same empty and single-series rules as normalizePlot apply.
     */
    public void synchPlotTimes(List dataSets)
    {
        if(dataSets == null) {
            return;
        }

        if(dataSets.size() <= 1) {
            return;
        }

        TimeSeriesContainer tsc = (TimeSeriesContainer)dataSets.get(0);

        if(tsc.numberValues <= 0) {
            return;
        }

        int firstTime = tsc.times[0];
        int diff;

        for (int i=1; i < dataSets.size(); ++i) {
            tsc = (TimeSeriesContainer)dataSets.get(i);
            if(tsc.numberValues <= 0) {
                continue;
            }
            diff = firstTime - tsc.times[0];
            for (int j=0; j < tsc.numberValues; ++j) {
                tsc.times[j] += diff;
            }
        }
    }

    public void plot()
    {
        List[] dataSets = getSelectedDataContainers();
        plot(dataSets);
    }

    public void plot(List[] dataSets)
    {
        if(dataSets == null) {
            return;
        }

        Vector dataObjVec = new Vector();

        // Only time series (0), paired data (1) and gridded data (3) are plotted. Text and rating
        // slots are ignored. The length checks allow arrays shorter than five.
        for (int i = 0; i < 4; i++) {
            if (i == 0 && dataSets.length >= 1) {
                // Time series record type
                if(dataSets[i] != null && dataSets[i].size() > 0) {
                    // Normalizing runs before time synchronizing, and both change the containers
                    // passed in. Plotting the same lists twice shifts them again.
                    if(_normalize) {
                        normalizePlot(dataSets[0]);
                    }
                    if(_synchPlotTimes) {
                        synchPlotTimes(dataSets[0]);
                    }
                    dataObjVec.removeAllElements();
                    for (int zz = 0; zz < dataSets[i].size(); zz++) {
                        G2dObject gobject = PlotUtilities.createPlotDataObject((DataContainer)dataSets[i].get(zz));
                        if(gobject != null) {
                            dataObjVec.addElement(gobject);
                        }
                    }
                    // All selected time series share one plot, titled with the first container's
                    // full name.
                    G2dDialog gfxdlg = PlotDialogFactory.getPlotDialogCreator().createPlotDialog(this,
                                            ((DataContainer)dataSets[i].get(0)).fullName, false, dataObjVec);
                    gfxdlg.setLocation(75, 75);
                    gfxdlg.setVisible(true);
                    // Each window opened here or in tabulate is kept in _objectList and given the
                    // closing listener.
                    _objectList.addElement(gfxdlg);
                    gfxdlg.addWindowListener(_windowClosingListener);
                }
           } else if (i == 1 && dataSets.length >= 2) {
                // Paired data record type
                if(dataSets[i] != null && dataSets[i].size() > 0) {
                    dataObjVec.removeAllElements();
                    for (int zz = 0; zz < dataSets[i].size(); zz++) {
                        G2dObject gobject = PlotUtilities.createPlotDataObject((DataContainer)dataSets[i].get(zz));
                        if(gobject != null) {
                            dataObjVec.addElement(gobject);
                        }
                    }
                    G2dDialog gfxdlg = PlotDialogFactory.getPlotDialogCreator().createPlotDialog(this,
                                            ((DataContainer)dataSets[i].get(0)).fullName, false, dataObjVec);
                    gfxdlg.setLocation(75, 75);
                    gfxdlg.setVisible(true);
                    _objectList.addElement(gfxdlg);
                    gfxdlg.addWindowListener(_windowClosingListener);
                }
            } else if (i == 3 && dataSets.length >= 4) {
                // Gridded data record types
                if (dataSets[i] != null) {
                    GridInfoFrame grid;
                    GridInfo gridInfo;
                    DSSPathname path;
                    // Grid windows cascade 20 pixels apart, starting at (50, 50).
                    int locx = 50;
                    int locy = 50;
                    for (int j = 0; j < dataSets[i].size(); j++) {
                       gridInfo = (GridInfo) ((Vector) dataSets[i].get(j)).elementAt(0);
                       path = (DSSPathname) ((Vector) dataSets[i].get(j)).elementAt(2);
                       grid = new GridInfoFrame(path, gridInfo);
                       grid.setLocation(locx, locy);
                       locx += 20;
                       locy += 20;
                       grid.setVisible(true);
                       _objectList.addElement(grid);
                       grid.addWindowListener(_windowClosingListener);
                    }
                }
            }
        }
    }

    protected void tabulate()
    {
        checkNumberOpenWindows();

        // If no rows are selected, exit
        if(getNumberSelectedPathnames() <= 0) {
            return;
        }

        // Fills _dataSets; a negative result means nothing usable was read and any message has
        // already been shown.
        int stat = readData();

        if(stat < 0) {
            return;
        }

        tabulate(_dataSets, false);
    }
    
    
    public void tabulate(List[] dataSets, boolean editData){
          // Write access is read once and decides whether the table windows opened below allow
          // editing.
          boolean writeAccess = _dataManager.writeAccess();
          int locX = 0;
          int locY = 0;
          for (int i = 0; i < 5; i++) {
              if (i == 0 && dataSets.length >= 1) {
                  // Time series record type
                  if (dataSets[i] != null) {
                      // All time series go into one table, while each paired data set gets its own
                      // table below. _preferences must be non-null here.
                      TableFrame table = new TableFrame(this);
                      table.addPropertyChangeListener(this);

                      // Show commas on table data?
                      table.setCommasState(_preferences.getBoolean("showTableCommas", true));

                      // Show date/time in two columns?
                      table.setDateTimeAsTwoColumnsState(_preferences.getBoolean("showDateTimeAsTwoColumns", false));

                      // Date/Time style default
                      TimeSeriesDataModel.setDefaultDateStyle(_preferences.getInt("dateStyle", 17));

                      // Show quality on table data?
                      String temp;
                      // The value "true" or "1" gives quality state 1, "2" gives 2, and any other
                      // value gives 0. With no stored value the table keeps its own setting.
                      temp = _preferences.get("showTableQuality", null);
                      if(temp != null) {
                          if(temp.equals("true")) {
                              // A truth value is treated like "1"
                              table.setQualityState(1);
                          } else if(temp.equals("1")) {
                              // Default DSS qualities
                              table.setQualityState(1);
                          } else if(temp.equals("2")) {
                              // Verbose qualites
                              table.setQualityState(2);
                          } else {
                              // Set quality off
                              table.setQualityState(0);
                          }
                      }

                      int status = table.setData(dataSets[i]);

                      // A table whose data could not be set is never shown or tracked.
                      if(status == 0)
                      {
                          // Set the editable state
                          table.allowEditing(writeAccess);

                          // With write access, start editing the data right away if requested
                          if(editData && writeAccess)
                          {
                              table.editData(true);
                          }

                          table.setLocation(50, 50);
                          table.setVisible(true);
                          _objectList.addElement(table);
                          table.addWindowListener(_windowClosingListener);
                      }
                  }
              } else if (i == 1 && dataSets.length >= 2) {
                  // Paired data record type
                  if (dataSets[i] != null) {
                      for (int j = 0; j < dataSets[i].size(); j++) {
                          TableFrame table = new TableFrame(this);
                          table.addPropertyChangeListener(this);

                          table.setCommasState(_preferences.getBoolean("showTableCommas", true));

                          int status = table.setData((PairedDataContainer) dataSets[i].get(j));

                          if(status == 0)
                          {
                              table.setLocation(50, 50);

                              // Set the editable state
                              table.allowEditing(writeAccess);

                              // With write access, start editing the data right away if requested
                              if(editData && writeAccess)
                              {
                                  table.editData(true);
                              }

                              table.setVisible(true);
                              _objectList.addElement(table);
                              table.addWindowListener(_windowClosingListener);
                          }
                      }
                  }
              } else if (i == 2 && dataSets.length >= 3) {
                  // Text
                  if (dataSets[i] != null) {
                      for (int j = 0; j < dataSets[i].size(); j++) {
                          TextContainer textContainer = (TextContainer) dataSets[i].get(j);

                          JEditorPane textPane = new JEditorPane();
                          textPane.setContentType("text/plain");
                          textPane.setText(textContainer.string);
                          JScrollPane scrollPane = new JScrollPane(textPane);

                          JFrame frame = new JFrame(textContainer.pathname);
                          frame.getContentPane().add(scrollPane);
                          // Text windows cascade 20 pixels apart from (20, 20), since the offset
                          // is added before the first window is placed.
                          locX += 20;
                          locY += 20;
                          frame.setLocation(locX, locY);
                          frame.setSize(500, 400);
                          frame.setVisible(true);
                          _objectList.addElement(frame);
                          frame.addWindowListener(_windowClosingListener);
                      }
                  }
              } else if (i == 3 && dataSets.length >= 4) {
                  // Gridded data record types
                  if (dataSets[i] != null) {
                      GridInfoFrame grid;
                      GridInfo gridInfo;
                      DSSPathname path;

                      int locx = 50;
                      int locy = 50;

                      for (int j = 0; j < dataSets[i].size(); j++) {
                          gridInfo = (GridInfo) ((Vector) dataSets[i].get(j)).elementAt(0);
                          path = (DSSPathname) ((Vector) dataSets[i].get(j)).elementAt(2);
                          grid = new GridInfoFrame(path, gridInfo);
                          grid.setLocation(locx, locy);
                          locx += 20;
                          locy += 20;
                          grid.setVisible(true);
                          _objectList.addElement(grid);
                          grid.addWindowListener(_windowClosingListener);
                      }
                  }
              } else if (i == 4 && dataSets.length >= 5) {
                  // Rating data record type
                  if (dataSets[i] != null) {
                     // Rating data is handed to ratingEdit and gets no table here.
                     ratingEdit(dataSets[i]);
                  }
              }
          }
    }

    public void tabularEdit()
    {
        if(getNumberSelectedPathnames() <= 0) {
            return;
        }

        int stat = readData();
        if(stat < 0) {
            return;
        }

        tabulate(_dataSets, true);        
    }

    public void graphicalEdit()
    {
        checkNumberOpenWindows();

        // If no rows are selected, exit
        if(getNumberSelectedPathnames() <= 0) {
            return;
        }

        int stat = readData();
        if(stat < 0) {
            return;
        }

        graphicalEdit(_dataSets);
    }
}
