/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A text document that only takes an optionally signed whole number, up to a set length. */
package rma.awt;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class IntegerDocument extends PlainDocument
{
	private int _length;

	public IntegerDocument()
	{
		super();
	}

	/** The most characters the document holds (0 or less: no limit). */
	public void setLength(int length)
	{
		_length = length;
	}

	public int getMaxLength()
	{
		return _length;
	}

	public void insertString(int offset, String text, AttributeSet attributes)
		throws BadLocationException
	{
		if (text == null || text.length() == 0)
		{
			return;
		}
		String current = getText(0, getLength());
		String result = current.substring(0, offset) + text + current.substring(offset);
		if (!result.matches("[-+]?[0-9]*") || (_length > 0 && result.length() > _length))
		{
			java.awt.Toolkit.getDefaultToolkit().beep();
			return;
		}
		super.insertString(offset, text, attributes);
	}
}
