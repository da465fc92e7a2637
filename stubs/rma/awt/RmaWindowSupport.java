/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * Key handling shared by RMAJDialog and RmaJFrame: Enter and Escape press the dialog's buttons. */
package rma.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

class RmaWindowSupport
{
	private RmaWindowSupport()
	{
	}

	/** The first showing, enabled button whose text equals the given text. */
	static AbstractButton findButton(Container container, String text)
	{
		if (text == null)
		{
			return null;
		}
		Component[] comps = container.getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			Component c = comps[i];
			if (c instanceof AbstractButton && text.equalsIgnoreCase(((AbstractButton) c).getText())
				&& c.isShowing() && c.isEnabled())
			{
				return (AbstractButton) c;
			}
			if (c instanceof Container)
			{
				AbstractButton b = findButton((Container) c, text);
				if (b != null)
				{
					return b;
				}
			}
		}
		return null;
	}

	/**
	 * Binds (or unbinds) a key on the root pane to press the button named by the search text,
	 * or to run the fallback when there is no such button.
	 */
	static void registerKey(final JRootPane rootPane, int keyCode, final String name,
		final String[] searchText, final Runnable fallback, boolean register)
	{
		KeyStroke key = KeyStroke.getKeyStroke(keyCode, 0);
		if (!register)
		{
			rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).remove(key);
			return;
		}
		rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, name);
		rootPane.getActionMap().put(name, new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				AbstractButton button = findButton(rootPane, searchText[0]);
				if (button != null)
				{
					button.doClick();
				}
				else if (fallback != null)
				{
					fallback.run();
				}
			}
		});
	}

	/** Gives the zone to the container's TimeZoneComponents (not to their children). */
	static void applyTimeZone(Container container, java.util.TimeZone tz)
	{
		Component[] comps = container.getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			if (comps[i] instanceof TimeZoneComponent)
			{
				((TimeZoneComponent) comps[i]).setTimeZone(tz);
			}
			else if (comps[i] instanceof Container)
			{
				applyTimeZone((Container) comps[i], tz);
			}
		}
	}

	/** Gives the unit system to the container's UnitsComponents (not to their children). */
	static void applyUnitSystem(Container container, int unitSystem)
	{
		Component[] comps = container.getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			if (comps[i] instanceof UnitsComponent)
			{
				((UnitsComponent) comps[i]).setDisplayUnitsSystem(unitSystem);
			}
			else if (comps[i] instanceof Container)
			{
				applyUnitSystem((Container) comps[i], unitSystem);
			}
		}
	}

	/** Makes the container's EditableComponents editable or read-only (not their children). */
	static void setComponentsEditable(Container container, boolean editable)
	{
		Component[] comps = container.getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			if (comps[i] instanceof EditableComponent)
			{
				((EditableComponent) comps[i]).setIsEditable(editable);
			}
			else if (comps[i] instanceof Container)
			{
				setComponentsEditable((Container) comps[i], editable);
			}
		}
	}

	/** Empties the container's rma text fields, text areas and lists. */
	static void clearComponents(Container container)
	{
		Component[] comps = container.getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			Component c = comps[i];
			if (c instanceof RmaJTextField)
			{
				((RmaJTextField) c).clearPerformed();
			}
			else if (c instanceof RmaJTextArea)
			{
				((RmaJTextArea) c).clearPerformed();
			}
			else if (c instanceof RMAJList)
			{
				((RMAJList) c).clearPerformed();
			}
			else if (c instanceof Container)
			{
				clearComponents((Container) c);
			}
		}
	}

	static final int ENTER = KeyEvent.VK_ENTER;
	static final int ESCAPE = KeyEvent.VK_ESCAPE;
}
