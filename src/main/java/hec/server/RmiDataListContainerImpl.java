package hec.server;

import hec.csinterface.RmiDataList;
import hec.csinterface.RmiDataListContainer;
import hec.csinterface.RmiWorkspace;
import hec.model.CommonDataList;
import hec.model.CommonDataListContainer;
import hec.model.DataObject;
import hec.model.ManagerProxyListContainer;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * RmiDataListContainerImpl holds the data lists of a server workspace, one
 * for each class of data object, and serves them to clients.
 */
public class RmiDataListContainerImpl extends PortableRmiObject
	implements RmiDataListContainer, CommonDataListContainer
{
	protected RmiWorkspaceImpl _workspace;
	protected Vector _dataLists = new Vector();

	public RmiDataListContainerImpl(RmiWorkspaceImpl workspace) throws RemoteException
	{
		_workspace = workspace;
	}

	/**
	 * Adds a data list; it is exported along with this container.
	 */
	public void addDataList(RmiDataList dataList)
	{
		if (dataList == null || _dataLists.contains(dataList))
			return;
		_dataLists.addElement(dataList);
		addRemoteWrapper(new RemoteWrapper(dataList));
	}

	/**
	 * @return the data list holding objects of class objectClass, or null
	 */
	public RmiDataList getDataList(String objectClass)
	{
		if (objectClass == null)
			return null;
		for (int i = 0; i < _dataLists.size(); i++) {
			RmiDataList rdl = (RmiDataList)_dataLists.elementAt(i);
			String listClass = null;
			if (rdl instanceof ServerDataList) {
				listClass = ((ServerDataList)rdl).getObjectClass();
			}
			else {
				try {
					listClass = rdl.getDataListType();
				} catch (RemoteException re) {
				}
			}
			if (objectClass.equals(listClass))
				return rdl;
		}
		return null;
	}

	public RmiDataList[] getDataLists()
	{
		RmiDataList[] lists = new RmiDataList[_dataLists.size()];
		_dataLists.copyInto(lists);
		return lists;
	}

	public boolean checkUser(String user) throws RemoteException
	{
		return _workspace.checkUser(user);
	}

	public int getGmtOffset()
	{
		return _workspace.getGmtOffset();
	}

	public int getUnitSystem()
	{
		return _workspace.getUnitSystem();
	}

	public RmiWorkspace getWorkspace()
	{
		return _workspace;
	}

	public ManagerProxyListContainer getProxyListContainer()
	{
		return _workspace;
	}

	public CommonDataList getCommonDataList(String dataObjectType)
	{
		RmiDataList rdl = getDataList(dataObjectType);
		if (rdl instanceof CommonDataList)
			return (CommonDataList)rdl;
		return null;
	}

	public DataObject findObjectById(long uid, String className)
	{
		CommonDataList cdl = getCommonDataList(className);
		if (cdl == null)
			return null;
		return cdl.findObjectById(uid, className);
	}

	/**
	 * Tells each data list that the workspace is closing.
	 */
	public void workspaceClosing() throws RemoteException
	{
		for (int i = 0; i < _dataLists.size(); i++) {
			((RmiDataList)_dataLists.elementAt(i)).workspaceClosing();
		}
	}
}
