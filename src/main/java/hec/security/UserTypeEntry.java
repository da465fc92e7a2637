package hec.security;

import java.io.Serializable;
import java.util.Vector;

/**
 * This class represents a user_type element from the permissions file.
 */
public class UserTypeEntry implements Serializable
{
    private boolean _commentedOut = false;
    private String _name;
    private transient Vector _permissionList = new Vector();
    private ApplicationPermissionCollection _permissions;

    private static boolean _debug = false;

    static
    {
        _debug = Boolean.getBoolean("hec.security.debug");
    }

    public void setName(String name)
    {
        _name = name;
    }
    /**
     *
     * @return the UserTypeEntry's name
     */
    public String getName()
    {
        return _name;
    }

    /**
     * This method is only available after the parsing
     * of the file is complete and close() has been called.
     * @return An ApplicationPermissionCollection containing the UserTypeEntry's
     * permissions
     */

    public ApplicationPermissionCollection getPermissions()
    {
        if (_permissions != null) _permissions.setReadOnly();
        return _permissions;
    }

    public void addPermission(ApplicationPermission ap)
    {
        if (ap == null) return;
        _permissionList.add(ap);
    }

    /**
     *  Done reading the file for this user type
     *  build an ApplicationPermissionCollection from the permissions read.
     */
     public void close()
     {
        int size = _permissionList.size();
        if (_debug) System.out.println("UserType "+getName()+" has "+size+" permissions");
        if (size > 0)
        {
                _permissions = new ApplicationPermissionCollection();
                for (int i=0;i<size;i++)
                {
                   ApplicationPermission ap = (ApplicationPermission)_permissionList.get(i);

                   ap.getName();
                   if(_debug)System.out.println(getName()+" "+i+" "+ap);
                   _permissions.add(ap);
                }
        }
     }

    public boolean equals(Object obj)
    {
        if (obj instanceof UserTypeEntry)
            return equals( (UserTypeEntry) obj);
        else
            return false;
    }

    public boolean equals( UserTypeEntry that)
    {
        if (that==null)return false;
        if (that == this) return true;
        if (_name.equals(that._name)) return true;
        return false;
    }

    public int hashCode()
    {
        return _name.hashCode();
    }
}
