/*
 * Workspace type for HecWat that adds nothing, passing the application and remote reference to
 * ClientWorkspace.
 */
package hec.wat.client;

import hec.client.ClientWorkspace;
import hec.server.RemoteWrapper;

public class HecWatWorkspace extends ClientWorkspace {

    /**
     * Constructor
     */
    public HecWatWorkspace(HecWat app, RemoteWrapper workspaceRef) {
        super(app, workspaceRef);
    }
}
