package hec.gfx2d;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import rma.util.FillPatternFactory;

/**
 * G2dFillPatternRenderer is a ListCellRenderer, or a custom component
 * for the cells in a JList.
 * <p/>
 * It is assumed that the Lists this renderer is attached to will have
 * objects of class Integer in them which designate the type of fill pattern
 * it currently holds.
 */
public class G2dFillPatternRenderer extends JLabel
        implements ListCellRenderer {

    private Color _color = Color.blue;
    private FillIcon _icon = new FillIcon();
    private int _filltype = 0;

    /**
     * Constructor
     */
    public G2dFillPatternRenderer() {
        // Opaque so the selection and list background colors set below actually paint.
        setOpaque(true);
        setIcon(_icon);
    }

    /**
     * Constructor
     */
    public G2dFillPatternRenderer(int fillType, Color c) {
        this();
        setColor(c);
        _filltype = fillType;
    }

    /**
     * set the color used in drawing the fill patterns
     */
    public void setColor(Color c) {
        // A null color is ignored and the previous color is kept.
        if (c == null)
            return;
        _color = c;
    }

    /**
     * Implemented interface method from ListCellRenderer
     */
    public Component getListCellRendererComponent(JList list, Object value, int index,
                                                  boolean isSelected, boolean cellHasFocus) {

        // assume value is of class Integer
        _icon.setFillPattern((Integer) value);
        _icon.setColor(_color);

        if (isSelected) {
            setForeground(list.getSelectionForeground());
            setBackground(list.getSelectionBackground());
        } else {
            setForeground(list.getForeground());
            setBackground(list.getBackground());
		}

		return this;
	}

	/**
	 * inner class
	 * The FillIcon is an Icon that can be used in the cell renderer of a JList.
	 * FillIcon uses a FillPatternFactory pattern to generate the rendering.
	 */
	class FillIcon implements Icon {
		private Color _color;   // Color of the Icon
		private int _fillType = 0;

		private int _w;          // width of the Icon
		private int _h;          // height of the Icon

		/**
		 * Constructor
		 * sets variables to defaults
		 */
		public FillIcon() {
			// Default icon is 50 x 15 pixels, drawn in blue until setColor changes it.
			this(Color.blue, 50, 15);
		}

		/**
		 * Constructor
		 */
		public FillIcon(Color color) {
			this(color, 70, 15);
		}

		/**
		 * Constructor
		 */
		public FillIcon(Color color, int w, int h) {
			_color = color;
			_w = w;
			_h = h;
		}

		// Implement Icon interface
		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.getColor();
			Graphics2D g2d = (Graphics2D) g;
			g2d.setColor(Color.black);
			// The outline occupies the full w x h; the pattern fills the inside, e.g. 50 x 15
			// gives a 48 x 13 fill at offset (1,1).
			g2d.drawRect(x, y, _w - 1, _h - 1);
			g2d.setColor(_color);
			g2d.setPaint(FillPatternFactory.createFillPattern(_fillType, _color));
			g2d.fillRect(x + 1, y + 1, _w - 2, _h - 2);
		}

		/**
		 * @return The color of this Icon
		 */
		public Color getColor() {
			return _color;
		}

		/**
		 * Set the color of the Icon
		 *
		 * @param color the color to set the icon
		 */
		public void setColor(Color color) {
			_color = color;
		}

		/**
		 * set the fill type to use.
		 * @param fillType the fill pattern type
		 */
		public void setFillPattern(int fillType) {
			_fillType = fillType;
		}

		/**
		 * Get the width of the Icon
		 *
		 * @return the width
		 */
		public int getIconWidth() {
			return _w;
		}

		/**
		 * Get the height of the Icon
		 * necessary method
		 */
		public int getIconHeight() {
			return _h;
		}
	}
}
