/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A tree node drawn with a check box. */
package rma.awt.tree;

public interface CheckBoxNode
{
	boolean isSelected();

	void setSelected(boolean selected);

	/** How selecting the node affects its relatives (0: only this node). */
	int getSelectionMode();
}
