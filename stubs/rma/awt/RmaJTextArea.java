/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A JTextArea that reports user edits as a modification. */
package rma.awt;

import javax.swing.JTextArea;
import javax.swing.text.Document;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

public class RmaJTextArea extends JTextArea implements RmaDocumentWatcher.Owner, EditableComponent, Modifiable
{
	private RmaDocumentWatcher _watcher;
	private boolean _modified;
	private boolean _modifiable = true;

	public RmaJTextArea()
	{
		this(null, 0, 0);
	}

	public RmaJTextArea(String text)
	{
		this(text, 0, 0);
	}

	public RmaJTextArea(int rows, int columns)
	{
		this(null, rows, columns);
	}

	public RmaJTextArea(String text, int rows, int columns)
	{
		super(text, rows, columns);
		watcher().watch(getDocument());
	}

	private RmaDocumentWatcher watcher()
	{
		// setDocument runs from the JTextArea constructor, before the fields are set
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

	public void setModifiable(boolean modifiable)
	{
		_modifiable = modifiable;
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
	}

	public void setIsEditable(boolean editable)
	{
		setEditable(editable);
	}

	/** Empties the area. */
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
