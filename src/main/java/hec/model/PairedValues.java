/*
 * Stores an ordered list of x/y pairs and answers lookups by position or by interpolation in
 * either direction. Pairs are appended through addPair, parseString, setData(String) or
 * setData(PairedDataContainer), and each of these paths clears _arraysValid. Readers then call
 * init() lazily, which rebuilds the parallel _xarray/_yarray from pairs whose coordinates are both
 * not NEGATIVE_INFINITY and records whether x and y each strictly increase. Interpolation finds an
 * interval with findInterval, which keeps the last index in _interpInterval, and then uses linear,
 * cubic spline or step rules according to _interpolationType. Parameter ids, unit system, DSS
 * identifier and curve label describe the data but take no part in the arithmetic.
 */
package hec.model;

import hec.data.DataSetIllegalArgumentException;
import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.data.Units;
import hec.io.AsciiSerializable;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import rma.util.RMAIO;
import rma.util.rmaTokenizer;

/**
 The PairedValues class is a vector of ValuePair objects.
 */

public class PairedValues implements AsciiSerializable, Cloneable{

  /**
   * ValuePair objects in insertion order; no sorting is ever done, so init's increasing checks
   * depend on the order pairs were added in.
   */
  Vector _dataVector = new Vector();
  public static final String INTERP_LINEAR = "Linear";
  public static final String INTERP_CUBIC = "Cubic";
  public static final String INTERP_STEP = "Step";
  /**
   * These ids are the only values setInterpolationType accepts, and each is the position of its
   * name in INTERP_STRINGS, e.g. INTERP_STRINGS[INTERP_STEP_ID] is "Step".
   */
  public static final int INTERP_LINEAR_ID = 0;
  public static final int INTERP_CUBIC_ID = 1;
  public static final int INTERP_STEP_ID = 2;
  public static final String [] INTERP_STRINGS =
    {INTERP_LINEAR,INTERP_CUBIC,INTERP_STEP};

  // transients
  transient boolean _arraysValid = false;
  /**
   * Set true by init only when at least two pairs are kept and x strictly increases; while false,
   * the x-based interpolation methods return NEGATIVE_INFINITY.
   */
  transient boolean _canInterpX = false;
  /**
   * Same rule as _canInterpX but for y, and it gates interpolateY.
   */
  transient boolean _canInterpY = false;
  /**
   * _xarray and _yarray are always built together by init with equal length, so one length check
   * covers both.
   */
  transient double[] _xarray = null;
  transient double[] _yarray = null;
  /**
   * Cached spline second derivatives of y over x, built on the first cubic lookup and dropped by
   * init and clearValues.
   */
  transient double[] _y2array = null;
  /**
   * Cached spline second derivatives of x over y for the inverse cubic lookup.
   */
  transient double[] _x2array = null;

  /**
   * -2 means nothing cached; both findInterval overloads read and overwrite this one index,
   * whether they search the x array or the y array.
   */
  transient int _interpInterval = -2; // interpolation interval index (lo)

