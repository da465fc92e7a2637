package hec.security;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

/**
 * Holds all the data for a particular user entry into the password file.
 * 
 */
public class PasswordEntry implements Serializable
{
	/**
	 * Static, so setMaxInvalidLoginAttemptsCnt changes the limit for every entry at once.
	 */
	private static int _maxInvalidLoginAttemptsCnt = 3;

	/**
	 * The commentedOut flag is used to make this entry not usable by the system.
	 * By "locking" an entry, the entry can easily be unlocked and made usable by
	 * the system.
	 */
	private boolean _commentedOut = false;
	private String _userName;
	private String _password;
	private Vector _userTypeNames = new Vector();
	private String _userFullName;
	private String _userDir;
	/**
	 * The failure count is never written by writeLine and never copied by set.
	 */
	private int _loginFailureCnt = 0;

	/**
	 * Constructor.
	 *
	 * @param userName The unique identifier of the user represented by this entry.
	 * @param commentedOut When true the entry will not be recognized as a valid user.
	 */
	public PasswordEntry(String userName, boolean commentedOut)
	{
		_userName = userName;
		_commentedOut = commentedOut;
	}
	/**
	 * Is this entry commented out, and so not a valid user?
	 */
	public boolean isCommentedOut()
	{
		return _commentedOut;
	}
	/**
	 * Gets the user name of this entry, the unique key that identifies the user represented by this entry.
	 */
	public String getUserName()
	{
		return _userName;
	}
	/**
	 * Gets the password for this entry.
	 */
	public String getPassword()
	{
		return _password;
	}
	public void setPassword(String newPassword)
	{
		_password = newPassword;
	}
	/**
	 * Returns the complete Vector of user types.
	 */
	public Vector getUserTypeNames()
	{
		// Returns the live Vector, so the caller's changes alter this entry.
		return _userTypeNames;
	}
	public void setUserTypeNames(Vector userTypes)
	{
		clearUserTypes();
		// Unlike addUserType, this does not skip duplicates or empty names.
		_userTypeNames.addAll(userTypes);
	}
	public void addUserType(String userTypeName)
	{
		if (userTypeName == null || userTypeName.length() < 1)
			return;

		if (!_userTypeNames.contains(userTypeName))
			_userTypeNames.add(userTypeName);
	}
	public void removeUserType(String userTypeName)
	{
		_userTypeNames.remove(userTypeName);
	}
	public void clearUserTypes()
	{
		_userTypeNames.clear();
	}
	public String getUserFullName()
	{
		return _userFullName;
	}
	public void setUserFullName(String fullName)
	{
		_userFullName = fullName;
	}
	public String getUserDir()
	{
		return _userDir;
	}
	public void setUserDir(String userDir)
	{
		_userDir = userDir;
	}
	/**
	 * Call this when user attempt to login fails
	 */
	public void incrementLoginFailureCnt()
	{
		_loginFailureCnt++;
	}//incrementLoginFailureCnt
	/**
	 * Returns the number of times the user has failed when attempting to
	 * login to application. 
	 */
	public int getLoginFailureCnt()
	{
		return _loginFailureCnt;
	}//getLoginFailureCnt
	/**
	 * Call this when user successfully logs in
	 */
	public void resetLoginFailureCnt()
	{
		_loginFailureCnt = 0;
	}//resetLoginFailureCnt
	public boolean equals(Object obj)
	{
		if (obj instanceof PasswordEntry)
			return equals((PasswordEntry)obj);
		
		return false;
	}
	/**
	 * Iff the user name is equal returns true otherwise false
	 */
	public boolean equals(PasswordEntry that)
	{
		if (that == null)
			return false;
		
		if (that == this)
			return true;
		
		// Entries are equal by user name alone, matching hashCode.
		if (_userName.equals(that._userName))
			return true;
		
		return false;
	}

	public int hashCode()
	{
		return _userName.hashCode();
	}
	/**
	 * Writes one record without a line terminator. The fields are "name|password|types|full
	 * name|", then "dir|" only when a directory is set. Example: "bob|pw|admin,user| |".
	 */
	public void writeLine(BufferedWriter writer) throws IOException
	{

		if (writer == null)
			return;

		if (_commentedOut)
			writer.write("#");
		
		writer.write(_userName);
		writer.write("|");
		if (_password == null || _password.length() < 1)
			writer.write(" ");
		else
			writer.write(_password);
		writer.write("|");
		writeUserTypes(writer);
		writer.write("|");
		// An empty field is written as a single space, so the record never has two adjacent
		// separators.
		if (_userFullName == null || _userFullName.length() < 1)
			writer.write(" ");
		else
			writer.write(_userFullName);
		writer.write("|");
		if (_userDir != null)
		{
			writer.write(_userDir);
			writer.write("|");
		}
	}
	private void writeUserTypes(BufferedWriter writer) throws IOException
	{
		int size = _userTypeNames.size();
		if (size == 0)
		{
			writer.write(" ");
			return;
		}
		for (int i = 0; i < size; i++)
		{
			writer.write(_userTypeNames.elementAt(i).toString());
			if (i < size - 1)
				writer.write(",");
		}
	}//writeUserTypes
	/**
	 * Returns a String containing the name of this entry otherwise a (Locked)
	 * label is appended to the format string.
	 */
	public String toString()
	{
		return _userName +
			   ((isLocked()) ? " (Locked)" : "");
	}
	/**
	 * Sets the values of this entry to the values of the given entry object.
	 */
	public void set(PasswordEntry pe)
	{
		// The types Vector is cloned so the two entries do not share it. _commentedOut and the
		// failure count are left unchanged.
		_userName = pe._userName;
		_password = pe._password;
		_userTypeNames = (Vector)pe._userTypeNames.clone();
		_userFullName = pe._userFullName;
		_userDir = pe._userDir;
	}//set
	/**
	 * Is this entry locked?
	 */
	public boolean isLocked()
	{
		// With the default limit of 3, the fourth failure locks the entry. This is separate from
		// _commentedOut.
		return (_loginFailureCnt > _maxInvalidLoginAttemptsCnt);
	}//isLocked
	/**
	 * Call this to change the maximum number of times a user is allowed to login
	 * with an invalid password.
	 */
	public static void setMaxInvalidLoginAttemptsCnt(int cnt)
	{
		_maxInvalidLoginAttemptsCnt = cnt;
	}
}//PasswordEntry
