package hec.server;

import java.io.Serializable;
import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.ExportException;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;

/**
 * RemoteWrapper is a serializable holder of a remote object. It is handed
 * between client and server in place of the remote object itself: once the
 * object is exported it travels as its stub.
 */
public class RemoteWrapper implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * socket factories used by export() for objects created after they are set.
	 */
	private static RMIServerSocketFactory _staticSsf = null;
	private static RMIClientSocketFactory _staticCsf = null;

	public Remote remote;
	protected String name;
	protected boolean exported = false;

	public RemoteWrapper() {
	}

	public RemoteWrapper(Remote r) {
		remote = r;
	}

	public Remote getRemote() {
		return remote;
	}

	public void setRemote(Remote r) {
		remote = r;
	}

	public boolean getExported() {
		return exported;
	}

	public void setExported(boolean tf) {
		exported = tf;
	}

	public String getName() {
		return name;
	}

	public void setName(String n) {
		name = n;
	}

	/**
	 * Export the held object with the default socket factories.
	 */
	public void export() {
		export(_staticCsf, _staticSsf);
	}

	/**
	 * Export the held object so clients can call it. An object that is
	 * already exported (or a stub) is only marked exported.
	 */
	public void export(RMIClientSocketFactory csf, RMIServerSocketFactory ssf) {
		if (exported || remote == null) {
			return;
		}
		try {
			// a stub, or an object exported already, needs nothing more
			RemoteObject.toStub(remote);
			exported = true;
			return;
		} catch (NoSuchObjectException nse) {
		}
		try {
			if (remote instanceof PortableRmiObject) {
				PortableRmiObject pro = (PortableRmiObject)remote;
				pro.setNetworked(true);
				if (pro.exportServer() == null) {
					return;
				}
			}
			else if (csf != null && ssf != null) {
				UnicastRemoteObject.exportObject(remote, 0, csf, ssf);
			}
			else {
				UnicastRemoteObject.exportObject(remote, 0);
			}
			exported = true;
		} catch (ExportException ee) {
			// already exported elsewhere
			exported = true;
		} catch (RemoteException re) {
			System.out.println("RemoteWrapper: error exporting " + remote + " " + re);
		}
	}

	/**
	 * Replace the held object by its stub, so this wrapper serializes
	 * to a reference to the exported object.
	 */
	public void serializeRemote() throws NoSuchObjectException {
		if (remote != null) {
			remote = RemoteObject.toStub(remote);
		}
	}

	public static void setServerSocketFactory(RMIServerSocketFactory ssf) {
		_staticSsf = ssf;
	}

	public static void setClientSocketFactory(RMIClientSocketFactory csf) {
		_staticCsf = csf;
	}

	public String toString() {
		return "RemoteWrapper[" + name + "," + remote + "]";
	}
}
