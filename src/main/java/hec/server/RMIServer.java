package hec.server;

import hec.message.MessageServerConnectException;
import hec.message.StatusReportingServer;
import hec.properties.HECRMIProperties;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * RMIServer is the base of the programs that start an RMI server: it takes
 * the registry port and the bind port from the command line, binds the
 * server object in the registry (creating the registry on this host when
 * there is none) and hooks it up to the message server.
 *
 * Command line: [registryPort | //host:registryPort/] [bindPort]
 * Without arguments the registry port comes from RMI.SERVER of
 * hec.rmi.properties (default //localhost:8089/), the bind port is 0 (any).
 */
public class RMIServer
{
	/**
	 * Port of the RMI registry; set by setRmiPort before the server object is made.
	 */
	protected static int port = 8089;

	protected PortableRmiObject _rmiServer;

	public RMIServer()
	{
	}

	/**
	 * Sets the registry port from the first argument, a port number or an
	 * url such as //host:8089/, or else from the RMI.SERVER property.
	 */
	public static void setRmiPort(String[] args)
	{
		String arg = null;
		if (args != null && args.length > 0) {
			arg = args[0];
		}
		else {
			arg = new HECRMIProperties().getProp("RMI.SERVER");
		}
		int p = parsePort(arg);
		if (p > 0) {
			port = p;
		}
		System.out.println("RMIServer: registry port " + port);
	}

	/**
	 * @return the port to export the server object on: the second argument,
	 * or 0 for any free port
	 */
	public static int getBindPort(String[] args)
	{
		if (args != null && args.length > 1) {
			try {
				return Integer.parseInt(args[1].trim());
			} catch (NumberFormatException nfe) {
				System.out.println("RMIServer: bad bind port " + args[1]);
			}
		}
		return 0;
	}

	/**
	 * @return the port of an argument like 8089, //host:8089/ or //host:8089/name,
	 * or -1
	 */
	static int parsePort(String arg)
	{
		if (arg == null) {
			return -1;
		}
		arg = arg.trim();
		try {
			return Integer.parseInt(arg);
		} catch (NumberFormatException nfe) {
		}
		if (arg.startsWith("rmi:")) {
			arg = arg.substring(4);
		}
		if (arg.startsWith("//")) {
			arg = arg.substring(2);
		}
		int slash = arg.indexOf('/');
		if (slash >= 0) {
			arg = arg.substring(0, slash);
		}
		int colon = arg.lastIndexOf(':');
		if (colon < 0) {
			return -1;
		}
		try {
			return Integer.parseInt(arg.substring(colon + 1));
		} catch (NumberFormatException nfe) {
			return -1;
		}
	}

	public static int getRmiPort()
	{
		return port;
	}

	public void setServer(PortableRmiObject server)
	{
		_rmiServer = server;
	}

	public PortableRmiObject getServer()
	{
		return _rmiServer;
	}

	/**
	 * Exports the server object and binds it under its name in the registry
	 * on the registry port, which is created here if no registry runs there.
	 */
	public void startServer()
	{
		if (_rmiServer == null) {
			System.out.println("RMIServer.startServer: no server set");
			return;
		}
		int registryPort = _rmiServer.getRmiPort();
		try {
			Registry reg = LocateRegistry.getRegistry(registryPort);
			reg.list();
		} catch (Exception e) {
			try {
				System.out.println("Creating registry on " + registryPort);
				LocateRegistry.createRegistry(registryPort);
			} catch (Exception ee) {
				System.out.println("RMIServer.startServer: cannot create registry on "
					+ registryPort + " " + ee);
			}
		}
		_rmiServer.rebindServer(_rmiServer.stringUrl);
	}

	public void connectToMessageServer(StatusReportingServer server)
	{
		try {
			server.connectToMessageServer();
		} catch (MessageServerConnectException e) {
			System.out.println("RMIServer: cannot connect " + server.getName()
				+ " to the message server: " + e.getMessage());
		}
	}

	/**
	 * Starts sending status to the message server, every statusProp minutes
	 * when that property is set, else at the default interval. Nothing is
	 * sent when no message server is defined.
	 */
	public void startStatusReporting(StatusReportingServer server, String statusProp)
	{
		if (!server.isMessageServerUrlDefined()) {
			return;
		}
		Integer minutes = null;
		if (statusProp != null) {
			minutes = Integer.getInteger(statusProp);
		}
		if (minutes != null) {
			server.startStatusReporting(minutes.intValue());
		}
		else {
			server.startStatusReporting();
		}
	}
}
