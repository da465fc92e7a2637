package hec.model;

import java.io.Serializable;

/**
 * A class defined to hold a correspondence between an integer and a double
 * @see NetElement
 */
public class IntToDoubleContainer implements Serializable
{

	/**
	 * Kept fixed so serialized instances still load after the class changes.
	 */
	private static final long serialVersionUID = 7868303895687757333L;
	/**
	 *  The integer used to associate the double
	 */
	public int intValue;
	/**
	 * The double associated with intValue
	 */
	public double doubleValue;

	/**
	 * Constructs the container with zero int value and zero double value. 
	 */
	public IntToDoubleContainer()
	{
		super();
	}
	
	/**
	 * Constructs the container with the int value, double value
	 */
	public IntToDoubleContainer(int i, double d)
	{
		this();
		this.intValue = i;
		this.doubleValue = d;
	}

	/* Overriden to implement equals operator */
	public boolean equals(Object obj)
	{
		// Uses == on the doubles, so NaN values never compare equal and 0.0 equals -0.0.
		if (obj== null || !(obj instanceof IntToDoubleContainer)) 
			return false;
		else
			return this.intValue == ((IntToDoubleContainer)obj).intValue
				&& this.doubleValue == ((IntToDoubleContainer)obj).doubleValue;
	}
	
	/**
	 * Outputs the integer value, a colon, and the string version of the double value.
	 */
	public String toString()
	{
		// For example, new IntToDoubleContainer(3, 2.5) prints as "3:2.5".
		return String.valueOf(this.intValue) + ":" + String.valueOf(this.doubleValue);
	}

}
