// Replacement for the unavailable rma.util library class, written from its callers:
// a mutable int key for hash lookups, so a table can be probed without a new Integer each time.
package rma.util;

import java.io.Serializable;

public class RMAHashkey implements Serializable
{
    public int key;

    public RMAHashkey()
    {
    }

    public int hashCode()
    {
        return key;
    }

    public boolean equals(Object obj)
    {
        return obj instanceof RMAHashkey && ((RMAHashkey)obj).key == key;
    }

    public String toString()
    {
        return String.valueOf(key);
    }
}
