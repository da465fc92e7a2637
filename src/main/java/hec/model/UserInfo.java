/*
 * Keeps the list of logged-in users for a server as UserLoginInfo entries in one Vector. addUser
 * creates a unique user id and records the login, and the find, set and get methods all scan that
 * Vector by exact user id and act on the first match. pingUsers must be called regularly: it calls
 * each user's LoginCallback and drops users who have no callback or fail two pings in a row. The
 * Vector is not copied for callers, and no method here adds locking.
 */
package hec.model;

import hec.csinterface.LoginCallback;
import hec.lang.NamedType;

import java.lang.reflect.Field;
import java.rmi.RemoteException;
import java.util.Vector;

public class UserInfo extends NamedType {
  public static final String ID_SEPARATOR="-";
  /**
   * Holds UserLoginInfo entries in login order, and user ids are expected to be unique within it.
   */
  Vector _users = new Vector();
  /**
   * Grows by at least one on every addUser call and never goes back down, so no two ids in one run
   * share a number.
   */
  transient int cnt = 0;
  transient String _userList[];
  private String _hostId="";   // hostname appended to user login name
  public UserInfo(String hostId) {
    if (hostId!=null)
      _hostId = hostId;
  }
  /**
   * Builds the id as name, separator, host id, "#" and counter; with host id "h" and counter at 0,
   * user "bob" gets "bob-h#1". On a clash the counter is bumped and the id becomes "bob-2" (with
   * no host part), and the scan restarts from the start because i is set to -1 and the loop then
   * increments it to 0.
   */
  public String addUser(String userName, String app) {
    cnt++;
    String userId = new String(userName+ID_SEPARATOR+_hostId+"#" +cnt);
    // check for dupes!
    for(int i=0;i<_users.size();i++) {
      if(((UserLoginInfo)_users.elementAt(i)).getUserId().equals(userId)) {
        cnt++;
        userId = new String(userName+ID_SEPARATOR+cnt);
        i=-1;
      }
    }
    UserLoginInfo u = new UserLoginInfo(userName, userId);
    u.setLoginTime();
    u.setApplication(app);
    _users.addElement(u);
    return userId;
  }

  /**
   * Removes only the first entry whose id matches; returns false if there is none.
   */
  public boolean removeUser(String userId) {
    for(int i=0;i<_users.size();i++) {
      if(((UserLoginInfo)_users.elementAt(i)).getUserId().equals(userId)) {
        _users.removeElementAt(i);
        return true;
      }
    }
    return false;
  }

  public String findUserName(String userId) {
    for(int i=0;i<_users.size();i++) {
      if(((UserLoginInfo)_users.elementAt(i)).getUserId().equals(userId)) {
        return ((UserLoginInfo)_users.elementAt(i)).getUserName();
      }
    }
    return null;
  }

  /** Find all UserIds matching the user name
  * @param userName
  * @return String array containing one or more userIds.
  */
  public String[] findUserIds(String userName) {
      java.util.Vector v = new java.util.Vector();
      UserLoginInfo uli;
      for (int i=0; i<_users.size(); i++) {
        uli = (UserLoginInfo)_users.get(i);
        if (uli.getUserName().equals(userName))
          v.add(uli.getUserId());
      }
      String[] userIds = new String[v.size()];
      v.copyInto(userIds);
      return userIds;
  }

    /** Notify all clients that I am still alive.  This call will block
    * until all known clients have received the ping or failed to respond.
    * Users without a callback, or who do not answer two pings, are forgotten,
    * so this method must be called regularly to keep good users in the list.
    */
    public void pingUsers() {
        UserLoginInfo uli=null;
        System.out.println("pingUsers: have " + _users.size() + " users to check");
        LoginCallback callback;
        // Walks backwards so that removing the current entry does not shift the entries still to
        // be checked.
        for(int i=_users.size()-1;i>=0;i--) {
          try {
             uli = (UserLoginInfo)_users.get(i);
          }
          catch(Exception e) {  // didn't find 'em so who cares
            continue;
          }
          callback = uli.getCallback();
          uli.getUserId();
          if(callback==null) {
             _users.remove(uli);
             System.out.println("Removed user "+uli.getUserId()+" no URL");
          }
          else {
            System.out.println("Pinging user "+uli.getUserName());
            // A user is dropped only after the retry, made after a short sleep, also fails.
            if(pingUser(callback)==false) {
              try {
                  // pause a tad before pinging again to minimize chance of losing client
                  Thread.sleep(4L);
              }
              catch(Exception e) {
              }
              // try again
              if(pingUser(callback)==false) {
                _users.remove(uli);
                System.out.println("Removed user "+uli.getUserName());
              }
            }
          }
        }
    }

