package hec.map.inundation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import rma.awt.RMAInsets;
import rma.awt.RmaJTable;
import rma.awt.event.ReflectMultiListener;
import rma.lang.Modifiable;
import rma.util.RMAUtil;

/**
 * <p>Title: InundationGroupPanel.java</p>
 * <p>Description: Panel used to edit all inundation layers into a single group.</p>
 * <p>Subclasses provide the needed functionality.</p>
 */
public abstract class InundationGroupPanel extends JPanel implements Modifiable {

    protected String _tabName;
 
    protected InundationGroupTableModel _inundationTableModel;
    protected RmaJTable _inundationTable;
    
    protected ReflectMultiListener _listeners = new ReflectMultiListener();
    
    protected boolean _modified;
    protected boolean _ignoreModifiedEvents;

	public InundationGroupPanel(String tabName) {
		_tabName = tabName;
		buildControls();
	}
	
    public boolean isModified() {
		return _modified;
	}

    
	/**
	 * Ignored completely while modified events are suppressed. Setting true marks the parents
	 * modified, and false clears the children.
	 */
	public void setModified(boolean modified) {
		if( _ignoreModifiedEvents ) { return; }
        _modified = modified;
        if (modified) {
            RMAUtil.setParentModified(this);
        } else {
            RMAUtil.setChildrenUnmodified(this);
        }
	}

	/**
	 * Tells this panel to ignore modified events.
	 * It should only be done temporarily (ie while the panel is being filled).
	 * Be sure to set this value back to false when done.
	 */
	public void setIgnoreModifiedEvents(boolean ignore) {
	    _ignoreModifiedEvents = ignore;
	}
	/**
	 * Returns whether ignoring modified events.
	 * It should only be done temporarily (ie while the panel is being filled).
	 * Be sure to set this value back to false when done.
 	 */
	public boolean isIgnoringModifiedEvents() {
	    return _ignoreModifiedEvents;
	}
	

    public String getTabname() {
		return _tabName;
	}
    
    private void buildControls(){    

		setLayout(new GridBagLayout());        
        
		// inundation table
        
        _inundationTable = new RmaJTable(this);
        // The table starts with 10 rows, and its viewport size is taken from the table after that.
        _inundationTable.setNumRows(10);
        _inundationTable.setColumnBackground(0,Color.lightGray);
        _inundationTable.setPreferredScrollableViewportSize(_inundationTable.getPreferredSize());
        // Only one row can be selected at a time.
        _inundationTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        add(_inundationTable.getScrollPane(),
        		new GridBagConstraints(0,0,1,1,1.0,1.0,
        				GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,
        				RMAInsets.insets(5,5,5,5),0,0));
        // Set after the pane is added; 450x250 is the initial preferred size.
        _inundationTable.getScrollPane().setPreferredSize(new Dimension(450,250));
    }
    
    public Dimension getPreferredSize() {
        return super.getPreferredSize();
    }
    
    public abstract void fillPanel(Object selection);
        
    /**
     * Commits any cell still being edited so the typed value reaches the model. Always reports
     * success here.
     */
    public boolean savePanel() {
        // return true if we got everything okay
        _inundationTable.commitEdit(true);
        return true;
    }
    
  
}
