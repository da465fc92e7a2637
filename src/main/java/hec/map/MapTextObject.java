package hec.map;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Base of the text drawn over a map (labels, rotated and conforming text). MapCanvas keeps these in
 * its label list; where two intersect, the one with the lower priority value is kept.
 * The text size is measured once, from the Graphics handed to the constructor.
 */
public abstract class MapTextObject
{
	protected String _text;
	protected float _priority;
	protected Font _font;
	protected Color _fgcolor;
	protected Color _bgcolor;
	/** text width, height and ascent in pixels */
	protected int _w;
	protected int _h;
	protected int _a;
	protected int _strwidth;
	/** bounds in local coordinates, computed lazily by getBounds */
	protected LocalRect _bounds = null;

	public MapTextObject()
	{
	}

	public MapTextObject(String txt, float priority, Font font, Color fg, Color bg, Graphics g)
	{
		_text = txt;
		_priority = priority;
		_font = font;
		_fgcolor = fg;
		_bgcolor = bg;
		if (g != null && txt != null) {
			Font f = g.getFont();
			if (font != null)
				g.setFont(font);
			FontMetrics metrics = g.getFontMetrics();
			_strwidth = metrics.stringWidth(txt);
			_w = _strwidth;
			_h = metrics.getHeight();
			_a = metrics.getAscent();
			g.setFont(f);
		}
	}

	public String getText()
	{
		return _text;
	}

	public float getPriority()
	{
		return _priority;
	}

	/** bounding rectangle of the text in local (pixel) coordinates */
	public abstract LocalRect getBounds();

	/** does this text overlap the given text object */
	public abstract boolean intersects(MapTextObject obj);

	public abstract void draw(Graphics g);
}
