package hec.client;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Builds the popup menu of an object on the map of a client mode. Each item carries the object's
 * name as its component name, so the listener knows which object the action applies to.
 */
public class ModePopupMenuFactory {
    /** The items of an object's popup menu, in order; null marks a separator. */
    public static final String[] ITEMS = { "Properties...", "Icon Legend", null, "Move",
            "Copy", "Paste", null, "Delete" };

    /**
     * @param name the name of the object, set as every item's component name
     * @param mode the mode whose map shows the object
     * @param obj the object
     * @param listener told when an item is chosen
     */
    public static JPopupMenu buildPopupMenu(String name, ClientMode mode, Object obj,
            ActionListener listener) {
        JPopupMenu menu = new JPopupMenu(name);
        for (int i = 0; i < ITEMS.length; i++) {
            if (ITEMS[i] == null) {
                menu.addSeparator();
                continue;
            }
            JMenuItem item = new JMenuItem(ITEMS[i]);
            item.setName(name);
            item.addActionListener(listener);
            menu.add(item);
        }
        return menu;
    }
}
