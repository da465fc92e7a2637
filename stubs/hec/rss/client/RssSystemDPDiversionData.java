// Plain stand-in for a class of another program of the same suite (not part of this code),
// with the members that this code calls: the shared drawing settings of one kind of element of
// the reservoir system map, as the map legend (hec.client.HecLayerSymbol) draws them.
package hec.rss.client;

import java.awt.Color;

public class RssSystemDPDiversionData
{
    private static RssSystemDPDiversionData _data;

    public Color fillColor = Color.green;
    public Color outlineColor = Color.black;

    public static synchronized RssSystemDPDiversionData getDiversionData()
    {
        if (_data == null)
            _data = new RssSystemDPDiversionData();
        return _data;
    }
}
