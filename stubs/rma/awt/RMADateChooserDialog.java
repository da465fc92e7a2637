/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A small modal dialog for picking a date. */
package rma.awt;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

import hec.heclib.util.HecTime;

public class RMADateChooserDialog extends RMAJDialog
{
	private final SpinnerDateModel _model = new SpinnerDateModel(new Date(), null, null, Calendar.DAY_OF_MONTH);
	private boolean _canceled = true;
	private RMACalendarField _dateField;

	public RMADateChooserDialog(Frame parent, boolean modal)
	{
		super(parent, "Select Date", modal);
		build();
	}

	public RMADateChooserDialog(Dialog parent, boolean modal)
	{
		super(parent, "Select Date", modal);
		build();
	}

	private void build()
	{
		JSpinner spinner = new JSpinner(_model);
		spinner.setEditor(new JSpinner.DateEditor(spinner, "dd MMM yyyy"));
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panel.add(spinner, BorderLayout.CENTER);
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		buttons.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				_canceled = e.getID() != ButtonCmdPanel.OK;
				if (!_canceled && _dateField != null)
				{
					_dateField.setDate(getDate());
				}
				setVisible(false);
			}
		});
		panel.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(panel);
		registerEnterKey(true);
		registerEscapeKey(true);
		pack();
	}

	public void setVisible(boolean visible)
	{
		if (visible)
		{
			_canceled = true;
			setLocationRelativeTo(getParent());
		}
		super.setVisible(visible);
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	public Date getDate()
	{
		return _model.getDate();
	}

	public void setDate(Date date)
	{
		if (date != null)
		{
			_model.setValue(date);
		}
	}

	/** The field that gets the chosen date on OK; its date is shown to start with. */
	public void setDateField(RMACalendarField field)
	{
		_dateField = field;
		if (field != null && field.getDate() != null)
		{
			setDate(field.getDate());
		}
	}

	/** Shows the date of the time (its wall-clock date, read in this machine's zone). */
	public void setSelectedDate(HecTime time)
	{
		if (time != null && time.isDefined())
		{
			long wall = time.getTimeInMillis();
			setDate(time.getJavaDate(TimeZone.getDefault().getOffset(wall) / 60000));
		}
	}

	/** The chosen date as a HecTime holding the same wall-clock date and time. */
	public HecTime getSelectedHecTime()
	{
		Date date = getDate();
		return new HecTime(date, TimeZone.getDefault().getOffset(date.getTime()) / 60000);
	}
}
