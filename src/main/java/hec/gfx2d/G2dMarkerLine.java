package hec.gfx2d;

import hec.geometry.Axis;
import hec.geometry.Scale;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * Draws a marker line across a viewport at a value of the X or Y axis of a scale, with the fill
 * and label of its G2dMarkerProperties.
 */
public class G2dMarkerLine
{
	G2dMarkerProperties _properties;
	Scale _scale;
	Viewport _viewport = null;

	public G2dMarkerLine(G2dMarkerProperties prop, Scale scl)
	{
		_properties = prop;
		_scale = scl;
	}

	public void setViewport(Viewport v)
	{
		_viewport = v;
	}

	public Viewport getViewport()
	{
		return _viewport;
	}

	public G2dMarkerProperties getProperties()
	{
		return _properties;
	}

	public void setProperties(G2dMarkerProperties prop)
	{
		if (prop != null)
			_properties = prop;
	}

	/**
	 * Draws the marker inside clipRect; nothing is drawn when the value is outside the axis view.
	 */
	public void drawLine(Graphics g, Rectangle clipRect)
	{
		if (_properties == null || _scale == null || clipRect == null)
			return;
		boolean onX = _properties.drawOnAxis == 0;
		Axis axis = _scale.getAxis(onX ? 0 : 1);
		double vmin = Math.min(axis.getActMin(), axis.getActMax());
		double vmax = Math.max(axis.getActMin(), axis.getActMax());
		if (_properties.markerValue < vmin || _properties.markerValue > vmax)
			return;
		int pos = onX ? _scale.e2x(_properties.markerValue) : _scale.n2y(_properties.markerValue);
		Shape oldClip = g.getClip();
		Color oldColor = g.getColor();
		g.clipRect(clipRect.x, clipRect.y, clipRect.width, clipRect.height);

		if (_properties.fillType == 1 || _properties.fillType == 2) {
			// the greater values lie right of an X marker and, on a Y axis, on the side w2l maps
			// them to
			int greaterSide = onX ? _scale.e2x(vmax) : _scale.n2y(vmax);
			boolean toGreater = _properties.fillType == 1;
			int end = toGreater ? greaterSide : (onX ? _scale.e2x(vmin) : _scale.n2y(vmin));
			int lo = Math.min(pos, end), hi = Math.max(pos, end);
			int[] xs, ys;
			if (onX) {
				xs = new int[] {lo, hi, hi, lo};
				ys = new int[] {clipRect.y, clipRect.y, clipRect.y + clipRect.height, clipRect.y + clipRect.height};
			}
			else {
				xs = new int[] {clipRect.x, clipRect.x + clipRect.width, clipRect.x + clipRect.width, clipRect.x};
				ys = new int[] {lo, lo, hi, hi};
			}
			g.setColor(_properties.fillColor);
			Gfx2dDrawUtil.fillPolygonClipped(g, clipRect, xs, ys, 4, _properties.fillPattern);
		}

		if (_properties.drawLine && _properties.lineColor != null) {
			Stroke oldStroke = null;
			if (g instanceof Graphics2D) {
				oldStroke = ((Graphics2D)g).getStroke();
				((Graphics2D)g).setStroke(new BasicStroke(_properties.lineWidth, BasicStroke.CAP_BUTT,
						BasicStroke.JOIN_MITER, 10f, _properties.lineStylePattern, 0f));
			}
			g.setColor(_properties.lineColor);
			if (onX)
				g.drawLine(pos, clipRect.y, pos, clipRect.y + clipRect.height);
			else
				g.drawLine(clipRect.x, pos, clipRect.x + clipRect.width, pos);
			if (oldStroke != null)
				((Graphics2D)g).setStroke(oldStroke);
		}

		if (_properties.drawLabel && _properties.markerLabel != null && _properties.markerLabel.length() > 0) {
			Font oldFont = g.getFont();
			if (_properties.labelFont != null)
				g.setFont(_properties.labelFont);
			FontMetrics fm = g.getFontMetrics();
			int w = fm.stringWidth(_properties.markerLabel);
			int x, y;
			if (onX) {
				// along the vertical line: alignment picks top, bottom or middle, position the side
				x = _properties.labelPosition == 1 ? pos + 2 : (_properties.labelPosition == 2 ? pos - w / 2 : pos - w - 2);
				if (_properties.labelAlign == 1)
					y = clipRect.y + clipRect.height - fm.getDescent() - 2;
				else if (_properties.labelAlign == 2)
					y = clipRect.y + clipRect.height / 2;
				else
					y = clipRect.y + fm.getAscent() + 2;
			}
			else {
				if (_properties.labelAlign == 1)
					x = clipRect.x + clipRect.width - w - 2;
				else if (_properties.labelAlign == 2)
					x = clipRect.x + (clipRect.width - w) / 2;
				else
					x = clipRect.x + 2;
				if (_properties.labelPosition == 1)
					y = pos + fm.getAscent() + 2;
				else if (_properties.labelPosition == 2)
					y = pos + (fm.getAscent() - fm.getDescent()) / 2;
				else
					y = pos - fm.getDescent() - 2;
			}
			g.setColor(_properties.labelColor != null ? _properties.labelColor : _properties.lineColor);
			g.drawString(_properties.markerLabel, x, y);
			g.setFont(oldFont);
		}
		g.setColor(oldColor);
		g.setClip(oldClip);
	}
}
