// Replacement for the unavailable rma.util library class, written from its callers:
// a ColorContour for elevations, from green lowland through tan and brown to white peaks.
package rma.util;

import java.awt.Color;

public class TerrainColorContour extends ColorContour
{
    public TerrainColorContour()
    {
        _palette = new Color[] {new Color(0, 128, 64), new Color(96, 176, 64),
            new Color(224, 216, 120), new Color(176, 128, 64), new Color(128, 96, 80),
            new Color(255, 255, 255)};
    }
}
