/*
 * A login dialog for RMI servers. The login button first uses Naming.lookup to confirm that the
 * server name from getLoginServerName answers. It then calls logUserIn, which looks up that name
 * as an RmiLogin stub and calls doLogin with the application name. A non-null profile is stored in
 * _userProfile and closes the dialog; on failure the dialog stays open. The quietly flag lets a
 * caller try logging in without the error dialogs.
 */
package hec.webedit.client;

import hec.client.AbstractLoginDialog;
import hec.csinterface.RmiLogin;
import hec.lang.LoginException;
import hec.security.UserProfile;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.swing.JOptionPane;

public class LoginDialog extends AbstractLoginDialog
{
  /**
   * Set by the Cancel button, by closing the window, and by a LoginException during a non-quiet
   * login.
   */
  boolean _canceled= false;
  String  _appName = "";  
  
  public LoginDialog () 
  {
    jButtonLoginSetup.setEnabled(false);
  }

  public String getAppName() 
  {
    return _appName;
  }
  
  public void setAppName(String appName) 
  {
    _appName = appName;
  }

  protected void enterPressed ()
  {
  }
  
  protected void cancelDialog()
  {
    setVisible(false);
    _canceled = true;
  }

  protected void jButtonCancel_actionPerformed(ActionEvent event)
  {
    cancelDialog();
  }

  protected void jButtonLoginSetup_actionPerformed(ActionEvent event)
  {
    
  }

  protected void jButtonLogin_actionPerformed(ActionEvent e)
  {
    // The wait cursor is reset on every path, including the finally block when logUserIn throws.
    jTextFieldStatus.setText ("Checking network server...");
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    String server = getLoginServerName ();
    
    // first check the network server
    if (! checkNetServer (server))
    {
      jTextFieldStatus.setText ("");
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      return;
    }
    
    // Network server is OK, try logging in
    try
    {
      jTextFieldStatus.setText("Validating login...");
      _userProfile = logUserIn ();
      jTextFieldStatus.setText("");
    }
    finally
    {
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    
    // Now take action based on successful or not, 
    if (_userProfile == null)
    {
      return;
    }

    // This is reached only with a non-null profile, so the dialog is disposed only after a
    // successful login.
    setVisible(false);
    dispose();
  }
  
  private UserProfile logUserIn ()
  {
    return logUserIn (false);
  }
  
  /** 
   * This method provides the functionality to actually log the user in.
   */
  public UserProfile logUserIn (boolean quietly)
  {
    // The same server name checked by checkNetServer is looked up again here, this time cast to
    // RmiLogin.
    String url = getLoginServerName();
    if (url == null)
      return null;

    // The lookup runs on every attempt, so the stub matches the chosen server.
    _loginServer = null;
    if (_loginServer == null)
    {
      try
      {
        _loginServer = (RmiLogin) Naming.lookup(url);
        if (_loginServer == null)
        {
          if(!quietly)
            displayMsgDialog("Can't locate login server: " + url, "Error", JOptionPane.ERROR_MESSAGE);
          return null;
        }
      }
      catch (Exception e)
      {
        if(!quietly)
          displayMsgDialog("Can't locate login server: " + url, "Error", JOptionPane.ERROR_MESSAGE);
        if(!quietly)
          System.out.println("Exception: " + e);
        return null;
      }
    }

    UserProfile userProfile= null;
    try
    {
      jTextFieldUsername.getText();
      userProfile = doLogin (_appName);
      if (userProfile == null)
      {
        if(!quietly)
          displayMsgDialog("The Login or Password is incorrect. Please reenter your Login and/or Password.\n" +
                           "Letters must be typed using the correct case. Make sure that Caps Lock is not accidentally on.", 
                            "Login Failed", JOptionPane.INFORMATION_MESSAGE);
      }
      else if (userProfile.getInvalidLoginAttempts() > 0)
      {
        displayMsgDialog("There have been " + userProfile.getInvalidLoginAttempts() +
                         " unsuccessful login attempts since your last login",
                         "Information", JOptionPane.INFORMATION_MESSAGE);
      }
    }
    catch (LoginException le)
    {
      // When quiet, the LoginException is swallowed and null is returned. When not quiet, the
      // dialog is also canceled.
      if(!quietly)
      {
        System.out.println("LoginException: " + le);
        displayMsgDialog(le.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        jButtonCancel_actionPerformed(null);
      }
    }
    catch (RemoteException re)
    {
      // When quiet, control falls through to return userProfile, which is still null because
      // doLogin threw before the assignment.
      if(!quietly)
      {
        System.out.println("Caught RemoteException on logging in " + re);
        displayMsgDialog("Error logging into login server" + url, "Error", JOptionPane.ERROR_MESSAGE);
        return null;
      }
    }
    return userProfile;
  }

  protected void LoginDialog_WindowClosing(WindowEvent event)
  {
    super.LoginDialog_WindowClosing(event);
    _canceled = true;
  }
  
  public boolean isCanceled()
  {
    return _canceled;
  }

  /**
   * A null server name is reported as empty. Any lookup exception or null stub shows an error and
   * returns false.
   */
  private boolean checkNetServer(String url)
  {
    if (url == null)
    {
      displayMsgDialog("Network server: can not be empty in network mode.", "Error", JOptionPane.ERROR_MESSAGE);
      return false;
    }
    try
    {
      Remote r = Naming.lookup(url);
      if (r != null)
        return true;

      displayMsgDialog("Can't locate network server: " + url, "Error", JOptionPane.ERROR_MESSAGE);
      return false;
    }
    catch (Exception e)
    {
      displayMsgDialog("Can't locate network server: " + url, "Error", JOptionPane.ERROR_MESSAGE);
      System.out.println("Exception: " + e);
      System.out.println(e.getMessage());
      e.printStackTrace();
      return false;
    }
  }

}
