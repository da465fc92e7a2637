package hec.client;

import hec.gui.PanelEditor;
import hec.gui.PanelSelectorCard;
import hec.lang.NamedType;
import hec.map.streamAlignment.StreamAlignmentIfc;

import java.awt.Window;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Base of the panels shown by a PanelEditor, one tab each: fillPanel shows an object's values
 * and savePanel writes the edited values back. A panel reports edits with setModified, which
 * also marks the editor that holds it as modified.
 */
public abstract class AbstractEditorPanel extends JPanel implements PanelSelectorCard {
    private boolean _modified = false;
    /** The stream alignment the panel's objects lie on, or null. */
    protected StreamAlignmentIfc _alignment;

    public AbstractEditorPanel() {
        super();
    }

    /** Returns the name of the tab for this panel. */
    public abstract String getTabname();

    /** Fills the panel with the values of the object. */
    public abstract void fillPanel(NamedType nt);

    /** Saves the values of the panel into the object; false when a value is not accepted. */
    public abstract boolean savePanel(NamedType nt);

    /**
     * Saves the panel's values for a panel that keeps the object it was filled with; the
     * object is passed as null.
     */
    public boolean savePanel() {
        return savePanel(null);
    }

    /** Sets the stream alignment the panel's objects lie on. */
    public void setStreamAlignment(StreamAlignmentIfc alignment) {
        _alignment = alignment;
    }

    /** Returns the menus the editor shows while this panel is selected, or null for none. */
    public Vector getPanelMenus() {
        return null;
    }

    /** Marks the panel, and the editor holding it, as changed or saved. */
    public void setModified(boolean modified) {
        _modified = modified;
        if (modified) {
            Window w = SwingUtilities.getWindowAncestor(this);
            if (w instanceof PanelEditor) {
                ((PanelEditor) w).setModified(true);
            }
        }
    }

    public boolean isModified() {
        return _modified;
    }

    /**
     * Called by the editor as its window closes; a panel with windows of its own closes them
     * here.
     */
    public void windowClosing() {
        _modified = false;
    }
}
