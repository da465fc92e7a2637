package hec.gfx2d;

import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Base mouse adapter for a G2dPanel; all event handlers do nothing by default.
 */
public class G2dMouseAdapter implements MouseListener, MouseMotionListener {
    protected Viewport _viewport = null; //Keeping reference to mouse adapter's viewport
    protected G2dPanel _g2dPanel = null; //Keeping reference to mouse adapter's G2dPanel
    /**
     * Does nothing by default
     * @param evt MouseEvent
     */
    public void mouseReleased(MouseEvent evt) {
    }
    
    /**
     * Initializes the mouse adapter; does nothing by default
     */
    public void init( ) {
    	return;
    }
    
    /**
     * Stops the mouse adapter; does nothing by default
     */
    public void abort() {
    	return;
    }
    
    /**
     * Does nothing by default
     * @param evt MouseEvent
     */
    public void mousePressed(MouseEvent evt) {
    }
    
    /**
     * Does nothing by default
     * @param evt MouseEvent
     */
    public void mouseMoved(MouseEvent evt) {
    }
    
    /**
     * Does nothing by default
     * @param evt MouseEvent
     */
    public void mouseExited(MouseEvent evt) {
    }
    
    /**
     * Does nothing by default
     * @param evt MouseEvent
     */
    public void mouseEntered(MouseEvent evt) {
    }
    
    /**
     * Does nothing by default
     * @param evt MouseEvent
     */
    public void mouseDragged(MouseEvent evt) {
    }
    
    /**
     * Does nothing by default
     * @param evt MouseEvent
     */
    public void mouseClicked(MouseEvent evt) {
    }
    
    //Use these simple convenience methods to determine which button was pressed
    /**
    * Returns true if button1 was pressed.
    * @return boolean
    *  @param evt MouseEvent
    */
    public static boolean pressedButton1(MouseEvent evt) {
        // Also returns true when the modifiers are 0. An event that carries no button bits
        // therefore counts as button 1.
        if (((evt.getModifiers() != 0) && (evt.getModifiers() & InputEvent.BUTTON1_MASK) == 0)) { // not left button
            return false;
        } else {
            return true;
        }
    }
    
    /**
    * Returns true if button2 was pressed.
    * @return boolean
    * @param evt MouseEvent
    */
    public static boolean pressedButton2(MouseEvent evt) {
        // In AWT, BUTTON2_MASK shares its bit with ALT_MASK, so an event with Alt held also
        // reports button 2.
        if ((evt.getModifiers() & InputEvent.BUTTON2_MASK) != 0) { // middle button
            return true;
        } else {
            return false;
        }
    }
    /**
    *
    * Returns true if button3 was pressed.
    * @return boolean
    * @param evt MouseEvent
    */
    public static boolean pressedButton3(MouseEvent evt) {
        // In AWT, BUTTON3_MASK shares its bit with META_MASK, so an event with Meta held also
        // reports button 3.
        if ((evt.getModifiers() & InputEvent.BUTTON3_MASK) != 0) { // right button
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * The base adapter asks for the platform default cursor. Subclasses may return another one.
     */
    public Cursor getCursor() {
    	return Cursor.getDefaultCursor();
    }
}
