/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A text field for a decimal number shown with a set number of decimal places. */
package rma.awt;

import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.JTextField;

public class RMADecimalField extends RmaJTextField
{
	/** The value an empty field stands for in getValueUndefined() (an unset coordinate for WorldPt). */
	public static final double UNDEFINED = Double.NEGATIVE_INFINITY;

	private int _precision = -1;
	private double _minValue = -Double.MAX_VALUE;
	private double _maxValue = Double.MAX_VALUE;

	public RMADecimalField()
	{
		super(new DecimalNumberDocument(), "", 0);
		setHorizontalAlignment(JTextField.RIGHT);
	}

	public RMADecimalField(double value, int columns)
	{
		this();
		setColumns(columns);
		setValue(value);
	}

	/** Number of decimal places shown (negative: as many as the value needs). */
	public void setPrecision(int precision)
	{
		_precision = precision;
	}

	public int getPrecision()
	{
		return _precision;
	}

	public void setMinValue(double min)
	{
		_minValue = min;
	}

	public void setMaxValue(double max)
	{
		_maxValue = max;
	}

	/** Sets the text to the value; an undefined or non-finite value gives an empty field. */
	public void setValue(double value)
	{
		if (Double.isNaN(value) || Double.isInfinite(value) || value <= -3.402823466e+38)
		{
			setText("");
			return;
		}
		setText(format(value, _precision));
	}

	static String format(double value, int precision)
	{
		if (precision < 0)
		{
			if (value == Math.rint(value) && Math.abs(value) < 1e15)
			{
				return String.valueOf((long) value);
			}
			return String.valueOf(value);
		}
		return BigDecimal.valueOf(value).setScale(precision, RoundingMode.HALF_UP).toPlainString();
	}

	/** The value, kept within the minimum and maximum; 0 when the field is empty or not a number. */
	public double getValue()
	{
		return getValueUndefined(0.0);
	}

	/** The value, or UNDEFINED when the field is empty or not a number. */
	public double getValueUndefined()
	{
		return getValueUndefined(UNDEFINED);
	}

	/** The value, or the given default when the field is empty or not a number. */
	public double getValueUndefined(double undefined)
	{
		String text = getText();
		if (text == null || text.trim().length() == 0)
		{
			return undefined;
		}
		try
		{
			double value = Double.parseDouble(text.trim());
			return Math.max(_minValue, Math.min(_maxValue, value));
		}
		catch (NumberFormatException e)
		{
			return undefined;
		}
	}
}
