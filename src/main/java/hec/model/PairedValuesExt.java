package hec.model;

import hec.data.DataSetIllegalArgumentException;
import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.data.Units;
import hec.io.AsciiSerializable;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;

import java.lang.reflect.Field;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A container to store X,Y paired values data.  An X value corresponds to one (or more) Y value(s) (if
 * storing multiple curves).  This class has methods to return the data as arrays, find interpolated values,
 * perform other data storage functions.
 *
 */
public class PairedValuesExt implements AsciiSerializable, Cloneable {

	Vector _dataVector = new Vector();

	/* Interpolation types */
	public static final String INTERP_LINEAR = "Linear";
	public static final String INTERP_CUBIC = "Cubic";
	public static final String INTERP_STEP = "Step";

	public static final int INTERP_LINEAR_ID = 0;
	public static final int INTERP_CUBIC_ID = 1;
	public static final int INTERP_STEP_ID = 2;

	public static final String[] INTERP_STRINGS = { INTERP_LINEAR, INTERP_CUBIC, INTERP_STEP };

	transient boolean _arraysValid = false;
	transient boolean _canInterpX = false;
	transient boolean _canInterpY = false;

	transient double _xarray[] = null;
	transient double _yarray[][] = null;
	transient double _y2array[][] = null;
	transient double _x2array[] = null;
	transient int _x2arraySet = -1;

	/**
	 * Starts at -2 so that no cached interval can match before the first search.
	 */
	transient int _interpInterval = -2;

	int _interpolationType = INTERP_LINEAR_ID;
	int _unitSystemId = 0;

	int _paramXId = Integer.MIN_VALUE;
	int _paramYId = Integer.MIN_VALUE;
	int _numY = 1;
	String _curveLabels[];

	DSSIdentifier _dssId = null;

	/**
	 * Returns the number (Y) data sets stored (y array sets)
	 * @return number sets
	 */
	public int getNumY() {
		// This count reflects the cached arrays, whereas getNumberCurves() reads the first stored
		// pair. Returns 0 when no pair is usable.
		if (_yarray == null) {
			init();
		}
		if (_yarray == null)
			return 0;

		return _yarray.length;
	}

	/**
	 * Sets the number of (Y) data sets in the paired data structure.
	 * Has no effect; the number of sets is taken from the stored data.
	 * @param n
	 */
	public void setNumY(int n) {
		// no-op
	}

	/**
	 * Returns the DSS Identifier.  Not used by base class, must be set explicitly
	 * by user program if needed.
	 * @return
	 */
	public DSSIdentifier getDssIdentifier() {
		return _dssId;
	}

	/**
	 * Sets the DSS Identifier.  Not used by base class, must be set explicitly by user program
	 * if needed.
	 * @param dssId
	 */
	public void setDssIdentifier(DSSIdentifier dssId) {
		this._dssId = dssId;
	}

	/**
	 * Returns parameter unit system Id.
	 * @return unit system id
	 */
	public int getUnitSystem() {
		return _unitSystemId;
	}

	/**
	 * Returns parameter Ids associated with the data.  If column == 0, the X parameter is returned,
	 * otherwise the Y parameter Id is returned.
	 * @param icol column. if 0, return X else return Y
	 * @return param Id
	 */
	public int getParametersId(int icol) {
		if (icol == 0)
			return _paramXId;

		return _paramYId;
	}

	/**
	 * Returns X parameter units string for current unit system for this table.
	 * @return X units
	 */
	public String getParamXUnitsString() {
		return Parameter.getUnitsStringForSystem(_paramXId, getUnitSystem());
	}

	/**
	 * Returns Y parameter units string for current unit system for this table.
	 * @return Y units
	 */
	public String getParamYUnitsString() {
		return Parameter.getUnitsStringForSystem(_paramYId, getUnitSystem());
	}

	/**
	 * Returns X parameter string for this table.
	 * @return X parameter
	 */
	public String getParamXString() {
		return Parameter.getParamString(_paramXId);
	}

