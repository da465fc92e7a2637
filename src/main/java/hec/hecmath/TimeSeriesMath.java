package hec.hecmath;

import hec.data.Units;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Vector;

/**
 * Description: TimeSeriesMath manages the math functions for time series. It is a child
 * class of HecMath. Times are in minutes (as in TimeSeriesContainer.times), an interval
 * greater than zero marks regular interval data and missing values are -Float.MAX_VALUE.
 */

public class TimeSeriesMath extends HecMath {

  /** Minutes in the calendar intervals. */
  static final int MINUTES_IN_DAY = 1440;
  static final int MINUTES_IN_MONTH = 43200;
  static final int MINUTES_IN_YEAR = 525600;

  public TimeSeriesMath()
  {
  }

  public TimeSeriesMath( TimeSeriesContainer tsc ) throws HecMathException
  {
    setData( tsc );
  }

  /**
   * Sets the time series for the operations. The container is cloned.
   */
  public void setData( DataContainer container ) throws HecMathException
  {
    if ( container == null )
      throw new HecMathException("TimeSeriesMath.setData: Parameter is null");
    if ( !( container instanceof TimeSeriesContainer ) )
      throw new HecMathException(
        "TimeSeriesMath.setData: Parameter is not a Time Series");
    TimeSeriesContainer tsc = new TimeSeriesContainer();
    ((TimeSeriesContainer) container).clone( tsc );
    _dc = tsc;
  }

  private TimeSeriesContainer getContainer()
  {
    return (TimeSeriesContainer) _dc;
  }

  /** Copies the time series into the container passed in. */
  public void getData( DataContainer container ) throws HecMathException
  {
    TimeSeriesContainer myTsc = getContainer();
    if ( myTsc == null ) return;
    if ( !( container instanceof TimeSeriesContainer ) )
      throw new HecMathException(
        "TimeSeriesMath.getData: Parameter is not a TimeSeriesContainer");
    myTsc.clone( (TimeSeriesContainer) container );
  }

  /** Returns a copy of the time series, or null when there is none. */
  public DataContainer getData() throws HecMathException
  {
    TimeSeriesContainer myTsc = getContainer();
    if ( myTsc == null ) return null;
    TimeSeriesContainer tsc = new TimeSeriesContainer();
    myTsc.clone( tsc );
    return tsc;
  }

  /** Curves apply to paired data only. */
  public void setCurve( String curveName ) throws HecMathException
  {
    throw new HecMathException( "setCurve applies to paired data only, not to TimeSeriesMath" );
  }

  /** Curves apply to paired data only. */
  public void setCurve( int curveNumber ) throws HecMathException
  {
    throw new HecMathException( "setCurve applies to paired data only, not to TimeSeriesMath" );
  }

  public HecMath copy() throws HecMathException
  {
    TimeSeriesMath tsMath = new TimeSeriesMath();
    tsMath.setData( getContainer() );
    return tsMath;
  }

  /*********************************************************************
   * Header settings
   *********************************************************************/

  /** Sets the pathname, with the location, parameter and version parts it names. */
  public void setPathname( String pathname ) throws HecMathException
  {
    TimeSeriesContainer tsc = getContainer();
    checkContainer( tsc );
    DSSPathname path = new DSSPathname();
    if ( path.setPathname( pathname ) != 0 )
      throw new HecMathException( "TimeSeriesMath.setPathname : not a pathname: " + pathname );
    tsc.fullName = pathname;
    tsc.location = path.bPart();
    tsc.parameter = path.cPart();
    tsc.version = path.fPart();
  }

  /** Sets the C part (parameter) of the pathname. */
  public void setParameterPart( String parameter ) throws HecMathException
  {
    TimeSeriesContainer tsc = getContainer();
    checkContainer( tsc );
    tsc.parameter = parameter;
    setPathnamePart( tsc, 2, parameter );
  }

  /** Sets the E part (time interval) of the pathname, e.g. "1DAY" or "IR-MONTH". */
  public void setTimeInterval( String timeIntervalString ) throws HecMathException
  {
    TimeSeriesContainer tsc = getContainer();
    checkContainer( tsc );
    setPathnamePart( tsc, 4, timeIntervalString.toUpperCase() );
  }

  /** Sets the data type, e.g. "INST-VAL" or "PER-AVER". */
  public void setType( String type ) throws HecMathException
  {
    TimeSeriesContainer tsc = getContainer();
    checkContainer( tsc );
    tsc.type = type;
  }

  /** Sets the units string for the data. */
  public void setUnits( String unitsString )
  {
    TimeSeriesContainer tsc = getContainer();
    if ( tsc == null ) return;
    tsc.units = unitsString;
  }

  public String getUnits()
  {
    TimeSeriesContainer tsc = getContainer();
    if ( tsc == null || tsc.units == null ) return "";
    return tsc.units;
  }

  public String getStandardUnits()
  {
    String dataUnits = getUnits();
    if ( dataUnits.length() < 1 ) return "";
    if ( Units.getAliasesForUnits( dataUnits ) != null )
      dataUnits = Units.getUnitsForAlias( dataUnits );
    return dataUnits;
  }

  // Unit system: 0 unknown, 1 English, 2 SI
  private int getUnitSystem() throws HecMathException
  {
    checkTimeSeries( getContainer() );
    String dataUnits = getContainer().units;
    int unitsSystem = HecDataConversion.getUnitSystem( dataUnits );
    if ( unitsSystem == 0 )
    {
      String[] aliases = Units.getAliasesForUnits( dataUnits );
      if ( aliases != null && aliases.length > 0 )
        dataUnits = Units.getUnitsForAlias( dataUnits );
      unitsSystem = Units.getUnitSystemForUnits( dataUnits );
    }
    return unitsSystem;
  }

  public boolean isMetric() throws HecMathException
  {
    int unitSystem = getUnitSystem();
    if ( unitSystem == 0 )
      throw new HecMathException("HecMath.isMetric : could not identify unit system");
    return unitSystem == 2;
  }

  public boolean isEnglish() throws HecMathException
  {
    int unitSystem = getUnitSystem();
    if ( unitSystem == 0 )
      throw new HecMathException("HecMath.isEnglish : could not identify unit system");
    return unitSystem == 1;
  }

  public boolean canDetermineUnitSystem()
  {
    try {
      return getUnitSystem() != 0;
    } catch ( HecMathException e ) {
      return false;
    }
  }

  public HecMath convertToMetricUnits() throws HecMathException
  {
    return convertUnits( 2 );
  }

  public HecMath convertToEnglishUnits() throws HecMathException
  {
    return convertUnits( 1 );
  }

  private HecMath convertUnits( int toUnitSystem ) throws HecMathException
  {
    int fromUnitSystem = getUnitSystem();
    TimeSeriesContainer tsc = copyContainer();
    if ( fromUnitSystem == 0 )
      throw new HecMathException( "HecMath.convertUnits : could not identify the unit system of " +
        tsc.units );
    if ( fromUnitSystem != toUnitSystem )
    {
      int status = HecDataConversion.convertUnits( tsc, toUnitSystem );
      if ( status != 0 )
        throw new HecMathException( "HecMath.convertUnits : could not convert units " +
          tsc.units );
    }
    return newMath( tsc );
  }

  /*********************************************************************
   * Arithmetic
   *********************************************************************/

  public HecMath add( HecMath math ) throws HecMathException
  {
    return operate( math, 1 );
  }

  public HecMath subtract( HecMath math ) throws HecMathException
  {
    return operate( math, 2 );
  }

  public HecMath multiply( HecMath math ) throws HecMathException
  {
    return operate( math, 3 );
  }

  public HecMath divide( HecMath math ) throws HecMathException
  {
    return operate( math, 4 );
  }

  /**
   * Operates on the values of this series and the values of the other series at the same
   * times; a time the other series does not hold, or a missing value, gives missing.
   */
  private HecMath operate( HecMath math, int functionType ) throws HecMathException
  {
    TimeSeriesContainer other = otherTimeSeries( math, getFunctionName( functionType ) );
    TimeSeriesContainer tsc = copyContainer();
    int j = 0;
    for ( int i=0; i<tsc.numberValues; ++i )
    {
      j = findTime( other.times, other.numberValues, tsc.times[i], j );
      if ( j < 0 || !isValid( tsc, i ) || !isValid( other, j ) )
      {
        tsc.values[i] = UNDEFINED;
        if ( j < 0 ) j = 0;
        continue;
      }
      tsc.values[i] = operate( tsc.values[i], other.values[j], functionType );
    }
    return newMath( tsc );
  }

  private static double operate( double value, double constant, int functionType )
  {
    switch ( functionType )
    {
      case 1: return value + constant;
      case 2: return value - constant;
      case 3: return value * constant;
      case 4: return constant == 0. ? UNDEFINED : value / constant;
      case 5:
        double d = Math.pow( value, constant );
        return Double.isNaN( d ) || Double.isInfinite( d ) ? UNDEFINED : d;
      default: return value;
    }
  }

  public HecMath add( double constant ) throws HecMathException
  {
    return operate( constant, 1 );
  }

  public HecMath subtract( double constant ) throws HecMathException
  {
    return operate( constant, 2 );
  }

  public HecMath multiply( double constant ) throws HecMathException
  {
    return operate( constant, 3 );
  }

  public HecMath divide( double constant ) throws HecMathException
  {
    if ( constant == 0. ) throw new HecMathException("HecMath.divide : zero divisor");
    return operate( constant, 4 );
  }

  public HecMath exponentiation( double exponent ) throws HecMathException
  {
    return operate( exponent, 5 );
  }

  private HecMath operate( double constant, int functionType ) throws HecMathException
  {
    TimeSeriesContainer tsc = copyContainer();
    for ( int i=0; i<tsc.numberValues; ++i )
      if ( isValid( tsc, i ) )
        tsc.values[i] = operate( tsc.values[i], constant, functionType );
    return newMath( tsc );
  }

