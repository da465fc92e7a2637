/*
 * Wraps a single combo box of time-interval names taken from HecTimeSeriesBase.getListOfEParts so
 * callers can read the chosen interval as a string. Names beginning with "IR" are kept or dropped
 * according to the REGULAR, IRREGULAR or BOTH type given at construction, and an optional
 * "Custom..." entry is appended last. Focus events from the combo box are relayed through the
 * panel to listeners added with addTimeIntervalFocusListener.
 */
package hec.dssgui;

import hec.heclib.dss.HecTimeSeriesBase;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.util.EventListener;
import java.util.Vector;

import javax.swing.JPanel;

import rma.awt.RmaJComboBox;

public class TimeIntervalPanel extends JPanel implements FocusListener
{

	/**
	 * The panel's only child component, so setEnabled and requestFocus act on it alone.
	 */
	protected RmaJComboBox			_intervalCombo;

	public static final int REGULAR = 1;
	public static final int IRREGULAR = 2;
	public static final int BOTH = 3;

	/**
	 * Defaults to regular intervals with no custom entry.
	 */
	public TimeIntervalPanel()
		{
	   	super(new GridBagLayout());
	   	buildControls(REGULAR, false);
		}

	public TimeIntervalPanel(int type)
		{
	   	super(new GridBagLayout());
	   	buildControls(type, false);
		}
	public TimeIntervalPanel(int type, boolean custom)
		{
	   	super(new GridBagLayout());
	   	buildControls(type, custom);
		}

	protected void buildControls(int type, boolean custom)
		{
	   	Vector intervals = HecTimeSeriesBase.getListOfEParts();
	   	// Walks the list from the end so each remove(i) shifts only entries already checked; a
	   	// forward loop would skip the entry after each removal.
	   	for(int i=intervals.size()-1; i>=0; --i)
	   		{
	   		String s = (String)intervals.get(i);
	   		// REGULAR drops names starting with "IR", IRREGULAR drops all others, and BOTH or any
	   		// other value keeps every name.
	   		if(type == REGULAR && s.startsWith("IR"))
				{
				intervals.remove(i);
	   			}
	   		else if(type == IRREGULAR && !s.startsWith("IR"))
	   			{
				intervals.remove(i);
				}
	   		}
	   	// Added after filtering, so "Custom..." is never removed and always sits last.
	   	if(custom)
	   		{
			intervals.add("Custom...");
	   	 	}
		_intervalCombo = new RmaJComboBox(intervals);

		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0; gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0,5,0,0);
		add(_intervalCombo, gbc);

		}

	/**
	 * Returns null when nothing is selected; otherwise the selected entry, which may be the
	 * "Custom..." text.
	 */
	public String getIntervalString()
		{
		if(!hasValidData())
			return null;
		return (String)_intervalCombo.getSelectedItem();
		}

	public boolean hasValidData()
		{
		if(_intervalCombo.getSelectedIndex() < 0)
			return false;
		return true;
		}

	public void addKeyListener(KeyListener kl)
		{

		}
	public void addActionListener(ActionListener al)
		{
		_intervalCombo.addActionListener(al);
		}

	/**
	 * The panel adds itself to the combo box only when the first listener arrives, so it is
	 * registered once and each focus event reaches every listener once.
	 */
	public void addTimeIntervalFocusListener(FocusListener fl)
		{
		listenerList.add(FocusListener.class, fl);

		EventListener[] listeners = this.getListeners(FocusListener.class);
		if(listeners.length == 1)
			{
			_intervalCombo.addFocusListener(this);
			}
		}
	/**
	 * Relays the combo box's event unchanged to each FocusListener that getListeners reports for
	 * this panel.
	 */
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


	/**
	 * Container.setEnabled does not reach children, so the state is pushed to each child component
	 * as well.
	 */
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
	public void requestFocus()
		{
		_intervalCombo.requestFocus();
		}

	}
