/*
 * Holds the display settings for study reservoirs as public fields, with one shared instance built
 * when the class loads and returned by getData. The constructor reads each field from _props, a
 * store this class uses but does not declare, by string key with a default; save writes them back
 * under the same keys, and getProperties returns the same strings as a table. If _props is null,
 * nothing is read or written.
 */
package hec.watershed.client;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;
import java.util.Hashtable;

import rma.util.RMAIO;

public class StudyReservoirDPData extends StudyDPData implements Serializable
{
	/**
	 * Keys shared by load, save and getProperties; renaming one leaves values stored under the old
	 * key unread.
	 */
	private static final String FILL_COLOR_STR = "StudyReservoirDPData.TriangleFillColor";
	private static final String OUTLINE_COLOR_STR = "StudyReservoirDPData.TriangleOutlineColor";
	private static final String REACH_FILL_COLOR_STR = "StudyReservoirDPData.StorageReachFillColor";
	private static final String REACH_OUTLINE_COLOR_STR = "StudyReservoirDPData.StorageReachOutlineColor";
	private static final String DAM_COLOR_STR = "StudyReservoirDPData.DamColor";
	private static final String DRAW_NAME_STR = "StudyReservoirDPData.DrawName";
	private static final String DRAW_POLYGON_STR = "StudyReservoirDPData.DrawPolygon";
	private static final String MIN_DRAW_WIDTH_STR = "StudyReservoirDPData.MinimumDamWidth";
	private static final String REACH_WIDTH_STR = "StudyReservoirDPData.ReachWidth";
	private static final String NAME_FONT_STR = "StudyReservoirDPData.Name_Font";
	
	public Color triangleFillColor;
	public Color triangleOutlineColor;
	public Color reachFillColor;
	public Color reachOutlineColor;
	public Color damColor;
	public boolean drawName;
	public boolean drawRPolygon;
	public int minDamWidth;
	public int reachWidth;
	public Font nameFont;

	/**
	 * Created during class initialization, so load runs at that moment against whatever _props
	 * holds then.
	 */
	static StudyReservoirDPData _reservoirData = new StudyReservoirDPData();
    
    
	private Hashtable _properties = new Hashtable();
	private static boolean _loaded = false;
	
	protected StudyReservoirDPData()
	{
		load();
	}

	private void load()
	{
		if (_props == null)
			return;
		
		// The default is the packed ARGB int as decimal text, and Color.decode keeps only its low
		// 24 bits: cyan's getRGB is -16711681 (0xFF00FFFF), which decodes to red 0, green 255,
		// blue 255, always opaque.
		String s = _props.getProp(FILL_COLOR_STR, Integer.toString(Color.cyan.getRGB()));
		triangleFillColor = Color.decode(s);
		
		s = _props.getProp(OUTLINE_COLOR_STR, Integer.toString(Color.blue.getRGB()));
		triangleOutlineColor = Color.decode(s);
	
		s = _props.getProp(REACH_FILL_COLOR_STR, Integer.toString(Color.cyan.getRGB()));
		reachFillColor = Color.decode(s);

		s = _props.getProp(REACH_OUTLINE_COLOR_STR, Integer.toString(Color.blue.getRGB()));
		reachOutlineColor = Color.decode(s);
		
		s = _props.getProp(DAM_COLOR_STR, Integer.toString(Color.lightGray.getRGB()));
		damColor = Color.decode(s);
		
		s = _props.getProp(DRAW_NAME_STR, "true");
		// new Boolean(s) is true only for "true" in any letter case; any other text reads as
		// false.
		drawName = new Boolean(s).booleanValue();

		s = _props.getProp(DRAW_POLYGON_STR, "true");
		drawRPolygon = new Boolean(s).booleanValue();

		s = _props.getProp(MIN_DRAW_WIDTH_STR, "10");
		minDamWidth = RMAIO.parseInt(s);

		s = _props.getProp(REACH_WIDTH_STR, "8");
		reachWidth = RMAIO.parseInt(s);
		
		s = _props.getProp(NAME_FONT_STR, "SansSerif-plain-10");
		// Parses name-style-size text, so SansSerif-plain-10 gives a plain 10 point SansSerif
		// font; a null result falls back to that same font.
		nameFont = Font.decode(s);
		if (nameFont == null)
		{
			nameFont = new Font("SansSerif", Font.PLAIN, 10);
		}
	}

	/**
	 * @return static Data
	 **/
	public static StudyReservoirDPData getData()
	{
		return _reservoirData;
	}

	/**
	 * Resets the fields to the same defaults load uses for missing keys, but writes nothing; save
	 * must follow to persist them.
	 */
	public void setDefaults()
	{
		triangleFillColor = Color.cyan;
		triangleOutlineColor = Color.blue;
		reachFillColor = Color.cyan;
		reachOutlineColor = Color.blue;
		damColor = Color.lightGray;
		
		drawName = true;
		drawRPolygon = true;
		minDamWidth = 10;
		reachWidth = 8;
		nameFont = new Font("SansSerif", Font.PLAIN, 10);
	}

	public void save()
	{
		if (_props == null)
			return;
		
		_props.setProp(FILL_COLOR_STR, "" + triangleFillColor.getRGB());
		_props.setProp(OUTLINE_COLOR_STR, "" + triangleOutlineColor.getRGB());
		_props.setProp(REACH_FILL_COLOR_STR, "" + reachFillColor.getRGB());
		_props.setProp(REACH_OUTLINE_COLOR_STR, "" + reachOutlineColor.getRGB());
		_props.setProp(DAM_COLOR_STR, "" + damColor.getRGB());

		_props.setProp(DRAW_NAME_STR, "" + drawName);
		_props.setProp(DRAW_POLYGON_STR, "" + drawRPolygon);
		_props.setProp(MIN_DRAW_WIDTH_STR, "" + minDamWidth);
		_props.setProp(REACH_WIDTH_STR, "" + reachWidth);

		// Font is written as name, the style text from getFontStyleString and size joined by
		// hyphens, the layout of load's SansSerif-plain-10 default.
		_props.setProp(NAME_FONT_STR, "" + nameFont.getName() + "-"
				+ getFontStyleString(nameFont) + "-" + nameFont.getSize());
		_props.saveProperties();
	}

	/**
	 * Builds the same key/value strings as save without touching the store. The returned table is
	 * this object's single _properties, so the next call clears and refills what a caller may
	 * still hold.
	 */
	public Hashtable getProperties()
	{
		_properties.clear();
		_properties.put(FILL_COLOR_STR, "" + triangleFillColor.getRGB());
		_properties.put(OUTLINE_COLOR_STR, "" + triangleOutlineColor.getRGB());
		_properties.put(REACH_FILL_COLOR_STR, "" + reachFillColor.getRGB());
		_properties.put(REACH_OUTLINE_COLOR_STR, "" + reachOutlineColor.getRGB());
		_properties.put(DAM_COLOR_STR, "" + damColor.getRGB());

		_properties.put(DRAW_NAME_STR, "" + drawName);
		_properties.put(DRAW_POLYGON_STR, "" + drawRPolygon);
		_properties.put(MIN_DRAW_WIDTH_STR, "" + minDamWidth);
		_properties.put(REACH_WIDTH_STR, "" + reachWidth);
	
		_properties.put(NAME_FONT_STR, "" + nameFont.getName() + "-"
				+ getFontStyleString(nameFont) + "-" + nameFont.getSize());
		
		return _properties;
	}

}
