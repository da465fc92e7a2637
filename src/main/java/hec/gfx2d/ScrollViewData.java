package hec.gfx2d;

import hec.geometry.WorldRect;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;

import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Exposes one JTable time column as plot data. Times are kept as HecTime minute values, and
 * observers are notified when the visible rows, the selected row or the table contents change.
 */
public class ScrollViewData 
	extends G2dData 
	implements G2dObject, AdjustmentListener, ListSelectionListener,
				TableModelListener {

	public int[] times;
	public double[] ydata;
	public double ymin;
	public double ymax;
	public int numberValues;
	public double[] xdataOrg;		// the original x times (not minutes)
	public double[] ydataOrg;		// the original y values (not data conditioned or
									//   unit conversions applied

	int _xAxisType = 0;
	int _yAxisType = 0;
	int _lastRow = -1;
	int _firstRow = -1;
	int _selectedRow = -1;
	int _icolumn = -1;
	/**
	 * Static, so every instance shares this one buffer. It only receives the first and last
	 * visible times during scroll handling.
	 */
	static double[] _tvals = new double[2];
	boolean _plotXvsY = false;
	boolean _loaded = false;
	JScrollBar _scrollBar = null;
	JTable _table = null;
	ListSelectionModel _lsm = null;
	G2dObject _g2dObject = null;

	public ScrollViewData() {
		name = "ScrollView Data";
		yunits = "yunits";
		xunits = "min";
	}

	/**
	 * Sets the data
	 * @param JTable table
	 * @param JScrollPane sp
	 * @param int icolumn
	 * @param double ymin
	 * @param double ymax
	 * @param String xUnits
	 * @param String yUnits
	 * @param int yParameterId
	 */
	public void setData(JTable table, JScrollPane sp, int icol,
					  double ymin,
					  double ymax,
					  String xUnits,
					  String yUnits,
					  int yparamid) {

		_icolumn = icol;
		_table = table;
		xunits = xUnits;
		yunits = yUnits;
		setYParameterId( yparamid );
		// updateTimes reads _table and _icolumn, so both must be assigned before this call.
		updateTimes();

		_scrollBar = sp.getVerticalScrollBar();
		// Removing before adding means repeated setData calls leave exactly one registration, so
		// each event is not delivered twice.
		_scrollBar.removeAdjustmentListener(this);
		_scrollBar.addAdjustmentListener(this);

		_lsm = _table.getSelectionModel();
		_lsm.removeListSelectionListener(this);
		_lsm.addListSelectionListener(this);

		//nice addition so we know if the table changes
		TableModel tm = _table.getModel();
		tm.removeTableModelListener(this);
		tm.addTableModelListener(this);

		this.ymin = ymin;
		this.ymax = ymax;
		// Clears any cached extents.
		bounds = null;

		setChanged();
		notifyObservers("reset data");
	}

	/**
	 * Sets the data using an instance of G2dObject
	 * @param JTable table
	 * @param JScrollPane sp
	 * @param int icolumn
	 * @param double ymin
	 * @param double ymax
	 * @param G2dObject g2dObject
	 */
	public void setData(JTable table, JScrollPane sp, int icol, double ymin, double ymax,G2dObject g2dObject) {
		// Assigned first so the getYParameterId and getUnitSystem overrides delegate to it. When
		// null, the placeholder unit names and a parameter id of -1 are used.
		_g2dObject = g2dObject;
		String xUnits = "xunits";
		String yUnits = "yunits";
		int yparamid = -1;
		if (_g2dObject != null){
			xUnits = g2dObject.getXAxisName();
			yUnits = g2dObject.getYAxisName();
			yparamid = g2dObject.getYParameterId();
			setGmtOffset(g2dObject.getGmtOffset());
		}
		setData(table,sp,icol,ymin,ymax,xUnits,yUnits,yparamid);
	}

	/**
	 * Sets the data, leaving ymin and ymax set so scaling is not reset
	 * @param JTable table
	 * @param JScrollPane sp
	 * @param int icolumn
	 * @param String xUnits
	 * @param String yUnits
	 * @param int yParameterId
	 */
	public void setData(JTable table, JScrollPane sp, int icol,
					  String xUnits,
					  String yUnits,
					  int yparamid) {

		_icolumn = icol;
		_table = table;
		xunits = xUnits;
		yunits = yUnits;
		setYParameterId( yparamid );
		updateTimes();

		_scrollBar = sp.getVerticalScrollBar();
		_scrollBar.removeAdjustmentListener(this);
		_scrollBar.addAdjustmentListener(this);

		_lsm = _table.getSelectionModel();
		_lsm.removeListSelectionListener(this);
		_lsm.addListSelectionListener(this);

		//nice addition so we know if the table changes
		TableModel tm = _table.getModel();
		tm.removeTableModelListener(this);
		tm.addTableModelListener(this);

		// These assign the fields to themselves, so the current y scaling is kept.
		this.ymin = ymin;
		this.ymax = ymax;
		bounds = null;

		setChanged();
		notifyObservers("reset data");
	}

	/**
	 * Sets the data using an instance of G2dObject, leaving ymin and ymax set 
	 * so scaling is not reset
	 * @param JTable table
	 * @param JScrollPane sp
	 * @param int icolumn
	 * @param G2dObject g2dObject
	 */
	public void setData(JTable table, JScrollPane sp, int icol, G2dObject g2dObject) {
		_g2dObject = g2dObject;
		String xUnits = "xunits";
		String yUnits = "yunits";
		int yparamid = -1;
		if (_g2dObject != null){
			xUnits = g2dObject.getXAxisName();
			yUnits = g2dObject.getYAxisName();
			yparamid = g2dObject.getYParameterId();
			setGmtOffset(g2dObject.getGmtOffset());
		}
		setData(table,sp,icol,xUnits,yUnits,yparamid);
	}

	/**
	 *  Gets the in minute times of the first and last visible rows, based upon
	 *  Scroll Settings
	 */
	public boolean getScrollSettings(double[] val) {

		if (_table == null) return false;
		
		Rectangle rectv = _table.getVisibleRect();
		int rowheight =
			_table.getScrollableUnitIncrement(rectv, SwingConstants.VERTICAL, 1);

		// A zero row height would divide by zero below.
		if (rowheight <= 0) return false;

		//compute first and last visible row from visibleRect
		int firstRow = (rectv.y + rowheight / 2) / rowheight;
		int lastRow  = (rectv.y + rectv.height + rowheight / 2) / rowheight - 1;

		//Make sure we don't go out of bounds in the table
		int nrows = _table.getRowCount();
		int numValOld = numberValues;
		// A change in the number of times also counts as a change, so observers redraw after rows
		// are added.
		numberValues = times.length;
		if (nrows == 0 || numberValues == 0) return false;

		// lastRow is clamped to both the table row count and the times length, and is never left
		// below firstRow.
		if (lastRow >= nrows)   lastRow =      nrows - 1;
		if (lastRow >= numberValues) lastRow = numberValues - 1;
		if (lastRow < firstRow) lastRow =  firstRow;

		//Simple hecTime value 
		val[0] = times[firstRow];
		val[1] = times[lastRow  ];

		//Did the scroll settings really change?
		boolean changed = false;

		if (firstRow != _firstRow )
			{_firstRow = firstRow; changed = true;}

		if (lastRow != _lastRow )
			{_lastRow = lastRow; changed = true;}

		if (numValOld != numberValues )
			{changed = true;}

		return changed;
	}
	
	
	/**
	 *  Gets the times of the graph as a result of the scroll events
	 */
	private void updateTimes() {
		int nrows = _table.getRowCount();
		// The array is reallocated only when the row count differs.
		if (times == null || times.length != nrows) times = new int[nrows];
		long timval = 0;
		HecTime hecTime = new HecTime();
		String timeStr = "";
		int tzOffset = 0;
		int timeCol = _icolumn;
		
		int ierror=0;
		for (int irow=0; irow<nrows; irow++) {
			Object obj = _table.getValueAt(irow, timeCol);
			// A cell holds either a HecTimeArray, whose first element is used, or a String parsed
			// by HecTime.set.
			if (obj instanceof HecTimeArray) {
				hecTime = ((HecTimeArray)obj).element(0);
				ierror = (hecTime == null) ? 1 : 0;
			}else {
				timeStr = (String)_table.getValueAt(irow, timeCol);
				ierror = hecTime.set(timeStr);
			}
			if (ierror == 0)
				times[irow] = hecTime.value();
			else
				times[irow] = Integer.MIN_VALUE;
		}
		numberValues = times.length;
	}

	public String getXAxisName() { return "Minutes"; }

	public String getYAxisName() { return yunits; }

	/*
	 *  Default implementation of G2dObject interfaces
	 */
	public int getXAxisType() { return 1; }				// hecTime value

	public int getYAxisType() { return 0; }

	public void setXAxisType(int xAxis) { _xAxisType = xAxis; }

	public void setYAxisType(int yAxis) { _yAxisType = yAxis; }
	
	public int getYParameterId(){
		if (_g2dObject != null)
			return _g2dObject.getYParameterId();
		else
			return super.getYParameterId();
	}
	
	public int getUnitSystem(){
		if (_g2dObject != null)
			return _g2dObject.getUnitSystem();
		else
			return super.getUnitSystem();
	}

	/**
	 * The data should already be loaded.  This method should actually
	 * do nothing unless data needs to be filtered for some reason.
	 */
	public void load() {}

	/**
	 * The load() method should do nothing and so this shouldn't either.
	 */
	public void unload() {}

	/**
	 *   getBounds return the extents of the data.
	 */
	public WorldRect getBounds() { return (_g2dObject != null) ? _g2dObject.getBounds() : bounds; }

	
	/**
	 *  notifies the observers, when the JTable's scrollbar scrolls
	 */
	public void adjustmentValueChanged(AdjustmentEvent e) {
		// Only the changed flag is used here, so observers hear nothing while the visible rows
		// stay the same.
		boolean changed = getScrollSettings(_tvals);
		if (!changed) return;
		setChanged();
		notifyObservers("Table Scroll");
		clearChanged();
	}
	
	/**
	 *  notifies the observers, when a JTable's row selection changes
	 */
	public void valueChanged(ListSelectionEvent e) {
		// Intermediate selection events are ignored; only the settled selection is reported.
		if (e.getValueIsAdjusting());
		else {
			if (e.getFirstIndex() == -1) return;
            if (e.getFirstIndex() < 0) return;
			
			int firstRow = _lsm.getMinSelectionIndex();
			if (_selectedRow == firstRow) return; // forces only one event per
												  //   new selection
			_selectedRow = firstRow;
			setChanged();
			notifyObservers("Row Selection Changed");
			clearChanged();
		}
	}
	
	/**
	 *  notifies the observers, when the JTable changes columns, all cells are removed
	 *  or rows are added
	 */
	public void tableChanged(TableModelEvent e){
		// Times are rebuilt when the time column changes, rows are inserted, or an event covers
		// all columns.
		if (e.getColumn() == _icolumn ||
            e.getType() == TableModelEvent.INSERT ||
            e.getColumn() == TableModelEvent.ALL_COLUMNS) updateTimes();
	}
	
	/**
	 *  Returns the row selected in the table, given as the time in minutes
	 *  (hec time)
	 */
	public int getRowSelection() {
		// Integer.MIN_VALUE means there is no row to mark.
		if (_table == null)return Integer.MIN_VALUE;
		int nrows = _table.getRowCount();
		int selectedRow = _selectedRow;
		if (selectedRow < 0)return Integer.MIN_VALUE;
		if (selectedRow >= nrows) return Integer.MIN_VALUE;
		else return times[_selectedRow];
	}

}
