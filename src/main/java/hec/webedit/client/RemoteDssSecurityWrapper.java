package hec.webedit.client;

import hec.client.LoginCallbackImpl;
import hec.csinterface.DSSManager;
import hec.csinterface.LoginCallback;
import hec.csinterface.RmiLogin;
import hec.io.DSSArrayContainer;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;
import hec.lang.HecSecurityManager;
import hec.lang.ServerSecurityException;
import hec.lang.UserId;
import hec.security.ApplicationPermission;
import hec.security.DefaultLoginSecurity;
import hec.security.UserProfile;

import java.rmi.Naming;
import java.rmi.RemoteException;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import rma.util.RMAIO;

/**
 * Class will wrap remote DssManager with login capabilities.
 * Creates a Login Dialog to authenticate a user
 */
public class RemoteDssSecurityWrapper
  extends DefaultLoginSecurity
{
  /**
   * Member variables
   */
  DSSManager m_dssManager = null;
  /**
   * Once set, handleSecurityException no longer calls login, so read returns null and write
   * returns -9999 from then on.
   */
  transient boolean m_failedLogin = false;
  LoginCallback m_loginCallBack = null;
  RmiLogin m_loginServer = null;
  String m_dssManagerUrl = null;
  String m_loginUrl = null;
  boolean m_loggedIn = false;
  UserProfile m_userProfile = null;

  /**
   * Constructor takes the DSSManager, and the url used to find it
   * @param dssManager DSSManager instance
   * @param dssManagerUrl URL used to find the DSSManager
   */
  public RemoteDssSecurityWrapper(DSSManager dssManager, String dssManagerUrl)
  {
    super(dssManagerUrl);
    m_dssManager = dssManager;
    m_dssManagerUrl = dssManagerUrl;
  }

  protected String getDefaultLoginUrl()
  {
    return m_loginUrl;
  }

  protected UserProfile getDefaultUserProfile()
  {
    return m_userProfile;
  }


  /**
   * This decides if this user has the permissions to edit dss.
   * @param profile User Profile to check permisions for.
   * @param permissionType Level to check permisions for.
   * @return True if the user has permissionType, else false.
   */
   public boolean checkUserPermissions(UserProfile profile, int permissionType)
  {
    if (profile == null)
    {
      return false;
    }

    ApplicationPermission ap = new ApplicationPermission("WebEdit", permissionType);
    int ok = HecSecurityManager.checkPermission(ap, profile.getPermissions());

    // The granted level must be at least the requested one, not merely nonzero.
    return (ok >= permissionType);
  }

  /**
   * Tells whether the user canceled the login.
   * @return true if the login was canceled
   */
  public boolean getFailedLogin()
  {
    return m_failedLogin;
  }

  /**
   * The main method of this class performs the actual read.
   * @param dssId Parameters form the DSS Identifier to read
   * @return the data read, or null if the read failed
   */
  public DSSArrayContainer read(DSSIdentifier dssId)
  {
    if (m_failedLogin)
    {
      return null;
    }
    DSSArrayContainer dssArrayContainer = null;
    try
    {
      dssArrayContainer = m_dssManager.read(dssId);
    }
    catch (ServerSecurityException sse)
    {
      handleSecurityException(sse);
      // After the login attempt the read is retried once; if no user profile was obtained, null
      // is returned at once.
      if (m_userProfile == null)
      {
        return null;
      }
      try
      {
        return m_dssManager.read(dssId);
      }
      catch (Exception e)
      {
        System.out.println(e.getMessage());
        e.printStackTrace();
      }
    }
    catch (Exception e)
    {
      // any other failure (such as a missing file) results in null
      System.out.println(e.getMessage());
      e.printStackTrace();
    }
    return dssArrayContainer;
  }

  public int write(DataContainer dataContainer)
  {
    if (m_failedLogin)
    {
      // -9999 marks a write that was not performed, either because login was cancelled or because
      // a remote error occurred.
      return -9999;
    }
    try
    {
      return m_dssManager.write(dataContainer);
    }
    catch (ServerSecurityException sse)
    {
      handleSecurityException(sse);
      // Same single retry as read: without a user profile -9999 is returned.
      if (m_userProfile == null)
      {
        return -9999;
      }
      try
      {
        return m_dssManager.write(dataContainer);
      }
      catch (RemoteException e)
      {
        JOptionPane.showMessageDialog(null, new StringBuffer().append("An Error occured while writing Time Series remotely\n")
            .append(e.getMessage()).toString(), "Error!", JOptionPane.ERROR_MESSAGE);
      }
    }
    catch (RemoteException e)
    {
      String message = new StringBuffer().append("An Error occured while writing Time Series remotely\n")
          .append(e.getMessage()).toString();

        JOptionPane.showMessageDialog(null, message,
                                      "Error!", JOptionPane.ERROR_MESSAGE);
    }
    return -9999;
  }

  /**
   * Displays the login dialog for the exception if the current user has not priviously failed attemps.
   * @param sse
   */
  private void handleSecurityException(ServerSecurityException sse)
  {
    if (m_failedLogin)
    {
      return;
    }
    if (sse != null)
    {
      System.out.println(sse.getMessage());
    }
    // The login server URLs come from the exception itself; login warns and returns null when the
    // list is empty.
    List loginList = sse.getLoginServerUrls();
    String[] loginServerUrls = (String[]) loginList.toArray(new String[loginList.size()]);
    m_userProfile = login(loginServerUrls);

  }

  /**
   * Removes the UserId from the UserId class.
   * Turns off the callback from the server.
   */
  public void logout()
  {
    if (!m_loggedIn)
    {
      return;
    }

    if (m_loginServer != null)
    {
      try
      {
        // User ids are removed and m_loggedIn cleared only when the server confirms the logout;
        // the callback below is unbound either way.
        if (m_loginServer.logout(m_userProfile.getUserId(), m_userProfile.getPassword()))
        {
          UserId.removeUserId(m_userProfile.getUserId(), m_loginUrl);
          UserId.removeUserId(m_userProfile.getUserId(), m_dssManagerUrl);
          m_loggedIn = false;
        }
      }
      catch (RemoteException re)
      {
        System.out.println(re.getMessage());
        System.out.println(new StringBuffer().append("Caught RemoteException on logging out from DBI ").append(re).toString());
      }
    }
    if (m_loginCallBack != null)
    {
      try
      {
        m_loginCallBack.unbind();
      }
      catch (RemoteException e)
      {
        System.out.println(e.getMessage());
        System.out.println(new StringBuffer().append("Caught RemoteException when removing login callback ").append(e).toString());
      }
    }
  }

  /**
   * Displays the Login Dialog with the given servers avaliable for Authentication.
   * @param loginServerUrls The urls for servers that can be used to authenticate.
   * @return The user profile of the logged in user. Null if the user loged in failed.
   */
  public UserProfile login(String[] loginServerUrls)
  {
    if (loginServerUrls == null || loginServerUrls.length == 0)
    {
      JOptionPane.showMessageDialog((JFrame) null, "No DSS Login Servers available to authenticate user", "Warning", JOptionPane.PLAIN_MESSAGE);
      return null;

    }

    LoginDialog loginDialog = new LoginDialog();
    loginDialog.setServers(loginServerUrls);
    String lastLoginUrl = DefaultLoginSecurity.getLastLoginUrl();
    UserProfile lastUserProfile = DefaultLoginSecurity.getLastUserProfile();

    String user = null;
    String password = null;

    if (lastUserProfile != null)
    {
      user = lastUserProfile.getUserName();
      password = lastUserProfile.getPassword();
    }

    if (user == null)
    {
      user = System.getProperty("user.name");
    }

    if (user != null)
    {
      loginDialog.setUser(user);
    }

    // A silent re-login is tried only when the last URL, password and user are all non-empty and
    // the last URL is among the servers offered here.
    if (lastLoginUrl != null && !lastLoginUrl.equals("")
        && password != null && !password.equals("")
        && user != null && !user.equals(""))
    {

      boolean foundDefault = false;
      for (int i = 0; i < loginServerUrls.length; i++)
      {
        if (loginServerUrls[i] != null)
        {
          if (loginServerUrls[i].equals(lastLoginUrl))
          {
            foundDefault = true;
            break;
          }
        }
      }

      if (foundDefault)
      {
        loginDialog.setPassword(password);
        loginDialog.setLoginServerUrl(lastLoginUrl);

        m_userProfile = loginDialog.logUserIn(true);

        if (m_userProfile != null)
        {
          // The id and key are registered under the DSS manager URL before the callback, which
          // registers them again under the login URL.
          UserId.setUserId(m_userProfile.getUserId(), m_userProfile.getKey(), m_dssManagerUrl);
          setActionCallBack(loginDialog.getLoginServerUrl(), loginDialog.getLoginServerPort());
          DefaultLoginSecurity.loggedIn(this);
          m_loggedIn = true;
          return m_userProfile;
        }
      }
    }

    // When the silent attempt fails or is skipped, the dialog opens with an empty password.
    loginDialog.setPassword("");
    loginDialog.setLabel("DSS Login");
    loginDialog.setVisible(true);

    // Only a cancel counts as failed; this is the flag that later stops reads, writes and cell
    // editing.
    m_failedLogin = loginDialog.isCanceled();
    if (m_failedLogin)
    {
      return null;
    }

    m_userProfile = loginDialog.getUserProfile();
    UserId.buildUserId(true);
    if (m_userProfile != null)
      UserId.setUserId(m_userProfile.getUserId(), m_userProfile.getKey(), m_dssManagerUrl);
    setActionCallBack(loginDialog.getLoginServerUrl(), loginDialog.getLoginServerPort());
    m_loggedIn = (m_userProfile != null);
    if (m_loggedIn)
    {
      DefaultLoginSecurity.loggedIn(this);
    }
    return m_userProfile;

  }

  /**
   * Sets up the callback if the port is not -1.
   * @param loginUrl the url to add the callback to.
   * @param loginPort the port to set the callback at
   */
  private void setActionCallBack(String loginUrl, int loginPort)
  {
    // No callback is set up without a profile or URL, or when the dialog reports port -1.
    if (m_userProfile == null || loginPort == -1 || loginUrl == null)
    {
      return;
    }

    // logout later uses m_loginUrl to remove the user id.
    m_loginUrl = RMAIO.getIPUrl(loginUrl);
    UserId.setUserId(m_userProfile.getUserId(), m_userProfile.getKey(), m_loginUrl);

    setLoginCallBack(m_userProfile.getUserId(), m_loginUrl, loginPort);
  }

  /**
   * sets up a callback to the server with the given user name
   * @param userId  associates the login server with this client.
   * @param loginUrl the url to where to set the callback
   * @param loginPort that clients callback port
   */
  private void setLoginCallBack(String userId, String loginUrl, int loginPort)
  {
    try
    {
      // If the callback cannot be created, it stays null and the check below skips registration.
      m_loginCallBack = new LoginCallbackImpl(userId, loginPort);
    }
    catch (RemoteException re)
    {
    }

    try
    {
      m_loginServer = (RmiLogin) Naming.lookup(loginUrl);

      if (m_loginServer == null || m_loginCallBack == null)
      {
        return;
      }

      try
      {
        m_loginServer.registerCallback(userId, m_loginCallBack);
      }
      catch (RemoteException re)
      {
      }
    }
    catch (Exception e)
    {
      e.printStackTrace(System.out);
    }
  }


}
