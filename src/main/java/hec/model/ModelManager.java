/*
 * Manager whose proxy list is tied to an RMI workspace, or to none when built with the no-argument
 * constructor. readManagerProxy parses one block of Name, Path, Description and Class lines,
 * ending at a line containing ManagerProxyEnd. It then resolves the path through the workspace's
 * file manager and appends a configured ManagerProxy to the list.
 */
package hec.model;

import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;
import hec.server.RemoteWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.rmi.RemoteException;

import rma.util.RMAIO;

/**
 *  Base Data manager for Hec-Model DataSets
 *
 */
public class ModelManager extends Manager
{
    private RmiWorkspace _workspace = null;


    public ModelManager()
    {
        _proxyList = new ManagerProxyList(null);
    }

    public ModelManager(RmiWorkspace workspace, String name)
    {
        super(name);
        _workspace = workspace;
        _proxyList = new ManagerProxyList(_workspace);
    }

    public void init()
    {
		}

    /**
     * Reads a manager proxy entry from the input and adds it to the proxy list
     * @param input
     */
    protected void readManagerProxy(BufferedReader input) throws IOException
    {
        // Without a workspace the method returns at once and leaves the block's lines unread in
        // the input.
        if (_workspace == null)
            return;

        String name = null;
        String description = null;
        String path = null;
        String stringClass = null;

        String textLine = input.readLine();

        // Keys other than the four listed are ignored, and a key that is missing leaves its value
        // null.
        while (textLine.indexOf("ManagerProxyEnd") < 0)
        {
            String type = RMAIO.getType(textLine,"=");
            String param = RMAIO.getParam(textLine,"=");
            if (type.compareTo("Name") == 0)
                name = param;
            else if (type.compareTo("Path") == 0)
                path = param;
            else if (type.compareTo("Description") == 0)
                description = param;
            else if (type.compareTo("Class") == 0)
                stringClass = param;

            textLine = input.readLine();
        }

        // If openFile throws RemoteException, the Identifier built from the raw path is kept and a
        // proxy is still added. Only a null result from openFile skips the proxy.
        Identifier proxyId = new Identifier(path);
        try
        {
            proxyId  = _workspace.getFileManager().openFile(_workspace.getLockedBy(), proxyId);
        }
        catch (RemoteException re)
        {
            System.out.println("Error retrieving the Manager Proxy data file  " + re);
            re.printStackTrace();
        }
        if (proxyId != null)
        {
            proxyId.setName(name);
            proxyId.setDescription(description);
            ManagerProxy proxy = new ManagerProxy(stringClass,proxyId);
            proxy.setWorkspace(new RemoteWrapper(_workspace));
            proxy.setProxyList(_proxyList);
            _proxyList.addElement(proxy);
        }
    }
}
