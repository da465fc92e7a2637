/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A DefaultTreeModel whose root is an RmaMutableTreeNode. */
package rma.awt.tree;

import javax.swing.tree.DefaultTreeModel;

public class RmaTreeModel extends DefaultTreeModel
{
	public RmaTreeModel()
	{
		super(null);
		setRoot(new RmaMutableTreeNode(this));
	}
}
