/*
 * Holds one column of rating values with codes for how lookups interpolate between them and what
 * happens below or above their range, plus the fill values those codes use. copyFrom makes a full
 * copy of the array, and clone builds on it. equals compares every field. isValid checks the codes
 * against fixed ranges before the data is used.
 */
package hec.io;

import java.io.Serializable;

public class RatingValuesContainer implements Cloneable, Serializable 
{
    /**
     * Must hold at least one entry for isValid to pass; copyFrom copies it rather than sharing it.
     */
    public double[] values;                       // NULL or Nx1 array of values
    public int		interpolateBehavior;
    public int	    underflowBehavior;
    public double   underflowValue;
    public int	    overflowBehavior;
    public double   overflowValue;
    
    /**
     * Every code starts at 0, which is outside each range isValid accepts, and values starts null,
     * so a new instance is invalid until it is filled in.
     */
    public RatingValuesContainer()
    {
        super();
        values           = null;
        interpolateBehavior = 0;
        underflowBehavior = 0;
        underflowValue   = 0.0;
        overflowBehavior = 0;
        overflowValue    = 0.0;
    }
    
	public Object clone()
	{
		RatingValuesContainer rvc = new RatingValuesContainer();
		rvc.copyFrom(this);
		return rvc;
	}
	
	public void copyFrom(RatingValuesContainer other)
	{
		// A new array is made so later edits to either container's values do not show in the
		// other; a null source stays null.
		values = other.values == null ? null : other.values.clone();
		interpolateBehavior = other.interpolateBehavior;
		underflowBehavior = other.underflowBehavior;
		underflowValue    = other.underflowValue ;
		overflowBehavior = other.overflowBehavior;
		overflowValue    = other.overflowValue ;
	}
	
    
    public boolean equals(RatingValuesContainer other)
	{
    	if (other == null)
    		return false;
    	
		// Null arrays match only each other.
		if (other.values == null && values != null) return false;
    	if (other.values != null && values == null) return false;
    	// both arrays are either null or non-null here
    	if (values != null)
    	{
    		if (values.length != other.values.length) return false;
		
    		for(int i=0; i<values.length; i++)
    		{
    			// Elements compare with !=, so 0.0 and -0.0 match, while a NaN entry never
    			// matches, even against itself.
    			if (values[i] != other.values[i]) return false;
    		}
    	}
    	if (interpolateBehavior != other.interpolateBehavior) return false;
    	if ( underflowBehavior != other.underflowBehavior ) return false;
    	if ( underflowValue    != other.underflowValue    ) return false;
    	if ( overflowBehavior != other.overflowBehavior  ) return false;
    	if ( overflowValue    != other.overflowValue     ) return false;
		return true;
	}

  /**
   * Stops at the first failed rule, prints which field failed to standard output and returns
   * false. For example, interpolateBehavior 6 fails because it is above STEP_NEAREST (5), and
   * underflowBehavior 14 (USE_VALUE) with underflowValue still at UNDEFINED fails on the value.
   */
  public boolean isValid()
  {
    int LIN_INTERP = 1;
    int STEP_NEAREST = 5;
    int NOT_ALLOWED = 11;
    int USE_VALUE = 14;
    int USE_OFFSET = 15;
    // marker for an unset underflow/overflow value
    double UNDEFINED = -3.4028234663852886E38;

    if ( values==null || values.length < 1) {
      System.out.println("RatingValuesContainer is invalid : values");
      return (false);
    }
    
    if (interpolateBehavior < LIN_INTERP 
    		|| interpolateBehavior > STEP_NEAREST) {
      System.out.println("RatingValuesContainer is invalid : interpolateBehavior");
      return (false);
    }
    
    // Underflow and overflow codes share the range 11 to 15; only 14 and 15 also need a value
    // other than UNDEFINED.
    if (underflowBehavior < NOT_ALLOWED ||
    	  underflowBehavior > USE_OFFSET) {
      System.out.println("RatingValuesContainer is invalid : underflowBehavior");
      return (false);
    }
    else if (
      (underflowBehavior == USE_VALUE ||
    	   underflowBehavior == USE_OFFSET)
      && underflowValue  == UNDEFINED) {
        System.out.println("RatingValuesContainer is invalid : underflowValue");
 	    return (false);
 	  }
    
    if (overflowBehavior < NOT_ALLOWED ||
    	  overflowBehavior > USE_OFFSET) {
      System.out.println("RatingValuesContainer is invalid : overflowBehavior");
      return (false);
    }
    else if ((overflowBehavior == USE_VALUE ||
              overflowBehavior == USE_OFFSET) 
    		  && overflowValue == UNDEFINED) {
      System.out.println("RatingValuesContainer is invalid : overflowValue");
      return (false);
    }

    return (true);
  }
}
