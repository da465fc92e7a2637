// Replacement for the unavailable rma.util library class, written from its callers:
// a map whose values are held through soft references, so memory pressure may drop them.
package rma.util;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SoftHashMap
{
    private final HashMap _map = new HashMap();

    public SoftHashMap()
    {
    }

    public synchronized Object get(Object key)
    {
        SoftReference ref = (SoftReference)_map.get(key);
        if (ref == null)
            return null;
        Object value = ref.get();
        if (value == null)
            _map.remove(key);
        return value;
    }

    public synchronized Object put(Object key, Object value)
    {
        SoftReference old = (SoftReference)_map.put(key, new SoftReference(value));
        return old == null ? null : old.get();
    }

    public synchronized Object remove(Object key)
    {
        SoftReference old = (SoftReference)_map.remove(key);
        return old == null ? null : old.get();
    }
}
