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

	/** True for a decimal number or the start of one ("-", ".", "1e", "1.5E-"). */
	protected boolean isPartialNumber(String s)
	{
		return s.trim().matches("[-+]?[0-9]*\\.?[0-9]*([eE][-+]?[0-9]*)?");
	}
}
