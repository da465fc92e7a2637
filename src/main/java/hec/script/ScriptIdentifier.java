package hec.script;

import hec.io.AsciiSerializable;
import hec.lang.NamedType;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.StringTokenizer;

/**
* A row in the script table
 */
 
 public class ScriptIdentifier extends NamedType 
		implements Serializable,Comparable, AsciiSerializable
 {
	/**
	* the name of the file
	*/
	protected String _fileName;
	
	/**
	* the module path
	*/
	protected String _modulePath;
	
	/**
	* the script id
	*/
	protected Object _scriptId;

	/**
	 * the user displayed name of the script
	 */
	protected String _userName=null;

	/**
	 * Whether this script should be displayed to the user
	 */
	protected boolean _displayedToUser = true;

	/**
	 * Whether the filename has been overridden - used to client defined scripts
	 */
	protected boolean _fileNameOverridden = false;

	/**
	 * the icon name
	 */
	protected String _iconName;

	transient StringBuffer hashbuf = new StringBuffer();
	
	/**
	* Default constructor
	 */
	public ScriptIdentifier()
	{
	}

	/**
	* Constructor
	*/
	public ScriptIdentifier(String userName, 
							String name,
							String description,
							String fileName,
							String modulePath,
							Object scriptId,
							boolean displayedToUser,
							boolean fileNameOveridden)
	{
		setName(name);
		setDescription(description);

		_userName = userName;
		_fileName = fileName;
		_modulePath = modulePath;
		_scriptId = scriptId;
		_displayedToUser = displayedToUser;
		_fileNameOverridden = fileNameOveridden;
	}

	/**
	* Copy Constructor
	 */
	public ScriptIdentifier(ScriptIdentifier sid)
	{
		// A null source leaves every field at its default.
		if(sid == null) return;
		
		setName(sid.getName());
		setDescription(sid.getDescription());

		_userName = sid._userName;
		_fileName = sid._fileName;
		_modulePath = sid._modulePath;
		// The script id object is shared with the source, not copied. The icon name is carried
		// over.
		_scriptId = sid._scriptId;
		_iconName = sid._iconName;
		_displayedToUser = sid._displayedToUser;
		_fileNameOverridden = sid._fileNameOverridden;
	}

	/**
	* gets the filename
	*/
	public String getFileName()
	 {
		  return _fileName;
	 }
	 
	/**
	 * set the filename
	 * @param fileName
	 * 
	 */
	public void setFileName(String fileName)
	 {
		 _fileName = fileName;
	 }

	/**
	* sets the modulePath
	* @param modulePath
	* 
	*/
	public void setModulePath(String modulePath)
	 {
		 _modulePath = modulePath;
	 }

	/**
	* sets the scriptId
	* @param scriptId
	* 
	*/
	public void setScriptId(String scriptId)
	 {
		  _scriptId = scriptId;
	 }
	 
	/**
	* gets the modulePath
	* @return modulePath
	* 
	*/
	public String getModulePath()
	 {
		 return _modulePath;
	 }

	/**
	* gets the scriptId
	* @return scriptId
	* 
	*/
	public Object getScriptId()
	 {
		  return _scriptId;
	 }


	public String getUserDisplayedName()
	{
		return _userName;
	}

	public void setUserDisplayedName(String name)
	{
		_userName = name;
	}

	public boolean isDisplayedToUser()
	{
		return _displayedToUser;
	}

	public void setDisplayedToUser(boolean b)
	{
		_displayedToUser = b;
	}

	public void setFileNameOverridden(boolean b)
	{
		_fileNameOverridden = b;
	}

	public boolean getFileNameOverridden()
	{
		return _fileNameOverridden;
	}

	/**
	 * return the icon name
	 * @return icon name
	 * 
	 */
	public String getIconName()
	 {
		  return _iconName;
	 }


	/**
	 * set the icon name
	 * @param name of the icon
	 * 
	 */
	public void setIconName(String name)
	 {
		 _iconName = name;
	 }

	/**
	 * See if this equals another object.
	 * @param obj to test for equality
	 * @return true if they are the same, else false
	 *
	 */
	public boolean equals(Object obj)
	{
		if (!(obj instanceof ScriptIdentifier))
			return false;

		ScriptIdentifier id = (ScriptIdentifier)obj;


		// Identity is the user displayed name plus the file name, the same pair hashCode uses.
		return (getUserDisplayedName() == null ? id.getUserDisplayedName() == null
					: getUserDisplayedName().equals(id.getUserDisplayedName())) &&
				(getFileName() == null ? id.getFileName() == null
					: getFileName().equals(id.getFileName()));
	}

	public String getHtmlDescription()
	{
		if ((getDescription() != null)&&(getDescription().length()>0))
		{
			StringTokenizer tokenizer=new StringTokenizer(getDescription(),
												"\n");
			StringBuffer buffer=new StringBuffer(getDescription().length()+20);

			buffer.append("<html>");

			while (tokenizer.hasMoreTokens())
			{
				buffer.append(tokenizer.nextToken());

				if (tokenizer.hasMoreTokens())
					buffer.append("<BR>");
			}
			buffer.append("</html>");

			return buffer.toString();
		}

		return null;
	}

	/**
	* generate a hashcode based on the user displayed name and file name
	* @return the hashcode
	 */
	public int hashCode()
	{
		// A null part becomes "null" in the key.
		String s=getUserDisplayedName()+":"+getFileName();
		
		return s.hashCode();
	}
  	

	/**
	 * compare this object to another object for sort order
	 * @param obj to compare to this
	 */
	public int compareTo(Object obj)
	 {
		  // Ordering uses toString, i.e. the displayed name only, and one with no displayed name
		  // sorts first. Identifiers with equal names but different files compare as 0 while not
		  // being equal.
		  String name = toString(), other = obj.toString();
		  if (name == null || other == null)
			  return (name == null ? 0 : 1) - (other == null ? 0 : 1);
		  return name.compareTo(other);
	 }

	/**
	* Use reflection to get the field value
	 */
	public Object getFieldObject(Field fld)
	{
		try
		{
			// Reads fields reflectively. When this class may not access a field, NamedType's
			// handling is used.
			Object obj = fld.get(this);
			return obj;
		}
		catch(IllegalAccessException e)
		{
			return super.getFieldObject(fld);
		}
	}

	/**
	* Use reflection to set the object
	 */
	public boolean setFieldObject(Field fld, Object fobj)
	{
		try
		{
			// A value of the wrong type also falls back to NamedType instead of throwing.
			fld.set(this,fobj);
			return true;
		}
		catch(IllegalAccessException e)
		{
			return super.setFieldObject(fld,fobj);
		}
		catch(IllegalArgumentException e)
		{
			return super.setFieldObject(fld,fobj);
		}
	}

	public String toString()
	{
		// May return null when no displayed name was set.
		return getUserDisplayedName();
	}

}
