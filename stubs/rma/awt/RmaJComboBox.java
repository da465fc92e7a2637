/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A JComboBox whose selection changes by the user can be reported as a modification. */
package rma.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

public class RmaJComboBox extends JComboBox implements EditableComponent, Modifiable
{
	private boolean _modifiable;
	private boolean _modified;
	private int _quiet;

	public RmaJComboBox()
	{
		super();
		init();
	}

	public RmaJComboBox(ComboBoxModel model)
	{
		super(model);
		init();
	}

	public RmaJComboBox(Object[] items)
	{
		super(items);
		init();
	}

	public RmaJComboBox(Vector items)
	{
		super(items);
		init();
	}

	private void init()
	{
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (_modifiable && _quiet == 0 && isShowing())
				{
					_modified = true;
					RMAUtil.setParentModified(RmaJComboBox.this);
				}
			}
		});
	}

	/** When modifiable, a change of selection marks the enclosing panel or window modified. */
	public void setModifiable(boolean modifiable)
	{
		_modifiable = modifiable;
	}

	public boolean isModifiable()
	{
		return _modifiable;
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
	}

	public void setIsEditable(boolean editable)
	{
		setEnabled(editable);
	}

	/** Clears the selection. */
	public void clearPerformed()
	{
		_quiet++;
		try
		{
			setSelectedIndex(-1);
		}
		finally
		{
			_quiet--;
		}
	}
}
