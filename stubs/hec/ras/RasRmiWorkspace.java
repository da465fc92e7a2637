// Plain stand-in for a class of another program of the same suite (not part of this code),
// with the members that this code calls: the remote workspace of the river analysis program.
package hec.ras;

import java.rmi.RemoteException;

import hec.csinterface.RmiWorkspace;

public interface RasRmiWorkspace extends RmiWorkspace
{
    /**
     * Has the workspace refresh its list of plans.
     */
    void updateConfiguration() throws RemoteException;
}
