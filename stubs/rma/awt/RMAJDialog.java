/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A JDialog that keeps a list of open dialogs, a modified flag, and Enter/Escape keys for its buttons. */
package rma.awt;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JDialog;

import rma.lang.Modifiable;

public class RMAJDialog extends JDialog implements Modifiable, ComponentListener
{
	private static final Vector OPEN_WINDOWS = new Vector();
	private static TimeZone _timeZone;
	private static int _unitSystem;

	private boolean _modified;
	private boolean _editable = true;
	private boolean _systemClosable = true;
	private boolean _ignoreModifiedEvents;
	private boolean _printLocations;
	private final String[] _okSearch = {"OK"};
	private final String[] _cancelSearch = {"Cancel"};

	public RMAJDialog()
	{
		super();
		init();
	}

	public RMAJDialog(Frame parent)
	{
		super(parent);
		init();
	}

	public RMAJDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
		init();
	}

	public RMAJDialog(Frame parent, String title, boolean modal)
	{
		super(parent, title, modal);
		init();
	}

	public RMAJDialog(Dialog parent)
	{
		super(parent);
		init();
	}

	public RMAJDialog(Dialog parent, boolean modal)
	{
		super(parent, modal);
		init();
	}

	public RMAJDialog(Dialog parent, String title, boolean modal)
	{
		super(parent, title, modal);
		init();
	}

	private void init()
	{
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		synchronized (OPEN_WINDOWS)
		{
			OPEN_WINDOWS.addElement(this);
		}
	}

	/** The RMAJDialogs created and not yet disposed. */
	public static Vector getOpenWindows()
	{
		synchronized (OPEN_WINDOWS)
		{
			return (Vector) OPEN_WINDOWS.clone();
		}
	}

	/** The most recently opened modal RMAJDialog that is showing, or null. */
	public static JDialog getModalDialog()
	{
		synchronized (OPEN_WINDOWS)
		{
			for (int i = OPEN_WINDOWS.size() - 1; i >= 0; i--)
			{
				JDialog dlg = (JDialog) OPEN_WINDOWS.elementAt(i);
				if (dlg.isModal() && dlg.isShowing())
				{
					return dlg;
				}
			}
		}
		return null;
	}

	public void dispose()
	{
		synchronized (OPEN_WINDOWS)
		{
			OPEN_WINDOWS.removeElement(this);
		}
		super.dispose();
	}

	public void setVisible(boolean visible)
	{
		if (visible)
		{
			synchronized (OPEN_WINDOWS)
			{
				if (!OPEN_WINDOWS.contains(this))
				{
					OPEN_WINDOWS.addElement(this);
				}
			}
		}
		super.setVisible(visible);
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		if (!_ignoreModifiedEvents)
		{
			_modified = modified;
		}
	}

	public void setIgnoreModifiedEvents(boolean ignore)
	{
		_ignoreModifiedEvents = ignore;
	}

	public boolean isIgnoringModifiedEvents()
	{
		return _ignoreModifiedEvents;
	}

	/** Empties the form's rma text fields, text areas and lists; subclasses clear the rest. */
	public void clearForm()
	{
		RmaWindowSupport.clearComponents(getContentPane());
		setModified(false);
	}

	public boolean isEditable()
	{
		return _editable;
	}

	/** Makes the window's editable rma components (EditableComponent) editable or read-only. */
	public void setEditable(boolean editable)
	{
		_editable = editable;
		RmaWindowSupport.setComponentsEditable(getContentPane(), editable);
	}

	public boolean isSystemClosable()
	{
		return _systemClosable;
	}

	public void setSystemClosable(boolean closable)
	{
		_systemClosable = closable;
	}

	/** The client's time zone: given to every open window's time zone components. */
	public static void setTimeZone(TimeZone tz)
	{
		_timeZone = tz;
		Vector windows = getOpenWindows();
		for (int i = 0; i < windows.size(); i++)
		{
			RmaWindowSupport.applyTimeZone((java.awt.Container) windows.elementAt(i), tz);
		}
	}

	/** The client's unit system: given to every open window's units components. */
	public static TimeZone getClientTimeZone()
	{
		return _timeZone;
	}

	public static int getClientUnitSystem()
	{
		return _unitSystem;
	}

	public static void setUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
		Vector windows = getOpenWindows();
		for (int i = 0; i < windows.size(); i++)
		{
			RmaWindowSupport.applyUnitSystem((java.awt.Container) windows.elementAt(i), unitSystem);
		}
	}

	public void setDefaultSize(int width, int height)
	{
		setSize(width, height);
	}

	public void setDefaultHeight(int height)
	{
		setSize(getWidth(), height);
	}

	/** When on, the dialog prints its bounds as it is moved or sized (once it listens to itself). */
	public void setPrintLocations(boolean print)
	{
		_printLocations = print;
	}

	private void printLocation(String what)
	{
		if (_printLocations)
		{
			System.out.println(getTitle() + " " + what + ": " + getBounds());
		}
	}

	public void componentResized(ComponentEvent e)
	{
		printLocation("resized");
	}

	public void componentMoved(ComponentEvent e)
	{
		printLocation("moved");
	}

	public void componentShown(ComponentEvent e)
	{
		printLocation("shown");
	}

	public void componentHidden(ComponentEvent e)
	{
		printLocation("hidden");
	}

	/** Centres the dialog over its parent (or the screen). */
	public void setLocation()
	{
		setLocationRelativeTo(getParent());
	}

	/** Text of the button Enter presses. */
	public void setOKButtonSearchString(String text)
	{
		_okSearch[0] = text;
	}

	/** Text of the button Escape presses. */
	public void setCancelButtonSearchString(String text)
	{
		_cancelSearch[0] = text;
	}

	/** Enter presses the OK button (see setOKButtonSearchString). */
	public void registerEnterKey(boolean register)
	{
		RmaWindowSupport.registerKey(getRootPane(), RmaWindowSupport.ENTER, "rmaEnterKey",
			_okSearch, null, register);
	}

	/** Escape presses the Cancel button (see setCancelButtonSearchString), or else hides the dialog. */
	public void registerEscapeKey(boolean register)
	{
		RmaWindowSupport.registerKey(getRootPane(), RmaWindowSupport.ESCAPE, "rmaEscapeKey",
			_cancelSearch, new Runnable()
			{
				public void run()
				{
					setVisible(false);
				}
			}, register);
	}
}
