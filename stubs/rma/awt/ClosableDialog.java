/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A dialog that can be asked to close itself (saving or asking first when modified). */
package rma.awt;

public interface ClosableDialog
{
	boolean closeDialog();
}