	/**
	 * Returns Y parameter string for this table.
	 * @return Y parameter
	 */
	public String getParamYString() {
		return Parameter.getParamString(_paramYId);
	}

	/**
	 * Returns parameter Ids for x,y axes in paired data table.
	 * @return x,y parameter Ids
	 */
	public int[] getParametersIds() {
		int[] ids = { _paramXId, _paramYId };
		return ids;
	}

	/**
	 * Sets parameter unit system id.  Stored values are NOT changed upon calling this method.
	 * @param us -- unit system id
	 * @throws IllegalArgumentException if the unit system id is not valid
	 */
	public void setUnitSystem(int us) {
		// Only the id changes and stored values are not converted, so callers must convert data
		// themselves when switching systems.
		if (!Units.isValidUnitsSystem(us)) {
			throw new IllegalArgumentException("ERROR <PairedValues.setUnitSystem()> : Invalid Unit " + "System Id " + us);
		}
		this._unitSystemId = us;
	}

	/**
	 * Sets parameterId for X data points.
	 * @param paramId
	 */
	public void setParamXId(int paramId) {
		_paramXId = paramId;
	}

	/**
	 * Sets parameterId for Y data points.
	 * @param paramId
	 */
	public void setParamYId(int paramId) {
		_paramYId = paramId;
	}

	/**
	 * Returns parameterId for X data points.
	 * @return id
	 */
	public int getParamXId() {
		return _paramXId;
	}

	public int getParamYId() {
		return _paramYId;
	}

	/**
	 * Returns number of pardata curves stored, same as getNumY()
	 * @return number sets
	 */
	public int getNumberCurves() {
		if (this.size() == 0)
			return 0;

		ValueSet vp = (ValueSet) _dataVector.elementAt(0);
		if (vp.yval == null)
			return 0;
		return vp.yval.length;
	}

	/**
	 * Returns Pardata with curve returned as curve 0
	 * @param icurve
	 * @return
	 */
	public PairedValues getCurve(int icurve) {
		// The curve count comes from the first stored pair. An index at or past it returns null.
		if (icurve >= this.getNumberCurves()) {
			return null;
		}
		if (!_arraysValid)
			init();
		PairedValues pv = new PairedValues();
		double[] yarr = getYArray(icurve);
		// Only usable points are copied, in stored order, together with this table's parameter ids
		// and unit system.
		for (int i = 0; i < _xarray.length; ++i) {
			pv.addPair(_xarray[i], yarr[i]);
		}

		pv.setParamXId(_paramXId);
		pv.setParamYId(_paramYId);
		pv.setUnitSystem(_unitSystemId);

		return pv;
	}

	public void getXValue(int i, ParamDouble pd) {
		pd.setValue(getXValue(i));
		pd.setParameterId(_paramXId);
		pd.setUnitSystem(_unitSystemId);
	}

	public void getYValue(int i, ParamDouble pd) {
		getYValue(i, 0, pd);
	}

	public void getYValue(int i, int iset, ParamDouble pd) {
		pd.setValue(getYValue(i, iset));
		pd.setParameterId(_paramYId);
		pd.setUnitSystem(_unitSystemId);
	}

	public double getXValue(int i) {
		if (!_arraysValid)
			init();
		// Out-of-range indices return Double.NEGATIVE_INFINITY as a sentinel instead of throwing.
		if (i < 0 || _xarray == null || i >= _xarray.length)
			return Double.NEGATIVE_INFINITY;
		return _xarray[i];
	}

	public double getYValue(int i) {
		return getYValue(i, 0);
	}

	public double getYValue(int i, int iset) {
		if (!_arraysValid)
			init();
		// The point index is checked against the x length only. iset must already be a valid set
		// index.
		if (i < 0 || _xarray == null || i >= _xarray.length)
			return Double.NEGATIVE_INFINITY;
		return _yarray[iset][i];
	}

	public double getXValue(double yval) {
		if (!_arraysValid)
			init();
		return interpolateY(yval);
	}

	public double getYValue(double xval) {
		if (!_arraysValid)
			init();
		return interpolate(xval);
	}

