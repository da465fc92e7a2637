package hec.hecmath;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.StreamRatingSeriesContainer;
import hec.io.TimeSeriesContainer;

/**
 * The math functions that can be applied to a data set read from a DSS file.
 * Each function returns a new HecMath holding the result and leaves this one
 * unchanged. TimeSeriesMath computes them on time series, PairedDataMath on
 * paired data, and each throws a HecMathException for a function that does not
 * apply to its kind of data.
 */
public abstract class HecMath {

  /** The data set this object works on. */
  protected DataContainer _dc = null;

  /**
   * The selected paired data curve: 0 and up one curve, -1 all curves,
   * -2 the x-values, -3 the x-values and all curves.
   */
  protected int _curveNumber = 0;

  /** The value that marks missing data. */
  public static final double UNDEFINED = -Float.MAX_VALUE;

  public abstract void setData(DataContainer container) throws HecMathException;
  public abstract void getData(DataContainer container) throws HecMathException;
  public abstract DataContainer getData() throws HecMathException;
  public abstract void setCurve(String curveName) throws HecMathException;
  public abstract void setCurve(int curveNumber) throws HecMathException;
  public abstract HecMath add(HecMath math) throws HecMathException;
  public abstract HecMath subtract(HecMath math) throws HecMathException;
  public abstract HecMath divide(HecMath math) throws HecMathException;
  public abstract HecMath multiply(HecMath math) throws HecMathException;
  public abstract HecMath add(double constant) throws HecMathException;
  public abstract HecMath subtract(double constant) throws HecMathException;
  public abstract HecMath multiply(double constant) throws HecMathException;
  public abstract HecMath divide(double constant) throws HecMathException;
  public abstract HecMath replaceSpecificValues(HecDouble valueToReplace, HecDouble newValue) throws HecMathException;
  public abstract HecMath exponentiation(double exponent) throws HecMathException;
  public abstract HecMath sqrt() throws HecMathException;
  public abstract HecMath log() throws HecMathException;
  public abstract HecMath log10() throws HecMathException;
  public abstract HecMath abs() throws HecMathException;
  public abstract HecMath truncate() throws HecMathException;
  public abstract HecMath round() throws HecMathException;
  public abstract HecMath sin() throws HecMathException;
  public abstract HecMath cos() throws HecMathException;
  public abstract HecMath tan() throws HecMathException;
  public abstract HecMath inverse() throws HecMathException;
  public abstract HecMath roundOff(int digitsPrecision, int powerOfTensPlace) throws HecMathException;
  public abstract double min() throws HecMathException;
  public abstract int minDate() throws HecMathException;
  public abstract double max() throws HecMathException;
  public abstract int maxDate() throws HecMathException;
  public abstract double mean() throws HecMathException;
  public abstract double sum() throws HecMathException;
  public abstract int numberValidValues() throws HecMathException;
  public abstract int numberMissingValues() throws HecMathException;
  public abstract double lastValidValue() throws HecMathException;
  public abstract int lastValidDate() throws HecMathException;
  public abstract double standardDeviation() throws HecMathException;
  public abstract double skewCoefficient() throws HecMathException;
  public abstract HecMath multipleRegression(HecMath[] tsMathArray, double minimumLimit, double maximumLimit) throws HecMathException;
  public abstract LinearRegressionStatistics correlationCoefficients(HecMath tsMath) throws HecMathException;
  public abstract HecMath[] cyclicAnalysis() throws HecMathException;
  public abstract HecMath centeredMovingAverage(int numberValuesToAverageOver, boolean onlyValidValues, boolean useReduced) throws HecMathException;
  public abstract HecMath olympicSmoothing(int numberValuesToAverageOver, boolean onlyValidValues, boolean useReduced) throws HecMathException;
  public abstract HecMath forwardMovingAverage(int numberValuesToAverageOver) throws HecMathException;
  public abstract HecMath extractTimeSeriesDataForTimeSpecification(String timeLevelString, String rangeString, boolean isInclusive, int intervalWindow, boolean setAsIrregular) throws HecMathException;
  public abstract HecMath interpolateDataAtRegularInterval(String timeIntervalString, String timeOffsetString) throws HecMathException;
  public abstract HecMath convertToIrregular(String timeIntervalString) throws HecMathException;
  public abstract HecMath mergeTimeSeries(HecMath tsMath) throws HecMathException;
  public abstract HecMath transformTimeSeries(String timeIntervalString, String timeOffset, String functionString) throws HecMathException;
  public abstract HecMath transformTimeSeries(HecMath tsMath, String functionString) throws HecMathException;
  public abstract HecMath snapToRegularInterval(String timeIntervalString, String timeOffset, String timeBackwardString, String timeForwardString) throws HecMathException;
  public abstract HecMath shiftInTime(String timeShiftString) throws HecMathException;
  public abstract HecMath shiftAdjustment(HecMath adjustingMath) throws HecMathException;
  public abstract HecMath periodConstants(HecMath periodMath) throws HecMathException;
  public abstract HecMath screenWithMaxMin(double minValueLimit, double maxValueLimit, double changeLimit, boolean setMissing, String displayDataQualityValue) throws HecMathException;
  public abstract HecMath screenWithForwardMovingAverage(int numberToAverageOver, double changeLimit, boolean setMissing, String displayDataQualityValue) throws HecMathException;
  public abstract HecMath generateDataPairs(HecMath tsMath, boolean sort) throws HecMathException;
  public abstract HecMath decayingBasinWetnessParameter(HecMath precipitationMath, double decayRate) throws HecMathException;
  public abstract HecMath flowAccumulatorGageProcessor(HecMath operatingMath) throws HecMathException;
  public abstract HecMath muskingumRouting(int numberSubreaches, double muskingumK, double muskingumX) throws HecMathException;
  public abstract HecMath straddleStaggerRouting(int numberToAverage, int numberToLag, int numberSubreaches) throws HecMathException;
  public abstract HecMath estimateForMissingValues(int maxMissingAllowed) throws HecMathException;
  public abstract HecMath estimateForMissingPrecipValues(int maxMissingAllowed) throws HecMathException;
  public abstract HecMath accumulation() throws HecMathException;
  public abstract HecMath successiveDifferences() throws HecMathException;
  public abstract HecMath timeDerivative() throws HecMathException;
  public abstract HecMath convertToMetricUnits() throws HecMathException;
  public abstract HecMath convertToEnglishUnits() throws HecMathException;
  public abstract boolean isMetric() throws HecMathException;
  public abstract boolean isEnglish() throws HecMathException;
  public abstract boolean canDetermineUnitSystem();
  public abstract String getUnits();
  public abstract String getStandardUnits();
  public abstract void setUnits(String unitsString);
  public abstract HecMath mergePairedDataSets(HecMath pdMath) throws HecMathException;
  public abstract HecMath conicInterpolation(HecMath tsMath, String inputType, String outputType, double storageScaleFactor) throws HecMathException;
  public abstract HecMath ratingTableInterpolation(HecMath tsMath) throws HecMathException;
  public abstract HecMath reverseRatingTableInterpolation(HecMath tsMath) throws HecMathException;
  public abstract HecMath twoVariableRatingTableInterpolation(HecMath tsMathX, HecMath tsMathZ) throws HecMathException;
  public abstract HecMath polynomialTransformation(HecMath tsMath) throws HecMathException;
  public abstract HecMath polynomialTransformationWithIntegral(HecMath tsMath) throws HecMathException;
  public abstract HecMath applyMultipleLinearRegression(String startTime, String endTime, HecMath[] tsArray, double minimumLimit, double maximumLimit) throws HecMathException;
  public abstract HecMath modifiedPulsRouting(HecMath tsInflow, int numberSubreaches, double muskingumX) throws HecMathException;
  public abstract boolean isValid(int index);
  public abstract HecMath copy() throws HecMathException;

