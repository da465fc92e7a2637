package hec.client;

import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.TimeZone;

import javax.swing.JFrame;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.DateTimePanel;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;

/**
 * This dialog asks the user to specify a date and time, and then
 * clicks OK or Cancel.
 */
public class SpecifyTimeDialog extends RMAJDialog {
	private DateTimePanel	_datePanel;
	private ButtonCmdPanel	_cmdPanel;
	private boolean	_canceled;

	
	public SpecifyTimeDialog(Frame parent, boolean modal) {
		super(parent, modal);
		buildControls();
	}

	public SpecifyTimeDialog(Dialog parent, boolean modal) {
		super(parent, modal);
		buildControls();
	}

	/**
	 * Both constructors call this, and it requires ClientApp.app() and its workspace to exist. The
	 * date fields take the watershed time zone.
	 */
	protected void buildControls() {
		getContentPane().setLayout(new GridBagLayout());

		_datePanel = new DateTimePanel(1, "Report Date:", "Time:", "DDMMMYYYY");
		
		// the report time zone is the watershed time zone
		_datePanel.setTimeZone(ClientApp.app().Workspace().getWatershedTimeZone());
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(_datePanel, gbc);
		
		_cmdPanel = new ButtonCmdPanel(12);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(_cmdPanel, gbc);

		_cmdPanel.addCmdPanelListener(
			new ButtonCmdPanelListener() {
				public void buttonCmdActionPerformed(java.awt.event.ActionEvent e) {
					// Only the cancel and OK ids react, and any other id leaves the dialog open.
					// Closing the window by its close button counts as Cancel (see below).
					switch (e.getID()) {
					// cancel button
					case 4:
						_canceled = true;
						setVisible(false);
						break;
					
					// OK button
					case 8:
						_canceled = false;
						setVisible(false);
						break;
					}
				}
			}
		);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				_canceled = true;
			}
		});
		
		pack();
		setLocation();
	}
	
	public boolean isCanceled() {
		return _canceled;
	}

	/**
	 * Returns the specified time.
	 */
	public HecTimeArray getTimeArray() {
		// The panel's value is returned even after Cancel, so callers must check isCanceled first.
		return _datePanel.getDateTime();
	}

	/**
	 * The date panel is refilled on every show, before the dialog becomes visible. Hiding does not
	 * touch it.
	 */
	public void setVisible(boolean b) {
		if (b == true) {
			_datePanel.fillPanel();
		}
		super.setVisible(b);
	}

	/**
	 * Sets the date and time.
	 */
	public void setDateTime(HecTimeArray hTimeArray) {
		_datePanel.setDateTime(hTimeArray);
	}
	
	
	/**
	 * Sets the date and time.
	 */
	public void setDateTime(HecTime hTime, TimeZone tz) {
		_datePanel.setDateTime(hTime, tz);
	}
	

	public static void main(String[] args) {
		(new SpecifyTimeDialog(new JFrame(), false)).setVisible(true);
	}
}
