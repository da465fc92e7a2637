/*
 * Menu action listener that maps the labels Paste Script, New Script and Import Script to the
 * matching editor methods.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class PasteNewImportListener implements ActionListener {
  private final AbstractScriptEditor editor;

  PasteNewImportListener(AbstractScriptEditor editor) {
    this.editor = editor; // outer instance must be provided 
  }

  public void actionPerformed(ActionEvent ae) {
    JMenuItem menuItem = (JMenuItem) ae.getSource();
    // The source is cast to JMenuItem, and labels are matched exactly; an unmatched label triggers
    // no action.
    String text = menuItem.getText();

    if (text.equals("Paste Script"))
      editor.pasteTreeNode();
    else if (text.equals("New Script"))
      editor.newScript();
    else if (text.equals("Import Script"))
      editor.importScript();
  }
}
