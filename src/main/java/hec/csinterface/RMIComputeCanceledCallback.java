package hec.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote callback through which a client cancels a compute running on the server.
 */
public interface RMIComputeCanceledCallback extends Remote
{
	public boolean equals(RMIComputeCanceledCallback cb) throws RemoteException;

	public int getCBHashCode() throws RemoteException;

	public void setComputeCanceled(boolean canceled) throws RemoteException;
}
