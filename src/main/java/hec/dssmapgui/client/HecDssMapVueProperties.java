package hec.dssmapgui.client;

import hec.properties.HECRemoteProperties;

import java.util.Properties;

/**
 * HecDssMapVueProperties class extends the HECRemoteProperties class
 * for determining which machine to connect to.
 */

public class HecDssMapVueProperties extends HECRemoteProperties
{
  /**
   * The base class loads and stores the properties under this file name.
   */
  private static String _filename = "hec.dssMapVue.properties";

  /**
   * Constructs the properties containing information about which
   * server to connect to.
   */
  public HecDssMapVueProperties() {
    super(_filename);
  }

  /**
   * Creates the default properties
   */
  public Properties createProperties(Properties p) {
    // The default is a single server, so only the server entry whose key ends in 0 is written.
    p.put("numberOfServers", "1");
    p.put("hec.dssmapagui.server.HecDssMapVueRMIServer0", "//localhost:8089/HecDssMapVueServer");
    return p;
  }

}
