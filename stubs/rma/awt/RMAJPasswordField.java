/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A JPasswordField whose getText gives the typed password. */
package rma.awt;

import javax.swing.JPasswordField;

public class RMAJPasswordField extends JPasswordField
{
	public RMAJPasswordField()
	{
		super();
	}

	public RMAJPasswordField(int columns)
	{
		super(columns);
	}

	public String getText()
	{
		return new String(getPassword());
	}
}
