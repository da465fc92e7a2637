/*
 * Starts and runs the RMI proxy for the file manager, published as FileManager. The proxied server
 * always registers with the login servers. main can also start a DssFileMgr in the same JVM on the
 * next port.
 */
package hec.server;

import hec.csinterface.RmiFileManager;
import hec.msgsystem.RmiMessageHandlerImpl;

import java.rmi.RemoteException;

import rma.rmi.proxy.DynamicStubHandler;
import rma.rmi.server.PortRange;

/**
 * RMI proxy server for the file manager. Unless the
 * StandaloneDssFileManager property is set, main also
 * starts a DssFileMgr.
 */
public class 
FileManager 
extends RMIProxyServer
{
	private static String	_rmiObjName 	= "FileManager";
	private static RmiFileManager _fileManager;

	protected RmiMessageHandlerImpl _msgHandler = null;
	
	/**
	 * FileManager
	 *
	 * @param bindPort port to bind to.
	 * @exception RemoteException
	 */
	public  FileManager(int bindPort) throws RemoteException
	{
		// Passes the implementation class name, the status-interval property name, the bind name
		// and the port to RMIProxyServer.
		super("hec.server.RmiFileManagerImpl", "FileManager.StatusIntervalMinutes", "FileManager", bindPort);
		((ControllableServerImpl)_server).registerLoginListener();
	}
	
	/**
	 * The JVM is set up as in DssFileMgr.main, except that DssFileMgr's startedFromMain flag is
	 * never set here, so the embedded DSS manager does not register for logins itself.
	 */
	public static void main(String args[]) {
		DynamicStubHandler.init();
		System.setOut(new RmiUserPrintStream(System.out));
		System.setErr(System.out);
		setRmiPort(args);
		PortRange.setPrefix(_rmiObjName);

		try {
			int bindPort = getBindPort(args);

			new FileManager(bindPort);
			System.out.println(_rmiObjName + " started");
			
			// A fixed port N puts the DSS manager on N+1; port 0 stays 0 for both servers.
			if (bindPort > 0) {
				++bindPort;
			}
			if (Boolean.getBoolean("StandaloneDssFileManager")) {
				return;
			}
			// Any exception from either constructor is printed and main returns.
			new DssFileMgr(bindPort);
			System.out.println("DssFileManager started");
		} catch (Exception e) {
			System.out.println("exception: " + e.getMessage());
			e.printStackTrace();
		}
	}
}
