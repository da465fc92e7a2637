package hec.model;

import hec.csinterface.LoginCallback;

import java.io.Serializable;
import java.rmi.RemoteException;

/** The UserLoginStatus class holds information about a single user.
*/
public class UserLoginStatus implements Serializable {

	static final long serialVersionUID=6360205965626303377L;

	public String userId, userName,	// loginName[-opt qualifiers] and optional user name
		appName,
		url; 			// object reference
	public long loginTime;
	public int loginFailureCnt;	// num times applications has tried to login and failed
	public LoginCallback callback;

	public UserLoginStatus() {
	}

	/**
	 * The login name is the text before the first "-", so "bob-h1#3" gives "bob". A null userId
	 * gives "".
	 */
	public String getLoginName() {
		if (userId==null)
			return "";
		int i = userId.indexOf("-");
		if (i > -1)
			return userId.substring(0, i);
		else
			return userId;
	}

    /** If url is not defined, attempt to get it from the callback.
    * If callback is null, then url will be left null and therefore
    * not useful for determining any real address.
    * In addition, the callback.getUrl method must return something of the
    * form:
    * <p><b>rmi://203.0.113.10:1099</b> or something of the form
    * <p><b>http://server.example:8080/app/servlet</b>
    *
    * <p>
    * A slash will be appended before the userId when building the returned url
    */
	public String getUrl() {
		if (url==null) {
	  		if (callback!=null) {
	  			try {
	  			  String theUrl = callback.getUrl();
	  			  if(theUrl.endsWith("/")==false)
	  			  	theUrl = theUrl.concat("/");
	  			  url = theUrl;
	  			  return url + userId;
	  			}
	  			catch (RemoteException e) {

	  			}
	  	    }
			// Gives "" when there is no callback or the remote call fails. url stays null, so
			// later calls try again.
			return "";
		}
		else {
			if (userId.startsWith("/") || url.endsWith("/"))
				return url + userId;
			else
				return url + "/" + userId;
		}
	}
}
