/*
 * Adapts the inherited list selection window so it picks a single pathname for a
 * DSSListSelectorParent. The constructor limits selection to one path and adjusts the buttons.
 * Each action handler reports back through dssListSelectorClosed, passing this selector with true
 * for a selection and false for cancel. Only cancel also ends the window.
 */
package hec.client;

import hec.dssgui.ListSelection;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;

import rma.util.RMAUtil;

public class DSSListSelector extends ListSelection 
{

  private DSSListSelectorParent _parent = null;
  private boolean _addPressed = false;
  private boolean _replacePressed = false;

  public DSSListSelector(DSSListSelectorParent parent, String titleName, int mode,  boolean exitOnClose, boolean clientServer)
  {
    super(titleName, mode, exitOnClose, clientServer);
    _parent = parent;
    setPathSelectionMode(SINGLE_PATH_SELECTION);

    // The Add Pathnames button, when found, is hidden, and Replace Pathnames is then relabeled, so
    // one button sets the single pathname.
    JButton replacePathnames = (JButton)RMAUtil.findButtonFromText(JButton.class,
                                                                    "Add Pathnames",
                                                                    getContentPane());

    if(replacePathnames != null)
      replacePathnames.setVisible(false);

    replacePathnames = (JButton)RMAUtil.findButtonFromText(JButton.class,
                                                                    "Replace Pathnames",
                                                                    getContentPane());

    if(replacePathnames != null)
      replacePathnames.setText("Set Pathname");

    JButton button = new JButton();
    button.setVisible(false);
    jToolBar1.add(button);
    // The window close control does nothing, so the parent hears of a close only through the
    // handlers below.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
  }

  protected void miCancel_actionPerformed()
  {
    _parent.dssListSelectorClosed(false, this);
    exitProgram();
  }

  protected void selectTool_actionPerformed()
  {
    // Reports a selection without closing the window; the parent can then read getSelectionList
    // and getFileName from the selector it receives.
    _parent.dssListSelectorClosed(true, this);
  }

  protected void addPathnames_actionPerformed(ActionEvent e)
  {
    _parent.dssListSelectorClosed(true, this);
  }

  protected void replacePathnames_actionPerformed(ActionEvent e)
  {
    _parent.dssListSelectorClosed(true, this);
  }

  public Vector getSelectionList()
  {
    return _selectionList;
  }

  public String getFileName()
  {
    return fileName.getText();
  }

}