  /**
   * Starts as linear; setInterpolationType leaves it unchanged for out-of-range ids.
   */
  int _interpolationType = INTERP_LINEAR_ID;
  int _unitSystemId = 0;
  /**
   * Integer.MIN_VALUE marks an id that was never set.
   */
  int _paramXId = Integer.MIN_VALUE;
  int _paramYId = Integer.MIN_VALUE;
  /**
   * _datum, _shift and _offset are only stored and returned; nothing in this class uses them in a
   * calculation.
   */
  transient double _datum = -3.4028234663852886E38;
  transient double _shift = -3.4028234663852886E38;
  transient double _offset = -3.4028234663852886E38;
  /**
   * One-element array; only index 0 is ever read or written.
   */
  transient String [] _curveLabels = new String[1];
  /**
   * Stays null until setDssPathName or setDssIdentifer runs; the DSS getters then return null, and
   * init's messages print "null".
   */
  DSSIdentifier _dssId = null;


public PairedValues()
{
    
}

public int getUnitSystem()
{
    return _unitSystemId;
}

public String getDssPathName()
{
    if(_dssId == null)return null;
    return _dssId.getDSSPath();
}

public String getDssFileName()
{
    if(_dssId == null)return null;
    return _dssId.getFileName();
}

public void setDssPathName(String pathName){
    // Creating the identifier on demand lets a path be set without first supplying a
    // DSSIdentifier.
    if(_dssId==null)_dssId = new DSSIdentifier();
    _dssId.setDSSPath(pathName);
}

public DSSIdentifier getDssIdentifer(){return _dssId;}

public void setDssIdentifer(DSSIdentifier dssId){_dssId = dssId;}
  
public String getParamXUnitsString(){
    // The result depends on both the parameter id and the current unit system, so changing either
    // changes the string.
    return Parameter.getUnitsStringForSystem(_paramXId, getUnitSystem());
}

public String getParamYUnitsString(){
    return Parameter.getUnitsStringForSystem(_paramYId, getUnitSystem());
}

public String getParamXString(){
    return Parameter.getParamString(_paramXId);
}

public String getParamYString(){
    return Parameter.getParamString(_paramYId);
}

public int[] getParametersIds(){
  int val[] = {_paramXId, _paramYId};
  return val;
}

public void setUnitSystem(int us)
{
   // The check runs before the assignment, so an invalid id throws and leaves the previous unit
   // system in place.
   if(!Units.isValidUnitsSystem(us))
   throw new IllegalArgumentException
        ("ERROR <PairedValues.setUnitSystem()> : Invalid Unit System Id "+
        us);
   _unitSystemId = us;
}

public void setParamXId(int paramId)
{_paramXId = paramId;}

public void setParamYId(int paramId)
{_paramYId = paramId;}

public int getParamXId()
{return _paramXId;}

public int getParamYId()
{return _paramYId;}

public void getXValue(int i, ParamDouble pd)
{
  // Fills a holder supplied by the caller and tags it with the x parameter and unit system, so the
  // value carries its own meaning.
  pd.setValue(getXValue(i));
  pd.setParameterId(_paramXId);
  pd.setUnitSystem(_unitSystemId);
}

public void getYValue(int i, ParamDouble pd)
{
  pd.setValue(getYValue(i));
  pd.setParameterId(_paramYId);
  pd.setUnitSystem(_unitSystemId);
}

public double getXValue(int i)
{
  if(!_arraysValid) init();
  // The index counts only the pairs init kept, so it can differ from the vector index when
  // undefined pairs were dropped. An out-of-range index returns NEGATIVE_INFINITY.
  if(i >= 0 && i < _xarray.length) return _xarray[i];
  else return Double.NEGATIVE_INFINITY;
}

public double getYValue(int i)
{
  if(!_arraysValid) init();
  // The bound is checked against _xarray because init always gives both arrays the same length.
  if(i >= 0 && i < _xarray.length) return _yarray[i];
  else return Double.NEGATIVE_INFINITY;
}

/**
 * Overload resolution matters: an int argument selects the index lookup above, while a double
 * argument selects this inverse interpolation.
 */
public double getXValue(double yval)
{
  return interpolateY(yval);
}

public double getYValue(double xval)
{
  return interpolate(xval);
}

/**<P>
  <CW>value = data.interpolate(x_value)</CW><BR><P>
  Interpolates using the current interpolation type.
  @param xval the x value
  @return the interpolated y value.
*/
public double interpolate(double xval)
{
  // The validity checks live in each helper; this method only picks which helper to call by type.
  if(!_arraysValid) init();
  double val = 0;
  // linear, cubic, step
  switch(_interpolationType)
  {
      case INTERP_LINEAR_ID:
        val = interpolateValue(xval);
        break;
      case INTERP_CUBIC_ID:
        val = interpolateValueCubicSpline(xval);
        break;
      case INTERP_STEP_ID:
        val = interpolateStepValue(xval);
        break;
      // Any other stored type falls back to linear interpolation.
      default:
        val = interpolateValue(xval);
  }
  return val;
}
/**returns the X value interpolated from a given y value
  if numeric extrapolation is needed, the nearest numeric limit is returned
  if a point cannot be interpolated, NEGATIVE_INFINITY is returned.
  NEGATIVE_INFINITY is also returned for null x or y arrays and zero length data
*/
public double interpolateY(double yval)
{
  if(!_arraysValid) init();
  if(_xarray == null || _yarray == null) return Double.NEGATIVE_INFINITY;
  if (_yarray.length < 1) return Double.NEGATIVE_INFINITY;
  // A single point returns its only x without checking that y increases.
  if (_yarray.length == 1) return _xarray[0];
  // Inverse lookup needs strictly increasing y; with y = {1,2,2} init clears _canInterpY and every
  // call lands here.
  if (!_canInterpY) return Double.NEGATIVE_INFINITY;

  // Float.NEGATIVE_INFINITY widens to the same double value as Double.NEGATIVE_INFINITY.
  double val = Float.NEGATIVE_INFINITY;
  int imax = _yarray.length-1;
  // This overload searches _yarray but shares the cached interval with x lookups.
  int k = findInterval(_yarray, yval);
  // Out-of-range results are clamped to the end points instead of extrapolated.
  if (k < 0) return _xarray[0];
  if (k >= imax) return _xarray[imax];

  // linear, cubic, step
  switch(_interpolationType)
  {
    case INTERP_LINEAR_ID:
      val = Interpolate.linearInterpolate(_yarray, _xarray, yval,
                _yarray.length, k);
      break;
    case INTERP_CUBIC_ID:
      double yp0 = Float.NEGATIVE_INFINITY;
      double ypn = Float.NEGATIVE_INFINITY;
      // The spline is built once with y as the abscissa and reused until init rebuilds the arrays.
      if(_x2array == null)_x2array=Interpolate.cubicSpline(_yarray,_xarray,yp0,ypn,_yarray.length);
      val = Interpolate.splineInterpolate(_yarray, _xarray, _x2array, yval,
                _yarray.length, k);
      break;
    case INTERP_STEP_ID:
             // Step returns the x at the lower end of the interval; with y = {10,20,30}, x =
             // {1,2,3} and interval 1, the result is 2.
             return _xarray[k];
    default:
      val = Interpolate.linearInterpolate(_yarray, _xarray, yval,
                _yarray.length, k);
  }
  return val;
}

public double interpolateValue(double xval){
  if(!_arraysValid) init();
  if(_xarray == null || _yarray == null) return Double.NEGATIVE_INFINITY;
  if (_xarray.length < 1) return Double.NEGATIVE_INFINITY;
  // A single pair gives a constant curve that returns its y for any x.
  if (_xarray.length == 1) return _yarray[0];
  if (!_canInterpX) return Double.NEGATIVE_INFINITY;

  int imax = _xarray.length - 1;
  int k = findInterval(xval);
  // Below the first interval the first y is held, and at or past the last point the last y is
  // held; no extrapolation is done.
  if (k < 0) return _yarray[0];
  if (k >= imax) return _yarray[imax];
  double val = Interpolate.linearInterpolate(_xarray, _yarray, xval,
            _xarray.length, k);
  return val;
}

public double interpolateStepValue(double xval){
  if(!_arraysValid) init();
  if(_xarray == null || _yarray == null) return Double.NEGATIVE_INFINITY;
  if (_xarray.length < 1) return Double.NEGATIVE_INFINITY;
  if (_xarray.length == 1) return _yarray[0];
  if (!_canInterpX) return Double.NEGATIVE_INFINITY;

  int imax = _xarray.length - 1;
  int k = findInterval(xval);
  if (k < 0) return _yarray[0];
  if (k >= imax) return _yarray[imax];
  // The lower point's y is held across the whole interval; with x = {0,10}, y = {5,7}, xval 9
  // lands in interval 0 and returns 5.
  double value = _yarray[k];
  return value;
}

public double interpolateValueCubicSpline(double xval){
  if(!_arraysValid) init();
  if(_xarray == null || _yarray == null) return Double.NEGATIVE_INFINITY;
  if (_xarray.length < 1) return Double.NEGATIVE_INFINITY;
  if (_xarray.length == 1) return _yarray[0];
  if (!_canInterpX) return Double.NEGATIVE_INFINITY;

  int imax = _xarray.length - 1;
  int k = findInterval(xval);

  if (k < 0) return _yarray[0];
  if (k >= imax) return _yarray[imax];

  double yp0 = Float.NEGATIVE_INFINITY;
  double ypn = Float.NEGATIVE_INFINITY;
  // The second derivatives depend only on the arrays, so they are computed once per init rather
  // than on every call.
  if(_y2array == null)_y2array=Interpolate.cubicSpline(_xarray,_yarray,yp0,ypn,_xarray.length);
  double value = Interpolate.splineInterpolate(_xarray, _yarray, _y2array,
          xval, _xarray.length, k);

  return value;
}

public int findInterval(double xval)
{ // given an x value, return the interpolation interval index (lo)
  // = -1 fewer than two entries in arrays, or x value less than min x in arrays
  // = n-1 x value greater than the max x in arrays, n = array length
  // = 0...n-1 interval index in which xval lies

  if(!_arraysValid) init();

  // With fewer than two points there is no interval, and the cache is left untouched.
  if (_xarray.length < 2) return -1;

  int imax = _xarray.length-1;
  // these are optimizations
  if (_interpInterval == imax && xval >= _xarray[imax]) return imax;
  // Fast path when xval still lies in the interval the previous call returned.
  if (_interpInterval >= 0 && _interpInterval < imax &&
     xval >= _xarray[_interpInterval] && xval <= _xarray[_interpInterval+1])
    return _interpInterval;
  // the bounds below keep the neighbouring interval checks inside the array
  if (_interpInterval > 1 && _interpInterval < imax - 2)
  {
     // These checks try the next interval up or down. The strict comparisons send values exactly
     // on a boundary on to the full search.
     if (_xarray[_interpInterval+1] < xval && xval < _xarray[_interpInterval+2])
     {
        return ++_interpInterval;
     }
     else if (_xarray[_interpInterval-1] < xval && xval < _xarray[_interpInterval])
     {
        return --_interpInterval;
     }
  }
  // Full binary search; its result becomes the cached interval for the next call.
  _interpInterval = Interpolate.bisearch(_xarray, xval, _xarray.length);

  return _interpInterval;
}

public int findInterval(double [] array, double val)
{ // given a val, return the interpolation interval index (lo)
  // = -1 fewer than two entries in array, or value less than min in array
  // = n-1 value greater than the max in array, n = array length
  // = 0...n-1 interval index in which val lies

  if(!_arraysValid) init();

  // Every fast path below bounds the cached index by this array's own length and values, so an
  // index left from the other array, or from before init, is used only when it actually brackets
  // val.
  if (array.length < 2) return -1;

  int imax = array.length-1;
  // these are optimizations
  if (_interpInterval == imax && val >= array[imax]) return imax;
  if (_interpInterval >= 0 && _interpInterval < imax &&
     val >= array[_interpInterval] && val <= array[_interpInterval+1])
    return _interpInterval;
  // the bounds below keep the neighbouring interval checks inside the array
  if (_interpInterval > 1 && _interpInterval < imax - 2)
  {
     if (array[_interpInterval+1] < val && val < array[_interpInterval+2])
     {
        return ++_interpInterval;
     }
     else if (array[_interpInterval-1] < val && val < array[_interpInterval])
     {
        return --_interpInterval;
     }
  }
  _interpInterval = Interpolate.bisearch(array, val, array.length);

  return _interpInterval;
}

public int parseString(String param)
{
  // Tokens alternate x, y; "1, 2, 3, 4" appends (1,2) and (3,4) to any existing pairs.
  rmaTokenizer token = new rmaTokenizer(param,",");
  int icnt = 0;
  ValuePair valpair = null;

  for(;;) try
  {
  // Running out of tokens throws NoSuchElementException, which is the loop's normal exit.
  String valstr = ((String) token.nextToken()).trim();

  if((icnt % 2) == 0)
  {
    valpair = new ValuePair();
    valpair.xval = RMAIO.parseDouble(valstr);
    // An x that parses to NEGATIVE_INFINITY ends parsing at once, and the remaining tokens are
    // ignored.
    if(valpair.xval == Double.NEGATIVE_INFINITY) break;
  }
  else if(valpair != null)
  {
    valpair.yval = RMAIO.parseDouble(valstr);
    // A y that parses to NEGATIVE_INFINITY drops only this pair; parsing goes on with the next x.
    if(valpair.yval != Double.NEGATIVE_INFINITY)
    {
     _dataVector.addElement(valpair);
     _arraysValid = false;
    }
    valpair = null;
  }
  icnt += 1;
  }catch(NoSuchElementException e){break;}

  // This counts tokens consumed halved, not pairs stored, so pairs rejected for a bad y are still
  // counted.
  return icnt/2;
}

public void setInterpolationType(int type)
{
  // Changing the type does not invalidate the arrays; each method builds its own spline cache on
  // first use.
  if (type >= 0 && type <= 2) _interpolationType = type;
}
public int getInterpolationType()
{return _interpolationType;}

/**
 * Counts every stored pair, including those with undefined coordinates that init drops, so it can
 * exceed getXArray().length.
 */
public int size(){return _dataVector.size();}

public void clearValues()
{
  _dataVector.removeAllElements();
  _xarray = null;
  _yarray = null;
  _y2array = null;
  _x2array = null;
  // Nulling the spline caches and clearing the flag forces a full rebuild on the next read.
  _arraysValid = false;
}


public int getPairCount(){
  if(_dataVector == null) return -1;
  return _dataVector.size();
}

public ValuePair getValuePair(int i){
  if(_dataVector == null || _dataVector.size() < 1)
    return null;
  if(i < 0 || i >= _dataVector.size())
    return null;
  // Returns the stored pair itself; editing its fields does not clear _arraysValid, so cached
  // arrays keep the old values until another mutating call here.
  return (ValuePair)_dataVector.elementAt(i);
}

public ValuePair getLastValuePair(){
  if(_dataVector == null || _dataVector.size() < 1)
    return null;
  return (ValuePair)_dataVector.lastElement();
}

public void removePair(int i){
  if(i < 0 || i >= _dataVector.size())
    return;
  _dataVector.removeElementAt(i);
  _arraysValid = false;
}

public String toString()
{
  String unParsed = new String();

  for(int i = 0; i < _dataVector.size(); i++)
  {
      ValuePair vp = (ValuePair) _dataVector.elementAt(i);

      // Produces "x, y, x, y", the format parseString reads; (1,2),(3,4) gives "1.0, 2.0, 3.0,
      // 4.0", and an empty list gives "".
      unParsed = unParsed + vp.xval+", "+vp.yval+", ";
  }
  if(unParsed.length() >= 2)
    unParsed = unParsed.substring(0,unParsed.length()-2);

  return unParsed;
}

public void addPair(double xval, double yval){
    ValuePair vp = new ValuePair();
    vp.xval = xval;
    vp.yval = yval;
    _dataVector.addElement ( vp );
    _arraysValid = false;
}

public Vector getDataVector()
{
    // Only the vector is copied; its ValuePair elements are the same objects as in this instance.
    return (Vector)_dataVector.clone();
}

public synchronized Object clone(){

    try{
        // super.clone copies every field by value, so the clone shares _curveLabels and _dssId
        // with the original.
        PairedValues pv = (PairedValues)super.clone();

        // Fresh ValuePair objects make the clone's data independent, and addPair marks the clone's
        // arrays for rebuild whenever at least one pair exists.
        pv._dataVector = new Vector();

        for (int i = 0; i < _dataVector.size(); i++)
        {
            ValuePair vp = (ValuePair) _dataVector.elementAt(i);

            pv.addPair(vp.xval, vp.yval);
        }

     return pv;
    }
 catch(CloneNotSupportedException e){
    // The class implements Cloneable, so this branch is not reached through super.clone here.
    return null;
}
}

public java.util.List init(){
  // Returns null when the data has no problem, and otherwise a list of readable messages.
  List initializationMessages = null;
  double undef = Double.NEGATIVE_INFINITY;
  int icnt = 0;
  for (int i = 0; i < _dataVector.size(); i++)
  {
    ValuePair vp = (ValuePair) _dataVector.elementAt(i);
    // Pairs with either coordinate undefined are skipped; (1,2),(NEG_INF,3),(4,5) yields x =
    // {1,4}, y = {2,5}.
    if(vp.xval != undef && vp.yval != undef)
        icnt++;
  }
  int npts = icnt;

  _xarray = new double[npts];
  _yarray = new double[npts];

  icnt = 0;
  for (int i = 0; i < _dataVector.size(); i++)
  {
    ValuePair vp = (ValuePair) _dataVector.elementAt(i);
    if(vp.xval != undef && vp.yval != undef)
    {
        _xarray[icnt] = vp.xval;
        _yarray[icnt] = vp.yval;
        icnt++;
    }
  }
  // New arrays make any cached spline stale.
  _y2array = null;
  _x2array = null;
  // The arrays are marked valid before the checks, so an early return leaves them in use with both
  // interpolation flags false.
  _arraysValid = true;
  _canInterpX = false;
  _canInterpY = false;
  // One or zero points produce a single message and skip the monotonic checks; the interpolation
  // methods handle these lengths before reading the flags.
  if(_xarray.length == 1){
    String s = "Paired Values error, only 1 x value for "+
      getDssFileName()+":"+getDssPathName()+".";
    if(initializationMessages == null)
      initializationMessages = new ArrayList();
    initializationMessages.add(s);
    return initializationMessages;
  }
  if(_xarray.length < 1){
    String s = "Paired Values error, no x values for "+getDssFileName()+":"+
      getDssPathName()+".";
    if(initializationMessages == null)
      initializationMessages = new ArrayList();
    initializationMessages.add(s);
    return initializationMessages;
  }
  _canInterpY = true;
  for(int yi=0; yi<_yarray.length-1; yi++){
    // Equal neighbours fail too, so y must strictly increase; only the first failure is reported.
    if(_yarray[yi+1] <= _yarray[yi]){
      _canInterpY = false;
      String s = "Paired Values error, y values do not uniformly increase for "+
        getDssFileName()+":"+getDssPathName()+".";
      if(initializationMessages == null)
        initializationMessages = new ArrayList();
      initializationMessages.add(s);
      break;
    }
  }
  // This check runs even when the y check failed, so the list can hold two messages.
  _canInterpX = true;
  for(int xi=0; xi<_xarray.length-1; xi++){
    if(_xarray[xi+1] <= _xarray[xi]){
      _canInterpX = false;
      if(initializationMessages == null)
        initializationMessages = new ArrayList();
      String s = "Paired Values error, x values do not uniformly increase for "+
        getDssFileName()+":"+getDssPathName()+".";
      initializationMessages.add(s);
      break;
    }
  }
  return initializationMessages;
}

public double []getXArray()
{
  if(!_arraysValid || _xarray == null) init();
  // Returns the internal array, not a copy; writing into it changes later interpolation results.
  return _xarray;
}

public double []getYArray()
{
  if(!_arraysValid || _yarray == null) init();
  return _yarray;
}

public boolean canInterpX(){
  if(!_arraysValid)
    init();
  return _canInterpX;
}

public boolean canInterpY(){
  if(!_arraysValid)
    init();
  return _canInterpY;
}

public boolean setData(PairedDataContainer pdc){
    int xprec = pdc.xprecision;
    int yprec = pdc.yprecision;
    // A precision of 0 or -1 keeps the raw ordinates; any other value rounds x and y to their own
    // precisions.
    if(xprec == 0 || xprec == -1)
    {
        // Only the first curve, yOrdinates[0], is read, and the pairs are appended to any already
        // held.
        for(int z=0; z<pdc.numberOrdinates; z++)
            addPair(pdc.xOrdinates[z], pdc.yOrdinates[0][z]);
    }
    else
    {
        for(int z=0; z<pdc.numberOrdinates; z++)
            addPair(rma.util.RMAIO.round(pdc.xOrdinates[z], xprec), 
                    rma.util.RMAIO.round(pdc.yOrdinates[0][z], yprec));
    }
    // When the parameter or unit lookup fails, the pairs added above stay in place.
    try{
        setParamXId(new Parameter(pdc.xparameter).getParameterId());
        setParamYId(new Parameter(pdc.yparameter).getParameterId());
        setUnitSystem(Units.getUnitSystemForUnits(pdc.yunits));
    }
    catch(DataSetIllegalArgumentException e){
    }
    catch(IllegalArgumentException e){
        // An invalid unit system returns false after printing a warning.
        System.out.println("\n\n*****  WARNING!  *****");
        System.out.println("UNDEFINED UNITS in - "+pdc.fullName+
                           " from file - "+pdc.fileName);
        System.out.println("\n");
        return false;
    }
    // Only the first label is taken, matching the single slot in _curveLabels.
    if(pdc.labelsUsed && pdc.labels != null){
        setCurveLabel(pdc.labels[0]);
    }
    return true;
}

