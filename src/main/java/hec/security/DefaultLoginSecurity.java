package hec.security;

import java.util.HashMap;
import java.util.Map;

/**
That is security information used to login a user. This could mean that
this Security object only has a client side connection or a client and
server side connection.
*/
public abstract class DefaultLoginSecurity
{
	/**
	 * Shared by the whole JVM. Each loggedIn call overwrites both values.
	 */
	private static String m_lastLoginURL = null;
	private static UserProfile m_lastUserProfile = null;

	public static String getLastLoginUrl(){return m_lastLoginURL;}
	public static UserProfile getLastUserProfile(){return m_lastUserProfile;}
	public static void loggedIn(DefaultLoginSecurity loggedInClientSecurity){
		m_lastLoginURL = loggedInClientSecurity.getDefaultLoginUrl();
		m_lastUserProfile = loggedInClientSecurity.getDefaultUserProfile();
	}

	private static transient Map m_clientMap = new HashMap();

	/**
	This is the URL the client should use to login. Can be derived from the
	direct connection if one exists or from the first server connection found
	that contains the security information.
	*/
	protected abstract String getDefaultLoginUrl();

	/**
	This class may contain a UserProfile that is pre-populated in some way,
	for example through command line arguments.

	Depending on the application this UserProfile may not contain everything
	necessary to login. In this case the user will have to fill out the
	login dialog to continue.
	*/
	protected abstract UserProfile getDefaultUserProfile();

	public DefaultLoginSecurity(String serverUrl)
	{
		 // Registers this instance in a static map keyed by server URL. A later instance with the
		 // same URL replaces it. This runs before any subclass constructor body.
		 m_clientMap.put(serverUrl,this);
	}

}
