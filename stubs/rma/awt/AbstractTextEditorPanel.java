/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A text editing panel with File (Save, Close) and Edit menus; subclasses save the text. */
package rma.awt;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import rma.awt.event.ReflectMultiListener;

public abstract class AbstractTextEditorPanel extends DefaultJPanel
{
	protected RmaJTextArea _txtArea = new RmaJTextArea();
	protected ReflectMultiListener _listener = new ReflectMultiListener();
	private JMenuItem _saveItem;

	public AbstractTextEditorPanel()
	{
		super(new BorderLayout());
		add(_txtArea, BorderLayout.CENTER);
	}

	/** Writes the text; true when saved. */
	public abstract boolean saveAction();

	/** Whether createMenus builds a menu bar for the window. */
	protected boolean canCreateMenus()
	{
		return false;
	}

	/** Builds File and Edit menus and puts them on the window that holds the panel. */
	public JMenuBar createMenus()
	{
		JMenuBar mbar = new JMenuBar();
		if (!canCreateMenus())
		{
			return mbar;
		}
		JMenu file = new JMenu("File");
		file.setMnemonic('F');
		_saveItem = new JMenuItem("Save", KeyEvent.VK_S);
		_saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_DOWN_MASK));
		_saveItem.addActionListener(_listener.add(this, _saveItem, "saveMenuAction"));
		_saveItem.setEnabled(_txtArea.isEditable());
		file.add(_saveItem);
		file.addSeparator();
		JMenuItem close = new JMenuItem("Close", KeyEvent.VK_C);
		close.addActionListener(_listener.add(this, close, "closeAction"));
		file.add(close);
		mbar.add(file);

		JMenu edit = new JMenu("Edit");
		edit.setMnemonic('E');
		JMenuItem item = new JMenuItem("Cut", KeyEvent.VK_T);
		item.addActionListener(_listener.add(_txtArea, item, "cut"));
		edit.add(item);
		item = new JMenuItem("Copy", KeyEvent.VK_C);
		item.addActionListener(_listener.add(_txtArea, item, "copy"));
		edit.add(item);
		item = new JMenuItem("Paste", KeyEvent.VK_P);
		item.addActionListener(_listener.add(_txtArea, item, "paste"));
		edit.add(item);
		edit.addSeparator();
		item = new JMenuItem("Select All", KeyEvent.VK_A);
		item.addActionListener(_listener.add(_txtArea, item, "selectAll"));
		edit.add(item);
		mbar.add(edit);

		Window w = SwingUtilities.getWindowAncestor(this);
		if (w instanceof JFrame)
		{
			((JFrame) w).setJMenuBar(mbar);
		}
		else if (w instanceof JDialog)
		{
			((JDialog) w).setJMenuBar(mbar);
		}
		return mbar;
	}

	/** Saves, and clears the modified flag when the save worked. */
	public void saveMenuAction()
	{
		if (saveAction())
		{
			setModified(false);
		}
	}

	/** Closes the window, first offering to save a modified text. */
	public void closeAction()
	{
		if (isModified() && _txtArea.isEditable())
		{
			int answer = JOptionPane.showConfirmDialog(this, "Save changes?", "Close",
				JOptionPane.YES_NO_CANCEL_OPTION);
			if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION)
			{
				return;
			}
			if (answer == JOptionPane.YES_OPTION && !saveAction())
			{
				return;
			}
		}
		setModified(false);
		Window w = SwingUtilities.getWindowAncestor(this);
		if (w != null)
		{
			w.setVisible(false);
			w.dispose();
		}
	}

	public void setEditable(boolean editable)
	{
		_txtArea.setEditable(editable);
		if (_saveItem != null)
		{
			_saveItem.setEnabled(editable);
		}
	}

	public boolean isEditable()
	{
		return _txtArea.isEditable();
	}

	/** Sets the text (not counted as a change) and goes to its start. */
	public void setText(String text)
	{
		_txtArea.setText(text);
		_txtArea.setCaretPosition(0);
		setModified(false);
	}

	public String getText()
	{
		return _txtArea.getText();
	}
}
