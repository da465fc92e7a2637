/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A JPopupMenu with an optional label. */
package rma.awt;

import javax.swing.JPopupMenu;

public class RmaJPopupMenu extends JPopupMenu
{
	public RmaJPopupMenu()
	{
		super();
	}

	public RmaJPopupMenu(String label)
	{
		super(label);
	}
}
