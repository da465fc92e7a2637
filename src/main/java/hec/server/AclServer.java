package hec.server;

import hec.lang.UserIdKey;

/**
 * AclServer is a server whose callers are checked against an access control
 * list (AclFile): it names the ACL file and answers who is logged in and
 * what they may run.
 */
public interface AclServer
{
	/**
	 * @return the name of the ACL file of this server
	 */
	public String getAclFileName();

	/**
	 * @return true if anyone may run cmd
	 */
	public boolean allowsUnsecuredCmd(String cmd);

	/**
	 * @return the key of userId when logged in with sessionId, else null
	 */
	public UserIdKey isValidUserId(String userId, long sessionId);

	/**
	 * @return true if the user may run cmd on this server
	 */
	public boolean checkServerPermission(UserIdKey userIdKey, String cmd);
}
