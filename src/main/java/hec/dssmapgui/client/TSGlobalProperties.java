/*
 * Keeps time-series icon display settings as string properties in the file passed to the
 * superclass constructor, either as global keys or as keys prefixed with "layerName." for one
 * layer. The typed getters read a string through the three-argument getProp and turn it into an
 * int, Color, Font or boolean, returning a fixed default when the key is absent. The setters turn
 * values back into strings. A separate numbered list records every plot template a user has
 * chosen, with a count key saying how many entries to read. createProperties seeds the default
 * values, and loading and saving are left to the superclass.
 */
package hec.dssmapgui.client;

import hec.properties.HECRemoteProperties;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import rma.util.RMAIO;
import rma.util.RMAUtil;

/**
 * Wrapper class for setting/getting the various Time Series properties/preferences.
 * This class should handle the loading/saving to appropriate properties file
 * and encoding/decoding the values.
 *
 */
public class TSGlobalProperties extends HECRemoteProperties
{
	public final static String ICON_SIZE_PROP = "TimeSeriesIcons.iconSize";
	public final static String FG_COLOR_PROP = "TimeSeriesIcons.foregroundColor";
	public final static String BG_COLOR_PROP = "TimeSeriesIcons.backgroundColor";
	public final static String NAME_FONT_PROP = "TimeSeriesIcons.nameFont";
	public final static String DRAW_LABELS_PROP = "TimeSeriesIcons.drawLabels";
	public final static String OVERLAP_PROP = "TimeSeriesIcons.overlapLabels";
	public final static String MAX_SCALE = "TimeSeriesIcons.maxScaleFactor";
	public final static String MIN_SCALE = "TimeSeriesIcons.minScaleFactor";

	public final static String CUSTOM_GRAPHIC_WIDTH = "TimeSeriesIcons.customGraphicWidth";
	public final static String CUSTOM_GRAPHIC_HEIGHT = "TimeSeriesIcons.customGraphicHeidht";
	public final static String CUSTOM_THUMB_WIDTH = "TimeSeriesIcons.customThumbWidth";
	public final static String CUSTOM_THUMB_HEIGHT = "TimeSeriesIcons.customThumbHeight";
	public final static String CUSTOM_COLOR_WIDTH = "TimeSeriesIcons.customColorWidth";
	public final static String CUSTOM_COLOR_HEIGHT = "TimeSeriesIcons.customColorHeight";
	public final static String CUSTOM_PLOT_TEMPLATE = "TimeSeriesIcons.customPlotTemplate";
	public final static String NUMBER_LAYER_PLOT_TEMPLATE = "TimeSeriesIcons.numberLayerTemplates";
	public final static String USER_SELECTED_LAYER_PLOT_TEMPLATE = "TimeSeriesIcons.userSelectedLayerTemplate";

	private final static int DEFAULT_ICON_SIZE = 0;
	private final static Color DEFAULT_BG_COLOR_PROP = null;
	private final static Color DEFAULT_FG_COLOR_PROP = Color.black;
	private final static String DEFAULT_NAME_FONT_PROP = "SansSerif-PLAIN-10";
	private final static boolean DEFAULT_DRAW_LABELS_PROP = true;
	private final static boolean DEFAULT_OVERLAP_PROP = false;
	private final static int DEFAULT_GRAPHIC_WIDTH = 15;
	private final static int DEFAULT_GRAPHIC_HEIGHT = 15;
	private final static int DEFAULT_THUMB_WIDTH = 30;
	private final static int DEFAULT_THUMB_HEIGHT = 30;
	private final static int DEFAULT_COLOR_WIDTH = 70;
	private final static int DEFAULT_COLOR_HEIGHT = 8;
	/**
	 * Relative file name handed to the superclass constructor, so every instance reads and writes
	 * the same properties file.
	 */
	private static String _filename = "shared/timeSeries.properties";
	int iconSize;

	public TSGlobalProperties()
	{
		super(_filename);
	}

