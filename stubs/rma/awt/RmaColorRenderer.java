/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * List cell renderer for colour items: a Color, or an Object[] {Color, name}, shown as a swatch and its name. */
package rma.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

public class RmaColorRenderer extends DefaultListCellRenderer
{
	public RmaColorRenderer()
	{
		super();
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
		boolean cellHasFocus)
	{
		Color color = null;
		String name = null;
		if (value instanceof Object[] && ((Object[]) value).length > 0 && ((Object[]) value)[0] instanceof Color)
		{
			Object[] item = (Object[]) value;
			color = (Color) item[0];
			name = item.length > 1 && item[1] != null ? item[1].toString() : RmaColor.color2String(color);
		}
		else if (value instanceof Color)
		{
			color = (Color) value;
			name = RmaColor.color2String(color);
		}
		super.getListCellRendererComponent(list, color != null ? name : value, index, isSelected, cellHasFocus);
		setIcon(color != null ? new Swatch(color) : null);
		return this;
	}

	/** A small filled rectangle of a colour. */
	static class Swatch implements Icon
	{
		private final Color _color;

		Swatch(Color color)
		{
			_color = color;
		}

		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			g.setColor(_color);
			g.fillRect(x, y, getIconWidth(), getIconHeight());
			g.setColor(Color.black);
			g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
		}

		public int getIconWidth()
		{
			return 24;
		}

		public int getIconHeight()
		{
			return 12;
		}
	}
}
