/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * GridBagConstraints that can be reset in one call. */
package rma.awt;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public class RmaGridBagConstraints extends GridBagConstraints
{
	public RmaGridBagConstraints()
	{
		super();
	}

	public RmaGridBagConstraints(int gridx, int gridy, int gridwidth, int gridheight, double weightx,
		double weighty, int anchor, int fill, Insets insets, int ipadx, int ipady)
	{
		super(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill,
			(Insets) insets.clone(), ipadx, ipady);
	}

	/** Sets all the constraints at once (the insets are copied). */
	public void set(int gridx, int gridy, int gridwidth, int gridheight, double weightx,
		double weighty, int anchor, int fill, Insets insets, int ipadx, int ipady)
	{
		this.gridx = gridx;
		this.gridy = gridy;
		this.gridwidth = gridwidth;
		this.gridheight = gridheight;
		this.weightx = weightx;
		this.weighty = weighty;
		this.anchor = anchor;
		this.fill = fill;
		this.insets = (Insets) insets.clone();
		this.ipadx = ipadx;
		this.ipady = ipady;
	}
}
