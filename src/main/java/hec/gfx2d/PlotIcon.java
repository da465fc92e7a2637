package hec.gfx2d;

import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.intArrayContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;
import java.util.List;
import java.util.Vector;

/**
 * PlotIcon is a graph which is rendered based on x and y data vectors.
 * It is an Icon and can be used to draw miniature graphs.
 *
 */
public class PlotIcon extends PlotIconBase {
	public Insets margins = new Insets(2, 2, 2, 2); //extra white space around edges of graph
	public int lineThickness = 1;
	public Vector _curveColors; //vector of colors. colorVector[x] is the color of series x.

	protected Vector _xCurve; //array of x points where curve is rendered.
	protected Vector _yCurve; //array of y points where curve is rendered.
	/**
	 * Number of points to be rendered for each series.
	 * Parameter includes removal of duplicates.
	 * But does not include duplicate points which should be removed
	 * because they are outside of the graphed range.
	 */
	protected Vector _sizes;

	protected Vector _xData; //vector of x points which makeup the graph.
	protected Vector _yData; //vector of y points which makeup the graph.
	
	/**
	 * shared setup for the constructors.
	 */
	private void initialization() {
		// Only the color list is created here; the data vectors start null, meaning no graph.
		_curveColors = new Vector();
	}

	/**
	 * PlotIcon contstructor
	 */
	public PlotIcon() {
		_curveColors = new Vector();
		_xData = null;
		_yData = null;
		_xCurve = null;
		_yCurve = null;
	}

	/**
	 * PlotIcon contstructor with specified size
	 */
	public PlotIcon(Dimension dim) {
		initialization();
		setSize(dim);
	}

	/**
	 * PlotIcon contstructor that accepts x,y data when object is declared or instantiated.
	 * @param xdata vector of x points which makeup the graph.
	 * @param ydata vector of y points which makeup the graph.
	 */
	public PlotIcon(double[] xdata, double[] ydata) {
		initialization();
		setData(xdata, ydata);
	}

	/**
	 * PlotIcon contstructor that accepts x,y data when object is declared or instantiated.
	 * @param xdata vector of x points which makeup the graph.
	 * @param ydata vector of y points which makeup the graph.
	 */
	public PlotIcon(int[] xdata, double[] ydata) {
		initialization();
		setData(xdata, ydata);
	}

	////////////////////////////////////
	////////////////////////////////////
	////////////////////////////////////

	/**
	 * add time series curve to the graph.
	 * @param tsContainer time series to add.
	 */
	public void addData(TimeSeriesContainer tsContainer) {
		if (tsContainer == null) return;

		super.addData(tsContainer); 
		
		// The base class records the container only when times is non-null. The curve is added
		// only when both arrays are non-null.
		addData(tsContainer.times, tsContainer.values);
	}

	/**
	 * set data to the graph.
	 * @param tsContainer time series to show.
	 */
	public void setData(TimeSeriesContainer tsContainer) {
		if (tsContainer == null) return;

		// Earlier containers and curves are dropped before the single new series is installed.
		clearData();
		
		_dataContainerList = new Vector();
		_dataContainerList.add(tsContainer);
		setData(tsContainer.times, tsContainer.values);
	}
	
	/**
	 * add data to graph.
	 * @param pdContainer paired data to add; its first y ordinate set is used.
	 */
	public void addData(PairedDataContainer pdContainer) {
		if (pdContainer == null) return;
		
		super.addData(pdContainer); 
		
		// Only the first Y ordinate set is plotted. A null xOrdinates makes the base class clear
		// all data, and the later add then returns.
		addData(pdContainer.xOrdinates, pdContainer.yOrdinates[0]);
	}

	/**
	 * set data in graph.
	 * @param pdContainer paired data to show; its first y ordinate set is used.
	 */
	public void setData(PairedDataContainer pdContainer) {
		if (pdContainer == null) return;
		
		_dataContainerList = new Vector();
		_dataContainerList.add(pdContainer);
		setData(pdContainer.xOrdinates, pdContainer.yOrdinates[0]);
	}


