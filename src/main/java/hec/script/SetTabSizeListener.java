/*
 * Action listener that changes the tab size by calling the owning editor's setTabSize for each
 * action event.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetTabSizeListener implements ActionListener {
    private final AbstractScriptEditor editor;
    SetTabSizeListener(AbstractScriptEditor editor) {
        this.editor = editor; // outer instance must be provided 
    }
    public void actionPerformed(ActionEvent e) {
        this.editor.setTabSize();
    }
}
