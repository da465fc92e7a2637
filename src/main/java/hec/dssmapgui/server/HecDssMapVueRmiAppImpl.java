/*
 * Sets up the RMI application server for the DSS map viewer and hands out its workspaces. The
 * constructor names the server, the workspace class to create, the app type and the "conf"
 * workspace extension. The two create methods pass through to the inherited openWorkspace, and
 * getBindingSites reports where clients can find the server.
 */
package hec.dssmapgui.server;

import hec.csinterface.RmiWorkspace;
import hec.dssmapgui.HecDssMapVueRmiApp;
import hec.io.Identifier;
import hec.server.RmiAppImpl;

import java.rmi.RemoteException;
import java.util.StringTokenizer;
import java.util.Vector;

public class HecDssMapVueRmiAppImpl extends RmiAppImpl implements HecDssMapVueRmiApp
{

  /**
   *
   * @param port the RMI port
   */
  public HecDssMapVueRmiAppImpl(int port) throws RemoteException
  {
    super(port);
    setName("HecDssMapVueServer");
    // Given as a fully qualified class name string, so it must be kept in step if
    // HecDssMapVueRmiWorkspaceImpl is moved or renamed.
    setWorkspaceClass("hec.dssmapgui.server.HecDssMapVueRmiWorkspaceImpl");
    setRmiAppType("dssmap");
    setWorkspaceExt("conf");
  }

  public HecDssMapVueRmiAppImpl(String name) throws RemoteException
  {
    // Always uses port 8089, then replaces the default name set by the port constructor.
    this(8089);
    setName(name);
  }

  public RmiWorkspace createLocalWorkspace(String user, Identifier id) throws RemoteException
  {
    // A local workspace passes a null registry, while createRemoteWorkspace passes the caller's
    // remoteRegistry; both pass null as the last argument.
    return  super.openWorkspace(user, id, null,null);
  }

  public RmiWorkspace createRemoteWorkspace(String user, Identifier id, String remoteRegistry) throws RemoteException
  {
    return  super.openWorkspace(user, id, remoteRegistry,null);
  }

  public String[] getBindingSites() throws RemoteException
  {
    // The first entry is this server's own URL. Further sites come from the setting
    // hec.dssmapgui.bindingSites, a comma separated list such as "//host:8089/".
    String sites = System.getProperty("hec.dssmapgui.bindingSites", "");
    Vector list = new Vector();
    list.add(stringUrl);
    StringTokenizer st = new StringTokenizer(sites, ",");
    while (st.hasMoreTokens())
      list.add(st.nextToken().trim());
    // For example, a setting of "//a:1/, //b:2/" gives {stringUrl, "//a:1/", "//b:2/"}, and an
    // empty setting gives only stringUrl.
    return (String[]) list.toArray(new String[list.size()]);
  }


}
