/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A JRadioButton whose clicks mark the enclosing panel or window modified. */
package rma.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

import rma.util.RMAUtil;

public class RmaJRadioButton extends JRadioButton implements EditableComponent
{
	private boolean _modifiable = true;

	public RmaJRadioButton()
	{
		super();
		init();
	}

	public RmaJRadioButton(String text)
	{
		super(text);
		init();
	}

	public RmaJRadioButton(String text, boolean selected)
	{
		super(text, selected);
		init();
	}

	private void init()
	{
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (_modifiable)
				{
					RMAUtil.setParentModified(RmaJRadioButton.this);
				}
			}
		});
	}

	public void setModifiable(boolean modifiable)
	{
		_modifiable = modifiable;
	}

	public void setIsEditable(boolean editable)
	{
		setEnabled(editable);
	}
}
