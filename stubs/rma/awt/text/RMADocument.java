/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A plain text document that refuses control characters (text pasted with line breaks becomes one line). */
package rma.awt.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class RMADocument extends PlainDocument
{
	public RMADocument()
	{
		super();
	}

	public void insertString(int offset, String text, AttributeSet a) throws BadLocationException
	{
		if (text == null)
		{
			return;
		}
		String cleaned = filter(text.replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ').replace('\t', ' '));
		if (cleaned.length() > 0)
		{
			super.insertString(offset, cleaned, a);
		}
	}

	/** The text the document takes in place of the given text ("" refuses it); subclasses narrow it. */
	protected String filter(String text)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (!Character.isISOControl(c))
			{
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** Drops the characters found in the bad list, beeping when any were dropped. */
	static String drop(String text, String bad)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (bad.indexOf(c) < 0 && !Character.isISOControl(c))
			{
				sb.append(c);
			}
		}
		if (sb.length() != text.length())
		{
			java.awt.Toolkit.getDefaultToolkit().beep();
		}
		return sb.toString();
	}
}
