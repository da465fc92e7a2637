/*
 * Supplies the RMI properties file, whose first-time default sets RMI.SERVER to a local RMI
 * address on port 8089.
 */
package hec.server;

import java.util.Properties;

public class HECRMIProperties extends HECProperties{
	private String _header;
	private static String _filename = "hec.rmi.properties";
	public HECRMIProperties(){
		super(_filename);
	}

	public Properties createProperties(Properties properties) {
		properties.put("RMI.SERVER","//localhost:8089/");
		return properties;
	}
}
