// Replacement for an unavailable library class, written for this project from its callers:
// a double that may be undefined (missing), with a display precision.
package hec.heclib.util;

import java.text.DecimalFormat;

public class HecDouble implements java.io.Serializable
{
	/** The missing-value marker used in time series and paired data. */
	public static final double UNDEFINED = -Float.MAX_VALUE;

	private double _value = UNDEFINED;
	private int _precision = -1;
	private int _significantDigits = -1;

	public HecDouble()
	{
	}

	public HecDouble(double value)
	{
		_value = value;
	}

	public HecDouble(double value, int precision)
	{
		_value = value;
		_precision = precision;
	}

	public HecDouble(String value)
	{
		set(value);
	}

	/** True for -Float.MAX_VALUE (either width) and the -901 marker. */
	public static boolean isMissing(double value)
	{
		return value == UNDEFINED || value == -Double.MAX_VALUE || value == -901.0
				|| Double.isNaN(value);
	}

	public double value()
	{
		return _value;
	}

	public void set(double value)
	{
		_value = value;
	}

	public void set(HecDouble value)
	{
		_value = value._value;
		_precision = value._precision;
	}

	/** Parses a number (commas allowed); a blank string gives undefined. Returns 0 when parsed. */
	public int set(String value)
	{
		if (value == null || value.trim().length() == 0) {
			setUndefined();
			return 0;
		}
		try {
			_value = Double.parseDouble(value.trim().replaceAll(",", ""));
			return 0;
		}
		catch (NumberFormatException e) {
			return -1;
		}
	}

	public boolean isDefined()
	{
		return _value != UNDEFINED && _value != -Double.MAX_VALUE && !Double.isNaN(_value);
	}

	public void setUndefined()
	{
		_value = UNDEFINED;
	}

	public int precision()
	{
		return _precision;
	}

	public void setPrecision(int precision)
	{
		_precision = precision;
	}

	public void setSignificantDigits(int digits)
	{
		_significantDigits = digits;
	}

	/** The value with precision decimals (or significant digits), optionally with thousands commas. */
	public String string(boolean commas)
	{
		if (!isDefined())
			return "";
		int decimals = _precision;
		if (decimals < 0 && _significantDigits > 0) {
			double a = Math.abs(_value);
			int intDigits = (a < 1.0) ? 1 : (int)Math.floor(Math.log10(a)) + 1;
			decimals = Math.max(0, _significantDigits - intDigits);
		}
		StringBuffer pattern = new StringBuffer(commas ? "#,##0" : "0");
		if (decimals < 0) {
			pattern.append(".##########");
		}
		else if (decimals > 0) {
			pattern.append('.');
			for (int i = 0; i < decimals; i++)
				pattern.append('0');
		}
		return new DecimalFormat(pattern.toString()).format(_value);
	}

	public String toString()
	{
		return string(false);
	}

	/** Equal when both are undefined, or the values agree at the shown precision. */
	public boolean equals(Object obj)
	{
		if (!(obj instanceof HecDouble))
			return false;
		HecDouble d = (HecDouble)obj;
		if (!isDefined() || !d.isDefined())
			return isDefined() == d.isDefined();
		int p = Math.max(_precision, d._precision);
		if (p < 0)
			return _value == d._value;
		return Math.abs(_value - d._value) < 0.5 * Math.pow(10.0, -p);
	}

	public int hashCode()
	{
		return Double.valueOf(_value).hashCode();
	}
}
