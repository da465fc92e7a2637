/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A row of command buttons chosen by a bit mask; a press is reported with the button's bit as the event id. */
package rma.awt;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonCmdPanel extends JPanel
{
	public static final int APPLY = 2;
	public static final int CANCEL = 4;
	public static final int OK = 8;
	public static final int SAVE = 16;
	public static final int OPEN = 32;
	public static final int DELETE = 64;
	public static final int CLOSE = 256;
	public static final int NEW = 512;
	public static final int RENAME = 1024;

	/** Bits in the order their buttons are laid out, with their labels. */
	private static final int[] ORDER = {OK, SAVE, OPEN, DELETE, NEW, RENAME, CLOSE, CANCEL, APPLY};
	private static final String[] LABELS = {"OK", "Save", "Open", "Delete", "New", "Rename", "Close",
		"Cancel", "Apply"};

	private final int _buttons;
	private final Vector _listeners = new Vector();
	private final Vector _buttonList = new Vector();
	private boolean _applyAlwaysOn;

	public ButtonCmdPanel(int buttons)
	{
		super(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		_buttons = buttons;
		for (int i = 0; i < ORDER.length; i++)
		{
			if ((buttons & ORDER[i]) != 0)
			{
				final int id = ORDER[i];
				JButton button = new JButton(LABELS[i]);
				button.setName(LABELS[i]);
				button.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						fireButtonCmd(id);
					}
				});
				add(button);
				_buttonList.addElement(new Object[] {Integer.valueOf(id), button});
			}
		}
	}

	public int getButtons()
	{
		return _buttons;
	}

	public void addCmdPanelListener(ButtonCmdPanelListener l)
	{
		if (l != null && !_listeners.contains(l))
		{
			_listeners.addElement(l);
		}
	}

	public void removeCmdPanelListener(ButtonCmdPanelListener l)
	{
		_listeners.removeElement(l);
	}

	/** The button for the given bit, or null when the panel has no such button. */
	public JButton getButton(int id)
	{
		for (int i = 0; i < _buttonList.size(); i++)
		{
			Object[] entry = (Object[]) _buttonList.elementAt(i);
			if (((Integer) entry[0]).intValue() == id)
			{
				return (JButton) entry[1];
			}
		}
		return null;
	}

	public void setButtonEnable(int id, boolean enable)
	{
		JButton button = getButton(id);
		if (button != null)
		{
			button.setEnabled(enable);
		}
	}

	/** An Apply button kept always on ignores setApplyEnabled(false). */
	public void setApplyAlwaysOn(boolean on)
	{
		_applyAlwaysOn = on;
		if (on)
		{
			setButtonEnable(APPLY, true);
		}
	}

	public boolean isApplyAlwaysOn()
	{
		return _applyAlwaysOn;
	}

	public void setApplyEnabled(boolean enable)
	{
		setButtonEnable(APPLY, enable || _applyAlwaysOn);
	}

	/** Reports the button with the given bit as pressed. */
	protected void fireButtonCmd(int id)
	{
		ActionEvent event = new ActionEvent(this, id, labelFor(id));
		Vector listeners = (Vector) _listeners.clone();
		for (int i = 0; i < listeners.size(); i++)
		{
			((ButtonCmdPanelListener) listeners.elementAt(i)).buttonCmdActionPerformed(event);
		}
	}

	private static String labelFor(int id)
	{
		for (int i = 0; i < ORDER.length; i++)
		{
			if (ORDER[i] == id)
			{
				return LABELS[i];
			}
		}
		return String.valueOf(id);
	}
}
