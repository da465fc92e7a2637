/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A JCheckBox whose clicks mark the enclosing panel or window modified, and that can be made read-only. */
package rma.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import rma.util.RMAUtil;

public class RmaJCheckBox extends JCheckBox implements EditableComponent
{
	private boolean _modifiable = true;
	private boolean _editable = true;

	public RmaJCheckBox()
	{
		super();
		init();
	}

	public RmaJCheckBox(String text)
	{
		super(text);
		init();
	}

	public RmaJCheckBox(String text, boolean selected)
	{
		super(text, selected);
		init();
	}

	private void init()
	{
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (_modifiable)
				{
					RMAUtil.setParentModified(RmaJCheckBox.this);
				}
			}
		});
	}

	public void setModifiable(boolean modifiable)
	{
		_modifiable = modifiable;
	}

	public boolean isModifiable()
	{
		return _modifiable;
	}

	/** A box that is not editable keeps its state: the user can't change it. */
	public void setIsEditable(boolean editable)
	{
		_editable = editable;
		setEnabled(editable);
	}

	public boolean isEditable()
	{
		return _editable;
	}

	/** Unchecks the box. */
	public void clearPerformed()
	{
		setSelected(false);
	}
}
