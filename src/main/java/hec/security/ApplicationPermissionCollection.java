package hec.security;

import java.io.Serializable;
import java.security.Permission;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

/**
 * 
 * This class represents permissions for protected regions.
 * 
 */
public class ApplicationPermissionCollection implements Serializable, 
                                                        PermissionConstants
{
	static final long serialVersionUID = -3344177411695812792L;
	/**
	 * Entries are keyed by permission name, so adding a name that is already present replaces its
	 * entry.
	 */
	private Hashtable _permissions;
	/**
	 * True while a "*" entry is present. implies and getAction then return 4 without looking at
	 * the entries.
	 */
	private boolean _all_allowed;
	private boolean _readOnly = false;
	
	private static boolean _debug = false;
	static 
	{
		_debug = Boolean.getBoolean("hec.security.debug");
	}//static
	
	/**
	  * Constructor 
	  */
	public ApplicationPermissionCollection()
	{
		_permissions = new Hashtable(11);
		_all_allowed = false;
	}//ApplicationPermissionCollection
	/**
	  * Adds a permission to the permission collection
	  */
	public void add(Permission permission)
	{
		if (!(permission instanceof ApplicationPermission))
			throw new IllegalArgumentException("invalid permission: " +
											   permission);
		if (isReadOnly())
			throw new SecurityException(
			   "attempt to add a Permission to a readonly PermissionCollection");
			
		ApplicationPermission ap = (ApplicationPermission) permission;
		// Add the name to the hashtable of permissions
		_permissions.put(ap.getName(), permission);

		if (!_all_allowed)
		{
			if (ap.getName().equals("*"))
				_all_allowed = true;
		}
	}//add
	/**
	  * Removes a permission from the permission collection
	  */
	public void remove(Permission permission)
	{
		if (!(permission instanceof ApplicationPermission))
			throw new IllegalArgumentException("invalid permission: " +
											   permission);
		if (isReadOnly())
			throw new SecurityException(
			   "attempt to add a Permission to a readonly PermissionCollection");
			
		ApplicationPermission ap = (ApplicationPermission) permission;
		// Remove the name from the hashtable of permissions
		_permissions.remove(ap.getName());

		// Removing "*" clears the all-allowed shortcut again.
		if (_all_allowed)
		{
			if (permission.getName().equals("*"))
				_all_allowed = false;
		}
	}//remove
	
	/**
	  * Searches the permission collection for the given permission by name.
	  * Returns the entire AppicationPermission object.
	  */
	public ApplicationPermission get(String name)
	{
		if (name == null)
			return null;
			
		return (ApplicationPermission)(_permissions.get(name));
	}//get
	
	/**
	 * Implies (ApplicationPermission ap) is part of the
	 * ApplicationPermissionCollection API
	 *
	 * Only applies to ApplicationPermissions. 
	 * Returns the action mask implied by this collection for the given
	 * ApplicationPermission, or 0 if none.
	 */
	public int implies(ApplicationPermission ap)
	{
		if (_all_allowed)
			return 4;
		
		String path = ap.getName();
		// An exact name match is final. Its result is returned even when it is 0, and no other
		// entry is tried.
		ApplicationPermission x = (ApplicationPermission)(_permissions.get(path));
		int implied = 0;
		if (x != null)
			return x.implies(ap);
		else
		{
			// Entries are tried in Hashtable order, and the first nonzero mask wins.
			Enumeration e = _permissions.elements();
			while (e.hasMoreElements())
			{
				x = (ApplicationPermission)e.nextElement();
				if (x != null)
				{
					implied = x.implies(ap);
					if (implied > 0)
						return implied;
				}			
			}//while
		}		
		return 0;
	}//implies	
			
	/**
	  * Returns the int mask of the given permission 
	  */
	public int getAction(String permission)
	{
		if (_all_allowed)
			return 4;
		
		String path = permission;
		ApplicationPermission x = (ApplicationPermission)(_permissions.get(path));
		int implied = 0;
		// An exact match returns the stored mask directly, without any path check.
		if (x != null)
			return x.getAction();
		else
		{
			Enumeration e = _permissions.elements();
			while (e.hasMoreElements())
			{
				x = (ApplicationPermission)e.nextElement();
				if (x != null)
				{
					implied = x.getAction(path);
					if (implied > 0)
						return implied;
				}			
			}//while
		}		
		return 0;
	}//getAction
		
	/**
	  * Returns the enumeration of contained permissions.
	  */
	public Enumeration elements()
	{
		return (_permissions.elements());
	}//elements
	
	/**
	  * Makes this permission collection immutable
	  */
	public void setReadOnly()
	{
		_readOnly = true;
	}//setReadOnly
	
	/**
	  * Iff the collection is immutable returns 'true'
	  */
	public boolean isReadOnly()
	{
		return _readOnly;
	}//isReadOnly
	/**
	  * Returns a String describing this permission collection
	  */
	public String toString()
	{
		Enumeration enumeration = elements();
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString() + " (\n");
		while(enumeration.hasMoreElements())
		{
			try
			{
				sb.append(" ");
				sb.append(enumeration.nextElement().toString());
				sb.append("\n");
			}//try
			catch(NoSuchElementException e)
			{
			}
		}//while
		sb.append(")\n");
		return sb.toString();
	}//toString	
}//ApplicationPermissionCollection
