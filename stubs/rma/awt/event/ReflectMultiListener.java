/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * One action listener for many sources: each source's event calls the method named for it on its target. */
package rma.awt.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

public class ReflectMultiListener implements ActionListener
{
	private final Hashtable _targets = new Hashtable();
	private final Hashtable _methods = new Hashtable();
	private int _modifiers;

	public ReflectMultiListener()
	{
	}

	/** Registers target.methodName to run for the source's action events; returns this listener. */
	public ActionListener add(Object target, Object source, String methodName)
	{
		_targets.put(source, target);
		_methods.put(source, methodName);
		return this;
	}

	public void remove(Object source)
	{
		_targets.remove(source);
		_methods.remove(source);
	}

	/** The modifier keys held during the last event. */
	public int getModifiers()
	{
		return _modifiers;
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		Object target = _targets.get(source);
		if (target == null)
		{
			return;
		}
		_modifiers = e.getModifiers();
		ReflectInvoker.invoke(target, (String) _methods.get(source), e);
	}
}
