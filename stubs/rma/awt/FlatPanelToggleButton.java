/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A flat toolbar-style toggle button; its border shows while it is selected or under the mouse. */
package rma.awt;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Icon;
import javax.swing.JToggleButton;

public class FlatPanelToggleButton extends JToggleButton
{
	public FlatPanelToggleButton(Icon icon)
	{
		this(icon, false);
	}

	public FlatPanelToggleButton(Icon icon, boolean selected)
	{
		super(icon, selected);
		FlatPanelButton.makeFlat(this);
		setBorderPainted(selected);
		addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				setBorderPainted(isSelected());
				setContentAreaFilled(isSelected());
			}
		});
		setContentAreaFilled(selected);
	}
}
