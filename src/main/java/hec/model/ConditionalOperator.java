/*
 * Evaluates one relational operator (=, !=, >, >=, <, <= or none) on a pair of ConditionalValue
 * terms at a given RunTimeStep. compare first reduces the pair to a sign: negative, zero or
 * positive. The branch that does this is chosen by the two term types: numeric constants,
 * date-time strings, the current step's time, time series comparables, or seasonal day-month
 * strings ranked within a year that begins at START_OF_YEAR. It then maps that sign through the
 * stored operator code to a boolean. Missing values, unsupported type pairs, exceptions and
 * NO_OPERATOR all give false. The start of year, the scratch times and the date parser are static
 * and shared by every instance.
 */
package hec.model;

import hec.heclib.util.HecTime;
import hec.io.AsciiSerializable;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import rma.util.RMAIO;

//------------------------------------------------------------------------------
/**An object to hold the conditional operator data.
**/
public class ConditionalOperator implements AsciiSerializable,Cloneable
{

	/**
	 * Marks where the seasonal year begins; only its day of year is read, and only by the SEASONAL
	 * branches of compare. Because it is static, setStartOfYear changes the ranking for every
	 * instance at once.
	 */
	private static HecTime START_OF_YEAR = new HecTime("01JAN1900", "2400");
	/**
	 * Scratch time reused by the SEASONAL branches, which overwrite it with the term's day and
	 * month on each call.
	 */
	private final static HecTime TIME1 = new HecTime();
	private final static HecTime TIME2 = new HecTime();
	/**
	 * Parses DATE_TIME_TIME strings laid out as day, three-letter month and year, then a comma and
	 * 24-hour time. Fixing GMT keeps the parsed millisecond values the same whatever the host's
	 * zone.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("ddMMMyyyy, HH:mm");
	static {
		DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
	}
    /** no operator */      public final static int NO_OPERATOR                = 0;
    /** '=' */ 				public final static int EQUALS_OPERATOR            = 1;
    /** '!=' */ 			public final static int NOT_EQUALS_OPERATOR        = 2;
    /** '>' */ 				public final static int GREATER_THAN_OPERATOR      = 3;
    /** '>=' */ 			public final static int GREATER_THAN_EQUALS_OPERATOR = 4;
    /** '<' */ 				public final static int LESS_THAN_OPERATOR         = 5;
    /** '<=' */ 			public final static int LESS_THAN_EQUALS_OPERATOR  = 6;
    /**
     * Together with LAST_OPERATOR, bounds the valid codes 0 to 6 for the constructor check and
     * toString. TOSTRING_VALUES is indexed by code, so its order must match the constants.
     */
    private final static int FIRST_OPERATOR = NO_OPERATOR;
	/** the display strings of the operators */
    public final static String[] TOSTRING_VALUES = {
		" ", "=", "!=", ">", ">=", "<", "<="
	};
	/**
	 * Operator code. The no-argument constructor leaves it 0, NO_OPERATOR, which makes compare
	 * return false for every input.
	 */
	private int _operator; /* the operator. */
    private final static int LAST_OPERATOR  = LESS_THAN_EQUALS_OPERATOR;

	public ConditionalOperator() {
	}

	/**
	 * Two operators are equal when their codes match; any object that is not a
	 * ConditionalOperator, including null, is unequal.
	 */
	public boolean equals(Object obj) {
		if ( ! (obj instanceof ConditionalOperator)) {
			return false;
		}
		ConditionalOperator object = (ConditionalOperator)obj;
		return object._operator == _operator;
	}

	/**
	 * super.clone already copies the int code. A failure prints the message and yields null.
	 */
	public Object clone() {
		ConditionalOperator object = null;
		try {
			object = (ConditionalOperator)super.clone();
		}
		catch (Exception ex) {
			System.out.println(ex.getMessage());
			return null;
		}
		object._operator = _operator;
		return object;
	}

