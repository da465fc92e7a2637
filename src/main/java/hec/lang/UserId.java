package hec.lang;

import java.util.Hashtable;

import rma.util.SoftHashMap;

/**
 * <p>Class that is used to keep track of "current" userId's and associated keys
 * transparently.</p>
 * 
 *  <p>Client side, the userId and key are stored until changed.  Server side, they are
 *  stored "indefinitely" based on the thread.</p>
 * 
 *  <p>Typical usage of this class is to
 *     <li>at the startup of a client, first call
 *  <pre>
 *       UserId.buildUserId(true)
 *  </pre>
 *    to build a process-wide UserId object that will be used by a client application. 
 *    This process-wide UserId object is required by all methods other than the 
 *    buildUserId method.  The calling convention for buildUserId must be
 *       <code>UserId.buildUserId(true)</code>
 *    for client programs and for  
 *       <code>UserId.buildUserId(false)</code>
 *    for server programs.  This is used to manage what class of userId objects which are 
 *    thread or non-thread locked.
 *    </li>
 *    <li>on the client side, call 
 *  <pre>
 *       UserId.setUserId(user,key)
 *  </pre>
 *   to set an "application independent" userId and key.</li>
 *
 *   <li>on the client side call 
 *  <pre>
 *       UserId.getUserId()
 *  </pre>
 *  It will hand out the "generic" user id set by the setUserId(user,key) call.
 *  </li>
 *    
 *   <li>on the client side, call UserId.setUserId(user,key,application)
 *  to associate a userId and key with the given application.</li>
 *        
 *  <li>on the server side, call UserId.setUserId(user,key)
 *       to use a specific userId and application key 
 *       tied to the current thread.</li>
 *   
 *  <li>on the server side, call UserId.getUserId() or
 *   UserId.getUserId(applicationName) to get the previously set userId.
 *  </li>
 * </p>
 * 
 */
public class UserId {
    private boolean _clientSide = false;
    /**
     * Maps application name to UserIdKey. It is read on both client and server sides.
     */
    private Hashtable _appMap = new Hashtable();
    private UserIdKey _userIdKey = new UserIdKey();
    private SoftHashMap _threadToUserId = new  SoftHashMap();
    private static UserId _userIdObj = null;
    private static boolean _debug = Logger.canDebug("UserId");
    private String _serverSideSendUserId;
    
    /**
     * Creates a process-wide UserId object used for client or server side based on argument.  The UserId object
     * is used to store data that would also be used to "get" userId's based on the 
     * UserId.getUserId() calls.
     * @param clientSide - boolean value indicating if this is client side code(true) or if server side code (false).
     * @return UserId 
     */
    static public UserId buildUserId(boolean clientSide) {
    	// The first object built is kept for the process. Later calls return it and ignore their
    	// clientSide argument, so the first caller decides client or server mode.
    	if(_userIdObj == null) {
    		_userIdObj = new UserId(clientSide);
    	}
    	return _userIdObj;
    }
    
    /**
     * private constructor to keep from creating otherwise.  Use buildUserId() on the
     * class to create an object.
     * @param clientSide - boolean indicating if client calling code(true) or server (false).
     */
	private UserId(boolean clientSide) {
		_clientSide = clientSide;
		if(!_clientSide) {
			// The user.name property is read once here and served by the server-side getters when
			// user.name is requested.
			_serverSideSendUserId = System.getProperty("user.name");
		}
	}
	
	/**
	 * Method to remove a previously set "application-specific" user and key.  This will not remove
	 * an application independent userId;
	 * @param userId - userId to remove
	 * @param application - application name
	 */
	static public void removeUserId(String userId, String application) {
    	if ((application == null))
    		return;
    	if (application.length() == 0)
    		return;
    	if ((userId == null))
    		return;
    	if (userId.length() == 0)
    		return;
    	UserId ui = UserId.getUserIDObj();
    	if(ui == null) {
    		return;
    	}
    	UserIdKey uik = (UserIdKey)ui._appMap.get(application);
    	if (uik == null) {
    		return;
    	}
    	// Only removes the mapping when the stored user matches. A different user registered for
    	// the same application is left in place.
    	if(userId.equals(uik.userId)) {
    		ui._appMap.remove(application);
    	}
		return;
	}
	
