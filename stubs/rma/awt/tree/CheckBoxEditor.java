/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * Tree cell editor for check box nodes: a click toggles the node and ends the edit. */
package rma.awt.tree;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTree;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

public class CheckBoxEditor extends AbstractCellEditor implements TreeCellEditor
{
	private final CheckBoxTreeRenderer _renderer = new CheckBoxTreeRenderer();
	private CheckBoxNode _node;

	public CheckBoxEditor()
	{
		_renderer._checkBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (_node != null)
				{
					_node.setSelected(_renderer._checkBox.isSelected());
				}
				stopCellEditing();
			}
		});
	}

	/** Only check box nodes are edited. */
	public boolean isCellEditable(EventObject e)
	{
		if (e instanceof MouseEvent && e.getSource() instanceof JTree)
		{
			MouseEvent me = (MouseEvent) e;
			TreePath path = ((JTree) me.getSource()).getPathForLocation(me.getX(), me.getY());
			return path != null && path.getLastPathComponent() instanceof CheckBoxNode;
		}
		return false;
	}

	public Object getCellEditorValue()
	{
		return _node;
	}

	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected,
		boolean expanded, boolean leaf, int row)
	{
		_node = value instanceof CheckBoxNode ? (CheckBoxNode) value : null;
		return _renderer.getTreeCellRendererComponent(tree, value, true, expanded, leaf, row, true);
	}
}
