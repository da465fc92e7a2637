/*
 * Maps data values to pixel positions and back for a two-axis plot region. Toward the screen, a
 * value is first converted from the data unit system to the display unit system for its axis
 * parameter. When the x axis is a TSAxis it is then shifted from the stored GMT offset to the
 * display time zone. Next it is multiplied by the axis scale factor and mapped by the Axis, and
 * x2e and y2n run these steps in reverse. Parameter ids, unit systems, time zone and offset are
 * shared state read by these paths. setParameterId must come before setDisplayScaleFactor, which
 * ignores ids not yet assigned.
 */
package hec.geometry;

import hec.data.DataSetException;
import hec.data.Parameter;
import hec.data.Units;
import hec.heclib.util.HecTime;

import java.awt.Dimension;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

/// ************************************************************************
/// Scale Class
/// Description  : A scale class
/// **********************************************************************
public class Scale {
  String _name = "Scale";
  /**
   * Index 0 is the x axis and index 1 the y axis; the constructor fills both, and the conversion
   * methods use them without null checks.
   */
  Axis[] _axis = null;
  /**
   * Multipliers applied after unit conversion on the way to world values and divided back out by
   * x2e and y2n; 1.0 leaves values unchanged.
   */
  double _parameterYScale = 1.0;
  double _parameterXScale = 1.0;
  /**
   * -1 means no parameter, in which case covertUnitSystems returns values for that axis unchanged.
   */
  int _parameterXId = -1;
  int _parameterYId = -1;
  /**
   * 0 stands for no unit system: any conversion involving it returns the value unchanged, and the
   * extent setters skip conversion when the data system is 0.
   */
  int _dataUnitSystem = 0;
  int _displayUnitSystem = 0;
  /**
   * Integer.MIN_VALUE marks an unset offset, which turns off time zone conversion.
   */
  int _gmtOffset = Integer.MIN_VALUE;
  TimeZone _displayTimeZone = null;

  Vector _modelVariables = new Vector<Object>();

  double _rowWeight = 1.0;

  static boolean DEBUG = false;

  static {
    // Boolean.getBoolean yields true only when the DEBUG system property equals "true", ignoring
    // case.
    DEBUG = Boolean.getBoolean("DEBUG");
  }

  /**
   * Starts with plain x and y axes; setAxis can replace either, and a TSAxis in slot 0 switches on
   * time zone handling for x.
   */
  public Scale(String n) {
    _name = n;
    _axis = new Axis[2];
    _axis[0] = new Axis("x");
    _axis[1] = new Axis("y");
  }

  public void setDisplayUnitSystem(int system) {
    // Invalid ids raise IllegalArgumentException and leave the state untouched, whereas
    // setDataUnitSystem accepts any id.
    if (Units.isValidUnitsSystem(system)) {
      _displayUnitSystem = system;
      _axis[0].setDisplayUnitSystem(system);
      _axis[1].setDisplayUnitSystem(system);
    } else {
      throw new IllegalArgumentException(
          "ERROR <Scale.setDisplayUnitsSystem()> : Invalid Unit System Id " + system);
    }
  }

  public void setDataUnitSystem(int system) {
    _dataUnitSystem = system;
    _axis[0].setDataUnitSystem(system);
    _axis[1].setDataUnitSystem(system);
  }

  public void setDisplayTimeZone(TimeZone timeZone) {
    _displayTimeZone = timeZone;
  }

  /**
   * Only an id already assigned through setParameterId takes the factor, and other ids are
   * ignored. X is checked first, so when both axes share an id only the x factor changes.
   */
  public void setDisplayScaleFactor(int paramId, double scale) {
    if (_parameterXId == paramId) {
      _parameterXScale = scale;
      _axis[0].setDisplayScaleFactor(paramId, scale);
    } else if (_parameterYId == paramId) {
      _parameterYScale = scale;
      _axis[1].setDisplayScaleFactor(paramId, scale);
    }
  }

  public int getParameterXId() {
    return _parameterXId;
  }

  public int getParameterYId() {
    return _parameterYId;
  }

  /**
   * Any axis value other than 0 selects the y axis.
   */
  public void setParameterId(int id, int axis) {
    if (axis == 0) {
      _parameterXId = id;
      _axis[0].setParameterId(id);
    } else {
      _parameterYId = id;
      _axis[1].setParameterId(id);
    }
  }

  public void setGmtOffset(int offset) {
    // Because Integer.MIN_VALUE is the unset marker, passing it is ignored, and an offset once set
    // cannot be cleared through this method.
    if (offset == Integer.MIN_VALUE) {
      return;
    }
    _gmtOffset = offset;
  }

  public int getGmtOffset() {
    return _gmtOffset;
  }

  public TimeZone getDisplayTimeZone() {
    return _displayTimeZone;
  }

  public String getDisplayUnitsString(int system) {
    return "";
  }

  public int getDataUnitSystem() {
    return _dataUnitSystem;
  }

  public int getDisplayUnitSystem() {
    return _displayUnitSystem;
  }

