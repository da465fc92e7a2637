package hec.gfx2d;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Draws the point symbols of a curve by type number. A symbol of size s is centred on the point
 * and spans s pixels; shapes are filled with the fill colour and outlined with the line colour,
 * and a null colour skips that pass.
 */
public class Symbol
{
	public static final int SQUARE = 0;
	public static final int CIRCLE = 1;
	public static final int TRIANGLE = 2;
	public static final int DIAMOND = 3;
	public static final int X = 4;
	public static final int PLUS = 5;
	public static final int TRIANGLE_DOWN = 6;

	static final String[] SYMBOL_NAMES = {"Square", "Circle", "Triangle", "Diamond", "X", "Plus",
		"Triangle Down"};

	public static int numSymbols()
	{
		return SYMBOL_NAMES.length;
	}

	/**
	 * @return the name of a symbol type; an unknown type gives "Square"
	 */
	public static String getSymbolName(int type)
	{
		if (type < 0 || type >= SYMBOL_NAMES.length)
			return SYMBOL_NAMES[0];
		return SYMBOL_NAMES[type];
	}

	/**
	 * @return the type of a symbol name (any case), or Integer.MIN_VALUE for an unknown name
	 */
	public static int getSymbolType(String name)
	{
		if (name == null)
			return Integer.MIN_VALUE;
		name = name.trim();
		for (int i = 0; i < SYMBOL_NAMES.length; i++) {
			if (SYMBOL_NAMES[i].equalsIgnoreCase(name))
				return i;
		}
		return Integer.MIN_VALUE;
	}

	/**
	 * Draws a symbol sized for the device resolution: the size is in points at the printer scale
	 * and grows with the resolution.
	 */
	public static void draw2(Graphics g, int x, int y, int type, Color lineclr, Color fillclr,
	                         float size, int resolution)
	{
		float scl = (float)resolution / G2dResolutionConst.PRINTER_SCALE;
		if (scl <= 0)
			scl = 1;
		draw(g, x, y, type, lineclr, fillclr, size * scl);
	}

	/**
	 * Draws a symbol of size pixels centred on (x, y). Types outside 0 to numSymbols()-1 wrap.
	 */
	public static void draw(Graphics g, int x, int y, int type, Color lineclr, Color fillclr,
	                        float size)
	{
		int mtype = Math.abs(type % SYMBOL_NAMES.length);
		int s = Math.max(1, Math.round(size));
		int h = s / 2;
		int[] xs;
		int[] ys;
		Color oldColor = g.getColor();
		switch (mtype) {
			case CIRCLE:
				if (fillclr != null) {
					g.setColor(fillclr);
					g.fillOval(x - h, y - h, s, s);
				}
				if (lineclr != null) {
					g.setColor(lineclr);
					g.drawOval(x - h, y - h, s, s);
				}
				break;
			case TRIANGLE:
				xs = new int[] {x, x - h, x + h};
				ys = new int[] {y - h, y + h, y + h};
				drawPolygon(g, xs, ys, lineclr, fillclr);
				break;
			case TRIANGLE_DOWN:
				xs = new int[] {x - h, x + h, x};
				ys = new int[] {y - h, y - h, y + h};
				drawPolygon(g, xs, ys, lineclr, fillclr);
				break;
			case DIAMOND:
				xs = new int[] {x, x + h, x, x - h};
				ys = new int[] {y - h, y, y + h, y};
				drawPolygon(g, xs, ys, lineclr, fillclr);
				break;
			case X:
				g.setColor(lineclr != null ? lineclr : fillclr);
				g.drawLine(x - h, y - h, x + h, y + h);
				g.drawLine(x - h, y + h, x + h, y - h);
				break;
			case PLUS:
				g.setColor(lineclr != null ? lineclr : fillclr);
				g.drawLine(x - h, y, x + h, y);
				g.drawLine(x, y - h, x, y + h);
				break;
			default:
				if (fillclr != null) {
					g.setColor(fillclr);
					g.fillRect(x - h, y - h, s, s);
				}
				if (lineclr != null) {
					g.setColor(lineclr);
					g.drawRect(x - h, y - h, s, s);
				}
				break;
		}
		if (oldColor != null)
			g.setColor(oldColor);
	}

	private static void drawPolygon(Graphics g, int[] xs, int[] ys, Color lineclr, Color fillclr)
	{
		if (fillclr != null) {
			g.setColor(fillclr);
			g.fillPolygon(xs, ys, xs.length);
		}
		if (lineclr != null) {
			g.setColor(lineclr);
			g.drawPolygon(xs, ys, xs.length);
		}
	}
}
