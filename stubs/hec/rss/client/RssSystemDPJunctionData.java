// Plain stand-in for a class of another program of the same suite (not part of this code),
// with the members that this code calls: the shared drawing settings of one kind of element of
// the reservoir system map, as the map legend (hec.client.HecLayerSymbol) draws them.
package hec.rss.client;

import java.awt.Color;
import java.awt.Font;

public class RssSystemDPJunctionData
{
    private static RssSystemDPJunctionData _data;

    public Color fillColor = Color.white;
    public Color outlineColor = Color.black;
    public int junctionWidth = 8;
    public boolean drawName = false;
    public Font nameFont = new Font("Dialog", Font.PLAIN, 10);

    public static synchronized RssSystemDPJunctionData getJunctionData()
    {
        if (_data == null)
            _data = new RssSystemDPJunctionData();
        return _data;
    }
}
