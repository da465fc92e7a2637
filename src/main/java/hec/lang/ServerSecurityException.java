package hec.lang;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

/**
 * Thrown by a server that refuses a call until the user logs in; it names the
 * login servers to log in at.
 */
public class ServerSecurityException extends RemoteException {
	private List _loginServerUrls;

	public ServerSecurityException(String msg, List loginServerUrls) {
		super(msg);
		_loginServerUrls = loginServerUrls == null ? new Vector() : loginServerUrls;
	}

	public List getLoginServerUrls() {
		return _loginServerUrls;
	}
}
