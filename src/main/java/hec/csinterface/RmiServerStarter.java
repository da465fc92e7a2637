package hec.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote server starter: runs the start scripts of the servers it knows.
 */
public interface RmiServerStarter extends Remote
{
	public String[][] getServerScripts() throws RemoteException;

	public boolean setServerScripts(String[][] scripts) throws RemoteException;

	public boolean startServer(String name, String value) throws RemoteException;
}
