// Replacement for the unavailable rma.rmi.server library class, written from its callers:
// the socket factory handed to clients with each stub (so it is serializable); its server side
// keeps listening sockets in the PortRange when one is set.
package rma.rmi.server;

import java.io.IOException;
import java.io.Serializable;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;

public class LimitedPortServerSocketFactory
    implements RMIClientSocketFactory, RMIServerSocketFactory, Serializable
{
    private static final long serialVersionUID = 1L;

    public LimitedPortServerSocketFactory()
    {
    }

    public Socket createSocket(String host, int port) throws IOException
    {
        return new Socket(host, port);
    }

    public ServerSocket createServerSocket(int port) throws IOException
    {
        return new SinglePortRangedServerSocketFactory().createServerSocket(port);
    }

    public boolean equals(Object obj)
    {
        return obj != null && obj.getClass() == getClass();
    }

    public int hashCode()
    {
        return getClass().getName().hashCode();
    }
}
