/*
 * Renders list cells as a sample horizontal line whose thickness is the cell's Float value. The
 * renderer is itself the label returned for every cell. It holds one LineIcon that is given the
 * current color and width before each cell is painted, so the icon's state only reflects the cell
 * being rendered at that moment.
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

public class G2dLineWidthRenderer extends JLabel implements ListCellRenderer
{
   private Color _color = Color.blue;
   private LineIcon _icon;

   public G2dLineWidthRenderer()
   {
      _icon = new LineIcon();
      setOpaque(true);
      setIcon(_icon);
   }

   public G2dLineWidthRenderer(Color c)
   {
      this();
      setColor(c);
   }

   /**
    * A null color is ignored, so the previous color (blue by default) stays in use.
    */
   public void setColor(Color c) {
      if (c == null)
         return;
      _color = c;
   }

   /**
    * The value must be a Float. Selection changes only the label's foreground and background; the
    * icon is drawn the same way for selected and unselected cells.
    */
   public Component getListCellRendererComponent(JList list, Object value,
                                                 int index,
                                                 boolean isSelected,
                                                 boolean cellHasFocus) {

      // The value is the line width shown by the icon.
      Float val = (Float)value;
      _icon.setColor(_color);
      _icon.setLineWidth(val.floatValue());
      if(isSelected) {
         setForeground(list.getSelectionForeground());
         setBackground(list.getSelectionBackground());
      }
      else {
         setForeground(list.getForeground());
         setBackground(list.getBackground());
      }

      return this;
   }


   /**
    * Icon drawing a horizontal line of the current width and color.
    */
   class LineIcon implements Icon
   {
      private Color _color;
      private float _width = 0.0f;
      private int _w;
      private int _h;

      public LineIcon() {
         // The default icon size is 50 by 15 pixels.
         this(Color.blue, 50, 15);
      }

      public LineIcon(Color color) {
         this(color, 50, 15);
      }

      public LineIcon(Color color, int w, int h) {
         _color = color;
         _w = w;
         _h = h;
      }

      public void paintIcon(Component c, Graphics g, int x, int y) {
         g.getColor();
         Graphics2D g2d = (Graphics2D)g;
         g2d.setColor(Color.black);

         // draw the line
         g2d.setColor(_color);
         // Butt caps end the stroke exactly at x and x + _w, so wider lines do not run past the
         // icon width. A width of 0 gives the thinnest line the device can draw.
         BasicStroke bs =
            new BasicStroke(_width,
                            BasicStroke.CAP_BUTT,
                            BasicStroke.JOIN_MITER,
                            10f, null, 0f);
         g2d.setStroke(bs);

         // Centred vertically in the icon: with the default height of 15, the line is drawn 15/2 = 7
         // pixels below the icon's top.
         g2d.drawLine( x, y + _h/2, x + _w, y + _h/2);
      }

      public Color getColor() {
         return _color;
      }

      public void setColor(Color color) {
         _color = color;
      }

      public void setLineWidth(float w) {
         _width = w;
      }

      public int getIconWidth() {
         return _w;
      }

      public int getIconHeight() {
         return _h;
      }
   }

}
