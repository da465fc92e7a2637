package hec.client;

import hec.appInterface.AppDaddy;
import hec.appInterface.FileOpener;
import hec.csinterface.DSSManager;
import hec.csinterface.RmiWorkspace;
import hec.lang.ApplicationProperties;
import hec.server.RemoteWrapper;

import java.rmi.RemoteException;

/**
 * This class helps computables that use DSSParameters to retrieve the DSSManager for the current workspace. 
 * First, get the remote wrapper, then access the remote file manager.  
 */
public class WorkspaceDssManager
{

	/**
	 * Return the DSSManager associated with the current workspace
	 * Return null if there is no application, workspace or DSS file manager
	 * @return DSSManager
	 */
	public static DSSManager getDssManager() throws RemoteException
	{
		DSSManager dssmanager = null;
		ClientApp app = ClientApp.app();
		if (app == null)
			return null;
		// The workspace comes from a static accessor. The app check only confirms an application
		// exists.
		ClientWorkspace wksp = ClientApp.Workspace();
		if (wksp == null)
			return null;
		RmiWorkspace rmiwksp = wksp.getData();
		if (rmiwksp == null)
			return null;
		RemoteWrapper dsswrap = rmiwksp.getDSSFileManager();
		if (dsswrap == null)
			return null;

		// Each null step above returns null instead of throwing. Only the remote calls can raise
		// RemoteException.
		return (DSSManager) dsswrap.getRemote();
	}

	/**
	 * Returns an FileOpener for the currently opened workspace
	 * 
	 * @return FileOpener
	 */
	public static FileOpener getFileOpener()
	{
		ClientApp app = ClientApp.app();
		if (app == null)
			return null;
		ClientWorkspace wksp = ClientApp.Workspace();
		// May be null when no workspace is open.
		return wksp;
	}

	/**
	 * Returns the current working directory 
	 * - this is the user directory if there is no application, the current workspace path if a workspace is opened,
	 *   otherwise the application's home folder. 
	 * - \ characters are translated into /.
	 * @return the working directory
	 */
	public static String getWorkingDir()
	{
		String dir = ".";
		//the registerd workspace might be null for computable testing for example...
		if (AppDaddy.getApp() == null)
		{
			dir = System.getProperty("user.dir");
		}
		else if (AppDaddy.getWorkspace() != null)
		{
			dir = AppDaddy.getWorkspace().getWorkspacePath();
		}
		else
		{
			//when a workspace is closed we drop back to the applicaiton's startup home folder
			dir = AppDaddy.getApp().getApplicationProperty(ApplicationProperties.getAppHomeVariable());
		}
		// Normalizes separators, so "C:\work\ws" becomes "C:/work/ws".
		dir = dir.replace('\\', '/');
		return dir;
	}
}
