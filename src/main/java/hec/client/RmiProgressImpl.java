/*
 * Exported RMI callback that forwards remote progress, status and message calls to a local
 * display. The constructor picks the display: a non-modal dialog when a parent frame is given, a
 * file-backed display when it is null, then applies colour properties. openWorkspace, setCompute
 * and setConversion hand a Runnable to the display and set up the dialog's title and buttons,
 * while makeCall starts the display's run. runComplete marks the display finished and then
 * notifies every registered observer.
 */
package hec.client;

import hec.csinterface.RMIComputeCanceledCallback;
import hec.csinterface.RmiApp;
import hec.csinterface.RmiProgress;
import hec.io.Identifier;
import hec.lang.HtmlAttributes;
import hec.properties.HECProperties;
import hec.rss.model.RssRun;
import hec.server.PortableRmiObject;
import hec.server.RemoteWrapper;

import java.awt.Frame;
import java.rmi.RemoteException;
import java.util.Vector;

import wcds.cavi.model.Forecast;

public class
RmiProgressImpl
extends PortableRmiObject
implements RmiProgress
{
	Frame _parent = null;
	RMIProgressDisplay _pd = null;
	/**
	 * Registered RunObserver instances; add does not check for duplicates, so one observer added
	 * twice is notified twice.
	 */
	Vector _ro = new Vector();
	
	public RmiProgressImpl(Frame parent)
	throws java.rmi.RemoteException
	{
		_parent = parent;
		if (_parent != null)
			_pd = new RMIProgressDialog(parent, false);
		else
			_pd = new RMIProgressFile();

		HECProperties prop = ClientApp.app().getProperties();
		// With no properties the display keeps its own default colours.
		if (prop == null)
			return;
		
		// Each colour falls back to the given default, for example gray background when
		// client.html.background is unset.
		_pd.setBackground(prop.getProp("client.html.background", "gray"));
		_pd.setWarningColor(prop.getProp("client.compute.warningColor", "yellow"));
		_pd.setErrorColor(prop.getProp("client.compute.errorColor", "red"));
		_pd.setTextColor(prop.getProp("client.compute.textColor", "black"));
	}


	/**
	 * Only prepares the call and hides the dialog button; nothing runs until makeCall starts the
	 * display.
	 */
	public void
	openWorkspace(final Identifier id, final String chosenBindingSite,
	final boolean local, final RmiApp server, final RemoteWrapper wrapper)
	{
		
		RmiCall call = new RmiCall(this);
		call.setOpenWorkspace(id, chosenBindingSite, local, server, wrapper);
		_pd.setRmiCall(call);
		if (_pd instanceof RMIProgressDialog)
			((RMIProgressDialog)_pd).buttonIsVisible(false);
	}


	public void
	rssForecast(Forecast forecast)
	{
		setCompute(forecast);
	}


	public void
	rssRun(RssRun run)
	{
		setCompute(run);
	}


	/**
	 * Same as setCompute but titled Conversion, with the second button relabelled for saving
	 * messages.
	 */
	public void
	setConversion(Runnable run)
	{
		_pd.setRmiCall(run);
		if (_pd instanceof RMIProgressDialog)
		{
			((RMIProgressDialog)_pd).buttonIsVisible(true);
			((RMIProgressDialog)_pd).setTitle("Conversion");
			((RMIProgressDialog)_pd).setButton2Label("Save Conversion Messages");
		}
	}


	public void
	setCompute(Runnable run)
	{
		_pd.setRmiCall(run);
		if (_pd instanceof RMIProgressDialog)
		{
			((RMIProgressDialog)_pd).buttonIsVisible(true);
			((RMIProgressDialog)_pd).setTitle("Compute");
		}
	}

	 
	/**
	 * Returns null when the display is file-backed, that is, when no parent frame was given.
	 */
	public RMIProgressDialog
	getDialog()
	{
		if (_pd instanceof RMIProgressDialog)
			return (RMIProgressDialog)_pd;
		else
			return null;
	}

	public RMIProgressDisplay
	getDisplay()
	{
		return _pd;
	}


	public void
	makeCall()
	{
		makeCall(false);
	}


	public void
	makeCall(boolean waitForComplete)
	{
		// Every overload starts the display with true, whatever waitForComplete is.
		_pd.startRun(true);
	}

	public void 	setProgress(int progress)
	throws java.rmi.RemoteException { _pd.setProgress(progress); }

	public void 	printMessage(String s)
	throws java.rmi.RemoteException { _pd.printMessage(s); }


	public void 	printLogMessage(String s)
	throws java.rmi.RemoteException { _pd.printLogMessage(s); }

	public void 	setProgressFactor(int i)
	throws java.rmi.RemoteException { _pd.setProgressFactor(i); }

	public void 	printStatus(String s)
	throws java.rmi.RemoteException { _pd.printStatus(s); }

	public void 	printErrorMessage(String s)
	throws java.rmi.RemoteException { _pd.printErrorMessage(s); }

	public void 	printWarningMessage(String s)
	throws java.rmi.RemoteException { _pd.printWarningMessage(s); }

	/**
	 * Adds rather than replaces, so earlier observers stay registered.
	 */
	public void setRunObserver(RunObserver ro)
	{
		addRunObserver(ro);
	}
	
	public void addRunObserver(RunObserver ro)
	{
		if (ro == null)
			return;
		_ro.add(ro);
	}
	
	/**
	 * Vector.remove(Object) drops only the first matching entry.
	 */
	public void removeRunObserver(RunObserver ro)
	{
		if (ro == null)
			return;
		_ro.remove(ro);
	}
	
	public void 	runComplete(Object obj)
	throws java.rmi.RemoteException 
	{ 
		// The display is finished before observers run, and observers are called from last added
		// to first.
		_pd.workComplete();
		for (int i=_ro.size()-1; i>=0; i--)
		{
			((RunObserver)_ro.get(i)).runComplete(obj);
		}
	}


	public void
	setLineAttributes(HtmlAttributes a)
	throws java.rmi.RemoteException
	{
		_pd.setLineAttributes(a);
	}

	public void
	printTableRow(boolean isHeader, String tableRow)
	throws java.rmi.RemoteException
	{
		_pd.printTableRow(isHeader, tableRow);
	}


	public void
	printSeparator()
	throws java.rmi.RemoteException
	{
		_pd.printSeparator();
	}
	
	public void
	setComputeCanceledCallback(RMIComputeCanceledCallback callback)
	{
		_pd.setComputeCanceledCallback(callback);
	}
	
	public void setCanceledComputeFinished(boolean success)
	{
		_pd.setCanceledComputeFinished(success);
	}
}
