package hec.model;

import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.io.AsciiSerializable;
import hec.io.PairedDataContainer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;

/** Paired data specialized for seasonal curves.
 * 
 *  The typical application is a single rule curve that changes by season during
 *  the year.  The x-coordinate is interpolated on each curve and the y-values
 *  are then interpolated over a circular time interval. The assumption here is
 *  that the period is yearly.
 *  
 *  Although the times are accumulated in minutes, the curve interpolation and labels
 *  assume a yearly period.
 *  If hasSeasonalVariation() is false, treat it like an ordinary PairedValuesExt object
 */

public class SeasonalPairedValues  extends PairedValuesExt implements AsciiSerializable {

	transient int[] _timeArray = null; // time
	boolean _hasSeasonalVariation = true; // if false, it's just an ordinary PairedValuesExt object

	HecTime _startTime;
	int _nyears = -1;                        // number of years in record
	transient int _timeInterpInterval = -2;     // last interval found on the time array
	transient double[] _y2array = null;	    // curve second derivatives
	transient int[]    _interpTimes = null;			// transient times used to interpolate
	transient double[] _interpValues = null;   // transient interpolation values
	transient double[] _time_y2array = null;   // spline curve now on the interpolated times
	
	int _timeInterpolationType = 0;  // interpolation on times: 0 linear, 1 cubic spline, 2 step

	// GMT offset for time interpolation purposes and gui
	int m_gmtOffset = 0;
	public void setGmtOffset(int gmt) { m_gmtOffset = gmt; }
	public int getGmtOffset() { return m_gmtOffset; }
	
	public synchronized Object clone(){
		try {
			SeasonalPairedValues sr = (SeasonalPairedValues)super.clone();
			sr.m_gmtOffset = this.m_gmtOffset;
			if(_timeArray != null){
				sr._timeArray = new int[_timeArray.length];
				System.arraycopy(_timeArray, 0, sr._timeArray, 0, _timeArray.length);
			}
			// A fresh vector of cloned ValueSets keeps the copy from sharing curve data with this
			// object.
			sr._dataVector = new Vector<ValueSet>();
			if(_dataVector != null){
				for(int i=0; i< _dataVector.size(); ++i){
					ValueSet vs = (ValueSet) _dataVector.elementAt(i);
					sr._dataVector.addElement((ValueSet)vs.clone());
				}
			}
			// Transient interpolation arrays are not copied by clone, so they are rebuilt here.
			sr.init(); // calculate other required fields
			return sr;
		} catch (CloneNotSupportedException e) {
			return null;
		}
		
	}
	
	/** Initialize arrays and derived parameters when all values are known.
	 *  Include circular time linear interpolation and calculating parameter
	 *  ranges. X and Y curve interpolation should be determined elsewhere
	 */
	public void init() {
		super.init();
		initTimeArray();
	}
	
	/** If the number of curves and time use matched, make an array out
	 * of the current curve labels.  All months are the same year, for
	 * a yearly period. Handle abbreviated labels with no year needed */
	private boolean initTimeArray(){
		// When the labels match the curve count, times are taken from the labels. Otherwise the
		// labels are rebuilt from an existing _timeArray. It returns false when neither source is
		// usable.
		if(_curveLabels != null && _curveLabels.length == this.getNumberCurves()){
			_timeArray = null;
			int iyear = 1900; // start time
			// Labels that parse outside 1800..3002 stay Integer.MIN_VALUE rather than failing.
			int lowerTimeLimit = getJulianMinute("01JAN", 1800);
			int upperTimeLimit = getJulianMinute("01JAN", 3002);
			int ncurves = this.getNumberCurves();
			_timeArray = new int[ncurves];
			Arrays.fill(_timeArray, Integer.MIN_VALUE);
			for(int i=0; i<ncurves; ++i){
				// A five-character label such as "01MAY" is placed in 1900, so all curves share
				// one year.
				int tim = getJulianMinute(_curveLabels[i], iyear);
				if(tim > lowerTimeLimit && tim < upperTimeLimit)
					_timeArray[i] = tim;
			}
		} else { // reinitialization
			if(_timeArray == null || _timeArray.length != this.getNumberCurves()){
				return false;
			}
			int numCurves = this.getNumberCurves();
			_curveLabels = new String[numCurves];
			for(int i=0; i<numCurves; ++i)
				_curveLabels[i] = getDateString(_timeArray[i]);
		}
		
		// Initialize _interpTimes, _interpValues
		int numCurves = this.getNumberCurves();
		_interpValues = new double[numCurves+1];
		_interpTimes  = new int[numCurves+1];
		System.arraycopy(_timeArray, 0, _interpTimes, 0, numCurves);
		int nyears = 1; // year cycle
		// This closing point is one 365-day cycle (525600 minutes) after the first curve time, so
		// the last curve interpolates back toward the first. Leap days are not counted.
		_interpTimes[_interpTimes.length-1] = _interpTimes[0] + nyears*365*1440; 
		
		_time_y2array = null;
		// Called for its side effect of caching _nyears from the new time array.
		this.getYears();
		return true;
	}
	
