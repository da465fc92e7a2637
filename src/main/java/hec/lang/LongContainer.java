package hec.lang;

import java.io.Serializable;

public class LongContainer implements Serializable
{
	public long _value;

	/**
	 * Constructs a LongContainer with default value 0
	 */
	public LongContainer()
	{
		// Zero by default, unlike FloatContainer's undefined default.
		_value = 0x0;
	}

	/**
	 * Constructs a LongContainer with specified long
	 */
	public LongContainer(long n)
	{
		_value = n;
	}
	/* Returns string representataion of object */
	public String toString()
	{
		return (Long.toString(_value));
	}
	/* Returns true if object numeric values are equal. */
	public boolean equals(Object obj)
	{
		if (obj != null && obj instanceof LongContainer)
		{
			return _value ==((LongContainer) obj)._value;
		}
		return false;
	}
	/* Returns 32bit hash code based on on the long value. */
	public int hashCode()
	{
		// XOR folds the high 32 bits into the low ones. The cast keeps only the low 32 bits, so
		// the signed shift gives the same result as Long.hashCode.
		return (int) (_value ^ (_value >> 32));
	}
}