  public void setCurveLabel(String curveLabel){_curveLabels[0] = curveLabel;}

  public String getCurveLabel(){
      if(_curveLabels == null)
          return "";
      // Returns null when no label was ever set, because slot 0 starts null.
      return _curveLabels[0];
  }

  public boolean hasCurveLabel(){
      if(_curveLabels == null || _curveLabels.length <= 0 || _curveLabels[0] == null || _curveLabels[0].length() <= 0)
        return false;
      return true;
  }

  public void setDatum(double datum){_datum = datum;}
  public double getDatum(){return _datum;}
  /**
   * The datum is tagged with the x parameter id.
   */
  public void getDatum(ParamDouble pd){
    pd.setValue(_datum);
    pd.setUnitSystem(getUnitSystem());
    pd.setParameterId(getParamXId());
  }
  public void setDatum(ParamDouble pd){_datum = pd.getValue();}
  public void setShift(double shift){_shift = shift;}
  public double getShift(){return _shift;}
  public void setOffset(double offset){_offset = offset;}
  public double getOffset(){return _offset;}

  /** Returns the value of the given field of this object, or null if it
    cannot be accessed. */
  public Object getFieldObject(Field fld)
  {
    try{
      // Reflective access bypasses the mutators, so replacing _dataVector this way does not clear
      // _arraysValid.
      Object obj = fld.get( this );
      return obj;
    }
    catch(IllegalAccessException e){return null;}
  }

