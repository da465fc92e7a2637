/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A JTree over an RmaTreeModel. */
package rma.awt.tree;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

public class RmaJTree extends JTree
{
	public RmaJTree(TreeModel model)
	{
		super(model);
	}
}
