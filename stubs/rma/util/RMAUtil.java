// Replacement for the unavailable rma.util library class, written from its callers:
// small Swing helpers (font text, colour chooser, always-on-top, modified flags, button search).
package rma.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;

import rma.lang.Modifiable;

public class RMAUtil
{
    /** components already cleared by the setChildrenUnmodified call running on this thread */
    private static final ThreadLocal _clearing = new ThreadLocal();

    private RMAUtil()
    {
    }

    /**
     * @return the font as Font.decode reads it back, e.g. "Dialog-BOLD-12"
     */
    public static String getFontString(Font font)
    {
        if (font == null)
            return null;
        String style;
        if (font.isBold() && font.isItalic())
            style = "BOLDITALIC";
        else if (font.isBold())
            style = "BOLD";
        else if (font.isItalic())
            style = "ITALIC";
        else
            style = "PLAIN";
        return font.getName() + "-" + style + "-" + font.getSize();
    }

    /**
     * @return the colour picked, or color when the chooser is cancelled
     */
    public static Color colorChooser(Component parent, Color color)
    {
        Color c = JColorChooser.showDialog(parent, "Select Color", color);
        return c == null ? color : c;
    }

    public static void setWindowAlwaysOnTop(Window window, boolean onTop)
    {
        if (window != null)
            window.setAlwaysOnTop(onTop);
    }

    /**
     * Marks every Modifiable container above c, up to its window, as modified.
     */
    public static void setParentModified(Component c)
    {
        if (c == null || c instanceof Window)
            return;
        for (Container p = c.getParent(); p != null; p = p.getParent()) {
            if (p instanceof Modifiable)
                ((Modifiable)p).setModified(true);
            if (p instanceof Window)
                break;
        }
    }

    /**
     * Marks every Modifiable component inside c as not modified.
     */
    public static void setChildrenUnmodified(Container c)
    {
        Map done = (Map)_clearing.get();
        boolean outer = done == null;
        if (outer) {
            done = new IdentityHashMap();
            _clearing.set(done);
        }
        try {
            done.put(c, c);
            clearChildren(c, done);
        } finally {
            if (outer)
                _clearing.remove();
        }
    }

    private static void clearChildren(Container c, Map done)
    {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            Component child = children[i];
            if (done.containsKey(child))
                continue;
            done.put(child, child);
            if (child instanceof Modifiable)
                ((Modifiable)child).setModified(false);
            if (child instanceof Container)
                clearChildren((Container)child, done);
        }
    }

    /**
     * @return the first button inside c of class cls whose text is text, or null
     */
    public static AbstractButton findButtonFromText(Class cls, String text, Container c)
    {
        if (c == null)
            return null;
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            Component child = children[i];
            if (cls.isInstance(child) && child instanceof AbstractButton
                && text.equals(((AbstractButton)child).getText()))
                return (AbstractButton)child;
            if (child instanceof Container) {
                AbstractButton b = findButtonFromText(cls, text, (Container)child);
                if (b != null)
                    return b;
            }
        }
        return null;
    }
}
