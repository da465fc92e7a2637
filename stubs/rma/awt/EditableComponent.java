/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A component that can be made editable or read-only. */
package rma.awt;

public interface EditableComponent
{
	void setIsEditable(boolean editable);
}
