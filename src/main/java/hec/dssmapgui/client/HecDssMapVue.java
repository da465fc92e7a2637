/*
 * Starts the application: main gathers login details, installs the app and its HecDssMapVueFrame
 * in ClientApp's static slots, sets up and shows the frame, and may then open a workspace. The
 * static accessors cast ClientApp.app() and ClientApp.frame(), so they return this app and frame
 * only after main has set them. Loading and saving directories always pass this app's properties
 * class name to ClientApp, in place of the name the caller gives.
 */
package hec.dssmapgui.client;

import hec.client.ClientApp;
import hec.client.LoginInfo;

public class HecDssMapVue extends ClientApp
{
	static final String _versionNumber = "1.0.00";
	static final String _versionDate = "October 2003";

	public static final boolean DEBUG = true;

	String _recentDirectory = null;

	public HecDssMapVue(LoginInfo loginInfo){
		super(loginInfo);

		String stringURL = null;

		// The server URL comes from the login info; when the inherited networked flag is false, it
		// is replaced by null before setAppServer.
		if( loginInfo.serverURL != null )
			stringURL = loginInfo.serverURL;

		boolean loggedIn = false;
		if( networked )
			loggedIn = true;
		else {
			stringURL = null;
			loggedIn = true;
		}

		if( !loggedIn ) {
			networked = false;
			stringURL = null;
			System.out.println("User Failed Login Validation.. Setting StandAlone Mode..");
		}

		setAppServer(stringURL);

		try{
			// The recent directory starts as the process working directory; if reading the
			// property throws, it stays null.
			_recentDirectory = System.getProperty("user.dir");
		} catch (Exception e) {
			_recentDirectory = null;
		}

	}

	public String  getRecentDirectory()
	{
		return _recentDirectory;
	}

	public void setRecentDirectory(String dir)
	{
		_recentDirectory = dir;
	}

	public String getPropertiesClassString()
	{
		return "hec.dssmapgui.client.HecDssMapVueProperties";
	}

	public static void setHecDssMapVueApp(HecDssMapVue app)
	{
		ClientApp.setApp(app);
	}

	public static HecDssMapVue hecDssMapVueApp()
	{
		return (HecDssMapVue)ClientApp.app();
	}

	public static void setHecDssMapVueFrame( HecDssMapVueFrame frame )
	{
		ClientApp.setClientFrame(frame);
	}

	public static HecDssMapVueFrame hecDssMapVueFrame()
	{
		return (HecDssMapVueFrame)ClientApp.frame();
	}

	public void loadDirectories(String propClass)
	{
		super.loadDirectories("hec.dssmapgui.client.HecDssMapVueProperties");
	}  

	public void saveDirectories(String appStartDir, String protectedDir
									 , String workingDir, String forecastDir, int selectedDir
									 , String propClass)
	{
		super.saveDirectories(appStartDir, protectedDir, workingDir, forecastDir, selectedDir
									 , "hec.dssmapgui.client.HecDssMapVueProperties");
	}

	public static void main(String args[])
	{
		String workspaceName = "";
		LoginInfo loginInfo;

		// A first argument of "networked" asks for a networked login; any other first argument is
		// taken as a workspace name with the default login. For example, args {"basin"} opens
		// workspace basin after the frame is shown, and args {"networked"} opens none.
		if( args.length > 0 && "networked".equalsIgnoreCase(args[0]))
		{
			boolean networked = true;
			loginInfo = ClientApp.getLoginInfo(" Hec-DssMapVue ", networked, "HecDssMapVue");
		}
		else
		{
			if (args.length > 0 )
				workspaceName = args[0];
			loginInfo = ClientApp.getLoginInfo();
		}

		// The app is installed before the frame, because the next lines read it back through
		// hecDssMapVueApp().
		HecDssMapVue.setHecDssMapVueApp( new HecDssMapVue(loginInfo)  );

		HecDssMapVue.setHecDssMapVueFrame(new HecDssMapVueFrame());
		HecDssMapVue.hecDssMapVueFrame().setHecDssMapVueApp(HecDssMapVue.hecDssMapVueApp()); 
		HecDssMapVue.hecDssMapVueFrame().setVersion(_versionNumber, _versionDate);

		HecDssMapVue.hecDssMapVueFrame().setLocation(50, 50);

		// A non-empty server name is set before updateTitle runs.
		if( loginInfo.serverName != null && loginInfo.serverName.length() > 0 )
			HecDssMapVue.hecDssMapVueApp().setServerDisplayName(loginInfo.serverName);
		HecDssMapVue.hecDssMapVueFrame().updateTitle();

		HecDssMapVue.hecDssMapVueFrame().setVisible(true);
		// The workspace is opened only after the frame is visible.
		if ( workspaceName.length() > 0)
			HecDssMapVue.hecDssMapVueApp().openWorkspace(workspaceName);
	}

	public String getAppType()
	{
		return "dssmapgui";
	}
}
