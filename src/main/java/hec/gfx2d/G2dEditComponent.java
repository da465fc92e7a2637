package hec.gfx2d;

import java.util.Vector;

/**
 * A component whose glyphs the G2dEditAdapter searches for G2dEditGlyphs.
 */
public interface G2dEditComponent
{
	/**
	 * @return the G2dGlyphs shown by the component
	 */
	public Vector getGlyphVector();
}
