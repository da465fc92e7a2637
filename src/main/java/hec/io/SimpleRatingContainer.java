/*
 * Describes a simple rating as a measured parameter and a rated parameter, each with
 * sub-parameter, units and a RatingValuesContainer of values, on top of the RatingContainer
 * fields. copyFrom copies the parent fields first and then makes separate copies of both value
 * containers; clone builds on it. equals adds these fields to the parent comparison. isValid
 * requires both sides to be filled in, with value arrays of equal length.
 */
package hec.io;

import java.io.Serializable;

public class SimpleRatingContainer extends RatingContainer implements Cloneable, Serializable 
{
    public String            measuredParameter;
    public String            measuredSubParameter;
    public String            measuredUnits;
    public RatingValuesContainer measuredData;          // NULL or values of the measured parameter
    
    public String            ratedParameter;
    public String            ratedSubParameter;
    public String            ratedUnits;
    public RatingValuesContainer ratedData;			    // NULL or values of the rated parameter
    
    /**
     * Starts with empty strings and empty value containers, so isValid fails until parameters,
     * units and values are set.
     */
    public SimpleRatingContainer()
    {
        super();
        measuredParameter    = "";
        measuredSubParameter = "";
        measuredUnits        = "";
        ratedParameter    = "";
        ratedSubParameter = "";
        ratedUnits        = "";
        measuredData = new RatingValuesContainer();
        ratedData = new RatingValuesContainer();
    }
    
	public Object clone()
	{
		SimpleRatingContainer src = new SimpleRatingContainer();
		src.copyFrom(this);
		return src;
	}
	
	public void copyFrom(SimpleRatingContainer other)
	{
		super.copyFrom(other);
		
		measuredParameter = other.measuredParameter;
		measuredSubParameter = other.measuredSubParameter;
		measuredUnits = other.measuredUnits;
		// Each value container is cloned, so the copy owns its own arrays; the strings are shared
		// because they are immutable.
		if (other.measuredData == null)
			measuredData = null;
		else
			measuredData = (RatingValuesContainer) other.measuredData.clone();
		
		ratedParameter = other.ratedParameter;
		ratedSubParameter = other.ratedSubParameter;
		ratedUnits = other.ratedUnits;
		if (other.ratedData == null)
			ratedData = null;
		else
			ratedData = (RatingValuesContainer) other.ratedData.clone();
	}
	
	public boolean equals(SimpleRatingContainer other)
	{
		if (other == null) return false;
		
		if (!super.equals(other)) return false;
		
		if (!Conversion.equivalentStrings(measuredParameter, other.measuredParameter)) return false;
		if (!Conversion.equivalentStrings(measuredSubParameter, other.measuredSubParameter)) return false;
		if (!Conversion.equivalentStrings(measuredUnits, other.measuredUnits)) return false;
		// Two null value containers count as equal; one null and one set do not.
		if (other.measuredData == null)
		{
			if (this.measuredData != null) return false;
		}
		else
		{
			if (this.measuredData == null) return false;
			if (!this.measuredData.equals(other.measuredData)) return false;
		}
		
		if (!Conversion.equivalentStrings(ratedParameter, other.ratedParameter)) return false;
		if (!Conversion.equivalentStrings(ratedSubParameter, other.ratedSubParameter)) return false;
		if (!Conversion.equivalentStrings(ratedUnits, other.ratedUnits)) return false;
		if (other.ratedData == null)
		{
			if (this.ratedData != null) return false;
		}
		else
		{
			if (this.ratedData == null) return false;
			if (!this.ratedData.equals(other.ratedData)) return false;
		}
		
		return true;
	}

  /**
   * Sub-parameters are not checked and may stay empty. The other strings must be non-empty, and
   * both value containers must pass their own isValid, which already requires non-null values.
   */
  public boolean isValid()
  {
    if (!super.isValid()) {
      return (false);
    }
    
    if (this.measuredParameter == null || this.measuredParameter.length() < 1) {
      return (false);
    }
    
    if (this.measuredUnits == null || this.measuredUnits.length() < 1) {
      return (false);
    }

    if (this.measuredData == null || !this.measuredData.isValid()) {
      return (false);
    }

    if (this.ratedParameter == null || this.ratedParameter.length() < 1) {
      return (false);
    }
    
    if (this.ratedUnits == null || this.ratedUnits.length() < 1) {
      return (false);
    }

    if (this.ratedData == null || !this.ratedData.isValid()) {
      return (false);
    }

    // Both values arrays are non-null here because of the checks above. Measured and rated entries
    // pair by index, so 5 measured values with 4 rated ones fail.
    if (this.ratedData.values.length != this.measuredData.values.length) {
    	return false;
    }

    return (true);
  }
}
