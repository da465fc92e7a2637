package hec.webedit.client;

import hec.webedit.model.Form;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import rma.awt.tree.RmaTreeModel;

/**
 * One form of a DWindo file, a child of the file's DWindoFileNode. Its panel is assembled from
 * the form's specification.
 */
public class DWindoFormNode extends AbstractFormNode
{
   private Form m_form;

   public DWindoFormNode(RmaTreeModel treeModel, Form form)
   {
      super(treeModel);
      m_form = form;
      setUserObject(form.getName());
      setAllowsChildren(false);
   }

   public Form getForm()
   {
      return m_form;
   }

   public WebEditComponentPanel buildPanel()
   {
      return ComponentAssembler.buildForm(m_form);
   }

   /**
    * The file of the parent DWindo file node.
    */
   public File getFile()
   {
      if (getParent() instanceof DWindoFileNode)
         return ((DWindoFileNode)getParent()).getFile();
      return null;
   }

   public void setFile(File f)
   {
      if (getParent() instanceof DWindoFileNode)
         ((DWindoFileNode)getParent()).setFile(f);
   }

   /**
    * Forms are told apart by the form object itself.
    */
   public Object getKey()
   {
      return m_form;
   }

   public String getTitle()
   {
      return m_form.getName();
   }

   protected void buildPopupMenu(JPopupMenu menu, final IWebEditNodeActions iNodeActions)
   {
      JMenuItem item = new JMenuItem(m_form.getName());
      item.setEnabled(false);
      menu.add(item);

      menu.add(new JSeparator());

      item = new JMenuItem("Reload");
      item.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            iNodeActions.loadTimeSeriesData(DWindoFormNode.this);
         }
      });
      menu.add(item);

      item = new JMenuItem("Close Form");
      item.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            iNodeActions.closeForm(DWindoFormNode.this);
         }
      });
      menu.add(item);
   }
}
