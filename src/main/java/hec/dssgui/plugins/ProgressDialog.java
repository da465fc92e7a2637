package hec.dssgui.plugins;

import hec.dssgui.plugins.usgs.UsgsControlPanel;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaJTextField;

/**
 * This progress dialog displays the current record being read
 * and the overall progress.
 */
public class ProgressDialog extends RMAJDialog
{
	/** The parent graphical object*/
	private Object _parent = null;

	/** The current record progress bar*/
	private JProgressBar _currentRecordProgress;

	/** Number of records we are retrieving*/
	private int _numRecords;

	/** The overall progress bar*/
	private JProgressBar _overallRecordProgress;

	/** The status line*/
	private RmaJTextField _statusLine;

	/** The retrieval thread*/
	private Runnable _runnable;

	/** Used to set the current record size*/
	private SetCurrentRecordSizeRunner _setCurrentRecordSizeRunner;

	/** Used to set the current record value*/
	private SetCurrentRecordValueRunner _setCurrentRecordValueRunner;

	/** Used to set the status message*/
	private SetStatusRunner _setStatusRunner;

	/** The current record number*/
	private int _currentRecord = 0;

	public ProgressDialog(Dialog parentApp, int numRecords)
	{
		// Non-modal, so the caller keeps running while the dialog is shown.
		super(parentApp, false);
		_numRecords = numRecords;
		buildControls();
	}

	/**
	 * Only this constructor sets _parent, which decides whether the Cancel button is shown.
	 */
	public ProgressDialog(Frame parentApp, Component parent, int numRecords)
	{
		super(parentApp, false);
		_parent = parent;
		_numRecords = numRecords;
		buildControls();
	}

	protected void buildControls()
	{
		getContentPane().setLayout(new GridBagLayout());
		setTitle("Retrieve Progress");

		// The 0..1 range is a placeholder until setCurrentRecordSize sets the real maximum.
		_currentRecordProgress = new JProgressBar(0, 1);
		_currentRecordProgress.setStringPainted(true);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.;
		gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.INSETS5505;
		getContentPane().add(_currentRecordProgress, gbc);

		// The overall bar runs to numRecords and advances one step each time a record size is set.
		_overallRecordProgress = new JProgressBar(0, _numRecords);
		_overallRecordProgress.setString("Overall");
		_overallRecordProgress.setStringPainted(true);
		gbc.gridy++;
		getContentPane().add(_overallRecordProgress, gbc);

		_statusLine = new RmaJTextField();
		_statusLine.setEditable(false);
		gbc.gridy++;
		getContentPane().add(_statusLine, gbc);

		// Cancel button only
		final ButtonCmdPanel cmdPanel = new ButtonCmdPanel(4);
		cmdPanel.setApplyAlwaysOn(true);
		gbc.gridy++;
		// The Cancel panel is added only for a UsgsControlPanel parent; the listener is attached
		// either way.
		if (_parent instanceof UsgsControlPanel)
			getContentPane().add(cmdPanel, gbc);
		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			public void buttonCmdActionPerformed(java.awt.event.ActionEvent evt) {
				switch (evt.getID()) {
				case 4: // cancel
					jButtonCancel_actionPerformed(evt);
					break;
				default:
					break;
				}
			}});


		pack();
		Dimension d = getSize();
		// Widens the packed size by 50 pixels.
		d.width += 50;
		setSize(d);
		setLocationRelativeTo(getParent());

		// Shown from the constructor while _runnable is still null, so no thread starts here; the
		// runners are created after this call.
		setVisible(true);
		_setCurrentRecordSizeRunner = new SetCurrentRecordSizeRunner();
		_setCurrentRecordValueRunner = new SetCurrentRecordValueRunner();
		_setStatusRunner = new SetStatusRunner();
	}


	/** Cancel was pressed; does nothing by default.*/
	public void jButtonCancel_actionPerformed(java.awt.event.ActionEvent evt)
	{
	}


	/** Sets the size of the current record progress */
	public void setCurrentRecordSize(int size)
	{
		// One runner instance is reused, so several calls queued before it runs all apply the
		// latest size.
		_setCurrentRecordSizeRunner.setCurrentRecordSize(size);
		run(_setCurrentRecordSizeRunner);
	}

	/** Sets the value of the current record progress */
	public void setCurrentRecordValue(int currentLocation)
	{
		_setCurrentRecordValueRunner.setCurrentLocation(currentLocation);
		run(_setCurrentRecordValueRunner);
	}

	/** Sets the status line message */
	public void setStatusMessage(String msg)
	{
		_setStatusRunner.setStatusMessage(msg);
		run(_setStatusRunner);
	}

	/** Runs a runnable in swing thread */
	private void run(Runnable run)
	{
		// Queues the update on the event dispatch thread so the retrieval thread never touches
		// Swing components directly.
		SwingUtilities.invokeLater(run);
	}

	/** Sets the retrieval thread to execute when the dialog shows.*/
	public void setRunnable(Runnable run)
	{
		_runnable = run;
	}

	/** Sets the dialog visible. Then executes the record thread after the visible call.*/
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		// Each setVisible(true) with a runnable set starts a new retrieval thread.
		if (visible && _runnable != null)
		{
			Thread t = new Thread(_runnable);
			// Priority 3 is below Thread.NORM_PRIORITY (5), so the GUI thread is favoured.
			t.setPriority(3);
			t.start();
		}
	}

	/** Sets the current record size */
	class SetCurrentRecordSizeRunner
		implements Runnable
	{
		int _size;

		public void setCurrentRecordSize(int size)
		{
			_size = size;
		}

		public void run()
		{
			// Shows the records started before this one, e.g. with 4 records the bar reads 3 after
			// the fourth size is set.
			_overallRecordProgress.setValue(_currentRecord++);
			_currentRecordProgress.setMaximum(_size);
			_currentRecordProgress.setValue(0);
		}
	}

	/** Sets the current record value to report progress */
	class SetCurrentRecordValueRunner
		implements Runnable
	{
		int _currentLocation;

		public void setCurrentLocation(int currentLocation)
		{
			_currentLocation = currentLocation;
		}

		public void run()
		{
			_currentRecordProgress.setValue(_currentLocation);
		}
	}

	/** Sets the status line message */
	class SetStatusRunner
		implements Runnable
	{
		String _msg;

		public void setStatusMessage(String msg)
		{
			_msg = msg;
		}

		public void run()
		{
			_statusLine.setText(_msg);
		}
	}
}
