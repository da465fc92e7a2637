package hec.client;

import hec.dssgui.DataReference;
import hec.dssgui.ListSelection;
import hec.heclib.dss.DSSPathname;
import hec.lang.NamedType;
import hec.model.ManagerProxyListContainer;
import hec.model.ManagerProxyListManager;
import hec.supplemental.model.ProgramOrderItem;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.awt.RMAInsets;
import rma.awt.RmaJTable;
import rma.awt.event.ReflectMultiListener;
import rma.util.RMAIO;
import rma.util.RMAUtil;

/**
 * Abstract panel class for the time series panel of the alternative editor.
 */
public abstract class AbstractTimeSeriesPanel extends AbstractEditorPanel implements ListSelectionListener
{
    /** Location column number */
    protected static final int LOCATION_COL = 0;
    /** Variable column number */
    protected static final int VARIABLE_COL = 1;
    /** Input column number */
    protected static final int INPUT_COL = 2;
    /** DSS file column number */
    protected static final int DSS_FILE_COL = 3;
    /** DSS Path Part A column number */
    protected static final int A_PART_COL = 4;
    /** DSS Path Part B column number */
    protected static final int B_PART_COL = 5;
    /** DSS Path Part C column number */
    protected static final int C_PART_COL = 6;
    /** DSS Path Part E column number */
    protected static final int E_PART_COL = 7;
    /** DSS Path Part F column number */
    protected static final int F_PART_COL = 8;

    protected final static String OBS_INPUT = "OBS";
    protected final static String DEFAULT_INPUT = "Default";

    protected ReflectMultiListener m_rml = new ReflectMultiListener();
    protected Vector _inputVec;
    private boolean _inputColVisible = true;
    protected Vector _reqTSProxyVec;
    protected DSSListSelector _selectFrame;

    protected RmaJTable timeSeriesTable = new RmaJTable(this, new String[] {"Location","Variable","Input","DSS File","Part A","Part B","Part C","Part E","Part F"}) {
        public Dimension getPreferredScrollableViewportSize()
        {
        	Dimension d = super.getPreferredScrollableViewportSize();
        	// Fixes the preferred height at 150 pixels and keeps the default width.
        	d.height = 150;
        	return d;
        }
    };
    
    JButton dssPathSelectButton = new JButton("Select DSS Path...");
    
    private static String TAB_NAME  = "Time-Series";
    
    /**
     * Constructor
     */
    public AbstractTimeSeriesPanel()
    {
        buildControls();
    }

    /**
     * Builds the table and button of this panel.
     */
    private void buildControls()
    {
        // Construct the local input vector.
        //  (Can get modified by panel inbetween calls to setProgramOrder)
        _inputVec = new Vector();
        // Index 0 is OBS and index 1 the default entry, and setProgramOrder keeps this order.
        _inputVec.add(OBS_INPUT);
        _inputVec.add(DEFAULT_INPUT);
        
        // Construct the actual UI.
        setLayout(new GridBagLayout());
        
        timeSeriesTable.setColumnBackground( LOCATION_COL, (Color)UIManager.get("TextField.disabledBackground"));
        timeSeriesTable.setColumnBackground( VARIABLE_COL, (Color)UIManager.get("TextField.disabledBackground"));
        timeSeriesTable.setColumnEnabled( false, LOCATION_COL);
        timeSeriesTable.setColumnEnabled( false, VARIABLE_COL);
        
        timeSeriesTable.setComboBoxEditor( INPUT_COL, _inputVec);
        timeSeriesTable.setNumRows(0);
        timeSeriesTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        timeSeriesTable.setCellSelectionEnabled(false);
        timeSeriesTable.setColumnSelectionAllowed(false);
        timeSeriesTable.setRowSelectionAllowed(true);
        // One width per column, in the order of the header names.
        timeSeriesTable.setColumnWidths( new int[] {85,75,95,75,75,75,75,75,75});
        timeSeriesTable.getSelectionModel().setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        timeSeriesTable.setAddRemoveEnabled(false);
        
        JScrollPane scrollPane = timeSeriesTable.getScrollPane();
        
        add( scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 
                                                                    GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 
                                                                    RMAInsets.insets(5,5,0,5), 0, 0));
        add( dssPathSelectButton, new GridBagConstraints( 0, 1, 1, 1, 1.0, 0.0, 
                                                                    GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, 
                                                                    RMAInsets.insets(5,5,5,5), 0,0));
        dssPathSelectButton.addActionListener(  m_rml.add(this, dssPathSelectButton, "selectDssPath_Action"));
        timeSeriesTable.getSelectionModel().addListSelectionListener( this);
        dssPathSelectButton.setEnabled( false);

