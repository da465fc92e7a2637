/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * Draws CheckBoxNodes as a check box and a label, a node holding a component (a layer's legend)
 * as that component; other nodes as a plain tree would. */
package rma.awt.tree;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

public class CheckBoxTreeRenderer extends JPanel implements TreeCellRenderer
{
	protected DefaultTreeCellRenderer _defaultRenderer = new DefaultTreeCellRenderer();
	protected JCheckBox _checkBox = new JCheckBox();
	protected JLabel _label = new JLabel();

	public CheckBoxTreeRenderer()
	{
		super(new BorderLayout());
		setOpaque(false);
		_checkBox.setOpaque(false);
		_checkBox.setBorder(null);
		_label.setOpaque(true);
		add(_checkBox, BorderLayout.WEST);
		add(_label, BorderLayout.CENTER);
	}

	/** Width of the check box drawn at the left of a node. */
	static int checkBoxWidth()
	{
		JCheckBox box = new JCheckBox();
		box.setBorder(null);
		return box.getPreferredSize().width;
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected,
		boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		if (!(value instanceof CheckBoxNode))
		{
			if (value instanceof DefaultMutableTreeNode
				&& ((DefaultMutableTreeNode) value).getUserObject() instanceof Component)
			{
				return (Component) ((DefaultMutableTreeNode) value).getUserObject();
			}
			return _defaultRenderer.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf,
				row, hasFocus);
		}
		_checkBox.setSelected(((CheckBoxNode) value).isSelected());
		_checkBox.setEnabled(tree.isEnabled());
		_label.setFont(tree.getFont());
		_label.setText(tree.convertValueToText(value, isSelected, expanded, leaf, row, hasFocus));
		_label.setEnabled(tree.isEnabled());
		_label.setForeground(UIManager.getColor(isSelected ? "Tree.selectionForeground" : "Tree.textForeground"));
		_label.setBackground(isSelected ? UIManager.getColor("Tree.selectionBackground") : tree.getBackground());
		_label.setOpaque(isSelected);
		return this;
	}
}
