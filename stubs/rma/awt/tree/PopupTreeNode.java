/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A tree node with its own right-click menu. */
package rma.awt.tree;

import javax.swing.JPopupMenu;

public interface PopupTreeNode
{
	JPopupMenu getPopupMenu();
}
