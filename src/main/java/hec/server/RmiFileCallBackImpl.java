/*
 * Server-side RMI callback that passes notify messages on to a client CallBackInterface, which it
 * holds only through a weak reference. Once that target has been collected, notify throws
 * NoSuchObjectException so the caller can stop using it; after removeCallbackInterface, notify
 * does nothing. Equality comes from getCBHashCode, which is the target's hash code while the
 * target is still reachable.
 */
package hec.server;

import hec.csinterface.CallBackInterface;
import hec.csinterface.RmiFileCallBack;
import hec.lang.NoSuchObjectException;

import java.lang.ref.WeakReference;
import java.rmi.RemoteException;

public class RmiFileCallBackImpl extends PortableRmiObject
  implements RmiFileCallBack
{
  protected WeakReference _callMeBackRef;

  public RmiFileCallBackImpl(CallBackInterface callMeBack)
    throws RemoteException
  {
    // held weakly so the call back object can still be garbage collected
    _callMeBackRef = new WeakReference(callMeBack);
  }

  public void notify(String message)
    throws RemoteException
  {
    CallBackInterface callMeBack = getCallBack();
    if (callMeBack != null)
      callMeBack.notify(message);
    // CallBack object has been GC'd, so don't let server keep trying to
    // call it
    else if (callMeBack == null && _callMeBackRef != null)
      throw new NoSuchObjectException("CallMeBack object has been GC'd");
  }

  public void removeCallbackInterface()
    throws RemoteException
  {
    _callMeBackRef = null;
  }

  public int getCBHashCode()
    throws RemoteException
  {
    CallBackInterface callMeBack = getCallBack();
    if (callMeBack != null)
      return callMeBack.hashCode();
    // Falls back to this object's own hash once the target is gone or has been removed.
    return this.hashCode();
  }

  public boolean equals(RmiFileCallBack cb)
    throws RemoteException
  {
    CallBackInterface callMeBack = getCallBack();
    if (callMeBack == null)
      return false;
    if (cb == null)
      return false;
    try
    {
      // Two callbacks count as equal when their reported hash codes match; cb's call may be
      // remote, and any exception means not equal.
      if (cb.getCBHashCode() != this.getCBHashCode())
      {
        return false;
      }
      return true;
    }
    catch (Exception e)
    {
      System.out.println("RmiFileCallBackImpl.equals: Exception " + e);
      return false;
    }
  }

  public CallBackInterface getCallBack()
  {
    WeakReference ref = _callMeBackRef;
    if (ref == null)
      return null;
    return (CallBackInterface) ref.get();
  }
}
