package hec.map;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public class ConformingMapText extends MapTextObject {
	WorldLine _line;
	MapScale _scl;
	int _x;
	int _y;
	double _slope;
	int _offset;

	public ConformingMapText() {
		super();
	}

	public ConformingMapText(String txt, int x, int y, double slope, int offset, float priority, Font font, Color fg,
			Color bg, Graphics g) {
		super(txt, priority, font, fg, bg, g);
	}

	public ConformingMapText(String txt, WorldLine line, MapScale scl, float priority, Font font, Color fg, Color bg,
			Graphics g) {
		super(txt, priority, font, fg, bg, g);
		_line = line;
		_scl = scl;
	}

	@Override
	public LocalRect getBounds() {
		if (_bounds == null) {
			WorldRect rc = _line.getBounds();
			// Bounds are the line's extent padded on every side by half the text height, rounded.
			// For example, _h of 13 gives 7 pixels.
			int hh = (int) (_h / 2. + 0.5);
			_bounds = new LocalRect(_scl.e2x(rc.w) - hh, _scl.n2y(rc.n) - hh, _scl.e2x(rc.e) + hh, _scl.n2y(rc.s) + hh);
		}

		return _bounds;
	}

	/** Intersects Test - is this text object intersect the entered. */
	public boolean intersects(MapTextObject obj) {
		if (_bounds == null)
			getBounds();

		if (_bounds.intersects(obj.getBounds()))
			return true;

		return false;
	}

	public void draw(Graphics g) {
		if (_text == null)
			return;

		if (_line == null)
			return;

		int numchar = _text.length();
		if (numchar < 1)
			return;

		g.setFont(_font);
		g.setColor(_fgcolor);
		FontMetrics metrics = g.getFontMetrics();
		int strwidth = metrics.stringWidth(_text);

		int h = metrics.getHeight();
		int ascent = metrics.getAscent();
		metrics.getDescent();
		int hoff = (int) (h / 2. + 0.5) - ascent;
		metrics.getMaxAdvance();

		double strmlen = _line.getLength();

		// get the current scale of the map through MapScale
		WorldPt pt = (WorldPt) _line.pts.elementAt(0);
		// This converts the line length to pixels along the easting axis. coordScl is then the
		// fraction of the line, on a 0-1 scale, covered by one pixel.
		int strmlenLocal = _scl.e2x(pt.e + strmlen) - _scl.e2x(pt.e);
		double localScl = (double) (strmlenLocal) / strmlen;
		double coordScl = 1. / (double) (strmlenLocal);

		// test if the line is too short for the string
		if (strmlenLocal < strwidth)
			return;

		// initialize the point at the mid of the text on a coord of 0-1
		WorldPt firstpt = _line.getFirstPt();
		WorldPt lastpt = _line.getLastPt();

		// Lines running east to west are walked backwards and the rotation is flipped, so the text
		// still reads left to right.
		int idir = 1;
		if (firstpt.e > lastpt.e)
			idir = -1;

		// The start is placed 55% of the text width before the midpoint. For example, 100 px of
		// text on a 1000 px line starts at 0.5 - 0.001*100*0.55 = 0.445.
		double coord = 0.5 - coordScl * (double) (strwidth) * 0.55 * (double) (idir);

		if (coord < 0.)
			coord = 0.;
		if (coord > 1.)
			coord = 1.;

		AffineTransform at = ((Graphics2D) g).getTransform();

		WorldPt loc = new WorldPt();
		WorldPt slp = new WorldPt();

		for (int i = 0; i < numchar; i++) {
			String cstr = _text.substring(i, i + 1);

			// Each character gets 10% extra spacing and is positioned by its own centre along the
			// line.
			double sw = metrics.stringWidth(cstr) * 1.1;
			int hsw = (int) (sw / 2. + 0.5);

			_line.getSlopeAtCoord(coord + idir * coordScl * hsw, loc, slp);

			// rotate and translate on the canvas
			((Graphics2D) g).translate(_scl.e2x(loc.e), _scl.n2y(loc.n));
			((Graphics2D) g).rotate(Math.atan2(-slp.n * idir, slp.e * idir));

			((Graphics2D) g).drawString(cstr, -hsw, -hoff);
			// advance the coord to the next character
			coord += coordScl * sw * idir;
			// The transform is set back to the one before draw after every character.
			((Graphics2D) g).setTransform(at);
		}
	}
}
