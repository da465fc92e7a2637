package hec.lang;

/**
 * Thrown when an object that a call needs no longer exists.
 * Unchecked, so it passes through methods that declare only RemoteException.
 */
public class NoSuchObjectException extends RuntimeException
{
	public NoSuchObjectException(String msg)
	{
		super(msg);
	}
}