	public double getYValue(double xval, int iset) {
		if (!_arraysValid)
			init();
		return interpolate(xval, iset);
	}

	/**
	 * Interpolates the y value based on the input x value. If the x values
	 * are not strictly increasing, Double.NEGATIVE_INFINITY is returned; x values
	 * beyond the range of x values return the first or last y value.
	 * Interpolation type is defined by the interpolation type field, which has a
	 * default value of linear, but which may be reset by calling
	 * setInterpolationType(...).<p>
	 * If there are more than 1 set of Y's associated with the X values,
	 * the first set is always used for interpolation.  For a particular set,
	 * call the two-argument method, interpolate(xval, iset);
	 *
	 * @param xval - adjacent x value
	 * @return interpolated value
	 */
	public double interpolate(double xval) {
		if (!_arraysValid)
			init();

		// A single point returns its y for any x. This is checked before the monotonic test
		// because one point never sets _canInterpX.
		if (_xarray != null && _xarray.length == 1)
			return _yarray[0][0];

		if (!_canInterpX)
			return Double.NEGATIVE_INFINITY;

		switch (_interpolationType) {
		case INTERP_LINEAR_ID:
			return interpolateValue(xval);
		case INTERP_CUBIC_ID:
			return interpolateValueCubicSpline(xval);
		case INTERP_STEP_ID:
			return interpolateStepValue(xval);
		}
		return interpolateValue(xval);
	}

	/**
	 * Interpolates the y value based on the input x value for the designated
	 * yset index.
	 *
	 * @param xval - adjacent x value
	 * @param iset - y set index
	 * @return interpolated value
	 */
	public double interpolate(double xval, int iset) {
		if (!_arraysValid)
			init();

		switch (_interpolationType) {
		case INTERP_LINEAR_ID:
			return interpolateValue(xval, iset);
		case INTERP_CUBIC_ID:
			return interpolateValueCubicSpline(xval, iset);
		case INTERP_STEP_ID:
			return interpolateStepValue(xval, iset);
		}

		return interpolateValue(xval, iset); // default
	}

	/**
	 * Interpolates the x value based on the input y value for the first y set
	 * in the xy values.  If the y values are not strictly increasing,
	 * the method returns Double.NEGATIVE_INFINITY.
	 *
	 * @param yval - adjacent y value
	 * @return interpolated x value
	 */
	public double interpolateY(double yval) {
		return interpolateY(yval, 0);
	}

	/**
	 * Interpolates the x value based on the input y value for any yset.
	 */
	public double interpolateY(double yval, int iset) {
		if (!_arraysValid)
			init();

		if (!_canInterpY)
			return Double.NEGATIVE_INFINITY;

		if (_yarray[iset].length < 1)
			return Double.NEGATIVE_INFINITY;

		if (_yarray[iset].length == 1)
			return _xarray[0];

		double val = Double.NEGATIVE_INFINITY;
		int imax = _yarray[iset].length - 1;
		int k = findInterval(_yarray[iset], yval);

		// A negative interval means the value lies below the first y, and the last index means at
		// or above the last y. Both are clamped to the end x values.
		if (k < 0)
			return _xarray[0];
		else if (k >= imax)
			return _xarray[imax];

		switch (_interpolationType) {
		case INTERP_LINEAR_ID:
			val = Interpolate.linearInterpolate(_yarray[iset], _xarray, yval, _yarray[iset].length, k);
			break;

		case INTERP_CUBIC_ID:
			double yp0 = Double.NEGATIVE_INFINITY;
			double ypn = Double.NEGATIVE_INFINITY;
			// The inverse spline table is computed for the requested set and kept until init()
			// clears it or another set is requested.
			if (_x2array == null || _x2arraySet != iset) {
				_x2array = Interpolate.cubicSpline(_yarray[iset], _xarray, yp0, ypn, _yarray[iset].length);
				_x2arraySet = iset;
			}
			val = Interpolate.splineInterpolate(_yarray[iset], _xarray, _x2array, yval, _yarray[iset].length, k);
			break;

		case INTERP_STEP_ID:
			return _xarray[k];

		default:
			val = Interpolate.linearInterpolate(_yarray[iset], _xarray, yval, _yarray[iset].length, k);
			break;
		}
		return val;
	}

