/*
 * Starts an RMI server process that hosts an RmiServerStarterImpl. main passes the command-line
 * arguments to setRmiPort and then builds a ServerStarter, whose constructor creates the
 * implementation on port, names it, hands it to setServer, marks it networked and calls
 * startServer. Startup failures are printed and not rethrown.
 */
package hec.server;

import hec.msgsystem.RmiMessageHandlerImpl;

import java.rmi.RemoteException;

public
class ServerStarter extends RMIServer
{
	private static String _rmiObjName = "ServerStarter";
	/**
	 * Static, so each new ServerStarter replaces the instance held here.
	 */
	private static RmiServerStarterImpl _serverStarter;
     	protected RmiMessageHandlerImpl _msgHandler = null;

        public ServerStarter() throws java.rmi.RemoteException
        {
                super();
                _serverStarter = new RmiServerStarterImpl(port);
                _serverStarter.setName(_rmiObjName);

                setServer( _serverStarter);
                _serverStarter.setNetworked(true);
                startServer();
        }

        public static void main(String[] args)
        {
                // Sends standard error to standard output so messages and stack traces appear in
                // one stream.
                System.setErr(System.out);
                setRmiPort(args);
                try {
                        new ServerStarter();
                        System.out.println("ServerStarter started");
                }
                catch (Exception e)
                {
                        // Any startup failure is printed with its stack trace and main returns
                        // without rethrowing.
                        System.out.println("ServerStarter.main():exception: "
                                    + e.getMessage() );
         
                        e.printStackTrace();
                }
        }


}
