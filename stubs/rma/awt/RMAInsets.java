/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * Shared Insets constants named by their top, left, bottom and right values. */
package rma.awt;

import java.awt.Insets;

public class RMAInsets
{
	public static final Insets INSETS0000 = new Insets(0, 0, 0, 0);
	public static final Insets INSETS0500 = new Insets(0, 5, 0, 0);
	public static final Insets INSETS0505 = new Insets(0, 5, 0, 5);
	public static final Insets INSETS0555 = new Insets(0, 5, 5, 5);
	public static final Insets INSETS5500 = new Insets(5, 5, 0, 0);
	public static final Insets INSETS5505 = new Insets(5, 5, 0, 5);
	public static final Insets INSETS5550 = new Insets(5, 5, 5, 0);
	public static final Insets INSETS5555 = new Insets(5, 5, 5, 5);

	private RMAInsets()
	{
	}

	/** A new Insets object (callers may change it without touching the shared constants). */
	public static Insets insets(int top, int left, int bottom, int right)
	{
		return new Insets(top, left, bottom, right);
	}
}
