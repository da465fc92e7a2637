// Replacement for an unavailable library class, written for this project from its callers:
// the named colour palette and the "name,colour,..." settings strings.
package hec.heclib.util;

import java.awt.Color;
import java.util.StringTokenizer;
import java.util.Vector;

public class ColorBase
{
	private static final String[] NAMES = {"Black", "White", "Red", "Green", "Blue", "Yellow",
			"Orange", "Cyan", "Magenta", "Pink", "Gray", "LightGray", "DarkGray", "DarkRed",
			"DarkGreen", "DarkBlue", "DarkYellow", "DarkOrange", "DarkCyan", "DarkMagenta",
			"LightRed", "LightGreen", "LightBlue", "Brown", "Purple"};
	private static final Color[] COLORS = {Color.black, Color.white, Color.red, Color.green,
			Color.blue, Color.yellow, Color.orange, Color.cyan, Color.magenta, Color.pink,
			Color.gray, Color.lightGray, Color.darkGray, new Color(139, 0, 0), new Color(0, 100, 0),
			new Color(0, 0, 139), new Color(204, 204, 0), new Color(255, 140, 0),
			new Color(0, 139, 139), new Color(139, 0, 139), new Color(255, 102, 102),
			new Color(144, 238, 144), new Color(173, 216, 230), new Color(139, 69, 19),
			new Color(128, 0, 128)};

	public static String[] getColorNames()
	{
		return NAMES.clone();
	}

	public static Color[] getColorValues()
	{
		return COLORS.clone();
	}

	/** The palette colour of a name (case and blanks ignored), or null. */
	public static Color getColorFromName(String name)
	{
		if (name == null)
			return null;
		String n = name.trim().replaceAll(" ", "");
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equalsIgnoreCase(n))
				return COLORS[i];
		}
		return null;
	}

	public static int getColorIndex(Color color)
	{
		for (int i = 0; i < COLORS.length; i++) {
			if (COLORS[i].equals(color))
				return i;
		}
		return -1;
	}

	public static String getNameFromIndex(int index)
	{
		if (index < 0 || index >= NAMES.length)
			return null;
		return NAMES[index];
	}

	public static String getNameFromColor(Color color)
	{
		return getNameFromIndex(getColorIndex(color));
	}

	/**
	 * Splits a comma separated settings string. With numericNames false it holds name,colour
	 * pairs; with true, colour names and threshold values in any order. Names go into names
	 * (as Strings), colours into colors.
	 */
	public static void parseSettingsString(String settings, Vector names, Vector colors, boolean numericNames)
	{
		if (settings == null)
			return;
		StringTokenizer st = new StringTokenizer(settings, ",");
		int i = 0;
		while (st.hasMoreTokens()) {
			String token = st.nextToken().trim();
			if (numericNames) {
				Color c = getColorFromName(token);
				if (c != null)
					colors.addElement(c);
				else
					names.addElement(token);
			}
			else if (i % 2 == 0) {
				names.addElement(token);
			}
			else {
				Color c = getColorFromName(token);
				colors.addElement(c != null ? c : Color.black);
			}
			i++;
		}
	}
}
