/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * Tree cell renderer for check box nodes (used with CheckBoxEditor). */
package rma.awt.tree;

public class CheckBoxRenderer extends CheckBoxTreeRenderer
{
	public CheckBoxRenderer()
	{
		super();
	}
}
