package hec.properties;

import java.util.Properties;

/**
	Map  properties.
*/

public class HECMapProperties extends HECProperties
{
    private static String _filename = "hec.map.properties";

    public HECMapProperties()
    {
        super(_filename);
    }

    /**
     * A popup item count of zero means gauges show no popup items by default.
     */
    public Properties createProperties(Properties properties)
    {
    	// The defaults includes no gauge popup menu items

		properties.put("hec.map.GaugeGlyph.NumberOfPopUpItems", "0");
		return properties;
    }
}
