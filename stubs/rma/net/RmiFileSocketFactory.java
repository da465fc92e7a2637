// Replacement for the unavailable rma.net library class, written from its callers:
// hands out listening socket threads for file transfer outside RMI.
package rma.net;

import java.io.IOException;

public class RmiFileSocketFactory
{
    private static RmiFileSocketFactory _instance;

    private RmiFileSocketFactory()
    {
    }

    public static synchronized RmiFileSocketFactory getInstance()
    {
        if (_instance == null)
            _instance = new RmiFileSocketFactory();
        return _instance;
    }

    /**
     * @return a started thread listening on a free port
     */
    public SocketConnectionThread getServerConnection() throws IOException
    {
        SocketConnectionThread t = new SocketConnectionThread();
        t.start();
        return t;
    }
}
