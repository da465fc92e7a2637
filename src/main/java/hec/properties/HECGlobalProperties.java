/*
 * Defaults for global.properties: client caching is off and no cache directory is set until the
 * stored file says otherwise.
 */
package hec.properties;

import java.util.Properties;

/**
	Global client properties, such as the cache settings.
*/
public class HECGlobalProperties extends HECRemoteProperties
{
	private static String _filename = "global.properties";

    public HECGlobalProperties()
    {
        super(_filename);
    }

    public Properties createProperties(Properties properties)
    {
		properties.put("client.cacheEnabled", "false");
		properties.put("client.cacheDirectory", "");
		return properties;
    }
}
