package hec.gfx2d;

import hec.geometry.WorldRect;

import rma.util.RMAConst;

/**
 * Stores its data as a stepped outline whose ends drop to the lowest y value.
 */
public class SimpleBarArray 
	extends SimpleArray 
	implements G2dObject {

	// Default constructor
	public SimpleBarArray() {
		name = "Simple Bar Data";
		xunits = "xunits";
		yunits = "yunits";
		_xAxisType = 1;
	}

	/*
	 *  Default implementation of G2dObject interfaces
	 */
	public String getXAxisName() { return xunits; }

	public String getYAxisName() { return yunits; }

	public void setXAxisType(int xAxis) { _xAxisType = xAxis; }

	public int getXAxisType() { return _xAxisType; }

	public void setYAxisType(int yAxis) { _yAxisType = yAxis; }

	public int getYAxisType() { return _yAxisType; }

	public void setData(double[] xd, double[] yd) {
		ydata = yd;
		xdata = xd;
		// The bounds are computed before expanding, because fixYdata needs the raw minimum y in
		// bounds.s.
		getBounds();
		
		if (xdata != null)
			xdata = fixXdata(xd);
		
		if (ydata != null)
			ydata = fixYdata(yd);
		// Cleared so the next getBounds covers the expanded arrays.
		bounds = null;
		setChanged();
		notifyObservers("reset data");
		clearChanged();
	}

	double[] fixYdata(double[] yData) {
		// Each y is doubled between two copies of the minimum. For example, y {2,5} with minimum 2
		// becomes {2,2,2,5,5,2}.
		double[] newYdata = new double[yData.length * 2 + 2];
		int rows = 0;
		newYdata[rows++] = bounds.s;
		for (int i=0; i<yData.length; i++) {
			newYdata[rows++] = yData[i];
			newYdata[rows++] = yData[i];
		}		
		newYdata[rows++] = bounds.s;
		return newYdata;
	}
	
	double[] fixXdata(double[] xData) {
		// Each x is doubled and the last x is repeated twice more. For example, {0,1} becomes
		// {0,0,1,1,1,1}. xData must not be empty, because rows-1 is read.
		double[] newXdata = new double[xData.length * 2 + 2];
		int rows = 0;
		for (int i=0; i<xData.length; i++) {
			newXdata[rows++] = xData[i];
			newXdata[rows++] = xData[i];
		}
		newXdata[rows] = newXdata[rows-1];
		rows++;
		newXdata[rows] = newXdata[rows-1];
		rows++;
		return newXdata;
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
	public WorldRect getBounds() {
		if (xdata == null || ydata == null) return null;
		if (bounds == null) {
			// Seeded from the first valid x and the first valid y.
			bounds = new WorldRect(xdata[0], ydata[0], xdata[0], ydata[0]);
			for (int i = 1; i < xdata.length && !RMAConst.isValidValue(bounds.w); i++)
				bounds.w = bounds.e = xdata[i];
			for (int i = 1; i < ydata.length && !RMAConst.isValidValue(bounds.s); i++)
				bounds.s = bounds.n = ydata[i];
			//find bounds
			for (int i = 1; i < xdata.length; i++) {
				if (RMAConst.isValidValue(xdata[i])) {
					if(bounds.w > xdata[i]) bounds.w = xdata[i];
					else if (bounds.e < xdata[i]) bounds.e = xdata[i];
				}
				if (RMAConst.isValidValue(ydata[i])) {
					if (bounds.s > ydata[i]) bounds.s = ydata[i];
					else if (bounds.n < ydata[i]) bounds.n = ydata[i];
				}
			}
		}
		return bounds;
	}

}
