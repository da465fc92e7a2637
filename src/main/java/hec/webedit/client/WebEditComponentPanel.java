/*
 * A Swing panel with no layout manager that hosts a form of tables, labels, plots and one vertical
 * scroll bar, all tied to a shared sorted array of integer time values (m_timeArray). Components
 * added through addImpl are wired by addListeners, so moving the scroll bar scrolls every table
 * viewport to the same row and scrolling a viewport moves the scroll bar. Row operations (insert,
 * delete, retime) first change table models, then rebuild the time array and hand it back to the
 * time-series models through updateIrregularData. setTimeWindow stores the window dates.
 * interleaveTimes uses the start date as its filter, and addListeners passes the window to
 * components added later. Each resize pins the preferred size to the real size, moves the scroll
 * bar to the right edge, and grows an enclosing internal frame when components overlap the scroll
 * bar or fall outside the panel.
 */
package hec.webedit.client;

import hec.heclib.util.HecTime;
import hec.webedit.io.XMLExceptionListener;
import hec.webedit.util.WebEditUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import rma.lang.Editable;
import rma.util.RMAIO;

/**
 * Listens to its own scroll bar (AdjustmentListener) and to table viewports (ChangeListener), and
 * passes the Editable flag down to child components.
 */
public class WebEditComponentPanel extends JPanel implements AdjustmentListener, ChangeListener, Editable, MouseWheelListener
{
	private String name;
	/**
	 * Row index space shared by all tables and the scroll bar: row n of every table corresponds to
	 * entry n. It starts empty, and setTimeWindow resets it to the two window endpoints.
	 */
	private transient int[] m_timeArray = new int[0];
	
	/**
	 * Kept so that resetTimeWindow, interleaveTimes and components added later all use the same
	 * window. Null until setTimeWindow is called.
	 */
	private transient Date m_startDate;
	private transient Date m_endDate;
	/**
	 * Number of table rows on screen. Used as the scroll bar's visible amount once the time array
	 * has at least this many entries.
	 */
	private int visibleRows = WebEditProperties.DEFAULT_VISIBLE_ROWS;
	/**
	 * Static default, read only by the one-argument constructor.
	 */
	public static boolean EDITABLE_DEFAULT = false;
	private transient boolean m_editable;
	private transient JScrollBar m_scrollBar;
	/**
	 * Reentrancy guard: the pack in checkMinimumSize can resize this panel and fire
	 * componentResized again while the check is still running.
	 */
	private transient boolean _checkingMinSize = false;
	/**
	 * Class objects looked up lazily through classForName and cached for the getComponents(Class)
	 * searches.
	 */
	private static Class jTableClass = null;
	private static Class timeWindowSetterClass = null;
	
	
	/**
	 * Chains to the no-argument constructor for the null layout and the resize listener, then
	 * applies EDITABLE_DEFAULT and builds and adds the vertical scroll bar.
	 */
	public WebEditComponentPanel(boolean addScrollBar)
	{
		this();
		m_editable = EDITABLE_DEFAULT;
		buildScrollBar();
	}

	public WebEditComponentPanel()
	{
		// With a null layout each child keeps the bounds it was given, so the size checks below
		// can work directly on component rectangles.
		super((LayoutManager) null);
		this.setSize(new Dimension(575, 300));
		// The order matters: the preferred size and scroll bar position are updated first, so the
		// overlap check sees the scroll bar at its new right-edge position.
		ComponentAdapter resizeListener = 
			new ComponentAdapter()
			{
				public void componentResized(ComponentEvent e)
				{
					updatePreferredSize();
					checkMinimumSize();
				}
			};
		this.addComponentListener(resizeListener);
	}
	
	/**
	 * Marks the panel too small if any non-empty child overlaps the scroll bar or lies outside the
	 * panel bounds. In that case the preferred size becomes the union of all non-scroll-bar
	 * bounds, plus the scroll bar width, plus 2. For example, children covering (10,10,490,270)
	 * with a 17-pixel scroll bar give a union of (0,0,500,280), because the new Rectangle()
	 * contributes the origin, so the result is 519 x 280.
	 */
	final void checkMinimumSize()
	{
		if (_checkingMinSize)
		{
			return;
		}
		try
		{
			_checkingMinSize = true;
			Rectangle compPanelBounds = this.getBounds();
			Component[] comps = this.getComponents();
			if (comps.length <= 1)
			{
				// no need to check
				return;
			}
			Rectangle scrollBarBounds = null;
			JScrollBar scrollBar = getScrollBar();
			if (scrollBar != null)
			{
				scrollBarBounds = scrollBar.getBounds();
			}

			boolean tooSmall = false;
			for (int ii = 0; ii < comps.length; ++ii)
			{
				if (!comps[ii].equals(scrollBar))
				{
					Rectangle bounds = comps[ii].getBounds();
					// Zero-size components are skipped by the overlap test but still count in the
					// union below.
					if (bounds.isEmpty())
					{
						continue;
					}
					if (scrollBarBounds != null)
					{
						// Any overlap with the scroll bar's column counts as too small, even when
						// the component is inside the panel.
						if (scrollBarBounds.intersects(bounds) || scrollBarBounds.contains(bounds))
						{
							tooSmall = true;
							break;
						}
					}
					if (!compPanelBounds.contains(bounds))
					{
						tooSmall = true;
						break;
					}
				}
			}
			if (tooSmall)
			{
				Rectangle newBounds = new Rectangle();
				for (int ii = 0; ii < comps.length; ++ii)
				{
					if (!comps[ii].equals(scrollBar))
					{
						Rectangle bounds = comps[ii].getBounds();
						newBounds.add(bounds);
					}
				}
				// Leaves room on the right for the scroll bar, plus a 2-pixel margin.
				newBounds.width += (scrollBarBounds != null ? scrollBarBounds.width : 0) + 2;
				this.setPreferredSize(newBounds.getSize());
				
				// Only a form in a WebEditInternalFrame is packed to the new size.
				WebEditInternalFrame wif = (WebEditInternalFrame) SwingUtilities.getAncestorOfClass(WebEditInternalFrame.class, this);
				if (wif != null)
					wif.pack();
			}
		}
		finally { _checkingMinSize = false; }
	}

