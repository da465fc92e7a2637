/*
 * Maps values between two parallel arrays, a base table and a rated table, using piecewise-linear
 * interpolation in either direction. getRatedValue finds the base pair that brackets its input and
 * reads the matching rated entries. getBaseValue does the same with the roles swapped. The min and
 * max getters read the first and last entries, so both tables are expected in ascending order and
 * of equal length.
 */
package hec.geometry;

public class DefaultRatingFunction implements RatingFunction
{
  double []m_baseValues = null;
  double []m_ratedValues = null;

  public double[] getBaseValues() { return m_baseValues; }
  public double[] getRatedValues() { return m_ratedValues; }
  /**
   * Keeps the caller's arrays themselves, not copies, so later edits to those arrays change the
   * curve.
   */
  public void setRatingFunction(
                                double[] baseValues,
                                double []ratedValues )
  {
    m_baseValues = baseValues;
    m_ratedValues = ratedValues;
  }

  public double getMax()
  {
    // An unset or empty table reports 0 rather than failing.
    if( m_baseValues == null || m_baseValues.length == 0 ) return 0;
    return m_baseValues[m_baseValues.length-1];
  }

  public double getMin()
  {
    if( m_baseValues == null || m_baseValues.length == 0 ) return 0;
    return m_baseValues[0];
  }
  
  public double getRatedMax()
  {
    if( m_ratedValues == null || m_ratedValues.length == 0 ) return 0;
    return m_ratedValues[m_ratedValues.length-1];
  }

  public double getRatedMin()
  {
    if( m_ratedValues == null || m_ratedValues.length == 0 ) return 0;
    return m_ratedValues[0];
  }

  // Linear interpolation; values outside the table are extrapolated from the end segments.
  public double getRatedValue( double baseValue )
  {
    // An unset or empty table yields negative infinity as a no-result marker. The end-segment
    // branches read indices length-2 and length-1, so a table needs two or more points.
    if( m_baseValues == null || m_baseValues.length == 0 ) return Double.NEGATIVE_INFINITY;
    
    int loIndex = 0;
    int hiIndex = 0;
    
    if( baseValue <= m_baseValues[0] )
    {
      loIndex = 0;
      hiIndex = 1;
    }
    else if( baseValue >= m_baseValues[m_baseValues.length-1] )
    {
      loIndex = m_baseValues.length-2;
      hiIndex = m_baseValues.length-1;
    }
    else
    {
      // Finds the first entry greater than the value. Because the value lies strictly inside the
      // table, that index is at least 1, so loIndex stays in range.
      int i = 0;
      for( i = 0; i < m_baseValues.length; i++ )
      {
        if( m_baseValues[i] <= baseValue )
          continue;
        else
        {
          hiIndex = i;
          loIndex = i-1;
          break;
        }
      }
    }
    
    double deltaX = m_baseValues[hiIndex] - m_baseValues[loIndex];
    // Repeated base values give a zero-width segment, so the rated value at its upper end is
    // returned instead of dividing by zero.
    if( deltaX==0 )
      return m_ratedValues[hiIndex];
    
    // With base {1,10} and rated {1,20}, input 5 gives 1 + 19 * (4/9) ≈ 9.44, and input 25
    // extrapolates to 1 + 19 * (24/9) ≈ 51.67.
    return
      m_ratedValues[loIndex] +
      (m_ratedValues[hiIndex]-m_ratedValues[loIndex]) * ((baseValue-m_baseValues[loIndex])/(deltaX));
      
  }

  public double getBaseValue( double ratedValue )
  {
    if( m_ratedValues == null || m_ratedValues.length == 0 ) return Double.NEGATIVE_INFINITY;
    
    int loIndex = 0;
    int hiIndex = 0;
    
    if( ratedValue <= m_ratedValues[0] )
    {
      loIndex = 0;
      hiIndex = 1;
    }
    else if( ratedValue >= m_ratedValues[m_ratedValues.length-1] )
    {
      loIndex = m_ratedValues.length-2;
      hiIndex = m_ratedValues.length-1;
    }
    else
    {
      int i = 0;
      for( i = 0; i < m_ratedValues.length; i++ )
      {
        if( m_ratedValues[i] <= ratedValue )
          continue;
        else
        {
          hiIndex = i;
          loIndex = i-1;
          break;
        }
      }
    }
    
    double deltaX = m_ratedValues[hiIndex] - m_ratedValues[loIndex];
    if( deltaX==0 )
      return m_baseValues[hiIndex];

    // Mirrors getRatedValue, so the rated table must also ascend; with the tables from main, rated
    // 10 gives 1 + 9 * (9/19) ≈ 5.26.
    return
      m_baseValues[loIndex] +
      (m_baseValues[hiIndex]-m_baseValues[loIndex]) * ((ratedValue-m_ratedValues[loIndex])/(deltaX));

  }

  static public void main( String args[] )
  {
    DefaultRatingFunction df = new DefaultRatingFunction();
    df.m_baseValues = new double[]{1.0,10.0};
    df.m_ratedValues = new double[]{1.0,20.0};
    System.out.println("Base = 5 , Rated = "+df.getRatedValue(5));
    System.out.println("Base = 1 , Rated = "+df.getRatedValue(1));
    System.out.println("Base = 10 , Rated = "+df.getRatedValue(10));
    System.out.println("Base = 0 , Rated = "+df.getRatedValue(0));
    System.out.println("Base = 25 , Rated = "+df.getRatedValue(25));

    System.out.println("Rated = 10 , Base = "+df.getBaseValue(10));
    System.out.println("Rated = 2 , Base = "+df.getBaseValue(2));
    System.out.println("Rated = 20 , Base = "+df.getBaseValue(20));
    System.out.println("Rated = 0 , Base = "+df.getBaseValue(0));
    System.out.println("Rated = 25 , Base = "+df.getBaseValue(25));
  }
}
