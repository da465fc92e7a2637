package hec.gfx2d;

import hec.geometry.LocalRect;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Base of text drawn over a plot. The text size is measured once, from the Graphics handed to
 * the constructor; where two objects intersect, the priority decides which one is kept.
 */
public abstract class TextObject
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
	/** bounds in local coordinates, computed by getBounds */
	protected LocalRect _bounds = null;

	public TextObject()
	{
	}

	public TextObject(String txt, float priority, Font font, Color fg, Color bg, Graphics g)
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

	public abstract boolean intersects(TextObject obj);

	public abstract void draw(Graphics g);
}
