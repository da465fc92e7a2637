/*
 * Base frame that keeps a user ID, a group list, a standalone flag and a server reference, plus a
 * list of locally registered classes searched by fully qualified name. connectToServer needs a
 * login dialog to exist and reports progress and failure through it. The class lookups scan the
 * list in order, so the first class with a matching name wins, and duplicates are kept.
 */
package hec.client;

import hec.csinterface.RmiApp;

import java.util.Vector;

import rma.awt.RMAFrame;
import rma.rmi.Naming;

public class HECclient
    extends RMAFrame
{
  RmiApp _server = null;
  LoginDlg _loginDlg = null;
  String _uid = null;
  Vector _groups = null;
  int _rmiPort = 8089;
  protected boolean _standalone = true;
  Vector _classList = null;

  public HECclient() {
    super();
    _classList = new Vector();
    return;
  }

  /**
   * Always returns null here.
   */
  public RmiApp getParentRMIObj()
  {
    return null;
  }

  public void setuid(String uid)
  {
    _uid = uid;
    System.out.println("UID:" + _uid);
  }

  public String getuid()
  {
    return _uid;
  }

  public void setGroups(Vector groups)
  {
    _groups = groups;
  }

  public boolean getStandalone()
  {
    return _standalone;
  }

  public void setStandalone(boolean b)
  {
    _standalone = b;
  }

  protected void connectToServer()
  {
    if (_loginDlg == null)
    {
      // Without a login dialog, nothing is looked up and _server stays as it was.
      return;
    }
    _loginDlg.setStatus("Connecting to authentication server...");
    _loginDlg.setWait(true);
    try
    {
      String stringURL = new String("//:" + "8089" + "/RmiAppImpl");
      _server = (RmiApp) Naming.lookup(stringURL);
    }
    catch (Exception e)
    {
      // On failure _server keeps its previous value, and the wait state is cleared before
      // returning.
      _loginDlg.setStatus("Cannot connect to server... Please try again.");
      System.out.println("Login dialog accessing rmi server: " + e.toString());
      _loginDlg.setWait(false);
      return;
    }
    _loginDlg.setWait(false);
    _loginDlg.setStatus("Connected.");
  }

  protected void disposeLoginDlg()
  {
    if (_loginDlg != null)
    {
      _loginDlg.dispose();
    }
  }

  public void addLocalClass(Class obj)
  {
    _classList.addElement(obj);
  }

  public Class getLocalClass(String name)
  {
    Class cls = null;
    for (int i = 0; i < _classList.size(); i++)
    {
      cls = (Class) _classList.elementAt(i);
      if (cls.getName().compareTo(name) == 0)
      {
        return cls;
      }
    }
    return null;
  }

  public boolean isLocal(String name)
  {
    Class cls = null;
    for (int i = 0; i < _classList.size(); i++)
    {
      cls = (Class) _classList.elementAt(i);
      if (cls.getName().compareTo(name) == 0)
      {
        return true;
      }
    }
    return false;
  }

  public boolean removeLocalClass(String name)
  {
    Class cls = null;
    for (int i = 0; i < _classList.size(); i++)
    {
      cls = (Class) _classList.elementAt(i);
      if (cls.getName().compareTo(name) == 0)
      {
        // Only the first match is removed; later duplicates stay.
        _classList.removeElementAt(i);
        return true;
      }
    }
    return false;
  }


}