  public String getName() {
    return _name;
  }

  public void invalidateRegionExtents() {
    _axis[0].invalidateWorldExtents();
    _axis[1].invalidateWorldExtents();
  }

  /**
   * Turns a data-space rectangle into world extents by unit conversion, then the time zone shift
   * for a time-series x axis, then the scale factors. A null or invalid rectangle is ignored.
   */
  public void setRegionExtents(WorldRect rc) {
    if (rc == null || !rc.isValid()) {
      return;
    }

    double w = rc.w;
    double e = rc.e;
    double s = rc.s;
    double n = rc.n;

    // Perform a units conversion if necessary
    if ((_dataUnitSystem != 0)
        && (_displayUnitSystem != _dataUnitSystem)) {
      w = covertUnitSystems(_dataUnitSystem, _displayUnitSystem,
          _parameterXId, w);
      e = covertUnitSystems(_dataUnitSystem, _displayUnitSystem,
          _parameterXId, e);
      s = covertUnitSystems(_dataUnitSystem, _displayUnitSystem,
          _parameterYId, s);
      n = covertUnitSystems(_dataUnitSystem, _displayUnitSystem,
          _parameterYId, n);
    }

    // Perform a timezone conversion if necessary
    if (_axis[0] instanceof TSAxis) {
      w = convertTimeZones(w, true);
      e = convertTimeZones(e, true);
    }

    // Scaling comes last, so x2e and y2n divide by the same factor before converting back.
    _axis[0].setWorldExtents(scaleParameterValue(w, _parameterXScale),
        scaleParameterValue(e, _parameterXScale));
    _axis[1].setWorldExtents(scaleParameterValue(s, _parameterYScale),
        scaleParameterValue(n, _parameterYScale));
  }

  /**
   * Runs the same conversions as setRegionExtents but hands the results to growWorldExtents
   * instead of setWorldExtents.
   */
  public void growRegionExtents(WorldRect rc) {
    if (rc == null || !rc.isValid()) {
      return;
    }

    double w = rc.w;
    double e = rc.e;
    double s = rc.s;
    double n = rc.n;

    // Perform a units conversion if necessary
    if ((_dataUnitSystem != 0)
        && (_displayUnitSystem != _dataUnitSystem)) {
      w = covertUnitSystems(_dataUnitSystem, _displayUnitSystem,
          _parameterXId, w);
      e = covertUnitSystems(_dataUnitSystem, _displayUnitSystem,
          _parameterXId, e);
      s = covertUnitSystems(_dataUnitSystem, _displayUnitSystem,
          _parameterYId, s);
      n = covertUnitSystems(_dataUnitSystem, _displayUnitSystem,
          _parameterYId, n);
    }

    // Perform a timezone conversion if necessary
    if (_axis[0] instanceof TSAxis) {
      w = convertTimeZones(w, true);
      e = convertTimeZones(e, true);
    }

    _axis[0].growWorldExtents(scaleParameterValue(w, _parameterXScale),
        scaleParameterValue(e, _parameterXScale));
    _axis[1].growWorldExtents(scaleParameterValue(s, _parameterYScale),
        scaleParameterValue(n, _parameterYScale));
  }

  /**
   * Indexes at or beyond the array length are ignored; only 0 and 1 exist.
   */
  public void setAxis(Axis ax, int ord) {
    if (ord >= _axis.length) {
      return;
    }
    _axis[ord] = ax;
  }

  /**
   * Returns null for any index of 2 or more.
   */
  public Axis getAxis(int ord) {
    if (ord >= _axis.length) {
      return null;
    }
    return _axis[ord];
  }

  public void computeScaling(Dimension dim) {
    _axis[0].computeScaling(dim.width); /* compute scaling needed to map world
                                                                                  coordinates to local points for the x or y direction */
    _axis[1].computeScaling(dim.height);
  }

  /**
   * A time-series x axis gets only the time zone shift and no unit conversion. Other x axes get
   * unit conversion when the systems differ. Both then get the x scale factor and the axis
   * mapping.
   */
  public int e2x(double e) {
    // Perform a timezone conversion if necessary
    if (_axis[0] instanceof TSAxis) {
      e = convertTimeZones(e, true);
    }
    // Perform a units conversion if necessary
    else if ((_dataUnitSystem != _displayUnitSystem)) {
      e = covertUnitSystems(_dataUnitSystem, _displayUnitSystem,
          _parameterXId, e);
    }

    return _axis[0].w2l(scaleParameterValue(e, _parameterXScale));
  }

  /**
   * Conversion is attempted whenever the systems differ, and covertUnitSystems returns the value
   * unchanged if either system is 0.
   */
  public int n2y(double n) {
    // Perform a units conversion if necessary
    if ((_dataUnitSystem != _displayUnitSystem)) {
      n = covertUnitSystems(_dataUnitSystem, _displayUnitSystem,
          _parameterYId, n);
    }
    return _axis[1].w2l(scaleParameterValue(n, _parameterYScale));
  }

