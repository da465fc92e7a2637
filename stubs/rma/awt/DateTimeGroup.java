/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A date field and a time field showing a time in a display zone, read back in the zone it came in. */
package rma.awt;

import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import javax.swing.JTextField;

import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;

public class DateTimeGroup
{
	private final JTextField _dateField;
	private final JTextField _timeField;
	private TimeZone _dataZone;
	private TimeZone _displayZone;
	private boolean _allowsMinutes = true;

	public DateTimeGroup(JTextField dateField, JTextField timeField)
	{
		_dateField = dateField;
		_timeField = timeField;
	}

	/** Minutes past the hour at the given instant for a zone (0 for no zone). */
	static int offsetMinutes(TimeZone zone, long millis)
	{
		return zone == null ? 0 : zone.getOffset(millis) / 60000;
	}

	/** The same instant as wall-clock time in another zone. */
	static HecTime convert(HecTime time, TimeZone from, TimeZone to)
	{
		if (time == null || !time.isDefined() || from == null || to == null || from.hasSameRules(to))
		{
			return time == null ? null : new HecTime(time);
		}
		long local = time.getTimeInMillis();
		long instant = local - offsetMinutes(from, local - from.getRawOffset()) * 60000L;
		return new HecTime(new Date(instant), offsetMinutes(to, instant));
	}

	/** Shows the time, given in the zone, in the display zone. */
	public void setDateTime(HecTime time, TimeZone zone)
	{
		_dataZone = zone;
		show(time);
	}

	/** Shows the time, given in GMT plus the offset in hours, in the display zone. */
	public void setDateTime(HecTime time, int gmtOffsetHours)
	{
		setDateTime(time, new SimpleTimeZone(gmtOffsetHours * 3600000, "GMT" + (gmtOffsetHours < 0 ? "" : "+")
			+ gmtOffsetHours));
	}

	/** The zone the fields show times in: the display zone, or else the zone the time was given in. */
	private TimeZone shownZone()
	{
		return _displayZone != null ? _displayZone : _dataZone;
	}

	private void show(HecTime time)
	{
		showInFields(convert(time, _dataZone, shownZone()));
	}

	private void showInFields(HecTime shown)
	{
		if (shown == null || !shown.isDefined())
		{
			_dateField.setText("");
			_timeField.setText("");
			return;
		}
		_dateField.setText(shown.date(4));
		String hhmm = shown.time().replace(":", "");
		_timeField.setText(hhmm.length() > 4 ? hhmm.substring(0, 4) : hhmm);
	}

	/** Changes the zone the time is shown in, keeping the instant shown. */
	public void setDisplayTimeZone(TimeZone zone)
	{
		HecTime current = readFields();
		TimeZone old = shownZone();
		_displayZone = zone;
		if (current != null && current.isDefined())
		{
			showInFields(convert(current, old, shownZone()));
		}
	}

	public TimeZone getDisplayTimeZone()
	{
		return _displayZone;
	}

	/** When false, times are read to the whole hour. */
	public void setAllowsMinutes(boolean allows)
	{
		_allowsMinutes = allows;
	}

	private HecTime readFields()
	{
		String date = _dateField.getText();
		if (date == null || date.trim().length() == 0)
		{
			return null;
		}
		String time = _timeField.getText();
		if (time != null && !_allowsMinutes)
		{
			String t = time.trim().replace(":", "");
			if (t.length() >= 3)
			{
				time = t.substring(0, t.length() - 2) + "00";
			}
		}
		HecTime h = new HecTime();
		if (h.set(date.trim(), time == null ? "" : time.trim()) != 0)
		{
			return new HecTime();
		}
		return h;
	}

	/** The time in the fields, in the zone it was given in, as a one-element array with that zone. */
	public HecTimeArray getDateTime()
	{
		HecTimeArray array = new HecTimeArray(1);
		HecTime shown = readFields();
		HecTime time = shown == null ? new HecTime() : convert(shown, shownZone(), _dataZone);
		array.setElementAt(time, 0);
		TimeZone zone = _dataZone != null ? _dataZone : _displayZone;
		if (zone != null)
		{
			array.setTimeZone(zone);
		}
		return array;
	}
}
