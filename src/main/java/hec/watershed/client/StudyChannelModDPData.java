/*
 * Holds the map display settings for channel modifications as one shared instance, which is loaded
 * from the inherited property store when the class is initialized. save writes the four values
 * back under their keys and persists the store. getProperties exports the same key-value strings
 * into a reused table. setDefaults resets the fields but does not save them.
 */
package hec.watershed.client;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

import rma.util.RMAIO;

public class StudyChannelModDPData extends StudyDPData
{
    private static final String FILL_COLOR_STR = "StudyChannelModDPData.fillColor";
    private static final String DRAW_NAME_STR = "StudyChannelModDPData.drawName";
    private static final String NAME_FONT_STR = "StudyChannelModDPData.nameFont";
    private static final String CHANNEL_MOD_WIDTH_STR = "StudyChannelModDPData.channelModWidth";
    public Color fillColor;
    public boolean drawName;
    public Font nameFont;
    public int channelModWidth;
    /**
     * Reused by getProperties, which clears it on each call, so a table returned earlier changes
     * with the next call.
     */
    Hashtable _properties = new Hashtable();
    static StudyChannelModDPData _channelModData = new StudyChannelModDPData();

    protected StudyChannelModDPData()
    {
        load();
    }
    private void load()
    {
        // Without a property store the fields keep their Java defaults: null color and font,
        // false, and 0.
        if(_props == null)
            return;
        String s = _props.getProp( FILL_COLOR_STR, "-16777216");
        fillColor = Color.decode(s);
        s = _props.getProp(DRAW_NAME_STR, "true");
        drawName = new Boolean(s).booleanValue();
        s = _props.getProp(NAME_FONT_STR, "SansSerif-plain-10");
        nameFont = Font.decode(s);
        if( nameFont == null )
            nameFont = new Font( "SansSerif", 0, 10);
        s = _props.getProp(CHANNEL_MOD_WIDTH_STR, "8");
        channelModWidth = RMAIO.parseInt(s);
    }
    public void save()
    {
        _props.setProp(FILL_COLOR_STR, "" + fillColor.getRGB() );
        _props.setProp(DRAW_NAME_STR, "" + drawName );
        // The font is written as name, style and size joined by hyphens, the same shape as the
        // default string read in load.
        _props.setProp(NAME_FONT_STR, "" + nameFont.getName() + "-" + getFontStyleString(nameFont) + "-" + nameFont.getSize() );
        _props.setProp(CHANNEL_MOD_WIDTH_STR, "" + channelModWidth);
        
        _props.saveProperties();
    }
    public void setDefaults()
    {
        channelModWidth=8;
        fillColor = Color.black;
        drawName = true;
        nameFont = new Font( "SansSerif", Font.PLAIN, 10);
    }
    /**
     * Every caller shares this one instance, so a change made through it is seen by all users
     * until it is saved or reset.
     */
    public static StudyChannelModDPData getData()
    {
        return _channelModData;
    }
    public Hashtable getProperties()
    {
        _properties.clear();
        _properties.put(FILL_COLOR_STR, "" + fillColor.getRGB() );
        _properties.put(DRAW_NAME_STR, "" + drawName );
        _properties.put(NAME_FONT_STR, "" + nameFont.getName() + "-" + getFontStyleString(nameFont) + "-" + nameFont.getSize() );
        _properties.put(CHANNEL_MOD_WIDTH_STR, "" + channelModWidth);
        return _properties;
    }
}
