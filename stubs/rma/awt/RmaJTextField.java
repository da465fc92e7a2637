/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A JTextField that reports user edits as a modification, can trim its text and limit its length. */
package rma.awt;

import javax.swing.JTextField;
import javax.swing.text.Document;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

public class RmaJTextField extends JTextField implements RmaDocumentWatcher.Owner, EditableComponent, Modifiable
{
	private RmaDocumentWatcher _watcher;
	private boolean _modified;
	private boolean _modifiable = true;
	private boolean _trimWhiteSpace;
	private int _maxLength;

	public RmaJTextField()
	{
		this(null, null, 0);
	}

	public RmaJTextField(int columns)
	{
		this(null, null, columns);
	}

	public RmaJTextField(String text)
	{
		this(null, text, 0);
	}

	public RmaJTextField(String text, int columns)
	{
		this(null, text, columns);
	}

	public RmaJTextField(Document doc, String text, int columns)
	{
		super(doc, text, columns);
		watcher().watch(getDocument());
	}

	private RmaDocumentWatcher watcher()
	{
		// setDocument runs from the JTextField constructor, before the fields are set
		if (_watcher == null)
		{
			_watcher = new RmaDocumentWatcher(this);
		}
		return _watcher;
	}

	public void setDocument(Document doc)
	{
		super.setDocument(doc);
		watcher().watch(doc);
		if (_maxLength > 0)
		{
			RmaDocumentWatcher.setMaxLength(doc, _maxLength);
		}
	}

	/** Sets the text without counting it as a user's change. */
	public void setText(String text)
	{
		watcher().beginQuiet();
		try
		{
			super.setText(text);
		}
		finally
		{
			watcher().endQuiet();
		}
	}

	/** The text, trimmed when setTrimWhiteSpace(true) was called. */
	public String getText()
	{
		String text = super.getText();
		if (_trimWhiteSpace && text != null)
		{
			text = text.trim();
		}
		return text;
	}

	public void setTrimWhiteSpace(boolean trim)
	{
		_trimWhiteSpace = trim;
	}

	public void setMaxLength(int maxLength)
	{
		_maxLength = maxLength;
		RmaDocumentWatcher.setMaxLength(getDocument(), maxLength);
	}

	public int getMaxLength()
	{
		return _maxLength;
	}

	public void setModifiable(boolean modifiable)
	{
		_modifiable = modifiable;
	}

	public boolean isModifiable()
	{
		return _modifiable;
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
	}

	/** Makes the field editable or read-only. */
	public void setIsEditable(boolean editable)
	{
		setEditable(editable);
	}

	/** Empties the field. */
	public void clearPerformed()
	{
		setText("");
	}

	public void documentEdited()
	{
		if (_modifiable)
		{
			_modified = true;
			RMAUtil.setParentModified(this);
		}
	}
}