	/** Set time-interpolation method */
	public void setTimeInterpolationType(int type){
		// Types outside 0..2 are ignored, leaving the current type unchanged.
		if(type < 0 || type > 2)
			return;
		_timeInterpolationType = type;
	}
	
	public int getTimeInterpolationType(){
		return _timeInterpolationType;
	}
	
	/**
	 * Set object using PairedDataContainer object. All time steps should be the same.
	 * For example, monthly stages (as y-values) and  x-values as area) for each month. 
	 * Note that for possible multiparameter y-curves, there will be an indication of the
	 * the curve names, but not necessarily time information.
	 * @param pdc - holds the seasonal array
	 */
	public boolean setData(PairedDataContainer pdc) {
		if(!super.setData(pdc))
			return false;
		init();
		return true;
	}
	
	/** Initialize paired values object using SeasonalRecord data.
	 * The last time and value of the record are dropped; the remaining
	 * values are set as a single pair at x = 0.
	 * */
	public void setData(SeasonalRecord sr) {
		// At least two times are required so that one curve remains after the drop.
		if (sr == null || sr.getTimeArray() == null || sr.getTimeArray().length < 2)
			return;
		clearValues();
		int[] times = sr.getTimeArray();
		double[] values = sr.getDataArray();

		int numCurves = times.length;
		// The last time and value are dropped. For example, 13 record times give 12 curves.
		numCurves--;
		double[] yvals = new double[numCurves];

		_timeArray = new int[numCurves];
		System.arraycopy(values, 0, yvals, 0, numCurves);
		System.arraycopy(times, 0, _timeArray, 0, numCurves);
		addPair(0.0, yvals); // just set base values
		
		this.setParamXId(sr.getParameterId());
		this.setParamYId(sr.getParameterId());
		this.setUnitSystem(sr.getUnitSystem());
		init();
		
	}
	
	/** Initial data comes from regular paired values object apply all y-curves to the same
	 * base starting date. Interpolation type on original y-curve and coordinates are applied
	 * to each curve.
	 */
	public void setData(PairedValues pv, String startDate){
		// A single label means a single curve, so time interpolation falls back to plain x
		// interpolation.
		_curveLabels = new String[1];
		_curveLabels[0] = startDate; // use input regardless of format
		double[] xvals = pv.getXArray();
		double[] yvals = pv.getYArray();
		for(int i=0; i<xvals.length; ++i)
			addPair(xvals[i], yvals[i]);
		this.setInterpolationType(pv.getInterpolationType());
		this.setParamXId(pv.getParamXId());
		this.setParamYId(pv.getParamYId());
		this.setUnitSystem(pv.getUnitSystem());
		this.init();
	}
	
	/** Return a PairedValues object that has the first y-curve
	 */
	public PairedValues getPairedValues(){
		PairedValues pv = new PairedValues();
		int nsize = this.size();
		if(nsize >= 1) {
			for(int i=0; i < nsize; ++i){
				pv.addPair(getXValue(i), getYValue(i,0));
			}
		}
		pv.setParamXId(getParamXId());
		pv.setParamYId(getParamYId());
		pv.setUnitSystem(getUnitSystem());
		pv.setInterpolationType(getInterpolationType());
		return pv;
	}
	
	/**
	 * Time array internal to this class
	 */
	public int[] getTimeArray(){
		if(_timeArray == null && _curveLabels != null){
			initTimeArray();
		}
		return _timeArray;
	}

