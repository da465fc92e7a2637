/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A text document with insert and overwrite modes, switched by the Insert key. */
package rma.awt.text;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;

import rma.awt.event.InsertModeChangedListener;

public class ToggleInsertDocument extends PlainDocument implements KeyListener
{
	private boolean _insertMode = true;
	private final Vector _listeners = new Vector();

	public ToggleInsertDocument()
	{
		super();
	}

	public boolean isInsertMode()
	{
		return _insertMode;
	}

	public void setInsertMode(boolean insert)
	{
		if (_insertMode == insert)
		{
			return;
		}
		_insertMode = insert;
		Vector listeners = (Vector) _listeners.clone();
		for (int i = 0; i < listeners.size(); i++)
		{
			((InsertModeChangedListener) listeners.elementAt(i)).insertModeChanged(this, insert);
		}
	}

	public void addInsertModeChangedListener(InsertModeChangedListener l)
	{
		if (!_listeners.contains(l))
		{
			_listeners.addElement(l);
		}
	}

	public void removeInsertModeChangedListener(InsertModeChangedListener l)
	{
		_listeners.removeElement(l);
	}

	/** In overwrite mode typed text replaces the characters after it, up to the end of the line. */
	public void insertString(int offset, String text, AttributeSet a) throws BadLocationException
	{
		if (!_insertMode && text != null && text.length() > 0 && text.indexOf('\n') < 0)
		{
			Element line = getDefaultRootElement().getElement(getDefaultRootElement().getElementIndex(offset));
			int lineEnd = line.getEndOffset() - 1;
			int n = Math.min(text.length(), Math.max(0, lineEnd - offset));
			if (n > 0)
			{
				remove(offset, n);
			}
		}
		super.insertString(offset, text, a);
	}

	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_INSERT && e.getModifiersEx() == 0)
		{
			setInsertMode(!_insertMode);
		}
	}

	public void keyReleased(KeyEvent e)
	{
	}

	public void keyTyped(KeyEvent e)
	{
	}
}
