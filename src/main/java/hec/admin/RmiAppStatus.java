package hec.admin;

import hec.csinterface.RmiWorkspace;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * The status of an application server: its name, when it started and the
 * workspaces it has open.
 */
public class RmiAppStatus extends StatusObject
{
	private static final long serialVersionUID = 1L;

	public RmiAppStatus()
	{
	}

	public void setRmiApp(hec.server.RmiAppImpl app)
	{
		setItem("Server", app.getName());
	}

	public void setStartTime(String startTime)
	{
		setItem("Start Time", startTime);
	}

	/**
	 * @param wkspList the open RmiWorkspaces
	 */
	public void setWkspList(Vector wkspList)
	{
		StringBuffer sb = new StringBuffer();
		int cnt = 0;
		if (wkspList != null) {
			for (int i = 0; i < wkspList.size(); i++) {
				Object obj = wkspList.elementAt(i);
				if (!(obj instanceof RmiWorkspace))
					continue;
				String name;
				try {
					name = ((RmiWorkspace)obj).getName();
				} catch (RemoteException re) {
					name = obj.toString();
				}
				if (cnt > 0)
					sb.append(", ");
				sb.append(name);
				cnt++;
			}
		}
		setItem("Workspaces", new Integer(cnt));
		setItem("Workspace Names", sb.toString());
	}
}
