package hec.client;

import hec.lang.NamedType;
import hec.map.LocalPt;

/**
 * Shows the popup menu for objects picked on the map.
 */
public interface PopupMenuHandler {
    /**
     * Shows the popup menu for the objects at the point; false when there is none for them.
     */
    public boolean objectPopupMenu(NamedType[] objs, LocalPt pt);
}
