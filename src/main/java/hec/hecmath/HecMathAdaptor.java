package hec.hecmath;

import hec.heclib.util.HecDouble;
import hec.io.DataContainer;

/**
 * A HecMath whose functions all report that they are not supported for the
 * class at hand. A subclass such as RatingMath overrides the functions that
 * apply to its data.
 */
public abstract class HecMathAdaptor extends HecMath {

  public void setData(DataContainer container) throws HecMathException
  {
    throw notSupported( "setData" );
  }

  public void getData(DataContainer container) throws HecMathException
  {
    throw notSupported( "getData" );
  }

  public DataContainer getData() throws HecMathException
  {
    throw notSupported( "getData" );
  }

  public void setCurve(String curveName) throws HecMathException
  {
    throw notSupported( "setCurve" );
  }

  public void setCurve(int curveNumber) throws HecMathException
  {
    throw notSupported( "setCurve" );
  }

  public HecMath add(HecMath math) throws HecMathException
  {
    throw notSupported( "add" );
  }

  public HecMath subtract(HecMath math) throws HecMathException
  {
    throw notSupported( "subtract" );
  }

  public HecMath divide(HecMath math) throws HecMathException
  {
    throw notSupported( "divide" );
  }

  public HecMath multiply(HecMath math) throws HecMathException
  {
    throw notSupported( "multiply" );
  }

  public HecMath add(double constant) throws HecMathException
  {
    throw notSupported( "add" );
  }

  public HecMath subtract(double constant) throws HecMathException
  {
    throw notSupported( "subtract" );
  }

  public HecMath multiply(double constant) throws HecMathException
  {
    throw notSupported( "multiply" );
  }

  public HecMath divide(double constant) throws HecMathException
  {
    throw notSupported( "divide" );
  }

  public HecMath replaceSpecificValues(HecDouble valueToReplace, HecDouble newValue) throws HecMathException
  {
    throw notSupported( "replaceSpecificValues" );
  }

  public HecMath exponentiation(double exponent) throws HecMathException
  {
    throw notSupported( "exponentiation" );
  }

  public HecMath sqrt() throws HecMathException
  {
    throw notSupported( "sqrt" );
  }

  public HecMath log() throws HecMathException
  {
    throw notSupported( "log" );
  }

  public HecMath log10() throws HecMathException
  {
    throw notSupported( "log10" );
  }

  public HecMath abs() throws HecMathException
  {
    throw notSupported( "abs" );
  }

  public HecMath truncate() throws HecMathException
  {
    throw notSupported( "truncate" );
  }

  public HecMath round() throws HecMathException
  {
    throw notSupported( "round" );
  }

  public HecMath sin() throws HecMathException
  {
    throw notSupported( "sin" );
  }

  public HecMath cos() throws HecMathException
  {
    throw notSupported( "cos" );
  }

  public HecMath tan() throws HecMathException
  {
    throw notSupported( "tan" );
  }

  public HecMath inverse() throws HecMathException
  {
    throw notSupported( "inverse" );
  }

  public HecMath roundOff(int digitsPrecision, int powerOfTensPlace) throws HecMathException
  {
    throw notSupported( "roundOff" );
  }

  public double min() throws HecMathException
  {
    throw notSupported( "min" );
  }

  public int minDate() throws HecMathException
  {
    throw notSupported( "minDate" );
  }

  public double max() throws HecMathException
  {
    throw notSupported( "max" );
  }

  public int maxDate() throws HecMathException
  {
    throw notSupported( "maxDate" );
  }

  public double mean() throws HecMathException
  {
    throw notSupported( "mean" );
  }

  public double sum() throws HecMathException
  {
    throw notSupported( "sum" );
  }

  public int numberValidValues() throws HecMathException
  {
    throw notSupported( "numberValidValues" );
  }

  public int numberMissingValues() throws HecMathException
  {
    throw notSupported( "numberMissingValues" );
  }

