/*
 * A label that designer code can select, move, resize and save, firing a property change for each
 * bounds, location or size change. Selecting keeps the current border and shows a 2-pixel blue
 * line until deselected, when the kept border comes back. Text and size travel together as one
 * TextDimension value. Undoable edit listeners are held in a copy-on-write vector, so firing walks
 * a snapshot that later adds and removes cannot change.
 */
package hec.webedit.client;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

/**
 * This extension of JLabel implements IWebEditComponent and adds the
 * necessary bookkeeping for selection, bounds and undoable edit listeners
 */
public class WebEditLabel extends JLabel implements IWebEditComponent, Serializable
{
    public WebEditLabel() {super();}
    public WebEditLabel(String s) {super(s);}
    
    /**
     * Selection state and both borders are transient, so a deserialized label starts unselected
     * with no saved border.
     */
    private transient boolean _selected;
    private transient Border _oldBorder;
    private transient Border _selectedBorder;
    { _selected = false; }
    
    public boolean isSelected() 
    { return _selected;}
    
    public void setSelected(boolean tf) 
    {
        // A repeated call with the same value returns early, so _oldBorder is never overwritten by
        // the blue selection border.
        if(_selected == tf) return;
        if(tf)
        {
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
        // Enforces a 5-pixel minimum on each side by changing the caller's Rectangle in place; a 2
        // x 40 request becomes 5 x 40, and that adjusted rectangle is the new value listeners
        // receive.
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
        // Same 5-pixel floor as setBounds, applied to the passed Dimension itself before it is set
        // and reported.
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
    
    /**
     * Goes through the overridden setSize, so the 5-pixel minimum and the "size" property change
     * apply here too.
     */
    public void setTextDimension(TextDimension td)
    {
        setText(td.getText());
        Dimension newSize = td.getSize();
        setSize(newSize);    
    }
    public TextDimension getTextDimension()
    {
        TextDimension td = new TextDimension();
        td.setText(getText());
        td.setSize(getSize());
        return td;
    }

    private transient Vector undoableEditListeners;
    private void writeObject(java.io.ObjectOutputStream oos)
        throws IOException
    {
        oos.defaultWriteObject();
    }
    private void readObject (java.io.ObjectInputStream ois)
        throws ClassNotFoundException, IOException 
    {
        ois.defaultReadObject();
    }
    
    //Simple copy-on-write support for undoable edit listeners
    
    /**
     * Removes UndoableEdit listener.     
     */
    public synchronized void removeUndoableEditListener(UndoableEditListener l)
    {
        // Removal swaps in a trimmed clone rather than editing the vector, so a fire loop already
        // holding the old vector is unaffected.
        if(undoableEditListeners != null && undoableEditListeners.contains(l))
        {
            Vector v = (Vector) undoableEditListeners.clone();
            v.removeElement(l);
            undoableEditListeners = v;
        }    
    }    
    /**
     * Add an UndoableEdit listener.
     */
    public synchronized void addUndoableEditListener(UndoableEditListener l) 
    {
        // Clones before adding so a vector being iterated is never modified; if the listener is
        // already present, the field keeps its old vector.
        Vector v = undoableEditListeners == null ? new Vector(2) : (Vector) undoableEditListeners.clone();
        if(!v.contains(l))
        {
            v.addElement(l);
            undoableEditListeners = v;
        }
    }
    /**
    * Causes the undoableEditHappened method to be called on each listener
    */
    protected void fireUndoableEditHappened(UndoableEditEvent e)
    {
        if (undoableEditListeners == null) return;
        // The reference and size are read once; because add and remove replace the vector instead
        // of changing it, this snapshot stays fixed even if a listener adds or removes listeners
        // while it runs.
        Vector listeners = undoableEditListeners;
        int count = listeners.size();
        for (int i = 0; i < count; i++)
        {
            ((UndoableEditListener)listeners.elementAt(i)).undoableEditHappened(e);
        }
    }

}
