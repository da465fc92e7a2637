/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A wrapping text area for an object's description. */
package rma.awt;

import javax.swing.BorderFactory;

public class RMADescriptionField extends RmaJTextArea
{
	public RMADescriptionField()
	{
		super(2, 20);
		setLineWrap(true);
		setWrapStyleWord(true);
		setBorder(BorderFactory.createEtchedBorder());
	}
}
