// Replacement for the unavailable rma.text library class, written from its callers:
// converts between colours and their names ("red", "darkGray") or "r,g,b" text.
package rma.text;

import java.awt.Color;

import rma.util.RMAIO;

public class ColorFormatter
{
    private static final String[] NAMES = {"black", "blue", "cyan", "darkGray", "gray", "green",
        "lightGray", "magenta", "orange", "pink", "red", "white", "yellow"};
    private static final Color[] COLORS = {Color.black, Color.blue, Color.cyan, Color.darkGray,
        Color.gray, Color.green, Color.lightGray, Color.magenta, Color.orange, Color.pink,
        Color.red, Color.white, Color.yellow};

    private ColorFormatter()
    {
    }

    /**
     * @return the colour of a name (case and spaces ignored), "r,g,b" or "#rrggbb" text;
     *         null when it is none of these
     */
    public static Color colorForName(String name)
    {
        if (name == null)
            return null;
        String n = name.replace(" ", "").replace("_", "");
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equalsIgnoreCase(n))
                return COLORS[i];
        }
        if (n.equalsIgnoreCase("grey"))
            return Color.gray;
        return RMAIO.parseColorString(name);
    }

    /**
     * @return the name of a named colour, else its "r,g,b" text
     */
    public static String nameForColor(Color color)
    {
        if (color == null)
            return null;
        for (int i = 0; i < COLORS.length; i++) {
            if (COLORS[i].equals(color))
                return NAMES[i];
        }
        return RMAIO.getRGBString(color);
    }
}
