package hec.lang;

/**
 * Thrown when an object can not be rebuilt from its serialized form.
 * Unchecked, so readers that declare no exceptions can pass it on.
 */
public class DeserializeObjectException extends RuntimeException
{
	public DeserializeObjectException(String msg)
	{
		super(msg);
	}
}
