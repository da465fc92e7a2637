/*
 * A menu action that opens one fixed file in an IWebEditFrame. The file's name serves as both its
 * label and its tooltip.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

//==============================================================
//= AbstractAction for opening desired file Actions
//==============================================================
public class QuickFileOpenAction extends AbstractAction
{
  File           m_file = null;
  IWebEditFrame  m_frame = null;
  
  /**
   * The file must be non-null, since its name is read here to label the action.
   */
  public QuickFileOpenAction(IWebEditFrame frame, File f)
  {
    m_file = f;
    m_frame = frame;
    putValue(AbstractAction.NAME, m_file.getName());
    putValue(AbstractAction.SHORT_DESCRIPTION, m_file.getName());
  }
 
  /**
   * This does nothing when the file or the frame is null, and otherwise asks the frame to open the
   * file.
   */
  public void actionPerformed(ActionEvent e)
  {
    if (m_file == null)
    {
      return;
    }
    if (m_frame == null)
    {
      return;
    }
    m_frame.openFile(m_file);
  }
  
  public File getFile()
  {
    return m_file;
  }
}
