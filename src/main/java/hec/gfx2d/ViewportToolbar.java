package hec.gfx2d;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import rma.awt.RmaImage;

/**
 * A column of toggle tool buttons of a G2dPanel sharing one ButtonGroup. Selecting a button tells
 * every toolbar listener (the panel, its viewports and axis tics) to install the button's mouse
 * adapter.
 */
public class ViewportToolbar extends JPanel
{
	static Insets _zeroInsets = new Insets(0, 0, 0, 0);

	G2dPanel _panel;
	GridBagLayout _gridbag = new GridBagLayout();
	ButtonGroup _group = new ButtonGroup();
	SymAction _symAction = new SymAction();

	/**
	 * Parallel to _buttonPropVector: the same index gives a button and its ToolbarButtonProp.
	 */
	Vector _buttonVector = new Vector();
	Vector _buttonPropVector = new Vector();
	Vector _listeners = new Vector();
	Vector _viewports = new Vector();
	/** -1 means no button is selected */
	int _selectedButton = -1;

	public ViewportToolbar(G2dPanel panel)
	{
		_panel = panel;
		setLayout(_gridbag);
		setOpaque(false);
	}

	/**
	 * Adds the buttons of the properties in one column and selects the default button.
	 */
	public void configureToolbar(ViewportToolbarProp prop)
	{
		if (prop == null)
			return;
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.NONE;
		for (int i = 0; i < prop.buttonProps.size(); i++) {
			// only the last button takes the extra height, so the buttons stay at the top
			gbc.weighty = (i == prop.buttonProps.size() - 1) ? 1.0 : 0.0;
			gbc.gridy++;
			addToolButton(new JToggleButton(), (ToolbarButtonProp)prop.buttonProps.elementAt(i), gbc);
		}
		selectButton(prop.defaultButton);
	}

	public void addToolButton(JToggleButton button, ToolbarButtonProp bprop, GridBagConstraints gbc)
	{
		ImageIcon ii;
		button.setRolloverEnabled(true);
		ii = RmaImage.getImageIcon(bprop.over);
		if (ii != null)
			button.setRolloverIcon(ii);
		ii = RmaImage.getImageIcon(bprop.down);
		if (ii != null)
			button.setSelectedIcon(ii);
		ii = RmaImage.getImageIcon(bprop.up);
		if (ii != null)
			button.setIcon(ii);
		button.setMargin(_zeroInsets);
		button.setToolTipText(getToolTip(bprop.adapter));
		add(button, gbc);
		_group.add(button);
		_buttonVector.addElement(button);
		_buttonPropVector.addElement(bprop);
		button.addActionListener(_symAction);
	}

	/**
	 * The adapter class name without its package and "G2d" and "Adapter", e.g. "Zoom".
	 */
	static String getToolTip(String adapter)
	{
		if (adapter == null)
			return null;
		String s = adapter.substring(adapter.lastIndexOf('.') + 1);
		if (s.startsWith("G2d"))
			s = s.substring(3);
		if (s.endsWith("Adapter"))
			s = s.substring(0, s.length() - 7);
		return s;
	}

	public void addToolbarListener(G2dToolbarListener l)
	{
		if (l != null && !_listeners.contains(l))
			_listeners.addElement(l);
	}

	public void removeToolbarListener(G2dToolbarListener l)
	{
		_listeners.removeElement(l);
	}

	/**
	 * The viewport also becomes a toolbar listener.
	 */
	public void addViewport(Viewport v)
	{
		if (v == null || _viewports.contains(v))
			return;
		_viewports.addElement(v);
		addToolbarListener(v);
	}

	public Vector getViewports()
	{
		return _viewports;
	}

	public int getSelectedButton()
	{
		return _selectedButton;
	}

	/**
	 * Selects the button even if it is already selected, which installs its adapter again.
	 */
	public void forceSelectButton(int idx)
	{
		_selectedButton = -1;
		selectButton(idx);
	}

	public void selectButton(int idx)
	{
		if (_selectedButton == idx || idx < 0 || idx >= _buttonVector.size())
			return;
		_selectedButton = idx;
		JToggleButton b = (JToggleButton)_buttonVector.elementAt(idx);
		b.setSelected(true);
		ToolbarButtonProp bprop = (ToolbarButtonProp)_buttonPropVector.elementAt(idx);
		for (int i = 0; i < _listeners.size(); i++)
			((G2dToolbarListener)_listeners.elementAt(i)).setMouseAdapter(bprop.adapter);
	}

	/**
	 * @return the buttons and the selected button, as the default of a rebuilt toolbar
	 */
	public ViewportToolbarProp getProperties()
	{
		ViewportToolbarProp prop = new ViewportToolbarProp();
		for (int i = 0; i < _buttonPropVector.size(); i++)
			prop.addButtonProp(new ToolbarButtonProp((ToolbarButtonProp)_buttonPropVector.elementAt(i)));
		prop.defaultButton = _selectedButton < 0 ? 0 : _selectedButton;
		return prop;
	}

	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		for (int i = 0; i < _buttonVector.size(); i++)
			((Component)_buttonVector.elementAt(i)).setEnabled(b);
	}

	private class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			int idx = _buttonVector.indexOf(event.getSource());
			if (idx >= 0)
				selectButton(idx);
		}
	}
}
