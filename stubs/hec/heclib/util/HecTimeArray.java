// Replacement for an unavailable library class, written for this project from its callers:
// a resizable array of HecTime with an optional time zone.
package hec.heclib.util;

import java.util.TimeZone;
import java.util.Vector;

public class HecTimeArray implements java.io.Serializable
{
	private Vector _elements = new Vector();
	private TimeZone _timeZone = null;
	private boolean _respectDST = false;

	public HecTimeArray()
	{
	}

	public HecTimeArray(int size)
	{
		setSize(size);
	}

	public int numberElements()
	{
		return _elements.size();
	}

	/** The element itself (changes to it change the array). */
	public HecTime element(int position)
	{
		return (HecTime)_elements.elementAt(position);
	}

	public void setElementAt(HecTime time, int position)
	{
		if (position >= numberElements())
			resize(position + 1);
		_elements.setElementAt(time, position);
	}

	/** Sets the elements from times in minutes. */
	public void set(int[] times)
	{
		_elements = new Vector();
		if (times == null)
			return;
		for (int i = 0; i < times.length; i++)
			_elements.addElement(new HecTime(times[i], HecTime.MINUTE_INCREMENT));
	}

	/** Copies the elements and time zone of another array. */
	public void set(HecTimeArray times)
	{
		_elements = new Vector();
		for (int i = 0; i < times.numberElements(); i++)
			_elements.addElement(new HecTime(times.element(i)));
		_timeZone = times._timeZone;
		_respectDST = times._respectDST;
	}

	/** Sets the size; all elements become undefined. */
	public void setSize(int size)
	{
		_elements = new Vector();
		resize(size);
	}

	/** Keeps the first elements; new ones are undefined. */
	public void resize(int size)
	{
		while (_elements.size() > size)
			_elements.removeElementAt(_elements.size() - 1);
		while (_elements.size() < size)
			_elements.addElement(new HecTime());
	}

	/** Grows by inserting undefined elements at position, or shrinks by removing elements from position. */
	public void resize(int size, int position)
	{
		position = Math.max(0, Math.min(position, _elements.size()));
		while (_elements.size() > size && position < _elements.size())
			_elements.removeElementAt(position);
		while (_elements.size() < size)
			_elements.insertElementAt(new HecTime(), position);
	}

	/**
	 * Inserts numberRows times at startRow, spaced by interval minutes: after the last element
	 * when appending, otherwise counting back from the element at startRow.
	 */
	public void resizeWithInterval(int startRow, int numberRows, int interval)
	{
		int size = numberElements();
		resize(size + numberRows, startRow);
		if (interval <= 0 || size == 0)
			return;
		if (startRow >= size) {
			HecTime last = element(startRow - 1);
			for (int i = 0; i < numberRows; i++) {
				HecTime t = new HecTime(last);
				t.increment(i + 1, interval);
				_elements.setElementAt(t, startRow + i);
			}
		}
		else {
			HecTime next = element(startRow + numberRows);
			for (int i = 0; i < numberRows; i++) {
				HecTime t = new HecTime(next);
				t.increment(i - numberRows, interval);
				_elements.setElementAt(t, startRow + i);
			}
		}
	}

	/** Position of time: an equal element when exact, else the last element not after it; -1 when none. */
	public int index(HecTime time, boolean exact, int interval)
	{
		int found = -1;
		for (int i = 0; i < numberElements(); i++) {
			HecTime t = element(i);
			if (!t.isDefined())
				continue;
			if (t.equalTo(time))
				return i;
			if (!exact && t.lessThan(time))
				found = i;
		}
		return found;
	}

	public void setTimeZone(TimeZone zone)
	{
		_timeZone = zone;
	}

	public TimeZone getTimeZone()
	{
		return _timeZone;
	}

	public boolean hasTimeZone()
	{
		return _timeZone != null;
	}

	public void setRespectDST(boolean respect)
	{
		_respectDST = respect;
	}

	/** Short name of the zone, e.g. "PST" or "GMT-08:00". */
	public static String getZoneDisplayString(TimeZone zone)
	{
		if (zone == null)
			return "";
		return zone.getDisplayName(false, TimeZone.SHORT);
	}
}