	/** Set values when seasonal pairs are known */
	public void setArrays(double[] xArray, double [][] yArrays, int[] timeArray){
		clearValues();
		if(timeArray == null || xArray == null || yArrays == null || yArrays.length < 1)
			return;
		int ncurves = yArrays.length;
		for(int i=0; i<xArray.length; ++i){
			double [] yvals = new double[ncurves];
			for(int k=0; k<ncurves; ++k)
				yvals[k] = yArrays[k][i];
			addPair(xArray[i], yvals);
		}
		// Only the base init runs here, because the given times must be stored before
		// initTimeArray. The array is kept by reference, not copied. If the labels already match
		// the curve count, initTimeArray recomputes the times from them instead.
		super.init(); // minimal init from paired values
		_timeArray = timeArray;
		initTimeArray();
	}
	
	/** Clear out curve values and initialize.  */
	public void clearValues(){
		super.clearValues();
		_timeArray = null;
		_interpTimes = null;
		_interpValues = null;
		_time_y2array = null;
	}

	/** Set the seasonal variant variable 
	 * If false, treat like a PairedValuesExt object
	 */
	public void setHasSeasonalVariation(boolean tf){
		_hasSeasonalVariation = tf;
	}
	
	public boolean hasSeasonalVariation(){
		return this._hasSeasonalVariation;
	}
	
	/** Check curve time array and interpolation array, and reinitialize */
	private boolean checkTimeArrays(){
		if(_interpTimes == null || _interpValues == null){
			if(!initTimeArray())
				return false;
			if(_interpTimes == null || _interpTimes.length < 2)
				return false;
		}
		return true;
	}
	
	/**
	 * Interpolate curves to yield a single flow y-value at a time using time in runtime.
	 * Add an extra y-value for the next year of data in the cycle.
	 * @param runtime current time in the year cycle
	 * @param xval  - independent value to determine the base curve to use at the time
	 */
	public double interpolate(RunTimeStep runtime, double xval) {
		// With no seasonal variation or only one curve, the time is ignored.
		if(!this._hasSeasonalVariation || this.getNumberCurves() == 1)
			return interpolate(xval);
		// Double.NEGATIVE_INFINITY is the failure result when the time arrays or x interpolation
		// are unavailable.
		double value = Double.NEGATIVE_INFINITY;
		if(!checkTimeArrays())
			return value;
		if(!canInterpX()){
			return value;
		}
		// Fill interpolation array with all the curve values.
		// The different x-values will provide different flows.		
		int numCurves = this.getNumberCurves();
		for(int k=0; k<numCurves; ++k)
			_interpValues[k] = interpolate(xval, k);
		// The closing time slot must hold the first curve's value, or the wrap-around interval
		// uses a stale value.
		_interpValues[numCurves] = _interpValues[0]; // dup first value on the end
		return timeInterpolate(runtime);
	}
	
	/**
	 * Interpolate curves to yield a single flow y-value at a time using time in runtime.hecMin
	 * Add an extra y-value for the next year of data in the cycle.
	 * @param runtime current hectime in the year cycle runtime.hecJul and runtime.hecMin; 
	 * @param xval  - independent value to determine the base curve to use at the time
	 */
	public double interpolate(hec.rss.model.RunTime runtime, double xval) {
		if(!this._hasSeasonalVariation || this.getNumberCurves() == 1)
			return interpolate(xval);
		double value = Double.NEGATIVE_INFINITY;
		if(!checkTimeArrays())
			return value;
		if(!canInterpX()){
			return value;
		}
		// Fill interpolation array with all the curve values.
		// The different x-values will provide different flows.		
		int numCurves = this.getNumberCurves();
		for(int k=0; k<numCurves; ++k)
			_interpValues[k] = interpolate(xval, k);
		_interpValues[numCurves] = _interpValues[0]; // dup first value on the end
		return timeInterpolate(runtime);
	}
	
	/**
	 * Interpolate curves to yield a single flow y-value at a time using interpTime.
	 * Add an extra y-value for the next year of data in the cycle.
	 * Time is the interpolating time, flow is the value to interpolate at. 
	 * @param interpTime - time to interpolate at; time is cyclical
	 * @param xval  - independent value to determine the base curve to use at the time
	 */
	public double interpolate(int interpTime, double xval) {
		if(!this._hasSeasonalVariation || this.getNumberCurves() == 1)
			return interpolate(xval);
		double value = Double.NEGATIVE_INFINITY;
		if(!checkTimeArrays())
			return value;
		if(_interpValues == null)
			return value;
		if(!canInterpX()){
			return value;
		}
		// Fill interpolation array with all the curve values.
		// The different x-values will provide different flows.		
		int numCurves = this.getNumberCurves();
		for(int k=0; k<numCurves; ++k)
			_interpValues[k] = interpolate(xval, k);
		_interpValues[numCurves] = _interpValues[0]; // dup first value on the end
		// The cached second derivatives depend on _interpValues, which were just refilled for this
		// xval, so they must be rebuilt.
		_time_y2array = null;
		switch(_timeInterpolationType){
  		case INTERP_LINEAR_ID:
  			return timeInterpolateValue(interpTime);
  		case INTERP_CUBIC_ID:
  			return timeInterpolateValueCubicSpline(interpTime);
  		case INTERP_STEP_ID:
  			return timeInterpolateStepValue(interpTime);
  		}  
		// default
  		return timeInterpolateValue(interpTime);

	}

