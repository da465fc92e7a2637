// Replacement for the unavailable JGL interface, written from its callers:
// an ordering test of two objects, as Sorting.sort takes it.
package COM.objectspace.jgl;

public interface BinaryPredicate
{
    /**
     * @return true when first goes before second
     */
    boolean execute(Object first, Object second);
}