  /**
   * Integer.parseInt throws on a missing (null) or non-numeric count, and the empty catch turns
   * any such failure into 0, an empty template list.
   */
  private int getNumberLayerPlotTemplates() {
    try {
      return Integer.parseInt(getProp(NUMBER_LAYER_PLOT_TEMPLATE));
    }
    catch(Exception e) {}
    return 0;
  }

  /**
   * Template keys are numbered from 1, so a count of 3 reads userSelectedLayerTemplate1 to
   * userSelectedLayerTemplate3. A missing entry is skipped, so the list can be shorter than the
   * count.
   */
  public List getUserSelectedPlotTemplates() {
    int numLayerTemplates = getNumberLayerPlotTemplates();

    List templates = new ArrayList(numLayerTemplates);

    for(int i = 0; i < numLayerTemplates; i++) {
      String key = USER_SELECTED_LAYER_PLOT_TEMPLATE + (i+1);
      String value = getProp(key);
      if(value != null) {
        templates.add(value);
      }
    }
    return templates;
  }

  /**
   * Null, empty or already-listed templates are ignored. With a count of 2, a new template is
   * stored under userSelectedLayerTemplate3 and the count becomes "3". Both writes use the
   * two-argument setProp, so the list is always global, never per layer.
   */
  public void addUserSelectedPlotTemplates(String template) {
    if(template == null || template.equals("")) return;

    List templates = getUserSelectedPlotTemplates();

    if(!templates.contains(template)) {
      int index = getNumberLayerPlotTemplates() + 1;

      String key = USER_SELECTED_LAYER_PLOT_TEMPLATE + index;
      String value = template;
      setProp(key, value);
      setProp(NUMBER_LAYER_PLOT_TEMPLATE, Integer.toString(index));
    }
  }

	/**
	 * get a layer specific property
	 * @param key (radix of property name)
	 */
	public String getProp(String layerName, String key)
	{
		// A null or empty layer name reads the bare global key. Otherwise the key is prefixed, for
		// example LAYER1 and ICON_SIZE_PROP give "LAYER1.TimeSeriesIcons.iconSize".
		if (layerName==null || layerName.equals(""))
			return super.getProp(key);
		return super.getProp( layerName + "." + key);
	}

	/**
	 * get a layer specific property
	 * @param key (radix of property name)
	 */
	public String getProp(String layerName, String key, String defaultVal)
	{
		if (layerName==null || layerName.equals(""))
			return super.getProp(key, defaultVal);
		return super.getProp( layerName + "." + key, defaultVal );
	}

	/**
	 * set a layer specific property. If layerName is null, it is
	 * a global property. Prepend layer name to key name and set
	 * that.
	 * @param key (radix of property name)
	 */
	public void setProp(String layerName, String key, String val)
	{
		if (layerName==null || layerName.equals(""))
			super.setProp(key, val);
		else
			super.setProp(layerName + "." + key, val);
	}

	public String getCustomPlotTemplate(String layer){
		return getProp(layer, CUSTOM_PLOT_TEMPLATE);
	}
	/**
	 * Besides storing the template for the layer, this also appends it to the global list of
	 * user-selected templates.
	 */
	public void setCustomPlotTemplate(String layer, String template){
		setProp(layer, CUSTOM_PLOT_TEMPLATE, template);
		addUserSelectedPlotTemplates( template );
	}

	public int getCustomGraphicWidth(String layer){
		String val = getProp(layer, CUSTOM_GRAPHIC_WIDTH);
		// The missing or unparsable value is handed to RMAIO.parseInt together with the matching
		// DEFAULT_ constant. The other size getters below follow the same pattern.
		return RMAIO.parseInt(val, DEFAULT_GRAPHIC_WIDTH);
	}
	public int getCustomGraphicHeight(String layer){
		String val = getProp(layer, CUSTOM_GRAPHIC_HEIGHT);
		return RMAIO.parseInt(val, DEFAULT_GRAPHIC_HEIGHT);
	}
	public int getCustomThumbWidth(String layer){
		String val = getProp(layer, CUSTOM_THUMB_WIDTH);
		return RMAIO.parseInt(val, DEFAULT_THUMB_WIDTH);
	}
	public int getCustomThumbHeight(String layer){
		String val = getProp(layer, CUSTOM_THUMB_HEIGHT);
		return RMAIO.parseInt(val, DEFAULT_THUMB_HEIGHT);
	}
	public int getCustomColorWidth(String layer){
		String val = getProp(layer, CUSTOM_COLOR_WIDTH);
		return RMAIO.parseInt(val, DEFAULT_COLOR_WIDTH);
	}
	public int getCustomColorHeight(String layer){
		String val = getProp(layer, CUSTOM_COLOR_HEIGHT);
		return RMAIO.parseInt(val, DEFAULT_COLOR_HEIGHT);
	}

