package hec.map;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text field document taking only the digits of a non-negative whole number, such as a map
 * scale. Other characters typed or pasted are dropped.
 */
public class IntegerDocument2 extends PlainDocument
{
	public IntegerDocument2()
	{
	}

	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
	{
		if (str == null)
			return;
		StringBuffer digits = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (Character.isDigit(c))
				digits.append(c);
		}
		if (digits.length() > 0)
			super.insertString(offs, digits.toString(), a);
	}
}
