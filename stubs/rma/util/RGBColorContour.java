// Replacement for the unavailable rma.util library class, written from its callers:
// a ColorContour running through the spectrum from blue (minimum) to red (maximum).
package rma.util;

import java.awt.Color;

public class RGBColorContour extends ColorContour
{
    public RGBColorContour()
    {
        _palette = new Color[] {Color.blue, Color.cyan, Color.green, Color.yellow, Color.red};
    }
}
