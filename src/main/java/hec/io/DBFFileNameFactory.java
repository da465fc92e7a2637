package hec.io;

/**
 * DBFFileNameFactory maps object types to the dbf files they are stored in.
 *
 * returns a relative path from the root of the workspace directory
 */
public class DBFFileNameFactory
{
	/**
	 * The watershed model classes go in the study directory, as their ascii
	 * files do; any other class goes in the workspace directory. The file is
	 * named after the class, e.g. "hec.model.ModifiedTime" gives "ModifiedTime.dbf".
	 * A null class gives null.
	 */
	public static String getFileNameforClass(String objClass)
	{
		if (objClass == null)
			return null;
		String name = objClass.substring(objClass.lastIndexOf('.') + 1) + ".dbf";
		if (objClass.startsWith("hec.watershed.model"))
			return "study/" + name;
		return name;
	}
}
