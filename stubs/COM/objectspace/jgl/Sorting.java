// Replacement for the unavailable JGL algorithm class, written from its callers:
// sorts a VectorArray in place by a BinaryPredicate (a stable sort).
package COM.objectspace.jgl;

import java.util.Collections;
import java.util.Comparator;

public class Sorting
{
    private Sorting()
    {
    }

    public static void sort(VectorArray array, final BinaryPredicate less)
    {
        Collections.sort(array._vector, new Comparator() {
            public int compare(Object a, Object b) {
                if (less.execute(a, b))
                    return -1;
                if (less.execute(b, a))
                    return 1;
                return 0;
            }
        });
    }
}
