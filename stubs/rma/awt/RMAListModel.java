/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A list and combo box model over a Vector, optionally kept sorted. */
package rma.awt;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

public class RMAListModel extends AbstractListModel implements MutableComboBoxModel
{
	private final Vector _items = new Vector();
	private boolean _sort;
	private boolean _caseInsensitive;
	private Object _selected;

	public RMAListModel(boolean sort)
	{
		_sort = sort;
	}

	public RMAListModel(boolean sort, Collection items)
	{
		this(sort);
		addAll(items);
	}

	public RMAListModel(boolean sort, Object[] items)
	{
		this(sort);
		addAll(items);
	}

	public boolean isEnableSort()
	{
		return _sort;
	}

	/** Turning sorting on sorts the items now. */
	public void setEnableSort(boolean sort)
	{
		_sort = sort;
		if (sort)
		{
			sortItems();
		}
	}

	public void setCaseInsensitiveSort(boolean caseInsensitive)
	{
		_caseInsensitive = caseInsensitive;
		if (_sort)
		{
			sortItems();
		}
	}

	private Comparator comparator()
	{
		return new Comparator()
		{
			public int compare(Object a, Object b)
			{
				if (a == null || b == null)
				{
					return a == null ? (b == null ? 0 : -1) : 1;
				}
				if (!_caseInsensitive && a instanceof Comparable && a.getClass().isInstance(b))
				{
					return ((Comparable) a).compareTo(b);
				}
				String sa = a.toString();
				String sb = b.toString();
				return _caseInsensitive ? sa.compareToIgnoreCase(sb) : sa.compareTo(sb);
			}
		};
	}

	private void sortItems()
	{
		if (_items.size() > 1)
		{
			Collections.sort(_items, comparator());
			fireContentsChanged(this, 0, _items.size() - 1);
		}
	}

	/** Where an item goes: at its sorted place, or at the end. */
	private int insertIndex(Object item)
	{
		if (!_sort)
		{
			return _items.size();
		}
		Comparator c = comparator();
		int i = 0;
		while (i < _items.size() && c.compare(_items.elementAt(i), item) <= 0)
		{
			i++;
		}
		return i;
	}

	// ListModel

	public int getSize()
	{
		return _items.size();
	}

	public Object getElementAt(int index)
	{
		return index >= 0 && index < _items.size() ? _items.elementAt(index) : null;
	}

	// ComboBoxModel

	public void setSelectedItem(Object item)
	{
		if ((_selected != null && !_selected.equals(item)) || (_selected == null && item != null))
		{
			_selected = item;
			fireContentsChanged(this, -1, -1);
		}
	}

	public Object getSelectedItem()
	{
		return _selected;
	}

	// Vector-like access

	public int size()
	{
		return _items.size();
	}

	public Object elementAt(int index)
	{
		return _items.elementAt(index);
	}

	public Object firstElement()
	{
		return _items.firstElement();
	}

	public boolean contains(Object item)
	{
		return _items.contains(item);
	}

	public int indexOf(Object item)
	{
		return _items.indexOf(item);
	}

	public void addElement(Object item)
	{
		int index = insertIndex(item);
		_items.insertElementAt(item, index);
		fireIntervalAdded(this, index, index);
		if (_selected == null && _items.size() == 1 && item != null)
		{
			// as in a combo box, the first item added becomes the selection
			setSelectedItem(item);
		}
	}

	/** Inserts at the index, or at the sorted place when sorting is on. */
	public void insertElementAt(Object item, int index)
	{
		if (_sort)
		{
			addElement(item);
			return;
		}
		_items.insertElementAt(item, index);
		fireIntervalAdded(this, index, index);
	}

	public void addAll(Collection items)
	{
		if (items == null || items.isEmpty())
		{
			return;
		}
		int first = _items.size();
		_items.addAll(items);
		if (_sort)
		{
			Collections.sort(_items, comparator());
			fireContentsChanged(this, 0, _items.size() - 1);
		}
		else
		{
			fireIntervalAdded(this, first, _items.size() - 1);
		}
	}

	public void addAll(Object[] items)
	{
		if (items != null)
		{
			Vector v = new Vector(items.length);
			for (int i = 0; i < items.length; i++)
			{
				v.addElement(items[i]);
			}
			addAll(v);
		}
	}

	/** Replaces all the items. */
	public void setAll(Collection items)
	{
		clear();
		addAll(items);
	}

	public void setAll(Object[] items)
	{
		clear();
		addAll(items);
	}

	public void removeElementAt(int index)
	{
		Object item = _items.elementAt(index);
		_items.removeElementAt(index);
		if (item == _selected)
		{
			_selected = null;
		}
		fireIntervalRemoved(this, index, index);
	}

	public void removeElement(Object item)
	{
		int index = _items.indexOf(item);
		if (index >= 0)
		{
			removeElementAt(index);
		}
	}

	public Object remove(int index)
	{
		Object item = _items.elementAt(index);
		removeElementAt(index);
		return item;
	}

	public void removeAllElements()
	{
		int size = _items.size();
		_items.removeAllElements();
		_selected = null;
		if (size > 0)
		{
			fireIntervalRemoved(this, 0, size - 1);
		}
	}

	public void clear()
	{
		removeAllElements();
	}

	/** A copy of the items. */
	public Vector getVector()
	{
		return (Vector) _items.clone();
	}

	/** A copy of the items. */
	public List getList()
	{
		return new Vector(_items);
	}
}