	/**
	 * @param operator
	 */
	 public ConditionalOperator(int operator) {
	 	this();
    	// Rejects codes outside 0..6, so an instance built this way always has a printable
    	// operator.
    	if (operator < FIRST_OPERATOR || operator > LAST_OPERATOR) {
        	throw new IllegalArgumentException("Illegal Operator " + operator);
    	}
    	_operator = operator;
    }

    public String toString() {
		if (_operator < FIRST_OPERATOR || _operator > LAST_OPERATOR){
			return "undefined";
		}
		return TOSTRING_VALUES[_operator];
    }

	/**
	 * @return Returns the startOfYear.
	 */
	public static HecTime getStartOfYear() {
		return START_OF_YEAR;
	}

	/**
	 * @param time The start of year to set.
	 */
	public static void setStartOfYear(HecTime time) {
		START_OF_YEAR =time;
	}

    /**
     * Perform the comparison of the two values using the operator.
     * If there is missing data it usually returns false.
     *
     * @param value1Obj The data to compare.
     * @param value2Obj The data to compare.
     * @return true if value1Obj OP value2Obj is true.
     * @see hec.model.ConditionalValue
     * @see hec.model.TimeSeriesConditionalComparable#compare(RunTimeStep, TimeSeriesConditionalComparable)
     * @see hec.model.TimeSeriesConditionalComparable#compare(RunTimeStep, double)
     */
    public boolean compare(ConditionalValue value1Obj, ConditionalValue value2Obj, RunTimeStep rts) {
		// Sign convention for every branch: negative when value1 is less than or earlier than
		// value2, zero when equal, positive otherwise.
		int compareValue = 0;
		int val1Type = value1Obj.getType();
		int val2Type = value2Obj.getType();
		Object value1 = value1Obj.getValue();
		Object value2 = value2Obj.getValue();
		try {
			if (val1Type == ConditionalValue.CONSTANT_TYPE && val2Type == ConditionalValue.CONSTANT_TYPE) {
				if (value1 == null || value2 == null) {
					System.out.println("compare:Warning missing info on constant.compareTo(constant). value1=" + value1Obj + "(" + value1 + ") value2=" + value2Obj + "(" + value2 + ")");
					return false;
				}
				else {
					// Both constants go through their string form into Double, so a Double or a
					// numeric string works. A non-numeric string throws NumberFormatException,
					// which the catch below turns into false.
					compareValue = (new Double(value1.toString())).compareTo(new Double(value2.toString()));
				}
			}
			else if (val1Type == ConditionalValue.DATE_TIME_TIME && val2Type == ConditionalValue.DATE_TIME_TIME) {
				if (value1 == null || value2 == null) {
					System.out.println("compare:Warning missing info on DateTime.compareTo(DateTime). value1=" + value1Obj + "(" + value1 + ") value2=" + value2Obj + "(" + value2 + ")");
					return false;
				}
				// Both strings must match DATE_FORMAT; a parse failure lands in the catch and
				// yields false.
				compareValue = DATE_FORMAT.parse(value1.toString()).compareTo(DATE_FORMAT.parse(value2.toString()));
			}
			else if (val1Type == ConditionalValue.CURRENT_DATE_TYPE && val2Type == ConditionalValue.DATE_TIME_TIME) {
				if (value2 == null) {
					System.out.println("compare:Warning missing info on Current.compareTo(DateTime). value=" + value2Obj + "(" + value2 + ")");
					return false;
				}
				// The current step's time is the lookback time plus step times the step length.
				// With a 3600-second step and step 3, that adds 3 * 3600 * 1000 = 10,800,000 ms.
				long value1MiliTime = rts.rtw.getLookbackTime().getTimeInMillis();
				value1MiliTime += (long) (rts.getTimeStepSeconds() * 1000 * rts.step);
				long value2MiliTime = DATE_FORMAT.parse(value2.toString()).getTime();
				compareValue = value1MiliTime < value2MiliTime ? -1 : (value1MiliTime > value2MiliTime ? 1 : 0);
			}
			else if (val1Type == ConditionalValue.DATE_TIME_TIME && val2Type == ConditionalValue.CURRENT_DATE_TYPE) {
				if (value1 == null) {
					System.out.println("compare:Warning missing info on DateTime.compareTo(Current). value=" + value1Obj + "(" + value1 + ")");
					return false;
				}
				long value2MiliTime = rts.rtw.getLookbackTime().getTimeInMillis();
				value2MiliTime += (long) (rts.getTimeStepSeconds() * 1000 * rts.step);
				long value1MiliTime = DATE_FORMAT.parse(value1.toString()).getTime();
				compareValue = value1MiliTime < value2MiliTime ? -1 : (value1MiliTime > value2MiliTime ? 1 : 0);
			}
			else if (val1Type == ConditionalValue.CURRENT_DATE_TYPE && val2Type == ConditionalValue.CURRENT_DATE_TYPE) {
				// The current time compared with itself is equal, so only =, >= and <= can
				// succeed.
				compareValue = 0;
			}
			else if (val1Type == ConditionalValue.TIMESERIES_TYPE && val2Type == ConditionalValue.CONSTANT_TYPE) {
				if (value1 == null || value2 == null) {
					System.out.println("compare:Warning missing info on TS.compareTo(constant). value1=" + value1Obj + "(" + value1 + ") value2=" + value2Obj + "(" + value2 + ")");
					return false;
				}
				// The constant is parsed from value2Obj itself, whose toString gives the value's
				// string for CONSTANT_TYPE.
				compareValue = ((TimeSeriesConditionalComparable)value1).compare(rts, RMAIO.parseDouble(value2Obj));
			}
			else if (val1Type == ConditionalValue.CONSTANT_TYPE && val2Type == ConditionalValue.TIMESERIES_TYPE) {
				if (value1 == null || value2 == null) {
					System.out.println("compare:Warning missing info on Constant.compareTo(TS). value1=" + value1Obj + "(" + value1 + ") value2=" + value2Obj + "(" + value2 + ")");
					return false;
				}
				compareValue = ((TimeSeriesConditionalComparable)value2).compare(rts, RMAIO.parseDouble(value1));
				// The series orders itself against the constant, so the sign is flipped to put the
				// constant on the left. If compare returns 1, the result here is -1.
				compareValue *= -1;
			}
			else if (val1Type == ConditionalValue.TIMESERIES_TYPE && val2Type == ConditionalValue.TIMESERIES_TYPE) {
				if (value1 == null || value2 == null) {
					System.out.println("compare:Warning missing info on TS.compareTo(TS). value1=" + value1Obj + "(" + value1 + ") value2=" + value2Obj + "(" + value2 + ")");
					return false;
				}
				compareValue = ((TimeSeriesConditionalComparable)value1).compare(rts, (TimeSeriesConditionalComparable)value2);
			}
			else if (val1Type == ConditionalValue.SEASONAL && val2Type == ConditionalValue.CURRENT_DATE_TYPE) {
				if (value1 == null) {
					System.out.println("compare:Warning missing info on CURRENT_TIME_STEP.compareTo(DDMMM). value1=" + value1Obj + "(" + value1 + ") value2=" + value2Obj + "(" + value2 + ")");
					return false;
				}
				// Appending 1900 turns the day-month term into a full date in a fixed non-leap
				// year, with the same 2400 time as START_OF_YEAR.
				TIME1.set(value1 + "1900", "2400");
				HecTime waterYearStart = getStartOfYear();
				int waterYearStartDayOfYear = waterYearStart.dayOfYear();
				HecTime timeStepTime = rts.getHecTime();
				// Days are ranked as offsets from the start of year, and a day before the start
				// wraps to the end by adding 365. With the start at day 274 and the term at day
				// 74, 74 - 274 is negative, so the offset becomes 365 - 274 + 74 = 165. That ranks
				// it after a step on day 274, whose offset is 0.
				int dayOfYear = TIME1.dayOfYear() - waterYearStartDayOfYear;
				if(dayOfYear < 0) {
					dayOfYear = 365 - waterYearStartDayOfYear + TIME1.dayOfYear();
				}
				int timeStepDayOfYear = timeStepTime.dayOfYear() - waterYearStartDayOfYear;
				if(timeStepDayOfYear < 0) {
					timeStepDayOfYear = 365 - waterYearStartDayOfYear + timeStepTime.dayOfYear();
				}
				// Here the seasonal term is value1, so the result is positive when its day falls
				// later in the year than the current step.
				if(dayOfYear == timeStepDayOfYear) {
					compareValue = 0;
				}
				else if(dayOfYear < timeStepDayOfYear) {
					compareValue = -1;
				}
				else if(dayOfYear > timeStepDayOfYear) {
					compareValue = 1;
				}
			}
			else if (val1Type == ConditionalValue.CURRENT_DATE_TYPE && val2Type == ConditionalValue.SEASONAL) {
				if (value2 == null) {
					System.out.println("compare:Warning missing info on CURRENT_TIME_STEP.compareTo(DDMMM). value1=" + value1Obj + "(" + value1 + ") value2=" + value2Obj + "(" + value2 + ")");
					return false;
				}
				TIME1.set(value2 + "1900", "2400");
				HecTime timeStepTime = rts.getHecTime();
				HecTime waterYearStart = getStartOfYear();
				int waterYearStartDayOfYear = waterYearStart.dayOfYear();

				int dayOfYear = TIME1.dayOfYear() - waterYearStartDayOfYear;
				if(dayOfYear < 0) {
					dayOfYear = 365 - waterYearStartDayOfYear + TIME1.dayOfYear();
				}
				int timeStepDayOfYear = timeStepTime.dayOfYear() - waterYearStartDayOfYear;
				if(timeStepDayOfYear < 0) {
					timeStepDayOfYear = 365 - waterYearStartDayOfYear + timeStepTime.dayOfYear();
				}
				if(dayOfYear == timeStepDayOfYear) {
					compareValue = 0;
				}
				else if(timeStepDayOfYear < dayOfYear) {
					compareValue = -1;
				}
				else if(timeStepDayOfYear > dayOfYear) {
					compareValue = 1;
				}
			}
			else {
				// Any other type pair, including parentheses and mixes such as a constant with a
				// date, is not comparable and fails the condition.
				return false;
			}
		}
		catch (Exception e) {
			// Parsing, casting and null-pointer failures inside the branches all end here and fail
			// the condition.
			System.out.println("compare: exception: value1=" + value1 + " value2=" + value2Obj + " Error:" + e.getMessage());
			return false;
		}


		// The sign is mapped through the operator. NO_OPERATOR and any out-of-range code make the
		// condition false even when the values were comparable.
		if (_operator == NO_OPERATOR){
			return false;
		}
		else if (_operator == EQUALS_OPERATOR){
			return (compareValue == 0);
		}
		else if (_operator == NOT_EQUALS_OPERATOR){
			return (compareValue != 0);
		}
		else if (_operator == GREATER_THAN_OPERATOR){
			return (compareValue > 0);
		}
		else if (_operator == GREATER_THAN_EQUALS_OPERATOR){
			return (compareValue >= 0);
		}
		else if (_operator == LESS_THAN_OPERATOR){
			return (compareValue < 0);
		}
		else if (_operator == LESS_THAN_EQUALS_OPERATOR){
			return (compareValue <= 0);
		}
		else {
			return false;
		}
    }

	protected int compareTimeSeriesValues(Object value1, Object value2, RunTimeStep rts) {
		int compareValue = 0;
		return compareValue;
	}

	/**
	 * Reflective accessors: reading returns null when the field can't be accessed. Writing returns
	 * false in that case and also when the value has the wrong type.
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
