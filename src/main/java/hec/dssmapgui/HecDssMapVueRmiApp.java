package hec.dssmapgui;

import hec.csinterface.RmiApp;
import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;

import java.rmi.RemoteException;

/**
 * The remote application of the DSS map viewer server; its workspaces are opened on this
 * server (local) or through another registry (remote).
 */
public interface HecDssMapVueRmiApp extends RmiApp
{
	public RmiWorkspace createLocalWorkspace(String user, Identifier id) throws RemoteException;

	public RmiWorkspace createRemoteWorkspace(String user, Identifier id, String remoteRegistry)
		throws RemoteException;
}
