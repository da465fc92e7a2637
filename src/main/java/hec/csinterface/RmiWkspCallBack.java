package hec.csinterface;

import hec.map.MapIdentifier;
import hec.model.ManagerProxy;

import java.rmi.RemoteException;

/**
 * Remote callback a workspace calls to tell its clients of manager, map and user changes.
 */
public interface RmiWkspCallBack extends ClientSideCallBackInterface
{
	public void managerChanged(int type, ManagerProxy wkspMgrProxy, String user) throws RemoteException;

	public void mapAdded(MapIdentifier mi) throws RemoteException;

	public void mapRemoved(MapIdentifier mi) throws RemoteException;

	public void userChanged(String name, String user) throws RemoteException;
}