	/**
	 * Call this to register a particular userId to an application.   This will
	 * associate an application-specific userId and key for the given application
	 * when the getUserId(application, user.names) calls are made by clients of this
	 * class.
	 * @param userId - user id to set for this application.
	 * @param key - key to use for the userId
	 * @param application - application name to associate with this user and key
	 */
	static public void setUserId(String userId, long key, String application) {
    	// A null or empty application, or no process object, falls back to the
    	// application-independent setter. Without a process object that setter throws.
    	if ((application == null) ) {
    		setUserId(userId, key);
    		return;
    	}
    	if ((application.length() == 0)) {
    		setUserId(userId, key);
    		return;
    	}
    	UserId ui = getUserIDObj();
    	if(ui == null) {
    		setUserId(userId, key);
    		return;
    	}
    	if(_debug) {
    		// Only the key shifted right 16 bits is logged. For example, 0x50000 logs as 5.
    		System.out.println("setUserId: Setting user="+userId+" key="+(key >> 16)+" for app "+application);
    	}
		ui._appMap.put(application, new UserIdKey(userId,key,null));
	}
	
    /**
     * Method to register an application-independent userId for the given thread running.
     *  If code is running on a client, then the userId and key to use are set for the whole 
     *  app.  If code is running on the server, the userId and application key are 
     *  tied to the current thread of execution so all subsequent calls on that thread 
     *  will return the userId and key on subsequent calls.  If the thread has a previous userId and key set 
     *  on the UserId object, it will be replaced with this call.
     * @param userId userId name to return 
     * @param key the application key to return for subsequent getUserId() and getUserKey() calls
     */
    static public void setUserId(String userId, long key) {
    	UserId ui = getUserIDObj();
    	if(_debug) {
    		System.out.println("setUserId: Setting main user="+userId+" key="+(key >> 16));
    	}
    	// Precondition: buildUserId must already have run. The stack trace is printed, then the
    	// same exception is rethrown to the caller.
    	if(ui == null) {
        	try {
        		throw new NullPointerException("UserIdObj is null");
        	} catch(NullPointerException npe) {
        		npe.printStackTrace();
        		throw npe;
        	}
    	}
    	// On the client, the shared user and key are replaced on every call; client reads never
    	// consult the per-thread map.
    	if (ui._clientSide) {
    		ui._userIdKey.userId = userId;
    		ui._userIdKey.key = key;
    	} else {
			Thread t = Thread.currentThread();
			if(_debug) {
	    		System.out.println("setUserId: using thread "+t);
			}
			// The same map lock is taken by both getters, so a thread's user and key are read as
			// one entry.
			synchronized(ui._threadToUserId) {
				// Any earlier entry for this thread is replaced, not merged.
				if(ui._threadToUserId.get(t) != null) {
					ui._threadToUserId.remove(t);
				}
				UserIdKey uik = new UserIdKey(userId,key,null);
				ui._threadToUserId.put(t,uik);
			}
    	}
    	return;
    }
    
    /**
     * Get the userId for the thread. If a user Id is not found, it returns the 
     * user.name system property.  Calls getUserId(application, false).
     * @return userId thread to use in log().
     */
    static public String getUserId(String application) {
    	return getUserId(application, false);
    }
    
