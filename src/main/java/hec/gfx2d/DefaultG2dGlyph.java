/*
 * Glyph that hands its viewport, object and scale to G2dGlyph and draws nothing.
 */
package hec.gfx2d;

import hec.geometry.Scale;

import java.awt.Graphics;

public class DefaultG2dGlyph extends G2dGlyph
{

	public DefaultG2dGlyph(Viewport view, G2dObject map, Scale scl)
	{
		super(view, map, scl);
	}

	public void draw(Graphics g)
	{
	
	}

}
