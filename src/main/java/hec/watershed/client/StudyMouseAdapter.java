/*
 * Abstract base for mouse handling on the study map. It keeps a mode (READY, CREATING or EDITING),
 * and every mouse callback passes the event to the handler for that mode, which subclasses
 * override; most default handlers are empty. init locates the study system glyph and the stream
 * alignment glyph in the map panel and sets the debug flag. abort returns to READY, clears the
 * glyph selection and restores the cursor. isConfigurationLocked lets subclasses refuse edits
 * until the study glyph is write-locked, and key events are ignored.
 */
package hec.watershed.client;

import hec.lang.Logger;
import hec.map.MapCanvas;
import hec.map.MapGlyph;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;
import hec.map.streamAlignment.StreamAlignmentGlyph;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Base mouse adapter for study map editing; routes mouse events to
 * handlers for the current mode (ready, creating, editing).
 */
public abstract class StudyMouseAdapter extends MapMouseAdapter
{
    /**
     * Mode values; any other _mode value makes every dispatcher do nothing and makes getModeString
     * return "unknown:" followed by the number.
     */
    public static final int READY     = 0;

    /** Mouse creating object */
    public static final int CREATING  = 1;

    /** Mouse editing object */
    public static final int EDITING   = 2;

    /**
     * Set by scanning the map panel's manager glyph list for the first instance of each type; each
     * stays null when no such glyph is present.
     */
    protected StudySystemGlyph _sysglyph  	= null;
    protected StreamAlignmentGlyph _alignglyph 	= null;

    /**
     * Starts at READY; abort sets it back to READY.
     */
    protected int _mode = READY;

    /**
     * Set only in init, so until init runs it is false and the pressed, released and clicked
     * handlers print nothing.
     */
    protected boolean					_debug;


    public StudyMouseAdapter(MapPanel panel, MapCanvas canvas)
    {
        super (panel, canvas);
    }

    public void init()
    {
        findStudySystemGlyph();
        findStreamAlignmentGlyph();
        _debug = Logger.canDebug("maps");
    }
    
    
    public void abort()
    {
        // abort searches the glyph list again before clearing the selection; it refreshes only the
        // study glyph, not the alignment glyph.
        findStudySystemGlyph();
        if (_sysglyph != null)
            _sysglyph.clearSelection();
        
        // Restores the viewport cursor to the one getCursor supplies.
        _mapPanel.viewport().setCursor(getCursor());
        _mode = READY;
    }

    /**
     * Package-level name for abort, with the same behaviour.
     */
    void abortEditing()
    {
        abort();
    }

    protected boolean findStudySystemGlyph()
    {
        // Reset first so that a failed search leaves null instead of an earlier glyph; the loop
        // stops at the first match.
        _sysglyph = null;
        List gvec = _mapPanel.managerGlyphList();
        for (int i = 0; i < gvec.size(); i++)
        {
            MapGlyph g = (MapGlyph) gvec.get(i);
            if (g != null && (g instanceof StudySystemGlyph))
            {
                _sysglyph = (StudySystemGlyph) g;
                break;
            }
        }
        if (_sysglyph == null) return false;

        return true;
    }

	protected boolean findStreamAlignmentGlyph()
	{
		// Same search as findStudySystemGlyph, for StreamAlignmentGlyph.
		_alignglyph = null;
		List gvec = _mapPanel.managerGlyphList();
		for (int i = 0; i < gvec.size(); i++)
		{
			MapGlyph g = (MapGlyph) gvec.get(i);
			if (g != null && (g instanceof StreamAlignmentGlyph))
			{
				_alignglyph = (StreamAlignmentGlyph) g;
				break;
			}
		}

		if (_alignglyph == null)
			return false;

		return true;
	}

