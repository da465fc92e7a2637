package hec.client;

import hec.csinterface.RmiLogin;
import hec.security.PasswordGenerator;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RMAJPasswordField;

/**
 * Dialog that takes a new password twice for one named account and sends its encrypted form
 * through the login server. After it closes, callers read the outcome from getPasswordUpdated and
 * getEncryptedPassword.
 */
public class
ResetPasswordJDialog extends RMAJDialog
{
	private JLabel				userLabel;
	private RMAJPasswordField	firstPasswd;
	private RMAJPasswordField	secondPasswd;
	private ButtonCmdPanel		cmdPanel;
	private	RmiLogin			_login;
	private String				_userName;
	/**
	 * Set just before the server call, so it stays null until a save passes every check below. It
	 * keeps the value even if the server then rejects the change.
	 */
	private String				_epasswd;
	/**
	 * Holds the server's answer to the last completed call. It is false until a call returns true,
	 * and a RemoteException leaves it unchanged.
	 */
	private boolean				_passwordUpdated;

	

	/**	Creates new ResetPasswordJDialog with a Frame parent. 
	 *@param parent is a reference to the JFrame that launched this dialog. 
	 *@param modal whether this JDialog is created as modal. 
	 *@param userName account whose password is being reset. 
	 *@param login rmiLoginServer that will be used to set the new account password. 
	 */
	public
	ResetPasswordJDialog(Frame parent, boolean modal, String userName, RmiLogin login)
	{
		super(parent, modal);
		
		buildControls(userName, login);
	}



	/**	Creates new ResetPasswordJDialog with a Dialog parent. 
	 *@param parent is a reference to the JDialog that launched this dialog. 
	 *@param modal whether this JDialog is created as modal. 
	 *@param userName account whose password is being reset. 
	 *@param login rmiLoginServer that will be used to set the new account password. 
	 */
	public
	ResetPasswordJDialog(Dialog parent, boolean modal, String userName, RmiLogin login)
	{
		super(parent, modal);
		
		buildControls(userName, login);
	}
	

		
	/*-----------------------------*/
	/*	JForm 'Housekeeping' code.	*/
	/*-----------------------------*/
	
	/**	Build the dialog user interface.
	*/

	private void
	buildControls(String userName, RmiLogin login)
	{
		_login				= login;
		_userName			= userName;
		GridBagConstraints	gbc;
		JLabel				label;

		getContentPane().setLayout(new GridBagLayout());

		setSize(100, 50);
		setLocation();
		setTitle("Reset Password");

		userLabel = new JLabel("Changing password for " + userName);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 10, 5);

		getContentPane().add(userLabel, gbc);

		label = new JLabel("Enter Password:", SwingConstants.RIGHT);
		label.setDisplayedMnemonic('e');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);

		getContentPane().add(label, gbc);

		firstPasswd = new RMAJPasswordField(12);
		label.setLabelFor(firstPasswd);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		gbc.weightx = 1.0;

		getContentPane().add(firstPasswd, gbc);

		label = new JLabel("Re-Enter Password:", SwingConstants.RIGHT);
		label.setDisplayedMnemonic('r');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);

		getContentPane().add(label, gbc);

		secondPasswd = new RMAJPasswordField(12);
		label.setLabelFor(secondPasswd);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		gbc.weightx = 1.0;

		getContentPane().add(secondPasswd, gbc);

		// button set: OK and Cancel
		cmdPanel = new ButtonCmdPanel(12);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 5, 5);
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;

		getContentPane().add(cmdPanel, gbc);
		cmdPanel.addCmdPanelListener(
			new ButtonCmdPanelListener()
			{
				public void buttonCmdActionPerformed(ActionEvent e)
				{
					switch (e.getID())
					{
						// OK
						case 8:
							// The dialog hides only when the save succeeds. A mismatch, a short
							// password or a refusal leaves it open with the typed text in place.
							if (saveForm())
							{
								setVisible(false);
							}
							break;

						// Cancel
						case 4:
							// Cancel runs the same cleanup hook as the window close button, so an
							// override of windowClosing covers both ways out.
							windowClosing();
							setVisible(false);
							break;

						default:
							break;
					}
				}
			});

		addWindowListener(
			new WindowAdapter() {
				public void windowClosing(WindowEvent e)
				{
					ResetPasswordJDialog.this.windowClosing();
				}
			});
	}



	/*-------------------------*/
	/*	WindowEvent handlers.	*/
	/*-------------------------*/

	/**	Called when the Dialog needs to do some cleanup.
	*/
	protected void
	windowClosing()
	{
	}



	/**	Validates the entered passwords and sends the new encrypted password to the login server. 
	*/
	protected boolean
	saveForm()
	{
		// The match check comes before the length check, so the length message appears only once
		// both fields agree.
		String passwd = firstPasswd.getText();

		if (!passwd.equals(secondPasswd.getText()))
		{
			JOptionPane.showMessageDialog(
				this, "Passwords don't match.\nPlease re-enter",
				"Password Mismatch",
				JOptionPane.ERROR_MESSAGE);
			return false;
		}
		else if (passwd.length() < 4)
		{
			// Four characters is the minimum: "abc" is refused and "abcd" passes.
			JOptionPane.showMessageDialog(
				this, "Passwords must be a least 4 charaters long.",
				"Password Length Error",
				JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// call loginServer
		if (_login == null)
		{
			JOptionPane.showMessageDialog(this,
				"Failed to find login server",
				"Server Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// The user name goes into both the encryption and the server call, so a null or empty name
		// is refused before either runs.
		if (_userName == null || _userName.length() < 1)
		{
			JOptionPane.showMessageDialog(
				this, "Invalid username '" + _userName + ".",
				"User Name Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		try 
		{
			// The wait cursor covers the encryption and the remote call. Both failure branches
			// fall through to the restore at the end.
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			_epasswd = PasswordGenerator.getEncryptedPassword(_userName, passwd);
			_passwordUpdated = _login.changePassword(_userName, _epasswd);
			if (_passwordUpdated)
			{
				this.setCursor(Cursor.getDefaultCursor());
				JOptionPane.showMessageDialog(this, "Password successfully updated");
				return true;
			}
			else
				JOptionPane.showMessageDialog(this, "Password update failed");
		}
		catch (RemoteException re)
		{
			// The remote error is printed to standard output as well as shown to the user.
			System.out.println("RMI Error updating password. Error " + re);
			JOptionPane.showMessageDialog(this,"Password update failed\nError in communication with login server");
		}
		this.setCursor(Cursor.getDefaultCursor());

		return false;
	}
	
	public String 
	getEncryptedPassword()
	{
		return _epasswd;
	}
	
	public boolean 
	getPasswordUpdated()
	{
		return _passwordUpdated;
	}
}
