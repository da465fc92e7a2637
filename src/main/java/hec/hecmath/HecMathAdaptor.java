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
    throw new HecMathException( "setData not supported for " + getClass().getName() );
  }

  public void getData(DataContainer container) throws HecMathException
  {
    throw new HecMathException( "getData not supported for " + getClass().getName() );
  }

  public DataContainer getData() throws HecMathException
  {
    throw new HecMathException( "getData not supported for " + getClass().getName() );
  }

  public void setCurve(String curveName) throws HecMathException
  {
    throw new HecMathException( "setCurve not supported for " + getClass().getName() );
  }

  public void setCurve(int curveNumber) throws HecMathException
  {
    throw new HecMathException( "setCurve not supported for " + getClass().getName() );
  }

  public HecMath add(HecMath math) throws HecMathException
  {
    throw new HecMathException( "add not supported for " + getClass().getName() );
  }

  public HecMath subtract(HecMath math) throws HecMathException
  {
    throw new HecMathException( "subtract not supported for " + getClass().getName() );
  }

  public HecMath divide(HecMath math) throws HecMathException
  {
    throw new HecMathException( "divide not supported for " + getClass().getName() );
  }

  public HecMath multiply(HecMath math) throws HecMathException
  {
    throw new HecMathException( "multiply not supported for " + getClass().getName() );
  }

  public HecMath add(double constant) throws HecMathException
  {
    throw new HecMathException( "add not supported for " + getClass().getName() );
  }

  public HecMath subtract(double constant) throws HecMathException
  {
    throw new HecMathException( "subtract not supported for " + getClass().getName() );
  }

  public HecMath multiply(double constant) throws HecMathException
  {
    throw new HecMathException( "multiply not supported for " + getClass().getName() );
  }

  public HecMath divide(double constant) throws HecMathException
  {
    throw new HecMathException( "divide not supported for " + getClass().getName() );
  }

  public HecMath replaceSpecificValues(HecDouble valueToReplace, HecDouble newValue) throws HecMathException
  {
    throw new HecMathException( "replaceSpecificValues not supported for " + getClass().getName() );
  }

  public HecMath exponentiation(double exponent) throws HecMathException
  {
    throw new HecMathException( "exponentiation not supported for " + getClass().getName() );
  }

  public HecMath sqrt() throws HecMathException
  {
    throw new HecMathException( "sqrt not supported for " + getClass().getName() );
  }

  public HecMath log() throws HecMathException
  {
    throw new HecMathException( "log not supported for " + getClass().getName() );
  }

  public HecMath log10() throws HecMathException
  {
    throw new HecMathException( "log10 not supported for " + getClass().getName() );
  }

  public HecMath abs() throws HecMathException
  {
    throw new HecMathException( "abs not supported for " + getClass().getName() );
  }

  public HecMath truncate() throws HecMathException
  {
    throw new HecMathException( "truncate not supported for " + getClass().getName() );
  }

  public HecMath round() throws HecMathException
  {
    throw new HecMathException( "round not supported for " + getClass().getName() );
  }

  public HecMath sin() throws HecMathException
  {
    throw new HecMathException( "sin not supported for " + getClass().getName() );
  }

  public HecMath cos() throws HecMathException
  {
    throw new HecMathException( "cos not supported for " + getClass().getName() );
  }

  public HecMath tan() throws HecMathException
  {
    throw new HecMathException( "tan not supported for " + getClass().getName() );
  }

  public HecMath inverse() throws HecMathException
  {
    throw new HecMathException( "inverse not supported for " + getClass().getName() );
  }

  public HecMath roundOff(int digitsPrecision, int powerOfTensPlace) throws HecMathException
  {
    throw new HecMathException( "roundOff not supported for " + getClass().getName() );
  }

  public double min() throws HecMathException
  {
    throw new HecMathException( "min not supported for " + getClass().getName() );
  }

  public int minDate() throws HecMathException
  {
    throw new HecMathException( "minDate not supported for " + getClass().getName() );
  }

  public double max() throws HecMathException
  {
    throw new HecMathException( "max not supported for " + getClass().getName() );
  }

  public int maxDate() throws HecMathException
  {
    throw new HecMathException( "maxDate not supported for " + getClass().getName() );
  }

  public double mean() throws HecMathException
  {
    throw new HecMathException( "mean not supported for " + getClass().getName() );
  }

  public double sum() throws HecMathException
  {
    throw new HecMathException( "sum not supported for " + getClass().getName() );
  }

  public int numberValidValues() throws HecMathException
  {
    throw new HecMathException( "numberValidValues not supported for " + getClass().getName() );
  }

  public int numberMissingValues() throws HecMathException
  {
    throw new HecMathException( "numberMissingValues not supported for " + getClass().getName() );
  }

  public double lastValidValue() throws HecMathException
  {
    throw new HecMathException( "lastValidValue not supported for " + getClass().getName() );
  }

  public int lastValidDate() throws HecMathException
  {
    throw new HecMathException( "lastValidDate not supported for " + getClass().getName() );
  }

  public double standardDeviation() throws HecMathException
  {
    throw new HecMathException( "standardDeviation not supported for " + getClass().getName() );
  }

  public double skewCoefficient() throws HecMathException
  {
    throw new HecMathException( "skewCoefficient not supported for " + getClass().getName() );
  }

  public HecMath multipleRegression(HecMath[] tsMathArray, double minimumLimit, double maximumLimit) throws HecMathException
  {
    throw new HecMathException( "multipleRegression not supported for " + getClass().getName() );
  }

  public LinearRegressionStatistics correlationCoefficients(HecMath tsMath) throws HecMathException
  {
    throw new HecMathException( "correlationCoefficients not supported for " + getClass().getName() );
  }

  public HecMath[] cyclicAnalysis() throws HecMathException
  {
    throw new HecMathException( "cyclicAnalysis not supported for " + getClass().getName() );
  }

  public HecMath centeredMovingAverage(int numberValuesToAverageOver, boolean onlyValidValues, boolean useReduced) throws HecMathException
  {
    throw new HecMathException( "centeredMovingAverage not supported for " + getClass().getName() );
  }

  public HecMath olympicSmoothing(int numberValuesToAverageOver, boolean onlyValidValues, boolean useReduced) throws HecMathException
  {
    throw new HecMathException( "olympicSmoothing not supported for " + getClass().getName() );
  }

  public HecMath forwardMovingAverage(int numberValuesToAverageOver) throws HecMathException
  {
    throw new HecMathException( "forwardMovingAverage not supported for " + getClass().getName() );
  }

  public HecMath extractTimeSeriesDataForTimeSpecification(String timeLevelString, String rangeString, boolean isInclusive, int intervalWindow, boolean setAsIrregular) throws HecMathException
  {
    throw new HecMathException( "extractTimeSeriesDataForTimeSpecification not supported for " + getClass().getName() );
  }

  public HecMath interpolateDataAtRegularInterval(String timeIntervalString, String timeOffsetString) throws HecMathException
  {
    throw new HecMathException( "interpolateDataAtRegularInterval not supported for " + getClass().getName() );
  }

  public HecMath convertToIrregular(String timeIntervalString) throws HecMathException
  {
    throw new HecMathException( "convertToIrregular not supported for " + getClass().getName() );
  }

  public HecMath mergeTimeSeries(HecMath tsMath) throws HecMathException
  {
    throw new HecMathException( "mergeTimeSeries not supported for " + getClass().getName() );
  }

  public HecMath transformTimeSeries(String timeIntervalString, String timeOffset, String functionString) throws HecMathException
  {
    throw new HecMathException( "transformTimeSeries not supported for " + getClass().getName() );
  }

  public HecMath transformTimeSeries(HecMath tsMath, String functionString) throws HecMathException
  {
    throw new HecMathException( "transformTimeSeries not supported for " + getClass().getName() );
  }

  public HecMath snapToRegularInterval(String timeIntervalString, String timeOffset, String timeBackwardString, String timeForwardString) throws HecMathException
  {
    throw new HecMathException( "snapToRegularInterval not supported for " + getClass().getName() );
  }

  public HecMath shiftInTime(String timeShiftString) throws HecMathException
  {
    throw new HecMathException( "shiftInTime not supported for " + getClass().getName() );
  }

  public HecMath shiftAdjustment(HecMath adjustingMath) throws HecMathException
  {
    throw new HecMathException( "shiftAdjustment not supported for " + getClass().getName() );
  }

  public HecMath periodConstants(HecMath periodMath) throws HecMathException
  {
    throw new HecMathException( "periodConstants not supported for " + getClass().getName() );
  }

  public HecMath screenWithMaxMin(double minValueLimit, double maxValueLimit, double changeLimit, boolean setMissing, String displayDataQualityValue) throws HecMathException
  {
    throw new HecMathException( "screenWithMaxMin not supported for " + getClass().getName() );
  }

  public HecMath screenWithForwardMovingAverage(int numberToAverageOver, double changeLimit, boolean setMissing, String displayDataQualityValue) throws HecMathException
  {
    throw new HecMathException( "screenWithForwardMovingAverage not supported for " + getClass().getName() );
  }

  public HecMath generateDataPairs(HecMath tsMath, boolean sort) throws HecMathException
  {
    throw new HecMathException( "generateDataPairs not supported for " + getClass().getName() );
  }

  public HecMath decayingBasinWetnessParameter(HecMath precipitationMath, double decayRate) throws HecMathException
  {
    throw new HecMathException( "decayingBasinWetnessParameter not supported for " + getClass().getName() );
  }

  public HecMath flowAccumulatorGageProcessor(HecMath operatingMath) throws HecMathException
  {
    throw new HecMathException( "flowAccumulatorGageProcessor not supported for " + getClass().getName() );
  }

  public HecMath muskingumRouting(int numberSubreaches, double muskingumK, double muskingumX) throws HecMathException
  {
    throw new HecMathException( "muskingumRouting not supported for " + getClass().getName() );
  }

  public HecMath straddleStaggerRouting(int numberToAverage, int numberToLag, int numberSubreaches) throws HecMathException
  {
    throw new HecMathException( "straddleStaggerRouting not supported for " + getClass().getName() );
  }

  public HecMath estimateForMissingValues(int maxMissingAllowed) throws HecMathException
  {
    throw new HecMathException( "estimateForMissingValues not supported for " + getClass().getName() );
  }

  public HecMath estimateForMissingPrecipValues(int maxMissingAllowed) throws HecMathException
  {
    throw new HecMathException( "estimateForMissingPrecipValues not supported for " + getClass().getName() );
  }

  public HecMath accumulation() throws HecMathException
  {
    throw new HecMathException( "accumulation not supported for " + getClass().getName() );
  }

  public HecMath successiveDifferences() throws HecMathException
  {
    throw new HecMathException( "successiveDifferences not supported for " + getClass().getName() );
  }

  public HecMath timeDerivative() throws HecMathException
  {
    throw new HecMathException( "timeDerivative not supported for " + getClass().getName() );
  }

  public HecMath convertToMetricUnits() throws HecMathException
  {
    throw new HecMathException( "convertToMetricUnits not supported for " + getClass().getName() );
  }

  public HecMath convertToEnglishUnits() throws HecMathException
  {
    throw new HecMathException( "convertToEnglishUnits not supported for " + getClass().getName() );
  }

  public boolean isMetric() throws HecMathException
  {
    throw new HecMathException( "isMetric not supported for " + getClass().getName() );
  }

  public boolean isEnglish() throws HecMathException
  {
    throw new HecMathException( "isEnglish not supported for " + getClass().getName() );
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
    throw new HecMathException( "mergePairedDataSets not supported for " + getClass().getName() );
  }

  public HecMath conicInterpolation(HecMath tsMath, String inputType, String outputType, double storageScaleFactor) throws HecMathException
  {
    throw new HecMathException( "conicInterpolation not supported for " + getClass().getName() );
  }

  public HecMath ratingTableInterpolation(HecMath tsMath) throws HecMathException
  {
    throw new HecMathException( "ratingTableInterpolation not supported for " + getClass().getName() );
  }

  public HecMath reverseRatingTableInterpolation(HecMath tsMath) throws HecMathException
  {
    throw new HecMathException( "reverseRatingTableInterpolation not supported for " + getClass().getName() );
  }

  public HecMath twoVariableRatingTableInterpolation(HecMath tsMathX, HecMath tsMathZ) throws HecMathException
  {
    throw new HecMathException( "twoVariableRatingTableInterpolation not supported for " + getClass().getName() );
  }

  public HecMath polynomialTransformation(HecMath tsMath) throws HecMathException
  {
    throw new HecMathException( "polynomialTransformation not supported for " + getClass().getName() );
  }

  public HecMath polynomialTransformationWithIntegral(HecMath tsMath) throws HecMathException
  {
    throw new HecMathException( "polynomialTransformationWithIntegral not supported for " + getClass().getName() );
  }

  public HecMath applyMultipleLinearRegression(String startTime, String endTime, HecMath[] tsArray, double minimumLimit, double maximumLimit) throws HecMathException
  {
    throw new HecMathException( "applyMultipleLinearRegression not supported for " + getClass().getName() );
  }

  public HecMath modifiedPulsRouting(HecMath tsInflow, int numberSubreaches, double muskingumX) throws HecMathException
  {
    throw new HecMathException( "modifiedPulsRouting not supported for " + getClass().getName() );
  }

  public boolean isValid(int index)
  {
    return false;
  }

  public HecMath copy() throws HecMathException
  {
    throw new HecMathException( "copy not supported for " + getClass().getName() );
  }
}
