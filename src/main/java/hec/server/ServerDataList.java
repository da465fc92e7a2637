package hec.server;

/**
 * ServerDataList is a data list held by a workspace on the server,
 * known by the class of the objects it holds.
 */
public interface ServerDataList
{
	/**
	 * @return the class name of the data objects in this list
	 */
	public String getObjectClass();
}