  /**
   * Transforms a time series to a new interval; rectify drops the first and
   * last periods that the data covers only in part.
   * Not supported by default.
   */
  public HecMath transformTimeSeries(String timeIntervalString, String timeOffset,
    String functionString, boolean rectify) throws HecMathException
  {
    throw notSupported( "transformTimeSeries" );
  }

  /**
   * The exception of a function that this class does not support.
   */
  protected HecMathException notSupported(String function)
  {
    return new HecMathException( function + " not supported for " + getClass().getName() );
  }

  /** Returns the full pathname of the data set, or "" when there is none. */
  public String getPath()
  {
    if ( _dc == null || _dc.fullName == null ) return "";
    return _dc.fullName;
  }

  /** Returns the selected curve number (see setCurve). */
  public int getSelectedCurve()
  {
    return _curveNumber;
  }

  /**
   * Creates the HecMath that works on the given container: TimeSeriesMath for a
   * TimeSeriesContainer, PairedDataMath for a PairedDataContainer and
   * StreamRatingMath for a StreamRatingSeriesContainer.
   */
  public static HecMath createInstance( DataContainer container )
    throws HecMathException
  {
    checkContainer( container );
    HecMath math;
    if ( container instanceof TimeSeriesContainer )
      math = new TimeSeriesMath();
    else if ( container instanceof PairedDataContainer )
      math = new PairedDataMath();
    else if ( container instanceof StreamRatingSeriesContainer )
      math = new StreamRatingMath();
    else
      throw new HecMathException( "HecMath.createInstance : unsupported data type " +
        container.getClass().getName() );
    math.setData( container );
    return math;
  }

