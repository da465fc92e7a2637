/*
 * Action listener that pastes into the script tree by calling the owning editor's pasteTreeNode on
 * each action.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasteTreeNodeListener implements ActionListener {
    private final AbstractScriptEditor editor;
    PasteTreeNodeListener(AbstractScriptEditor editor) {
        this.editor = editor; // outer instance must be provided 
    }
    public void actionPerformed(ActionEvent e) {
        this.editor.pasteTreeNode();
    }
}
