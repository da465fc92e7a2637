/*
 * Tracks one lock holder and a list of registered user names for a named resource. checkUser gives
 * the lock to the first caller, lets the holder through again, and refuses anyone else while the
 * holder is still logged in according to a LoginServer looked up over RMI on the local port. If
 * the holder has logged out, the lock passes to the new caller. setLockedBy also registers the new
 * holder in the user list, and removeUser clears the lock when the holder leaves. Synchronized
 * methods guard the lock and the list.
 */
package hec.lang;

import hec.csinterface.RmiLogin;
import hec.server.RemoteWrapper;

import java.util.Vector;

import rma.rmi.Naming;

public class UserPermissionCheck {
    /**
     * "UNLOCKED" marks the no-holder state, so a user with exactly that name is treated as no
     * holder.
     */
    private static final String UNLOCKED_USER = "UNLOCKED";
    protected String _lockedBy = "UNLOCKED";
    protected Vector _listOfUsers = new Vector();
    private String _name;
    int _rmiPort;

    public UserPermissionCheck(String name, int rmiPort) {
    	_name = name;
    	_rmiPort = rmiPort;
    }
    
    public String getName() {
    	return _name;
    }
    
    public String getLockedBy() {
    	return _lockedBy;
    }
    
    public synchronized boolean checkUser(String user, String action) {
	    if (_lockedBy.equals(UNLOCKED_USER)) {
	    	setLockedBy(user,action);  
	    } else {
		    if(_lockedBy.equals(user)) {
		    	return true;
		    } else {
		    	System.out.println("Checking user " + _lockedBy);
		    	// Only a holder reported as logged in blocks the caller. A failed lookup also
		    	// counts as logged in, so the lock is kept.
		    	if(checkUserLoggedIn(_lockedBy)) {
	    			System.out.println(getName() + " Locked by " + _lockedBy + " not " + user);
		    		return false;		    	
		    	} else {
	    			System.out.println(getName() + " User " + _lockedBy + " no longer logged in");
	    			setLockedBy(user,action);
		    	}
		    }
	    }
	    return true;
    }
    
    private void setLockedBy(String user, String action) {
    	_lockedBy = user;
    	addUserPrivate(user,action);
    	System.out.println(getName() + " Now locked by: " + _lockedBy);
    }
    public synchronized boolean addUser(String user, String action) {
    	return addUserPrivate(user,action);
    }

    /**
     * Names are compared with equals. A duplicate is not added again, and the method returns true
     * either way.
     */
    private boolean addUserPrivate(String user, String action) {
    	// Can't be two users with the same name
    	boolean alreadyThere = false;
    	for (int ii = 0; ii < _listOfUsers.size(); ii++) {
    		String existingUser = (String)_listOfUsers.elementAt(ii);
    		if(existingUser.equals(user)) {
    			System.out.println("Warning: User is already registered :" + user);
    			return true;
    		}
    	}
    	_listOfUsers.addElement(user);
    	return true;
    }
    
    public synchronized void removeUser(String user, String action) {
    	_listOfUsers.removeElement(user);
    	if(_lockedBy.equals(user)) { // Remove lock too
    		_lockedBy = UNLOCKED_USER;
    	}
    }
    
    public Vector getUsers(String action) {
    	// The caller gets a shallow copy, so changes to it leave the registered list untouched.
    	return (Vector) _listOfUsers.clone();
    }
    
    public boolean checkUserLoggedIn(String user) {
	    String stringUrl = "rmi://localhost:" + _rmiPort + "/";
	    try {
	    	RmiLogin rl = (RmiLogin)Naming.lookup(stringUrl + "LoginServer");
	        RemoteWrapper _rlWrapper = new RemoteWrapper(rl);
	        _rlWrapper.setExported(true);
	        if(!((RmiLogin)_rlWrapper.getRemote()).isLoggedIn(user)) {
	            	return false;
	        }
	        return true;
	       
	    } catch(Exception e) {
	    	System.out.println("Can't find LoginServer at " + stringUrl + "LoginServer");
	    	System.out.println("Exception is " + e);
	    	return true;
	    }
    }
}