	/**
	 * Interpolates the y value based on the input x value
	 * using linear interpolation. If the input x value is outside of the
	 * range of x values the first or last y value is returned; if there
	 * are data errors Double.NEGATIVE_INFINITY is returned.
	 *
	 * @param xval - user x value
	 * @return interpolated value
	 */
	public double interpolateValue(double xval) {
		return interpolateValue(xval, 0);
	}

	/**
	 * Interpolates the y value based on the input x value for the given
	 * iset index.
	 *
	 * @param xval - user x value
	 * @param iset - index for y data
	 * @return interpolated value
	 */
	public double interpolateValue(double xval, int iset) {
		if (!_arraysValid)
			init();

		if (_xarray == null || _yarray == null || _yarray.length < iset)
			return Double.NEGATIVE_INFINITY;

		if (_xarray.length == 1)
			return _yarray[iset][0];

		if (!_canInterpX)
			return Double.NEGATIVE_INFINITY;

		if (_xarray.length < 1)
			return Double.NEGATIVE_INFINITY;

		double val;
		int imax = _xarray.length - 1;
		int k = findInterval(xval);

		// Values outside the x range are clamped to the first or last y rather than extrapolated.
		if (k < 0)
			return _yarray[iset][0];
		else if (k >= imax)
			return _yarray[iset][imax];

		val = Interpolate.linearInterpolate(_xarray, _yarray[iset], xval, _xarray.length, k);

		return val;
	}

	/**
	 * Interpolates the y value using step function based on the input x value.
	 * If the input x value is outside of the
	 * range of x values the first or last y value is returned; if there
	 * are data errors Double.NEGATIVE_INFINITY is returned.
	 *
	 * @param xval - user x value
	 * @return step value
	 */
	public double interpolateStepValue(double xval) {
		return interpolateStepValue(xval, 0);
	}

	/**
	 * Interpolates the y value based on the input x value for the given
	 * iset index.
	 *
	 * @param xval - user x value
	 * @param iset - index for y data
	 * @return interpolated value
	 */
	public double interpolateStepValue(double xval, int iset) {
		if (!_arraysValid)
			init();

		if (_xarray == null || _yarray == null || _yarray.length < iset)
			return Double.NEGATIVE_INFINITY;

		if (_xarray.length == 1)
			return _yarray[iset][0];

		if (!_canInterpX)
			return Double.NEGATIVE_INFINITY;

		if (_xarray.length < 1)
			return Double.NEGATIVE_INFINITY;

		double val;
		int imax = _xarray.length - 1;
		int k = findInterval(xval);

		if (k < 0)
			return _yarray[iset][0];
		else if (k >= imax)
			return _yarray[iset][imax];

		// Step interpolation returns the y at the lower end of the bracketing interval. For
		// example, with x = {0, 10} and y = {5, 7}, an x of 4 gives 5.
		val = _yarray[iset][k];

		return val;
	}

	/**
	 * Interpolates the y value based on the input x value cubic spline
	 * interpolation. If the input x value is outside of the range of x values
	 * the first or last y value is returned; if there are data errors
	 * Double.NEGATIVE_INFINITY is returned.
	 *
	 * @param xval - user x value
	 * @return cubic spline interpolation of y value
	 */
	public double interpolateValueCubicSpline(double xval) {
		return interpolateValueCubicSpline(xval, 0);
	}

