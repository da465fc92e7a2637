// Replacement for the unavailable JGL collection class, written from its callers:
// a growable array of objects.
package COM.objectspace.jgl;

import java.io.Serializable;
import java.util.ArrayList;

public class Array implements Serializable
{
    private final ArrayList _items = new ArrayList();

    public Array()
    {
    }

    public void add(Object obj)
    {
        _items.add(obj);
    }

    public Object at(int index)
    {
        return _items.get(index);
    }

    public int size()
    {
        return _items.size();
    }
}
