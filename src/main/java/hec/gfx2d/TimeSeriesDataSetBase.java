package hec.gfx2d;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Parameter;
import hec.data.Units;
import hec.geometry.WorldPt;
import hec.geometry.WorldRect;
import hec.heclib.util.Unit;
import hec.io.TimeSeriesContainer;

import rma.util.RMAConst;

/**
	Wraps a TimeSeriesContainer so that its times and values
	can be plotted.
*/
public class TimeSeriesDataSetBase extends G2dData implements G2dObject {
	public TimeSeriesContainer _timeSeries = null;
	public int[] times;
	public double[] ydata;
	public int numberValues;
	public int startIdx;
	public int endIdx;
	public String xtype;
	public String ytype;

	boolean _loaded = false;
	boolean _visible = true;

	public TimeSeriesDataSetBase(TimeSeriesContainer timeSeriesContainer) {
		_timeSeries = timeSeriesContainer;
		times = _timeSeries.times;
		ydata = _timeSeries.values;
		numberValues = _timeSeries.numberValues;

		// get the short portion of the name
		name = _timeSeries.getShortName();
		xunits = "min";
		xtype = "time";

		// source time series
		yunits = _timeSeries.units;
		ytype = "ytype";
		// If this is not instantaneous data, add a leading point so that the
		// plotting will look right

		if ( _timeSeries.type != null && !_timeSeries.type.startsWith("INST") && times.length > 0 ) {
			// need make one larger time array
			int[] tempTime = times;
			double[] tempYData = ydata;
			times = new int[ times.length+1 ];
			ydata = new double[ ydata.length+1 ];
			// Shift the data right one slot so index 0 can hold an extra leading point for
			// non-instantaneous data.
			System.arraycopy(tempTime, 0, times, 1, tempTime.length);
			System.arraycopy(tempYData, 0, ydata, 1, tempYData.length);
			// copy 2nd y value to first
			ydata[0] = ydata[1];
			//guess at time interval of 0 if not over 3 values
			int interval = 0;
			// times.length already counts the added slot, so the interval is inferred only from
			// three or more original values. For example, times {60,120,180} become
			// {0,60,120,180}. With fewer values the interval is 0 and the leading point repeats
			// the first time.
			if (times.length > 3)
				interval = times[2] - times[1];
			times[0] = times[1] - interval;
			++numberValues;
		}
		// Map "FEET" to "ft" before the alias lookup.
		if ( yunits.equalsIgnoreCase("FEET")) {
			yunits = "ft";
		}
		if (Units.getUnitsForAlias(yunits) != null)
			yunits = Units.getUnitsForAlias(yunits);
		if (_timeSeries.timeZoneID != null && !_timeSeries.timeZoneID.equals("")) {
			// Integer division truncates to whole hours. For example, -21600000 ms gives -6, and
			// 19800000 ms gives 5.
			super.setGmtOffset(_timeSeries.timeZoneRawOffset / 3600000);// _timeSeries.timeZoneRawOffset is in milliseconds need to go to hours for super
		}

		// set the y parameter id from the parameter name
		try {
			Parameter param = new Parameter(_timeSeries.parameter);
		    int paramId = param.getParameterId();
		    if (paramId != -1)
		    	setYParameterId(paramId);
		 } catch(DataSetIllegalArgumentException e) {
			 //nothing to do here
		 }
		 // This uses the container's raw units, not the normalized yunits. If no alias is found,
		 // the unit system is left unchanged.
		 String units = Units.getUnitsForAlias(_timeSeries.units);
		 if (units == null) {
			 return;
		 }
		 // English is checked first. A match sets the unit system to 1, an SI match sets it to 2,
		 // and no match leaves it untouched.
		 String unitsList[] = Unit.getUnitsForSystem("English");
		 boolean foundInEnglish = false;
		 for ( int i=0; unitsList != null && i<unitsList.length; i++) {
			 if (unitsList[i].equalsIgnoreCase(units)) {
				 setUnitSystem(1);
				 foundInEnglish = true;
				 break;
			 }
		 }
		 if (!foundInEnglish) {
			 unitsList = Unit.getUnitsForSystem("SI");
			 for ( int i=0; unitsList != null && i<unitsList.length; i++) {
				 if (unitsList[i].equalsIgnoreCase(units)) {
					 setUnitSystem(2);
					 break;
				 }
			 }
		 }

	}

