/*
 * Runnable that moves keyboard focus to the editor's display label, calling requestFocus and then
 * grabFocus.
 */
package hec.script;

class FocusLabelDisplayTextRunnable implements Runnable {
    private final AbstractScriptEditor editor;
    FocusLabelDisplayTextRunnable(AbstractScriptEditor editor) {
        this.editor = editor; // outer instance must be provided 
    }
    public void run(){
        this.editor._labelDisplayText.requestFocus();
        this.editor._labelDisplayText.grabFocus();
    }
}
