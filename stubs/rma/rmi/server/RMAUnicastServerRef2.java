// Replacement for the unavailable rma.rmi.server library class, written from its callers:
// the server ref that exports with client and server socket factories.
package rma.rmi.server;

import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;

public class RMAUnicastServerRef2 extends RMAUnicastServerRef
{
    private static final long serialVersionUID = 1L;

    public RMAUnicastServerRef2()
    {
    }

    public RMAUnicastServerRef2(int port, RMIClientSocketFactory csf, RMIServerSocketFactory ssf)
    {
        super(port);
        _csf = csf;
        _ssf = ssf;
    }
}
