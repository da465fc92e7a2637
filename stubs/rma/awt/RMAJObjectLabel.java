/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A JLabel that carries an object. */
package rma.awt;

import javax.swing.JLabel;

public class RMAJObjectLabel extends JLabel
{
	private Object _object;

	public RMAJObjectLabel(String text, int horizontalAlignment)
	{
		super(text, horizontalAlignment);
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
