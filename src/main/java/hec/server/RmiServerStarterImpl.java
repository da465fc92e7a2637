package hec.server;

import hec.csinterface.RmiServerStarter;
import hec.properties.ServerStarterProperties;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * RmiServerStarterImpl starts servers on this host for remote callers. The
 * servers it knows are the entries of ServerStarter.properties, each a server
 * name and the command (script) that starts it.
 */
public class RmiServerStarterImpl extends ControllableServerImpl implements RmiServerStarter
{
	protected ServerStarterProperties _scripts;

	public RmiServerStarterImpl(int port) throws RemoteException
	{
		super(port);
		_scripts = new ServerStarterProperties();
	}

	/**
	 * @return {name, script} of each server, sorted by name
	 */
	public synchronized String[][] getServerScripts() throws RemoteException
	{
		_scripts.checkFileTime();
		Vector names = new Vector();
		Enumeration keys = _scripts.getKeys();
		while (keys.hasMoreElements()) {
			String name = (String)keys.nextElement();
			int i = 0;
			while (i < names.size() && ((String)names.elementAt(i)).compareTo(name) < 0)
				i++;
			names.insertElementAt(name, i);
		}
		String[][] scripts = new String[names.size()][2];
		for (int i = 0; i < scripts.length; i++) {
			scripts[i][0] = (String)names.elementAt(i);
			scripts[i][1] = _scripts.getProp(scripts[i][0]);
		}
		return scripts;
	}

	/**
	 * Replaces the servers known with scripts, {name, script} each, and saves them.
	 */
	public synchronized boolean setServerScripts(String[][] scripts) throws RemoteException
	{
		if (scripts == null)
			return false;
		Vector names = new Vector();
		Enumeration keys = _scripts.getKeys();
		while (keys.hasMoreElements())
			names.addElement(keys.nextElement());
		for (int i = 0; i < names.size(); i++)
			_scripts.deleteProp((String)names.elementAt(i));
		for (int i = 0; i < scripts.length; i++) {
			if (scripts[i] == null || scripts[i].length < 2 || scripts[i][0] == null || scripts[i][1] == null)
				continue;
			_scripts.setProp(scripts[i][0], scripts[i][1]);
		}
		_scripts.saveProperties();
		return true;
	}

	/**
	 * Starts the server name with the command script, or with its command in
	 * ServerStarter.properties when script is null or empty.
	 * @return true if the command was started
	 */
	public boolean startServer(String name, String script) throws RemoteException
	{
		if (_paused || _shuttingDown)
			return false;
		String cmd = script;
		if (cmd == null || cmd.trim().length() == 0) {
			synchronized (this) {
				_scripts.checkFileTime();
				cmd = _scripts.getProp(name);
			}
		}
		if (cmd == null || cmd.trim().length() == 0) {
			System.out.println(getName() + " startServer: no script for " + name);
			return false;
		}
		StringTokenizer st = new StringTokenizer(cmd);
		String[] cmdArray = new String[st.countTokens()];
		for (int i = 0; i < cmdArray.length; i++)
			cmdArray[i] = st.nextToken();
		final Process process;
		try {
			System.out.println(getName() + " startServer: starting " + name + ": " + cmd);
			process = Runtime.getRuntime().exec(cmdArray);
		} catch (IOException ioe) {
			System.out.println(getName() + " startServer: error starting " + name + " " + ioe);
			return false;
		}
		final String serverName = name;
		// the server's output goes to this log, so the process never blocks on a full pipe
		Thread t = new Thread(getName() + " output of " + name) {
			public void run()
			{
				try {
					process.getOutputStream().close();
					BufferedReader reader = new BufferedReader(
						new InputStreamReader(process.getInputStream()));
					String line;
					while ((line = reader.readLine()) != null)
						System.out.println(serverName + ": " + line);
					reader.close();
				} catch (IOException ioe) {
				}
			}
		};
		t.setDaemon(true);
		t.start();
		Thread e = new Thread(getName() + " errors of " + name) {
			public void run()
			{
				try {
					BufferedReader reader = new BufferedReader(
						new InputStreamReader(process.getErrorStream()));
					String line;
					while ((line = reader.readLine()) != null)
						System.out.println(serverName + ": " + line);
					reader.close();
				} catch (IOException ioe) {
				}
			}
		};
		e.setDaemon(true);
		e.start();
		return true;
	}
}
