/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A JList (by default over an RMAListModel) with a modified flag. */
package rma.awt;

import javax.swing.JList;
import javax.swing.ListModel;

import rma.lang.Modifiable;

public class RMAJList extends JList implements EditableComponent, Modifiable
{
	private boolean _modified;

	public RMAJList()
	{
		super(new RMAListModel(false));
	}

	public RMAJList(ListModel model)
	{
		super(model);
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
		setEnabled(editable);
	}

	/** Empties the list when its model is an RMAListModel. */
	public void clearPerformed()
	{
		clearSelection();
		if (getModel() instanceof RMAListModel)
		{
			((RMAListModel) getModel()).clear();
		}
	}
}
