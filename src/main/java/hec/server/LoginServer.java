/*
 * Runs the login service as an RMI proxy server. The constructor hands the superclass the
 * implementation class name, a status-interval setting key, a service name and the bind port. main
 * readies dynamic stubs, wraps standard output, sets the RMI port and a port-range prefix, then
 * builds the server.
 */
package hec.server;

import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLogin;

import java.rmi.RemoteException;

import rma.rmi.proxy.DynamicStubHandler;
import rma.rmi.server.PortRange;

/**
 * RMI proxy server that serves the login implementation.
 */
public class LoginServer extends RMIProxyServer {
	private static String _rmiObjName = "LoginServer";
	private static RmiFileManager _fileManager;
	private RmiLogin _rmiLogin;
	
	/**
	 * Construct a new login server
	 * @param bindPort  port to start on
	 * @throws RemoteException
	 */
	public LoginServer(int bindPort) throws RemoteException {
		this(true, bindPort);
	}
	
	public LoginServer(boolean startedFromMain, int bindPort) throws RemoteException {
		super("hec.server.RmiLoginImpl", "LoginServer.StatusIntervalMinutes", "LoginServer", bindPort);
	}
	
	
	public static void main(String[] args) {
		DynamicStubHandler.init();
		
		System.setOut(new RmiUserPrintStream(System.out));
		// This is assigned after setOut, so error output also goes through the wrapped stream.
		System.setErr(System.out);
		
		setRmiPort(args);
		PortRange.setPrefix(_rmiObjName);
				
		try {
			new LoginServer(getBindPort(args));
			System.out.println("LoginServer started");
			
		} catch(Exception e) {
			System.out.println("exception: " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	
}