    /**
     * Any exception from the remote ping counts as absence. This includes a null callback, whose
     * NullPointerException is caught the same way.
     */
    public boolean pingUser(LoginCallback obj) {
        try {
          obj.ping();
          return true;
        }
        catch(Exception e) {
          System.out.println("User at url "+obj+" not there");
          return false;
        }
    }

  public boolean setCallbackForUser(String userId, LoginCallback callback) {
      UserLoginInfo term;
      for(int i=0; i<_users.size(); i++) {
        term = (UserLoginInfo)_users.get(i);
        if(term.getUserId().equals(userId)) {
          term.setCallback(callback);
          return true;
        }
      }
      return false;
  }

  public boolean setUrlForUser(String userId, String url) {
        UserLoginInfo term;
        for(int i=0;i<_users.size();i++) {
          term = (UserLoginInfo)_users.elementAt(i);
          if(term.getUserId().equals(userId)) {
            term.setUrl(url);
            return true;
          }
        }
        return false;
  }

  public boolean setKeyForUser(String userId, long key) {
        UserLoginInfo term;
        for(int i=0;i<_users.size();i++) {
          term = (UserLoginInfo)_users.elementAt(i);
          if(term.getUserId().equals(userId)) {
            term.setKey(key);
            return true;
          }
        }
        return false;
  }

  /**
   * Only a user whose callback answers a ping counts as logged in. A user with no callback gets
   * false, because pingUser catches the resulting exception.
   */
  public boolean isLoggedIn(String userId) {
    UserLoginInfo uli;
    System.out.println("looking for user " + userId);
    for(int i=0;i<_users.size();i++) {
      uli = (UserLoginInfo)_users.get(i);
      if(uli.getUserId().equals(userId)) {
        LoginCallback callback = uli.getCallback();
        return this.pingUser(callback);
      }
    }
    System.out.println("Failed to find user " + userId);
    return false;
  }

  public String getName() { return "UserInfo"; }

  /**
   * The new array is also kept in _userList, so each call replaces the array returned by the
   * previous call.
   */
  public String[] getLoggedInUsers() {
    _userList = new String[_users.size()];
    for(int i=0;i<_users.size();i++) {
      _userList[i] = ((UserLoginInfo)_users.elementAt(i)).getUserId();
    }
    return _userList;
  }
  /**
   * Returns the live Vector itself, so changes a caller makes alter this registry.
   */
  public Vector getUserList() {
    return _users;
  }
  /**
   * Each URL comes from UserLoginInfo.getUrl, which may make a remote call and caches its result
   * in that entry.
   */
  public String[] getLoggedInURLs() {
    String urlList[]=null;
    urlList = new String[_users.size()];
    for(int i=0;i<_users.size();i++) {
      urlList[i] = ((UserLoginInfo)_users.elementAt(i)).getUrl();
    }
    return urlList;
  }
  /**
   * Returns the callback's base URL without the user id that UserLoginInfo.getUrl adds. It returns
   * null when there is no callback or the remote call fails.
   */
  public String getUrlForUser(String userId) {
      UserLoginInfo uli;
      for(int i=0;i<_users.size();i++) {
        uli = (UserLoginInfo)_users.get(i);
        if(uli.getUserId().equals(userId)) {
          LoginCallback callback = uli.getCallback();
          if(callback != null) {
            try {
              return callback.getUrl();
            }
            catch(RemoteException re) {
              System.out.println("getUrlForUser: RMI Error getting URL for " + userId);
            }
          }
        }
      }
      return null;
  }
  public LoginCallback getCallbackForUser(String userId) {
      UserLoginInfo uli;
      for(int i=0;i<_users.size();i++) {
        uli = (UserLoginInfo)_users.get(i);
        if(uli.getUserId().equals(userId)) {
          return uli.getCallback();
        }
      }
      return null;
  }

  public int size() { return _users.size(); }

	/** Get the value of a field.
	* @param fld Field
	* @return object
*/
	public Object getFieldObject(Field fld) {
		try {
			Object obj = fld.get(this);
			return obj;
		}
		catch(IllegalAccessException e) {
			return super.getFieldObject(fld);
		}
	}

	/** Set the value of a field.
	* @param fld Field
	* @param fobj Object
	* @return true if the field was set
*/
	public boolean setFieldObject(Field fld, Object fobj) {
		// If reflection refuses access or the value has the wrong type, the parent class's setter
		// is tried instead.
		try {
			fld.set(this,fobj);
			return true;
		}
		catch(IllegalAccessException e) {
			return super.setFieldObject(fld,fobj);
		}
		catch(IllegalArgumentException e) {
			return super.setFieldObject(fld,fobj);
		}
	}

}
