/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * Watches a text component's document and reports the user's edits as a modification. */
package rma.awt;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

class RmaDocumentWatcher implements DocumentListener
{
	/** Told of an edit that was not made by setText. */
	interface Owner
	{
		void documentEdited();
	}

	private final Owner _owner;
	private Document _document;
	private int _quiet;

	RmaDocumentWatcher(Owner owner)
	{
		_owner = owner;
	}

	void watch(Document doc)
	{
		if (_document != null)
		{
			_document.removeDocumentListener(this);
		}
		_document = doc;
		if (doc != null)
		{
			doc.addDocumentListener(this);
		}
	}

	/** Edits between beginQuiet and endQuiet are not reported. */
	void beginQuiet()
	{
		_quiet++;
	}

	void endQuiet()
	{
		_quiet--;
	}

	public void insertUpdate(DocumentEvent e)
	{
		changed();
	}

	public void removeUpdate(DocumentEvent e)
	{
		changed();
	}

	public void changedUpdate(DocumentEvent e)
	{
	}

	private void changed()
	{
		if (_quiet == 0)
		{
			_owner.documentEdited();
		}
	}

	/** Limits the document to the given number of characters (0 or less: no limit). */
	static void setMaxLength(Document doc, final int maxLength)
	{
		if (!(doc instanceof AbstractDocument))
		{
			return;
		}
		if (maxLength <= 0)
		{
			((AbstractDocument) doc).setDocumentFilter(null);
			return;
		}
		((AbstractDocument) doc).setDocumentFilter(new DocumentFilter()
		{
			public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
				throws BadLocationException
			{
				replace(fb, offset, 0, text, attr);
			}

			public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
				throws BadLocationException
			{
				int room = maxLength - (fb.getDocument().getLength() - length);
				if (text != null && text.length() > room)
				{
					text = room > 0 ? text.substring(0, room) : "";
				}
				fb.replace(offset, length, text, attrs);
			}
		});
	}
}
