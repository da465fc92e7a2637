/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A date field whose double click opens a date chooser. */
package rma.awt;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.SwingUtilities;

public class RMACalendarField extends RMADateField
{
	protected RMADateChooserDialog _chooserDialog;

	public RMACalendarField()
	{
		this(DEFAULT_FORMAT, "");
	}

	public RMACalendarField(String format, String text)
	{
		super(format, text);
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2)
				{
					displayChooserDialog();
				}
			}
		});
	}

	/** Lets the user pick the date from a calendar. */
	public void displayChooserDialog()
	{
		if (!isEditable() || !isEnabled())
		{
			return;
		}
		if (_chooserDialog == null)
		{
			Component c = SwingUtilities.windowForComponent(this);
			if (c instanceof Dialog)
			{
				_chooserDialog = new RMADateChooserDialog((Dialog) c, true);
			}
			else
			{
				_chooserDialog = new RMADateChooserDialog((Frame) (c instanceof Frame ? c : null), true);
			}
		}
		Date date = getDate();
		_chooserDialog.setDate(date != null ? date : new Date());
		_chooserDialog.setVisible(true);
		if (!_chooserDialog.isCanceled())
		{
			setDate(_chooserDialog.getDate());
		}
	}
}