	/** interpolate over times to get the current series value */
	private double timeInterpolate(RunTimeStep runtime){
		double value = Double.NEGATIVE_INFINITY;
		_time_y2array = null;
		if(_interpValues == null || _interpTimes == null || _interpTimes.length < 2)
			return value;
		int interpTime = intervalTime(runtime);
		switch(_timeInterpolationType){
  		case INTERP_LINEAR_ID:
  			return timeInterpolateValue(interpTime);
  		case INTERP_CUBIC_ID:
  			return timeInterpolateValueCubicSpline(interpTime);
  		case INTERP_STEP_ID:
  			return timeInterpolateStepValue(interpTime);
  		}  
		// default
  		return timeInterpolateValue(interpTime);
		
	}
	
	/** interpolate over times to get the current series value */
	private double timeInterpolate(hec.rss.model.RunTime runtime){
		double value = Double.NEGATIVE_INFINITY;
		_time_y2array = null;
		if(_interpValues == null || _interpTimes == null || _interpTimes.length < 2)
			return value;
		int interpTime = intervalTime(runtime);
		switch(_timeInterpolationType){
  		case INTERP_LINEAR_ID:
  			return timeInterpolateValue(interpTime);
  		case INTERP_CUBIC_ID:
  			return timeInterpolateValueCubicSpline(interpTime);
  		case INTERP_STEP_ID:
  			return timeInterpolateStepValue(interpTime);
  		}  
		// default
  		return timeInterpolateValue(interpTime);
		
	}
	
	/** interpolate over times to get the current series value
	 *  determined using time value alone. Be sure to provide the correct yearly time.
	 */
	private double timeInterpolateValue(int interpTime){
		double value = Double.NEGATIVE_INFINITY;
		int k = this.findTimeInterval(interpTime);
		if(k < 0) return value;
		// A time at or past the closing point returns the closing value, which equals the first
		// curve.
		if(k >= _interpTimes.length-1) return _interpValues[_interpTimes.length-1];
		double fact = (double) (interpTime - _interpTimes[k]) 
			        / (double) (_interpTimes[k+1] - _interpTimes[k]);
		value =  fact * (_interpValues[k+1] - _interpValues[k]) + _interpValues[k];
		return value;
		
	}
	
	/** interpolate over times to get the current series value
	 *  determined using a step function for the series on the left side.
	 */
	private double timeInterpolateStepValue(int interpTime){
		double value = Double.NEGATIVE_INFINITY;
		int k = this.findTimeInterval(interpTime);
		if(k < 0) return value;
		if(k >= _interpTimes.length-1) return _interpValues[_interpTimes.length-1];
		// Step interpolation holds the left-hand curve value across the whole interval.
		value =  _interpValues[k];
		return value;
		
	}
	
