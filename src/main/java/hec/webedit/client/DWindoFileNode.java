package hec.webedit.client;

import hec.webedit.model.DWindoReader;
import hec.webedit.model.Form;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import rma.awt.tree.RmaTreeModel;

/**
 * An WebEditMutableTreeNode that can have form children nodes
 */
public class DWindoFileNode  
   extends WebEditMutableTreeNode
   implements IWebEditFileNode
{
   private File           m_file;
   private DWindoReader m_reader;

   /**
    * Constructor.
    * @param file the file represented by this node.
    */
   public DWindoFileNode(RmaTreeModel treeModel, File file)
   {
      super(treeModel);
      m_reader = new DWindoReader();
      m_file = file;
      // The file must be non-null; the tree label is its name.
      setUserObject(file.getName());
      setAllowsChildren(true);
   }

   /**
    * 
    * @param f set the file associated with this tree node.
    */
   public void setFile(File f)
   {
      // Does not re-read; the children keep the forms of the previous file until read() is called.
      m_file = f;
   }
   
   /**
    * Return the file.
    */
   public File getFile()
   {
      return m_file;
   }

   /**
    * Implement IWebEditFileNode.
    * @return the file for this Node.
    */
   public Object getKey()
   {
      // The key is the File itself, so keys compare by File.equals.
      return m_file;
   }
   
   /**
    * Implement IWebEditFileNode.
    */
   public String getTitle()
   {
      return m_file.getName();
   }
   
   /**
    * Builds a Popup menu that allows closing the file and any open
    * forms in the file.
    */
   protected void buildPopupMenu(JPopupMenu menu, final IWebEditNodeActions iNodeActions)
   {
      // The first item is a disabled header showing the file name.
      JMenuItem item = new JMenuItem(m_file.getName());
      item.setEnabled(false);
      menu.add(item);
      menu.add(new JSeparator());
      item = new JMenuItem("Close File");
      item.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            closeFile(iNodeActions);
         }
      });
      menu.add(item);
      
      item = new JMenuItem("Close All");
      item.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            closeAllChildren(iNodeActions);
         }
      });
      menu.add(item);
}
   /**
    * Implement IWebEditFileNode.
    * @param iNodeActions the action object called to close each document.
    */
   public void closeFile(IWebEditNodeActions iNodeActions)
   {
      // Forms are closed before this node leaves the tree.
      closeAllChildren(iNodeActions);
      _treeModel.removeNodeFromParent(this);
   }

   /**
    * Close all form nodes of this file through the iNodeActions.
    */
   private void closeAllChildren(IWebEditNodeActions iNodeActions)
   {
      // Every child must be a DWindoFormNode, or the cast fails.
      for (int ii=0; ii<getChildCount(); ++ii)
      {
         DWindoFormNode formNode = (DWindoFormNode)getChildAt(ii);
         iNodeActions.closeForm(formNode);
      }
   }

   /**
    * Read the form file.
    */
   public void read()
      throws IOException
   {
      File formDir = m_file.getParentFile();
      FileInputStream fis = new FileInputStream(m_file);
      try
      {
         // The reader receives the file's directory as well as its stream.
         m_reader.readFile(formDir, new BufferedInputStream(fis));
      }
      finally
      {
         fis.close();
      }
      // Children are cleared only after readFile returns, so a failed read keeps the old forms.
      removeAllChildren();
      Form[] forms = m_reader.getForms();
      for (int ii=0; ii<forms.length; ++ii)
      {
         DWindoFormNode form = new DWindoFormNode(_treeModel, forms[ii]);
         add(form);
      }
      // Notify once, after all children are rebuilt.
      fireNodeChanged();
   }
}
