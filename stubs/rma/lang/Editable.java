// Replacement for the unavailable rma.lang library interface, written from its callers:
// a component whose editing can be turned on and off.
package rma.lang;

public interface Editable
{
    void setEditable(boolean editable);
}
