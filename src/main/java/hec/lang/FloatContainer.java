package hec.lang;

import java.io.Serializable;

public class FloatContainer implements Serializable
{
	public float value;

	/** Constructs a FloatContainer with default undefined -Float.MAX_VALUE */
	public FloatContainer()
	{
		// -Float.MAX_VALUE serves as the undefined marker here.
		value = -Float.MAX_VALUE;
	}

	/** Constructs a FloatContainer with specified float */
	public FloatContainer(float n)
	{
		value = n;
	}
	/** Returns string representataion of object */
	public String toString()
	{
		return (Float.toString(value));
	}
	/** Returns true if object numeric values are equal. */
	public boolean equals(Object obj)
	{
		if (obj != null && obj instanceof FloatContainer)
		{
			// Compared with ==, so a NaN value never equals another container.
			return value ==((FloatContainer) obj).value;
		}
		return false;
	}
	/** Returns 32bit hash code based on on the float value. */
	public int hashCode()
	{
		// floatToIntBits maps every NaN to one bit pattern.
		return Float.floatToIntBits(value);
	}
}
