/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * Combo box model of the items of one set that are not in an "already used" set, plus the selection. */
package rma.awt;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class PruningComboBoxModel extends AbstractListModel implements ComboBoxModel
{
	private final Collection _pruned;
	private final Collection _all;
	private Object _selected;

	public PruningComboBoxModel(Collection pruned, Collection all)
	{
		_pruned = pruned;
		_all = all;
	}

	private Vector items()
	{
		Vector v = new Vector();
		for (Iterator it = _all.iterator(); it.hasNext();)
		{
			Object item = it.next();
			if (!_pruned.contains(item) || item.equals(_selected))
			{
				v.addElement(item);
			}
		}
		return v;
	}

	public int getSize()
	{
		return items().size();
	}

	public Object getElementAt(int index)
	{
		Vector v = items();
		return index >= 0 && index < v.size() ? v.elementAt(index) : null;
	}

	public void setSelectedItem(Object item)
	{
		_selected = item;
		fireContentsChanged(this, -1, -1);
	}

	public Object getSelectedItem()
	{
		return _selected;
	}
}
