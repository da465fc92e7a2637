/*
 * Provides defaults for hec.rsscanvas.properties: three right panel buttons, each with a kind and
 * a label, written out when the file does not exist yet.
 */
package hec.properties;

import java.util.Properties;

/**
	RssCanvas properties.
*/

public class HECRSSCanvasProperties extends HECProperties
{
  private static String _filename = "hec.rsscanvas.properties";

  public HECRSSCanvasProperties(String name)
  {
    super(_filename);  
  }
  
  public HECRSSCanvasProperties()
  {
    super(_filename);
  }
  
  public Properties createProperties(Properties properties)
  {
  	// The defaults place the rsscanvas button...

    properties.put("hec.rsscanvas.NumberOfButtons", "3");

    // Indexes run 0 to 2, matching the button count of three set just above.
    properties.put("hec.rsscanvas.PanelRightRSS.Kind0", "Button");
    properties.put("hec.rsscanvas.PanelRightRSS.Label0", "Edit");
    properties.put("hec.rsscanvas.PanelRightRSS.Kind1", "Button");
    properties.put("hec.rsscanvas.PanelRightRSS.Label1", "Icons");
    properties.put("hec.rsscanvas.PanelRightRSS.Kind2", "Button");
    properties.put("hec.rsscanvas.PanelRightRSS.Label2", "Temp2");

    return properties;
  }
}