    /**
     * Get the userId for the thread. If a user Id is not found, it returns either the 
     * userId declared or the user.name property based on the returnUserDotName argument.
     * @return userId thread to use in log().
     */
    static public String getUserId(String application, boolean returnUserDotNames) {
    	if ((application == null))
    		return getUserId(returnUserDotNames);
    	if ((application.length() == 0))
    		return getUserId(returnUserDotNames);
    	UserId ui = getUserIDObj();
    	// Without a process object, this falls back to the application-independent lookup.
    	if(ui == null) {
    		return getUserId(returnUserDotNames);
    	}
    	if(_debug) {
    		System.out.println("getUserId: looking for userId for "+application+" return user.name="+returnUserDotNames);
    	}
    	UserIdKey uik = (UserIdKey)ui._appMap.get(application);
    	if (uik == null)  {
    		return getUserId(returnUserDotNames);
    	}
    	if(_debug) {
    		System.out.println("getUserId: return "+uik.userId+" for "+application);
    	}
    	if(ui._clientSide) {
    		return uik.userId;
    	}
    	// Server side only: with the flag set, the user.name captured at construction wins even
    	// when an application mapping exists. The client side ignores the flag.
    	if(returnUserDotNames) {
       		return ui._serverSideSendUserId;
    	}
	    return uik.userId;
    }
    
    /**
     * Get the userId for the thread. If no user Id is found, it returns
     * the user.name property.
     * @return userId thread to use in log().
     */
    static public String getUserId() {
    	return getUserId(false);
    }
    
    /**
     * Get the userId for the thread. If no user Id is found, it returns either
     * the system user.name property or the userId(based on the returnUserDotName argument)
     * as a guess.
     * @return userId thread to use in log().
     */
    static public String getUserId(boolean returnUserDotName) {
    	UserId ui = getUserIDObj();
    	if(ui == null) {
    		if(_debug) {
    			System.out.println("getUserId: no UserID Object! returning user.name");
    		}
    		return System.getProperty("user.name");
    	}
    	String userId = null;
    	if(ui._clientSide) {
    		userId = ui._userIdKey.userId;
    	} else {
    		// With the flag set, the server side skips the per-thread lookup entirely.
    		if(returnUserDotName) {
    			if(_debug) {
    				System.out.println("getUserId: return user.name "+ui._serverSideSendUserId);
    			}
    			return ui._serverSideSendUserId;
    		}
			Thread t = Thread.currentThread();
			if(_debug) {
	    		System.out.println("getUserId: using thread "+t);
			}
			synchronized(ui._threadToUserId) {
				UserIdKey uik = (UserIdKey)ui._threadToUserId.get(t);
				if(uik != null) {
					userId = uik.userId;
					if(_debug) {
						System.out.println("getUserId: return "+userId+ " for thread "+t);
					}
				}
			}
    	}
       	// Any null result, including a thread with no entry, falls back to the current user.name
       	// property.
       	if(userId != null) {
    		if(_debug) {
    			System.out.println("getUserId: returning "+userId);
    		}
			return userId;
		} else {
    		if(_debug) {
    			System.out.println("getUserId: No userId. Returning user.name");
    		}
			return System.getProperty("user.name");
		}
    }
	
	static public UserId getUserIDObj() {
		return _userIdObj;
	}
    
    /**
     * Get the key for the given application, falling back to getUserKey(). 
     * @return key to use in log().
     */
    static public long getUserKey(String application) {
    	if ((application == null))
    		return getUserKey();
    	if ((application.length() == 0))
    		return getUserKey();
    	UserId ui = getUserIDObj();
    	if(ui == null) {
    		return getUserKey();
    	}
    	UserIdKey uik = (UserIdKey)ui._appMap.get(application);
    	if (uik == null)  {
    		return getUserKey();
    	}
		return uik.key;
    }
    
    /**
     * Get the first found key: either the basic key for the application major userId
     *( see setUserId) or the thread key.
     * @return key to use in log().
     */
    static public long getUserKey() {
    	UserId ui = getUserIDObj();
    	if(ui == null) {
    		// -1 is the "no key" value here and in UserIdKey.
    		return -1;
    	}
    	long key = -1;
    	if(ui._clientSide) {
    		key = ui._userIdKey.key;
    	} else {
    		// check thread key
			Thread t = Thread.currentThread();
			synchronized(ui._threadToUserId) {
				UserIdKey uik = (UserIdKey)ui._threadToUserId.get(t);
				if(uik != null) {
					key = uik.key;
				}
			}
    	}
    	// Every path yields -1 when no key was found.
    	if(key != -1) {
    		return key;
    	}
   		return -1;
    }
}
