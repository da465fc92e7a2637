// Replacement for the unavailable rma.rmi.proxy library class, written from its callers:
// holds the access control list of a server (hec.server.ControllableServerImpl asks it for the
// list, replaces or reloads it, and reads its debug setting).
package rma.rmi.proxy;

import hec.security.AclFile;

public class AclServerProxy
{
    private AclFile _aclFile;
    private boolean _debug;

    public AclServerProxy(AclFile aclFile)
    {
        _aclFile = aclFile;
    }

    public AclFile getAclFile()
    {
        return _aclFile;
    }

    /**
     * @return true once aclFile is in use
     */
    public boolean setAclFile(AclFile aclFile)
    {
        _aclFile = aclFile;
        if (aclFile != null)
            aclFile.setDebug(_debug);
        return true;
    }

    /**
     * Reads the list again from its file.
     * @return true if it was read
     */
    public boolean reloadAclFile()
    {
        return _aclFile != null && _aclFile.loadAclFile();
    }

    public boolean isDebugOn()
    {
        return _debug;
    }

    public void setDebug(boolean debug)
    {
        _debug = debug;
        if (_aclFile != null)
            _aclFile.setDebug(debug);
    }
}
