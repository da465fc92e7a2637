/*
 * Starts and runs the RMI proxy for the DSS file manager, which is published as DssFileManager.
 * The static startedFromMain flag is set only by main, so only a standalone launch registers the
 * proxied server with the login servers. An instance created by FileManager.main skips that step.
 */
package hec.server;

import hec.csinterface.DSSManager;
import hec.heclib.dss.HecDSSFileAccess;
import hec.msgsystem.RmiMessageHandlerImpl;

import java.rmi.RemoteException;

import rma.rmi.proxy.DynamicStubHandler;
import rma.rmi.server.PortRange;

public class DssFileMgr extends RMIProxyServer
{
	private static String _rmiObjName = "DssFileManager";
	private static DSSManager _dssFileManager;

	/**
	* RmiMessageHandlerImpl - for messaging
	*/
	protected RmiMessageHandlerImpl _msgHandler = null;
	private static boolean startedFromMain;

	public DssFileMgr(int bindPort) throws RemoteException
	{
		// The null status-interval property name is passed where FileManager passes
		// FileManager.StatusIntervalMinutes.
		super("hec.server.DSSFileManager",null,_rmiObjName, bindPort);
		// The flag has to be set before construction, as main does, or login registration is
		// skipped.
		if(startedFromMain)
			((ControllableServerImpl)_server).registerLoginListener();
		
		// The hecdss.set property, when present, is passed to HecDSSFileAccess before any DSS use.
		String temp = System.getProperty("hecdss.set");
		if(temp != null)
			HecDSSFileAccess.setDss (temp);

	}
	public DssFileMgr() throws RemoteException
	{
		// Port 0 is passed on to RMIProxyServer unchanged.
		this(0);
	}

	public static void main(String args[]) {
		DynamicStubHandler.init();
		System.setOut(new RmiUserPrintStream(System.out));
		System.setErr(System.out);
		setRmiPort(args);
		// Set before the constructor runs, so this instance registers with the login servers.
		startedFromMain = true;
		PortRange.setPrefix(_rmiObjName);

		try {
			int bindPort = getBindPort(args);

			new DssFileMgr(bindPort);
			System.out.println(_rmiObjName + " started");
		} catch (Exception e) {
			System.out.println("exception: " + e.getMessage());
			e.printStackTrace();
		}
	}
}
