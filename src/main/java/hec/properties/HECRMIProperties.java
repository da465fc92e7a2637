package hec.properties;

import java.util.Properties;

/**
	Properties created specifically for the RMI server.
*/
public class HECRMIProperties extends HECProperties
{
    private String _header;
    
    private static String _filename = "hec.rmi.properties";

    public HECRMIProperties()
    {
        super(_filename);
    }

    /**
     * The default server URL, used when the file has no RMI.SERVER entry.
     */
    public Properties createProperties(Properties properties)
    {
    	// The defaults includes the local RMI server

	properties.put("RMI.SERVER","//localhost:8089/");
        return properties;
    }
}
