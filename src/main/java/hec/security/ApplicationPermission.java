package hec.security;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.security.Permission;

/**
 * 
 * This class represents permissions for protected regions.
 * 
 */
public class ApplicationPermission extends Permission implements Serializable,
																 PermissionConstants
{
	static final long serialVersionUID = 5334798421627714261L;	
	
	/** More efficient and easier to use than
	    <code>new ApplicationPermission("*")</code>. */
	public static final ApplicationPermission ALL_PERMISSION = 
		new ApplicationPermission("*");
	/**
	 * Not serialized; readObject rebuilds wildcard and path from the name.
	 */
	private transient boolean wildcard;
	private transient String path;
	private int _mask;
	private String _actionString; // read-write execute config
	private static boolean _debug = false;
	/**
	 * Debug tracing is switched on by the system property hec.security.debug.
	 */
	static 
	{
		_debug = Boolean.getBoolean("hec.security.debug");
	}//static
	
	/**
	  * Constructor 
	  */
	public ApplicationPermission(String name)
	{
		super(name);
		// Only the name is set, so the mask stays 0 and the action string stays null.
		init(name);
	}//ApplicationPermission
	/**
	  * Constructor 
	  */
	public ApplicationPermission(String name, String action)
	{
		super(name);
		// getMask returns 0 for a null or blank action string, and init(int) then rejects it.
		setAction(action);		
	}//ApplicationPermission
	/**
	  * Constructor 
	  */
	public ApplicationPermission(String name, int action)
	{
		super(name);
		// The action string is just the mask in decimal, e.g. "3".
		_actionString = "" + action;
		init(name);
		init(action);
	}//ApplicationPermission
	
	/**
	  * Set the action string ie. "read-write-execute"
	  */
	public void setAction(String action)
	{
		_actionString = action;
		init(getName());
		init(getMask(action));
	}//setAction
	
	/**
	  * Get the action string ie. "read-write-execute"
	  */
	public String getActions()
	{
		return _actionString;
	}//getActions
			
	private void init(String name)
	{
		if (name == null)
			throw new NullPointerException("name can't be null");
			
		if (name.equals(""))
			throw new IllegalArgumentException("name can't be empty");
			
		// "*" gives path "" and "a.b.*" gives path "a.b." with the trailing dot kept, so prefix
		// tests only match whole name segments.
		if (name.endsWith(".*") || name.equals("*"))
		{
			wildcard = true;
			if (name.length() == 1)
				path = "";
			else
				path = name.substring(0, name.length() - 1);
		}
		else
		{
			path = name;
		}
	}//init
	
	/**
	 * Bits: read 1, write 3 (write includes read), configure 4. Valid masks are 1 to 7.
	 */
	private void init(int mask)
	{		
		// only the read, write and configure bits are allowed
		if ((mask & 7) != mask)	
			throw new IllegalArgumentException("invalid actions mask");
		if (mask == 0)
			throw new IllegalArgumentException("invalid actions mask");			

		if (getName() == null)
			throw new NullPointerException("name can't be null");
				
		_mask = mask;
	}//init
	/**
	  * Does the path of this permission imply the path of perm? 
	  */
	public boolean impliesPrivate(Permission perm)
	{
		// Classes are compared by name, so a subclass instance never matches.
		if (perm == null ||
		    !perm.getClass().getName().equals(this.getClass().getName()))
			return false;

		ApplicationPermission that = (ApplicationPermission) perm;
		if (this.wildcard)
		{
			if (that.wildcard)
			{
				// Two wildcards: "a.*" (path "a.") implies "a.b.*". "*" (path "") implies every
				// wildcard.
				return that.path.startsWith(path);
			}
			else
				return that.path.startsWith(this.path);
		}
		else
		{
			if (that.wildcard)
				return false;

			if (this.path.equals(that.path))
			{
				if (_debug)
					System.out.println(this.toString() + " paths match");
				return true;
			}
			else
			{
				if (_debug)
					System.out.println(this.toString() 
									   + " paths not an exact match");
			}
			// A plain name implies itself and its dotted ancestors: "a.b.c" implies "a.b" and "a",
			// but not "a.bc".
			if ((that.path.length() <= this.path.length())
				&& (this.path.startsWith(that.path + ".")))
			{
				if (_debug)
					System.out.println(this.toString() 
					   + " I imply " + that);
				return true;
			}
		}
		return false;
	}//impliesPrivate
			
	/**
	 * Returns the action mask of ap if this permission implies it,
	 * otherwise 0.
	 *
	 * Only applies to ApplicationPermissions. 
	 * 
	 */
	public int implies(ApplicationPermission ap)
	{
		if (_debug)
			System.out.println(this.toString() + ".implies " + 
					ap + "?");
	    if(impliesPrivate(ap))
	    {
			if (_debug)
				System.out.println(getName() + " paths match");
			// The masks are compared as numbers: 1 read, 3 write, 4 configure.
			if (ap.getAction() <= _mask)			
				return ap.getAction();
		}		
		return 0;
	}//implies	
	
	/**
	 * Implies(Permission perm) is part of the Permission API
	 *
	 * Always returns false; use implies(ApplicationPermission) instead. 
	 * 
	 */
	public boolean implies(Permission ap)
	{
		if (_debug)
			System.out.println(ap + ".implies Permission " + ap);
		return false;
	}//implies
		
	/**
	  * Does this permission imply action for permName?
	  */
	public int getAction(String permName)
	{
		if (permName == null)
			return 0;
			
		boolean isWildcard = false;
		// The same rules as impliesPrivate, applied to a raw name. A wildcard name keeps its ".*",
		// e.g. "a.b.*" starts with path "a.".
		if (permName.endsWith(".*") || permName.equals("*"))
			isWildcard = true;
		
		if (wildcard)
		{
			if (isWildcard)
			{
				if (permName.startsWith(path))
					return getAction();
			}
			else
			{
				if (permName.startsWith(path))
					return getAction();
				}
		}
		else
		{
			if (isWildcard)
				return 0;

			if (path.equals(permName))
			{
				if (_debug)
					System.out.println(this.toString() + " paths match");
				return getAction();
			}
			else
			{
				if (_debug)
					System.out.println(this.toString() 
									   + " paths not an exact match");
			}
			if ((permName.length() <= path.length())
				&& (path.startsWith(permName + ".")))
				{
				if (_debug)
					System.out.println(this.toString() 
						+ " I imply " + permName);
				return getAction();
			}
		}
		
		return 0;
	} 
	
	/**
	 * getAction() is part of the ApplicationPermission API
	 *
	 * Only applies to ApplicationPermissions. 
	 * 
	 */
	public int getAction()
	{
		return _mask;
	}//getAction	
	
	/**
	 * getMask(String actions) is part of the ApplicationPermission API
     * returns a mask of the bits for this permission.
	 *
	 * Only applies to ApplicationPermissions. 
	 * 
	 */
	public static int getMask(String actions)
	{
		// The string is scanned backward from its end as comma-separated words, ignoring case.
		// "read, configure" gives 5, "write" gives 3, and null or "" gives 0. An unknown word
		// throws.
		int mask = 0;

		if (actions == null) {
			return mask;
		}

		char[] a = actions.toCharArray();

		int i = a.length - 1;
		if (i < 0)
			return mask;

		while (i != -1)
		{
			char c;

			// skip whitespace
			while ((i!=-1) && ((c = a[i]) == ' ' || 
							   c == '\r' || 
							   c == '\n'||
							   c == '\f' || 
							   c == '\t'))
				i--;

			// check for the known strings
			int matchlen;

			if (i >= 3 && 
				(a[i-3] == 'r' || a[i-3] == 'R') && 
				(a[i-2] == 'e' || a[i-2] == 'E') &&
				(a[i-1] == 'a' || a[i-1] == 'A') &&
				(a[i] == 'd' || a[i] == 'D'))
			{
				matchlen = 4;
				mask |= 1;
			}
			else if (i >= 4 && 
					 (a[i-4] == 'w' || a[i-4] == 'W') &&
					 (a[i-3] == 'r' || a[i-3] == 'R') && 
					 (a[i-2] == 'i' || a[i-2] == 'I') && 
					 (a[i-1] == 't' || a[i-1] == 'T') && 
					 (a[i] == 'e' || a[i] == 'E'))
			{
				matchlen = 5;
				// write includes read
				mask |= 3;
			}
			else if (i >= 8 && 
					 (a[i-8] == 'c' || a[i-8] == 'C') &&
					 (a[i-7] == 'o' || a[i-7] == 'O') && 
					 (a[i-6] == 'n' || a[i-6] == 'N') && 
					 (a[i-5] == 'f' || a[i-5] == 'F') &&
					 (a[i-4] == 'i' || a[i-4] == 'I') && 
					 (a[i-3] == 'g' || a[i-3] == 'G') && 
					 (a[i-2] == 'u' || a[i-2] == 'U') &&
					 (a[i-1] == 'r' || a[i-1] == 'R') && 
					 (a[i] == 'e' || a[i] == 'E'))
			{
				matchlen = 9;
				mask |= 4;
			}
			else
			{
				// parse error
				throw new IllegalArgumentException("invalid permission: " +
												   actions);
			}

			// make sure we didn't just match the tail of a word
			// like "ackbarfread".  Also, skip to the comma.
			boolean seencomma = false;
			// Only whitespace may come before a matched word, back to a comma or the start of the
			// string. So "xread" is rejected.
			while (i >= matchlen && !seencomma)
			{
				switch(a[i-matchlen])
				{
					case ',':
						seencomma = true;
						break;
					case ' ': case '\r': case '\n':
					case '\f': case '\t':
						break;
					default:
						throw new IllegalArgumentException("invalid permission: "
														   + actions);
				}
				i--;
			}

			// point i at the location of the comma minus one (or -1).
			i -= matchlen;
		}
	
		return mask;
	}//getMask
	
	/**
	  * Returns a String describing this permission
	  */
	public String toString()
	{
		return getName() + " " + _actionString + "(" + _mask + ")";
	}//toString
	
	private synchronized void readObject(ObjectInputStream stream) 
		   throws IOException, ClassNotFoundException
	{
		stream.defaultReadObject();
		// _mask and _actionString are restored by default serialization. The transient wildcard
		// and path must be derived again from the name.
		init(getName());
	}//readObject
	
	/**
	  * Compares the specified object with this object for equality.  Returns
	  * <b>true</b> if the state is same as this object.  False otherwise.
	  */
	public boolean equals(Object obj)
	{
		if (obj == this)
			return true;
			
		if ((obj != null) && (obj.getClass() == this.getClass()))
		{
			ApplicationPermission ap = (ApplicationPermission) obj;
			// The action string is ignored, so "3" and "write" with the same name are equal.
			// hashCode uses only the name, so it stays consistent.
			return (getName().equals(ap.getName()) && 
						(_mask == ap._mask));
		}//if
		
		return false;
	}//equals	
	/** 
	  * Computes the hash code.
	  */
	public int hashCode()
	{
		return getName().hashCode();
	}//hashCode	
}//ApplicationPermission
