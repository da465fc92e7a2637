/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A document for one part of a DSS pathname: no slashes (they separate the parts), at most 64 characters. */
package rma.awt.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class DssPathnamePartDocument extends RMADocument
{
	public static final int MAX_LENGTH = 64;

	public DssPathnamePartDocument()
	{
		super();
	}

	protected String filter(String text)
	{
		return drop(text, "/");
	}

	public void insertString(int offset, String text, AttributeSet a) throws BadLocationException
	{
		if (text != null && getLength() + text.length() > MAX_LENGTH)
		{
			int room = MAX_LENGTH - getLength();
			if (room <= 0)
			{
				java.awt.Toolkit.getDefaultToolkit().beep();
				return;
			}
			text = text.substring(0, room);
		}
		super.insertString(offset, text, a);
	}
}
