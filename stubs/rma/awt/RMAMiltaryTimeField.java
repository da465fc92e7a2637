/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A text field for a 24-hour time of day, "hhmm" or "hh:mm" (0000 to 2400). */
package rma.awt;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class RMAMiltaryTimeField extends RmaJTextField
{
	public RMAMiltaryTimeField()
	{
		super(new TimeDocument(), "", 5);
	}

	/** Takes digits and one colon, at most five characters. */
	static class TimeDocument extends PlainDocument
	{
		public void insertString(int offset, String text, AttributeSet a) throws BadLocationException
		{
			if (text == null)
			{
				return;
			}
			String result = getText(0, getLength());
			result = result.substring(0, offset) + text + result.substring(offset);
			if (result.matches("[0-9]{0,2}:?[0-9]{0,2}") || result.matches("[0-9]{0,4}"))
			{
				super.insertString(offset, text, a);
			}
			else
			{
				java.awt.Toolkit.getDefaultToolkit().beep();
			}
		}
	}
}
