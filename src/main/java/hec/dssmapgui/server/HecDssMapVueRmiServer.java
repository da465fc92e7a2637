/*
 * Starts the map viewer's RMI server and then registers it with a second RMI server. Both URLs
 * come from HecDssMapVueServerProperties. If the lookup or the registration fails, the error is
 * only printed and the started server keeps running.
 */
package hec.dssmapgui.server;

import hec.csinterface.RmiApp;
import hec.properties.HecDssMapVueServerProperties;
import hec.server.RMIServer;

import java.rmi.Naming;
import java.rmi.RemoteException;

public class HecDssMapVueRmiServer extends RMIServer
{
  /**
   * Built from the inherited port when each instance is created, before the constructor body runs;
   * main calls setRmiPort first.
   */
  HecDssMapVueRmiAppImpl _hecDssMapVueImpl = new HecDssMapVueRmiAppImpl(port);

  public HecDssMapVueRmiServer() throws RemoteException
  {
    setServer(_hecDssMapVueImpl);
    startServer();
    HecDssMapVueServerProperties serverProp = new HecDssMapVueServerProperties();
    String fiaserverURL = serverProp.getProp("hec.dssmapgui.server.HecDssMapVueRmiServer");
    String caviserverURL = serverProp.getProp("wcds.cavi.server.CaviRMIServer");

    try {
      RmiApp RMIObj = (RmiApp) Naming.lookup(caviserverURL);
      // Passes this server's URL from the properties, together with the remote interface name, so
      // the other server can find it.
      RMIObj.setServer(fiaserverURL,"hec.dssmapgui.HecDssMapVueRmiApp");
    }
    catch (Exception e) {
      System.out.println("Unable to lookup server: " + caviserverURL);
      System.out.println("Exception: " + e.getMessage());
    }

  }

  public static void main(String[] argv)
  {
    // Must run before construction, because the field initializer reads the port when the object
    // is created.
    setRmiPort(argv);
    try {
      new HecDssMapVueRmiServer();
      System.out.println("HecDssMapVue RMI Server started");
    } catch (Exception ex) {
      System.out.println("exception: " + ex.getMessage());
      ex.printStackTrace();
    }
  }

}
