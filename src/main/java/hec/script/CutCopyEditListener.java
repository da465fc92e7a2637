/*
 * Menu action listener that dispatches on the clicked item's label to cut, copy or edit a script
 * in the owning editor.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class CutCopyEditListener implements ActionListener {
  private final AbstractScriptEditor editor;
  CutCopyEditListener(AbstractScriptEditor editor) {
    this.editor = editor; // outer instance must be provided 
  }
  public void actionPerformed(ActionEvent ae) {
    // The event source must be a JMenuItem. Labels must match exactly; any other text does
    // nothing.
    JMenuItem menuItem = (JMenuItem) ae.getSource();
    String text = menuItem.getText();

    if (text.equals("Cut Script"))
      this.editor.cutTreeNode();
    else if (text.equals("Copy Script"))
      this.editor.copyTreeNode();
    else if (text.equals("Edit Script"))
      this.editor.editScript(this.editor.tree.getSelectionPath());
  }

}