	private void buildScrollBar()
	{
		m_scrollBar = new JScrollBar(JScrollBar.VERTICAL);
		this.add(m_scrollBar);
		m_scrollBar.setMinimum(0);
		updatePreferredSize();
	}

	//	onResize
	final void updatePreferredSize()
	{
		// Pins the preferred size to the current size, so a parent's layout or pack keeps the
		// panel at the size it has now.
		Dimension panelSize = new Dimension(this.getWidth(), this.getHeight());
		getPreferredSize();
		this.setPreferredSize(panelSize);
		
		JScrollBar scrollBar = this.getScrollBar();
		if (scrollBar == null)
		{
			return;
		}
		Dimension scrolldim = scrollBar.getPreferredSize();
		// Places the scroll bar flush with the right edge at its preferred width, keeping its y
		// and spanning the full height. With a 575-wide panel and a 17-wide bar, x is 558.
		Rectangle scrollBarBounds = new Rectangle(this.getWidth() - scrolldim.width, scrollBar.getY(), scrolldim.width, panelSize.height);
		scrollBar.setBounds(scrollBarBounds);
		this.invalidate();
		this.validate();
		this.repaint();
	}
    
    /**
     * Stores the flag, then pushes it to every Editable found in the component tree.
     */
    public void setEditable(boolean tf)
    {
    	m_editable = tf;
    	setEditable(this, tf);
    }
    
    /**
     * Recursion stops at the first Editable on each branch, which handles its own children.
     * Containers that are not Editable are searched further down.
     */
    private void setEditable(Container container, boolean tf)
    {
    	Component[] components = container.getComponents();
    	for (int ii = 0; ii < components.length; ii++)
    	{
    		if (components[ii] instanceof Editable)
    		{
    			((Editable) components[ii]).setEditable(tf);
    		}
    		else if (components[ii] instanceof Container)
    		{
    			setEditable((Container) components[ii], tf);
    		}
    	}
    }

    public boolean isEditable()
    {
    	return m_editable;
    }
    
    /**
     * Visits only direct children that implement IWebEditComponent. Selection is cleared before
     * each one prepares itself, so the selected state is not part of what gets encoded.
     */
    public void prepareSerialize()
   	{
   		Component[] components = this.getComponents();
   		for (int ii = 0; ii < components.length; ii++)
   		{
   			if (components[ii] instanceof IWebEditComponent)
   			{
   				IWebEditComponent sel = (IWebEditComponent) components[ii];
   				sel.setSelected(false);
   				sel.prepareSerialize();
   			}
   		}
   	}
   	
   	/**
   	 * Counterpart of prepareSerialize for the same direct children. The selection cleared earlier
   	 * is not restored.
   	 */
   	public void postSerialize()
   	{
   		Component[] components = this.getComponents();
   		for (int ii = 0; ii < components.length; ii++)
   		{
   			if (components[ii] instanceof IWebEditComponent)
   			{
   				IWebEditComponent sel = (IWebEditComponent) components[ii];
   				sel.postSerialize();
   			}
   		}
   	}
   	
   	public String getName()
   	{
   		return name;
   	}
   	
   	public void setName(String s)
   	{
   		name = s;
   	}