  public HecMath replaceSpecificValues( HecDouble valueToReplace, HecDouble newValue )
    throws HecMathException
  {
    TimeSeriesContainer tsc = copyContainer();
    HecDoubleArray fromArray = new HecDoubleArray( tsc.values );
    fromArray.setPrecision( tsc.precision );
    double tod = newValue.value();
    for ( int i=0; i<tsc.numberValues; ++i )
      if ( valueToReplace.equals( fromArray.element( i ) ) )
        tsc.values[i] = tod;
    return newMath( tsc );
  }

  public HecMath sqrt() throws HecMathException { return mathFunction( 11 ); }
  public HecMath log10() throws HecMathException { return mathFunction( 12 ); }
  public HecMath log() throws HecMathException { return mathFunction( 13 ); }
  public HecMath abs() throws HecMathException { return mathFunction( 14 ); }
  public HecMath truncate() throws HecMathException { return mathFunction( 15 ); }
  public HecMath round() throws HecMathException { return mathFunction( 16 ); }
  public HecMath sin() throws HecMathException { return mathFunction( 17 ); }
  public HecMath cos() throws HecMathException { return mathFunction( 18 ); }
  public HecMath tan() throws HecMathException { return mathFunction( 19 ); }
  public HecMath inverse() throws HecMathException { return mathFunction( 20 ); }

  // mathFunction: 11 sqrt, 12 log10, 13 log, 14 abs, 15 truncate, 16 round,
  // 17 sin, 18 cos, 19 tan, 20 inverse; an undefined result is missing
  private HecMath mathFunction( int functionType ) throws HecMathException
  {
    TimeSeriesContainer tsc = copyContainer();
    for ( int i=0; i<tsc.numberValues; ++i )
    {
      if ( !isValid( tsc, i ) ) continue;
      double v = tsc.values[i];
      switch ( functionType )
      {
        case 11: v = v >= 0. ? Math.sqrt( v ) : UNDEFINED; break;
        case 12: v = v > 0. ? Math.log10( v ) : UNDEFINED; break;
        case 13: v = v > 0. ? Math.log( v ) : UNDEFINED; break;
        case 14: v = Math.abs( v ); break;
        case 15: v = (long) v; break;
        case 16: v = Math.rint( v ); break;
        case 17: v = Math.sin( v ); break;
        case 18: v = Math.cos( v ); break;
        case 19: v = Math.tan( v ); break;
        case 20: v = v != 0. ? 1. / v : UNDEFINED; break;
      }
      tsc.values[i] = v;
    }
    return newMath( tsc );
  }

  public HecMath roundOff( int digitsPrecision, int powerOfTensPlace ) throws HecMathException
  {
    TimeSeriesContainer tsc = copyContainer();
    if ( digitsPrecision > 8 ) digitsPrecision = 8;
    for ( int i=0; i<tsc.numberValues; ++i )
      if ( isValid( tsc, i ) )
        tsc.values[i] = roundOffValue( tsc.values[i], digitsPrecision, powerOfTensPlace );
    return newMath( tsc );
  }

  /*********************************************************************
   * Statistics
   *********************************************************************/

  public double min() throws HecMathException
  {
    int i = extremeIndex( true );
    return getContainer().values[i];
  }

  public int minDate() throws HecMathException
  {
    int i = extremeIndex( true );
    return getContainer().times[i];
  }

  public double max() throws HecMathException
  {
    int i = extremeIndex( false );
    return getContainer().values[i];
  }

  public int maxDate() throws HecMathException
  {
    int i = extremeIndex( false );
    return getContainer().times[i];
  }

  // Index of the first minimum (or maximum) valid value
  private int extremeIndex( boolean minimum ) throws HecMathException
  {
    TimeSeriesContainer tsc = getContainer();
    checkTimeSeries( tsc );
    int idx = -1;
    for ( int i=0; i<tsc.numberValues; ++i )
    {
      if ( !isValid( tsc, i ) ) continue;
      if ( idx < 0 || ( minimum ? tsc.values[i] < tsc.values[idx] : tsc.values[i] > tsc.values[idx] ) )
        idx = i;
    }
    if ( idx < 0 )
      throw new HecMathException( "HecMath : the time series has no valid values" );
    return idx;
  }

  public double mean() throws HecMathException
  {
    int n = numberValidValues();
    if ( n < 1 )
      throw new HecMathException( "HecMath.mean : the time series has no valid values" );
    return sum() / n;
  }

  public double sum() throws HecMathException
  {
    TimeSeriesContainer tsc = getContainer();
    checkTimeSeries( tsc );
    double sum = 0.;
    for ( int i=0; i<tsc.numberValues; ++i )
      if ( isValid( tsc, i ) ) sum += tsc.values[i];
    return sum;
  }

  public int numberValidValues() throws HecMathException
  {
    TimeSeriesContainer tsc = getContainer();
    checkTimeSeries( tsc );
    int n = 0;
    for ( int i=0; i<tsc.numberValues; ++i )
      if ( isValid( tsc, i ) ) ++n;
    return n;
  }

  public int numberMissingValues() throws HecMathException
  {
    return getContainer().numberValues - numberValidValues();
  }

  public double lastValidValue() throws HecMathException
  {
    return getContainer().values[lastValidIndex()];
  }

  public int lastValidDate() throws HecMathException
  {
    return getContainer().times[lastValidIndex()];
  }

  private int lastValidIndex() throws HecMathException
  {
    TimeSeriesContainer tsc = getContainer();
    checkTimeSeries( tsc );
    for ( int i=tsc.numberValues-1; i>=0; --i )
      if ( isValid( tsc, i ) ) return i;
    throw new HecMathException( "HecMath : the time series has no valid values" );
  }

  /** The sample standard deviation of the valid values. */
  public double standardDeviation() throws HecMathException
  {
    int n = numberValidValues();
    if ( n < 2 )
      throw new HecMathException( "HecMath.standardDeviation : fewer than two valid values" );
    double mean = mean();
    double ss = 0.;
    TimeSeriesContainer tsc = getContainer();
    for ( int i=0; i<tsc.numberValues; ++i )
      if ( isValid( tsc, i ) )
        ss += ( tsc.values[i] - mean ) * ( tsc.values[i] - mean );
    return Math.sqrt( ss / ( n - 1 ) );
  }

  /** The sample skew coefficient, n * sum((x-mean)^3) / ((n-1)(n-2) s^3). */
  public double skewCoefficient() throws HecMathException
  {
    int n = numberValidValues();
    if ( n < 3 )
      throw new HecMathException( "HecMath.skewCoefficient : fewer than three valid values" );
    double mean = mean();
    double s = standardDeviation();
    if ( s == 0. ) return 0.;
    double s3 = 0.;
    TimeSeriesContainer tsc = getContainer();
    for ( int i=0; i<tsc.numberValues; ++i )
      if ( isValid( tsc, i ) )
        s3 += Math.pow( tsc.values[i] - mean, 3 );
    return n * s3 / ( ( n - 1. ) * ( n - 2. ) * s * s * s );
  }

  /**
   * Linear regression of this series (y) on the other series (x), over their concurrent
   * valid values.
   */
  public LinearRegressionStatistics correlationCoefficients( HecMath tsMath )
    throws HecMathException
  {
    TimeSeriesContainer x = otherTimeSeries( tsMath, "correlationCoefficients" );
    TimeSeriesContainer y = getContainer();
    checkTimeSeries( y );
    double sx = 0., sy = 0., sxx = 0., syy = 0., sxy = 0.;
    int n = 0;
    int j = 0;
    for ( int i=0; i<y.numberValues; ++i )
    {
      j = findTime( x.times, x.numberValues, y.times[i], j );
      if ( j < 0 ) { j = 0; continue; }
      if ( !isValid( y, i ) || !isValid( x, j ) ) continue;
      double xv = x.values[j];
      double yv = y.values[i];
      sx += xv; sy += yv; sxx += xv * xv; syy += yv * yv; sxy += xv * yv;
      ++n;
    }
    if ( n < 3 )
      throw new HecMathException( "HecMath.correlationCoefficients : " +
        "fewer than three concurrent valid values" );
    double vx = sxx - sx * sx / n;
    double vy = syy - sy * sy / n;
    double cxy = sxy - sx * sy / n;
    if ( vx == 0. || vy == 0. )
      throw new HecMathException( "HecMath.correlationCoefficients : a series has no variation" );
    LinearRegressionStatistics stats = new LinearRegressionStatistics();
    stats.numberValidValues = n;
    stats.regressionCoefficient = cxy / vx;
    stats.regressionConstant = ( sy - stats.regressionCoefficient * sx ) / n;
    stats.correlationCoefficient = cxy / Math.sqrt( vx * vy );
    stats.determinationCoefficient = stats.correlationCoefficient * stats.correlationCoefficient;
    double sse = vy - stats.regressionCoefficient * cxy;
    stats.standardErrorOfRegression = Math.sqrt( Math.max( sse, 0. ) / ( n - 2 ) );
    return stats;
  }

