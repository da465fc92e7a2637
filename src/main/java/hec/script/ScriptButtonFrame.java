package hec.script;

import hec.client.ClientApp;
import hec.client.ClientMode;

import java.awt.Frame;

import javax.swing.JButton;

/**
 * Manages script interface: buttons and dialogs used to manage scripts via GUI
 *
 */
public class ScriptButtonFrame extends AbstractScriptButtonFrame {
    /** Reference to ScriptEditorDialog */
    ScriptEditorDialog _editorFrame;
    
    /** Creates new form ScriptButtonFrame */
    public ScriptButtonFrame(Frame parent) {
        super(parent);
    }
    
    protected String getScriptableName() {        
        ClientApp.app();
        // This throws NullPointerException if no client frame exists yet.
        ClientMode mode = ClientApp.frame().getCurrentMode();
        return mode.getScriptableName();
    }
    
    protected ScriptManager getScriptManager() {
        ClientApp.app();
        return ClientApp.Workspace().getScriptManager();
    }
    
    protected boolean isNetworked() {
        return ClientApp.app().networked;
    }
    
    /**
     * Creates a new Jython script. Handler for new button.
     */
    protected void newScript() {
        // One editor dialog is created lazily and reused, so the listener is registered only once.
        if (_editorFrame == null) {
            _editorFrame = new ScriptEditorDialog(this, true); 
            _editorFrame.addScriptEventListener(this); //keep alerted when script is edited
        }
        
        // clearForm runs before every use, so nothing from the previous script stays in the reused
        // dialog.
        _editorFrame.clearForm();
        // The node key is the CLIENT_MODULE prefix followed by the scriptable name of the current
        // mode.
        _editorFrame.setSelectedNode(ScriptConstants.CLIENT_MODULE + getScriptableName(),
                                     ScriptConstants.CURRENT_WORKSPACE);
        
        _editorFrame.setVisible(true);
        getContentPane().repaint();
        updateScriptButtons();
    }
    
    /**
     * Opens selected script in ScriptEditor dialog. Handler for edit button.
     */
    protected void editScript() {
        JButton button = getActiveButton();
        
        if (button == null) {
            // Without an active button, the root pane's default button is used.
            button = getRootPane().getDefaultButton();
            
            if (button == null) {
                System.out.println("editScript: no button selected");
                return;
            }
        }
        
        // A button that is not a ScriptJButton throws ClassCastException here.
        ScriptJButton sb = (ScriptJButton)button;
        ScriptIdentifier si = sb.getScriptIdentifier(); //may be null

        if (_editorFrame == null) {
            _editorFrame = new ScriptEditorDialog(this, true); 
            _editorFrame.addScriptEventListener(this); //keep alerted when script is edited
        }
        
        _editorFrame.clearForm();
        
        if (si != null)
            _editorFrame.setSelectedNode(si);
        
        _editorFrame.setVisible(true);
        getContentPane().repaint();
        updateScriptButtons();
    }    
}
