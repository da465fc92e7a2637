/*
 * Acts as a per-user RMI callback object through which remote callers deliver alarms, system
 * messages, user messages and actions to this client. The constructor builds a //host:port/ URL,
 * names the object after the user id, binds it there and exports it, turning any failure into a
 * RemoteException. Incoming calls arrive on RMI threads, so the message methods hand dialog work
 * to the Swing event thread with invokeLater and use getFrame to find the window to show it in.
 */
package hec.client;

import hec.csinterface.LoginCallback;
import hec.lang.Action;
import hec.lang.ClientAppCheck;
import hec.server.PortableRmiObject;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.net.InetAddress;
import java.rmi.RemoteException;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import rma.awt.RMAJDialog;

/**	-----------------------
		LoginCallbackImpl.java
		-----------------------
		Implementation of the hec.csinterface.LoginCallback interface. Derives
		from PortableRmiObject.
*/
public class LoginCallbackImpl extends PortableRmiObject implements LoginCallback
{	
	String _userId = null;
	String _stringUrl = null;
	JFrame _frame;
	public LoginCallbackImpl( String userId, int rmiport ) throws RemoteException
	{	super(rmiport);
		_userId = userId;
		// allow users to specify full hostname (domain with machinename)
		try
		{	_stringUrl = "//";
			// A java.rmi.server.hostname setting wins over the local host address, so with it set
			// to H and port P the URL becomes //H:P/.
			String hostname = System.getProperty("java.rmi.server.hostname");
			if (hostname != null)
				_stringUrl = _stringUrl + hostname;
			else
			{	InetAddress inetAddr = InetAddress.getLocalHost();
				_stringUrl = _stringUrl + inetAddr.getHostAddress();
			}
			// port is not declared here; it comes from the base class.
			_stringUrl = _stringUrl + ":" + port + "/";
		}
		catch (Exception e)
		{	System.out.println("Exception trying to get LocalHost");
			System.out.println(e.getMessage() +"...." + e.toString());
			e.printStackTrace();
			// Falls back to the url the base class built, which uses localhost in this case.
			_stringUrl = stringUrl;
		}
		_stringUrl = _stringUrl;
		setName(userId);
		try
		{	setUrl(_stringUrl);
			exportObject(this);
		}
		catch (Exception e)
		{	System.out.println("Exception rebinding to url " + stringUrl + " "+e);
			e.printStackTrace();
			// The cause is kept so callers can see why binding or export failed.
			throw new RemoteException("Exception rebinding to url " + _stringUrl, e);
		}
	}
	public void setFrame(JFrame frame) { _frame = frame;}
	/**
	 * Falls back to the application frame when none was set; returns null when neither exists.
	 */
	public JFrame getFrame()
	{	if (_frame == null && ClientApp.app() != null)
			return ClientApp.app().frame();
		return _frame;
	}		
	public String getUrl() throws RemoteException
	{	return _stringUrl;
	}
	public boolean ping() throws RemoteException
	{	return true;
	}
	/**
	 * A RemoteException from unbindServer is swallowed, so this failure never reaches the caller.
	 */
	public void unbind() throws RemoteException
	{	try
		{	System.out.println("Unbinding " + _stringUrl);
			unbindServer();
		}
		catch (RemoteException re)
		{	// ignore the error
		}
	}
	/**
	 * Only a HecClientFrame can show the alarm; with any other frame or none, the message is
	 * dropped.
	 */
	public void postAlarmMessage(String msg,Color foregroundColor,Color backgroundColor)
	{
			JFrame frame = getFrame();
			if (frame instanceof HecClientFrame)
			{	HecClientFrame hcf = (HecClientFrame)frame;
				hcf.setAlarmMessage(msg, foregroundColor, backgroundColor);
			}
	}
	public void postDataStreamStatus(String dataStreamName, String message, Color color)
	{	
	}
	public void postSystemMessage(String msg, int msgType) throws RemoteException
	{	if (msg == null)
			return;
		
		System.out.println("postSystemMessage: message from System " + msg );
		// Any type outside the five JOptionPane message types becomes PLAIN_MESSAGE, so a type of
		// 99 shows a plain dialog.
		if (msgType != JOptionPane.WARNING_MESSAGE &&
			msgType != JOptionPane.ERROR_MESSAGE &&
			msgType != JOptionPane.QUESTION_MESSAGE &&
			msgType != JOptionPane.INFORMATION_MESSAGE &&
			msgType != JOptionPane.PLAIN_MESSAGE)
			msgType = JOptionPane.PLAIN_MESSAGE;

		final String msg2 = msg;
		final int type = msgType;
		
		SwingUtilities.invokeLater(new Runnable()
		{	public void run()  
			{
				// ClientApp is checked when the task runs on the event thread; without it the
				// message is only printed above.
				if (ClientApp.app() != null)
					ClientApp.app().postMessage( msg2, "System Message", type);
			}
		});

	}		
	/**
	 * Null messages are ignored. With a HecClientFrame the message goes to its message window when
	 * visible, else to an OK/Reply dialog; with any other frame it goes to ClientApp or, without
	 * one, a plain message dialog.
	 */
	public void postMessage(String fromUser,String fromUrl, String msg,int msgType) throws RemoteException
	{	if (msg == null)
			return;
		
		System.out.println("postMessage: message from " + fromUser + " message " + msg );

		final String from = fromUser;
		final String message = msg;
		if (msgType != JOptionPane.WARNING_MESSAGE &&
			msgType != JOptionPane.ERROR_MESSAGE &&
			msgType != JOptionPane.QUESTION_MESSAGE &&
			msgType != JOptionPane.INFORMATION_MESSAGE &&
			msgType != JOptionPane.PLAIN_MESSAGE)
			msgType = JOptionPane.PLAIN_MESSAGE;
		final int type = msgType;

		Frame frame = getFrame();
		if (frame instanceof HecClientFrame)
		{	HecClientFrame hcf = (HecClientFrame)frame;
			
			SwingUtilities.invokeLater(new Runnable() 
			{	public void run()  
				{
					if (hcf.isMsgWindowVisible())
					{	SendMessageWindow msgWindow = hcf.getMsgWindow();
						if (msgWindow != null)
							msgWindow.postMessage(from,message);
					}
					else
					{	Object[] opts = { "OK", "Reply"};
						// put the modal in front of any dialogs that are up already
						Component parent = hcf;
						// Parenting on any modal dialog already up keeps this one in front of it.
						JDialog dialog = RMAJDialog.getModalDialog();
						if (dialog != null)
							parent = dialog;

						int selection = JOptionPane.showOptionDialog(parent, message,
											"Message from " + from, JOptionPane.YES_NO_OPTION,
												type, null, opts, opts[0]);

						// Index 1 is Reply in opts: it opens the message window through
						// msgMenu_Action and then posts the message there; closing the dialog
						// gives -1 and does nothing.
						if (selection == 1)
						{	hcf.msgMenu_Action(from);
							SendMessageWindow msgWindow = hcf.getMsgWindow();
							if (msgWindow != null)
								msgWindow.postMessage(from,message);
						}
					}
				}
			});
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{	public void run()  
				{
					if (ClientAppCheck.haveClientApp()) 
						ClientApp.app().postMessage( message, "Message from " + from, type);
					else
				        JOptionPane.showMessageDialog(frame, message, "Message from " + from, type);
				}
			});
		}
	}
	/**
	 * Runs the action on the calling RMI thread, not the event thread; a null action is only
	 * logged.
	 */
	public void postAction(Action action, Object arg)
	{
		System.out.println("got action " + action);
		if (action != null)
			action.performAction(arg);
	}		
}
