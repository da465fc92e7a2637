package hec.csinterface;

import hec.event.AbstractDataEvent;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote callback a data list calls to tell its clients of changed, locked or reloaded data.
 */
public interface RmiDataCallback extends Remote
{
	public void notify(AbstractDataEvent ade) throws RemoteException;
}
