/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * Base of the property and option panels: fill from and save to the object they edit, with a modified flag. */
package rma.awt;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

public class DefaultJPanel extends JPanel implements ActionListener, Modifiable
{
	private boolean _modified;
	private boolean _ignoreModifiedEvents;

	public DefaultJPanel()
	{
		super();
	}

	public DefaultJPanel(LayoutManager layout)
	{
		super(layout);
	}

	/** Fills the panel's fields; subclasses read the object they edit. */
	public void fillPanel()
	{
		setModified(false);
	}

	/** Checks the fields before a save; true when they are valid. */
	public boolean validatePanel()
	{
		return true;
	}

	/** Saves the fields; subclasses write the object they edit. True when saved. */
	public boolean savePanel()
	{
		if (!validatePanel())
		{
			return false;
		}
		setModified(false);
		return true;
	}

	/** Redisplays the panel. */
	public void refresh()
	{
		revalidate();
		repaint();
	}

	/** A control the panel listens to was used: the panel is modified. */
	public void actionPerformed(ActionEvent e)
	{
		setModified(true);
	}

	/** New GridBagConstraints with the given values (the insets are copied). */
	protected GridBagConstraints gc(int gridx, int gridy, int gridwidth, int gridheight,
		double weightx, double weighty, int anchor, int fill, Insets insets, int ipadx, int ipady)
	{
		return new GridBagConstraints(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor,
			fill, (Insets) insets.clone(), ipadx, ipady);
	}

	/** While on, setModified is ignored (the panel is being filled, not edited). */
	public void setIgnoreModifiedEvents(boolean ignore)
	{
		_ignoreModifiedEvents = ignore;
	}

	public boolean isIgnoringModifiedEvents()
	{
		return _ignoreModifiedEvents;
	}

	public boolean isModified()
	{
		return _modified;
	}

	/** Setting the flag on is passed up to the enclosing panel or window. */
	public void setModified(boolean modified)
	{
		if (_ignoreModifiedEvents)
		{
			return;
		}
		_modified = modified;
		if (modified)
		{
			RMAUtil.setParentModified(this);
		}
	}
}
