package hec.gfx2d;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;

import rma.util.FillPatternFactory;

/**
 * Drawing of curves, fills and point symbols in pixel coordinates, limited to a clip rectangle.
 */
public class Gfx2dDrawUtil
{
	/**
	 * Resolution in dots per inch of the device being drawn; G2dPanel sets it for printing.
	 * Symbol sizes are scaled by it relative to G2dResolutionConst.PRINTER_SCALE.
	 */
	public static int DEVICE_RESOLUTION = G2dResolutionConst.PRINTER_SCALE;

	/**
	 * Fills a polygon in the current colour with a fill pattern (0 is solid).
	 */
	public static void fillPolygonClipped(Graphics g, Rectangle clipRect, int[] x, int[] y,
	                                      int npts, int fillPattern)
	{
		if (npts < 3)
			return;
		Shape oldClip = g.getClip();
		if (clipRect != null)
			g.clipRect(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
		Paint oldPaint = null;
		if (g instanceof Graphics2D && fillPattern != 0) {
			Graphics2D g2 = (Graphics2D)g;
			oldPaint = g2.getPaint();
			Paint p = FillPatternFactory.createFillPattern(fillPattern, g.getColor());
			if (p != null)
				g2.setPaint(p);
		}
		g.fillPolygon(x, y, npts);
		if (oldPaint != null)
			((Graphics2D)g).setPaint(oldPaint);
		g.setClip(oldClip);
	}

	/**
	 * Draws a polyline in the current colour and stroke.
	 */
	public static void plotPolyLineClipped(Graphics g, Rectangle clipRect, int[] x, int[] y, int npts)
	{
		if (npts < 2)
			return;
		Shape oldClip = g.getClip();
		if (clipRect != null)
			g.clipRect(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
		g.drawPolyline(x, y, npts);
		g.setClip(oldClip);
	}

	/**
	 * Draws a curve: the line in the current stroke, then its point symbols, then its label.
	 */
	public static void plotPolyLineClipped(Graphics g, Rectangle clipRect, int[] x, int[] y, int npts,
	                                       boolean drawLine, Color lineColor,
	                                       boolean drawPoints, int symbolType, float symbolSize,
	                                       Color pointFillColor, Color pointLineColor,
	                                       boolean autoSkipPoints, int offsetPoints, int skipPoints,
	                                       boolean hasLabel, String label, int labelAlignment,
	                                       int labelPosition, Font labelFont, Color labelColor)
	{
		if (npts < 1)
			return;
		Color oldColor = g.getColor();
		if (drawLine && lineColor != null) {
			g.setColor(lineColor);
			plotPolyLineClipped(g, clipRect, x, y, npts);
		}
		if (drawPoints) {
			boolean[] inside = new boolean[npts];
			for (int i = 0; i < npts; i++)
				inside[i] = clipRect == null || clipRect.contains(x[i], y[i]);
			drawPoints(g, x, y, npts, inside, symbolType, pointLineColor, pointFillColor, symbolSize,
			           autoSkipPoints, offsetPoints, skipPoints);
		}
		if (hasLabel && label != null && label.length() > 0)
			drawLabel(g, clipRect, x, y, npts, label, labelAlignment, labelPosition, labelFont,
			          labelColor != null ? labelColor : lineColor);
		g.setColor(oldColor);
	}

	/**
	 * Draws the symbol of each point whose flag is true. Symbols start at offsetPoints and then
	 * skip skipPoints points between symbols; with autoSkipPoints the skip is chosen so that
	 * symbols are at least two symbol sizes apart.
	 */
	public static void drawPoints(Graphics g, int[] x, int[] y, int npts, boolean[] inside,
	                              int symbolType, Color lineColor, Color fillColor, float symbolSize,
	                              boolean autoSkipPoints, int offsetPoints, int skipPoints)
	{
		if (npts < 1)
			return;
		float size = symbolSize * DEVICE_RESOLUTION / G2dResolutionConst.PRINTER_SCALE;
		if (autoSkipPoints) {
			int lastx = Integer.MIN_VALUE / 2, lasty = Integer.MIN_VALUE / 2;
			double minDist = 2 * size;
			for (int i = 0; i < npts; i++) {
				if (inside != null && !inside[i])
					continue;
				double dx = x[i] - lastx, dy = y[i] - lasty;
				if (Math.sqrt(dx * dx + dy * dy) < minDist)
					continue;
				Symbol.draw(g, x[i], y[i], symbolType, lineColor, fillColor, size);
				lastx = x[i];
				lasty = y[i];
			}
			return;
		}
		if (offsetPoints < 0)
			offsetPoints = 0;
		int step = skipPoints < 0 ? 1 : skipPoints + 1;
		for (int i = offsetPoints; i < npts; i += step) {
			if (inside != null && !inside[i])
				continue;
			Symbol.draw(g, x[i], y[i], symbolType, lineColor, fillColor, size);
		}
	}

	/**
	 * Draws the label at the start (alignment 0), end (1) or middle (2) of the points inside the
	 * clip rectangle, above (position 0), below (1) or centred on (2) the curve.
	 */
	static void drawLabel(Graphics g, Rectangle clipRect, int[] x, int[] y, int npts, String label,
	                      int labelAlignment, int labelPosition, Font font, Color color)
	{
		int first = -1, last = -1;
		for (int i = 0; i < npts; i++) {
			if (clipRect == null || clipRect.contains(x[i], y[i])) {
				if (first < 0)
					first = i;
				last = i;
			}
		}
		if (first < 0)
			return;
		Font oldFont = g.getFont();
		if (font != null)
			g.setFont(font);
		FontMetrics fm = g.getFontMetrics();
		int w = fm.stringWidth(label);
		int idx;
		int lx;
		if (labelAlignment == 1) {
			idx = last;
			lx = x[idx] - w;
		}
		else if (labelAlignment == 2) {
			idx = (first + last) / 2;
			lx = x[idx] - w / 2;
		}
		else {
			idx = first;
			lx = x[idx];
		}
		int ly;
		if (labelPosition == 1)
			ly = y[idx] + fm.getAscent() + 2;
		else if (labelPosition == 2)
			ly = y[idx] + (fm.getAscent() - fm.getDescent()) / 2;
		else
			ly = y[idx] - fm.getDescent() - 2;
		if (color != null)
			g.setColor(color);
		g.drawString(label, lx, ly);
		g.setFont(oldFont);
	}
}
