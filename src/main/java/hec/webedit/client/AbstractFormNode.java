package hec.webedit.client;

import java.io.File;
import java.io.FileNotFoundException;

import rma.awt.tree.RmaTreeModel;

/**
 * Node that can be a parent of Forms in a tree of Forms.
 */
public abstract class AbstractFormNode extends WebEditMutableTreeNode
{
   public AbstractFormNode(RmaTreeModel treeModel)
   {
      super(treeModel);
   }

   /**
    * Builds the component panel for this node's form; fails when the backing file cannot be found.
    */
   abstract public WebEditComponentPanel buildPanel() throws FileNotFoundException;
   
   abstract public void setFile(File f);
   
   abstract public File getFile();
}
