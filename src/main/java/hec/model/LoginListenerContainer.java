/*
 * Serializable pairing of a remote login listener with the server URL it reports. The URL is read
 * once in the constructor and stays null if that remote call fails.
 */
package hec.model;

import hec.csinterface.RmiLoginListener;

import java.io.Serializable;
import java.rmi.RemoteException;

public class LoginListenerContainer implements Serializable {
  static final long serialVersionUID = 8569759462471173477L;
  public String url;
  public RmiLoginListener listener;

  public LoginListenerContainer(RmiLoginListener loginListener) {
    listener = loginListener;
    try {
    	url = loginListener.getServerUrl();
    } catch (RemoteException re) {
    	System.out.println("LoginListenerContainer.init: RMI Error getting url for RmiLoginListener " + re);
    }
  }

}
