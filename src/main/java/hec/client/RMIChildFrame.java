/*
 * Abstract base frame that holds the client application, an identifier and a workspace for
 * subclasses, next to fields for RMI workspaces and application objects. setLocalObject stores the
 * application and then calls setRMIObjects. Subclasses must implement init.
 */
package hec.client;

import hec.csinterface.RmiApp;
import hec.io.Identifier;
import hec.ras.RasRmiWorkspace;
import hec.rss.RssRmiWorkspace;

import java.io.Serializable;

import rma.awt.RMAFrame;

import wcds.cavi.CaviRmiWorkspace;

public abstract class RMIChildFrame extends RMAFrame implements Serializable {

  protected ClientApp _localObject;

  protected RssRmiWorkspace _rssData;
  protected Identifier _id;
  protected CaviRmiWorkspace _caviData;
  protected RasRmiWorkspace _rasData;
  protected RmiApp _rssObj;
  protected RmiApp _caviObj;
  protected RmiApp _rasObj;
  protected ClientWorkspace _Workspace = null;


  public void setWorkspace(ClientWorkspace wksp)
  {
    _Workspace = wksp;
  }
  public ClientWorkspace Workspace()
  {
    return _Workspace;
  }

  public void setLocalObject(ClientApp localObject) {
    _localObject = localObject;
    setRMIObjects();
  }

  public ClientApp getLocalObject() {
    return _localObject;
  }

  public void setIdentifier(Identifier id) {
    _id = id;
  }

  public Identifier getIdentifier() {
    return _id;
  }

  private void setRMIObjects() {
  }

  public abstract void init();
}