   		/**
   		 * Registered by addListeners on scroll bars and scroll panes. It reads the wheel rotation,
   		 * where a negative count means the wheel moved up, and builds a text description in a
   		 * local string.
   		 */
   		public void mouseWheelMoved(MouseWheelEvent e) 
    {
        int notches = e.getWheelRotation();
        
        String newline = "\n";
        String message;

        if (notches < 0) 
        {
            message = "Mouse wheel moved UP "
                            + -notches + " notch(es)" + newline;
        }
        else 
        {
            message = "Mouse wheel moved DOWN "
                            + notches + " notch(es)" + newline;
        }
        if (e.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL)
        {
            message += "    Scroll type: WHEEL_UNIT_SCROLL" + newline;
            message += "    Scroll amount: " + e.getScrollAmount()
                       + " unit increments per notch" + newline;
            message += "    Units to scroll: " + e.getUnitsToScroll()
                       + " unit increments" + newline;
            message += "    Vertical unit increment: "
                       + " pixels" + newline;
        } 
        else 
        {	//scroll type == MouseWheelEvent.WHEEL_BLOCK_SCROLL 
            message += "    Scroll type: WHEEL_BLOCK_SCROLL" + newline;
            message += "    Vertical block increment: "
                       + " pixels" + newline;
        }
    }

	public int getVisibleRows()
	{
		return visibleRows;
	}
	
	/**
	 * An unchanged count returns at once. Otherwise each table resizes its scroll pane, and the
	 * scroll bar range is reset to 0 through the row count with the bar moved back to the top.
	 */
	public void setVisibleRows(int count)
	{
		if (this.visibleRows == count)
		{
			return;
		}
		this.visibleRows = count;

		// Results are cast to WebEditTable, so every JTable anywhere in the panel must be a
		// WebEditTable here.
		List tableList = this.getComponents(jTableClass == null ? jTableClass = classForName("javax.swing.JTable") : jTableClass);
		for (int ii = 0; ii < tableList.size(); ++ii)
		{
			WebEditTable table = (WebEditTable) tableList.get(ii);
			table.resizeScrollPane();
		}
		setScrollBarMaxValue(this.getTimeArray().length);
		setScrollBarMinValue(0);
		setScrollBarPosition(0);
	}
	
	/**
	 * Merges the new times into the shared array. Tables are refreshed only when the length
	 * changed, that is when at least one time was added.
	 */
	public void addTimeArray(int[] times)
	{
		int oldlen = m_timeArray.length;
		m_timeArray = interleaveTimes(m_timeArray, times);
		//	refresh the table models when the time array has changed
		if (oldlen != m_timeArray.length)
		{
			updateTableData();
		}
	}
	
	/**
	 * Firing a data change on a JTable model clears its selection, so the focused table gets its
	 * previously selected row back if that row still exists.
	 */
	protected void updateTableData()
	{
		List tableList = this.getComponents(jTableClass == null ? jTableClass = classForName("javax.swing.JTable") : jTableClass);
		for (int ii = 0; ii < tableList.size(); ++ii)
		{
			WebEditTable table = (WebEditTable) tableList.get(ii);
			int curRow = table.getSelectedRow();
			{
				WebEditTableModel model = (WebEditTableModel) table.getModel();
				model.fireTableDataChanged();
				if (table.hasFocus() && curRow >= 0 && curRow < table.getRowCount())
				{
					table.changeSelection(curRow, 0, false, false);
				}
			}
		}
	}
	
	/**
	 * Returns baseTimes unchanged when newTimes is null. Otherwise each new time at or after the
	 * window start is located by binary search in the filled prefix of a copy of baseTimes. A
	 * negative result is decoded as -(insertion point) - 1 and the value is inserted there; exact
	 * matches are skipped. Example: base [100,200,300], start 100, new [150,200,50]. 150 goes in
	 * at index 1, 200 is a duplicate, and 50 is before the start, giving [100,150,200,300]. Times
	 * after the end date are not filtered.
	 */
	protected int[] interleaveTimes(int[] baseTimes, int[] newTimes)
	{
    	if (newTimes == null) return baseTimes;
    	
    	TimeZone tz = WebEditTimeZone.getTimeZone();

    	// Window start in HecTime integer form. The offset is the raw zone offset converted from
    	// milliseconds to minutes, so UTC-8 gives -28800000 / 60000 = -480, with daylight saving
    	// not included.
    	HecTime filtertime = new HecTime(m_startDate, (int)(tz.getRawOffset()/60000L));
    	if (baseTimes==null || baseTimes.length==0)
    	{
    		// With no base yet, the new times become the array as given, without filtering or
    		// sorting.
    		baseTimes = newTimes;
    		newTimes = new int[2];
    		newTimes[0] = filtertime.value();
    		filtertime.set(m_endDate, (int)(tz.getRawOffset()/60000L));
    		newTimes[newTimes.length-1] = filtertime.value();
    		filtertime.set(m_startDate, (int)(tz.getRawOffset()/60000L));
    		return baseTimes;
    	}

    	// Sized for the case where every new time is distinct; the unused tail is trimmed before
    	// returning.
    	int[] interleavedTimes = new int[baseTimes.length + newTimes.length];
    	
    	System.arraycopy(baseTimes, 0, interleavedTimes, 0, baseTimes.length);
    	int numInterleavedValues = baseTimes.length;

    	for (int i=0; newTimes != null && i< newTimes.length; i++)
    	{
    		if (newTimes[i] >= filtertime.value())
    		{
    			// Only the first numInterleavedValues entries are searched, because the rest of
    			// the array is still unused space.
    			int index = WebEditUtil.binarySearch(interleavedTimes, newTimes[i], 0, numInterleavedValues);
        		if (index < 0)
        		{
        			index++;
        			index*= -1;
        			interleavedTimes = WebEditUtil.insertRow(interleavedTimes, numInterleavedValues, index, newTimes[i]);
        			numInterleavedValues++;
        		}
    		}
    	}

    	//	copy the data into an array of the correct size.
    	int[] tempTimes = new int[numInterleavedValues];
    	System.arraycopy(interleavedTimes, 0, tempTimes, 0, tempTimes.length);
    	interleavedTimes = tempTimes;

    	return interleavedTimes;
	}
	