	/**
	*	return the x values as an array of doubles.
	*	for time series data. it will be minutes
	*/
	public double[] getXValues(){
		// Includes the leading point added in the constructor, if any.
		double values[] = new double[times.length];
		for (int i = 0; i < values.length; i++ ){
			values[i] = times[i];
		}
		return values;
	}
	/**
	*	returns the y values for the given curve as an array of doubles
	*/
	public double[] getYValues(int curveNum){
		return ydata;
	}
	/** Number of points in this object. */
	public int size(){
		return numberValues;
	}
	/** Returns the name of the axis for the
	*	independent data.
	*/
	public String getXAxisName(){
		return "Minutes";
	}
	/** Returns the name of the axis for the
	*	dependent data.
	*/
	public String getYAxisName(){
		if (getUnitSystem() != 0  && getYParameterId() != -1) {
			// Used only when both a unit system and a parameter id were set. The units appear as
			// the literal token %S.
			return Parameter.getParamString(getYParameterId()) + " (" + "%S" + ")";
		}
		if (yunits == null || yunits.length() < 1 || yunits.equalsIgnoreCase("undef")) {
			if (_timeSeries != null)
				return _timeSeries.parameter;
		}
		return  yunits;
	}
	/** Returns the x axis type. */
	public int getXAxisType(){
		return 1;
	}
	/** Returns the y axis type. */
	public int getYAxisType(){
		return 0;
	}
	/** To set visibility for this object. */
	public void setVisible(boolean tf) {
		_visible = tf;
	}
	/** Will return true if object is suppose to be visible */
	public boolean isVisible() {
		return _visible;
	}

	/*-------------------------------------------------------------*/
	/*	G2dObject interface support								 */
	/*-------------------------------------------------------------*/
	/** Causes this object to load its data. */
	public void load(){
		// Data is already in memory, so this only records that load was called.
		if(_loaded) return;
		_loaded = true;
		// data is already loaded when class is constructed
	}
	public void unload(){
		// data is already loaded when class is constructed
	}

	/** Returns bounding region. */
	public WorldRect getBounds() {
		// Bounds are computed once and cached. The first point with a valid time and usable y
		// values seeds the rectangle. A set default max or min overrides that point's y.
		if (bounds == null) {
			//get the initial bounds
			int k;
			for ( k = 0; k < numberValues; k++ ) {
				if (!RMAConst.isValidValue(times[k])) {
					continue;
				}
				// point does not have a valid y value, 
				// but user set start position of the series (min/max)
				double d1, d2;
				if (hasDefaultMaxYValue())
					d1 = getDefaultMaxYValue();
				else if (RMAConst.isValidValue(ydata[k]))
					d1 = ydata[k];
				else continue;
				if (hasDefaultMinYValue())
					d2 = getDefaultMinYValue();
				else if (RMAConst.isValidValue(ydata[k]))
					d2 = ydata[k];
				else continue;		
				
				bounds = new WorldRect(
						times[k], 
						d1, 
						times[k],
						d2
					);
				break;
			}
			// If no point qualified, k equals numberValues, this loop never runs, and bounds stays
			// null. Otherwise later points can only widen the rectangle.
			for ( int i = k+1; i < numberValues; i++ ) {
				double dx = times[i];
				double dy = ydata[i];
				if (!RMAConst.isValidValue(dx) || !RMAConst.isValidValue(dy))
					continue;
				if ( bounds.w > dx ) bounds.w = dx;
				else if ( bounds.e < dx )  bounds.e = dx;
				if ( bounds.s > dy ) bounds.s = dy;
				else if ( bounds.n < dy )  bounds.n = dy;
			}
		}
		return bounds;
	}
	/**
	*	useful for correctly hilighting data during mouse events.
	*	returns a WorldPt representing the nearest data point
	*	to the given WorldPt.
	*/
	public WorldPt getNearestDataPt(WorldPt pt) {
		if (times == null || times.length == 0) {
			return null;
		}

		double x1, y1, dx, dy, tmp;
		double x2 = -1;
		double y2 = -1;
		double dist = Double.POSITIVE_INFINITY;
		WorldPt closestPt = null;
		x1 = -1;
		y1 = -1;
		for ( int z=0; z<times.length; z++) {
			if (closestPt == null) {
				// start from the first data point
				closestPt = new WorldPt( times[0], ydata[0] );
			}
			x1 = times[z];
			y1 = ydata[z];
			dx = pt.e - x1;
			dy = pt.n - y1;
			// An exact hit returns the argument itself, not a new point.
			if ( dx == 0.0 && dy == 0.0 ) {
				// pt lies exactly on a data point
				return pt;
			}
			// Euclidean distance in world units, with minutes on x and data values on y.
			tmp = Math.sqrt(dx*dx+dy*dy);
			if ( tmp < dist ) {
				dist = tmp;
				// A single point object is reused and updated in place for each closer match.
				closestPt.init(x1, y1);
			}
		}
		return closestPt;
	}
}