  /** Sets the given field of this object.  Returns false if the field
    cannot be set. */
  public boolean setFieldObject(Field fld, Object fobj)
  {
    try{
      fld.set(this, fobj );
      return true;
    }
    catch(IllegalAccessException e){ return false; }
    catch(IllegalArgumentException e){ return false; }
  }

  public String getData()
  {
      String unParsed = new String();
      
      for(int i = 0; i < _dataVector.size(); i++)
      {
          ValuePair vp = (ValuePair) _dataVector.elementAt(i);
          
          // Produces "x, y; x, y", the format setData(String) reads; (1,2),(3,4) gives "1.0, 2.0;
          // 3.0, 4.0".
          unParsed = unParsed + vp.xval+", "+vp.yval+"; ";
      }
      if(unParsed.length() >= 2)
        unParsed = unParsed.substring(0,unParsed.length()-2);
      
      return unParsed;
  }
  
  public int setData(String values){
    int cnt = 0;
    if(values != null && values.length() >= 1){
      // Pairs are split on ';' and then at the first comma inside each token.
      StringTokenizer toker = new StringTokenizer(values, ";");
      while(toker.hasMoreTokens()){
        String token = toker.nextToken();
        int idx = token.indexOf(',');
        // A token with no comma, or with a comma in first position, is skipped without a message.
        if(idx > 0){
          String xStr = token.substring(0, idx);
          String yStr = token.substring(idx+1);
          try{
            addPair(Double.valueOf(xStr.trim()).doubleValue(), Double.valueOf(yStr.trim()).doubleValue());
            cnt++;
          }catch(NumberFormatException nfe){
            // A bad number skips only this pair, and it is not counted in the result.
            System.out.println("PairedValues:setData(): bad data ["+xStr+","+yStr+"]");
          }
        }
      }
      _arraysValid = false;
      return cnt;
    }
    return cnt;
  }

}
