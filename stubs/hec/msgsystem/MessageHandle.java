// Stand-in for the maker's hec.msgsystem package (absent): the local side of a message
// handler, whose calls cannot fail remotely; written from its callers.
package hec.msgsystem;

import hec.csinterface.MessageHandler;

public interface MessageHandle extends MessageHandler
{
	public void errMsg(Msg msg);

	public void errMsgBox(Msg msg);
}
