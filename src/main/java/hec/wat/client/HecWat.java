/*
 * Starts the client application and wires it to its frame. main takes an optional workspace name
 * from the first argument and gets the login info. It registers a HecWat as the shared application
 * and a HecWatFrame as the shared frame, then links the two, shows the frame and opens the named
 * workspace. The constructor picks the application server from the login and network state, and it
 * records the working directory as the first recent directory. Directory and property calls always
 * name HecWatProperties by its fully qualified class name.
 */
package hec.wat.client;

import hec.client.ClientApp;
import hec.client.LoginInfo;
import hec.watershed.client.CustomizeEditorsAction;
import hec.watershed.client.WatershedConfigMode;

import javax.swing.Action;

public class HecWat extends ClientApp {
    // version info
    final static String _versionNumber = "0.1.00";
    final static String _versionDate = "February 2004";

    public final static boolean
        DEBUG = true;

    // local members
    String _recentDirectory = null;

    /**
     * HecWat constructor
     */
    public HecWat(LoginInfo loginInfo) {
        super(loginInfo);
        String appServer = null;
        if (loginInfo.serverURL!=null)
            appServer = loginInfo.serverURL ;
        boolean userLoginCheckComplete = false;
        if (networked)
        {
            userLoginCheckComplete = true;
        }
        else  {
             // Outside networked mode any server URL from the login is dropped, so setAppServer
             // receives null.
             appServer = null;
             userLoginCheckComplete = true;
        }
        if (!userLoginCheckComplete) {
            networked = false;
            appServer = null;
            System.out.println("User Failed Login Validation.. Setting StandAlone Mode..");
        }
        setAppServer(appServer);
        // getProperty can throw a SecurityException under a security manager, and the recent
        // directory then stays null.
        try {
             _recentDirectory = System.getProperty("user.dir");
             } catch (Exception e) {
             _recentDirectory = null;
             }
    }

    public String getRecentDirectory() {
        return _recentDirectory;
    }
    public void setRecentDirectory(String dir) {
        _recentDirectory = dir;
    }

    public String getPropertiesClassString() {
        return "hec.wat.client.HecWatProperties";
    }

    static public void setHecWatApp(HecWat app) {
        setApp((ClientApp)app);
    }

    /**
     * Casts the shared application, so it throws ClassCastException if something other than a
     * HecWat was registered through setApp.
     */
    static public HecWat hecWatApp() {
        return (HecWat)app();
    }

    static public void setHecWatFrame(HecWatFrame frame) {
        setClientFrame(frame);
    }

    static public HecWatFrame hecWatFrame() {
        return (HecWatFrame)frame();
    }

    /**
     * The propClass argument is ignored, and the HecWat properties class name is always passed to
     * the base class instead.
     */
    public void loadDirectories(String propClass) {
        super.loadDirectories("hec.wat.client.HecWatProperties");
    }

    public void saveDirectories(String appStartDir, String protectedDir,
                                String workingDir, String forecastDir, int fileHandlerType, String propClass) {
        super.saveDirectories(appStartDir, protectedDir,workingDir, forecastDir, fileHandlerType, "hec.wat.client.HecWatProperties");
    }

    /**
     * The application is registered before the frame is built, because the frame's constructor
     * already calls updateTitle, which reads HecWat.Workspace(). The workspace is opened only
     * after the frame is visible.
     */
    static public void main(String[] args) {
        // find the workspace name on the command line

        String workspaceName = "";
        if (args.length > 0) {
            workspaceName = args[0];
        }

         // get the login information from the login screen or command line
        hec.client.LoginInfo loginInfo = getLoginInfo();

        // create the application
        setHecWatApp(new HecWat(loginInfo));

        // create the gui
        setHecWatFrame(new HecWatFrame());

        // set app in gui
        hecWatFrame().setHecWatApp(hecWatApp());

        // set version info
        hecWatFrame().setVersion(_versionNumber, _versionDate);

        // set gui frame position
        hecWatFrame().setLocation(50,50);

        // The server display name is set only for a non-null, non-empty name.
        if (loginInfo.serverName !=null && loginInfo.serverName.length() >0)
            hecWatApp().setServerDisplayName(loginInfo.serverName);
        hecWatFrame().updateTitle();
        // show the gui
        hecWatFrame().setVisible(true);
        // Only the first argument is used, and any further arguments are ignored.
        if (workspaceName.length() > 0)
            hecWatApp().openWorkspace(workspaceName);
    }//end main

    /**
     * The watershed mode's Tools menu gets the Customize Editors action.
     */
    public Action[] getModeToolBarActions(String modeName) {
        // Modes are matched by fully qualified class name. Any other mode gets null rather than an
        // empty array, so callers must check for null.
        if (WatershedConfigMode.class.getName().equals(modeName))
            return new Action[] {new CustomizeEditorsAction()};
        return null;
    }

    public String getAppType() {
        return "dssmapgui";
    }

}
