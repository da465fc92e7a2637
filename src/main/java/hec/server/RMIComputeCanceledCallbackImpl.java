package hec.server;

import hec.csinterface.RMIComputeCanceledCallback;
import hec.model.ComputeCanceledCallback;

import java.rmi.RemoteException;

/**
 * Lets a remote caller set the cancel flag on a local ComputeCanceledCallback; constructed on the
 * default registry port 8089.
 */
public class RMIComputeCanceledCallbackImpl extends PortableRmiObject implements RMIComputeCanceledCallback {
	private ComputeCanceledCallback _callMeBack;

	public RMIComputeCanceledCallbackImpl(ComputeCanceledCallback callMeBack) throws RemoteException {
		_callMeBack = callMeBack;
	}

	/**
	 * Calls after removeCallbackInterface are ignored.
	 */
	public void setComputeCanceled(boolean canceled) {
		if(_callMeBack!=null)
			_callMeBack.setComputeCanceled(canceled);
	}
/** 
 * Removes the reference to the callMeBack notification.
 */  
	public void removeCallbackInterface(){
		_callMeBack=null;
	}
	/*
	 * Returns the hash code of the underlying callback, or of this
	 * object if there is none.
	 */
	public int getCBHashCode(){
		if(_callMeBack!=null)
			return _callMeBack.hashCode();
		return hashCode();
	}
	/**
	 * Overloads equals(Object) rather than overriding it; compares by underlying callback hash
	 * code, so two wrappers around one callback are equal.
	 */
	public boolean equals(RMIComputeCanceledCallback cb) throws RemoteException{
		if (cb == null)
			return false;
		return (cb.getCBHashCode() == getCBHashCode()) ;
	}

}
