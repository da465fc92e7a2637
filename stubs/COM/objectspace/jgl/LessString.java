// Replacement for the unavailable JGL predicate, written from its callers:
// orders objects by their toString() text.
package COM.objectspace.jgl;

public class LessString implements BinaryPredicate
{
    public LessString()
    {
    }

    public boolean execute(Object first, Object second)
    {
        return String.valueOf(first).compareTo(String.valueOf(second)) < 0;
    }
}
