/*
 * A list cell renderer that draws a plot symbol for each list entry, where each entry is an
 * Integer symbol type. One shared SymbolIcon is reconfigured on every call with the renderer's
 * colors, size and the entry's type, then drawn through Symbol.draw centered in a 50 by 15 box.
 * The label's own colors follow the list's selection state, while the symbol keeps its set colors.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class G2dSymbolRenderer extends JLabel implements
    ListCellRenderer
{
    /**
     * These values are copied into the icon on each render call, and both colors default to blue.
     */
    private Color _backColor = Color.blue;
    private Color _foregroundColor = Color.blue;
    private float _size=10f;
    private SymbolIcon _icon = new SymbolIcon();
    
    public G2dSymbolRenderer()
    {
        setOpaque(true);
        setIcon(_icon);
    }

    public G2dSymbolRenderer(Color fc, Color bc)
    {
        this();
        setForegroundColor(fc);
        setBackgroundColor(bc);
    }

    /**
     * A null background is ignored, while a null foreground is stored as given.
     */
    public void setBackgroundColor(Color c) 
    {
        if ( c == null ) return ;
        _backColor = c; 
    }

    public void setForegroundColor(Color c) 
    {
        _foregroundColor = c; 
    }


    public void setSize(float size)
    {
        _size = size;
    }
    
    /**
     * The same label and icon are returned for every cell, so all state is reset on each call. The
     * value must be an Integer, or the cast throws.
     */
    public Component getListCellRendererComponent(JList list,
        Object value, // value to display
        int index,    // cell index
        boolean isSelected, // is the cell selected
        boolean cellHasFocus) // the list and the cell have the focus
    {
        _icon.setBackgroundColor(_backColor);
        _icon.setForegroundColor(_foregroundColor);
        _icon.setSize(_size);
        _icon.setSymbolType(((Integer)value).intValue());

        // Selection changes only the label's colors around the icon, not the symbol's colors.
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
    
    
    /**
     * Holds the drawing settings for one symbol and reports a fixed size to the label.
     */
    class SymbolIcon implements Icon
    {
        private Color _backColor;
        private Color _foregroundColor;
        private float _size;
        private int _symbolType;
        private int _w,_h;

        public SymbolIcon()
        {
            // The default box is 50 by 15 pixels with blue colors. The size stays 0 until setSize
            // is called.
            this(Color.blue, Color.blue, 50,15);
        }

        public SymbolIcon(Color fc, Color bc)
        {
            this(fc, bc, 50,15);
        }
        
        public SymbolIcon(Color fc, Color bc, int w, int h)
        {
            _foregroundColor = fc;
            _backColor = bc;
            _w=w;
            _h=h;
        }

        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            Color oldColor = g.getColor();
            Graphics2D g2d = (Graphics2D) g;
            // The symbol is centered in the box. For the default 50 by 15 box, that is x+25 and
            // y+7, because of integer division.
            Symbol.draw(g, x + _w/2, y + _h/2, _symbolType, _backColor, _foregroundColor, _size);
            // Puts back the color the Graphics had before the symbol was drawn.
            g2d.setColor(oldColor);
        }

        public Color getBackgroundColor() { return _backColor; }

        public void setBackgroundColor(Color c) 
        {
            // A null background keeps the previous color.
            if ( c == null ) return ;
            _backColor = c; 
        }

        public void setForegroundColor(Color c) 
        {
            _foregroundColor = c; 
        }
        
        public void setSize(float size)
        {
            _size = size;
        }

        public void setSymbolType(int symbol)
        {
            _symbolType = symbol;
        }

        public int getIconWidth()
        {
            return _w;
        }

        public int getIconHeight()
        {
            return _h;
        }
    }
}
