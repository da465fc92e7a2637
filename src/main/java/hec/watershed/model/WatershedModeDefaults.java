package hec.watershed.model;

import java.util.Hashtable;

/**
 * The built-in defaults of the watershed configuration mode, grouped by editor: each entry maps
 * an editor's name to the table of its defaults.
 */
public class WatershedModeDefaults
{
	public WatershedModeDefaults()
	{
	}

	public Hashtable getDefaults()
	{
		Hashtable defaults = new Hashtable();
		defaults.put("Impact Area", ImpactArea.getDefaults());
		return defaults;
	}
}
