package hec.lang;

import java.io.Serializable;

/** WorkspaceExistsException
 *
 * Indicates that the named watershed already exists at the given path. 
 */
public class WorkspaceExistsException extends RuntimeException implements Serializable {
    private String _wkspName;
    private String _wkspPath;

    public WorkspaceExistsException(String wkspName, String workspacePath) {
        _wkspName = wkspName;
        _wkspPath = workspacePath;
    }
    
    /**
     * No message is passed to the superclass, so getMessage() stays null and this text comes only
     * from toString().
     */
    public String toString() {
    	return "Watershed "+_wkspName+" already exists at "+_wkspPath;
    }
}
