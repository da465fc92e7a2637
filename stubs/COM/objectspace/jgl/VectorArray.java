// Replacement for the unavailable JGL collection class, written from its callers:
// a view of a java.util.Vector that the Sorting algorithms work on in place.
package COM.objectspace.jgl;

import java.util.Vector;

public class VectorArray
{
    final Vector _vector;

    public VectorArray(Vector vector)
    {
        _vector = vector;
    }
}
