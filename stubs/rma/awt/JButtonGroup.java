/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A ButtonGroup of toggle buttons. */
package rma.awt;

import javax.swing.ButtonGroup;

public class JButtonGroup extends ButtonGroup
{
	public JButtonGroup()
	{
		super();
	}
}