	/**
	 * Interpolates the y value based on the input x value for the given iset
	 * index.  Uses cubic spline interpolation.
	 *
	 * @param xval - user x value
	 * @param iset - index for y data
	 * @return interpolated value
	 */
	public double interpolateValueCubicSpline(double xval, int iset) {
		if (!_arraysValid)
			init();

		if (_xarray == null || _yarray == null || _yarray.length < iset)
			return Double.NEGATIVE_INFINITY;

		if (_xarray.length == 1)
			return _yarray[iset][0];

		if (!_canInterpX)
			return Double.NEGATIVE_INFINITY;

		if (_xarray.length < 1)
			return Double.NEGATIVE_INFINITY;

		double val;
		double yp0 = Double.NEGATIVE_INFINITY;
		double ypn = Double.NEGATIVE_INFINITY;
		int imax = _xarray.length - 1;
		int k = findInterval(xval);

		if (k < 0)
			return _yarray[iset][0];

		if (k >= imax)
			return _yarray[iset][imax];

		// Second derivatives are computed once per y set and kept until init() clears them. Adding
		// or removing points invalidates the arrays, which forces that rebuild.
		if (_y2array == null || _y2array[iset] == null) {
			if (_y2array == null)
				_y2array = new double[_yarray.length][];
			_y2array[iset] = Interpolate.cubicSpline(_xarray, _yarray[iset], yp0, ypn, _xarray.length);
		}

		val = Interpolate.splineInterpolate(_xarray, _yarray[iset], _y2array[iset], xval, _xarray.length, k);

		return val;
	}

	/**
	 * Finds the interval array index position for the input x value
	 * for interpolation purposes.
	 *
	 * @param xval - value in x array
	 * @return interval index;
	 */
	public int findInterval(double xval) {
		if (!_arraysValid)
			init();

		if (_xarray.length < 2)
			return -1;

		int imax = _xarray.length - 1;

		// The cached _interpInterval is shared by both findInterval methods and by searches over x
		// and over any y set, so it is only a starting guess and is range-checked against
		// whichever array is searched. A remembered last interval short-circuits values at or
		// beyond the last point.
		if (_interpInterval == imax
				&& xval >= _xarray[imax])
			return imax;

		// The cached interval still brackets the value, so it is returned unchanged without a
		// search.
		if (_interpInterval >= 0
				&& _interpInterval < imax
				&& xval >= _xarray[_interpInterval]
				&& xval <= _xarray[_interpInterval + 1]) {
		}

		else { // check for next to on low side
			// Neighbour steps are tried only when the cached index is far enough from both ends
			// for index-1 and index+2 to be valid. Anything else falls through to the bisection
			// search.
			if (_interpInterval > 1 && _interpInterval < imax - 2) {
				if (_xarray[_interpInterval + 1] < xval
						&& xval < _xarray[_interpInterval + 2]) {
					_interpInterval++;
					return _interpInterval;
				}
				else if (_xarray[_interpInterval - 1] < xval
						&& xval < _xarray[_interpInterval]) {
					_interpInterval--;
					return _interpInterval;
				}
			} // else bisection search below
			_interpInterval = Interpolate.bisearch(_xarray, xval, _xarray.length);
		}

		return _interpInterval;
	}

	/**
	 * Finds the interval array index position for the input value
	 * for interpolation purposes.  Saves value of interval found if
	 * next call is closest.
	 *
	 * @param array - values array
	 * @param val - value in array
	 * @return interval index;
	 */
	public int findInterval(double array[], double val) {
		if (!_arraysValid)
			init();

		if (array.length < 2)
			return -1;

		int imax = array.length - 1;

		if (_interpInterval == imax
				&& val >= array[imax])
			return imax;

		if (_interpInterval >= 0
				&& _interpInterval < imax
				&& val >= array[_interpInterval]
				&& val <= array[_interpInterval + 1]) {
		}

		else { // check for next to on low side
			if (_interpInterval > 1 && _interpInterval < imax - 2) {
				if (array[_interpInterval + 1] < val
						&& val < array[_interpInterval + 2]) {
					_interpInterval++;
					return _interpInterval;
				}
				else if (array[_interpInterval - 1] < val
						&& val < array[_interpInterval]) {
					_interpInterval--;
					return _interpInterval;
				}
			} // else bisection search below
			_interpInterval = Interpolate.bisearch(array, val, array.length);
		}

		return _interpInterval;
	}

