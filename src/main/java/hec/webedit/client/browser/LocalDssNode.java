/*
 * Represents one local DSS file as a tree node labelled with the file's name, whose children hold
 * DSS pathnames. Pathnames come from the constructor, from addDssPath, or from a BrowseDSS dialog
 * opened from the popup menu. Through IBrowseDSSParent, that dialog calls addPathnames or
 * replacePathnames, which rebuild the children from the selection and hide the dialog.
 * getColumnDataList then turns every child into a column model keyed by the file's absolute path
 * and the pathname.
 */
package hec.webedit.client.browser;

import hec.dssgui.BrowseDSS;
import hec.dssgui.DataReference;
import hec.dssgui.IBrowseDSSParent;
import hec.webedit.client.ColumnTableModelFactory;
import hec.webedit.client.RemoveableNode;
import hec.webedit.client.TimeSeriesColumnTableModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import rma.awt.tree.RmaTreeModel;

public class LocalDssNode extends BrowserNode implements IBrowseDSSParent
{
    /**
     * Also used as the browser's start directory and as the file that selected references must
     * match in setDssPath.
     */
    File dssFile;
    /**
     * Set by browseDss(); the callbacks hide it, so they rely on browseDss() having run first.
     */
    private BrowseDSS browseDss;
    
    public LocalDssNode(RmaTreeModel treeModel, File dssFile, String dsspath)
    {
        // Chaining first sets the label before the first pathname child is added.
        this(treeModel, dssFile);
        addDssPath(dsspath);
    }
    
    public LocalDssNode(RmaTreeModel treeModel, File dssFile)
    {
        super(treeModel);
        this.dssFile = dssFile;
        // Only the bare name is shown, so two files with the same name in different directories
        // get the same label.
        setUserObject(dssFile.getName());
    }
    
    public List getColumnDataList(Date startDate, Date endDate)
    {
        List datalist = new ArrayList(getChildCount());
        // Computed once and shared by every model built in the loop.
        String filepath = dssFile.getAbsolutePath();
        for(int ii = 0; ii < getChildCount(); ii++)
        {
            RemoveableNode dssPathNode = (RemoveableNode)getChildAt(ii);
            String dsspath = dssPathNode.getUserObject().toString();
            String units = "";
            String type = "";
            TimeSeriesColumnTableModel cm = 
                ColumnTableModelFactory.createColumnTableModel(filepath, dsspath, startDate, endDate, units, type);
            datalist.add(cm);
        }
        return datalist;
    }

    /**
     * @return Returns the dssFile.
     */
    public File getDssFile() {
        return dssFile;
    }
    
    /**
     * Adds without a duplicate check and without calling _treeModel.reload, unlike setDssPath.
     */
    public void addDssPath(String dsspath)
    {
        RemoveableNode node = new RemoveableNode(_treeModel);
        node.setUserObject(dsspath);
        add(node);
    }
    
    public JPopupMenu getPopupMenu(Component c)
    {
        JPopupMenu menu = new JPopupMenu();
        JMenuItem menuItem = new JMenuItem("Browse DSS");   
        menuItem.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    browseDss();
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
    
    private void browseDss()
    {
        // A new dialog is built on each browse, replacing the reference the callbacks later hide.
        browseDss = new BrowseDSS(this, "Browse DSS", false);
        browseDss.setDirectory(dssFile.getParent());
        String filename = dssFile.getAbsolutePath();
        browseDss.setDSSFilename(filename);

        // Current pathnames are preselected so the dialog opens showing what the node already
        // holds.
        for(int ii = 0;ii<getChildCount();ii++){
            RemoveableNode node = (RemoveableNode)getChildAt(ii);
           
            String pathname = (String)node.getUserObject();
            browseDss.addToSelection(pathname);   
        }
        browseDss.setVisible(true);
    }
    
    public void addPathnames(Vector selectionList){
        setDssPath(selectionList);
        browseDss.setVisible(false);
    }
    
    /**
     * Both callbacks behave the same: the selection replaces the children.
     */
    public void replacePathnames(Vector selectionList){
        setDssPath(selectionList);
        browseDss.setVisible(false);
    }
    
    
    private void setDssPath(Vector selectionList){
            
            // An empty selection leaves the existing children untouched.
            if (selectionList.size()<1)
                return;
            
            
            removeAllChildren();
            for (int ii=0;ii<selectionList.size();ii++){
                DataReference ref = (DataReference)selectionList.get(ii);
                String filename = ref.getFilename();
                File refFile = new File(filename);
                // File.equals compares abstract pathnames, so a reference named "data.dss" does
                // not match a dssFile of "/x/data.dss" and is dropped. If no reference matches,
                // the node ends with no children.
                if (refFile.equals(dssFile)){
                  String dssPath = ref.getPathname();
                  RemoveableNode node = new RemoveableNode(_treeModel);
                  node.setUserObject(dssPath);
                  add(node);
                }
            }
            _treeModel.reload(this);
            
    }
}
