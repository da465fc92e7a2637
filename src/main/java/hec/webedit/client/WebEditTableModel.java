package hec.webedit.client;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

/**
 * WebEditTableModel defines a table model that is used
 * by WebEditTable.
 */
public abstract class WebEditTableModel extends AbstractTableModel
    implements TimeWindowSetter, PropertyChangeListener
{

    private static final String INTERVAL_PROPERTY = "IntervalProperty";

    // The property support object fires events to registered listeners
    transient PropertyChangeSupport m_propertySupport;

    // the component panel that this model belongs to.
    private transient WebEditComponentPanel m_webEditComponentPanel;

    Date startDate;
    Date endDate;

    // If the data is modifiable or not...
    transient boolean m_editable;


    /**
     * Constructs a WebEditTableModel
     */
    public WebEditTableModel()
    {
        m_propertySupport = new PropertyChangeSupport(this);
        m_webEditComponentPanel = null;

        startDate = null;
        endDate = null;

        // Each new model starts from EDITABLE_DEFAULT, whatever the table's previous model was set
        // to.
        m_editable = WebEditComponentPanel.EDITABLE_DEFAULT;
    }

  /**
    * Sets the editable flag
    *
    * @param tf true for the data to be editable.
    * @see #isEditable
    */
    public void setEditable(boolean tf)
    {
        m_editable = tf;
    }

  /**
    * Gets the editable flag
    *
    * @return true if the data is editable.
    * @see #setEditable
    */
    public boolean isEditable()
    {
        return m_editable;
    }

    /**
     * Returns the number of rows visible on the scrollpane.
     *
     * @return the number of visible rows.
     * @see #setVisibleRowCount
     */
    public int getVisibleRowCount()
    {
        if (m_webEditComponentPanel != null){
            return m_webEditComponentPanel.getVisibleRows();
        }
        // Same fallback of 5 as WebEditTable uses for other model types; the two should change
        // together.
        return WebEditProperties.DEFAULT_VISIBLE_ROWS;
    }

    /**
     * Sets the number of rows visible on the scrollpane.
     *
     * @param rowCount - the number of rows visible..
     * @see #getVisibleRowCount
     */
    public void setVisibleRowCount(int rowCount)
    {
        if (m_webEditComponentPanel != null){
            // Without a panel the count is not stored anywhere and the call has no effect.
            m_webEditComponentPanel.setVisibleRows(rowCount);
        }
    }

    /**
     * Sets the component panel that I am a part of.
     */
    public void setWebEditComponentPanel(WebEditComponentPanel panel)
    {
        // Only a reference is kept. The row count, time array and visible row count are all read
        // through this panel.
        m_webEditComponentPanel =  panel;
    }
    /**
     * Returns the component panel that I am an element of.
     */
    public WebEditComponentPanel getWebEditComponentPanel(){
       return m_webEditComponentPanel;
    }

    /**
     *
     * This should fire the change event related to a time change on the table model
     * so listeners can react
     *
     */
    protected void fireTimeDataChanged(int[] oldTime, int[] newTime){
    }

    /**
     * Registers a listener for the PropertyChange event.  Property changes
     * are based upon property change support.
     *
     * @param listener  A PropertyChangeListener.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
      m_propertySupport.addPropertyChangeListener(listener);
    }

    /**
     * Property changes are currently ignored.
     *
     */
    public void propertyChange(PropertyChangeEvent event)
   {
    }

    /**
     *  Does nothing; rows are deleted through the component panel.
     */
    public void deleteRow(int row){
      //Do Nothing
    }
    /**
     *  Does nothing; rows are inserted through the component panel.
     */
public void insertRow(){
    //Do Nothing
}

     /**
     * Adds the integer array to the end of the time for the webedit time series.
     * @param time
     */
    public void addTimeArray(int[] time)
    {
        // Time data lives in the panel, not in the model; without a panel the array is dropped.
        if (m_webEditComponentPanel == null) return;
        m_webEditComponentPanel.addTimeArray(time);
    }

      /**
     * Resets the time array
     */
    public void resetTimeArray(){
    if (m_webEditComponentPanel == null) return;
    m_webEditComponentPanel.resetTimeArray();
}

    /**
     * This method is protected so that it is available to subclasses but not to other classes
     * in other packages.
     */
    protected int[] getTimeArray()
    {
        // Null without a panel, so callers must allow for null.
        if (m_webEditComponentPanel == null)return null;
            return m_webEditComponentPanel.getTimeArray();
    }

    /**
     * Returns the row count for this table model.
     * @return the row count for this table model.
     */
    public int getRowCount()
    {
        // One row per time entry: a time array of 24 values gives 24 rows. No panel or a null
        // array gives 0 rows.
        if (m_webEditComponentPanel == null) return 0;
        int[] timeArray = getTimeArray();
        return timeArray == null ? 0 : timeArray.length;
    }

    /**
     * Sets the start date and the end date for this timeseries.  The
     * start and end date define the bounds in which any queries
     * should be made.
     */
    public void setTimeWindow(Date sDate, Date eDate)
    {
        // Neither the order of the dates nor null is checked. The table passes null dates on until
        // a window is set.
        startDate = sDate;
        endDate = eDate;
    }

    /**
     * set the begin time of the data...
     * @param startDate The begin time of the data
     */
    public void setStartDate( Date startDate ) {
       this.startDate = startDate;
    }

    /**
     * get the begin time of the data...
     * @return The begin time of the data
     */
    public Date getStartDate( ) {
       return startDate;
    }

    /**
     * set the end time of the data...
     * @param endDate The end time of the data
     */
    public void setEndDate( Date endDate ) {
       this.endDate = endDate;
    }

    /**
     * get the end time of the data...
     * @return The end time of the data
     */
    public Date getEndDate( ) {
       return endDate;
    }

}