	////////////////////////////////////
	////////////////////////////////////
	////////////////////////////////////////

	/**
	 * set data in graph. 
	 * The graph will be auto scaled vertically to fit the data.
	 * @param x vector of x points.
	 * @param y vector of y points.
	 */
	public void setData(double[] x, double[] y) {
		if (x == null || y == null) return;
		// Clearing the vectors first makes the following add the only curve.
		_sizes = null;

		_xData = null;
		_yData = null;
		addData(x, y);
	}

	/**
	 * set data in graph. 
	 * The graph will be auto scaled vertically to fit the data.
	 * @param xint vector of x points.
	 * @param y vector of y points.
	 */
	public void setData(int[] xint, double[] y) {
		if (xint == null || y == null) return;
		
		double[] x = new double[xint.length];
		for (int i=0; i < xint.length; ++i)
			x[i] = (double) xint[i];
		setData(x, y);
	}

	/**
	 * add data into graph. 
	 * The graph will be auto scaled vertically to fit the data.
	 * @param x vector of x points.
	 * @param y vector of y points.
	 */
	public void addData(double[] x, double[] y) {
		if (x == null || y == null) return;
		_sizes = null;

		// The vectors are created on the first add; later adds append one curve each.
		if (_xData == null || _yData == null)
			{
			_xData = new Vector();
			_yData = new Vector();
			}
		_xData.addElement(new doubleArrayContainer(x));
		_yData.addElement(new doubleArrayContainer(y));
		
	}


	/**
	 * add to graph. 
	 * The graph will be auto scaled vertically to fit the data.
	 * @param xint vector of x points.
	 * @param y vector of y points.
	 */
	public void addData(int[] xint, double[] y) {
		if (xint == null || y == null) return;

		double[] x = new double[xint.length];
		for (int i=0; i < xint.length; ++i)
			x[i] = (double) xint[i];
		addData(x, y);
	}

	/**
	 * set the curves of the graph.
	 * The graph will be auto scaled vertically to fit the data.
	 * @param x vector of x point containers, one per curve.
	 * @param y vector of y point containers, one per curve.
	 */
	public void setData(Vector x, Vector y) {
		_sizes = null;
		//check numbers match up with curves
		if (x.size() != y.size())
			return;

		
		
		// have to do some tests/ conversions
		_xData = new Vector();
		_yData = new Vector();
		for (int i = 0; i < x.size(); i++)
			{ // y must already hold doubles
			Object obj = y.elementAt(i);
			if (obj instanceof doubleArrayContainer)
				_yData.addElement(obj);
			else
				{
				// A Y entry that is not a doubleArrayContainer leaves _yData null, so nothing is
				// drawn.
				_yData = null;
				return;
				}
		
			obj = x.elementAt(i);
			if (obj instanceof doubleArrayContainer)
				_xData.addElement(obj);
			else if	(obj instanceof intArrayContainer) {
				intArrayContainer iac = (intArrayContainer) obj;
				double[] xarray = new double[iac.length];
				for (int j=0; j < xarray.length; ++j)
					xarray[j] = (double) iac.array[j];
				_xData.addElement(new doubleArrayContainer(xarray));
				}else {
					// An unsupported X container type also leaves _yData null.
					_yData = null;
					return;
					}
			}
		
	}

	/**
	 * set colors to the graphs curves.
	 * @param colors a vector of type Color, where colors[i]
	 * is the curve color of series i.
	 */
	public void setColors(Vector colors) {
		_sizes = null;

		_curveColors = colors;
	}

	//gets the color's of the graph
	public Vector getColors() {
		return _curveColors;
	}

 
	/**
	 * Override from PlotIconBase
	 */
	public void clearData() {
		super.clearData();
		_sizes = null;
		_xData = null;
		_yData = null;
		_xCurve = null;
		_yCurve = null;
		_dataContainerList = null;
	}

	public List getDataContainerList() {
		return _dataContainerList;
	}

	/**
	 * return vector of XData Vectors. 
	 */
	public Vector getXDataVector() {
		return _xData;
	}
	