	/** interpolate on multiple time curve values continuously
	 * using cubic spline assuming zero slopes at ends. The curve is
	 * extended by one point on each side to wrap around the yearly cycle,
	 * using the time array _interpTimes[] and data values _interpValues[].
	 */
	private double timeInterpolateValueCubicSpline(int interpTime){
		double value = Double.NEGATIVE_INFINITY;
		int k = this.findTimeInterval(interpTime);
		if(k < 0) return value;
		// The closing index returns its value directly. Any larger index has no interval to spline
		// on.
		if(k == _interpTimes.length-1) return _interpValues[_interpTimes.length-1]; // same as endpoint
		if(k > _interpTimes.length-1) return value;

		// Now with the valid interval, use the derivative calculation
		double yp0 = 0., ypn = 0.;  // no user specified values
		if(_time_y2array == null){
			// cubic spline has zeros on the edges
			int npts = _interpTimes.length+2;
			int[] tmpTimeArray = new int[npts];
			double[] tmpDataArray = new double[npts];
			double[] tmpY2array = new double[npts];
			System.arraycopy(_interpTimes, 0, tmpTimeArray, 1, _interpTimes.length);
			System.arraycopy(_interpValues, 0, tmpDataArray, 1, _interpTimes.length);
			int nyears = getYears();
			// The spline is padded by one point on each side so the curve wraps across the year
			// boundary. The leading point is the next-to-last time shifted back by nyears*525600
			// minutes, carrying that value. The trailing point is the second time shifted forward,
			// carrying the second value. With no padding, the zero end slopes would flatten the
			// curve at the year seam.
			tmpTimeArray[0] = _interpTimes[_interpTimes.length-2] - 365*1440*nyears;      // month before the start
			tmpDataArray[0] = _interpValues[_interpTimes.length-2]; // same as next to last month at start
			tmpTimeArray[npts-1] = _interpTimes[1] + 365*1440*nyears;     // month at end is same as second month after start, plus advanced
			tmpDataArray[npts-1] = _interpValues[1]; // same as second month at the end
			tmpY2array = Interpolate.cubicSpline(tmpTimeArray, tmpDataArray, yp0, ypn, npts);
			
			_time_y2array = new double[_interpTimes.length];
			// Dropping the two padded entries keeps _time_y2array index-aligned with _interpTimes,
			// which splineInterpolate expects.
			System.arraycopy(tmpY2array, 1, _time_y2array, 0, _interpTimes.length);
		}
				
		value = Interpolate.splineInterpolate(_interpTimes, _interpValues, _time_y2array, interpTime, _interpTimes.length, k);
		return value;
		
	}
	
	/** interpolate on times in minutes as year intervals */
	int intervalTime(RunTimeStep runtime){
		int simYear = 0; // first data year
		int rundate;
		HecTime t = runtime.getHecTime();
		if(t == null)
			return 0;
		// This gives minutes within the year, comparable to _interpTimes built from 1900 dates.
		// Whole cycles are subtracted until the time is not past the closing point.
		rundate = simYear*365*1440 + t.dayOfYear()*1440 + t.minutesSinceMidnight();
		if(rundate < _interpTimes[0]){
			int shift_time = 365*1440*getYears();
			while(rundate < _interpTimes[0]){
				rundate += shift_time;
			}
		}
		if(rundate > _interpTimes[_interpTimes.length-1]){
			int nyears = getYears();
			int shift_time = 365*1440*nyears;
			while(rundate > _interpTimes[_interpTimes.length-1]){
				rundate -= shift_time;
			}
		}
		return rundate;
		
	}
	
	/** interpolate on times in minutes as year intervals */
	private int intervalTime(hec.rss.model.RunTime runtime){
		int simYear = 0; // first data year
		int rundate;
		rundate = simYear*365*1440 + runtime.hecJul*1440 + runtime.hecMin;
		if(rundate < _interpTimes[0]){
			int shift_time = 365*1440*getYears();
			while(rundate < _interpTimes[0]){
				rundate += shift_time;
			}
		}
		if(rundate > _interpTimes[_interpTimes.length-1]){
			int nyears = getYears();
			int shift_time = 365*1440*nyears;
			while(rundate > _interpTimes[_interpTimes.length-1]){
				rundate -= shift_time;
			}
		}
		return rundate;
		
	}
	
	/** Get time interval using the last interval first and bisecting
	 * if necessary. A return value of -1 indicates an array problem
	 * of outside range. A return value of the largest index indicates
	 * greater than max time.
	 * @param rundate  time to determine interval index for
	 * @return interval index from 0 to num time values.
	 */
	public int findTimeInterval(int rundate){
		if(_interpTimes.length < 2)
			return -1;
		int imax = _interpTimes.length-1;
		// If the cached interval is the last index and the time is still past the closing point,
		// the final index is returned without searching.
		if(_timeInterpInterval == imax){
			if(rundate > _interpTimes[imax]) // final value
				return imax;
		}
		// The cached interval is reused while the time stays inside it. Otherwise it is found by
		// bisection, which relies on _interpTimes being ascending.
		if(_timeInterpInterval < 0 || _timeInterpInterval >= imax || 
				rundate < _interpTimes[_timeInterpInterval] ||
				rundate > _interpTimes[_timeInterpInterval+1]){
			// need to get interval
			_timeInterpInterval = Interpolate.bisearch(_interpTimes, rundate, _interpTimes.length);
		}
		if(_timeInterpInterval < 0 || _timeInterpInterval > imax){
			System.out.println(" SeasonalPairedValues linear interpolation outside time interval ");
			System.out.println(" rundate = " + rundate + "  timeInterpInterval = " + _timeInterpInterval);
			return -1;
		}
		return _timeInterpInterval;
	}
	
