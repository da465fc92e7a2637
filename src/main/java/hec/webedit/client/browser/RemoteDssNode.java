/*
 * Tree node labelled "Remote DSS" whose own code adds no children, so its column list is always
 * empty; its popup menu holds one item.
 */
package hec.webedit.client.browser;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import rma.awt.tree.RmaTreeModel;

public class RemoteDssNode extends BrowserNode 
{

    public RemoteDssNode(RmaTreeModel treeModel)
    {
        super(treeModel);
        setUserObject("Remote DSS");
    }

    public JPopupMenu getPopupMenu(Component c)
    {
        JPopupMenu menu = new JPopupMenu();
        JMenuItem menuItem = new JMenuItem("Blah");
        menu.add(menuItem);
        return menu;
    }

    public List getColumnDataList(Date startDate, Date endDate)
    {
        List datalist = new ArrayList(getChildCount());
        return datalist;
    }
}