	/**
	 * return vector of YData Vectors. 
	 */
	public Vector getYDataVector() {
		return _yData;
	}
	
	/**
	 * required by Icon interface.
	 * Paints the PlotIcon.
	 * Note: PlotIcon is automatically scaled to fill the specified Dimensions.
	 * @param c Component to be painted.
	 * @param g Graphics object.
	 * @param x the left edge of the PlotIcon.
	 * @param y top edge of the PlotIcon.
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
		Graphics2D g2 = (Graphics2D)g;
		// paintPlotIcon replaces the stroke, so the caller's stroke is restored afterward.
		Stroke originalStroke = g2.getStroke();
		paintPlotIcon(c, g2, x, y);
		g2.setStroke(originalStroke);
	}
 
 
	//same as paintIcon, but used by base classes
	protected void paintPlotIcon(Component c, Graphics2D g2, int x, int y) {
		//set graph line thickness
		BasicStroke s = new BasicStroke(lineThickness,BasicStroke.CAP_BUTT,
						BasicStroke.JOIN_BEVEL);
		g2.setStroke( s);
		
		Dimension dim;
		// A size set through setSize takes precedence over the component's size.
		if (_fixedDimension != null)
			dim = _fixedDimension;
		else
			dim = c.size();

		// check to see if graph needs to be rendered
		if (_sizes == null //if graph is not rendered
				|| dim.height != _dimension.height //or if icon size or location changes
				|| dim.width != _dimension.width
				|| x != _xLoc
				|| y != _yLoc) {
	 
			//save new values.
			_dimension = dim;
			_xLoc = x;
			_yLoc = y;

			//render the graph
			computeCurve();
		}

		// _sizes stays null only when computeCurve found no Y data. That case is painted as a
		// plain _noDataColor block.
		if (_sizes != null) {
			//since depending on where graph and panel is moved to,
			//background may still hold earlier drawing.
			g2.setBackground(_backgroundColor);
			// The area is cleared first because polylines are drawn over whatever was painted
			// there before.
			g2.clearRect(x, y, _dimension.width, _dimension.height);

			for (int i = 0; i < _sizes.size(); i++) {
				//grab the number of points for curve i.
				int size = ((Integer) _sizes.elementAt(i)).intValue();
				//render each line of 2 points
				if (size > 1) {
					Color curveColor = (Color) _curveColors.elementAt(i);
					g2.setColor(curveColor);
					int[] xCurve = ((intArrayContainer) _xCurve.elementAt(i)).array;
					int[] yCurve = ((intArrayContainer) _yCurve.elementAt(i)).array;
					g2.drawPolyline(xCurve, yCurve, size);
				}
			}
		} else {
			g2.setBackground(_noDataColor);
			if (_dimension.height > 0) {
				g2.clearRect(x, y, _dimension.width, _dimension.height);
			}
		}
	}

 

	//this is called after all x and y points have been set.
	//this computes and saves the x and y points about where the curve should be rendered.
	//the rendered points are saved in _xCurve and _yCurve, their counts in _sizes.
	protected void computeCurve() {
		//if no yDataVector, essentially no graph
		if (_yData == null)
			return;

		// The minimums start at +Float.MAX_VALUE and the maximums at -Float.MAX_VALUE, so the
		// first defined point replaces both.
		double dataMinX = UNDEFINED_MIN;
		double dataMaxX = UNDEFINED_MAX;
		double dataMinY = UNDEFINED_MIN;
		double dataMaxY = UNDEFINED_MAX;

		//save values for computes
		_xCurve = new Vector();
		_yCurve = new Vector();
		_sizes = new Vector();

		//grab the min and max data x and y values.
		for (int j = 0; j < _yData.size(); j++) {
			double[] yData = ((doubleArrayContainer) _yData.elementAt(j)).array;
			double[] xData = ((doubleArrayContainer) _xData.elementAt(j)).array;

			for (int i = 0; i < yData.length; i++) {
				// A point is skipped if either coordinate equals UNDEFINED (-Float.MAX_VALUE). The
				// X array must be at least as long as its Y array, since the loop runs over
				// yData.length.
				if (xData[i] != UNDEFINED && yData[i] != UNDEFINED) {
					if (xData[i] < dataMinX) {
						dataMinX = xData[i];
					}
					if (xData[i] > dataMaxX) {
						dataMaxX = xData[i];
					}
					if (yData[i] < dataMinY) {
						dataMinY = yData[i];
					}
					if (yData[i] > dataMaxY) {
						dataMaxY = yData[i];
					}
				}

			}
		}

		// this lets us set the bounds of the plotting area.
		
		if (_minXSet != UNDEFINED) {
			// Set limits can only widen the data range, never narrow it, so every defined point
			// stays inside the icon.
			if (_minXSet < dataMinX) {
				dataMinX = _minXSet;
			}
		}
		
		if (_maxXSet != UNDEFINED) {
			if (_maxXSet > dataMaxX) {
				dataMaxX = _maxXSet;
			}
		}
		
		// this lets the limit setters force bounds that are much larger...
		
		if (_minYSet != UNDEFINED) {
			if (_minYSet < dataMinY) {
				dataMinY = _minYSet;
			}
		}

		if (_maxYSet != UNDEFINED) {
			if (_maxYSet > dataMaxY) {
				dataMaxY = _maxYSet;
			}
		}
		
		// Flat data would make diffDataY zero and divide by zero below, so the Y range is widened
		// by 1 each way. The flat curve then sits mid-height.
		if (dataMinY == dataMaxY) {
			dataMinY = dataMinY - 1;
			dataMaxY = dataMaxY + 1;
		}
		// convert the data points to pixels
		for (int j = 0; j < _yData.size(); j++) {
			// The color list is padded with black so the paint step can index a color for every
			// curve.
			if (_curveColors.size() <= j) {
				_curveColors.add(Color.black);
			}
			double[] yData = ((doubleArrayContainer) _yData.elementAt(j)).array;
			double[] xData = ((doubleArrayContainer) _xData.elementAt(j)).array;
			int[] xCurve = new int[yData.length];
			int[] yCurve = new int[yData.length];

			double diffDataX = (dataMaxX - dataMinX);
			double diffDataY = (dataMaxY - dataMinY);
			double totalWidth = _dimension.width - (margins.left + margins.right);
			double totalHeight = _dimension.height - (margins.top + margins.bottom);

			int count = 0;
			for (int i = 0; i < yData.length; i++) {
				//skip latest curve points if they are same as previous
				//curve. Need to reset size value of array after loop is done
				if (xData[i] != UNDEFINED && yData[i] != UNDEFINED) {
					// get the x and y values for the curve
					double x = (xData[i] - dataMinX) / diffDataX * totalWidth;
					xCurve[count] =
						(int) (x + 0.5) + margins.left + _xLoc;
					// Screen Y grows downward, so y is flipped. Example: height 60, margins 2
					// gives totalHeight 56; the max value maps to (int)(56 - 56.5) = 0, plus top
					// margin = 2; the min maps to (int)(55.5) = 55, plus 2 = 57.
					double y = (yData[i] - dataMinY) / diffDataY * totalHeight;
					yCurve[count] =
						(int) (totalHeight - (y + 0.5))
							+ margins.top
							+ _yLoc;
					// A point landing on the same pixel as the previous kept point overwrites that
					// slot. So count can be less than the array length, and only the first count
					// entries are valid.
					if (count > 0
						&& xCurve[count] == xCurve[count - 1]
						&& yCurve[count] == yCurve[count - 1]) {
						//new value is the same as the old value.
						//since we use line stroke, nothing is gained by
						//having this value.
						count--;
					}
					count++;
				}
			}
			// With no defined points, one-element arrays keep _xCurve, _yCurve and _sizes
			// index-aligned per curve. The paint step skips any curve with size below 2.
			if (count == 0) {
				//no new points added. Place dummy values.
				yCurve = new int[1];
				xCurve = new int[1];
			}
			_xCurve.add(new intArrayContainer(xCurve));
			_yCurve.add(new intArrayContainer(yCurve));
			_sizes.add(new Integer(count));
		}
	}
}
