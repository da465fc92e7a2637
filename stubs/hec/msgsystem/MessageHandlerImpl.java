// Stand-in for the maker's hec.msgsystem package (absent): the client's message handler; logs
// messages to the console and shows the important ones in a message box over the client frame.
// Exported so servers can post messages to the client. Written from its callers.
package hec.msgsystem;

import hec.server.PortableRmiObject;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.rmi.RemoteException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class MessageHandlerImpl extends PortableRmiObject implements MessageHandle
{
	/** messages above this level are logged, never shown in a box */
	protected int _level;
	protected transient Component _ui;

	public MessageHandlerImpl(int level, Component ui) throws RemoteException
	{
		super();
		_level = level;
		_ui = ui;
		setName("MessageHandler");
	}

	public void setUI(Component ui)
	{
		_ui = ui;
	}

	public void errMsg(Msg msg)
	{
		if (msg == null)
			return;
		System.out.println(msg.toString());
	}

	public void errMsgBox(Msg msg)
	{
		if (msg == null)
			return;
		errMsg(msg);
		if (msg.getLevel() > _level || GraphicsEnvironment.isHeadless())
			return;
		final String body = msg.getBody();
		final String title;
		final int type;
		if (msg.getLevel() <= Msg.ERROR) {
			title = "Error";
			type = JOptionPane.ERROR_MESSAGE;
		}
		else if (msg.getLevel() <= Msg.WARNING) {
			title = "Warning";
			type = JOptionPane.WARNING_MESSAGE;
		}
		else {
			title = "Message";
			type = JOptionPane.INFORMATION_MESSAGE;
		}
		// shown later on the event thread, so a server posting the message is not held up
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				JOptionPane.showMessageDialog(_ui, body, title, type);
			}
		});
	}
}