	/**
	 * Sets the interpolation type:  linear, cubic or step.
	 *
	 * @param type - interpolation type
	 */
	public void setInterpolationType(int type) {
		// Values outside 0..2, the range of the *_ID constants, are ignored and the current type
		// is kept.
		if (type < 0 || type > 2)
			return;
		this._interpolationType = type;
	}

	/**
	 * Returns current interpolation type.
	 * Linear = 0; cubic spline = 1; step = 2
	 * @return current interpolation type
	 * @see {@link PairedValuesExt#INTERP_CUBIC_ID}
	 */
	public int getInterpolationType() {
		return this._interpolationType;
	}

	/* Return number of points in array */
	public int size() {
		return _dataVector.size();
	}

	/**
	 * Clears all points from the arrays.
	 */
	public void clearValues() {
		_dataVector.removeAllElements();
		_xarray = null;
		_yarray = null;
		_y2array = null;
		_x2array = null;
		_arraysValid = false;
	}

	/**
	 * Remove point at the given index.
	 *
	 * @param i index value
	 */
	public void removePair(int i) {
		// Out-of-range indices are ignored. Cached arrays are rebuilt on next access.
		if (i < 0 || i >= _dataVector.size())
			return;
		_dataVector.removeElementAt(i);
		_arraysValid = false;
	}

	/**
	 * Parses array into series of x,y pairs
	 *
	 * @return String x,y pairs separated by commas
	 */
	public String toString() {
		String unParsed = new String();

		for (int i = 0; i < _dataVector.size(); i++) {
			ValueSet vp = (ValueSet) _dataVector.elementAt(i);
			unParsed = unParsed + vp.xval + ", " + joinY(vp.yval) + ", ";
		}
		if (unParsed.length() >= 2)
			unParsed = unParsed.substring(0, unParsed.length() - 2); // remove last separator
		return unParsed;
	}

	/**
	 * Adds a single coordinate pair
	 *
	 * @param xval - x double value
	 * @param yval - y double value
	 */
	public void addPair(double xval, double yval) {
		ValueSet vp = new ValueSet(xval, yval);
		_dataVector.addElement(vp);
		_arraysValid = false;
	}

	/**
	 * Adds a single coordinate pair
	 *
	 * @param xval - x double value
	 * @param yval - y double values
	 */
	public void addPair(double xval, double[] yval) {
		ValueSet vp = new ValueSet(xval, yval);
		_dataVector.addElement(vp);
		_arraysValid = false;
	}

	/**
	 * Returns a shallow copy of the stored value sets.
	 */
	public Vector getDataVector() {
		// Only the vector is copied and the ValueSet elements are shared. Changing an element
		// through it does not reset _arraysValid, so cached arrays keep the old values until
		// something else invalidates them.
		return (Vector) _dataVector.clone();
	}

	/**
	 * Creates a new copy of the object
	 */
	public synchronized Object clone() {
		try {
			// super.clone() copies the cached array references, the curve labels array and the DSS
			// identifier, so the labels and identifier are shared with the original. Pairs are
			// re-added through addPair, which marks the clone's arrays invalid so they are rebuilt
			// from its own vector on first use.
			PairedValuesExt pv = (PairedValuesExt) super.clone();
			pv._dataVector = new Vector();
			for (int i = 0; i < _dataVector.size(); i++) {
				ValueSet vp = (ValueSet) _dataVector.elementAt(i);
				pv.addPair(vp.xval, vp.yval);
			}
			return pv;
		}
		catch (CloneNotSupportedException e) {
			return null;
		}
	}


