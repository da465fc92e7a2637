/*
 * Abstract browser tree node whose subclasses turn their child nodes into column table models for
 * a date range.
 */
package hec.webedit.client.browser;

import hec.webedit.client.RemoveableNode;

import java.util.Date;
import java.util.List;

import rma.awt.tree.RmaTreeModel;

public abstract class BrowserNode extends RemoveableNode
{
    public BrowserNode(RmaTreeModel treeModel)
    {
        super(treeModel);
    }
    
    abstract public List getColumnDataList(Date startDate, Date endDate);
}
