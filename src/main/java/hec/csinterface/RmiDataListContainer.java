package hec.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote container of the data lists of a workspace.
 */
public interface RmiDataListContainer extends Remote
{
	public boolean checkUser(String user) throws RemoteException;

	public RmiDataList[] getDataLists() throws RemoteException;

	public int getGmtOffset() throws RemoteException;

	public RmiWorkspace getWorkspace() throws RemoteException;
}