  /**
   * Generates a regular interval time series from startTime to endTime with
   * every value set to initialValue.
   *
   * @param startTime The start date and time, e.g. "01Jan2000 0100"
   * @param endTime The end date and time
   * @param timeIntervalString The interval, e.g. "1HOUR" or "1DAY"
   * @param initialValue The value given to every time
   */
  public static HecMath generateRegularIntervalTimeSeries( String startTime,
    String endTime, String timeIntervalString, double initialValue )
    throws HecMathException
  {
    int interval = TimeSeriesMath.parseInterval( timeIntervalString,
      "generateRegularIntervalTimeSeries" );
    return TimeSeriesMath.generateRegularIntervalTimeSeries( startTime, endTime,
      interval, 0, initialValue );
  }

  /**
   * Rounds a value to a number of significant digits and to a power of tens place,
   * whichever is coarser. digitsPrecision below 1 skips the significant digits.
   * Example: roundOffValue(1234.567, 3, -1) gives 1230.; roundOffValue(1.2345, 5, -2) 1.23.
   */
  public static double roundOffValue( double value, int digitsPrecision,
    int powerOfTensPlace )
  {
    if ( value == UNDEFINED || value == 0. ) return value;
    double result = value;
    if ( digitsPrecision > 0 )
    {
      int magnitude = (int) Math.floor( Math.log10( Math.abs( result ) ) );
      int place = magnitude - digitsPrecision + 1;
      if ( place > powerOfTensPlace ) powerOfTensPlace = place;
    }
    double scale = Math.pow( 10., powerOfTensPlace );
    result = Math.round( result / scale ) * scale;
    // Removes the binary noise of the division, e.g. 1.23000000001
    if ( powerOfTensPlace < 0 )
      result = Double.parseDouble( java.math.BigDecimal.valueOf( result )
        .setScale( -powerOfTensPlace, java.math.RoundingMode.HALF_UP ).toString() );
    return result;
  }

  /** Name of an arithmetic or math function number, for messages. */
  protected static String getFunctionName( int functionType )
  {
    switch ( functionType )
    {
      case 1: return "add";
      case 2: return "subtract";
      case 3: return "multiply";
      case 4: return "divide";
      case 5: return "exponentiation";
      case 11: return "sqrt";
      case 12: return "log10";
      case 13: return "log";
      case 14: return "abs";
      case 15: return "truncate";
      case 16: return "round";
      case 17: return "sin";
      case 18: return "cos";
      case 19: return "tan";
      case 20: return "inverse";
      default: return "function " + functionType;
    }
  }

  /** Throws when there is no container. */
  protected static boolean checkContainer( DataContainer container )
    throws HecMathException
  {
    if ( container == null )
      throw new HecMathException( "HecMath : the data container is null" );
    return true;
  }

  /**
   * Binary search of an ascending array: returns i such that
   * array[i] <= value < array[i+1], for i in 0..numberValues-2, or -1 when value
   * is below array[0] and numberValues-1 when it is at or above the last value.
   */
  protected static int bisearch( double[] array, double value, int numberValues )
  {
    if ( numberValues < 1 || value < array[0] ) return -1;
    if ( value >= array[numberValues-1] ) return numberValues - 1;
    int low = 0;
    int high = numberValues - 1;
    while ( high - low > 1 )
    {
      int mid = (low + high) / 2;
      if ( array[mid] <= value ) low = mid;
      else high = mid;
    }
    return low;
  }
}
