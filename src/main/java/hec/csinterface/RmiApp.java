/*
 * Declares the remote application server contract: through it clients locate sites, open, create
 * and list workspaces, and reach the server's file manager and scheduler. It also inherits the
 * shutdown, status, debug and ACL controls of ControllableServer. Every method declares
 * RemoteException, as RMI requires of remote interface methods.
 */
package hec.csinterface;

import hec.io.Identifier;
import hec.lang.WorkspaceExistsException;
import hec.server.RemoteWrapper;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Remote Application Interface
 */
public interface RmiApp extends hec.csinterface.ControllableServer
{

	// for finding and loading class files from another VM
	public Class getClass(String className) throws RemoteException;
	/**
	 * setServer takes a name and a URL, and getServer takes a site name and returns another
	 * RmiApp, so a caller can reach a different server through this same interface.
	 */
	public void setServer(String name, String url) throws RemoteException;
	public RmiApp getServer(String siteName) throws RemoteException;
	public RmiWorkspace openWorkspace(String userName, Identifier workspaceIdentifier,
			String password, RemoteWrapper proxy) throws RemoteException;
	/**
	 * This overload returns an RmiWorkspace and declares WorkspaceExistsException as well as
	 * RemoteException; the overload below takes and returns a RemoteWrapper instead.
	 */
	public RmiWorkspace newWorkspace(String userName, Identifier workspaceIdentifier,
			String filePassword, int width, int height)
			throws RemoteException, WorkspaceExistsException;
	public boolean workspaceExists(Identifier workspaceIdentifier,
			String filePassword) throws RemoteException;
	public RemoteWrapper newWorkspace(String userName, Identifier newWIdentifier,
			String filePassword, RemoteWrapper wRemoteWrapper,
			int width, int height) throws RemoteException;
	public Vector getWorkspaces(String userName, String startingFilename)
			throws RemoteException;
	public String[] getBindingSites() throws RemoteException;
	public String getError() throws RemoteException;
	public void setError(String errorText) throws RemoteException;
	/**
	 * Takes the workspace identifier as a String, as removeWorkspace does, rather than the
	 * Identifier object used by openWorkspace and newWorkspace.
	 */
	public void setClientMsghandler(String workspaceIdentifier, MessageHandler clientMsghandler)
			throws RemoteException; //message handling
	public Vector getWorkspaceList() throws RemoteException;
	public void removeWorkspace(String workspaceIdentifier) throws RemoteException;
	/**
	 * These return remote handles to the RmiFileManager and the RMIScheduler, so a client can
	 * reach both through this object.
	 */
	public RmiFileManager getFileManager() throws RemoteException;// for file manager
	public RMIScheduler getScheduler() throws RemoteException; //for getting the scheduler

	public boolean setWatershedLocations(Vector watershedLocations)
			throws RemoteException;
	public Vector getWatershedLocations(boolean refresh) throws RemoteException;

	public RmiWorkspace getRmiWkspByPath(String wkspFullPath) throws RemoteException;
	public void userLoggedOut(String userLoggedOutName) throws RemoteException;

	public String parsePathName(String wksIdentifier) throws RemoteException;
}
