// Replacement for the unavailable rma.util library class, written from its callers:
// a most-recently-used list that keeps at most a fixed number of entries.
package rma.util;

import java.util.ArrayList;

public class PruningList
{
    private final ArrayList _list = new ArrayList();
    private final int _maxSize;

    public PruningList(int maxSize)
    {
        _maxSize = Math.max(1, maxSize);
    }

    /**
     * Puts obj at the top of the list (moving it there when it is already held).
     * @return the entry pruned from the bottom to keep the size limit, or null
     */
    public Object add(Object obj)
    {
        _list.remove(obj);
        _list.add(0, obj);
        if (_list.size() > _maxSize)
            return _list.remove(_list.size() - 1);
        return null;
    }

    public Object get(int index)
    {
        return _list.get(index);
    }

    public int size()
    {
        return _list.size();
    }

    public void clear()
    {
        _list.clear();
    }
}
