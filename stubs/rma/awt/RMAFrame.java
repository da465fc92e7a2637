/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * Base frame of the client applications. */
package rma.awt;

public class RMAFrame extends RmaJFrame
{
	public RMAFrame()
	{
		super();
	}

	public RMAFrame(String title)
	{
		super(title);
	}
}