  /**
   * Reverse of e2x. A time-series axis gets the shift from display zone back to the GMT offset,
   * without dividing out the scale factor. Other axes divide out the x factor and convert from
   * display back to data units.
   */
  public double x2e(int x) {
    double xout = _axis[0].l2w(x);

    // Perform a timezone conversion if necessary
    if (_axis[0] instanceof TSAxis) {
      return convertTimeZones(xout, false);
    }
    // Perform a units conversion if necessary
    else if (_displayUnitSystem == _dataUnitSystem) {
      return scaleParameterValue(xout, 1.0 / _parameterXScale);
    } else {
      return covertUnitSystems(_displayUnitSystem, _dataUnitSystem,
          _parameterXId, scaleParameterValue(xout, 1.0 / _parameterXScale));
    }
  }

  /**
   * Divides out the y scale factor before converting from display back to data units, the opposite
   * order to n2y.
   */
  public double y2n(int y) {
    double yout = _axis[1].l2w(y);
    // Perform a units conversion if necessary
    if (_displayUnitSystem == _dataUnitSystem) {
      return scaleParameterValue(yout, 1.0 / _parameterYScale);
    } else {
      return covertUnitSystems(_displayUnitSystem, _dataUnitSystem,
          _parameterYId, scaleParameterValue(yout, 1.0 / _parameterYScale));
    }
  }

  public void clearRegionExtents() {
    _axis[0].setWorldExtents(1.0, 10.0);
    _axis[1].setWorldExtents(1.0, 10.0);
    _axis[0].invalidateWorldExtents();
    _axis[1].invalidateWorldExtents();
  }

  private double scaleParameterValue(double value, double scaleValue) {
    return value * scaleValue;
  }

  /**
   * The value is returned unchanged when either system is 0, the parameter id is -1, or either
   * units string is "undef". A DataSetException from Units.convertUnits is printed and the
   * unconverted value returned, because the assignment never completes.
   */
  private double covertUnitSystems(int fromUS, int toUS, int parameterId, double value) {
    if ((fromUS == 0)
        || (toUS == 0)
        || (parameterId == -1)) {
      return value;
    }

    String fromUnits = Parameter.getUnitsStringForSystem(parameterId, fromUS);
    String toUnits = Parameter.getUnitsStringForSystem(parameterId, toUS);
    if (fromUnits.equals("undef")
        || toUnits.equals("undef")) {
      return value;
    }
    try {
      value = Units.convertUnits(value, fromUnits, toUnits);
    } catch (DataSetException e) {
      System.out.println("EXCEPTION <Scale.covertUnitSystems()> " + e.getMessage());
    }

    return value;
  }

  private double convertTimeZones(double timeValue, boolean fromDataToDisplay) {
    // No conversion necessary if there is no display time zone set
    if (_displayTimeZone == null) {
      return timeValue;
    }

    // No conversion necessary if there is no valid gmt offset set
    if (_gmtOffset == Integer.MIN_VALUE) {
      return timeValue;
    }

    // The value is truncated to an int before HecTime reads it, and daylight time is judged at
    // that instant in the display zone.
    HecTime hTime = new HecTime();
    hTime.set((int) (timeValue));
    boolean displayInDaylightSavings = _displayTimeZone.inDaylightTime(
        new Date(hTime.getTimeInMillis()));
    int displayHourOffset;
    // The display offset is the raw offset in whole hours plus one during daylight time: a raw
    // offset of -5 hours gives -5 in winter and -4 in summer.
    if (displayInDaylightSavings) {
      displayHourOffset = _displayTimeZone.getRawOffset() / (60 * 60 * 1000)
          + 1;
    } else {
      displayHourOffset = _displayTimeZone.getRawOffset() / (60 * 60 * 1000);
    }

    // Data values move from the GMT offset to the display offset, while pixel-derived values move
    // back the other way.
    if (fromDataToDisplay) {
      return convertTimeZones(timeValue, _gmtOffset, displayHourOffset);
    } else {
      return convertTimeZones(timeValue, displayHourOffset, _gmtOffset);
    }

  }

  /**
   * Equal offsets return the value as is; otherwise both hour offsets are handed to HecTime as
   * negated minutes, so -5 hours becomes 300.
   */
  private double convertTimeZones(double timeValue, int hourlyOffsetFrom,
      int hourOffsetTo) {
    if (hourlyOffsetFrom == hourOffsetTo) {
      return timeValue;
    }

    HecTime time = new HecTime();
    time.set((int) timeValue);
    HecTime time2 = new HecTime();
    time2.setTimeInMillis(time.getTimeInMillis(), -1 * hourlyOffsetFrom * 60);
    time2.subtract(-1 * hourOffsetTo * 60);
    return time2.value();
  }

  /**
   * Returns the stored Vector itself, so callers change the model variables in place.
   */
  public Vector getModelVariables() {
    return _modelVariables;
  }

  public void setRowWeight(double weight) {
    _rowWeight = weight;
  }

  public double getRowWeight() {
    return _rowWeight;
  }
}
