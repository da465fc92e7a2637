/*
 * Supplies defaults for cavi.properties, resolved and stored through HECRemoteProperties: one
 * server entry and zero tools or buttons for each canvas and right panel.
 */
package hec.properties;

import java.util.Properties;

/**
	Properties created specifically for the CAVI rmi server.
*/
public class HECCAVIProperties extends HECRemoteProperties
{
	private static String _filename = "cavi.properties";

    public HECCAVIProperties()
    {
        super(_filename);
    }

    /**
     * Runs inside the base constructor before the file is opened, so any value stored in the file
     * later replaces these defaults.
     */
    public Properties createProperties(Properties properties)
    {
    	// The defaults include the server values and an empty
    	// toolbar...

		properties.put("wcds.cavi.server.CaviRMIServer0", "//localhost:8089/CaviServer");
		properties.put("numberOfServers","1");
		
		properties.put("hec.cavi.CanvasDAQ.NumberOfTools", "0");
		properties.put("hec.cavi.PanelRightDAQ.NumberOfButtons", "0");
		properties.put("hec.cavi.CanvasDV.NumberOfTools", "0");
		properties.put("hec.cavi.PanelRightDV.NumberOfButtons", "0");
		properties.put("hec.cavi.CanvasGIS.NumberOfTools", "0");
		properties.put("hec.cavi.PanelRightGIS.NumberOfButtons", "0");
		properties.put("hec.cavi.CanvasMI.NumberOfTools", "0");
		properties.put("hec.cavi.PanelRightMI.NumberOfButtons", "0");

		return properties;
    }
}
