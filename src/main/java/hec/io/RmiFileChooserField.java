package hec.io;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A text field for a file path with a "..." button (drawn by
 * BasicRmiFileChooserFieldUI) that opens an RmiFileDialog at the default path,
 * showing the files the filters match, and puts the chosen path in the field.
 */
public class RmiFileChooserField extends JTextField
{
	private String _defaultPath;
	private Vector _filters;

	public RmiFileChooserField()
	{
		super();
	}

	public void updateUI()
	{
		setUI(BasicRmiFileChooserFieldUI.createUI(this));
	}

	/**
	 * The directory the file dialog starts in when the field is empty.
	 */
	public void setDefaultPath(String path)
	{
		_defaultPath = path;
	}

	/**
	 * The file masks (such as "*.dbf") the file dialog shows.
	 */
	public void setFilters(Vector filters)
	{
		_filters = filters;
	}

	/**
	 * Opens the file dialog; the path chosen replaces the text of the field.
	 */
	public void displayFileChooserDialog()
	{
		String startDir = _defaultPath;
		String text = getText();
		if (text != null && text.trim().length() > 0)
		{
			int idx = Math.max(text.lastIndexOf('/'), text.lastIndexOf('\\'));
			if (idx > 0)
				startDir = text.substring(0, idx);
		}
		Vector filters = _filters == null ? new Vector() : _filters;
		Window owner = SwingUtilities.getWindowAncestor(this);
		RmiFileDialog dialog;
		if (owner instanceof Dialog)
			dialog = new RmiFileDialog((Dialog) owner, true, startDir, filters);
		else
			dialog = new RmiFileDialog((Frame) (owner instanceof Frame ? owner : null), true, startDir, filters);
		dialog.setOpenTitle();
		dialog.setVisible(true);
		if (dialog.isCanceled())
			return;
		Identifier id = dialog.getIdentifier();
		if (id == null)
			return;
		setText(id.getPath());
	}
}
