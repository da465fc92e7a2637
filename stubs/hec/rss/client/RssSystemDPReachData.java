// Plain stand-in for a class of another program of the same suite (not part of this code),
// with the members that this code calls: the shared drawing settings of one kind of element of
// the reservoir system map, as the map legend (hec.client.HecLayerSymbol) draws them.
package hec.rss.client;

import java.awt.Color;

public class RssSystemDPReachData
{
    private static RssSystemDPReachData _data;

    public Color fillColor = Color.blue;
    public Color outlineColor = Color.blue;

    public static synchronized RssSystemDPReachData getReachData()
    {
        if (_data == null)
            _data = new RssSystemDPReachData();
        return _data;
    }
}