	public void setCustomGraphicWidth(String layer, int width){
		setProp(layer, CUSTOM_GRAPHIC_WIDTH, Integer.toString(width));
	}

	public void setCustomGraphicHeight(String layer, int height){
		setProp(layer, CUSTOM_GRAPHIC_HEIGHT, Integer.toString(height));
	}

	public void setCustomThumbWidth(String layer, int width){
		setProp(layer, CUSTOM_THUMB_WIDTH, Integer.toString(width));
	}
	public void setCustomThumbHeight(String layer, int height){
		setProp(layer, CUSTOM_THUMB_HEIGHT, Integer.toString(height));
	}

	public void setCustomColorWidth(String layer, int width){
		setProp(layer, CUSTOM_COLOR_WIDTH, Integer.toString(width));
	}

	public void setCustomColorHeight(String layer, int height){
		setProp(layer, CUSTOM_COLOR_HEIGHT, Integer.toString(height));
	}

	public int getIconSize(String layer)
	{
		String val = getProp(layer, ICON_SIZE_PROP);
		return RMAIO.parseInt(val, DEFAULT_ICON_SIZE);
	}

	public void setIconSize(String layer, int iconSize)
	{
		setProp(layer, ICON_SIZE_PROP, Integer.toString(iconSize));
	}

	public Color getLabelForeground(String layer)
	{
		// Color.decode reads the signed decimal string written by setLabelForeground. It throws
		// NumberFormatException if the stored text is not a number.
		String val = getProp(layer, FG_COLOR_PROP);
		if (val == null)
			return DEFAULT_FG_COLOR_PROP;
		else
			return Color.decode(val);
	}

	public void setLabelForeground(String layer, Color fg)
	{
		// store the color as an int
		int fgi = fg.getRGB();
		setProp(layer, FG_COLOR_PROP, "" + fgi );
	}

	public Font getFont(String layer)
	{
		// A default is passed in, but a stored value can still be an empty string, so the length
		// check below is still needed.
		String val = getProp(layer, NAME_FONT_PROP, DEFAULT_NAME_FONT_PROP );
		// if there is a property value, get the font. Otherwise you wont find a font
		// that will work so just return the default
		if (val != null && val.length()>0)
		{
			return Font.decode(val);
		}
		else
			return Font.decode(DEFAULT_NAME_FONT_PROP);
	}

	public void setFont(String layer, Font iconNameFont)
	{
		String fontStr = RMAUtil.getFontString(iconNameFont);
		setProp(layer, NAME_FONT_PROP, fontStr);
	}

	public Color getBackgroundColor(String layerName)
	{
		String bgStr = getProp(layerName, BG_COLOR_PROP);
		if (bgStr==null)
		{
			// The default is null, meaning no background color, which is why createProperties
			// writes no entry for it.
			return DEFAULT_BG_COLOR_PROP;
		}
		else
		{
			return Color.decode(bgStr);
		}
	}

	public void setBackgroundColor(String layerName, Color bg)
	{
		// Clearing the background removes the key from the inherited properties table directly
		// instead of storing an empty value. It drops both the layer key and the global key, so no
		// fallback color remains.
		if (bg == null)
		{
			// remove both the layer specific and the global value
			properties.remove(layerName+"."+BG_COLOR_PROP);
			properties.remove(BG_COLOR_PROP);
		}
		else
		{
			setProp(layerName, BG_COLOR_PROP, "" + bg.getRGB());
		}
	}

