/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * Tree mouse handling: a click on a node's box checks it, a right click opens a PopupTreeNode's menu. */
package rma.awt.tree;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import rma.awt.event.NodeSelectedListener;

public class NodeSelectionListener extends MouseAdapter
{
	protected JTree _tree;
	private final Vector _listeners = new Vector();

	public NodeSelectionListener(JTree tree)
	{
		_tree = tree;
	}

	public void addNodeSelectedListener(NodeSelectedListener l)
	{
		if (!_listeners.contains(l))
		{
			_listeners.addElement(l);
		}
	}

	public void removeNodeSelectedListener(NodeSelectedListener l)
	{
		_listeners.removeElement(l);
	}

	public void mousePressed(MouseEvent e)
	{
		TreePath path = _tree.getPathForLocation(e.getX(), e.getY());
		if (path == null)
		{
			return;
		}
		Object node = path.getLastPathComponent();
		if (e.isPopupTrigger())
		{
			showPopup(e, path, node);
			return;
		}
		if (node instanceof CheckBoxNode && onCheckBox(path, e.getX()))
		{
			CheckBoxNode cb = (CheckBoxNode) node;
			cb.setSelected(!cb.isSelected());
			if (_tree.getModel() instanceof DefaultTreeModel && node instanceof TreeNode)
			{
				((DefaultTreeModel) _tree.getModel()).nodeChanged((TreeNode) node);
			}
			_tree.repaint();
			fireNodeSelected(cb);
		}
	}

	public void mouseReleased(MouseEvent e)
	{
		if (e.isPopupTrigger())
		{
			TreePath path = _tree.getPathForLocation(e.getX(), e.getY());
			if (path != null)
			{
				showPopup(e, path, path.getLastPathComponent());
			}
		}
	}

	/** True when x falls on the check box at the left of the node's row. */
	private boolean onCheckBox(TreePath path, int x)
	{
		Rectangle r = _tree.getPathBounds(path);
		return r != null && x >= r.x && x < r.x + CheckBoxTreeRenderer.checkBoxWidth();
	}

	private void showPopup(MouseEvent e, TreePath path, Object node)
	{
		if (node instanceof PopupTreeNode)
		{
			_tree.setSelectionPath(path);
			JPopupMenu menu = ((PopupTreeNode) node).getPopupMenu();
			if (menu != null)
			{
				menu.show(_tree, e.getX(), e.getY());
			}
		}
	}

	protected void fireNodeSelected(CheckBoxNode node)
	{
		Vector listeners = (Vector) _listeners.clone();
		for (int i = 0; i < listeners.size(); i++)
		{
			((NodeSelectedListener) listeners.elementAt(i)).nodeSelected(node);
		}
	}
}
