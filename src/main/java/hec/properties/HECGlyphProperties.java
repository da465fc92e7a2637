/*
 * Defaults for hec.glyph.properties that map three map glyph class names to hec.map.Glyph; entries
 * already in the stored file take precedence.
 */
package hec.properties;

import java.util.Properties;

/**
	Map  properties.
*/

public class HECGlyphProperties extends HECProperties
{
    private static String _filename = "hec.glyph.properties";

    public HECGlyphProperties()
    {
        super(_filename);
    }

    public Properties createProperties(Properties properties)
    {
    	// overrides specific in hec.glyph.properties
		properties.put("hec.map.dlg.DlgMapGlyph","hec.map.Glyph");
		properties.put("hec.map.IconGlyph","hec.map.Glyph");
		properties.put("hec.map.HMSMapGlyph","hec.map.Glyph");
		return properties;
    }
}
