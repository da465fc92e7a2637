/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A JScrollBar. */
package rma.awt;

import javax.swing.JScrollBar;

public class RMAJScrollBar extends JScrollBar
{
	public RMAJScrollBar(int orientation)
	{
		super(orientation);
	}
}
