/*
 * Static helpers that let scripts drive the running client application: open, query and close the
 * current workspace (called a watershed here), run commands locally or through the workspace,
 * switch modules, download script modules and log messages. All of them work on the single
 * ClientApp.app() instance and its current Workspace(). Every method except localExec and
 * closeWatershed first calls ClientAppCheck.haveClientApp. Without a client application they print
 * a notice and return early. closeWatershed gets the same check through isWatershedOpened.
 */
package hec.script;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.ClientWorkspace;
import hec.csinterface.RMIScheduler;
import hec.csinterface.RmiFileManager;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.ClientAppCheck;

import java.io.BufferedReader;
import java.io.IOException;
import java.rmi.RemoteException;

import rma.util.RMAIO;

public class ClientAppWrapper {
    /**
     * All members are static, so no instance is needed; the constructor is protected, so only
     * subclasses or same-package code can create one.
     */
    protected ClientAppWrapper(){
    }
    
    /**
     * Resolves the name to a workspace file path, opens it through the remote file manager, reads
     * its name and description, and then makes it the client's current workspace. Returns null on
     * any failure before that point.
     */
    public static ClientWorkspace openWatershed(String watershedFile) {
        if(!ClientAppCheck.haveClientApp()){
            System.out.println("openWatershed: functionality not available "+
                "outside of the CWMS environment");
            return null;
        }

        if (watershedFile == null)
            return null;
        if (ClientApp.app() == null)
            return null;

        RmiFileManager fm = (RmiFileManager) ClientApp.app().getFileManager().getRemote();

        // A bare name is turned into a path under the start directory: start dir D and name N give
        // D/base/N/N.wksp, so each workspace sits in a folder of its own name.
        if (!RMAIO.isFullPath(watershedFile)) {
            watershedFile = RMAIO.userNameToFileName(watershedFile);
            StringBuffer buf = new StringBuffer(ClientApp.app().getAppStartDir());
            buf.append("/");
            buf.append("base");
            buf.append("/");
            buf.append(watershedFile);
            buf.append("/");
            buf.append(watershedFile);
            buf.append(".wksp");
            watershedFile = buf.toString();
        }

        System.out.println("openWatershed:opening workspace file "+watershedFile);

        Identifier id = new Identifier(watershedFile);
        Identifier newId;

        // The file is opened on the server for the current user. A RemoteException or a null
        // identifier leaves the current workspace unchanged.
        try {
            newId = ((RmiFileManager) ClientApp.app().getFileManager().getRemote()).openFile(ClientApp.app().getUser(), id);
        }
        catch (RemoteException re) {
            System.out.println("openWatershed:rmi error opening file " + id.getPath() +" "+ re);
            return null;
        }

        if (newId == null) {
            System.out.println("openWatershed:failed to open watershed file " + id.getPath());
            return null;
        }

        HecFile file = newId.getFile();

        // Each trimmed line is split on '=' into a type and a parameter. Only the WorkspaceName
        // and WorkspaceDescription entries are copied onto the identifier; all other lines are
        // ignored.
        BufferedReader input = file.getBufferedReader();
        try {
            String line = input.readLine();
            while (line != null) {
                line = line.trim();
                String type = RMAIO.getType(line, "=");
                String param = RMAIO.getParam(line, "=");

                if (type.compareTo("WorkspaceName") == 0)
                    newId.setName(param);
                else if (type.compareTo("WorkspaceDescription") == 0)
                    newId.setDescription(param);

                line = input.readLine();
            }
            input.close();
        } catch (Exception e) {
            System.out.println("openWatershed:Error Reading File  " + e);
            e.printStackTrace();
            // On a read error the reader is closed before returning null, so the workspace is
            // never opened with a partly read name or description.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ioe) {
                }
            }
            return null;
        }

        // openWorkspace must run before Workspace() is read, because the returned workspace is
        // whatever the client now holds as current.
        ClientApp.app().openWorkspace(newId, true);
        
        return ClientApp.app().Workspace();
        
	}

    public static boolean isWatershedOpened(){
        if(!ClientAppCheck.haveClientApp()){
            System.out.println("isWatershedOpened: functionality not available "+
                "outside of the CWMS environment");
            return false;
        }
        // True only if the client application exists and has a current workspace.
        return ClientApp.app().Workspace() != null;
    }

	/**
	 * Takes no file name; the choice of workspace and the success flag both come from the client's
	 * own openWorkspace.
	 */
	public static boolean openWatershed(){
        if(!ClientAppCheck.haveClientApp()){
            System.out.println("openWatershed: functionality not available "+
                "outside of the CWMS environment");
            return false;
        }
		return ClientApp.app().openWorkspace();
	}

    public static ClientWorkspace getWatershed() {
        if(!ClientAppCheck.haveClientApp()){
            System.out.println("getWatershed: functionality not available "+
                "outside of the CWMS environment");
            return null;
        }
        return ClientApp.app().Workspace();
    }

	public static boolean closeWatershed(){
        // Through isWatershedOpened, a missing client application or no open workspace both give
        // false, and nothing is closed.
        if( isWatershedOpened() ){
            System.out.println("closeWatershed: closing "+ClientApp.app().Workspace().getWorkspaceConfigFile(""));
            ClientApp.app().Workspace().close();
            return true;
        }else
            return false;
    }

	/**
	 * Runs on the local machine and needs no client application. Returns false only when exec
	 * throws an IOException.
	 */
	public static boolean localExec(String cmd){
		Runtime runtime = Runtime.getRuntime();

        try{
            // OS type 2 runs the command directly. Type 0 runs it through "cmd /c start", as start
            // is a shell built-in there; type 1 runs start itself, a program of its own there, as
            // RunProcess does. True means only that the process was launched, because exec does
            // not wait for it.
            int osType = RMAIO.getOSType();
		    if ( osType == 2)
		    	runtime.exec(cmd);
		    else
		    	runtime.exec((osType == 0 ? "cmd /c " : "")+"start "+cmd);
        }
        catch(IOException ioe){
            System.out.println("localExec: io error "+ioe+" running "+cmd);
            return false;
        }
		return true;
	}

    public static boolean remoteExec(String cmd) {
        if (!ClientAppCheck.haveClientApp()) {
            System.out.println("remoteExec: functionality not available outside of the CWMS environment");
            return false;
        }

        // Needs an open workspace, because the command is handed to the workspace's exec and its
        // result is returned.
        if (ClientApp.app().Workspace() == null)
            return false;

        return ClientApp.app().Workspace().exec(cmd);
    }

    public static ClientMode getCurrentModule() {
        if (!ClientAppCheck.haveClientApp()) {
            System.out.println("getCurrentModule: functionality not available outside of the CWMS environment");
            return null;
        }

        return ClientApp.app().frame().getCurrentMode();
    }

    /**
     * A null name or a missing frame gives false; otherwise the frame's own result is returned.
     */
    public static boolean selectModule(String moduleName) {
        if (!ClientAppCheck.haveClientApp()) {
            System.out.println("selectModule: functionality not available outside of the CWMS environment");
            return false;
        }

        if (moduleName == null)
            return false;

        if (ClientApp.app().frame() == null)
            return false;

        return ClientApp.app().frame().selectMode(moduleName);
    }

    public static void selectModule(int moduleIdx) {
        if (!ClientAppCheck.haveClientApp()) {
            System.out.println("selectModule: functionality not available outside of the CWMS environment");
            return;
        }

        // Negative indexes and a missing frame are ignored silently, since this overload returns
        // nothing.
        if (moduleIdx < 0)
            return;

        if (ClientApp.app().frame() == null)
            return;

        ClientApp.app().frame().selectMode(moduleIdx);
    }

    public static boolean getScriptModule(String pythonModuleName){
        if( !ClientAppCheck.haveClientApp() ){
            System.out.println(
                "getScriptModule: functionality not available outside of "+
                    "the CWMS environment");
            return true;
        }

        // A null or empty module name gives false without touching the workspace.
        if(pythonModuleName == null || pythonModuleName.length() < 1){
            return false;
        }

        ScriptManager sm =
            ClientApp.app().Workspace().getScriptManager();

        return sm.downLoadModule(pythonModuleName);
    }

    public static String getWatershedName(){
        if( !ClientAppCheck.haveClientApp() ){
            System.out.println("getWatershedName: functionality not available "+
                "outside of the CWMS environment");
            return null;
        }
        if( ClientApp.app().Workspace() != null )
            return ClientApp.app().Workspace().getTitleName();
        else
            return null;
    }

    public static void printLogMessage(String msg){
        if( !ClientAppCheck.haveClientApp() ){
            System.out.println("printLogMessage: functionality not available "+
                "outside of the CWMS environment");
            return;
        }
        
        // The message goes to the remote scheduler when there is one. If there is none, or the
        // remote call throws RemoteException, it goes to the local scheduler instead.
        RMIScheduler rs = ClientApp.app().getScheduler().getRMIScheduler();
        if( rs == null )
            ClientApp.app().getScheduler().logMessage(msg);
        else {
            try{
                rs.logMessage(msg);
            }catch(RemoteException re){
                ClientApp.app().getScheduler().logMessage(msg);
            }
        }
    }
}