  public double lastValidValue() throws HecMathException
  {
    throw notSupported( "lastValidValue" );
  }

  public int lastValidDate() throws HecMathException
  {
    throw notSupported( "lastValidDate" );
  }

  public double standardDeviation() throws HecMathException
  {
    throw notSupported( "standardDeviation" );
  }

  public double skewCoefficient() throws HecMathException
  {
    throw notSupported( "skewCoefficient" );
  }

  public HecMath multipleRegression(HecMath[] tsMathArray, double minimumLimit, double maximumLimit) throws HecMathException
  {
    throw notSupported( "multipleRegression" );
  }

  public LinearRegressionStatistics correlationCoefficients(HecMath tsMath) throws HecMathException
  {
    throw notSupported( "correlationCoefficients" );
  }

  public HecMath[] cyclicAnalysis() throws HecMathException
  {
    throw notSupported( "cyclicAnalysis" );
  }

  public HecMath centeredMovingAverage(int numberValuesToAverageOver, boolean onlyValidValues, boolean useReduced) throws HecMathException
  {
    throw notSupported( "centeredMovingAverage" );
  }

  public HecMath olympicSmoothing(int numberValuesToAverageOver, boolean onlyValidValues, boolean useReduced) throws HecMathException
  {
    throw notSupported( "olympicSmoothing" );
  }

  public HecMath forwardMovingAverage(int numberValuesToAverageOver) throws HecMathException
  {
    throw notSupported( "forwardMovingAverage" );
  }

  public HecMath extractTimeSeriesDataForTimeSpecification(String timeLevelString, String rangeString, boolean isInclusive, int intervalWindow, boolean setAsIrregular) throws HecMathException
  {
    throw notSupported( "extractTimeSeriesDataForTimeSpecification" );
  }

  public HecMath interpolateDataAtRegularInterval(String timeIntervalString, String timeOffsetString) throws HecMathException
  {
    throw notSupported( "interpolateDataAtRegularInterval" );
  }

  public HecMath convertToIrregular(String timeIntervalString) throws HecMathException
  {
    throw notSupported( "convertToIrregular" );
  }

  public HecMath mergeTimeSeries(HecMath tsMath) throws HecMathException
  {
    throw notSupported( "mergeTimeSeries" );
  }

  public HecMath transformTimeSeries(String timeIntervalString, String timeOffset, String functionString) throws HecMathException
  {
    throw notSupported( "transformTimeSeries" );
  }

  public HecMath transformTimeSeries(HecMath tsMath, String functionString) throws HecMathException
  {
    throw notSupported( "transformTimeSeries" );
  }

  public HecMath snapToRegularInterval(String timeIntervalString, String timeOffset, String timeBackwardString, String timeForwardString) throws HecMathException
  {
    throw notSupported( "snapToRegularInterval" );
  }

  public HecMath shiftInTime(String timeShiftString) throws HecMathException
  {
    throw notSupported( "shiftInTime" );
  }

  public HecMath shiftAdjustment(HecMath adjustingMath) throws HecMathException
  {
    throw notSupported( "shiftAdjustment" );
  }

  public HecMath periodConstants(HecMath periodMath) throws HecMathException
  {
    throw notSupported( "periodConstants" );
  }

  public HecMath screenWithMaxMin(double minValueLimit, double maxValueLimit, double changeLimit, boolean setMissing, String displayDataQualityValue) throws HecMathException
  {
    throw notSupported( "screenWithMaxMin" );
  }

  public HecMath screenWithForwardMovingAverage(int numberToAverageOver, double changeLimit, boolean setMissing, String displayDataQualityValue) throws HecMathException
  {
    throw notSupported( "screenWithForwardMovingAverage" );
  }

  public HecMath generateDataPairs(HecMath tsMath, boolean sort) throws HecMathException
  {
    throw notSupported( "generateDataPairs" );
  }

