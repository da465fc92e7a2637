// Replacement for the unavailable rma.util library class, written from its callers:
// a ColorContour of one grey, so that only the light factor of the terrain shows
// (shaded relief).
package rma.util;

import java.awt.Color;

public class AspectShadingColorContour extends ColorContour
{
    public AspectShadingColorContour()
    {
        _palette = new Color[] {new Color(230, 230, 230), new Color(230, 230, 230)};
    }
}
