package hec.gfx2d;

import hec.csinterface.BaseDSSManager;
import hec.data.DataSetIllegalArgumentException;
import hec.data.Parameter;
import hec.data.Units;
import hec.geometry.WorldPt;
import hec.geometry.WorldRect;
import hec.heclib.util.Unit;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.intArrayContainer;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;
import hec.lang.DSSPathString;

import java.rmi.RemoteException;

import rma.util.RMAConst;

/**
 * SimpleDSSTimeseries
 * Simple example class for loading time series vectors from DSS.
 * This example shows how a Map object can hold only a handle to a cId, along
 * with other display information needed to draw the object.  Note that
 * even if the dss is unused, and the (big) data contained in the dss file
 * is marked for garbage collecting, the handle stays around use up a small
 * amount of memory, and the displayable attributes can be changed without
 * having to reload then hold the entire record.
 *
 */
public class SimpleDSSTimeSeries extends SimpleDSSData
    implements G2dObject
{
    /**
     * Transient object holds dss vector values loaded from dss file.
     * Marked as transient because it should not be serialized with other
     * object attributes.
     */
    protected transient TimeSeriesContainer _dssArray  = null;
    /**
     * Receives the values array on a successful load; ydata refers to the same array.
     */
    protected transient intArrayContainer _timeArray  = new intArrayContainer();
    protected transient doubleArrayContainer _dataArray  = new doubleArrayContainer();
    /**
     * Public arrays read by the glyph. The constructor fills them with a placeholder wave, and
     * load replaces them with the record's arrays.
     */
    public int[] tdata;
    public double[] ydata;
    /**
     * startIdx..endIdx (inclusive) is the range getBounds scans; it skips leading and trailing
     * missing values.
     */
    public int startIdx;
    public int endIdx;

    public String xtype;
    public String ytype;

    /**
     * Set only at the end of a complete load; while false, load and getTimeSeriesContainer retry
     * the read.
     */
    boolean _loaded = false;  // set when data loaded
    
  /**
   * Constructor for SimpleDSSTimeSeries
   * Call this with the DSS identifier of a time series record.
   * Sets up the object data, then calls load to get the data from
   * the record.
   */
  public SimpleDSSTimeSeries(BaseDSSManager dssman, DSSIdentifier dssId)
  {
    super(dssman, dssId);

    // a bogus x,y is setup before load is called so getBounds
    // will work more simply.

    String sa[] = DSSPathString.parsePathname(dssId.getDSSPath());
    // parsePathname can return null; otherwise the name joins parsed elements 1, 5, 2 and 4, in
    // that order, with dots.
    if(sa != null)
      name = sa[1] + "." + sa[5] + "." + sa[2] + "." + sa[4];
    else
      name =  "Time-Series";

    xunits = "min";
    xtype  =  "time";
    yunits = "yunits";
    ytype  = "ytype";

    DSSPathString pathstr = new DSSPathString(dssId.getDSSPath());
    // Replaces the placeholder at once; load later overwrites it with the record's own units.
    yunits = pathstr.getCPart();

    // Placeholder of 100 points kept if the read fails, so getBounds still has data. With
    // amplitude 5, one full cycle spans 40 samples, e.g. i=10 gives 5.0 and i=20 gives 0.
    tdata    = new int[100];
    ydata    = new double[100];
    startIdx  = 0;
    endIdx    = 99;

    // sin wave dummy data
    for(int i = 0; i < 100; i++)
    {
      tdata[i] = i;
      ydata[i] = 5.0*Math.sin( Math.PI*i/20.0);
    }
    // Runs last so a failed read leaves the placeholder arrays and units in place.
    load();
  }

  /**
   * Returns the number of x,y pairs in this object
   */
  public int size()
  {
    // Counts only loaded values; the placeholder wave reports 0, so getNearestDataPt returns null
    // for it.
    if (_dssArray == null) return 0;
    else
      return _dssArray.numberValues;
  }

  /**
   * Returns the X Axis name; the x axis is in time.
   */
  public String getXAxisName() { return "Minutes"; }

  /**
   * Returns the Y Axis name
   */
  public String getYAxisName()
  {
    // The parameter label is used only when both a unit system and a parameter id were found by
    // load; otherwise the raw units string.
    if(getUnitSystem() != 0 &&
      getYParameterId() != -1)
    {
      return Parameter.getParamString(getYParameterId())
          +" (" + "%S" + ")";
    }
    return yunits;
  }

  /// data is in time
  @Override
public int getXAxisType()
  {
    // 1 marks a time axis.
    return 1;
  }

  /// return series type
  @Override
public int getYAxisType(){ return 0; }

  /**
   * Loads the time series data from the DSS record into memory.
   * Called to force DSS to read the data and get it into memory.
   */
  public void load()
  {
      // A record is read at most once per object; later calls return immediately.
      if (_loaded) return;
    if (_dssManager != null && _dssId != null)
    {
      String fullPathname = _dssId.getFileName() + "::" + _dssId.getDSSPath();
      // Cleared so that a failed or empty read leaves size() at 0.
      _dssArray = null;

      try
      {
          _dssArray = _dssManager.readTS(_dssId, false);
      }
      catch (RemoteException re)
      {
          System.out.println("Error in SimpleDSSTimeSeries with DSSManager  " + re);
          // Returns with _loaded still false, so the next call tries again.
          return;
      }

      if(_dssArray != null && _dssArray.times != null && _dssArray.values != null)
      {
        // copy the data out and save unit and type
          _dataArray.array = _dssArray.values;
          // tdata and ydata refer to the container's arrays rather than copying them, so changes
          // through either are seen by both.
          ydata = _dssArray.values;
        _timeArray.array = _dssArray.times;
        tdata = _dssArray.times;
        bounds = null;

        // cut off all _dssUndefined values.  If these are graphed, then
        // the graphics auto scaling really messes up.  In particular, the
        // _dssUndef value effects the starting and ending points

        startIdx = 0;
        // If every value is missing, neither scan moves these, and the whole array is kept.
        endIdx = tdata.length-1;

        for(int ii = 0; ii < tdata.length; ii++)
        {
          double dy = ydata[ii];
          // Values equal to any of these three markers count as missing for the start and end
          // scans.
          if(dy != -Float.MAX_VALUE && dy != -Double.MIN_VALUE
             && dy != Double.NEGATIVE_INFINITY)
          {
              startIdx = ii;
              break;
          }
        } //for

        for(int ii = tdata.length-1; ii >= 0; ii--)
        {
          double dy = ydata[ii];
          if(dy != -Float.MAX_VALUE && dy != -Double.MIN_VALUE
             && dy != Double.NEGATIVE_INFINITY)
          {
            endIdx = ii;
            break;
          }
        } //for

        // Units and type are taken before the empty check, so they change even when the record has
        // no values.
        yunits = _dssArray.units;
        ytype = _dssArray.type;
        System.out.println("Read " + _dssArray.numberValues + " values for " + fullPathname);

        // An empty record leaves _loaded false, and endIdx is -1 for zero-length arrays.
        if(_dssArray.numberValues <= 0)
        {
            System.out.println("No data found for " +
              fullPathname);
            return;
        }
        // "FEET" is normalized before the alias lookup, which then maps it to its canonical form
        // if known.
        if(yunits.equalsIgnoreCase("FEET")) yunits = "ft";
        if( Units.getUnitsForAlias(yunits) != null)
          yunits = Units.getUnitsForAlias(yunits);

        if( _dssArray.timeZoneID != null)
        {
            // Only a non-empty zone id sets the offset. Integer division truncates, e.g. -18000000
            // ms gives -5 h, and 19800000 ms (5.5 h) gives 5.
            if( !_dssArray.timeZoneID.equals(""))
            {
                // raw offset is in milliseconds, gmt offset in hours
                super.setGmtOffset(_dssArray.timeZoneRawOffset/3600000);
            }
        }

        // parameter ID must be set after the unit has been set
        try
        {
            // An unknown parameter is logged and loading continues; an id of -1 leaves the y
            // parameter unset.
            Parameter param = new Parameter(_dssArray.parameter);
            int paramId = param.getParameterId();
            if(paramId != -1)
                setYParameterId(paramId);
        }
        catch(DataSetIllegalArgumentException e)
        {
          System.out.println("--------------------------------------------------------------------------");
          System.out.println("Invalid Parameter in SimpleDSSTimeSeries.load() "+e.getMessage());
          System.out.println("Will continue using UNDEFINED parameter");
          System.out.println("--------------------------------------------------------------------------");
        }

        // 1 = English, 2 = SI
        String units = Units.getUnitsForAlias(_dssArray.units);
        // Looks up the raw record units, not the normalized yunits. English is checked first, so
        // units in both lists become English; units in neither leave the unit system unchanged.
        if(units != null)
        {
            String[] unitsList = Unit.getUnitsForSystem("English");
            boolean foundInEnglish = false;
            for(int i=0; unitsList!=null && i<unitsList.length; i++)
            {
                if(unitsList[i].equalsIgnoreCase(units))
                {
                    setUnitSystem(1);
                    foundInEnglish = true;
                    break;
                }
            }
            if(!foundInEnglish)
            {
                unitsList = Unit.getUnitsForSystem("SI");
                for(int i=0; unitsList!=null && i<unitsList.length; i++)
                {
                    if(unitsList[i].equalsIgnoreCase(units))
                    {
                        setUnitSystem(2);
                        break;
                    }
                }
            }
        }
        _loaded = true;
      }
      else
      {
        System.out.println("\nSimpleDSSTimeSeries; No data for record "+fullPathname+"\n");
      }
    }
  }

  /**
   * Does nothing; the loaded data is kept.
   */
 public void unload()
 {
 }

  /**
   * Returns a rectangle enclosing the world.
   * This gets called a lot, so it make sense to cache and reuse the
   * WorldRect object.  When data moves (changes), it needs to be set back to
   * null in order to make the cache work correctly.
   */
  public WorldRect getBounds()
  {
      int i;
      // Cached; it is computed only while bounds is null.
      if(bounds == null)
      {  // find first good x,y in the array
          // The first point with a valid time seeds the rectangle. Default max and min values take
          // the place of the data, and they are only starting values that later points can widen.
          for(i = startIdx; i <= endIdx; i++)
          {
              double d1 = (double)tdata[i];
              if(RMAConst.isValidValue(d1))
              {
                  double max, min;

                  if(hasDefaultMaxYValue())
                      max = getDefaultMaxYValue();
                  else if(RMAConst.isValidValue(ydata[i]))
                      max = ydata[i];
                  else
                      continue;

                  if(hasDefaultMinYValue())
                      min = getDefaultMinYValue();
                  else if(RMAConst.isValidValue(ydata[i]))
                      min = ydata[i];
                  else
                      continue;

                  bounds = new WorldRect( d1, max, d1, min);
                  break;
              }
          }
          // If no seed was found, i is already past endIdx, so this loop is skipped and null is
          // returned.
          for(i++; i <= endIdx; i++)
          {   // the i++ starts from the next element, i.e. 2nd element up
              double dx = (double)tdata[i];
              double dy = ydata[i];


              if(RMAConst.isValidValue(dx) && RMAConst.isValidValue(dy))
              {
                  // else-if is enough because each side only needs to move outward from a
                  // rectangle that already contains the earlier points.
                  if(bounds.w > dx)
                    bounds.w = dx;
                  else if(bounds.e < dx)
                    bounds.e = dx;

                  if(bounds.s > dy)
                    bounds.s = dy;
                  else if(bounds.n < dy)
                    bounds.n = dy;
              }
          }
      }
      return bounds;
  }

  /////////////////////////////////////////////////////////////////////////////
  ///  methods for getting the processed data
  public TimeSeriesContainer getTimeSeriesContainer()
  {
    // Lazily retries a load that failed or found no data.
    if(!_loaded)
      load();
    if(!_loaded)
    {
        System.out.println("Unable to retrieve data set: " + _dssId.getFileName() + "::" + _dssId.getDSSPath());
        return null;
     }
    return _dssArray;
  }
  /////////////////////////////////////////////////////////////////////////////
  // methods above this are required to implement G2dObject
  /////////////////////////////////////////////////////////////////////////////

  /**
   * Compares two objects and returns true if they reference the same
   * timeseries data
   */
  public boolean equals(Object obj)
  {
    if (obj instanceof SimpleDSSTimeSeries)
    {
      return equals((SimpleDSSTimeSeries)obj);
    }
    else
    {
      return false;
    }
  }

  /**
   * Compares two objects and returns true if they reference the same
   * timeseries data
   */
  public boolean equals(SimpleDSSTimeSeries tsObj)
  {
    if (tsObj == null)
    {
      return false;
    }
    else
    {
      // Equality depends only on the DSS identifier, not on the loaded values or display settings.
      return _dssId.equals(tsObj._dssId);
    }
  }

    /**
     * Returns the point in this time series that is nearest the given point.
     * In this case, it simply compares the distances to each point.
     * @param pt is a WorldPt in world coordinates
     */
    public WorldPt getNearestDataPt(WorldPt pt)
    {
        int z;
        double x1,y1,dx,dy,tmp;
        double x2 = -1.0;
        double y2 = -1.0;
        double dist = java.lang.Double.POSITIVE_INFINITY;
        WorldPt dataPt = null;

        // Returns null until data has been loaded, even though placeholder arrays exist.
        if(size() == 0)
            return null;

        // Scans every loaded value, including missing markers outside startIdx..endIdx. The
        // distance mixes time minutes and y units as they stand.
        for(z = 0; z < size(); z++)
        {
            if(dataPt == null)
                dataPt = new WorldPt(tdata[0], ydata[0]);
            x1 = tdata[z];
            y1 = ydata[z];
            dx = pt.e - x1;
            dy = pt.n - y1;
            if(dx == 0.0 && dy == 0.0)
                return pt;   // exact match
            tmp = Math.sqrt(dx*dx + dy*dy);
            if(tmp < dist)
            {
                dist = tmp;
                dataPt.init(x1,y1);
            }
        }
        return dataPt;
    }

} // SimpleDSSTimeSeries
