/*
 * Holds one user's lock on a file: a lock type code from 0 to 7, the user id, a reference count
 * and the time of the last acquisition. Equality and hash code use only the user id, so locks of
 * different types held by one user are equal and collide in hash-based collections. Callers bump
 * the count with incrementRefCount, which also stamps the time, and lower it with
 * decrementRefCount. getUnlockForLock maps a held lock to the type that releases it.
 */
package hec.io;

import java.io.Serializable;

public class FileLock implements Serializable {
  static final long serialVersionUID = -7460773342039308594L;  

  public static final int NO_LOCK = 0;
  public static final int UNLOCK = 1;
  public static final int UNLOCK_ALL = 2;
  public static final int READ_LOCK = 3;
  public static final int WRITE_LOCK = 4;
  public static final int WRITE_UNLOCK = 5;
  public static final int EDIT_LOCK = 6;
  public static final int EDIT_UNLOCK = 7;
  
  public static final String NO_LOCK_STRING = "No Lock";
  public static final String UNLOCK_STRING = "Unlock";
  public static final String UNLOCK_ALL_STRING = "Unlock All";
  public static final String READ_LOCK_STRING = "Read Lock";
  public static final String WRITE_LOCK_STRING = "Write Lock";
  public static final String WRITE_UNLOCK_STRING = "Write Unlock";
  public static final String EDIT_LOCK_STRING = "Edit Lock";
  public static final String EDIT_UNLOCK_STRING = "Edit Unlock";

  /**
   * These bounds drive the constructor's range check, so a new type code after EDIT_UNLOCK needs
   * LAST_LOCK_TYPE moved too.
   */
  private static final int FIRST_LOCK_TYPE = NO_LOCK;
  private static final int LAST_LOCK_TYPE = EDIT_UNLOCK;

  private String _userId;
  private int _lockType;
  /**
   * -1 means never stamped; incrementRefCount replaces it with the current time in milliseconds.
   */
  private long _lockedTime = -1L;
  private int _refCnt = 0;

  public FileLock(String userId, int lockType) {
    super();

    // A type such as 8 or -1, or a null or empty user id, is rejected with
    // IllegalArgumentException.
    if (lockType < FIRST_LOCK_TYPE || lockType > LAST_LOCK_TYPE) {
      throw new IllegalArgumentException(
                                         "Invalid lock type "+lockType);
    }
    if (userId==null || userId.length()<1) {
      throw new IllegalArgumentException(
                                         "Invalid user id ["+userId+"]");
    }
    _lockType = lockType;
    _userId = userId;
  }

  /**
   * Access the lock type.
   */
  public int getLockType() {
    return _lockType;
  }

  /**
   * Access the user id of lock.
   */
  public String getUserId() {
    return _userId;
  }
  public long getLockedTime(){
    return _lockedTime;
  }


  public void setLockedTime(long lockedTime) {
    _lockedTime = lockedTime;
  }

  public String toString() {
    return "FileLock("+_userId+" "+getLockTypeString()+" refCnt="+_refCnt+")";
  }

  /**
   * Hash code based on userId.
   */
  public int hashCode() {
    return _userId.hashCode();
  }

  /**
   * Does object equality based on userId.
   */
  public boolean equals(Object obj) {
    if (obj instanceof FileLock) {
      return equals((FileLock)obj);
    }
    return false;
  }

  public boolean equals(FileLock fl) {
    if (fl == null) {
      return false;
    }
    if (fl == this) {
      return true;
    }
    // Lock type and reference count are not compared, so a read lock and a write lock of the same
    // user are equal.
    if (_userId.equals(fl._userId)) {
      return true;
    }
    return false;
  }

  public int getRefCount() {
    return _refCnt;
  }
  public int incrementRefCount() {
    _refCnt++;
    // Each increment refreshes the time, so it records the latest acquisition, not the first.
    _lockedTime = System.currentTimeMillis();
    return _refCnt;
  }
  public int decrementRefCount() {
    // The count stops at zero, so extra decrements return 0 instead of going negative.
    if (_refCnt>0) {
      _refCnt--;
    }
    return _refCnt;
  }

  public String getLockTypeString() {
    switch (_lockType) {
    case NO_LOCK:  return NO_LOCK_STRING;
    case UNLOCK:  return UNLOCK_STRING;
    case UNLOCK_ALL:  return UNLOCK_ALL_STRING;
    case READ_LOCK:  return READ_LOCK_STRING;
    case WRITE_LOCK:  return WRITE_LOCK_STRING;
    case WRITE_UNLOCK:  return WRITE_UNLOCK_STRING;
    case EDIT_LOCK:  return EDIT_LOCK_STRING;
    case EDIT_UNLOCK:  return EDIT_UNLOCK_STRING;
    // The constructor rejects out-of-range types and _lockType has no setter, so this branch
    // cannot be reached for a constructed lock.
    default: return "";
    }
  }

  public static String getLockTypeString(int lockType) {
    switch (lockType) {
    case NO_LOCK:  return NO_LOCK_STRING;
    case UNLOCK:  return UNLOCK_STRING;
    case UNLOCK_ALL:  return UNLOCK_ALL_STRING;
    case READ_LOCK:  return READ_LOCK_STRING;
    case WRITE_LOCK:  return WRITE_LOCK_STRING;
    case WRITE_UNLOCK:  return WRITE_UNLOCK_STRING;
    case EDIT_LOCK:  return EDIT_LOCK_STRING;
    case EDIT_UNLOCK:  return EDIT_UNLOCK_STRING;
    // Unlike the instance version, an unknown code here yields a message naming the code, e.g.
    // "Unknown lockType 9".
    default: return "Unknown lockType "+lockType;
    }
  }

  /**
   * Read, write and edit locks map to UNLOCK, WRITE_UNLOCK and EDIT_UNLOCK for the same user; any
   * other type, including NO_LOCK and the unlock types, returns the same object passed in.
   */
  public static FileLock getUnlockForLock(FileLock fLock) {
    if (fLock == null) {
      return null;
    }
    switch (fLock.getLockType()) {
    case READ_LOCK:
      return new FileLock(fLock.getUserId(),UNLOCK);

    case WRITE_LOCK:
      return new FileLock(fLock.getUserId(),WRITE_UNLOCK);

    case EDIT_LOCK:
      return new FileLock(fLock.getUserId(),EDIT_UNLOCK);

    default:
      return fLock;
    }
  }

  /**
   * UNLOCK_ALL counts as an unlock type even though getUnlockForLock never produces it.
   */
  public static boolean isUnlockType(int lockType) {
    switch (lockType) {
    case UNLOCK:
    case UNLOCK_ALL:
    case WRITE_UNLOCK:
    case EDIT_UNLOCK:
      return true;
    default:
      return false;
    }
  }
}
