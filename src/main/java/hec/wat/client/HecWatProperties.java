/*
 * Properties store kept under a fixed file name, which HecWat names by class. createProperties
 * seeds one default RMI server entry.
 */
package hec.wat.client;

import hec.properties.HECRemoteProperties;

import java.util.Properties;

public class HecWatProperties extends HECRemoteProperties {

	private static  String _filename = "hec.wat.properties";

    public HecWatProperties() {
        super(_filename);
    }

    public Properties createProperties(Properties props) {
        props.put("numberOfServers","1");
        props.put("hec.wat.server.WatRMIServer0", "//localhost:8089/WatServer");
        return props;
     }
}
