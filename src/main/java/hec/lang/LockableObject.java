package hec.lang;

/**
 * An object that a user can lock for writing, or unlock, by lock type.
 */
public interface LockableObject {
	/**
	 * Locks or unlocks the object; returns true if it succeeded.
	 */
	public boolean setLocked(int lockType);

	/**
	 * Returns the type of the lock the user has on the object, 0 for none.
	 */
	public int hasLock();
}
