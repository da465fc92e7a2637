package hec.server;

import hec.csinterface.RmiWkspCallBack;
import hec.csinterface.WkspCallBack;
import hec.map.MapIdentifier;
import hec.model.ManagerProxy;

import java.rmi.RemoteException;

/**
 * RmiWkspCallBackImpl is the remote end of a workspace call back: the
 * server workspace calls it and it hands each change on to the local
 * WkspCallBack it was made with.
 */
public class RmiWkspCallBackImpl extends PortableRmiObject implements RmiWkspCallBack
{
	protected WkspCallBack _callMeBack;

	public RmiWkspCallBackImpl(WkspCallBack callMeBack) throws RemoteException
	{
		_callMeBack = callMeBack;
	}

	public void dataChanged() throws RemoteException
	{
		if (_callMeBack != null)
			_callMeBack.dataChanged();
	}

	public void managerChanged(int type, ManagerProxy wkspMgrProxy, String user) throws RemoteException
	{
		if (_callMeBack != null)
			_callMeBack.managerChanged(type, wkspMgrProxy, user);
	}

	public void mapAdded(MapIdentifier mi) throws RemoteException
	{
		if (_callMeBack != null)
			_callMeBack.mapAdded(mi);
	}

	public void mapRemoved(MapIdentifier mi) throws RemoteException
	{
		if (_callMeBack != null)
			_callMeBack.mapRemoved(mi);
	}

	public void userChanged(String name, String user) throws RemoteException
	{
		if (_callMeBack != null)
			_callMeBack.userChanged(name, user);
	}
}
