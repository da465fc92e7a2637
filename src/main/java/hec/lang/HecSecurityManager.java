package hec.lang;

import hec.security.ApplicationPermission;
import hec.security.ApplicationPermissionCollection;
import hec.security.PermissionConstants;

/**
* Implements a security manager for Application level Java Security.
*/
public class HecSecurityManager implements PermissionConstants
{
   /**
    * Set only by the constructor; a second construction throws.
    */
   private static HecSecurityManager _hsm;
   ApplicationPermissionCollection [] _permissions;
   private boolean _initialized = false;
   private static ApplicationPermission _allPermission = null;
   private boolean _readOnly = false;
   private static boolean _debug = false;

   static
   {
	   // Boolean.getBoolean is true only when the property's text is "true", ignoring case.
	   _debug = Boolean.getBoolean("hec.security.debug");
   }

	/**
	* Tests for the all permission.
	*/
	private boolean hasAllPermission()
	{
		// Filled lazily and shared by all instances.
		if(_allPermission == null) {
			_allPermission = ApplicationPermission.ALL_PERMISSION;
		}
		try {
			checkPermission(_allPermission);
			return true;
		}
		catch (SecurityException se) {
			return false;
		}
	}


   /**
   * For runtime construction and use.
   */
   public HecSecurityManager(ApplicationPermissionCollection [] permissions)
   {
		// Only one instance per class loader; later callers must use getSecurityManager().
		if(_hsm != null) {
			throw new IllegalStateException("HecSecurityManager already create. "
				+ "Use HecSecurityManager.getSecurityManager()");
		}
		setPermissions(permissions);
		_initialized = true;
		_hsm = this;
	}

   /**
   * Used after construction to allow late binding of permissions.
   */
   public void setPermissions(ApplicationPermissionCollection [] permissions)
   {
		// After setReadOnly, calls are ignored without any signal to the caller.
		if(_readOnly) {
			return;
		}
		_permissions = permissions.clone();
		if(_debug) {
			for(int i = 0; i < _permissions.length; i++){
				System.out.println("permission "+i+" "+_permissions[i]);
			}
		}
  }

  /**
  * Set to read only so no one can change permissions.
  */
	public void setReadOnly()
	{
		_readOnly = true;
	}

	/** Get the security manager created at runtime, or null if none was created. */
	public static HecSecurityManager getSecurityManager()
	{
		return _hsm;
	}

  /**
  * Check if the named permission is granted for the "read" action.
  * @return  boolean
  * if permission found return true else false
  */
   public boolean checkPermission(String permissionString)
   {
	   // Only a positive mode counts as granted.
	   return checkPermission(new ApplicationPermission(permissionString, "read"))>0;
   }

  /**
  * Check if exists a permission name  name and return its mode.
  * @return  int
  * if permission found return a mode int where empty is 0.
  */
   public int checkPermission(String permissionString, String modeString)
   {
	   return checkPermission(new ApplicationPermission(permissionString, modeString));
   }

  /**
  * Check if exists a permission for the specified permission's name,
  * and return its mode.
  * @return  int
  * if permission found return a mode int where empty is 0.
  */
   public int getActionForPermission(ApplicationPermission permission)
   {
	   if(permission == null) {
		   throw new NullPointerException("getModeForPermission: Permission can not be null");
	   }
	   return getActionForPermission(permission.getName());
   }

  /**
  * Check if exists a permission with mode of the specified permission name,
  * and return its mode.
  * @return  int
  * if permission found return a mode int where empty is 0.
  */
   public int getActionForPermission(String permName)
   {
	   if(permName == null) {
		   throw new NullPointerException("getModeForPermission: Permission name can not be null");
	   }
	   // With no permissions loaded, every name maps to mode 0.
	   if(_permissions == null || _permissions.length == 0) {
		   return 0;
	   }
	   // Array order is priority: the first collection giving a positive action wins, and null
	   // entries are skipped.
	   for(int i = 0; i < _permissions.length; i++) {
		   if(_permissions[i] == null) continue;
		   int permMode = _permissions[i].getAction(permName);
		   if(permMode > 0) return permMode;
	   }
	   return 0;
   }


  /**
  * Check if exists a permission for the specified permission's name,
  * and return its mode.
  * @return  int
  * if permission found return a mode int where empty is 0.
  */
   public int checkPermission(ApplicationPermission permission)
   {
	   if(permission == null) {
		   throw new NullPointerException("checkPermission: Permission can not be null");
	   }
	   return checkPermission(permission, _permissions);
   }

  /**
  * Check if exists a permission for the specified permission's name,
  * and return its mode.
  * @return  int
  * if permission found return a mode int where empty is 0.
  */
	public static int checkPermission(
	   ApplicationPermission permission,
	   ApplicationPermissionCollection [] permissions)
	{
	   if(permission == null) {
		   throw new NullPointerException("checkPermission: Permission can not be null");
	   }
	   // No collections means nothing is granted.
	   if(permissions == null || permissions.length == 0) {
		   return 0;
	   }
	   for(int i = 0; i < permissions.length; i++) {
		   if(permissions[i] == null) continue;
		   // The first positive result is returned; later collections are not consulted.
		   int permImplied = permissions[i].implies(permission);
		   if(permImplied > 0) return permImplied;
	   }
	   return 0;
   }
}
