// Replacement for the unavailable rma.lang library interface, written from its callers:
// an object that tracks whether it has unsaved changes.
package rma.lang;

public interface Modifiable
{
    boolean isModified();

    void setModified(boolean modified);
}
