/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A text document that only takes text forming a decimal number (a partly typed one included). */
package rma.awt;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class DecimalNumberDocument extends PlainDocument
{
	public DecimalNumberDocument()
	{
		super();
	}

	public DecimalNumberDocument(Content content)
	{
		super(content);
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
		if (isPartialNumber(result))
		{
			super.insertString(offset, text, attributes);
		}
		else
		{
			java.awt.Toolkit.getDefaultToolkit().beep();
		}
	}

	/** Swing replaces a selection by a remove and an insert: when the insert is refused, the removed text is put back. */
	public void replace(int offset, int length, String text, AttributeSet attributes)
		throws BadLocationException
	{
		String removed = getText(offset, length);
		int kept = getLength() - length;
		super.replace(offset, length, text, attributes);
		if (length > 0 && text != null && text.length() > 0 && getLength() == kept)
		{
			insertString(offset, removed, attributes);
		}
	}

	/** True for a decimal number or the start of one ("-", ".", "1e", "1.5E-"). */
	protected boolean isPartialNumber(String s)
	{
		return s.trim().matches("[-+]?[0-9]*\\.?[0-9]*([eE][-+]?[0-9]*)?");
	}
}
