package hec.geometry;

/**
 * A monotonic relation between base values and rated values, used by an Axis to draw a rated
 * (non-linear) scale or to show rated values of unrated data.
 */
public interface RatingFunction
{
  /**
   * @return the rated value for a base value
   */
  public double getRatedValue( double baseValue );

  /**
   * @return the base value for a rated value (the inverse of getRatedValue)
   */
  public double getBaseValue( double ratedValue );
}
