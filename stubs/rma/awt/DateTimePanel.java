/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A labelled date field and time field in one panel (see DateTimeGroup). */
package rma.awt;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.TimeZone;

import javax.swing.JLabel;

import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;

public class DateTimePanel extends DefaultJPanel
{
	/** Date and time side by side. */
	public static final int HORIZONTAL = 1;

	private final RMACalendarField _dateField;
	private final RMAMiltaryTimeField _timeField = new RMAMiltaryTimeField();
	private final DateTimeGroup _group;
	private HecTime _time;
	private TimeZone _timeZone;
	private TimeZone _dataZone;

	/** Layout HORIZONTAL puts the time beside the date, otherwise below it. */
	public DateTimePanel(int layout, String dateLabel, String timeLabel, String dateFormat)
	{
		super(new GridBagLayout());
		_dateField = new RMACalendarField(dateFormat, "");
		_group = new DateTimeGroup(_dateField, _timeField);
		JLabel dl = new JLabel(dateLabel);
		dl.setLabelFor(_dateField);
		JLabel tl = new JLabel(timeLabel);
		tl.setLabelFor(_timeField);
		boolean horizontal = layout == HORIZONTAL;
		add(dl, gc(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, RMAInsets.INSETS0000, 0, 0));
		add(_dateField, gc(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
			RMAInsets.INSETS0500, 0, 0));
		add(tl, gc(horizontal ? 2 : 0, horizontal ? 0 : 1, 1, 1, 0, 0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, horizontal ? RMAInsets.INSETS0500 : RMAInsets.INSETS5500, 0, 0));
		add(_timeField, gc(horizontal ? 3 : 1, horizontal ? 0 : 1, 1, 1, 1, 0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, horizontal ? RMAInsets.INSETS0500 : RMAInsets.INSETS5500, 0, 0));
	}

	public void setAllowsMinutes(boolean allows)
	{
		_group.setAllowsMinutes(allows);
	}

	/** The zone the date and time are shown in. */
	public void setTimeZone(TimeZone zone)
	{
		_timeZone = zone;
		_group.setDisplayTimeZone(zone);
	}

	public void setDateTime(HecTime time, TimeZone zone)
	{
		_time = time == null ? null : new HecTime(time);
		_dataZone = zone;
		_group.setDateTime(time, zone);
	}

	/** The first time of the array, in the array's zone (or the display zone). */
	public void setDateTime(HecTimeArray times)
	{
		if (times == null || times.numberElements() < 1)
		{
			setDateTime((HecTime) null, _timeZone);
			return;
		}
		setDateTime(times.element(0), times.hasTimeZone() ? times.getTimeZone() : _timeZone);
	}

	public HecTimeArray getDateTime()
	{
		return _group.getDateTime();
	}

	/** Shows the time last set. */
	public void fillPanel()
	{
		if (_time != null)
		{
			_group.setDateTime(_time, _dataZone);
		}
		setModified(false);
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		_dateField.setEnabled(enabled);
		_timeField.setEnabled(enabled);
	}
}
