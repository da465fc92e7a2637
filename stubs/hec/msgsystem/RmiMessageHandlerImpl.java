// Stand-in for the maker's hec.msgsystem package (absent): the server side of the message
// system; passes messages on to the message handlers clients registered by user name.
// Written from its callers.
package hec.msgsystem;

import hec.csinterface.MessageHandler;

import java.rmi.RemoteException;
import java.util.Hashtable;

public class RmiMessageHandlerImpl
{
	protected Hashtable _clientHandlers = new Hashtable();

	public void setClientMsgHandler(String user, MessageHandler handler)
	{
		if (user == null)
			return;
		if (handler == null)
			_clientHandlers.remove(user);
		else
			_clientHandlers.put(user, handler);
	}

	public void errMsg(Msg msg)
	{
		System.out.println(msg.toString());
		MessageHandler handler = getHandler(msg);
		if (handler == null)
			return;
		try {
			handler.errMsg(msg);
		} catch (RemoteException re) {
			// the client is gone
			_clientHandlers.remove(msg.getUser());
		}
	}

	public void errMsgBox(Msg msg)
	{
		MessageHandler handler = getHandler(msg);
		if (handler == null) {
			System.out.println(msg.toString());
			return;
		}
		try {
			handler.errMsgBox(msg);
		} catch (RemoteException re) {
			System.out.println(msg.toString());
			_clientHandlers.remove(msg.getUser());
		}
	}

	private MessageHandler getHandler(Msg msg)
	{
		if (msg == null || msg.getUser() == null)
			return null;
		return (MessageHandler)_clientHandlers.get(msg.getUser());
	}
}
