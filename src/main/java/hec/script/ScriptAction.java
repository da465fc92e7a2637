/*
 * Carries one script change (update, add or delete) plus the workspace path it belongs to;
 * performAction applies it to the open workspace's ScriptManager only when that workspace's path
 * matches.
 */
package hec.script;

import hec.client.ClientApp;
import hec.client.ClientWorkspace;
import hec.lang.Action;
import hec.lang.ClientAppCheck;

/**
 *  Action applied to the current workspace's ScriptManager when a script is updated, added or deleted.
 *
 */
public class ScriptAction implements Action {
    public static final int SCRIPT_UPDATED_ACTION   = 0;
    public static final int SCRIPT_ADDED_ACTION     = 1;
    public static final int SCRIPT_DELETED_ACTION   = 2;
    private static final int FIRST_ACTION           = SCRIPT_UPDATED_ACTION;
    private static final int LAST_ACTION            = SCRIPT_DELETED_ACTION;
    
    /**
     * Holds one of the three SCRIPT_*_ACTION codes; any other value makes performAction do
     * nothing, since its switch has no default.
     */
    private int _action;
    private String _wkspPath;
    
    /** Creates a new instance of ScriptAction */
    public ScriptAction(int actionType, String wkspPath) {
        if (_action < 0 || _action > LAST_ACTION)
            throw new IllegalArgumentException("ScriptAction: unknown Action type " + actionType);
        
        // Rejected early because performAction calls equals on this path.
        if (wkspPath == null)
            throw new NullPointerException("Watershed path can not be null");
        
        _wkspPath = wkspPath;
        _action = actionType;
    }

    public void performAction(Object arg) {
        if (!(arg instanceof ScriptIdentifier))
                return;
        
        // Each guard below returns silently, so a wrong argument, no client, no workspace or no
        // script manager makes the call a no-op.
        if (!ClientAppCheck.haveClientApp())
            return;
    	
        ClientApp.app();
        ClientWorkspace wksp = ClientApp.Workspace();
        
        if (wksp == null)
            return;
   
        // Exact, case-sensitive match against the open workspace's path.
        if (!_wkspPath.equals(wksp.getWorkspacePath()))
            return;

        
        ScriptIdentifier sid = (ScriptIdentifier)arg;

        ScriptManager sm = wksp.getScriptManager();
        if (sm == null)
            return;
        
        switch (_action) {
        case SCRIPT_UPDATED_ACTION:
            sm.reloadScript(sid);
            break;
            
        case SCRIPT_ADDED_ACTION:
            sm.scriptAdded(sid);
            break;
            
        case SCRIPT_DELETED_ACTION:
            sm.deleteScript(sid, false);
            break;
        }
    }
}
