package hec.csinterface;

import hec.lang.Action;

import java.awt.Color;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Login callback interface to GUI.
 * The intention is that the RMI objects will
 * not do much beyond a pass-thru to the GUI
 * components.
 */
public interface LoginCallback extends Remote
{
	/**
	 * Check whether the remote side is alive.
	 *
	 * @return true if all is well.
	 *
	 * @throws java.rmi.RemoteException For RMI errors.
	 */
	public boolean ping() throws RemoteException;
	public String getUrl() throws RemoteException;
	public void unbind() throws RemoteException;

	/**
	 * Post a message about the status of
	 * data streams.
	 *
	 * @param string the String.
	 * @param foreground text color.
	 * @throws java.rmi.RemoteException
	 */
	public void postDataStreamStatus(String string, String statusstream,
		Color foreground)
				throws RemoteException;

	/**
	 * Post an alarm message.
	 *
	 * @param message Alarm message to post.
	 * @param foreground alarm text color.
	 * @param background alarm background color.
	 * @throws RemoteException for RMI errors.
	 */
	public void postAlarmMessage(String message,
			Color foreground, Color background)
			throws RemoteException;

	/**
	 * Post a message to a client.
	 * @param title The title of the popup.
	 * @param message The message text.
	 * @throws RemoteException for RMI errors.
	 */
	public void postMessage(String title, String message, String userName,
		int messageType)
			throws RemoteException;

	public void postSystemMessage(String message, int type) throws RemoteException;

	public void postAction(Action action, Object o) throws RemoteException;
}
