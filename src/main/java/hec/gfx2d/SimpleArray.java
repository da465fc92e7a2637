package hec.gfx2d;

import hec.geometry.WorldRect;

import rma.util.RMAConst;

/**
 * Holds plain x/y arrays. The default data is 100 points of y = 5·sin(x), with x stepping by π/20
 * from 0 to 99π/20.
 */
public class SimpleArray 
	extends G2dData 
	implements G2dObject {

	public double[] xdata;
	public double[] ydata;

	int _xAxisType = 0;
	int _yAxisType = 0;

	// Default constructor
	public SimpleArray() {
		name = "Simple Data";
		xunits = "xunits";
		yunits = "yunits";
		xdata = new double[100];
		ydata = new double[100];
		for (int i=0; i<100; i++) {
			xdata[i] = Math.PI*i/20.;
			ydata[i] = 5.* Math.sin(xdata[i]);
		}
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
		xdata = xd;
		ydata = yd;
		bounds = null;

		// Turning notification off lets a caller replace data without triggering observer updates.
		if ( m_notifyObservers ) {
			setChanged();
			notifyObservers("reset data");
			clearChanged();
		}
	}

	boolean m_notifyObservers = true;
	public void setNotifyObservers( boolean b ) { m_notifyObservers = b; }
	public boolean doesNotifyObservers() { return m_notifyObservers; }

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
		// Bounds are cached until setData clears them.
		if (bounds == null) {
			//find bounds
			int s;
			// The bounds are seeded from the first point whose x and y are both valid. If none is
			// valid, s ends at the length, the next loop does not run, and null is returned.
			for (s = 0; s < xdata.length; s++) {
				if (RMAConst.isValidValue(xdata[s]) && RMAConst.isValidValue(ydata[s])) {
					bounds = new WorldRect(xdata[s], ydata[s], xdata[s], ydata[s]);
					break;
				}
			}
			// x and y are checked separately, so a point with only a valid x still widens
			// west/east. ydata must be at least as long as xdata.
			for (int i = s+1; i < xdata.length; i++) {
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
