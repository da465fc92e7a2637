/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A bold, centred title line at the top of a popup menu. */
package rma.awt;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class RMAJMenuLabel extends JLabel
{
	public RMAJMenuLabel(String text)
	{
		super(text, SwingConstants.CENTER);
		setFont(getFont().deriveFont(Font.BOLD));
		setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
	}
}
