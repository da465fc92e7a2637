/*
 * Holds one of three logical operator codes (none, AND, OR) and maps it to display text through
 * TOSTRING_VALUES. Equality compares only the code. Reflective field get and set return null or
 * false on failure instead of throwing.
 */
package hec.model;

import hec.io.AsciiSerializable;

import java.lang.reflect.Field;

public class LogicalOperator implements AsciiSerializable, Cloneable{

	public static final int NO_OPERATOR = 0;
	public static final int AND_OPERATOR = 1;
	public static final int OR_OPERATOR = 2;

	private static final int FIRST_OPERATOR = 0;
	private static final int LAST_OPERATOR = 2;

	/**
	 * Indexed by operator code, e.g. OR_OPERATOR (2) gives "OR".
	 */
	public static final String[] TOSTRING_VALUES = {" ", "AND", "OR"};
	
	
	private int _operator;
	
	/**
	 * Leaves _operator at 0, which is NO_OPERATOR.
	 */
	public LogicalOperator() {
	}
	
	public LogicalOperator(int operator) {
		// Only codes 0 through 2 are accepted; anything else throws.
		if (operator < FIRST_OPERATOR || operator > LAST_OPERATOR)
			throw new IllegalArgumentException("Illegal Operator " + operator);

		_operator = operator;
	}
	
	public boolean equals(Object obj) {
		if (!(obj instanceof LogicalOperator))
			return false;
		else return ((LogicalOperator)obj)._operator == this._operator;
	}
	
	public Object clone() {
		LogicalOperator operator = null;
		try {
			operator = (LogicalOperator)super.clone();
		} catch (Exception e){}
		
		operator._operator = this._operator;	
		return operator;
	}
	
	public int getOperator() {
		return _operator;
	}

	public String toString() {
		// setFieldObject can set _operator without the constructor's range check, so out-of-range
		// codes are reported here instead of indexing past the array.
		if (this._operator < FIRST_OPERATOR || this._operator > LAST_OPERATOR)
			return "undefined";
		
		return TOSTRING_VALUES[_operator];
	}
	
	/**
	 * Modifiable interface support
	 * @param fld
	 */
	public Object getFieldObject(Field fld)
	{
		try
		{
			Object obj = fld.get(this);
			return obj;
		}
		catch(IllegalAccessException e)
		{
			return null;
		}
	}

	/**
	 * Modifiable interface support
	 * @param fld
	 * @param fobj
	 */
	public boolean setFieldObject(Field fld, Object fobj)
	{
		try 
		{
			fld.set(this, fobj);
			return true;
		} 
		catch(IllegalAccessException e) 
		{
			return false;
		} 
		catch(IllegalArgumentException e) 
		{
			// Thrown when the value's type does not suit the field.
			return false;
		}
	}

}
