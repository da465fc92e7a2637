// Plain stand-in for a class of another program of the same suite (not part of this code),
// with the members that this code calls: the shared drawing settings of one kind of element of
// the reservoir system map, as the map legend (hec.client.HecLayerSymbol) draws them.
package hec.rss.client;

import java.awt.Color;

public class RssSystemDPReservoirData
{
    private static RssSystemDPReservoirData _data;

    public Color fillColor = Color.cyan;
    public Color outlineColor = Color.black;

    public static synchronized RssSystemDPReservoirData getReservoirData()
    {
        if (_data == null)
            _data = new RssSystemDPReservoirData();
        return _data;
    }
}
