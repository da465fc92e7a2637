/*
 * A tree node for an XML file that has no file on disk yet and is titled "untitled.xml". Key,
 * title, popup menu and panel all defer to XmlFileNode once m_file is set. Until then, the node
 * uses that default name, a menu with only a disabled name entry and Close File, and an empty
 * WebEditComponentPanel.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import rma.awt.tree.RmaTreeModel;

public class NewXmlFileNode extends XmlFileNode
{
  private String m_name = "untitled.xml";
  
  public NewXmlFileNode(RmaTreeModel treeModel, File parentDir)
  {
    // A null file is passed up, so the inherited m_file starts null and every override below takes
    // its no-file branch.
    super(treeModel, null);
    setUserObject(m_name);
  }
  
  /**
   * The name falls back to "untitled.xml" only when the parent key is null.
   */
  public Object getKey()
  {
    Object o = super.getKey();
    if (o != null)
      return o;
    
    return m_name;
  }
  
  public String getTitle()
  {
    String s = super.getTitle();
    if (s != null)
      return s;
    
    return m_name;
  }
  
  protected void buildPopupMenu(final JPopupMenu menu, final IWebEditNodeActions iNodeActions)
  {
    if (m_file != null)
    {
      super.buildPopupMenu(menu, iNodeActions);
    }
    else
    {
      JMenuItem item = new JMenuItem(m_name);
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
    }
  }
  
  public WebEditComponentPanel buildPanel() throws FileNotFoundException
  {
    if (super.m_file != null)
      return super.buildPanel();
    
    WebEditComponentPanel panel = new WebEditComponentPanel(true);
    return panel;
  }
}
