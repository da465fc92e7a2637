/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * Converts colours to and from the text form kept in the project's property files ("r,g,b"). */
package rma.awt;

import java.awt.Color;
import java.util.StringTokenizer;

public class RmaColor
{
	private static final String[] NAMES = {"black", "blue", "cyan", "darkgray", "gray", "green",
		"lightgray", "magenta", "orange", "pink", "red", "white", "yellow"};
	private static final Color[] COLORS = {Color.black, Color.blue, Color.cyan, Color.darkGray,
		Color.gray, Color.green, Color.lightGray, Color.magenta, Color.orange, Color.pink,
		Color.red, Color.white, Color.yellow};

	private RmaColor()
	{
	}

	/** "r,g,b", or "r,g,b,a" when the colour is not opaque; null for a null colour. */
	public static String color2String(Color color)
	{
		if (color == null)
		{
			return null;
		}
		String s = color.getRed() + "," + color.getGreen() + "," + color.getBlue();
		if (color.getAlpha() != 255)
		{
			s += "," + color.getAlpha();
		}
		return s;
	}

	/**
	 * Reads "r,g,b[,a]" (commas or blanks), a colour name (black, red, ...), "#rrggbb",
	 * "0xrrggbb" or a decimal RGB number. Returns null when the text is none of these.
	 */
	public static Color parseColorString(String text)
	{
		if (text == null)
		{
			return null;
		}
		String s = text.trim();
		if (s.length() == 0)
		{
			return null;
		}
		for (int i = 0; i < NAMES.length; i++)
		{
			if (NAMES[i].equalsIgnoreCase(s.replace(" ", "").replace("_", "")))
			{
				return COLORS[i];
			}
		}
		try
		{
			if (s.startsWith("#"))
			{
				return new Color(Integer.parseInt(s.substring(1), 16));
			}
			if (s.startsWith("0x") || s.startsWith("0X"))
			{
				return new Color(Integer.parseInt(s.substring(2), 16));
			}
			StringTokenizer st = new StringTokenizer(s, ", \t;");
			int n = st.countTokens();
			if (n == 1)
			{
				return new Color(Integer.parseInt(s));
			}
			if (n == 3 || n == 4)
			{
				int r = Integer.parseInt(st.nextToken().trim());
				int g = Integer.parseInt(st.nextToken().trim());
				int b = Integer.parseInt(st.nextToken().trim());
				int a = n == 4 ? Integer.parseInt(st.nextToken().trim()) : 255;
				return new Color(r, g, b, a);
			}
		}
		catch (IllegalArgumentException e)
		{
			// not a colour
		}
		return null;
	}
}
