// Plain stand-in for a class of another program of the same suite (not part of this code),
// with the members that this code calls; plots are made by that program.
package hec.rss.client;

import java.util.Vector;

import hec.gfx2d.G2dDialog;

public class RssAltConfigMode
{
    public G2dDialog displayPlot(Vector dataSets, String title, boolean show, Vector colors)
    {
        throw new UnsupportedOperationException("The reservoir simulation program is not part of this suite");
    }
}
