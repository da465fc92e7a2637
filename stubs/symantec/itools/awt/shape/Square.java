// Plain stand-in for an unavailable component library class, written from its callers:
// a square that is filled with a colour or drawn as an outline.
package symantec.itools.awt.shape;

import java.awt.Color;
import java.awt.Graphics;
import java.beans.PropertyVetoException;

import javax.swing.JComponent;

public class Square extends JComponent
{
    private Color _fillColor = Color.white;
    private boolean _fillMode = true;

    public Square()
    {
    }

    /**
     * @throws PropertyVetoException when a vetoable change listener refuses the colour
     */
    public void setFillColor(Color c) throws PropertyVetoException
    {
        Color old = _fillColor;
        fireVetoableChange("fillColor", old, c);
        _fillColor = c;
        firePropertyChange("fillColor", old, c);
        repaint();
    }

    /**
     * @param fill true to fill the square, false to draw only its outline
     * @throws PropertyVetoException when a vetoable change listener refuses the change
     */
    public void setFillMode(boolean fill) throws PropertyVetoException
    {
        boolean old = _fillMode;
        fireVetoableChange("fillMode", Boolean.valueOf(old), Boolean.valueOf(fill));
        _fillMode = fill;
        firePropertyChange("fillMode", old, fill);
        repaint();
    }

    protected void paintComponent(Graphics g)
    {
        int side = Math.min(getWidth(), getHeight()) - 1;
        if (side < 0)
            return;
        if (_fillMode && _fillColor != null) {
            g.setColor(_fillColor);
            g.fillRect(0, 0, side, side);
        }
        g.setColor(getForeground() == null ? Color.black : getForeground());
        g.drawRect(0, 0, side, side);
    }
}
