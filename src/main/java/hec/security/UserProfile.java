package hec.security;

import java.io.Serializable;
import java.util.Vector;

/**
 * Holds a logged in user's identity, user types and application permissions.
 */
public class UserProfile implements Serializable
{
    static final long serialVersionUID = -1467242428998924423L;
    private String _userId;
    private String _password;
    private String _userName;
    private String _userFullName;
    private String _userDir;
    private Vector _userTypes;
    private ApplicationPermissionCollection[] _permissions;
    private long _key;  // creation time, used to identify a login object that we gave out.
    private int _invalidLoginAttempts=0; // failed because of invalid login

    public UserProfile()
    {
    }


    /**
     *
     * @param permissions Collection of ApplicationPermssions.
     */
    public UserProfile(String userId, String password, String dir, ApplicationPermissionCollection[] permissions)
    {
       _userId = userId;
       _userName = userId;
       _password = password;
       _userFullName = userId;
       _userDir = dir;
       _permissions = permissions;
       _userTypes = new Vector(1);
       _userTypes.add("None");
       _key = System.currentTimeMillis();
    }

    public UserProfile(PasswordEntry pe, String userId,ApplicationPermissionCollection[] permissions)
    {
       if (pe == null)
          throw new NullPointerException("UserProfile.init: PasswordEntry can not be null");
       _userName = pe.getUserName();
       _password = pe.getPassword();
       _userFullName = pe.getUserFullName();
       _userDir = pe.getUserDir();
       _userId = userId;
       _permissions = permissions;
       _userTypes = pe.getUserTypeNames();
       _invalidLoginAttempts = pe.getLoginFailureCnt();
       _key = System.currentTimeMillis();
    }
    public String getUserName() { return _userName; }
    public String getUserId() { return _userId; }
    public String getUserFullName() { return _userFullName; }
    public String getPassword() { return _password; }
    public String getUserDir() { return _userDir; }
    public Vector getUserTypes() { return _userTypes; }
    /**
     * Methods to determine members of this array can be found in ApplicationPermissionCollection
     * @return ApplicationPermissionCollection[]
     * @see hec.security.ApplicationPermissionCollection
     */
    public ApplicationPermissionCollection[] getPermissions() { return _permissions; }
    /**
     * @return The number of failed login attempts recorded for the user.
     */
     public int getInvalidLoginAttempts() { return _invalidLoginAttempts; }
     /** @return the key set from the time this profile was created. */
     public long getKey() { return _key; }

     public String toString()
     {
         StringBuffer buf = new StringBuffer();
         buf.append("UserProfile: UserId=");
         buf.append(_userId);
         buf.append("\nUserName=");
         buf.append(_userName);
         buf.append("\nUserFullName=");
         buf.append(_userFullName);
         buf.append("\nUserDirectory=");
         buf.append(_userDir);
         buf.append("\nInvalidLoginAttempts=");
         buf.append(_invalidLoginAttempts);
         buf.append("\nKey=...");
         buf.append(_key>>16); // smaller output
         buf.append("\nUser Types:");
         if (_userTypes != null)
         {
             for (int i=0; i < _userTypes.size(); i++)
             {
                 buf.append("\n\t");
                 buf.append(_userTypes.get(i));
             }
         }
         return buf.toString();
     }
 }
