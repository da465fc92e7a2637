// Replacement for the unavailable rma.rmi library class, written from its callers:
// looks up remote objects by "//host:port/name" url in the RMI registry.
package rma.rmi;

import java.net.MalformedURLException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;

public class Naming
{
    private Naming()
    {
    }

    /**
     * @return the stub bound under url
     */
    public static Remote lookup(String url)
        throws NotBoundException, MalformedURLException, RemoteException
    {
        return java.rmi.Naming.lookup(url);
    }
}
