/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A toolbar-style button drawn flat, with its border shown while the mouse is over it. */
package rma.awt;

import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;

public class FlatPanelButton extends JButton
{
	public FlatPanelButton()
	{
		super();
		makeFlat(this);
	}

	public FlatPanelButton(String text)
	{
		super(text);
		makeFlat(this);
	}

	public FlatPanelButton(Icon icon)
	{
		super(icon);
		makeFlat(this);
	}

	public FlatPanelButton(String text, Icon icon)
	{
		super(text, icon);
		makeFlat(this);
	}

	/** Hides the button's border and background until the mouse rolls over it. */
	static void makeFlat(final AbstractButton button)
	{
		button.setMargin(new Insets(1, 1, 1, 1));
		button.setFocusPainted(false);
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setRolloverEnabled(true);
		button.addMouseListener(new MouseAdapter()
		{
			public void mouseEntered(MouseEvent e)
			{
				if (button.isEnabled())
				{
					button.setBorderPainted(true);
				}
			}

			public void mouseExited(MouseEvent e)
			{
				button.setBorderPainted(button.isSelected());
			}
		});
	}
}
