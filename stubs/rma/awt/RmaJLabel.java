/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A JLabel. */
package rma.awt;

import javax.swing.JLabel;

public class RmaJLabel extends JLabel
{
	public RmaJLabel()
	{
		super();
	}

	public RmaJLabel(String text)
	{
		super(text);
	}
}