	protected int[] getTimeArray()
	{
		return m_timeArray;
	}
	
	/**
	 * Each time-series model applies the retime and reports the row where the value ended up, or
	 * -1. The last table that reports a row decides which row is reselected.
	 */
	public void updateTime(int row, int oldTimeValue, int newTimeValue)
	{
		List tableList = this.getComponents(jTableClass == null ? jTableClass = classForName("javax.swing.JTable") : jTableClass);
		int selectRow = -1;
		for (int i = 0 ; i < tableList.size(); ++i)
		{
			WebEditTable table = (WebEditTable) tableList.get(i);
			TableModel model = table.getModel();

			if (model instanceof TimeSeriesTableModel)
			{
				TimeSeriesTableModel tsModel = (TimeSeriesTableModel) model;
				int newRow = tsModel.updateTime(row, oldTimeValue, newTimeValue);
				if (newRow != -1)
				{
					selectRow = newRow;
				}
			}
			else if (model instanceof DateTableModel)
			{
				DateTableModel dateModel = (DateTableModel) model;
			}
		}
		
		// The shared array is rebuilt from the window before reselecting, because the retimed
		// value may have moved position.
		resetTimeArray();
		
		//	update selected row
		for (int i = 0 ; i < tableList.size(); ++i)
		{
			WebEditTable table = (WebEditTable) tableList.get(i);
			if (table.hasFocus() && selectRow >= 0 && selectRow < table.getRowCount())
			{
				table.changeSelection(selectRow, 0, false, false);
			}
		}
	}
	
