// Replacement for the unavailable rma.rmi.server library class, written from its callers:
// like SinglePortServerSocketFactory, but an anonymous port (0) is taken from the PortRange
// when one is set, so that callbacks to a client behind a firewall use a known port.
package rma.rmi.server;

import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;

public class SinglePortRangedServerSocketFactory extends SinglePortServerSocketFactory
{
    private static final long serialVersionUID = 1L;

    public SinglePortRangedServerSocketFactory()
    {
    }

    public ServerSocket createServerSocket(int port) throws IOException
    {
        int min = PortRange.getMinPort();
        if (port != 0 || min <= 0)
            return new ServerSocket(port);
        int max = PortRange.getMaxPort();
        for (int p = min; p <= max; p++) {
            try {
                return new ServerSocket(p);
            } catch (BindException e) {
                // in use, try the next one
            }
        }
        throw new BindException("No free port in the range " + min + "-" + max);
    }
}
