package hec.gfx2d;

import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.map.LocalRect;

import java.awt.Color;
import java.awt.Dimension;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Base class for plot icons: holds the data containers, names,
 * size, location and plot limits shared by the graph icons.
 *
 */
public class PlotIconBase extends ImageIcon {

	/**
	 * Override this to allow control or to remove background color.
	 */
	public Color _backgroundColor = new Color(234, 234, 234);
	public Color _noDataColor = Color.gray;

	/**
	 * public constants marking undefined values and limits.
	 */
	public static final double UNDEFINED_MAX = -Float.MAX_VALUE;
	public static final double UNDEFINED_MIN = Float.MAX_VALUE;
	/**
	 * UNDEFINED has the same value as UNDEFINED_MAX, so a data value of -Float.MAX_VALUE is
	 * treated as missing.
	 */
	public static final double UNDEFINED = UNDEFINED_MAX;

	protected int _size = 0;
	// plot icon has real location on a map for selecting, etc.
	// so is part of the bounding box
	protected int _xLoc = 0;
	protected int _yLoc = 0;
	//dimensions of the graph
	protected Dimension _dimension = new Dimension(40, 60);
	//save dimension, so that icon size only needs to be set once.
	protected Dimension _fixedDimension = null;
	
	protected Vector _dataSetNames = new Vector();

	//graph is rendered, but user feels like selecting it as part of map editing,
	//filtering it, or something.
	protected boolean _selected = false; 
	
	// these let the user set the limits for a plot that must be displayed.
	protected double _minXSet = UNDEFINED;
	protected double _maxXSet = UNDEFINED;
	protected double _minYSet = UNDEFINED;
	protected double _maxYSet = UNDEFINED;
	
    protected List _dataContainerList = null;
    
    public PlotIconBase() {
    }

	/**
	 * set size of the PlotIcon.
	 * @param dim Dimension to set the size of the PlotIcon.
	 */
	public void setSize(Dimension dim) {
		// The caller's Dimension is kept as the fixed size, while _dimension is a separate copy.
		_fixedDimension = dim;
		_dimension = new Dimension(dim);
	}

	/**
	 * set a single data set name, replacing any previous names.
	 * @param name data set name.
	 */
	public void setDataSetName(String name) {
		_dataSetNames = new Vector();
		_dataSetNames.add(name);
	}

	/**
	 * set the data set names.
	 * @param names vector of data set names.
	 */
	public void setDataSetNames(Vector names) {
		_dataSetNames = names;
	}
	
	/**
	 * get the first data set name, or null if there is none.
	 */
	public String getDataSetName() {
		if (_dataSetNames != null && _dataSetNames.size() > 0)
			return (String)_dataSetNames.elementAt(0);
		else
			return null;
	}
	/**
	 * get the data set names.
	 */
	public Vector getDataSetNames() {
		return _dataSetNames;
	}
	/**
	 * get the container whose full name (DSS Path etc.) is contained in name.
	 * 
	 * @param name name to search for
	 * @return the matching container, or null if none matches
	 */
	public DataContainer getDataContainer(String name) {
		if (name == null || name.equals(""))
			return null;
		
		if (_dataContainerList == null)
			return null;
		
		for (int i = 0; i < _dataContainerList.size(); ++i) {
			DataContainer dc = (DataContainer) _dataContainerList.get(i);
			// The match is a substring test: the first container whose fullName appears anywhere
			// in name is returned, and containers with a null fullName are skipped.
			if (dc.fullName != null && name.indexOf(dc.fullName) > -1)
				return dc;
		}

		return null;
	}

	/**
	 * set the data of the graph.
	 * @param pdContainer paired data to show.
	 */
	public void setData(PairedDataContainer pdContainer) {
		if (pdContainer == null) return;
		
		_dataContainerList = new Vector();
		_dataContainerList.add(pdContainer);
	}

	/**
	 * set the time series of the graph.
	 * @param tsContainer time series to show.
	 */
	public void setData(TimeSeriesContainer tsContainer) {
		if (tsContainer == null) return;

		_dataContainerList = new Vector();
		_dataContainerList.add(tsContainer);
	}

	/**
	 * add time series curve to the graph.
	 * @param tsContainer time series to add.
	 */
	public void addData(TimeSeriesContainer tsContainer) {
		if (tsContainer == null) return;
		// A time series without times is ignored, and existing data stays.
		if (tsContainer.times == null) return;

		if (_dataContainerList == null)
			_dataContainerList = new Vector();
		
		_dataContainerList.add(tsContainer);
	}
	
	/**
	 * add data to graph.
	 * @param pdContainer paired data to add.
	 */
	public void addData(PairedDataContainer pdContainer) {
		if (pdContainer == null) return;
		if (pdContainer.xOrdinates == null) {
			//-- if we run into an empty dataset,
			// we clear out all previous data.
			clearData();
			return;
		}
		
		if (_dataContainerList == null)
			_dataContainerList = new Vector();
		
		_dataContainerList.add(pdContainer);
	}
	
	public void setColorSettings(String s) {
		
	}

	public String getColorSettings() {
		return null;
	}
	/**
	 * Override to remove old data.  This in base class to simplify
	 * implementations.
	 */
	public void clearData() {
		_dataContainerList = null;
	}

	/**
	 * set value of selected.
	 * @param selected true selects icon, false deselects.
	 */
	public void setSelected(boolean selected) {
		_selected = selected;
	}

	/**
	 * Integer limits are widened to double and stored like the double overload.
	 */
	public void setXLimits(int minX, int maxX) {
		_minXSet = minX;
		_maxXSet = maxX;
	}

	public void setXLimits(double minX, double maxX) {
		_minXSet = minX;
		_maxXSet = maxX;
	}
	
	public void setYLimits(double minY, double maxY) {
		_minYSet = minY;
		_maxYSet = maxY;
	}
	
	/**
	 * required by icon interface to return icon width.
	 */
	public int getIconWidth() {
		if (_fixedDimension != null) 
			return _fixedDimension.width;
		return _dimension.width;
	}

	/**
	 * required by icon interface to return icon height.
	 */
	public int getIconHeight() {
		if (_fixedDimension != null)
			return _fixedDimension.height;
		return _dimension.height;
	}
	
		//return current bounding box for Icon
	public LocalRect getRectangle() {
		int w = getIconWidth();
		int h = getIconHeight();
		LocalRect rect = new LocalRect();
		// The rectangle is centered on the icon location. Example: w = 41 gives l = -20, r = 21,
		// so the odd pixel goes to the right, and likewise to the bottom.
		rect.l = -(w/2);
		rect.r = w + rect.l;
		rect.t = -(h/2);
		rect.b = h + rect.t;
		return rect;
	}
	
}
