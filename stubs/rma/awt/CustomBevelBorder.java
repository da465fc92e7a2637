/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A bevel border (RAISED or LOWERED, as in BevelBorder) of a given thickness in pixels. */
package rma.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.BevelBorder;

public class CustomBevelBorder extends BevelBorder
{
	private final int _thickness;

	public CustomBevelBorder(int bevelType, int thickness)
	{
		super(bevelType);
		_thickness = Math.max(0, thickness);
	}

	public Insets getBorderInsets(Component c, Insets insets)
	{
		insets.top = insets.left = insets.bottom = insets.right = _thickness;
		return insets;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		Color light = getHighlightOuterColor(c);
		Color dark = getShadowOuterColor(c);
		Color topLeft = bevelType == RAISED ? light : dark;
		Color bottomRight = bevelType == RAISED ? dark : light;
		Color old = g.getColor();
		for (int i = 0; i < _thickness; i++)
		{
			g.setColor(topLeft);
			g.drawLine(x + i, y + i, x + width - 1 - i, y + i);
			g.drawLine(x + i, y + i, x + i, y + height - 1 - i);
			g.setColor(bottomRight);
			g.drawLine(x + i, y + height - 1 - i, x + width - 1 - i, y + height - 1 - i);
			g.drawLine(x + width - 1 - i, y + i, x + width - 1 - i, y + height - 1 - i);
		}
		g.setColor(old);
	}
}
