package hec.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote callback a file manager calls to tell a client about changes to a file it has open.
 */
public interface RmiFileCallBack extends Remote
{
	public boolean equals(RmiFileCallBack cb) throws RemoteException;

	public int getCBHashCode() throws RemoteException;

	public void notify(String message) throws RemoteException;

	public void removeCallbackInterface() throws RemoteException;
}
