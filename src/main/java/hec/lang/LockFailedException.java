package hec.lang;

/**
 * Thrown when a lock on an object can not be had.
 */
public class LockFailedException extends Exception {
	public LockFailedException(String msg) {
		super(msg);
	}
}
