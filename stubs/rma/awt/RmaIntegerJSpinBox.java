/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A spinner for a whole number between a minimum and a maximum; changes are sent as action events. */
package rma.awt;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RmaIntegerJSpinBox extends JPanel
{
	private final SpinnerNumberModel _model = new SpinnerNumberModel(0, Integer.MIN_VALUE, Integer.MAX_VALUE, 1);
	private final JSpinner _spinner = new JSpinner(_model);
	private final Vector _actionListeners = new Vector();

	public RmaIntegerJSpinBox()
	{
		super(new BorderLayout());
		add(_spinner, BorderLayout.CENTER);
		_model.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				fireAction();
			}
		});
	}

	public int getValue()
	{
		return _model.getNumber().intValue();
	}

	/** Sets the value, kept within the minimum and maximum. */
	public void setValue(int value)
	{
		int min = ((Number) _model.getMinimum()).intValue();
		int max = ((Number) _model.getMaximum()).intValue();
		_model.setValue(Integer.valueOf(Math.max(min, Math.min(max, value))));
	}

	public void setMinimum(int min)
	{
		_model.setMinimum(Integer.valueOf(min));
		if (getValue() < min)
		{
			setValue(min);
		}
	}

	public void setMaximum(int max)
	{
		_model.setMaximum(Integer.valueOf(max));
		if (getValue() > max)
		{
			setValue(max);
		}
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		_spinner.setEnabled(enabled);
	}

	public void addActionListener(ActionListener l)
	{
		_actionListeners.addElement(l);
	}

	public void removeActionListener(ActionListener l)
	{
		_actionListeners.removeElement(l);
	}

	/** Key listeners hear the keys typed into the number field. */
	public synchronized void addKeyListener(KeyListener l)
	{
		super.addKeyListener(l);
		if (_spinner.getEditor() instanceof JSpinner.DefaultEditor)
		{
			((JSpinner.DefaultEditor) _spinner.getEditor()).getTextField().addKeyListener(l);
		}
	}

	private void fireAction()
	{
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, String.valueOf(getValue()));
		Vector listeners = (Vector) _actionListeners.clone();
		for (int i = 0; i < listeners.size(); i++)
		{
			((ActionListener) listeners.elementAt(i)).actionPerformed(e);
		}
	}
}
