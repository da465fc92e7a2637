package hec.gfx2d;

/**
 * Marks a glyph that gets no item in the LegendPanel.
 */
public interface NoLegend
{
}