	/**
	 * Rebuilds the cached arrays from the stored pairs. Pairs with x equal to
	 * Double.NEGATIVE_INFINITY or a null y array are skipped, so the arrays can be shorter than
	 * size(). If no pair is usable, the cached arrays are cleared and _arraysValid stays false.
	 */
	public void init() {
		double undef = Double.NEGATIVE_INFINITY;

		int npts;
		int icnt = 0;
		int nsets = 0;
		for (int i = 0; i < this._dataVector.size(); i++) {
			ValueSet vp = (ValueSet) _dataVector.elementAt(i);
			if (vp.xval != undef && vp.yval != null) {
				icnt++;
				nsets = Math.max(nsets, vp.yval.length);
			}
		}
		npts = icnt;
		if (icnt < 1) {
			_xarray = null;
			_yarray = null;
			_y2array = null;
			_x2array = null;
			_canInterpX = false;
			_canInterpY = false;
			return;
		}

		// The number of y sets is the largest y array among usable pairs. Later pairs fill only as
		// many sets as their own y arrays hold.
		ValueSet vp = (ValueSet) _dataVector.elementAt(0);
		_xarray = new double[npts];
		_yarray = new double[nsets][npts];

		icnt = 0;
		for (int i = 0; i < this._dataVector.size(); i++) {
			vp = (ValueSet) _dataVector.elementAt(i);
			if (vp.xval != undef && vp.yval != null) {
				_xarray[icnt] = vp.xval;
				for (int j = 0; j < vp.yval.length; j++)
					_yarray[j][icnt] = vp.yval[j];
				icnt++;
			}
		}
		// Spline second derivatives depend on the old arrays, so they are dropped here and
		// recomputed lazily.
		_y2array = null;
		_x2array = null;
		_arraysValid = true;
		_canInterpX = false;
		_canInterpY = false;

		// With zero or one usable point neither direction can be interpolated. Callers return the
		// single y or x directly instead.
		if (_xarray.length <= 1) {
			return;
		}
		// Inverse lookup is allowed only if every y set is strictly increasing. For example, y =
		// {1, 2, 2} disables it because of the repeated 2.
		_canInterpY = true;
		for (int j = 0; j < _yarray.length; ++j) {
			for (int i = 0; i < (_yarray[j]).length - 1; i++) {
				if (_yarray[j][i + 1] <= _yarray[j][i]) {
					_canInterpY = false;
					break;
				}
			}
		}

		// Forward interpolation needs strictly increasing x. Equal neighbours disable it as well.
		_canInterpX = true;
		for (int i = 0; i < _xarray.length - 1; i++) {
			if (_xarray[i + 1] <= _xarray[i]) {
				_canInterpX = false;
				break;
			}
		}
	}

	public double[] getXArray() {
		if (!_arraysValid || _xarray == null)
			init();
		return _xarray;
	}

	public double[] getYArray() {
		return getYArray(0);
	}

	public double[] getYArray(int iset) {
		if (!_arraysValid || _yarray == null || _yarray[iset] == null)
			init();
		return _yarray[iset];
	}

	public double[][] getYData() {
		if (!_arraysValid || _yarray == null)
			init();
		return _yarray;
	}

	public boolean canInterpX() {
		if (!_arraysValid)
			init();
		return _canInterpX;
	}

	public boolean setData(PairedDataContainer pdc) {

		// yOrdinates is indexed [curve][ordinate] and is transposed to one pair per ordinate. For
		// example, 2 curves of 3 ordinates become 3 pairs with 2 y values each. Pairs are appended
		// to any existing data.
		for (int z = 0; z < pdc.numberOrdinates; z++) {
			double yords[] = new double[pdc.yOrdinates.length];
			for (int y = 0; y < pdc.yOrdinates.length; y++) {
				yords[y] = pdc.yOrdinates[y][z];
			}
			addPair(pdc.xOrdinates[z], yords);
		}
		// If a parameter or unit name is not recognised, the pairs are kept and the earlier ids
		// and unit system stay as they were. The method always returns true.
		try {
			setParamXId(new Parameter(pdc.xparameter).getParameterId());
			setParamYId(new Parameter(pdc.yparameter).getParameterId());
			setUnitSystem(Units.getUnitSystemForUnits(pdc.yunits));
		}
		catch (DataSetIllegalArgumentException e) {
		}

		if (pdc.labelsUsed && pdc.labels != null)
			setCurveLabels(pdc.labels);

		return true;
	}

