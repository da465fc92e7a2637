/*
 * Keeps time-series descriptions as child nodes under a node labelled "DBI" and turns them into
 * column models for a date range. Children come from saved DBIColumnTableModel objects through
 * setColumnDataList, or from the catalog browser opened from the popup menu, which replaces them
 * all. Each of these changes ends with _treeModel.reload(this) so the tree shows the new children.
 * The popup menu also edits the DBI host and port and removes the node.
 */
package hec.webedit.client.browser;

import hec.data.AbstractDataApp;
import hec.data.meta.awt.DescriptionTxCatalogBrowser;
import hec.webedit.client.ColumnTableModelFactory;
import hec.webedit.client.DBIColumnTableModel;
import hec.webedit.client.DbiUrlEditor;
import hec.webedit.client.PropertyDialog;
import hec.webedit.client.RemoveableNode;
import hec.webedit.client.TimeSeriesColumnTableModel;
import hec.webedit.client.WebEdit;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import rma.awt.tree.RmaTreeModel;

public class DbiNode extends BrowserNode 
{
    public DbiNode(RmaTreeModel treeModel)
    {
        super(treeModel);
        setUserObject("DBI");
    }
    
    /**
     * The component c is final so the anonymous listeners can capture it; the dialogs opened from
     * this menu use it to find their owning window.
     */
    public JPopupMenu getPopupMenu(final Component c)
    {
        JPopupMenu menu = new JPopupMenu();
        JMenuItem menuItem = new JMenuItem("Change DBI Host:Port");
        menuItem.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    changeDbiUrl(c);
                }
            });
        menu.add(menuItem);
        menuItem = new JMenuItem("Browse Oracle");
        menuItem.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    browseDbi(c);
                }
            });
        menu.add(menuItem);
        menuItem = new JMenuItem("Remove");
        menuItem.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    removeNode();
                }
            });
        menu.add(menuItem);
        return menu;
    }
    
    public List getColumnDataList(Date startDate, Date endDate)
    {
        // One model per child, in child order, so the list index matches the child index; with no
        // children the list is empty.
        List datalist = new ArrayList(getChildCount());
        for(int ii = 0; ii < getChildCount(); ii++)
        {
            RemoveableNode descNode = (RemoveableNode)getChildAt(ii);
            String desc = descNode.getUserObject().toString();
            // Units and type are passed empty, and the literal "DBI" goes where LocalDssNode
            // passes a file path.
            String units = "";
            String type = "";
            TimeSeriesColumnTableModel cm = ColumnTableModelFactory.createColumnTableModel("DBI", desc, startDate, endDate, units, type);
            datalist.add(cm);
        }
        return datalist;
    }
        
    /**
     * Each element must be a DBIColumnTableModel or the cast throws. Models with a null or empty
     * identifier are skipped, and existing children are kept, so new ones are appended. For
     * example, three models with identifiers "A", "" and null add one child, "A".
     */
    public void setColumnDataList(List list)
    {
        for(int ii = 0; ii < list.size(); ii++)
        {
            DBIColumnTableModel cm = (DBIColumnTableModel)list.get(ii);
            String desc = cm.getTimeSeriesIdentifier();
            if(desc != null && desc.length() > 0)
            {
                RemoveableNode node = new RemoveableNode(_treeModel);
                node.setUserObject(desc);
                add(node);
            }
        }
        // The tree is reloaded once, after all children are added, rather than once per child.
        _treeModel.reload(this);
    }
    
    private void changeDbiUrl(Component c)
    {
        // The window ancestor of c is cast to Frame, so the menu must be shown from a component
        // inside a Frame.
        Frame frame = (Frame)SwingUtilities.getWindowAncestor(c);
        DbiUrlEditor dbiPanel = new DbiUrlEditor(false);
        PropertyDialog dialog = new PropertyDialog(frame, dbiPanel, 0, 0);
        dialog.setLocationRelativeTo(c);
        dialog.pack();
        dialog.setVisible(true);
        dbiPanel.browseDbi();
    }
    
    private void browseDbi(Component c)
    {
        WebEdit.reflectCreateDbi();
        Window w = SwingUtilities.getWindowAncestor(c);
        // The current descriptions are passed as the initial selection, so the browser opens with
        // what the node already holds; each user object is cast to String.
        List selectedItems = new ArrayList();
        for(int ii = 0; ii < getChildCount(); ii++)
        {
            RemoveableNode node = (RemoveableNode)getChildAt(ii);
            String desc = (String)node.getUserObject();
            selectedItems.add(desc);
        }
        List newItems =
            DescriptionTxCatalogBrowser.browseCatalog((Frame)w, 
                AbstractDataApp.app(), selectedItems, "Browse Oracle");
        // The browser result replaces every child. Null or empty entries are skipped, and an empty
        // result leaves the node with no children.
        removeAllChildren();
        if(newItems.size() > 0) {
            for(int ii = 0; ii < newItems.size(); ii++) {
                Object o = newItems.get(ii);
                if(o != null) {
                    String desc = o.toString();
                    if(desc != null && desc.length() > 0) {
                        RemoveableNode node = new RemoveableNode(_treeModel);                        
                        node.setUserObject(desc);
                        add(node);
                    } 
                } 
            }
        }
        _treeModel.reload(this);
    }
}
