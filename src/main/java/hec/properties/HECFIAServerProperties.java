package hec.properties;

import java.util.Properties;

/**
	Properties created specifically for the RMI server.
*/
public class HECFIAServerProperties extends HECProperties 
{
    private static String _filename = "hec.fiaserver.properties";

    public HECFIAServerProperties()
    {
        super(_filename);
    }

    /**
     * Defaults, written out as the file's content when the file does not exist.
     */
    public Properties createProperties(Properties properties) 
    {
	    // The defaults includes the server values

		properties.put("hec.fia.server.FiaRMIServer","//203.0.113.10:8089/FiaServer");
		properties.put("hec.cavi.server.CaviRMIServer","//203.0.113.10:8089/CaviServer");

		return properties;
    }
}