  /**
   * Least squares regression of this series on the others: y = b0 + b1 x1 + ... + bn xn over
   * the times where all are valid (and y lies within the limits, when both are given). The
   * coefficients b0..bn are returned as paired data (x 0..n), the form
   * applyMultipleLinearRegression applies.
   */
  public HecMath multipleRegression( HecMath[] tsMathArray, double minimumLimit,
    double maximumLimit ) throws HecMathException
  {
    TimeSeriesContainer y = getContainer();
    checkTimeSeries( y );
    if ( tsMathArray == null || tsMathArray.length < 1 )
      throw new HecMathException( "HecMath.multipleRegression : no independent series" );
    int n = tsMathArray.length;
    TimeSeriesContainer[] x = new TimeSeriesContainer[n];
    for ( int k=0; k<n; ++k )
      x[k] = otherTimeSeries( tsMathArray[k], "multipleRegression" );
    boolean limits = minimumLimit != UNDEFINED && maximumLimit != UNDEFINED;
    double[][] a = new double[n+1][n+2];
    int count = 0;
    for ( int i=0; i<y.numberValues; ++i )
    {
      if ( !isValid( y, i ) ) continue;
      if ( limits && ( y.values[i] < minimumLimit || y.values[i] > maximumLimit ) ) continue;
      double[] row = new double[n+1];
      row[0] = 1.;
      boolean ok = true;
      for ( int k=0; k<n && ok; ++k )
      {
        int j = findTime( x[k].times, x[k].numberValues, y.times[i], 0 );
        ok = j >= 0 && isValid( x[k], j );
        if ( ok ) row[k+1] = x[k].values[j];
      }
      if ( !ok ) continue;
      for ( int r=0; r<=n; ++r )
      {
        for ( int c=0; c<=n; ++c ) a[r][c] += row[r] * row[c];
        a[r][n+1] += row[r] * y.values[i];
      }
      ++count;
    }
    if ( count <= n )
      throw new HecMathException( "HecMath.multipleRegression : too few concurrent valid values" );
    double[] coefs = solve( a );
    PairedDataContainer pdc = new PairedDataContainer();
    pdc.numberOrdinates = n + 1;
    pdc.numberCurves = 1;
    pdc.xOrdinates = new double[n+1];
    for ( int k=0; k<=n; ++k ) pdc.xOrdinates[k] = k;
    pdc.yOrdinates = new double[][] { coefs };
    pdc.xparameter = "COEFFICIENT";
    pdc.yparameter = y.parameter;
    pdc.xunits = "";
    pdc.yunits = y.units;
    pdc.xtype = "UNT";
    pdc.ytype = "UNT";
    pdc.fullName = "/" + "/" + ( y.location == null ? "" : y.location ) + "/COEFFICIENT-" +
      y.parameter + "///MULTIPLE REGRESSION/";
    PairedDataMath pdMath = new PairedDataMath();
    pdMath.setData( pdc );
    return pdMath;
  }

  // Solves the augmented system a x = b (b in the last column) by Gaussian elimination
  private static double[] solve( double[][] a ) throws HecMathException
  {
    int n = a.length;
    for ( int c=0; c<n; ++c )
    {
      int pivot = c;
      for ( int r=c+1; r<n; ++r )
        if ( Math.abs( a[r][c] ) > Math.abs( a[pivot][c] ) ) pivot = r;
      if ( Math.abs( a[pivot][c] ) < 1e-12 )
        throw new HecMathException( "HecMath.multipleRegression : the independent series " +
          "are not independent of each other" );
      double[] t = a[c]; a[c] = a[pivot]; a[pivot] = t;
      for ( int r=0; r<n; ++r )
      {
        if ( r == c ) continue;
        double f = a[r][c] / a[c][c];
        for ( int k=c; k<=n; ++k ) a[r][k] -= f * a[c][k];
      }
    }
    double[] x = new double[n];
    for ( int r=0; r<n; ++r ) x[r] = a[r][n] / a[r][r];
    return x;
  }

  /**
   * Statistics of the values at each place of the cycle of the data: the day for data of an
   * hour or less, else the year (by day for daily data, by month for monthly data). Returns the
   * average, minimum, maximum, standard deviation and number of valid values at each place of
   * the cycle, as series over the first cycle of the data (F part "AVERAGE" and so on).
   */
  public HecMath[] cyclicAnalysis() throws HecMathException
  {
    TimeSeriesContainer src = getContainer();
    checkTimeSeries( src );
    checkRegular( src, "cyclicAnalysis" );
    int places;
    if ( src.interval <= 60 && MINUTES_IN_DAY % src.interval == 0 )
      places = MINUTES_IN_DAY / src.interval;
    else if ( src.interval == MINUTES_IN_DAY )
      places = 366;
    else if ( src.interval == MINUTES_IN_MONTH )
      places = 12;
    else
      throw new HecMathException( "HecMath.cyclicAnalysis : needs data of an hour or less, " +
        "daily or monthly data" );
    double[] sum = new double[places], sumSq = new double[places];
    double[] min = new double[places], max = new double[places];
    int[] count = new int[places];
    int[] firstTime = new int[places];
    Arrays.fill( firstTime, Integer.MIN_VALUE );
    for ( int i=0; i<src.numberValues; ++i )
    {
      int place = cyclePlace( src.times[i], src.interval );
      if ( firstTime[place] == Integer.MIN_VALUE ) firstTime[place] = src.times[i];
      if ( !isValid( src, i ) ) continue;
      double v = src.values[i];
      if ( count[place] == 0 || v < min[place] ) min[place] = v;
      if ( count[place] == 0 || v > max[place] ) max[place] = v;
      sum[place] += v;
      sumSq[place] += v * v;
      ++count[place];
    }
    // the places of the cycle in the order of their first times
    Integer[] order = new Integer[places];
    for ( int k=0; k<places; ++k ) order[k] = Integer.valueOf( k );
    Arrays.sort( order, ( a, b ) -> Integer.compare(
      firstTime[a.intValue()] == Integer.MIN_VALUE ? Integer.MAX_VALUE : firstTime[a.intValue()],
      firstTime[b.intValue()] == Integer.MIN_VALUE ? Integer.MAX_VALUE : firstTime[b.intValue()] ) );
    int n = 0;
    while ( n < places && firstTime[order[n].intValue()] != Integer.MIN_VALUE ) ++n;
    String[] names = { "AVERAGE", "MINIMUM", "MAXIMUM", "STANDARD DEVIATION", "NUMBER" };
    HecMath[] results = new HecMath[names.length];
    for ( int r=0; r<names.length; ++r )
    {
      int[] times = new int[n];
      double[] values = new double[n];
      for ( int k=0; k<n; ++k )
      {
        int place = order[k].intValue();
        int c = count[place];
        times[k] = firstTime[place];
        if ( r == 4 ) values[k] = c;
        else if ( c == 0 ) values[k] = UNDEFINED;
        else if ( r == 0 ) values[k] = sum[place] / c;
        else if ( r == 1 ) values[k] = min[place];
        else if ( r == 2 ) values[k] = max[place];
        else values[k] = c < 2 ? UNDEFINED :
          Math.sqrt( Math.max( 0., ( sumSq[place] - sum[place] * sum[place] / c ) / ( c - 1 ) ) );
      }
      TimeSeriesContainer tsc = withTimes( src, times, values, 0 );
      setPathnamePart( tsc, 4, "IR-YEAR" );
      setPathnamePart( tsc, 5, names[r] );
      results[r] = newMath( tsc );
    }
    return results;
  }

  // The place in its cycle of a time (a 2400 counts as the end of the day before)
  private static int cyclePlace( int minutes, int interval )
  {
    if ( interval < MINUTES_IN_DAY )
      return Math.floorMod( minutes - 1, MINUTES_IN_DAY ) / interval;
    LocalDate date = dateOf( minutes - 1 );
    return interval == MINUTES_IN_DAY ? date.getDayOfYear() - 1 : date.getMonthValue() - 1;
  }

  /*********************************************************************
   * Smoothing
   *********************************************************************/

  /**
   * Centered moving average over an odd number of values. onlyValidValues: a window with a
   * missing value gives missing; else the valid values of the window are averaged.
   * useReduced: at the ends, average over the values available, else give missing.
   */
  public HecMath centeredMovingAverage( int numberValuesToAverageOver,
    boolean onlyValidValues, boolean useReduced ) throws HecMathException
  {
    return movingAverage( numberValuesToAverageOver, onlyValidValues, useReduced, false, "centeredMovingAverage" );
  }

  /** As centeredMovingAverage, leaving out the largest and the smallest value of each window. */
  public HecMath olympicSmoothing( int numberValuesToAverageOver,
    boolean onlyValidValues, boolean useReduced ) throws HecMathException
  {
    return movingAverage( numberValuesToAverageOver, onlyValidValues, useReduced, true, "olympicSmoothing" );
  }

  private HecMath movingAverage( int number, boolean onlyValidValues, boolean useReduced,
    boolean olympic, String name ) throws HecMathException
  {
    if ( number < 3 || number % 2 == 0 )
      throw new HecMathException( "HecMath." + name +
        " : the number of values to average over must be odd and at least 3" );
    TimeSeriesContainer src = getContainer();
    checkTimeSeries( src );
    TimeSeriesContainer tsc = copyContainer();
    int half = number / 2;
    for ( int i=0; i<src.numberValues; ++i )
    {
      int first = i - half;
      int last = i + half;
      if ( ( first < 0 || last >= src.numberValues ) && !useReduced )
      {
        tsc.values[i] = UNDEFINED;
        continue;
      }
      if ( useReduced )
      {
        // a reduced window stays centered
        int h = Math.min( half, Math.min( i, src.numberValues - 1 - i ) );
        first = i - h;
        last = i + h;
      }
      tsc.values[i] = windowAverage( src, first, last, onlyValidValues, olympic );
    }
    return newMath( tsc );
  }

  private static double windowAverage( TimeSeriesContainer tsc, int first, int last,
    boolean onlyValidValues, boolean olympic )
  {
    double sum = 0.;
    double min = Double.MAX_VALUE;
    double max = -Double.MAX_VALUE;
    int n = 0;
    for ( int k=first; k<=last; ++k )
    {
      if ( !isValid( tsc, k ) )
      {
        if ( onlyValidValues ) return UNDEFINED;
        continue;
      }
      double v = tsc.values[k];
      sum += v;
      if ( v < min ) min = v;
      if ( v > max ) max = v;
      ++n;
    }
    if ( olympic && n > 2 )
    {
      sum -= min + max;
      n -= 2;
    }
    if ( n < 1 ) return UNDEFINED;
    return sum / n;
  }

