/*
 * Base tree node for the editor's tree: subclasses supply a key, a title and the items of a
 * context menu, and getPopupMenu creates a fresh empty menu on each call for the subclass to fill
 * using the given actions.
 */
package hec.webedit.client;

import javax.swing.JPopupMenu;

import rma.awt.tree.RmaMutableTreeNode;
import rma.awt.tree.RmaTreeModel;

public abstract class WebEditMutableTreeNode extends RmaMutableTreeNode
{
    public WebEditMutableTreeNode(RmaTreeModel treeModel)
        { super(treeModel); }
    public abstract Object getKey();
    public abstract String getTitle();
    protected abstract void buildPopupMenu(JPopupMenu menu, IWebEditNodeActions actions);
    public JPopupMenu getPopupMenu(IWebEditNodeActions actions)
    {
        JPopupMenu popup = new JPopupMenu();
        buildPopupMenu(popup, actions);
        return popup;
    }    
        
}
