/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A text field for a whole number, optionally kept within a minimum and maximum. */
package rma.awt;

import javax.swing.JTextField;

import rma.util.RMAConst;

public class RMAIntegerField extends RmaJTextField
{
	private int _minValue = Integer.MIN_VALUE;
	private int _maxValue = Integer.MAX_VALUE;

	public RMAIntegerField()
	{
		super(new IntegerDocument(), "", 0);
		setHorizontalAlignment(JTextField.RIGHT);
	}

	public RMAIntegerField(int value, int columns)
	{
		this();
		setColumns(columns);
		setValue(value);
	}

	public void setMinValue(int min)
	{
		_minValue = min;
	}

	public void setMaxValue(int max)
	{
		_maxValue = max;
	}

	public int getMinValue()
	{
		return _minValue;
	}

	public int getMaxValue()
	{
		return _maxValue;
	}

	/** Sets the text to the value; the undefined value gives an empty field. */
	public void setValue(int value)
	{
		setText(value == RMAConst.UNDEF_INT ? "" : String.valueOf(value));
	}

	/** The value, kept within the minimum and maximum; 0 when the field is empty or not a number. */
	public int getValue()
	{
		return getValueUndefined(0);
	}

	/** The value, or RMAConst.UNDEF_INT when the field is empty or not a number. */
	public int getValueUndefined()
	{
		return getValueUndefined(RMAConst.UNDEF_INT);
	}

	/** The value, or the given default when the field is empty or not a number. */
	public int getValueUndefined(int undefined)
	{
		String text = getText();
		if (text == null || text.trim().length() == 0)
		{
			return undefined;
		}
		try
		{
			String s = text.trim();
			if (s.startsWith("+"))
			{
				s = s.substring(1);
			}
			int value = Integer.parseInt(s);
			return Math.max(_minValue, Math.min(_maxValue, value));
		}
		catch (NumberFormatException e)
		{
			return undefined;
		}
	}
}