  /** Average of the value and the numberValuesToAverageOver-1 values before it. */
  public HecMath forwardMovingAverage( int numberValuesToAverageOver ) throws HecMathException
  {
    if ( numberValuesToAverageOver < 2 )
      throw new HecMathException( "HecMath.forwardMovingAverage : " +
        "the number of values to average over must be at least 2" );
    TimeSeriesContainer src = getContainer();
    checkTimeSeries( src );
    TimeSeriesContainer tsc = copyContainer();
    for ( int i=0; i<src.numberValues; ++i )
    {
      int first = i - numberValuesToAverageOver + 1;
      if ( first < 0 )
        tsc.values[i] = UNDEFINED;
      else
        tsc.values[i] = windowAverage( src, first, i, true, false );
    }
    return newMath( tsc );
  }

  /*********************************************************************
   * Time functions
   *********************************************************************/

  /**
   * Keeps the values whose time falls in a range of a time level: YEAR (e.g. "1990-1995"),
   * MONTH ("JAN-MAR" or "1-3"), DAYMON (day of the month, "1-15"), DAYWEEK ("MON-FRI" or
   * "2-6", Sunday 1) or TIME ("0800-1600", hours and minutes; intervalWindow minutes of slack
   * on each side). A range wraps when its end is before its start (e.g. "NOV-FEB"). With
   * isInclusive the range ends count as in it. The other values become missing, or with
   * setAsIrregular are dropped and the result is irregular.
   */
  public HecMath extractTimeSeriesDataForTimeSpecification( String timeLevelString,
    String rangeString, boolean isInclusive, int intervalWindow, boolean setAsIrregular )
    throws HecMathException
  {
    TimeSeriesContainer src = getContainer();
    checkTimeSeries( src );
    String level = timeLevelString == null ? "" : timeLevelString.trim().toUpperCase();
    String range = rangeString == null ? "" : rangeString.trim().toUpperCase();
    int dash = range.indexOf( '-' );
    if ( dash < 1 )
      throw new HecMathException( "HecMath.extractTimeSeriesDataForTimeSpecification : " +
        "the range must be \"start-end\": " + rangeString );
    int low = levelValue( level, range.substring( 0, dash ).trim() );
    int high = levelValue( level, range.substring( dash + 1 ).trim() );
    int window = level.startsWith( "TIME" ) ? Math.max( intervalWindow, 0 ) : 0;
    int[] times = new int[src.numberValues];
    double[] values = new double[src.numberValues];
    int n = 0;
    for ( int i=0; i<src.numberValues; ++i )
    {
      int v = levelOf( level, src.times[i] );
      boolean in;
      if ( low <= high )
        in = isInclusive ? ( v >= low - window && v <= high + window )
                         : ( v > low - window && v < high + window );
      else
        in = isInclusive ? ( v >= low - window || v <= high + window )
                         : ( v > low - window || v < high + window );
      if ( !in && setAsIrregular ) continue;
      times[n] = src.times[i];
      values[n++] = in ? src.values[i] : UNDEFINED;
    }
    TimeSeriesContainer tsc = withTimes( src, Arrays.copyOf( times, n ),
      Arrays.copyOf( values, n ), setAsIrregular ? 0 : src.interval );
    if ( setAsIrregular ) setPathnamePart( tsc, 4, "IR-YEAR" );
    return newMath( tsc );
  }

