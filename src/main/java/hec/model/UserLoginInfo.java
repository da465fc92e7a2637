/*
 * Holds one user's login record: name, generated id, callback, URL, application, key and login
 * time. UserInfo creates one per login and uses getUrl to build an address from the user's
 * callback.
 */
package hec.model;

import hec.csinterface.LoginCallback;
import hec.io.AsciiSerializable;
import hec.lang.NamedType;

import java.lang.reflect.Field;
import java.rmi.RemoteException;

public class UserLoginInfo extends NamedType implements AsciiSerializable {
  public String _userName=null;
  public String _userId=null;
  public String _url=null;   // object reference
  public LoginCallback _callback;
  public boolean _expired=false;
  public long _loginTime=0;
  public String _application;
  public long _key;
  public UserLoginInfo() {}
  /**
   * _url starts null, so the first getUrl call derives it from the callback.
   */
  public UserLoginInfo(String userName, String userId) {
    _userName = userName;
    _userId = userId;
    _url = null;
  }
  public String getUserName() { return _userName; }
  public String getUserId() { return _userId; }
  public LoginCallback getCallback() { return _callback; }
  public long getKey() { return _key; }
  public void   setKey(long key) { _key = key; }
  public String getUrl() {
    if(_url==null && _callback != null) {
      try {
        String start = _callback.getUrl();
        _url = start + "/" + _userId;
      }
      catch(RemoteException re) {
        System.out.println("RMI Error getting url for " + _userId);
      }
    }
    return _url;
  }
  public void setApplication(String app) { _application = app; }
  public String getApplication() { return _application; }
  public void setCallback(LoginCallback callback) { _callback = callback; }
  /**
   * A URL set here replaces any derived one, and getUrl then returns it unchanged.
   */
  public void setUrl(String url) {
    _url = url;
    System.out.println("Set url for "+_userName+" to "+_url);
  }
  public void setExpired(boolean expired) { _expired = expired; }
  public boolean isExpired() { return _expired; }
  /**
   * Stores the current time in milliseconds since the epoch.
   */
  public void setLoginTime() { _loginTime = System.currentTimeMillis(); }
	public long getLoginTime() {return _loginTime;}

	/** Get the value of a field.
	* @param fld Field
	* @return object
*/
	public Object getFieldObject(Field fld) {
		// Reads the field by reflection and falls back to the parent class when access is denied.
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
