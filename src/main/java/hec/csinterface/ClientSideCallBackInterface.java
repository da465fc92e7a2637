package hec.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote callback a workspace calls when its data changed.
 */
public interface ClientSideCallBackInterface extends Remote
{
	public void dataChanged() throws RemoteException;
}
