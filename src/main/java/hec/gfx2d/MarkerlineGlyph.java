package hec.gfx2d;

/**
 * Marks a glyph that draws marker lines (lines at a fixed axis value) rather than a data curve;
 * the line list of the G2dLinesPropPanel leaves these out.
 */
public interface MarkerlineGlyph
{
}
