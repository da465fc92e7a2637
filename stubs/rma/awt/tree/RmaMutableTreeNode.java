/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A tree node that knows its model, so that it can change the tree through it. */
package rma.awt.tree;

import javax.swing.tree.DefaultMutableTreeNode;

public class RmaMutableTreeNode extends DefaultMutableTreeNode
{
	protected RmaTreeModel _treeModel;

	public RmaMutableTreeNode(RmaTreeModel treeModel)
	{
		super();
		_treeModel = treeModel;
	}

	/** Tells the model (and so the tree) that this node's look changed. */
	public void fireNodeChanged()
	{
		if (_treeModel != null)
		{
			_treeModel.nodeChanged(this);
		}
	}

	public RmaTreeModel getTreeModel()
	{
		return _treeModel;
	}
}
