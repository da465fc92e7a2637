package hec.model;

import hec.io.AsciiSerializable;

import java.lang.reflect.Field;

//------------------------------------------------------------------------------
/**An object to hold the conditional dat for a single term in a conditional.
**/
public class ConditionalValue implements AsciiSerializable,Cloneable
{
    /** 0 */ public final static int CONSTANT_TYPE    = 0;
    /** 1 */ public final static int DATE_TIME_TIME   = 1;
    /** 2 */ public final static int CURRENT_DATE_TYPE = 2; 
    /** 3 */ public final static int TIMESERIES_TYPE  = 3;
    /** 4 */ public final static int OPEN_PAREN_TYPE  = 4; 
    /** 5 */ public final static int CLOSE_PAREN_TYPE = 5; 
    /** 6 */ public final static int SEASONAL 		  = 6;	
    private final static int FIRST_TYPE = CONSTANT_TYPE;
    private final static int LAST_TYPE = CLOSE_PAREN_TYPE;

	/**
	 * Determines the type of terminal this is. This must be one of the following defined
	 * terminal types:
	 * <APR>
	 * <LI>CONSTANT_TYPE
	 * <LI>DATE_TIME_TIME
	 * <LI>CURRENT_DATE_TYPE
	 * <LI>TIMESERIES_TYPE
	 * <LI>OPEN_PAREN_TYPE
	 * <LI>CLOSE_PAREN_TYPE
	 * <LI>SEASONAL
	 */
    private int _type; /* the type */

	/**
	 * Stores the value of the terminal. The value is a Object.
	 * <apt>
	 * <LI>CONSTANT_TYPE a Double
	 * <LI>DATE_TIME_TIME a String
	 * <LI>CURRENT_DATE_TYPE a String
	 * <LI>TIMESERIES_TYPE a TimeSeriesConditionalComparable
	 * <LI>OPEN_PAREN_TYPE a null
	 * <LI>CLOSE_PAREN_TYPE a null
	 * <LI>SEASONAL a String.
	 */
    protected Object _value; /* the value. */

	public ConditionalValue() {
		super();
	}

	/**
	 * @param type is of the type defined above.
	 */
	public ConditionalValue(int type) {
		// The type is not range-checked here, and the value starts as null.
		this();
    	this._type = type;
    }

    /**
     * Retrieve the type.
     */
    public int getType() {
		return _type;
	}

	/**
	 * Notification from parent when it has changed.
	 */
	public void updateParentData(Conditional cond){
    }

    /**
     * Clone the object; the value is shared with the clone.
     * @return a clone of the object.
     */
	public Object clone(){
		// Shallow copy: the clone and the original share the same value object.
		ConditionalValue object = null;
		try {
			object = (ConditionalValue)super.clone();
		}
		catch (Exception ex){
			return null;
		}

		object._type = this._type;
		object._value = this._value;
		return object;
	}

	/**
     * Set the type. The type must be one of the values defined above.
     * If the type has changed then the value will be reset to null.
     * So if your intention is simple to changes the value then do not
     * modify the type.
     * @param type is of the type above.
     */
    public void setType(int type){
		// Changing the type drops the value, because each type holds a different kind of object.
		// Setting the same type keeps it.
		if (_type != type){
			_value = null;
		}
    	this._type = type;
    }

    /**
     * Sets the value.
     */
	public void setValue(Object value){
		this._value = value;
    }

    /**
     * Retrieves the value. See the table above to determine what object is
     * returned.
     */
    public Object getValue(){
		return _value;
    }

    public String toString(){
    	// A null value prints as an empty string. CURRENT_DATE_TYPE and the parentheses print
    	// fixed text whatever the value holds.
    	switch (_type) {
    	case CONSTANT_TYPE:
			if (_value == null) {
				return "";
			}
			return _value.toString();
		case DATE_TIME_TIME:
		case SEASONAL:
			if (_value == null) {
				return "";
			}
			return _value.toString();		
		case CURRENT_DATE_TYPE:
			return "Current Time Step";
    	case TIMESERIES_TYPE:
    		if (_value == null){
    			return "";
    		}
			return _value.toString();
    	case OPEN_PAREN_TYPE:
    		return "(";
		case CLOSE_PAREN_TYPE:
			return ")";
        default:
        	return "";

    	}


    }

	/**
	 * Reflective field access for AsciiSerializable. Failures give null here and false from
	 * setFieldObject.
	 */
	public Object getFieldObject( Field fld )
	{
		try { Object obj = fld.get(this); return obj; }
		catch( IllegalAccessException e ) { return null; }
	}

	public boolean setFieldObject( Field fld, Object fobj )
	{
		try { fld.set(this,fobj); return true; }
		catch( IllegalAccessException e ) { return false; }
		catch( IllegalArgumentException e ) { return false; }
	}

}