	public boolean drawLabels(String layer)
	{
		String bgStr = getProp(layer, DRAW_LABELS_PROP);
		if (bgStr != null)
		{
			// Boolean.valueOf returns true only for "true" in any letter case, so any other stored
			// text reads as false, not as the default.
			return (Boolean.valueOf( bgStr ) ).booleanValue();
		}
		else
			return DEFAULT_DRAW_LABELS_PROP;
	}

	public void setDrawLabels(String layer, boolean drawLabels)
	{
		setProp(layer, DRAW_LABELS_PROP, "" + drawLabels);
	}

	public boolean overlapLabels(String layer)
	{
		String bgStr = getProp(layer, OVERLAP_PROP);
		if (bgStr != null)
			return (Boolean.valueOf( bgStr ) ).booleanValue();
		else
			return DEFAULT_OVERLAP_PROP;
	}

	public void setOverlapLabels(String layer, boolean toset)
	{
		setProp(layer, OVERLAP_PROP, "" + toset);
	}

	public int getMaximumScale(String layer)
	{
		// A missing or unparsable maximum becomes Integer.MAX_VALUE, which places no upper bound
		// on the scale.
		return RMAIO.parseInt( getProp(layer, MAX_SCALE), Integer.MAX_VALUE );
	}

	public int getMinimumScale(String layer)
	{
		// A missing or unparsable minimum becomes Integer.MIN_VALUE, which places no lower bound.
		return RMAIO.parseInt( getProp(layer, MIN_SCALE), Integer.MIN_VALUE );
	}

	public void setMaximumScale(String layer, int val)
	{
		setProp(layer, MAX_SCALE, Integer.toString(val));
	}

	public void setMinimumScale(String layer, int val)
	{
		setProp(layer, MIN_SCALE, Integer.toString(val));
	}

	public void loadProperties()
	{
		super.loadProperties();
	}

	public Properties createProperties(Properties toret)
	{
		// A null table is returned unchanged. Otherwise only global keys are seeded, never
		// layer-specific ones.
		if (toret==null) return toret;
		toret.setProperty(ICON_SIZE_PROP, "" + DEFAULT_ICON_SIZE );
		toret.setProperty(FG_COLOR_PROP, "" + DEFAULT_FG_COLOR_PROP.getRGB() );
		toret.setProperty(NAME_FONT_PROP, DEFAULT_NAME_FONT_PROP);
		toret.setProperty(DRAW_LABELS_PROP, "" + DEFAULT_DRAW_LABELS_PROP);
		toret.setProperty(OVERLAP_PROP, "" + DEFAULT_OVERLAP_PROP);
		toret.setProperty(CUSTOM_COLOR_HEIGHT, "" + DEFAULT_COLOR_HEIGHT );
		toret.setProperty(CUSTOM_COLOR_WIDTH, "" + DEFAULT_COLOR_WIDTH);
		toret.setProperty(CUSTOM_THUMB_HEIGHT, "" + DEFAULT_THUMB_HEIGHT);
		toret.setProperty(CUSTOM_THUMB_WIDTH, "" + DEFAULT_THUMB_WIDTH);
		toret.setProperty(CUSTOM_GRAPHIC_HEIGHT, "" + DEFAULT_GRAPHIC_HEIGHT);
		toret.setProperty(CUSTOM_GRAPHIC_WIDTH, "" + DEFAULT_GRAPHIC_WIDTH);
		// Starting the count at "0" makes the first template added through
		// addUserSelectedPlotTemplates go to index 1.
		toret.setProperty(NUMBER_LAYER_PLOT_TEMPLATE, "0");	
		return toret;
	}

	public void saveProperties()
	{
		super.saveProperties();
	}

	/**
	 * Reports success only when the loaded file holds LAYER1.TimeSeriesIcons.maxScaleFactor=100.
	 * It then saves the file, whatever the result.
	 */
	public static void runTest()
	{
		TSGlobalProperties prop = new TSGlobalProperties();
		prop.loadProperties();
		if (prop.getMaximumScale("LAYER1") != 100)
			System.err.println("ERROR - Could not retrieve the maximum scale");
		else
			System.out.println("SUCCESS");

		prop.saveProperties();
	}
}
