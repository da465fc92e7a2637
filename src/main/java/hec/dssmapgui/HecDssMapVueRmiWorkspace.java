package hec.dssmapgui;

import hec.csinterface.RmiWorkspace;
import hec.dssmapgui.model.TimeWindow;

import java.rmi.RemoteException;

/**
 *
 * RMI workspace definition for the DSS map viewer
 *
 */
public interface HecDssMapVueRmiWorkspace extends RmiWorkspace {
	/**
	 * Get the TimeWindow
	 *
	 * @return TimeWindow
	 */
	public TimeWindow getTimeWindow()
		throws RemoteException;
		
	/**
	 * Set the TimeWindow
	 *
	 */
	public void setTimeWindow( TimeWindow tw )
		throws RemoteException;
		
}
