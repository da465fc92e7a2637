package hec.server;

import java.io.Serializable;

/**
 * Login History stores the user login time, logout time, how it was logged out and the application it was used with.
 */

public class LoginHistory
		implements Serializable {
	
	public String userId;
	public String userName;
	public String application;
	
	/**
	 * Both times are in milliseconds since the epoch. logoutTime stays 0 until logOut is called.
	 */
	public long loginTime;
	public long logoutTime;
	public boolean forcedLogout;
	
	public LoginHistory(String user, String name, String app) {
		userId = user;
		userName = name;
		application = app;
		loginTime = System.currentTimeMillis();
		
	}
	
	public void logOut(boolean forced) {
		forcedLogout = forced;
		logoutTime = System.currentTimeMillis();
	}
	
	
	public String toString() {
		// Fields are separated by "|" with a trailing "|". A value that contains "|" shifts every
		// field after it.
		String s = userId + "|" + userName + "|" + application + "|" + loginTime + "|" + logoutTime + "|" + forcedLogout + "|";
		return s;
	}
	
}
