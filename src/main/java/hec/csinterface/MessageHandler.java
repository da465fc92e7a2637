package hec.csinterface;

import hec.msgsystem.Msg;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote message handler of a client: a server posts messages to the client's
 * message log or as message boxes through it.
 */
public interface MessageHandler extends Remote
{
	public void errMsg(Msg msg) throws RemoteException;

	public void errMsgBox(Msg msg) throws RemoteException;
}
