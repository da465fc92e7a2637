package hec.properties;

import java.util.Properties;

/**
	Properties created specifically for the RMI/CAVI server.
*/
public class HECRSSServerProperties extends HECProperties
{
	private static String _filename = "hec.rssserver.properties";

    public HECRSSServerProperties()
    {
        super(_filename);
    }
	
    /**
     * Defaults, written out as the file's content when the file does not exist.
     */
    public Properties createProperties(Properties properties) 
    {
	    // The defaults includes the server values

		properties.put("hec.rss.server.RssRMIServer","//localhost:8089/RssServer");
		properties.put("hec.cavi.server.CaviRMIServer","//localhost:8089/CaviServer");
		return properties;
    }
}