	/**
	 * Inserts a user-chosen time as a new row. This is allowed only when some time-series column
	 * is irregular, and the time must lie within the current first and last times.
	 */
	public void insertRow()
	{
		boolean containsIrregular = false;
		List tableList = this.getComponents(jTableClass == null ? jTableClass = classForName("javax.swing.JTable") : jTableClass);
		for (int i = 0; i < tableList.size(); ++i)
		{
			TableModel tm = ((JTable) tableList.get(i)).getModel();	
			if (tm instanceof TimeSeriesTableModel)
			{
				for (int j = 0; j < ((TimeSeriesTableModel)tm).getColumnCount(); j++)
				{
					TimeSeriesColumnTableModel tcm = ((TimeSeriesTableModel)tm).getTimeSeriesColumnTableModel(j);
					containsIrregular |= !tcm.isRegularData();
				}
			}
		}
		
		// Every column of every time-series model is checked, so a single irregular column
		// anywhere enables insertion.
		if (!containsIrregular)
		{
			javax.swing.JOptionPane.showMessageDialog(this,  "Unable to insert a row into a form containing only regular data!", "Warning!", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		int date = 0;
		TimeZone tz = WebEditTimeZone.getTimeZone();
		
		// Modal dialog, so setVisible blocks until the user closes it. Cancel or no date ends the
		// insert.
		InsertTimeEditor ite = new InsertTimeEditor((Frame)null, "Insert Date" , true);
		
		ite.setLocationRelativeTo(this);
		ite.setVisible(true);
		if (ite.isCanceled())
		{
			return;
		}
		
		Date insertDate = ite.getDate();
		if (insertDate == null)
		{
			return;
		}

		// The date is converted to the same HecTime integer form as the time array, using the raw
		// zone offset in minutes.
		HecTime hTime = new HecTime( insertDate, (int)(tz.getRawOffset()/60000L));
		hTime.setTimeIncrement(1);
		
		int[] timeArray = getTimeArray();
		int tValue = hTime.value();
		// Reads the first and last entries, so the time array must not be empty. setTimeWindow
		// leaves it with two entries.
		if ( tValue < timeArray[0] || tValue > timeArray[timeArray.length - 1])
		{
			//display an error...
			JOptionPane.showMessageDialog(this, "New time must be contained within the time window.", "Error!", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// Example: array [100,200,300] and value 250. The search returns -3, which becomes index
		// 2, so the result is [100,200,250,300]. A time that already exists is ignored without a
		// message.
		int index = Arrays.binarySearch(timeArray, hTime.value());
		if (index >= 0)
		{
			return;
		}
        index++;
        index*= -1;
        
        // After the shared array changes, the models are refreshed and the scroll bar is moved to
        // the new row, so the inserted row comes into view.
        m_timeArray = WebEditUtil.insertRow(m_timeArray, index, hTime.value());
        updateIrregularData();
        setScrollBarMaxValue(this.getTimeArray().length);
        setScrollBarMinValue(0);
        setScrollBarPosition(index);
        
        this.revalidate();
        this.repaint();
	}
	
	/**
	 * Delete a row from this panel
	 */
	public void deleteCurrentRow()
	{
		int [] selectedRows = null;
		List tableList = this.getComponents(jTableClass == null ? jTableClass = classForName("javax.swing.JTable") : jTableClass);
		for (int i = 0; i < tableList.size(); ++i)
		{
			// use the selection of the first table that has one
			JTable table = (JTable) tableList.get(i);	
			selectedRows = table.getSelectedRows();
			if (selectedRows != null && selectedRows.length > 0)
			{
				break;
			}
		}
		// No table has a selection, so the user is warned and nothing is deleted.
		if (selectedRows == null || selectedRows.length == 0)
		{
			JOptionPane.showMessageDialog(this,  "Please select a row to delete.", "Warning!", JOptionPane.WARNING_MESSAGE);
			return;
		}
		else
		{
			deleteRow(selectedRows);
		}
	}
	
	/** 
	 * 0 & 1, 1 & 2, 1 & 3 is deleted but 2 & 3 now 1 & 2.
	 * @param rows
	 */
	public void deleteRow(int[] rows)
	{
		// For each table, the given row indices are deleted one by one in the order passed,
		// without adjusting later indices: deleting rows 1 and 2 removes old rows 1 and 3. A row
		// outside the time array returns at once, without rebuilding the array, and tables already
		// processed keep their deletions.
		if (rows == null || rows.length == 0)
		{
			return;
		}
		int [] timeArray = getTimeArray();
		List tableList = this.getComponents(jTableClass == null ? jTableClass = classForName("javax.swing.JTable") : jTableClass);
		if (tableList == null)
		{
			return;
		}
		for (int i = 0; i < tableList.size(); ++i)
		{
			for (int zz = 0; zz < rows.length; ++zz)
			{
				int row = rows[zz];
				if (timeArray == null || row < 0 || row >= timeArray.length)
				{
					return;
				}
				TableModel model = ((JTable) tableList.get(i)).getModel();
				if (model instanceof WebEditTableModel)
				{
					((WebEditTableModel) model).deleteRow(row);
				}
			}
		}
		// The array is rebuilt once, after all tables have dropped their rows.
		resetTimeArray();
	}
	
	/**
	 * Empties the array, then resetTimeWindow restores the two window endpoints, re-sends the
	 * window to every TimeWindowSetter and pushes the array to the models.
	 */
	public void resetTimeArray()
	{
		m_timeArray  = new int[0];
		resetTimeWindow();
		setScrollBarMaxValue(m_timeArray.length);
	}
	
    /**
     * Reports the mouse position in panel coordinates, for example "(10,20)".
     */
    public String getToolTipText(MouseEvent e)
    {
    	Point p = e.getPoint();
		return "(" + p.x + "," + p.y + ")";
    }
    
    /**
     * Editors are stopped before commitData, so a value still being typed into a cell reaches its
     * model before it is committed. It returns true on every path.
     */
    public boolean savePanel()
	{
    	stopEditors(this.getComponents());
		saveComponents(this.getComponents());
		return true;
	}
	
	/**
	 * Searches the whole component tree for tables that are editing and stops their current cell
	 * editor.
	 */
	private void stopEditors(Component[] comp)
	{
		if (comp == null)
		{
			return;
		}
		for (int i = 0; i < comp.length; ++i)
		{
			if (comp[i] instanceof JTable)
			{
				if (((JTable) comp[i]).isEditing())
				{
					TableCellEditor tce = ((JTable) comp[i]).getCellEditor();
					if (tce != null)
					{
						tce.stopCellEditing();
					}
				}
			}
			else if (comp[i] instanceof Container)
			{
				stopEditors(((Container) comp[i]).getComponents());
			}
		}
		
	}
	
	/**
	 * Commits every time-series model found anywhere in the component tree.
	 */
	private void saveComponents(Component[] comp)
	{
		if (comp == null)
		{
			return;
		}
		for (int i = 0; i < comp.length; ++i)
		{
			if (comp[i] instanceof JTable)
			{
				TableModel model = ((JTable) comp[i]).getModel();
				if (model instanceof TimeSeriesTableModel)
				{
					((TimeSeriesTableModel) model).commitData();
				}
			}
			else if (comp[i] instanceof Container)
			{
				saveComponents(((Container) comp[i]).getComponents());
			}
		}
		
	}
	
	/**
	 * Labels are rewritten first, then the time array is pushed to the models again.
	 */
	public void updateControlCharacters(Map controlChars)
	{
		updateControlCharacters(this.getComponents(), controlChars);
		// Time-series models receive the same control-character map the labels used.
		updateIrregularData();
	}
	
	public void updateControlCharacters(Component[] comps, Map controlChars)
	{
		if (comps == null)
		{
			return;
		}
		for (int i = 0; i < comps.length; ++i)
		{
			if (comps[i] instanceof JTable)
			{
				TableModel model = ((JTable) comps[i]).getModel();
				if (model instanceof TimeSeriesTableModel)
				{
					((TimeSeriesTableModel) model).setControlCharacters(controlChars);
				}
			}
			else if (comps[i] instanceof JLabel)
			{
				String txt = ((JLabel) comps[i]).getText();
				int idx = -1;
				// Each "^" plus the following character forms a two-character key that is
				// replaced. A code missing from the map becomes an empty string, and a "^" at the
				// very end of the text is left as it is.
				while ((idx = txt.indexOf('^')) >= 0 && idx + 1 < txt.length())
				{
					String cntrlChar = txt.substring(idx, idx + 2);
					String subString = (String) controlChars.get(cntrlChar);
					String padding = "";
					if (subString == null)
					{
						subString = "";
					}
					else
					{
						String value = subString;
						// A value has the form "text:width". The text is padded with "&nbsp;" up
						// to width + 2 characters. For example, "abc:5" gives "abc" plus four
						// "&nbsp;".
						// An empty text before the ':' is kept, so ":3" gives only the padding.
						String[] tokens = value.split(":", -1);
						subString = tokens[0];
						if (tokens.length > 1)
						{
							// A width that does not parse gives -1, so padding runs only while the
							// length is below 1: an empty text gets one "&nbsp;", and any other
							// text gets none.
							int len = RMAIO.parseInt(tokens[1], -1);
							for (int zz = subString.length(); zz < len + 2; ++zz)
							{
								padding += "&nbsp;";
							}
						}
					}
					txt = txt.substring(0, idx) + subString + padding + txt.substring(idx + 2);
				}
				((JLabel) comps[i]).setText(txt);
			}
			else if (comps[i] instanceof Container)
			{
				updateControlCharacters(((Container) comps[i]).getComponents(), controlChars);
			}
		}
	}
	
	/**
	 * A null class gives an empty list. Otherwise the search runs depth first in component order,
	 * and a matching component is not searched for further matches inside it.
	 */
	public List getComponents(Class cls)
	{
		if (cls == null)
		{
			return new ArrayList();
		}
		return getComponents(this.getComponents(), cls);
	}
	
	private List getComponents(Component[] comp, Class cls)
	{
		ArrayList list = new ArrayList();
		for (int i = 0; i < comp.length; ++i)
		{
			if (cls.isInstance(comp[i]))
			{
				list.add(comp[i]);
			}
			else if (comp[i] instanceof Container)
			{
				List tempList = getComponents(((Container) comp[i]).getComponents(), cls);
				if (tempList != null)
				{
					list.addAll(tempList);
				}
			}
		}
		return list;		
	}
	
	/**
	 * Each TimeWindowSetter in the tree loads its series. The shared array is then pushed to the
	 * models and the scroll bar range is set to its length.
	 */
	public void loadTimeSeriesData()
	{
		List tableList = this.getComponents(timeWindowSetterClass == null ? timeWindowSetterClass = classForName("hec.webedit.client.TimeWindowSetter") : timeWindowSetterClass);
		
		for (int i = 0; i < tableList.size(); ++i)
		{
			TimeWindowSetter tws = (TimeWindowSetter) tableList.get(i);
			tws.loadTimeSeries();
		}
		updateIrregularData();
		setScrollBarMaxValue(this.getTimeArray().length);
		setScrollBarMinValue(0);
	}
	
	/**
	 * Converts a row index to a pixel offset using each table's own row height: row 5 at 16 pixels
	 * per row gives y = 80.
	 */
	private void setViewportPosition(Component[] comp, int position)
	{
		if (comp == null)
		{
			return;
		}
		for (int i = 0; i < comp.length; ++i)
		{
			if (comp[i] instanceof JViewport && ((JViewport) comp[i]).getView() instanceof JTable)
			{
				Point p = ((JViewport) comp[i]).getViewPosition();
				// This viewport's change listener is removed while it is moved, so the move does
				// not come back through stateChanged and set the scroll bar again.
				p.y = position * ((JTable) ((JViewport) comp[i]).getView()).getRowHeight();
				
				((JViewport) comp[i]).removeChangeListener(this);
				((JViewport) comp[i]).setViewPosition(p);
				((JViewport) comp[i]).addChangeListener(this);
			}
			else if (comp[i] instanceof Container)
			{
				setViewportPosition(((Container) comp[i]).getComponents(), position);
			}
		}
	}
	
	/**
	 * Setting the value fires adjustmentValueChanged, which moves every table viewport to the same
	 * row.
	 */
	private void setScrollBarPosition(int value)
	{
		JScrollBar scrollBar = this.getScrollBar();
		if (scrollBar == null)
		{
			return;
		}
		scrollBar.setValue(value);
		repaint();
	}
	
	private void setScrollBarMinValue(int value)
	{
		JScrollBar scrollBar = this.getScrollBar();
		if (scrollBar == null)
		{
			return;
		}
		scrollBar.setMinimum(value);
	}
	
	/**
	 * The maximum is the row count. The visible amount is set only when there are at least
	 * visibleRows rows, so with 100 rows and 20 visible the bar's value runs from 0 to 80.
	 */
	private void setScrollBarMaxValue(int value)
	{
		JScrollBar scrollBar = this.getScrollBar();
		if (scrollBar == null)
		{
			return;
		}
		scrollBar.setMaximum(value);
		if (value >= this.visibleRows)
		{
			scrollBar.setVisibleAmount(visibleRows);
		}
	}
	
	/**
	 * Cached the first time a direct child JScrollBar is found, whether it was built here or added
	 * from outside.
	 */
	public JScrollBar getScrollBar()
	{
		if (m_scrollBar == null)
		{
			Component[] comps = this.getComponents();
			for (int i = 0; i < comps.length; ++i)
			{
				if (comps[i] instanceof JScrollBar)
				{
					m_scrollBar = (JScrollBar) comps[i];
					break;
				}
			}
		}
		return m_scrollBar;
	}
	
	/**
	 * The scroll bar value is taken as a row index and applied to every table viewport in the
	 * tree.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e)
	{
		JScrollBar sb = (JScrollBar) e.getSource();
		setViewportPosition(this.getComponents(), sb.getValue());
	}
	
	/**
	 * Links viewports back to the scroll bar: a table scrolled by its own viewport moves the
	 * shared scroll bar, which then realigns all the other tables.
	 */
	public void stateChanged(ChangeEvent e)
	{
		JViewport view = (JViewport) e.getSource();
		if (!(view.getView() instanceof JTable))
		{
			return;
		}
		int viewPosition = view.getViewPosition().y;
		JTable table = (JTable) view.getView();
		if (table == null)
		{
			return;
		}
		int tableRowHeight = table.getRowHeight();

		// Partial rows round up: y = 40 with 16-pixel rows gives 2.5, which becomes row 3.
		int scrollPosition = (int) Math.ceil((double)viewPosition / (double)tableRowHeight);
		setScrollBarPosition(scrollPosition);
	}
	
	private void updateIrregularData()
	{
		updateIrregularData(this.getComponents(jTableClass == null ? jTableClass = classForName("javax.swing.JTable") : jTableClass));
	}
	
	/**
	 * Every time-series model receives the same array reference that this panel holds.
	 */
	private void updateIrregularData(List tableList)
	{
		for (int i = 0; i < tableList.size(); ++i)
		{
			TableModel model = ((JTable) tableList.get(i)).getModel();
			if (model instanceof TimeSeriesTableModel)
			{
				((TimeSeriesTableModel) model).updateIrregularData(getTimeArray());
			}
		}
	}
	
    /**
     * Gives a label for the kind of editable data at a row, based only on column 0 of each
     * time-series model. Both regular and irregular editable data give the mixed label.
     */
    public String getIntervalAtRow(int row)
    {
    	boolean hasEditableRegular = false;
		boolean hasEditableIrregular = false;
				
		List tableList = this.getComponents(jTableClass == null ? jTableClass = classForName("javax.swing.JTable") : jTableClass);
		for (int i = 0; i < tableList.size(); ++i)
		{
			TableModel model = ((JTable) tableList.get(i)).getModel();
			if (model instanceof TimeSeriesTableModel)
			{
				TimeSeriesTableModel tsmodel = (TimeSeriesTableModel) model;
				
				int column = 0;
				boolean regularInterval = tsmodel.isRegularData(column);
				boolean cellEditable = tsmodel.isCellEditable(row, column);
				if (cellEditable)
				{
					if (regularInterval)
					{
						hasEditableRegular = true;
					}
					else
					{
						hasEditableIrregular = true;
					}
				}
			}
		}
		if (hasEditableIrregular && hasEditableRegular)
		{
			return "Mixed Interval ";
		}
		else if (hasEditableIrregular)
		{
			return "Irregular Interval";
		}
		else if (hasEditableRegular)
		{
			return "Regular Interval";
		}
		return "Undefined Interval";
    }
	
	/**
	 * Stores the window and resets the array to its two endpoints, each converted with the raw
	 * zone offset in minutes. The window is then pushed to the TimeWindowSetter components before
	 * the models are refreshed and the scroll bar maximum is set to 2.
	 */
	public void setTimeWindow(Date startTime, Date endTime)
	{
		m_startDate = startTime;
		m_endDate = endTime;
		m_timeArray = new int[2];
		TimeZone defaultTz = WebEditTimeZone.getTimeZone();

		int startDaylight = defaultTz.inDaylightTime(startTime) ? 0 : 0;
		int endDaylight = defaultTz.inDaylightTime(endTime) ? 0 : 0;
		
		int offset = defaultTz.getRawOffset()/60000+startDaylight;
		HecTime btime = new HecTime(startTime, offset);
		m_timeArray[0] = btime.value();
		
		offset = defaultTz.getRawOffset()/60000+endDaylight;
		btime = new HecTime(endTime, offset);
		m_timeArray[1] = btime.value();
		
		setTimeWindow(this.getComponents(), startTime, endTime);
		
		updateIrregularData();
		setScrollBarMaxValue(m_timeArray.length);
	}
	
	/**
	 * Re-applies the stored window, which also resets the array to the two endpoints.
	 */
	public void resetTimeWindow()
	{
		setTimeWindow(m_startDate, m_endDate);
	}
	
	/**
	 * Recursion stops at a TimeWindowSetter; other containers are searched further down.
	 */
	private void setTimeWindow(Component[] comp, Date startTime, Date endTime)
	{
		if (comp == null)
		{
			return;
		}
		for (int i = 0; i < comp.length; ++i)
		{
			if (comp[i] instanceof TimeWindowSetter)
			{
				((TimeWindowSetter) comp[i]).setTimeWindow(startTime, endTime);
			}
			else if (comp[i] instanceof Container)
			{
				setTimeWindow(((Container) comp[i]).getComponents(), startTime, endTime);
			}
		}
	}
	
	/**
	 * Every way of adding to a Container passes through addImpl, so each new child is wired here
	 * before it is added.
	 */
	public void addImpl(Component comp, Object constraints, int index)
	{
		addListeners(comp);
		super.addImpl(comp, constraints, index);
	}
	
	/**
	 * After removal the array is rebuilt from the window, but only once a window has been set.
	 */
	public void remove(Component comp)
	{
		super.remove(comp);
		if (m_startDate != null && m_endDate != null)
		{
			resetTimeArray();
		}
	}
	
	public void removeAll()
	{
		super.removeAll();
	}
	
	
	
	/**
	 * Wires a new child and its descendants. Scroll bars report to this panel, and scroll panes
	 * report through their viewport. Tables get a focus adapter, a reference back to this panel
	 * and the current window. Plots are not searched, and other containers are searched
	 * recursively.
	 */
	private void addListeners(Component comp)
	{
		if (comp instanceof TimeWindowSetter)
		{
			if ((m_startDate != null) && (m_endDate != null))
			{
				((TimeWindowSetter) comp).setTimeWindow(m_startDate, m_endDate);
			}
		}
		
		// The maximum comes from the current time array, so a scroll bar added before any data has
		// a range of 0.
		if (comp instanceof JScrollBar)
		{
			((JScrollBar) comp).setMaximum(getTimeArray().length);
			((JScrollBar) comp).setVisibleAmount(visibleRows);
			((JScrollBar) comp).addAdjustmentListener(this);
			((JScrollBar) comp).addMouseWheelListener(this);
		}
		else if (comp instanceof JScrollPane)
		{
			((JScrollPane) comp).addMouseWheelListener(this);
			((JScrollPane) comp).getViewport().addChangeListener(this);
			// Only the scroll pane's direct view is examined; other components inside a scroll
			// pane are not wired.
			Component c = ((JScrollPane) comp).getViewport().getView();
			if (c instanceof WebEditTable)
			{
				((JScrollPane) comp).addMouseWheelListener(this);
				WebEditTable table = ((WebEditTable) c);
				table.addFocusListener(new TableFocusAdapter());
				table.setWebEditComponentPanel(this);
				if (m_startDate != null && m_endDate != null)
				{
					table.setTimeWindow(m_startDate, m_endDate);
				}
			}
			
		}
		else if (comp instanceof WebEditPlot)
		{
			// plots are not searched for nested components
		}
		else if (comp instanceof Container)
		{
			Component[] comps = ((Container) comp).getComponents();
			for (int i = 0; comps != null && i <comps.length; ++i)
			{
				addListeners(comps[i]);
			}
		}
	}
	
	/**
	 * Encodes this panel as an XML bean graph to the file; the encoder's close also closes the
	 * file stream.
	 */
	public void writeXmlFile(File file) throws FileNotFoundException
	{
		BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(file));
		
		// The preferred size is refreshed first so the encoded size matches the panel's current
		// size.
		updatePreferredSize();
		
		XMLEncoder encoder = new XMLEncoder(os);
        try
        {
        	// Any failure while setting the exception listener is ignored, and encoding continues
        	// with the encoder's default handling.
        	encoder.setExceptionListener(new XMLExceptionListener(null));
        }
        catch (Exception exc) { /* ignore*/ }
        encoder.writeObject(this);
        encoder.flush();
        encoder.close();

	}
	
    /**
     * Converts the checked ClassNotFoundException into an unchecked error, so the lazy Class
     * caches can be filled inside an expression.
     */
    static Class classForName(String className) 
	{
        try 
        {
            return Class.forName(className);
        } 
        catch (ClassNotFoundException e) 
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