        // The input column is only shown for the "cavi" application type.
        if (!"cavi".equalsIgnoreCase(ClientApp.app().getAppType()))
        {
            // Hiding the input column also clears _inputColVisible, which the column getters use
            // to shift the later columns.
            timeSeriesTable.setColumnVisible( INPUT_COL, false, 0);
            _inputColVisible = false;
        }
        
        timeSeriesTable.addMouseListener( new MouseAdapter()
        {
            public void mouseClicked( MouseEvent e)
            {
                // Only a double-click on the read-only location or variable column opens the
                // viewer. Other cells keep their normal editing.
                if (e.getClickCount() != 2)
                {
                    return;
                }
                
                int col = timeSeriesTable.columnAtPoint( e.getPoint());
                if ((col != LOCATION_COL) && (col != VARIABLE_COL))
                {
                    return;
                }
                
                int row = timeSeriesTable.rowAtPoint( e.getPoint());
                if (row < 0)
                {
                    return;
                }
                col = getDssFileCol();
                String dssFile = (String)timeSeriesTable.getValueAt( row, col);
                
                if ((dssFile == null) || (dssFile.length() == 0))
                {
                    return;
                }
                
                // Relative file names are resolved against the workspace path.
                if (!RMAIO.isFullPath( dssFile))
                {
                    dssFile = new StringBuffer().append(ClientApp.Workspace().getWorkspacePath()).append("/").append(dssFile).toString();
                }
                
                // Builds "/A/B/C//E/F/" from the trimmed cell text, with the D part left empty so
                // it acts as a filter.
                String path = new StringBuffer().append("/").append(timeSeriesTable.getValueAt( row, getAPartCol()).toString().trim()).append("/").append(timeSeriesTable.getValueAt( row, getBPartCol()).toString().trim()).
                                                      append("/").append(timeSeriesTable.getValueAt( row, getCPartCol()).toString().trim()).append("/").append("/").append(timeSeriesTable.getValueAt( row, getEPartCol()).toString().trim()).
                                                      append("/").append(timeSeriesTable.getValueAt( row, getFPartCol()).toString().trim()).append("/").toString();

                displayDSSPath(dssFile, path);
            }
        });
    }
    
    /**
    * displays the specified dss file and path in a DSS list selection window
    * @param fpart - the DSS file for the time-series
    * @param dpart - the path filter for the time-series
    */ 
    protected void displayDSSPath(String fpart, String dpart)
    {
        System.out.println("displayDSSPath file="+fpart + " path="+dpart);
        boolean networked = ClientApp.app().networked;
        // A new viewer window is opened on every call, and no reference to it is kept.
        ListSelection selectFrame = new ListSelection( "HecDssVue", ListSelection.FULL_FUNCTION, false, networked);
        
        if (fpart != null)
            selectFrame.setDSSFilename( fpart);

        if (dpart != null)
             selectFrame.setFilter(dpart);
        selectFrame.setVisible(true);
    
    }

    /**
     * Returns the name of the tab for this panel.
     * @return String
     */
    public String getTabname()
    {
        return TAB_NAME;
    }

    /**
     * Sets whether or not this panel is enabled.
     * @param   b boolean
     */
    public void setPanelEnabled( boolean b)
    {
    }

    public abstract boolean savePanel();

    /**
     * This method will fill in all appropriate spots on this panel with the
     * data from the proxy passed in.
     * @param   item NamedType
     */
    public abstract void fillPanel( NamedType item);

    /**
     * Launches File selection popup to allow user to choose the dss file and
     *  path which will be used to fill in the destination table row.
     */
    public void selectDssPath_Action()
    {
        try
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            
	        boolean networked = ClientApp.app().networked;
	        // Commits a pending edit so the DSS file cell read below holds the edited text.
	        timeSeriesTable.commitEdit( true);
	        int row = timeSeriesTable.getSelectedRow();
	        boolean created = false;
	
	        // The selector is created once and reused. created marks the first showing, so
	        // always-on-top is set only then.
	        if (_selectFrame == null)
	        {
	            _selectFrame = new DSSListSelector( new DssPathSelectionListener(), "Select Time Series Path", 1, false, networked);
	            created = true;
	        }
	        
	        if (row > -1)
	        {
	            String dssFile = (String)timeSeriesTable.getValueAt( row, getDssFileCol());
	            
	            if ((dssFile != null) && (dssFile.length() > 0))
	            {
	                if (!RMAIO.isFullPath( dssFile))
	                {
	                    dssFile = new StringBuffer().append(ClientApp.Workspace().getWorkspacePath()).append("/").append(dssFile).toString();
	                }
	                
	                _selectFrame.setDSSFilename( dssFile);
	            }
	            else
	            {
	                _selectFrame.setDirectory( ClientApp.Workspace().getWorkspacePath());
	            }
	        }
	        
	        // When the panel sits in an alternative editor, the directory comes from the editor's
	        // workspace. It is set after the row-based setting above, so it is the one that takes
	        // effect.
	        Window w = SwingUtilities.windowForComponent( this);
	        if (w instanceof AbstractAlternativeEditor)
	        {
	            AbstractAlternativeEditor ae = (AbstractAlternativeEditor)w;
	            ManagerProxyListContainer wksp = ae.getWorkspace();
	            if (wksp instanceof ClientWorkspace)
	            {
	                ClientWorkspace clwksp = (ClientWorkspace)wksp;
	                _selectFrame.setDirectory( clwksp.getWorkspacePath());
	            }
	            else if (wksp instanceof ManagerProxyListManager)
	            {
	                ManagerProxyListManager mpwksp = (ManagerProxyListManager)wksp;
	                _selectFrame.setDirectory( mpwksp.getWorkspacePath());
	            }
	        }
	        
	        _selectFrame.setVisible(true);
	
	        if (created)
	        {
	            RMAUtil.setWindowAlwaysOnTop(_selectFrame, true);
	        }
        }
        finally
        {
            // Restores the cursor even if building or showing the selector throws.
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
    
    class DssPathSelectionListener implements DSSListSelectorParent
    {
        public void dssListSelectorClosed( boolean closePressed, DSSListSelector theChildDialog)
        {
            Vector dssPaths = theChildDialog.getSelectionList();
            
            // An empty selection in the dialog leaves the table unchanged.
            if ((dssPaths == null) || (dssPaths.size() < 1))
            {
                return;
            }
            
            int[] rows = timeSeriesTable.getSelectedRows();
            
            if ((rows == null) || (rows.length == 0))
            {
                // The error is parented to the selector when one exists, since that window is set
                // always on top.
                Component parent = AbstractTimeSeriesPanel.this;
                if (_selectFrame != null)
                    parent = _selectFrame;
                RMAIO.postError( parent, "Please Select a Time Series Location to paste path to");
                return;
            }

            // Commits any pending cell edit before these cells are overwritten.
            timeSeriesTable.commitEdit( true);
            
            for (int i=0; i<rows.length; i++)
            {
                // Only the first selected path is used, and it is copied into every selected table
                // row.
                DataReference dr = (DataReference)dssPaths.elementAt(0);
                DSSPathname dssPathName = new DSSPathname( dr.pathname());

                timeSeriesTable.setValueAt(dr.getFilename(), rows[i], getDssFileCol());
                timeSeriesTable.setValueAt( dssPathName.aPart(), rows[i], getAPartCol());
                timeSeriesTable.setValueAt( dssPathName.bPart(), rows[i], getBPartCol());
                timeSeriesTable.setValueAt( dssPathName.cPart(), rows[i], getCPartCol());
                timeSeriesTable.setValueAt( dssPathName.ePart(), rows[i], getEPartCol());
                timeSeriesTable.setValueAt( dssPathName.fPart(), rows[i], getFPartCol());
                
                if (_inputColVisible)
                {
                    // An F part equal to OBS, ignoring case, selects the OBS input. Any other F
                    // part selects the default entry at index 1.
                    boolean b = OBS_INPUT.equalsIgnoreCase(dssPathName.fPart());
                    
                    if (b)
                    {
                        timeSeriesTable.setCell( OBS_INPUT, rows[i], getInputCol());
                    }
                    else
                    {
                        timeSeriesTable.setCell( _inputVec.get(1), rows[i], getInputCol());
                    }
                }
    
                setModified( true);
            }
        }
    }
    
    /**
     * Returns the postion to be placed in the input vector for the specifed table row.
     * @param   inputStr String
     * @return  int
     */
    protected int getInputPos( String inputStr)
    {
        // Empty, null or text starting with "Default" maps to 0, and "OBS" maps to -1. Otherwise
        // the text before the first space is parsed, so "3 Name" gives 3.
        if ((inputStr == null) || inputStr.startsWith("Default") || "".equals(inputStr))
        {
            return 0;
        }
        
        if (OBS_INPUT.equals(inputStr))
        {
            return -1;
        }
        
        String pos = RMAIO.getType( inputStr, " ");
        if ((pos == null) || "".equals(pos))
        {
            return 0;
        }

        return RMAIO.parseInt( pos, 0);
    }

    /**
     * Set the model input associated with the inputPos integer in row specified.
     * @param inputPos int
     * @param tableRow int
     */
    protected void setInputPos( int inputPos, int tableRow)
    {
        // If we are not displaying the input column, then don't try to set it.
        if (!_inputColVisible)
        {
            return;
        }
        
        // Inverse of getInputPos. -1 selects OBS, and 0 selects the entry at index 1, which may
        // carry the default annotation. Any other number selects the entry from index 2 on whose
        // leading token equals it, or plain "Default" if none does.
        switch( inputPos)
        {
        case -1:
            timeSeriesTable.setValueAt( OBS_INPUT, tableRow, getInputCol());
            break;

        case 0:
            String s = (String)_inputVec.get(1);
            timeSeriesTable.setValueAt( s, tableRow, getInputCol());
            break;
            
        default:
            String inputStr = "" + inputPos;

            // Only OBS and the default entry exist, so no numbered input can match.
            if (_inputVec.size() < 3)
            {
                timeSeriesTable.setValueAt( DEFAULT_INPUT, tableRow, getInputCol());
                return;
            }
            
            // The input model number is located at the beginning of the string.
            //  String model may contain spaces so we need to get the substring
            //  before the first space and compare that to inputPos value.
            String vecPos;
            int size = _inputVec.size();
            for (int i=2; i<size; i++)
            {
                vecPos = RMAIO.getType( (String)_inputVec.get(i), " ");
                
                if (inputStr.equals( vecPos))
                {
                    timeSeriesTable.setValueAt( _inputVec.get(i), tableRow, getInputCol());
                    return;
                }
            }
            
            timeSeriesTable.setValueAt( DEFAULT_INPUT, tableRow, getInputCol());
            break;
        }
    }

    /**
     * A method to be called from the window the panel resides in if it has
     * been closed.
     */
    public void windowClosing()
    {
        // The selector is kept between calls, so it is hidden here when the editor window closes.
        if ((_selectFrame != null) && _selectFrame.isVisible())
        {
            _selectFrame.setVisible(false);
        }
    }

    /**
     * Called whenever the table selection changes.
     * @param event ListSelectionEvent
     */
    public void valueChanged( ListSelectionEvent event)
    {
        // Ignores intermediate events while a selection is still being dragged. The button is
        // enabled only while at least one row is selected.
        if (!event.getValueIsAdjusting())
        {
            dssPathSelectButton.setEnabled( timeSeriesTable.getSelectedRow() != -1);
        }
    }

    public void setProgramOrder( Vector programOrder, String model)
    {
        // Refills this same vector rather than replacing it. Index 0 is always OBS and index 1 is
        // always the default entry, the layout that getInputPos, setInputPos and the path listener
        // rely on.
        _inputVec.clear();
        _inputVec.add(OBS_INPUT);

        // Make sure we have something to work with.
        if ((programOrder == null) || (model == null))
        {
            _inputVec.add(DEFAULT_INPUT);
            return;
        }
        
        // Clean out all of the non-ProgramOrderItems from the vector
        // in case it is the suggested order, or do nothing if it is the original.
        Vector v = (Vector)programOrder.clone();
        int i;
        // Scans from the end and removes non-ProgramOrderItem entries until it reaches the last
        // item whose name matches the model, ignoring case. Items before that point are kept as
        // they are. If no item matches, i ends at -1.
        for (i=v.size()-1; i>=0; i--)
        {
            Object obj = v.get(i);
            if (!(obj instanceof ProgramOrderItem))
            {
                v.remove(i);
            }
            else
            {
                ProgramOrderItem poi = (ProgramOrderItem)obj;
                if (model.equalsIgnoreCase(poi.getName()))
                {
                    break;
                }
            }
        }

        // Find the model in the program order model list and based on match show
        //  the default input.
        int matches = 0;
        ProgramOrderItem poi;
        for (int k=0; k<v.size(); k++)
        {
            poi = (ProgramOrderItem)v.get(k);
            if (poi == null)
            {
                continue;
            }
            
            if (model.equalsIgnoreCase(poi.getName()))
            {
                ++matches;
            }
        }
        
        // If we got just one match, then we found the same model that is in the program order
        //  and we can show a list of default inputs.
        if (matches == 1)
        {
            String s = DEFAULT_INPUT;
            // With exactly one match, the break above left i on that item. Its input model number
            // is compared with each item's index. For example, input 2 and an item with index 2
            // printing as "Name" give "Default (2 Name)".
            poi = (ProgramOrderItem)v.get(i);
            int input = poi.getInputModelNumber();
        
            for (int k=0; k<v.size(); k++)
            {
                poi = (ProgramOrderItem)v.get(k);
                if (poi.getIndex() == input)
                {
                    s = new StringBuffer().append(s).append(" (").append(input).append(" ").append(poi.toString()).append(")").toString();
                }
            }
            _inputVec.add(s);
        }
        else
        {
            // Could not find a match so default nothing to allow user to choose input.
            _inputVec.add(DEFAULT_INPUT);
        }

        // Add all of the entries before this model.
        if (i < 0)
        {
            return;
        }
        
        // Lists only the items before the model, numbered from 1. With the model at i = 2 this
        // adds "1 First" and "2 Second", and setInputPos finds them by the number before the first
        // space.
        for (int j=0; j<i; j++)
        {
            poi = (ProgramOrderItem)v.get(j);
            _inputVec.add(new StringBuffer().append("").append(j+1).append(" ").append(poi.toString()).toString());
        }
        return;
    }
    
    protected int getLocationCol() { return LOCATION_COL; }
    protected int getVariableCol() { return VARIABLE_COL; }
    /**
     * Returns -1 when the input column is hidden. setInputPos and the path listener check
     * _inputColVisible first, so they never use it as a column index.
     */
    protected int getInputCol() { return _inputColVisible ? INPUT_COL : -1; }
    /**
     * When the input column is hidden, every column after it moves left by one. For example, the
     * DSS file column is 3 when shown and 2 when hidden, so use these getters rather than the
     * constants.
     */
    protected int getDssFileCol() { return _inputColVisible ? DSS_FILE_COL : DSS_FILE_COL - 1; }
    protected int getAPartCol() { return _inputColVisible ? A_PART_COL : A_PART_COL - 1; }
    protected int getBPartCol() { return _inputColVisible ? B_PART_COL : B_PART_COL - 1; }
    protected int getCPartCol() { return _inputColVisible ? C_PART_COL : C_PART_COL - 1; }
    protected int getEPartCol() { return _inputColVisible ? E_PART_COL : E_PART_COL - 1; }
    protected int getFPartCol() { return _inputColVisible ? F_PART_COL : F_PART_COL - 1; }
    protected boolean isInputColVisible() { return _inputColVisible; }
}