    // just a little central place to ensure the study is locked for editing
    protected boolean isConfigurationLocked(String title)
    {
        // With no study glyph it returns false without a message; with an unlocked glyph it shows
        // the message and returns false, titled "Cannot Edit" when title is null.
        if (_sysglyph == null) return false;

        if (title == null)
            title = "Cannot Edit";
        if (!_sysglyph.isWriteLocked())
        {
            JOptionPane.showMessageDialog(_mapPanel, "You must first lock the watershed configuration.", title, JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        return true;
    }

    /**
     * Routes the event to the handler for the current mode.
     * @param e
     */
    public void mouseReleased(MouseEvent e)
    {
        if (_debug)
        {
            System.out.println("mouseReleased:mode=" + getModeString());
        }

        if (_mode == READY)
            readyMouseReleased(e);
        else if (_mode == CREATING)
            creatingMouseReleased(e);
        else if (_mode == EDITING)
            editingMouseReleased(e);
    }

    public void mousePressed(MouseEvent e)
    {
        if (_debug)
        {
            System.out.println("mousePressed:mode=" + getModeString());
        }

        if (_mode == READY)
            readyMousePressed(e);
        else if (_mode == CREATING)
            creatingMousePressed(e);
        else if (_mode == EDITING)
            editingMousePressed(e);
    }

    public void mouseMoved(MouseEvent e)
    {
        // The moved and dragged dispatchers print no debug output, unlike pressed, released and
        // clicked.
        if (_mode == READY)
            readyMouseMoved(e);
        else if (_mode == CREATING)
            creatingMouseMoved(e);
        else if (_mode == EDITING)
            editingMouseMoved(e);
    }

    /**
     * @param e The mouse event from the listener.
     */
    public void mouseDragged(MouseEvent e)
    {
        if (_mode == READY)
            readyMouseDragged(e);
        else if (_mode == CREATING)
            creatingMouseDragged(e);
        else if (_mode == EDITING)
            editingMouseDragged(e);
    }

    public void mouseClicked(MouseEvent e)
    {
        if (_debug)
        {
            System.out.println("mouseClicked:mode=" + getModeString());
        }

        if (_mode == READY)
            readyMouseClicked(e);
        else if (_mode == CREATING)
            creatingMouseClicked(e);
        else if (_mode == EDITING)
            editingMouseClicked(e);
    }

    public void keyPressed(KeyEvent e)
    {
    }

    public void keyReleased(KeyEvent e)
    {
    }

    public void keyTyped(KeyEvent e)
    {
    }

    protected void readyMouseReleased(MouseEvent e)
    {
    }

    protected void readyMousePressed(MouseEvent e)
    {
        // A popup opens on the platform popup trigger or on a button-3 press.
        if (e.isPopupTrigger() || pressedButton3(e))
            showPopupMenu(e);
    }

    protected void readyMouseMoved(MouseEvent e)
    {
    	// In ready and editing modes a move falls through to the base adapter; in creating mode it
    	// does nothing unless a subclass overrides it.
    	super.mouseMoved(e);
    }

    protected void readyMouseDragged(MouseEvent e)
    {
    }

    /**
     * Control-click starts creating an object, double click edits,
     * a single click selects.
     * @param e The mouse event from the listener.
     */
    protected void readyMouseClicked(MouseEvent e)
    {
        // Control is tested first, so a control double-click creates instead of editing; a click
        // count of 2 edits, and any other count, such as 1 or 3, selects.
        if (e.isControlDown())
        {
            initiateCreateObject(e);
        }
        else if (e.getClickCount() == 2)
            selectObjectForEditing(e);
        else 
            selectObject(e);
    }

    /**
     * Empty hooks for the three actions chosen in readyMouseClicked; subclasses supply the
     * behaviour.
     */
    protected void initiateCreateObject(MouseEvent e)
    {
    }

    protected void selectObjectForEditing(MouseEvent e)
    {
    }
    
    protected void selectObject(MouseEvent e)
    {
    }

    protected void creatingMouseReleased(MouseEvent e)
    {
    }

    protected void creatingMousePressed(MouseEvent e)
    {

        // Same popup rule as ready mode; editing mode opens no popup on press.
        if (e.isPopupTrigger() || pressedButton3(e))
            showPopupMenu(e);

    }

    protected void creatingMouseMoved(MouseEvent e)
    {
    }

    protected void creatingMouseDragged(MouseEvent e)
    {
    }

    protected void creatingMouseClicked(MouseEvent e)
    {

    }

    protected void editingMouseReleased(MouseEvent e)
    {

    }

    protected void editingMousePressed(MouseEvent e)
    {
    }

    protected void editingMouseMoved(MouseEvent e)
    {
    	super.mouseMoved(e);
    }

    protected void editingMouseDragged(MouseEvent e)
    {
    }

    protected void editingMouseClicked(MouseEvent e)
    {
        // In editing mode a single click does nothing, and a double click selects again for
        // editing.
        if (e.getClickCount() == 2)
            selectObjectForEditing(e);
        //else do nothing
    }

    /**
     * Package-level empty hook that the ready and creating press handlers call.
     */
    void showPopupMenu(MouseEvent e)
    {
    }

    /**
     * Text used in the debug lines of the mouse dispatchers.
     */
    public String getModeString()
    {
        if (_mode == READY)
            return "ready";
        else if (_mode == EDITING)
            return "editing";
        else if (_mode == CREATING)
            return "creating";
        else
            return "unknown:" + _mode;
    }


}