  private static final String[] MONTH_NAMES = { "JAN", "FEB", "MAR", "APR", "MAY", "JUN",
    "JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };
  private static final String[] DAY_NAMES = { "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT" };

  // The number of a range end at a time level
  private static int levelValue( String level, String text ) throws HecMathException
  {
    String[] names = level.startsWith( "MONTH" ) ? MONTH_NAMES
      : level.startsWith( "DAYWEEK" ) ? DAY_NAMES : null;
    if ( names != null )
      for ( int i=0; i<names.length; ++i )
        if ( text.startsWith( names[i] ) ) return i + 1;
    try {
      int v = Integer.parseInt( text );
      return level.startsWith( "TIME" ) ? ( v / 100 ) * 60 + v % 100 : v;
    } catch ( NumberFormatException e ) {
      throw new HecMathException( "HecMath.extractTimeSeriesDataForTimeSpecification : " +
        "not a " + level + " value: " + text );
    }
  }

  // The value at a time level of a time in minutes (a 2400 counts as the day before)
  private static int levelOf( String level, int minutes ) throws HecMathException
  {
    LocalDate date = dateOf( minutes - 1 );
    if ( level.startsWith( "YEAR" ) ) return date.getYear();
    if ( level.startsWith( "MONTH" ) ) return date.getMonthValue();
    if ( level.startsWith( "DAYMON" ) ) return date.getDayOfMonth();
    if ( level.startsWith( "DAYWEEK" ) ) return date.getDayOfWeek().getValue() % 7 + 1;
    if ( level.startsWith( "TIME" ) ) return Math.floorMod( minutes - 1, MINUTES_IN_DAY ) + 1;
    throw new HecMathException( "HecMath.extractTimeSeriesDataForTimeSpecification : " +
      "unknown time level " + level + " (YEAR, MONTH, DAYMON, DAYWEEK or TIME)" );
  }

  /**
   * Values at a regular interval: INST data is interpolated linearly between the values
   * around each new time; PER data takes the value of the period holding each new time.
   */
  public HecMath interpolateDataAtRegularInterval( String timeIntervalString,
    String timeOffsetString ) throws HecMathException
  {
    TimeSeriesContainer src = getContainer();
    checkTimeSeries( src );
    int interval = parseInterval( timeIntervalString, "interpolateDataAtRegularInterval" );
    int offset = parseTimeSpan( timeOffsetString );
    int[] times = regularTimes( src.times[0], src.times[src.numberValues-1], interval, offset );
    boolean period = isPeriodType( src );
    double[] values = new double[times.length];
    int j = 0;
    for ( int i=0; i<times.length; ++i )
    {
      int t = times[i];
      while ( j < src.numberValues - 1 && src.times[j+1] < t ) ++j;
      // src.times[j] < t <= src.times[j+1], or t at the first time
      if ( t == src.times[j] )
        values[i] = isValid( src, j ) ? src.values[j] : UNDEFINED;
      else if ( j + 1 < src.numberValues && t <= src.times[j+1] )
      {
        if ( period )
          values[i] = isValid( src, j+1 ) ? src.values[j+1] : UNDEFINED;
        else if ( isValid( src, j ) && isValid( src, j+1 ) )
          values[i] = src.values[j] + ( src.values[j+1] - src.values[j] ) *
            ( t - src.times[j] ) / (double) ( src.times[j+1] - src.times[j] );
        else
          values[i] = UNDEFINED;
      }
      else
        values[i] = UNDEFINED;
    }
    TimeSeriesContainer tsc = withTimes( src, times, values, interval );
    setPathnamePart( tsc, 4, intervalString( interval ) );
    return newMath( tsc );
  }

  /** The same values as irregular interval data; the E part becomes "IR-" + the block given. */
  public HecMath convertToIrregular( String timeIntervalString ) throws HecMathException
  {
    TimeSeriesContainer tsc = copyContainer();
    tsc.interval = 0;
    String block = timeIntervalString == null ? "" : timeIntervalString.trim().toUpperCase();
    if ( block.length() < 1 ) block = "MONTH";
    if ( !block.startsWith( "IR-" ) ) block = "IR-" + block;
    setPathnamePart( tsc, 4, block );
    return newMath( tsc );
  }

  /**
   * Merges the other series into this one: all times of both; where both have a time,
   * the valid value of this series is kept.
   */
  public HecMath mergeTimeSeries( HecMath tsMath ) throws HecMathException
  {
    TimeSeriesContainer other = otherTimeSeries( tsMath, "mergeTimeSeries" );
    TimeSeriesContainer src = getContainer();
    checkTimeSeries( src );
    int[] times = new int[src.numberValues + other.numberValues];
    double[] values = new double[times.length];
    int n = 0, i = 0, j = 0;
    while ( i < src.numberValues || j < other.numberValues )
    {
      if ( j >= other.numberValues || ( i < src.numberValues && src.times[i] < other.times[j] ) )
      {
        times[n] = src.times[i]; values[n++] = src.values[i++];
      }
      else if ( i >= src.numberValues || other.times[j] < src.times[i] )
      {
        times[n] = other.times[j]; values[n++] = other.values[j++];
      }
      else
      {
        times[n] = src.times[i];
        values[n++] = isValid( src, i ) ? src.values[i] : other.values[j];
        ++i; ++j;
      }
    }
    TimeSeriesContainer tsc = withTimes( src, Arrays.copyOf( times, n ),
      Arrays.copyOf( values, n ), src.interval );
    return newMath( tsc );
  }

  public HecMath transformTimeSeries( String timeIntervalString, String timeOffset,
    String functionString ) throws HecMathException
  {
    return transformTimeSeries( timeIntervalString, timeOffset, functionString, false );
  }

  /**
   * Transforms to a regular interval: each new value is the function of the values in its
   * period (end time - interval, end time]. Functions: AVE (average; of instantaneous data the
   * time weighted average of the values joined linearly, missing where they do not cover the
   * whole period), MIN, MAX, ACC or SUM
   * (total), NUM (number of valid values), EOP (end of period value), INT (interpolated at
   * the end of the period). With rectify, a period the data covers only in part is missing.
   */
  public HecMath transformTimeSeries( String timeIntervalString, String timeOffset,
    String functionString, boolean rectify ) throws HecMathException
  {
    TimeSeriesContainer src = getContainer();
    checkTimeSeries( src );
    int interval = parseInterval( timeIntervalString, "transformTimeSeries" );
    int offset = parseTimeSpan( timeOffset );
    int[] times = regularTimes( src.times[0], src.times[src.numberValues-1] + interval - 1,
      interval, offset );
    double[] values = transform( src, times, interval, functionString, rectify );
    TimeSeriesContainer tsc = withTimes( src, times, values, interval );
    setPathnamePart( tsc, 4, intervalString( interval ) );
    if ( !functionString.trim().toUpperCase().startsWith( "INT" ) &&
         !functionString.trim().toUpperCase().startsWith( "EOP" ) )
      tsc.type = functionString.trim().toUpperCase().startsWith( "ACC" ) ||
        functionString.trim().toUpperCase().startsWith( "SUM" ) ? "PER-CUM" : "PER-AVER";
    return newMath( tsc );
  }

  /** As transformTimeSeries, onto the times of the other series. */
  public HecMath transformTimeSeries( HecMath tsMath, String functionString )
    throws HecMathException
  {
    TimeSeriesContainer other = otherTimeSeries( tsMath, "transformTimeSeries" );
    TimeSeriesContainer src = getContainer();
    checkTimeSeries( src );
    int[] times = Arrays.copyOf( other.times, other.numberValues );
    int interval = other.interval > 0 ? other.interval :
      ( times.length > 1 ? times[1] - times[0] : 0 );
    double[] values = transform( src, times, interval, functionString, false );
    TimeSeriesContainer tsc = withTimes( src, times, values, other.interval );
    return newMath( tsc );
  }

  private double[] transform( TimeSeriesContainer src, int[] times, int interval,
    String functionString, boolean rectify ) throws HecMathException
  {
    String function = functionString == null ? "" : functionString.trim().toUpperCase();
    double[] values = new double[times.length];
    int first = 0;
    for ( int i=0; i<times.length; ++i )
    {
      int end = times[i];
      int start = i > 0 ? times[i-1] : end - interval;
      if ( rectify && ( start < src.times[0] || end > src.times[src.numberValues-1] ) )
      {
        values[i] = UNDEFINED;
        continue;
      }
      while ( first < src.numberValues && src.times[first] <= start ) ++first;
      double sum = 0., min = Double.MAX_VALUE, max = -Double.MAX_VALUE, last = UNDEFINED;
      int n = 0;
      for ( int k=first; k<src.numberValues && src.times[k] <= end; ++k )
      {
        if ( !isValid( src, k ) ) continue;
        double v = src.values[k];
        sum += v; ++n;
        if ( v < min ) min = v;
        if ( v > max ) max = v;
        if ( src.times[k] == end ) last = v;
      }
      if ( function.startsWith( "AVE" ) && !isPeriodType( src ) )
        values[i] = instAverage( src, start, end );
      else if ( function.startsWith( "AVE" ) )
        values[i] = n > 0 ? sum / n : UNDEFINED;
      else if ( function.startsWith( "MIN" ) )
        values[i] = n > 0 ? min : UNDEFINED;
      else if ( function.startsWith( "MAX" ) )
        values[i] = n > 0 ? max : UNDEFINED;
      else if ( function.startsWith( "ACC" ) || function.startsWith( "SUM" ) )
        values[i] = n > 0 ? sum : UNDEFINED;
      else if ( function.startsWith( "NUM" ) )
        values[i] = n;
      else if ( function.startsWith( "EOP" ) )
        values[i] = last;
      else if ( function.startsWith( "INT" ) )
        values[i] = interpolateAt( src, end );
      else
        throw new HecMathException( "HecMath.transformTimeSeries : unknown function " +
          functionString + " (AVE, MIN, MAX, ACC, NUM, EOP or INT)" );
    }
    return values;
  }

  // Time weighted average over start to end of instantaneous values, linear between them;
  // missing unless valid values cover the whole period
  private static double instAverage( TimeSeriesContainer src, int start, int end )
  {
    double v0 = interpolateAt( src, start );
    double v1 = interpolateAt( src, end );
    if ( v0 == UNDEFINED || v1 == UNDEFINED || end <= start ) return UNDEFINED;
    double area = 0.;
    int t0 = start;
    for ( int k=0; k<src.numberValues && src.times[k] < end; ++k )
    {
      if ( src.times[k] <= start ) continue;
      if ( !isValid( src, k ) ) return UNDEFINED;
      area += ( v0 + src.values[k] ) * ( src.times[k] - t0 ) / 2.;
      t0 = src.times[k];
      v0 = src.values[k];
    }
    area += ( v0 + v1 ) * ( end - t0 ) / 2.;
    return area / ( end - start );
  }

  // Linear interpolation of the series at a time; missing outside the series
  private static double interpolateAt( TimeSeriesContainer src, int t )
  {
    for ( int k=0; k<src.numberValues; ++k )
    {
      if ( src.times[k] == t ) return isValid( src, k ) ? src.values[k] : UNDEFINED;
      if ( src.times[k] > t )
      {
        if ( k == 0 || !isValid( src, k ) || !isValid( src, k-1 ) ) return UNDEFINED;
        return src.values[k-1] + ( src.values[k] - src.values[k-1] ) *
          ( t - src.times[k-1] ) / (double) ( src.times[k] - src.times[k-1] );
      }
    }
    return UNDEFINED;
  }

  /**
   * Moves values that lie within timeBackward before or timeForward after a regular time
   * onto that time; the result is regular, with missing values where nothing was snapped.
   */
  public HecMath snapToRegularInterval( String timeIntervalString, String timeOffset,
    String timeBackwardString, String timeForwardString ) throws HecMathException
  {
    TimeSeriesContainer src = getContainer();
    checkTimeSeries( src );
    int interval = parseInterval( timeIntervalString, "snapToRegularInterval" );
    int offset = parseTimeSpan( timeOffset );
    int backward = parseTimeSpan( timeBackwardString );
    int forward = parseTimeSpan( timeForwardString );
    int[] times = regularTimes( src.times[0] - forward, src.times[src.numberValues-1] + backward,
      interval, offset );
    double[] values = new double[times.length];
    Arrays.fill( values, UNDEFINED );
    int k = 0;
    for ( int i=0; i<times.length; ++i )
    {
      int t = times[i];
      while ( k < src.numberValues && src.times[k] < t - backward ) ++k;
      // the value nearest to t within the window
      int best = -1;
      for ( int m=k; m<src.numberValues && src.times[m] <= t + forward; ++m )
        if ( best < 0 || Math.abs( src.times[m] - t ) < Math.abs( src.times[best] - t ) )
          best = m;
      if ( best >= 0 ) values[i] = src.values[best];
    }
    TimeSeriesContainer tsc = withTimes( src, times, values, interval );
    setPathnamePart( tsc, 4, intervalString( interval ) );
    return newMath( tsc );
  }

  /** Shifts every time by a time span such as "1HOUR" or "-2DAY". */
  public HecMath shiftInTime( String timeShiftString ) throws HecMathException
  {
    return shiftInTime( parseTimeSpan( timeShiftString ) );
  }

  /** Shifts every time by a number of minutes. */
  public HecMath shiftInTime( int minutes ) throws HecMathException
  {
    TimeSeriesContainer tsc = copyContainer();
    for ( int i=0; i<tsc.numberValues; ++i )
      tsc.times[i] += minutes;
    tsc.startTime = tsc.times[0];
    tsc.endTime = tsc.times[tsc.numberValues-1];
    return newMath( tsc );
  }

  /**
   * Adds to each value the shift of the adjusting series at its time, interpolated linearly
   * between the shifts observed; outside the observed shifts the value is missing.
   */
  public HecMath shiftAdjustment( HecMath adjustingMath ) throws HecMathException
  {
    TimeSeriesContainer shifts = otherTimeSeries( adjustingMath, "shiftAdjustment" );
    TimeSeriesContainer tsc = copyContainer();
    for ( int i=0; i<tsc.numberValues; ++i )
    {
      double shift = interpolateAt( shifts, tsc.times[i] );
      tsc.values[i] = isValid( tsc, i ) && shift != UNDEFINED ? tsc.values[i] + shift : UNDEFINED;
    }
    return newMath( tsc );
  }

  /**
   * Gives each time of this series the value of the period of the other series that holds it:
   * the period series' value at the first of its times at or after the time.
   */
  public HecMath periodConstants( HecMath periodMath ) throws HecMathException
  {
    TimeSeriesContainer periods = otherTimeSeries( periodMath, "periodConstants" );
    TimeSeriesContainer tsc = copyContainer();
    int k = 0;
    for ( int i=0; i<tsc.numberValues; ++i )
    {
      while ( k < periods.numberValues && periods.times[k] < tsc.times[i] ) ++k;
      tsc.values[i] = k < periods.numberValues && isValid( periods, k ) ? periods.values[k] : UNDEFINED;
    }
    return newMath( tsc );
  }

  /*********************************************************************
   * Screening and estimating
   *********************************************************************/

  /**
   * Screens out values below minValueLimit, above maxValueLimit, or changing from the
   * previous valid value by more than changeLimit (a limit of UNDEFINED is not applied).
   * With setMissing a failing value becomes missing, otherwise it keeps its value and its
   * quality is flagged with displayDataQualityValue ("R" rejected, "Q" questionable, "M"
   * missing).
   */
  public HecMath screenWithMaxMin( double minValueLimit, double maxValueLimit,
    double changeLimit, boolean setMissing, String displayDataQualityValue )
    throws HecMathException
  {
    TimeSeriesContainer src = getContainer();
    checkTimeSeries( src );
    TimeSeriesContainer tsc = copyContainer();
    boolean[] failed = new boolean[tsc.numberValues];
    double previous = UNDEFINED;
    for ( int i=0; i<tsc.numberValues; ++i )
    {
      if ( !isValid( src, i ) ) continue;
      double v = src.values[i];
      if ( ( minValueLimit != UNDEFINED && v < minValueLimit ) ||
           ( maxValueLimit != UNDEFINED && v > maxValueLimit ) ||
           ( changeLimit != UNDEFINED && previous != UNDEFINED &&
             Math.abs( v - previous ) > changeLimit ) )
        failed[i] = true;
      else
        previous = v;
    }
    return screened( tsc, failed, setMissing, displayDataQualityValue );
  }

  /**
   * Screens out values that differ by more than changeLimit from the average of the
   * numberToAverageOver valid values before them.
   */
  public HecMath screenWithForwardMovingAverage( int numberToAverageOver,
    double changeLimit, boolean setMissing, String displayDataQualityValue )
    throws HecMathException
  {
    if ( numberToAverageOver < 1 )
      throw new HecMathException( "HecMath.screenWithForwardMovingAverage : " +
        "the number of values to average over must be at least 1" );
    TimeSeriesContainer src = getContainer();
    checkTimeSeries( src );
    TimeSeriesContainer tsc = copyContainer();
    boolean[] failed = new boolean[tsc.numberValues];
    double[] window = new double[numberToAverageOver];
    int n = 0;
    for ( int i=0; i<tsc.numberValues; ++i )
    {
      if ( !isValid( src, i ) ) continue;
      double v = src.values[i];
      if ( n >= numberToAverageOver )
      {
        double sum = 0.;
        for ( int k=0; k<numberToAverageOver; ++k ) sum += window[k];
        if ( Math.abs( v - sum / numberToAverageOver ) > changeLimit )
        {
          failed[i] = true;
          continue;
        }
      }
      window[n % numberToAverageOver] = v;
      ++n;
    }
    return screened( tsc, failed, setMissing, displayDataQualityValue );
  }

  // Quality flags as in the DSS quality word: screened bit 1, missing 8, questionable 16,
  // rejected 32
  private HecMath screened( TimeSeriesContainer tsc, boolean[] failed, boolean setMissing,
    String qualityString )
  {
    String q = qualityString == null ? "" : qualityString.trim().toUpperCase();
    int flag = q.startsWith( "M" ) ? 8 : q.startsWith( "Q" ) ? 16 : q.startsWith( "R" ) ? 32 : 0;
    if ( tsc.quality == null || tsc.quality.length < tsc.numberValues )
      tsc.quality = new int[tsc.numberValues];
    for ( int i=0; i<tsc.numberValues; ++i )
    {
      if ( !failed[i] ) continue;
      if ( setMissing ) tsc.values[i] = UNDEFINED;
      tsc.quality[i] |= 1 | ( setMissing ? 8 : flag );
    }
    return newMath( tsc );
  }

  /** Fills gaps of at most maxMissingAllowed missing values by linear interpolation. */
  public HecMath estimateForMissingValues( int maxMissingAllowed ) throws HecMathException
  {
    return estimate( maxMissingAllowed, false );
  }

  /**
   * Fills gaps in cumulative precipitation of at most maxMissingAllowed values: between
   * equal values with that value, between increasing values by linear interpolation; a gap
   * across a decrease (a reset) is left missing.
   */
  public HecMath estimateForMissingPrecipValues( int maxMissingAllowed ) throws HecMathException
  {
    return estimate( maxMissingAllowed, true );
  }

  private HecMath estimate( int maxMissingAllowed, boolean precip ) throws HecMathException
  {
    TimeSeriesContainer tsc = copyContainer();
    int lastValid = -1;
    for ( int i=0; i<tsc.numberValues; ++i )
    {
      if ( !isValid( tsc, i ) ) continue;
      int gap = i - lastValid - 1;
      if ( lastValid >= 0 && gap > 0 && gap <= maxMissingAllowed &&
           !( precip && tsc.values[i] < tsc.values[lastValid] ) )
      {
        double v0 = tsc.values[lastValid];
        double v1 = tsc.values[i];
        double t0 = tsc.times[lastValid];
        double dt = tsc.times[i] - t0;
        for ( int k=lastValid+1; k<i; ++k )
          tsc.values[k] = v0 + ( v1 - v0 ) * ( tsc.times[k] - t0 ) / dt;
      }
      lastValid = i;
    }
    return newMath( tsc );
  }

  /*********************************************************************
   * Routing and hydrologic functions
   *********************************************************************/

  public HecMath generateDataPairs( HecMath tsMath, boolean sort ) throws HecMathException
  {
    TimeSeriesContainer y = otherTimeSeries( tsMath, "generateDataPairs" );
    TimeSeriesContainer x = getContainer();
    checkTimeSeries( x );
    Vector pairs = new Vector();
    int j = 0;
    for ( int i=0; i<x.numberValues; ++i )
    {
      j = findTime( y.times, y.numberValues, x.times[i], j );
      if ( j < 0 ) { j = 0; continue; }
      if ( isValid( x, i ) && isValid( y, j ) )
        pairs.addElement( new double[] { x.values[i], y.values[j] } );
    }
    if ( pairs.size() < 1 )
      throw new HecMathException( "HecMath.generateDataPairs : no concurrent valid values" );
    double[][] p = (double[][]) pairs.toArray( new double[pairs.size()][] );
    if ( sort )
      Arrays.sort( p, ( a, b ) -> Double.compare( a[0], b[0] ) );
    PairedDataContainer pdc = new PairedDataContainer();
    pdc.numberOrdinates = p.length;
    pdc.numberCurves = 1;
    pdc.xOrdinates = new double[p.length];
    pdc.yOrdinates = new double[1][p.length];
    for ( int i=0; i<p.length; ++i )
    {
      pdc.xOrdinates[i] = p[i][0];
      pdc.yOrdinates[0][i] = p[i][1];
    }
    pdc.xparameter = x.parameter;
    pdc.yparameter = y.parameter;
    pdc.xunits = x.units;
    pdc.yunits = y.units;
    pdc.xtype = "UNT";
    pdc.ytype = "UNT";
    pdc.location = x.location;
    pdc.version = x.version;
    pdc.fullName = "/" + "/" + ( pdc.location == null ? "" : pdc.location ) + "/" +
      x.parameter + "-" + y.parameter + "///" +
      ( pdc.version == null ? "" : pdc.version ) + "/";
    PairedDataMath pdMath = new PairedDataMath();
    pdMath.setData( pdc );
    return pdMath;
  }

  /**
   * The basin wetness at the times of this series: W(t) = decayRate W(t-1) + P(t), where P is
   * the precipitation series at the same time (missing counts as none) and W starts at the
   * first precipitation.
   */
  public HecMath decayingBasinWetnessParameter( HecMath precipitationMath, double decayRate )
    throws HecMathException
  {
    TimeSeriesContainer precip = otherTimeSeries( precipitationMath,
      "decayingBasinWetnessParameter" );
    if ( decayRate < 0. || decayRate > 1. )
      throw new HecMathException( "HecMath.decayingBasinWetnessParameter : the decay rate " +
        "must be between 0 and 1" );
    TimeSeriesContainer tsc = copyContainer();
    double wetness = 0.;
    int j = 0;
    for ( int i=0; i<tsc.numberValues; ++i )
    {
      j = findTime( precip.times, precip.numberValues, tsc.times[i], j );
      double p = j >= 0 && isValid( precip, j ) ? precip.values[j] : 0.;
      if ( j < 0 ) j = 0;
      wetness = ( i == 0 ? 0. : decayRate * wetness ) + p;
      tsc.values[i] = wetness;
    }
    return newMath( tsc );
  }

  /**
   * Flow accumulator gage: this series holds the gage's accumulated flow count and the
   * operating series its accumulated operating time, read at the same times. Each value
   * becomes the average flow of the period ending at its time: the rise of the count divided
   * by the rise of the operating time. The first time, a time the operating series lacks, a
   * missing reading, a fall of the count (a reset) or a period without operating time give
   * missing. The result is period average data.
   */
  public HecMath flowAccumulatorGageProcessor( HecMath operatingMath ) throws HecMathException
  {
    TimeSeriesContainer operating = otherTimeSeries( operatingMath, "flowAccumulatorGageProcessor" );
    TimeSeriesContainer src = getContainer();
    checkTimeSeries( src );
    TimeSeriesContainer tsc = copyContainer();
    tsc.type = "PER-AVER";
    int previous = -1;
    int j = 0;
    for ( int i=0; i<tsc.numberValues; ++i )
    {
      tsc.values[i] = UNDEFINED;
      j = findTime( operating.times, operating.numberValues, src.times[i], j );
      if ( j < 0 || !isValid( src, i ) || !isValid( operating, j ) )
      {
        previous = -1;
        if ( j < 0 ) j = 0;
        continue;
      }
      if ( previous >= 0 )
      {
        double count = src.values[i] - src.values[i-1];
        double time = operating.values[j] - operating.values[previous];
        if ( count >= 0. && time > 0. ) tsc.values[i] = count / time;
      }
      previous = j;
    }
    return newMath( tsc );
  }

  /**
   * Muskingum routing of this (inflow) regular series through numberSubreaches subreaches;
   * muskingumK is the travel time of the whole reach in hours.
   */
  public HecMath muskingumRouting( int numberSubreaches, double muskingumK, double muskingumX )
    throws HecMathException
  {
    TimeSeriesContainer tsc = copyContainer();
    checkRegular( tsc, "muskingumRouting" );
    if ( numberSubreaches < 1 || muskingumK <= 0. || muskingumX < 0. || muskingumX > 0.5 )
      throw new HecMathException( "HecMath.muskingumRouting : need subreaches >= 1, K > 0 " +
        "and 0 <= X <= 0.5" );
    double dt = tsc.interval / 60.;
    double k = muskingumK / numberSubreaches;
    double d = 2. * k * ( 1. - muskingumX ) + dt;
    double c0 = ( dt - 2. * k * muskingumX ) / d;
    double c1 = ( dt + 2. * k * muskingumX ) / d;
    double c2 = ( 2. * k * ( 1. - muskingumX ) - dt ) / d;
    checkAllValid( tsc, "muskingumRouting" );
    for ( int reach=0; reach<numberSubreaches; ++reach )
    {
      double[] in = tsc.values;
      double[] out = new double[tsc.numberValues];
      out[0] = in[0];
      for ( int i=1; i<tsc.numberValues; ++i )
        out[i] = c0 * in[i] + c1 * in[i-1] + c2 * out[i-1];
      tsc.values = out;
    }
    return newMath( tsc );
  }

  /**
   * Straddle-stagger routing: each subreach's outflow is the average of numberToAverage
   * inflows, lagged numberToLag intervals; values before the first full window are missing.
   */
  public HecMath straddleStaggerRouting( int numberToAverage, int numberToLag,
    int numberSubreaches ) throws HecMathException
  {
    TimeSeriesContainer tsc = copyContainer();
    checkRegular( tsc, "straddleStaggerRouting" );
    if ( numberToAverage < 1 || numberToLag < 0 || numberSubreaches < 1 )
      throw new HecMathException( "HecMath.straddleStaggerRouting : need average >= 1, " +
        "lag >= 0 and subreaches >= 1" );
    for ( int reach=0; reach<numberSubreaches; ++reach )
    {
      TimeSeriesContainer in = new TimeSeriesContainer();
      tsc.clone( in );
      for ( int i=0; i<tsc.numberValues; ++i )
      {
        int last = i - numberToLag;
        int first = last - numberToAverage + 1;
        tsc.values[i] = first < 0 ? UNDEFINED : windowAverage( in, first, last, true, false );
      }
    }
    return newMath( tsc );
  }

  /**
   * Running total of the valid values; missing values stay missing. Period totals
   * (PER-CUM) become cumulative values (INST-CUM).
   */
  public HecMath accumulation() throws HecMathException
  {
    TimeSeriesContainer tsc = copyContainer();
    if ( "PER-CUM".equalsIgnoreCase( tsc.type ) ) tsc.type = "INST-CUM";
    double sum = 0.;
    for ( int i=0; i<tsc.numberValues; ++i )
    {
      if ( !isValid( tsc, i ) ) continue;
      sum += tsc.values[i];
      tsc.values[i] = sum;
    }
    return newMath( tsc );
  }

  /**
   * Each value less the value before it; the first value is missing. Cumulative values
   * (INST-CUM) become period totals (PER-CUM).
   */
  public HecMath successiveDifferences() throws HecMathException
  {
    return differences( false );
  }

  /** Successive differences divided by the time between the values, in minutes. */
  public HecMath timeDerivative() throws HecMathException
  {
    return differences( true );
  }

  private HecMath differences( boolean perMinute ) throws HecMathException
  {
    TimeSeriesContainer src = getContainer();
    checkTimeSeries( src );
    TimeSeriesContainer tsc = copyContainer();
    if ( !perMinute && "INST-CUM".equalsIgnoreCase( tsc.type ) ) tsc.type = "PER-CUM";
    tsc.values[0] = UNDEFINED;
    for ( int i=1; i<tsc.numberValues; ++i )
    {
      if ( !isValid( src, i ) || !isValid( src, i-1 ) )
        tsc.values[i] = UNDEFINED;
      else
      {
        double d = src.values[i] - src.values[i-1];
        if ( perMinute ) d /= ( src.times[i] - src.times[i-1] );
        tsc.values[i] = d;
      }
    }
    return newMath( tsc );
  }

  /*********************************************************************
   * Paired data functions: computed by the paired data set on this series
   *********************************************************************/

  public HecMath mergePairedDataSets( HecMath pdMath ) throws HecMathException
  {
    throw new HecMathException( "mergePairedDataSets applies to paired data only" );
  }

  public HecMath conicInterpolation( HecMath pdMath, String inputType, String outputType,
    double storageScaleFactor ) throws HecMathException
  {
    return pairedData( pdMath, "conicInterpolation" ).conicInterpolation( this, inputType,
      outputType, storageScaleFactor );
  }

  public HecMath ratingTableInterpolation( HecMath pdMath ) throws HecMathException
  {
    return pairedData( pdMath, "ratingTableInterpolation" ).ratingTableInterpolation( this );
  }

  public HecMath reverseRatingTableInterpolation( HecMath pdMath ) throws HecMathException
  {
    return pairedData( pdMath, "reverseRatingTableInterpolation" ).reverseRatingTableInterpolation( this );
  }

  /** This series is the x series; the second argument is the z series. */
  public HecMath twoVariableRatingTableInterpolation( HecMath pdMath, HecMath tsMathZ )
    throws HecMathException
  {
    return pairedData( pdMath, "twoVariableRatingTableInterpolation" )
      .twoVariableRatingTableInterpolation( this, tsMathZ );
  }

  public HecMath polynomialTransformation( HecMath pdMath ) throws HecMathException
  {
    return pairedData( pdMath, "polynomialTransformation" ).polynomialTransformation( this );
  }

  public HecMath polynomialTransformationWithIntegral( HecMath pdMath ) throws HecMathException
  {
    return pairedData( pdMath, "polynomialTransformationWithIntegral" )
      .polynomialTransformationWithIntegral( this );
  }

  public HecMath applyMultipleLinearRegression( String startTime, String endTime,
    HecMath[] tsArray, double minimumLimit, double maximumLimit ) throws HecMathException
  {
    throw new HecMathException( "applyMultipleLinearRegression applies to the paired data " +
      "of regression coefficients only" );
  }

  public HecMath modifiedPulsRouting( HecMath tsInflow, int numberSubreaches, double muskingumX )
    throws HecMathException
  {
    throw new HecMathException( "modifiedPulsRouting applies to the storage-outflow paired " +
      "data only; give this series as its inflow" );
  }

  private static PairedDataMath pairedData( HecMath math, String name ) throws HecMathException
  {
    if ( !( math instanceof PairedDataMath ) )
      throw new HecMathException( "HecMath." + name + " : Parameter is not paired data" );
    return (PairedDataMath) math;
  }

  /*********************************************************************
   * Validity and helpers
   *********************************************************************/

  public boolean isValid( int index )
  {
    return isValid( getContainer(), index );
  }

  /** True when the value at index is not missing. */
  public static boolean isValid( TimeSeriesContainer tsc, int index )
  {
    if ( tsc == null || tsc.values == null || index < 0 || index >= tsc.values.length )
      return false;
    double v = tsc.values[index];
    return v != UNDEFINED && v != -901. && v != -902. && !Double.isNaN( v );
  }

  /** Throws when the container does not hold a time series with at least one value. */
  public static boolean checkTimeSeries( TimeSeriesContainer tsc ) throws HecMathException
  {
    checkContainer( tsc );
    if ( tsc.times == null )
      throw new HecMathException( "Time Series times array is null" );
    if ( tsc.values == null )
      throw new HecMathException( "Time Series values array is null" );
    if ( tsc.numberValues < 1 )
      throw new HecMathException( "Time Series has no values" );
    if ( tsc.times.length < tsc.numberValues || tsc.values.length < tsc.numberValues )
      throw new HecMathException( "Time Series arrays are shorter than the number of values" );
    return true;
  }

  /** Throws unless the other series has the same times as this one. */
  public boolean checkTimeSeriesMatch( TimeSeriesContainer other ) throws HecMathException
  {
    TimeSeriesContainer tsc = getContainer();
    checkTimeSeries( tsc );
    checkTimeSeries( other );
    if ( tsc.numberValues != other.numberValues )
      throw new HecMathException( "Time Series do not match: " + tsc.numberValues +
        " and " + other.numberValues + " values" );
    for ( int i=0; i<tsc.numberValues; ++i )
      if ( tsc.times[i] != other.times[i] )
        throw new HecMathException( "Time Series do not match: times differ at value " + (i+1) );
    return true;
  }

  /** Copies the header (names, units, type) of from into to, keeping to's times and values. */
  public static void copyHeaderInfo( TimeSeriesContainer from, TimeSeriesContainer to )
  {
    int[] times = to.times;
    double[] values = to.values;
    int[] quality = to.quality;
    int numberValues = to.numberValues;
    int interval = to.interval;
    int startTime = to.startTime;
    int endTime = to.endTime;
    TimeSeriesContainer header = new TimeSeriesContainer();
    from.clone( header );
    header.clone( to );
    to.times = times;
    to.values = values;
    to.quality = quality;
    to.numberValues = numberValues;
    to.interval = interval;
    to.startTime = startTime;
    to.endTime = endTime;
  }

  /**
   * Returns the index i of times with times[i] <= time < times[i+1] (the last index for
   * the last time), starting the search at lastIndex; Integer.MIN_VALUE outside the times.
   */
  public static int findInterval( int[] times, int time, int lastIndex )
  {
    if ( times == null || times.length < 1 ) return Integer.MIN_VALUE;
    int n = times.length;
    if ( time < times[0] || time > times[n-1] ) return Integer.MIN_VALUE;
    int idx = lastIndex;
    if ( idx < 0 || idx >= n ) idx = 0;
    if ( times[idx] > time ) idx = 0;
    while ( idx < n - 1 && times[idx+1] <= time ) ++idx;
    return idx;
  }

  // Index of the time in the first n times, searching from start; -1 when not there
  private static int findTime( int[] times, int n, int time, int start )
  {
    if ( start < 0 || start >= n || times[start] > time ) start = 0;
    for ( int i=start; i<n; ++i )
    {
      if ( times[i] == time ) return i;
      if ( times[i] > time ) return -1;
    }
    return -1;
  }

  /**
   * Generates a regular interval time series from startTime to endTime (date and time
   * strings) with every value initialValue.
   *
   * @param timeInterval the interval in minutes (43200 for monthly, 525600 for yearly
   *        data, which follow the calendar)
   * @param timeOffset the offset in minutes of each time from the interval boundary
   */
  public static HecMath generateRegularIntervalTimeSeries( String startTime, String endTime,
    int timeInterval, int timeOffset, double initialValue ) throws HecMathException
  {
    if ( timeInterval <= 0 )
      throw new HecMathException( "HecMath.generateRegularIntervalTimeSeries : " +
        "the interval must be greater than zero" );
    int start = parseDateTime( startTime );
    int end = parseDateTime( endTime );
    if ( end < start )
      throw new HecMathException( "HecMath.generateRegularIntervalTimeSeries : " +
        "end time " + endTime + " is before start time " + startTime );
    int[] times = regularTimes( start, end, timeInterval, timeOffset );
    if ( times.length < 1 )
      throw new HecMathException( "HecMath.generateRegularIntervalTimeSeries : " +
        "no interval time between " + startTime + " and " + endTime );
    TimeSeriesContainer tsc = new TimeSeriesContainer();
    tsc.numberValues = times.length;
    tsc.times = times;
    tsc.values = new double[times.length];
    Arrays.fill( tsc.values, initialValue );
    tsc.interval = timeInterval;
    tsc.startTime = times[0];
    tsc.endTime = times[times.length-1];
    tsc.type = "INST-VAL";
    tsc.fullName = "//////" + intervalString( timeInterval ) + "//";
    TimeSeriesMath tsMath = new TimeSeriesMath();
    tsMath._dc = tsc;
    return tsMath;
  }

  // Date and time string to minutes
  static int parseDateTime( String dateTime ) throws HecMathException
  {
    HecTime htime = new HecTime();
    if ( dateTime != null ) htime.set( dateTime.trim() );
    if ( dateTime == null || !htime.isDefined() )
      throw new HecMathException( "HecMath : not a date and time: " + dateTime );
    return htime.value();
  }

  /**
   * The times (in minutes) of a regular interval from the first interval time at or after
   * start to the last at or before end. Monthly and yearly intervals fall at the end of
   * each month or year (the 2400 of its last day), plus the offset.
   */
  static int[] regularTimes( int start, int end, int interval, int offset )
  {
    Vector list = new Vector();
    if ( interval == MINUTES_IN_MONTH || interval == MINUTES_IN_YEAR )
    {
      int months = interval == MINUTES_IN_MONTH ? 1 : 12;
      // the first day of a month at 0000 is the 2400 of the month before
      LocalDate date = dateOf( start - offset ).withDayOfMonth( 1 );
      if ( months == 12 ) date = date.withDayOfYear( 1 );
      while ( minutesOf( date ) + offset < start ) date = date.plusMonths( months );
      for ( int t = minutesOf( date ) + offset; t <= end;
            date = date.plusMonths( months ), t = minutesOf( date ) + offset )
        list.addElement( Integer.valueOf( t ) );
    }
    else
    {
      int first = start - Math.floorMod( start - offset, interval );
      if ( first < start ) first += interval;
      for ( int t=first; t<=end; t+=interval )
        list.addElement( Integer.valueOf( t ) );
    }
    int[] times = new int[list.size()];
    for ( int i=0; i<times.length; ++i )
      times[i] = ((Integer) list.elementAt( i )).intValue();
    return times;
  }

  // Minutes count from 31Dec1899 0000 (day 0)
  private static final LocalDate BASE_DATE = LocalDate.of( 1899, 12, 31 );

  private static LocalDate dateOf( int minutes )
  {
    return BASE_DATE.plusDays( Math.floorDiv( minutes, MINUTES_IN_DAY ) );
  }

  private static int minutesOf( LocalDate date )
  {
    return (int) ( date.toEpochDay() - BASE_DATE.toEpochDay() ) * MINUTES_IN_DAY;
  }

  /**
   * The minutes of an interval or time span such as "1HOUR", "15MIN", "30Minutes", "1DAY",
   * "1WEEK", "1MON", "1YEAR" or "-2HOUR"; an "IR-" interval gives 0, as does a null or
   * blank string.
   */
  /**
   * The regular interval of intervalString in minutes; an interval that is not regular is an
   * error of the function named.
   */
  public static int parseInterval( String intervalString, String function ) throws HecMathException
  {
    int interval = parseTimeSpan( intervalString );
    if ( interval <= 0 )
      throw new HecMathException( "HecMath." + function + " : not a regular interval: " +
        intervalString );
    return interval;
  }

  static int parseTimeSpan( String span ) throws HecMathException
  {
    if ( span == null ) return 0;
    String s = span.trim().toUpperCase().replace( " ", "" );
    if ( s.length() < 1 || s.startsWith( "IR-" ) ) return 0;
    int sign = 1;
    if ( s.startsWith( "-" ) ) { sign = -1; s = s.substring( 1 ); }
    else if ( s.startsWith( "+" ) ) s = s.substring( 1 );
    int k = 0;
    while ( k < s.length() && Character.isDigit( s.charAt( k ) ) ) ++k;
    int number = k > 0 ? Integer.parseInt( s.substring( 0, k ) ) : 1;
    String unit = s.substring( k );
    int minutes;
    if ( unit.length() < 1 || unit.startsWith( "MI" ) ) minutes = 1;
    else if ( unit.startsWith( "H" ) ) minutes = 60;
    else if ( unit.startsWith( "D" ) ) minutes = MINUTES_IN_DAY;
    else if ( unit.startsWith( "W" ) ) minutes = 7 * MINUTES_IN_DAY;
    else if ( unit.startsWith( "MO" ) ) minutes = MINUTES_IN_MONTH;
    else if ( unit.startsWith( "Y" ) ) minutes = MINUTES_IN_YEAR;
    else if ( unit.startsWith( "SEMI" ) ) minutes = MINUTES_IN_MONTH / 2;
    else if ( unit.startsWith( "TRI" ) ) minutes = MINUTES_IN_MONTH / 3;
    else
      throw new HecMathException( "HecMath : not a time interval: " + span );
    return sign * number * minutes;
  }

  /** The E part of a regular interval of minutes, e.g. 60 gives "1HOUR". */
  static String intervalString( int minutes )
  {
    if ( minutes <= 0 ) return "IR-MONTH";
    if ( minutes % MINUTES_IN_YEAR == 0 ) return ( minutes / MINUTES_IN_YEAR ) + "YEAR";
    if ( minutes % MINUTES_IN_MONTH == 0 ) return ( minutes / MINUTES_IN_MONTH ) + "MON";
    if ( minutes % ( 7 * MINUTES_IN_DAY ) == 0 ) return ( minutes / ( 7 * MINUTES_IN_DAY ) ) + "WEEK";
    if ( minutes % MINUTES_IN_DAY == 0 ) return ( minutes / MINUTES_IN_DAY ) + "DAY";
    if ( minutes % 60 == 0 ) return ( minutes / 60 ) + "HOUR";
    return minutes + "MIN";
  }

  // Replaces part (0 = A .. 5 = F) of the container's pathname
  private static void setPathnamePart( TimeSeriesContainer tsc, int part, String value )
  {
    Vector v = DSSPathname.parseDssPath( tsc.fullName );
    if ( v == null ) v = DSSPathname.parseDssPath( "///////" );
    v.setElementAt( value == null ? "" : value, part );
    StringBuffer sb = new StringBuffer( "/" );
    for ( int i=0; i<6; ++i ) sb.append( v.elementAt( i ) ).append( '/' );
    tsc.fullName = sb.toString();
  }

  private static boolean isPeriodType( TimeSeriesContainer tsc )
  {
    return tsc.type != null && tsc.type.toUpperCase().startsWith( "PER" );
  }

  private TimeSeriesContainer copyContainer() throws HecMathException
  {
    TimeSeriesContainer myTsc = getContainer();
    checkTimeSeries( myTsc );
    TimeSeriesContainer tsc = new TimeSeriesContainer();
    myTsc.clone( tsc );
    return tsc;
  }

  // A copy of the header of src with new times and values
  private static TimeSeriesContainer withTimes( TimeSeriesContainer src, int[] times,
    double[] values, int interval ) throws HecMathException
  {
    if ( times.length < 1 )
      throw new HecMathException( "HecMath : the result has no times" );
    TimeSeriesContainer tsc = new TimeSeriesContainer();
    tsc.times = times;
    tsc.values = values;
    tsc.numberValues = times.length;
    tsc.interval = interval;
    tsc.startTime = times[0];
    tsc.endTime = times[times.length-1];
    copyHeaderInfo( src, tsc );
    tsc.quality = null;
    return tsc;
  }

  private static TimeSeriesMath newMath( TimeSeriesContainer tsc )
  {
    TimeSeriesMath tsMath = new TimeSeriesMath();
    tsMath._dc = tsc;
    return tsMath;
  }

  private static TimeSeriesContainer otherTimeSeries( HecMath math, String name )
    throws HecMathException
  {
    if ( !( math instanceof TimeSeriesMath ) )
      throw new HecMathException( "HecMath." + name + " : Parameter is null or not a TimeSeriesMath" );
    TimeSeriesContainer tsc = ((TimeSeriesMath) math).getContainer();
    checkTimeSeries( tsc );
    return tsc;
  }

  private static void checkRegular( TimeSeriesContainer tsc, String name ) throws HecMathException
  {
    if ( tsc.interval <= 0 )
      throw new HecMathException( "HecMath." + name + " : needs regular interval data" );
  }

  private static void checkAllValid( TimeSeriesContainer tsc, String name ) throws HecMathException
  {
    for ( int i=0; i<tsc.numberValues; ++i )
      if ( !isValid( tsc, i ) )
        throw new HecMathException( "HecMath." + name + " : missing value at " + (i+1) +
          "; estimate the missing values first" );
  }
}
