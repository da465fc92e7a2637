/*
 * Runs one queued request, opening a workspace, off the caller's thread and reports through the
 * owning RmiProgressImpl's display. RmiProgressImpl builds the call, setOpenWorkspace stores the
 * arguments and selects the call type, and the object is then handed to the display. run shows a
 * wait cursor on the main frame and dispatches on the call type. It then tells the display the
 * work is complete and restores the cursor. openWorkspace closes any current workspace, asks the
 * server for the remote workspace, wraps it in a ClientWorkspace, installs it and refreshes the
 * frame.
 */
package hec.client;

import hec.csinterface.RmiApp;
import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;
import hec.lang.Logger;
import hec.msgsystem.Msg;
import hec.server.RemoteWrapper;

import java.awt.Cursor;
import java.rmi.RemoteException;

public class
RmiCall
implements Runnable
{

	/**
	 * The only call type run dispatches on; _callType starts at 0, so running before
	 * setOpenWorkspace reaches the default branch.
	 */
	public static final int OPEN_WORKSPACE = 1;


	Identifier _wkspId;
	String _chosenBindingSite;
	boolean _local;
	
	RmiWorkspace _rmiwksp = null;
	RmiApp _server = null;
	
	RmiProgressImpl _parent = null;
	RMIProgressDisplay _pDialog = null;

	int _callType = 0;

	RemoteWrapper _wrapper = null;

	/**
	 * The display is read from the parent once, here; every progress message and the completion
	 * signal go to this instance.
	 */
	public RmiCall(RmiProgressImpl parent)
	{
		_parent = parent;
		_pDialog = parent.getDisplay();
	}


	public void setOpenWorkspace(Identifier id, String chosenBindingSite, 
			boolean local,RmiApp server, RemoteWrapper wrapper)
	{
		_wkspId = id;
		_chosenBindingSite = chosenBindingSite;
		_local = local;
		_server = server;
		_callType = OPEN_WORKSPACE;
		_wrapper = wrapper;
	}


	public void run()
	{
		ClientApp.app();
		HecClientFrame frame = ClientApp.frame();

		if (frame != null)
			frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		switch (_callType)
		{
		case OPEN_WORKSPACE:
			openWorkspace();
			break;
		default:
			System.out.println("Unknown call type to process");
		}

		// Reached on success, failure and unknown call types alike, so the display is always told
		// the work has ended.
		_pDialog.workComplete();

		if (frame != null)
			frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}


	private boolean
	openWorkspace()
	{
		
		long start = System.currentTimeMillis();
		boolean debug = Logger.canDebug("WatershedLoadTime");
		// Closing is disabled for the whole open; nothing in this method turns it back on.
		if (_pDialog instanceof RMIProgressDialog)
		{
			((RMIProgressDialog)_pDialog).setSystemClosable(false);
		}
		// close previous workspace before loading the new one
   		ClientApp.app();
	   	if (ClientApp.Workspace() != null)
	   	{
   			_pDialog.printMessage("Closing previous workspace\n");
   			
   			// Close the open workspace	
			long t1 = System.currentTimeMillis();
		   	ClientApp.app().frame().closeWorkspace();
			long t2 = System.currentTimeMillis();
			if (debug) System.out.println("LOAD:(RmiCall) time to close previous watershed "+(t2-t1)+" ms");
		}   

		if (_pDialog instanceof RMIProgressDialog)
		{
			((RMIProgressDialog)_pDialog).setTitle("Opening Workspace " + _wkspId.getName());
		}
		
		
		long t1 = System.currentTimeMillis();
		try 
	    {
			// A local open passes a null binding site; a remote open passes the site the caller
			// chose.
			if (_local)
				_rmiwksp = _server.openWorkspace(ClientApp.app().getUser(),
						_wkspId, null,  _wrapper);
			else
				_rmiwksp = _server
						.openWorkspace(ClientApp.app().getUser(),
								_wkspId, _chosenBindingSite, _wrapper);
	    }
	    catch (RemoteException re)
	    {
			// On failure _rmiwksp keeps its prior value, null on a fresh call, so the check below
			// returns false.
			ClientApp.app().errMsgBox(new Msg("Error getting opening Workspace  " + re, 1));
			re.printStackTrace();
	    }
		long t2 = System.currentTimeMillis();
		if (debug) System.out.println("LOAD:(RmiCall) time create RmiWorkspace "+(t2-t1)+" ms");

	    if (_rmiwksp == null)
			return false;

		_pDialog.printMessage("Creating Client Workspace\n");
	    t1 = System.currentTimeMillis();
	    ClientWorkspace clwksp = new ClientWorkspace(ClientApp.app(), _rmiwksp);
	    t2 = System.currentTimeMillis();
	    if (debug) System.out.println("LOAD:(RmiCall) time create ClientWorkspace "+(t2-t1)+" ms");
	    // Progress jumps to 30 once the client wrapper exists and to 100 at the end; early returns
	    // leave it below that.
	    _pDialog.setProgress(30);
		if (clwksp == null)
		    return false;

	    // The workspace is installed before the frame updates its title and resets its workspace
	    // view.
	    ClientApp.app().setWorkspace(clwksp);

	    // Call resetWorkspace()
	    HecClientFrame frame = ClientApp.app().frame();

	    t1 = System.currentTimeMillis();
	      
	    if (frame != null)
	    {
			frame.updateTitle();
			frame.resetWorkspace();
			frame.printMessage(
				((_local)? "\nLocal " : "\nRemote ") + "Workspace " +
				_wkspId.getName() + " opened");
		}		
		t2 = System.currentTimeMillis();
		if (debug) System.out.println("LOAD:(RmiCall) time to resetWorkspace "+(t2-t1)+" ms");
		_pDialog.setProgress(100);
		long end = System.currentTimeMillis();
		if (debug) System.out.println("LOAD:(RmiCall) total time to openWorkspace "+(end-start)+" ms");
	    return true;
	}


	/**
	 * Null until an open has returned a workspace from the server.
	 */
	public RmiWorkspace getRmiWorkspace()
	{
		return _rmiwksp;
	}
	
	public void finalize()
	{
	}
}
