// Replacement for the unavailable rma.rmi.server library class, written from its callers:
// a server socket factory that all exported objects share; RMI lets objects exported with
// equal factories on the same port share one listening socket.
package rma.rmi.server;

import java.io.IOException;
import java.io.Serializable;
import java.net.ServerSocket;
import java.rmi.server.RMIServerSocketFactory;

public class SinglePortServerSocketFactory implements RMIServerSocketFactory, Serializable
{
    private static final long serialVersionUID = 1L;

    public SinglePortServerSocketFactory()
    {
    }

    public ServerSocket createServerSocket(int port) throws IOException
    {
        return new ServerSocket(port);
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
