package hec.webedit.client;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;

import javax.swing.JPanel;

import rma.util.RMAIO;

/**
 * A panel that serves as its own PropertyEditor custom editor. Subclasses supply the value and
 * getAsText. setAsText rejects every text unless overridden.
 */
public abstract class WebEditCustomEditor extends JPanel implements
        PropertyEditor {
    /**
     * Events use this editor as their source.
     */
    protected PropertyChangeSupport support = new PropertyChangeSupport(this);

    /**
     * Never set here, so it stays false unless a subclass assigns it.
     */
    protected boolean resizeable;
    
    public WebEditCustomEditor() {
    }
    
    public boolean isResizeable() {
        return resizeable;
    }
    
    /**
     * always true- we let the property value manage the painting
     */
    public boolean isPaintable() {
        return true;
    }
    
    /**
     * Paint the current property value.
     * @param g
     * @param r the rectangle to draw it at
     */
    public void paintValue(Graphics g, Rectangle r) {
        // draw only the file name part of the text
        FontMetrics fm = g.getFontMetrics();
        // Centers the baseline vertically, since drawString takes the baseline as y. For example,
        // height 20 and ascent 12 give de2 = 4 and a baseline at r.y + 16.
        int de2 = (r.height - fm.getAscent()) / 2;
        int x = r.x;
        int y = r.y + r.height - de2;
        g.drawString(RMAIO.getFileFromPath(getAsText()), x, y);
    }
    
    /**
     * Returns any tagged values for the property.
     * If getTags() returns null, then there are no tagged values
     * 
     * @return tagged values for a property
     */
    public String[] getTags() {
        return null;
    }
    
    /**
     * @return the custom editor for this property type, which is this panel
     */
    public Component getCustomEditor() {
        return this;
    }

    /**
     * True because this panel is itself the custom editor
     * 
     * @return true
     */
    public boolean supportsCustomEditor() {
        return true;
    }

    /**
     * adds the PropertyChangeListener
     * @param listener
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    /**
     * @param listener
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        support.removePropertyChangeListener(listener);
    }
    
    /**
     * always rejects the text; subclasses override this to accept it
     * @param s
     * @throws IllegalArgumentException
     */
    public void setAsText(String s) throws IllegalArgumentException {
        throw new IllegalArgumentException(s);
    }
}
