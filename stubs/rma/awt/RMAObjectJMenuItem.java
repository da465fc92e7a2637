/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A menu item that carries the object it acts on. */
package rma.awt;

import javax.swing.JMenuItem;

public class RMAObjectJMenuItem extends JMenuItem
{
	private Object _object;

	public RMAObjectJMenuItem(String text, Object object)
	{
		super(text);
		_object = object;
	}

	public Object getObject()
	{
		return _object;
	}

	public void setObject(Object object)
	{
		_object = object;
	}
}
