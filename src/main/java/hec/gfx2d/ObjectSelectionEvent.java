package hec.gfx2d;

import java.util.EventObject;

/**
 * Names the glyph that was selected (or null when the selection was cleared) in the source
 * component.
 */
public class ObjectSelectionEvent extends EventObject
{
	G2dGlyph _glyph;

	public ObjectSelectionEvent(Object source, G2dGlyph glyph)
	{
		super(source);
		_glyph = glyph;
	}

	public G2dGlyph getGlyph()
	{
		return _glyph;
	}
}
