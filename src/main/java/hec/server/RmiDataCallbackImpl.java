package hec.server;

import hec.csinterface.DataCallBack;
import hec.csinterface.RmiDataCallback;
import hec.event.AbstractDataEvent;

import java.rmi.RemoteException;

/**
 * RmiDataCallbackImpl is the remote end of a data list call back: the
 * server data list calls it and it hands each event on to the local
 * DataCallBack it was made with.
 */
public class RmiDataCallbackImpl extends PortableRmiObject implements RmiDataCallback
{
	protected DataCallBack _callMeBack;

	public RmiDataCallbackImpl(DataCallBack callMeBack) throws RemoteException
	{
		_callMeBack = callMeBack;
	}

	public void notify(AbstractDataEvent ade) throws RemoteException
	{
		if (_callMeBack != null)
			_callMeBack.notify(ade);
	}
}