	public boolean resetWaterYearStart(String waterYearStart){
		return false;
	}
	
	/**
	 * Get a ddMMM date string from an integer that contains minutes after 01jan1900
	 */
	static public String getDateString(int minutes) {

		// A negative minute count returns a single space instead of a date.
		if(minutes < 0)
			return " "; // non-sensical value
		
		int iminutes;
		int iday;
		String dateStr;
				
		iday = minutes/1440;
		
		iminutes = minutes - iday*1440;
		dateStr = Heclib.Hec_juldat(iday, 4);
		
		// Only the ddMMM part is kept, so the label has no year.
		return dateStr.substring(0, 5);

	}
	
	/**
	 * Get minutes after 01jan1900 from a date string format ddMMMyy
	 */
	static public int getJulianMinute(String dateStr) {
		int startYear = 1900;
		return getJulianMinute(dateStr, startYear);
	}
	
	/**
	 * Get minutes from a date string format ddMMMyy
	 * @param dateStr -- date in format ddMMMyy
	 * @param startYear -- year appended to a date string that has no year
	 */
	static public int getJulianMinute(String dateStr, int startYear) {
				
		int julian = Integer.MIN_VALUE;
		
		// Null or empty input yields Integer.MIN_VALUE, which initTimeArray treats as out of
		// range.
		if(dateStr == null || dateStr.equals(""))
			return julian;
		
		if(dateStr.length() == 5) {
			dateStr += Integer.toString(startYear);
		}
		HecTime htime = new HecTime(dateStr, 1);
		julian = htime.value();
		return julian;

	}
	
	static public void main(String[] args){
		int jtime = getJulianMinute("01MAY1901");
		jtime = getJulianMinute("01JAN", 1800);
		jtime = getJulianMinute("01JAN", 3002);
		jtime = 0;
	}

	public int getTime(int id) {
		if (_timeArray != null && id >= 0 && id < _timeArray.length) {
			if(_timeArray == null) return Integer.MIN_VALUE;
			return _timeArray[id];
		}
		return Integer.MIN_VALUE;
	}

	/**
	 * Calculate the number of years in a yearly full seasonal record. The number of years is
	 * determined using the time difference divided by the minutes of a year rounded up to the
	 * next year if there is a remainder.
	 * @return - number of years in the interval
	 */
	public int getYears() {

		// It returns -1 when there are no times, and leaves _nyears unchanged in that case.
		if(_timeArray == null || _timeArray.length < 1)
			return -1;
		int npts = _timeArray.length;
		// The span is rounded up to whole 365-day years. A span of 334 days (480960 minutes) gives
		// 0 with a remainder, so 1. A span of exactly 525600 gives 1.
		int timdur = _timeArray[npts-1] - _timeArray[0];
		int nyears = timdur/(365*1440);
		if(timdur%(365*1440) > 0)
			nyears += 1;
		_nyears = nyears;
		return _nyears;
	}
	
	/* keep functions below if the class is modified and new fields will
	 * potentially be added for the serialized ascii (column) keys used
	 */
	
	/**
	 * Universal method to take a key and try to get the value from a 
	 * Field as an Object so it can be formatted to a string.
	 * Override this method to return objects to special variables 
	 * not contained in a standard class field.
	 */
	public Object getFieldObject(Field fld) {
		try {
			// Fields reachable by reflection here are read directly. Access failures fall back to
			// the superclass.
			Object obj = fld.get(this);
			return obj;
		} catch (IllegalAccessException e) {
			return super.getFieldObject(fld);
		}
	}

	/** See super for explanation
	 * Override only if the class has been modified to add
	 * new incoming fields
	 */
	public boolean setFieldObject(Field fld, Object fobj) {
		try {
			// Access or type mismatches fall back to the superclass setter.
			fld.set(this, fobj);
			return true;
		} catch (IllegalAccessException e) {
			return super.setFieldObject(fld,fobj);
		} catch (IllegalArgumentException e) {
			return super.setFieldObject(fld,fobj);
		}
	}

}
