// Plain stand-in for a class of another program of the same suite (not part of this code),
// with the members that this code calls: a map glyph holding the glyphs of a forecast's
// alternatives.
package wcds.cavi.client;

import java.util.Vector;

public class ForecastAltGlyph
{
    private final Vector _glyphs = new Vector();

    public Vector glyphVector()
    {
        return _glyphs;
    }
}
