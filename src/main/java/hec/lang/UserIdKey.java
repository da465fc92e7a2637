package hec.lang;

import hec.security.ApplicationPermissionCollection;

import java.io.Serializable;

/** UserIdKey Contains a userid, application key and permissions
 * */
public class UserIdKey implements Serializable {
	static final long serialVersionUID = 2364799517591881793L;
	public String userId;
	public long key;
	public ApplicationPermissionCollection[] permissions;
	
	/**
	 * Key -1 marks "no key set"; UserId.getUserKey returns it when no key was found.
	 */
	public UserIdKey() {
		key = -1;
	}
	
	public UserIdKey(String userId, long key,
			ApplicationPermissionCollection[] permissions) {
		this.userId = userId;
		this.key = key;
		this.permissions = permissions;
	}

	public String toString() {
		return(userId+":"+key);
	}
	
    /**
     * Returns a hash code value for the object. This method is
     * supported for the benefit of hash tables such as those provided by
     * <code>java.util.Hashtable</code>.
     *
     * @return  a hash code value for this object.
     */
    public int hashCode() {
        return(userId.hashCode());
    }

    /**
     * Equality and hash use only userId, so entries with the same user but different keys or
     * permissions compare equal.
     */
    public boolean equals(Object obj) {
    	if(!(obj instanceof UserIdKey)) {
    		return false;
    	}
    	return userId.equals(((UserIdKey)obj).userId);
    }
}
