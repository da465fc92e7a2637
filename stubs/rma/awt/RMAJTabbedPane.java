/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A JTabbedPane with a modified flag: clearing it clears the tabs' panels too. */
package rma.awt;

import java.awt.Component;

import javax.swing.JTabbedPane;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

public class RMAJTabbedPane extends JTabbedPane implements Modifiable
{
	private boolean _modified;

	public RMAJTabbedPane()
	{
		super();
	}

	/** True when the pane or any of its DefaultJPanels is modified. */
	public boolean isModified()
	{
		if (_modified)
		{
			return true;
		}
		Component[] comps = getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			if (comps[i] instanceof DefaultJPanel && ((DefaultJPanel) comps[i]).isModified())
			{
				return true;
			}
		}
		return false;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
		if (modified)
		{
			RMAUtil.setParentModified(this);
			return;
		}
		Component[] comps = getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			if (comps[i] instanceof DefaultJPanel)
			{
				((DefaultJPanel) comps[i]).setModified(false);
			}
		}
	}
}