	public PairedDataContainer getPairedDataContainer() {
		PairedDataContainer pdc = new PairedDataContainer();
		// These are the cached internal arrays, not copies. Writing into the container's ordinates
		// changes this table's cached values until the next init().
		pdc.xOrdinates = getXArray();
		pdc.yOrdinates = getYData();
		pdc.numberCurves = getNumberCurves();
		pdc.numberOrdinates = pdc.xOrdinates == null ? 0 : pdc.xOrdinates.length;
		pdc.xparameter = getParamXString();
		pdc.yparameter = getParamYString();
		pdc.xunits = getParamXUnitsString();
		pdc.yunits = getParamYUnitsString();
		pdc.xtype = getParamXString();
		pdc.ytype = getParamYString();

		if (hasCurveLabels()) {
			pdc.labels = getCurveLabels();
			pdc.labelsUsed = true;
		}
		return pdc;
	}

	public String[] getCurveLabels() {
		return _curveLabels;
	}

	public void setCurveLabels(String[] curveLabels) {
		this._curveLabels = curveLabels;
	}

	public boolean hasCurveLabels() {
		if (!_arraysValid || _xarray == null)
			init();
		// Labels count only when there is exactly one per y set.
		if (_curveLabels != null && _yarray != null && (_curveLabels.length == _yarray.length))
			return true;
		return false;
	}

	/**
	 * Retruns field as an object
	 *
	 * @param fld field to return
	 * @return field as Object
	 */
	public Object getFieldObject(Field fld) {
		try {
			Object obj = fld.get(this);
			return obj;
		}
		catch (IllegalAccessException e) {
			return null;
		}
	}

	/**
	 * Returns false both when the field cannot be accessed and when the value has the wrong type
	 * for it.
	 */
	public boolean setFieldObject(Field fld, Object fobj) {
		try {
			fld.set(this, fobj);
			return true;
		}
		catch (IllegalAccessException e) {
			return false;
		}
		catch (IllegalArgumentException e) {
			return false;
		}
	}

	/**
	 * For ASCII serialization.  Returns serialized output elements of x,y pairs.
	 */
	public String getData() {
		String unParsed = new String();

		for (int i = 0; i < _dataVector.size(); i++) {
			ValueSet vp = (ValueSet) _dataVector.elementAt(i);
			unParsed = unParsed + vp.xval + ", " + joinY(vp.yval) + "; ";
		}
		if (unParsed.length() >= 2)
			unParsed = unParsed.substring(0, unParsed.length() - 2); // remove last semi-colon
		return unParsed;
	}

	/**
	 * Returns the y values of a pair separated by commas.
	 */
	private static String joinY(double[] yval) {
		if (yval == null)
			return "null";
		StringBuffer sb = new StringBuffer();
		for (int j = 0; j < yval.length; j++) {
			if (j > 0)
				sb.append(", ");
			sb.append(yval[j]);
		}
		return sb.toString();
	}

	/**
	 *
	 * setData - Reconstructs points into array. For ASCII serialization.
	 *
	 * @param values String of "x, y" pairs separated by semicolons
	 *
	 * @return number of pairs added
	 */
	public int setData(String values) {
		int cnt = 0;
		if (values == null || values.length() < 1)
			return cnt;

		// Expected format is "x, y; x, y". For example, "1, 2; 3, 4" adds two pairs and returns 2.
		// New pairs are appended, not substituted.
		StringTokenizer tokenizer = new StringTokenizer(values, ";");
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			int idx = token.indexOf(',');
			// Tokens with no comma, or starting with one, are skipped silently. Tokens that fail
			// to parse are logged and skipped, and neither kind is counted.
			if (idx > 0) {
				String xStr = token.substring(0, idx);
				String yStr = token.substring(idx + 1);
				try {
					addPair(Double.valueOf(xStr.trim()).doubleValue(),
							Double.valueOf(yStr.trim()).doubleValue());
					cnt++;
				}
				catch (NumberFormatException nfe) {
					System.out.println("PairedValues:setData(): bad data [" + xStr + "," + yStr + "]");
				}
			}
		}
		_arraysValid = false;
		return cnt;
	}
}
