/*
 * Renders each line-pattern entry of a list or combo as a short horizontal line stroked with that
 * entry's dash array. One renderer label and one LineIcon are reused for every cell:
 * getListCellRendererComponent loads the renderer's color and the cell's pattern into the icon,
 * sets the selection colors and returns the same label, which is painted before the next cell
 * reconfigures it.
 */
package hec.gfx2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * list cell renderer for line pattern
 *
 */
public class G2dLinePatternRenderer  extends JLabel implements ListCellRenderer
{
	/**
	 * Used for every cell; setColor ignores null, so the last valid color stays.
	 */
	private Color _color = Color.blue;
	private LineIcon _icon = new LineIcon();
	public G2dLinePatternRenderer()
	{
		super();
		setOpaque(true);
		setIcon(_icon);
	}
	public G2dLinePatternRenderer(Color c)
	{
		this();
		setColor(c);
	}
	public void setColor(Color c)
	{
		if(c==null)
			return;
		_color = c;
	}
	public Component getListCellRendererComponent(JList list, Object value,
										  int index, boolean isSelected,
										  boolean cellHasFocus)
	{
		// Cells must hold float arrays; a null value gives a null pattern, which BasicStroke draws
		// solid.
		float[] array = (float[])value;
		_icon.setColor(_color);
		_icon.setLinePattern(array);
		if (isSelected)
		{
			setForeground(list.getSelectionForeground());
			setBackground(list.getSelectionBackground());
		}
		else
		{
			setForeground(list.getForeground());
			setBackground(list.getBackground());
		}
		return this;
	}
	class LineIcon implements Icon
	{
		private Color _color;
		private float[] _linePattern = null;
		private int _w, _h;
		/**
		 * The renderer uses this 50 by 15 size, so a single 50-unit dash spans the whole line.
		 */
		public LineIcon()
		{
			this(Color.blue, 50, 15);
		}
		public LineIcon(Color color)
		{
			this(color, 70, 15);
		}
		public LineIcon(Color color, int w, int h)
		{
			_color = color;
			_w=w;
			_h=h;
		}

		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			Color oldColor = g.getColor();
			Graphics2D g2d = (Graphics2D)g;
			g2d.setColor(Color.black);
			g2d.setColor(_color);
			// Width 1 and phase 0 for every pattern, so cells differ only in dashes and color.
			BasicStroke bs =
				new BasicStroke(1,
					BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
					10.0f, _linePattern, 0.0f);

			g2d.setStroke(bs);

			// The line runs from x to x + _w at half the icon height below y.
			// With the default 50x15 size it is drawn at y + 7.
			g2d.drawLine(x, y + _h/2, x + _w, y + _h / 2);
		}
		public Color getColor()
		{
			return _color;
		}
		public void setColor(Color color)
		{
			_color = color;
		}
		public void setLinePattern(float[] array)
		{
			_linePattern = array;
		}
		/*
		* @return the width of the icon.
		*/
		public int getIconWidth()
		{
			return _w;
		}

		/*
		* @return the height of the icon.
		*/
		public int getIconHeight()
		{
			return _h;
		}
	}
}