  public HecMath decayingBasinWetnessParameter(HecMath precipitationMath, double decayRate) throws HecMathException
  {
    throw notSupported( "decayingBasinWetnessParameter" );
  }

  public HecMath flowAccumulatorGageProcessor(HecMath operatingMath) throws HecMathException
  {
    throw notSupported( "flowAccumulatorGageProcessor" );
  }

  public HecMath muskingumRouting(int numberSubreaches, double muskingumK, double muskingumX) throws HecMathException
  {
    throw notSupported( "muskingumRouting" );
  }

  public HecMath straddleStaggerRouting(int numberToAverage, int numberToLag, int numberSubreaches) throws HecMathException
  {
    throw notSupported( "straddleStaggerRouting" );
  }

  public HecMath estimateForMissingValues(int maxMissingAllowed) throws HecMathException
  {
    throw notSupported( "estimateForMissingValues" );
  }

  public HecMath estimateForMissingPrecipValues(int maxMissingAllowed) throws HecMathException
  {
    throw notSupported( "estimateForMissingPrecipValues" );
  }

  public HecMath accumulation() throws HecMathException
  {
    throw notSupported( "accumulation" );
  }

  public HecMath successiveDifferences() throws HecMathException
  {
    throw notSupported( "successiveDifferences" );
  }

  public HecMath timeDerivative() throws HecMathException
  {
    throw notSupported( "timeDerivative" );
  }

  public HecMath convertToMetricUnits() throws HecMathException
  {
    throw notSupported( "convertToMetricUnits" );
  }

  public HecMath convertToEnglishUnits() throws HecMathException
  {
    throw notSupported( "convertToEnglishUnits" );
  }

  public boolean isMetric() throws HecMathException
  {
    throw notSupported( "isMetric" );
  }

  public boolean isEnglish() throws HecMathException
  {
    throw notSupported( "isEnglish" );
  }

  public boolean canDetermineUnitSystem()
  {
    return false;
  }

  public String getUnits()
  {
    return "";
  }

  public String getStandardUnits()
  {
    return "";
  }

  public void setUnits(String unitsString)
  {
    throw new UnsupportedOperationException( "setUnits not supported for " + getClass().getName() );
  }

  public HecMath mergePairedDataSets(HecMath pdMath) throws HecMathException
  {
    throw notSupported( "mergePairedDataSets" );
  }

  public HecMath conicInterpolation(HecMath tsMath, String inputType, String outputType, double storageScaleFactor) throws HecMathException
  {
    throw notSupported( "conicInterpolation" );
  }

  public HecMath ratingTableInterpolation(HecMath tsMath) throws HecMathException
  {
    throw notSupported( "ratingTableInterpolation" );
  }

  public HecMath reverseRatingTableInterpolation(HecMath tsMath) throws HecMathException
  {
    throw notSupported( "reverseRatingTableInterpolation" );
  }

  public HecMath twoVariableRatingTableInterpolation(HecMath tsMathX, HecMath tsMathZ) throws HecMathException
  {
    throw notSupported( "twoVariableRatingTableInterpolation" );
  }

  public HecMath polynomialTransformation(HecMath tsMath) throws HecMathException
  {
    throw notSupported( "polynomialTransformation" );
  }

  public HecMath polynomialTransformationWithIntegral(HecMath tsMath) throws HecMathException
  {
    throw notSupported( "polynomialTransformationWithIntegral" );
  }

  public HecMath applyMultipleLinearRegression(String startTime, String endTime, HecMath[] tsArray, double minimumLimit, double maximumLimit) throws HecMathException
  {
    throw notSupported( "applyMultipleLinearRegression" );
  }

  public HecMath modifiedPulsRouting(HecMath tsInflow, int numberSubreaches, double muskingumX) throws HecMathException
  {
    throw notSupported( "modifiedPulsRouting" );
  }

  public boolean isValid(int index)
  {
    return false;
  }

  public HecMath copy() throws HecMathException
  {
    throw notSupported( "copy" );
  }
}
