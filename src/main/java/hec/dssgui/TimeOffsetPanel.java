/*
 * Builds an offset entry from an optional "Offset" check box, a non-negative integer field and a
 * unit combo box, and joins field text and unit into a string such as "15Hour". When the offset is
 * optional the field and combo start inactive and the check box toggles them; otherwise the check
 * box is never added to the panel and is preselected, so every method treats the offset as
 * specified. Focus events from the field and combo are relayed through the panel to listeners
 * added with addTimeIntervalFocusListener.
 */
package hec.dssgui;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.util.EventListener;

import javax.swing.JPanel;

import rma.awt.RMAIntegerField;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJComboBox;

public class TimeOffsetPanel extends JPanel implements FocusListener
{
	protected RMAIntegerField			_offsetAmtFld;
	protected RmaJComboBox				_offsetCombo;
	protected RmaJCheckBox			_specifyOffsetCheck;
	/**
	 * Index 0 is also the unit of the zero offset returned when the check box is clear.
	 */
	protected String[] _offsetLengths = {"Minute", "Hour", "Day", "Year"};
	/**
	 * Chooses in requestFocus whether the check box or the amount field receives focus.
	 */
	private boolean _optionalOffset;

	public TimeOffsetPanel()
		{
		this(true);
		}
	public TimeOffsetPanel(boolean optionalOffset)
		{
	   	super(new GridBagLayout());

	   	buildControls(optionalOffset);
		}

	protected void buildControls(boolean optionalOffset)
		{
		_optionalOffset = optionalOffset;
	   	_specifyOffsetCheck = new RmaJCheckBox("  Offset");
	   	_specifyOffsetCheck.setMnemonic('O');
	   	// The check box takes column 0 only in the optional case; the field and combo stay in
	   	// columns 1 and 2 either way.
	   	if(optionalOffset)
	   		{
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0; gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(0,0,0,0);
			add(_specifyOffsetCheck, gbc);
	   		}
	   	else
	   		{
	   		_specifyOffsetCheck.setSelected(true);
	   		}

		_offsetAmtFld = new RMAIntegerField();
		_offsetAmtFld.setMinValue(0);
		_offsetAmtFld.setColumns(5);
		// Starting states are the opposite of optionalOffset, matching a cleared check box in the
		// optional case and a preselected one otherwise.
		_offsetAmtFld.setEditable(!optionalOffset);
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 1; gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.ipadx = 20;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0,5,0,0);
		add(_offsetAmtFld, gbc);

		_offsetCombo = new RmaJComboBox(_offsetLengths);
		_offsetCombo.setEnabled(!optionalOffset);
		
		// Gives the combo the field's font so both controls render text alike.
		Font f = _offsetAmtFld.getFont();
		if(f != null)
			{
			_offsetCombo.setFont(f);
			}
		gbc = new GridBagConstraints();
		gbc.gridx = 2; gbc.gridy = 0;
		gbc.gridwidth = 1;
		// Only this last cell carries weight, so spare space collects to its right and below,
		// keeping the controls packed at the top left.
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0,5,0,0);
		add(_offsetCombo, gbc);

	   	// Keeps the field editable and the combo enabled exactly while the check box is ticked.
	   	ActionListener offsetListener =
			new ActionListener()
				{
				public void actionPerformed(ActionEvent e)
					{
					boolean enabled = _specifyOffsetCheck.isSelected();
					_offsetAmtFld.setEditable(enabled);
					_offsetCombo.setEnabled(enabled);
					}
				};
		_specifyOffsetCheck.addActionListener(offsetListener);
		}

	/**
	 * Example: ticked with "15" and "Hour" gives "15Hour"; unticked gives "0Minute"; input failing
	 * hasValidData gives null.
	 */
	public String getIntervalString()
		{
		if(!hasValidData())
			return null;
		if(_specifyOffsetCheck.isSelected())
			{
			return _offsetAmtFld.getText() + _offsetCombo.getSelectedItem();
			}
		return "0" + _offsetLengths[0];
		}

	public boolean isOffsetSelected()
		{
		return _specifyOffsetCheck.isSelected();
		}

	/**
	 * A clear check box always counts as valid; when ticked, the field must hold text and a unit
	 * must be selected.
	 */
	public boolean hasValidData()
		{
		if(!_specifyOffsetCheck.isSelected())
			return true;
		if(_offsetAmtFld.getText().length() < 1)
			return false;
		_offsetAmtFld.getValue();
		if(_offsetCombo.getSelectedIndex() < 0)
			return false;
		return true;
		}

	/**
	 * Key listeners go to the amount field, so callers see keystrokes typed there.
	 */
	public void addKeyListener(KeyListener kl)
		{
		_offsetAmtFld.addKeyListener(kl);
		}
	/**
	 * Action listeners attach to the check box, so they fire when the offset is ticked or cleared,
	 * not when the amount or unit changes.
	 */
	public void addActionListener(ActionListener al)
		{
		_specifyOffsetCheck.addActionListener(al);
		}

	/**
	 * Registers the panel on both the field and combo once, when the first listener is added, so
	 * each event is relayed a single time.
	 */
	public void addTimeIntervalFocusListener(FocusListener fl)
		{
		listenerList.add(FocusListener.class, fl);

		EventListener[] listeners = this.getListeners(FocusListener.class);
		if(listeners.length == 1)
			{
			_offsetAmtFld.addFocusListener(this);
			_offsetCombo.addFocusListener(this);
			}
		}
	public void focusGained(FocusEvent fe)
		{
		EventListener[] listeners = this.getListeners(FocusListener.class);
		for(int i=0; i<listeners.length; ++i)
			{
			((FocusListener)listeners[i]).focusGained(fe);
			}
		}
	public void focusLost(FocusEvent fe)
		{
		EventListener[] listeners = this.getListeners(FocusListener.class);
		for(int i=0; i<listeners.length; ++i)
			{
			((FocusListener)listeners[i]).focusLost(fe);
			}
		}





	public void setEnabled(boolean enabled)
		{
		super.setEnabled(enabled);
		int cnt = this.getComponentCount();
		for(int i=0; i<cnt; ++i)
			{
			Component c = this.getComponent(i);
			c.setEnabled(enabled);
			}
		}

	/**
	 * In the optional case the check box comes first; otherwise the amount field is the first
	 * control.
	 */
	public void requestFocus()
		{
		if(_optionalOffset)
			_specifyOffsetCheck.requestFocus();
		else
			_offsetAmtFld.requestFocus();
		}

	/**
	 * Replaces the lower bound of 0 set in buildControls.
	 */
	public void setMinimumValue(int minVal)
		{
		_offsetAmtFld.setMinValue(minVal);
		}

	}
