package hec.hecmath;

/**
 * The results of a linear regression of one data set (y) on another (x):
 * y = regressionConstant + regressionCoefficient * x.
 */
public class LinearRegressionStatistics {
  /** Number of concurrent valid value pairs used. */
  public int numberValidValues = 0;
  /** The intercept of the regression line. */
  public double regressionConstant = 0.;
  /** The slope of the regression line. */
  public double regressionCoefficient = 0.;
  /** The correlation coefficient, r. */
  public double correlationCoefficient = 0.;
  /** The coefficient of determination, r squared. */
  public double determinationCoefficient = 0.;
  /** The standard error of the regression. */
  public double standardErrorOfRegression = 0.;

  public String toString() {
    return "Number of values = " + numberValidValues +
      "\nRegression constant = " + regressionConstant +
      "\nRegression coefficient = " + regressionCoefficient +
      "\nCorrelation coefficient = " + correlationCoefficient +
      "\nDetermination coefficient = " + determinationCoefficient +
      "\nStandard error of regression = " + standardErrorOfRegression;
  }
}
