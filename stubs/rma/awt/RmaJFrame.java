/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A JFrame that keeps a list of open frames and says whether "close all" may close it. */
package rma.awt;

import java.awt.Image;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JFrame;

import rma.lang.Modifiable;

public class RmaJFrame extends JFrame implements Modifiable
{
	private static final Vector OPEN_WINDOWS = new Vector();
	private static TimeZone _timeZone;
	private static int _unitSystem;
	private static Image _defaultIconImage;

	private boolean _modified;
	private boolean _ignoreModifiedEvents;
	private boolean _editable = true;
	private boolean _systemClosable = true;

	public RmaJFrame()
	{
		super();
		init();
	}

	public RmaJFrame(String title)
	{
		super(title);
		init();
	}

	private void init()
	{
		if (_defaultIconImage != null)
		{
			setIconImage(_defaultIconImage);
		}
		synchronized (OPEN_WINDOWS)
		{
			OPEN_WINDOWS.addElement(this);
		}
	}

	/** The icon given to each RmaJFrame created from now on. */
	public static void setDefaultIconImage(Image image)
	{
		_defaultIconImage = image;
	}

	public static Image getDefaultIconImage()
	{
		return _defaultIconImage;
	}

	/** The RmaJFrames created and not yet disposed. */
	public static Vector getOpenWindows()
	{
		synchronized (OPEN_WINDOWS)
		{
			return (Vector) OPEN_WINDOWS.clone();
		}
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

	/** Centres the frame over its parent (or the screen). */
	public void setLocation()
	{
		setLocationRelativeTo(getParent());
	}
}
