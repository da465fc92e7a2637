package hec.webedit.client;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import rma.awt.tree.RmaMutableTreeNode;
import rma.awt.tree.RmaTreeModel;

/**
 * RemoveableNode is a subclass of RmaMutableTreeNode that adds a right-click
 * popup menu item "Remove" that will delete the selected node from the parent.
 */
public class RemoveableNode
    extends RmaMutableTreeNode
{

  public RemoveableNode(RmaTreeModel treeModel)
  {
    super(treeModel);
  }

  /**
   * Creates the popup menu holding the "Remove" item
   * @return JPopupMenu
   */
  public JPopupMenu getPopupMenu(Component c)
  {
    // A fresh menu and listener are built on each call.
    JPopupMenu menu = new JPopupMenu();

    JMenuItem menuItem = new JMenuItem("Remove");
    menu.add(menuItem);
    menuItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        removeNode();
      }
    });
    return menu;
  }

  /**
   * Removes this node from its parent in the TreeModel.
   */
  protected void removeNode()
  {
    // _treeModel is inherited from RmaMutableTreeNode; removing through the model rather than the
    // parent keeps the model in step with the tree.
    _treeModel.removeNodeFromParent(this);
  }
}
