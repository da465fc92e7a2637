package hec.client;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;

import rma.awt.tree.CheckBoxTreeRenderer;

/**
 * SimulationTreeCellRenderer browser tree cell renderer.
 * Displays all SimulationRunTreeNode with a check box, the active run in a larger bold font,
 * and all other nodes using the default renderer.
 */
public class SimulationTreeCellRenderer extends CheckBoxTreeRenderer {
	/**
	 * This is a tree cell renderer for
	 * the Model Results tree
	 */
	public SimulationTreeCellRenderer() {
		super();
	}
	
    public Component getTreeCellRendererComponent(JTree tree,
    											  Object value, 
    											  boolean isSelected, 
												  boolean expanded, 
												  boolean leaf, 
												  int row, 
												  boolean hasFocus) {
		// If the node is not one of our nodes,
		// then use the default renderer.
		if (!(value instanceof SimulationRunTreeNode)) {
	    	// Nodes other than run nodes bypass the check box rendering and use the plain
	    	// renderer.
	    	return _defaultRenderer.getTreeCellRendererComponent(tree,
	      								     value, 
	    								     isSelected, 
	    								     expanded, 
	    								     leaf, 
	    								     row, 
	    								     hasFocus);
		}

		// This method returns the _label used to render the value.
		Component component = super.getTreeCellRendererComponent(tree,
    													         value, 
    													         isSelected,
    													         expanded, 
    													         leaf, 
    													         row, 
    													         hasFocus);
		// The active run is drawn bold and one point larger than the label's current font. For
		// example, a 12-point font becomes bold 13. Other run nodes keep the font that the base
		// renderer set.
		if (((SimulationRunTreeNode)value).isActiveRun()) {
			Font oldFont = _label.getFont();
			_label.setFont(new Font(oldFont.getName(), Font.BOLD, oldFont.getSize()+1));
		}
		return component;
	}
}
