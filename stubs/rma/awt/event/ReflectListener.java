/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A listener that calls a named method of a target object when its event comes. */
package rma.awt.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class ReflectListener implements ActionListener, ItemListener
{
	private final Object _target;
	private final String _methodName;

	public ReflectListener(Object target, String methodName)
	{
		_target = target;
		_methodName = methodName;
	}

	public void actionPerformed(ActionEvent e)
	{
		ReflectInvoker.invoke(_target, _methodName, e);
	}

	/** Calls the method when an item becomes selected. */
	public void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			ReflectInvoker.invoke(_target, _methodName, e);
		}
	}
}
