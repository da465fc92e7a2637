/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A panel titled by a component (e.g. a check box, which can enable a "transmitter") over a content pane. */
package rma.awt;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class RMACompTitledPanel extends DefaultJPanel
{
	private final JPanel _contentPane = new JPanel();
	private JComponent _titleComponent;
	private Component _transmitter;
	private boolean _transmittingAllowed;
	private final ItemListener _titleListener = new ItemListener()
	{
		public void itemStateChanged(ItemEvent e)
		{
			transmit();
		}
	};

	public RMACompTitledPanel()
	{
		super(new BorderLayout(0, 2));
		_contentPane.setBorder(BorderFactory.createEtchedBorder());
		add(_contentPane, BorderLayout.CENTER);
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	}

	public JPanel getContentPane()
	{
		return _contentPane;
	}

	/** The component shown as the title. */
	public void setTitleComponent(JComponent title)
	{
		if (_titleComponent != null)
		{
			remove(_titleComponent);
			if (_titleComponent instanceof AbstractButton)
			{
				((AbstractButton) _titleComponent).removeItemListener(_titleListener);
			}
		}
		_titleComponent = title;
		if (title != null)
		{
			add(title, BorderLayout.NORTH);
			if (title instanceof AbstractButton)
			{
				((AbstractButton) title).addItemListener(_titleListener);
			}
		}
		revalidate();
	}

	public JComponent getTitleComponent()
	{
		return _titleComponent;
	}

	/** The component enabled while a check box title is selected (when transmitting is allowed). */
	public void setTransmitter(Component transmitter)
	{
		_transmitter = transmitter;
		transmit();
	}

	public void setTransmittingAllowed(boolean allowed)
	{
		_transmittingAllowed = allowed;
	}

	private void transmit()
	{
		if (_transmittingAllowed && _transmitter != null && _titleComponent instanceof AbstractButton)
		{
			_transmitter.setEnabled(((AbstractButton) _titleComponent).isSelected());
		}
	}
}
