package hec.map;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * RotatedMapText object that specifically handles drawing and bounds
 * for text rotated from horizontal.
 *
 */
public class RotatedMapText extends MapTextObject {
	/**
	 * Computed once and cached; changing _x, _y, _angle or _offset afterwards leaves these bounds
	 * unchanged until _bounds is cleared.
	 */
	WorldLine _line;
	MapScale _scl;
	int _x;			// in local coords - location of the middle point of the text.
	int _y;
	double _angle;	// The angle at which to draw the text, in radians.
	int _offset;	// offset from the line used to position this text

	/**
	 * Constructors to store information about rotated text.
	 */
	public RotatedMapText()
	{
		super();
	}

	public RotatedMapText(String txt, int x, int y, double angle, int offset, float priority, Font font,
		Color fg, Color bg, Graphics g)
	{
		super(txt, priority, font, fg, bg, g);
		_x = x;
		_y = y;
		_angle = angle;
		_offset = offset;
	}

	/**
	 * Return the bounding rectangle of the rotated text, computing it lazily.
	 */
	public LocalRect getBounds()
	{
		if (_bounds == null)
		{
			double ca = Math.cos(-_angle),
				 sa = Math.sin(-_angle);
			int lt, lb, rt, rb, tl, tr, bl, br,
				l, r, t, b;
			// Corners of a box _strwidth wide and _h high, centred on the point and shifted
			// _offset across the line; their min and max give an axis-aligned rectangle.
			lt = (int) (_x - _strwidth/2.0*ca + (_offset-_h/2.0)*sa);
			lb = (int) (_x - _strwidth/2.0*ca + (_offset+_h/2.0)*sa);
			rt = (int) (_x + _strwidth/2.0*ca + (_offset-_h/2.0)*sa);
			rb = (int) (_x + _strwidth/2.0*ca + (_offset+_h/2.0)*sa);
			tl = (int) (_y - _strwidth/2.0*sa + (_offset-_h/2.0)*ca);
			tr = (int) (_y + _strwidth/2.0*sa + (_offset-_h/2.0)*ca);
			bl = (int) (_y - _strwidth/2.0*sa + (_offset+_h/2.0)*ca);
			br = (int) (_y + _strwidth/2.0*sa + (_offset+_h/2.0)*ca);
			l = Math.min(lt, Math.min(lb, Math.min(rt, rb)));
			r = Math.max(lt, Math.max(lb, Math.max(rt, rb)));
			t = Math.min(tl, Math.min(tr, Math.min(bl, br)));
			b = Math.max(tl, Math.max(tr, Math.max(bl, br)));
			_bounds = new LocalRect( l, t, r, b);
		}
		return _bounds;
	}

	/**
	 * Whether this text intersects with another textobject
	 */
	public boolean intersects(MapTextObject obj)
	{
		// Builds this object's own bounds before comparing.
		if (_bounds == null)
			getBounds();
		if (_bounds.intersects(obj.getBounds()))
			return true;
		return false;
	}

	/**
	 * Draw the rotated text.
	 */
	public void draw(Graphics g)
	{
		if (_text == null)
			return;
		g.setFont(_font);
		g.setColor(_fgcolor);
		double ca = Math.cos(_angle),
			 sa = Math.sin(_angle);
		// Moves the baseline _offset pixels perpendicular to the line: at angle 0 with _offset 5,
		// the text sits at (_x, _y + 5).
		int xt = (int)(_x - _offset*sa),
			 yt = (int)(_y + _offset*ca);
		AffineTransform at = ((Graphics2D)g).getTransform();
		((Graphics2D)g).translate(xt, yt);
		((Graphics2D)g).rotate(_angle);
		((Graphics2D)g).drawString(_text, -_strwidth/2, 0);
		// Sets the transform back to the one before this call, discarding the translate and rotate.
		((Graphics2D)g).setTransform(at);
	}
}
