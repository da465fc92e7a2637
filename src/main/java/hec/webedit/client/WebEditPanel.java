/*
 * A container panel with no layout manager, so its children sit at the absolute bounds set on
 * them, starting out with a lowered bevel border. Selecting shows a 2-pixel blue border and
 * deselecting restores the previous one. Bounds, location and size changes fire property changes,
 * and bounds and size first get a 5-pixel minimum.
 */
package hec.webedit.client;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * This extension of JPanel implements IWebEditComponent and adds the
 * necessary bookkeeping for selection and absolute positioning of its controls
 */
public class WebEditPanel extends JPanel implements IWebEditComponent
{
    public WebEditPanel() 
    {
        // A null layout means child components keep exactly the bounds given to them instead of
        // being arranged.
        super(null); 
        setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    }
    
    private transient boolean _selected;
    private transient Border _oldBorder;
    private transient Border _selectedBorder;
    { _selected = false; }
    
    public boolean isSelected() 
    { return _selected;}
    
    public void setSelected(boolean tf) 
    {
        if(_selected == tf) return;
        if(tf)
        {
            // The saved border is the bevel unless something else replaced it; deselecting puts
            // back whatever was saved here.
            _oldBorder = getBorder();
            if(_selectedBorder == null)
            {
                _selectedBorder = new  LineBorder(Color.BLUE, 2);
            }
            setBorder(_selectedBorder);
        }
        else
        {
            setBorder(_oldBorder);
        }
        _selected = tf;
    }
    
    public boolean isResizeable() {return true;};
    
    public void setBounds(Rectangle newBounds)
    {
        Rectangle oldBounds = getBounds();
        // A 0 x 0 request becomes 5 x 5; the rectangle is changed in place and is the one reported
        // to listeners.
        if(newBounds.width < 5)
            newBounds.width = 5;
        if(newBounds.height < 5)
            newBounds.height = 5;    
        super.setBounds(newBounds);
        firePropertyChange("bounds", oldBounds, newBounds);
    }
    public void setLocation(Point newPoint)
    {
        Point oldPoint = getLocation();
        super.setLocation(newPoint);
        firePropertyChange("location", oldPoint, newPoint);
    }
    public void setSize(Dimension newSize)
    {
        Dimension oldSize = getSize();
        if(newSize.height < 5)
            newSize.height = 5;
        if(newSize.width < 5)
            newSize.width = 5;
        super.setSize(newSize);
        firePropertyChange("size", oldSize, newSize);
    }

    public void prepareSerialize()
    {
    }
    public void postSerialize()
    {
    }
}
