/*
 * Shares Font objects so that equal name, style and size requests return one cached instance.
 */
package hec.gfx2d;

import java.awt.Font;
import java.util.Hashtable;

/**
 * Font implementation
 */
public class G2dFont {

	static Hashtable _fontTable = new Hashtable();

	/**
	 * Return a new or cached font
	 */
	public static Font newFont(String name, int style, int size) {
		// Key joins the three values as text, e.g. "Serif", 1, 12 gives "Serif112".
		String fname = name + Integer.toString(style) + Integer.toString(size);
		Font f = (Font) _fontTable.get(fname);
		if (f == null) {
			f = new Font(name, style, size);
			if (f != null)
				_fontTable.put(fname, f);
		}
		return f;
	}
}
