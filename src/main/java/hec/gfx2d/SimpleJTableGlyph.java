package hec.gfx2d;

import hec.geometry.Scale;

/**
 * Draws a SimpleJTableData: the curve through its points, the same way the step glyph draws the
 * points of step data.
 */
public class SimpleJTableGlyph extends SimpleJTableStepGlyph {

    public SimpleJTableGlyph(Viewport view, SimpleJTableData map, Scale scl)
    {
        super(view, map, scl);
    }
}
