package hec.server;

import hec.lang.UserId;

import java.io.PrintStream;
import java.rmi.server.RemoteServer;
import java.rmi.server.ServerNotActiveException;

/**
 * RmiUserPrintStream is the output stream of a server: a line printed while
 * a remote call is served starts with the user and host of the caller.
 */
public class RmiUserPrintStream extends PrintStream
{
	public RmiUserPrintStream(PrintStream out)
	{
		super(out, true);
	}

	/**
	 * The "user@host: " prefix of the remote call this thread serves, or an
	 * empty String outside a remote call.
	 */
	protected String getPrefix()
	{
		String host;
		try {
			host = RemoteServer.getClientHost();
		} catch (ServerNotActiveException e) {
			return "";
		}
		String user = null;
		if (UserId.getUserIDObj() != null) {
			user = UserId.getUserId();
		}
		if (user == null) {
			return host + ": ";
		}
		return user + "@" + host + ": ";
	}

	public void println(String x)
	{
		synchronized (this) {
			super.println(getPrefix() + x);
		}
	}

	public void println(Object x)
	{
		println(String.valueOf(x));
	}
}
