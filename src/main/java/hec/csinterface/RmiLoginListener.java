package hec.csinterface;

import hec.lang.UserIdKey;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote listener the login server tells of users logging in and out.
 */
public interface RmiLoginListener extends Remote
{
	public String getServerUrl() throws RemoteException;

	public void userLoggedIn(UserIdKey userIdKey) throws RemoteException;

	public void userLoggedOut(UserIdKey userIdKey) throws RemoteException;
}
