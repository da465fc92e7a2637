/*
 * Provides defaults for hec.fiacanvas.properties: a count of three right panel buttons, each with
 * a kind and a label, written out when the file does not exist yet.
 */
package hec.properties;

import java.util.Properties;

/**
	FiaCanvas properties.
*/

public class HECFIACanvasProperties extends HECProperties
{
  private static String _filename = "hec.fiacanvas.properties";

  public HECFIACanvasProperties(String name)
  {
    super(_filename);  
  }
  
  public HECFIACanvasProperties()
  {
    super(_filename);
  }
  
  public Properties createProperties(Properties properties)
  {
  	// The defaults place the fiacanvas button...

    properties.put("hec.fiacanvas.NumberOfButtons", "3");

    // Indexes run 0 to 2, matching the button count of three set just above.
    properties.put("hec.fiacanvas.PanelRightFIA.Kind0", "Button");
    properties.put("hec.fiacanvas.PanelRightFIA.Label0", "Edit");
    properties.put("hec.fiacanvas.PanelRightFIA.Kind1", "Button");
    properties.put("hec.fiacanvas.PanelRightFIA.Label1", "Icons");
    properties.put("hec.fiacanvas.PanelRightFIA.Kind2", "Button");
    properties.put("hec.fiacanvas.PanelRightFIA.Label2", "Temp2");

    return properties;
  }
}
